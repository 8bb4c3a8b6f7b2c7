/*
 * Runs a bass scale-practice screen. It plays the chosen scale note by note with timed fretboard
 * highlights, then takes the user's answer either from touches on the fretboard or, in microphone
 * mode, from detected pitches, and compares the two answers in a result dialog. Settings move from
 * shared preferences into static fields in bringInDefaultPrefs, adjustFretboard turns them into
 * pixel boundaries, and getNote, getHighlightPosition and onProgressChanged read those boundaries
 * back. playTune appends expected labels on a background thread, while playNoteByUser or
 * showFrequencyAndNote append the user's labels, and checkTune compares the two texts. onResume
 * must call bringInDefaultPrefs before adjustFretboard, and adjustFretboard must run before any
 * highlight is drawn.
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
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Touch-to-note screen for a bass fretboard. The fretboard geometry lives in public static fields,
 * so every instance of this activity and any other class share one layout, and the last value
 * written is the one used.
 * Fret and string geometry is kept in static fields, so every instance and any other class reads
 * and writes the same values. They are all 0 until assigned, and getHighlightPosition then returns
 * all zeros.
 * Scale-practice screen that draws a bass fretboard and animates strings. Most geometry lives in
 * static fields, so it is shared by every instance and outlives any one activity.
 */
public class ScalesActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	/**
	 * Height in layout pixels of a note highlight: 90 on the 500-high reference scale times
	 * heightFactor, set by adjustFretboard. getHighlightPosition subtracts half of it from a
	 * string's centre so the box sits centred on that string.
	 */
	private static int HIGHLIGHT_HEIGHT;
	/**
	 * Horizontal offset in layout pixels, 8 on the 2048-wide reference scale times widthFactor.
	 * getHighlightPosition subtracts it from a fret boundary so each box starts slightly before
	 * that boundary.
	 */
	private static float FRET_WIDTH;
	// Measured fretboard size
	public static int ON_MEASURE_HEIGHT;
	/**
	 * Both values are set at the end of adjustFretboard to the fretboard image size in pixels,
	 * 2048 by 500 dp scaled by widthFactor and heightFactor. Because they are public statics,
	 * every reader sees the size from the most recent adjustFretboard call.
	 */
	public static int ON_MEASURE_WIDTH;
	private static final int defaultBlockTimer = 1000;
	public static final int DURATION = 400;
	// scale and root note tables
	private static String[] scaleNames;
	/**
	 * Index of the chosen scale. scaleTitle is read from scaleNames and the notes from
	 * scalesManager.getScales() at this same index, so both lists must be in the same order.
	 * setTune changes the index; a new root note keeps it.
	 */
	private static int scaleNamesIdx;
	/**
	 * One entry per playing position of the current scale, from soundManager.getPositions. Every
	 * reader splits an entry on single spaces: token 0 is a note name ending in an octave digit,
	 * token 2 the fret number and token 4 the string. An entry therefore needs at least five
	 * space-separated tokens, or the readers throw.
	 */
	private static String[] positionValues;
	/**
	 * Seventeen root choices, with sharp and flat spellings listed as separate entries.
	 * setRootNote shows them in a grid, and rootNotesIdx indexes this same array, so grid
	 * positions and indices match one to one.
	 */
	private static String[] rootNoteValues = { "C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B" };
	/**
	 * Root passed to scalesManager.initScales. bringInDefaultPrefs replaces it with the stored
	 * preference on every resume, and setRootNote replaces it with the grid choice and stores that
	 * choice.
	 */
	private static String rootNote = "C";

	/**
	 * Position of rootNote in rootNoteValues, used to preselect the grid. indexOf returns -1 when
	 * the stored root is not one of the seventeen spellings.
	 */
	private static int rootNotesIdx;
	/**
	 * Index into positionValues. setRootNote sets it back to 0. setHeaderText also sets it to 0
	 * when a newly chosen scale has fewer positions than the old index needs.
	 */
	private static int positionIdx = 0;

	/**
	 * Fret the playback and detection search around. playTune, getAdjustedNotes,
	 * highlightNotesInPosition and scrollToChosenPosition all overwrite it from token 2 of the
	 * current position, so the starting value lasts only until one of them runs.
	 */
	private static int chosenFret = 7; // 7th fret

	// Global Constants
	public static final String LOG_TAG = "themelodymaster";

	// Global boolean states
	private static boolean isResultDialogInView = false;

	/**
	 * Zero-based index of the last note the user played, or -1 when none has been played since the
	 * last reset. playNoteByUser increments it before comparing, so the first played note is
	 * compared at index 0.
	 */
	private static int counterPlayedNotesByUser = -1;

	// Playback state and user settings
	public static boolean isPlaying = false;
	/**
	 * Set by a second press of the play button and by onPause, onStop and onDestroy. playTune
	 * checks it before each note and leaves its loop when it is set. The playback thread clears it
	 * again once playTune returns.
	 */
	public static boolean isStopDesired = false;
	public static int playAlongVolume = 100;
	/**
	 * Playback speed as a percentage. playTune multiplies each wait by 100 divided by this value:
	 * 100 keeps a 400 ms note at 400 ms, 50 stretches it to 800 ms, and 200 shortens it to 200 ms.
	 */
	public static int playAlongSpeed = 100;
	/**
	 * When on, playTune attaches the first note's highlight during playback. After the last note
	 * it attaches that highlight again for three more seconds.
	 */
	public static boolean isHighlightFirstNoteOn = false;
	/**
	 * When on, playTune attaches a highlight for every note while that note sounds and removes it
	 * before the next note.
	 */
	public static boolean isHighlightAllNotesOn = true;
	/**
	 * playTune compares this value by exact text with "DESCENDING", "ASCENDING - DESCENDING" and
	 * "DESCENDING - ASCENDING"; any other value plays the notes in ascending order. The melodic
	 * minor checks use startsWith("DESCENDING"), which matches both settings that begin
	 * descending.
	 */
	public static String scaleDirectionSetting = "ASCENDING";
	/**
	 * When on, every note of the current position stays highlighted until unhighlightAllNotesInSet
	 * removes the pattern. The reference button toggles this flag and stores the new value.
	 */
	public static boolean isShowPatternOn = false;
	/**
	 * Mirrors the fretboard. adjustFretboard loads the left-handed image and descending fret
	 * boundaries, getNote tests each fret band from its higher edge, getHighlightPosition places
	 * boxes from the next boundary, and scrollToChosenPosition mirrors the seek bar progress.
	 */
	public static boolean isLeftHanded = false;
	/**
	 * Adds the fifth string. adjustFretboard shows stringB and switches to five tighter string
	 * bands, and getNote then tests the extra band below the E band.
	 */
	public static boolean isFiveStringBass = false;
	/**
	 * Used by the move branch of onTouch: when a slide reaches a different string, the new note
	 * plays only if this flag is on.
	 */
	public static boolean isSlideBetweenStrings = true;
	/**
	 * When off, lifting the finger starts soundManager.gradualFade on a background thread; when
	 * on, the note keeps sounding.
	 */
	public static boolean isSustain = true;
	/**
	 * Passed to HapticManager.setHapticEffect with each user note. If playing the effect throws,
	 * playNoteByUser stores the off value under the same key for the next load.
	 */
	public static String hapticSetting = "Light";
	/**
	 * Chooses the label style in every label switch of this class: 0 tab name, 1 scale note name,
	 * 2 solfege label, 3 interval label, 4 string-and-fret name; any other value falls back to the
	 * scale note name. Expected and played labels are compared as text, so both must be written
	 * with the same style.
	 */
	public static int noteNamesIdx = 1;
	/**
	 * When off, scrollToChosenPosition still computes the progress but leaves the seek bar and the
	 * scroll untouched.
	 */
	public static boolean isAutoscrollOn = true;
	/**
	 * When on, playNoteByUser calls checkTune as soon as one played note differs from the expected
	 * note at the same index, or when the played text grows longer than the expected text.
	 */
	public static boolean isShowIncorrectNotesEarly = true;
	/**
	 * Left safe inset of a display cutout, written by the layout listener in onResume. It is added
	 * to the screen width in onProgressChanged.
	 */
	private static int displayCutoutLengthPx = 0;
	/**
	 * System navigation bar height, read once per resume. onProgressChanged adds it together with
	 * the cutout to the screen width, which shortens the farthest scroll.
	 */
	private static int navBarHeightPx = 0;
	/**
	 * Set from Note.isAFlatScale(scaleTitle) whenever setTune or setRootNote changes the title. It
	 * is public, so readers outside this class see the last value set.
	 */
	public static boolean isAFlatScale = false;
	/**
	 * Title shown in the header and passed to the label methods. playTune and
	 * highlightNotesInPosition overwrite it with the title of the Scale they load, so it follows
	 * whichever scale was used last.
	 */
	public static String scaleTitle = "C Major";

	// constants for fretboard pixel positions

	public static float DENSITY = 1.0f;

	// For haptic feedback
	private HapticManager mHapticManager;

	// layout resources
	private RelativeLayout fretboardLayout;

	/**
	 * Kept across calls so showFrequencyAndNote can cancel the previous "Correct" toast before
	 * showing the next one; only one toast is visible at a time.
	 */
	private static Toast correctToast;

	/**
	 * Top edges of the string bands, in increasing order. getNote treats each band as running from
	 * one start to the next; END_E_STRING_PX closes the four-string board and END_B_STRING_PX the
	 * five-string board. adjustFretboard assigns only the fields its branch needs, so the others
	 * keep values from an earlier call. Each value carries DENSITY as well as the display density,
	 * the same space onTouch converts touch points into.
	 */
	public static float START_G_1_STRING_PX = 0;
	public static float START_D_2_STRING_PX = 0;
	public static float START_A_3_STRING_PX = 0;
	public static float START_E_4_STRING_PX = 0;
	public static float END_E_STRING_PX = 0;
	public static float START_B_5_STRING_PX = 0;
	public static float END_B_STRING_PX = 0;

	/**
	 * Vertical centres of each string, in the same density-scaled space as the band edges.
	 * getHighlightPosition divides by DENSITY to get layout pixels and centres the highlight box
	 * there.
	 */
	public static float MIDDLE_G_1_STRING_PX = 0;
	public static float MIDDLE_D_2_STRING_PX = 0;
	public static float MIDDLE_A_3_STRING_PX = 0;
	public static float MIDDLE_E_4_STRING_PX = 0;
	public static float MIDDLE_B_5_STRING_PX = 0;


	/**
	 * Fret band edges along the board, each a position on the 2048-wide reference scale times
	 * widthFactor, in the density-scaled space. Right-handed values increase from fret 0, and
	 * left-handed values decrease from the right edge, so getNote flips its comparisons.
	 * END_FRET_22_PX closes the last band. START_FRET_23_PX and END_FRET_23_PX are assigned only
	 * for left-handed boards, where getHighlightPosition uses them for frets 21 and 22.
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
	public static float START_FRET_22_PX = 0;
	public static float END_FRET_22_PX = 0;
	public static float START_FRET_23_PX = 0;
	public static float END_FRET_23_PX = 0;


	/**
	 * Multiplies the 2048-wide reference width. Tablets start at 1.0 in onCreate, but
	 * bringInDefaultPrefs replaces the value with the stored width preference on every resume.
	 */
	private static float widthFactor = 0.3f; // to set guitar fretboard width
	/**
	 * Multiplies the 500-high reference height. On tablets it comes from a preference; on other
	 * screens bringInDefaultPrefs derives it from the screen height and caps it at 1.0.
	 */
	private static float heightFactor = 0.5f; // to set guitar fretboard height

	/**
	 * Opened in onCreate on the file named after the package plus "_preferences", the name Android
	 * uses for an app's default shared preferences. Every read and write in this class goes
	 * through this one instance.
	 */
	private static SharedPreferences sharedPrefs = null;

	/**
	 * Input mode from preferences. onResume schedules microphone pitch detection only when the
	 * mode is 2. A failure to start with a Throwable resets the mode to 0 and stores it.
	 */
	private static int wayIdx = 0;

	// Global resource ids
	private ImageView guitarFretboard;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;
	private SeekBar seekBar;
	/**
	 * True until the first window-focus callback, which centres the fretboard once at progress 50
	 * before autoscroll moves it to the chosen fret.
	 */
	private boolean isFirstTime = true;
	private TextView headerText;
	private ImageView playStopButton;
	/**
	 * Play button icons, swapped by handlePlayTuneSelected when playback starts and by the
	 * playback thread when it ends.
	 */
	private static Drawable playingOn;
	private static Drawable playingOff;
	public Context context = null;
	public Resources resources = null;
	/**
	 * While true, showFrequencyAndNote ignores detected pitches. playTune sets it for one second
	 * after playback ends, and onResume clears it.
	 */
	private static boolean isBlocking = false;
	private ImageView referenceButton;
	/**
	 * Reference button icons showing whether the scale pattern is displayed; onClick swaps them
	 * when the pattern is toggled.
	 */
	private static Drawable referenceOn;
	private static Drawable referenceOff;

	private static CustomDrawableView lastPlayedSlideView;
	/**
	 * The most recent highlight made for a user note, whether from a touch or a detection. onTouch
	 * removes it on the next finger down, and playTune removes it before playback. Because it is
	 * static, it outlives any one activity instance.
	 */
	private static CustomDrawableView userPlayedHighlightView;
	/**
	 * Highlight of the most recent note in playTune's loop, whether or not it was attached. A stop
	 * request removes it before leaving the loop.
	 */
	private static CustomDrawableView lastTuneHighlightView;

	// sound playback
	private SoundManager soundManager = null;

	// scales data
	private ScalesManager scalesManager = null;

	/**
	 * Expected labels, appended by playTune as a space, the label and a comma, for example " C,
	 * D," after two notes. Comparison is plain text equality, so the played labels must use the
	 * same style and format.
	 */
	private StringBuffer expectedNotes = new StringBuffer();
	/**
	 * Labels the user played, in the same " label," format as the expected text. playNoteByUser
	 * appends every touched note; showFrequencyAndNote appends only detected notes that match the
	 * expected one.
	 */
	private StringBuffer actualNotesPlayed = new StringBuffer();

	/**
	 * Last note the user played. onTouch compares the next touch with it to detect repeats, slides
	 * and touches on the same string.
	 */
	private Note lastPlayedUserNote = null;

	/**
	 * Time in milliseconds of the last move event that was processed, used for the 16 ms throttle
	 * in onTouch.
	 */
	private long mLastTouchTime = 0;

	// For multi-touch capability
	private boolean wasAMultitouchAndSecondPointerUp = false;
	/**
	 * wasAMultitouchAndSecondPointerUp is set when a secondary finger lifts, so the next finger
	 * down on the same Note object plays nothing. wasMultitouchOnSameString is set when a second
	 * finger lands on the string already sounding; it stops slides along that string from playing
	 * until a pointer lifts.
	 */
	private boolean wasMultitouchOnSameString = false;

	/**
	 * Pattern highlights added by highlightNotesInPosition. Keeping them here lets
	 * unhighlightAllNotesInSet remove exactly those views without touching playback or user
	 * highlights.
	 */
	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<CustomDrawableView>();

	// Audio Recording, Pitch Detect and Transliterating Related Vars
	private static boolean isInPitchDetectionMode = false;
	/**
	 * Created on the main thread, so its delayed pitch-detection start runs there. onPause clears
	 * all of its pending tasks.
	 */
	private final Handler recordingHandler = new Handler();

	// Shows confident detected pitches and their notes on the UI thread
	PitchDetectionHandler handler = new PitchDetectionHandler() {
		// Called by the audio dispatcher on its own thread for each processed buffer. It drops
		// results unless detection mode is on, and posts confident notes to the UI thread.
		@Override
		public void handlePitch(PitchDetectionResult result, AudioEvent event) {
			// Results that arrive after stopAudioRecordingBGThread clears the flag, while the
			// dispatcher is still winding down, are dropped here.
			if (!isInPitchDetectionMode) {
				return;
			}
			// Accepts only a pitch above 0.05 Hz with a probability of at least 0.9. A 110 Hz
			// result reported at probability 0.88 is discarded.
			if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
				final double finalPitch = result.getPitch();
				// The frequency is rounded to whole hertz before lookup, so 109.6 Hz and 110.4 Hz
				// both look up 110. A null note is ignored.
				final Note finalUserPlayedNote = PitchMapping
						.getNoteFromFrequency((int) Math.round(finalPitch));
				if (finalUserPlayedNote != null) {
					// showFrequencyAndNote adds views and shows toasts, so it is posted to the
					// main thread instead of running on the audio thread.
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// requestWindowFeature must run before setContentView, so the title and fullscreen flags
		// are set first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scales);

		// Initialise for sound playback
		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);

		resources = getResources();
		context = getApplicationContext();

		// Scales are set up for rootNote before their names and positions are read.
		scalesManager = ScalesManager.getInstance(this);
		scalesManager.initScales(rootNote);
		scaleNames = scalesManager.getScalesNamesArray();

		// positionValues comes from the Scale at scaleNamesIdx, so it must be rebuilt whenever
		// that index or the root changes, as setTune and setRootNote do.
		positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));
		int count = positionValues.length;
		for (String position : positionValues) {
			Log.v(LOG_TAG, "onResume count:" + count + " position:" + position);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		// DENSITY from the display metrics scales every fretboard boundary that adjustFretboard
		// computes. bringInDefaultPrefs sets it again on each resume.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = (int) (metrics.densityDpi);
		DENSITY = (float) metrics.density;
		float scaledDensity = (float) metrics.scaledDensity;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;

		// Tablets start with the full reference width and three quarters of its height;
		// bringInDefaultPrefs later replaces both from preferences.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}

		// accept only music stream volume for audible note playback
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		sharedPrefs = getApplicationContext().getSharedPreferences(
				getApplicationContext().getPackageName() + "_preferences",
				MODE_PRIVATE);

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Binds every view again, because onStart inflates a new layout each time. It then loads
	 * preferences, sizes the fretboard, reloads scales and positions, redraws the pattern and
	 * header, and in microphone mode schedules pitch detection.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		// The fretboard image is the only view given this touch listener, and onTouch works only
		// on ImageView sources.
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
		findViewById(R.id.position_button).setOnClickListener(this);
		findViewById(R.id.reference_button).setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		// Get navigation bar height, if present
		Resources resources = getResources();
		// Looks up the platform's navigation bar height resource by name. An id of zero means no
		// such resource exists, and navBarHeightPx then keeps its previous value.
		int resourceIdNav = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		if (resourceIdNav > 0) {
			navBarHeightPx = resources.getDimensionPixelSize(resourceIdNav);
		}
		Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);

		// Get any display cutout - API Level 28 Pie
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			// Attach a layout change listener on Activity start up
			fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
			// The cutout is read in a layout listener because root window insets are available
			// only once the view is attached and laid out. The left safe inset is stored for
			// onProgressChanged.
			fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						DisplayCutout displayCutout = fretboardLayout
								.getRootWindowInsets().getDisplayCutout();

						// A null cutout leaves the previous inset in place; the value is never
						// cleared.
						if (displayCutout != null) {
							displayCutoutLengthPx = displayCutout
									.getSafeInsetLeft();
						}
						Log.v(LOG_TAG, "displayCutoutLengthPx:"
								+ displayCutoutLengthPx);
					}

				}
			});

		}

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		Drawable thumb = ResourcesCompat.getDrawable(getResources(),
				R.drawable.thumb_bg, null);
		// Alpha 128 out of 255 makes the seek bar thumb half transparent.
		thumb.setAlpha(128);
		seekBar.setThumb(thumb);

		// This value does not last: onWindowFocusChanged sets 50 on first focus, and
		// scrollToChosenPosition then moves the bar to the chosen fret when autoscroll is on.
		seekBar.setProgress(55);

		headerText = (TextView) findViewById(R.id.headerText);

		// The header first shows the generic scales text. The setHeaderText(scaleTitle) call below
		// replaces it with the title and fret once positions are loaded.
		setHeaderText(resources.getText(R.string.status_scales));
		playStopButton = (ImageView) findViewById(R.id.play_tune_button);
		playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
		playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

		referenceButton = (ImageView) findViewById(R.id.reference_button);
		referenceOn = ContextCompat.getDrawable(this, R.drawable.reference_on);
		referenceOff = ContextCompat.getDrawable(this, R.drawable.reference);

		// Preferences must load first because adjustFretboard reads isLeftHanded,
		// isFiveStringBass, widthFactor and heightFactor.
		bringInDefaultPrefs();
		adjustFretboard();

		// Get available root note options with rootNote set
		scalesManager.initScales(rootNote);
		// Scales are rebuilt here because bringInDefaultPrefs may have loaded a different rootNote
		// from the one onCreate used.
		scaleNames = scalesManager.getScalesNamesArray();

		// Positions are rebuilt for the current root and scale before anything indexes
		// positionValues with positionIdx.
		positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));


		// The pattern is redrawn after adjustFretboard because getHighlightPosition reads the
		// boundaries it sets. Clearing the set first avoids stacking a second copy over the first.
		if (isShowPatternOn) {
			unhighlightAllNotesInSet();
			highlightNotesInPosition(positionIdx, scaleNamesIdx);
		}
		// The header now shows the scale title and the fret from the current position.
		setHeaderText(scaleTitle);

		// Both flags are cleared so detection starts unblocked and startAudioRecording's guard
		// lets a new session begin.
		isBlocking = false;
		isInPitchDetectionMode = false;
		// Recording starts 2 seconds after resume rather than straight away. The posted task is
		// cancelled if the activity pauses first.
		if (wayIdx == 2) {
			// Runs on the main thread after two seconds; startAudioRecording then waits two more
			// seconds on its own thread before opening the microphone.
			recordingHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startAudioRecording();
				}
			}, 2000);
		}

	}

	/**
	 * Runs after the window is laid out, when fretboardLayout reports its real width, so the
	 * scroll computed in onProgressChanged is meaningful from here on.
	 */
	@Override // Callback method for when activity window in view
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first focus. The explicit onProgressChanged call applies the scroll at
		// this point whether or not setProgress reported a change.
		if (isFirstTime) {
			seekBar.setProgress(50);
			onProgressChanged(seekBar, 50, false);
			isFirstTime = false;
		}
		// Runs on every focus change, so coming back from a dialog or another screen scrolls to
		// the chosen position again.
		scrollToChosenPosition();

		// When using the ActionBar or menu in immersive mode, system bars will
		// be re-shown.
		// Need to hide these for an improved user experience.
		if (hasFocus) {
			setImmersiveStickyMode();
		}

	}

	/*
	 * Helper to enable immersive sticky mode: hides the navigation bar and
	 * the status bar.
	 */
	public void setImmersiveStickyMode() {
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	} // setImmersiveStickyMode method

	/**
	 * Copies every preference into the static settings and resets the playback flags. Numbers
	 * stored as strings go through Integer.parseInt and Float.parseFloat, so a stored value that
	 * is not a number throws NumberFormatException.
	 */
	private void bringInDefaultPrefs() {
		// Both flags are static, so resetting them here lets a new playback start even if an
		// earlier activity instance left them set.
		isPlaying = false;
		isStopDesired = false;

		// Volume and speed are stored as text and parsed here; a speed of 100 plays notes at their
		// listed durations.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString(
				"Key_Play_Along_Volume",
				MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString(
				"Key_Play_Along_Speed",
				MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean(
				"Key_Highlight_First_Note",
				MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean(
				"Key_Highlight_All_Notes",
				MenuActivity.defaultHighlightAllNotes);
		// The root is read before rootNotesIdx is computed from it, so the grid preselects the
		// stored root.
		rootNote = sharedPrefs.getString(
				"Key_Root_Note", MenuActivity.defaultRootNote);
		List<String> rootNoteList = Arrays.asList(rootNoteValues);
		rootNotesIdx = rootNoteList.indexOf(rootNote);

		// Replaces any tablet width set in onCreate with the stored width on every resume.
		widthFactor = Float.parseFloat(sharedPrefs.getString(
				"Key_Bass_Fretboard_Width",
				MenuActivity.defaultFretboardWidth));
		scaleDirectionSetting = sharedPrefs.getString(
				"Key_Scale_Direction",
				MenuActivity.defaultScalesDirection);

		// Read on every resume, so a change made through the reference button or the settings
		// screen is picked up here.
		isShowPatternOn = sharedPrefs.getBoolean(
				"Key_Show_Pattern_Scales",
				MenuActivity.defaultShowScalePattern);
		isLeftHanded = sharedPrefs.getBoolean(
				"Key_Left_Handed",
				MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean(
				"Key_Five_String_Bass",
				MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean(
				"Key_Slide_Between_Strings",
				MenuActivity.defaultIsSlideBetweenStrings);
		isSustain = sharedPrefs.getBoolean(
				"Key_Sustain", MenuActivity.defaultIsSustain);
		hapticSetting = sharedPrefs.getString(
				"Key_Haptic Feedback",
				MenuActivity.defaultHapticFeedback);
		// Stored as an int, so it is read with getInt rather than parsed from text.
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx",
				MenuActivity.defaultNoteNamesIdx);

		isAutoscrollOn = sharedPrefs.getBoolean(
				"Key_Autoscroll",
				MenuActivity.defaultIsAutoscroll);
		// Read with a default of 0, so detection stays off unless the stored mode is 2.
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		isShowIncorrectNotesEarly = sharedPrefs.getBoolean(
				"Key_Show_Incorrect_Notes_Early",
				MenuActivity.defaultShowIncorrectNotesEarly);

		// Stored in a MenuActivity static field, so the lock state is shared beyond this screen.
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean(
				"Key_Lock_Landscape",
				MenuActivity.defaultIsLockLandscape);
		if (MenuActivity.isLockLandscape) {
			// Lock in Landscape
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Allow either landscape orientation, following the sensor
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// Tablets take the height factor from a preference. Other screens compute it from the
		// pixel height left after the two headers.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			heightFactor = Float.parseFloat(sharedPrefs.getString(
					"Key_Fretboard_Height",
					MenuActivity.defaultFretboardHeight));
		} else {
			// Calc heightFactor from the screen height left after the headers
			DisplayMetrics metrics = resources.getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// DENSITY is refreshed here as well, since the boundaries computed next in
			// adjustFretboard depend on it.
			DENSITY = metrics.density;
			int height = (int) (metrics.heightPixels);
			// Get the two header elements in pixels
			float appHeaderPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
			// The headers take 32 dp and 16 dp, and the image is 500 dp high before scaling. At
			// density 2.0 and a height of 1080 pixels, the headers take 64 + 32 = 96 px and the
			// image 1000 px, so heightFactor = (1080 − 96) / 1000 = 0.984.
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			float fretboardImageHeightPixels = TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500,
							resources.getDisplayMetrics()); // total px of image fretboard =500dp

			float heightForFretboardPixels = height - totalNonFretboardPixels;
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			// A tall screen gives a factor above 1; for example 1400 px at density 2.0 gives
			// 1.304. The factor is cut back to 1.0 so the board is never taller than its reference
			// height.
			if (heightFactor > 1.0f) {
				heightFactor = 1.0f;
			}

			Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels
					+ " headerTextPixels:" + headerTextPixels
					+ " totalNonFretboardPixels:" + totalNonFretboardPixels
					+ " fretboardImageHeightPixels:" + fretboardImageHeightPixels
					+ " heightForFretboardPixels:" + heightForFretboardPixels
					+ " heightFactor:" + heightFactor);

		}

	}

	/**
	 * Clearing first stops the inflated items from piling up, since this runs each time the menu
	 * is about to be shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handles the three menu ids and reports every selection as consumed, including ids it does
	 * not recognise.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.options) {
			showOptions();

		} else if (item.getItemId() == R.id.help) {
			showHelp();

		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();

		}
		return true;
	}

    /**
     * Runs on the playback thread started by handlePlayTuneSelected, so it sleeps between notes
     * and sends every view change to the UI thread. It builds the note list for the chosen
     * direction and maps each note to a fret near chosenFret. For each note it highlights it,
     * plays it and records its label in expectedNotes, and at the end it blocks pitch detection
     * for one second.
     */
    private void playTune() {

        // Removes the user's last highlight before playback starts. With a zero wait this only
        // posts the removal to the UI thread.
        sendUnhighlight(userPlayedHighlightView, 0);

        // derive scale notes; transposed to chosen root and chosen position
        Scale scale = scalesManager.getScales().get(scaleNamesIdx);

        // A melodic minor played descending uses its separate descending scale; startsWith matches
        // both "DESCENDING" and "DESCENDING - ASCENDING".
        if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                ScalesActivity.scaleDirectionSetting.startsWith("DESCENDING")) {

            scale = scalesManager.getScale(rootNote,
                    ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                    0,
                    false);
        }

        // A new playback discards earlier answers and reopens checking, so the user's next note is
        // compared from the first expected note.
        isResultDialogInView = false;
        counterPlayedNotesByUser = -1;
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();

        // These notes are in the scale's own octave; getAdjustedNotes moves them to the octave of
        // the chosen position.
        List<Note> notes = scale.getNotes();    // not adjusted for chosen position

        // Updates scaleTitle to match the Scale actually played, including the descending melodic
        // form.
        scaleTitle = scale.getTitle();

        // get chosenFret -- need it for getClosestNoteForScale()
        String[] tokens = positionValues[positionIdx].split(" ");
        String positionNoteName = tokens[0];
        String fret = tokens[2];
        String stringName = tokens[4];
        // chosenFret is set before the loop because getClosestNoteForScale searches around it for
        // every note.
        chosenFret = Integer.parseInt(fret);

        // Shifts the scale into the octave of the chosen position and gives every note a duration
        // of 400 ms.
        List<Note> adjustedNotes = getAdjustedNotes(notes);

        // "DESCENDING" reverses the shifted ascending list in place.
        if ("DESCENDING".equals((ScalesActivity.scaleDirectionSetting))) {
            Collections.reverse(adjustedNotes);
        }
        else if ("ASCENDING - DESCENDING".equals((ScalesActivity.scaleDirectionSetting))) {

            // Melodic minor uses separate ascending and descending scales. The ascending list
            // plays in full; the descending list loses its last entry and is reversed before being
            // appended.
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {

                Scale scaleDesc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                        0,
                        false);

                Scale scaleAsc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC,
                        0,
                        false);

                adjustedNotes.clear();

                // load Ascending
                adjustedNotes = getAdjustedNotes(scaleAsc.getNotes());

                // load Descending -- drop its last note, then reverse
                List<Note> adjustedNotesDesc = getAdjustedNotes(scaleDesc.getNotes());
                // The last descending entry is dropped before reversing, so after the reversal the
                // list no longer starts with that note.
                adjustedNotesDesc.remove(adjustedNotesDesc.size()-1);
                Collections.reverse(adjustedNotesDesc);
                adjustedNotes.addAll(adjustedNotesDesc);

            }
            else {

                // The copies are new Note objects built from the sound name and duration, so the
                // second half holds distinct objects rather than the same ones twice.
                List<Note> adjustedNotesClone = new ArrayList<>();
                Note n;
                for (Note note : adjustedNotes) {
                    n = new Note(note.getSoundName(), note.getDurationMS());
                    adjustedNotesClone.add(n);
                }
                Collections.reverse(adjustedNotesClone);

                // For C, D, E the list becomes C, D, E, E, D, C. Removing index 3, the original
                // size, drops the second E and leaves C, D, E, D, C.
                adjustedNotes.addAll(adjustedNotesClone);
                // drop the repeated top note
                adjustedNotes.remove(adjustedNotesClone.size());
            }
        }
        else if ("DESCENDING - ASCENDING".equals((ScalesActivity.scaleDirectionSetting))) {

            // Melodic minor played descending first: the reversed descending scale plays first,
            // then the ascending scale without its first note.
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {

                Scale scaleDesc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                        0,
                        false);

                Scale scaleAsc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC,
                        0,
                        false);

                adjustedNotes.clear();

                // load Descending
                List<Note> adjustedNotesDesc = getAdjustedNotes(scaleDesc.getNotes());
                Collections.reverse(adjustedNotesDesc);
                adjustedNotes.addAll(adjustedNotesDesc);

                // load Ascending -- skip 1st so the bottom note is not repeated
                List<Note> adjustedNotesAsc = getAdjustedNotes(scaleAsc.getNotes());
                // Dropping index 0 of the ascending list keeps the turning note from sounding
                // twice in a row.
                adjustedNotesAsc.remove(0);
                adjustedNotes.addAll(adjustedNotesAsc);

            }
            else {

                // The copy keeps ascending order while the original list is reversed in place.
                List<Note> adjustedNotesClone = new ArrayList<>();
                Note n;
                for (Note note : adjustedNotes) {
                    n = new Note(note.getSoundName(), note.getDurationMS());
                    adjustedNotesClone.add(n);
                }
                Collections.reverse(adjustedNotes);

                // For C, D, E the list becomes E, D, C, C, D, E. Removing index 3 drops the second
                // C and leaves E, D, C, D, E.
                adjustedNotes.addAll(adjustedNotesClone);
                // drop the repeated bottom note
                adjustedNotes.remove(adjustedNotesClone.size());
            }
        }

        // position fretboard
        runOnUiThread(new Runnable() {
            // Scrolling is posted to the UI thread because it changes the seek bar and the layout
            // scroll.
            public void run() {
                scrollToChosenPosition();
            }
        });

        // and highlight pattern notes in position
        // where we'll save the view first added for highlightFirstNoteOn so we can animate the removeView()
        CustomDrawableView tmpFirstNoteHighlightView = null;
        int[] highlightPositions = null;
        // Playback is capped at 150 notes; any longer list stops after the 150th.
        final int MAX_NOTES = 150;

        // The index starts at 1, so i == 1 marks the first note for the first-note highlight.
        for (int i = 1; i <= adjustedNotes.size(); ++i) {

            if (i > MAX_NOTES) {
                break;
            }
            else if (isStopDesired) {
                sendUnhighlight(lastTuneHighlightView, 0);
                break;
            }

            Note n = adjustedNotes.get(i-1);
            final int currNoteDurationMS = n.getDurationMS();

            // getClosestNoteForScale chooses a playable note for the sound name near chosenFret. A
            // null result skips the note without recording a label, so the expected text can be
            // shorter than the scale.
            final Note closestNote = soundManager.getClosestNoteForScale(chosenFret,
                    n.getSoundName(),
                    currNoteDurationMS,
                    n.isStacatto());

            if (closestNote == null) {
                continue;
            }

            // highlight on fretboard
            int noteFret = closestNote.getFretPosition()[0];
            // The fret position holds the fret at index 0 and the string number at index 1, the
            // order getHighlightPosition takes.
            int noteString = closestNote.getFretPosition()[1];
            closestNote.getSoundName();
            closestNote.getDurationMS();

            highlightPositions = getHighlightPosition(noteFret,
                    noteString);

            // Layout of getHighlightPosition's result: left, top, width, height.
            final int left = highlightPositions[0];
            final int top = highlightPositions[1];
            final int width = highlightPositions[2];
            final int height = highlightPositions[3];

            CustomDrawableView customDrawableView;

            // The label comes from the noteNamesIdx switch. The same switch builds the expected
            // label below, so the drawn label and the recorded label match.
            if (noteNamesIdx == 0) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getTabName(),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getScaleNoteName(scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        scalesManager.getSolfegeLabel(closestNote.getSoundName(), rootNote, soundManager, scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getIntervalLabel(scaleTitle, getApplicationContext()),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getStringFretName(getApplicationContext()),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getScaleNoteName(scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }

            // A final copy is needed because the view is used inside runnables posted to the UI
            // thread.
            final CustomDrawableView finalCustomDrawableView = customDrawableView;

            // Updated for every note, attached or not, so a stop request removes the latest one.
            lastTuneHighlightView = customDrawableView;

            // The view is attached only when all notes are highlighted, or for the first note when
            // first-note highlighting is on. Otherwise it is created but never attached.
            if (isHighlightAllNotesOn ||
                    (isHighlightFirstNoteOn && i == 1)) {

                // The first note's view is kept so it can be shown again after the loop.
                if (isHighlightFirstNoteOn && i == 1) {
                    tmpFirstNoteHighlightView = customDrawableView;
                }

                // Views can be added only on the UI thread, so the add is posted there while this
                // thread goes on to play the sound.
                runOnUiThread(new Runnable() {
                    public void run() {
                        fretboardLayout.addView(finalCustomDrawableView);
                    }
                });
            }

            // since this is already async call, will need to run the following user interface update on main UI thread
            soundManager.playSound(closestNote,
                    true);

            final Note tmpFinal = closestNote;
            runOnUiThread(new Runnable() {
                public void run() {

                    // reflect on notation view
                    ImageView iv = getImageViewFromNote(tmpFinal);
                    // Animates the string image that the note sits on, at the same time as the
                    // sound.
                    scaleWithOpacityView(iv);

                }
            });


            // The expected label uses the same noteNamesIdx switch as the highlight, stored as a
            // space, the label and a comma.
            if (noteNamesIdx == 0) {
                expectedNotes.append(" " + closestNote.getTabName() + ",");
            }
            else if (noteNamesIdx == 1) {
                expectedNotes.append(" " + closestNote.getScaleNoteName(scaleTitle) + ",");
            }
            else if (noteNamesIdx == 2) {
                expectedNotes.append(" " + scalesManager.getSolfegeLabel(closestNote.getSoundName(),
                        rootNote,
                        soundManager,
                        scaleTitle) +
                        ",");
            }
            else if (noteNamesIdx == 3) {
                expectedNotes.append(" " + closestNote.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
            }
            else if (noteNamesIdx == 4) {
                expectedNotes.append(" " + closestNote.getStringFretName(getApplicationContext()) + ",");
            }
            else {
                expectedNotes.append(" " + closestNote.getScaleNoteName(scaleTitle) + ",");
            }

            // Keeps the highlight on for 80% of the note's duration, scaled by speed. A 400 ms
            // note waits 320 ms at speed 100 and 160 ms at speed 200.
            try { Thread.sleep((long) ((float) closestNote.getDurationMS() * 0.8f * (100.0f / (float) playAlongSpeed))); } catch (InterruptedException e) {}

            // The condition is the same as when the view was added, so only attached views are
            // removed.
            if (isHighlightAllNotesOn ||
                    (isHighlightFirstNoteOn && i == 1)) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        fretboardLayout.removeView(finalCustomDrawableView);
                    }
                });
            }

            // The remaining 20% passes with the highlight off, 80 ms for a 400 ms note at speed
            // 100, leaving a short gap before the next note.
            try { Thread.sleep((long) ((float) closestNote.getDurationMS() * 0.2f * (100.0f / (float) playAlongSpeed))); } catch (InterruptedException e) {
                fretboardLayout.removeView(finalCustomDrawableView);
            }

        } // ** end for

        // After the loop, the first note's view is shown again and removed three seconds later.
        // The separate thread keeps that wait off the playback thread, so playTune returns at once
        // and isPlaying clears without waiting.
        if (isHighlightFirstNoteOn && fretboardLayout != null && tmpFirstNoteHighlightView != null) {

            final CustomDrawableView finalFirstNoteHighlightView = tmpFirstNoteHighlightView;

            new Thread(new Runnable() {
                public void run() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            fretboardLayout.addView(finalFirstNoteHighlightView);
                        }
                    });

                    // This call sleeps the helper thread for three seconds and then posts the
                    // removal.
                    sendUnhighlight(finalFirstNoteHighlightView, 3000L);
                }

            }).start();
        }

        // run on main UI thread
        runOnUiThread(new Runnable() {
            public void run() {

                // Set on the UI thread right after playback, so showFrequencyAndNote ignores
                // detected pitches for the next second; the posted task then clears the flag.
                isBlocking = true;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBlocking = false;
                    }
                }, 1000L);
            }

        });
    }

    /**
     * Reads the fret from the current position, maps it to a seek bar percentage through a fixed
     * table, and scrolls there. Frets at or below 0 map to 0, and frets above 14 map to 100.
     */
    private void scrollToChosenPosition() {
        String[] tokens = ScalesActivity.positionValues[ScalesActivity.positionIdx].split(" ");
        final String fret = tokens[2];
        // chosenFret is refreshed here too, so scrolling always follows the current position even
        // before playback.
        ScalesActivity.chosenFret = Integer.parseInt(fret);

        // *********  move current fretboard frames into position  *****************
        int cFret = ScalesActivity.chosenFret;
        int progress;

        if (cFret <= 0) {
            progress = 0;
        }
        else if (cFret == 1) {
            progress = 1;
        }
        else if (cFret == 2) {
            progress = 6;
        }
        else if (cFret == 3) {
            progress = 15;
        }
        else if (cFret == 4) {
            progress = 26;
        }
        else if (cFret == 5) {
            progress = 36;
        }
        else if (cFret == 6) {
            progress = 45;
        }
        else if (cFret == 7) {
            progress = 52;
        }
        else if (cFret == 8) {
            progress = 59;
        }
        else if (cFret == 9) {
            progress = 64;
        }
        else if (cFret == 10) {
            progress = 70;
        }
        else if (cFret == 11) {
            progress = 76;
        }
        else if (cFret == 12) {
            progress = 80;
        }
        else if (cFret == 13) {
            progress = 85;
        }
        else if (cFret == 14) {
            progress = 90;
        }
        else {
            progress = 100;
        }

        // mirror the scroll position for a left-handed fretboard
        if (isLeftHanded) {
            progress = 100 - progress;
        }

        // onProgressChanged is called directly so the scroll happens even if setProgress fires no
        // callback because the value did not change.
        if (ScalesActivity.isAutoscrollOn) {
            seekBar.setProgress(progress);
            onProgressChanged(seekBar, progress, false);
        }
    }

    /**
     * Compares the two label texts once the user has played something, and shows the result dialog
     * either way. Called with nothing played, it does nothing.
     */
    private void checkTune() {
        // An empty played text returns early, so pressing the check button before any answer shows
        // no dialog.
        if (actualNotesPlayed != null && actualNotesPlayed.length() == 0) {
            return;
        }

        // trim off trailing commas at end
        if (expectedNotes.length() > 1) {
            // Each buffer ends with a comma after its last label; removing the last character
            // turns " C, D," into " C, D" for display. A buffer of length 1 or less is left alone.
            expectedNotes.delete(expectedNotes.length()-1, expectedNotes.length());
        }
        if (actualNotesPlayed.length() > 1) {
            actualNotesPlayed.delete(actualNotesPlayed.length()-1, actualNotesPlayed.length());
        }

        // and check
        AlertDialog dialog;

        // Equality is on the whole text, so the answer counts as correct only when every label
        // matches in order and nothing extra was played.
        if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
            dialog = createResultDialog(true);
            dialog.show();
            dialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels*0.9f), WindowManager.LayoutParams.WRAP_CONTENT);  // must already have been shown
        }
        else {
            dialog = createResultDialog(false);
            dialog.show();
            dialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels*0.9f), WindowManager.LayoutParams.WRAP_CONTENT);  // must already have been shown
        }
    }

    /**
     * Shows a single-choice dialog preselected on positionIdx. A choice redraws the pattern if it
     * is shown, updates the header and scrolls to the new fret.
     */
    private void selectPosition() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScalesActivity.this,R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.select_position));

        builder.setSingleChoiceItems(positionValues, positionIdx, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                // Only the index changes here; playback and checking pick up the new position the
                // next time they read it.
                positionIdx = item;
                dialog.dismiss();

                if (isShowPatternOn) {
                    unhighlightAllNotesInSet();
                    highlightNotesInPosition(positionIdx, scaleNamesIdx);
                }

                ScalesActivity.this.setHeaderText(scaleTitle);

                scrollToChosenPosition();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Draws the whole scale for one position as highlights that stay until cleared. It repeats the
     * octave shift from getAdjustedNotes inline, places each note near the position's fret, and
     * adds the views straight to the layout, so it must run on the UI thread. Callers clear the
     * previous set first.
     */
    private void highlightNotesInPosition(int positionIdx, int scaleNamesIdx) {
        // Reads the scale through the parameter; every caller passes the static field of the same
        // name.
        Scale scale = ScalesActivity.this.scalesManager.getScales().get(scaleNamesIdx);
        scaleTitle = scale.getTitle();

        // Uses the same melodic minor swap as playTune, so the pattern shows the notes that
        // playback will play.
        if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                ScalesActivity.scaleDirectionSetting.startsWith("DESCENDING")) {

            scale = scalesManager.getScale(rootNote,
                    ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                    0,
                    false);
        }

        List<Note> notes = scale.getNotes();

        String[] tokens = positionValues[positionIdx].split(" ");
        String positionNoteName = tokens[0];
        String fret = tokens[2];
        String stringName = tokens[4];
        // chosenFret is refreshed so the closest-note search below uses this position's fret.
        chosenFret = Integer.parseInt(fret);

        String firstSoundName;
        int firstSoundNameNum;

        List<Note> adjustedNotes = new ArrayList<>();

        boolean isFirst = true;
        int offset = 0;
        String positionOctave;
        String newOctaveStr;

        // Only the first note sets the octave offset, so the whole scale moves by one amount; see
        // getAdjustedNotes for a worked example.
        for (Note note : notes) {
            if (isFirst) {
                positionOctave = positionNoteName.substring(positionNoteName.length()-1, positionNoteName.length());
                firstSoundName = note.getSoundName();
                firstSoundNameNum = Integer.parseInt(firstSoundName.substring(firstSoundName.length()-1,
                        firstSoundName.length()));
                offset = firstSoundNameNum - Integer.parseInt(positionOctave);  // ie., first note octave - position octave
                isFirst = false;
            }

            // shift every note's octave by the offset
            newOctaveStr = note.getSoundName();
            newOctaveStr = newOctaveStr.substring(newOctaveStr.length()-1, newOctaveStr.length());
            newOctaveStr = "" + (Integer.parseInt(newOctaveStr) - offset);

            String adjustedSoundName = note.getSoundName().substring(0, note.getSoundName().length()-1) +
                    newOctaveStr;

            // The 400 ms duration only fills the Note; pattern highlights are drawn, not played.
            final Note adjustedNote = new Note(adjustedSoundName, 400);

            adjustedNotes.add(adjustedNote);
        }

        int[] highlightPositions = null;

        for (Note n : adjustedNotes) {
            final int currNoteDurationMS = n.getDurationMS();

            final Note closestNote = soundManager.getClosestNoteForScale(chosenFret,
                    n.getSoundName(),
                    currNoteDurationMS,
                    n.isStacatto());

            // Notes with no playable place near the fret are skipped, so the pattern can show
            // fewer notes than the scale holds.
            if (closestNote == null) {
                continue;
            }

            // highlight on fretboard
            int noteFret = closestNote.getFretPosition()[0];
            int noteString = closestNote.getFretPosition()[1];

            highlightPositions = getHighlightPosition(noteFret,
                    noteString);

            final int left = highlightPositions[0];
            final int top = highlightPositions[1];
            final int width = highlightPositions[2];
            final int height = highlightPositions[3];

            CustomDrawableView customDrawableView;

            if (noteNamesIdx == 0) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getTabName(),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getScaleNoteName(scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        scalesManager.getSolfegeLabel(closestNote.getSoundName(), rootNote, soundManager, scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getIntervalLabel(scaleTitle, getApplicationContext()),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getStringFretName(getApplicationContext()),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }
            else {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        left,
                        top,
                        width,
                        height,
                        closestNote.getScaleNoteName(scaleTitle),
                        CustomDrawableView.SCALES_ACTIVITY,
                        heightFactor,
                        isLeftHanded);
            }

            final CustomDrawableView finalCustomDrawableView = customDrawableView;

            // Added on the calling thread, which is why callers must be on the UI thread.
            fretboardLayout.addView(finalCustomDrawableView);

            highlightDrawableSet.add(finalCustomDrawableView);	// for later clearing
        }
    }

    /**
     * Removes every pattern view and empties the set, leaving playback and user highlights in
     * place.
     */
    private void unhighlightAllNotesInSet() {

        for (CustomDrawableView cdv : highlightDrawableSet) {
            fretboardLayout.removeView(cdv);
        }

        highlightDrawableSet.clear();
    }

    /**
     * Shows the scale chooser at 90% of the screen. A choice updates the title, the flat flag and
     * the positions but keeps positionIdx. setHeaderText then resets positionIdx to 0 if the new
     * scale has fewer positions. Because runOnUiThread runs at once on the UI thread, that reset
     * happens before the pattern is redrawn.
     */
    private void setTune() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The display size sets the dialog's width and height after it is shown.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AlertDialog.Builder builder = new AlertDialog.Builder(ScalesActivity.this,R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.select_scale));

        builder.setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                scaleNamesIdx = item;
                dialog.dismiss();
                scaleTitle = scaleNames[scaleNamesIdx];
                isAFlatScale = Note.isAFlatScale(scaleTitle);

                // Positions are refreshed before the header and the pattern, since both index into
                // them.
                positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

                // and scale chooser has been changed -- update header
                ScalesActivity.this.setHeaderText(scaleTitle);

                if (isShowPatternOn) {
                    unhighlightAllNotesInSet();
                    highlightNotesInPosition(positionIdx, scaleNamesIdx);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // Width and height are each 90% of the display size read above.
        alert.getWindow().setLayout((int) (width*0.9f), (int) (height*0.9f));  // must already have been shown
    }

    private void showHelp() {
        Intent i = new Intent(ScalesActivity.this, PlayTheBassLineHelpActivity.class);
        startActivity(i);
    }

    private void showOptions() {
        Intent i = new Intent(ScalesActivity.this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Shifts a scale into the octave of the current position. The offset is the first note's
     * octave digit minus the position note's octave digit, and every note's last digit is lowered
     * by that offset. With a position note ending in 1 and a first note "E3", the offset is 2, so
     * "E3" and "A3" become "E1" and "A1". Every sound name must end in a single octave digit.
     */
    private List<Note> getAdjustedNotes(List<Note> notes) {
        String[] tokens = positionValues[positionIdx].split(" ");
        String positionNoteName = tokens[0];
        String fret = tokens[2];
        String stringName = tokens[4];
        // Refreshing chosenFret here keeps it in step with positionIdx for every caller.
        chosenFret = Integer.parseInt(fret);

        String firstSoundName;
        int firstSoundNameNum;

        List<Note> adjustedNotes = new ArrayList<>();

        boolean isFirst = true;
        int offset = 0;
        String positionOctave;
        String newOctaveStr;

        for (Note note : notes) {
            // The offset is fixed on the first note, so the scale keeps its internal octave steps:
            // a scale that moves from B2 to C3 still crosses the octave at the same place after
            // the shift.
            if (isFirst) {
                positionOctave = positionNoteName.substring(positionNoteName.length()-1, positionNoteName.length());
                firstSoundName = note.getSoundName();
                firstSoundNameNum = Integer.parseInt(firstSoundName.substring(firstSoundName.length()-1,
                        firstSoundName.length()));
                offset = firstSoundNameNum - Integer.parseInt(positionOctave);  // ie., first note octave - position octave
                isFirst = false;
            }

            // shift every note's octave by the offset
            newOctaveStr = note.getSoundName();
            newOctaveStr = newOctaveStr.substring(newOctaveStr.length()-1, newOctaveStr.length());
            // A negative offset raises the octave instead: a first note in octave 1 with a
            // position note in octave 2 gives an offset of -1, so "E1" becomes "E2".
            newOctaveStr = "" + (Integer.parseInt(newOctaveStr) - offset);

            String adjustedSoundName = note.getSoundName().substring(0, note.getSoundName().length()-1) +
                    newOctaveStr;

            // The returned notes are new objects, each with a duration of 400 ms whatever the
            // input durations were.
            final Note adjustedNote = new Note(adjustedSoundName, 400);

            adjustedNotes.add(adjustedNote);
        }

        return adjustedNotes;
    }

    /**
     * Records, plays and shows one user note, then decides whether to check the answer. The label
     * goes into actualNotesPlayed on the calling thread before the sound starts on a background
     * thread, so the checks at the end already see it. A null note still advances the counter but
     * records and shows nothing.
     */
    private void playNoteByUser(final Note note, final boolean stopOldNote) {
        if (note != null) {
            if (noteNamesIdx == 0) {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            } else if (noteNamesIdx == 1) {
                actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
            } else if (noteNamesIdx == 2) {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle) + ",");
            } else if (noteNamesIdx == 3) {
                actualNotesPlayed.append(" " + note.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
            } else if (noteNamesIdx == 4) {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            } else {   // fall back to scale note names
                actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
            }
        }
        // Sound, haptics and the string animation are started off the UI thread; the animation is
        // posted back to it.
        new Thread() {
            public void run() {
                if (note != null) {
                    soundManager.playSound(note, stopOldNote);
                    // Set here once playback starts; onTouch also sets it right after calling this
                    // method.
                    lastPlayedUserNote = note;
                    // highlight note:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView selectedNote = getImageViewFromNote(note);
                            scaleWithOpacityView(selectedNote);
                        }
                    });
                    // A haptic failure switches the stored haptic setting to off. apply writes in
                    // the background, and hapticSetting in memory keeps its value until
                    // bringInDefaultPrefs reads it again.
                    try {
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } catch (Exception e) {
                        Log.e("themelodymaster", "Exception playing haptic: " + e.getMessage());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // The counter moves before the checks, so it indexes the note just appended: after the
        // first note it is 0.
        counterPlayedNotesByUser++;

        if (note != null) {
            // show user played finger positions:
            int[] fretPosition = note.getFretPosition();
            // Turns the note's fret and string into a highlight box; see getHighlightPosition.
            int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
            final CustomDrawableView tobeUnhighlightedView;
            int left = highlightPosition[0];
            int top = highlightPosition[1];
            int width = highlightPosition[2];
            int height = highlightPosition[3];
            if (noteNamesIdx == 0)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, note.getTabName(), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 1)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, note.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 2)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 3)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, note.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 4)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
            else
                userPlayedHighlightView = new CustomDrawableView(this, left, top, width, height, note.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);    // fall back to scale note names
            tobeUnhighlightedView = userPlayedHighlightView;
            // Added on the calling thread, so this method must be called on the UI thread, as
            // onTouch does.
            fretboardLayout.addView(tobeUnhighlightedView);
            // The removal waits three seconds on its own thread, because sendUnhighlight sleeps
            // the thread it runs on.
            new Thread() {
                public void run() {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }
        // Checking is skipped while a result dialog is open, and when no playback has recorded
        // expected notes.
        if (!isResultDialogInView && expectedNotes != null && expectedNotes.length() != 0) {
            // Three cases call checkTune. First, with early checking on, the note at the counter
            // differs from the expected one: expected " C, D, E," and played " C, E," differ at
            // counter 1. Second, the whole texts are equal. Third, with early checking on, the
            // played text is longer than the expected one.
            if (!getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).equals(getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser)) && isShowIncorrectNotesEarly) {
                checkTune();
            } else if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
                checkTune();
            } else if (actualNotesPlayed.length() > expectedNotes.length() && isShowIncorrectNotesEarly) {  // played text is longer than expected text, so check it and judge it wrong:
                checkTune();
            }
        }
    }

    /**
     * Sleeps the calling thread for millis, then posts the removal to the UI thread, so a nonzero
     * wait must run off the UI thread. Callers start a thread for the 3000 ms and 100 ms waits,
     * and call this directly only with 0.
     */
    public void sendUnhighlight(CustomDrawableView tobeUnhighlightedView, long millis) {
        try {   // sleep a while
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null view, as on a first playback before any user note, makes the removal do
                // nothing.
                if (tobeUnhighlightedView != null) {
                    fretboardLayout.removeView(tobeUnhighlightedView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button id goes to one action; ids not listed here are ignored.
        if (v.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (v.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (v.getId() == R.id.choose_tune_button) {
            setTune();
        } else if (v.getId() == R.id.play_tune_button) {
            handlePlayTuneSelected();
        } else if (v.getId() == R.id.check_button) {
            checkTune();
        } else if (v.getId() == R.id.position_button) {
            selectPosition();
        } else if (v.getId() == R.id.reference_button) {
            // The reference button flips isShowPatternOn, swaps its icon and stores the new value.
            // Turning it on redraws the pattern for the current position after clearing any
            // leftover views.
            if (isShowPatternOn) {
                isShowPatternOn = false;
                referenceButton.setImageDrawable(referenceOff);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("Key_Show_Pattern_Scales", isShowPatternOn);
                editor.apply();
                unhighlightAllNotesInSet();
            } else {
                isShowPatternOn = true;
                referenceButton.setImageDrawable(referenceOn);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("Key_Show_Pattern_Scales", isShowPatternOn);
                editor.apply();
                unhighlightAllNotesInSet();
                highlightNotesInPosition(positionIdx, scaleNamesIdx);
            }
        }
    }

    /**
     * Works as a toggle. While playing, it only requests a stop and silences sounds; playTune
     * leaves its loop at the next note. Otherwise it marks playback as running, swaps the icon and
     * runs playTune on a new thread. That thread resets both flags and restores the icon when
     * playTune returns.
     */
    private void handlePlayTuneSelected() {
        if (isPlaying) {
            isStopDesired = true;
            if (soundManager != null)
                soundManager.stopSounds();
            // Returning here leaves isPlaying set until the running playback thread finishes and
            // clears it.
            return;
        }
        isPlaying = true;
        playStopButton.setImageDrawable(playingOn);
        new Thread() {
            public void run() {
                playTune();
                // Cleared on the playback thread after playTune returns, whether it finished or
                // was stopped.
                isPlaying = false;
                isStopDesired = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playStopButton.setImageDrawable(playingOff);
                    }
                });

            }
        }.start();
    }

    /**
     * Builds the dialog that shows expected and played labels, colouring each played label that
     * differs from the expected one at the same index. Setting isResultDialogInView stops
     * playNoteByUser and showFrequencyAndNote from checking again until Again or a cancel clears
     * it.
     */
    private AlertDialog createResultDialog(boolean isCorrect) { // isCorrect: true for correct false for wrong
        isResultDialogInView = true;
        final View resultDialogView = View.inflate(this, R.layout.result_dialog_no_score, null);

        LinearLayout layout = (LinearLayout) resultDialogView.findViewById(R.id.dialog_layout);

        TextView instructionsView = (TextView) resultDialogView.findViewById(R.id.instructionsText);

        String resultAsString;
        // The background colour, title and message depend on the outcome. A correct answer also
        // plays a sound 50 ms later.
        if (isCorrect == false) {
            layout.setBackgroundColor(0xffe08a81);
            resultAsString = getString(R.string.wrong);
            instructionsView.setText(resources.getText(R.string.general_unlucky_text));
        } else {
            layout.setBackgroundColor(0xffa5ffc9);
            resultAsString = getString(R.string.correct);
            instructionsView.setText(resources.getText(R.string.congratulations_scale));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MediaPlayer.create(ScalesActivity.this, R.raw.correct).start();
                }
            }, 50);
        }

        TextView shouldPlayText = (TextView) resultDialogView.findViewById(R.id.shouldPlayText);
        TextView actuallyPlayedText = (TextView) resultDialogView.findViewById(R.id.actuallyPlayedText);

        // Both texts already had their trailing comma removed in checkTune, so they show as " C,
        // D, E".
        String shouldPlayLabel = "Should play:" + expectedNotes.toString();
        String youPlayed = " You played:" + actualNotesPlayed.toString();
        SpannableStringBuilder shouldPlayBuilder = new SpannableStringBuilder(shouldPlayLabel);

        SpannableStringBuilder actuallyPlayedBuilder = new SpannableStringBuilder(youPlayed);

        // Both texts are split back into labels, and compareNotes returns the indices where they
        // differ, including indices present in only one list.
        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);
        List<Integer> mismatchedIndices = compareNotes(expectedList, actualList);

        int currentIndex = 12; // Start after " You played:" (12 characters)
        for (int i = 0; i < actualList.size(); i++) {
            String note = actualList.get(i);
            // Each search starts after the previous match, so a label that appears twice is
            // coloured at its own place: in " You played: C, D, C" the last C is found after the
            // D, not at the first C.
            int start = youPlayed.indexOf(note, currentIndex); // Find the note in the string
            if (start != -1) {
                int end = start + note.length();
                // Adding 2 skips the comma and space that separate labels.
                currentIndex = end + 2; // +2 to skip ", "
                // Only played labels can be coloured red; an expected label with no played
                // counterpart simply does not appear in the played line.
                if (mismatchedIndices.contains(i)) {
                    actuallyPlayedBuilder.setSpan(
                            new ForegroundColorSpan(0xffd32f2f),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        shouldPlayText.setText(shouldPlayBuilder);
        actuallyPlayedText.setText(actuallyPlayedBuilder);

        final AlertDialog resultDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(resultAsString)
                .setView(resultDialogView)
                .create();
        // "Again" clears both buffers and the counter, then starts playback again, which records a
        // fresh expected list.
        resultDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resultDialog.dismiss();
                isResultDialogInView = false;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                handlePlayTuneSelected();

            }
        });
        // "Change Root Note" opens the root grid; picking a root does not restart playback.
        resultDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Change Root Note", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resultDialog.dismiss();
                // The checked notes are dropped, as Again does, so they are not checked twice.
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                setRootNote();
            }
        });

        // "Change Scale" opens the scale list through setTune; picking a scale does not restart
        // playback.
        resultDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Change Scale", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resultDialog.dismiss();
                // The checked notes are dropped, as Again does, so they are not checked twice.
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                setTune();
            }
        });

        // Cancelling, for example with the back key, resets the checking state without restarting
        // playback.
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                isResultDialogInView = false;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
            }
        });

        return resultDialog;
    }

    /**
     * Trims the text and splits on commas followed by any spaces, so " C, D, E" gives C, D and E.
     * An empty or blank buffer gives an empty list rather than one empty label.
     */
    private List<String> extractNotes(StringBuffer notesBuffer) {
        String[] split = notesBuffer.toString().trim().split(",\\s*");
        if (split.length == 1 && split[0].isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(split);
    }

    // Compare notes and return indices of mismatched notes
    private List<Integer> compareNotes(List<String> expected, List<String> actual) {
        List<Integer> mismatched = new ArrayList<>();
        // Runs to the length of the longer list and treats a missing entry as an empty string:
        // expected C, D, E against played C, F gives indices 1 and 2.
        int maxLength = Math.max(expected.size(), actual.size());

        for (int i = 0; i < maxLength; i++) {
            String exp = (i < expected.size()) ? expected.get(i).trim() : "";
            String act = (i < actual.size()) ? actual.get(i).trim() : "";

            if (!exp.equals(act)) {
                mismatched.add(i);
            }
        }
        return mismatched;
    }

    /**
     * Shows the seventeen roots in a five-column grid. A choice rebuilds the scale list for the
     * new root at the same scale index, resets the position to 0, refreshes the header, pattern
     * and scroll, and stores the root.
     */
    private void setRootNote() {
        GridView gridview = new GridView(this);
        gridview.setAdapter(new ArrayAdapter<>(this, R.layout.grid_layout, rootNoteValues));
        gridview.setSelection(rootNotesIdx);
        gridview.setNumColumns(5);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(gridview);
        builder.setTitle("Select Root Note");
        final AlertDialog ad = builder.create();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                rootNotesIdx = position;
                ad.dismiss();
                rootNote = rootNoteValues[rootNotesIdx];
                // Scales are rebuilt for the new root before names and positions are read from
                // them.
                scalesManager.initScales(rootNote);
                scaleNames = scalesManager.getScalesNamesArray();   // get names from Scale objects in the array
                // The same index into the rebuilt names keeps the scale type while the root
                // changes.
                scaleTitle = scaleNames[scaleNamesIdx];
                Log.v("themelodymaster", "scaleTitle in setTune:" + scaleTitle);
                isAFlatScale = Note.isAFlatScale(scaleTitle);

                // Positions differ from root to root, so the index goes back to the first
                // position.
                positionIdx = 0;
                positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));
                for (String positionValue : positionValues)
                    Log.v("themelodymaster", "onResume count:" + positionValues.length + " position:" + positionValue);

                setHeaderText(scaleTitle);
                if (isShowPatternOn) {
                    Log.v("themelodymaster", " setTune unhighlighting and highlighting new positionIdx:" + positionIdx + " scaleNamesIdx:" + scaleNamesIdx);
                    unhighlightAllNotesInSet();
                    highlightNotesInPosition(positionIdx, scaleNamesIdx);
                }
                // This runs on the UI thread already, so runOnUiThread performs the scroll at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToChosenPosition();
                    }
                });
                // The root is stored so bringInDefaultPrefs restores it on the next resume.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("Key_Root_Note", rootNote);
                editor.apply();
            }
        });
        // The dialog is not shown if the activity is finishing.
        if (!isFinishing()) {
            ad.show();
            ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Scrolls the fretboard layout by a share of its overflow: progress over max, times the layout
     * width minus the screen width, navigation bar and cutout. Progress 50 of 100 on a 3000 px
     * layout with a 1920 px screen and no bar or cutout scrolls 540 px.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float value = (progress * 1.0f / seekBar.getMax()) * (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + navBarHeightPx + displayCutoutLengthPx));
        // Only the horizontal scroll changes; the vertical scroll stays at 0.
        fretboardLayout.scrollTo((int) value, 0);
    }

    /**
     * Posts the header update to the UI thread. The header shows the title, the word "fret" and
     * token 2 of the current position, for example "C Major fret 7". An index past the end of
     * positionValues is reset to 0 first, which also changes positionIdx for every later reader.
     */
    private void setHeaderText(CharSequence title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (positionIdx >= positionValues.length)
                    positionIdx = 0;    //just in case
                String positionFret = positionValues[positionIdx].split(" ")[2];
                String headerString = title + " fret " + positionFret;
                headerText.setText(headerString);
            }
        });
    }

    /**
     * Turns fretboard touches into notes. A finger down plays the touched note. A move plays a new
     * note when the finger slides onto a different one, subject to the string rules. A second
     * finger down can add a note on another string or higher on the same string. A pointer up sets
     * the multitouch flags. The method returns true to keep receiving the gesture, except where no
     * note is found.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerIndex = event.getActionIndex();

        // The masked action separates secondary pointer events from the first finger; pointerIndex
        // tells which pointer a secondary event belongs to.
        int action = event.getActionMasked();
        if (v instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A new finger down clears the previous user highlight at once rather than waiting
                // for its timed removal.
                if (userPlayedHighlightView != null)
                    fretboardLayout.removeView(userPlayedHighlightView);
                float x = event.getX();
                float y = event.getY();
                // Touch coordinates get the same display-density factor that the boundary fields
                // carry, so getNote compares values in one space.
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
                Note noteChosen = getNote(x, y);
                if (noteChosen == null)
                    return false;

                // After a secondary finger lifts, a new down on the same Note object, compared by
                // reference, is ignored once and the flag is cleared.
                if (wasAMultitouchAndSecondPointerUp) {  // second (or more) finger up on the same note
                    if (lastPlayedUserNote == noteChosen) {
                        wasAMultitouchAndSecondPointerUp = false;
                        return true;   // do nothing
                    }
                }

                // The played note goes through the same recording and checking as any other
                // answer.
                playNoteByUser(noteChosen, true);   // true to stop the old note

                lastPlayedUserNote = noteChosen;

            } else if (action == MotionEvent.ACTION_UP) {
                // With sustain off, lifting the finger fades the sound on a background thread.
                if (!isSustain) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Move events within 16 ms of the last processed one are dropped, so at most about
                // 62 are handled per second.
                long CURRENT_TIME = System.currentTimeMillis();

                // only analyze events after a fixed time
                // amount (here 16 ms) has passed
                if (event.getAction() == MotionEvent.ACTION_MOVE &&
                        (CURRENT_TIME - mLastTouchTime) < 16) {
                    return false;
                } else {
                    mLastTouchTime = CURRENT_TIME;
                }

                float x = event.getX();
                float y = event.getY();
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
                Note noteChosen = getNote(x, y);
                boolean playNote = false;

                // A move plays a note only when the sound name changes. Onto another string it
                // follows isSlideBetweenStrings; along the same string it plays unless a second
                // finger is already on that string.
                if (noteChosen != null && !noteChosen.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                    if (isOnSameString(noteChosen) == false)
                        playNote = isSlideBetweenStrings;
                    else if (wasMultitouchOnSameString == false)
                        playNote = true;
                }

                if (playNote)
                    playNoteByUser(noteChosen, true);   // true to stop the old note

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // An index outside the current pointer count is ignored.
                if (pointerIndex >= event.getPointerCount())
                    return true; // do nothing
                // Secondary pointers are read at their own index, not at index 0, which is the
                // first finger.
                float touchX = event.getX(pointerIndex);
                float touchY = event.getY(pointerIndex);
                touchX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchX, resources.getDisplayMetrics());
                touchY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchY, resources.getDisplayMetrics());
                Note noteChosen = getNote(touchX, touchY);
                if (noteChosen == null)
                    return false;

                // A second finger on the same string at the same or a lower fret than the sounding
                // note plays nothing, so the sounding note keeps playing.
                if (isOnSameStringAndLowerFret(noteChosen))
                    return false;

                // detect presence on same string (only down to one note played):
                if (isOnSameString(noteChosen))
                    wasMultitouchOnSameString = true;

                playNoteByUser(noteChosen, true);   // true to stop the old note
                // Clearing the flag lets a later down on the same note play again.
                wasAMultitouchAndSecondPointerUp = false;

            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }

    /**
     * Compares the string numbers at index 1 of the two fret positions. With no earlier note it
     * returns false.
     */
    private boolean isOnSameString(Note noteChosen) {
        int[] fretPosition = noteChosen.getFretPosition();
        int stringIdx = fretPosition[1];

        if (lastPlayedUserNote == null)
            return false;
        int[] previousFretPosition = lastPlayedUserNote.getFretPosition();
        if (previousFretPosition[1] != stringIdx)
            return false;
        return true;
    }

    /**
     * Returns true when the string matches and the new fret is not above the previous one; an
     * equal fret also counts.
     */
    private boolean isOnSameStringAndLowerFret(Note noteChosen) {
        int[] fretPosition = noteChosen.getFretPosition();
        int stringIdx = fretPosition[1];
        int fretNum = fretPosition[0];

        if (lastPlayedUserNote == null)
            return false;
        int[] previousFretPosition = lastPlayedUserNote.getFretPosition();
        int previousStringIdx = previousFretPosition[1];
        int previousFretNum = previousFretPosition[0];
        if (previousStringIdx != stringIdx || fretNum > previousFretNum)
            return false;
        return true;
    }

    /**
     * Logs every historical sample of a motion event pointer by pointer, then the current
     * coordinates; it changes no state.
     */
    void printSamples(MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("themelodymaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("themelodymaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("themelodymaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("themelodymaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("themelodymaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

    /**
     * Splits on commas and returns the entry at the counter, leading space included, or an empty
     * string past the end. For " C, D," index 1 gives " D" and index 2 gives "", because split
     * drops the trailing empty entry.
     */
    private String getNoteFromStringBuffer(StringBuffer buffer, int counterPlayedNotesByUser) {
        String[] noteList = buffer.toString().split(",");
        if (counterPlayedNotesByUser >= noteList.length)
            return "";
        return noteList[counterPlayedNotesByUser];
    }

    /**
     * Maps a touch point in the density-scaled space to a note: first the string band from
     * stringY, then the fret band from fretX. Each string uses a block of 23 consecutive indices
     * in soundManager.getNotes(): 70 to 92, 47 to 69, 24 to 46, 1 to 23, and 93 to 115 for the
     * fifth string. Fret k picks the block's first index plus k. A point outside every band
     * returns null.
     */
    private Note getNote(float fretX, float stringY){
        if(isFiveStringBass){
            // Left-handed boundaries decrease across the board, so each fret band includes its
            // start and excludes the next start below it.
            if(isLeftHanded){
                // 5 string, left handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < START_B_5_STRING_PX){
                    // On a five-string board the E band stops where the B band begins.
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }else if(stringY >= START_B_5_STRING_PX && stringY < END_B_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(93);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(94);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(95);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(96);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(97);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(98);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(99);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(100);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(101);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(102);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(103);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(104);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(105);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(106);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(107);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(108);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(109);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(110);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(111);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(112);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(113);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(114);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(115);
                    }
                }
            }else{
                // 5 string, right handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    // Right-handed bands include their start and exclude the next start, so a
                    // point exactly on a boundary belongs to the higher fret.
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < START_B_5_STRING_PX){

                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }else if(stringY >= START_B_5_STRING_PX && stringY < END_B_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(93);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(94);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(95);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(96);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(97);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(98);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(99);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(100);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(101);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(102);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(103);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(104);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(105);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(106);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(107);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(108);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(109);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(110);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(111);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(112);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(113);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(114);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(115);
                    }
                }
            }

        }else{
            // Four-string boards have no B band; the E band runs down to END_E_STRING_PX.
            if(isLeftHanded){
                // 4 string, left handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < END_E_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }
            }else{
                // 4 string, right handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    // Same index blocks as the five-string board, with the fifth band missing.
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < END_E_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }
            }
        }
        // Reached when the point lies outside every string band or outside the fret bands of its
        // string, for example to the right of START_FRET_0_PX on a left-handed board.
        return null;
    }

    // Returns {left, top, width, height} of the highlight, scaled by DENSITY.
    private int[] getHighlightPosition(int fret, int stringNumber) {
        // The string number selects the centre line; numbers outside 1 to 5 leave top and height
        // at 0.
        int highlightTop = 0;
        int highlightHeight = 0;
        // For string 2 on a four-string board with heightFactor 1.0 and density 2.0:
        // MIDDLE_D_2_STRING_PX is 184 × 2 × 2 = 736, dividing by DENSITY gives 368, and
        // HIGHLIGHT_HEIGHT is 180, so top is 368 − 90 = 278.
        if (stringNumber == 1) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_G_1_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 2) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_D_2_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 3) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_A_3_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 4) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_E_4_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 5) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_B_5_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        }

        // Frets outside 0 to 22 leave left and width at 0.
        int highlightLeft = 0;
        int highlightWidth = 0;

        // For left-handed frets 1 to 21 the box starts at the next fret's boundary minus
        // FRET_WIDTH and spans from that boundary to fret k's own. For fret 7 with widthFactor 0.3
        // and density 2.0: 0.3 × 1092 × 2 = 655.2 minus 4.8 gives left 650, and 717 − 655.2
        // truncates to width 61.
        if (isLeftHanded) {
            if (fret == 0) {
                // Fret 0 also adds 5 pixels to the left edge.
                highlightLeft = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5).intValue();
                highlightWidth = Float.valueOf((START_FRET_0_PX / DENSITY) -
                        (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fret == 1) {
                highlightLeft = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_1_PX / DENSITY) -
                        (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fret == 2) {
                highlightLeft = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fret == 3) {
                highlightLeft = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fret == 4) {
                highlightLeft = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fret == 5) {
                highlightLeft = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fret == 6) {
                highlightLeft = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fret == 7) {
                highlightLeft = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fret == 8) {
                highlightLeft = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fret == 9) {
                highlightLeft = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fret == 10) {
                highlightLeft = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fret == 11) {
                highlightLeft = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fret == 12) {
                highlightLeft = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fret == 13) {
                highlightLeft = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fret == 14) {
                highlightLeft = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fret == 15) {
                highlightLeft = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fret == 16) {
                highlightLeft = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fret == 17) {
                highlightLeft = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fret == 18) {
                highlightLeft = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fret == 19) {
                highlightLeft = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fret == 20) {
                highlightLeft = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fret == 21) {
                highlightLeft = Float.valueOf((START_FRET_23_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (START_FRET_22_PX / DENSITY)).intValue();
            } else if (fret == 22) {
                // Fret 22 starts at START_FRET_23_PX, one of the two fields assigned only for
                // left-handed boards.
                highlightLeft = Float.valueOf((END_FRET_23_PX / DENSITY) -
                        ((END_FRET_23_PX / DENSITY) - (START_FRET_23_PX / DENSITY))).intValue();
                highlightWidth = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (START_FRET_23_PX / DENSITY)).intValue();
            }
        } else {
            // For right-handed frets 1 to 21 the box starts at the fret's own boundary minus
            // FRET_WIDTH and spans to the next boundary. For fret 7 with widthFactor 0.3 and
            // density 2.0: 0.3 × 853 × 2 = 511.8 minus 4.8 gives left 507, and 573 − 511.8
            // truncates to width 61.
            if (fret == 0) {
                highlightLeft = Float.valueOf((START_FRET_1_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                // The open-string box is 90% as wide as its band.
                highlightWidth = Float.valueOf(((START_FRET_1_PX / DENSITY) -
                        (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            } else if (fret == 1) {
                highlightLeft = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fret == 2) {
                highlightLeft = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fret == 3) {
                highlightLeft = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fret == 4) {
                highlightLeft = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fret == 5) {
                highlightLeft = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fret == 6) {
                highlightLeft = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fret == 7) {
                highlightLeft = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fret == 8) {
                highlightLeft = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fret == 9) {
                highlightLeft = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fret == 10) {
                highlightLeft = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fret == 11) {
                highlightLeft = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fret == 12) {
                highlightLeft = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fret == 13) {
                highlightLeft = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fret == 14) {
                highlightLeft = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fret == 15) {
                highlightLeft = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fret == 16) {
                highlightLeft = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fret == 17) {
                highlightLeft = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fret == 18) {
                highlightLeft = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fret == 19) {
                highlightLeft = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fret == 20) {
                highlightLeft = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fret == 21) {
                highlightLeft = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fret == 22) {
                // Fret 22 starts exactly at its boundary, with no FRET_WIDTH offset, and spans to
                // END_FRET_22_PX.
                highlightLeft = Float.valueOf(END_FRET_22_PX / DENSITY -
                        ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
                highlightWidth = Float.valueOf((END_FRET_22_PX / DENSITY) -
                        (START_FRET_22_PX / DENSITY)).intValue();
            }
        }
        return new int[]{highlightLeft, highlightTop, highlightWidth, highlightHeight};
    }

	/**
	 * Sizes the fretboard from widthFactor and heightFactor and writes every geometry field. The
	 * image and strings take 2048 by 500 dp scaled by the factors, and string paddings put each
	 * string image in place. Band edges and centres are computed in the density-scaled space. The
	 * view fields must already be bound, which onResume does before calling it.
	 */
	public void adjustFretboard() {
		float xPx;
		float yPx; //height in px
		// Left-handed boards swap both the fretboard image and the seek bar background for the
		// left-handed drawables.
		if (isLeftHanded) {
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
			seekBar.setBackground (drawable);
		} else {
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
			seekBar.setBackground (drawable);
		}
		stringG.setImageResource(R.drawable.g_string_2048x9);
		stringD.setImageResource(R.drawable.d_string_2048x12);
		stringA.setImageResource(R.drawable.a_string_2048x16);
		stringE.setImageResource(R.drawable.e_string_2048x24);
		stringB.setImageResource(R.drawable.b_string_2048x30);

		// With widthFactor 0.3 at density 2.0 the board is 0.3 × 2048 × 2 = 1228.8 px, cast to
		// 1228.
		xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048, resources.getDisplayMetrics());
		yPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500, resources.getDisplayMetrics());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) xPx,
				(int) yPx);
		fretboardLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((int) xPx,
				(int) yPx);
		guitarFretboard.setLayoutParams(relativeParams);

		// set paddings for strings
		if (isFiveStringBass) {
			// Top padding pushes each string image down to its place: 56, 149, 242, 335 and 428 on
			// the 500-high scale for five strings, spaced more tightly than the four-string
			// layout.
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56,
					resources.getDisplayMetrics());
			stringG.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 149,
					resources.getDisplayMetrics());
			stringD.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 242,
					resources.getDisplayMetrics());
			stringA.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 335,
					resources.getDisplayMetrics());
			stringE.setPadding(0,Math.round(xPx),0,0);
			float paddingTopLowEPx = xPx;
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428,
					resources.getDisplayMetrics());
			stringB.setPadding(0,Math.round(xPx),0,0);
			// stringB is made visible here because the four-string branch sets it to GONE.
			stringB.setVisibility(View.VISIBLE);
			Log.v("themelodymaster", "fGuitarFretboardHeightDip:"+yPx+" DENSITY:"+DENSITY+" paddingTopLowEPx:"+paddingTopLowEPx);
			// Each string image gets the board's full width so it runs under every fret.
			stringG.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringD.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringA.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringE.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringB.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			// Band edges also carry DENSITY inside applyDimension, which puts them in the same
			// space as touch points converted with the display density. The MIDDLE values are in
			// that space too, and getHighlightPosition divides DENSITY back out.
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 95 * DENSITY,
					resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 206 * DENSITY,
					resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 301 * DENSITY,
					resources.getDisplayMetrics());
			START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 396 * DENSITY,
					resources.getDisplayMetrics());
			END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 154 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 249 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 344 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY,
					resources.getDisplayMetrics());

		} else {
			// The four-string layout hides stringB and places the other four at 56, 180, 307 and
			// 428. END_E_STRING_PX closes the E band in place of a B band.
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56,
					resources.getDisplayMetrics());
			stringG.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 180,
					resources.getDisplayMetrics());
			stringD.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 307,
					resources.getDisplayMetrics());
			stringA.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428,
					resources.getDisplayMetrics());
			stringE.setPadding(0,Math.round(xPx),0,0);
			stringB.setVisibility(View.GONE);
			Log.v("themelodymaster", "fGuitarFretboardHeightDip:"+yPx+" DENSITY:"+DENSITY+" paddingTopLowEPx:"+xPx);
			stringG.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringD.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringA.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringE.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 118 * DENSITY,
					resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 250 * DENSITY,
					resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 380 * DENSITY,
					resources.getDisplayMetrics());
			END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 184 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 315 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY,
					resources.getDisplayMetrics());
		}

		// fret start positions, mirrored for left-handed players
		if (isLeftHanded) {
			// Left-handed fret edges run from 2046 down to 39 on the 2048 scale, so higher frets
			// sit further left.
			START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2046 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1949 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1806 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1672 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1542 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1420 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1304 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1195 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1092 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 993 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 901 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 813 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 730 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 651 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 577 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 505 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 440 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 377 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 316 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 260 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 207 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 156 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 109 * DENSITY,
					resources.getDisplayMetrics());
			END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 71 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 65 * DENSITY,
					resources.getDisplayMetrics());
			END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 39 * DENSITY,
					resources.getDisplayMetrics());
		} else {
			// Right-handed fret edges rise from 0. Band widths shrink from 145 units for fret 1 to
			// 36 units for fret 22.
			START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 95 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 240 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 376 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 503 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 627 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 744 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 853 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 955 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1053 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1146 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1234 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1316 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1394 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1469 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1541 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1607 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1669 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1730 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1786 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1840 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1890 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1938 * DENSITY,
					resources.getDisplayMetrics());
			END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1974 * DENSITY,
					resources.getDisplayMetrics());
		}

		// FRET_WIDTH and HIGHLIGHT_HEIGHT are in plain layout pixels, without the extra DENSITY
		// factor, because getHighlightPosition combines them with boundaries already divided by
		// DENSITY.
		FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 8,
				resources.getDisplayMetrics());
		// 90 on the 500-high scale: at heightFactor 1.0 and density 2.0 a highlight is 180 pixels
		// tall.
		HIGHLIGHT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 90,
				resources.getDisplayMetrics());
		ON_MEASURE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
				resources.getDisplayMetrics());
		ON_MEASURE_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500,
				resources.getDisplayMetrics());
	}

	/**
	 * Builds the highlight for one note. The two fret-position entries pick the cell. Coordinates
	 * come back as left, top, width, height and are passed in that order to the CustomDrawableView
	 * constructor.
	 */
	private CustomDrawableView getCustomDrawableView(Note note) {
		CustomDrawableView mCustomDrawableView;
		int[] fretPosition = note.getFretPosition();
		int[] coordinates = getHighlightPosition(fretPosition[0],fretPosition[1]);
		int top = coordinates[1];
		int left = coordinates[0];
		int width = coordinates[2];
		int height = coordinates[3];
		// The label is always the tab name, whatever noteNamesIdx holds.
		mCustomDrawableView = new CustomDrawableView(this, left,top,width,height, note.getTabName(),3 ,heightFactor, isLeftHanded);
		return mCustomDrawableView;
	}

	/**
	 * Microphone capture is stopped before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		stopAudioRecordingBGThread();
		super.onBackPressed();
	}

	/**
	 * Resets the checking state and asks playback to stop. These fields are static, so a new
	 * instance starts from the same clean values.
	 */
	@Override
	protected void onDestroy () {
		isResultDialogInView=false;
		counterPlayedNotesByUser=-1;
        isStopDesired=true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onDestroy();
	}

	/**
	 * Inflates a fresh layout on every start, replacing the one onStop emptied; onResume then
	 * looks up every view again.
	 */
	@Override
	public void onStart(){
		super.onStart();
		setContentView(R.layout.scales);
	}

	/**
	 * Stops playback and capture, detaches drawable callbacks and removes every child view under
	 * rootView, so the screen stays empty until onStart inflates it again. System.gc is only a
	 * request to the runtime.
	 */
	@Override
	protected void onStop() {
		Log.v("themelodymaster", "onStop selected");
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	/**
	 * Cancels the pending delayed start, so a pause within two seconds of resuming starts no
	 * capture.
	 */
	@Override
	protected void onPause() {
		Log.v("themelodymaster", "onPause selected");
		recordingHandler.removeCallbacksAndMessages(null);
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onPause();
	}

	/**
	 * Walks the view tree depth first, clearing each background's callback before emptying each
	 * group, so drawables no longer hold references to their views.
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
	 * Plays a two-second pluck on a string image: the height shrinks to normal around a pivot near
	 * the bottom while opacity rises from 0.75 to 1. G, D and A start at three times their height,
	 * E and B at twice, and any other view at three times with the pivot at 0.9.
	 */
	public void scaleWithOpacityView(View view) {
		float startYScale;
		float pivotY;

		if (view.getId() == R.id.g_string) {
			pivotY = 0.96f;
			startYScale = 3;
		} else if (view.getId() == R.id.d_string) {
			pivotY = 0.98f;
			startYScale = 3;
		} else if (view.getId() == R.id.a_string) {
			pivotY = 0.985f;
			startYScale = 3;
		} else if (view.getId() == R.id.e_string || view.getId() == R.id.b_string) {
			pivotY = 0.98f;
			startYScale = 2;
		} else {
			pivotY = 0.9f;
			startYScale = 3;
		}

		AnimationSet mAnimationSet = new AnimationSet(true);
		// Y scale runs from startYScale down to 1.0, so the string starts stretched and settles back.
		// pivotY is the vertical pivot fraction.
		Animation mScaleAnimation = new ScaleAnimation(1.0f, 1.0f, startYScale,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, pivotY);
		// Fill-after is off, so the view returns to its normal size and opacity when the animation
		// ends.
		mScaleAnimation.setFillAfter(false);
		mScaleAnimation.setInterpolator(new DecelerateInterpolator());
		mScaleAnimation.setDuration(2000);

		Animation mAlphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		mAlphaAnimation.setDuration(2000);
		mAlphaAnimation.setFillAfter(false);

		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mAlphaAnimation);
		view.startAnimation(mAnimationSet);
	}

    /**
     * Picks the string image from the note's string number. Numbers outside 1 to 5 fall back to
     * the E string image.
     */
    private ImageView getImageViewFromNote(Note whichNote){
    	int[] pos = whichNote.getFretPosition();
    	int fretNum = pos[0];
    	int stringNumber = pos[1];
    	ImageView hostImageView = stringE;//Default to stringE

    	if(stringNumber == 1)
    		hostImageView = stringG;
    	else if(stringNumber == 2)
    		hostImageView = stringD;
    	else if(stringNumber == 3)
    		hostImageView = stringA;
    	else if(stringNumber == 4)
    		hostImageView = stringE;
    	else if(stringNumber == 5)
    		hostImageView = stringB;
    	
    	return hostImageView;
    }

  	/**
  	 * Starts microphone pitch detection on a background thread, with at most one session at a
  	 * time. The flag is set before the thread starts, so a second call returns at once.
  	 */
  	private void startAudioRecording(){
		Log.v("themelodymaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
  		if(isInPitchDetectionMode)
  			return;

  		isInPitchDetectionMode = true;

  		new Thread(new Runnable(){
 				public void run(){
 					try {
						// A second two-second wait after the delay in onResume. If
						// stopAudioRecordingBGThread cleared the flag in the meantime, no
						// dispatcher is created.
						Thread.sleep(2000);
					} catch (InterruptedException e4) {
						e4.printStackTrace();
					}
					if (!isInPitchDetectionMode) return;
 					try{
						// Any dispatcher left in the shared MenuActivity field is stopped first,
						// so only one reads the microphone.
						if(MenuActivity.adp != null){
							MenuActivity.adp.stop();
						}
 					}catch(Exception e){
 						Log.e("themelodymaster", "Exception caught init AudioDispatcher:" + e.getMessage());
 					}
 					try{
 						//Try to use faster PitchProcessor. If it fails then revert back to the SLOWER one.
 						try{
 							// The first attempt uses 44100 Hz, buffers of 1024 samples with no
 							// overlap, and YIN pitch estimation. If creating it throws, the
 							// fallback uses AudioUtils' sample rate and the minimum AudioRecord
 							// buffer size.
 							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
 							MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100f, 1024, handler);
 						}catch(Exception e){
 							Log.v("themelodymaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
 		 					int sampleRateVal = AudioUtils.getSampleRate();
 		 					int bufferSize = AudioRecord.getMinBufferSize(sampleRateVal, 1, 2);
 							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRateVal, bufferSize, 0);
 							MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRateVal, bufferSize, handler);
 						}
 						// run() processes audio on this thread and returns only when the
 						// dispatcher stops, so this thread lasts for the whole session.
 						MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
						MenuActivity.adp.run();
 					}catch(Exception e){
 						runOnUiThread(new Runnable(){
 							public void run(){
 		 							Toast.makeText(ScalesActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
 							}
 						});
 						Log.e("themelodymaster", "Exception:" + e.getMessage());
 					}catch(Throwable e2){
 						// Errors that are not Exceptions switch the input mode back to 0 and store
 						// it with commit, which writes at once, so the next resume does not try
 						// again.
 						runOnUiThread(new Runnable(){
 							public void run(){
									Toast.makeText(ScalesActivity.this, "Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
									SharedPreferences.Editor editor = sharedPrefs.edit();
			      					wayIdx = 0;
									editor.putInt("Key_Way_Idx", wayIdx); 
									editor.commit();
 							}
 						});
 						Log.e("themelodymaster", "Throwable:" + e2.getMessage());
 					}
 				}
  		}).start();
  	}

  	/**
  	 * Stops pitch detection on a background thread. It detaches the pitch processor, stops and
  	 * clears the shared dispatcher if detection mode is on, and clears the flag. It is called from
  	 * onPause, onStop, onDestroy and onBackPressed, and the null checks mean later calls find
  	 * nothing left to stop.
  	 */
  	private void stopAudioRecordingBGThread(){
  		Log.v("themelodymaster", "stopAudioRecordingBGThread executed");

  		new Thread(new Runnable(){
 				public void run(){
 		 					//Stop pitch detection
 		 					if(MenuActivity.adp != null){
 		 						if(MenuActivity.pitchProcessor != null){
										MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);	
										try{
 		 	 							// The dispatcher is stopped only while detection mode is
 		 	 							// on; otherwise it stays in the shared field with its
 		 	 							// processor detached.
 		 	 							if(isInPitchDetectionMode){	//We must check the condition before we stop the adp
 		 		 							MenuActivity.adp.stop();
											MenuActivity.adp = null;
											MenuActivity.pitchProcessor = null;
 		 	 							}
 		 						}catch(IllegalStateException e){
 		 							Log.e("themelodymaster", "Illegal State Exception caught. Don't kill the session!");
 		 						}catch(Exception e){
 		 							Log.e("themelodymaster", "Exception stoppingAudioRecording:" + e.getMessage());
 		 						}
 		 					}
 		 					}
 		 					isInPitchDetectionMode = false;  							
 				}
  		}).start();
  	}

    /**
     * Handles one detected note on the UI thread. It ignores input while a result is shown, during
     * playback, during the one-second block after playback, or when no note was found. Otherwise
     * it places the note near chosenFret, flashes it for 100 ms, and compares it with the expected
     * label at the counter. Only matching notes are recorded, so wrong pitches never enter
     * actualNotesPlayed.
     */
    private void showFrequencyAndNote(final double pitchInHz, final Note detectedNote){
    	if(isResultDialogInView)
    		return;    	
    	if(isPlaying)
    		return;
    	if(isBlocking)
    		return;
    	if(detectedNote == null)
    		return;
		// The detected sound name is placed on the fretboard with the same search playback uses; a
		// pitch with no place there is dropped.
		final Note highlightedNote = soundManager.getClosestNoteForScale(chosenFret, detectedNote.getSoundName(), 500, detectedNote.isStacatto());
		if(highlightedNote == null)
			return;

		int[] position = highlightedNote.getFretPosition();
		int fretNum = position[0];
		int stringNum = position[1];

		int[] pos = getHighlightPosition(fretNum, stringNum);
		int left = pos[0];
		int top = pos[1];
		int width = pos[2];
		// getHighlightPosition returns left, top, width and height in that order; they are
		// passed on as is to CustomDrawableView.
		int height = pos[3];
		
		if(noteNamesIdx == 0)	//Tab
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, highlightedNote.getTabName(), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
		else if(noteNamesIdx == 1)	//Note Names
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, highlightedNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
		else if(noteNamesIdx == 2){	//Solfege
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
		}else if(noteNamesIdx == 3){//Interval note names
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
		}else if(noteNamesIdx == 4)	//String/fret
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, highlightedNote.getStringFretName(getApplicationContext()), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
		else	//Default to Scale Degree
			userPlayedHighlightView = new CustomDrawableView( this, left, top, width, height, highlightedNote.getScaleNoteName(scaleTitle), CustomDrawableView.SCALES_ACTIVITY, heightFactor, isLeftHanded);
			
		final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
		// The flash lasts 100 ms, much shorter than the three seconds used for touches, because
		// detections arrive continuously while a note sounds.
		fretboardLayout.addView(tobeUnhighlightedView);
		new Thread(new Runnable(){
			public void run(){
				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

        // The counter moves from -1 to 0 here because this path increments only after a match, so
        // the counter indexes the next expected label.
        if(counterPlayedNotesByUser == -1){	//Reset the counter
        	counterPlayedNotesByUser = 0;
        }
        //Add all notes played in StringBuffer for matching purposes.
        if(expectedNotes != null && expectedNotes.length() != 0){

       	   // The expected label is trimmed because stored labels keep their leading space, while
       	   // the detected note's label has none.
       	   boolean isExpectedNote = false;
       	   if(expectedNotes != null && expectedNotes.length() != 0){
    		    String noteToCompare = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
    		    noteToCompare = noteToCompare.trim();

				if(noteNamesIdx == 0)/*TAB*/{
					isExpectedNote = noteToCompare != null && noteToCompare.equals(highlightedNote.getTabName());
				}else if(noteNamesIdx == 1)/*NOTE NAMES*/{
					isExpectedNote = noteToCompare != null && noteToCompare.equals(highlightedNote.getScaleNoteName(scaleTitle));
				}else if(noteNamesIdx == 2)/*SOLFEGE*/{
					isExpectedNote = noteToCompare != null && noteToCompare.equals(scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle));
				}else if(noteNamesIdx == 3)/*INTERVAL NOTE NAMES*/{
					isExpectedNote = noteToCompare != null && noteToCompare.equals(highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()));
				}else if(noteNamesIdx == 4)/*STRING/FRET*/{
					isExpectedNote = noteToCompare != null && noteToCompare.equals(highlightedNote.getStringFretName(getApplicationContext()));
				}else{	/*Defaults to SCALE DEGREE*/
					isExpectedNote = noteToCompare != null && noteToCompare.equals(highlightedNote.getScaleNoteName(scaleTitle));
				}
			}
			// A match appends the label in the stored " label," form, so later whole-text
			// comparisons line up with expectedNotes.
			if((isExpectedNote)){
				if(highlightedNote != null){
					if(noteNamesIdx == 0)/*Tab*/
						actualNotesPlayed.append(" "+ highlightedNote.getTabName() +",");
					else if(noteNamesIdx == 1)/*Note Names*/
						actualNotesPlayed.append(" "+ highlightedNote.getScaleNoteName(scaleTitle)+",");
					else if(noteNamesIdx == 2)/*Solfege*/
						actualNotesPlayed.append(" "+ scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle)+",");
					else if(noteNamesIdx == 3)/*Interval note names*/
						actualNotesPlayed.append(" "+ highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext())+",");
					else if(noteNamesIdx == 4)/*String/fret*/
						actualNotesPlayed.append(" "+ highlightedNote.getStringFretName(getApplicationContext())+",");
					else	/*Default to DEGREE*/
						actualNotesPlayed.append(" "+ highlightedNote.getScaleNoteName(scaleTitle)+",");
				}
				// The ordinal suffix comes from the last digit of the one-based count: counter 1
				// gives "2nd" and counter 3 gives "4th".
				String ordinalSuffix = "th";
				int lastDigit = (counterPlayedNotesByUser + 1) % 10;
				if(lastDigit == 1)
					ordinalSuffix = "st";
				else if(lastDigit == 2)
					ordinalSuffix = "nd";
				else if(lastDigit == 3)
					ordinalSuffix = "rd";
				final String fStep = (counterPlayedNotesByUser + 1) + ordinalSuffix;
				
				// The old toast is cancelled first, so only one "Correct" toast shows at a time.
				runOnUiThread(new Runnable(){
		   				public void run(){
		   					//Cancel old toast
		   					if(correctToast != null)
		   						correctToast.cancel();
		   				
					   	   	if(noteNamesIdx == 0)	//tab name
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + highlightedNote.getTabName(), Toast.LENGTH_LONG);
					   	   	else if(noteNamesIdx == 1)	//scale number
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + highlightedNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
					   	   	else if(noteNamesIdx == 2)	//solfege
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle), Toast.LENGTH_LONG);
					   	   	else if(noteNamesIdx == 3)	//interval
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()), Toast.LENGTH_LONG);
					   	   	else if(noteNamesIdx == 4)	//String/fret
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + highlightedNote.getStringFretName(getApplicationContext()), Toast.LENGTH_LONG);
					   	   	else	//scale name
			   					correctToast = Toast.makeText(ScalesActivity.this, "Correct "+ fStep + " note:" + highlightedNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
		   					correctToast.show();
		    		}
		   		});
    	        
				//Check the tune once the played notes match the expected ones exactly
				if(expectedNotes.toString().equals(actualNotesPlayed.toString())){
					runOnUiThread(new Runnable(){
						public void run(){
							checkTune();
						}});
				}
				// The counter advances only on a match, so the user can keep playing until the
				// expected note is heard.
				counterPlayedNotesByUser ++;
			}else{/*Notes are different*/
				// Mismatches record nothing, so these checks fire only if the texts already match
				// or the played text is already longer.
				if(expectedNotes.toString().equals(actualNotesPlayed.toString())){
					runOnUiThread(new Runnable(){
						public void run(){
							checkTune();
						}});
				}else if(actualNotesPlayed.length() > expectedNotes.length()){
					runOnUiThread(new Runnable(){
						public void run(){
							checkTune();
						}});
				}
			}
		}
    }

    /**
     * Drag start and end need no handling, because every position change goes through
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}
}
