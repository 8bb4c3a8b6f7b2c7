/*
 * Drives a bass fretboard screen where touches on the fretboard image play and highlight notes.
 * The user can also record notes, save them as small XML files and replay them, play background
 * music, mark the notes of a scale and show pitches heard by the microphone. onResume loads
 * preferences into static fields and then calls adjustFretboard, which fills the pixel bounds that
 * getNote uses to map touches and that getHighlightPosition uses to place CustomDrawableView
 * highlights. Tune playback runs on a worker thread and stops between notes through isStopDesired,
 * with every view change posted to the UI thread. Pitch detection starts from onResume when the
 * stored way index is 2 and is stopped on every lifecycle exit.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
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
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Jam screen: plays tunes and recordings, records notes played by the user
 * and highlights notes and scales on the fretboard.
 * Activity where the user can play along with background music or a stored tune.
 * The user can also record their playing and play it back later.
 * Activity for free playing on the fretboard. It handles touches on note images, scrolling the
 * fretboard with a slider, and saving and opening recorded tunes as XML files under the app's
 * private "BassGuitarTutor" directory.
 * Activity for free playing on a bass fretboard. Touches are mapped to notes through the static
 * pixel bounds below. Those bounds start at 0, so no touch finds a note until they have been
 * filled in.
 * Displays the jam area with the fretboard on which positions are highlighted.
 * Activity for the bass fretboard screen. Layout geometry is kept in public static fields so other
 * classes can read string and fret positions without holding this instance.
 */
public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    // Audio
    public static final String FILE_DIR = "/BassGuitarTutor";
    /**
     * Horizontal inset in pixels: 8 dip scaled by widthFactor, set at the end of adjustFretboard.
     * getHighlightPosition subtracts it so a highlight begins a little before its fret's start
     * bound, e.g. 4.8 px at widthFactor 0.3 and density 2.
     */
    private static float FRET_WIDTH;
    /**
     * Highlight box height in pixels, 90 dip times heightFactor, set in adjustFretboard.
     * getHighlightPosition centres each box on a string by subtracting half of this from the
     * string's middle, so a 90 px box reaches 45 px above and below the string.
     */
    private static int HIGHLIGHT_HEIGHT;
    public static final String LOG_TAG = "learntomaster";
    /**
     * Pixel size of the scaled 2048 by 500 dip fretboard, with the width in the next field. Both
     * are written at the end of adjustFretboard and are public and static so other classes can
     * read them without holding this activity.
     */
    public static int ON_MEASURE_HEIGHT;
    public static int ON_MEASURE_WIDTH;
    private static final String OPEN_MUSIC = "Open Music";
    private static final String OPEN_RECORDING = "Open Recording";
    private static Drawable blueDrum;
    /**
     * Absolute path of the chosen music file. The openMusic dialog writes it by matching the
     * chosen display name against the scanned paths, and playMp3 hands it to
     * MediaPlayer.setDataSource. Being static, the choice outlives this activity instance.
     */
    private static String chosenPathToFile;
    /**
     * Static so the static greenLight and redLight can change its image without an instance.
     * onResume assigns it again each time because onStart inflates a new layout, which leaves the
     * earlier reference pointing at a discarded view.
     */
    private static ImageView clickButton;
    private static Toast correctToast;
    private static final int defaultBlockTimer = 1000;
    /**
     * Tune titles collected by openTune from the title attribute of each saved file. The same
     * strings are then used as file names when a tune is opened, which matches files written by
     * saveTune because it names every file after its title.
     */
    private static String[] fileNames;
    private static Drawable greenDrum;
    private static CustomDrawableView lastPlayedSlideView;
    /**
     * Most recent highlight created by playTune. It is kept so that a stop request, seen at the
     * start of the next loop pass, can remove the highlight still on screen.
     */
    private static CustomDrawableView lastTuneHighlightView;
    private static Drawable playingOff;
    private static Drawable playingOn;
    private static Drawable recordingOff;
    private static Drawable recordingOn;
    private static Drawable redDrum;
    /**
     * Position of rootNote inside rootNoteValues, used to preselect the grid in setKey.
     * bringInDefaultPrefs can leave it at -1 for an unknown stored value; onResume then resets
     * rootNote to C and this index to 0.
     */
    private static int rootNotesIdx;
    /**
     * Scale titles from ScalesManager for the current root note. They are rebuilt after every
     * initScales call and indexed by scaleNamesIdx.
     */
    private static String[] scaleNames;
    /**
     * Three timers for the stepped fade of a staccato note in playTune. Each is cancelled and
     * replaced for every new staccato note, so only the newest note's fade steps can still be
     * pending. They are public and static, so they outlive a single playback.
     */
    public static Timer stacattoTimer1;
    public static Timer stacattoTimer2;
    public static Timer stacattoTimer3;
    /**
     * Highlight added by showFrequencyAndNote for a detected pitch. onTouch removes it on
     * ACTION_DOWN and playTune removes it before starting, so a detected-note highlight does not
     * remain under a played one.
     */
    private static CustomDrawableView userPlayedHighlightView;
    /**
     * Root notes offered by setKey, with enharmonic spellings listed separately. The 17 entries
     * fill a five-column grid as rows of 5, 5, 5 and 2. A grid position is used directly as an
     * index into this array, so the grid order is this order.
     */
    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab",
            "A", "A#", "Bb", "B"};
    private static String rootNote = "C";
    /**
     * Last choice in the open dialog: 0 opens a recording and 1 opens music, following the order
     * of openValues. It is static, so the dialog reopens on the same row.
     */
    private static int openIdx = 0;
    private static String[] openValues = {"Open Recording", "Open Music"};
    /**
     * Index into scaleNames of the scale shown and highlighted. It is kept when the root note
     * changes, so the same list position is picked from the rebuilt list for the new root.
     */
    private static int scaleNamesIdx = 0;
    private static int fileNamesIdx = 0;
    /**
     * Shared with worker threads. onClick sets it before starting playback, and the playback
     * thread or the MediaPlayer completion listener clears it. While it is true,
     * showFrequencyAndNote ignores detected pitches and the record button refuses to start.
     */
    public static boolean isPlaying = false;
    /**
     * Stop flag that the playTune loop reads before each note. Pausing, stopping, destroying, the
     * options menu, help, options, the click long press and the play button all set it; onClick
     * clears it again once playTune has returned.
     */
    public static boolean isStopDesired = false;
    public static boolean isClicking = false;
    /**
     * Percent values read from preferences. Volume 80 becomes MediaPlayer volume 0.8 in playMp3.
     * playTune multiplies every note wait by 100/speed, so speed 200 halves each wait and speed 50
     * doubles it.
     */
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    /**
     * Highlight options for playTune. With all notes on, each note is shown while it sounds. With
     * only the first-note option, note one is shown while it sounds and shown again for 3 seconds
     * after the tune ends.
     */
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;
    public static boolean isRecording = false;
    public static boolean disableClickButton = false;
    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    public static String hapticSetting = "Light";
    /**
     * Label style for every highlight: 1 scale note name, 2 solfege label, 3 interval label, 4
     * string and fret name, 5 no text. Any other value shows the tab name.
     */
    public static int noteNamesIdx = 1;
    public static boolean isAutoscrollOn = true;
    /**
     * Highlight mode from preferences. In mode 0 highlightAllNotesInScale adds the selected
     * scale's positions and played notes get plain highlights. In mode 1 no scale set is added,
     * but played and detected notes are marked as in or out of the scale. In mode 2 played and
     * detected notes get no highlight.
     */
    public static int jamHighlightsIdx = 0;
    /**
     * Left safe inset of the display cutout in pixels, updated by a layout listener on API 28 and
     * above. onProgressChanged subtracts it, together with navBarHeightPx, from the scroll range.
     */
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;
    private static boolean isFirstTime = true;
    /**
     * Recomputed by Note.isAFlatScale each time scaleTitle changes. It is public and static so
     * other classes can read it.
     */
    public static boolean isAFlatScale = false;
    public static String scaleTitle = "C Major";
    /**
     * Display density from DisplayMetrics, set in onCreate and bringInDefaultPrefs.
     * adjustFretboard multiplies every bound by it before applyDimension, and getHighlightPosition
     * divides them by it again.
     */
    public static float DENSITY = 1.0F;

    // Fretboard string positions in pixels
    public static float START_G_1_STRING_PX = 0.0F;
    /**
     * Vertical string band bounds, in the units onTouch produces. adjustFretboard passes dip times
     * heightFactor times DENSITY through applyDimension, which multiplies by the density once
     * more. getNote treats each start up to the next start as one string. The four-string layout
     * closes its last band with END_E_STRING_PX and the five-string layout with END_B_STRING_PX.
     */
    public static float START_D_2_STRING_PX = 0.0F;
    public static float START_A_3_STRING_PX = 0.0F;
    public static float START_E_4_STRING_PX = 0.0F;
    public static float END_E_STRING_PX = 0.0F;
    public static float START_B_5_STRING_PX = 0.0F;
    public static float END_B_STRING_PX = 0.0F;
    /**
     * String centres in the same units as the bands. getHighlightPosition divides them by DENSITY
     * to get the pixel centre of a highlight box.
     */
    public static float MIDDLE_G_1_STRING_PX = 0.0F;
    public static float MIDDLE_D_2_STRING_PX = 0.0F;
    public static float MIDDLE_A_3_STRING_PX = 0.0F;
    public static float MIDDLE_E_4_STRING_PX = 0.0F;
    public static float MIDDLE_B_5_STRING_PX = 0.0F;

    // Fretboard fret positions in pixels
    public static float START_FRET_0_PX = 0.0F;
    /**
     * Fret bounds in the same units as the string bands. Right-handed values rise from 0, and
     * getNote uses each start up to the next start. Left-handed values fall from the far end of
     * the image, and getNote uses the range just below each start down to the next one.
     */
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
    /**
     * Closes the last fret band getNote can match. Touches beyond it return no note.
     */
    public static float END_FRET_22_PX = 0.0F;
    /**
     * Assigned only for the left-handed layout, where getHighlightPosition uses them to place
     * frets 21 and 22. With a right-handed layout they keep whatever value they last held.
     */
    public static float START_FRET_23_PX = 0.0F;
    public static float END_FRET_23_PX = 0.0F;

    /**
     * Fretboard width factor applied to the 2048 dip image. onCreate sets 1 for tablets, but
     * bringInDefaultPrefs always overwrites it from preferences. onProgressChanged divides the
     * scroll offset by it before comparing with its fret thresholds.
     */
    private static float widthFactor = 0.3F;
    /**
     * Fretboard height factor applied to the 500 dip image. On tablets it is read from
     * preferences; otherwise bringInDefaultPrefs computes it to fill the screen height and caps it
     * at 1.
     */
    private static float heightFactor = 0.5F;
    /**
     * Preferences file named after the package plus _preferences, the name the platform gives to
     * default shared preferences.
     */
    private static SharedPreferences sharedPrefs = null;
    /**
     * Handler on the main looper, so the static greenLight and redLight can be called from any
     * thread and still change the button image on the UI thread.
     */
    static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds a blink colour stays on the click button before it returns to blue.
     */
    private static int clickDelayForLight = 100;
    /**
     * Static player. playMp3 stops it if it is playing and replaces it with a new instance for
     * every file, and the lifecycle callbacks stop it when the screen goes away.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * scanSdcard fills this list and the names list together, one entry each per file. openMusic
     * then sorts only the names, so positions no longer line up, and a chosen name is mapped back
     * by searching the paths for it.
     */
    private static List<String> musicFilePaths = new ArrayList<>();
    private static List<String> musicFileNames = new ArrayList<>();
    private static int musicFileNameIdx = 0;
    /**
     * Chooses what the play button starts: playMp3 once a music file has been picked, otherwise
     * playTune. It is cleared when the open dialog appears and when recording starts or stops.
     */
    private static boolean isMp3Loaded = false;
    /**
     * Input mode from preferences. Value 2 makes onResume start microphone pitch detection, and
     * startAudioRecording stores 0 back when the detector cannot be started at all.
     */
    private static int wayIdx = 0;
    /**
     * While true, showFrequencyAndNote drops detected pitches. onResume resets it to false.
     */
    private static boolean isBlocking = false;
    /**
     * True while microphone pitch detection is wanted. startAudioRecording sets it before starting
     * its thread so a second call returns at once. The pitch handler checks it before each result,
     * and stopAudioRecordingBGThread clears it.
     */
    private static boolean isInPitchDetectionMode = false;
    /**
     * Instance handler for the delayed start of pitch detection. onPause removes its pending
     * callbacks, so leaving the screen during the delay cancels the start.
     */
    private final Handler recordingHandler = new Handler();
    /**
     * XML text of the most recent save, built by getRiffContent when the Save button of saveTune's
     * dialog is pressed.
     */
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
    /**
     * Notes of the current recording. A new list replaces it when recording starts, playNoteByUser
     * appends each note once the next one begins, and the stop branch of onClick appends the last
     * note.
     */
    private List<Note> recordingNotes = new ArrayList<>();
    /**
     * Notes parsed from the saved file chosen in openTune. playTune uses this list instead of
     * recordingNotes while isSongLoadedFromFile is true.
     */
    private List<Note> savedAndOpenedNotes = new ArrayList<>();
    /**
     * Count of notes started since recording began. The first note has no earlier note whose
     * duration could be closed, so playNoteByUser skips the append while this is 0.
     */
    private int notesInRecording = 0;
    /**
     * Start time in milliseconds of the note being recorded. The start of the next note, or the
     * stop, minus this value becomes that note's duration.
     */
    private long timeMSLastPlayedUserNote = 0L;
    /**
     * Chooses the list playTune plays. openTune sets it, and starting or stopping a recording
     * clears it.
     */
    private boolean isSongLoadedFromFile = false;
    public Context context = null;
    public Resources resources = null;
    /**
     * Last note played by touch, read by the slide and multitouch checks in onTouch and by the
     * recording logic. ACTION_DOWN compares it by identity; getNote returns the objects held in
     * SoundManager's note map.
     */
    private Note lastPlayedUserNote = null;
    /**
     * Time of the last handled ACTION_MOVE. Moves arriving less than 16 ms after it are dropped.
     */
    private long mLastTouchTime = 0L;
    /**
     * Set when a secondary finger lifts. The next ACTION_DOWN on the same note object as the last
     * one played is then swallowed once, and the flag is cleared.
     */
    private boolean wasAMultitouchAndSecondPointerUp = false;
    /**
     * Set when a second finger lands higher on the same string as the last note. Slides along that
     * string then stop playing until a finger lifts.
     */
    private boolean wasMultitouchOnSameString = false;
    /**
     * Scale highlights currently added to the fretboard, kept so unhighlightAllNotesInScale can
     * remove exactly those views.
     */
    private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<>();
    /**
     * Fret area used to choose where a sound name is placed on the neck. onProgressChanged and
     * scrollToChosenFret update it, and playTune and showFrequencyAndNote pass it to
     * SoundManager.getClosestNotePatterns.
     */
    private int chosenFret = 7;

    // Shows the detected note when a pitch is heard with high probability
    PitchDetectionHandler handler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult result, AudioEvent event) {
            // Runs on the audio dispatcher's thread for every analysed buffer. Results arriving
            // after detection has been switched off are dropped.
            if (!isInPitchDetectionMode) {
                return;
            }
            // Only confident results pass: a positive pitch with probability of at least 0.9. The
            // pitch is rounded to whole hertz for the note lookup, e.g. 110.4 Hz is looked up as
            // 110, while the unrounded value goes on to showFrequencyAndNote.
            if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
                final double finalPitch = result.getPitch();
                final Note finalUserPlayedNote = PitchMapping.getNoteFromFrequency((int) Math.round(finalPitch));
                if (finalUserPlayedNote != null) {
                    // Highlighting adds views, so it is posted to the UI thread. The values are
                    // copied into finals first because the runnable runs later.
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
     * Sets up the window, the sound, haptic and scale singletons and the preferences. View lookups
     * wait for onResume because onStart inflates the layout again after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jam);
        // Singletons shared with other screens. The scales are initialised for the static rootNote
        // before their names are read.
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        context = getApplicationContext();
        resources = getResources();
        scalesManager = ScalesManager.getInstance(this);
        scalesManager.initScales(rootNote);
        scaleNames = scalesManager.getScalesNamesArray();

        // Of these metrics only DENSITY is stored for later use.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;

        // Tablets get a full-width fretboard at three quarters height, but bringInDefaultPrefs
        // below replaces both values with stored or computed ones.
        if(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet){
            widthFactor = 1f;
            heightFactor = .75f;
        }

        // Makes the hardware volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // sharedPrefs must be assigned before bringInDefaultPrefs, which reads every setting from
        // it.
        sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        bringInDefaultPrefs();

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Asks for audio file access at startup so the music list in openMusic can be read later.
        requestPermissions();

    }

    /**
     * Binds every view and listener again, because onStart inflates a fresh layout each time. It
     * then reloads preferences, resizes the fretboard, checks the root note, rebuilds the scale
     * list and, when enabled, schedules pitch detection.
     */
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
        SeekBar scrollSeekBar = findViewById(R.id.seek_bar);
        scrollSeekBar.setOnSeekBarChangeListener(this);
        headerText = findViewById(R.id.headerText);

        Resources resources = getResources();
        // The navigation bar height comes from a platform dimension looked up by name. When no
        // such dimension exists, the earlier static value stays.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navBarHeightPx = resources.getDimensionPixelSize(resourceId);
        }
        Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);

        // P and above: measure the display cutout
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // The cutout is read on every layout change, because window insets are only available
            // once the view is attached to a window.
            fretboardLayout = findViewById(R.id.fretboard_layout);
            fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    DisplayCutout cutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
                    if(cutout != null)
                        displayCutoutLengthPx = cutout.getSafeInsetLeft();
                    Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
                }
            });
        }

        seekBar = findViewById(R.id.seek_bar);
        // The thumb is drawn half transparent, alpha 128 out of 255.
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb_bg, null);
        d.setAlpha(128);
        seekBar.setThumb(d);

        // Drawables for the click button blink and for the record and play toggles. They are
        // static so greenLight and redLight can use them without an instance.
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

        // Reloaded here as well as in onCreate, so settings changed on the options screen apply
        // when the user returns.
        bringInDefaultPrefs();

        if(jamHighlightsIdx == 1)
            highlightAllNotesInScale();

        // Must follow bringInDefaultPrefs, because it reads widthFactor, heightFactor,
        // isLeftHanded and isFiveStringBass to size the fretboard and fill the touch bounds.
        adjustFretboard();

        // A stored root note that is not in rootNoteValues falls back to C at index 0, so
        // rootNotesIdx is not left at -1 from indexOf.
        if(Arrays.asList(rootNoteValues).contains(rootNote))
            rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
        else {
            rootNote = "C";
            rootNotesIdx = 0;
        }

        // The scale list is rebuilt for the possibly changed root note before scaleNamesIdx is
        // used on it, and the header then shows the selected scale.
        scalesManager.initScales(rootNote);
        scaleNames = scalesManager.getScalesNamesArray();
        scaleTitle = scaleNames[scaleNamesIdx];
        isAFlatScale = Note.isAFlatScale(scaleTitle);
        setStatusText(scaleNames[scaleNamesIdx]);
        // Clears the click button lock set by a long press and any pitch blocking left from an
        // earlier visit.
        disableClickButton = false;
        isBlocking = false;
        isInPitchDetectionMode = false;

        // Start listening to the microphone after a short delay
        if(wayIdx == 2){
            // Waits 2 seconds before starting detection. startAudioRecording waits another 2
            // seconds inside its own thread, so listening begins about 4 seconds after resuming.
            recordingHandler.postDelayed(new Runnable(){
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

        // The first focus event sets the scroll bar to 50 and calls onProgressChanged by hand so
        // the scroll offset matches the bar. isFirstTime is static, so this runs once per process,
        // not once per activity.
        if(isFirstTime) { // the first time activity fires up
            // seekBar is only assigned in onResume, which runs before the first focus event, so it
            // is ready here.
            seekBar.setProgress(50);
            onProgressChanged(seekBar, 50, false);
            isFirstTime = false;
        }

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
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Setting default prefs.
     */
    private void bringInDefaultPrefs(){
        // Playback and recording state is reset on every load, so a resumed screen starts idle.
        isRecording = false;
        isPlaying = false;
        isStopDesired = false;
        // Volume and speed are stored as strings and parsed, so a non-numeric stored value throws
        // NumberFormatException here.
        playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
        playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
        rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
        // indexOf returns -1 for a value missing from rootNoteValues; onResume corrects that case.
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
        // The width factor is also stored as a string and parsed as a float.
        widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
        isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
        isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
        // The haptic key contains a space. playNoteByUser writes the off value under the same key
        // when a haptic effect fails.
        hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
        noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
        isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
        jamHighlightsIdx = sharedPrefs.getInt("Key_Jam_Highlights_Idx", MenuActivity.defaultJamHighlightsIdx);
        // Defaults to 0 when never stored. startAudioRecording writes 0 back when pitch detection
        // cannot start.
        wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
        // The landscape lock is written into MenuActivity's static field so other screens see the
        // same setting.
        MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);

        // Locked means fixed landscape; unlocked still allows only the two landscape orientations,
        // chosen by the sensor.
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
            // Phones size the fretboard to the screen: the screen height minus 32 dip of app
            // header and 16 dip of header text, divided by the 500 dip image height. At density 3
            // and 1080 px high, 1080 - 144 = 936 px, and 936 over 1500 px gives 0.624.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DENSITY =  metrics.density;
            int heightPx = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            float heightForFretboardPixels = heightPx - totalNonFretboardPixels;
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
            // Capped at 1 so a tall screen never stretches the fretboard beyond its natural 500
            // dip height.
            if(heightFactor > 1f)
                heightFactor = 1f;
            Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels +
                    " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels +
                    " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
        }
    }

    /**
     * Opening the menu stops the click and all sounds and asks any running tune to stop. The menu
     * is cleared and inflated again each time, so items are never added twice.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        soundManager.stopClick();
        isClicking = false;
        isStopDesired = true;
        if (soundManager != null)
            soundManager.stopSounds();
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_game_menu, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true for every item, so a selection counts as handled even when no branch matches
     * it.
     */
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

        return true;
    }

    /**
     * Plays the opened song or the recording, highlighting each note on the fretboard.
     */
    private void playTune() {

        // Runs on the worker thread started in onClick and blocks that thread for the whole tune.
        // It first removes any pitch highlight, passing a delay of 0 so sendUnhighlight does not
        // sleep.
        sendUnhighlight(userPlayedHighlightView, 0);

        setStatusText("playing...");

        // The scale picked by scaleNamesIdx supplies the title used for the labels on the
        // highlights.
        Scale chosenScale = scalesManager.getScales().get(scaleNamesIdx);
        /* We play the notes that user has opened and are in savedAndOpenedNotes
         * list, if they exist. Otherwise we play the recordingNotes. */
        List<Note> notesToPlay = null;
        // An opened file takes precedence over the last recording. openTune sets
        // isSongLoadedFromFile, and recording clears it.
        if (isSongLoadedFromFile == true)
            notesToPlay = savedAndOpenedNotes;
        else
            notesToPlay = recordingNotes;

        scaleTitle = chosenScale.getTitle();
        if (notesToPlay != null && notesToPlay.size() >= 1) {
            // Picks the fret area from the notes themselves and scrolls the fretboard there before
            // the first note, replacing the area set by the slider.
            chosenFret = scrollToChosenFret(notesToPlay, scaleTitle);

            CustomDrawableView firstNoteHighlightView = null;

            // One-based counter, so i == 1 marks the first note for the first-note highlight
            // option.
            for (int i = 1; i <= notesToPlay.size(); i++) {
                // The stop flag is checked only between notes, so a stop request takes effect once
                // the current note's waits end, up to one note duration later.
                if (isStopDesired == true) {
                    sendUnhighlight(lastTuneHighlightView, 0);
                    setStatusText("Bass Guitar Jam");
                    break;
                }
                Note recordingNoteBeingPlayed = notesToPlay.get(i - 1);
                int durationMS = recordingNoteBeingPlayed.getDurationMS();
                // SoundManager decides the fret and string for the sound name near chosenFret. A
                // null result skips the note entirely, with no sound and no wait.
                Note noteFromSM = soundManager.getClosestNotePatterns(chosenFret, recordingNoteBeingPlayed.getSoundName(), durationMS, recordingNoteBeingPlayed.isStacatto());
                if (noteFromSM != null) {
                    // A fret position holds the fret at index 0 and the string at index 1, as
                    // everywhere in this class.
                    int[] noteInfo = noteFromSM.getFretPosition();
                    int fretIdx = noteInfo[0];
                    int stringIdx = noteInfo[1];
                    String noteName = noteFromSM.getSoundName();
                    int noteDurMS = noteFromSM.getDurationMS();

                    /*
                     * Left, top, width and height of the highlight box, calculated
                     * from the fret and string position of the note.
                     */
                    int[] coords = getHighlightPosition(fretIdx, stringIdx);
                    int left = coords[0];
                    int top = coords[1];
                    int width = coords[2];
                    int height = coords[3];


                    final CustomDrawableView customDrawableView;
                    // The label text follows noteNamesIdx in the same way as in
                    // highlightAllNotesInScale and playNoteByUser, with names computed for the
                    // scale chosen above.
                    if (noteNamesIdx == 1) {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, noteFromSM.getScaleNoteName(chosenScale.getTitle()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 2) {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(noteFromSM.getSoundName(), rootNote, soundManager, chosenScale.getTitle()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 3) {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, noteFromSM.getIntervalLabel(chosenScale.getTitle(), getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 4) {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, noteFromSM.getStringFretName(getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 5) {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, "", CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    } else {
                        customDrawableView = new CustomDrawableView(this, left, top, width, height, noteFromSM.getTabName(), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                    }

                    // Remembered before it is shown, so a stop request on the next pass can remove
                    // it.
                    lastTuneHighlightView = customDrawableView;

                    if (isHighlightAllNotesOn == true
                            || (isHighlightFirstNoteOn == true && i == 1)) {
                        if (isHighlightFirstNoteOn == true && i == 1) {
                            firstNoteHighlightView = customDrawableView;
                        }
                        // The worker thread may not touch views, so adding the highlight is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fretboardLayout.addView(customDrawableView);
                            }
                        });
                    }

                    // Starts the sound, stopping the previous note, before the waits below that
                    // give the note its length.
                    soundManager.playSound(noteFromSM, true);

                    // For staccato notes the volume of the stream just started is lowered in three
                    // steps: to 0.7 at once, 0.5 after 50 ms and 0.3 after 100 ms. The stream id
                    // is captured now, so later notes cannot change which stream fades.
                    if (noteFromSM != null && noteFromSM.isStacatto() == true) {
                        /* Fade the note out in steps so it sounds stacatto. */
                        if (stacattoTimer1 != null) {
                            // Pending fade steps of an earlier staccato note are cancelled so they
                            // cannot act after this note has started.
                            stacattoTimer1.cancel();
                        }
                        if (stacattoTimer2 != null) {
                            stacattoTimer2.cancel();
                        }
                        if (stacattoTimer3 != null) {
                            stacattoTimer3.cancel();
                        }
                        final int localCurrentStreamId = soundManager.getCurrentStreamId();
                        stacattoTimer1 = new Timer();
                        stacattoTimer1.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .7f);
                                    }

                                },

                                0);
                        stacattoTimer2 = new Timer();
                        stacattoTimer2.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .5f);
                                    }

                                },

                                50);
                        stacattoTimer3 = new Timer();
                        stacattoTimer3.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .3f);
                                    }

                                },

                                100);
                    }// end if (noteFromSM.isStacatto() == true)


                    // Animates the string image of the note on the UI thread as a visual pluck.
                    final Note fNote = noteFromSM;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView noteImageView = getImageViewFromNote(fNote);
                            scaleWithOpacityView(noteImageView);
                        }
                    });

                    //The highlight is shown for 80% of the note's duration (scaled by playAlongSpeed)
                    try {
                        // The note's duration is split into 80 percent with the highlight shown
                        // and 20 percent without it, both scaled by 100/playAlongSpeed. A 500 ms
                        // note at speed 100 waits 400 ms then 100 ms; at speed 50 it waits 800 ms
                        // then 200 ms.
                        Thread.sleep(Float.valueOf(noteFromSM.getDurationMS() * .8f * (100f / playAlongSpeed)).longValue());
                    } catch (InterruptedException e) {
                        //nothing to do in exception
                    }

                    // Removal uses the same condition as showing, so only highlights that were
                    // added are removed.
                    if (isHighlightAllNotesOn == true
                            || (isHighlightFirstNoteOn == true && i == 1)) {
                        final CustomDrawableView drawableView = customDrawableView;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fretboardLayout.removeView(drawableView);
                            }
                        });
                    }

                    //Wait for the remainder of noteDuration time
                    try {
                        Thread.sleep(Float.valueOf(noteFromSM.getDurationMS() * .2f * (100f / playAlongSpeed)).longValue());
                    } catch (InterruptedException e) {
                        // Only reached if the worker thread is interrupted during the trailing
                        // wait.
                        fretboardLayout.removeView(customDrawableView);
                    }
                } //end if (noteFromSM != null)
            }// end for
            // With the first-note option, the first highlight is shown again after the tune ends
            // and removed 3 seconds later. A separate thread does this because sendUnhighlight
            // sleeps on the thread that calls it.
            if (isHighlightFirstNoteOn && fretboardLayout != null) {
                //The view is visible for 3 seconds after tune is finished
                if (firstNoteHighlightView != null) {
                    final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
                    Thread highlightFirstNoteDelayed = new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fretboardLayout.addView(finalFirstNoteHighlightView);
                                }
                            });

                            CustomDrawableView tobeUnhighlightedView = finalFirstNoteHighlightView;
                            long threeSecDelayMS = 3000;
                            sendUnhighlight(tobeUnhighlightedView, threeSecDelayMS);
                        }//end run
                    });
                    highlightFirstNoteDelayed.start();
                }// end if firstNoteHighlightView != null
            }//end if (isHighlightFirstNoteOn && fretboardLayout != null)

            // Reached after a complete tune or a break on stop; the header returns to the screen
            // title.
            setStatusText("Bass Guitar Jam");

        }//end if( (notesToPlay != null) && (notesToPlay.size()>=1)
        else {
            // An empty or missing note list only shows a message. The toast and the text change
            // are posted because this runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "There are no notes in this recording.", Toast.LENGTH_LONG).show();
                    setStatusText("Bass Guitar Jam");
                }//end run()
            });
        }
    }//end playTune()

    /**
     * Picks the fret to play the tune at from its lowest notes or from how many notes
     * are in each octave, and scrolls the fretboard there if autoscroll is on.
     */
    private int scrollToChosenFret(List<Note> notesToPlay, String scaleTitle) {
        // The counters are floats so the ratios below divide without integer truncation. The only
        // caller passes at least one note, so the total is never zero when a ratio is taken.
        float totalNoOfNotes = 0;
        float noOfNotesAt1 = 0;
        float noOfNotesAt2 = 0;
        float noOfNotesAt3Or4 = 0;
        int position = 0; //seek bar progress to scroll to
        int actualFret = 3;
        boolean isDefaultFret = true;
        // Lowest fret found so far among the very low notes. A later low note replaces the choice
        // only when it lies on a lower fret.
        int fretNo = 5; //lowest fret found so far
        for (Note note : notesToPlay) {
            String soundName = note.getSoundName();
            // E1 ends the scan at once. After that break the octave counts are incomplete, but
            // they are only used when no low note was found.
            if (soundName.equals("E1")) {
                actualFret = 1;
                isDefaultFret = false;
                position = 0;
                break;
            } else if (soundName.equals("F1")) {
                if (fretNo > 1) {
                    fretNo = 1;
                    actualFret = 1;
                    isDefaultFret = false;
                    position = 0;
                }
            } else if (soundName.equals("F#1")) {
                if (fretNo > 2) {
                    fretNo = 2;
                    actualFret = 2;
                    isDefaultFret = false;
                    position = 4;
                }
            } else if (soundName.equals("G1")) {
                if (fretNo > 3) {
                    fretNo = 3;
                    actualFret = 3;
                    isDefaultFret = false;
                    position = 15;
                }
            } else if (soundName.equals("G#1")) {
                // G#1 is taken only while no note at fret 3 or lower has been found; e.g. G1
                // followed by G#1 keeps fret 3 at position 15.
                if (fretNo > 3) {
                    position = 26;
                    fretNo = 4;
                    actualFret = 4;
                    isDefaultFret = false;
                }
            }

            // Octave counts go by character: a name containing 1 counts for octave 1 and one
            // containing 2 for octave 2. Every name without a 2 goes to the third counter, which
            // is only logged.
            totalNoOfNotes++;
            if (soundName.contains("1")) {
                noOfNotesAt1++;
            }
            if (soundName.contains("2")) {
                noOfNotesAt2++;
            } else {
                noOfNotesAt3Or4++;
            }
        } // end for

        if (isDefaultFret == true) {
            Log.v("learntomaster", "totalNoOfNotes:" + totalNoOfNotes +
                    "noOfNotesAt1:" + noOfNotesAt1 +
                    "noOfNotesAt2:" + noOfNotesAt2 +
                    "noOfNotesAt3Or4:" + noOfNotesAt3Or4);

            // Without very low notes, the octave spread decides. E.g. 10 notes with 4 in octave 1
            // give 0.4, above 0.37, so fret 3 at position 15. Otherwise more than 37 percent in
            // octave 2 gives fret 5 at position 36, and anything else gives fret 7 at position 52.
            float ratioPlayedAt1 = noOfNotesAt1 / totalNoOfNotes;
            //If more than 37% of the notes are in octave 1, stay near the top of the fretboard
            if (ratioPlayedAt1 > .37) {
                actualFret = 3;
                position = 15;
            } else {
                float ratioPlayedAt2 = noOfNotesAt2 / totalNoOfNotes;
                if (ratioPlayedAt2 > .37) {
                    actualFret = 5;
                    position = 36;
                } else {
                    actualFret = 7;
                    position = 52;
                }
            }
        }//end if (isDefaultFret == true)

        // The left-handed image is mirrored, so the slider position is mirrored too: 15 becomes
        // 85.
        if (isLeftHanded) {
            position = 100 - position;
        }
        // This runs on the playback worker thread, so moving the slider and scrolling the layout
        // are posted to the UI thread. The returned fret does not wait for that scroll.
        if (isAutoscrollOn) {
            //Move the seek bar thumb and then move fretboardLayout by
            //calling onProgressChanged. 3rd param says not from user.
            final int finalPosition = position;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(finalPosition);
                    onProgressChanged(seekBar, finalPosition, false);
                }
            });
        }//end if (isAutoscrollOn == true)

        return actualFret;
    }

    /**
     * Lets the user select a scale whose notes are highlighted on the fretboard.
     */
    private void setScaleToHighlight() {
        // Old scale highlights are removed before the dialog opens. If the dialog is cancelled,
        // the fretboard has no scale highlights until a scale is chosen.
        unhighlightAllNotesInScale();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AlertDialog.Builder alert2 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert2.setTitle(getString(R.string.select_scale_to_highlight));
        // Choosing a row dismisses the dialog at once, updates the title, the flat flag and the
        // header, and then highlights the new scale.
        alert2.setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                scaleNamesIdx = which;

                //Close the dialog
                dialog.dismiss();

                scaleTitle = scaleNames[scaleNamesIdx];
                isAFlatScale = Note.isAFlatScale(scaleTitle);
                setStatusText(scaleTitle);

                highlightAllNotesInScale();
            }
        });
        AlertDialog alert = alert2.create();
        alert.show();

        Window window = alert.getWindow();
        // The dialog is sized to 90 percent of the screen after show, once its window exists.
        window.setLayout((int) (width * .90f), (int) (height * .90f));

    }//end void setScaleToHighlight()

    /**
     * Adds one highlight view for every fretboard position whose note belongs to the selected
     * scale, ignoring octave, and records each view for later removal. It adds views directly, so
     * it must run on the UI thread.
     */
    private void highlightAllNotesInScale() {

        // Modes 1 and 2 show no scale positions, so nothing is added.
        if (jamHighlightsIdx == 1 ||
                jamHighlightsIdx == 2) {
            return;
        }

        Scale scale = scalesManager.getScales().get(scaleNamesIdx);
        List<Note> notesInScale = scale.getNotes();

        //Keep track of the scale note names which are contained in selected scale
        Set<String> noteNamesInScale = new HashSet<String>();
        // Builds the scale's pitch classes by deleting octave digits 1 to 6, e.g. C#2 becomes C#.
        // Duplicates from different octaves collapse in the set.
        for (Note note : notesInScale) {
            String noteName = note.getScaleNoteName(scaleTitle);

            //strip the octave
            noteName = noteName.replace("1", "");
            noteName = noteName.replace("2", "");
            noteName = noteName.replace("3", "");
            noteName = noteName.replace("4", "");
            noteName = noteName.replace("5", "");
            noteName = noteName.replace("6", "");


            noteNamesInScale.add(noteName);
        }

        /* Since note.getScaleNoteName(scaleTitle) will have the octave number
         * at end, and scaleNotes will not, use .contains function. */
        Set<Map.Entry<Integer, Note>> notesSet = soundManager.getNotes().entrySet();
        Iterator<Map.Entry<Integer, Note>> it = notesSet.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Note> pairs = it.next();
            Note note = pairs.getValue();
            String scaleNoteName = note.getScaleNoteName(scaleTitle);
            //if this note is in the new scale, then highlight it on the FB
            Iterator<String> itCompareNoteInScale = noteNamesInScale.iterator();
            while (itCompareNoteInScale.hasNext()) {
                String noteNameInScale = itCompareNoteInScale.next();
                /* A one letter name only matches a two character note name,
                 * so that e.g. G does not match G#. */
                boolean bMatch = false;
                // One-letter pitch classes only match two-character names, so G matches G2 but not
                // G#2. Two-letter classes match by containment, so G# matches G#2.
                if (noteNameInScale.length() == 1) {
                    if (scaleNoteName.contains(noteNameInScale) && scaleNoteName.length() == 2) {
                        bMatch = true;
                    }
                } else if (noteNameInScale.length() == 2) {
                    if (scaleNoteName.contains(noteNameInScale)) {
                        bMatch = true;
                    }
                }
                if (bMatch) {
                    int[] noteInfo = note.getFretPosition();
                    int fretIdx = noteInfo[0];
                    int stringIdx = noteInfo[1];
                    /* Positions with index 5 are only shown on a five string bass */
                    if (!(stringIdx == 5 && !isFiveStringBass)) {
                        /*
                         * Highlight box as left, top, width and height,
                         * calculated from the fret and string position of the note.
                         */
                        int[] coords = getHighlightPosition(fretIdx, stringIdx);
                        int left = coords[0];
                        int top = coords[1];
                        int width = coords[2];
                        int height = coords[3];

                        final CustomDrawableView customDrawableView;
                        if (noteNamesIdx == 1) {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getScaleNoteName(scale.getTitle()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 2) {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scale.getTitle()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 3) {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getIntervalLabel(scale.getTitle(), getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 5) {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, "", CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 4) {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        } else {
                            customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getTabName(), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
                        }
                        // Each view is both added and remembered in the set, which
                        // unhighlightAllNotesInScale later empties.
                        fretboardLayout.addView(customDrawableView);

                        highlightAllScalesDrawableSet.add(customDrawableView);

                    }
                }//end if (bMatch)
            }//end while (itCompareNoteInScale.hasNext()) {
        }//end while (it.hasNext())
    }//end void highlightAllNotesInScale()

    /**
     * Removes all scale highlights from the fretboard.
     */
    private void unhighlightAllNotesInScale() {
        for (CustomDrawableView view : highlightAllScalesDrawableSet) {
            fretboardLayout.removeView(view);
        }

        // Cleared after removal so the set never holds views that are no longer on the fretboard.
        highlightAllScalesDrawableSet.clear();
    }

    /**
     * Stops all sound and opens the jam help screen.
     */
    private void showHelp() {
        // Everything audible is stopped before leaving: the click, SoundManager's sounds, a
        // running tune through isStopDesired, and background music.
        soundManager.stopClick();
        isClicking = false;
        isStopDesired = true;

        if (soundManager != null) {
            soundManager.stopSounds();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        Intent helpIntent = new Intent(JamActivity.this, JamHelpActivity.class);
        startActivity(helpIntent);

    }//end showHelp();

    /**
     * Used to start Options SettingsActivity
     */
    private void showOptions() {
        // Stops the click and sounds and asks a running tune to stop. Background music is not
        // stopped here; onPause stops it once the settings screen covers this one.
        soundManager.stopClick();
        isClicking = false;
        isStopDesired = true;

        if (soundManager != null) {
            soundManager.stopSounds();
        }

        Intent myIntent = new Intent(JamActivity.this, SettingsActivity.class);
        startActivity(myIntent);
    }

    /**
     * Formats the recordingNotes in xml format.
     * The tune[title] attribute is tune name.
     * the note attributes are the sound name and the sound duration.
     *
     * @return the recording as an xml string
     */
    private String getRiffContent(String tuneTitle) {
        // Builds the format that openTune reads back: an XML declaration, one tune element
        // carrying the title, and one note element per recorded note, each on its own line.
        StringBuffer buffer = new StringBuffer(1000);
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        //Escape the title so it can't break out of the attribute
        String safeTitle = String.valueOf(tuneTitle).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        buffer.append("\n<tune title=\"" + safeTitle + "\">");
        for (Note note : recordingNotes) {
            // Each note is written with its sound name and its duration in milliseconds, giving
            // lines such as <note name="E1" duration="750"/>.
            buffer.append("\n<note name=\"" + note.getSoundName() + "\" duration=\"" + note.getDurationMS() + "\"/>");
        }
        buffer.append("\n</tune>");
        return buffer.toString();
    }

    /**
     * Plays a note chosen by the user and highlights it on the fretboard.
     * While recording, the duration of the previously played note is set
     * from the time elapsed since it was played and that note is added to the recording.
     *
     * @param note        the note to play
     * @param stopOldNote whether the currently sounding note is stopped
     */
    private void playNoteByUser(Note note, boolean stopOldNote) {

        // While recording, a note's length is only known when the next note starts. E.g. a note at
        // 1000 ms followed by one at 1750 ms stores the first with 750 ms. A copy is appended, so
        // later changes to the shared note object do not alter the recording.
        if (note != null && isRecording == true) {

            //Keep track of the notes that where played. Only when recording though.
            if (notesInRecording >= 1) {
                //Set the duration of last note played by subtracting the time it started playing from current time.
                long curTimeMS = System.currentTimeMillis();
                long msFromLastNote = (curTimeMS - timeMSLastPlayedUserNote);

                lastPlayedUserNote.setDurationMS((int) msFromLastNote);
                recordingNotes.add(new Note(lastPlayedUserNote.getSoundName(), lastPlayedUserNote.getDurationMS()));

            }//end  (if notesInRecording >= 1)

            // Keeps the current note's start time, and the counter grows so the next call closes
            // this note.
            timeMSLastPlayedUserNote = System.currentTimeMillis();
            notesInRecording++;
        }//end if (note != null && isRecording == true)


        // Sound and haptics run on a new thread so the touch handler returns quickly.
        // lastPlayedUserNote is also set there, after onTouch has already set it.
        Thread playSoundGivenNote = new Thread() {
            public void run() {
                if (note != null) {
                    soundManager.playSound(note, stopOldNote);
                    lastPlayedUserNote = note;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView noteImageView = getImageViewFromNote(note);
                            scaleWithOpacityView(noteImageView);
                        }
                    });

                    // A haptic failure writes the off setting to preferences so later loads
                    // disable haptics. The in-memory hapticSetting keeps its value until
                    // bringInDefaultPrefs runs again.
                    try {
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } //end try
                    catch (Exception e) {
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                        //Turn haptic feedback off so the exception doesn't keep recurring
                        SharedPreferences.Editor edit = sharedPrefs.edit();
                        edit.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        edit.apply();
                    }

                }//end if (note != null)
            }
        };

        playSoundGivenNote.start();

        // The highlight is built on the calling thread, the UI thread for touch events, so the
        // view can be added directly.
        if (note != null) {
            int[] noteInfo = note.getFretPosition();
            int fretIdx = noteInfo[0];
            int stringIdx = noteInfo[1];

            /*
             * Highlight box as left, top, width and height,
             * calculated from the fret and string position of the note.
             */
            int[] coords = getHighlightPosition(fretIdx, stringIdx);
            int left = coords[0];
            int top = coords[1];
            int width = coords[2];
            int height = coords[3];

            final CustomDrawableView customDrawableView;
            int highlightingType = 0;


            // In mode 1 the view is marked as in or out of the selected scale. Mode 2 returns
            // before any highlight, after the sound has already started.
            if (jamHighlightsIdx == 1) {
                //Notes in the selected scale are highlighted differently from the others
                highlightingType = isNoteInScale(note) ? 1 : 2;
            } else if (jamHighlightsIdx == 2) {
                return;
            }

            /* Determine if note names, Do, Interval, Strings/Frets are shown on highlight */
            if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getScaleNoteName(scaleTitle), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 5) {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, "", CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            } else {
                customDrawableView = new CustomDrawableView(this, left, top, width, height, note.getTabName(), CustomDrawableView.JAM_ACTIVITY, heightFactor, isLeftHanded);
            }
            // Type 0 stays for mode 0.
            customDrawableView.setHighlightingType(highlightingType);
            fretboardLayout.addView(customDrawableView);

            final CustomDrawableView tobeUnhighlightedView = customDrawableView;

            // Removal after 3 seconds runs on its own thread because sendUnhighlight sleeps before
            // posting.
            Thread unhighlightDelayed = new Thread() {
                public void run() {
                    long threeSecDelayMS = 3000;
                    sendUnhighlight(tobeUnhighlightedView, threeSecDelayMS);
                }
            };
            unhighlightDelayed.start();

        }
    }//end playNoteByUser()

	/**
	 * Runs on the calling thread and blocks it for delayMs milliseconds (the value goes
	 * straight to Thread.sleep), so call it from a worker thread, not the UI thread. Removing the
	 * view is posted to the UI thread because only that thread may change the layout.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long delayMs ){
	    try{
	        Thread.sleep(delayMs);
	    }catch(InterruptedException e){
	        e.printStackTrace();
	    }

	    runOnUiThread(new Runnable(){
	        public void run(){
	            if ( tobeUnhighlightedView != null ) {
	            	fretboardLayout.removeView( tobeUnhighlightedView );
	            }
	        }
	    });
	}

	/**
	 * Posts the text change so playTune and other worker threads can update the header.
	 */
	private void setStatusText( final CharSequence val ) {
		runOnUiThread(new Runnable(){
			public void run(){
				headerText.setText( val );
			}
		}); 
	}

	/**
	 * Counterpart of sendUnhighlight. It sleeps sleepMs on the calling thread and then posts
	 * adding the view to the UI thread; a null view is ignored.
	 */
	public void sendHighlight( final CustomDrawableView highlightedView, long sleepMs ){
	    try{
	        Thread.sleep( sleepMs );  
	    }catch(InterruptedException e){
	        e.printStackTrace();
	    }

	    runOnUiThread(new Runnable(){
	        public void run(){
	            if ( highlightedView != null ) {
	            	fretboardLayout.addView( highlightedView );
	            }
	        }
	    });
	}

	/**
	 * Dispatches the screen's buttons by view id. Play and record exclude each other, and each
	 * refuses to start while the other is active.
	 */
	@Override
	public void onClick(View view) {

		if ( view.getId() == R.id.back_arrow_view ) {
			onBackPressed();
		}
		else if ( view.getId() == R.id.choose_key_button ) {
			setKey();
		}
		else if ( view.getId() == R.id.scale_highlight_button ) {
			setScaleToHighlight();
		}
		else if ( view.getId() == R.id.play_tune_button ) {
			
			if ( isRecording ) {
				Toast.makeText(this, "You are still in recording mode. You need to select stop recording.", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Stopping: isStopDesired ends a tune at the next note. Background music is stopped
			// directly instead, and the flag is cleared at once because no loop waits for it.
			if ( isPlaying ) {	
				// Stop playback
				isStopDesired = true;
				if ( mediaPlayer != null ) {
					if ( mediaPlayer.isPlaying() ) {
						mediaPlayer.stop();
						isStopDesired = false;
					}
				}	
				isPlaying = false;
				playStopButton.setImageDrawable( playingOff );
			}
			else {
				// The playing state and icon are set before the worker starts, so a second tap
				// while it runs takes the stop branch.
				isPlaying = true;
				playStopButton.setImageDrawable( playingOn );
				Thread thread = new Thread(){
			        @Override
			        public void run(){
			        	// Music plays through MediaPlayer, which returns after start, so this
			        	// thread ends while the music continues. A tune keeps the thread busy
			        	// until its last note.
			        	if ( isMp3Loaded ) {
			        		playMp3();	
			        	}
			        	else {
			        		// otherwise we play generated or stored playalong music
			        		playTune();
			        		// When playTune returns, whether finished or stopped, the flags are
			        		// reset and the icon is restored on the UI thread.
			        		isPlaying = false;
			        		isStopDesired = false;
			        		runOnUiThread(new Runnable(){
			        			public void run(){
			        				playStopButton.setImageDrawable( playingOff );
			        			}
			        		});
			        	}
			        }
				};
				thread.start();	
				// Set right after the thread starts; playTune replaces it with its own playing
				// text shortly after.
				setStatusText("Bass Guitar Jam");
			}
		}
		else if ( view.getId() == R.id.record_stop_button ) {
			if ( isPlaying ) {
				Toast.makeText(this, "You are still in playing mode. You need to select stop playing.", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Recording detaches any opened file or music, so the next play uses recordingNotes.
			isSongLoadedFromFile = false;
			isMp3Loaded = false;
			
			if ( isRecording == false ) {
				// start recording
				isRecording = true;
				// Starting a recording replaces the note list and resets the counter, so notes
				// from earlier takes are dropped.
				recordingNotes = new ArrayList<Note>();
				notesInRecording = 0;

				setStatusText("recording...");
				
				recordStopButton.setImageDrawable( recordingOn );
			}
			else {
				// end recording, add last played user note to array of notes
				isRecording = false;
				
				// The last note lasts until this stop. The note object itself is appended, whereas
				// copies are appended while recording.
				long millisecondsPlaying = System.currentTimeMillis() - timeMSLastPlayedUserNote;

				if ( lastPlayedUserNote != null ) {
					lastPlayedUserNote.setDurationMS( (int)millisecondsPlaying ); 
					recordingNotes.add(lastPlayedUserNote);
					Log.i("learntomaster", "Added lastPlayedUserNote to recordingNotes note:" + lastPlayedUserNote.getSoundName() + " duration:" + lastPlayedUserNote.getDurationMS() );
				}

				setStatusText("Bass Guitar Jam");	
				
				recordStopButton.setImageDrawable( recordingOff );

				// save the recording for later playing
				saveTune();
			}
			
			// Both branches finish by clearing the last note and its start time, so the next
			// recording begins a fresh chain and onTouch has no last note to compare against.
			isSongLoadedFromFile = false;
			lastPlayedUserNote = null;
			timeMSLastPlayedUserNote = 0;
		
		}
		else if ( view.getId() == R.id.open_button ) {
			openRecordingOrMusic();
		}
		else if ( view.getId() == R.id.click_button ) {
			
			// A long press sets this lock before opening the click screen; onResume clears it.
			if ( disableClickButton ) {
				return;
			}
			
			if ( isClicking ) {
				soundManager.stopClick();
				isClicking = false;
			}
			else {
				// startClick receives this class's simple name as well as the context.
				soundManager.startClick( context, this.getClass().getSimpleName() );
				isClicking = true;
			}
		}
		else if ( view.getId() == R.id.options_button ) {
			showOptions();
		}
		
	}

	/**
	 * Returning false leaves the long press unconsumed, so the platform still delivers a click
	 * when the finger lifts. disableClickButton is set first, so onClick ignores that click.
	 */
	@Override
	public boolean onLongClick( View view ) {
		// The Click button supports a long press and immediate change of view to ClickActivity.
		
		if ( view.getId() == R.id.click_button ) {
			
			soundManager.stopClick();
			isClicking = false;

			isStopDesired = true;
			
			if ( soundManager != null ) {
				soundManager.stopSounds();
			}
			 
			if ( mediaPlayer != null ) {
				if ( mediaPlayer.isPlaying() ) {
					mediaPlayer.stop();
				}
			}
		
			disableClickButton = true;
		
			startActivity( new Intent(this, ClickActivity.class) );
		}
		
		return false;
	}

	/**
	 * Shows the 17 root notes in a five-column grid. Choosing one rebuilds the scales for that
	 * root, highlights the scale at the kept position and stores the root in preferences.
	 */
	private void setKey() {
		
		GridView grid = new GridView(this);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.grid_layout, rootNoteValues);
        grid.setAdapter(adapter);
        grid.setSelection( rootNotesIdx );

        grid.setNumColumns(5);       
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        
        builder.setView(grid);
        builder.setTitle( "Select Root Note");

        final AlertDialog ad = builder.create();
        
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {

				// The adapter wraps rootNoteValues directly, so the grid position is the array
				// index.
				rootNotesIdx = position;
				ad.dismiss();
			
				// Set rootNote to value selected
				rootNote = rootNoteValues[ rootNotesIdx ];

				// scaleNames must be rebuilt before highlightToScale, which reads
				// scaleNames[scaleNamesIdx].
				scalesManager.initScales( rootNote );
				scaleNames = scalesManager.getScalesNamesArray();
				highlightToScale();

				
				// Store key selection
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("Key_Root_Note", (String) rootNote );	// value to store
				editor.apply();
			}
			
		});

        // The dialog is only shown while the activity is not finishing, and it is sized after
        // show.
        if (!this.isFinishing()) {
            ad.show();
            
            // set the height and width of the dialog
            ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
	}

	private void highlightToScale() {
		// Whenever you select a different scale you are switching, this unhighlights 
		// from the previous one and rehighlights to the current selection
		
		unhighlightAllNotesInScale();
		// Uses the kept scaleNamesIdx with the rebuilt list, so the same list position is selected
		// under the new root.
		scaleTitle = scaleNames[ scaleNamesIdx ];
		
		isAFlatScale = Note.isAFlatScale( scaleTitle );
		
		setStatusText( scaleTitle );
		
		highlightAllNotesInScale();
	}

	/**
	 * Plays chosenPathToFile with a new MediaPlayer at the play-along volume. It is called from
	 * the play button's worker thread and from the music dialog on the UI thread, and prepare
	 * blocks the caller until the file is ready.
	 */
	private void playMp3() {
		Log.v("learntomaster", "chosenPathToFile:" + chosenPathToFile);
		
		try {
			// A player that is still running is stopped before it is replaced, so two files never
			// play at once.
			if ( mediaPlayer != null ) {
				if ( mediaPlayer.isPlaying() ) {
					mediaPlayer.stop();
				}
			}
		
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource( chosenPathToFile );
				
			// Adjust MediaPlayer for the play along volume
			mediaPlayer.setVolume( (playAlongVolume*1.0f)/100.0f, (playAlongVolume*1.0f)/100.0f );
			
			mediaPlayer.prepare();	
			mediaPlayer.start();
			
			// When the file ends, this listener resets the play state and icon; it is the only
			// reset for music, because the worker thread returns right after start.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					isStopDesired = false;
					isPlaying = false;
					playStopButton.setImageDrawable( playingOff );
				}
			}); 

			isPlaying = true;
			playStopButton.setImageDrawable( playingOn );
		} catch (Exception e) {
			// Any failure, such as an unreadable path, is only logged.
			Log.e("learntomaster", "Exception openingMusic:" + e.getMessage());
		}
	}

	/**
	 * Walks a directory tree depth first and appends every regular file ending in one of the
	 * listed audio extensions to both music lists. listFiles returns null for a non-directory or
	 * an unreadable one, which ends that branch. The extension checks are case-sensitive.
	 */
	private void getListOfAllMp3FilesPaths( File fileIn ) {
		File[] listFile;
		listFile = fileIn.listFiles();
		if ( listFile == null ) {
			return;
		}
		for (int i = 0; i < listFile.length; i++) {

			String fileName = listFile[i].getName();
			
			if (fileName.endsWith(".mp3")|| fileName.endsWith(".wav") 
					|| fileName.endsWith(".mid")
					|| fileName.endsWith(".xmf")
					|| fileName.endsWith(".xmxf")
					|| fileName.endsWith(".rtttl")
					|| fileName.endsWith(".rtx")
					|| fileName.endsWith(".ota")
					|| fileName.endsWith(".imy") ) {

				if ( listFile[i].isFile() ) {
					musicFilePaths.add( listFile[i].getAbsolutePath() );
					musicFileNames.add( listFile[i].getName() );
				}
			}

			if (listFile[i].isDirectory()) {
				getListOfAllMp3FilesPaths(listFile[i]);
			}   
		}
	}

	private void openRecordingOrMusic() {
		
		// The music flag is cleared as soon as the dialog opens, so after cancelling, play falls
		// back to playTune.
		isMp3Loaded = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Open Recording or Music");
        
        builder.setSingleChoiceItems(openValues, openIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                
                openIdx = item;
                dialog.dismiss();
            	
            	String value = openValues[ openIdx ];
            	// The chosen row is compared by text against the two labels in openValues.
            	if ( "Open Recording".equals( value )) {
            		openTune();
            	}
				else if ( "Open Music".equals( value ) ) {
					openMusic();
				}

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
		
	}

	private void openMusic() {

		// The static lists are filled on the first call only, and later calls reuse them for the
		// life of the process.
		if ( musicFilePaths.size() == 0 ){
			// only load up the list once
			musicFilePaths.clear();
			musicFileNames.clear();

			// find list of all music files with the android built in call to MediaStore.Audio.Media.
			scanSdcard();

			// Only the names are sorted; the paths keep MediaStore's title order.
			Collections.sort( musicFileNames );
		}
		
		
		// The list is still empty after scanning, for example when the query returned nothing, so
		// a message is shown instead of the dialog.
		if ( musicFilePaths.size() == 0 ) {
			Toast.makeText(context, "Could not find any music files in the external memory", Toast.LENGTH_LONG).show();
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Background Music");
        
        builder.setSingleChoiceItems( musicFileNames.toArray(new String[musicFileNames.size()] ), musicFileNameIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            	isMp3Loaded = true;
            	musicFileNameIdx = which;
            	
            	String sFileName = musicFileNames.get( which );
            	
            	// find the file path for the selected file name
            	chosenPathToFile = "";
            	// The first path containing the chosen name wins. With overlapping names such as
            	// a.mp3 and ba.mp3, choosing a.mp3 takes whichever of the two paths comes first in
            	// MediaStore order.
            	for ( String sFilePath : musicFilePaths  ) {
            		if ( sFilePath.contains( sFileName )) {
            			chosenPathToFile = sFilePath;
            			break;
            		}
            	}
                dialog.dismiss();
                
                // Music starts right away from the dialog; isPlaying is now true, so the play
                // button stops it.
                playMp3();
                
                unhighlightAllNotesInScale(); // rather than show highlighted scale, just show the file name
                // Only an .mp3 suffix is removed for the header; other extensions stay visible.
                String sFileNameNoExtension = sFileName.replace( ".mp3", "");
                setStatusText(sFileNameNoExtension);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Queries MediaStore for audio marked as music, sorted by title ignoring case, and appends
	 * each row's path and display name to the two static lists. Any failure is logged, and rows
	 * added before it remain.
	 */
	private void scanSdcard() {
		
		 String[] projection = {
				            MediaStore.Audio.Media.TITLE,
				            MediaStore.Audio.Media.ARTIST,
				            MediaStore.Audio.Media.DATA,
				            MediaStore.Audio.Media.DISPLAY_NAME                       
				            };
				    		            
				    Cursor cur = null;
				    
				    try {
				           Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				           
				           String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
				    		
				           String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
				             
				           cur = getContentResolver().query( allsongsuri, projection, selection, null, sortOrder);
				           
				           if (cur != null) {
				                 
				               // moveToFirst on an empty cursor leaves it after the last row, so
				               // the loop body never runs.
				               cur.moveToFirst();
				               while (cur.isAfterLast() == false) {
				                       
				            	   // Column indexes follow the projection: 1 is the artist, 2 the
				            	   // file path and 3 the display name. The artist value is read
				            	   // and dropped.
				            	   cur.getString(1);
				            	   
				            	   // MediaStore.Audio.Media.DATA is the path here
				            	   String path = cur.getString(2);
				            	   
				            	   musicFilePaths.add( path );
				            	   
				            	   String fileName = cur.getString(3);
				            	   musicFileNames.add( fileName );

				                   cur.moveToNext();
				            	   }
				                 }
				                 
				    } catch (Exception e) {
				      Log.v("learntomaster", "Exception thrown getting music files:" + e.getMessage() );
				    }
				    finally{
				      // The cursor is closed in every case, including after an exception.
				      if (cur != null) {
				       cur.close();
				       cur = null;  
				      }
				    }
			    
		 }

    /**
     * Lists saved tunes by reading the title from each file, then shows those titles. Picking one
     * reads the file with that name, parses its note elements into savedAndOpenedNotes and makes
     * them the next tune to play.
     */
    private void openTune() {
        // Set before any file is read, so the play button switches to opened notes even if the
        // dialog is cancelled or parsing fails.
        isSongLoadedFromFile = true;
        unhighlightAllNotesInScale();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {
            String[] files = null;
            String path = getFilesDir().getAbsolutePath() + "/BassGuitarTutor";
            File directory = new File(path);
            // list returns null when the directory does not exist yet, which is reported as no
            // saved files.
            files = directory.list();
            List<String> stringFileList = new ArrayList<>();

            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    String file = files[i];
                    Log.d("TEST", "file[" + i + "]: " + file);

                    File tuneFile = new File(path + "/" + file);
                    fis = new FileInputStream(tuneFile);

                    StringBuffer fileContent = new StringBuffer();

                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String currentLine = null;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        fileContent.append(currentLine);
                        fileContent.append("\n");
                        // The title is cut out by position. For the line <tune title="Riff">, the
                        // key starts at 6 and the opening quote is at 12; the search for the
                        // closing quote starts at 14 and finds 17, and substring(13, 17) gives
                        // Riff.
                        if (currentLine.contains("title")) {
                            int indexOfTitle = currentLine.indexOf("title=\"");
                            int endOfTitle = currentLine.indexOf("\"", indexOfTitle + 8);
                            String title = currentLine.substring(indexOfTitle + 7, endOfTitle);
                            Log.d("learntomaster", "text contains title:" + title);
                            stringFileList.add(title);
                        }
                    }
                    String content = fileContent.toString();
                    fis.close();
                    Log.d("learntomaster", "content" + content);

                    // Rebuilt after each file, so after the loop it holds one title for each title
                    // line found across all files, in directory list order.
                    fileNames = stringFileList.toArray(new String[stringFileList.size()]);
                }
            } else {
                Toast.makeText(context, "No saved files can be found.", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {

                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {

                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
        }

        // fileNames is static, so titles from an earlier call can still be shown if this pass
        // failed before assigning it.
        if (fileNames == null) {
            Log.d("learntomaster", "No files present");
            Toast.makeText(context, "You have no saved tunes. Select a scale to improvise in, record, improvise and save first!", Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.open_riff));
        builder.setSingleChoiceItems(fileNames, fileNamesIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int idx) {
                fileNamesIdx = idx;
                dialogInterface.dismiss();
                // The previously opened tune is discarded before reading, so a failed read leaves
                // an empty list rather than the old notes.
                savedAndOpenedNotes = new ArrayList<>();

                FileInputStream fis = null;
                InputStreamReader isr = null;
                BufferedReader bufferedReader = null;
                try {
                    // The chosen title is used as the file name, which matches the files written
                    // by saveTune.
                    String path = getFilesDir().getAbsolutePath() + "/BassGuitarTutor/" + fileNames[fileNamesIdx];

                    File tuneFile = new File(path);
                    Log.d("TEST", "file chosen" + tuneFile.toString());
                    fis = new FileInputStream(tuneFile);

                    StringBuffer fileContent = new StringBuffer();

                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String currentLine = null;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        fileContent.append(currentLine);
                        fileContent.append("\n");
                    }
                    String content = fileContent.toString();
                    fis.close();
                    Log.d("learntomaster", "content" + content);

                    // The whole file is parsed from memory with a pull parser. The tune title is
                    // read and ignored, and each note element becomes a Note whose name is
                    // converted by Note.getNoteName and whose duration is parsed as an int.
                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    factory.setNamespaceAware(true);

                    // Generate the pull parser
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(new StringReader(content));

                    try {
                        xpp.next();
                        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if (xpp.getEventType() == XmlPullParser.START_TAG) {

                                String tagName = xpp.getName();
                                if ("tune".equals(tagName)) {
                                    xpp.getAttributeValue(null, "title");
                                } else if ("note".equals(tagName)) {
                                    String noteName = xpp.getAttributeValue(null, "name");
                                    String durationStr = xpp.getAttributeValue(null, "duration");

                                    String nativeNoteName = Note.getNoteName(noteName);

                                    // A missing or non-numeric duration throws and ends parsing in
                                    // the inner catch; notes parsed before it are kept.
                                    int duration = Integer.parseInt(durationStr);
                                    Note note = new Note(nativeNoteName, duration);
                                    savedAndOpenedNotes.add(note);
                                }
                            }
                            xpp.next();
                        }
                    } catch (Exception ex) {
                        Log.v("learntomaster", "xml - Exception thrown:" + ex.getMessage(), ex);
                    }

                } catch (Exception e) {
                    Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {

                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (Exception e) {

                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        builder.create();
        AlertDialog alert = builder.show();

        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for a title and, on Save, writes the recording as XML to a file named after that title
     * in the BassGuitarTutor folder of the app's files directory.
     */
    private void saveTune() {
        Log.v("learntomaster", "saveTune called");
        View textEntryView = View.inflate(this, R.layout.save_dialog, null);
        AlertDialog alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
            .setTitle("Save Tune")
            .setView(textEntryView)
            .setPositiveButton("Save",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    EditText saveRiffTitleNameEdit = textEntryView.findViewById(R.id.saveRiffTitleNameEdit);
                    // The trimmed title becomes both the tune title in the XML and the file name,
                    // which openTune relies on when it reopens a file by its title.
                    String fileName = saveRiffTitleNameEdit.getText().toString().trim();

                    content = getRiffContent(fileName);
                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                    // At least one note element must be present, so a recording without notes is
                    // not written.
                    if (content == null || !content.contains("note")) {
                        Toast.makeText(context, "There are no new notes in this recording. Not saving.", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                    FileOutputStream fos = null;
                    try {
                        // mkdir creates only the last folder; getFilesDir supplies its parent.
                        File dir = new File(getFilesDir() + "/BassGuitarTutor");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        // A file with the same title is overwritten, because FileOutputStream
                        // truncates an existing file; createNewFile does nothing when the file
                        // already exists.
                        File file = new File(dir + "/" + fileName);
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        fos.write(content.getBytes());
                    } catch(Exception e) {
                        Log.d("TEST", "saveToInternalStorageButton Exception:"+e.getMessage());
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Log.v("learntomaster", "Cancel called");
                }
            }).create();

        // The dialog is only shown while the activity is not finishing, and it is sized after
        // show.
        if (!isFinishing()) {
            alert.show();
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Scrolls the fretboard in proportion to the slider and derives chosenFret from the scroll
     * offset. The range is the layout width minus the screen width, navigation bar and cutout.
     * With a 3000 px layout, a 2000 px screen and a 100 px bar the range is 900 px, so progress 50
     * of 100 scrolls 450 px.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float max = seekBar.getMax();
        float sliderPercent = progress * 1.0f / max; // 1.0f forces a float calculation
        float layoutMaxWidth = fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx));
        float scrollPosition = sliderPercent * layoutMaxWidth;
        fretboardLayout.scrollTo((int)scrollPosition, 0);
        // The offset is divided by widthFactor before the thresholds are compared. E.g. 450 px at
        // 0.3 gives 1500, below 1547, so fret 6. An offset of zero gives fret 1, and anything from
        // 2976 up gives 13.
        if (scrollPosition/widthFactor == 0) {
            chosenFret = 1;
        } else if (scrollPosition/widthFactor < 148) {
            chosenFret = 2;
        } else if (scrollPosition/widthFactor < 535.7) {
            chosenFret = 3;
        } else if (scrollPosition/widthFactor < 892) {
            chosenFret = 4;
        } else if (scrollPosition/widthFactor < 1279) {
            chosenFret = 5;
        } else if (scrollPosition/widthFactor < 1547) {
            chosenFret = 6;
        } else if (scrollPosition/widthFactor < 1874) {
            chosenFret = 7;
        } else if (scrollPosition/widthFactor < 2172) {
            chosenFret = 8;
        } else if (scrollPosition/widthFactor < 2440) {
            chosenFret = 9;
        } else if (scrollPosition/widthFactor < 2708) {
            chosenFret = 10;
        } else if (scrollPosition/widthFactor < 2976) {
            chosenFret = 11;
        } else {
            chosenFret = 13;
        }
    }

    /**
     * Turns fretboard touches into notes. The first finger plays on down and slides play on move.
     * A second finger plays on pointer down unless it sits at or below the held fret on the same
     * string. Lifting fades the sound when sustain is off.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int action = ev.getActionMasked();

        // Only the fretboard image registers this listener; any other view falls through to the
        // final true.
        if (view instanceof  ImageView) {
            if(action == MotionEvent.ACTION_DOWN) {
                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }
                // applyDimension with DIP multiplies the touch pixels by the density, matching the
                // bounds that adjustFretboard built with an extra DENSITY factor. At density 2 and
                // widthFactor 0.3, fret 1 starts at 95 x 0.3 x 2 x 2 = 114, so a touch at 50 px
                // becomes 100 and falls on fret 0.
                float xDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ev.getX(), resources.getDisplayMetrics());
                float yDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ev.getY(), resources.getDisplayMetrics());
                Note note = getNote(xDp, yDp);
                // Touches outside every band leave the event unconsumed.
                if (note == null) {
                    return false;
                }

                Log.v("learntomaster", " x:" + ev.getX() + " y:" + ev.getY() + " note:" + note.getSoundName() + " action:" + action);

                // After a second finger lifts, the remaining finger can produce a new down on the
                // note already sounding. The same note object is then not replayed, once.
                if (wasAMultitouchAndSecondPointerUp) {
                    if (lastPlayedUserNote == note) {
                        Log.v("learntomaster", "Not playing as wasAMultitouchAndSecondPointerUp:" + wasAMultitouchAndSecondPointerUp + " lastPlayedUserNote:"+ lastPlayedUserNote + " note:" + note);
                        wasAMultitouchAndSecondPointerUp = false;
                        return true;
                    }
                }

                playNoteByUser(note, true);

                lastPlayedUserNote = note;

            } else if (action == MotionEvent.ACTION_UP) {
                // With sustain off, lifting the last finger fades the sound on a worker thread.
                if (!isSustain) {
                    Thread soundPlayerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    });
                    soundPlayerThread.start();
                }
            } else if(ev.getAction()==MotionEvent.ACTION_MOVE) {
                // Moves less than 16 ms after the previous handled move are dropped, which allows
                // at most about 60 per second.
                long now = System.currentTimeMillis();
                // throttle move events to one every 16 ms
                if (ev.getAction()==MotionEvent.ACTION_MOVE &&
                        now-mLastTouchTime < 16L) {
                    return false;
                }
                mLastTouchTime = now;

                // Only the primary pointer's position is used for slides.
                float xDp = ev.getX();
                float yDp = ev.getY();
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xDp, resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yDp, resources.getDisplayMetrics());
                Log.v("learntomaster", "Action Move Event Id:" + ev.getAction() + " x:" + x + " y:" + y);

                boolean playIt = false;
                Note note = getNote(x, y);
                // A slide plays a new note only when it differs from the last one. A slide to
                // another string plays only if sliding between strings is enabled. A slide along
                // the same string plays only while no second finger rests on that string.
                if (note!= null && lastPlayedUserNote != null) {
                    if (note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                        Log.v("learntomaster", "Note is same as last played");
                        playIt = false;
                    } else if (!isOnSameString(note)) {
                        Log.v("learntomaster", "Note is not on same string");
                        playIt = isSlideBetweenStrings;
                    } else if (!wasMultitouchOnSameString) {
                        playIt = true;
                    } else {
                        Log.v("learntomaster", "Note from multitouch");
                    }
                }

                if (playIt) {
                    playNoteByUser(note, true);
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // An index at or beyond the pointer count is ignored.
                if (pointerIndex >= ev.getPointerCount()) {
                    return true;
                }
                float xDp = ev.getX(pointerIndex);
                float yDp = ev.getY(pointerIndex);
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xDp, resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yDp, resources.getDisplayMetrics());

                Note note = getNote(x, y);
                Log.v("learntomaster", "multitouch anotherX:" + x + " anotherY:" + y +
                        " newNote:" + note);

                if (note == null) {
                    return false;
                }

                // A second finger at the same or a lower fret on the held string is ignored; e.g.
                // while holding fret 5, tapping fret 3 plays nothing and tapping fret 7 plays.
                if (isOnSameStringAndLowerFret(note)) {
                    return false;
                }

                // A higher note on the same string marks the multitouch, so the slide logic stops
                // replaying on that string.
                if (isOnSameString(note)) {
                    wasMultitouchOnSameString = true;
                }

                playNoteByUser(note, true);

                // A new second finger clears the lifted state so the next down is not swallowed.
                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // A lifted finger arms the duplicate-down check and enables slides on the held
                // string again.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        // Fretboard events are consumed by default so that move and up events keep arriving.
        return true;
    }

    /**
     * Compares only the string indexes, found at position 1 of the fret positions. With no last
     * note it answers false.
     */
    private boolean isOnSameString(Note note) {
        int[] newNotePos = note.getFretPosition();
        int newNoteString = newNotePos[1];
        if (lastPlayedUserNote == null) {
            return false;
        }
        if (lastPlayedUserNote.getFretPosition()[1] != newNoteString) {
            return false;
        }
        return true;
    }

    /**
     * True only when the new note is on the last note's string at an equal or lower fret. With the
     * last note at string 3 fret 5, a new note at string 3 fret 5 or 2 gives true; fret 7, or any
     * other string, gives false.
     */
    private boolean isOnSameStringAndLowerFret(Note note) {

        int[] newNotePos = note.getFretPosition();
        int newNoteString = newNotePos[1];
        int newNoteFret = newNotePos[0];

        if (lastPlayedUserNote == null) {
            return false;
        }

        int[] lastAddedNotePos = lastPlayedUserNote.getFretPosition();
        int lastAddedNoteString = lastAddedNotePos[1];
        int lastAddedNoteFret = lastAddedNotePos[0];

        if (lastAddedNoteString != newNoteString) {
            // note is on another string
            return false;
        }

        if (newNoteFret <= lastAddedNoteFret) {
            // note is on same string, at the same or a lower fret than the last played note
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the selected scale's pitch classes on each call and compares the note's scale name
     * without its final character, e.g. G#3 becomes G# and G3 becomes G. A name shorter than two
     * characters becomes null, which no set entry matches.
     */
    private boolean isNoteInScale(Note note) {
        Scale scale = scalesManager.getScales().get(scaleNamesIdx);
        List<Note> notes = scale.getNotes();
        Set<String> noteNames = new HashSet<>();
        for (int i = 0; i < notes.size(); i++) {
            Note scaleNote = notes.get(i);
            String scaleNoteName = scaleNote.getScaleNoteName(scaleTitle);
            scaleNoteName = scaleNoteName.replace("1", "").replace("2", "").replace("3", "")
                    .replace("4", "").replace("5", "").replace("6", "");
            noteNames.add(scaleNoteName);
        }

        String noteName = note.getScaleNoteName(scaleTitle);
        if (noteName != null && noteName.length()>=2) {
            noteName = noteName.substring(0, noteName.length() - 1);
        } else {
            noteName = null;
        }
        if (noteNames.contains(noteName)) {
            return true;
        }
        return false;
    }

    // Get the note under the touch point from the string (y) and fret (x) ranges;
    // left handed layouts run the frets from right to left
    private Note getNote(float x, float y) {
        // Bands are tested by string, then by fret. Each string's frets map to consecutive keys in
        // SoundManager's note map, starting at fret 0: G from 70, D from 47, A from 24, E from 1
        // and, with five strings, B from 93, each ending 22 keys later.
        if (isFiveStringBass == true) {
            // Left-handed bands include their start bound and exclude the next one, so a touch
            // exactly on a boundary still belongs to the higher fret.
            if (isLeftHanded == true) { // G
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    // D
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    // A
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
                    // E
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // With five strings the E band ends where the B band starts instead of at
                        // END_E_STRING_PX.
                        return soundManager.getNotes().get(1);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                } else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
                    // B
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // The B band is only tested in the five-string layout and ends at
                        // END_B_STRING_PX.
                        return soundManager.getNotes().get(93);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(94);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(95);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(96);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(97);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(98);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(99);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(100);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(101);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(102);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(103);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(104);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(105);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(106);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(107);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(108);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(109);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(110);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(111);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(112);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(113);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(114);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(115);
                    }
                }
            } else {
                // isLeftHanded = false
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    // Right-handed bands include their start bound and exclude the next, so a
                    // touch exactly on a boundary belongs to the higher fret.
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                } else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(93);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(94);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(95);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(96);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(97);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(98);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(99);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(100);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(101);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(102);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(103);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(104);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(105);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(106);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(107);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(108);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(109);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(110);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(111);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(112);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(113);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(114);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(115);
                    }
                }
            }
        }
        // 4 string bass
        else {
            // Four strings use the same mapping without B, and here the E band ends at
            // END_E_STRING_PX.
            if (isLeftHanded == true) { // left handed
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    // D
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    // A
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
                    // E
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                }
            } else {
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                }
            }

        }

        // No band matched, so callers receive null and treat it as no note.
        return null;
    }

    /**
     * Logs every batched historical sample of a motion event, pointer by pointer, and then the
     * current positions. A move event can carry several samples collected since the last delivery.
     */
    void printSamples(MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:"
                        + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster",
                    "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

    /**
     * @param fret Fret (i.e. column) to highlight.
     * @param string String (i.e. row) to highlight.
     * @return The left, top, width and height of the highlight, scaled down by the screen density.
     */
    private int[] getHighlightPosition(int fret, int string) {
        // Top centres the box on the string. At density 2 and heightFactor 0.5 the G middle is 59
        // x 0.5 x 2 x 2 = 118; divided by DENSITY that gives 59, and with HIGHLIGHT_HEIGHT 90 the
        // top is 59 - 45 = 14. Strings outside 1 to 5 get top and height 0.
        int top = 0;
        int height = 0;
        if (string == 1) {
            top = Float.valueOf(JamActivity.MIDDLE_G_1_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 2) {
            top = Float.valueOf(JamActivity.MIDDLE_D_2_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 3) {
            top = Float.valueOf(JamActivity.MIDDLE_A_3_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 4) {
            top = Float.valueOf(JamActivity.MIDDLE_E_4_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 5) {
            top = Float.valueOf(JamActivity.MIDDLE_B_5_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }

        // Dividing the bounds by DENSITY removes the extra factor that adjustFretboard applied,
        // giving plain pixels for the view.
        int left = 0;
        int width = 0;
        // For left-handed fret n, left reduces to the start of fret n+1 minus FRET_WIDTH, and the
        // width runs from that bound up to fret n's own start. Fret 0 is moved 5 px further right.
        if (isLeftHanded) {
            if (fret == 0) {
                left = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5f).intValue();
                width = Float.valueOf((START_FRET_0_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            }
            else if (fret == 1) {
                left = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_1_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            }
            else if (fret == 2) {
                left = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            }
            else if (fret == 3) {
                left = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            }
            else if (fret == 4) {
                left = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            }
            else if (fret == 5) {
                left = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            }
            else if (fret == 6) {
                left = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            }
            else if (fret == 7) {
                left = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            }
            else if (fret == 8) {
                left = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            }
            else if (fret == 9) {
                left = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            }
            else if (fret == 10) {
                left = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            }
            else if (fret == 11) {
                left = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            }
            else if (fret == 12) {
                left = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            }
            else if (fret == 13) {
                left = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            }
            else if (fret == 14) {
                left = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            }
            else if (fret == 15) {
                left = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            }
            else if (fret == 16) {
                left = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            }
            else if (fret == 17) {
                left = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            }
            else if (fret == 18) {
                left = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            }
            else if (fret == 19) {
                left = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            }
            else if (fret == 20) {
                left = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            }
            else if (fret == 21) {
                left = Float.valueOf((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
            else if (fret == 22) {
                // Left-handed fret 22 reduces to START_FRET_23_PX, with no FRET_WIDTH shift, and
                // spans up to START_FRET_22_PX.
                left = Float.valueOf((END_FRET_23_PX / DENSITY) - ((END_FRET_23_PX / DENSITY) - (START_FRET_23_PX / DENSITY))).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
            }
        }
        else {
            // Right-handed fret n reduces to its own start minus FRET_WIDTH, and its width is the
            // gap to the next start; fret 0 is narrowed to 90 percent. At density 2 and
            // widthFactor 0.3, fret 1 starts at 57 and FRET_WIDTH is 4.8, so left is 52 and width
            // is 144 - 57 = 87.
            if (fret == 0) {
                left = Float.valueOf((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                width = Float.valueOf(((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            }
            else if (fret == 1) {
                left = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            }
            else if (fret == 2) {
                left = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            }
            else if (fret == 3) {
                left = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            }
            else if (fret == 4) {
                left = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            }
            else if (fret == 5) {
                left = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            }
            else if (fret == 6) {
                left = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            }
            else if (fret == 7) {
                left = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            }
            else if (fret == 8) {
                left = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            }
            else if (fret == 9) {
                left = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            }
            else if (fret == 10) {
                left = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            }
            else if (fret == 11) {
                left = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            }
            else if (fret == 12) {
                left = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            }
            else if (fret == 13) {
                left = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            }
            else if (fret == 14) {
                left = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            }
            else if (fret == 15) {
                left = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            }
            else if (fret == 16) {
                left = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            }
            else if (fret == 17) {
                left = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            }
            else if (fret == 18) {
                left = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            }
            else if (fret == 19) {
                left = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            }
            else if (fret == 20) {
                left = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            }
            else if (fret == 21) {
                left = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            }
            else if (fret == 22) {
                // Fret 22 starts exactly at its bound, without the shift, and ends at
                // END_FRET_22_PX.
                left = Float.valueOf((END_FRET_22_PX / DENSITY) - ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
                width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
        }

        // Frets outside 0 to 22 keep a left and width of 0.
        return new int[]{left, top, width, height};
    }

  /**
   * Loads the fretboard and string images for the current handedness and sizes them from
   * widthFactor and heightFactor. It also fills every static string, fret and highlight measure
   * that touch mapping and highlight placement depend on, so it must run again whenever those
   * settings change.
   */
  public void adjustFretboard() {
    // The fretboard image and the slider background are chosen together by handedness.
    if (isLeftHanded) {
      guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
      Drawable seekBarBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left,
          null);
      seekBar.setBackground(seekBarBackground);
    } else {
      guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
      Drawable seekBarBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg,
          null);
      seekBar.setBackground(seekBarBackground);
    }

    // Set string images
    stringG.setImageResource(R.drawable.g_string_2048x9);
    stringD.setImageResource(R.drawable.d_string_2048x12);
    stringA.setImageResource(R.drawable.a_string_2048x16);
    stringE.setImageResource(R.drawable.e_string_2048x24);
    stringB.setImageResource(R.drawable.b_string_2048x30);

    // Adjust dimensions
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor,
        resources.getDisplayMetrics());
    // The layout and image get the scaled size: 2048 x 0.3 dip at density 2 is 1228 px wide, and
    // 500 x 0.5 dip is 500 px high.
    float height = TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams((int) width, (int) height);
    fretboardLayout.setLayoutParams(frameParams);
    RelativeLayout.LayoutParams guitarFretboardParams = new RelativeLayout.LayoutParams((int) width,
        (int) height);

    guitarFretboard.setLayoutParams(guitarFretboardParams);

    // String images are placed by top padding: with five strings at 56, 149, 242, 335 and 428 dip
    // times heightFactor, with four strings at 56, 180, 307 and 428. B is only visible with five
    // strings.
    if (isFiveStringBass) {

      // set padding on G
      float paddingTopLowGFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          56 * heightFactor, resources.getDisplayMetrics());
      stringG.setPadding(0, Math.round(paddingTopLowGFiveStringPx), 0, 0);

      // set padding on D
      float paddingTopLowDFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          149 * heightFactor, resources.getDisplayMetrics());
      stringD.setPadding(0, Math.round(paddingTopLowDFiveStringPx), 0, 0);

      // set padding on A
      float paddingTopLowAFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          242 * heightFactor, resources.getDisplayMetrics());
      stringA.setPadding(0, Math.round(paddingTopLowAFiveStringPx), 0, 0);

      // set padding on low E
      float paddingTopLowEFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          335 * heightFactor, resources.getDisplayMetrics());
      stringE.setPadding(0, Math.round(paddingTopLowEFiveStringPx), 0, 0);

      // set padding on B
      float paddingTopBFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          428 * heightFactor, resources.getDisplayMetrics());
      stringB.setPadding(0, Math.round(paddingTopBFiveStringPx), 0, 0);

      // set visible string B
      stringB.setVisibility(View.VISIBLE);

      // Set string width
      Log.v(
          "learntomaster",
          "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:"
              + paddingTopLowEFiveStringPx);
      stringG.getLayoutParams().width = Math.round(width);
      stringD.getLayoutParams().width = Math.round(width);
      stringA.getLayoutParams().width = Math.round(width);
      stringE.getLayoutParams().width = Math.round(width);
      stringB.getLayoutParams().width = Math.round(width);

      // Calculate the start positions for each string
      START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      // Band starts and middles within the scaled 500 dip image. DENSITY is multiplied in before
      // applyDimension multiplies by the density again, giving the same units onTouch produces.
      START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          95 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          206 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          301 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          396 * heightFactor * DENSITY, resources.getDisplayMetrics());
      END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      // Calculate the middle position of each string
      MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY,
          resources.getDisplayMetrics());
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

      // set padding on G
      float paddingTopLowGTopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          56 * heightFactor, resources.getDisplayMetrics());
      stringG.setPadding(0, Math.round(paddingTopLowGTopDFourStringPx), 0, 0);

      // set padding on D
      float paddingTopLowDTopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          180 * heightFactor, resources.getDisplayMetrics());
      stringD.setPadding(0, Math.round(paddingTopLowDTopDFourStringPx), 0, 0);

      // set padding on A
      float paddingTopLowATopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          307 * heightFactor, resources.getDisplayMetrics());
      stringA.setPadding(0, Math.round(paddingTopLowATopDFourStringPx), 0, 0);

      // set padding on low E
      float paddingTopLowETopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          428 * heightFactor, resources.getDisplayMetrics());
      stringE.setPadding(0, Math.round(paddingTopLowETopDFourStringPx), 0, 0);

      // hide string B
      stringB.setVisibility(View.GONE);

      // Set string width
      Log.v(
          "learntomaster",
          "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:"
              + paddingTopLowETopDFourStringPx);
      stringG.getLayoutParams().width = Math.round(width);
      stringD.getLayoutParams().width = Math.round(width);
      stringA.getLayoutParams().width = Math.round(width);
      stringE.getLayoutParams().width = Math.round(width);

      // Calculate the start positions for each string
      START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          118 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          250 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          380 * heightFactor * DENSITY, resources.getDisplayMetrics());
      END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      // Calculate the middle position of each string
      MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY,
          resources.getDisplayMetrics());
      MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          184 * heightFactor * DENSITY, resources.getDisplayMetrics());
      MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          315 * heightFactor * DENSITY, resources.getDisplayMetrics());
      MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          439 * heightFactor * DENSITY, resources.getDisplayMetrics());
    }

    // Left-handed fret bounds count down from 2046 dip and right-handed ones count up from 0. Both
    // are scaled by widthFactor and DENSITY like the string bands.
    if (isLeftHanded) {
      // Calculate the LEFT HANDED start positions for each fret based on widthFactor
      START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor * DENSITY,
          resources.getDisplayMetrics());

      // Fret 23 bounds are only set here and serve left-handed highlight placement of frets 21 and
      // 22.
      START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
    }
    else {
      // Calculate the RIGHT HANDED start positions for each fret based on widthFactor
      START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 627 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 744 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 853 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 955 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
    }

    // Calculate the width of each fret...
    FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor,
        resources.getDisplayMetrics());

    // Calculate the highlight height based on heightFactor
    HIGHLIGHT_HEIGHT = Float
        .valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90 * heightFactor, resources
            .getDisplayMetrics())).intValue();

    // Adjust screen dimensions
    ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2048 * widthFactor, resources.getDisplayMetrics())).intValue();
    // The measured size matches the layout size set above.
    ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        500 * heightFactor, resources.getDisplayMetrics())).intValue();
  }

  /**
   * Blinks the click button green, then back to blue after clickDelayForLight ms. It is static and
   * posts through the main handler, so it works from any thread and does nothing before onResume
   * has loaded the button and drawables.
   */
  public static void greenLight() {
    if (clickButton != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(greenDrum);
        }
      }, 0);
      mScreenButtonHandler.postDelayed(new Runnable() {

        @Override
        public void run() {
          clickButton.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  /**
   * The same blink in red; the guard checks the green and blue drawables, which onResume loads
   * together with the red one.
   */
  public static void redLight() {
    if (clickButton != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(redDrum);
        }
      }, 0);
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  /**
   * Final cleanup: stops the click, the sounds, any tune and background music, then pitch
   * detection.
   */
  @Override
  protected void onDestroy() {
    soundManager.stopClick();
    isStopDesired = true;
    if (soundManager != null) {
      soundManager.stopSounds();
    }
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
    stopAudioRecordingBGThread();
    super.onDestroy();
  }

  /**
   * Inflates the layout on every start, replacing the tree that onStop emptied with
   * unbindDrawables; onResume then looks up the new views.
   */
  @Override
  public void onStart() {
    super.onStart();

    setContentView(R.layout.jam);
  }

	/**
	 * Stops all sound and music, then detaches background callbacks and removes every child view,
	 * so the screen holds no view tree while stopped. System.gc is only a hint to the runtime.
	 */
	@Override
	protected void onStop() {
		Log.v("learntomaster", "onStop selected");
		isStopDesired = true;
		isClicking = false;
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	/**
	 * Stops sound as onStop does, and removes a pending delayed start of pitch detection before
	 * stopping any running detector.
	 */
	@Override
	protected void onPause() {
		Log.v("learntomaster", "onPause selected");
		isStopDesired = true;
		isClicking = false;
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		recordingHandler.removeCallbacksAndMessages(null);
		stopAudioRecordingBGThread();
		super.onPause();
	}

	/**
	 * Stops pitch detection before the default back handling closes the screen.
	 */
	@Override
	public void onBackPressed() {
		Log.v("learntomaster", "onBackPressed selected");
		stopAudioRecordingBGThread();
		super.onBackPressed();
	}

	/**
	 * Works depth first: each child is visited before its parent's removeAllViews, so none is
	 * skipped. Background drawables lose their callbacks so they no longer point back at the
	 * views.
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
	 * Plays a 2 second pluck on a string image. The image starts stretched vertically, 3 times or
	 * 2 times for the E and B strings, and shrinks back about a pivot near its bottom while fading
	 * in from 75 percent opacity. Neither animation keeps its end state, so the view is unchanged
	 * afterwards.
	 */
	public void scaleWithOpacityView(View v) {

		float yPivot = 0.9f;
		float fromYValue = 3f;
		if (v.getId() == R.id.g_string) {
			yPivot = 0.96f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.d_string) {
			yPivot = 0.98f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.a_string) {
			yPivot = 0.985f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.e_string || v.getId() == R.id.b_string) {
			yPivot = 0.98f;
			fromYValue = 2f;
		}
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, fromYValue, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				yPivot);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(false);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);

	}

	/**
	 * Maps the string index of a note to its string image; any index other than 1 to 5 falls back
	 * to the E string.
	 */
	private ImageView getImageViewFromNote(Note note) {
		int[] positionFromNote = note.getFretPosition();
		int fretPosition = positionFromNote[0];
		int stringPosition = positionFromNote[1];
		if (stringPosition == 1) {
			return stringG;
		} else if (stringPosition == 2) {
			return stringD;
		} else if (stringPosition == 3) {
			return stringA;
		} else if (stringPosition == 4) {
			return stringE;
		} else if (stringPosition == 5) { // b string
			return stringB;
		} else {
			return stringE;
		}
	}

	/**
	 * Asks for audio read access at startup: READ_MEDIA_AUDIO from API 33, READ_EXTERNAL_STORAGE
	 * before it. It shows an explanation first when the platform says one is due, and both
	 * permissions use request code 1.
	 */
	private void requestPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted.
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.READ_MEDIA_AUDIO)) {

					// Show an explanation to the user, then request the
					// permission.
					showExplanation(
							"Permission Needed",
							"The app needs access to audio files to play music from your device",
							Manifest.permission.READ_MEDIA_AUDIO, 1);
				} else {
					// No explanation needed, we can request the permission.
					requestPermission(Manifest.permission.READ_MEDIA_AUDIO, 1);
				}
			}
		} else {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted.
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.READ_EXTERNAL_STORAGE)) {

					// Show an explanation to the user, then request the
					// permission.
					showExplanation(
							"Permission Needed",
							"The app needs access to audio files to play music from your device",
							Manifest.permission.READ_EXTERNAL_STORAGE, 1);
				} else {
					// No explanation needed, we can request the permission.
					requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
							1);
				}
			}
		}
	}

	/**
	 * Request code 1 is the audio permission. A cancelled request delivers empty results and is
	 * reported as denied; other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Permission Granted!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Permission Denied!",
						Toast.LENGTH_SHORT).show();
			}

			return;
		}
		}
	}

	/**
	 * The permission request is only made from the OK button, so dismissing the explanation leaves
	 * the permission unrequested.
	 */
	private void showExplanation(String title, String message,
			final String permission, final int permissionRequestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new 
						DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								requestPermission(permission,
										permissionRequestCode);
							}
						});
		builder.create().show();
	}

	/**
	 * Requests a single permission; the answer arrives in onRequestPermissionsResult.
	 */
	private void requestPermission(String permissionName, int permissionRequestCode) {
		ActivityCompat.requestPermissions(this, new String[] { permissionName }, permissionRequestCode);
	}

	/**
	 * Starts TarsosDSP pitch detection on a background thread that stays inside adp.run() until
	 * the dispatcher is stopped. The dispatcher and processor live in MenuActivity's static
	 * fields, which other screens share.
	 */
	private void startAudioRecording() {
		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
		if (isInPitchDetectionMode) {
			return;
		}
		// The flag is set before the thread starts, so a second call returns early.
		isInPitchDetectionMode = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {e.printStackTrace();}
				// If detection is stopped during the 2 second wait, the start is cancelled.
				if (!isInPitchDetectionMode) return;
				// Stop any previous audio recording
				try {
					// Any dispatcher left from another screen is stopped before a new one takes
					// the microphone.
					if (MenuActivity.adp != null) {
						MenuActivity.adp.stop();
					}
				} catch (Exception e) {
					Log.e("learntomaster", "Exception caught init AudioDispatcher:" + e.getMessage());
				}
				try {
					// Try fixed 44100 Hz settings first, fall back to the device sample rate
					try {
						// First tries 44100 Hz with 1024-sample buffers and no overlap. If that
						// throws, it uses the device sample rate with the minimum AudioRecord
						// buffer size.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN,
								44100, 1024, handler);
					} catch (Exception e) {
						Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
						int sampleRate = AudioUtils.getSampleRate();
						int sizeOfAudioBuffer = AudioRecord.getMinBufferSize(sampleRate, 1, 2);
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRate, sizeOfAudioBuffer, 0);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN,
								sampleRate, sizeOfAudioBuffer, handler);
					}
					MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
					// run blocks this thread, feeding every buffer to the pitch processor and so
					// to handler.
					MenuActivity.adp.run();
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(JamActivity.this,"Can't start Pitch Detection", Toast.LENGTH_LONG).show();

						}
					});
					Log.e("learntomaster", "Exception:" + e.getMessage());
				} catch (Throwable e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(JamActivity.this,
									"Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
							SharedPreferences.Editor editor = sharedPrefs.edit();
							wayIdx = 0;
							editor.putInt("Key_Way_Idx", wayIdx);
							editor.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Shows a short highlight for a detected pitch unless a tune is playing, detection is blocked
	 * or no note was found. SoundManager places the sound name near chosenFret with a fixed 500 ms
	 * duration. As in playNoteByUser, mode 2 suppresses the highlight and mode 1 marks in-scale
	 * notes.
	 */
	private void showFrequencyAndNote(double frequency, Note note) {
		if (isPlaying) {
			return;
		}
		if (isBlocking) {
			return;
		}
		if (note == null) {
			return;
		}
		Note highlightedNote = soundManager.getClosestNotePatterns(chosenFret,
				note.getSoundName(), 500, note.isStacatto());
		if (highlightedNote == null) {
			return;
		}
		int[] fretPosition = highlightedNote.getFretPosition();
		int[] coordinates = getHighlightPosition(fretPosition[0],
				fretPosition[1]);
		int left = coordinates[0];
		int top = coordinates[1];
		int width = coordinates[2];
		int height = coordinates[3];

		final CustomDrawableView tobeUnhighlightedView;

		int highlightingType = 0;
		if (jamHighlightsIdx == 1) { // Scales
			highlightingType = isNoteInScale(highlightedNote) ? 1 : 2;
		} else if (jamHighlightsIdx == 2) { // None -> no highlighting
			return;
		}
		// The label choice follows noteNamesIdx as elsewhere, with 0 also giving the tab name;
		// these views pass 2 where the others pass CustomDrawableView.JAM_ACTIVITY.
		if (noteNamesIdx ==0) { //SOUNDNAMENOTE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height, highlightedNote.getTabName(),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 1) { // SCALENAMENOTE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height, highlightedNote.getScaleNoteName(scaleTitle),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 2) { // SOLFEGE DEGREE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height,
					scalesManager.getSolfegeLabel(
							highlightedNote.getSoundName(), rootNote,
							soundManager, scaleTitle),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 3) { // INTERVAL
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 4) { // STRINGFRET
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					highlightedNote.getStringFretName(getApplicationContext()),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 5) { // NONOTENAMEHL
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					"",
					2, heightFactor, isLeftHanded);
		}
		else { 
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height,
					highlightedNote.getTabName(),
					2, heightFactor, isLeftHanded);
		}
		userPlayedHighlightView.setHighlightingType(highlightingType);
		
		// Each detection replaces userPlayedHighlightView, and a new thread removes the view 100
		// ms later, so a steady pitch shows a quick series of short highlights.
		tobeUnhighlightedView = userPlayedHighlightView;
		fretboardLayout.addView(tobeUnhighlightedView);

		new Thread(new Runnable() {
			public void run() {
				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

	}

	/**
	 * Stops detection off the UI thread. The processor is detached, and the dispatcher is stopped
	 * and both static references cleared only while this screen is in detection mode; the mode
	 * flag is cleared last in every case.
	 */
	private void stopAudioRecordingBGThread() {
		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable() {
			public void run() {
				if (MenuActivity.adp != null && MenuActivity.pitchProcessor!= null) {
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);

					try {
						if (isInPitchDetectionMode) {
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (IllegalStateException e) {
						Log.e("learntomaster","Illegal State Exception caught. Don't kill the session!");
					} catch (Exception e) {
						Log.e("learntomaster", "Exception stoppingAudioRecording:" + e.getMessage());
					}
				}
				isInPitchDetectionMode = false;
			}
		}).start();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
