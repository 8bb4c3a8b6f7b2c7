package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    // Audio
    public static final String FILE_DIR = "/BassGuitarTutor";
    /**
     * These static fields outlive the activity instance, so values such as root note and scale
     * index carry over between visits in one process.
     */
    private static float FRET_WIDTH;
    private static int HIGHLIGHT_HEIGHT;
    public static final String LOG_TAG = "learntomaster";
    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;
    private static final String OPEN_MUSIC = "Open Music";
    private static final String OPEN_RECORDING = "Open Recording";
    private static Drawable blueDrum;
    private static String chosenPathToFile;
    private static ImageView clickButton;
    private static Toast correctToast;
    private static final int defaultBlockTimer = 1000;
    private static String[] fileNames;
    private static Drawable greenDrum;
    private static CustomDrawableView lastPlayedSlideView;
    private static CustomDrawableView lastTuneHighlightView;
    private static Drawable playingOff;
    private static Drawable playingOn;
    private static Drawable recordingOff;
    private static Drawable recordingOn;
    private static Drawable redDrum;
    private static int rootNotesIdx;
    private static String[] scaleNames;
    public static Timer stacattoTimer1;
    public static Timer stacattoTimer2;
    public static Timer stacattoTimer3;
    private static CustomDrawableView userPlayedHighlightView;
    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab",
            "A", "A#", "Bb", "B"};
    private static String rootNote = "C";
    private static int openIdx = 0;
    private static String[] openValues = {"Open Recording", "Open Music"};
    private static int scaleNamesIdx = 0;
    private static int fileNamesIdx = 0;
    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;
    public static boolean isClicking = false;
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;
    public static boolean isRecording = false;
    public static boolean disableClickButton = false;
    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;
    public static boolean isAutoscrollOn = true;
    public static int jamHighlightsIdx = 0;
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;
    private static boolean isFirstTime = true;
    public static boolean isAFlatScale = false;
    public static String scaleTitle = "C Major";
    public static float DENSITY = 1.0F;

    // Fretboard string positions in pixels
    public static float START_G_1_STRING_PX = 0.0F;
    public static float START_D_2_STRING_PX = 0.0F;
    public static float START_A_3_STRING_PX = 0.0F;
    public static float START_E_4_STRING_PX = 0.0F;
    public static float END_E_STRING_PX = 0.0F;
    public static float START_B_5_STRING_PX = 0.0F;
    public static float END_B_STRING_PX = 0.0F;
    public static float MIDDLE_G_1_STRING_PX = 0.0F;
    public static float MIDDLE_D_2_STRING_PX = 0.0F;
    public static float MIDDLE_A_3_STRING_PX = 0.0F;
    public static float MIDDLE_E_4_STRING_PX = 0.0F;
    public static float MIDDLE_B_5_STRING_PX = 0.0F;

    // Fretboard fret positions in pixels
    public static float START_FRET_0_PX = 0.0F;
    public static float START_FRET_1_PX = 0.0F;
    public static float START_FRET_2_PX = 0.0F;
    public static float START_FRET_3_PX = 0.0F;
    public static float START_FRET_4_PX = 0.0F;
    public static float START_FRET_5_PX = 0.0F;
    public static float START_FRET_6_PX = 0.0F;
    public static float START_FRET_7_PX = 0.0F;
    public static float START_FRET_8_PX = 0.0F;
    public static float START_FRET_9_PX = 0.0F;
    public static float START_FRET_10_PX = 0.0F;
    public static float START_FRET_11_PX = 0.0F;
    public static float START_FRET_12_PX = 0.0F;
    public static float START_FRET_13_PX = 0.0F;
    public static float START_FRET_14_PX = 0.0F;
    public static float START_FRET_15_PX = 0.0F;
    public static float START_FRET_16_PX = 0.0F;
    public static float START_FRET_17_PX = 0.0F;
    public static float START_FRET_18_PX = 0.0F;
    public static float START_FRET_19_PX = 0.0F;
    public static float START_FRET_20_PX = 0.0F;
    public static float START_FRET_21_PX = 0.0F;
    public static float START_FRET_22_PX = 0.0F;
    public static float END_FRET_22_PX = 0.0F;
    public static float START_FRET_23_PX = 0.0F;
    public static float END_FRET_23_PX = 0.0F;

    private static float widthFactor = 0.3F;
    private static float heightFactor = 0.5F;
    private static SharedPreferences sharedPrefs = null;
    /**
     * This handler is bound to the main looper, so anything it posts runs on the UI thread.
     */
    static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
    private static int clickDelayForLight = 100;
    /**
     * One MediaPlayer is shared by every instance of this activity because the field is static.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();
    private static List<String> musicFilePaths = new ArrayList<>();
    private static List<String> musicFileNames = new ArrayList<>();
    private static int musicFileNameIdx = 0;
    private static boolean isMp3Loaded = false;
    private static int wayIdx = 0;
    private static boolean isBlocking = false;
    private static boolean isInPitchDetectionMode = false;
    private String content;
    private RelativeLayout fretboardLayout;
    private ImageView guitarFretboard;
    private TextView headerText;
    private HapticManager mHapticManager;
    private ImageView playStopButton;
    private ImageView recordStopButton;
    private ScalesManager scalesManager;
    private SeekBar seekBar;
    private SoundManager soundManager;
    private ImageView stringA;
    private ImageView stringB;
    private ImageView stringD;
    private ImageView stringE;
    private ImageView stringG;
    private List<Note> recordingNotes = new ArrayList<>();
    private List<Note> savedAndOpenedNotes = new ArrayList<>();
    private int notesInRecording = 0;
    private long timeMSLastPlayedUserNote = 0L;
    private boolean isSongLoadedFromFile = false;
    public Context context = null;
    public Resources resources = null;
    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0L;
    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;
    private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<>();
    private int chosenFret = 7;

    // Shows the detected note when a pitch is heard with high probability
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent event) {
            // Audio keeps arriving while the mode flag is off, so every result is ignored until
            // detection mode is switched on.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only pitches above 0.05 with probability of at least 0.9 reach the screen; quieter
            // or uncertain frames are dropped without any update.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = result.getPitch();
                // The frequency is rounded to a whole number before lookup, so 110.4 maps as 110
                // and 110.6 as 111. A null result means no note matched and nothing is shown.
                final Note finalUserPlayedNote = PitchMapping.getNoteFromFrequency((int) Math.round(finalPitch));
                if (finalUserPlayedNote != null) {
                    // Pitch callbacks arrive off the UI thread, so view updates are posted through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFrequencyAndNote(finalPitch, finalUserPlayedNote);
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jam);
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        context = getApplicationContext();
        resources = getResources();
        scalesManager = ScalesManager.getInstance(this);
        scalesManager.initScales(rootNote);
        scaleNames = scalesManager.getScalesNamesArray();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;

        // Tablets use the full width factor and a height factor of 0.75. bringInDefaultPrefs,
        // called below, then overwrites both from preferences.
        if(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet){
            widthFactor = 1f;
            heightFactor = .75f;
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // This is the same file name as the default shared preferences, so values saved from the
        // settings screen are read here.
        sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        bringInDefaultPrefs();

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        requestPermissions();

    }

    @Override
    protected void onResume() {
        super.onResume();
        fretboardLayout = findViewById(R.id.fretboard_layout);
        guitarFretboard = findViewById(R.id.guitar_fretboard);
        guitarFretboard.setOnTouchListener(this);
        stringG = findViewById(R.id.g_string);
        stringD = findViewById(R.id.d_string);
        stringA = findViewById(R.id.a_string);
        stringE = findViewById(R.id.e_string);
        stringB = findViewById(R.id.b_string);
        findViewById(R.id.back_arrow_view).setOnClickListener(this);
        findViewById(R.id.choose_key_button).setOnClickListener(this);
        findViewById(R.id.scale_highlight_button).setOnClickListener(this);
        findViewById(R.id.play_tune_button).setOnClickListener(this);
        findViewById(R.id.record_stop_button).setOnClickListener(this);
        findViewById(R.id.open_button).setOnClickListener(this);
        findViewById(R.id.click_button).setOnClickListener(this);
        findViewById(R.id.click_button).setOnLongClickListener(this);
        findViewById(R.id.options_button).setOnClickListener(this);
        SeekBar playAlongSpeedSB = findViewById(R.id.seek_bar);
        playAlongSpeedSB.setOnSeekBarChangeListener(this);
        headerText = findViewById(R.id.headerText);

        Resources resources = getResources();
        // The navigation bar height is read from the platform dimen by name; if the resource does
        // not exist the stored value is left as it was, 0 by default.
        int resourceIdExists = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceIdExists > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resourceIdExists);
        }
        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);

        // P and above: measure the display cutout
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            fretboardLayout = findViewById(R.id.fretboard_layout);
            fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // getRootWindowInsets can be null before the view is attached, and this line
                    // would then throw.
                    DisplayCutout cutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
                    if(cutout != null)
                        displayCutoutLengthPx = cutout.getSafeInsetLeft();
                    Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
                }
            });
        }

        seekBar = findViewById(R.id.seek_bar);
        // getDrawable is annotated nullable; a missing drawable would throw at setAlpha.
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        // The seek bar thumb is drawn at half opacity (128 of 255).
        d.setAlpha(128);
        seekBar.setThumb(d);

        redDrum = ContextCompat.getDrawable(this, R.drawable.click_red);
        greenDrum = ContextCompat.getDrawable(this, R.drawable.click_green);
        blueDrum = ContextCompat.getDrawable(this, R.drawable.click);
        clickButton = findViewById(R.id.click_button);
        recordStopButton = findViewById(R.id.record_stop_button);
        recordingOn = ContextCompat.getDrawable(this, R.drawable.record_on);
        recordingOff = ContextCompat.getDrawable(this, R.drawable.record);
        playStopButton = findViewById(R.id.play_tune_button);
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // Preferences are read again on each resume so changes made in the options screen take
        // effect. This also resets the record, play and stop flags.
        bringInDefaultPrefs();

        // Index 1 of the jam highlights setting means every note of the scale is highlighted.
        if(jamHighlightsIdx == 1)
            highlightAllNotesInScale();

        // The fretboard is laid out before the scale title is set, and it uses the width and
        // height factors just loaded.
        adjustFretboard();

        // A root note that is missing or unknown falls back to C at index 0, so the indexOf -1
        // result never reaches later lookups.
        if(Arrays.asList(rootNoteValues).contains(rootNote))
            rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
        else {
            rootNote = "C";
            rootNotesIdx = 0;
        }

        // The scales are rebuilt for the current root because the scale names depend on it.
        scalesManager.initScales(rootNote);
        scaleNames = scalesManager.getScalesNamesArray();
        // scaleNamesIdx must stay within the scale list for the new root, or this lookup throws.
        scaleTitle = scaleNames[scaleNamesIdx];
        isAFlatScale = Note.isAFlatScale(scaleTitle);
        setStatusText(scaleNames[scaleNamesIdx]);
        // Blocking and pitch detection flags are cleared on each resume, so state left from before
        // the pause does not carry over.
        disableClickButton = false;
        isBlocking = false;
        isInPitchDetectionMode = false;

        // Start listening to the microphone after a short delay
        if(wayIdx == 2){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    startAudioRecording();
                }
            }, 2000);
        }
    }

    /**
     * Sets the seek bar the first time, and re-applies immersive mode
     * whenever the window gains focus.
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first focus event sets the speed bar to 50 and calls onProgressChanged by hand so
        // the speed setting matches the bar. isFirstTime is static, so this runs once per process,
        // not once per activity.
        if(isFirstTime) { // the first time activity fires up
            seekBar.setProgress(50);
            onProgressChanged(seekBar, 50, false);
            isFirstTime = false;
        }

        // Immersive mode is applied again each time focus returns, because system dialogs and the
        // navigation bar can clear it.
        if(hasFocus) {
            setImmersiveStickyMode();
        }
    }

    /**
     * Turning on Sticky immersive mode.
     * This lets the user swipe the navbar into view,
     * and hides it again after a few seconds.
     */
    public void setImmersiveStickyMode(){
        // Sticky immersive lets a swipe show the bars for a moment without giving up fullscreen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Setting default prefs.
     */
    private void bringInDefaultPrefs(){
        isRecording = false;
        isPlaying = false;
        isStopDesired = false;
        // Volume and speed are stored as strings, so a stored value that is not a whole number
        // throws NumberFormatException here.
        playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
        playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
        rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
        // indexOf returns -1 for a stored root note missing from rootNoteValues. onResume later
        // resets that case to "C" and index 0.
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
        // The fretboard width is also stored as a string and parsed as a float; a bad value throws
        // here.
        widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
        isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
        isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
        hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
        noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
        isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
        jamHighlightsIdx = sharedPrefs.getInt("Key_Jam_Highlights_Idx", MenuActivity.defaultJamHighlightsIdx);
        wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
        MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);

        // Locked landscape fixes one orientation, while the sensor setting still allows either
        // landscape direction.
        if (MenuActivity.isLockLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Fretboard height
        if(MenuActivity.isTenInchTablet ||  MenuActivity.isSevenInchTablet)
            heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
        else{ // Size to fill height of screen
            // This reads the display metrics from the resources, which onCreate sets before
            // calling this method, so resources must not be null here.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DENSITY =  metrics.density;
            int heightPx = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            // On phones the fretboard takes the screen height minus 48dp of header. For example, a
            // 1080px screen at density 3 leaves 1080 - 144 = 936px; against a 1500px image (500dp)
            // the factor is 0.624.
            float heightForFretboardPixels = heightPx - totalNonFretboardPixels;
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
            // The factor is capped at 1, so the fretboard is never drawn larger than its 500dp
            // image; it is not floored, so a very short screen can give a small or negative
            // factor.
            if(heightFactor > 1f)
                heightFactor = 1f;
            Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels +
                    " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels +
                    " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // soundManager is used before its null check on the next lines, so it must already be set
        // by onCreate.
        soundManager.stopClick();
        isClicking = false;
        // Opening the menu stops the click track and any playing sound, and asks playback to stop.
        isStopDesired = true;
        if (soundManager != null)
            soundManager.stopSounds();
        // The menu is cleared and inflated again on each preparation so items do not pile up.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_game_menu, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int itemId, MenuItem item) {
        if (item.getItemId() == R.id.options) {
            showOptions();
        }
        else if (item.getItemId() == R.id.help) {
            showHelp();
        }
        else if (item.getItemId() == R.id.menu) {
            // Go back to MenuActivity
            onBackPressed();
        }

        // Returning true marks every selection as handled, including items that match none of the
        // branches.
        return true;
    }

}
