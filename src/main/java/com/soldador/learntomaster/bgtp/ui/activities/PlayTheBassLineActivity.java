/*
 * Runs the bass-line practice screen. It sizes a fretboard image from stored preferences, loads
 * the selected tune from TuneManager, and plays the tune on a worker thread, highlighting each
 * note and recording its label in expectedNotes. The user's notes come from fretboard touches
 * (mapped by getNote) or from microphone pitch detection, and are collected in actualNotesPlayed.
 * Comparing the two buffers opens a result dialog that can raise the tune's stored star count.
 * Most state is static and is shared between the UI thread, the playback thread and the audio
 * thread. bringInDefaultPrefs must run before adjustFretboard, and adjustFretboard before getNote
 * or getHighlightPosition, because the touch bands and highlight boxes come from the
 * preference-driven scale factors.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.TextDrawableView;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.managers.TuneManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen activity where touches on a drawn bass fretboard are mapped to notes through the static
 * string and fret pixel bounds below.
 * This screen draws note highlights over a fretboard of 5 strings and frets 0 to 22. All geometry
 * is kept in static fields that layout code fills in.
 * Activity that draws a bass fretboard scaled from 2048x500 images and places highlights for notes
 * on it. It listens to clicks, long clicks, touches, a SeekBar and a RangeSeekBar.
 */
public class PlayTheBassLineActivity extends Activity implements
        View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        RangeSeekBar.OnRangeSeekBarChangeListener {
    /**
     * Star levels as stored under each tune's "song_" preference key. onCreate seeds missing keys
     * with 1, and createResultDialog writes 2, 3 or 4, so these constants match the stored values.
     */
    public static final int                    NO_STAR                            = 1;
    public static final int                    BRONZE_STAR                        = 2;
    public static final int                    SILVER_STAR                        = 3;
    public static final int                    GOLD_STAR                          = 4;
    public static final String                 LOG_TAG                            = "learntomaster";
    /**
     * Label style for highlights and for the entries compared in expectedNotes and
     * actualNotesPlayed: 0 is tab, 1 note name, 2 solfege and 4 string and fret. 3 and any other
     * value fall back to the sound name. bringInDefaultPrefs replaces this default from the
     * preferences.
     */
    public static int                          noteNamesIdx                       = 1;
    /**
     * Resources of the latest activity instance, set in onCreate. Geometry and layout code reads
     * display metrics through it, so it must be set before bringInDefaultPrefs runs, which
     * onCreate does.
     */
    public static Resources resources;
    /**
     * Display density, taken first from onCreate's metrics and again on phones in
     * bringInDefaultPrefs. adjustFretboard multiplies each string and fret coordinate by it before
     * applyDimension scales by density again. onTouch also passes touch coordinates through
     * applyDimension, so both sides of getNote's comparisons carry density squared.
     * getHighlightPosition divides by DENSITY once to get back to view pixels.
     */
    public static float                        DENSITY                            = 1.0f;
    /**
     * Upper edge of each string's touch band, in that doubly scaled unit. A band runs from its own
     * start to the next string's start, or to END_E_STRING_PX or END_B_STRING_PX for the last
     * string. With four strings, heightFactor 0.5 and density 2, START_D_2_STRING_PX is 118 × 0.5
     * × 2 × 2 = 236.
     */
    public static float                        START_G_1_STRING_PX, START_D_2_STRING_PX, START_A_3_STRING_PX,
            START_E_4_STRING_PX, START_B_5_STRING_PX;
    /**
     * Centre line of each string. getHighlightPosition divides it by DENSITY and centres a
     * HIGHLIGHT_HEIGHT box on it.
     */
    public static float                        MIDDLE_G_1_STRING_PX, MIDDLE_D_2_STRING_PX, MIDDLE_A_3_STRING_PX,
            MIDDLE_E_4_STRING_PX, MIDDLE_B_5_STRING_PX;
    /**
     * Lower edge of the last touch row. END_E_STRING_PX closes the E row in four-string mode and
     * END_B_STRING_PX closes the B row in five-string mode; adjustFretboard sets only the one for
     * the current mode.
     */
    public static float                        END_E_STRING_PX, END_B_STRING_PX;
    /**
     * Horizontal fret boundaries in the doubly scaled unit. Right-handed values rise from 0
     * towards the body, and left-handed values fall from 2046 image units, so getNote tests x <=
     * start and x > next in that case. START_FRET_23_PX is set only in the left-handed branch of
     * adjustFretboard.
     */
    public static float                        START_FRET_0_PX, START_FRET_1_PX, START_FRET_2_PX, START_FRET_3_PX,
            START_FRET_4_PX, START_FRET_5_PX, START_FRET_6_PX, START_FRET_7_PX, START_FRET_8_PX, START_FRET_9_PX,
            START_FRET_10_PX, START_FRET_11_PX, START_FRET_12_PX, START_FRET_13_PX, START_FRET_14_PX,
            START_FRET_15_PX, START_FRET_16_PX, START_FRET_17_PX, START_FRET_18_PX, START_FRET_19_PX,
            START_FRET_20_PX, START_FRET_21_PX, START_FRET_22_PX, START_FRET_23_PX;
    /**
     * END_FRET_22_PX closes the band of fret 22 in both layouts. END_FRET_23_PX is written only in
     * left-handed mode and shapes the fret 22 highlight there.
     */
    public static float                        END_FRET_22_PX, END_FRET_23_PX;
    /**
     * Fret wire width in view pixels: 8 image units scaled once, with no DENSITY factor. It is
     * subtracted from a highlight's left edge so the box starts just before the fret line.
     */
    private static float                       FRET_WIDTH;
    /**
     * Highlight box height in view pixels: 90 image units times heightFactor, converted from dp.
     * heightFactor 0.5 at density 2 gives 90.
     */
    private static int                         HIGHLIGHT_HEIGHT;
    /**
     * Fretboard image size in pixels, 2048 by 500 dp scaled by the two factors. adjustFretboard
     * writes these and nothing in this class reads them.
     */
    public static int                          ON_MEASURE_WIDTH, ON_MEASURE_HEIGHT;
    /**
     * True while a playback thread runs playTune. handlePlayTuneSelected sets it on the UI thread
     * before starting that thread, and the thread clears it when playTune returns.
     * showFrequencyAndNote ignores detected pitches while it is set.
     */
    public static boolean isPlaying;
    /**
     * Playback volume and speed as percentages, parsed from string preferences. Speed scales each
     * note's waits in playTune by 100 / playAlongSpeed, so 200 halves the waits and 50 doubles
     * them.
     */
    public static int                          playAlongVolume                    = 100;
    public static int                          playAlongSpeed                     = 100;
    /**
     * Haptic mode handed to HapticManager for each user note. If playing a haptic throws, the
     * stored preference is switched off, but this in-memory value keeps its old text until
     * bringInDefaultPrefs runs again.
     */
    public static String                       hapticSetting                      = "Light";
    /**
     * Selected note range, 1-based and inclusive, shared by playTune, scrollToSelectedNotes and
     * the range dialog. absoluteMaxRangeValue holds the tune length, and onResume resets the
     * selection to the whole tune.
     */
    private static int                         absoluteMaxRangeValue              = 400;
    private static int                         selectedMaxRangeSeekBarValue       = 400;
    private static int                         selectedMinRangeSeekBarValue       = 1;
    /**
     * Stop request that playTune polls once per note. It can be set by the stop button, showHelp,
     * showOptions, onPause, onStop and onDestroy. The playback thread clears it after playTune
     * returns, and bringInDefaultPrefs clears it on each create and resume.
     */
    public static boolean isStopDesired;
    /**
     * Set just before the song list opens, so onPause and onStop leave the current sounds and any
     * playback running. bringInDefaultPrefs clears it on the next resume.
     */
    public static boolean isSongListActivityWanted;
    public static boolean isSlideBetweenStrings = true;         // Do we show the user have to slide between strings or not?
    public static boolean isShowIncorrectEarly = true;          // Do we show if a note is incorrect at the first mistake
    public static boolean isHighlightAllNotesOn = true;         // Do we automatically highlight where the notes should
    // be?
    public static boolean isFiveStringBass;                     // Are we in five stringed bass mode?
    public static boolean isSustain;                            // Sustain notes if requested
    public static boolean isHighlightFirstNoteOn;               // Highlight the first note for when always on
    public static boolean isLeftHanded;                         // Do we show a left handed version of the fretboard?
    /**
     * When false, scrollToFret still returns a fret for chosenFret but leaves the seek bar and the
     * scroll position alone.
     */
    public static boolean isAutoscrollOn = true;
    /**
     * Three one-shot timers that fade a staccato note's stream in steps. playTune cancels the
     * previous three before scheduling new ones, so an older fade cannot reach a newer note.
     */
    public static Timer                        stacattoTimer1, stacattoTimer2, stacattoTimer3;
    private final static int          defaultBlockTimer                  = 1000;
    private static final int          absoluteMinRangeValue              = 1;
    /**
     * lastTuneHighlightView is the newest highlight built by playTune; it is removed when a stop
     * is requested. userPlayedHighlightView is the newest highlight for a touched or detected
     * note; it is removed on the next ACTION_DOWN.
     */
    private static CustomDrawableView lastTuneHighlightView, userPlayedHighlightView, lastPlayedSlideView;
    /**
     * Number of notes the latest playback pass reached inside the selected range.
     * createResultDialog uses it for the star thresholds, and each way of closing the result
     * dialog resets it to 0.
     */
    private static int                noOfNotesPlayed;
    /**
     * isInPitchDetectionMode is set by startAudioRecording and cleared by
     * stopAudioRecordingBGThread; the pitch handler drops results while it is false. isBlocking is
     * cleared in onResume and makes showFrequencyAndNote return early while it is set.
     */
    private static boolean            isBlocking, isInPitchDetectionMode;
    /**
     * Main-thread handler for the delayed recording start posted in onResume. onPause removes its
     * pending callbacks, so a start cannot fire after the screen has been left.
     */
    private final Handler             recordingHandler = new Handler();
    // Boolean flag that keeps track of whether a dialog is currently in view
    private static boolean            isResultDialogInView;
    /**
     * Left safe inset of a display cutout, refreshed after each layout on API 28 and above.
     * onProgressChanged adds it to navBarHeightPx to shorten the scroll range.
     */
    private static int                displayCutoutLengthPx;
    private static int                navBarHeightPx;
    /**
     * Preferences file named after the package plus "_preferences", the same name the platform's
     * default shared preferences use. It is static so setTuneNamesIdx can write without an
     * instance, which requires onCreate to have run first.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Current note counter label. updateNoteCounter and checkTune remove it before a new one is
     * added, so at most one is attached through those paths.
     */
    private static TextDrawableView textDrawableView;
    /**
     * Zero-based index of the latest user note within expectedNotes, or -1 before any note.
     * playNoteByUser increments it before comparing, so the first touch after a reset compares
     * entry 0.
     */
    private static int counterPlayedNotesByUser                 = -1;
    /**
     * 1-based number shown on the note counter for the next user note. handlePlayTuneSelected
     * resets it to the start of the selected range, so user notes are numbered like the tune's own
     * positions.
     */
    private static int              counterNotesPlayedByUsed       = 1;
    /**
     * Index of the current tune in tuneNames and under the "Key_Bass_Lines_Idx" preference. The
     * matching tune id is read from tuneManager.getTunes() at this index plus one.
     */
    private static int tuneNamesIdx;
    /**
     * Tune names for the list. onCreate replaces this array with the result of
     * populateTuneNames(); until then its 600 entries are all null.
     */
    private static String[] tuneNames = new String[600];
    // A value of 2 starts audio recording for pitch detection when the activity resumes
    private static int wayIdx;
    /**
     * Kept so the previous "Correct" toast can be cancelled before a new one is shown, which stops
     * toasts from queuing up when several correct notes arrive quickly.
     */
    private static Toast correctToast;
    /**
     * Tune read and transposed in onResume. playTune shifts its notes again by transposeValue on
     * each pass without changing this object's list.
     */
    private static Tune tune;
    private static Drawable playingOn, playingOff;
    /**
     * Scale of the fretboard, whose image is 2048 × 500 image units. bringInDefaultPrefs reads
     * widthFactor from the preferences and, on phones, computes heightFactor so the board fits
     * under the header.
     */
    private static float widthFactor = 0.3f, heightFactor = 0.5f;
    /**
     * transposeValue is the shift passed to transposeNote for each note in playTune. setTranspose
     * computes its bounds, maxNegativeTransposeAmount to maxPositiveTransposeAmount. Choosing a
     * new tune or cancelling the dialog resets it to 0.
     */
    private static int transposeValue, maxPositiveTransposeAmount, maxNegativeTransposeAmount;
    /**
     * Views of the transpose and range dialogs, looked up again each time a dialog is built.
     * updateRangeOfNoteDialogValues and updateTransposeDialogValue write to them, so those methods
     * need the dialog to have been built.
     */
    private AlertDialog.Builder transposeBuilder, rangeSeekBarBuilder;
    private AlertDialog transposeAlertDialog, rangeOfNotesDialog;
    private Button transposeCancelButton, transposeOKButton, rangeAllButton, rangeOneToFiveButton, rangeOKButton;
    private ImageView transposePlusImageView, transposeMinusImageView, plusButtonFrom, minusButtonFrom, plusButtonTo,
            minusButtonTo;
    private TextView transposeValueTextView, rangeFromTextView, rangeToTextView;
    /**
     * Created again each time the range dialog opens, with bounds 1 to absoluteMaxRangeValue at
     * that moment.
     */
    private RangeSeekBar<Integer>   rangeSeekBar;
    /**
     * String images that pulse when a note on them sounds; getImageViewFromNote picks one by
     * string number.
     */
    private ImageView stringG, stringD, stringA, stringE, stringB;
    private RelativeLayout          fretboardLayout;
    private ImageView guitarFretboard;
    private ImageView               playStopButton;
    private TextView                headerText;
    private SeekBar                 seekBar;
    /**
     * Main-thread handler that runs the long-press repeat runnables; they read this field each
     * time they reschedule themselves.
     */
    private Handler                 mHandler;
    private SoundManager            soundManager;
    private HapticManager           mHapticManager;
    private ScalesManager           scalesManager;
    private TuneManager          tuneManager;
    /**
     * Fret around which soundManager.getClosestNotePatterns places each tune note and each
     * detected note. scrollToSelectedNotes replaces it with scrollToFret's result.
     */
    private int chosenFret = 7;
    /**
     * Repeat interval of a held plus or minus button: 50 ms gives 20 steps per second.
     */
    private long delayMsecs = 50L;       // The interval time between count updates
    /**
     * Each flag is true while its repeat runnable is posted. onClick stops the first flag it finds
     * set, so one repeat at a time is assumed.
     */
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
    /**
     * Both buffers hold entries of the form " label," in play order. A full match is therefore a
     * plain string comparison, and getNoteFromStringBuffer can pick entry n by splitting on
     * commas. StringBuffer methods are synchronized, which matters because the playback thread
     * appends to expectedNotes while the UI thread reads it.
     */
    private StringBuffer expectedNotes                  = new StringBuffer();
    private StringBuffer actualNotesPlayed              = new StringBuffer();
    /**
     * Newest note the user played. ACTION_DOWN compares it by reference for the two-finger case,
     * ACTION_MOVE compares it by sound name, and the same-string checks compare string numbers.
     */
    private Note lastPlayedUserNote                     = null;
    /**
     * Time of the last handled ACTION_MOVE; moves less than 16 ms after it are dropped.
     */
    private long mLastTouchTime                         = 0L;
    /**
     * Set when a second pointer lifts. The next ACTION_DOWN on the same note object as
     * lastPlayedUserNote is then swallowed once instead of replaying the note.
     */
    private boolean wasAMultitouchAndSecondPointerUp      = false;
    /**
     * Set when a second finger lands on the string already played. While it is set, sliding along
     * that string plays nothing; the flag clears when a pointer lifts.
     */
    private boolean wasMultitouchOnSameString             = false;
    // Shows each confidently detected pitch while in pitch detection mode
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent e) {
            // Called on the audio dispatcher's thread. After stopAudioRecordingBGThread clears the
            // flag, buffers that still arrive are dropped here.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Accepts only pitches above 0.05 Hz detected with a probability of at least 0.9. This
            // filters out frames with no pitch and uncertain estimates.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = (double) result.getPitch();
                // The pitch is rounded to whole hertz before the table lookup, so 41.4 Hz is
                // looked up as 41. A null mapping means no note for that frequency, and nothing is
                // shown.
                final int finalUserPlayedFreq = (int) Math.round(finalPitch);
                final Note finalUserPlayedNote = PitchMapping
                        .getNoteFromFrequency(finalUserPlayedFreq);

                if (finalUserPlayedNote != null) {
                    // showFrequencyAndNote adds views and shows toasts, so it is moved to the UI
                    // thread.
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
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.play_the_bass_line);
        // Manager singletons. soundManager is used by playback, touches and pitch detection alike.
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        scalesManager = ScalesManager.getInstance(this);
        resources = getResources();
        tuneManager = TuneManager.getInstance(this);
        // Names are loaded before the seeding thread below reads tuneNames, and before onResume
        // indexes the array.
        tuneNames = tuneManager.populateTuneNames();
        DisplayMetrics dm = new DisplayMetrics(); //Create a display metrics object
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); //Grab information about the current windows display.
        int densityDpi = dm.densityDpi;
        // Only DENSITY is kept from these metrics; the other values are just logged.
        DENSITY = dm.density;
        float scaledDensity = dm.scaledDensity;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" +
                scaledDensity + " widthPixels:" + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi + " ydpi:" + ydpi);

        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            widthFactor = 1.0f;
            heightFactor = 0.75f;
        }
        // Makes the hardware volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display on during play-alongs, when the user may not touch the screen for a
        // while.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        // sharedPrefs must be assigned before bringInDefaultPrefs and the seeding thread use it.
        sharedPrefs = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Set the default state of options
        bringInDefaultPrefs();

        // Each tune gets a "song_" key with a default star count of 1 if it has none yet; existing
        // values are never overwritten. This runs off the UI thread so walking up to 600 names
        // does not block onCreate.
        new Thread() {
            @Override
            public void run() {
                // One editor collects all missing keys, so the whole batch is applied at once.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                String songName = "";
                // Walks the full array returned by populateTuneNames, writing only names that have
                // no key yet.
                for (int i = 0; i < tuneNames.length; i++) {
                    songName = "song_" + tuneNames[i];
                    // The getInt default of 1 is the value written, so a new tune starts at
                    // NO_STAR.
                    int starCount = sharedPrefs.getInt(songName, 1);
                    if (!sharedPrefs.contains(songName)) {
                        editor.putInt(songName, starCount);
                    }
                }
                // Commit changes
                editor.apply();
            }
        }.start();

        // The repeat runnables below reschedule themselves with postDelayed until onClick removes
        // them from this handler, which gives repeated steps while a button is held.
        mHandler = new Handler();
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
        // Views are looked up again on each resume because onStart calls setContentView, which
        // replaces the whole view tree and drops the earlier listeners.
        fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
        headerText = (TextView) findViewById(R.id.headerText);
        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        // Touches on the fretboard image go to onTouch, which maps them to notes.
        guitarFretboard.setOnTouchListener(this);
        stringG = (ImageView) findViewById(R.id.g_string);
        stringD = (ImageView) findViewById(R.id.d_string);
        stringA = (ImageView) findViewById(R.id.a_string);
        stringE = (ImageView) findViewById(R.id.e_string);
        stringB = (ImageView) findViewById(R.id.b_string);

        // Click listeners are attached again for the same reason as the lookups above.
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
        // The platform's navigation bar height dimension is looked up by name. A zero identifier
        // means it does not exist, and the previous value is kept.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resourceId);
        }
        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);
        // Get the DisplayCutout information if we're on Android Pie/API 28 or above
        if (Build.VERSION.SDK_INT >= 28) {
            fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);

            // The listener runs after each layout pass of the fretboard layout, so the cutout
            // inset stays current after a resize or rotation.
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
                            // getDisplayCutout returns null on a display without a cutout, and
                            // then the previous inset is kept.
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
        // The thumb is drawn at alpha 128 of 255, about half transparent, so it covers less of the
        // fretboard strip behind it.
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);

        playStopButton = (ImageView) findViewById(R.id.play_tune_button);
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // Set the default state of options
        bringInDefaultPrefs();
        // tuneNamesIdx has just been reloaded from the preferences, so the header follows a tune
        // chosen on the song list.
        String song = tuneNames[tuneNamesIdx];
        headerText.setText(song);

        // adjustFretboard reads the factors and the handedness loaded above and fills the geometry
        // that getNote and getHighlightPosition use.
        adjustFretboard();

        // Tune ids are fetched at index plus one, so the name at index 0 pairs with the id at
        // position 1 of getTunes().
        Integer tuneId = tuneManager.getTunes().get(tuneNamesIdx + 1);
        Tune readTune = tuneManager.readXml(tuneId);
        // Transpose the notes of the tune
        tune = tuneManager.transpose(readTune);
        int noOfNotesInTune = tune.getNotes().size();
        // The range is reset to the whole tune on each resume; a 32-note tune gives 1..32.
        selectedMaxRangeSeekBarValue = absoluteMaxRangeValue = noOfNotesInTune;
        selectedMinRangeSeekBarValue = 1;

        // Fresh buffers ensure a result never compares notes recorded before the pause.
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();

        // Set default booleans
        isBlocking = false;
        isInPitchDetectionMode = false;

        // wayIdx 2 turns pitch detection on. The handler waits 2 seconds and startAudioRecording
        // waits 2 more on its own thread, so listening begins about 4 seconds after resume.
        if (wayIdx == 2) {
            // Use a Handler to fire a Runnable to be run after 2 seconds
            // (2000 milliseconds)
            recordingHandler.postDelayed(new Runnable() {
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

        // Keeps the range maximum equal to the tune length when focus changes, for example after a
        // dialog closes.
        absoluteMaxRangeValue = tune.getNotes().size();

        // Recomputes the fret window and scroll position from the tune's notes without
        // transposeValue applied. This runs on both gain and loss of focus.
        scrollToSelectedNotes(tune.getNotes());

        // Immersive mode is applied again on gaining focus, after a dialog or another window has
        // had focus.
        if (hasFocus) {
            setImmersiveStickyMode();
        }
    }

    /**
     * Hides the status and navigation bars. With the sticky flag, a swipe shows them briefly over
     * the content, and they hide again without changing the layout.
     */
    public void setImmersiveStickyMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

	/**
	 * Reloads each option from the preferences file, falling back to MenuActivity's defaults, and
	 * resets the playback flags. Numbers stored as strings are parsed here, so a non-numeric
	 * stored value throws NumberFormatException. It also requests the orientation and sets
	 * heightFactor, so it must run before adjustFretboard.
	 */
	private void bringInDefaultPrefs(){
		
		isPlaying = false;
		isStopDesired = false;
		isSongListActivityWanted = false;
		
		// Volume and speed are stored as strings and parsed here; an empty or non-numeric value
		// would throw.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
		isShowIncorrectEarly = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early", MenuActivity.defaultShowIncorrectNotesEarly);
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
		// The key contains a space. Writers of this setting must use the same spelling, as
		// playNoteByUser does.
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		// The index comes back from the preferences, which is how a choice made on the song list
		// reaches this screen.
		tuneNamesIdx = sharedPrefs.getInt("Key_Bass_Lines_Idx", MenuActivity.defaultBassLinesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		// 0 when unset, so pitch detection is off by default; the value 2 turns it on in onResume.
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		
		// Both choices stay in landscape; the sensor variant can turn to either landscape side.
		if(MenuActivity.isLockLandscape){
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
		}else{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		//phones fit the fretboard height to the screen, tablets use the stored preference
		if(!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet){
			
			// Phones compute heightFactor from the current display height instead of reading it
			// from the preferences.
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			DENSITY = displayMetrics.density;
			
			int heightPixels = displayMetrics.heightPixels;
			// Header heights of 32 dp and 16 dp are subtracted from the screen height, and the
			// rest is divided by the image's 500 dp height. At 1080 px and density 3, the headers
			// take 96 + 48 = 144 px, so 936 / 1500 gives heightFactor 0.624.
			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			float heightForFretboardPixels = heightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f, resources.getDisplayMetrics());
			
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			
			// The board is never stretched taller than the image's 500 dp.
			if(heightFactor > 1.0f){
				heightFactor = 1.0f;
			}
			
			Log.v("learntomaster", " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels
					+ " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels
					+ " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
			
		}else{
			
			// Tablets take the height factor from the preferences instead.
			heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
		}
	}//end bringInDefaultPrefs

	@Override
    public boolean onPrepareOptionsMenu(Menu menu){		
		// Clearing first stops the items from being added again each time the menu is prepared.
		menu.clear();		
		getMenuInflater().inflate(R.menu.play_game_menu, menu);		
		return super.onPrepareOptionsMenu(menu);		
	}

	/**
	 * Every menu item, matched or not, is reported as handled by returning true.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		if (item.getItemId()==R.id.options) {
		
			showOptions();			
		
		}else if (item.getItemId()==R.id.help) {		
			
			showHelp();
			
		}else if(item.getItemId()==R.id.menu){		
						
			// The menu item leaves the same way as the back arrow, so onBackPressed stops pitch
			// detection.
			this.onBackPressed();			
		
		}
		
		return true;
	}//end onMenuItemSelected

	/*
	 * Method/Thread to play a tune in the background
	 * without locking the UI
	 */
	
	private void playTune(){
		
		Log.v("learntomaster", "playTune called");
		
		// Counters and buffers are reset so this pass starts its own comparison. Notes the user
		// played before pressing play are dropped.
		isResultDialogInView = false;
		
		noOfNotesPlayed = 0;
		counterPlayedNotesByUser = -1;
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
		
		absoluteMaxRangeValue = tune.getNotes().size();
		
		List<Note> notes = tune.getNotes();		
		
		List<Note> transposedNotes = new ArrayList<Note>();		
		
		// The tune from onResume is shifted again by the dialog's transposeValue into a new list;
		// the tune object itself is left as it was.
		Iterator<Note> it = notes.iterator();
		Note iNoteObj = null;
		
		while(it.hasNext()){
			
			iNoteObj = it.next();
			transposedNotes.add(soundManager.transposeNote(iNoteObj, transposeValue));			
		}
		
		//scroll to the appropriate fret position
		scrollToSelectedNotes(transposedNotes);
		
		Note nextNoteObject;
		CustomDrawableView customDrawableView=null;		
		CustomDrawableView firstNoteCustomDrawableView=null;
		int xPosOffset=-1;
		int yPosOffset=-1;
		int highlightWidth=-1;
		int highlightHeight=-1;
		
			// e is the 1-based note position. The loop stops after selectedMaxRangeSeekBarValue or
			// at the tune's end, and positions below selectedMinRangeSeekBarValue are skipped.
			// With a range of 3..7 on a 10-note tune, positions 3 to 7 play and the loop ends at
			// 8.
			for (int e=1; e <= transposedNotes.size() && e <= selectedMaxRangeSeekBarValue; e++) {
			
			if(e >= selectedMinRangeSeekBarValue){
				
				// A stop request is seen only here. A stop pressed during a note therefore takes
				// effect after that note's two waits have finished.
				if(isStopDesired){
					
					//we've been asked to stop then unhighlight the last View.
					sendUnhighlight(lastTuneHighlightView, 0);
					break;
				}
				
				//track notes played
				noOfNotesPlayed ++;			
		
				// Positions are 1-based while the list is zero-based.
				nextNoteObject = transposedNotes.get(e-1);		
				
				int iDurationMS = nextNoteObject.getDurationMS();		
				
				// The sound is mapped to a fret and string near chosenFret. When no match is
				// found, the note is skipped: it has already been counted in noOfNotesPlayed, but
				// it gets no expectedNotes entry.
				Note iNoteObjClosestNoteMatch = 
						soundManager.getClosestNotePatterns(chosenFret, 
								nextNoteObject.getSoundName(), iDurationMS, nextNoteObject.isStacatto());
				
				if(null!=iNoteObjClosestNoteMatch){				
					
					// getFretPosition returns {fret, string}, the order getHighlightPosition
					// expects.
					int[] positions = iNoteObjClosestNoteMatch.getFretPosition();
					int fret = positions[0];
					int string = positions[1];
					
					String soundName = iNoteObjClosestNoteMatch.getSoundName();
					int duration = iNoteObjClosestNoteMatch.getDurationMS();	
					
					int[] iHighlightPositions = getHighlightPosition(fret, string);
					xPosOffset = iHighlightPositions[0];
					yPosOffset = iHighlightPositions[1];
					highlightWidth = iHighlightPositions[2];
					highlightHeight = iHighlightPositions[3];
					
					// The highlight label follows noteNamesIdx with the same choices used for
					// expectedNotes below, so what is shown matches what the user's notes are
					// compared with. Solfege labels are computed against C major.
					if(noteNamesIdx==0){//Tab
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								iNoteObjClosestNoteMatch.getTabName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==1){//note
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								iNoteObjClosestNoteMatch.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==2){//solfege
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								scalesManager.getSolfegeLabel(iNoteObjClosestNoteMatch.getSoundName(),
										"C", 
										soundManager,
										"Major"),
								3, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==3){//TapIt
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								iNoteObjClosestNoteMatch.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);					
						
					}else if(noteNamesIdx==4){//String fret
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								iNoteObjClosestNoteMatch.getStringFretName(getApplicationContext()), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);						
					} else {//default
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, highlightWidth, highlightHeight,
								iNoteObjClosestNoteMatch.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
					}
					
					lastTuneHighlightView = customDrawableView;//keep track of the last unhighlighted Views.
					
					// A highlight is shown for every note when all-notes highlighting is on, or
					// for position 1 alone when first-note highlighting is on.
					if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && e==1)){
						
						if(isHighlightFirstNoteOn && e==1){
							// Kept so the first note can be shown again after the tune ends.
							firstNoteCustomDrawableView = customDrawableView;
						}
						
						final CustomDrawableView finalCustomDrawableView = customDrawableView;
						// This method runs on a playback thread, so views are added through
						// runOnUiThread.
						runOnUiThread(new Runnable() {
	
								@Override
								public void run() {				
	
									fretboardLayout.addView(finalCustomDrawableView);
								}
							});
					}//end if shouldHighlight
					
					final Note fNote = iNoteObjClosestNoteMatch;
									
					// The second argument is the flag that playNoteByUser names
					// isOldNoteSoundBeingStopped; playback passes true.
					soundManager.playSound(iNoteObjClosestNoteMatch, true);
					
					//fade out stacatto notes in steps
					if(null!=fNote && fNote.isStacatto()){
					
						// Pending fades from the previous staccato note are cancelled first.
						if(null!=stacattoTimer1)
							stacattoTimer1.cancel();
						if(null!=stacattoTimer2)
							stacattoTimer2.cancel();
						if(null!=stacattoTimer3)
							stacattoTimer3.cancel();
						
						// The stream id is captured now, so the fades below act on this note's
						// stream even if another note starts before they run.
						final int localCurrentStreamId = soundManager.getCurrentStreamId();
						stacattoTimer1 = new Timer();					

						// The volume steps are 1.0 at 0 ms, 0.5 at 50 ms and 0.3 at 100 ms, each
						// on its own Timer thread.
						stacattoTimer1.schedule(new TimerTask() {
							@Override
							public void run() {							
								soundManager.stacattoFade(localCurrentStreamId, 1.0f);							
							}
						}, 0);  

						stacattoTimer2 = new Timer();					

						stacattoTimer2.schedule(new TimerTask() {
							@Override
							public void run() {
								
								soundManager.stacattoFade(localCurrentStreamId, 0.5f);							
							}
						}, 50); 

						stacattoTimer3 = new Timer();					

						stacattoTimer3.schedule(new TimerTask() {
							@Override
							public void run() {							
								soundManager.stacattoFade(localCurrentStreamId, 0.3f);							
							}
						}, 100); 
					}
					
					// Pulses the string image for this note on the UI thread.
					runOnUiThread(new Runnable() {
	
							@Override
							public void run() {				
	
								ImageView imageView = getImageViewFromNote(fNote);					
								
								scaleWithOpacityView(imageView);
								
							}
						});					
					
					// Each expected entry is " label," in the same form that playNoteByUser and
					// showFrequencyAndNote append, so the buffers can be compared as whole
					// strings.
					if(noteNamesIdx==0){//Tab
						expectedNotes.append(" "+iNoteObjClosestNoteMatch.getTabName()+",");
					} else if(noteNamesIdx==1){//Note
						expectedNotes.append(" "+iNoteObjClosestNoteMatch.getSoundName()+",");
					} else if(noteNamesIdx==2){//Solfege
						expectedNotes.append(" "+scalesManager.getSolfegeLabel(iNoteObjClosestNoteMatch.getSoundName(),
										"C", 
										soundManager,
										"Major")+",");
					} else if(noteNamesIdx==3){//Tap It
						expectedNotes.append(" "+iNoteObjClosestNoteMatch.getSoundName()+",");
					} else if(noteNamesIdx==4){//String fret
						expectedNotes.append(" "+iNoteObjClosestNoteMatch.getStringFretName(getApplicationContext())+",");
					} else {//default
						expectedNotes.append(" "+iNoteObjClosestNoteMatch.getSoundName()+",");
					}					
					// The counter shows the note's position in the whole tune, not its position
					// within the range.
					updateNoteCounter(e);//update note counter
	
					try {	
						
						//wait
						Thread.sleep((Float.valueOf(iNoteObjClosestNoteMatch.getDurationMS() * .80f * (100 / (float)playAlongSpeed))).longValue());					
					}
					catch (InterruptedException e1) {}
				
					//unhighlight
					if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && e==1)){
						
						final CustomDrawableView fCustomDrawableView = customDrawableView;
						runOnUiThread(new Runnable() {						
							@Override
							public void run() {				
	
								fretboardLayout.removeView(fCustomDrawableView);
							}
						});
					}//end if should highlight
					
					//wait				
					try {
											
						Thread.sleep((Float.valueOf(iNoteObjClosestNoteMatch.getDurationMS() * .20f * (100 / (float)playAlongSpeed))).longValue());					
					}
					catch (InterruptedException e1) {
						
						fretboardLayout.removeView(customDrawableView);
					}//end try/catch
				}//end if not null
			}//end if e >= selectedMinRangeSeekBarValue
		}//end for notes
		
		//if highlight first, show the first note again briefly
		if(isHighlightFirstNoteOn && null!=fretboardLayout && firstNoteCustomDrawableView!=null){			
			
			final CustomDrawableView finalFirstNoteCustomDrawableView = firstNoteCustomDrawableView;
			
			// The first note reappears for 3 seconds on a separate thread, because sendUnhighlight
			// sleeps. playTune returns at once, so isPlaying clears while that highlight is still
			// shown.
			new Thread(new Runnable() {
				public void run() {					
					
					runOnUiThread(new Runnable() {
						public void run() {				   
							
							fretboardLayout.addView(finalFirstNoteCustomDrawableView);
						}
					});
					
					//unhighlight the first note after a delay.
					sendUnhighlight(finalFirstNoteCustomDrawableView, 3000);
					
				}
			}).start();		
		}//end if first	
	} //end playTune Method

	/**
	 * Cuts the list to the selected 1-based range and hands it to scrollToFret on the UI thread.
	 * chosenFret takes the returned fret when that runnable runs, not when this method returns.
	 */
	private void scrollToSelectedNotes(List<Note> transposedNotes) {

		int e=0;
		
		final List<Note> fConstrainedNotes = new ArrayList<Note>();
		
		// e is incremented at the top of the loop body, so inside the body e is the 1-based
		// position, as in playTune.
		for (e=0; e < transposedNotes.size() && e < selectedMaxRangeSeekBarValue;) {
			
			e++;
			
			if(e >= selectedMinRangeSeekBarValue){
				
				fConstrainedNotes.add(transposedNotes.get(e-1));					
				
			}//end if e results
		}//end for
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				chosenFret = scrollToFret(fConstrainedNotes);				
			}
		});	
		
	}//end scrollToSelectedNotes

	/**
	 * Picks a fret window for a list of notes and scrolls the seek bar to it. It finds the lowest
	 * sample position among the notes, reduces that note's name to its pitch letter by dropping
	 * the last character, and looks the letter up in a table of frets and scroll percentages. When
	 * more than 10% of the names lack a "2" and none is E1 to G#1, a low-note table is tried
	 * first. A transposeValue of 12 or more jumps to fret 12.
	 */
	private int scrollToFret(List<Note> fConstrainedNotes) {
		
		Iterator<Note> it = fConstrainedNotes.iterator();
		
		float noteCounter=0.0f;
		float lowNoteCounter=0.0f;
		// True when any note is one of E1, F1, F#1, G1 or G#1.
		boolean isHasLowE = false;
		// Starts at 50, so only positions below 50 can replace it; an empty list leaves 50.
		int lowestFoundNotePosition=50;
		
		while(it.hasNext()){
			
			Note iNoteObj = it.next();
			String soundName = iNoteObj.getSoundName();
			
			if(soundName.equals("E1") || soundName.equals("F1") || soundName.equals("F#1") || soundName.equals("G1") || soundName.equals("G#1")){
				
				isHasLowE = true;
			}
			
			
			//calculate lowest note
			noteCounter++;
			
			soundName.contains("1");
			
			// Names without the character "2" count as low notes for the ratio below.
			if(!soundName.contains("2")){
				
				lowNoteCounter++;
			}
			
			int noSamplePosition = 
					soundManager.getSoundsLowestPositon(soundName);
			
			if(noSamplePosition < lowestFoundNotePosition){
				
				lowestFoundNotePosition = noSamplePosition;
			}
		}
		
		boolean isNeededLowNotes = false;
		
		// Float division. An empty list gives 0/0, which is NaN and fails the > .1 test, so the
		// low-note table is not used.
		float ratioNeededLowNotes = lowNoteCounter/noteCounter;
		
		if(ratioNeededLowNotes > .1 && !isHasLowE){
			
			isNeededLowNotes = true;
		}
		
		String lowestNoteCharacterNeeded = 
				soundManager.getSoundNameFromPosition
					(lowestFoundNotePosition);
		
		// Drops the last character, the octave digit, so "A2" becomes "A" and "C#1" becomes "C#".
		String adjustedReducedLowestNoteCharNeeded = lowestNoteCharacterNeeded
				.substring(0, lowestNoteCharacterNeeded.length()-1);
		
		int absPosition=0;
		int fretToUse = 1;
		
		// The low-note cases come first and win over the plain table below. A lowest letter of G
		// therefore picks fret 8 when low notes are needed and fret 3 otherwise.
		if((adjustedReducedLowestNoteCharNeeded.equals("G") || adjustedReducedLowestNoteCharNeeded.equals("C"))
				&& isNeededLowNotes==true){
			
			//position 8
			absPosition=59;
			fretToUse = 8;
			
		}else if((adjustedReducedLowestNoteCharNeeded.equals("D#") ||
							adjustedReducedLowestNoteCharNeeded.equals("Eb")) && isNeededLowNotes==true){
			
				//position 11
				fretToUse = 11;
				absPosition=86;
				
		}else if((adjustedReducedLowestNoteCharNeeded.equals("A#") ||
						adjustedReducedLowestNoteCharNeeded.equals("Bb")) && isNeededLowNotes==true){
		
			//position 6
			fretToUse = 6;
			absPosition=45;
			
		}else if((adjustedReducedLowestNoteCharNeeded.equals("C#") ||
					adjustedReducedLowestNoteCharNeeded.equals("Db")) && isNeededLowNotes==true){
	
			//position 9
			fretToUse = 9;
			absPosition=64;
			
		}else if(isNeededLowNotes==true){
			
			//position 7
			fretToUse = 7;
			absPosition=52;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("E")){
			
			//do nothing, leaving position 1
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("F")||
				adjustedReducedLowestNoteCharNeeded.equals("A#")||
				adjustedReducedLowestNoteCharNeeded.equals("Bb")){
			
			//position 1
			fretToUse = 1;
			// In the plain table each pitch letter gets a fret and a seek-bar percentage; a lowest
			// note of A2 gives fret 5 at progress 36. E keeps fret 1 at progress 0, and an
			// unmatched letter gives fret 3 at progress 0.
			absPosition=1;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("F#")||
				adjustedReducedLowestNoteCharNeeded.equals("Gb")||
				adjustedReducedLowestNoteCharNeeded.equals("B")){
			
			//position 2
			fretToUse = 2;
			absPosition=4;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("G")||
				adjustedReducedLowestNoteCharNeeded.equals("C")){
			
			//position 3
			fretToUse = 3;
			absPosition=15;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("G#")||
				adjustedReducedLowestNoteCharNeeded.equals("Ab")||
				adjustedReducedLowestNoteCharNeeded.equals("C#")||
				adjustedReducedLowestNoteCharNeeded.equals("Db")){
			
			//position 4
			fretToUse = 4;
			absPosition=26;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("A")||
				adjustedReducedLowestNoteCharNeeded.equals("D")){
			
			//position 5
			fretToUse = 5;
			absPosition=36;
			
		}else if(adjustedReducedLowestNoteCharNeeded.equals("D#")||
				adjustedReducedLowestNoteCharNeeded.equals("Eb")){
			
			//position 6
			fretToUse = 6;
			absPosition=45;
			
		}else{
			
			//position 3
			fretToUse = 3;
		}
		//transpose patterns
		
		if(transposeValue >=12){
			
			// A transpose of an octave or more overrides both tables and moves to the far end.
			absPosition=100;//move to end
			fretToUse=12;
		}		
		
		
		
		if(isLeftHanded){//reverse for lefties!
			
			// The left-handed image is mirrored, so the percentage is mirrored too: 36 becomes 64.
			absPosition=100-absPosition;
		}
		
		final int finalAbsPosition = absPosition;
		
		// setProgress calls the listener only when the value changes, so onProgressChanged is also
		// called directly; this scrolls the board even when the bar already sits at this value.
		if(isAutoscrollOn){
			
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					seekBar.setProgress(finalAbsPosition);
					onProgressChanged(seekBar, finalAbsPosition, false);	
				
				}				
			});			
		}
		
		// The returned fret becomes chosenFret in scrollToSelectedNotes.
		return fretToUse;
	}//scrollToFret

    /**
     * Compares the full expected and played note lists and shows the correct or incorrect result
     * dialog. It also trims the trailing comma from both buffers, so it changes them, and calling
     * it again trims one more character each time. With no expected notes, before a play or
     * after a result, it does nothing.
     */
    private void checkTune()
    {
        if (expectedNotes.length() == 0)
            return;
        // The note counter label is removed so it does not sit over the result.
        if (textDrawableView != null)
        {
            fretboardLayout.removeView(textDrawableView);
        }

        // remove last character because it is a comma
        if (expectedNotes.length() > 1)
            expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());

        if (actualNotesPlayed.length() > 1)
            actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());

        // Entries, order and count must all match; one extra or missing note makes the strings
        // differ.
        if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
        {
            final AlertDialog correctAlertDialog = createResultDialog(true);
            correctAlertDialog.show();

            // The width is set after show(), once the dialog window exists, to 90% of the screen
            // width.
            int displayWidth = resources.getDisplayMetrics().widthPixels;
            correctAlertDialog.getWindow().setLayout((int)(displayWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            final AlertDialog incorrectAlertDialog = createResultDialog(false);
            incorrectAlertDialog.show();

            int displayWidth = resources.getDisplayMetrics().widthPixels;
            incorrectAlertDialog.getWindow().setLayout((int)(displayWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds and shows the range dialog: plus and minus buttons for each end, quick-choice
     * buttons, and a range bar from 1 to the tune length, all reporting to this activity's
     * listeners.
     */
    private void setRangeOfNotes()
    {
        Log.v("learntomaster", "setRangeOfNotes called");
        View rangeDialogContentView = View.inflate(this, R.layout.range_of_notes_dialog, null);

        rangeFromTextView = (TextView) rangeDialogContentView.findViewById(R.id.from_note);
        rangeToTextView = (TextView) rangeDialogContentView.findViewById(R.id.to_note);

        plusButtonFrom = (ImageView) rangeDialogContentView.findViewById(R.id.plus_button_from);
        plusButtonTo = (ImageView) rangeDialogContentView.findViewById(R.id.plus_button_to);

        minusButtonFrom = (ImageView) rangeDialogContentView.findViewById(R.id.minus_button_from);
        minusButtonTo = (ImageView) rangeDialogContentView.findViewById(R.id.minus_button_to);

        // Each plus and minus button takes a click for one step and a long click for repeating
        // steps.
        plusButtonFrom.setOnClickListener(this);
        plusButtonFrom.setOnLongClickListener(this);
        plusButtonTo.setOnClickListener(this);
        plusButtonTo.setOnLongClickListener(this);
        minusButtonFrom.setOnClickListener(this);
        minusButtonFrom.setOnLongClickListener(this);
        minusButtonTo.setOnClickListener(this);
        minusButtonTo.setOnLongClickListener(this);

        rangeOKButton = (Button) rangeDialogContentView.findViewById(R.id.range_ok_button);
        rangeOneToFiveButton = (Button) rangeDialogContentView.findViewById(R.id.range_first_five_button);
        rangeAllButton = (Button) rangeDialogContentView.findViewById(R.id.range_all_button);

        rangeOKButton.setOnClickListener(this);
        rangeOneToFiveButton.setOnClickListener(this);
        rangeAllButton.setOnClickListener(this);

        // The bar is 250 dp wide, converted to pixels.
        float rangeSeekBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, resources.getDisplayMetrics());

        // Setup the new range seek bar
        rangeSeekBar = new RangeSeekBar<Integer>(1, absoluteMaxRangeValue, this);

        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        rangeSeekBar.setContentDescription("Range of Notes");

        // This must run after rangeSeekBar exists, because it moves the bar's thumbs to the
        // current selection.
        updateRangeOfNoteDialogValues();

        LinearLayout.LayoutParams llp;
        llp = new LinearLayout.LayoutParams((int)rangeSeekBarWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        llp.setMargins(40,0,40,0);
        rangeSeekBar.setLayoutParams(llp);

        // Values are reported while a thumb is dragged, so the labels update live.
        rangeSeekBar.setNotifyWhileDragging(true);

        LinearLayout rangeLLayout = (LinearLayout) rangeDialogContentView.findViewById(R.id.rangeLine);

        // Add to layout
        rangeLLayout.addView(rangeSeekBar);

        rangeSeekBarBuilder = new AlertDialog.Builder(this);
        rangeSeekBarBuilder.setView(rangeDialogContentView);

        rangeOfNotesDialog = rangeSeekBarBuilder.create();
        rangeOfNotesDialog.show();
    }

        /**
         * The bar is typed RangeSeekBar<Integer>, so the values are Integers. The new range
         * applies to the next playback and the next scroll.
         */
        @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue)
    {
        selectedMinRangeSeekBarValue = (Integer) minValue;
        selectedMaxRangeSeekBarValue = (Integer) maxValue;

        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
    }

    /**
     * Computes how far the tune can move, then shows the transpose dialog. Positions come from
     * soundManager.getNotePosition for each note. The upward limit keeps the highest note at or
     * below position 43; the downward limit keeps the lowest note at or above 1 for five strings
     * or 6 for four. A four-string tune spanning positions 10 to 30 gets a range of -4 to +13.
     */
    private void setTranspose()
    {
        Log.v("learntomaster", "setTranspose called");
        int minNotePosInTune = 43;
        // Starting the maximum at the lowest allowed position gives an empty tune limits of 37 up
        // and -37 down.
        int maxNotePosInTune = isFiveStringBass ? 1 : 6;

        for (Note note : tune.getNotes())
        {
            int pos = soundManager.getNotePosition(note);
            if (pos > maxNotePosInTune)
                maxNotePosInTune = pos;
            if (pos < minNotePosInTune)
                minNotePosInTune = pos;
        }

        // keep the transposed tune within the note positions of the bass
        maxPositiveTransposeAmount = 43 - maxNotePosInTune;
        // Zero or negative unless the tune already starts below the floor position.
        maxNegativeTransposeAmount = isFiveStringBass ? 1 - minNotePosInTune : 6 - minNotePosInTune;

        Log.v("learntomaster", "setTranspose minNotePosInTune:" + minNotePosInTune + " maxNotePosInTune:" + maxNotePosInTune +
            " maxNegativeTransposeAmount:" + maxNegativeTransposeAmount +
            " maxPositiveTransposeAmount:+" + maxPositiveTransposeAmount);

        View transposeDialogView = View.inflate(this, R.layout.transpose_dialog, null);

        transposeValueTextView = (TextView) transposeDialogView.findViewById(R.id.transpose_value);

        transposePlusImageView = (ImageView) transposeDialogView.findViewById(R.id.transpose_plus_button);
        transposeMinusImageView = (ImageView) transposeDialogView.findViewById(R.id.transpose_minus_button);

        transposePlusImageView.setOnClickListener(this);
        transposePlusImageView.setOnLongClickListener(this);
        transposeMinusImageView.setOnClickListener(this);
        transposeMinusImageView.setOnLongClickListener(this);

        transposeOKButton = (Button) transposeDialogView.findViewById(R.id.transpose_ok_button);
        transposeCancelButton = (Button) transposeDialogView.findViewById(R.id.transpose_cancel_button);

        transposeOKButton.setOnClickListener(this);
        transposeCancelButton.setOnClickListener(this);

        transposeBuilder = new AlertDialog.Builder(this);
        transposeBuilder.setView(transposeDialogView);

        // The current transposeValue is shown before the dialog opens.
        updateTransposeDialogValue();

        transposeAlertDialog = transposeBuilder.create();
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is skipped then.
        if (!(isFinishing()))
        {
            transposeAlertDialog.show();
        }
    }

    /**
     * Left-pads to three characters so the labels keep their width: 7 gives "  7", 42 gives " 42"
     * and 120 gives "120". Negative values get two spaces.
     */
    private String getIntWithPrefix(int value)
    {
        if (value >= 100)
            return "" + value;
        else if (value >= 10)
            return " " + value;
        else
            return "  " + value;
    }

    /**
     * Opens the song list. The flag keeps onPause and onStop from stopping the sounds, and
     * transposeValue is reset because the next tune has its own limits.
     */
    private void setBassLine()
    {
        isSongListActivityWanted = true;
        transposeValue = 0;
        startActivity(new Intent(PlayTheBassLineActivity.this, SongListActivity.class));
    }

    /**
     * Stops playback, sounds and pitch detection before opening the help screen.
     */
    private void showHelp()
    {
        isStopDesired = true;

        // stop sound when we move to a different activity
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        startActivity(new Intent(PlayTheBassLineActivity.this, PlayTheBassLineHelpActivity.class));
    }

    /**
     * Works like showHelp but opens the settings screen; bringInDefaultPrefs reads the changed
     * settings again in onResume.
     */
    private void showOptions()
    {
        isStopDesired = true;

        // stop sound when we move to a different activity
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        startActivity(new Intent(PlayTheBassLineActivity.this, SettingsActivity.class));
    }

    /**
     * Handles one note chosen by the user. It updates the counter, records the note's label in
     * actualNotesPlayed, plays the sound and haptic on a worker thread and shows a highlight for 3
     * seconds. While a playback has filled expectedNotes and no result dialog is open, it also
     * decides whether to show the result. onTouch calls it on the UI thread.
     */
    private void playNoteByUser(final Note note,
                                final boolean isOldNoteSoundBeingStopped)
    {
        // The label number is the note's 1-based tune position, started at the range minimum by
        // handlePlayTuneSelected.
        updateNoteCounter(counterNotesPlayedByUsed);
        counterNotesPlayedByUsed++;

        // Labels follow the same noteNamesIdx choices as playTune's expectedNotes entries.
        if (note != null)
        {
            if (noteNamesIdx == 0)
            {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            }
            else if (noteNamesIdx == 1)
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
            else if (noteNamesIdx == 2)
            {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), "C", soundManager, "Major") + ",");
            }
            else if (noteNamesIdx == 3)
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
            else if (noteNamesIdx == 4)
            {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            }
            else
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
        }

        // Sound and haptics run off the UI thread. lastPlayedUserNote is also written from that
        // thread.
        new Thread()
        {
            public void run()
            {
                if (note != null)
                {
                    soundManager.playSound(note, isOldNoteSoundBeingStopped);
                    lastPlayedUserNote = note;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ImageView iv = getImageViewFromNote(note);
                            scaleWithOpacityView(iv);
                        }
                    });
                    try
                    {
                        // If haptics fail, the setting is switched off in the preferences, so
                        // later notes skip haptics after the next reload.
                        mHapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    }
                    catch (Exception e)
                    {
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());

                        // haptics could not be played, so turn haptic feedback off in the settings
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // Incremented before the comparison below, so the first note after a reset moves from -1
        // to index 0.
        counterPlayedNotesByUser++;

        if (note != null)
        {
            int[] fp = note.getFretPosition();
            int[] rectInfo = getHighlightPosition(fp[0], fp[1]);
            int xText = rectInfo[0];
            int yText = rectInfo[1];
            int width = rectInfo[2];
            int height = rectInfo[3];

            if (noteNamesIdx == 0)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getTabName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 1)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 2)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), "C", soundManager, "Major"), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 3)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 4)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }
            else
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
            }

            final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
            // This runs on the UI thread, so the view is added directly; its removal waits on a
            // separate thread.
            fretboardLayout.addView(tobeUnhighlightedView);

            new Thread()
            {
                public void run()
                {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }

        // No comparison happens until a playback has filled expectedNotes, and none happens while
        // a result dialog is open.
        if (isResultDialogInView == false &&
            expectedNotes != null && expectedNotes.length() != 0)
        {
            // automatically show result to user for first difference when check as you go is enabled
            String expectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
            String actualNotePlayed = getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser);
            if (expectedNote.equals(actualNotePlayed) == false && isShowIncorrectEarly)
            {
                checkTune();
            }
            else if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
            {
                // A complete match shows the correct result whatever the early-check setting.
                checkTune();
            }
            else if (actualNotesPlayed.length() > expectedNotes.length() &&
                isShowIncorrectEarly)
            {
                // Playing more notes than expected also ends the attempt early.
                checkTune();
            }
        }
    }

    /**
     * Sleeps for time milliseconds on the calling thread, then removes the view on the UI thread.
     * The callers here run it on worker threads so the UI thread is not blocked. A null view is
     * ignored.
     */
    public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, final long time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (tobeUnhighlightedView != null) fretboardLayout
                        .removeView(tobeUnhighlightedView);
            }
        });
    }

    /**
     * First stops a running long-press repeat, then dispatches on the view id. When the release of
     * a held button ends a repeat, the id branch below still applies one more step.
     */
    @Override
    public void onClick(View v)
    {
        if (isFromIncrementing)
        {
            mHandler.removeCallbacks(isFromIncrementingRunnable);
            isFromIncrementing = false;
        }
        else if (isFromDecrementing)
        {
            mHandler.removeCallbacks(isFromDecrementingRunnable);
            isFromDecrementing = false;
        }
        else if (isToIncrementing)
        {
            mHandler.removeCallbacks(isToIncrementingRunnable);
            isToIncrementing = false;
        }
        else if (isToDecrementing)
        {
            mHandler.removeCallbacks(isToDecrementingRunnable);
            isToDecrementing = false;
        }
        else if (isTransposeIncrementing)
        {
            mHandler.removeCallbacks(isTransposeIncrementingRunnable);
            isTransposeIncrementing = false;
        }
        else if (isTransposeDecrementing)
        {
            mHandler.removeCallbacks(isTransposeDecrementingRunnable);
            isTransposeDecrementing = false;
        }

        if (v.getId() == R.id.back_arrow_view)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.choose_tune_button)
        {
            setBassLine();
        }
        else if (v.getId() == R.id.play_tune_button)
        {
            handlePlayTuneSelected();
        }
        else if (v.getId() == R.id.check_button)
        {
            checkTune();
        }
        else if (v.getId() == R.id.note_count_button)
        {
            setRangeOfNotes();
        }
        else if (v.getId() == R.id.transpose_view)
        {
            setTranspose();
        }
        else if (v.getId() == R.id.options_button)
        {
            showOptions();
        }
        else if (v.getId() == R.id.plus_button_from)
        {
            incrementFromNoteCount();
        }
        else if (v.getId() == R.id.minus_button_from)
        {
            decrementFromNoteCount();
        }
        else if (v.getId() == R.id.plus_button_to)
        {
            incrementToNoteCount();
        }
        else if (v.getId() == R.id.minus_button_to)
        {
            decrementToNoteCount();
        }
        else if (v.getId() == R.id.range_ok_button)
        {
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.range_first_five_button)
        {
            // The quick choices update the bar and labels before closing the dialog.
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = 5;

            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.range_all_button)
        {
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;

            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_ok_button)
        {
            transposeAlertDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_cancel_button)
        {
            // Cancel discards the chosen shift.
            transposeValue = 0;
            updateTransposeDialogValue();
            transposeAlertDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_plus_button)
        {
            incrementTranspose();
        }
        else if (v.getId() == R.id.transpose_minus_button)
        {
            decrementTranspose();
        }
    }

    /**
     * Toggles playback. While playing, it asks the thread to stop and silences the sounds;
     * otherwise it marks playing, swaps the button image and runs playTune on a new thread.
     */
    private void handlePlayTuneSelected()
    {
        // User note numbering restarts at the first note of the range.
        counterNotesPlayedByUsed = selectedMinRangeSeekBarValue;
        if (isPlaying)
        {
            // playTune sees the flag before its next note and returns; the thread then clears both
            // flags.
            isStopDesired = true;
            if (soundManager != null) soundManager.stopSounds();
        }
        else
        {
            // Set here on the UI thread before the thread starts, so a quick second tap is treated
            // as a stop.
            isPlaying = true;
            playStopButton.setImageDrawable(playingOn);
            new Thread()
            {
                public void run()
                {
                    playTune();
                    // Both flags are cleared after playTune returns, whether it finished or was
                    // stopped.
                    isPlaying = false;
                    isStopDesired = false;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Starts repeating steps for a held plus or minus button. Returning false leaves the long
     * press unhandled, so lifting the finger still delivers onClick, which cancels the repeat and
     * applies one more step.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if (v.getId() == R.id.plus_button_from)
        {
            mHandler.post(isFromIncrementingRunnable);
            isFromIncrementing = true;
        }
        else if (v.getId() == R.id.minus_button_from)
        {
            mHandler.post(isFromDecrementingRunnable);
            isFromDecrementing = true;
        }
        else if (v.getId() == R.id.plus_button_to)
        {
            mHandler.post(isToIncrementingRunnable);
            isToIncrementing = true;
        }
        else if (v.getId() == R.id.minus_button_to)
        {
            mHandler.post(isToDecrementingRunnable);
            isToDecrementing = true;
        }
        else if (v.getId() == R.id.transpose_plus_button)
        {
            mHandler.post(isTransposeIncrementingRunnable);
            isTransposeIncrementing = true;
        }
        else if (v.getId() == R.id.transpose_minus_button)
        {
            mHandler.post(isTransposeDecrementingRunnable);
            isTransposeDecrementing = true;
        }
        return false;
    }

    /**
     * Moves the range start up by one while it stays at or below the end; with a range of 4..4
     * nothing changes.
     */
    private void incrementFromNoteCount()
    {
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)
        {
            selectedMinRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Moves the range start down by one while it stays at least 1.
     */
    private void decrementFromNoteCount()
    {
        if (selectedMinRangeSeekBarValue > 1 && selectedMinRangeSeekBarValue <= selectedMaxRangeSeekBarValue)
        {
            selectedMinRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Moves the range end up by one while it stays within the tune length.
     */
    private void incrementToNoteCount()
    {
        if (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && selectedMaxRangeSeekBarValue >= selectedMinRangeSeekBarValue)
        {
            selectedMaxRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Moves the range end down by one only while it is above the start, so the range keeps at
     * least one note.
     */
    private void decrementToNoteCount()
    {
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)
        {
            selectedMaxRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Raises the shift by one within the limit computed by setTranspose. While both limits are
     * still 0, nothing moves.
     */
    private void incrementTranspose()
    {
        if (transposeValue < maxPositiveTransposeAmount)
        {
            transposeValue++;
            updateTransposeDialogValue();
        }
    }

    /**
     * Lowers the shift by one within the negative limit from setTranspose.
     */
    private void decrementTranspose()
    {
        if (transposeValue > maxNegativeTransposeAmount)
        {
            transposeValue--;
            updateTransposeDialogValue();
        }
    }

    /**
     * Copies the selection into the labels and the bar. It needs the dialog views, so it is called
     * only after setRangeOfNotes has created them.
     */
    private void updateRangeOfNoteDialogValues()
    {
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeSeekBar.setSelectedMinValue(selectedMinRangeSeekBarValue);
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
        rangeSeekBar.setSelectedMaxValue(selectedMaxRangeSeekBarValue);
    }

    /**
     * Shows positive shifts with a plus sign: 3 as "+3", 0 as "0" and -2 as "-2".
     */
    private void updateTransposeDialogValue()
    {
        if (transposeValue > 0)
        {
            transposeValueTextView.setText("+" + transposeValue);
        }
        else
        {
            transposeValueTextView.setText("" + transposeValue);
        }
    }

    /**
     * Builds the result dialog. For a correct result it plays a sound, may raise the tune's stored
     * star count and widens the range by up to five notes. Both lists are shown, with wrong played
     * notes in red. Each way of closing the dialog resets the counters and buffers for the next
     * try.
     */
    private AlertDialog createResultDialog(final boolean isCorrect)
    {
        // Set before the dialog shows, so user notes and detected pitches stop triggering checks
        // while it is open.
        isResultDialogInView = true;
        final AlertDialog sendDialog;
        View v = View.inflate(this, R.layout.result_dialog_no_score, null);
        LinearLayout dialogLayout;
        String title;
        dialogLayout = v.findViewById(R.id.dialog_layout);

        TextView instructionsText = v.findViewById(R.id.instructionsText);

        if (isCorrect)
        {
            dialogLayout.setBackgroundColor(0xffa5ffc9);
            title = getString(R.string.correct);
            // The correct sound starts 50 ms later, through a handler on the UI thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MediaPlayer.create(PlayTheBassLineActivity.this, R.raw.correct).start();
                }
            }, 50);

            // Current stars for this tune, 1 if none are stored.
            int starCount = sharedPrefs.getInt("song_" + tuneNames[tuneNamesIdx], 1);

            // Stars depend on how many notes the playback reached (noOfNotesPlayed). 50 or more,
            // or the whole tune when it has at least 10, gives 4; 15 to 49 gives 3; 10 to 14 gives
            // 2. A stored count is raised, never lowered: 20 notes with 2 stored writes 3.
            if (noOfNotesPlayed >= 10)
            {

                // The improvement text is cleared below when the stored count is already at that
                // level.
                String saveMessage = " You've improved.";
                String starText = "";

                if (noOfNotesPlayed >= 50 || noOfNotesPlayed == absoluteMaxRangeValue)
                {
                    starText = " 3 stars for outstanding playing.";
                    if (starCount < 4)
                    {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("song_" + tuneNames[tuneNamesIdx], 4);
                        editor.apply();
                    }
                    else
                    {
                        saveMessage = "";
                    }
                }
                else
                {

                    if (noOfNotesPlayed >= 15)
                    {
                        starText = " 2 stars for excellent playing.";
                        if (starCount < 3)
                        {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("song_" + tuneNames[tuneNamesIdx], 3);
                            editor.apply();
                            saveMessage = " You're an accomplished player.";
                        }
                        else
                        {
                            saveMessage = "";
                        }
                    }
                    else if (noOfNotesPlayed >= 10)
                    {
                        starText = " 1 star for great playing.";
                        if (starCount < 2)
                        {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("song_" + tuneNames[tuneNamesIdx], 2);
                            editor.apply();
                        }
                        else
                        {
                            saveMessage = "";
                        }
                    }
                }
                Log.v("learntomaster", "text:Congratulations." + saveMessage + starText);
                instructionsText.setText("Congratulations." + saveMessage + starText);
            }
            else
            {
                // With fewer than 10 notes, no stars are saved.
                instructionsText.setText("Well done. Try it with more notes to win stars.");
            }

            //increase the range by up to 5 notes
            for (int counterToAdd = 0; counterToAdd < 5 && selectedMaxRangeSeekBarValue < absoluteMaxRangeValue; counterToAdd++)
            {
                selectedMaxRangeSeekBarValue++;
            }

        }
        else
        {
            dialogLayout.setBackgroundColor(0xffe08a81);
            title = getString(R.string.wrong);
            instructionsText.setText("Unlucky. Press 'Play Bass Line' and try again.");
        }

        TextView shouldPlayTextView = v.findViewById(R.id.shouldPlayText);

        TextView youPlayedTextView = v.findViewById(R.id.actuallyPlayedText);
        String shouldPlayText = "Should play:" + expectedNotes.toString();
        String youPlayedString = " You played:" + actualNotesPlayed.toString();

        SpannableStringBuilder shouldPlaySpan = new SpannableStringBuilder(shouldPlayText);
        SpannableStringBuilder youPlayedSpan = new SpannableStringBuilder(youPlayedString);

        // The buffers are split into lists so compareNotes can find the positions of wrong notes.
        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);

        List<Integer> diffs = compareNotes(expectedList, actualList);

        // The search for each played note starts after the label. After a note is found, the
        // search moves past it and the ", " separator, so repeated names map to their own
        // occurrences in order. A note that is not found leaves the offset unchanged.
        int offset = " You played:".length();
        for (int i = 0; i < actualList.size(); i++)
        {
            String actual = actualList.get(i);
            // Span for "You played"
            int start = youPlayedString.indexOf(actual, offset);
            if (start != -1)
            {
                int end = start + actual.length();
                // Only the played text gets red spans; the expected text is shown plain.
                if (diffs.contains(i))
                {
                    // mark a wrong note in red
                    youPlayedSpan.setSpan(
                            new ForegroundColorSpan(0xffd32f2f),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                offset = end + ", ".length();
            }

        }

        shouldPlayTextView.setText(shouldPlaySpan);
        youPlayedTextView.setText(youPlayedSpan);


        sendDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setView(v)
                .create();

        // Close, play again and cancel all reset the same state: the dialog flag, the counters and
        // both buffers.
        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.close), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();

                sendDialog.dismiss();
            }
        });

        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Play Bass Line", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();

                sendDialog.dismiss();
                // Play again dismisses the dialog first, then starts playback with the cleared
                // buffers.
                handlePlayTuneSelected();
            }
        });

        // Back, or a touch outside the dialog, cancels it without restarting playback.
        sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
            }
        });

        return sendDialog;
    }

    /**
     * Splits a buffer into trimmed labels on each comma and the whitespace after it: " C2, E2"
     * gives [C2, E2]. A trailing comma adds nothing because split drops trailing empty strings,
     * and a blank buffer gives an empty list. The returned lists cannot change size.
     */
    private List<String> extractNotes(StringBuffer sb)
    {
        String input = sb.toString().trim();

        if (input.isEmpty())
        {
            return Collections.emptyList();
        }

        return Arrays.asList(input.split(",\\s*"));
    }

    /**
     * Returns the indices where the lists differ, treating a missing entry on the shorter side as
     * an empty string. Expected [C2, E2, G2] with played [C2, F2] gives [1, 2].
     */
    private List<Integer> compareNotes(List<String> expectedNotes, List<String> actualNotes)
    {
        List<Integer> diffs = new ArrayList<>();
        int lengthExpected = expectedNotes.size();
        int lengthActual = actualNotes.size();
        for (int i = 0; i < Math.max(lengthExpected, lengthActual); i++)
        {
            String expected = (i < lengthExpected) ? expectedNotes.get(i).trim() : "";
            String actual = (i < lengthActual) ? actualNotes.get(i).trim() : "";
            if (!expected.equals(actual))
            {
                diffs.add(i);
            }
        }
        return diffs;
    }

    /**
     * Replaces the counter label on the UI thread, placing it near the right edge of the visible
     * part of the scrolled board. The scroll is recomputed from the seek bar. With a screen width
     * of 2000, layout width 3000, progress 50 of 100 and layout height 600, scrollX is 500, the
     * top margin 60 and the 10% side margin 200, so the label's x is 2000 + 500 - 200 - 60 = 2240.
     * The side margin is passed twice, after the top margin.
     */
    private void updateNoteCounter(final int counter)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (textDrawableView != null)
                {
                    fretboardLayout.removeView(textDrawableView);
                }

                int screenWidth = resources.getDisplayMetrics().widthPixels;
                int availableWidth = fretboardLayout.getWidth();
                int max = seekBar.getMax();
                int progress = seekBar.getProgress();

// Calculate scroll percentage (0 to 1)
                float scrollPercent = (float) progress * 1f / max;
                float maxScrollX = availableWidth - screenWidth;
                float scrollX = scrollPercent * maxScrollX;
                int topMarginT = (int) (fretboardLayout.getHeight() * 0.1);
                int leftMargin = (int) (screenWidth * 0.1);
                textDrawableView = new TextDrawableView(PlayTheBassLineActivity.this, (int) (screenWidth + scrollX - leftMargin - topMarginT), topMarginT, leftMargin, leftMargin, counter + "", "PlayTheBassLineActivity");
                fretboardLayout.addView(textDrawableView);
            }
        });
    }

    /**
     * Scrolls the fretboard layout in proportion to the seek bar. The maximum scroll is the layout
     * width minus the screen width, the navigation bar height and the cutout inset. With width
     * 3000, screen 2000, nav bar 100 and no cutout, the maximum is 900, so progress 36 of 100
     * scrolls to 324 px. It is called by the bar and directly by scrollToFret.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int availableWidth = fretboardLayout.getWidth();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int extraPadding = navBarHeightPx + displayCutoutLengthPx;
        int max = seekBar.getMax();

        // Calculate the maximum horizontal scroll distance
        float maxScrollX = availableWidth - (screenWidth + extraPadding);

        // Calculate the scroll percentage (0 to 1)
        float scrollPercent = (float) progress * 1f / max;

        // Calculate the actual horizontal scroll position
        float scrollX = scrollPercent * maxScrollX;

        // Apply the scroll
        fretboardLayout.scrollTo((int) scrollX, 0);
    }

    /**
     * Handles touches on the fretboard image; each coordinate goes through applyDimension to match
     * the density-squared bounds in getNote. A down plays the note under the finger. A move plays
     * a new note when the finger crosses to another sound, subject to the slide and same-string
     * rules. A second finger plays its note unless it is on the same string at or below the first,
     * and lifting a finger fades the sound unless sustain is on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        final int pointerIndex = event.getActionIndex();
        final int action = event.getActionMasked();
        if (view instanceof ImageView)
        {
            if (action == MotionEvent.ACTION_DOWN)
            {
                // The previous user highlight is cleared at each new down, even if its 3-second
                // timer has not run out.
                if (userPlayedHighlightView != null)
                {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }
                float rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(),
                        resources.getDisplayMetrics());
                float rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(),
                        resources.getDisplayMetrics());
                Note note = getNote(rawX, rawY);

                if (note == null)
                {
                    return false;
                }

                // Handle case where second finger touches the same way as the first finger
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note)
                {
                    // After a two-finger gesture, a fresh down on the note just played is ignored
                    // once.
                    wasAMultitouchAndSecondPointerUp = false;
                    return true;
                }

                // A down passes true for the isOldNoteSoundBeingStopped flag.
                playNoteByUser(note, true);
                lastPlayedUserNote = note;
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                // Without sustain, the sound fades out on a worker thread when the finger lifts.
                if (!isSustain)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // Moves less than 1000 / 60 = 16 ms (integer division) after the last handled one
                // are dropped.
                long currentTime = System.currentTimeMillis();

                // Throttle input to avoid jitter (debounce rapid changes)
                if (event.getAction() == MotionEvent.ACTION_MOVE && currentTime - mLastTouchTime < 1000 / 60)
                {
                    return false;
                }
                mLastTouchTime = currentTime;

                float rawX = event.getX();
                float rawY = event.getY();

                rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawX, resources.getDisplayMetrics());
                rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawY, resources.getDisplayMetrics());

                Note currentNote = getNote(rawX, rawY);


                boolean shouldPlayNote = false;

                // A move plays only when the sound differs from the last user note. Crossing to
                // another string depends on isSlideBetweenStrings, and moving along the same
                // string is blocked while a second finger rests on it.
                if (currentNote != null && !currentNote.getSoundName().equals(lastPlayedUserNote.getSoundName()))
                {
                    if (!isOnSameString(currentNote))
                    {
                        shouldPlayNote = isSlideBetweenStrings;
                    }
                    else if (!wasMultitouchOnSameString)
                    {
                        shouldPlayNote = true;
                    }
                }

                if (shouldPlayNote)
                {
                    playNoteByUser(currentNote, true);
                }
            }
            else if (action == MotionEvent.ACTION_POINTER_DOWN)
            {
                // An index at or beyond the pointer count is ignored.
                if (pointerIndex >= event.getPointerCount())
                {
                    return true;
                }
                // Coordinates of the finger that went down, taken by its action index rather than
                // from the first pointer.
                float rawX = event.getX(pointerIndex);
                float rawY = event.getY(pointerIndex);

                rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawX, resources.getDisplayMetrics());
                rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawY, resources.getDisplayMetrics());

                Note currentNote = getNote(rawX, rawY);

                if (currentNote == null)
                {
                    return false;
                }

                // Ignore if same string and same or lower fret
                if (isOnSameStringAndLowerFret(currentNote))
                {
                    // With the first finger on fret 5 of the A string, a second finger on fret 3
                    // or 5 of that string is ignored, while fret 7 plays.
                    return false;
                }

                // Remember a multitouch on the same string
                if (isOnSameString(currentNote))
                {
                    wasMultitouchOnSameString = true;
                }

                // Playing a second note clears the pointer-up flag, so the down guard applies only
                // after a finger has lifted.
                playNoteByUser(currentNote, true);
                wasAMultitouchAndSecondPointerUp = false;
            }
            else if (action == MotionEvent.ACTION_POINTER_UP)
            {
                // After a pointer lifts, the remaining finger may slide along its string again.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }

    /**
     * Compares string numbers (index 1 of getFretPosition) with the last user note; returns false
     * when there is none.
     */
    private boolean isOnSameString(Note note)
    {
        int[] fretPosition = note.getFretPosition();
        int stringIndex = fretPosition[1];
        if (lastPlayedUserNote == null)
        {
            return false;
        }
        return lastPlayedUserNote.getFretPosition()[1] == stringIndex;
    }

    /**
     * True when the note is on the last user note's string at the same or a lower fret number;
     * false when there is no last note.
     */
    private boolean isOnSameStringAndLowerFret(Note note)
    {
        int[] fretPosition = note.getFretPosition();
        int stringIndex = fretPosition[1];
        int fretIndex = fretPosition[0];
        if (lastPlayedUserNote == null)
        {
            return false;
        }
        int[] lastUserPlayedNotePosition = lastPlayedUserNote.getFretPosition();
        int lastPlayedStringIndex = lastUserPlayedNotePosition[1];
        int lastPlayedFretIndex = lastUserPlayedNotePosition[0];
        return lastPlayedStringIndex == stringIndex && fretIndex <= lastPlayedFretIndex;
    }

    /**
     * Returns entry index of a " label," buffer, keeping its leading space, or an empty string
     * past the end: " C2, E2," at index 1 gives " E2".
     */
    private String getNoteFromStringBuffer(StringBuffer stringBuffer, int index)
    {
        String[] parts = stringBuffer.toString().split(",");
        if (index >= parts.length)
        {
            return "";
        }
        return parts[index];
    }

	/**
	 * Maps a touch position on the fretboard to the note of the string and fret under it,
	 * or null when the position is outside the fretboard.
	 */
	private Note getNote(float x, float y) {
		// Covers four layouts: five or four strings, each right- or left-handed. Rows are tested
		// top to bottom as G, D, A, E and, with five strings, B; within a row the first matching
		// fret band wins.
		if (isFiveStringBass) {
			// Left-handed bounds fall from fret 0 towards fret 22, so each band is (next start,
			// start], closed on the right.
			if (isLeftHanded) {
				// A row runs from its string's start up to the next string's start, closed at the
				// top edge.
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						// The indices used with soundManager.getNotes() run in blocks of 23 per
						// string, frets 0 to 22: E at 1 to 23, A at 24 to 46, D at 47 to 69, G at
						// 70 to 92 and B at 93 to 115.
						return soundManager.getNotes().get(70); //G 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						// The last band ends at END_FRET_22_PX; x past it falls through to null.
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
					// With five strings, the E row ends where the B row starts instead of at
					// END_E_STRING_PX.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				} else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
					// The B row is the lowest, ending at END_B_STRING_PX.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(93); //B 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(94); //B 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(95); //B 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(96); //B 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(97); //B 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(98); //B 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(99); //B 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(100); //B 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(101); //B 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(102); //B 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(103); //B 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(104); //B 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(105); //B 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(106); //B 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(107); //B 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(108); //B 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(109); //B 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(110); //B 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(111); //B 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(112); //B 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(113); //B 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(114); //B 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(115); //B 22
					}
				}
			} else {
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					// Right-handed bands are [start, next start), closed on the left. With
					// widthFactor 0.3 and density 2, START_FRET_1_PX is 95 × 0.3 × 2 × 2 = 114, so
					// a touch 30 px from the left, scaled to 60, lands on fret 0.
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				} else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(93); //B 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(94); //B 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(95); //B 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(96); //B 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(97); //B 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(98); //B 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(99); //B 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(100); //B 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(101); //B 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(102); //B 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(103); //B 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(104); //B 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(105); //B 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(106); //B 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(107); //B 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(108); //B 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(109); //B 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(110); //B 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(111); //B 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(112); //B 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(113); //B 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(114); //B 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(115); //B 22
					}
				}
			}
		} else {
			// The four-string layouts reuse the same tables without the B row.
			if (isLeftHanded) {
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
					// In four-string mode, the E row ends at END_E_STRING_PX.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				}
			} else {
				// Right-handed four-string layout, with the same half-open bands as the
				// five-string one.
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				}
			}
		}
		// Reached when the point lies outside every string row or fret band.
		return null;
	}	

	/**
	 * Logs the batched historical positions of each pointer in a motion event, oldest first,
	 * followed by the current positions.
	 */
	void printSamples(MotionEvent ev) {
	    final int historySize = ev.getHistorySize();
	    final int pointerCount = ev.getPointerCount();
	    Log.v("learntomaster","ps historicalSize:"+historySize);
	    for (int h = 0; h < historySize; h++) {
	        Log.v("learntomaster","ps At historical time:"+ev.getHistoricalEventTime(h));
	        for (int p = 0; p < pointerCount; p++) {
	            Log.v("learntomaster","ps pointer pointerId:"+ev.getPointerId(p)+" historicalX:"+
	                    ev.getHistoricalX(p, h)+" historicalY:"+ev.getHistoricalY(p, h));
	        }
	    }
	    Log.v("learntomaster","At event time:"+ev.getEventTime());
	    for (int p = 0; p < pointerCount; p++) {
	        Log.v("learntomaster","ps pointer pointerId:"+ev.getPointerId(p)+" X:"+
	                ev.getX(p)+" Y:"+ev.getY(p));
	    }
	}

    // Returns {left, top, width, height} of the highlight over the note at the given fret and string
    private int[] getHighlightPosition(int fretIndex, int stringNumber) {

        // Determine POSITION AND HEIGHT OF THE FRET NOTE HIGHLIGHT

        // Determine the HEIGHT OF THE FRET NOTE HIGHLIGHT
        int top, height;

        // The box is centred on the string's middle line: middle / DENSITY minus half of
        // HIGHLIGHT_HEIGHT. With four strings, heightFactor 0.5 and density 2, the D string gives
        // 368 / 2 - 45 = 139. A string number outside 1 to 5 gives a top and height of 0.
        if (stringNumber == 1) {

            top = ((Float) (MIDDLE_G_1_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 2) {
            top = ((Float) (MIDDLE_D_2_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 3) {
            top = ((Float) (MIDDLE_A_3_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 4) {
            top = ((Float) (MIDDLE_E_4_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 5) {
            top = ((Float) (MIDDLE_B_5_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else {
            top = 0;
            height = 0;
        }

        int left, width;

        // Determine how WIDE we will make our highlight!!!
        if (isLeftHanded == true) {
            // Left-handed frets descend, so fret f spans from START_FRET_(f+1) up to START_FRET_f.
            // The left formula reduces to START_FRET_(f+1) / DENSITY - FRET_WIDTH, plus 5 px for
            // fret 0, and the width is the fret's band.
            if (fretIndex == 0) {
                left = ((Float) ((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)) + 5)).intValue();
                width = ((Float) ((START_FRET_0_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

            } else if (fretIndex == 1) {
                left = ((Float) ((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_1_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

            } else if (fretIndex == 2) {
                left = ((Float) ((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_2_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

            } else if (fretIndex == 3) {
                left = ((Float) ((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_3_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

            } else if (fretIndex == 4) {
                left = ((Float) ((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_4_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

            } else if (fretIndex == 5) {
                left = ((Float) ((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_5_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

            } else if (fretIndex == 6) {
                left = ((Float) ((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_6_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

            } else if (fretIndex == 7) {
                left = ((Float) ((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_7_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

            } else if (fretIndex == 8) {
                left = ((Float) ((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_8_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

            } else if (fretIndex == 9) {
                left = ((Float) ((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_9_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

            } else if (fretIndex == 10) {
                left = ((Float) ((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_10_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

            } else if (fretIndex == 11) {
                left = ((Float) ((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_11_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

            } else if (fretIndex == 12) {
                left = ((Float) ((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_12_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

            } else if (fretIndex == 13) {
                left = ((Float) ((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_13_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

            } else if (fretIndex == 14) {
                left = ((Float) ((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_14_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

            } else if (fretIndex == 15) {
                left = ((Float) ((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_15_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

            } else if (fretIndex == 16) {
                left = ((Float) ((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_16_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

            } else if (fretIndex == 17) {
                left = ((Float) ((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_17_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

            } else if (fretIndex == 18) {
                left = ((Float) ((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_18_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

            } else if (fretIndex == 19) {
                left = ((Float) ((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_19_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

            } else if (fretIndex == 20) {
                left = ((Float) ((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_20_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

            } else if (fretIndex == 21) {
                left = ((Float) ((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + (START_FRET_23_PX / DENSITY - START_FRET_22_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_21_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();

            } else if (fretIndex == 22) {
                // Fret 22 left-handed reduces to START_FRET_23_PX / DENSITY, with no fret-wire
                // offset.
                left = ((Float) ((END_FRET_23_PX / DENSITY) - (END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY))).intValue();
                width = ((Float) ((START_FRET_22_PX / DENSITY - START_FRET_23_PX / DENSITY))).intValue();

            } else {
                left = 0;
                width = 0;
            }
        } else {

            // Right-handed, the left formula reduces to START_FRET_f / DENSITY - FRET_WIDTH, and
            // the width is the fret's band. With widthFactor 0.3 and density 2, fret 3 starts at
            // 376 × 0.3 × 2 = 225.6 px and FRET_WIDTH is 4.8, so left is 220 and width is (503 -
            // 376) × 0.3 × 2 = 76.2, truncated to 76. Fret 0 is narrowed to 90%.
            if (fretIndex == 0) {
                left = ((Float) ((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + (START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY) * 0.9f)).intValue();

            } else if (fretIndex == 1) {
                left = ((Float) ((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

            } else if (fretIndex == 2) {
                left = ((Float) ((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

            } else if (fretIndex == 3) {
                left = ((Float) ((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

            } else if (fretIndex == 4) {
                left = ((Float) ((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

            } else if (fretIndex == 5) {
                left = ((Float) ((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

            } else if (fretIndex == 6) {
                left = ((Float) ((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

            } else if (fretIndex == 7) {
                left = ((Float) ((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

            } else if (fretIndex == 8) {
                left = ((Float) ((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

            } else if (fretIndex == 9) {
                left = ((Float) ((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

            } else if (fretIndex == 10) {
                left = ((Float) ((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

            } else if (fretIndex == 11) {
                left = ((Float) ((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

            } else if (fretIndex == 12) {
                left = ((Float) ((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

            } else if (fretIndex == 13) {
                left = ((Float) ((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

            } else if (fretIndex == 14) {
                left = ((Float) ((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

            } else if (fretIndex == 15) {
                left = ((Float) ((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

            } else if (fretIndex == 16) {
                left = ((Float) ((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

            } else if (fretIndex == 17) {
                left = ((Float) ((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

            } else if (fretIndex == 18) {
                left = ((Float) ((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

            } else if (fretIndex == 19) {
                left = ((Float) ((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

            } else if (fretIndex == 20) {
                left = ((Float) ((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

            } else if (fretIndex == 21) {
                left = ((Float) ((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

            } else if (fretIndex == 22) {
                // Fret 22 reduces to START_FRET_22_PX / DENSITY and spans to END_FRET_22_PX.
                left = ((Float) ((END_FRET_22_PX / DENSITY) - (END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();
                width = ((Float) ((END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();
            }
            else {
                // Other fret numbers give a zero-width box at the left edge.
                left = 0;
                width = 0;
            }
        }

        // The order is {left, top, width, height}, in view pixels.
        return new int[]{left, top, width, height};
    }

    /**
     * Sizes the fretboard and strings from widthFactor and heightFactor, and fills the static
     * bounds and centres that getNote and getHighlightPosition use. It must run after
     * bringInDefaultPrefs and after onResume has looked up the views.
     */
    public void adjustFretboard() {
        // Left-handed mode swaps in mirrored images for the board and the seek bar background.
        if (isLeftHanded) {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable customSeekbar = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(customSeekbar);
        }
        else {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable customSeekbar = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(customSeekbar);
        }
        stringG.setImageResource(R.drawable.g_string_2048x9);
        stringD.setImageResource(R.drawable.d_string_2048x12);
        stringA.setImageResource(R.drawable.a_string_2048x16);
        stringE.setImageResource(R.drawable.e_string_2048x24);
        stringB.setImageResource(R.drawable.b_string_2048x30);

        // The image is 2048 × 500 dp scaled by the factors; widthFactor 0.3 gives 614.4 dp, or
        // about 1228 px at density 2.
        final float fGuitarFretboardWidthDip = (float)2048 * widthFactor;
        final float fGuitarFretboardHeightDip = (float)500 * heightFactor;
        // Convert the dps to pixels, based on density scale
        float fGuitarFretboardWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                fGuitarFretboardWidthDip, resources.getDisplayMetrics());
        float fGuitarFretboardHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                fGuitarFretboardHeightDip, resources.getDisplayMetrics());
        // The layout and the image get the same pixel size, so the image fills the scrollable
        // board.
        LinearLayout.LayoutParams fretboard_params = new LinearLayout.LayoutParams((int)fGuitarFretboardWidthPx, (int)fGuitarFretboardHeightPx);
        fretboardLayout.setLayoutParams(fretboard_params);
        RelativeLayout.LayoutParams guitarFretboard_params = new RelativeLayout.LayoutParams((int)fGuitarFretboardWidthPx, (int)fGuitarFretboardHeightPx);
        guitarFretboard.setLayoutParams(guitarFretboard_params);
        // String images are placed by top padding in image units times heightFactor. Five strings
        // sit 93 units apart from 56; four strings sit at 56, 180, 307 and 428.
        if (isFiveStringBass) {
            // Layout margin is extra space outside, and padding is within the view component.
            final float paddingTopG = 56 * heightFactor;
            float paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopG, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopD = 149 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopD, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopA = 242 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopA, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopE = 335 * heightFactor;
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopE, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);

            final float paddingTopB = 428 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopB, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(paddingTopPx), 0, 0);
            // The B string image is shown only in five-string mode.
            stringB.setVisibility(ImageView.VISIBLE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // The string images are stretched to the board width so their pulse covers the whole
            // string.
            stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);

            // Five-string touch rows are G 0–95, D 95–206, A 206–301, E 301–396 and B 396–500
            // image units. Each value is multiplied by heightFactor and DENSITY, then converted
            // from dp.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    95 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    206 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    301 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    396 * heightFactor * DENSITY, resources.getDisplayMetrics());
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    500 * heightFactor * DENSITY, resources.getDisplayMetrics());
            // Five-string highlight centres are at 59, 154, 249, 344 and 439 image units, 95
            // apart.
            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    59 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    154 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    249 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    344 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    439 * heightFactor * DENSITY, resources.getDisplayMetrics());
        }
        else {
            // Layout margin is extra space outside, and padding is within the view component.
            final float paddingTopG = 56 * heightFactor;
            float paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopG, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopD = 180 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopD, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopA = 307 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopA, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopE = 428 * heightFactor;
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopE, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            // GONE rather than INVISIBLE, so the hidden string takes no layout space.
            stringB.setVisibility(ImageView.GONE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);

            // Four-string rows are G 0–118, D 118–250, A 250–380 and E 380–500 image units, with
            // centres at 59, 184, 315 and 439.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    118 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    250 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    380 * heightFactor * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    500 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    59 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    184 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    315 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    439 * heightFactor * DENSITY, resources.getDisplayMetrics());
        }
        // Left-handed fret lines are measured from the mirrored image's left edge, falling from
        // 2046 to 71. START_FRET_23_PX and END_FRET_23_PX are extra lines past fret 22, used for
        // its highlight.
        if (isLeftHanded) {
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1806 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1672 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1542 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1420 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1304 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1195 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1092 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    993 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    901 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    813 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    730 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    651 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    577 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    505 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    440 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    377 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    316 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    260 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    207 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    156 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    109 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    71 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    65 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    39 * widthFactor * DENSITY, resources.getDisplayMetrics());
        }
        else {
            // Right-handed fret lines rise from 0 at the nut to 1974 at the end of fret 22. The
            // gaps shrink up the neck, from 95 units for fret 0 to 36 for fret 22.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    95 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    240 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    376 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    503 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    627 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    744 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    853 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    955 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1053 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1146 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1234 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1316 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1394 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1469 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1541 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1607 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1669 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1730 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1786 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1840 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1890 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1938 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1974 * widthFactor * DENSITY, resources.getDisplayMetrics());
        }
        // FRET_WIDTH and HIGHLIGHT_HEIGHT are converted once, without DENSITY, so they are already
        // in view pixels for getHighlightPosition.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8 * widthFactor, resources.getDisplayMetrics());
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)90 * heightFactor, resources.getDisplayMetrics())).intValue();

        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)2048 * widthFactor, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)500 * heightFactor, resources.getDisplayMetrics())).intValue();
    }

    /**
     * Builds the highlight view for one note. getFretPosition supplies two values, and
     * getHighlightPosition turns them into a left, top, width, height box in pixels. The box
     * depends on the coordinates from adjustFretboard(), so that must run first.
     */
    private CustomDrawableView getCustomDrawableView(Note note) {
        int[] fretPosition = note.getFretPosition();
        int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
        int left = highlightPosition[0];
        int top = highlightPosition[1];
        int width = highlightPosition[2];
        int height = highlightPosition[3];
        return new CustomDrawableView(this, left, top, width, height,
                note.getTabName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
    }

    /**
     * Returns the static array itself, not a copy, so callers see the same names this screen uses.
     */
    public static String[] getTuneNames () {
        return tuneNames;
    }

    public static int getTuneNamesIdx () {
        return tuneNamesIdx;
    }

    /**
     * Stores the index and persists it under "Key_Bass_Lines_Idx", which bringInDefaultPrefs reads
     * on resume. sharedPrefs must already have been set by onCreate.
     */
    public static void setTuneNamesIdx (int tuneNamesIndex) {
        tuneNamesIdx = tuneNamesIndex;
        // Persist the index in the preferences
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt("Key_Bass_Lines_Idx", tuneNamesIdx);
        edit.apply();
    }

	/**
	 * Inflates the layout again on each start, because onStop's unbindDrawables removes each child
	 * view under rootView. onResume then looks up and wires the new views.
	 */
	@Override
	public void onStart() {

		Log.v("learntomaster", "onStart selected");
		super.onStart();
		setContentView(R.layout.play_the_bass_line);
	}

	/**
	 * Stops pitch detection before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		stopAudioRecordingBGThread();
		super.onBackPressed();
	}

	/**
	 * Resets static state that outlives this instance, stops playback and sounds, and stops pitch
	 * detection.
	 */
	@Override
	protected void onDestroy() {

		isResultDialogInView = false;
		counterPlayedNotesByUser = -1;
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onDestroy();
	}

	/**
	 * Unless the song list is opening, playback is asked to stop and sounds end. Drawable
	 * callbacks are then cleared and the view tree emptied, a collection is suggested with
	 * System.gc, and pitch detection stops.
	 */
	@Override
	protected void onStop() {

		Log.v("learntomaster", "onStop selected");
		if (!isSongListActivityWanted) {
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	/**
	 * Handles sound the same way as onStop, and also drops the delayed recording start posted in
	 * onResume.
	 */
	@Override
	protected void onPause() {

		Log.v("learntomaster", "onPause selected");
		if (!isSongListActivityWanted) {
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		recordingHandler.removeCallbacksAndMessages(null);
		stopAudioRecordingBGThread();
		super.onPause();
	}

	/**
	 * Walks the view tree depth first, clearing each background's callback so drawables stop
	 * referring to their views. It removes a group's children after its whole subtree has been
	 * visited.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Pulses a string image. The image shrinks vertically from 3× (2× for the E and B strings) to
	 * normal size over 2 seconds, pivoting near its bottom edge, while fading from 75% to full
	 * opacity. fillAfter false leaves no lasting change.
	 */
	public void scaleWithOpacityView(View theImageViewClicked) {

		float fromValueScaleY, toValueScaleFinalY, pivotYValue;

		if (theImageViewClicked.getId() == R.id.g_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.96f;
		} else if (theImageViewClicked.getId() == R.id.d_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else if (theImageViewClicked.getId() == R.id.a_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.985f;
		} else if (theImageViewClicked.getId() == R.id.e_string) {
			fromValueScaleY = 2.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else if (theImageViewClicked.getId() == R.id.b_string) {
			fromValueScaleY = 2.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else {
			pivotYValue = 0.9f;
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
		}

		Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, fromValueScaleY,
				toValueScaleFinalY, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				pivotYValue);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

		AlphaAnimation fade = new AlphaAnimation(0.75f, 1.0f);
		fade.setDuration(2000);
		fade.setFillAfter(false);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(fade);

		theImageViewClicked.startAnimation(animationSet);
	}

	/**
	 * Chooses the string image by the string number from getFretPosition; string numbers outside 1
	 * to 5 map to the E string.
	 */
	private ImageView getImageViewFromNote(Note note) {

		int[] fretString = note.getFretPosition();
		int fret = fretString[0];
		int string = fretString[1];

		ImageView imageView;
		if (string == 1) {
			imageView = stringG;
		} else if (string == 2) {
			imageView = stringD;
		} else if (string == 3) {
			imageView = stringA;
		} else if (string == 4) {
			imageView = stringE;
		} else if (string == 5) {
			imageView = stringB;
		} else {
			imageView = stringE;
		}
		return imageView;
	}

	/**
	 * Starts microphone pitch detection once. It sets the mode flag, then on a new thread waits 2
	 * seconds, stops any dispatcher left in MenuActivity.adp, builds a new dispatcher with a YIN
	 * PitchProcessor that feeds handler, and runs it. run() blocks that thread while audio is
	 * processed, until the dispatcher is stopped.
	 */
	private void startAudioRecording() {

		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:"
				+ isInPitchDetectionMode);
		if (isInPitchDetectionMode)
			return;

		// Set before the thread starts, so a second call during the wait returns at the guard
		// above.
		isInPitchDetectionMode = true;

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A stop during the wait cancels the start.
				if (!isInPitchDetectionMode) return;

				try {
					// A dispatcher left from an earlier session is stopped before a new one takes
					// the microphone.
					if (MenuActivity.adp != null) {
						MenuActivity.adp.stop();
					}
				} catch (Exception e1) {
					Log.e("learntomaster", "Exception caught init AudioDispatcher:"
							+ e1.getMessage());
				}

				try {
					try {
						// The first try uses 44100 Hz, 1024-sample buffers and no overlap.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024,
								0);
						MenuActivity.pitchProcessor = new PitchProcessor(
								PitchProcessor.PitchEstimationAlgorithm.YIN, 44100, 1024, handler);

					} catch (Exception e) {
						try {
							Log.v("learntomaster",
									"Exception when trying faster PitchProcessor. Reverting to safe one:"
											+ e.getMessage());
							// The fallback uses the rate from AudioUtils and the platform's
							// minimum buffer size for 16-bit PCM input on the default channel.
							int sampleRate = AudioUtils.getSampleRate();
							int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
									AudioFormat.CHANNEL_IN_DEFAULT,
									AudioFormat.ENCODING_PCM_16BIT);
							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(
									sampleRate, bufferSize, 0);
							MenuActivity.pitchProcessor = new PitchProcessor(
									PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRate, bufferSize, handler);
						} catch (Exception e2) {
							runOnUiThread(new Runnable() {
								public void run() {

									Toast.makeText(
											PlayTheBassLineActivity.this,
											"Can't start Pitch Detection",
											Toast.LENGTH_LONG).show();
								}
							});
							Log.e("learntomaster", "Exception:" + e2.getMessage());
							// Gives up without running a dispatcher; the toast tells the user that
							// detection did not start.
							return;
						}
					}
					try {
						// The processor is attached before run() starts reading audio.
						MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
						// Blocks here until stopAudioRecordingBGThread stops the dispatcher.
						MenuActivity.adp.run();
					} catch (Exception e3) {
						runOnUiThread(new Runnable() {
							public void run() {

								Toast.makeText(PlayTheBassLineActivity.this,
										"Can't start Pitch Detection", Toast.LENGTH_LONG).show();
							}
						});
						Log.e("learntomaster", "Exception:" + e3.getMessage());
					}
				} catch (Throwable e) {
					// Errors that escape the inner handlers switch the app to simulator mode.
					// wayIdx 0 is written with commit, synchronously, so the next resume does not
					// start recording.
					runOnUiThread(new Runnable() {
						public void run() {

							Toast.makeText(PlayTheBassLineActivity.this,
									"Can't start Pitch Detection. Use app as a Simulator",
									Toast.LENGTH_LONG).show();

							SharedPreferences.Editor ed = sharedPrefs.edit();
							wayIdx = 0;
							ed.putInt("Key_Way_Idx", wayIdx);
							ed.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Handles a detected note on the UI thread; nothing happens while a result dialog is open,
	 * during playback or while blocking. The note is placed near chosenFret, highlighted for 100
	 * ms and compared with the expected entry at counterPlayedNotesByUser. A wrong pitch is not
	 * appended to actualNotesPlayed, so the user can retry the same note.
	 */
	private void showFrequencyAndNote(double pitchInHz, Note noteFromPitch) {

		if (isResultDialogInView)
			return;

		if (isPlaying)
			return;

		if (isBlocking)
			return;

		if (noteFromPitch == null)
			return;

		// A fixed 500 ms duration and the detected note's staccato flag are passed for the
		// placement.
		Note uiNote = soundManager.getClosestNotePatterns(chosenFret, noteFromPitch.getSoundName(),
				500, noteFromPitch.isStacatto());
		if (uiNote == null)
			return;

		int[] fretStringPosition = uiNote.getFretPosition();
		int[] highlightPosition = getHighlightPosition(fretStringPosition[0],
				fretStringPosition[1]);
		int left = highlightPosition[0];
		int top = highlightPosition[1];
		int width = highlightPosition[2];
		int height = highlightPosition[3];

		if (noteNamesIdx == 0) {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					uiNote.getTabName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 1) {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					uiNote.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 2) {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					scalesManager.getSolfegeLabel(uiNote.getSoundName(), "C", soundManager, "Major"),
					3, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 3) {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					uiNote.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 4) {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					uiNote.getStringFretName(getApplicationContext()), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor,
					isLeftHanded);
		} else {
			userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
					uiNote.getSoundName(), CustomDrawableView.PLAY_THE_BASS_LINE_ACTIVITY, heightFactor, isLeftHanded);
		}

		final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

		fretboardLayout.addView(tobeUnhighlightedView);

		new Thread(new Runnable() {
			@Override
			public void run() {

				// This 100 ms highlight is much shorter than the 3 seconds used for touched notes.
				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

		boolean isExpectedNote = false;

		// -1 means no user note yet, so detection starts at entry 0.
		if (counterPlayedNotesByUser == -1) {
			counterPlayedNotesByUser = 0;// re-initialize
		}

		// Without expected notes there is nothing to compare, and only the highlight is shown.
		if (expectedNotes != null && expectedNotes.length() != 0) {
			String noteFromCurrentPosition = getNoteFromStringBuffer(expectedNotes,
					counterPlayedNotesByUser).trim();
			// The expected entry is trimmed of its leading space, then compared with the label in
			// the current style.
			if (noteNamesIdx == 0) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getTabName());
			} else if (noteNamesIdx == 1) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			} else if (noteNamesIdx == 2) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSolfegeName());
			} else if (noteNamesIdx == 3) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			} else if (noteNamesIdx == 4) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote
								.getStringFretName(getApplicationContext()));
			} else {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			}
		} else {
			return;
		}

		if (isExpectedNote) {
			if (uiNote != null) {
				if (noteNamesIdx == 0) {
					actualNotesPlayed.append(" " + uiNote.getTabName() + ",");
				} else if (noteNamesIdx == 1) {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				} else if (noteNamesIdx == 2) {
					actualNotesPlayed.append(" " + uiNote.getSolfegeName() + ",");
				} else if (noteNamesIdx == 3) {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				} else if (noteNamesIdx == 4) {
					actualNotesPlayed.append(" " + uiNote.getStringFretName(getApplicationContext())
							+ ",");
				} else {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				}
			}
			String fStep = "";
			// The ordinal is the tune position: index plus range start. Index 0 with a start of 11
			// gives 11, which takes "th" by the teens rule; 21 gives "21st", 22 "22nd" and 112
			// "112th".
			int suffixIdx = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) % 10;
			// 11th, 12th and 13th take "th" despite their last digit
			int teensIdx = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) % 100;
			if (teensIdx >= 11 && teensIdx <= 13) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "th";
			} else if (suffixIdx == 1) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "st";
			} else if (suffixIdx == 2) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "nd";
			} else if (suffixIdx == 3) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "rd";
			} else {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "th";
			}

			final String fStep2 = fStep;
			final Note noteFinal = uiNote;

			runOnUiThread(new Runnable() {
				public void run() {

					if (correctToast != null) {
						correctToast.cancel();
					}
					correctToast = Toast.makeText(PlayTheBassLineActivity.this, "Correct " + fStep2
							+ " note:" + noteFinal.getSoundName(), Toast.LENGTH_LONG);
					correctToast.show();
				}
			});

			// A complete match shows the correct result.
			if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				runOnUiThread(new Runnable() {
					public void run() {

						checkTune();
					}
				});
			}
			// Counters advance only on a correct note.
			updateNoteCounter(counterNotesPlayedByUsed);
			counterNotesPlayedByUsed++;
			counterPlayedNotesByUser++;
		} else {
			if (expectedNotes != null && expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				runOnUiThread(new Runnable() {
					public void run() {

						checkTune();
					}
				});
			} else {
				// After a wrong pitch, the result is shown only when more notes have been played
				// than expected.
				if (actualNotesPlayed.length() > expectedNotes.length()) {
					runOnUiThread(new Runnable() {
						public void run() {

							checkTune();
						}
					});
				}
			}
		}
	}

	/**
	 * Stops pitch detection on a worker thread. It detaches the pitch processor from the shared
	 * dispatcher and, if detection was on, stops and clears it. The flag is cleared at the end
	 * even when no dispatcher exists, so a start still waiting in startAudioRecording sees it and
	 * gives up.
	 */
	private void stopAudioRecordingBGThread() {

		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (MenuActivity.adp != null && MenuActivity.pitchProcessor != null) {
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);
					try {
						if (isInPitchDetectionMode) {
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (IllegalStateException eillegalState) {
						Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
					} catch (Exception except) {
						Log.e("learntomaster", "Exception stoppingAudioRecording:"
								+ except.getMessage());
					}
				}
				isInPitchDetectionMode = false;
			}
		}).start();
	}

	/**
	 * Only progress changes matter, so the drag start and end callbacks do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
