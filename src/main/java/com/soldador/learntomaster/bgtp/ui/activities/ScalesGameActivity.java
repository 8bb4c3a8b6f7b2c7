/*
 * Runs a bass scale quiz on a fretboard image: the player is asked to play a scale in a given
 * direction and fret position, either by touch or, in microphone mode, through pitch detection. In
 * onResume, preferences and an optional extra from the progress screen set the level, root and
 * direction, and adjustFretboard turns the image size into static pixel bounds that getNote and
 * getHighlightPosition read. playGame draws a scale, moves it to the chosen position with
 * getAdjustedNotes and writes the expected labels into one buffer. Each touched or detected note
 * appends its label to a second buffer, and displayResult compares the two, counts the go and
 * opens the result dialog. playScale plays the scale on its own thread and posts every view change
 * to the UI thread. Much of the state is static and outlives the activity, and writeScore adds
 * each session's counts to a saved progress map keyed by level and root note.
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
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Scales practice screen. Most game and layout state is held in static fields, so it survives
 * across instances and is shared with other classes that read the public ones.
 * Scales quiz screen: the player plays a scale on the fretboard, the notes played are compared
 * with the expected ones, and a result dialog shows the differences and the running score. Much of
 * the state is static, so it outlives a single instance of this activity.
 * Scales game screen. This section holds the fret and string position values
 * and works out the highlight rectangle for a given fret and string.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final String LOG_TAG = "learntomaster";

    /**
     * Names of every scale at level index 5 for the current calculated root. Its order fixes the
     * meaning of each userDefinedScaleFlags entry, so the focus group dialog, the intent parser in
     * onResume and writeScore must all read the same list for a flag to mean the same scale.
     */
    String[] allScaleNamesArray;
    private ImageView playStopButton;
    private Random random;
    private ScalesManager scalesManager;
    /**
     * Stays true until the first window focus change, which sets the seek bar to 50 and pans the
     * fretboard once, at a point where the layout has a measured width.
     */
    private boolean isFirstTime = true;
    private TextView headerText;
    /**
     * Expected labels, each written as a space, the label and a comma, e.g. " C, D, E,".
     * displayResult deletes the final comma before comparing, and the result dialog parses the
     * buffer into a list.
     */
    private StringBuffer expectedNotes = new StringBuffer();
    /**
     * Labels played so far, in exactly the same format as expectedNotes. That lets the two buffers
     * be compared as whole strings and also entry by entry through getNoteFromStringBuffer.
     */
    private StringBuffer actualNotesPlayed = new StringBuffer();
    public Context context = null;
    public Resources resources = null;
    private SoundManager soundManager;
    private HapticManager mHapticManager;
    /**
     * Last note played by touch. The slide, multitouch and same-string checks all compare against
     * it. It is set on the UI thread and also on the sound thread started by playNoteByUser.
     */
    private Note lastPlayedUserNote = null;
    /**
     * Time in milliseconds of the last ACTION_MOVE that was handled. Moves that arrive within 16
     * ms of it are dropped.
     */
    private long mLastTouchTime = 0;
    /**
     * Set when a second finger lands on the same string as the last played note. While it is set,
     * sliding along that string plays nothing. ACTION_POINTER_UP clears it.
     */
    private boolean wasMultitouchOnSameString = false;
    /**
     * Set on ACTION_POINTER_UP. If the next ACTION_DOWN maps to the very same note object, that
     * note is not sounded again, and the flag is cleared.
     */
    private boolean wasAMultitouchAndSecondPointerUp = false;

    /**
     * 400 ms. getAdjustedNotes also gives every note a 400 ms length, but writes that value as a
     * literal rather than using this constant.
     */
    public static final int DURATION = 400;
    private static final int defaultBlockTimer = 1000;

    /**
     * Highlight views added by highlightNotesInPosition to mark every note of the position.
     * unhighlightAllNotesInSet removes them from the layout and empties the set. Both methods run
     * on the UI thread, so the set and the layout stay in step.
     */
    private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>();

    /**
     * Fretboard size in pixels, from 500 dp and 2048 dp scaled by heightFactor and widthFactor.
     * Set at the end of adjustFretboard and public so other classes can read the measured size.
     */
    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;

    /**
     * 8 dp scaled by widthFactor. getHighlightPosition starts each highlight box this far to the
     * left of its fret's start.
     */
    private static float FRET_WIDTH;
    /**
     * 90 dp scaled by heightFactor. Every highlight box is this tall and is centred on its
     * string's middle line.
     */
    private static int HIGHLIGHT_HEIGHT;

    /**
     * Latest highlight for a note the user played, by touch or microphone. ACTION_DOWN removes it
     * before drawing a new one; otherwise a timed removal clears it.
     */
    private static CustomDrawableView userPlayedHighlightView;
    private static CustomDrawableView lastPlayedSlideView;
    /**
     * Highlight of the note currently sounding in playScale, replaced for each note.
     */
    private static CustomDrawableView lastTuneHighlightView;
    /**
     * Size of userDefinedScaleFlags. allScaleNamesArray is read up to this index, so the level
     * index 5 list must hold at least this many scales.
     */
    public static final int NO_OF_SCALES_IN_EVERYTHING = 34;
    private static final String RANDOM_SCALE_DIRECTION = "Random";

    //scale names
    private static String[] scaleNames;
    /**
     * Index into the current level's scale list, used for position lookups and header text.
     * selectLevel resets it to 0 whenever a level is picked.
     */
    private static int scaleNamesIdx;

    //scale direction
    private static int scaleDirectionIdx;
    /**
     * Choices shown by setScaleDirection, indexed by scaleDirectionIdx. The last entry, "Random",
     * makes calculateScaleDirection draw one of the four fixed entries from
     * scaleDirectionRandomPool instead.
     */
    private static String[] scaleDirectionValues = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", "Random"};
    /**
     * The direction the user chose, which may be "Random". It is saved under Key_Scale_Direction
     * and read back by bringInDefaultPrefs.
     */
    private static String scaleDirectionSetting = "ASCENDING";
    /**
     * The concrete direction of the current challenge; it is never "Random". playGame, playScale
     * and both dialogs read it when building, playing and naming the scale.
     */
    private static String calculatedScaleDirection = "ASCENDING";
    private static String[] scaleDirectionRandomPool = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

    //root notes
    private static int rootNotesIdx=0;
    /**
     * The user's root choice, always taken from rootNoteValues, which includes the three random
     * modes.
     */
    private static String rootNote = "C";
    /**
     * Entries of the root note grid, indexed by rootNotesIdx. The first three are random modes
     * that createCalculatedRootNote turns into one concrete note each time it runs; every other
     * entry is used as it stands.
     */
    private static String[] rootNoteValues={"Random (C,F,G)", "Random (ALL)", "My Random",
            "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G",
             "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String calculatedRootNote = "C"; //single root note handed to scalesManager
    private static String[] rootNoteRandomPoolOne ={"C", "F", "G"};
    private static String[] rootNoteRandomPoolTwo ={"C", "F", "G", "D", "A", "E"};
    /**
     * Seventeen spellings, with sharps and flats listed separately. userDefinedRootNoteFlags
     * follows this order, so flag 0 is C and flag 10 is G.
     */
    private static String[] rootNoteRandomPoolAll ={"C", "C#","Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#",
            "Ab", "A", "A#", "Bb", "B"};
    private static final String RANDOM_ONE = "Random (C,F,G)";
    private static final String RANDOM_ALL = "Random (ALL)";
    private static final String MY_RANDOM_GROUP = "My Random";
    /**
     * Both values are read from preferences as strings. playScale divides every wait by
     * playAlongSpeed / 100, so a speed of 50 doubles each wait.
     */
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;

    //My Focus Group
    private boolean[] userDefinedScaleFlags;
    private static String[] rootNoteRandomPoolMyGroup = {"C", "G"};
    /**
     * One flag per entry of rootNoteRandomPoolAll, loaded from the keys userDefinedRootNoteFlags0
     * onward. It is allocated in bringInDefaultPrefs, which must run before anything reads or
     * writes the array.
     */
    private boolean[] userDefinedRootNoteFlags;

    //levels
    private static int levelIdx = 0;
    /**
     * Level names. The index is passed to scalesManager.getScales: index 5 is "Everything" and
     * index 6 is "My Focus Group", whose saved name also lists the chosen scale keys.
     */
    private static String[] levelArray = {"Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};

    //position
    private static String[] positionValues;
    /**
     * Index into positionValues. scrollToChosenPosition and setHeaderText reset it to 0 when it
     * points past the end of the array.
     */
    private static int positionIdx = 0;
    /**
     * Fret taken from word 2 of the selected position. getClosestNoteForScale uses it to place
     * each note near that fret.
     */
    private static int chosenFret = 7;

    //practice way
    private static int wayIdx = 0;

    /**
     * The last "Correct" toast. It is cancelled before the next one is made, so toasts replace
     * each other instead of queueing.
     */
    private static Toast correctToast;
    /**
     * True from the moment createResultDialog builds a dialog until one of its buttons is pressed
     * or it is cancelled. While true, touched and detected notes are not judged.
     */
    private static boolean isResultDialogInView = false;

    /**
     * Index of the next expected note in microphone mode. It stays -1 until the first detected
     * note after playGame and advances only on correct notes.
     */
    private static int counterPlayedNotesByUser = -1;

    /**
     * Scale of the current challenge. It is static so that "Again" can replay it. The descending
     * melodic minor paths may replace it with the descending form.
     */
    private static Scale scale = null;
    /**
     * Scale list for the current level and calculated root, refreshed by setUpScales.
     */
    private static List<Scale> scales = null;
    /**
     * When true, the next playGame draws a new root and scale. playGame clears it; displayResult
     * and any settings change set it again.
     */
    private static boolean hasResultDisplayed = true;
    // Set once the current challenge's result is shown, so it is checked and counted only once.
    private boolean isChallengeChecked = false;

    /**
     * Gate read by showFrequencyAndNote; onResume clears it.
     */
    private static boolean isBlocking = false;

    /**
     * True while the playback thread is playing the scale. The play button then asks playback to
     * stop instead of starting a new game.
     */
    public static boolean isPlaying = false;
    /**
     * Checked before each note in playScale to end playback early. It is set by onPause, onStop,
     * onDestroy, onBackPressed and the play button, and cleared when playback ends.
     */
    public static boolean isStopDesired = false;

    /**
     * Index of the latest touched note within the current challenge. playGame resets it to -1, and
     * playNoteByUser advances it before comparing the entries at that index.
     */
    private static int counterInChallenge = -1;
    /**
     * Play button images for the playing and idle states, loaded in onResume.
     */
    private static Drawable playingOn;
    private static Drawable playingOff;

    /**
     * Preference flags: during playback either only the first note or every note gets its own
     * highlight.
     */
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;

    /**
     * Set by the result dialog's Again button, so that playGame keeps the same scale and skips the
     * challenge dialog. displayResult and every settings change clear it.
     */
    private static boolean isAgainWanted = false;

    /**
     * Session counts. writeScore adds them into the saved progress and then resets both to 0.
     */
    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;

    /**
     * Preference flags read by bringInDefaultPrefs: they set the fretboard image side, the fifth
     * string, whether sliding across strings plays, and whether a sound fades when the finger
     * lifts.
     */
    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;

    //settings
    public static String hapticSetting = "Light";
    /**
     * Selects the kind of label used for notes: 0 uses getTabName, 1 getScaleNoteName, 2
     * getSolfegeLabel, 3 getIntervalLabel and 4 getStringFretName; any other value falls back to
     * getScaleNoteName. Expected and played labels must be built with the same kind, or no answer
     * can ever match.
     */
    public static int noteNamesIdx = 1;
    public static boolean isAutoscrollOn = true;
    public static boolean isFromPlayGame = false;

    //mic and pitch detection
    private static boolean isInPitchDetectionMode = false;
    /**
     * Posts the delayed microphone start in onResume. onPause removes any pending callback, so a
     * start cannot fire after the screen has been left.
     */
    private final Handler recordingHandler = new Handler();

    /**
     * When true, playNoteByUser shows the result at the first wrong note or as soon as more was
     * played than expected. When false, only a full match or the check button shows the result.
     */
    public static boolean isShowIncorrectNotesEarly = true;

    /**
     * Left safe inset of a display cutout, read in a layout listener. onProgressChanged subtracts
     * it, together with the navigation bar height, from the width that can be scrolled.
     */
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;

    /**
     * Set by playGame from Note.isAFlatScale for the drawn scale's title.
     */
    public static boolean isAFlatScale = false;

    /**
     * Title of the current scale. The label methods receive it so they can name notes in the
     * context of that scale.
     */
    public static String scaleTitle = "C Major";

    /**
     * Display density, e.g. 2.0. The pixel bounds below carry it twice; see adjustFretboard.
     */
    public static float DENSITY = 1.0f;

    /**
     * Top edge of each string's touch band. These values are multiplied by density a second time,
     * so getNote compares them with touch coordinates that onTouch also multiplies by density.
     * Each band ends where the next one begins; the last ends at END_E_STRING_PX or
     * END_B_STRING_PX.
     */
    public static float START_G_1_STRING_PX = 0;
    public static float START_D_2_STRING_PX = 0;
    public static float START_A_3_STRING_PX = 0;
    public static float START_E_4_STRING_PX = 0;
    public static float END_E_STRING_PX = 0;
    public static float START_B_5_STRING_PX = 0;
    public static float END_B_STRING_PX = 0;

    /**
     * Middle line of each string, in the same double-density units. getHighlightPosition divides
     * by DENSITY to get layout pixels.
     */
    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;

    /**
     * Start of each fret slot on the fretboard image, in the same units. Right-handed values rise
     * with the fret number and left-handed values fall, which is why getNote uses opposite
     * comparisons for the two layouts.
     */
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
    /**
     * Far edge of fret 22's slot, closing the last touch band on each string.
     */
    public static float END_FRET_22_PX = 0;
    /**
     * Set only for the left-handed layout, where getHighlightPosition uses them for the boxes of
     * frets 21 and 22.
     */
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;

    /**
     * Scale factors for the 2048 dp by 500 dp fretboard. bringInDefaultPrefs replaces widthFactor
     * from preferences, and replaces heightFactor from screen height on phones or from preferences
     * on tablets.
     */
    private static float widthFactor =0.3f;
    private static float heightFactor = 0.5f;

    private ImageView guitarFretboard;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    private ImageView stringB;
    /**
     * Container for the fretboard image and all highlight views. onProgressChanged pans it, and
     * highlight coordinates are relative to it.
     */
    private RelativeLayout fretboardLayout;

    /**
     * Opened in onCreate on the file named after the package plus "_preferences".
     */
    private static SharedPreferences sharedPrefs = null;

    /**
     * First-note highlight added by playGame. It is removed at the start of the next playGame that
     * shows one.
     */
    private CustomDrawableView highlightedFirstNoteView;
    /**
     * A second way to end playScale's loop, next to isStopDesired. It is cleared when the loop
     * breaks and when the playback thread ends.
     */
    private boolean setNextBreak = false;
    private SeekBar seekBar;

    //receives detected pitches from the microphone and shows the matching note on the UI thread
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
            // The dispatcher may still deliver results after stopAudioRecordingBGThread has
            // cleared the flag, so each result checks the flag first.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only confident estimates are used: a probability of at least 0.9 and a pitch above
            // 0.05 Hz, which excludes zero and negative pitch values.
            if (pitchDetectionResult.getPitch() > 0.05 && pitchDetectionResult.getProbability() >= 0.9) {
                final double pitchInHz = pitchDetectionResult.getPitch();
                // The frequency is rounded to whole hertz, e.g. 110.4 Hz to 110, before
                // PitchMapping looks up a note. A null result means no note matches, and the
                // result is dropped.
                final Note detectedNote = PitchMapping.getNoteFromFrequency((int) Math.round(pitchInHz));
                if (detectedNote != null) {
                    // handlePitch runs on the dispatcher's thread, so the view work and the
                    // judging are posted to the UI thread.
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

        // Seeded with the current time. Every random root, scale and direction draw on this screen
        // shares this one generator.
        random = new Random(new Date().getTime());

        resources = getResources();

        // The application context, kept in a public field.
        context = getApplicationContext();

        //sounds
        soundManager = SoundManager.getInstance(this, false);

        //haptic
        mHapticManager = HapticManager.getInstance(this);

        //scales
        scalesManager = ScalesManager.getInstance(this);
        // The scales are built before positions are read from the scale list below.
        // calculatedRootNote is static, so it may still hold the root from an earlier instance.
        scalesManager.initScales(calculatedRootNote);
        scaleNames = scalesManager.getScalesNamesArray();
        // Positions are strings whose words 2 and 4 hold the fret and the string. They are read
        // again in onResume, after preferences have been loaded.
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

        //display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // DENSITY is set again in bringInDefaultPrefs on phones. adjustFretboard relies on it for
        // every bound it computes.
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
            // Tablets get the full 2048 dp width and 75% of the height. bringInDefaultPrefs later
            // replaces widthFactor from preferences, and on tablets heightFactor too.
            widthFactor=1.0f;
            heightFactor=0.75f;
        }

        //Sound => this activity => adjust media volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // A private handle on the default-named preferences file, read and written under the same
        // keys as the settings screens.
        sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

        //Keep the screen on during this game
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the screen state on every resume: views, listeners, preferences, an optional level
     * and root from the progress screen, the fretboard bounds, the scale list and positions, and
     * the delayed microphone start.
     */
    @Override
    protected void onResume() {

        Log.v(LOG_TAG,"onResume called");

        super.onResume();

        //put gui pieces in their places
        fretboardLayout = findViewById(R.id.fretboard_layout);
        guitarFretboard = findViewById(R.id.guitar_fretboard);
        // Touches on the fretboard image go to onTouch, which maps them to notes.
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
        // navigation_bar_height is a platform dimension looked up by name. getIdentifier returns 0
        // when it is missing, and then the height keeps its earlier value.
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

                    // Insets are only known once the layout exists, hence the listener. The value
                    // is stored statically and applied by the next pan.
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
        // A half-transparent thumb: alpha 128 out of 255.
        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);
        // A starting value only. onWindowFocusChanged sets 50 on first focus, and
        // scrollToChosenPosition then sets the chosen fret's value.
        seekBar.setProgress(55);

        headerText = findViewById(R.id.headerText);
        headerText.setText("Scales Game");

        playStopButton = findViewById(R.id.play_game_button);
        // Play button images for the playing and idle states, swapped by playScaleInit.
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // Must run before the intent is read. It allocates userDefinedRootNoteFlags, which the My
        // Random branch below writes into, and it sets level, root and direction from preferences,
        // which the intent may then override.
        bringInDefaultPrefs();

        //Apply intent if relevant
        Bundle bd = getIntent().getExtras();
        if (bd != null && bd.containsKey("LEVEL_FROM_PROGRESS")) {
            String levelIntent = bd.getString("LEVEL_FROM_PROGRESS");
            // Applied once only, so later resumes keep the user's own choices.
            getIntent().removeExtra("LEVEL_FROM_PROGRESS");
            // The extra is expected to look like "<level> at Root Note:<root>". If the separator
            // is missing, index 1 throws.
            String[] levelAndRootNote = levelIntent.split(" at Root Note:");

            //Special "Random" rootNote key case
            if (levelIntent.contains("Random")){
                //remove brackets and split on commas
                String rootNoteChoice = levelAndRootNote[1].replace("Random (","");
                // E.g. "Random (C,E,G)" becomes "C,E,G", which is then split into C, E and G.
                rootNoteChoice = rootNoteChoice.replace(")","");
                String[] rootNoteRandoms = rootNoteChoice.split(",");

                //flag each chosen root note
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Each listed note's flag is set by its index in rootNoteRandomPoolAll, e.g. G
                // sets userDefinedRootNoteFlags10.
                for (String key: rootNoteRandoms) {
                    editor.putBoolean("userDefinedRootNoteFlags" + Arrays.asList(rootNoteRandomPoolAll).indexOf(key), true);
                }
                editor.apply();

                //root name
                if (Arrays.asList(rootNoteValues).contains(levelAndRootNote[1])){
                    // A group that matches a grid entry as written, such as "Random (C,F,G)",
                    // selects that entry directly.
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(levelAndRootNote[1]);
                    rootNote = rootNoteValues[rootNotesIdx];
                }else{
                    //any other combination of notes uses My Random
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(MY_RANDOM_GROUP);
                    rootNote = MY_RANDOM_GROUP;
                    // the group's notes alone are flagged, for the draw and the score's key
                    for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                        // Unlike the loop above, this one also clears the flags of notes outside
                        // the group, so the draw and the saved group contain exactly the listed
                        // notes.
                        userDefinedRootNoteFlags[i] = Arrays.asList(rootNoteRandoms).contains(rootNoteRandomPoolAll[i]);
                        editor.putBoolean("userDefinedRootNoteFlags" + i, userDefinedRootNoteFlags[i]);
                    }
                }
                editor.putString("Key_Root_Note_Including_Random", rootNote);
                editor.apply();
            } else {
                // Any other key is a single note after the separator, e.g. "Medium at Root Note:F"
                // gives F. A name not in the grid falls back to C.
                rootNote = levelAndRootNote[1];
                if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
                    rootNote = "C"; //fall back to C for unknown root notes
                }
                rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
            }
            // The same order as the general setup below: first the fretboard bounds, then a
            // concrete root, then the scale list for that root and level.
            adjustFretboard();
            createCalculatedRootNote();
            setUpScales();
            // The part before the separator: a plain level name, or "My Focus Group:" followed by
            // comma-separated scale keys.
            String levelIntentRaw = levelAndRootNote[0];

            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putString("Key_Root_Note_Including_Random", rootNote);
            editor.apply();

            if (levelIntent.contains("My Focus Group:")) {
                levelIdx = Arrays.asList(levelArray).indexOf(("My Focus Group"));
                // E.g. "My Focus Group:k1, k2" gives the keys k1 and k2. The text after the first
                // colon is split on a comma plus one space.
                String[] scaleKeysList = levelIntentRaw.split(":")[1].split(", ");

                //CALCULATE USER DEFINED SCALE FLAGS FROM INTENT
                userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
                List<Scale> scalesEverything = scalesManager.getScales(5, calculatedRootNote); //5 is scale level "Everything"
                allScaleNamesArray = scalesManager.getScalesNames(scalesEverything);
                // Each flag is set when the key built from its scale name is in the list, so the
                // flags follow the order of allScaleNamesArray.
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    //build the focus group key from the words of the scale name
                    String[] scaleNameSplit = allScaleNamesArray[i].split(" ");
                    String scaleNameStr;
                    // A four-word name w0 w1 w2 w3 gives the key w1w2, a three-word name gives w1,
                    // and any other length gives an empty key. writeScore builds its keys the same
                    // way, which is what lets a saved name be read back into flags.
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
                // A plain level name selects its index in levelArray.
                levelIdx = Arrays.asList(levelArray).indexOf(levelIntentRaw);
            }
            // The level is saved under Scale_Level, where bringInDefaultPrefs and other screens
            // read it.
            editor.putInt("Scale_Level", levelIdx);
            editor.apply();
        }

        // Runs on every resume, after the intent, so the fretboard reflects the preferences and
        // the scale list reflects the chosen level and root.
        adjustFretboard();
        createCalculatedRootNote();
        setUpScales();

        // Positions for the scale at scaleNamesIdx of the refreshed list. scrollToChosenPosition,
        // getAdjustedNotes and setHeaderText all read them.
        String[] tempPositionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));
        positionValues = tempPositionValues;
        for (String pos: positionValues
        ) {
            Log.v(LOG_TAG,"onResume positionValues count:" + positionValues.length +  " position:" + pos + " calculatedRootNote:" + calculatedRootNote );
        }

        // A resume always starts unblocked and with pitch detection off. In microphone mode,
        // startAudioRecording turns detection back on.
        isBlocking = false;
        isInPitchDetectionMode = false;

        //start listening on the microphone after a short delay
        if (wayIdx == 2){
            // This 2000 ms delay comes on top of the 2000 ms sleep inside startAudioRecording, so
            // the microphone opens about four seconds after the resume.
            recordingHandler.postDelayed(new Runnable() {
                public void run() {
                    startAudioRecording();
                }
            }, 2000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On the first focus change the layout has its size, so the pan can be worked out.
        // onProgressChanged is also called directly, so the pan uses the measured width.
        if (isFirstTime) {
            seekBar.setProgress(50);
            onProgressChanged(seekBar, 50, false);
            isFirstTime = false;
        }

        // Runs on every focus change, including a loss of focus. When autoscroll is on, it moves
        // the seek bar to the chosen fret.
        scrollToChosenPosition();

        if (hasWindowFocus) {
            // Sticky immersive mode is lost while another window has focus, so it is set again
            // each time focus returns.
            setImmersiveStickyMode();
        }
    }

    public void setImmersiveStickyMode() {
        // Hides the navigation and status bars. With IMMERSIVE_STICKY they only come back for a
        // moment after a swipe.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void bringInDefaultPrefs() {

        // Playback state is reset first, so a resumed screen never acts as if a scale were still
        // playing.
        isPlaying         = false;
        isStopDesired     = false;

        // load preferences

        // play along volume
        playAlongVolume     = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
        // play along speed
        playAlongSpeed      = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
        // highlight first note
        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
        // highlight all notes
        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
        // root note
        rootNote          = sharedPrefs.getString("Key_Root_Note_Including_Random",MenuActivity.defaultRootNoteIncludingRandom);
        // This may be -1 when the stored root is not a grid entry. It is checked and computed
        // again further down.
        rootNotesIdx      = Arrays.asList(rootNoteValues).indexOf(rootNote);
        // fretboard width
        widthFactor      = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
        // default scale direction
        scaleDirectionSetting     = sharedPrefs.getString("Key_Scale_Direction",MenuActivity.defaultScalesDirection);
        // left handed
        isLeftHanded      = sharedPrefs.getBoolean("Key_Left_Handed",MenuActivity.defaultLeftHanded);
        // 5 string bass
        isFiveStringBass      = sharedPrefs.getBoolean("Key_Five_String_Bass",MenuActivity.defaultIsFiveStringBass);
        // slide between strings
        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings",MenuActivity.defaultIsSlideBetweenStrings);
        // sustain
        isSustain = sharedPrefs.getBoolean("Key_Sustain",MenuActivity.defaultIsSustain);
        // haptic feedback
        hapticSetting = sharedPrefs.getString("Key_Haptic Feedback",MenuActivity.defaultHapticFeedback);
        // note names
        noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx",MenuActivity.defaultNoteNamesIdx);
        // autoscroll
        isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll",MenuActivity.defaultIsAutoscroll);
        // way
        wayIdx = sharedPrefs.getInt("Key_Way_Idx",0);
        // Show Incorrect Notes Early
        isShowIncorrectNotesEarly = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early",MenuActivity.defaultShowIncorrectNotesEarly);

        // The landscape lock is read into MenuActivity's static field, so other screens see the
        // same value.
        MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape",MenuActivity.defaultIsLockLandscape);
        // lock screen to landscape if wanted
        if (MenuActivity.isLockLandscape){
            // When locked, the screen keeps one landscape side; otherwise either landscape side
            // follows the sensor.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // get Density & adjust fretboard size if necessary
        if (!(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)) {

            // Phones size the fretboard from the screen height. The 32 dp header and the 16 dp
            // header text are subtracted, and the rest is divided by the image's 500 dp height.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Display display    = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            DENSITY = metrics.density;

            int heightPixels = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            // E.g. a screen 1080 px tall at density 3: the header parts are 96 + 48 = 144 px and
            // the image is 1500 px, so heightFactor = 936 / 1500 = 0.624.
            float heightForFretboardPixels = heightPixels - totalNonFretboardPixels;
            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
            // Capped at 1, so a tall screen never stretches the image beyond 500 dp.
            if (heightFactor > 1) heightFactor = 1;

            Log.v("learntomaster"," appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels + " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);

        }else{
            // Tablets take the height factor from preferences instead.
            heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
        }

        // An unknown stored direction leaves scaleDirectionIdx as it was.
        if(Arrays.asList(scaleDirectionValues).contains(scaleDirectionSetting)){
            scaleDirectionIdx = Arrays.asList(scaleDirectionValues).indexOf(scaleDirectionSetting);
        }

        if(!Arrays.asList(rootNoteValues).contains(rootNote)){
            // catch out of bounds - fall back to the default root note
            rootNote = MenuActivity.defaultRootNoteIncludingRandom;
        }
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

        // Allocated before createCalculatedRootNote, which reads it. The saved flags are loaded
        // into it further down.
        userDefinedRootNoteFlags = new boolean[rootNoteRandomPoolAll.length];
        // calculate the root note from the rootNote from Preferences
        createCalculatedRootNote();
        // initialise the scale manager with the calculated root
        setUpScales();


        // load user defined root notes settings
        for (int i = 0; i < rootNoteRandomPoolAll.length; i++) {
            // Missing keys read as false.
            boolean userDefinedRootNoteFlag = sharedPrefs.getBoolean("userDefinedRootNoteFlags" + i, false);
            userDefinedRootNoteFlags[i] = userDefinedRootNoteFlag;
        }

        // load user defined scale settings

        userDefinedScaleFlags = new boolean[34];

        // allScaleNamesArray comes from the Everything list for the current root, so its indexes
        // match the 34 saved scale flags.
        List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
        allScaleNamesArray = scalesManager.getScalesNames(localScales);
        for (int i = 0; i < 34; i++) {
            boolean userDefinedScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
            userDefinedScaleFlags[i] = userDefinedScaleFlag;
        }

        // scroll to the chosen position
        scrollToChosenPosition();

        // reset the scales
        setUpScales();



    }

    /**
     * Random (C,F,G) draws evenly from three notes, e.g. nextInt(3) = 2 gives G.
     */
    private void createCalculatedRootNote() {
        if(rootNote.equals("Random (C,F,G)")) {
            int index = random.nextInt(rootNoteRandomPoolOne.length);
            calculatedRootNote = rootNoteRandomPoolOne[index];
        }else if(rootNote.equals("Random (ALL)")) {
            // Random (ALL) draws from all 17 spellings, so enharmonic pairs such as C# and Db are
            // separate outcomes.
            int index = random.nextInt(rootNoteRandomPoolAll.length);
            calculatedRootNote = rootNoteRandomPoolAll[index];
        }else if(rootNote.equals("My Random")) {
            // My Random draws from the notes whose flags are set in userDefinedRootNoteFlags.
            List<String> definedRootNotes = new ArrayList<String>();
            for(int i=0; i< userDefinedRootNoteFlags.length;i++){
                if(userDefinedRootNoteFlags[i]){
                    definedRootNotes.add(rootNoteRandomPoolAll[i]);
                }
            }
            // With zero or one flagged note, C and G are added. One flag on E gives the pool E, C,
            // G, each with chance 1/3; no flags give C and G.
            if(definedRootNotes.size()<=1) {definedRootNotes.add("C"); definedRootNotes.add("G");} // insurance
            int index = random.nextInt(definedRootNotes.size());
            String calculateRandomRoot = definedRootNotes.get(index);
            calculatedRootNote = calculateRandomRoot;
        }else{
            // A fixed grid note is used as it stands.
            calculatedRootNote = rootNote;
        }
        // rootNote is saved rather than the drawn note, so a random mode stays random next time.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Root_Note_Including_Random", rootNote);
        editor.apply();

    }

    /**
     * Scales are rebuilt for the calculated root before the level's list and its names are read,
     * so the list always belongs to that root.
     */
    private void setUpScales() {
        scalesManager.initScales(calculatedRootNote);  // reset scales
        scales = scalesManager.getScales(levelIdx,calculatedRootNote);
        scaleNames = scalesManager.getScalesNames(scales);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so it is cleared first; otherwise the items
        // would be added again each time.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_game_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Returning true marks every item as handled, including ones not matched here.
        if (item.getItemId() == R.id.options) showOptions();
        else if (item.getItemId() == R.id.help) showHelp();
        else if (item.getItemId() == R.id.menu) onBackPressed();
        return true;
    }

    private void scrollToChosenPosition() {
        if(positionValues.length<=positionIdx){
            // catch out of bounds - default back to the first position
            positionIdx = 0;
        }
        // Word 2 of a position string is its fret number; a position whose third word is 7 gives
        // fret 7.
        chosenFret   = Integer.parseInt(positionValues[positionIdx].split(" ")[2]);
        int seekBarPosition;
        // Maps a fret to a seek bar value on a 0 to 100 scale. The steps shrink as the frets get
        // narrower, e.g. fret 7 gives 52 and fret 12 gives 80; frets above 14 go to the end.
        if(chosenFret<=0){
            seekBarPosition = 0;
        }else if(chosenFret==1){
            seekBarPosition = 1;
        }else if(chosenFret==2){
            seekBarPosition = 6;
        }else if(chosenFret==3){
            seekBarPosition = 15;
        }else if(chosenFret==4) {
            seekBarPosition = 26;
        }else if(chosenFret==5) {
            seekBarPosition = 36;
        }else if(chosenFret==6) {
            seekBarPosition = 45;
        }else if(chosenFret==7){
            seekBarPosition = 52;
        }else if(chosenFret==8){
            seekBarPosition = 59;
        }else if(chosenFret==9){
            seekBarPosition = 64;
        }else if(chosenFret==10){
            seekBarPosition = 70;
        }else if(chosenFret==11){
            seekBarPosition = 76;
        }else if(chosenFret==12){
            seekBarPosition = 80;
        }else if(chosenFret==13){
            seekBarPosition = 85;
        }else if(chosenFret==14){
            seekBarPosition = 90;
        }else{
            seekBarPosition = 100;
        }
        if(isLeftHanded) {
            // The left-handed image is mirrored, so the value is mirrored too: fret 7 gives 100 -
            // 52 = 48.
            seekBarPosition = 100 - seekBarPosition;
        }
        // With autoscroll off, only chosenFret is updated and the fretboard stays where it is.
        if(isAutoscrollOn) {
            seekBar.setProgress(seekBarPosition);
            onProgressChanged(seekBar, seekBarPosition, false);
        }
    }

    /**
     * Builds, but does not show, the result dialog: the title and instruction depend on isCorrect,
     * the played labels that differ from the expected ones are coloured red, and the running score
     * is shown. The caller shows it and sets its width.
     */
    private AlertDialog createResultDialog(final boolean isCorrect) {
        // Set before the dialog shows, so notes played meanwhile are not judged. Each button and a
        // cancel clear it.
        isResultDialogInView = true;

        final View dialogView  = View.inflate(this, R.layout.result_dialog,null);
        String dialogTitle;

        final LinearLayout layout = (LinearLayout)dialogView.findViewById(R.id.dialog_layout);
        final TextView instructionsText = (TextView)dialogView.findViewById(R.id.instructionsText);
        if(!isCorrect){

            layout.setBackgroundColor(0xFFE08A81);// light red
            dialogTitle = scale.getTitle() + " " + calculatedScaleDirection;
            instructionsText.setText("Unlucky. Press 'Again' to try again.");

        }else{

            layout.setBackgroundColor(0xFFA5FFC9);// light green
            dialogTitle = scale.getTitle() + " " + calculatedScaleDirection;
            instructionsText.setText("Congratulations. You know it. Press 'Next' for the next challenge.");

        }

        final TextView shouldPlayView      = (TextView)dialogView.findViewById(R.id.shouldPlayText);
        final TextView actuallyPlayedView  = (TextView)dialogView.findViewById(R.id.actuallyPlayedText);

        // Both strings keep each entry's leading space, e.g. "Should play: C, D, E".
        final String shouldPlayText        = "Should play:" + expectedNotes.toString();
        final String actuallyPlayedText    = " You played:" + actualNotesPlayed.toString();


        SpannableStringBuilder spannableShouldPlay     = new SpannableStringBuilder(shouldPlayText);
        SpannableStringBuilder spannableActuallyPlayed = new SpannableStringBuilder(actuallyPlayedText);

        // Both buffers are parsed into label lists so that the indexes that differ can be found.
        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);

        List<Integer> diffIdxs = compareNotes(expectedList, actualList);

        // Apply red color only to differing positions
        int searchFromIndex = 12;
        for (int i = 0; i < actualList.size(); i++) {
            String note = actualList.get(i);

            // Find the position of the note in the actuallyPlayedText
            int noteStartIndex = actuallyPlayedText.indexOf(note, searchFromIndex);

            if (noteStartIndex != -1) {
                int noteEndIndex = noteStartIndex + note.length();

                // Check if this position is a difference
                if (diffIdxs.contains(i)) {
                    // Red goes only on played labels at differing indexes; the expected line gets
                    // no colour.
                    spannableActuallyPlayed.setSpan(new ForegroundColorSpan(0xFFD32F2F), noteStartIndex, noteEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Update the start index for the next note's search
                searchFromIndex = noteEndIndex + 2; // Assuming ", " is the separator
            }
        }

        shouldPlayView.setText(spannableShouldPlay);
        actuallyPlayedView.setText(spannableActuallyPlayed);

        final TextView numberCorrectText = (TextView)dialogView.findViewById(R.id.numberCorrectText);
        numberCorrectText.setText("Number Correct: " + numberCorrect + ".");

        final TextView totalPlaysText = (TextView)dialogView.findViewById(R.id.totalPlaysText);
        totalPlaysText.setText("Number of Goes:" + totalNumberOfConfirms + ".");

        final TextView scoreText = (TextView)dialogView.findViewById(R.id.scoreText);
        // E.g. 3 correct out of 4 goes gives 300 / 4 = 75%. Float division lets the rounding work
        // on the exact share.
        int scorePercentage = Math.round((numberCorrect * 100f) / totalNumberOfConfirms);
        scoreText.setText("Score: " + scorePercentage + "%.");

        final AlertDialog.Builder resultDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                .setTitle(dialogTitle)
                .setView(dialogView);
        final AlertDialog resultDialog = resultDialogBuilder.create();

        // Only a wrong answer gets an Again button; every result gets See Scale and Next.
        if(!isCorrect) {
            resultDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isResultDialogInView = false;
                    resultDialog.dismiss();
                    // isAgainWanted makes playGame keep the same scale and skip the challenge
                    // dialog.
                    isAgainWanted = true;
                    playGame();
                }
            });
        }

        resultDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "See Scale", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                resultDialog.dismiss();
                // Plays the scale on the fretboard, then shows this dialog again with the same
                // outcome.
                playScaleInit(isCorrect);

            }
        });

        resultDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Next", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                resultDialog.dismiss();
                // Starts a fresh challenge. displayResult set hasResultDisplayed, so a new root
                // and scale are drawn.
                playGame();

            }
        });

        // A cancel, e.g. back or a touch outside, closes the dialog without starting anything.
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                isResultDialogInView = false;
            }
        });

        return resultDialog;
    }

    private List<String> extractNotes(StringBuffer notesBuffer) {
        // Trimming removes the leading space, so " C, D, E" becomes "C, D, E", which splits on a
        // comma plus any spaces into C, D and E.
        String notesText = notesBuffer.toString().trim();

        if (notesText.isEmpty()) {
            // An empty buffer gives an empty list rather than a list with one empty label.
            return Collections.emptyList();
        }

        // Arrays.asList returns a fixed-size list backed by the split array.
        return Arrays.asList(notesText.split(",\\s*"));

    }

    private List<Integer> compareNotes(List<String> expectedNotes, List<String> actualNotes) {
        List<Integer> differentPositions = new ArrayList<>();

        int epSize = expectedNotes.size();
        int apSize = actualNotes.size();

        // Compare each note at the same position, a missing note counts as empty
        for (int i = 0; i < Math.max(epSize,apSize); i++) {

            // E.g. expected C, D, E and played C, F: index 1 differs (D against F) and index 2
            // differs (E against empty), giving 1 and 2.
            String expectedNote = i < epSize ? expectedNotes.get(i).trim() : "";
            String actualNote = i < apSize ? actualNotes.get(i).trim() : "";

            // If notes differ, add the position to differentPositions
            if (!expectedNote.equals(actualNote)) {

                differentPositions.add(i);
            }
        }

        return differentPositions;
    }

    private void playScaleInit(final boolean isCorrect) {

        // Set on the UI thread before the thread starts, so a quick second tap on play asks to
        // stop instead of starting a game.
        isPlaying = true;

        playStopButton.setImageDrawable(playingOn);

        Thread playThread;
        // Playback sleeps between notes, so it runs off the UI thread.
        playThread =  new Thread() {
            public void run() {
                playScale();
                // The playback flags are cleared whether the scale ended or was stopped.
                isPlaying = false;
                isStopDesired = false;
                setNextBreak = false;
                ScalesGameActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        playStopButton.setImageDrawable(playingOff);
                        // The dialog is only shown while the activity is not finishing.
                        if (!isFinishing()) {
                            AlertDialog scaleRes = createResultDialog(isCorrect);
                            scaleRes.show();
                            Window  window     = scaleRes.getWindow();
                            // 90% of the screen width, with the height following the content.
                            int width  = (int) (resources.getDisplayMetrics().widthPixels * 0.9f);
                            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setLayout(width, height);

                        }}});
            }};
        playThread.start();
    }

	/**
	 * Plays the current scale in the current direction at the chosen position. It marks the
	 * position's notes, sounds each note with a timed highlight, and clears the marks at the end.
	 * Runs on the playback thread and posts every view change to the UI thread.
	 */
	private void playScale() {
		List<Note> notes = scale.getNotes(); 
		scaleTitle = scale.getTitle();
		
		// For descending, use the descending notes.
		if( scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && 
			calculatedScaleDirection.startsWith("DESCENDING")) {
            // Descending directions use the descending melodic minor form. The static scale is
            // replaced, so later reads see that form.
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                                        0, false);
			notes = scale.getNotes();	
		}
		
		// Words 0, 2 and 4 of the position are note, fret and string; only the fret is used here.
		String[] positionTokens = positionValues[positionIdx].split(" ");
		String noteField = positionTokens[0];
		String fretField = positionTokens[2];
		String stringField = positionTokens[4];
		chosenFret = Integer.parseInt(fretField);
        	
		// Notes are moved into the octave of the chosen position, and each gets a 400 ms length.
		List<Note> adjustedNotes = getAdjustedNotes(notes);
		List<Note> tempNotesList = new ArrayList<>();

		for(Note note : adjustedNotes) {
			tempNotesList.add(note);
		}
		
		scaleTitle = scale.getTitle();

		// Pans the fretboard to the position before playback starts.
		runOnUiThread(new Runnable() {  
			@Override  
			public void run() {
				scrollToChosenPosition();
			}  
		});
		
		// DESCENDING reverses the list; ASCENDING leaves it as built.
		if ("DESCENDING".equals(calculatedScaleDirection)) {
			Collections.reverse(tempNotesList);
		}
		else if ("ASCENDING - DESCENDING".equals(calculatedScaleDirection)) {
			// Melodic minor joins two forms: the ascending form going up, then the descending form
			// coming down.
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale scaleDesc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale scaleAsc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                tempNotesList.clear();

                // Get ascending notes
                List<Note> ascendingNotes = scaleAsc.getNotes();
                tempNotesList = getAdjustedNotes(ascendingNotes);

                // Get descending notes
                List<Note> descendingNotes = scaleDesc.getNotes();
                descendingNotes = getAdjustedNotes(descendingNotes);

                // Remove the last note so the turning note isn't played twice
                descendingNotes.remove(descendingNotes.size() - 1);

                // Reverse descending notes
                Collections.reverse(descendingNotes);

                // Append reversed descending to ascending
                tempNotesList.addAll(descendingNotes);
			}
			else {
				// Other scales append a reversed copy made of new Note objects. Eight notes n0 to
				// n7 plus the reversed copies n7 to n0 make 16; removing index 8 drops the copy of
				// n7, giving n0 to n7 then n6 to n0, so the top note sounds once.
				List<Note> tempList = new ArrayList<>();

				for(Note note : tempNotesList) {
					tempList.add(new Note(note.getSoundName(), note.getDurationMS()));
				}

				Collections.reverse(tempList);
				tempNotesList.addAll(tempList);
				tempNotesList.remove(tempList.size());
			}
		}
		else if ("DESCENDING - ASCENDING".equals(calculatedScaleDirection)) {
			
			// The descending form is reversed and then followed by the ascending form without its
			// first note, so the note at the turn sounds once.
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
				Scale scaleDesc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale scaleAsc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
				tempNotesList.clear();
			
				// Get descending notes
				List<Note> descNotes = scaleDesc.getNotes();		
				descNotes = getAdjustedNotes(descNotes);
				Collections.reverse(descNotes);
				tempNotesList.addAll(descNotes);
				
				// Get ascending notes
				List<Note> ascNotes = scaleAsc.getNotes();		
				ascNotes = getAdjustedNotes(ascNotes);
				
				// Remove root pitch from new ascending notes
				ascNotes.remove(0);

				// tempNotesList is descending. Append ascending list to it.
				tempNotesList.addAll(ascNotes);				
			}
			else {
				// Copies in ascending order are made before the list is reversed. n0 to n7
				// reversed gives n7 to n0; the copies n0 to n7 are appended, and removing index 8
				// drops the repeated n0, giving n7 to n0 then n1 to n7.
				List<Note> tempList = new ArrayList<>();

				for(Note note : tempNotesList) {
					tempList.add(new Note(note.getSoundName(), note.getDurationMS()));
				}

				Collections.reverse(tempNotesList);
				tempNotesList.addAll(tempList);
				tempNotesList.remove(tempList.size());
			}
		}
		
		final List<Note> fNotes = tempNotesList;

		// All notes of the position are marked first; each note's own highlight is drawn on top
		// while it sounds.
		runOnUiThread(new Runnable() {  
			@Override  
			public void run() {
				unhighlightAllNotesInSet();
				highlightNotesInPosition(fNotes);
			}
		});
		
		// idx starts at 1, so idx == 1 identifies the first note for the first-note highlight.
		for (int idx = 1; idx <= fNotes.size(); idx++) {

			// Checked before each note, so a stop takes effect within one note's time.
			if (isStopDesired || setNextBreak) { 
				setNextBreak = false;
				break; 
			}
			
			Note note = fNotes.get(idx-1);	
			int duration = note.getDurationMS();
			// getClosestNoteForScale picks a fret position near chosenFret for this sound. If it
			// returns null, the note is skipped without a sound or a pause.
			note = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), duration, note.isStacatto()); // fretPosition, String soundName, int duration, boolean isStac

			if (note != null) {

				final Note fNote = note;
				int[] fretPosition = fNote.getFretPosition();
				int fretNumber = fretPosition[0];
				int stringNumber = fretPosition[1];
				String soundName = fNote.getSoundName();
				// Highlight box {x, y, width, height} in layout pixels.
				int[] coordinates = getHighlightPosition(fretNumber, stringNumber);
				int left = coordinates[0];
				int top = coordinates[1];
				int width = coordinates[2];
				int height = coordinates[3];
				
				final CustomDrawableView tobeUnhighlightedView;

				if(noteNamesIdx == 0) {
					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
							fNote.getTabName(), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
				}
				else if(noteNamesIdx == 1) {
					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height, 
                            fNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);

				}
				else if(noteNamesIdx == 2) {
					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height, 
							scalesManager.getSolfegeLabel(soundName, calculatedRootNote, soundManager, scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
				}
				else if(noteNamesIdx == 3) {

					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
                            fNote.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);				
                }
				else if(noteNamesIdx == 4) {
					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
							fNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
				}
				else {
					tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height, 
                            fNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
				}
						
				// Kept statically as the highlight of the note now sounding.
				lastTuneHighlightView = tobeUnhighlightedView;
				
				// The note's highlight is shown when all notes are to be highlighted, or for the
				// first note when first-note highlighting is on.
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && idx == 1))  {							
					runOnUiThread(new Runnable() { 	
						public void run() { 
							fretboardLayout.addView(tobeUnhighlightedView); 
						} 
					});
				}
								
				soundManager.playSound(note, true);
				
				runOnUiThread(new Runnable() {  
					@Override  
					public void run() {
						ImageView iv = getImageViewFromNote(fNote); 
						scaleWithOpacityView(iv);
					}
				});

				// 80% of the note length is spent sounding with the highlight and the rest as a
				// gap. 400 ms at speed 100 gives 320 ms then 80 ms; at speed 50 it gives 640 ms
				// and 160 ms. An interrupt only ends the wait early.
				try { Thread.sleep(Float.valueOf(fNote.getDurationMS()*0.8f * (100f/playAlongSpeed)).longValue()); } catch (InterruptedException e) {}
				
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && idx == 1)) {
					runOnUiThread(new Runnable() { 	
						public void run() { 
							fretboardLayout.removeView(tobeUnhighlightedView); 
						} 
					});
				}

				try { Thread.sleep(Float.valueOf(fNote.getDurationMS()*0.2f * (100f/playAlongSpeed)).longValue()); } catch (InterruptedException e) {}
			}
		}
		
		// Clears the position marks after the last note or after a stop.
		runOnUiThread(new Runnable() {
			public void run() { 
				unhighlightAllNotesInSet();
			}
		});
	}	

	private void highlightNotesInPosition(List<Note> notes) {
		// Called through a UI-thread post from playScale, so the addView posts below run at once.
		scaleTitle = scale.getTitle();
		
		// For descending, use the descending notes.
		if( scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && 
			calculatedScaleDirection.startsWith("DESCENDING")) {
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
		}
		
		String[] positionTokens = positionValues[positionIdx].split(" ");
		String noteField = positionTokens[0];
		String fretField = positionTokens[2];
		String stringField = positionTokens[4];
		chosenFret = Integer.parseInt(fretField);
	
		// Each note is mapped to the fret nearest the position in the same way as in playScale, so
		// the marks match the notes that will sound.
		for (Note note : notes) {

			int duration = note.getDurationMS();
			note = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), duration, note.isStacatto()); // fretPosition, String soundName, int duration, boolean isStac

			// Notes without a fret position get no mark.
			if (note == null) {
				continue;
			}

			final Note fNote = note;
			int[] fretPosition = fNote.getFretPosition();
			int fretNumber = fretPosition[0];
			int stringNumber = fretPosition[1];
			String soundName = fNote.getSoundName();
			int[] coordinates = getHighlightPosition(fretNumber, stringNumber);
			int left = coordinates[0];
			int top = coordinates[1];
			int width = coordinates[2];
			int height = coordinates[3];

			final CustomDrawableView tobeUnhighlightedView;

			if(noteNamesIdx == 0) {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
						fNote.getTabName(), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 1) {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
                        fNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 2) {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
						scalesManager.getSolfegeLabel(soundName, calculatedRootNote, soundManager, scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 3) {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
						fNote.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
            }
			else if(noteNamesIdx == 4) {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
						fNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else {
				tobeUnhighlightedView = new CustomDrawableView(this, left, top, width, height,
                        fNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}

			runOnUiThread(new Runnable() {
				public void run() {
					fretboardLayout.addView(tobeUnhighlightedView);
				}
			});
			// Remembered so that unhighlightAllNotesInSet can remove it.
			highlightDrawableSet.add(tobeUnhighlightedView);
		}
	}

	private void unhighlightAllNotesInSet() {
		// Must run on the UI thread, as it changes the layout and the set together.
		for(CustomDrawableView view : highlightDrawableSet) {
			fretboardLayout.removeView(view);
		}
		
		highlightDrawableSet.clear();
	}

	private void selectPosition() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ScalesGameActivity.this, R.style.MyAlertDialogStyle);
		builder.setTitle("Select Position");
		
		// Single choice with the current position checked. Picking one updates the fret in the
		// header and pans the fretboard to it.
		builder.setSingleChoiceItems(positionValues, positionIdx, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	positionIdx = item;
		        dialog.dismiss();
                setHeaderText(scaleTitle);
                scrollToChosenPosition();
		    }
		});
		builder.create();

		if (!isFinishing()) {
			builder.show();
		}
		
	}

	private void showHelp() {
		Intent helpIntent = new Intent(this, PlayTheBassLineHelpActivity.class);
		startActivity(helpIntent);
	}

	private void showOptions() {
		Intent optionsIntent = new Intent(this, SettingsActivity.class);
		startActivity(optionsIntent);
	}

	/**
	 * Handles one note played by touch: it sounds the note with haptics on a background thread,
	 * appends its label to actualNotesPlayed, draws a three-second highlight, and decides whether
	 * the challenge already has a result.
	 */
	private void playNoteByUser(final Note note, final boolean stopOldNote) {
		
		// Sound and haptics run on a separate thread, so the touch handler returns at once.
		Thread playSoundThread = new Thread() {
			public void run() {
			
			if(note != null) {
				
				soundManager.playSound(note, stopOldNote);
				lastPlayedUserNote = note;
				
				runOnUiThread(new Runnable() {  
					@Override  
					public void run() {	 
						ImageView iv = getImageViewFromNote(note); 
						scaleWithOpacityView(iv);
					}
				});
				
				try {
					// The haptic setting and the note choose the effect before it plays.
					HapticManager.setHapticEffect(hapticSetting, note);
					mHapticManager.playHapticEffect();
				} catch (Exception e) {
					Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
					// Haptics failed - so turn them off in the Shared Preferences
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// Only the saved preference is switched off; hapticSetting keeps its value
					// until preferences are read again.
					editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
					editor.apply();
				}
			}}
		};
		playSoundThread.start();
		
		// Player is trying to match a note of the sequence displayed.
		counterInChallenge++;
		
		// The played label uses the same kind as the expected labels, e.g. " E,", so the two
		// buffers line up entry by entry.
		if(noteNamesIdx == 0) {
			actualNotesPlayed.append(" " + note.getTabName() + ",");
		}
		else if(noteNamesIdx == 1) {
			actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");

		}
		else if(noteNamesIdx == 2) {
			String labelStr = scalesManager.getSolfegeLabel(note.getSoundName(), calculatedRootNote, soundManager, scaleTitle);
			actualNotesPlayed.append(" " + labelStr + ",");
		}
		else if(noteNamesIdx == 3) {
			actualNotesPlayed.append(" " + note.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
		}

		else if(noteNamesIdx == 4) {
			actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext(), positionValues[positionIdx]) + ",");
		}
		else {
            actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
        }
		
		lastPlayedUserNote = note;
		
		if(note != null) {

			int[] fretPosition = note.getFretPosition();
			int fretNumber = fretPosition[0];
			int stringNumber = fretPosition[1];

			int[] coordinates = getHighlightPosition(fretNumber, stringNumber);
			int left = coordinates[0];
			int top = coordinates[1];
			int width = coordinates[2];
			int height = coordinates[3];

			if(noteNamesIdx == 0) {
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
						note.getTabName(), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 1) {
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
                        note.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 2) {
				String labelStr = scalesManager.getSolfegeLabel(note.getSoundName(), calculatedRootNote, soundManager, scaleTitle);
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
						labelStr, CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 3) {
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
						note.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);

            }

			else if(noteNamesIdx == 4) {
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
						note.getStringFretName(getApplicationContext(), positionValues[positionIdx]), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);
			}
			else {
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height,
                        note.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);

            }
			
			// A local copy is needed because userPlayedHighlightView is static and may be replaced
			// by the next touch before the removal runs.
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(tobeUnhighlightedView);
			
			// The highlight is removed after 3 seconds. sendUnhighlight sleeps, so it gets its own
			// thread.
			new Thread() {
				public void run() {
					sendUnhighlight(tobeUnhighlightedView, 3000);					
				}
			}.start();			
		}
		
		// Nothing is judged while a result is on screen.
		if(!isResultDialogInView) {
			
			// Note by note
			String expNoteStr = getNoteFromStringBuffer(expectedNotes, counterInChallenge);
			// Entries at the same index of both buffers are compared. With expected " C, D," and
			// played " C, E,", index 1 compares " D" with " E".
			String actNoteStr = getNoteFromStringBuffer(actualNotesPlayed, counterInChallenge);
			
			// A wrong note ends the challenge at once when early display is on.
			if(!expNoteStr.equals(actNoteStr) && isShowIncorrectNotesEarly) {
				displayResult();
			}
			else if(expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				// A complete match shows the result without the check button.
				displayResult();
			}
			else if(actualNotesPlayed.length() > expectedNotes.length() && isShowIncorrectNotesEarly) {
				// Having played more characters than expected also ends the challenge early.
				displayResult();
			}
		}
	}

	private String getNoteFromStringBuffer(StringBuffer buffer, int counter) {
		
		String str = buffer.toString();
		// Splitting " C, D," on commas gives " C" and " D"; Java's split drops the trailing empty
		// piece. The leading space stays, and both sides of a comparison have it.
		String[] entries = str.split(",");
		
		String result = "";
		
		// An index past the end gives an empty string, e.g. counter 2 on the example above.
		if(counter < entries.length) {
			result = entries[counter];
		}
		
		return result;
	}

	/**
	 * Blocks the calling thread for millis, then removes the view on the UI thread. Call it off
	 * the UI thread.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long millis) {
		// Blocks only the calling thread; the removal itself is posted to the UI thread
		// afterwards.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				if (tobeUnhighlightedView != null) {
					fretboardLayout.removeView(tobeUnhighlightedView);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_arrow_view) {
			onBackPressed();				
		}
		else if(v.getId() == R.id.play_game_button) {
			// While the scale is playing, the play button stops it instead of starting a game.
			if (isPlaying) {
				isStopDesired = true;
				return;
			}

			playGame();
		}
		else if(v.getId() == R.id.check_button) {
			// The check button ends the challenge with whatever has been played so far.
			displayResult();
		}
		else if(v.getId() == R.id.level_button) {
			selectLevel();
		}
		else if(v.getId() == R.id.choose_key_button) {
			setRootNote();
		}
		else if(v.getId() == R.id.scale_direction_button) {
			setScaleDirection();
		}
		else if(v.getId() == R.id.position_button) {
			selectPosition();
		}
	}

   /**
    * Sets up one challenge: draws root, scale and direction when needed, builds the expected
    * labels in the same order playScale would play them, prompts the player and marks the first
    * note when asked.
    */
   private void playGame() {       
      // Every game starts with empty buffers and reset counters, and the new challenge can be
      // judged once.
      isResultDialogInView = false;
      counterPlayedNotesByUser = -1;
      expectedNotes = new StringBuffer();
      actualNotesPlayed = new StringBuffer();  
      isChallengeChecked = false;
      counterInChallenge = -1;
      isFromPlayGame = true;
      
      // A new root and scale are drawn only after a result was shown and when Again was not
      // pressed; otherwise the static scale is reused.
      if (hasResultDisplayed && !isAgainWanted) {   
         createCalculatedRootNote();  
         setUpScales();
         
         // The scales are built again for the drawn root before the level list is taken.
         scalesManager.initScales(calculatedRootNote); 
         scales = scalesManager.getScales(levelIdx, calculatedRootNote);       
         
         // The level list must not be empty: nextInt throws for a bound of zero.
         int index = random.nextInt(scales.size());
         scale = scales.get(index);       
         scaleTitle = scale.getTitle();
         
         calculateScaleDirection();
         // A direction that starts with "DESCENDING" swaps in the descending melodic minor form,
         // since a plain reversal of the ascending form would be wrong for this scale type.
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && calculatedScaleDirection.startsWith("DESCENDING")) {   
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
         }       
         
         // Positions come from the entry at scaleNamesIdx of the level list.
         positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));              
         for (String position:positionValues) {
            Log.v("learntomaster", "playGame positionValues count:" + positionValues.length + " position:" + position + " calculatedRootNote:" + calculatedRootNote); 
         }                
 
         if (scale!=null) {
            // Records whether the drawn scale's title counts as a flat scale, read through the
            // public static field.
            isAFlatScale = Note.isAFlatScale(scale.getTitle());
         }
         
         // Cleared so that pressing play again before a result keeps the same challenge.
         hasResultDisplayed = false;   
      }
      
      // Read through the class name because the field is static; Again reuses this same scale.
      List<Note> originalNotes = ScalesGameActivity.scale.getNotes();    
      
      List<Note> notes = getAdjustedNotes(originalNotes);               
      List<Note> expectedNoteList = new ArrayList<Note>();     
      for (Note note : notes) {    
         expectedNoteList.add(note);
      }         
           
      scaleTitle = ScalesGameActivity.scale.getTitle();
      setHeaderText(scaleTitle);           
  
      // Handle scale direction.
      if ("DESCENDING".equals(calculatedScaleDirection)) {  
         // Direction handling follows playScale, so the expected labels match what See Scale plays
         // back.
         Collections.reverse(expectedNoteList);       
      } else if ("ASCENDING - DESCENDING".equals(calculatedScaleDirection)) {          
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {    
            Scale minorMelodicDescScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);  
            Scale minorMelodicAscScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);    
            
            expectedNoteList.clear();
            expectedNoteList = getAdjustedNotes(minorMelodicAscScale.getNotes());
            
            List<Note> descNotes = getAdjustedNotes(minorMelodicDescScale.getNotes());
            // Drops the last note of the descending form before it is reversed, so the turning
            // note is expected once.
            descNotes.remove(descNotes.size()-1);
            Collections.reverse(descNotes);
            expectedNoteList.addAll(descNotes);
         } else {
            List<Note> notesCopy = new ArrayList<Note>();
            for (Note note : expectedNoteList) {    
               notesCopy.add(new Note(note.getSoundName(), note.getDurationMS()));
            }           
            Collections.reverse(notesCopy);                   
            expectedNoteList.addAll(notesCopy);          
            
            // Removes the index equal to the copy count, i.e. the first reversed copy; eight notes
            // give 15 expected labels.
            expectedNoteList.remove(notesCopy.size());        
         }          
      } else if ("DESCENDING - ASCENDING".equals(calculatedScaleDirection)) {       
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {    
            Scale minorMelodicDescScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);  
            Scale minorMelodicAscScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);                
            expectedNoteList.clear();
            
            List<Note> descNotes = getAdjustedNotes(minorMelodicDescScale.getNotes());
            
            Collections.reverse(descNotes);
            expectedNoteList.addAll(descNotes);
                       
            List<Note> ascNotes = getAdjustedNotes(minorMelodicAscScale.getNotes());
            // Removes the repeated turning note at the start of the ascending part.
            ascNotes.remove(0);
            expectedNoteList.addAll(ascNotes);
         } else {
            List<Note> notesCopy = new ArrayList<Note>();
            for (Note note : expectedNoteList) {    
               notesCopy.add(new Note(note.getSoundName(), note.getDurationMS()));
            }    
            
            Collections.reverse(expectedNoteList);                   
            expectedNoteList.addAll(notesCopy);          
            
            // With n0 to n7 reversed and the copies n0 to n7 appended, index 8 is the repeated n0.
            expectedNoteList.remove(notesCopy.size());        
         } 
      }      
      
      // playGame is called from click handlers on the UI thread, so this runs straight away.
      runOnUiThread(new Runnable() {
         public void run() {
            scrollToChosenPosition();                  
         }         
      });      
      
      // Builds the expected buffer in the label kind set by noteNamesIdx, e.g. " C, D, E, F, G, A,
      // B, C," for eight scale-name labels.
      for (int i = 0; i < expectedNoteList.size(); i++) {
         Note note = expectedNoteList.get(i);
         if (noteNamesIdx == 0) {   
            expectedNotes.append(" " + note.getTabName() + ",");
         } else if (noteNamesIdx == 1) {   
            expectedNotes.append(" " + note.getScaleNoteName(scaleTitle) + ",");
         } else if (noteNamesIdx == 2) {      
            expectedNotes.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), calculatedRootNote, soundManager, scaleTitle) + ",");
         } else if (noteNamesIdx == 3) {   
             expectedNotes.append(" " + note.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
         } else if (noteNamesIdx == 4) {   
             expectedNotes.append(" " + note.getStringFretName(getApplicationContext(), positionValues[positionIdx]) + ",");            
         } else {   
            expectedNotes.append(" " + note.getScaleNoteName(scaleTitle) + ",");
         }
      }   
      
      // After Again, the challenge prompt is skipped.
      if (!isAgainWanted) {
         View view = View.inflate(this, R.layout.challenge_dialog, null);
         LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
         TextView title = (TextView) view.findViewById(R.id.title);   
         TextView message = (TextView) view.findViewById(R.id.message);   
         dialogLayout.setBackgroundColor(0xFFFF9900); 
         message.setText("Play " + scale.getTitle() + " " + calculatedScaleDirection + " and then select 'Confirm'(\u2714)\n");
         final AlertDialog challengeDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Play " + scale.getTitle() + " " + calculatedScaleDirection).setView(view).create();
         challengeDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               challengeDialog.dismiss();
            }                        
         });
         if (!isFinishing()) {
            challengeDialog.show();
            // 80% of the screen width.
            int width = (int)(resources.getDisplayMetrics().widthPixels*0.8f);   
            challengeDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
         }        
         // In microphone mode the prompt closes itself after 2 seconds so playing can start, and
         // immersive mode is set again.
         if (wayIdx == 2) {         
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
               public void run() {
                  if (challengeDialog.isShowing()) {
                     challengeDialog.dismiss();
                     setImmersiveStickyMode();
                  }
               }
            }, 2000);     
         }
      }      
             
      // The old first-note mark is removed before a new one is added.
      if (isHighlightFirstNoteOn) {
         runOnUiThread(new Runnable() {
            public void run() {
               fretboardLayout.removeView(highlightedFirstNoteView);
            }         
         });    
         
         // Uses the first expected note after the direction handling, so a descending game marks
         // the top note.
         Note expectedNote = expectedNoteList.get(0);      
         String position = positionValues[positionIdx];  
         chosenFret = Integer.parseInt(position.split(" ")[2]);    
         int soundDurationMS = expectedNote.getDurationMS();      
         
         Note closestNote = soundManager.getClosestNoteForScale(chosenFret, expectedNote.getSoundName(), soundDurationMS, expectedNote.isStacatto());     
         if (closestNote==null) {
            // No closest note found, so nothing to highlight.
            return;
         }
         int fretPosition[] = closestNote.getFretPosition();     
                 
         int[] highlightPosition = getHighlightPosition(fretPosition[0],  fretPosition[1]);
         int left = highlightPosition[0];  
         int top = highlightPosition[1];  
         int width = highlightPosition[2];     
         int height = highlightPosition[3];   
        
         if (noteNamesIdx == 0) {         
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, closestNote.getTabName(), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 1) {         
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, closestNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 2) {    
            String solfegeLabel = scalesManager.getSolfegeLabel(closestNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle);   
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, solfegeLabel, CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         }  else if (noteNamesIdx == 3) {         
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, closestNote.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 4) {         
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, closestNote.getStringFretName(getApplicationContext(), position), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         } else {        
            highlightedFirstNoteView = new CustomDrawableView(this, left, top, width, height, closestNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_GAME_ACTIVITY, heightFactor, isLeftHanded);              
         }            
         // Posted for the UI thread after the removal above, so the new mark replaces the old one.
         runOnUiThread(new Runnable() {
            public void run() {
               fretboardLayout.addView(highlightedFirstNoteView);
            }         
         });    
      }
   } 

   /**
    * Judges the current challenge once: it strips the trailing commas, counts the go, compares the
    * buffers, plays a sound and shows the result dialog.
    */
   private void displayResult() {
      // Requires more than two characters, so a game must have been started and at least one note
      // expected, and a result not yet shown for it; otherwise the toast is shown instead.
      if (expectedNotes!=null && expectedNotes.length()>2 && !isChallengeChecked) {   
         // Marks the challenge as judged, so a later check or note cannot count it twice.
         isChallengeChecked = true;
         isAgainWanted = false;
         isPlaying = false;
         
         if (expectedNotes.length()>1) {
            // Removes the trailing comma, so " C, D," becomes " C, D" in both buffers.
            expectedNotes.delete(expectedNotes.length()-1, expectedNotes.length());               
         }
         if (actualNotesPlayed.length()>1) {
            actualNotesPlayed.delete(actualNotesPlayed.length()-1, actualNotesPlayed.length());               
         }
         // Every judged challenge counts as a go, right or wrong.
         totalNumberOfConfirms++;
         if (expectedNotes.toString().equals(actualNotesPlayed.toString()) && !isFinishing()) {  
            // Correct
            numberCorrect++;       
            if (!isFinishing()) {    
               // The sound starts 50 ms later, once the dialog has been created.
               Handler h = new Handler();
               h.postDelayed(new Runnable() {
                  public void run() {
                     MediaPlayer mp = MediaPlayer.create(ScalesGameActivity.this, R.raw.correct);                   
                     mp.start();       
                  }
               }, 50);                 
               AlertDialog dialog = createResultDialog(true);         
               dialog.show();   
               int width = (int)(resources.getDisplayMetrics().widthPixels*0.9f);  
               dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);               
            }
         } else if (!isFinishing()) {          
            // Incorrect
            if (MenuActivity.isIncorrectHornsOn) {
               // The wrong-answer sound, when enabled, waits 500 ms.
               Handler h = new Handler();
               h.postDelayed(new Runnable() {
                  public void run() {
                     MediaPlayer mp = MediaPlayer.create(ScalesGameActivity.this, R.raw.incorrect);                   
                     mp.start();       
                  }
               }, 500);   
            }
            AlertDialog dialog = createResultDialog(false);    
            dialog.show();   
            int width = (int)(resources.getDisplayMetrics().widthPixels*0.9f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);            
         }
         // Lets the next playGame draw a new challenge.
         hasResultDisplayed = true; 
      } else {
         // Shown when no game has been started or this challenge was already judged.
         Toast.makeText(this, "You need to press 'Play Game' first", Toast.LENGTH_LONG).show();
      }
   }

   private void setRootNote() {
      AlertDialog rootNoteDialog;
      final GridView gridview = new GridView(this);

      // 20 entries in 5 columns, so 4 rows. The grid scrolls to the current entry.
      gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.grid_layout, rootNoteValues));
      gridview.setSelection(rootNotesIdx);
      gridview.setNumColumns(5);

      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
      builder.setView(gridview);

      builder.setTitle("Select Root Note");
      rootNoteDialog = builder.create();

      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A change of root saves the session score under the old root's key first, since the
            // root is part of that key.
            if (position != rootNotesIdx) {
               writeScore();            
            }

            rootNotesIdx = position;
            rootNote = rootNoteValues[rootNotesIdx];

            rootNoteDialog.dismiss();

            // My Random opens the group designer; its OK button does the rest of the setup.
            if (rootNote.equals("My Random")) {
               designMyRandomRootNoteGroup();
            } else {
               createCalculatedRootNote();      
               setUpScales();    

               if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                  rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
               }    

               // The scale flags are reloaded from preferences and allScaleNamesArray is rebuilt
               // for the new root, so their indexes match.
               userDefinedScaleFlags = new boolean[34];
               List<Scale> scales = scalesManager.getScales(5, calculatedRootNote);
               allScaleNamesArray = scalesManager.getScalesNames(scales);        

               boolean userDefinedScaleFlag;       
               for (int i = 0; i < 34; i++) {            
                  userDefinedScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);                 
                  userDefinedScaleFlags[i] = userDefinedScaleFlag;                 
               }    

               // The header shows the name at scaleNamesIdx until a game picks a scale.
               scaleTitle = scaleNames[scaleNamesIdx];                   
               setHeaderText(scaleTitle);                         

               positionValues = soundManager.getPositions(ScalesGameActivity.scales.get(scaleNamesIdx));         
               // Positions differ from scale to scale, so the first one is selected.
               positionIdx = 0;
               scrollToChosenPosition();  
               // A new root makes the next game draw a new challenge.
               hasResultDisplayed = true;
               isAgainWanted = false;
            }
         }
      });
      if (!isFinishing()) {
         rootNoteDialog.show();  
         rootNoteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);     
      }
   }   

   private void selectLevel() {
      // Set before the dialog appears, so even closing it without a choice makes the next game
      // draw anew.
      hasResultDisplayed = true;
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);          
      builder.setTitle("Select Level");  
      builder.setSingleChoiceItems(levelArray, levelIdx, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int level) {       
            // The score is saved when the level changes, and always for My Focus Group, whose set
            // of scales may change while the index stays the same.
            if (level != levelIdx || level==levelArray.length-1) {
               writeScore();     
            }
            levelIdx = level;             
            dialog.dismiss();  
            // The group dialog returns at once. Its OK button saves the flags and reloads
            // preferences, which sets the scales up again.
            if (levelIdx==6) {
               // My Focus Group
               designMyFocusGroup();
            }
            setUpScales();  
            // Index 0 of the new level's list is used for positions and the header.
            scaleNamesIdx = 0;  
            SharedPreferences.Editor ed = sharedPrefs.edit();
            // Saved under Scale_Level.
            ed.putInt("Scale_Level", levelIdx);
            ed.apply(); 
         }
      });           
      AlertDialog dialog = builder.create();  
      if (!isFinishing()) {
         dialog.show();   
         int width = (int)(getResources().getDisplayMetrics().widthPixels*0.8f);  
         dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);            
      }
   }

   private void setScaleDirection() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);          
      builder.setTitle("Select Scale Direction");  
      builder.setSingleChoiceItems(scaleDirectionValues, scaleDirectionIdx, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {             
            scaleDirectionIdx = which;
            scaleDirectionSetting = scaleDirectionValues[scaleDirectionIdx];
            // A concrete direction is drawn now; playGame draws again before each new challenge.
            calculateScaleDirection();   
            isAgainWanted = false;
            hasResultDisplayed = true; 
            dialog.dismiss();  
         }
      });           
      AlertDialog dialog = builder.create();  
      if (!isFinishing()) {
         dialog.show();   
         int width = (int)(getResources().getDisplayMetrics().widthPixels*0.8f);    
         dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);            
      }
   }

    private void calculateScaleDirection() {

        // "Random" picks one of the four fixed directions each time this runs; any other setting
        // is used unchanged. The setting is saved, "Random" included, so that the next game keeps
        // it.
        if (scaleDirectionSetting.equals("Random")) {
            // E.g. nextInt(4) = 2 gives ASCENDING - DESCENDING.
            int length = scaleDirectionRandomPool.length;
            int idx = random.nextInt(length);
            calculatedScaleDirection = scaleDirectionRandomPool[idx];
        } else {
            calculatedScaleDirection = scaleDirectionSetting;
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Scale_Direction", scaleDirectionSetting);
        editor.apply();
    }

    private void designMyFocusGroup() {
        // The screen size sets the dialog to 90% of each side, so the long list fits.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthPx = size.x;
        int heightPx = size.y;

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Scales");
        // The flags array gives the initial checks and is updated as each box changes.
        builder.setMultiChoiceItems(allScaleNamesArray, userDefinedScaleFlags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        userDefinedScaleFlags[which] = isChecked;
                    }
                });

        // Clicking a button closes an AlertDialog, so None and ALL reopen it to show the new
        // state.
        builder.setNegativeButton("None", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    userDefinedScaleFlags[i] = false;
                }

                designMyFocusGroup();   // reopen with the cleared flags
            }
        });

        builder.setNeutralButton("ALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int j = 0; j < userDefinedScaleFlags.length; j++) {
                    userDefinedScaleFlags[j] = true;
                }

                designMyFocusGroup();   // reopen with all flags set
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //  if none selected, select the first two scales as default
                boolean isNoneSelected = true;
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    if (userDefinedScaleFlags[i]) {
                        isNoneSelected = false;
                        break;
                    }
                }
                // Saving an empty group selects the first two scales of the list instead.
                if (isNoneSelected) {
                    userDefinedScaleFlags[0] = true;
                    userDefinedScaleFlags[1] = true;
                }
                Log.v("learntomaster", "userDefinedScaleFlags length:" + userDefinedScaleFlags.length);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                int len = userDefinedScaleFlags.length;
                // The count is saved next to the flags, which use one boolean per key,
                // userDefinedScaleFlags0 onward.
                editor.putInt("userDefinedScaleFlags_length", len);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    String key = "userDefinedScaleFlags" + i;
                    editor.putBoolean(key, userDefinedScaleFlags[i]);
                }
                editor.apply();
                // Reloading preferences rebuilds the root, the scales and allScaleNamesArray, and
                // reads back the flags just saved.
                bringInDefaultPrefs();
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        if (!isFinishing()) {
            mDialog.show();
            mDialog.getWindow().setLayout((int) (widthPx * 0.9f), (int) (heightPx * 0.9f));   // 90% of the screen
        }
    }

    private void designMyRandomRootNoteGroup() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Root Notes");
        // The flags array gives the initial checks and is updated as each box changes.
        builder.setMultiChoiceItems(rootNoteRandomPoolAll, userDefinedRootNoteFlags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        userDefinedRootNoteFlags[which] = isChecked;
                    }
                });

        // Clicking a button closes the dialog, so None and ALL reopen it to show the cleared or
        // full set.
        builder.setNegativeButton("None", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    userDefinedRootNoteFlags[i] = false;
                }
                designMyRandomRootNoteGroup();   // reopen with the cleared flags
            }
        });

        builder.setNeutralButton("ALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int j = 0; j < userDefinedRootNoteFlags.length; j++) {
                    userDefinedRootNoteFlags[j] = true;
                }
                designMyRandomRootNoteGroup();   // reopen with all flags set
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //  if none selected, select C and G as default
                boolean isNoneSelected = true;
                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    if (userDefinedRootNoteFlags[i]) {
                        isNoneSelected = false;
                        break;
                    }
                }
                if (isNoneSelected) {
                    userDefinedRootNoteFlags[0] = true;
                    userDefinedRootNoteFlags[10] = true;
                }

                SharedPreferences.Editor editor = sharedPrefs.edit();
                int len = userDefinedRootNoteFlags.length;
                // The count is saved next to the flags, which use one boolean per key,
                // userDefinedRootNoteFlags0 onward.
                editor.putInt("userDefinedRootNoteFlags_length", len);
                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    String key = "userDefinedRootNoteFlags" + i;
                    editor.putBoolean(key, userDefinedRootNoteFlags[i]);
                }
                editor.apply();

                // A root is drawn from the new group straight away.
                createCalculatedRootNote();
                setUpScales();

                if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                }

                //  reload the scale flags saved in the preferences
                userDefinedScaleFlags = new boolean[34];
                List<Scale> allScales = scalesManager.getScales(5, calculatedRootNote);
                allScaleNamesArray = scalesManager.getScalesNames(allScales);

                for (int i = 0; i < 34; i++) {
                    String key = "userDefinedScaleFlags" + i;
                    boolean val = sharedPrefs.getBoolean(key, false);
                    userDefinedScaleFlags[i] = val;
                }

                setUpScales();
                scaleTitle = scaleNames[scaleNamesIdx];   //  scaleNames set in setUpScales
                setHeaderText(scaleTitle);

                // Positions for the scale at scaleNamesIdx of the refreshed list; the first one is
                // selected.
                positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
                positionIdx = 0;
                scrollToChosenPosition();

                hasResultDisplayed = true;
                isAgainWanted = false;

                // bringInDefaultPrefs reads the root choice, now My Random, and the flags just
                // saved, and sets the scales up once more.
                bringInDefaultPrefs();
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Returns new 400 ms notes, all shifted by one octave difference so that the scale starts in
     * the octave of the chosen position.
     */
    private List<Note> getAdjustedNotes(List<Note> scaleNotes) {

        // Position strings are split on single spaces and read by index: word 0 is the first note
        // spelling (its last character is an octave digit), word 2 the fret number and word 4 the
        // string name. Any change to that format breaks the parsing here and in setHeaderText.
        String positionText = positionValues[positionIdx];
        String[] positionTextArr = positionText.split(" ");
        String firstNoteSpelling = positionTextArr[0];
        String fretText = positionTextArr[2];
        String stringName = positionTextArr[4];
        chosenFret = Integer.parseInt(fretText);

        //  shift every note by the octave difference between the first note
        //  and the octave given in the chosen position
        String octaveTxt;
        int newOctave, octaveDifference = 0;
        boolean firstTime;
        List<Note> scaleNotesAfterOctaveChange = new ArrayList<>();
        firstTime = true;
        // If the scale's first note is C3 and the position's first word ends in 2, the difference
        // is 1 and every note drops one octave: E3 becomes E2 and C4 becomes C3. The last
        // character of each sound name must be a single octave digit.
        for (Note note : scaleNotes) {
            String soundName = note.getSoundName();
            octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
            if (firstTime) {
                String positionOctave = firstNoteSpelling;
                positionOctave = positionOctave.substring(positionOctave.length() - 1, positionOctave.length());
                octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
                // Computed once, from the first note only, so the whole scale keeps its shape.
                octaveDifference = Integer.parseInt(octaveTxt) - Integer.parseInt(positionOctave);
                firstTime = false;
            }
            octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
            newOctave = Integer.parseInt(octaveTxt) - octaveDifference;
            String newSoundName = soundName.substring(0, soundName.length() - 1) + ("" + newOctave);

            // Every adjusted note gets a fixed 400 ms; the scale's own note lengths are not kept.
            scaleNotesAfterOctaveChange.add(new Note(newSoundName, 400));
        }

        return scaleNotesAfterOctaveChange;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Share of the seek bar's range, e.g. 50 of 100 gives 0.5.
        float relative = 1.0f * progress / seekBar.getMax();
        final int width = fretboardLayout.getWidth();
        // The scrollable overhang: the layout width minus the screen width, the navigation bar and
        // the cutout inset. With a 3000 px layout, a 2000 px screen, a 100 px bar and no cutout
        // that is 900 px, so progress 50 of 100 scrolls by 450 px.
        float canvasWidth = width - (navBarHeightPx + displayCutoutLengthPx + resources.getDisplayMetrics().widthPixels);
        float panWidth = canvasWidth * relative;
        int intPanWidth = (int) panWidth;
        fretboardLayout.scrollTo(intPanWidth, 0);
    }

    private void setHeaderText(final CharSequence text) {
        // Posted to the UI thread because playScale's thread may call it; the position range check
        // runs there as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (positionIdx >= positionValues.length) {
                    positionIdx = 0;
                }
                String positionText = positionValues[positionIdx];
                String[] positionTextArr = positionText.split(" ");
                String fretText = positionTextArr[2];
                // The header reads the text, then "fret" and the fret number, e.g. "C Major fret
                // 7".
                String textandfret = text + (" " + "fret " + fretText);
                headerText.setText(textandfret);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The masked action tells pointer events apart; the action index is the pointer that went
        // down or up.
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();

        // Only the fretboard image has this listener, so all handling sits inside this check.
        if (v instanceof ImageView) {

            if (action == MotionEvent.ACTION_DOWN) {

                // A new touch clears the previous touch highlight before its three-second timeout.
                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }

                // Coordinates are multiplied by density to match the bounds, which carry density
                // twice. At density 2 and widthFactor 0.3, touch x 540 becomes 1080, which lies
                // between START_FRET_7_PX at 1023.6 and START_FRET_8_PX at 1146, so fret 7 is
                // chosen.
                float motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
                float motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());

                Note playedNote = getNote(motionX, motionY);
                // A touch outside every band returns false, leaving the event unhandled.
                if (playedNote == null) {
                    return false;
                }

                //  don't replay the note left over after a second pointer went up
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == playedNote) {
                    // The flag is used up by this one skip. == compares note objects, which works
                    // because getNote returns shared entries of soundManager's list.
                    wasAMultitouchAndSecondPointerUp = false;
                    return true;
                }

                playNoteByUser(playedNote, true);
                lastPlayedUserNote = playedNote;

            } else if (action == MotionEvent.ACTION_UP) {

                // Without sustain, the sound fades when the finger lifts; the fade runs on its own
                // thread.
                if (!isSustain) {
                    Thread fadeOutThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    });
                    fadeOutThread.start();
                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                float motionX, motionY;
                long currentTime = System.currentTimeMillis();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Fast screen matches fast finger movement - sift out unneeded movements
                    if (currentTime - mLastTouchTime < 16) {
                        return false;
                    }
                }
                // Only handled moves update the time, so a steady stream of moves is sampled about
                // once every 16 ms.
                mLastTouchTime = currentTime;

                motionX = event.getX();
                motionY = event.getY();
                Note slidedToNote = null;

                motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionX, resources.getDisplayMetrics());
                motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionY, resources.getDisplayMetrics());
                slidedToNote = getNote(motionX, motionY);

                if ((slidedToNote != null)) {
                    String slidedToNoteSoundName = slidedToNote.getSoundName();
                    String lastPlayedUserNoteSoundName = lastPlayedUserNote.getSoundName();
                    // Moving within the same note plays nothing; only a change of sound does.
                    if (!slidedToNoteSoundName.equals(lastPlayedUserNoteSoundName)) {

                        if (!isOnSameString(slidedToNote)) {
                            // Sliding onto another string plays only when the
                            // slide-between-strings preference is on.
                            if (isSlideBetweenStrings) {
                                playNoteByUser(slidedToNote, true);
                            }
                        } else {
                            //  is on same string
                            if (!wasMultitouchOnSameString)
                                playNoteByUser(slidedToNote, true);
                        }
                    }
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                Note playedNote;
                float motionX;
                float motionY;
                // The guard keeps the index within the pointer count.
                if (pointerIndex >= event.getPointerCount()) {
                    return true;
                }
                // The second finger's coordinates come from its own pointer index.
                motionX = event.getX(pointerIndex);
                motionY = event.getY(pointerIndex);

                motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionX, resources.getDisplayMetrics());
                motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionY, resources.getDisplayMetrics());

                playedNote = getNote(motionX, motionY);
                if (playedNote == null) {
                    return false;
                }

                //  a second finger on the same string at a lower fret is ignored
                if (isOnSameStringAndLowerFret(playedNote)) {
                    return false;
                }

                if (isOnSameString(playedNote)) {
                    // Records that two fingers share a string, which keeps slides on that string
                    // silent until a finger lifts.
                    wasMultitouchOnSameString = true;
                }

                playNoteByUser(playedNote, true);
                wasAMultitouchAndSecondPointerUp = false;

            } else if (action == MotionEvent.ACTION_POINTER_UP) {

                // Lets the next ACTION_DOWN skip a note that is already sounding.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        // Every other event on the image is treated as handled.
        return true;
    }

    private boolean isOnSameString(Note playedNote) {
        boolean result = false;
        int[] fretPosition;
        fretPosition = playedNote.getFretPosition();
        int string = fretPosition[1];   // 0th is the fret
        // With no earlier note there is nothing to match, so the answer is false.
        if (lastPlayedUserNote == null) {
            return false;
        }
        fretPosition = lastPlayedUserNote.getFretPosition();
        int lastString = fretPosition[1];
        if (lastString == string) {
            result = true;
        }
        return result;
    }

    private boolean isOnSameStringAndLowerFret(Note playedNote) {
        boolean result = false;
        int[] fretPosition;
        fretPosition = playedNote.getFretPosition();
        int string = fretPosition[1];   // 0th is the fret
        int fret = fretPosition[0];
        if (lastPlayedUserNote == null) {
            return false;
        }
        fretPosition = lastPlayedUserNote.getFretPosition();
        int lastString = fretPosition[1];
        int lastFret = fretPosition[0];
        // An equal fret counts as lower: if the last note was string 3 fret 5, a touch on string 3
        // at fret 5 or 4 returns true.
        if (lastString == string && fret <= lastFret) {
            result = true;
        }
        return result;
    }

    void printSamples(MotionEvent ev) {
        // Logs each batched historical sample of every pointer, then the current positions.
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

  /**
   * Given an X & Y point, return the note represented by that point.
   * Left-handed layouts run the frets from right to left.
   *
   * @param posX
   *          the x point
   * @param posY
   *          the y point
   * @return the note if found, otherwise null
   */
  private Note getNote(float posX, float posY) {

    
    // Bands are checked string by string, then fret by fret, and the first band that matches
    // returns its note. List indexes follow the strings: E 1 to 23, A 24 to 46, D 47 to 69, G 70
    // to 92 and B 93 to 115, each covering fret slots 0 to 22.
    if (isFiveStringBass) {
      if (isLeftHanded) {
        // Left-handed fret bounds fall as the fret number rises, so each slot is the range above
        // the next fret's start and up to this fret's start.
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          // The last slot ends at END_FRET_22_PX instead of a next fret start.
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }
        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < START_B_5_STRING_PX) { // String E 4
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        } else if (posY >= START_B_5_STRING_PX && posY < END_B_STRING_PX) { // String B 5

          // The fifth string's band reaches down to END_B_STRING_PX.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(93);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(94);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(95);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(96);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(97);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(98);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(99);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(100);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(101);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(102);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(103);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(104);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(105);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(106);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(107);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(108);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(109);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(110);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(111);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(112);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(113);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(114);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(115);
          }
        } // .end of String B 5

      } else {
        // right handed
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          // Right-handed slots run from this fret's start up to, but not including, the next
          // fret's start.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            // The last slot again ends at END_FRET_22_PX.
            return soundManager.getNotes().get(92);
          }

        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < START_B_5_STRING_PX) { // String E 4

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        } else if (posY >= START_B_5_STRING_PX && posY < END_B_STRING_PX) { // String B 5

          // Same slots for the B string, using list entries 93 to 115.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(93);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(94);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(95);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(96);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(97);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(98);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(99);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(100);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(101);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(102);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(103);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(104);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(105);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(106);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(107);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(108);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(109);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(110);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(111);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(112);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(113);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(114);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(115);
          }
        } // .end of String B 5

      } // .end of right handed

    } else {
      // Not 5 string bass
      if (isLeftHanded) {

        // Four-string layouts use the same list indexes without the B string.
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }
        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < END_E_STRING_PX) { // String E 4
          // On four strings the E band ends at END_E_STRING_PX instead of START_B_5_STRING_PX.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        }

      } else {
        // right handed
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          // Right-handed four-string bands use the same comparisons as the five-string branch.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }

        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < END_E_STRING_PX) { // String E 4

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        }

      } // .end of right handed
    }
    // Touches above or below the strings, or beyond the last fret, end up here.
    return null; // couldn't find a matching note
  }

    /**
     * Returns {x, y, width, height} of the highlight for the given fret and string,
     * with pixel positions divided by the screen density. Unknown strings give
     * y and height 0, unknown frets give x and width 0.
     */
    private int[] getHighlightPosition(int fretNo, int stringNo) {

        // Zero defaults mean that an unknown string or fret gives an empty box in that direction.
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        if (stringNo == 1) {
            // With heightFactor 0.5 and density 2, MIDDLE_G_1_STRING_PX is 0.5 × 59 × 2 × 2 = 118;
            // dividing by 2 gives 59, and HIGHLIGHT_HEIGHT 90 puts the top at 59 - 45 = 14.
            y = Float.valueOf(MIDDLE_G_1_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 2) {
            y = Float.valueOf(MIDDLE_D_2_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 3) {
            y = Float.valueOf(MIDDLE_A_3_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 4) {
            y = Float.valueOf(MIDDLE_E_4_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 5) {
            y = Float.valueOf(MIDDLE_B_5_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        }

        if (isLeftHanded) {
            // Left-handed, fret n's box spans from START_FRET_(n+1) to START_FRET_n. The formula
            // reduces to START_FRET_(n+1) / DENSITY - FRET_WIDTH, and fret 0 adds 5 pixels.
            if (fretNo == 0) {
                x = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5).intValue();
                width = Float.valueOf((START_FRET_0_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fretNo == 1) {
                x = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_1_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fretNo == 2) {
                x = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fretNo == 3) {
                x = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fretNo == 4) {
                x = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fretNo == 5) {
                x = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fretNo == 6) {
                x = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fretNo == 7) {
                x = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fretNo == 8) {
                x = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fretNo == 9) {
                x = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fretNo == 10) {
                x = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fretNo == 11) {
                x = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fretNo == 12) {
                x = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fretNo == 13) {
                x = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fretNo == 14) {
                x = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fretNo == 15) {
                x = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fretNo == 16) {
                x = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fretNo == 17) {
                x = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fretNo == 18) {
                x = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fretNo == 19) {
                x = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fretNo == 20) {
                x = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fretNo == 21) {
                x = Float.valueOf((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            } else if (fretNo == 22) {
                // Fret 22 reduces to START_FRET_23_PX / DENSITY, with no FRET_WIDTH shift.
                x = Float.valueOf((END_FRET_23_PX / DENSITY) - (END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY)).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
            }
        } else {
            // Right-handed, the formula reduces to START_FRET_n / DENSITY - FRET_WIDTH. With
            // widthFactor 0.3, density 2 and fret 7: 1023.6 / 2 - 4.8 = 507, and the width is
            // (1146 - 1023.6) / 2 = 61.
            if (fretNo == 0) {
                x = Float.valueOf((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                // The open-string box is 90% of its slot width.
                width = Float.valueOf(((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            } else if (fretNo == 1) {
                x = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fretNo == 2) {
                x = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fretNo == 3) {
                x = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fretNo == 4) {
                x = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fretNo == 5) {
                x = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fretNo == 6) {
                x = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fretNo == 7) {
                x = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fretNo == 8) {
                x = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fretNo == 9) {
                x = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fretNo == 10) {
                x = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fretNo == 11) {
                x = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fretNo == 12) {
                x = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fretNo == 13) {
                x = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fretNo == 14) {
                x = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fretNo == 15) {
                x = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fretNo == 16) {
                x = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fretNo == 17) {
                x = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fretNo == 18) {
                x = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fretNo == 19) {
                x = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fretNo == 20) {
                x = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fretNo == 21) {
                x = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fretNo == 22) {
                // Fret 22 reduces to START_FRET_22_PX / DENSITY and spans to END_FRET_22_PX.
                x = Float.valueOf((END_FRET_22_PX / DENSITY) - (END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY)).intValue();
                width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
        }
        return new int[]{x, y, width, height};
    }

    /**
     * Sizes the fretboard and strings from widthFactor and heightFactor and fills every static
     * bound that getNote and getHighlightPosition read. Needs the view fields found in onResume,
     * and must run again whenever a factor, the hand or the string count changes.
     */
    public void adjustFretboard() {
        // Left-handed play uses mirrored fretboard and seek bar images.
        if (isLeftHanded) {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(drawable);
        } else {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(drawable);
        }
        // String images with fixed pixel heights; the top paddings below push each one down to its
        // line.
        stringG.setImageResource(R.drawable.g_string_2048x9); // image with known height
        stringD.setImageResource(R.drawable.d_string_2048x12); // image with known height
        stringA.setImageResource(R.drawable.a_string_2048x16); // image with known height
        stringE.setImageResource(R.drawable.e_string_2048x24); // image with known height
        stringB.setImageResource(R.drawable.b_string_2048x30); // image with known height

        // 2048 × 500 dp is the image size, scaled by the factors; widthFactor 0.3 at density 2
        // gives 1228.8 px of width.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

        // adjust the size of the fretboard
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)width, (int)height);
        // The container and the image get the same size, so highlight coordinates in the container
        // line up with the image.
        fretboardLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams fretLayout = new RelativeLayout.LayoutParams((int)width, (int)height);
        guitarFretboard.setLayoutParams(fretLayout);

        // position the strings over the fretboard
        if(isFiveStringBass) {
            // Five strings share the 500 dp height, with tops at 56, 149, 242, 335 and 428 dp, 93
            // dp apart, times heightFactor.
            float padding_low_G_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(padding_low_G_px), 0, 0);
            float padding_low_D_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 149 * heightFactor, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(padding_low_D_px), 0, 0);
            float padding_low_A_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242 * heightFactor, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(padding_low_A_px), 0, 0);
            float padding_low_E_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 335 * heightFactor, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(padding_low_E_px), 0, 0);
            float padding_low_B_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(padding_low_B_px), 0, 0);
            // The B string is visible only in five-string mode.
            stringB.setVisibility(View.VISIBLE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + padding_low_E_px);


            stringG.getLayoutParams().width =  Math.round(width);
            stringD.getLayoutParams().width =  Math.round(width);
            stringA.getLayoutParams().width =  Math.round(width);
            stringE.getLayoutParams().width =  Math.round(width);
            stringB.getLayoutParams().width =  Math.round(width);


            // The bounds carry density twice, because applyDimension multiplies by density once
            // more. With heightFactor 0.5 and density 2, START_D_2_STRING_PX = 0.5 × 95 × 2 × 2 =
            // 190.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 95 * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 206 * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 301 * DENSITY, resources.getDisplayMetrics());
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 396 * DENSITY, resources.getDisplayMetrics());
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY, resources.getDisplayMetrics());

            // Middle lines on the same 500-unit scale: 59 to 439 in steps of 95.
            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 154 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 249 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 344 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY, resources.getDisplayMetrics());
        } else {
            // Four strings, with tops at 56, 180, 307 and 428 dp times heightFactor.
            float padding_low_G_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(padding_low_G_px), 0, 0);
            float padding_low_D_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180 * heightFactor, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(padding_low_D_px), 0, 0);
            float padding_low_A_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 307 * heightFactor, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(padding_low_A_px), 0, 0);
            float padding_low_E_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(padding_low_E_px), 0, 0);
            stringB.setVisibility(View.GONE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + padding_low_E_px);

            stringG.getLayoutParams().width =  Math.round(width);
            stringD.getLayoutParams().width =  Math.round(width);
            stringA.getLayoutParams().width =  Math.round(width);
            stringE.getLayoutParams().width =  Math.round(width);

            // Band edges at 0, 118, 250, 380 and 500 on the 500-unit image height.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 118 * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 250 * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 380 * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 184 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 315 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY, resources.getDisplayMetrics());
        }

        // fret positions in pixels on the 2048 wide image; the left-handed image is mirrored
        if (isLeftHanded) {
            // Left-handed starts are measured from the right edge, as 2048 minus a position, so
            // they fall as the fret rises.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 2) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 99) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 242) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 376) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 506) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 628) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 744) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 853) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 956) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1055) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1147) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1235) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1318) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1397) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1471) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1543) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1608) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1671) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1732) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1788) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1841) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1892) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1939) * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1977) * DENSITY, resources.getDisplayMetrics());

            // Two extra edges, used for the left-handed highlight boxes of frets 21 and 22.
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1983) * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 2009) * DENSITY, resources.getDisplayMetrics());
        } else {
            // Right-handed starts in image units, e.g. fret 7 at 853 of 2048.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 0 * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 95 * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 240 * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 376 * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 503 * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 627 * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 744 * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 853 * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 955 * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1053 * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1146 * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1234 * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1316 * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1394 * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1469 * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1541 * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1607 * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1669 * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1730 * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1786 * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1840 * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1890 * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1938 * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1974 * DENSITY, resources.getDisplayMetrics());
        }
        // Unlike the bounds above, these four values are plain pixels, with density applied only
        // once.
        FRET_WIDTH = (float)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (8 * widthFactor), resources.getDisplayMetrics());
        // heightFactor 0.5 at density 2 gives 90 px.
        HIGHLIGHT_HEIGHT = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (90 * heightFactor), resources.getDisplayMetrics())).intValue();
        ON_MEASURE_WIDTH = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (2048 * widthFactor), resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor), resources.getDisplayMetrics())).intValue();
    }

    @Override
    protected void onDestroy() {
        isResultDialogInView = false;
        counterInChallenge = -1;
        // Ends any scale playback loop, and stopSounds silences whatever is playing.
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }

        // Pitch detection is stopped whenever the screen is left.
        stopAudioRecordingBGThread();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is inflated on every start because onStop tears the view tree down; onResume
        // then looks all views up again.
        ScalesGameActivity.this.setContentView(R.layout.scales_game);
    }

    @Override
    protected void onStop() {
        Log.v("learntomaster", "onStop selected");
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }

        // Clears background callbacks and removes all views, so drawables don't hold the tree
        // while the screen is stopped.
        unbindDrawables(findViewById(R.id.rootView));
        // Requests a garbage collection once the views are released.
        System.gc();

        stopAudioRecordingBGThread();
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.v("learntomaster", "onPause selected");
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }
        // Removes the delayed microphone start posted in onResume, if it has not run yet.
        recordingHandler.removeCallbacksAndMessages(null);
        stopAudioRecordingBGThread();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Log.v("learntomaster", "onBackPressed selected");
        isStopDesired = true;
        isResultDialogInView = false;
        if (null != soundManager) {
            soundManager.stopSounds();
        }
        // Saves the session score before leaving.
        writeScore();
        stopAudioRecordingBGThread();
        super.onBackPressed();
    }

	/**
	 * Recursively unbinds all imageviews by recursively navigating through all viewgroups.
	 */
	private void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
			// Detaching the callback drops the drawable's reference back to the view.
			view.getBackground().setCallback(null);
		}
		// Children are unbound first, then removed from their group.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * writes the score to permanent storage in JSON. Sets score. Compares it to the stored score under the same key: 3 if it's worse, 2 if it's the same, otherwise 1.
	 */
	private void writeScore()
	{
		if(0 == totalNumberOfConfirms)
		{
			// Don't save invalid results.
			return;
		}

		// The key suffix, e.g. " at Root Note:F". onResume splits saved names on the same
		// separator.
		String rootNoteString = " at Root Note:" + rootNoteValues[rootNotesIdx];
		// My Random is saved as its actual notes: flags for C and G give " at Root Note:Random
		// (C,G)", which onResume reads back as a group.
		if (rootNoteString.contains("My Random"))
		{
			rootNoteString = " at Root Note:Random (";
			for (int i = 0; i < userDefinedRootNoteFlags.length; i++)
			{
				if (userDefinedRootNoteFlags[i])
				{
					rootNoteString = rootNoteString + rootNoteRandomPoolAll[i] + ",";
				}
			}
			// Drops the trailing comma.
			rootNoteString = rootNoteString.substring(0, rootNoteString.length() - 1);

			rootNoteString = rootNoteString + ")";
		}

		String levelString = levelArray[levelIdx];

		// My Focus Group is saved with its scale keys, built the same way as in onResume: "My
		// Focus Group:k1, k2".
		if ("My Focus Group".equals(levelString))
		{
			levelString = levelString + ":";
			for (int i = 0; i < userDefinedScaleFlags.length; i++)
			{
				if (userDefinedScaleFlags[i])
				{
					String appendString = "";
					String fullScaleName = allScaleNamesArray[i];
					String[] scaleNameWords = fullScaleName.split(" ");
					if (scaleNameWords.length == 4)
					{
						appendString = scaleNameWords[1] + scaleNameWords[2];
					} else if (scaleNameWords.length == 3)
					{
						appendString = scaleNameWords[1];
					}
					levelString = levelString + appendString + ", ";
				}
			}
			// Drops the final comma and space.
			levelString = levelString.substring(0, levelString.length() - 2);
		}

		TreeMap<String, String> progressMap = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// The key is "1|" plus level and root, e.g. "1|Medium at Root Note:F".
		String rawKey = "1|" + levelString + rootNoteString;

		// Trend: 1 for a first entry or a better rate than stored, 2 for the same rate, 3 for a
		// worse one.
		int trend = 1;
		int originalNumberCorrect = 0;
		int originalNumberTotal = 0;
		if (progressMap.containsKey(rawKey))
		{
			String rawValue = progressMap.get(rawKey);
			originalNumberCorrect = ProgressHelper.getNumberCorrectFromValue(rawValue);
			originalNumberTotal = ProgressHelper.getTotalNumberFromValue(rawValue);
			// E.g. a stored 6 of 10 is 60% and this session's 3 of 4 is 75%, so the trend is 1 and
			// the new value is 9|14|1.
			float originalPercentage = originalNumberCorrect * 100.0f / originalNumberTotal;
			float newPercentage = numberCorrect * 100.0f / totalNumberOfConfirms;
			if (newPercentage < originalPercentage)
			{
				trend = 3;
			} else if (newPercentage == originalPercentage)
			{
				trend = 2;
			}
		}

		// The value format is correct|total|trend, with the counts added up over sessions.
		String newProgressString = (originalNumberCorrect + numberCorrect) + "|" + (originalNumberTotal + totalNumberOfConfirms) + "|" + trend;
		progressMap.put(rawKey, newProgressString);

		// Persist the progress object to the prefs.
		ProgressHelper.saveProgressObjectViaJSON(progressMap, getApplicationContext());

		// reset scoring
		numberCorrect = 0;
		// The reset keeps the same goes from being saved twice, e.g. by a level change followed by
		// a back press.
		totalNumberOfConfirms = 0;

	}

	/**
	 * Scales and fades a View. We have different values of scaling depending on which string the view is displayed on.
	 */
	public void scaleWithOpacityView(View viewToAnimate)
	{
		float startYScale = 1;

		float pivotX = 0;
		float pivotY = 0;

		float pivotYFraction = 1.0f;
		// Each string has its own start height and pivot; the G, D and A strings start three times
		// as tall, E and B twice.
		if (viewToAnimate.getId() == R.id.g_string)
		{
			pivotYFraction = 0.96f;
			startYScale = 3;
		} else if (viewToAnimate.getId() == R.id.d_string)
		{
			pivotYFraction = 0.98f;
			startYScale = 3;
		} else if (viewToAnimate.getId() == R.id.a_string)
		{
			pivotYFraction = 0.985f;
			startYScale = 3;
		} else if (viewToAnimate.getId() == R.id.e_string || viewToAnimate.getId() == R.id.b_string)
		{
			pivotYFraction = 0.98f;
			startYScale = 2;
		} else
		{
			pivotYFraction = 0.9f;
			startYScale = 3;
		}

		float fromXScale = 1f;

		float fromYScale = startYScale;

		pivotX = 0;

		// Pivot fractions are relative to the view: x 0 is the left edge and y near 1 is near the
		// bottom edge.
		pivotY = pivotYFraction;

		// For the G string, the height shrinks from three times to normal over 2000 ms, anchored
		// 96% of the way down the view.
		Animation scaleAnim = new ScaleAnimation(fromXScale, 1.0f, fromYScale, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);

		scaleAnim.setFillAfter(false);

		scaleAnim.setInterpolator(new DecelerateInterpolator());

		scaleAnim.setDuration(2000L);

		// Fade in
		final float startAlpha = 0.75f;
		AlphaAnimation fadeAnim = new AlphaAnimation(startAlpha, 1.0f);
		fadeAnim.setDuration(2000L);
		fadeAnim.setFillAfter(false);
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(fadeAnim);
		// fillAfter is false on both animations, so the view returns to normal when they end.
		viewToAnimate.startAnimation(animSet);
	}

	private ImageView getImageViewFromNote(Note note)
	{
		int[] intArrayFretPosition = note.getFretPosition();
		int fretPosition = intArrayFretPosition[0];
		int stringPosition = intArrayFretPosition[1];

		// String numbers 1 to 5 are G, D, A, E and B; any other number falls back to the E string.
		if (stringPosition == 1)
		{
			return stringG;
		} else if (stringPosition == 2)
		{
			return stringD;
		} else if (stringPosition == 3)
		{
			return stringA;
		} else if (stringPosition == 4)
		{
			return stringE;
		} else if (stringPosition == 5)
		{
			return stringB;
		}

		return stringE;
	}

	/**
	 * Starts the recording of audio input. Initialises the AudioDispatcher and uses AudioProcessor to match frequencies to notes. Only runs one session at a time.
	 */
	private void startAudioRecording()
	{

		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
		// Only do Pitch Detection ONCE at a time.
		if (isInPitchDetectionMode)
		{
			return;
		}
		// Set before the thread starts, so a second call returns at the check above.
		isInPitchDetectionMode = true;

		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Sleep for a little
					Thread.sleep(2000L);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// A stop during the 2-second wait clears the flag and cancels the start.
				if (!isInPitchDetectionMode) return;

				try
				{
					// A dispatcher left over from before is stopped first, so only one reads the
					// microphone.
					if (MenuActivity.adp != null)
					{
						MenuActivity.adp.stop();
					}
				} catch (Exception e)
				{
					Log.e("learntomaster", "Exception caught init AudioDispatcher:" + e.getMessage());

				}

				try
				{
					try
					{
						// First attempt: 44100 Hz, 1024-sample buffers and no overlap.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, // sampleRate
								1024, // bufferSizeInSamples
								0 // overlap
								);

						// YIN pitch estimation, reporting each result to handler.
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100.0f, 1024, handler);

					} catch (Exception e)
					{
						Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
						// On failure, the sample rate from AudioUtils and AudioRecord's minimum
						// buffer size are used instead.
						int actualSampleRate = AudioUtils.getSampleRate();
						int actualBufferSizeBytes = AudioRecord.getMinBufferSize(actualSampleRate, 1, 2);

						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(actualSampleRate, // sampleRate
								actualBufferSizeBytes, // bufferSizeInSamples
								0 // overlap
								);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, actualSampleRate, actualBufferSizeBytes, handler);

					}
					// run() processes audio on this thread until the dispatcher is stopped; the
					// results arrive in handler.
					MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
					MenuActivity.adp.run();

				} catch (Exception e)
				{

					// An Exception only shows a toast.
					runOnUiThread(new Runnable()
					{

						public void run()
						{

							Toast.makeText(ScalesGameActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
						}
					});
					Log.e("learntomaster", "Exception:" + e.getMessage());
				} catch (Throwable e)
				{

					runOnUiThread(new Runnable()
					{

						public void run()
						{

							Toast.makeText(ScalesGameActivity.this, "Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
							// Any other Throwable also switches the practice way back to 0 and
							// saves that with commit.
							SharedPreferences.Editor editor = sharedPrefs.edit();
							wayIdx = 0;
							editor.putInt("Key_Way_Idx", 0);
							editor.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}

		}).start();

	}

	/**
	 * Shows a label and an arrow for a specified note with no delay or fade.
	 */
	private void showFrequencyAndNote(double frequency, Note note)
	{
		// Only allow events when the user is not seeing the results.
		if (isResultDialogInView)
		{
			return;
		}

		// Only allow events when nothing is automatically going on.
		if (isPlaying)
		{
			return;
		}

		if (isBlocking)
		{
			return;
		}

		if (note == null)
		{
			return;
		}

		// The CustomDrawableView draws its own highlight for the played note.
		Note highlightedNote = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), 500, note.isStacatto());

		// Notes with no fret near chosenFret are ignored.
		if (highlightedNote == null)
		{
			return;
		}

			// Drawn at the fret chosen near chosenFret, not at where the note was actually played.
			int[] fretPosition = highlightedNote.getFretPosition();
			int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);

			int left = highlightPosition[0];
			int top = highlightPosition[1];

			int width = highlightPosition[2];

			int height = highlightPosition[3];

			final int whichActivity = CustomDrawableView.SCALES_GAME_ACTIVITY;
			int _noteNamesIdx = noteNamesIdx;
			if (_noteNamesIdx == 0)
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, highlightedNote.getTabName(), whichActivity, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 1)
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, highlightedNote.getScaleNoteName(scaleTitle), whichActivity, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 2)
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle), whichActivity, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 3)
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()), whichActivity, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 4)
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, highlightedNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), whichActivity, heightFactor, isLeftHanded);
			} else
			{
				userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, highlightedNote.getScaleNoteName(scaleTitle), whichActivity, heightFactor, isLeftHanded);
			}

			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			// Called through the UI-thread post in handler, so the view can be added directly.
			fretboardLayout.addView(tobeUnhighlightedView);

		// Microphone highlights last only 100 ms.
		new Thread(new Runnable()
		{
			public void run()
			{
				sendUnhighlight(tobeUnhighlightedView, 100L);
			}

		}).start();

		// The first detected note after playGame starts the count at 0.
		if (counterPlayedNotesByUser == -1)
		{
			counterPlayedNotesByUser = 0;
		}

		// With no expected notes there is no game, so nothing is judged.
		if (expectedNotes != null && expectedNotes.length() != 0)
		{
			// The entry at the current count, trimmed to a bare label, e.g. " D" to "D".
			String expectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).trim();

			boolean isCorrect = false;
			if (noteNamesIdx == 0)
			{
				if (expectedNote != null && expectedNote.equals(highlightedNote.getTabName()))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 1)
			{
				if (expectedNote != null && expectedNote.equals(highlightedNote.getScaleNoteName(scaleTitle)))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 2)
			{
				if (expectedNote != null && expectedNote.equals(scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle)))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 3)
			{
				if (expectedNote != null && expectedNote.equals(highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext())))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 4)
			{
				if (expectedNote != null && expectedNote.equals(highlightedNote.getStringFretName(getApplicationContext(), positionValues[positionIdx])))
				{
					isCorrect = true;
				}
			} else
			{
				if (expectedNote != null && expectedNote.equals(highlightedNote.getScaleNoteName(scaleTitle)))
				{
					isCorrect = true;
				}
			}

			// Only correct notes are appended and counted, so a wrong note does not advance the
			// count and the player can try that note again.
			if (isCorrect)
			{
				if (highlightedNote != null)
				{
					int _noteNamesIdx2 = noteNamesIdx;
					if (_noteNamesIdx2 == 0)
					{
						actualNotesPlayed.append(" " + highlightedNote.getTabName() + ",");
					} else if (_noteNamesIdx2 == 1)
					{
						actualNotesPlayed.append(" " + highlightedNote.getScaleNoteName(scaleTitle) + ",");
					} else if (_noteNamesIdx2 == 2)
					{
						actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle) + ",");
					} else if (_noteNamesIdx2 == 3)
					{
						actualNotesPlayed.append(" " + highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
					} else if (_noteNamesIdx2 == 4)
					{
						actualNotesPlayed.append(" " + highlightedNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]) + ",");
					} else
					{
						actualNotesPlayed.append(" " + highlightedNote.getScaleNoteName(scaleTitle) + ",");
					}
				}

				// The ordinal suffix comes from the last digit of the 1-based count, e.g. count 2
				// gives "3rd" and count 4 gives "5th".
				int lastDigit = (counterPlayedNotesByUser + 1) % 10;

				String ordinalStep;

				if (lastDigit == 1)
				{
					ordinalStep = counterPlayedNotesByUser + 1 + "st";
				} else if (lastDigit == 2)
				{
					ordinalStep = counterPlayedNotesByUser + 1 + "nd";
				} else if (lastDigit == 3)
				{
					ordinalStep = counterPlayedNotesByUser + 1 + "rd";
				} else
				{
					ordinalStep = counterPlayedNotesByUser + 1 + "th";
				}

				final String finalOrdinalStep = ordinalStep;
				// Already on the UI thread, so this runs at once.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (correctToast != null)
						{
							correctToast.cancel();
						}

						if (noteNamesIdx == 0)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + highlightedNote.getTabName(), Toast.LENGTH_LONG);

						} else if (noteNamesIdx == 1)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + highlightedNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 2)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 3)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 4)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + highlightedNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), Toast.LENGTH_LONG);
						} else
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + finalOrdinalStep + " note:" + highlightedNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
						}

						correctToast.show();
					}
				});

				// Test if everything is good. If so, show the results immediately.
				if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
				{
					// A full match ends the challenge without the check button; displayResult then
					// strips the trailing commas.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				}

				counterPlayedNotesByUser++;

			} else
			{
				// If incorrect, show the results once the played notes match or exceed the expected ones.

				if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
				{
					// A buffer that already matches is judged here too.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				} else if (actualNotesPlayed.length() > expectedNotes.length())
				{
					// The user completed all notes but still got it wrong.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				}

			}

		}
	}

	/**
	 * Stops pitch detection on a background thread: removes the processor from the AudioDispatcher and, while in pitch detection mode, stops the dispatcher and clears
	 * the dispatcher and the processor.
	 */
	private void stopAudioRecordingBGThread()
	{
		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable()
		{
			public void run()
			{
				// The processor is removed whenever both exist; the dispatcher is stopped and
				// cleared only while this screen is in pitch detection mode.
				if (MenuActivity.adp != null && MenuActivity.pitchProcessor != null)
				{
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);
					try
					{
						if (isInPitchDetectionMode)
						{
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (java.lang.IllegalStateException e)
					{
						Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
					} catch (Exception e)
					{
						Log.e("learntomaster", "Exception stoppingAudioRecording:" + e.getMessage());
					}
				}
				// Cleared last, which also cancels a start still waiting inside
				// startAudioRecording.
				isInPitchDetectionMode = false;

			}
		}).start();

	}

	/**
	 * Only progress changes matter; the start and end of a drag need no action.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0)
	{

	}
}
