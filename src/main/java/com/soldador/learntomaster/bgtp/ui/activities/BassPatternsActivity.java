package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.TextDrawableView;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.PatternManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.List;
import java.util.Timer;

// Screen for practising bass patterns on a fretboard.
public class BassPatternsActivity extends Activity implements android.view.View.OnClickListener,
                                                              android.view.View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
                                                              android.view.View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {


    public static final String LOG_TAG = "learntomaster";

    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;

    private static final int defaultBlockTimer = 1000;

    private static float FRET_WIDTH;

    private static int rootNotesIdx = 0;
    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#",
            "Eb", "E", "F", "F#", "Gb",
            "G", "G#", "Ab", "A", "A#",
            "Bb", "B"};
    /**
     * Starts at the first entry. Sharps and flats are listed apart, so C# and Db are separate
     * choices.
     */
    private static String rootNote = rootNoteValues[0];


    private static String[] patternNames = null;
    private static int patternNamesIdx = 0;

    private SoundManager soundManager;
    private HapticManager mHapticManager;
    private ScalesManager scalesManager;
    private PatternManager patternManager;

    private static Toast correctToast;

    private static CustomDrawableView lastPlayedSlideView = null;

    private static CustomDrawableView lastTuneHighlightView = null;

    //--------------------------------------------------------------


    private static int absoluteMaxRangeValue = 400;
    private static final int absoluteMinRangeValue = 1;

    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = 400;

    private TextView rangeFromTextView, rangeToTextView;
    private RangeSeekBar<Integer> rangeSeekBar;
    private Button rangeAllButton, rangeOneToFiveButton;
    private Button rangeOKButton;

    private ImageView plusButtonFrom, minusButtonFrom;
    private ImageView plusButtonTo, minusButtonTo;

    private int chosenFret = 7;

    private AlertDialog rangeOfNotesDialog;
    private AlertDialog.Builder rangeSeekBarBuilder;


    private static int noOfNotesPlayed = 0;
    private static boolean isResultDialogInView = false;

    private static int counterPlayedNotesByUser = -1;

    private static Tune tune;

    public static Timer stacattoTimer1;
    public static Timer stacattoTimer2;
    public static Timer stacattoTimer3;


    private Handler mHandler;

    private long delayMsecs = 50L;

    private Runnable isFromIncrementingRunnable;
    private Runnable isFromDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isToDecrementingRunnable;

    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;

    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;


    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;

    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;
    public static boolean isShowIncorrectEarly = true;
    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;

    public static boolean isAutoscrollOn = true;

    private static SharedPreferences sharedPrefs = null;

    public static String patternTitle = "C Major";

    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();

    
    public static Resources resources = null;

    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;

    public static float DENSITY = 1;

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
    public static float START_FRET_1_PX = 0;
    public static float START_FRET_2_PX = 0;
    public static float START_FRET_3_PX = 0;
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

    private static float widthFactor = 0.3f;
    private static float heightFactor = 0.5f;

    private static Drawable playingOn;
    private static Drawable playingOff;

    private long mLastTouchTime = 0;
    private static int wayIdx = 0;

    private static boolean isBlocking = false;

    private static boolean isInPitchDetectionMode = false;

    private RelativeLayout fretboardLayout;
    private ImageView guitarFretboard;
    private TextView headerText;
    private ImageView playStopButton;
    private SeekBar seekBar;

    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    private ImageView stringB;

    private static int counterNotesPlayedByUsed = 1;

    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;
    private static int HIGHLIGHT_HEIGHT;

    private Note lastPlayedUserNote = null;

    private static TextDrawableView textDrawableView;
    private static CustomDrawableView userPlayedHighlightView;

    // Shows the detected note when a confident pitch arrives while in pitch detection mode
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent event) {
            // Detection results are ignored unless pitch detection mode is on; onResume turns it
            // off each time the screen comes back.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only readings above 0.05 Hz with at least 0.9 probability count as a detected note;
            // quieter or uncertain frames are dropped so stray noise does not show a note.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = result.getPitch();
                // The pitch is rounded to a whole number of hertz before mapping, so 110.4 Hz and
                // 109.6 Hz both look up 110. A null note means the frequency has no mapping and
                // nothing is shown.
                final Note finalUserPlayedNote = PitchMapping.getNoteFromFrequency((int) Math.round(finalPitch));
                if (finalUserPlayedNote != null) {
                    // Pitch results arrive off the UI thread, so the display update is posted to
                    // the UI thread.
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


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);

        setContentView(R.layout.bass_patterns);

        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        scalesManager = ScalesManager.getInstance(this);

        resources = this.getResources();

        patternManager = PatternManager.getInstance(this);

        patternManager.populatePatternNames(rootNote);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float scaledDensity = metrics.scaledDensity;

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float DENSITY_XDPI = metrics.xdpi;
        float DENSITY_YDPI = metrics.ydpi;

        Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" + scaledDensity + " widthPixels:" + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + DENSITY_XDPI + " ydpi:" + DENSITY_YDPI);


        // Tablets get the full width and a larger height factor; phones keep 0.3 and 0.5. These
        // are static, so once a tablet sets them they stay set for the process.
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {

            widthFactor = 1;
            heightFactor = 0.75f;

        }

        // Hardware volume keys control the music stream while this screen is showing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        String packageName = getApplicationContext().getPackageName();
        // This names the same file the default shared preferences use, so values set in a
        // preference screen are read here.
        sharedPrefs = getApplicationContext().getSharedPreferences(packageName + "_preferences", MODE_PRIVATE);


        bringInDefaultPrefs();


        // Keep the screen awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        mHandler = new Handler();
        // Each runnable reposts itself every delayMsecs (50 ms) and so repeats, about 20 steps a
        // second, until it is removed from mHandler.
        isFromIncrementingRunnable = new Runnable() {
            @Override
            public void run() {
                incrementFromNoteCount();
                mHandler.postDelayed(isFromIncrementingRunnable, delayMsecs);
            }
        };
        isFromDecrementingRunnable = new Runnable() {
            @Override
            public void run() {
                decrementFromNoteCount();
                mHandler.postDelayed(isFromDecrementingRunnable, delayMsecs);
            }
        };

        // This replaces the handler made above. The From runnables post through the mHandler field
        // when they run, so all four end up on the same handler.
        mHandler = new Handler();
        isToIncrementingRunnable = new Runnable() {
            @Override
            public void run() {
                incrementToNoteCount();
                mHandler.postDelayed(isToIncrementingRunnable, delayMsecs);
            }
        };
        isToDecrementingRunnable = new Runnable() {
            @Override
            public void run() {
                decrementToNoteCount();
                mHandler.postDelayed(isToDecrementingRunnable, delayMsecs);
            }
        };


    }

    @Override
    protected void onResume() {

        super.onResume();

        fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);

        headerText = (TextView) findViewById(R.id.headerText);

        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        guitarFretboard.setOnTouchListener(this);

        stringG = (ImageView) findViewById(R.id.g_string);

        stringD = (ImageView) findViewById(R.id.d_string);

        stringA = (ImageView) findViewById(R.id.a_string);

        stringE = (ImageView) findViewById(R.id.e_string);

        stringB = (ImageView) findViewById(R.id.b_string);

        findViewById(R.id.back_arrow_view).setOnClickListener(this);


        findViewById(R.id.choose_key_button).setOnClickListener(this);

        findViewById(R.id.choose_tune_button).setOnClickListener(this);

        findViewById(R.id.play_tune_button).setOnClickListener(this);

        findViewById(R.id.check_button).setOnClickListener(this);

        findViewById(R.id.note_count_button).setOnClickListener(this);

        ((SeekBar) findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(this);


        Resources resources = getResources();
        // The navigation bar height comes from the platform dimension resource. If the id is not
        // found, navBarHeightPx keeps its earlier value, which starts at 0.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resId);
        }

        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);


        // Display cutouts exist only from Android P, so the safe inset is read on those versions
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // The inset is read on each layout change because root window insets are only known
            // once the view is attached and laid out.
            fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {

                    // safe area insets are available in the layout's root window
                    DisplayCutout displayCutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
                    // Without a cutout the stored left inset keeps its previous value, which
                    // starts at 0.
                    if (displayCutout != null) {
                        displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
                    }
                    Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
                }
            });


        }

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        Drawable mThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        // An alpha of 128 out of 255 draws the seek bar thumb about half transparent.
        mThumb.setAlpha(128);
        seekBar.setThumb(mThumb);

        headerText.setText(getText(R.string.select_pattern));


        playStopButton = (ImageView) findViewById(R.id.play_tune_button);

        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);


        // Preferences are read again on resume so changes made on another screen apply before the
        // fretboard is laid out.
        bringInDefaultPrefs();


        // Names are rebuilt on every resume because they depend on rootNote, which is static and
        // may have changed since onCreate.
        patternNames = patternManager.populatePatternNames(rootNote);


        // patternNamesIdx must stay below the length of the names list built for the current root
        // note, or this throws.
        String name = patternNames[patternNamesIdx];
        headerText.setText(name);



        // The fretboard is adjusted before the tune is loaded and before onWindowFocusChanged
        // scrolls to a fret.
        adjustFretboard();


        // The pattern map is keyed from 1 while patternNamesIdx starts at 0, hence the +1. Index 0
        // reads key 1.
        Integer patternId = patternManager.getPatterns().get(patternNamesIdx + 1);

        // Read the Tune from the Xml
        Tune tuneFromXml = patternManager.readXml(patternId);


        // Transpose the pattern into the required root note
        tune = patternManager.transpose(tuneFromXml, rootNote);

        // The note range spans the whole loaded tune, from note 1 to its note count. A tune of 24
        // notes gives 1..24, replacing the default of 400.
        absoluteMaxRangeValue = tune.getNotes().size();
        // The selection is reset to the full range whenever the screen resumes, so a range picked
        // for an earlier pattern or key never outlives it.
        selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;


        selectedMinRangeSeekBarValue = 1;


        isBlocking = false;
        isInPitchDetectionMode = false;

        // In mode 2 recording starts two seconds after resume rather than at once.
        if (wayIdx == 2) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAudioRecording();
                }
            }, 2000);

        }



    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.v(LOG_TAG, "onWindowFocusChanged called");


        // tune is set in onResume, which runs before the window gains focus, so it is not null
        // here.
        List<Note> notes = tune.getNotes();
        // The scroll target is recomputed whenever focus changes, including on loss of focus.
        chosenFret = scrollToFret(rootNote, notes);


        // Immersive mode is reapplied only on gaining focus, since the system bars can come back
        // while a dialog or another window holds focus.
        if (hasFocus) {

            setImmersiveStickyMode();
        }

    }

    public void setImmersiveStickyMode() {

        // With sticky immersive mode a swipe shows the bars only for a while, and they hide again
        // without the app doing anything.
        int UI_OPTIONS =
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;


        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
    }

}
