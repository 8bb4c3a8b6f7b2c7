package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.managers.TuneManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.Timer;

public class PlayTheBassLineActivity extends Activity implements
        View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        RangeSeekBar.OnRangeSeekBarChangeListener {
    public static final int                    NO_STAR                            = 1;
    public static final int                    BRONZE_STAR                        = 2;
    public static final int                    SILVER_STAR                        = 3;
    public static final int                    GOLD_STAR                          = 4;
    public static final String                 LOG_TAG                            = "learntomaster";
    public static int                          noteNamesIdx                       = 1;
    public static Resources resources;
    public static float                        DENSITY                            = 1.0f;
    public static float                        START_G_1_STRING_PX, START_D_2_STRING_PX, START_A_3_STRING_PX,
            START_E_4_STRING_PX, START_B_5_STRING_PX;
    public static float                        MIDDLE_G_1_STRING_PX, MIDDLE_D_2_STRING_PX, MIDDLE_A_3_STRING_PX,
            MIDDLE_E_4_STRING_PX, MIDDLE_B_5_STRING_PX;
    public static float                        END_E_STRING_PX, END_B_STRING_PX;
    public static float                        START_FRET_0_PX, START_FRET_1_PX, START_FRET_2_PX, START_FRET_3_PX,
            START_FRET_4_PX, START_FRET_5_PX, START_FRET_6_PX, START_FRET_7_PX, START_FRET_8_PX, START_FRET_9_PX,
            START_FRET_10_PX, START_FRET_11_PX, START_FRET_12_PX, START_FRET_13_PX, START_FRET_14_PX,
            START_FRET_15_PX, START_FRET_16_PX, START_FRET_17_PX, START_FRET_18_PX, START_FRET_19_PX,
            START_FRET_20_PX, START_FRET_21_PX, START_FRET_22_PX, START_FRET_23_PX;
    public static float                        END_FRET_22_PX, END_FRET_23_PX;
    private static float                       FRET_WIDTH;
    private static int                         HIGHLIGHT_HEIGHT;
    public static int                          ON_MEASURE_WIDTH, ON_MEASURE_HEIGHT;
    public static boolean isPlaying;
    public static int                          playAlongVolume                    = 100;
    public static int                          playAlongSpeed                     = 100;
    public static String                       hapticSetting                      = "Light";
    private static int                         absoluteMaxRangeValue              = 400;
    private static int                         selectedMaxRangeSeekBarValue       = 400;
    private static int                         selectedMinRangeSeekBarValue       = 1;
    public static boolean isStopDesired;
    public static boolean isSongListActivityWanted;
    public static boolean isSlideBetweenStrings = true;         // Do we show the user have to slide between strings or not?
    public static boolean isShowIncorrectEarly = true;          // Do we show if a note is incorrect at the first mistake
    public static boolean isHighlightAllNotesOn = true;         // Do we automatically highlight where the notes should
    // be?
    public static boolean isFiveStringBass;                     // Are we in five stringed bass mode?
    public static boolean isSustain;                            // Sustain notes if requested
    public static boolean isHighlightFirstNoteOn;               // Highlight the first note for when always on
    public static boolean isLeftHanded;                         // Do we show a left handed version of the fretboard?
    public static boolean isAutoscrollOn = true;
    public static Timer                        stacattoTimer1, stacattoTimer2, stacattoTimer3;
    private final static int          defaultBlockTimer                  = 1000;
    private static final int          absoluteMinRangeValue              = 1;
    private static CustomDrawableView lastTuneHighlightView, userPlayedHighlightView, lastPlayedSlideView;
    private static int                noOfNotesPlayed;
    private static boolean            isBlocking, isInPitchDetectionMode;
    // Boolean flag that keeps track of whether a dialog is currently in view
    private static boolean            isResultDialogInView;
    private static int                displayCutoutLengthPx;
    private static int                navBarHeightPx;
    private static SharedPreferences sharedPrefs;
    private static TextDrawableView textDrawableView;
    private static int counterPlayedNotesByUser                 = -1;
    private static int              counterNotesPlayedByUsed       = 1;
    private static int tuneNamesIdx;
    private static String[] tuneNames = new String[600];
    // A value of 2 starts audio recording for pitch detection when the activity resumes
    private static int wayIdx;
    private static Toast correctToast;
    private static Tune tune;
    private static Drawable playingOn, playingOff;
    private static float widthFactor = 0.3f, heightFactor = 0.5f;
    private static int transposeValue, maxPositiveTransposeAmount, maxNegativeTransposeAmount;
    private AlertDialog.Builder transposeBuilder, rangeSeekBarBuilder;
    private AlertDialog transposeAlertDialog, rangeOfNotesDialog;
    private Button transposeCancelButton, transposeOKButton, rangeAllButton, rangeOneToFiveButton, rangeOKButton;
    private ImageView transposePlusImageView, transposeMinusImageView, plusButtonFrom, minusButtonFrom, plusButtonTo,
            minusButtonTo;
    private TextView transposeValueTextView, rangeFromTextView, rangeToTextView;
    private RangeSeekBar<Integer>   rangeSeekBar;
    private ImageView stringG, stringD, stringA, stringE, stringB;
    private RelativeLayout          fretboardLayout;
    private ImageView guitarFretboard;
    private ImageView               playStopButton;
    private TextView                headerText;
    private SeekBar                 seekBar;
    private Handler                 mHandler;
    private SoundManager            soundManager;
    private HapticManager           mHapticManager;
    private ScalesManager           scalesManager;
    private TuneManager          tuneManager;
    private int chosenFret = 7;
    private long delayMsecs = 50L;       // The interval time between count updates
    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing   = false;
    private boolean isToDecrementing = false;
    private boolean isTransposeIncrementing = false;
    private boolean isTransposeDecrementing = false;
    private Runnable isFromIncrementingRunnable;
    private Runnable isFromDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isToDecrementingRunnable;
    private Runnable isTransposeIncrementingRunnable;
    private Runnable isTransposeDecrementingRunnable;
    private StringBuffer expectedNotes                  = new StringBuffer();
    private StringBuffer actualNotesPlayed              = new StringBuffer();
    private Note lastPlayedUserNote                     = null;
    private long mLastTouchTime                         = 0L;
    private boolean wasAMultitouchAndSecondPointerUp      = false;
    private boolean wasMultitouchOnSameString             = false;
    // Shows each confidently detected pitch while in pitch detection mode
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent e) {
            // Pitch results can keep arriving while the activity is not in pitch detection mode;
            // they are ignored until onResume or other code turns the mode on.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only pitches with probability of at least 0.9 are shown; a pitch of zero or below
            // means nothing was detected, so it is skipped along with uncertain results.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = (double) result.getPitch();
                // The pitch is rounded to a whole number of hertz before the note lookup, e.g.
                // 41.3 Hz becomes 41; the unrounded value is still passed on for display.
                final int finalUserPlayedFreq = (int) Math.round(finalPitch);
                final Note finalUserPlayedNote = PitchMapping
                        .getNoteFromFrequency(finalUserPlayedFreq);

                // Frequencies that map to no note are dropped silently, so nothing is shown for
                // them.
                if (finalUserPlayedNote != null) {
                    // The detection callback runs off the UI thread, so the display update is
                    // posted to the UI thread; touching views directly from here would throw.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.play_the_bass_line);
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        scalesManager = ScalesManager.getInstance(this);
        resources = getResources();
        tuneManager = TuneManager.getInstance(this);
        tuneNames = tuneManager.populateTuneNames();
        DisplayMetrics dm = new DisplayMetrics(); //Create a display metrics object
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); //Grab information about the current windows display.
        int densityDpi = dm.densityDpi;
        // DENSITY is static and shared, so other classes reading it see the values from the last
        // onCreate.
        DENSITY = dm.density;
        float scaledDensity = dm.scaledDensity;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" +
                scaledDensity + " widthPixels:" + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi + " ydpi:" + ydpi);

        // On tablets the factors are raised, from 0.3 and 0.5 to 1.0 and 0.75. The fields are
        // static, so once set they stay for later instances in the same process.
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            widthFactor = 1.0f;
            heightFactor = 0.75f;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        // The preferences file name is the package name plus "_preferences", the name the platform
        // uses for default shared preferences.
        sharedPrefs = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Set the default state of options
        bringInDefaultPrefs();

        // Each tune gets a "song_" key with a default position of 1 if it has none yet; existing
        // values are never overwritten. This runs off the UI thread so walking up to 600 names
        // does not block onCreate.
        new Thread() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                String songName = "";
                // tuneNames comes from populateTuneNames, so its length is whatever that returns,
                // not the 600 slots it was first sized with.
                for (int i = 0; i < tuneNames.length; i++) {
                    songName = "song_" + tuneNames[i];
                    int songTunesPosition = sharedPrefs.getInt(songName, 1);
                    if (!sharedPrefs.contains(songName)) {
                        editor.putInt(songName, songTunesPosition);
                    }
                }
                // Commit changes
                editor.apply();
            }
        }.start();

        mHandler = new Handler();
        // Each repeat runnable reposts itself every delayMsecs (50 ms), about 20 steps a second,
        // until something removes it from mHandler; it never stops by itself.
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
        // This replaces the Handler made above, so the From runnables and all later runnables post
        // to this second Handler; only one Handler field is kept.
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
        isTransposeIncrementingRunnable = new Runnable() {
            @Override
            public void run() {
                incrementTranspose();
                mHandler.postDelayed(isTransposeIncrementingRunnable, delayMsecs);
            }
        };
        isTransposeDecrementingRunnable = new Runnable() {
            @Override
            public void run() {
                decrementTranspose();
                mHandler.postDelayed(isTransposeDecrementingRunnable, delayMsecs);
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
        findViewById(R.id.choose_tune_button).setOnClickListener(this);
        findViewById(R.id.play_tune_button).setOnClickListener(this);
        findViewById(R.id.check_button).setOnClickListener(this);
        findViewById(R.id.note_count_button).setOnClickListener(this);
        findViewById(R.id.transpose_view).setOnClickListener(this);
        findViewById(R.id.options_button).setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        Resources resources = getResources();
        // The navigation bar height is read from the platform's own dimension resource; if the
        // resource is missing, navBarHeightPx keeps its old value.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resourceId);
        }
        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);
        // Get the DisplayCutout information if we're on Android Pie/API 28 or above
        if (Build.VERSION.SDK_INT >= 28) {
            fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);

            // A new layout listener is added on every resume and none is removed, so after several
            // resumes the inset is read once per listener on each layout.
            fretboardLayout
                    .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left,
                                                   int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight,
                                                   int oldBottom) {
                            // Get the display cutout
                            DisplayCutout displayCutout =
                                    fretboardLayout.getRootWindowInsets().getDisplayCutout();
                            if (displayCutout != null) {
                                // Only the left inset is used
                                displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
                            }
                            Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
                        }
                    }
                    );
        }
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        // An alpha of 128 makes the seek bar thumb about half transparent.
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);

        playStopButton = (ImageView) findViewById(R.id.play_tune_button);
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // Set the default state of options
        bringInDefaultPrefs();
        String song = tuneNames[tuneNamesIdx];
        headerText.setText(song);

        adjustFretboard();

        // Tune ids are looked up with tuneNamesIdx + 1, so the list of tunes is one place ahead of
        // the name index; changing either alone pairs a name with the wrong tune.
        Integer tuneId = tuneManager.getTunes().get(tuneNamesIdx + 1);
        Tune readTune = tuneManager.readXml(tuneId);
        // Transpose the notes of the tune
        tune = tuneManager.transpose(readTune);
        int mostRecentNote = tune.getNotes().size();
        // The note range is reset to the whole tune on every resume: from 1 to the note count,
        // e.g. 1 to 32 for a tune of 32 notes.
        selectedMaxRangeSeekBarValue = absoluteMaxRangeValue = mostRecentNote;
        selectedMinRangeSeekBarValue = 1;

        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();

        // Set default booleans
        isBlocking = false;
        isInPitchDetectionMode = false;

        // wayIdx is static, so its value of 2 carries across instances; recording starts two
        // seconds after resume, after the layout and tune loading above have run.
        if (wayIdx == 2) {
            // Use a Handler to fire a Runnable to be run after 2 seconds
            // (2000 milliseconds)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAudioRecording();
                }
            }, 2000);
        }
    }
    /**
     * Called when the window gains or loses focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.v(LOG_TAG, "onWindowFocusChanged called");

        // This reads tune, which onResume sets, so it relies on onResume having run before focus
        // arrives.
        absoluteMaxRangeValue = tune.getNotes().size();

        // Scrolling is done here instead of in onResume, because view sizes are known only once
        // the window has focus.
        scrollToSelectedNotes(tune.getNotes());

        if (hasFocus) {
            // Immersive mode is set again each time focus returns, because the system shows the
            // bars again after dialogs or when the user swipes them in.
            setImmersiveStickyMode();
        }
    }

    public void setImmersiveStickyMode() {
        // Sticky immersive mode lets a swipe show the bars for a while and then hides them again
        // without a callback.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
