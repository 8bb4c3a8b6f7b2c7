package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Scales practice screen. Most game and layout state is held in static fields, so it survives
 * across instances and is shared with other classes that read the public ones.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final String LOG_TAG = "learntomaster";

    String[] allScaleNamesArray;
    private ImageView playStopButton;
    private Random random;
    private ScalesManager scalesManager;
    private boolean isFirstTime = true;
    private TextView headerText;
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    public Context context = null;
    public Resources resources = null;
    private SoundManager soundManager;
    private HapticManager mHapticManager;
    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private boolean wasMultitouchOnSameString = false;
    private boolean wasAMultitouchAndSecondPointerUp = false;

    public static final int DURATION = 400;
    private static final int defaultBlockTimer = 1000;

    private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>();

    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;

    private static float FRET_WIDTH;
    private static int HIGHLIGHT_HEIGHT;

    private static CustomDrawableView userPlayedHighlightView;
    private static CustomDrawableView lastPlayedSlideView;
    private static CustomDrawableView lastTuneHighlightView;
    public static final int NO_OF_SCALES_IN_EVERYTHING = 34;
    private static final String RANDOM_SCALE_DIRECTION = "Random";

    //scale names
    private static String[] scaleNames;
    private static int scaleNamesIdx;

    //scale direction
    private static int scaleDirectionIdx;
    private static String[] scaleDirectionValues = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", "Random"};
    private static String scaleDirectionSetting = "ASCENDING";
    private static String calculatedScaleDirection = "ASCENDING";
    private static String[] scaleDirectionRandomPool = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

    //root notes
    private static int rootNotesIdx=0;
    private static String rootNote = "C";
    private static String[] rootNoteValues={"Random (C,F,G)", "Random (ALL)", "My Random",
            "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G",
             "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String calculatedRootNote = "C"; //single root note handed to scalesManager
    private static String[] rootNoteRandomPoolOne ={"C", "F", "G"};
    private static String[] rootNoteRandomPoolTwo ={"C", "F", "G", "D", "A", "E"};
    private static String[] rootNoteRandomPoolAll ={"C", "C#","Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#",
            "Ab", "A", "A#", "Bb", "B"};
    private static final String RANDOM_ONE = "Random (C,F,G)";
    private static final String RANDOM_ALL = "Random (ALL)";
    private static final String MY_RANDOM_GROUP = "My Random";
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;

    //My Focus Group
    private boolean[] userDefinedScaleFlags;
    private static String[] rootNoteRandomPoolMyGroup = {"C", "G"};
    private boolean[] userDefinedRootNoteFlags;

    //levels
    private static int levelIdx = 0;
    private static String[] levelArray = {"Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};

    //position
    private static String[] positionValues;
    private static int positionIdx = 0;
    private static int chosenFret = 7;

    //practice way
    private static int wayIdx = 0;

    private static Toast correctToast;
    private static boolean isResultDialogInView = false;

    private static int counterPlayedNotesByUser = -1;

    private static Scale scale = null;
    private static List<Scale> scales = null;
    private static boolean hasResultDisplayed = true;

    private static boolean isBlocking = false;

    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;

    private static int counterInChallenge = -1;
    private static Drawable playingOn;
    private static Drawable playingOff;

    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;

    private static boolean isAgainWanted = false;

    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;

    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;

    //settings
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;
    public static boolean isAutoscrollOn = true;
    public static boolean isFromPlayGame = false;

    //mic and pitch detection
    private static boolean isInPitchDetectionMode = false;

    public static boolean isShowIncorrectNotesEarly = true;

    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;

    public static boolean isAFlatScale = false;

    public static String scaleTitle = "C Major";

    public static float DENSITY = 1.0f;

    public static float START_G_1_STRING_PX = 0;
    public static float START_D_2_STRING_PX = 0;
    public static float START_A_3_STRING_PX = 0;
    public static float START_E_4_STRING_PX = 0;
    public static float END_E_STRING_PX = 0;
    public static float START_B_5_STRING_PX = 0;
    public static float END_B_STRING_PX = 0;

    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;

    public static float START_FRET_0_PX = 0;
    public static float START_FRET_1_PX = 0; //=END PX 0
    public static float START_FRET_2_PX = 0; //=END PX 1
    public static float START_FRET_3_PX = 0; //=etc
    public static float START_FRET_4_PX = 0;
    public static float START_FRET_5_PX = 0;
    public static float START_FRET_6_PX = 0;
    public static float START_FRET_7_PX = 0;
    public static float START_FRET_8_PX = 0;
    public static float START_FRET_9_PX = 0;
    public static float START_FRET_10_PX = 0;
    public static float START_FRET_11_PX = 0;
    public static float START_FRET_12_PX = 0;
    public static float START_FRET_13_PX = 0;
    public static float START_FRET_14_PX = 0;
    public static float START_FRET_15_PX = 0;
    public static float START_FRET_16_PX = 0;
    public static float START_FRET_17_PX = 0;
    public static float START_FRET_18_PX = 0;
    public static float START_FRET_19_PX = 0;
    public static float START_FRET_20_PX = 0;
    public static float START_FRET_21_PX = 0;
    public static float START_FRET_22_PX = 0;
    public static float END_FRET_22_PX = 0;
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;

    private static float widthFactor =0.3f;
    private static float heightFactor = 0.5f;

    private ImageView guitarFretboard;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    private ImageView stringB;
    private RelativeLayout fretboardLayout;

    private static SharedPreferences sharedPrefs = null;

    private CustomDrawableView highlightedFirstNoteView;
    private boolean setNextBreak = false;
    private SeekBar seekBar;

    //receives detected pitches from the microphone and shows the matching note on the UI thread
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
            // Results are ignored unless pitch detection mode is on. onResume turns it off each
            // time.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only pitches above 0.05 Hz with a probability of at least 0.9 are kept. Weaker or
            // near-zero readings are dropped without touching the UI.
            if (pitchDetectionResult.getPitch() > 0.05 && pitchDetectionResult.getProbability() >= 0.9) {
                final double pitchInHz = pitchDetectionResult.getPitch();
                // The pitch is rounded to whole hertz before mapping, so 440.6 Hz is looked up as
                // 441. A null result means no note matches, and nothing is shown.
                final Note detectedNote = PitchMapping.getNoteFromFrequency((int) Math.round(pitchInHz));
                if (detectedNote != null) {
                    // Pitch callbacks arrive off the UI thread, so the view update is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFrequencyAndNote(pitchInHz, detectedNote);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //have no title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //hide top info bar (time, wi-fi etc.)

        setContentView(R.layout.scales_game);

        // The generator is seeded from the current time in milliseconds, so random choices differ
        // between launches.
        random = new Random(new Date().getTime());

        resources = getResources();

        context = getApplicationContext();

        //sounds
        soundManager = SoundManager.getInstance(this, false);

        //haptic
        mHapticManager = HapticManager.getInstance(this);

        //scales
        scalesManager = ScalesManager.getInstance(this);
        // The scales must be built for the current calculated root note before names and positions
        // are read from them.
        scalesManager.initScales(calculatedRootNote);
        scaleNames = scalesManager.getScalesNamesArray();
        // This assumes scaleNamesIdx is a valid index into the scale list. An out-of-range index
        // throws here.
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

        //display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float densityScaled = metrics.scaledDensity;

        //display dimensions
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        //dpi
        float xDpi = metrics.xdpi;
        float yDpi = metrics.ydpi;

        //Crude distinction between big and small tablets
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet){
            widthFactor=1.0f;
            heightFactor=0.75f;
        }

        //Sound => this activity => adjust media volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // This opens the same file the default preferences use, which is the package name followed
        // by "_preferences".
        sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

        //Keep the screen on during this game
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {

        Log.v(LOG_TAG,"onResume called");

        super.onResume();

        //put gui pieces in their places
        fretboardLayout = findViewById(R.id.fretboard_layout);
        guitarFretboard = findViewById(R.id.guitar_fretboard);
        guitarFretboard.setOnTouchListener(this);

        stringG = findViewById(R.id.g_string);
        stringD = findViewById(R.id.d_string);
        stringA = findViewById(R.id.a_string);
        stringE = findViewById(R.id.e_string);
        stringB = findViewById(R.id.b_string);

        // set on-click listener for the back arrow
        View backArrow = findViewById(R.id.back_arrow_view);
        backArrow.setOnClickListener(this);

        //onclick listener for play button
        this.findViewById(R.id.play_game_button).setOnClickListener(this);

        //onclick listener for check button
        this.findViewById(R.id.check_button).setOnClickListener(this);

        //onclick listener for level button
        this.findViewById(R.id.level_button).setOnClickListener(this);

        //onclick listener for key button
        this.findViewById(R.id.choose_key_button).setOnClickListener(this);

        //onclick listener for scale direction
        this.findViewById(R.id.scale_direction_button).setOnClickListener(this);

        //onclick listener for position button
        this.findViewById(R.id.position_button).setOnClickListener(this);

        //onchangelistener for seekbar
        ((SeekBar) this.findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(this);

        //vertical nav bar height
        Resources resources = getResources();
        // The navigation bar height is looked up by its platform resource name. If the name isn't
        // found, the id is 0 and the last stored height is kept.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resourceId);
        }
        Log.v(LOG_TAG,"navBarHeightPx:"+ navBarHeightPx);

        //Read the left safe inset of a display cutout once the fretboard layout is laid out
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
            fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    // getRootWindowInsets() may return null before the view is attached to a
                    // window. The listener only runs after a layout pass.
                    DisplayCutout displayCutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        // A display cutout exists in the application window.
                        displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
                    }
                    Log.v(LOG_TAG,"displayCutoutLengthPx:"+ displayCutoutLengthPx);
                }
            });
        }

        //custom seekbar thumb and starting position
        seekBar = findViewById(R.id.seek_bar);
        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);
        // This starting progress is replaced by 50 on the first window focus.
        seekBar.setProgress(55);

        headerText = findViewById(R.id.headerText);
        headerText.setText("Scales Game");

        playStopButton = findViewById(R.id.play_game_button);
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // Default preferences are loaded first, so that intent extras below can override the level
        // and root note.
        bringInDefaultPrefs();

        //Apply intent if relevant
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            String levelIntent = bd.getString("LEVEL_FROM_PROGRESS");
            // The extra is expected to look like "<level> at Root Note:<root>". If the separator
            // is missing, index 1 throws, and a missing extra makes levelIntent null.
            String[] rootNoteAndLevelIntent = levelIntent.split(" at Root Note:");

            //Special "Random" rootNote key case
            if (levelIntent.contains("Random")){
                //remove brackets and split on commas
                String rootNoteChoice = rootNoteAndLevelIntent[1].replace("Random (","");
                rootNoteChoice = rootNoteChoice.replace(")","");
                String[] rootNoteRandoms = rootNoteChoice.split(",");

                //flag each chosen root note
                SharedPreferences.Editor editor = sharedPrefs.edit();
                for (String key: rootNoteRandoms) {
                    // Any note not found in the pool gets index -1, and the key
                    // userDefinedRootNoteFlags-1 is written.
                    editor.putBoolean("userDefinedRootNoteFlags" + Arrays.asList(rootNoteRandomPoolAll).indexOf(key), true);
                }
                editor.apply();

                //root name
                if (Arrays.asList(rootNoteValues).contains(rootNoteAndLevelIntent[1])){
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNoteAndLevelIntent[1]);
                    rootNote = rootNoteValues[rootNotesIdx];
                }else{
                    //any other combination of notes uses My Random
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(MY_RANDOM_GROUP);
                    rootNote = MY_RANDOM_GROUP;
                }
                editor.putString("Key_Root_Note_Including_Random", rootNote);
                editor.apply();
            } else {
                rootNote = rootNoteAndLevelIntent[1];
                if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
                    // An unknown root note falls back to C, so its index in rootNoteValues is
                    // never -1.
                    rootNote = "C"; //fall back to C for unknown root notes
                }
                rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
            }
            // This runs the fretboard, root note and scale setup once with the intent values, then
            // again after the intent block.
            adjustFretboard();
            createCalculatedRootNote();
            setUpScales();
            String levelIntentRaw = rootNoteAndLevelIntent[0];

            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putString("Key_Root_Note_Including_Random", rootNote);
            editor.apply();

            // For the focus group form, the level part is expected as "My Focus Group:<key>,
            // <key>". Keys are compared with the words of each scale name in the Everything level.
            if (levelIntent.contains("My Focus Group:")) {
                levelIdx = Arrays.asList(levelArray).indexOf(("My Focus Group"));
                String[] scaleKeysList = levelIntentRaw.split(":")[1].split(", ");

                //CALCULATE USER DEFINED SCALE FLAGS FROM INTENT
                userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
                // This assumes the Everything level returns at least NO_OF_SCALES_IN_EVERYTHING
                // (34) names. Fewer names would overrun the array in the loop below.
                List<Scale> scalesEverything = scalesManager.getScales(5, calculatedRootNote); //5 is scale level "Everything"
                allScaleNamesArray = scalesManager.getScalesNames(scalesEverything);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    //build the focus group key from the words of the scale name
                    String[] scaleNameSplit = allScaleNamesArray[i].split(" ");
                    String scaleNameStr;
                    // The key is built from the name's words after the first. A four-word name
                    // joins its second and third words, so "C Harmonic Minor Scale" gives
                    // "HarmonicMinor". A three-word name gives its second word. Any other length
                    // gives an empty key.
                    if (scaleNameSplit.length == 4) {
                        scaleNameStr = scaleNameSplit[1] + scaleNameSplit[2];

                    }else if (scaleNameSplit.length == 3){
                        scaleNameStr = scaleNameSplit[1];
                    }else{
                        scaleNameStr = "";
                    }
                    userDefinedScaleFlags[i] = Arrays.asList(scaleKeysList).contains(scaleNameStr);
                }

                //User Defined Scales - local lists
                editor.putInt("userDefinedScaleFlags_length", userDefinedScaleFlags.length);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    editor.putBoolean("userDefinedScaleFlags" + i, userDefinedScaleFlags[i]);
                }
                editor.apply();
            }else{
                // An unrecognised level name gives -1, which is then saved as Scale_Level.
                levelIdx = Arrays.asList(levelArray).indexOf(levelIntentRaw);
            }
            editor.putInt("Scale_Level", levelIdx);
            editor.apply();
        }

        adjustFretboard();
        createCalculatedRootNote();
        setUpScales();

        // Positions are read again after setUpScales, so they match the scale and root just
        // chosen.
        String[] tempPositionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));
        positionValues = tempPositionValues;
        for (String pos: positionValues
        ) {
            Log.v(LOG_TAG,"onResume positionValues count:" + positionValues.length +  " position:" + pos + " calculatedRootNote:" + calculatedRootNote );
        }

        isBlocking = false;
        // The blocking and pitch-detection flags are cleared on every resume. Recording, when
        // wanted, re-enables detection later.
        isInPitchDetectionMode = false;

        //start listening on the microphone after a short delay
        if (wayIdx == 2){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    startAudioRecording();
                }
            }, 2000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On the first focus, the seek bar is set to 50, and the change handler is called by hand
        // so that dependent state is updated even when nothing was dragged.
        if (isFirstTime) {
            seekBar.setProgress(50);
            onProgressChanged(seekBar, 50, false);
            isFirstTime = false;
        }

        // This scrolls on every focus change, which happens after layout, so the fret positions
        // have been measured by then.
        scrollToChosenPosition();

        // Immersive mode is reapplied whenever focus returns, because dialogs and other windows
        // can bring the system bars back.
        if (hasWindowFocus) {
            setImmersiveStickyMode();
        }
    }

    public void setImmersiveStickyMode() {
        // With sticky immersive mode, swiping shows the bars only briefly, and they hide again
        // without any app code running.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
