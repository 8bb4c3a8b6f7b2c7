/*
 * Runs a bass practice screen: PatternManager reads a pattern tune, it is transposed to the stored
 * root note, and a worker thread plays it through SoundManager while a labelled highlight is drawn
 * over a horizontally scrolled fretboard image. The user answers by touching the fretboard, which
 * getNote maps to a Note through static pixel boundaries, or, when wayIdx is 2, by playing into
 * the microphone, where a TarsosDSP YIN pitch processor feeds showFrequencyAndNote. Expected and
 * played labels collect in two comma-separated StringBuffers that checkTune and createResultDialog
 * compare. Static fields carry state shared by the play thread, touch handling and dialogs,
 * chiefly isPlaying and isStopDesired for stopping playback. bringInDefaultPrefs must set the size
 * factors and handedness before adjustFretboard computes the boundaries, and onResume must load
 * the tune before onWindowFocusChanged reads it.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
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
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.soldador.learntomaster.bgtp.ui.managers.PatternManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Screen for practising bass patterns on a fretboard.
// BassPatternsActivity -- Activity to display pattern tunes transposed to the selected key, play them
// and check the notes the user plays against them.
// Note lookups depend on the static string and fret coordinates below, so those coordinates must
// be set before any touch is mapped to a note.
// Activity that draws bass fretboard highlights. Fretboard geometry is held in static fields, so
// every instance shares one layout, and all of them must be filled in before getHighlightPosition
// gives anything but zeros.
public class BassPatternsActivity extends Activity implements android.view.View.OnClickListener,
                                                              android.view.View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
                                                              android.view.View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {


    /**
     * Log tag for the metrics, navigation bar, cutout and window focus messages.
     */
    public static final String LOG_TAG = "learntomaster";

    /**
     * Pixel size of the scaled fretboard image, 2048 by 500 image units times widthFactor and
     * heightFactor. It is rewritten at the end of each adjustFretboard call.
     */
    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;

    private static final int defaultBlockTimer = 1000;

    /**
     * Fret wire width in pixels, 8 image units times widthFactor. getHighlightPosition moves each
     * highlight's left edge back by this amount so the box starts on the wire rather than just
     * after it.
     */
    private static float FRET_WIDTH;

    /**
     * Position of rootNote in rootNoteValues, also used as the preselected grid item in
     * setRootNote. indexOf gives -1 when the stored root note is not one of the listed names.
     */
    private static int rootNotesIdx = 0;
    /**
     * Selectable root notes in grid order, each black key listed under both its sharp and its flat
     * name, 17 entries in all. setRootNote indexes this array with the clicked grid position, so
     * reordering it changes which root a tap selects.
     */
    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#",
            "Eb", "E", "F", "F#", "Gb",
            "G", "G#", "Ab", "A", "A#",
            "Bb", "B"};
    /**
     * Current root note. It starts as the first entry and is replaced by the stored preference in
     * bringInDefaultPrefs, which runs after onCreate's first populatePatternNames call.
     */
    private static String rootNote = rootNoteValues[0];


    /**
     * Pattern display names for the current root note, refilled whenever the root changes;
     * patternNamesIdx must stay within its length.
     */
    private static String[] patternNames = null;
    /**
     * Selected pattern, stored under Key_Pattern_Tunes_Idx. The PatternManager pattern map is
     * looked up with this index plus one.
     */
    private static int patternNamesIdx = 0;

    /**
     * Manager instances fetched in onCreate. soundManager plays and stops notes, fades them, and
     * maps tune notes to concrete fretboard positions.
     */
    private SoundManager soundManager;
    private HapticManager mHapticManager;
    private ScalesManager scalesManager;
    private PatternManager patternManager;

    /**
     * Last correct-note toast. showFrequencyAndNote cancels it before showing the next, so rapid
     * correct notes replace each other instead of queuing up.
     */
    private static Toast correctToast;

    private static CustomDrawableView lastPlayedSlideView = null;

    /**
     * Highlight most recently created by playTune, removed when a stop request ends the play loop.
     */
    private static CustomDrawableView lastTuneHighlightView = null;

    //--------------------------------------------------------------


    private static int absoluteMaxRangeValue = 400;
    private static final int absoluteMinRangeValue = 1;

    /**
     * Inclusive, one-based range of tune notes that playTune plays. The plus and minus controls
     * keep 1 <= min <= max <= absoluteMaxRangeValue, and every tune load resets the range to the
     * whole tune.
     */
    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = 400;

    /**
     * Views of the range dialog, rebound each time setRangeOfNotes builds it.
     * updateRangeOfNoteDialogValues writes to them, so the plus and minus methods depend on
     * setRangeOfNotes having run first.
     */
    private TextView rangeFromTextView, rangeToTextView;
    private RangeSeekBar<Integer> rangeSeekBar;
    private Button rangeAllButton, rangeOneToFiveButton;
    private Button rangeOKButton;

    private ImageView plusButtonFrom, minusButtonFrom;
    private ImageView plusButtonTo, minusButtonTo;

    /**
     * Fret position returned by scrollToFret. getClosestNotePatterns receives it to pick where on
     * the neck each tune note and each detected pitch is drawn. It holds 7 until scrollToFret
     * first runs.
     */
    private int chosenFret = 7;

    /**
     * Range dialog and its builder, created anew on every setRangeOfNotes call; the OK, first-five
     * and all buttons dismiss the current one.
     */
    private AlertDialog rangeOfNotesDialog;
    private AlertDialog.Builder rangeSeekBarBuilder;


    /**
     * Count of in-range notes the last playTune run reached, including notes it skipped because no
     * fretboard position was found. createResultDialog compares it to the tune length to decide
     * whether to widen the range.
     */
    private static int noOfNotesPlayed = 0;
    /**
     * True from createResultDialog until that dialog is closed, cancelled or replayed, and cleared
     * again by playTune. While true the note checks are skipped, so a second result dialog cannot
     * open over the first.
     */
    private static boolean isResultDialogInView = false;

    /**
     * Zero-based index of the user's note being checked, -1 before the first. playNoteByUser
     * increments it before comparing, so the first touch compares index 0; showFrequencyAndNote
     * turns -1 into 0 and increments only after a correct pitch.
     */
    private static int counterPlayedNotesByUser = -1;

    /**
     * Tune after transposition to rootNote. It is loaded in onResume, setPattern and setRootNote,
     * and read by playTune, scrollToFret, onWindowFocusChanged and the range dialog.
     */
    private static Tune tune;

    /**
     * Timers for the three-step staccato fade of the last staccato note; playTune cancels all
     * three before scheduling a new set.
     */
    public static Timer stacattoTimer1;
    public static Timer stacattoTimer2;
    public static Timer stacattoTimer3;


    /**
     * Main-thread handler. onCreate runs on the main thread, so runnables posted here may touch
     * views. It drives the long-press repeat of the range steppers and the delayed start of pitch
     * detection.
     */
    private Handler mHandler;

    /**
     * Posted two seconds after onResume when pitch detection is selected; onPause removes it so
     * detection does not start after the screen has been left.
     */
    private Runnable startRecordingRunnable;

    /**
     * Repeat period for held plus and minus buttons: 50 ms gives 20 steps per second.
     */
    private long delayMsecs = 50L;

    /**
     * Self-rescheduling stepper runnables, one per plus or minus button; each keeps reposting
     * itself until onClick removes it.
     */
    private Runnable isFromIncrementingRunnable;
    private Runnable isFromDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isToDecrementingRunnable;

    /**
     * Flags recording which stepper runnable onLongClick started, so onClick knows which one to
     * remove.
     */
    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;

    /**
     * True while the playTune thread runs; the play button toggles on it. Written from both the UI
     * thread and the play thread.
     */
    public static boolean isPlaying = false;
    /**
     * Stop request checked by playTune before each note. The play thread sets it back to false
     * when playTune returns.
     */
    public static boolean isStopDesired = false;


    public static int playAlongVolume = 100;
    /**
     * Percentage from preferences that scales playTune's timing by 100/playAlongSpeed: at 50 each
     * note takes twice its written duration, at 200 half of it.
     */
    public static int playAlongSpeed = 100;

    /**
     * Highlight preferences. With all-notes on, every played note is shown; with only first-note
     * on, the first note is shown while it plays and again for three seconds after the tune ends.
     */
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;
    public static boolean isShowIncorrectEarly = true;
    /**
     * Mirrors the fretboard artwork, the fret boundaries, the note lookup, the highlight placement
     * and the scroll direction.
     */
    public static boolean isLeftHanded = false;
    /**
     * Selects the five-string layout: B string visible, five touch bands and five-string string
     * spacing.
     */
    public static boolean isFiveStringBass = false;
    /**
     * When false, dragging onto another string plays nothing; dragging along the same string still
     * plays new notes.
     */
    public static boolean isSlideBetweenStrings = true;
    /**
     * When false, lifting the finger starts SoundManager.gradualFade on a worker thread.
     */
    public static boolean isSustain = true;
    /**
     * Haptic strength name passed to HapticManager.setHapticEffect; replaced with the off value in
     * preferences when a haptic call throws.
     */
    public static String hapticSetting = "Light";
    /**
     * Label style for highlights and for the expected and played buffers: 0 tab, 1 scale note name
     * from the root, 2 solfege against the major scale, 3 interval, 4 string and fret. Checks
     * compare labels rather than pitches, so two positions that produce the same label count as
     * the same note.
     */
    public static int noteNamesIdx = 1;

    /**
     * When on, scrollToFret moves the seek bar and fretboard to the chosen position.
     */
    public static boolean isAutoscrollOn = true;

    /**
     * Preference file named from the package name plus _preferences; assigned in onCreate before
     * bringInDefaultPrefs reads it.
     */
    private static SharedPreferences sharedPrefs = null;

    public static String patternTitle = "C Major";

    /**
     * Expected and played note labels, each entry written as a space, the label and a comma, for
     * example " E, G, A,". Equal strings mean the user matched every expected note in order;
     * checkTune strips the trailing comma before comparing.
     */
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();

    
    /**
     * Resources captured in onCreate, reachable from the static-looking helpers that need display
     * metrics, such as the phone height calculation and the dialog sizing.
     */
    public static Resources resources = null;

    /**
     * Left safe inset of a display cutout and the system navigation bar height, both in pixels;
     * onProgressChanged subtracts both from the scrollable width.
     */
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;

    /**
     * Display density, set in onCreate and again in bringInDefaultPrefs on phones; adjustFretboard
     * multiplies the image-unit boundaries by it.
     */
    public static float DENSITY = 1;

    /**
     * Vertical touch-band edges. adjustFretboard multiplies image units by heightFactor and
     * DENSITY and then converts from dp, applying density twice; onTouch converts raw pixel
     * coordinates from dp once, so both sides end on the same scale. Example: heightFactor 0.5,
     * density 2, four strings: D starts at 0.5*118*2*2 = 236, and a touch 59 px down becomes 118,
     * inside the G band.
     */
    public static float START_G_1_STRING_PX = 0;
    public static float START_D_2_STRING_PX = 0;
    public static float START_A_3_STRING_PX = 0;
    public static float START_E_4_STRING_PX = 0;
    public static float END_E_STRING_PX = 0;
    public static float START_B_5_STRING_PX = 0;
    public static float END_B_STRING_PX = 0;

    /**
     * Vertical centres of each string on the same doubled-density scale; getHighlightPosition
     * divides them once by DENSITY to centre a highlight on its string.
     */
    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;

    /**
     * Horizontal fret edges on the doubled-density scale. Right-handed values grow toward the
     * body; left-handed values shrink, so getNote swaps its comparisons for that layout.
     */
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

    /**
     * Far edge of fret 22; touches beyond it map to no note.
     */
    public static float START_FRET_22_PX = 0;
    public static float END_FRET_22_PX = 0;

    /**
     * Fret 23 edges are set only by the left-handed branch of adjustFretboard and read only by the
     * left-handed highlight placement for frets 21 and 22.
     */
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;

    /**
     * Scale from image units, 2048 wide and 500 high, to dp. bringInDefaultPrefs sets both, so
     * onCreate's tablet values are overwritten by it.
     */
    private static float widthFactor = 0.3f;
    private static float heightFactor = 0.5f;

    /**
     * Play button images for the playing and stopped states, swapped by the play, pattern and
     * root-note handlers.
     */
    private static Drawable playingOn;
    private static Drawable playingOff;

    /**
     * Time of the last handled ACTION_MOVE, used for the 16 ms throttle in onTouch.
     */
    private long mLastTouchTime = 0;
    /**
     * Input mode read from Key_Way_Idx; 2 starts microphone pitch detection on resume. It is reset
     * to 0 and saved when detection fails with a Throwable that is not an Exception.
     */
    private static int wayIdx = 0;

    /**
     * While true, showFrequencyAndNote ignores detected pitches; onResume clears it.
     */
    private static boolean isBlocking = false;

    /**
     * True from startAudioRecording until stopAudioRecordingBGThread finishes. Pitch callbacks
     * return early while it is false, and a pending start aborts if it is cleared during its
     * two-second wait.
     */
    private static boolean isInPitchDetectionMode = false;

    private RelativeLayout fretboardLayout;
    private ImageView guitarFretboard;
    private TextView headerText;
    private ImageView playStopButton;
    private SeekBar seekBar;

    /**
     * String images, animated when their string sounds; the B string image is hidden in
     * four-string mode.
     */
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    private ImageView stringB;

    /**
     * One-based number shown in the counter overlay for the next note the user plays;
     * handlePlayTuneSelected resets it to the range start.
     */
    private static int counterNotesPlayedByUsed = 1;

    /**
     * Set when a second finger lifts; the next ACTION_DOWN on the same Note object as
     * lastPlayedUserNote is then swallowed once.
     */
    private boolean wasAMultitouchAndSecondPointerUp = false;
    /**
     * Set when a second finger lands on the same string as the last note; it blocks slide playback
     * along that string until a finger lifts.
     */
    private boolean wasMultitouchOnSameString = false;
    /**
     * Highlight height in pixels, 90 image units times heightFactor.
     */
    private static int HIGHLIGHT_HEIGHT;

    /**
     * Last note played by touch. The same-string test, the lower-fret test and the ACTION_MOVE
     * change test all compare against it.
     */
    private Note lastPlayedUserNote = null;

    /**
     * Counter overlay, replaced by each updateNoteCounter call and removed by checkTune before a
     * result dialog opens.
     */
    private static TextDrawableView textDrawableView;
    /**
     * Most recent highlight for a user note; removed on the next ACTION_DOWN and at the start of
     * playTune.
     */
    private static CustomDrawableView userPlayedHighlightView;

    // Shows the detected note when a confident pitch arrives while in pitch detection mode
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        // Called on the audio dispatcher thread for each analysed buffer.
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent event) {
            // Results that still arrive after detection stopped are dropped.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Keeps only confident results with a positive pitch; a buffer without a detectable
            // pitch fails the first test.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = result.getPitch();
                // The frequency is rounded to whole hertz before lookup, for example 110.4 Hz
                // becomes 110.
                final Note finalUserPlayedNote = PitchMapping.getNoteFromFrequency((int) Math.round(finalPitch));
                if (finalUserPlayedNote != null) {
                    // View changes must run on the UI thread, so the display and check call is
                    // posted there.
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


    /**
     * Sets up window flags, layout, manager instances, preferences and the long-press stepper
     * runnables; the views themselves are looked up later, in onResume.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before any setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);

        // onStart sets this layout again and replaces these views, which is why onResume finds its
        // views only after that.
        setContentView(R.layout.bass_patterns);

        // Manager instances are obtained once per create and reused by every later handler.
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        scalesManager = ScalesManager.getInstance(this);

        // Must be set before bringInDefaultPrefs, whose phone branch reads display metrics through
        // it.
        resources = this.getResources();

        patternManager = PatternManager.getInstance(this);

        // Runs while rootNote still holds its static value; onResume repeats the call after
        // preferences are read and keeps that result.
        patternManager.populatePatternNames(rootNote);

        // Density and screen sizes are read here for DENSITY and the log line below.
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


        // bringInDefaultPrefs below sets widthFactor from preferences and heightFactor in both of
        // its branches, so these tablet values do not survive it.
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {

            widthFactor = 1;
            heightFactor = 0.75f;

        }

        // Hardware volume keys then change the music stream used for note playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        String packageName = getApplicationContext().getPackageName();
        sharedPrefs = getApplicationContext().getSharedPreferences(packageName + "_preferences", MODE_PRIVATE);


        // Needs sharedPrefs, scalesManager and resources, all assigned above.
        bringInDefaultPrefs();


        // Keep the screen awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Built on the main thread, so posted runnables run there and may update the range dialog
        // views.
        mHandler = new Handler();
        // Each stepper runs one step, then reposts itself after delayMsecs, repeating until
        // onClick removes it.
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

        // Replaces the handler made above. All four runnables read the field when they run, and
        // onLongClick posts through the field too, so every repeat goes to this handler.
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

    /**
     * Rebinds all views, rereads preferences, rebuilds the fretboard geometry and reloads the
     * selected tune on every resume, then schedules pitch detection if it is selected.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Lookups happen here because onStart replaces the layout on each start, leaving earlier
        // references stale.
        fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);

        headerText = (TextView) findViewById(R.id.headerText);

        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        // Only the fretboard image receives touches; onTouch maps them to notes.
        guitarFretboard.setOnTouchListener(this);

        stringG = (ImageView) findViewById(R.id.g_string);

        stringD = (ImageView) findViewById(R.id.d_string);

        stringA = (ImageView) findViewById(R.id.a_string);

        stringE = (ImageView) findViewById(R.id.e_string);

        stringB = (ImageView) findViewById(R.id.b_string);

        // All these clicks route to onClick, which branches on the view id.
        findViewById(R.id.back_arrow_view).setOnClickListener(this);


        findViewById(R.id.choose_key_button).setOnClickListener(this);

        findViewById(R.id.choose_tune_button).setOnClickListener(this);

        findViewById(R.id.play_tune_button).setOnClickListener(this);

        findViewById(R.id.check_button).setOnClickListener(this);

        findViewById(R.id.note_count_button).setOnClickListener(this);

        ((SeekBar) findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(this);


        Resources resources = getResources();
        // Looks up the platform navigation bar dimension by name; when the id is 0, navBarHeightPx
        // keeps its previous value.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resId);
        }

        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);


        // DisplayCutout exists from API 28; older devices keep a cutout length of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // Reads the inset after each layout pass, when root window insets are available.
            fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {

                    // safe area insets are available in the layout's root window
                    DisplayCutout displayCutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
                    // Without a cutout the previous value stays in place.
                    if (displayCutout != null) {
                        displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
                    }
                    Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
                }
            });


        }

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        // Thumb drawn at half opacity, alpha 128 of 255.
        Drawable mThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        mThumb.setAlpha(128);
        seekBar.setThumb(mThumb);

        // Placeholder header, replaced below by the selected pattern's name.
        headerText.setText(getText(R.string.select_pattern));


        playStopButton = (ImageView) findViewById(R.id.play_tune_button);

        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);


        // Read again on each resume so changes made in SettingsActivity apply when the user
        // returns.
        bringInDefaultPrefs();


        // Names depend on the root note just read from preferences.
        patternNames = patternManager.populatePatternNames(rootNote);


        // patternNamesIdx comes from preferences and must index into the names for this root.
        String name = patternNames[patternNamesIdx];
        headerText.setText(name);



        // Runs after preferences so handedness, string count and size factors are current.
        adjustFretboard();


        // Pattern map keys start one above the list index.
        Integer patternId = patternManager.getPatterns().get(patternNamesIdx + 1);

        // Read the Tune from the Xml
        Tune tuneFromXml = patternManager.readXml(patternId);


        // Transpose the pattern into the required root note
        tune = patternManager.transpose(tuneFromXml, rootNote);

        // The range resets to the whole tune, so a 24-note tune gives 1 to 24.
        absoluteMaxRangeValue = tune.getNotes().size();
        selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;


        selectedMinRangeSeekBarValue = 1;


        // Both flags start cleared on resume; the scheduled start below sets pitch detection mode
        // again.
        isBlocking = false;
        isInPitchDetectionMode = false;

        // Waits two seconds here, and startAudioRecording waits two more on its own thread, so
        // listening begins about four seconds after resume.
        if (wayIdx == 2) {
            startRecordingRunnable = new Runnable() {
                @Override
                public void run() {
                    startAudioRecording();
                }
            };
            mHandler.postDelayed(startRecordingRunnable, 2000);

        }



    }

    /**
     * Also runs when focus is lost. Each call recomputes chosenFret and autoscrolls, relying on
     * onResume having loaded tune.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.v(LOG_TAG, "onWindowFocusChanged called");


        List<Note> notes = tune.getNotes();
        chosenFret = scrollToFret(rootNote, notes);


        // Reapplies full screen each time focus returns, such as after a dialog closes.
        if (hasFocus) {

            setImmersiveStickyMode();
        }

    }

    /**
     * Hides status and navigation bars; in sticky immersive mode a swipe shows them briefly before
     * they hide again.
     */
    public void setImmersiveStickyMode() {

        int UI_OPTIONS =
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;


        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
    }

	/**
	 * Copies preferences into the static settings and recomputes the fretboard height factor.
	 * Numeric settings are stored as strings, so a non-numeric stored value makes parseInt or
	 * parseFloat throw.
	 */
	@SuppressWarnings("deprecation")
	private void bringInDefaultPrefs() {
		// Resetting these also drops any stop request left over from a previous session.
		isPlaying = false;
		isStopDesired = false;
		// Volume and speed are percentages stored as text.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// Scales are built for the stored root before its index is looked up.
		scalesManager.initScales(rootNote);
		// indexOf returns -1 when the stored name is not in the list.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
		// Width factor comes from preferences on every device; a value of 0.3 makes the 2048-unit
		// image 614.4 dp wide.
		widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
		isShowIncorrectEarly = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early", MenuActivity.defaultShowIncorrectNotesEarly);
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		patternNamesIdx = sharedPrefs.getInt("Key_Pattern_Tunes_Idx", MenuActivity.defaultPatternTunesIdx);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		// Defaults to 0, so pitch detection starts only once the mode has been saved as 2.
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		// Locked landscape keeps one fixed landscape direction; otherwise either landscape
		// direction follows the sensor.
		if (MenuActivity.isLockLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		// On phones the height factor is derived so the image fits below the two header rows.
		if (!(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)) {
			// Phone only stuff

			DisplayMetrics outMetrics = resources.getDisplayMetrics();		
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			DENSITY = outMetrics.density;
			
			// Full display height in pixels, before subtracting the headers.
			int height = outMetrics.heightPixels;
			
			final float FRETBOARD_IMAGE_HEIGHT_DP = 500;
			
			final float HEADER_BACKTOMENU_BUTTON_DP = 32;
			final float HEADER_TEXTHERE_BUTTON_DP = 16;
			float headersHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_BACKTOMENU_BUTTON_DP, resources.getDisplayMetrics());
			float textHerePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_TEXTHERE_BUTTON_DP, resources.getDisplayMetrics());
			float totalHeaderAndFooterPixels = headersHeightPixels + textHerePixels;
			// Screen height minus both header rows, in pixels.
			float heightForFretboardPixels = height - totalHeaderAndFooterPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FRETBOARD_IMAGE_HEIGHT_DP, resources.getDisplayMetrics());
			
			// Example: 1080 px high at density 2.625: headers of 32 and 16 dp total 126 px,
			// leaving 954 px; the 500 dp image is 1312.5 px, so heightFactor is about 0.727.
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			// Capped at 1 so the image never exceeds 500 dp in height.
			if (heightFactor > 1.0f) {heightFactor = 1.0f;}
	
			Log.v("learntomaster", " appHeaderPixels:" + headersHeightPixels + " headerTextPixels:" + textHerePixels + " totalNonFretboardPixels:" + totalHeaderAndFooterPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
		} else {
			// Tablets take the height factor from preferences instead.
			heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));			
		}
	}

	/**
	 * The menu is cleared and inflated on every preparation so items do not accumulate.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Options and help stop sound and open another activity; the menu item acts like back.
	 */
	public boolean onMenuItemSelected( int featureId, MenuItem item ){
		if (item.getItemId() == R.id.options) {
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();
		}
		// Reports every selection as handled, including unknown ids.
		return true;
	}

	/**
	 * Runs on the worker thread started by handlePlayTuneSelected. It sleeps between notes to pace
	 * them and posts view changes to the UI thread, and it rebuilds expectedNotes, which the
	 * user's answers are checked against.
	 */
	private void playTune() {
		Log.v("learntomaster", "playTune called");
		// Clears the user's last highlight at once; the zero delay means no sleep.
		sendUnhighlight(userPlayedHighlightView, 0);
		isResultDialogInView = false;
		noOfNotesPlayed = 0;
		counterPlayedNotesByUser = -1;
		// New buffers discard answers from an earlier attempt.
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
		List<Note> notes = tune.getNotes();	

		// Chooses the neck position and scrolls there before any note is placed.
		chosenFret = scrollToFret(rootNote, notes);

		CustomDrawableView firstNoteHighlightView = null;

		// noteCounter is one-based, and notes below the range start are skipped without sound.
		// Example: range 3 to 5 of a 10-note tune plays list items 2, 3 and 4.
		for (int noteCounter = 1; noteCounter <= notes.size()	&& noteCounter <= selectedMaxRangeSeekBarValue; noteCounter++) {
			if (noteCounter >= selectedMinRangeSeekBarValue) {

				// Checked once per note, so a stop takes effect at the next note boundary after
				// the current sleeps end.
				if (isStopDesired) {
					sendUnhighlight(lastTuneHighlightView, 0);
					break;
				}
				// Counted before the null check below, so notes without a position still count.
				noOfNotesPlayed++;
				
				// Maps the tune note's sound name to a concrete fret and string near chosenFret,
				// which stays fixed for the whole tune.
				final Note noteForImage = soundManager.getClosestNotePatterns(chosenFret, notes.get(noteCounter-1).getSoundName(), notes.get(noteCounter-1).getDurationMS(), notes.get(noteCounter-1).isStacatto());
				
				// A note with no fretboard position is silent, unhighlighted and missing from
				// expectedNotes.
				if (noteForImage == null) {
					continue;
				}
				
				// Fret position array: index 0 is the fret, index 1 the string number.
				int [] position = noteForImage.getFretPosition();
				int fretPos = position[0];
				int stringPos = position[1];
				String soundName = noteForImage.getSoundName();
				int durationMS = noteForImage.getDurationMS();
				
				int [] highlightDimensions = getHighlightPosition(fretPos, stringPos);
				int left = highlightDimensions[0];
				int top = highlightDimensions[1];
				int width = highlightDimensions[2];
				int height = highlightDimensions[3];

				final CustomDrawableView customDrawableView;
				// Label chosen by noteNamesIdx; any other value falls back to tab.
				if (noteNamesIdx == 0) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getTabName(), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 1) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getScaleNoteNameFromRoot(rootNote), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 2) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(noteForImage.getSoundName(), rootNote, soundManager, "Major"), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 3) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getIntervalLabelForPattern(rootNote, getApplicationContext()), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 4) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getStringFretName(getApplicationContext()), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				} else {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getTabName(), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
				}
				
				// Remembered so a stop request can remove it.
				lastTuneHighlightView = customDrawableView;
				
				// Shown for every note when all-notes highlighting is on, otherwise only for the
				// first tune note when first-note highlighting is on.
				if (isHighlightAllNotesOn || (isHighlightFirstNoteOn && noteCounter == 1)) {
					if (isHighlightFirstNoteOn && noteCounter == 1) {
						firstNoteHighlightView = customDrawableView;
					}
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							fretboardLayout.addView(customDrawableView);
						}
					});
				} 
				
				// Stops the previous note before sounding this one.
				soundManager.playSound(noteForImage, true);
				
				// Staccato notes get three stacattoFade calls with 1.0, 0.5 and 0.3 at 0, 50 and
				// 100 ms, on the stream id captured right after playSound, so a later note's
				// stream is not touched. Earlier timers are cancelled first so an older fade
				// cannot overlap.
				if (noteForImage != null && noteForImage.isStacatto()) {
					if (stacattoTimer1 != null) {stacattoTimer1.cancel();}
					if (stacattoTimer2 != null) {stacattoTimer2.cancel();}
					if (stacattoTimer3 != null) {stacattoTimer3.cancel();}

					// Captured now, because the timers run later and must act on this note's
					// stream.
					final int localCurrentStreamId = soundManager.getCurrentStreamId();
					stacattoTimer1 = new Timer();
					stacattoTimer1.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 1.0f);
						}
					}, 0);

					stacattoTimer2 = new Timer();
					stacattoTimer2.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 0.5f);
						}
					}, 50);
	
					stacattoTimer3 = new Timer();
					stacattoTimer3.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 0.3f);
						}
					}, 100);
				}
				
				// Animates the string the note sits on.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ImageView imageView = getImageViewFromNote(noteForImage);
						scaleWithOpacityView(imageView);
					}
				});

				// Expected label in the same " label," form that playNoteByUser and
				// showFrequencyAndNote write, so buffers compare as plain strings. Unknown
				// noteNamesIdx values write the scale note name here.
				if (noteNamesIdx == 0) {
					expectedNotes.append(" " + noteForImage.getTabName() + ",");
				} else if (noteNamesIdx == 1) {
					expectedNotes.append(" " + noteForImage.getScaleNoteNameFromRoot(rootNote) + ",");
				} else if (noteNamesIdx == 2) {
					expectedNotes.append(" " + scalesManager.getSolfegeLabel(noteForImage.getSoundName(),rootNote,	soundManager, "Major") + ",");
				} else if (noteNamesIdx == 3) {
					expectedNotes.append(" " + noteForImage.getIntervalLabelForPattern(rootNote,getApplicationContext()) + ",");
				} else if (noteNamesIdx == 4) {
					expectedNotes.append(" " + noteForImage.getStringFretName(getApplicationContext()) + ",");
				} else {
					expectedNotes.append(" " + noteForImage.getScaleNoteNameFromRoot(rootNote) + ",");
				}
								
				// Shows the one-based position within the whole tune, not within the selected
				// range.
				updateNoteCounter(noteCounter);
				
				try {
					// The highlight stays for 80% of the scaled duration and the gap takes the
					// other 20%. Example: 500 ms at speed 100 gives 400 ms shown then 100 ms
					// blank; at speed 50, 800 then 200.
					Thread.sleep((long)(((float)noteForImage.getDurationMS()) * 0.8f* (100f/playAlongSpeed)));
				} catch (InterruptedException e) {	}
				
				// Same condition as when the highlight was added, so only added views are removed.
				if (isHighlightAllNotesOn || (isHighlightFirstNoteOn && noteCounter == 1)) {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							fretboardLayout.removeView(customDrawableView);
						}
					});
				}
				
				// Remaining 20% of the note before the next one starts.
				try {
					Thread.sleep((long)(((float)noteForImage.getDurationMS()) * 0.2f* (100f/playAlongSpeed)));
				} catch (InterruptedException e) {
					fretboardLayout.removeView(customDrawableView);
				}
			} // end if counter >= selectedMinRangeSeekBarValue
		} // end for
				
		// After the tune, the first note's highlight returns for three seconds; it exists only if
		// the range began at note 1.
		if (isHighlightFirstNoteOn && fretboardLayout != null) {
			final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
			if (finalFirstNoteHighlightView != null) {
				// A separate thread, because sendUnhighlight sleeps for its delay.
				new Thread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								fretboardLayout.addView(finalFirstNoteHighlightView);
							}
						});
						sendUnhighlight(finalFirstNoteHighlightView, 3000);
					}
					
				}).start();
			}
		}
	}

	// Picks the fretboard position for the root note and scrolls the fretboard there; returns the position.
	private int scrollToFret(String rootNote, List<Note> notes) {
		// Counts notes until the first sound from E1 to G#1; any such low note forces the low
		// position.
		float noteCounter = 0.0f;
		float notOctaveTwoCounter = 0.0f;
		boolean isBelowF = false;
		for (Note note : notes) {
			String soundName = note.getSoundName();
			if (soundName.equals("E1") || soundName.equals("F1") || soundName.equals("F#1") || soundName.equals("G1") || soundName.equals("G#1")) {
				isBelowF = true;
				break;
			}
			noteCounter++;
			// Counts sound names with no digit 2 anywhere, that is, notes outside octave 2.
			if (!soundName.contains("2")) {
				notOctaveTwoCounter++;
			}
		}
		// More than 10% of counted notes outside octave 2 selects the higher position: 20 notes
		// with 3 outside gives 0.15. With no counted notes the division is 0/0, NaN, which
		// compares false.
		boolean isHiCutOffReached = notOctaveTwoCounter / noteCounter > 0.1;
		// A note from E1 to G#1 overrides the ratio.
		if (isBelowF) {isHiCutOffReached = false;}

		// Defaults used when rootNote matches no branch below, which happens only for a name
		// outside rootNoteValues.
		int position = 3;
		int percentPosition = 0;
		// Each branch pairs a neck position with seek bar progress. Branch order decides overlaps:
		// A# with the cut-off reached matches its high branch before the F, A# and Bb line.
		if (rootNote.equals("E") && isHiCutOffReached) {
			position = 7;
			percentPosition = 52;
		} else if (rootNote.equals("E")) {
			position = 1;
			percentPosition = 0;
		} else if ((rootNote.equals("A#") || rootNote.equals("Bb")) && isHiCutOffReached) {
			position = 6;
			percentPosition = 45;
		} else if (rootNote.equals("F") || rootNote.equals("A#")|| rootNote.equals("Bb")) {
			position = 1;
			percentPosition = 1;
		} else if ((rootNote.equals("Gb") || rootNote.equals("B")) && isHiCutOffReached) {
			position = 7;
			percentPosition = 52;
		} else if (rootNote.equals("F#") || rootNote.equals("Gb")|| rootNote.equals("B")) {
			position = 2;
			percentPosition = 4;
		} else if (rootNote.equals("C") && isHiCutOffReached) {
			position = 8;
			percentPosition = 59;
		} else if (rootNote.equals("G") || rootNote.equals("C")) {
			position = 3;
			percentPosition = 15;
		} else if ((rootNote.equals("C#") || rootNote.equals("Db")) && isHiCutOffReached) {
			position = 9;
			percentPosition = 64;
		} else if (rootNote.equals("G#") || rootNote.equals("Ab")|| rootNote.equals("C#") || rootNote.equals("Db")) {
			position = 4;
			percentPosition = 26;
		} else if (rootNote.equals("A") || rootNote.equals("D") ) {
			position = 5;
			percentPosition = 36;
		} else if ((rootNote.equals("D#") || rootNote.equals("Eb")) && isHiCutOffReached) {
			position = 11;
			percentPosition = 86;
		}
		  else if (rootNote.equals("A#") || rootNote.equals("Bb")|| rootNote.equals("D#") || rootNote.equals("Eb")) {
			position = 6;
			percentPosition = 45;
		}

		// Left-handed boards scroll the other way, so progress 52 becomes 48.
		if (isLeftHanded) {
			percentPosition = 100 - percentPosition;
		}
		// Posted to the UI thread because playTune calls this from its worker thread.
		if (isAutoscrollOn) {
			final int finalProgress = percentPosition;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
						seekBar.setProgress(finalProgress);
						// Called directly because setProgress does not report an unchanged value,
						// and the scroll must still be applied.
						onProgressChanged(seekBar, finalProgress, false);
				}
			});
		}
		return position;
	}

    /**
     * Removes the overlay before any result dialog opens. Both buffers lose one trailing character
     * here, so calling this twice without re-appending trims real note text as well. With no
     * expected notes, before a play or after a result, it does nothing.
     */
    private void checkTune() {
        // Also stops a second call after the dialog buttons have reset the buffers.
        if (expectedNotes.length() == 0) {
            return;
        }

        // Removes the counter overlay so it does not sit on top of the result.
        if (textDrawableView != null) {
            fretboardLayout.removeView(textDrawableView);
        }

        // Get rid of the trailing comma on the String Buffers
        if (expectedNotes.length() > 1) {
            // Example: " E, G," becomes " E, G".
            expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());
        }
        if (actualNotesPlayed.length() > 1) {
            actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());
        }

        // Whole-sequence match: every expected label in order and nothing extra.
        if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
            // Play Congratulations sound after a short delay
            Handler handler = new Handler();
            // Success sound played 50 ms later on the looper of the calling thread; the callers
            // run checkTune on the UI thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    MediaPlayer mp = MediaPlayer.create(BassPatternsActivity.this, R.raw.correct);
                    mp.start();
                }
            }, 50);

            // Show results dialog
            AlertDialog alertDialog = createResultDialog(true);
            // Window size is set after show() so it applies to the created window: 90% of the
            // screen width, height wrapping its content.
            alertDialog.show();
            alertDialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            AlertDialog alertDialog = createResultDialog(false);
            alertDialog.show();
            alertDialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds a new range dialog each time, with plus and minus buttons, shortcut buttons and a
     * two-thumb RangeSeekBar spanning the whole tune.
     */
    private void setRangeOfNotes() {
        Log.v("learntomaster","setRangeOfNotes called");
        // Inflate the layout from XML.
        View customView = View.inflate(this, R.layout.range_of_notes_dialog, null);

        // From and to text views, rebound to this dialog's layout.
        rangeFromTextView = (TextView) customView.findViewById(R.id.from_note);
        rangeToTextView = (TextView) customView.findViewById(R.id.to_note);
        plusButtonFrom = (ImageView) customView.findViewById(R.id.plus_button_from);
        plusButtonTo = (ImageView) customView.findViewById(R.id.plus_button_to);
        minusButtonFrom = (ImageView) customView.findViewById(R.id.minus_button_from);
        minusButtonTo = (ImageView) customView.findViewById(R.id.minus_button_to);

        // Each button gets both listeners: a tap steps once through onClick, a hold starts
        // repeating through onLongClick.
        plusButtonFrom.setOnClickListener(this);
        plusButtonFrom.setOnLongClickListener(this);
        plusButtonTo.setOnClickListener(this);
        plusButtonTo.setOnLongClickListener(this);
        minusButtonFrom.setOnClickListener(this);
        minusButtonFrom.setOnLongClickListener(this);
        minusButtonTo.setOnClickListener(this);
        minusButtonTo.setOnLongClickListener(this);

        // Get the Buttons
        rangeOKButton = (Button) customView.findViewById(R.id.range_ok_button);
        rangeOneToFiveButton = (Button) customView.findViewById(R.id.range_first_five_button);
        rangeAllButton = (Button) customView.findViewById(R.id.range_all_button);

        // Attach a listener to check for clicks
        rangeOKButton.setOnClickListener(this);
        rangeOneToFiveButton.setOnClickListener(this);
        rangeAllButton.setOnClickListener(this);

        // setup the RangeSeekBar
        float seekBarLineLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, resources.getDisplayMetrics());
        // Bounds run from 1 to the tune length; created here so the bar reflects the current tune.
        rangeSeekBar = new RangeSeekBar<>(1, absoluteMaxRangeValue, this);
        // Set new listener for this RangeSeekBar
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        rangeSeekBar.setContentDescription("Range of Notes");
        // set the RangeSeekBar initial values
        updateRangeOfNoteDialogValues();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) seekBarLineLength, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Margins are raw pixels, not dp.
        params.setMargins(40, 0, 40, 0);
        rangeSeekBar.setLayoutParams(params);
        // Notifies during drags so the from and to numbers update live.
        rangeSeekBar.setNotifyWhileDragging(true);
        LinearLayout rangeSeekLayout = (LinearLayout) customView.findViewById(R.id.rangeLine);
        rangeSeekLayout.addView(rangeSeekBar);

        rangeSeekBarBuilder = new AlertDialog.Builder(this);
        // Pass null as the parent view because its going in the dialog layout
        rangeSeekBarBuilder.setView(customView);

        // OK needs no value handling, because the listener and the steppers store the range as it
        // changes.
        rangeOfNotesDialog = rangeSeekBarBuilder.create();
        rangeOfNotesDialog.show();
    } // end of setRangeNotes()

    /**
     * Stores the selected range and shows it in the range dialog.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        // The bar was built with Integer bounds, so its values cast to Integer.
        selectedMinRangeSeekBarValue = (Integer) minValue;
        selectedMaxRangeSeekBarValue = (Integer) maxValue;
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
    } // end of onRangeSeekBarValuesChanged

    // Helper method that right justifies a String (instead of left justifying).
    // Prefixes with spaces so that one-digit, two-digit and three-digit text results
    // in spaces between starting point of text in UI.
    private String getIntWithPrefix(int value) {
        // Pads to three characters: 7 gives two spaces then 7, 42 one space then 42, 123 is
        // unchanged. Values under 10, negatives included, get two spaces.
        String result = "";
        if (value >= 100) {
            result = result + value;
        } else if (value >= 10) {
            result = result + " " + value;
        } else {
            result = result + "  " + value;
        }
        return result;
    }

    /**
     * Opens a single-choice list of pattern names; choosing one stores it, stops playback, and
     * loads and transposes that pattern.
     */
    private void setPattern() {

        // Show dialog box for choosing pattern
        // get the properties of the device that the app is running on; Width and height in pixels
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size in pixels, used to size the dialog to 90% in each direction.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AlertDialog.Builder patternChoicebuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        patternChoicebuilder.setTitle(getString(R.string.select_pattern));

        // The current pattern starts checked, and whichButton is the chosen list index.
        patternChoicebuilder.setSingleChoiceItems(patternNames, patternNamesIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // user selected: whichButton
                patternNamesIdx = whichButton;
                dialog.dismiss();  // close the dialog
                // Save pattern index
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("Key_Pattern_Tunes_Idx", patternNamesIdx);
                editor.apply();

                // if player is playing, stop it
                if (isPlaying) {
                    // Signals the play thread to end at its next note boundary, and silences the
                    // current sound.
                    isStopDesired = true;
                    if (soundManager != null) {
                        soundManager.stopSounds();
                    }
                    isPlaying = false;
                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }

                // Names were built for the current root, so the index matches the shown list.
                String patternName = patternNames[patternNamesIdx];
                headerText.setText(patternName);

                // Same load path as onResume: the map key is the index plus one, then the tune is
                // transposed to rootNote.
                Integer patternId = (Integer) patternManager.getPatterns().get(patternNamesIdx + 1);
                Tune tuneFromFile = patternManager.readXml(patternId);

                // Tune transposition
                tune = patternManager.transpose(tuneFromFile, rootNote);
                // The range resets to the whole new tune.
                absoluteMaxRangeValue = tune.getNotes().size();
                selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
                selectedMinRangeSeekBarValue = 1;
            }
        });

        AlertDialog patternChoiceDialog = patternChoicebuilder.create();
        patternChoiceDialog.show();
        patternChoiceDialog.getWindow().setLayout((int) (width * 0.9f), (int) (height * 0.9f));

    } // end of setPattern()

    /**
     * Stops playback before opening help so sound does not continue behind it.
     */
    private void showHelp() {
        isStopDesired = true;
        if (soundManager != null) {
            soundManager.stopSounds();
        }
        startActivity(new Intent(this, BassPatternsHelpActivity.class));
    }

    /**
     * Settings changes are read back by bringInDefaultPrefs in onResume.
     */
    private void showOptions() {
        isStopDesired = true;
        if (soundManager != null) {
            soundManager.stopSounds();
        }
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Initiate playing of sound and animation of user's finger selection. Update note counter.
     */
    private void playNoteByUser(final Note note, final boolean stopOldNote) {

        // The counter shows this touch's number, then advances for the next one.
        updateNoteCounter(counterNotesPlayedByUsed);
        counterNotesPlayedByUsed = counterNotesPlayedByUsed + 1;

        // The label is appended before the checks below, which compare this entry.
        if (note != null) {
            if (noteNamesIdx == 0) {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            } else if (noteNamesIdx == 1) {
                actualNotesPlayed.append(" " + note.getScaleNoteNameFromRoot(rootNote) + ",");
            } else if (noteNamesIdx == 2) {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major") + ",");
            } else if (noteNamesIdx == 3) {
                actualNotesPlayed.append(" " + note.getIntervalLabelForPattern(rootNote, getApplicationContext()) + ",");
            } else if (noteNamesIdx == 4) {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            } else {
                actualNotesPlayed.append(" " + note.getScaleNoteNameFromRoot(rootNote) + ",");
            }
        }

        //  play sound for finger selection in a separate Thread
        new Thread() {
            public void run() {
                // Sound and haptic work run off the UI thread; onTouch calls this method on the UI
                // thread.
                if (note != null) {
                    // Play the sound
                    soundManager.playSound(note, stopOldNote);
                    // Also set by onTouch after this method returns.
                    lastPlayedUserNote = note;

                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // get ImageView for the played note
                            ImageView view = getImageViewFromNote(note);
                            scaleWithOpacityView(view);
                        }
                    });

                    // play Haptic Effect
                    try {
                        // Any haptic failure switches the stored haptic preference off;
                        // hapticSetting itself changes on the next bringInDefaultPrefs.
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } catch (Exception e) {
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // Advanced before the comparison, so starting from -1 the first touch compares index 0.
        counterPlayedNotesByUser++;

        // Highlight the displayed note with the lighter color
        CustomDrawableView tobeUnhighlightedView;
        // A null note adds no highlight but has still advanced the counters above.
        if (note != null) {
            // get the highlight bounds for the note's fret position
            int[] fretPosition = note.getFretPosition();
            // Box bounds in pixels on the fretboard layout.
            int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
            int left = highlightPosition[0];
            int top = highlightPosition[1];
            int width = highlightPosition[2];
            int height = highlightPosition[3];

            // Label style matches the one used for expectedNotes.
            if (noteNamesIdx == 0) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, note.getTabName(), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 1) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, note.getScaleNoteNameFromRoot(rootNote), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 2) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major"), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 3) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, note.getIntervalLabelForPattern(rootNote, getApplicationContext()), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 4) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            } else {  // default will be tab
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, width, height, note.getTabName(), CustomDrawableView.BASS_PATTERNS_ACTIVITY, heightFactor, isLeftHanded);
            }

            // Added on the calling UI thread, then removed three seconds later by a worker thread.
            tobeUnhighlightedView = userPlayedHighlightView;
            fretboardLayout.addView(tobeUnhighlightedView);

            // start a new thread to undo the highlighting of the pressed button
            new Thread() {
                public void run() {
                    // sendUnhighlight sleeps, so it cannot run on the UI thread.
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }

        // check if results dialog box is visible, it that way don't execute code below where it might pop up another over it.
        // also check for case of nulls if user just taps without playing anything.
        if (!isResultDialogInView
                && expectedNotes != null
                && expectedNotes.length() != 0) {
            // compare current note only
            String expectedNoteParen = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
            String actualNoteParen = getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser);
            // With early feedback on, the first mismatch ends the attempt at once.
            if (!expectedNoteParen.equals(actualNoteParen) && isShowIncorrectEarly) {
                // fail at this point
                checkTune();
            } else if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
                // A full match opens the success dialog.
                checkTune();
            } else if ((actualNotesPlayed.length() > expectedNotes.length()) && isShowIncorrectEarly) {
                // More played text than expected opens the dialog when early feedback is on.
                checkTune();
            }
        }
    }

    /**
     * Returns the entry at index with its leading space kept; the callers pass an index of 0 or
     * more.
     */
    private String getNoteFromStringBuffer(StringBuffer stringBuffer, int index) {
        String strBufIs = stringBuffer.toString();
        // split drops trailing empty strings, so " E, G," gives " E" and " G".
        String[] strings = strBufIs.split(",");
        // An index past the last entry returns an empty string, which differs from any label.
        if (index >= strings.length) {
            return "";
        }
        return strings[index];
    }

    /**
     * Blocks the calling thread for delayMillis before posting the removal, so callers that pass a
     * delay run it on a worker thread; a null view is ignored.
     */
    public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long delayMillis) {
        // A zero delay returns at once.
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // View removal must run on the UI thread.
        BassPatternsActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (tobeUnhighlightedView != null) {
                    fretboardLayout.removeView(tobeUnhighlightedView);
                }
            }
        });
    }

    // Handler for user interactions with buttons (clicks only, not long taps)
    @Override
    public void onClick(View view) {
        // stop any repeating increment or decrement started by a long tap
        if (isFromIncrementing) {
            // Only the first set flag found is cleared and its runnable removed.
            mHandler.removeCallbacks(isFromIncrementingRunnable);
            isFromIncrementing = false;
        } else if (isFromDecrementing) {
            mHandler.removeCallbacks(isFromDecrementingRunnable);
            isFromDecrementing = false;
        } else if (isToIncrementing) {
            mHandler.removeCallbacks(isToIncrementingRunnable);
            isToIncrementing = false;
        } else if (isToDecrementing) {
            mHandler.removeCallbacks(isToDecrementingRunnable);
            isToDecrementing = false;
        }
        // A finger lifted after a long press also reaches here, so a hold ends with one extra step
        // from the matching branch below.
        if (view.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (view.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (view.getId() == R.id.choose_tune_button) {
            setPattern();
        } else if (view.getId() == R.id.play_tune_button) {
            handlePlayTuneSelected();
        } else if (view.getId() == R.id.check_button) {
            checkTune();
        } else if (view.getId() == R.id.note_count_button) {
            setRangeOfNotes();
        } else if (view.getId() == R.id.plus_button_from) {
            incrementFromNoteCount();
        } else if (view.getId() == R.id.minus_button_from) {
            decrementFromNoteCount();
        } else if (view.getId() == R.id.plus_button_to) {
            incrementToNoteCount();
        } else if (view.getId() == R.id.minus_button_to) {
            decrementToNoteCount();
        } else if (view.getId() == R.id.range_ok_button) {
            // Values were stored as they changed, so OK only closes.
            rangeOfNotesDialog.dismiss();
        } else if (view.getId() == R.id.range_first_five_button) {
            // Shortcut to the first five notes.
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = 5;
            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        } else if (view.getId() == R.id.range_all_button) {
            // Shortcut to the whole tune.
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
    }

    /**
     * Toggles playback: a second press requests a stop.
     */
    private void handlePlayTuneSelected() {
        // if player is playing, stop it; otherwise play the tune in a separate Thread
        counterNotesPlayedByUsed = selectedMinRangeSeekBarValue;
        // A stop sets the request and silences sound; the play thread clears both flags and
        // restores the icon when playTune returns.
        if (isPlaying) {
            isStopDesired = true;
            if (soundManager != null) {
                soundManager.stopSounds();
            }
        } else {
            // Set before the thread starts so a quick second press counts as a stop.
            isPlaying = true;
            playStopButton.setImageDrawable(playingOn);
            new Thread() {
                public void run() {
                    playTune();
                    // Reset here once playTune has returned, whether it finished or was stopped.
                    isPlaying = false;
                    isStopDesired = false;
                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Raises the range start by one while it is below the end, so the start never passes the end;
     * a range of 3 to 3 stays unchanged.
     */
    private void incrementFromNoteCount() {
        //limit the min value so no higher than the max value
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue) {
            selectedMinRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * Lowers the range start by one while it is above 1.
     */
    private void decrementFromNoteCount() {
        //limit the min value so no lower than 1
        if (selectedMinRangeSeekBarValue > 1 && (selectedMinRangeSeekBarValue <= selectedMaxRangeSeekBarValue)) {
            selectedMinRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * Raises the range end by one, up to the tune length.
     */
    private void incrementToNoteCount() {
        //limit the max value so no higher than absoluteMaxRangeValue
        if (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && selectedMaxRangeSeekBarValue >= selectedMinRangeSeekBarValue) {
            selectedMaxRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * Lowers the range end by one while it is above the start.
     */
    private void decrementToNoteCount() {
        //keep the max value above the min value
        if (selectedMinRangeSeekBarValue >= 1 && (selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)) {
            selectedMaxRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Pushes both values to the text views and the bar; the dialog views must exist.
     */
    private void updateRangeOfNoteDialogValues() {
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeSeekBar.setSelectedMinValue(selectedMinRangeSeekBarValue);

        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
        rangeSeekBar.setSelectedMaxValue(selectedMaxRangeSeekBarValue);
    }

    /**
     * Builds the result dialog: frame colour and title by outcome, expected and played lines with
     * wrong played notes in red, and Close, Play and cancel handlers that each reset the attempt.
     */
    private AlertDialog createResultDialog(boolean isCorrect) {
        // Set on creation, before the dialog shows, to block further checks.
        isResultDialogInView = true;
        final AlertDialog sendDialog;
        String dialogTitle;
        // Layout inflated fresh for each result.
        View dialogLayout = View.inflate(this, R.layout.result_dialog_no_score, null);

        LinearLayout dialogFrame = dialogLayout.findViewById(R.id.dialog_layout);
        TextView instructions = dialogLayout.findViewById(R.id.instructionsText);

        if (!isCorrect) {
            // Colours are ARGB: a red tone for wrong, a green tone for correct.
            dialogFrame.setBackgroundColor(0xffe08a81);
            dialogTitle = getString(R.string.wrong);
            instructions.setText(resources.getText(R.string.unlucky_text));
        } else {
            dialogFrame.setBackgroundColor(0xffa5ffc9);
            dialogTitle = getString(R.string.correct);
            // A correct run shorter than the tune widens the range for the next attempt.
            // noOfNotesPlayed reflects the last playback, so a 5-note run of a 12-note tune
            // qualifies.
            if (noOfNotesPlayed != absoluteMaxRangeValue && noOfNotesPlayed < 50) {
                //raise the upper limit of the range by up to 5 notes
                int i = 0;
                // Raises the end by up to five, capped at the tune length: 5 of 12 becomes 10, 10
                // of 12 becomes 12.
                while (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && i < 5) {
                    selectedMaxRangeSeekBarValue++;
                    i++;
                }
                instructions.setText("Well done. Try it with more notes");
            } else {
                instructions.setText(resources.getText(R.string.congratulations_all));
            }
        }

        TextView shouldPlay = dialogLayout.findViewById(R.id.shouldPlayText);
        TextView youPlayed =  dialogLayout.findViewById(R.id.actuallyPlayedText);

        // The buffers already begin with a space, giving text such as "Should play: E, G".
        String expectedPrefix = "Should play:";
        String expectedString = expectedPrefix + expectedNotes.toString();
        String actualPrefix = " You played:";
        String playedNotes = actualPrefix + actualNotesPlayed.toString();

        SpannableStringBuilder expectedSpannable = new SpannableStringBuilder(expectedString);
        SpannableStringBuilder actualSpannable = new SpannableStringBuilder(playedNotes);

        // Lists without spaces, used only to find which positions differ.
        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);
        // Positions where played and expected differ, including missing or extra entries.
        List<Integer> differentIndices = compareNotes(expectedList, actualList);

        // Walks the played text left to right, finding each label from the end of the previous
        // one, so repeated labels map to their own occurrence.
        int searchStartsFromThisIndex = actualPrefix.length();
        for (int i = 0; i < actualList.size(); i++) {
            String actualNote = actualList.get(i);

            // The search starts after the prefix so labels do not match inside it.
            int foundIndex = playedNotes.indexOf(actualNote, searchStartsFromThisIndex);
            if (foundIndex != -1){
                searchStartsFromThisIndex = foundIndex + actualNote.length();

                // Mismatched positions are coloured red; matches keep the default colour.
                if (differentIndices.contains(i)) {
                    actualSpannable.setSpan(new ForegroundColorSpan(0xffd32f2f), foundIndex, searchStartsFromThisIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Skips the comma and space that separate entries.
                searchStartsFromThisIndex += 2; //extra 2 due to the comma and space
            }
        }

        shouldPlay.setText(expectedSpannable);
        youPlayed.setText(actualSpannable);

        AlertDialog.Builder sendDialogBuilder = new AlertDialog.Builder(BassPatternsActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(dialogTitle).setView(dialogLayout);

        sendDialog = sendDialogBuilder.create();
        // Close resets the attempt state so the next touch starts a new check.
        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.close), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                sendDialog.dismiss();
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
            }
        });

        // Play resets the attempt and then calls handlePlayTuneSelected, which starts playback, or
        // stops it if a tune is still playing.
        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Play", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                sendDialog.dismiss();
                handlePlayTuneSelected();
            }
        });

        // Back or an outside tap resets the same state as Close.
        sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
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
     * Splits a buffer into labels without surrounding spaces: " E, G" gives E and G; an empty or
     * blank buffer gives an empty list.
     */
    private List<String> extractNotes(StringBuffer sb) {
        String input = sb.toString().trim();
        if (input.isEmpty()) {
            return Collections.emptyList();
        }
        // Splits on a comma and any whitespace after it.
        return Arrays.asList(input.split(",\\s*"));
    }

    /**
     * Returns each index where the lists differ, treating absent entries as empty: E, G against E
     * gives index 1.
     */
    private List<Integer> compareNotes(List<String> list1, List<String> list2) {
        List<Integer> differingIndexes = new ArrayList<>();
        // Runs to the longer list so extra or missing notes are reported.
        int maxLength = Math.max(list1.size(), list2.size());

        for (int i = 0; i < maxLength; i++) {
            // Trimmed so spacing differences do not count as mismatches.
            String item1 = i < list1.size() ? list1.get(i).trim() : "";
            String item2 = i < list2.size() ? list2.get(i).trim() : "";

            if (!item1.equals(item2)) {
                differingIndexes.add(i);
            }
        }
        return differingIndexes;
    }

    /**
     * Shows the root note names in a grid; a choice stores the root, stops playback, rebuilds
     * scales and fretboard, and reloads the current pattern in the new key.
     */
    private void setRootNote() {
       GridView gridview = new GridView(BassPatternsActivity.this);
       // Adapter items come from rootNoteValues, so the clicked position indexes that array.
       gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.grid_layout, rootNoteValues));
       gridview.setSelection(rootNotesIdx);

      // Five columns lay the 17 names out in rows of 5, 5, 5 and 2.
      gridview.setNumColumns(5);
      AlertDialog.Builder ad = new AlertDialog.Builder(BassPatternsActivity.this, R.style.MyAlertDialogStyle);
      ad.setView(gridview);
      ad.setTitle("Select Root Note");
      AlertDialog sendDialog = ad.create();

      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
         {
            rootNotesIdx = position;
            sendDialog.dismiss();

            // Stops a running tune so it does not continue in the old key.
            if (isPlaying) {
               isStopDesired = true;
               if (soundManager != null) {
                  soundManager.stopSounds();
               }
               isPlaying = false;
               runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     playStopButton.setImageDrawable(playingOff);
                  }
               });
            }

            // Scales rebuilt for the new root before any label is produced.
            rootNote = rootNoteValues[rootNotesIdx];
            scalesManager.initScales(rootNote);

            //record in shared prefs
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("Key_Root_Note", rootNote);
            // apply() writes in the background.
            editor.apply(); // asynch commit

            // Names may differ by root; the same index keeps the same pattern selected.
            patternNames = patternManager.populatePatternNames(rootNote);
            String currentName = patternNames[patternNamesIdx];
            headerText.setText(currentName);

            // Redraws the fretboard images and recomputes the boundaries.
            adjustFretboard();

            Integer patternResId = (Integer) patternManager.getPatterns().get(patternNamesIdx + 1);
            Tune temp = patternManager.readXml(patternResId);
            tune = patternManager.transpose(temp, rootNote);

            // The range resets to the whole transposed tune.
            absoluteMaxRangeValue = tune.getNotes().size();
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
            selectedMinRangeSeekBarValue = 1;
         }

      });

      // Showing a dialog for a finishing activity fails because its window is going away, so it is
      // skipped then.
      if (! isFinishing()) {
         sendDialog.show();
         sendDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      }
    }

    /**
     * Draws the note number in a box near the right of the visible part of the fretboard.
     */
    private void updateNoteCounter(int noteCounter) {
        // Posted to the UI thread because playTune calls this from its worker thread.
        runOnUiThread(new Runnable() {
          public void run() {
              if (textDrawableView != null) {
                  fretboardLayout.removeView(textDrawableView);
              }

              int screenWidth = resources.getDisplayMetrics().widthPixels;
              int fretboardWidth = fretboardLayout.getWidth();

              int max = seekBar.getMax();

              //get the seekbar value so I can compute the left offset of the num box
              int progress = seekBar.getProgress();

              // Horizontal offset matching the scroll: progress 50 of 100 with a 3000 px fretboard
              // on a 2000 px screen gives 500 px.
              float seekBarProgress = (progress * 1.0f/max)*(fretboardWidth - screenWidth); //num pixels

              float offsetPixels = seekBarProgress;

              // Margins are 10% of the screen width and of the fretboard height.
              int leftMargin = (int)(0.1 * screenWidth); //padding and border width
              int topMargin = (int) (0.1 * fretboardLayout.getHeight());
              //draw and add user played callout inside the relative layout
              int width = screenWidth - leftMargin - topMargin; //right margin
              // Example: a 2000 px screen and a 250 px high layout give a left margin of 200, a
              // top margin of 25 and a width of 1775, plus the scroll offset.
              textDrawableView = new TextDrawableView(BassPatternsActivity.this, (int)(width + offsetPixels), topMargin, leftMargin, leftMargin, noteCounter + "", "BassPatternsActivity");
              fretboardLayout.addView(textDrawableView);
           }
        });
    }

    /**
     * Starts the stepper for the held button. Returning false leaves the long press unconsumed, so
     * Android still performs the click when the finger lifts, and onClick then stops the repeat.
     */
    @Override
    public boolean onLongClick(View view) {
        //keep incrementing while user holds the button
        if (view.getId() == R.id.plus_button_from) {
            mHandler.post(isFromIncrementingRunnable);
            isFromIncrementing = true;
        } else if (view.getId() == R.id.minus_button_from) {
            mHandler.post(isFromDecrementingRunnable);
            isFromDecrementing = true;
        } else if (view.getId() == R.id.plus_button_to) {
            mHandler.post(isToIncrementingRunnable);
            isToIncrementing = true;
        } else if (view.getId() == R.id.minus_button_to) {
            mHandler.post(isToDecrementingRunnable);
            isToDecrementing = true;
        }

        return false;
    }

    /**
     * Scrolls the fretboard in proportion to the seek bar over the fretboard width minus screen
     * width, navigation bar and cutout. Example: max 100, progress 52, 3000 px fretboard, 2000 px
     * screen, 80 px cutout: 0.52 * 920 = 478 px.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        int max = seekBar.getMax();
        float offsetPixels = (progress * 1.0f / max) * (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx)));
        fretboardLayout.scrollTo((int) offsetPixels, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index of the pointer that caused this event, used for ACTION_POINTER_DOWN.
        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();

        // Only the fretboard image has this listener.
        if (view instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A new touch clears the previous user highlight.
                if (BassPatternsActivity.userPlayedHighlightView != null) {
                    fretboardLayout.removeView(BassPatternsActivity.userPlayedHighlightView);
                }

                // Raw pixels are converted as if they were dp, matching the doubled-density
                // boundary scale: at density 2, x = 57 px becomes 114.
                float pixels_x = event.getX();
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY();
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                Note note = getNote(pixels_x, pixels_y);

                // Touches off the fretboard are not consumed.
                if (note == null) {
                    return false;
                }

                //skip the same note again right after the second pointer was lifted
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                    wasAMultitouchAndSecondPointerUp = false;
                    return true;
                }

                // Each new touch cuts off the previous note.
                boolean stopOldNote = true;
                playNoteByUser(note, (stopOldNote));
                lastPlayedUserNote = note;
            } else if (action == MotionEvent.ACTION_UP) {
                // Non-sustain mode fades the sound on release, off the UI thread.
                if (!isSustain) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves closer than 16 ms apart are ignored, limiting drags to about 60 handled
                // events per second.
                long currentTouchTime = System.currentTimeMillis();

                // Check if the current event is a move action and the throttle condition is met
                if (event.getAction() == MotionEvent.ACTION_MOVE && (currentTouchTime - mLastTouchTime < 16)) {
                    return false;
                }

                // Update the last touch time
                mLastTouchTime = currentTouchTime;

                float pixels_x = event.getX();
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY();
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                // Note under the dragging finger, or null off the board.
                Note currentlyDraggedToNote = getNote(pixels_x, pixels_y);

                // play a newly reached note: across strings only when sliding between strings is on,
                // on the same string only when no multitouch happened on that string
                boolean shouldPlayNoteByUser = false;
                // Only a change of sound name counts as reaching a new note.
                if (currentlyDraggedToNote != null &&
                        !currentlyDraggedToNote.getSoundName()
                                .equals(lastPlayedUserNote.getSoundName())) {
                    if (!isOnSameString(currentlyDraggedToNote)) {
                        shouldPlayNoteByUser = isSlideBetweenStrings;
                    } else if (!wasMultitouchOnSameString) {
                        shouldPlayNoteByUser = true;
                    }
                }

                // Plays and checks the new note like a tap.
                if (shouldPlayNoteByUser) {
                    playNoteByUser(currentlyDraggedToNote, true);
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) { //multi-fingered action
                // event.getX(int) and getY(int) take a pointer index. The guard returns early when
                // the index is not below the pointer count.
                if (pointerIndex >= event.getPointerCount()) {
                    // An out-of-range index ends handling as consumed.
                    return true;
                }

                // Coordinates of the finger that just landed, not of the first one.
                float pixels_x = event.getX(pointerIndex);
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY(pointerIndex);
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                // Returns false when the second finger is off the board.
                Note currentlySelectedMultiNote = getNote(pixels_x, pixels_y);

                if (currentlySelectedMultiNote == null) {
                    return false;
                }

                //disallow if not higher on the same string
                if (isOnSameStringAndLowerFret(currentlySelectedMultiNote)) {
                    // A second finger at or below the last fret on the same string is ignored.
                    return false;
                }

                // A same-string second finger disables same-string slides until it lifts.
                if (isOnSameString(currentlySelectedMultiNote)) {
                    wasMultitouchOnSameString = true;
                }

                // Play the chord
                playNoteByUser(currentlySelectedMultiNote, true);

                // Cleared so an earlier lift does not swallow a later tap.
                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Marks the lift so a repeated first-finger note is skipped once on the next
                // ACTION_DOWN.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }

        return true;
    }

    /**
     * True when the note is on the same string as lastPlayedUserNote; false when none has been
     * played.
     */
    private boolean isOnSameString(Note note) {
        int[] fretPos = note.getFretPosition();
        int stringNo = fretPos[1];

        if (lastPlayedUserNote == null) {
            //the first, not able to calculate
            return false;
        }

        int[] prevFretPos = lastPlayedUserNote.getFretPosition();
        int prevStringNo = prevFretPos[1];

        return prevStringNo == stringNo;
    }

    //fret position: index 0 is the fret, index 1 the string
    private boolean isOnSameStringAndLowerFret(Note note) {
        int[] fretPos = note.getFretPosition();
        int stringNo = fretPos[1];
        int fretNo = fretPos[0];

        if (lastPlayedUserNote == null) {
            //the first, not able to calculate
            return false;
        }

        // Example: last note on string 2 fret 5; string 2 fret 5 or fret 3 gives true, fret 7
        // gives false.
        int[] prevFretPos = lastPlayedUserNote.getFretPosition();
        int prevStringNo = prevFretPos[1];
        int prevFretNo = prevFretPos[0];

        //true if on the same string and the new fret is not higher
        return prevStringNo == stringNo && fretNo <= prevFretNo;
    }

    /**
     * Works out which note is under a touch, from the string
     * and fret boundaries of the fretboard.
     *
     * @param xPos x coordinate of the touch
     * @param yPos y coordinate of the touch
     * @return the touched Note, or null when the touch is off the fretboard
     */
    private Note getNote(float xPos, float yPos) {

        // Note indexes per string
        // String 1 G //Note indexes 70 - 92
        // String 2 D //Note indexes 47 - 69
        // String 3 A //Note indexes 24 - 46
        // String 4 E //Note indexes 1 - 23
        // --> if it is a 5 string -> B string //Note indexes 93 - 115
        // Left handed layouts mirror the frets, so x decreases towards the higher frets.

        if(!isFiveStringBass) {
            // Left-handed fret edges decrease toward the body, so each cell runs from the next
            // edge, exclusive, to its own edge, inclusive; an x exactly on an edge belongs to the
            // cell starting there.
            if (isLeftHanded) {

                // G String = 1 String
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    // The note index is the string's base plus the fret: the G base is 70, so fret
                    // 0 gives 70 and fret 22 gives 92.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    // Fret 22 closes at END_FRET_22_PX; an x beyond it falls through to null.
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                    // D String = 2 String
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {
                    // D string base 47, so fret 3 gives 50.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                    // A String = 3 String
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {
                    // A string base 24.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                    // E String = 4 String
                } else if (yPos >= START_E_4_STRING_PX && yPos < END_E_STRING_PX) {
                    // E string base 1, so the index equals the fret number plus one and index 0 of
                    // the list is never returned.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                }
            } else {
                // Right-handed cells run from their own edge, inclusive, to the next edge,
                // exclusive; an x exactly on an edge belongs to the cell starting there.
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    //G1 to D2 is the 1st string or G String
                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    // Example: widthFactor 0.3, density 2: fret 1 spans 114 to 288 on this scale,
                    // so a converted x of 200 gives index 71.
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    // END_FRET_22_PX sits at 1974 of 2048 image units, so touches in the last
                    // strip return null.
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {

                    //D2 is the 2nd string or D String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {

                    //A3 is the 3rd string or A String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                } else if (yPos >= START_E_4_STRING_PX && yPos < END_E_STRING_PX) {

                    //E4 is the 4th string or E String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    // The four-string E band ends at END_E_STRING_PX, the image bottom.
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                }
            }
        }else{

            // Five-string mode uses the same x tests; only the y bands differ, with the E band
            // ending where the B band begins.
            if (isLeftHanded) {
                // G String = 1 String
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                    // D String = 2 String
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                    // A String = 3 String
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                    // E String = 4 String
                } else if (yPos >= START_E_4_STRING_PX && yPos < START_B_5_STRING_PX) {
                    // The E band ends at START_B_5_STRING_PX instead of the image bottom.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                } else if (yPos >= START_B_5_STRING_PX && yPos < END_B_STRING_PX) {
                    // B String = 5 String
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(93);
                    // B string base 93, so fret 22 gives 115.
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(94);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(95);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(96);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(97);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(98);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(99);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(100);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(101);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(102);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(103);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(104);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(105);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(106);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(107);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(108);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(109);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(110);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(111);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(112);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(113);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(114);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(115);
                }
            } else {
                // Right-handed five-string lookup, with the same cell edges as the four-string
                // case.
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    //G1 to D2 is the 1st string or G String
                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {

                    //D2 is the 2nd string or D String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {

                    //A3 is the 3rd string or A String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                } else if (yPos >= START_E_4_STRING_PX && yPos < START_B_5_STRING_PX) {

                    //E4 is the 4th string or E String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                } else if (yPos >= START_B_5_STRING_PX && yPos < END_B_STRING_PX) {

                    //B5 is the 5th string or B String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(93);
                    // The B band runs to END_B_STRING_PX, the image bottom.
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(94);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(95);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(96);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(97);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(98);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(99);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(100);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(101);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(102);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(103);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(104);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(105);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(106);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(107);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(108);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(109);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(110);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(111);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(112);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(113);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(114);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(115);
                }
            }
        }


        // No band and cell matched: the touch was outside the string bands or past fret 22.
        return null;
    }

	// returns {left, top, width, height} of the highlight for a fret and string, in dp
	private int[] getHighlightPosition(int fret, int string){

		// Returns left, top, width and height; stored boundaries divided once by DENSITY give
		// layout pixels on the same scale as HIGHLIGHT_HEIGHT and FRET_WIDTH. An unknown string or
		// fret leaves the matching values at zero.
		int highlight_left=0;
		int highlight_top=0;
		int highlight_width=0;
		int highlight_height=0;
		// Centres the box on the string. Example, four strings, heightFactor 0.5, density 2: the D
		// middle is 368/2 = 184 and the height 90, so string 2 gets top 139.
		if(string==1){
			highlight_top = Float.valueOf(MIDDLE_G_1_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==2){
			highlight_top = Float.valueOf(MIDDLE_D_2_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);	
		} else if(string==3){
			highlight_top = Float.valueOf(MIDDLE_A_3_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==4){
			highlight_top = Float.valueOf(MIDDLE_E_4_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==5){
			highlight_top = Float.valueOf(MIDDLE_B_5_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		}
		// Height stays zero for string numbers outside 1 to 5.
		if(string>=1 && string<=5){
			highlight_height = HIGHLIGHT_HEIGHT;
		}
		// fret positions run the other way on a left-handed neck
		if(isLeftHanded){
			// Left-handed formulas reduce to the next fret's edge minus FRET_WIDTH, with the width
			// running from that edge to this fret's edge.
			if(fret==0){
				// Fret 0 is shifted 5 px further right.
				highlight_left = Float.valueOf(START_FRET_2_PX/DENSITY-(FRET_WIDTH+(START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))+5).intValue();
				highlight_width = Float.valueOf((START_FRET_0_PX/DENSITY-START_FRET_1_PX/DENSITY)).intValue();
			} else if(fret==1){
				highlight_left = Float.valueOf(START_FRET_3_PX/DENSITY-(FRET_WIDTH+(START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_1_PX/DENSITY-START_FRET_2_PX/DENSITY)).intValue();
			} else if(fret==2){
				highlight_left = Float.valueOf(START_FRET_4_PX/DENSITY-(FRET_WIDTH+(START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_2_PX/DENSITY-START_FRET_3_PX/DENSITY)).intValue();
			} else if(fret==3){
				highlight_left = Float.valueOf(START_FRET_5_PX/DENSITY-(FRET_WIDTH+(START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_3_PX/DENSITY-START_FRET_4_PX/DENSITY)).intValue();
			} else if(fret==4){
				highlight_left = Float.valueOf(START_FRET_6_PX/DENSITY-(FRET_WIDTH+(START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_4_PX/DENSITY-START_FRET_5_PX/DENSITY)).intValue();
			} else if(fret==5){
				highlight_left = Float.valueOf(START_FRET_7_PX/DENSITY-(FRET_WIDTH+(START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_5_PX/DENSITY-START_FRET_6_PX/DENSITY)).intValue();
			} else if(fret==6){
				highlight_left = Float.valueOf(START_FRET_8_PX/DENSITY-(FRET_WIDTH+(START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_6_PX/DENSITY-START_FRET_7_PX/DENSITY)).intValue();
			} else if(fret==7){
				highlight_left = Float.valueOf(START_FRET_9_PX/DENSITY-(FRET_WIDTH+(START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_7_PX/DENSITY-START_FRET_8_PX/DENSITY)).intValue();
			} else if(fret==8){
				highlight_left = Float.valueOf(START_FRET_10_PX/DENSITY-(FRET_WIDTH+(START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_8_PX/DENSITY-START_FRET_9_PX/DENSITY)).intValue();
			} else if(fret==9){
				highlight_left = Float.valueOf(START_FRET_11_PX/DENSITY-(FRET_WIDTH+(START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_9_PX/DENSITY-START_FRET_10_PX/DENSITY)).intValue();
			} else if(fret==10){
				highlight_left = Float.valueOf(START_FRET_12_PX/DENSITY-(FRET_WIDTH+(START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_10_PX/DENSITY-START_FRET_11_PX/DENSITY)).intValue();
			} else if(fret==11){
				highlight_left = Float.valueOf(START_FRET_13_PX/DENSITY-(FRET_WIDTH+(START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_11_PX/DENSITY-START_FRET_12_PX/DENSITY)).intValue();
			} else if(fret==12){
				highlight_left = Float.valueOf(START_FRET_14_PX/DENSITY-(FRET_WIDTH+(START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_12_PX/DENSITY-START_FRET_13_PX/DENSITY)).intValue();
			} else if(fret==13){
				highlight_left = Float.valueOf(START_FRET_15_PX/DENSITY-(FRET_WIDTH+(START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_13_PX/DENSITY-START_FRET_14_PX/DENSITY)).intValue();
			} else if(fret==14){
				highlight_left = Float.valueOf(START_FRET_16_PX/DENSITY-(FRET_WIDTH+(START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_14_PX/DENSITY-START_FRET_15_PX/DENSITY)).intValue();
			} else if(fret==15){
				highlight_left = Float.valueOf(START_FRET_17_PX/DENSITY-(FRET_WIDTH+(START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_15_PX/DENSITY-START_FRET_16_PX/DENSITY)).intValue();
			} else if(fret==16){
				highlight_left = Float.valueOf(START_FRET_18_PX/DENSITY-(FRET_WIDTH+(START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_16_PX/DENSITY-START_FRET_17_PX/DENSITY)).intValue();
			} else if(fret==17){
				highlight_left = Float.valueOf(START_FRET_19_PX/DENSITY-(FRET_WIDTH+(START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_17_PX/DENSITY-START_FRET_18_PX/DENSITY)).intValue();
			} else if(fret==18){
				highlight_left = Float.valueOf(START_FRET_20_PX/DENSITY-(FRET_WIDTH+(START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_18_PX/DENSITY-START_FRET_19_PX/DENSITY)).intValue();
			} else if(fret==19){
				highlight_left = Float.valueOf(START_FRET_21_PX/DENSITY-(FRET_WIDTH+(START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_19_PX/DENSITY-START_FRET_20_PX/DENSITY)).intValue();
			} else if(fret==20){
				highlight_left = Float.valueOf(START_FRET_22_PX/DENSITY-(FRET_WIDTH+(START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_20_PX/DENSITY-START_FRET_21_PX/DENSITY)).intValue();
			} else if(fret==21){
				highlight_left = Float.valueOf(START_FRET_23_PX/DENSITY-(FRET_WIDTH+(START_FRET_23_PX/DENSITY-START_FRET_22_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_21_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
			} else if(fret==22){
				// Fret 22 starts at START_FRET_23 with no wire offset and spans to START_FRET_22.
				highlight_left = Float.valueOf(END_FRET_23_PX/DENSITY-(END_FRET_23_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
				highlight_width = Float.valueOf((START_FRET_22_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
			}
		} else {
			// Right-handed formulas reduce to this fret's edge minus FRET_WIDTH, width to the next
			// edge. Example: widthFactor 0.3, density 2, fret 2: 144 - 4.8 truncates to 139, width
			// 81.6 truncates to 81.
			if(fret==0){
				highlight_left = Float.valueOf(START_FRET_1_PX/DENSITY-(FRET_WIDTH+(START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY))).intValue();
				// The open-string box is 90% of the nut-to-fret-1 span, and its left edge lies
				// FRET_WIDTH left of the image start.
				highlight_width = Float.valueOf((START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY) * 0.9f).intValue();
			} else if(fret==1){
				highlight_left = Float.valueOf(START_FRET_2_PX/DENSITY-(FRET_WIDTH+(START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY)).intValue();
			} else if(fret==2){
				highlight_left = Float.valueOf(START_FRET_3_PX/DENSITY-(FRET_WIDTH+(START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY)).intValue();
			} else if(fret==3){
				highlight_left = Float.valueOf(START_FRET_4_PX/DENSITY-(FRET_WIDTH+(START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY)).intValue();
			} else if(fret==4){
				highlight_left = Float.valueOf(START_FRET_5_PX/DENSITY-(FRET_WIDTH+(START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY)).intValue();
			} else if(fret==5){
				highlight_left = Float.valueOf(START_FRET_6_PX/DENSITY-(FRET_WIDTH+(START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY)).intValue();
			} else if(fret==6){
				highlight_left = Float.valueOf(START_FRET_7_PX/DENSITY-(FRET_WIDTH+(START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY)).intValue();
			} else if(fret==7){
				highlight_left = Float.valueOf(START_FRET_8_PX/DENSITY-(FRET_WIDTH+(START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY)).intValue();
			} else if(fret==8){
				highlight_left = Float.valueOf(START_FRET_9_PX/DENSITY-(FRET_WIDTH+(START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY)).intValue();
			} else if(fret==9){
				highlight_left = Float.valueOf(START_FRET_10_PX/DENSITY-(FRET_WIDTH+(START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY)).intValue();
			} else if(fret==10){
				highlight_left = Float.valueOf(START_FRET_11_PX/DENSITY-(FRET_WIDTH+(START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY)).intValue();
			} else if(fret==11){
				highlight_left = Float.valueOf(START_FRET_12_PX/DENSITY-(FRET_WIDTH+(START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY)).intValue();
			} else if(fret==12){
				highlight_left = Float.valueOf(START_FRET_13_PX/DENSITY-(FRET_WIDTH+(START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY)).intValue();
			} else if(fret==13){
				highlight_left = Float.valueOf(START_FRET_14_PX/DENSITY-(FRET_WIDTH+(START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY)).intValue();
			} else if(fret==14){
				highlight_left = Float.valueOf(START_FRET_15_PX/DENSITY-(FRET_WIDTH+(START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY)).intValue();
			} else if(fret==15){
				highlight_left = Float.valueOf(START_FRET_16_PX/DENSITY-(FRET_WIDTH+(START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY)).intValue();
			} else if(fret==16){
				highlight_left = Float.valueOf(START_FRET_17_PX/DENSITY-(FRET_WIDTH+(START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY)).intValue();
			} else if(fret==17){
				highlight_left = Float.valueOf(START_FRET_18_PX/DENSITY-(FRET_WIDTH+(START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY)).intValue();
			} else if(fret==18){
				highlight_left = Float.valueOf(START_FRET_19_PX/DENSITY-(FRET_WIDTH+(START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY)).intValue();
			} else if(fret==19){
				highlight_left = Float.valueOf(START_FRET_20_PX/DENSITY-(FRET_WIDTH+(START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY)).intValue();
			} else if(fret==20){
				highlight_left = Float.valueOf(START_FRET_21_PX/DENSITY-(FRET_WIDTH+(START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY)).intValue();
			} else if(fret==21){
				highlight_left = Float.valueOf(START_FRET_22_PX/DENSITY-(FRET_WIDTH+(START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY)).intValue();
			} else if(fret==22){
				// Fret 22 starts at its own edge with no wire offset and ends at END_FRET_22.
				highlight_left = Float.valueOf(END_FRET_22_PX/DENSITY-(END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
				highlight_width = Float.valueOf((END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
			}
		}

		// intValue truncates toward zero, so fractional pixels are dropped.
		return new int[]{highlight_left, highlight_top, highlight_width, highlight_height};
	}

    /**
     * Picks the board and seek bar artwork for handedness, sizes the layout from widthFactor and
     * heightFactor, positions the string images, and writes the static boundaries that getNote and
     * getHighlightPosition read; it must run after bringInDefaultPrefs.
     */
    public void adjustFretboard() {

        // Left-handed uses mirrored artwork for both the board and the seek bar.
        if (isLeftHanded) { // Set the left handed flipped (horizontally) fret board
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(drawable);
        } else { // Normal orientation fret board
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(drawable);
        }

        // Set string graphics
        stringG.setImageResource(R.drawable.g_string_2048x9);
        // The string images are the same for both layouts; the top padding below sets each
        // string's vertical place.
        stringD.setImageResource(R.drawable.d_string_2048x12);
        stringA.setImageResource(R.drawable.a_string_2048x16);
        stringE.setImageResource(R.drawable.e_string_2048x24);
        stringB.setImageResource(R.drawable.b_string_2048x30);

        // Calculate and set the scaled to size fret board layouts
        float fGuitarFretboardWidthDip = 2048f * widthFactor;
        // Example: widthFactor 0.3 and heightFactor 0.5 give a board of 614.4 by 250 dp.
        float fGuitarFretboardHeightDip = 500f * heightFactor;

        // Converted once to pixels for the layout params.
        float guitarFretboardWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardWidthDip, resources.getDisplayMetrics());
        float guitarFretboardHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardHeightDip, resources.getDisplayMetrics());

        // The container and the image get the same pixel size.
        LinearLayout.LayoutParams outerProportion = new LinearLayout.LayoutParams((int) guitarFretboardWidthPx, (int) guitarFretboardHeightPx);
        fretboardLayout.setLayoutParams(outerProportion);

        RelativeLayout.LayoutParams innerProportion = new RelativeLayout.LayoutParams((int) guitarFretboardWidthPx, (int) guitarFretboardHeightPx);
        guitarFretboard.setLayoutParams(innerProportion);

        // String spacing and touch positions differ between a 5 string and a 4 string bass
        if (isFiveStringBass) {

            // Calculate the padding to make 5 strings space proportionally
            float paddingTopHiGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56f, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopHiGPx), 0, 0);
            // Five-string tops at 56, 149, 242, 335 and 428 image units, 93 apart.
            float paddingTopLowDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 149f, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopLowDPx), 0, 0);
            float paddingTopLowAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 242f, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopLowAPx), 0, 0);
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 335f, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            float paddingTopLowBPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428f, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(paddingTopLowBPx), 0, 0);
            // The B string is shown only in five-string mode.
            stringB.setVisibility(View.VISIBLE);
            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + guitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // Set all of the string lines to the same width
            stringG.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            // Each string image spans the full board width.
            stringD.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringB.getLayoutParams().width = Math.round(guitarFretboardWidthPx);

            // Start and middle vertical positions of each string
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            // Five-string bands split at 95, 206, 301 and 396 image units and end at 500; the
            // centres below sit at 59, 154, 249, 344 and 439, 95 apart.
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 95f) * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 206f) * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 301f) * DENSITY, resources.getDisplayMetrics());
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 396f) * DENSITY, resources.getDisplayMetrics());
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 500f) * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 59f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 154f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 249f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 344f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 439f) * DENSITY, resources.getDisplayMetrics());
        } else {

            // Calculate the padding to make 4 strings space proportionally
            float paddingTopHiGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56f, resources.getDisplayMetrics());
            // Four-string tops at 56, 180, 307 and 428 image units.
            stringG.setPadding(0, Math.round(paddingTopHiGPx), 0, 0);
            float paddingTopLowDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 180f, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopLowDPx), 0, 0);
            float paddingTopLowAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 307f, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopLowAPx), 0, 0);
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428f, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            // B string hidden; END_E_STRING_PX closes the last band instead of the B values.
            stringB.setVisibility(View.GONE);
            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + guitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // Set all of the string lines to the same width
            stringG.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(guitarFretboardWidthPx);

            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            // Four-string bands split at 118, 250 and 380 and end at 500; the centres below are
            // 59, 184, 315 and 439.
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 118f) * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 250f) * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 380f) * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 500f) * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 59f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 184f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 315f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 439f) * DENSITY, resources.getDisplayMetrics());
        }

        if (isLeftHanded) { // Left handed flipped so right - left...
            // Left-handed edges run from 2046 down to 39 image units, and the fret 23 edges are
            // set only here.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 2046f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1949f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1806f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1672f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1542f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1420f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1304f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1195f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1092f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 993f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 901f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 813f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 730f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 651f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 577f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 505f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 440f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 377f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 316f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 260f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 207f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 156f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 109f) * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 71f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 65f) * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 39f) * DENSITY, resources.getDisplayMetrics());
        } else { // Right handed normal
            // Right-handed edges run up from 0, with spacing shrinking toward the body: 95 units
            // for fret 0, 36 for fret 22.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 95f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 240f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 376f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 503f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 627f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 744f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 853f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 955f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1053f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1146f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1234f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1316f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1394f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1469f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1541f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1607f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1669f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1730f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1786f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1840f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1890f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1938f) * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1974f) * DENSITY, resources.getDisplayMetrics());
        }
        // Converted from dp once, unlike the boundaries, because getHighlightPosition works in
        // layout pixels.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 8f, resources.getDisplayMetrics());
        // Highlight height in pixels, truncated.
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 90f, resources.getDisplayMetrics())).intValue();

        // Board size in pixels, truncated.
        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048f, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500f, resources.getDisplayMetrics())).intValue();
    }

    /**
     * Stops pitch detection before leaving.
     */
    @Override
    public void onBackPressed() {
        stopAudioRecordingBGThread();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Ends any play loop and silences sound before teardown.
        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        super.onDestroy();
    }

    /**
     * Sets the layout on every start, so views found earlier become stale; onResume looks them up
     * again.
     */
    @Override
    public void onStart()
    {
       super.onStart();
       setContentView(R.layout.bass_patterns);
    }

    @Override
    public void onStop()
    {
        Log.v("learntomaster", "onStop called.");
        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        // Detaches background drawable callbacks and empties every view group under the root;
        // onStart builds a fresh layout next time.
        unbindDrawables(findViewById(R.id.rootView));
        // Only a hint to the runtime to collect.
        System.gc();
        stopAudioRecordingBGThread();
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        Log.v("learntomaster", "onPause selected");

        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        // A pending delayed start of detection is cancelled so it cannot begin after pause.
        mHandler.removeCallbacks(startRecordingRunnable);
        stopAudioRecordingBGThread();

        super.onPause();
    }

    /**
     * Recursive and depth first; expects a non-null view.
     */
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
          view.getBackground().setCallback(null);
        }

        // Children are unbound before their parent removes them.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

          ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Returns the string image view matching the string number of the given note.
     */
    private ImageView getImageViewFromNote(Note note)
    {
        // The string number is index 1 of the fret position.
        int []  fretPosition         = note.getFretPosition();

        int             stringNo         = fretPosition[1];

        if (stringNo == 1) return stringG;
        if (stringNo == 2) return stringD;
        if (stringNo == 3) return stringA;
        if (stringNo == 4) return stringE;
        if (stringNo == 5) return stringB;

        // Any other string number falls back to the E string image.
        return stringE;
    }

    /**
     * Highlights the detected note on the fretboard and checks it against the expected notes.
     *
     * @param frequency: the frequency
     * @param note: the detected note
     */
    private void showFrequencyAndNote(double frequency, Note note)
    {
        // Runs on the UI thread, posted by the pitch handler. Pitches are ignored while a result
        // dialog shows, while the tune plays, or while blocking.
        if ((isResultDialogInView) ||
            (isPlaying) || isBlocking)
        {
            return;
        }

        if (null == note)
        {
            return;
        }

        // Re-maps the detected note by sound name to a position near chosenFret, so its highlight
        // appears in the region the tune uses; the duration passed is a fixed 500 ms.
        note = soundManager.getClosestNotePatterns(this.chosenFret, note.getSoundName(), 500, note.isStacatto());

        if (note == null) return;

        // Compute  the position of the finger near the note
        int []    fretPosition         = note.getFretPosition();
        // Same box geometry as for touched notes.
        int []    highlightPosition    = getHighlightPosition(fretPosition[0],
                                                               fretPosition[1]
                );

        int left            = highlightPosition[0];
        int top             = highlightPosition[1];
        int width           = highlightPosition[2];
        int height          = highlightPosition[3];

        // Label style follows noteNamesIdx, as for touches.
        if (noteNamesIdx == 0)
        {
            userPlayedHighlightView = new CustomDrawableView(this,
                                                             left,
                                                             top,
                                                             width,
                                                             height,
                                                             note.getTabName(),
                                                             CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                             heightFactor,
                                                             isLeftHanded
            );
        }
        else
            if (noteNamesIdx == 1)
            {
                userPlayedHighlightView = new CustomDrawableView(this,
                                                                 left,
                                                                 top,
                                                                 width,
                                                                 height,
                                                                 note.getScaleNoteNameFromRoot(rootNote),
                                                                 CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                                 heightFactor,
                                                                 isLeftHanded
                );
            }
            else
                if (noteNamesIdx == 2)  // Solfege
                {
                    userPlayedHighlightView = new CustomDrawableView(this,
                                                                     left,
                                                                     top,
                                                                     width,
                                                                     height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major"),
                                                                     CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                                     heightFactor,
                                                                     isLeftHanded
                    );
                }
                else
                    if (noteNamesIdx == 3) // Interval label
                    {
                        userPlayedHighlightView = new CustomDrawableView(this,
                                                                         left,
                                                                         top,
                                                                         width,
                                                                         height, note.getIntervalLabelForPattern(rootNote, this.getApplicationContext()),
                                                                         CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                                         heightFactor,
                                                                         isLeftHanded
                        );
                    }
                    else
                        if (noteNamesIdx == 4) // String/Fret name
                        {
                            userPlayedHighlightView = new CustomDrawableView(this,
                                                                             left,
                                                                             top,
                                                                             width,
                                                                             height, note.getStringFretName(this.getApplicationContext()),
                                                                             CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                                             heightFactor,
                                                                             isLeftHanded
                            );
                        }
                        else
                        {
                            userPlayedHighlightView = new CustomDrawableView(this,
                                                                             left,
                                                                             top,
                                                                             width,
                                                                             height,
                                                                             note.getScaleNoteNameFromRoot(rootNote),
                                                                             CustomDrawableView.BASS_PATTERNS_ACTIVITY,
                                                                             heightFactor,
                                                                             isLeftHanded
                            );
                        }

        // Removed after 100 ms by a worker thread.
        final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

        fretboardLayout.addView(tobeUnhighlightedView);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                sendUnhighlight(tobeUnhighlightedView, 100L);
            }
        }
                  ).start();

        // Final copy for the UI runnable below.
        final Note startNote = note;


        // Here we compare the user's input with the expected notes.

        boolean isTrueNote = false;

        // Starts checking at index 0.
        if (counterPlayedNotesByUser == -1)
        {
            counterPlayedNotesByUser = 0;
        }

        // Checks run only once playTune has filled expectedNotes.
        if ((expectedNotes != null) &&
            (expectedNotes.length() != 0)
           )
        {
            // Trimmed so it matches the bare label returned by the note.
            String expectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).trim();

            if (noteNamesIdx == 0)
            {
                isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getTabName()));
            }
            else
                if (noteNamesIdx == 1)
                {
                    isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getScaleNoteNameFromRoot(rootNote)));
                }
                else
                   if (noteNamesIdx == 2)  // Solfege
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(scalesManager.getSolfegeLabel(note.getSoundName(),
                                                                                                                 rootNote,
                                                                                                                 soundManager,
                                                                                                                 "Major"
                                                                                     )
                                     )
                                    );
                   }
                   else
                   if (noteNamesIdx == 3) // Interval label
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getIntervalLabelForPattern(rootNote, this.getApplicationContext())));
                   }
                   else
                   if (noteNamesIdx == 4) // String/Fret label
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getStringFretName(this.getApplicationContext())));
                   }
                   else
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getScaleNoteNameFromRoot(rootNote)));
                   }


            // Only correct pitches are appended, so a wrong pitch is ignored rather than failing
            // the attempt.
            if (isTrueNote)
            {
               if (startNote != null)
               {
                if (noteNamesIdx == 0)
                {
                  actualNotesPlayed.append(" " + startNote.getTabName() + ",");
                }
                else
                if (noteNamesIdx == 1)
                {
                  actualNotesPlayed.append(" " + startNote.getScaleNoteNameFromRoot(rootNote) + ",");
                }
                else
                if (noteNamesIdx == 2)
                {
                  actualNotesPlayed.append(" " +
                                           scalesManager.getSolfegeLabel(startNote.getSoundName(), rootNote, soundManager, "Major")
                                           +
                                           ","
                                          );
                }
                else
                if (noteNamesIdx == 3)
                {
                  actualNotesPlayed.append(" " + startNote.getIntervalLabelForPattern(rootNote, this.getApplicationContext()) + ",");
                }
                else
                if (noteNamesIdx == 4)
                {
                  actualNotesPlayed.append(" " + startNote.getStringFretName(this.getApplicationContext()) + ",");
                }
                else
                {
                   actualNotesPlayed.append(" " + startNote.getScaleNoteNameFromRoot(rootNote) + ",");
                }
               }

               // Ordinal suffix for the one-based position: 1st, 2nd, 3rd, 4th; 11th to 13th
               // through the check below; 22nd from last digit 2.
               int lastDigit    = (counterPlayedNotesByUser + 1) % 10;
               int lastTwoDigits = (counterPlayedNotesByUser + 1) % 100;
               // 11th, 12th and 13th take "th"
               if ((lastTwoDigits >= 11) && (lastTwoDigits <= 13))
               {
                   lastDigit = 0;
               }
               final String fStep = (lastDigit == 1) ? (counterPlayedNotesByUser + 1) + "st" : ((lastDigit == 2) ? (counterPlayedNotesByUser + 1) + "nd" : ((lastDigit == 3) ? (counterPlayedNotesByUser + 1) + "rd" : (counterPlayedNotesByUser + 1) + "th"));

               runOnUiThread(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       // Replacing the previous toast keeps only the newest one visible.
                       if (BassPatternsActivity.correctToast != null)
                       {
                           BassPatternsActivity.correctToast.cancel();
                       }

                       if (noteNamesIdx == 0)
                       {
                           correctToast =
                               Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getTabName(), Toast.LENGTH_LONG);
                       }
                       else
                       if (noteNamesIdx == 1)
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getScaleNoteNameFromRoot(rootNote), Toast.LENGTH_LONG
                                   );
                       }
                       else
                       if (noteNamesIdx == 2) // Solfege
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " +
                                                  fStep + " note:" +
                                                  scalesManager.getSolfegeLabel(startNote.getSoundName(),
                                                                                rootNote,
                                                                                soundManager,
                                                                                "Major"
                                                                               ),
                                                  Toast.LENGTH_LONG
                                   );
                       }
                       else
                       if (noteNamesIdx == 3) // Interval
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " + fStep + " note:" +
                                                  startNote.getIntervalLabelForPattern(rootNote, BassPatternsActivity.this.getApplicationContext()),
                                                  Toast.LENGTH_LONG
                                   );

                       }
                       else
                       if (noteNamesIdx == 4) // String/Fret Name
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getStringFretName(BassPatternsActivity.this.getApplicationContext()), Toast.LENGTH_LONG);
                       }
                       else
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " + fStep + " note:" + startNote.getScaleNoteNameFromRoot(rootNote),
                                                  Toast.LENGTH_LONG
                                   );

                       }

                       correctToast.show();
                   }
               }
                            );

                // All expected notes matched, so checkTune opens the success dialog.
                if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            checkTune();
                        }

                    }
                                 );
                }

                // The counter overlay and the check index advance only on a correct pitch.
                updateNoteCounter(counterNotesPlayedByUsed);
                counterNotesPlayedByUsed++;
                counterPlayedNotesByUser++;
            }
            else
            if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
            {
                // A wrong pitch arriving with already complete buffers still opens the result.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        checkTune();
                    }

                }
                             );
            }
            else
                if (actualNotesPlayed.length() > expectedNotes.length())
                {
                    // Played text longer than expected also opens the result.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            checkTune();
                        }

                    }
                                 );
                }
        }
    }

    /**
     * Kills pitch Detection.
     */
    private void stopAudioRecordingBGThread()
    {
        Log.v("learntomaster", "stopAudioRecordingBGThread executed");

        // Runs on a worker thread so stopping the dispatcher does not block the caller.
        new Thread(new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           // Dispatcher and processor are held in static fields of MenuActivity.
                           if ((MenuActivity.adp != null) &&
                               (MenuActivity.pitchProcessor != null)
                           )
                           {
                                // The processor is detached whenever both exist, even outside
                                // detection mode.
                                MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);

                                try
                                {
                                    // The dispatcher is stopped and both references dropped only
                                    // while detection mode is on.
                                    if (isInPitchDetectionMode)
                                    {
                                        MenuActivity.adp.stop();

                                        MenuActivity.adp            = null;
                                        MenuActivity.pitchProcessor = null;
                                    }
                                }
                                catch (IllegalStateException ex)
                                {
                                    // Logged and otherwise ignored.
                                    Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
                                }
                                catch (Exception ex)
                                {
                                    Log.e("learntomaster", "Exception stoppingAudioRecording:" + ex.getMessage());
                                }
                           }

                           // Cleared in every case, so late pitch callbacks are dropped and a
                           // pending start aborts.
                           isInPitchDetectionMode = false;
                       }
            }
           ).start();

    }

    /**
     * Starts the audio thread that reads data from the input
     */
    private void startAudioRecording()
    {
        Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);

        // Already listening or starting: nothing to do.
        if (isInPitchDetectionMode) return;

        // Set before the thread starts so a second call returns at once.
        isInPitchDetectionMode = true;

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Waits two seconds before opening the microphone.
                    Thread.sleep(2000L);
                }

                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }

                // A stop during the wait cancels the start.
                if (!isInPitchDetectionMode) return;


                try
                {
                    // Stops any dispatcher left from before; failures are only logged.
                    if (MenuActivity.adp != null)
                    {
                       MenuActivity.adp.stop();
                    }
                }
                catch (Exception ex)
                {
                    Log.e("learntomaster", "Exception caught init AudioDispatcher:" + ex.getMessage());
                 }

                 try
                 {
                   try
                   {
                       // First try: 44100 Hz, a 1024-sample buffer, no overlap, YIN estimation
                       // feeding handler.
                       MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
                       MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100.0F, 1024, handler);
                   }
                   catch (Exception ex)
                   {
                         Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + ex.getMessage());
                         // The fallback uses the device rate from AudioUtils and the minimum
                         // AudioRecord buffer for 16-bit input.
                         int sampleRate              = AudioUtils.getSampleRate();
                         int applicationBufferSize   = AudioRecord.getMinBufferSize( sampleRate,
                                                                                     AudioFormat.CHANNEL_IN_DEFAULT,
                                                                                     AudioFormat.ENCODING_PCM_16BIT
                        );

                       MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRate, applicationBufferSize, 0);
                       MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRate, applicationBufferSize, handler);
                   }

                   // The processor is attached before run so every buffer is analysed.
                   MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
                   // run() processes audio on this thread until the dispatcher is stopped.
                   MenuActivity.adp.run();
                }
                catch (final Exception ex)
                {
                    // An Exception shows a toast and leaves the selected mode unchanged.
                    runOnUiThread(new Runnable()
                                  {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(BassPatternsActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                 );
                    Log.e("learntomaster", "Exception:" + ex.getMessage());
                }
                catch (final Throwable ex)
                {
                    // Other throwables also switch the stored mode to 0, so the next resume does
                    // not try detection.
                    runOnUiThread(new Runnable()
                                  {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(BassPatternsActivity.this,"Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
                                            SharedPreferences.Editor edit = sharedPrefs.edit();
                                            wayIdx = 0;
                                            edit.putInt("Key_Way_Idx", wayIdx);

                                            // commit() writes synchronously.
                                            edit.commit();
                                        }
                                    }
                                 );
                    Log.e("learntomaster", "Throwable:" + ex.getMessage());
                }
            }
            }).start();
    }

    /**
     * Scrolling is handled entirely in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

	/**
	 * Plays a two-second pluck animation on a string view: its height shrinks from Y0 times normal
	 * back to normal around a pivot near the bottom, while opacity rises from 0.75 to full.
	 */
	public void scaleWithOpacityView(View imageView)
	{
	    float pivotX    = 0F;
	    float X0        = 1F;
	    float X1        = 1F;
	    float pivotY    = 1F;
	    float Y0        = 2F;
	    float Y1        = 1F;

	    // Pivot and starting stretch are chosen per string id; unmatched views use pivot 0.90 and
	    // stretch 3.
	    if (imageView.getId() == R.id.g_string)
	    {
	    	pivotY = 0.96F;
	      Y0 = 3.0F;
	    }
	    else
	      if (imageView.getId() == R.id.d_string)
	      {
	    	  Y0 = 3.0F;
	        pivotY = 0.98F;
	      }
	      else
	    	  if (imageView.getId() == R.id.a_string)
	    	  {
	    		  pivotY = 0.985F;
	    		  Y0 = 3.0F;
	    	  }
	    	  else
	    		  if ((imageView.getId() == R.id.e_string) ||
    			      (imageView.getId() == R.id.b_string)
	    			 )
	    		  {
	    			  pivotY = 0.98F;
	    			  Y0 = 2.0F;
	    		  }
	    		  else
	    		  {
	    			  pivotY = 0.90F;
	    			  Y0 = 3.0F;
	    		  }

	    // Pivot values are fractions of the view's own size, and width stays at 1.
	    ScaleAnimation scaleAnim = new ScaleAnimation(X0, X1, Y0, Y1,
	                                                  Animation.RELATIVE_TO_SELF, pivotX,
	                                                  Animation.RELATIVE_TO_SELF, pivotY
	    		                                 );
	    // The view returns to its normal look when the animation ends.
	    scaleAnim.setFillAfter(false);
	    scaleAnim.setInterpolator(new DecelerateInterpolator());
	    scaleAnim.setDuration(2000L);
	    AlphaAnimation alphaAnim = new AlphaAnimation(0.75F, 1F);
	    alphaAnim.setDuration(2000L);

	    alphaAnim.setFillAfter(false);

	    // Both animations run together over two seconds.
	    AnimationSet set = new AnimationSet(true);
	    set.addAnimation(scaleAnim);
	    set.addAnimation(alphaAnim);

	    imageView.startAnimation(set);
	}
}
