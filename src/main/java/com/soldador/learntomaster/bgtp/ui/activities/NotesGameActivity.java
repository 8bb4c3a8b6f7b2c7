/*
 * Runs a note-finding quiz on a scrollable bass fretboard: the player is asked for a note name and
 * must touch every position of it within the chosen root or scale, fret range and strings.
 * Settings come from shared preferences, or once from a launch extra. resetScales narrows all
 * notes from soundManager into possibleNotes, and playGame picks a random target and gathers every
 * position with the same name into expectedNotes. onTouch turns touches into notes through
 * getNote, and playNoteByUser sounds them, records them in actualNotesFound and calls
 * displayResult to score and show dialogs. Geometry, settings and scores sit in static fields
 * shared by every instance, and adjustFretboard must fill the pixel bounds before getNote or
 * getHighlightPosition give usable answers. writeScore files each session's tally under the
 * current header text whenever a setting changes or the screen is left.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.core.content.res.ResourcesCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.NotesGameNote;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Screen for the notes game. It restores the root note, scale, fret range and string choices from
 * preferences or from a launch extra, then sizes and highlights the fretboard.
 * A class which shows the entire fretboard with a scale overlay. The user can scroll along the fretboard.
 * Note lookup logic: given a touch position along the fretboard and across the strings,
 * it picks the matching note from the sound manager, taking into account left-handed play
 * and four or five string bass setups.
 * Screen geometry for the fretboard is kept in static fields, so every instance shares one layout
 * and one handedness flag. Whatever measures the board must fill these fields before any highlight
 * is computed. Until then they stay 0, and every highlight comes out at 0,0 with zero width.
 */
public class NotesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener {
	
	/**
	 * Log tag for the layout and measuring messages in onResume and bringInDefaultPrefs; most
	 * other log calls pass the same text as a literal.
	 */
	public static final String LOG_TAG = "learntomaster";
	/**
	 * Fretboard width in pixels, set at the end of adjustFretboard as 2048 dp times widthFactor.
	 * With widthFactor 0.3 on a density 2 screen, 614.4 dp becomes 1228.8 px, truncated to 1228.
	 */
	public static int ON_MEASURE_WIDTH = 0;
	/**
	 * Fretboard height in pixels, 500 dp times heightFactor, set with ON_MEASURE_WIDTH. With
	 * heightFactor 0.5 at density 2 it is 250 dp, which is 500 px.
	 */
	public static int ON_MEASURE_HEIGHT = 0;
	public Context context = null;
	/**
	 * Assigned in onCreate and read for display metrics by bringInDefaultPrefs, adjustFretboard,
	 * onTouch, onProgressChanged and displayResult, so none of these can run before onCreate.
	 */
	public Resources resources = null;
	/**
	 * Width of a fret line in pixels: 8 dp times widthFactor, set by adjustFretboard.
	 * getHighlightPosition subtracts it so a marker starts that far before its fret cell. At
	 * widthFactor 0.3 and density 2 it is 4.8 px.
	 */
	private static float FRET_WIDTH;
	/**
	 * Marker height in pixels, 90 dp times heightFactor truncated to an int. Each marker is
	 * centred on its string's middle line, so half of this is taken off the middle y. At
	 * heightFactor 0.5 and density 2 it is 90.
	 */
	private static int HIGHLIGHT_HEIGHT;

    //Fretboard scaling factors
    private static float widthFactor = 0.30f, heightFactor = 0.50f;

    /**
     * Marker for the note the user played last. It is static, so all instances share it; each new
     * ACTION_DOWN removes the current one, and a background timer removes each after 3 seconds.
     */
    private static CustomDrawableView userPlayedHighlightView;
    private CustomDrawableView highlightedFirstNoteView;
	/**
	 * The note the user sounded last. onTouch compares against it to decide whether a slide or a
	 * second finger should play, and isOnSameString and isOnSameStringAndLowerFret read its fret
	 * and string. playNoteByUser writes it both on the calling thread and on its sound thread, and
	 * onTouch writes it again after ACTION_DOWN.
	 */
	private Note lastPlayedUserNote = null;

	/**
	 * Wall-clock milliseconds of the last ACTION_MOVE that was handled. Moves arriving within 16
	 * ms of it are dropped, which caps slide handling at about 60 events a second.
	 */
	private long mLastTouchTime = 0;
	/**
	 * Set when a second finger lands on the string already sounding. While it is true, sliding
	 * along that string plays no new note; ACTION_POINTER_UP clears it.
	 */
	private boolean wasMultitouchOnSameString =  false;
	/**
	 * Set on ACTION_POINTER_UP. The next ACTION_DOWN that lands on the note held in
	 * lastPlayedUserNote is ignored once and clears the flag; a further ACTION_POINTER_DOWN also
	 * clears it.
	 */
	private boolean wasAMultitouchAndSecondPointerUp = false;

	/**
	 * Markers drawn by highlightAllNotesInFilter. unhighlightAllNotesInScale removes exactly these
	 * from fretboardLayout, so markers added by other methods are left in place.
	 */
	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();
	/**
	 * Markers drawn by "Show Notes" through highlightAllNotesOfExpectedNote. playGame clears them
	 * through unHighlightAllNotesOfExpectedNote before each round.
	 */
	private Set<CustomDrawableView> highlightAllNotesOfExpectedNotesDrawableSet = new HashSet<CustomDrawableView>();

	//Root Note of game. "All" means no Root Note is selected.
    private static String[] gameRootNoteValues = new String[]{"All", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	/**
	 * Current root note; "All" selects the chromatic scale in resetScales. It is loaded from
	 * "Key_Notes_Game_Root_Note" and changed by setRootNote and the launch extra.
	 */
	private static String gameRootNote = gameRootNoteValues[0];
    /**
     * Grid position of the chosen root in gameRootNoteValues. Only setRootNote writes it, and it
     * seeds the grid selection; bringInDefaultPrefs does not set it.
     */
    private static int gameRootNotesIdx = 0;
	/**
	 * scaleNamesIdx indexes scaleNames and fretRangeIdx indexes fretRangeArray (0, 1 or 2 as the
	 * FRET_RANGE constants). Both are persisted and reloaded in bringInDefaultPrefs.
	 */
	private static int scaleNamesIdx = 0, fretRangeIdx = 0;
	
	/**
	 * Seeded with the current time in onCreate; playGame draws the target position from it.
	 */
	Random random;

	private TextView headerTextView;
	/**
	 * Last header built by setHeaderText. writeScore uses it as the progress key, so a score has
	 * to be written before a settings change rebuilds the header, or it would be filed under the
	 * new settings.
	 */
	private String currentHeaderText = "All Notes : Frets 0-12 : G, D Strings";
	private SeekBar seekBar;
	/**
	 * Reset to false by bringInDefaultPrefs and displayResult. The play button treats true as a
	 * request to stop rather than to start a round.
	 */
	public static boolean isPlaying = false;
	/**
	 * Raised by the play button while playing and by onPause, onStop, onDestroy and onBackPressed;
	 * cleared in bringInDefaultPrefs.
	 */
	public static boolean isStopDesired = false;

	/**
	 * Names shown in the scale dialog: a single "All Notes" entry when the root is "All",
	 * otherwise the list scalesManager builds after initScales for the root.
	 */
	private static String[] scaleNames;
	/**
	 * Name of the current scale, taken from scaleNames[scaleNamesIdx] in resetScales. It goes into
	 * getScaleNoteName and the solfege lookup when labels are built and compared, and into the
	 * header.
	 */
	public static String scaleTitle = "C Major";
	/**
	 * Labels for the fret range dialog and header. The launch extra's second part has to equal one
	 * of them exactly to change fretRangeIdx.
	 */
	private static String[] fretRangeArray = new String[]{"Frets 0-12", "Frets 12-24", "Frets 0-24"};
	/**
	 * Index values for fretRangeIdx. Index 0 keeps frets 0 to 12 and index 1 keeps fret 12 and up;
	 * the filter methods compare against the literals 0 and 1.
	 */
	private static final int FRET_RANGE_TO_12 = 0;
	private static final int FRET_RANGE_FROM_12 = 1;
	private static final int FRET_RANGE_ALL = 2;

	/**
	 * Labels for the string dialog. bringInDefaultPrefs rebuilds it with four or five entries;
	 * entry i is string number i+1 in a note's getFretPosition()[1].
	 */
	private static String[] stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
	/**
	 * One selection flag per entry of stringNamesArray, persisted as "userDefinedStringFlags_"
	 * plus the index. Every filter turns flag p into string number p+1.
	 */
	private static boolean[] userDefinedStringFlags = new boolean[5];

	//Expected notes and actually found notes.
	private Set<NotesGameNote> expectedNotes = new HashSet<NotesGameNote>();
	/**
	 * Positions the user has played since the last playGame; playGame clears it and playNoteByUser
	 * adds to it.
	 */
	private Set<NotesGameNote> actualNotesFound = new HashSet<NotesGameNote>();
	/**
	 * Every note on the board that passes the scale, fret range and string filters, rebuilt by
	 * populatePossibleNotesSet each time resetScales runs. playGame picks the target from it, and
	 * an empty list makes playGame return at once.
	 */
	private ArrayList<Note> possibleNotes = new ArrayList<Note>();
	/**
	 * Target label with its last character removed, so "C#3" becomes "C#". It drives the prompt,
	 * the search for all matching positions, and "Show Notes".
	 */
	private String expectedNoteWithoutOctave = "C";

	/**
	 * Scale whose notes filter the board: the chromatic scale for "All", otherwise the entry at
	 * scaleNamesIdx from scalesManager. populatePossibleNotesSet and highlightAllNotesInFilter
	 * read its notes.
	 */
	private static Scale scale = null;
	/**
	 * Parsed from a string preference in bringInDefaultPrefs, as is playAlongSpeed below.
	 */
	public static int playAlongVolume = 100;
	private static List<Scale> scales = null;
	public static int playAlongSpeed = 100;

    //For answers to notes game.
    private static boolean isResultDialogInView = false;
    /**
     * True once the current target has been answered. playGame makes a new target only while this
     * is true and isAgainWanted is false, then sets it false. selectFrets, selectStrings and
     * onDestroy set it true so the next round gets a fresh target.
     */
    private static boolean hasResultDisplayed = true;
    /**
     * Set by the "Again" button so playGame keeps the same targets; displayResult sets it back to
     * false once it reaches a final result.
     */
    private static boolean isAgainWanted = false;
    /**
     * Loaded from preferences in bringInDefaultPrefs, as is isHighlightAllNotesOn below.
     */
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;


	//Scores
	private static int totalNumberOfConfirms = 0;
	/**
	 * numberCorrect counts correct outcomes since the last writeScore, and each partial step that
	 * stays on track adds one too. totalNumberOfConfirms counts every displayResult call that gets
	 * past the empty-target check. Both are static and writeScore resets them to zero.
	 */
	private static int numberCorrect = 0;


	/**
	 * Chooses the mirrored fretboard image and the falling fret table in adjustFretboard; getNote
	 * and getHighlightPosition branch on it.
	 */
	public static boolean isLeftHanded = false;
	/**
	 * Adds the B string row, changes string spacing in adjustFretboard, and sets the length of
	 * stringNamesArray and userDefinedStringFlags to five.
	 */
	public static boolean isFiveStringBass = false;
	/**
	 * When false, an ACTION_MOVE that reaches a different string plays nothing.
	 */
	public static boolean isSlideBetweenStrings = true;
	/**
	 * When false, lifting the finger starts soundManager.gradualFade on a background thread.
	 */
	public static boolean isSustain = true;
    /**
     * Singleton that plays sounds and supplies every note through getNotes(), a map keyed by
     * integers that getNote indexes directly.
     */
    private SoundManager soundManager;

	/**
	 * Singleton for vibration effects. hapticSetting below is loaded from "Key_Haptic Feedback",
	 * and playNoteByUser stores the off value under that key if a haptic call throws.
	 */
	private HapticManager mHapticManager;
	public static String hapticSetting = "Light";
	/**
	 * Label mode used throughout: 0 tab names, 1 note names, 2 solfege, and any other value falls
	 * back to note names.
	 */
	public static int noteNamesIdx = 1;
	public static boolean isAutoscrollOn = true;

	/**
	 * Container of the fretboard image, the string images and every marker. The seek bar scrolls
	 * it horizontally.
	 */
	private RelativeLayout fretboardLayout;
	private ImageView guitarFretboard;
	/**
	 * String images, animated by scaleWithOpacityView when a note on their string is played;
	 * stringB is shown only for five strings.
	 */
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;
	/**
	 * Left safe inset of a display cutout, refreshed on every layout of fretboardLayout on API 28
	 * and up. onProgressChanged takes it off the scroll range.
	 */
	private static int displayCutoutLengthPx = 0;
	/**
	 * Height of the system navigation bar from the platform dimension resource, also taken off the
	 * scroll range in onProgressChanged.
	 */
	private static int navBarHeightPx = 0;

	/**
	 * Set from Note.isAFlatScale(scaleTitle) in resetScales and the launch extra handling.
	 */
	public static boolean isAFlatScale = false;

	//Dynamic fretboard
	public static float DENSITY = 1;
	//Top G String Y coord start
	public static float START_G_1_STRING_PX = 0;
	/**
	 * START_*_STRING_PX are the top edges of each string's touch row, and each row runs to the
	 * next one's start; END_E closes the last row for four strings and END_B for five.
	 * adjustFretboard multiplies by density twice, once in the argument and once in
	 * applyDimension, matching how onTouch scales touch points.
	 */
	public static float START_D_2_STRING_PX = 0;
	public static float START_A_3_STRING_PX = 0;
	public static float START_E_4_STRING_PX = 0;
	public static float END_E_STRING_PX = 0;
	public static float START_B_5_STRING_PX = 0;
	public static float END_B_STRING_PX = 0;
	/**
	 * Centre lines of each string, scaled the same way. getHighlightPosition divides them by
	 * DENSITY once and centres markers on them.
	 */
	public static float MIDDLE_G_1_STRING_PX = 0;
	public static float MIDDLE_D_2_STRING_PX = 0;
	public static float MIDDLE_A_3_STRING_PX = 0;
	public static float MIDDLE_E_4_STRING_PX = 0;
	public static float MIDDLE_B_5_STRING_PX = 0;
	/**
	 * START_FRET_n_PX is the x where fret cell n begins. Right-handed values rise with n from 0;
	 * left-handed values fall from near the image's right edge.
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
	/**
	 * Closes the last cell, fret 22; a touch beyond it maps to no note.
	 */
	public static float END_FRET_22_PX = 0;
	/**
	 * These two bounds are set only in the left-handed branch of adjustFretboard and are read only
	 * for the left-handed fret 22 marker.
	 */
	public static float START_FRET_23_PX = 0;
	public static float END_FRET_23_PX = 0;

    /**
     * Singleton that builds scale lists per root, supplies the chromatic scale and makes solfege
     * labels.
     */
    private ScalesManager scalesManager;

	/**
	 * Prepares window, managers and prefs handle; views are looked up again and the board is sized
	 * in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
 		// requestWindowFeature must come before setContentView; Android throws an
 		// AndroidRuntimeException when a feature is requested after content is added.
 		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// Gets rid of App Title Bar
 		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// Full screen
 		setContentView(R.layout.notes_game);		
 		
 		// Seeding with the current time gives a different target sequence on each launch.
 		random = new Random(new java.util.Date().getTime());
 		
 		//Set up Context.
		resources = this.getResources();
		context = getApplicationContext();

        // soundManager and scalesManager must exist before resetScales below, since it reads the
        // chromatic or root scales and soundManager.getNotes().
        soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);

        scalesManager = ScalesManager.getInstance(this);

 		headerTextView = (TextView) findViewById(R.id.headerText);
		// Runs with whatever static settings are already in memory. On a fresh process the string
		// flags are all false, so possibleNotes comes out empty and setHeaderText leaves the
		// header alone until onResume reloads the saved settings.
		resetScales();

 		
	    //What is screen density?
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// DENSITY feeds every pixel bound in adjustFretboard; on phones bringInDefaultPrefs reads
		// it again.
		DENSITY = metrics.density;
		float scaledDensity = metrics.scaledDensity;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		
		// Tablet factors set here; bringInDefaultPrefs later assigns widthFactor from preferences
		// and, on tablets, heightFactor from preferences as well.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}

 		// Volume keys adjust the music stream while this screen is in front.
 		setVolumeControlStream(AudioManager.STREAM_MUSIC);
 		// The file name is the package name plus "_preferences", the same name
 		// PreferenceManager.getDefaultSharedPreferences uses.
 		sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Activity.MODE_PRIVATE);
 		// Keeps the display on during play.
 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Static handle assigned in onCreate. Every preference read and write in this class goes
	 * through it, so onCreate must have run before any of them.
	 */
	private static SharedPreferences sharedPrefs = null;
	
	/**
	 * Rebuilds view references and listeners, applies any launch extra to preferences, reloads
	 * settings, sizes the board and redraws the scale markers.
	 */
	@Override		
	protected void onResume() {
 		super.onResume();

 		// Views are looked up again on each resume because onStart calls setContentView every
 		// time, replacing the view tree; references from onCreate would point at detached views.
 		fretboardLayout = (RelativeLayout)findViewById(R.id.fretboard_layout);

 		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
 		// Only the fretboard image gets touches; onTouch acts only when the view is an ImageView.
 		guitarFretboard.setOnTouchListener(this);
 		headerTextView = (TextView) findViewById(R.id.headerText);
 		stringG = (ImageView) findViewById(R.id.g_string);
 		stringD = (ImageView) findViewById(R.id.d_string);
 		stringA = (ImageView) findViewById(R.id.a_string);
 		stringE = (ImageView) findViewById(R.id.e_string);
 		stringB = (ImageView) findViewById(R.id.b_string);

		// Every button shares one listener; onClick dispatches by view id.
		findViewById(R.id.back_arrow_view).setOnClickListener(this);
 		findViewById(R.id.play_game_button).setOnClickListener(this);
 		findViewById(R.id.check_button).setOnClickListener(this);
 		findViewById(R.id.choose_key_button).setOnClickListener(this);
 		findViewById(R.id.scale_button).setOnClickListener(this);
 		findViewById(R.id.fret_range_button).setOnClickListener(this);
 		findViewById(R.id.string_range_button).setOnClickListener(this);
		
 		seekBar = (SeekBar) findViewById(R.id.seek_bar);
 		seekBar.setOnSeekBarChangeListener(this);

		Resources resources = this.getResources();
		// getIdentifier returns 0 when the framework has no such dimension, and navBarHeightPx
		// then keeps its previous value.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			navBarHeightPx = resources.getDimensionPixelSize(resourceId);
		}
		Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);
 		// DisplayCutout needs API 28, so older devices keep displayCutoutLengthPx at its last
 		// value.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
 			//DisplayCutout requires API 28.
			fretboardLayout = (RelativeLayout)findViewById(R.id.fretboard_layout);
			fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The inset is read again on every layout pass; without a cutout the old value
					// is kept.
					DisplayCutout cutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
					if (cutout != null) {
						displayCutoutLengthPx = cutout.getSafeInsetLeft();
					}
					Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
				}
			});
		}

			seekBar = (SeekBar) findViewById(R.id.seek_bar);

			// The thumb drawable is made half transparent: alpha 128 of 255.
			Drawable draw = ResourcesCompat.getDrawable(this.getResources(), R.drawable.thumb_bg, null);
			draw.setAlpha(128);
			seekBar.setThumb(draw);
			// Initial position only; onWindowFocusChanged moves the bar again to match the fret
			// range.
			seekBar.setProgress(55);


			// Placeholder text; setHeaderText replaces it when resetScales runs below.
			headerTextView.setText("Notes Game");

			// First load, so that parsing the extra starts from saved state such as
			// isFiveStringBass, which sets the length of stringNamesArray and of the flag array
			// rebuilt below.
			bringInDefaultPrefs();

			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("LEVEL_FROM_PROGRESS")) {
				String levelFromProgress = extras.getString("LEVEL_FROM_PROGRESS");
				// Applied once only, so later resumes keep the user's own choices.
				getIntent().removeExtra("LEVEL_FROM_PROGRESS");
				// The extra is three parts joined by " : ". "C Major : Frets 12-24 : G,D Strings"
				// splits into "C Major", "Frets 12-24" and "G,D Strings".
				String[] packedInfo = levelFromProgress.split(" : ");
				//e.g. All Notes : Frets 0-12 : G Strings

				if (!"All Notes".equals(packedInfo[0])) {

					gameRootNote = packedInfo[0].split(" ")[0];

                    // The scale list must be built for the new root before its names are read.
                    scalesManager.initScales(gameRootNote);
					scaleNames = scalesManager.getScalesNamesArray();
					// The scale is taken with the stored index before the loop below finds the
					// index matching the extra; resetScales near the end picks the scale again
					// with the new index.
					scale = scalesManager.getScales().get(scaleNamesIdx);


					for (int i=0; i<scaleNames.length; i++) {
						if (packedInfo[0].equals(scaleNames[i])) {
							scaleNamesIdx = i;
							break;
						}
					}
					// Sets scaleTitle and the flat-scale flag in one expression.
					isAFlatScale = Note.isAFlatScale(scaleTitle = scaleNames[scaleNamesIdx]);

				} else {
					gameRootNote = "All";
				}

				// Root, scale index and fret range each go to preferences, because
				// bringInDefaultPrefs runs again below and reloads everything from there.
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("Key_Notes_Game_Root_Note", gameRootNote);
				editor.commit();

				if (gameRootNote.equals("All")) {
					editor.putInt("Key_Note_Scale_Names_Idx", 0);
					editor.commit();
				} else {
					editor.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
					editor.commit();
				}


				// A second part that matches no entry in fretRangeArray leaves fretRangeIdx at its
				// loaded value.
				for (int i=0; i<fretRangeArray.length; i++) {
					if (packedInfo[1].equals(fretRangeArray[i])) {
						fretRangeIdx = i;

						break;
					}
				}

				editor.putInt("Key_Notes_Game_Fret_Range_Idx", fretRangeIdx);
				editor.commit();

				// All flags start false so only the listed strings end up on. "G,D Strings" loses
				// " Strings", splits on commas into "G" and "D", and sets flags 0 and 1.
				userDefinedStringFlags = new boolean[stringNamesArray.length];
				String[] userStrings = packedInfo[2].replace(" Strings", "").replace(" String", "").split(",");
				for (int i=0; i<userStrings.length; i++) {
					String userString = userStrings[i];
					if (userString.equals("G")) {
						userDefinedStringFlags[0] = true;
					} else if (userString.equals("D")) {
						userDefinedStringFlags[1] = true;
					} else if (userString.equals("A")) {
						userDefinedStringFlags[2] = true;
					} else if (userString.equals("E")) {
						userDefinedStringFlags[3] = true;
					} else if (userString.equals("B")) {
						// A B string means a five-string bass. The flag array is extended to length
						// 5 so slot 4 exists, keeping earlier selections, and the setting is stored
						// so bringInDefaultPrefs also builds five strings.
						isFiveStringBass = true;
						stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
						userDefinedStringFlags = Arrays.copyOf(userDefinedStringFlags, stringNamesArray.length);
						editor = sharedPrefs.edit();
						editor.putBoolean("Key_Five_String_Bass", isFiveStringBass);
						editor.commit();
						userDefinedStringFlags[4] = true;
					}
				}


				// Writes one flag per string; the flag array was created with the length of
				// stringNamesArray, and the B branch extends both to five.
				for (int i=0; i<stringNamesArray.length; i++) {
					editor.putBoolean("userDefinedStringFlags_" + i, userDefinedStringFlags[i]);
				}

				//Commit at the end after everything is set.
				editor.apply();


			}
			// Reload so every field matches the preferences just written, including a five-string
			// change made by the extra.
			bringInDefaultPrefs();
			// Must come after the reload, since it reads widthFactor, heightFactor, isLeftHanded
			// and isFiveStringBass. Highlighting below needs the pixel bounds it sets.
			adjustFretboard();

			//Reset the scales in case the key changed above.
			resetScales();
			// Old markers are removed before new ones are drawn, so repeated resumes do not stack
			// copies.
			unhighlightAllNotesInScale();
			highlightAllNotesInFilter();
	}
	
	/*
	 * Moves the seek bar to the chosen fret range and re-enters immersive mode on focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

 		// Scrolls to the left end for frets 0-12 and to the right end for frets 12-24, taking the
 		// default seek bar maximum of 100. setProgress may call onProgressChanged itself, but the
 		// explicit call comes last, so its value decides the final scroll. This runs on focus loss
 		// as well as gain.
 		if (fretRangeIdx == FRET_RANGE_TO_12) {
			seekBar.setProgress(0);
			onProgressChanged(seekBar, 0, false);
		} else if (fretRangeIdx == FRET_RANGE_FROM_12) {
			seekBar.setProgress(100);
			onProgressChanged(seekBar, 100, false);
		}	else {
			seekBar.setProgress(55); // Puts on Frets 0-24
			onProgressChanged(seekBar, 50, false);
		}
        // Immersive mode is re-applied only on gaining focus, for example after a dialog closes.
        if (hasFocus) {
            setImmersiveStickyMode();
        }
		
	}
	
    // Hides the status and navigation bars in sticky immersive mode.
    public void setImmersiveStickyMode() {
        View decorView = getWindow().getDecorView();
        // With the sticky flag, a swipe from the edge shows the bars only briefly, and they hide
        // again without clearing the flags.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }
    
	/**
	 * Loads every setting this screen uses from preferences into the static fields, fixes
	 * orientation and heightFactor, rebuilds the string lists, and ends with resetScales so
	 * possibleNotes and the header match.
	 */
	private void bringInDefaultPrefs() {		

		// Loading settings always ends any round that was marked as playing.
		isPlaying = false;
        isStopDesired = false;

		// Volume, speed and fretboard width are stored as text and parsed here; text that is not a
		// number makes parseInt or parseFloat throw NumberFormatException.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		// Replaces the widthFactor onCreate set for tablets.
		widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));

		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);

		//Options - Notes game
		gameRootNote = sharedPrefs.getString("Key_Notes_Game_Root_Note", MenuActivity.defaultNotesGameRootNote);
		// The fret range index must lie within fretRangeArray, since setHeaderText indexes it
		// directly.
		scaleNamesIdx = sharedPrefs.getInt("Key_Note_Scale_Names_Idx", MenuActivity.defaultNotesGameScaleNamesIdx);
        fretRangeIdx = sharedPrefs.getInt("Key_Notes_Game_Fret_Range_Idx", MenuActivity.defaultNotesGameFretRangeIdx);
		
		isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		// Writes MenuActivity's static lock flag, so the setting is shared with that screen.
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		
		//Lock orientation if requested.
		if (MenuActivity.isLockLandscape) {
			// Locked mode keeps one landscape side; sensor landscape lets the device turn to
			// either landscape side.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

        //DENSITY, heightFactor
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            // Tablets take heightFactor from preferences; phones work it out from the screen
            // below.
            heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
        } else {
            //Fit the fretboard into the height left below the headers.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Refills the display metrics so DENSITY and the height are current, for instance
            // after rotation.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DENSITY = metrics.density;
            int actualHeightDisplayed = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            // The fretboard image is 500 dp tall at heightFactor 1, as in adjustFretboard.
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            float heightForFretboardPixels = actualHeightDisplayed - totalNonFretboardPixels;
            // A 1080 px tall screen at density 2.625 has 84 px of header and 42 px of header text,
            // leaving 954 px; the image is 1312.5 px, so heightFactor is about 0.727.
            heightFactor = (heightForFretboardPixels / fretboardImageHeightPixels);
            // Capped at 1 so the board never grows past its 500 dp height.
            if (heightFactor > 1.0f) { heightFactor = 1.0f; }
            Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels
                    + " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels
                    + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
        }

		//With no root note, reset the scale index.
		if (gameRootNote.equals("All")) {
			// With no root there is one scale name, so index 0 is the only valid stored value.
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor = sharedPrefs.edit();
			editor.putInt("Key_Note_Scale_Names_Idx", 0);
			editor.commit();
		}
		
		// Both arrays are sized to the string count; the flags are refilled from preferences
		// below.
		if (isFiveStringBass) {
			stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
			userDefinedStringFlags = new boolean[stringNamesArray.length];
		} else {
			stringNamesArray = new String[]{"G String", "D String", "A String", "E String"};
			userDefinedStringFlags = new boolean[stringNamesArray.length];
		}

		userDefinedStringFlags = new boolean[stringNamesArray.length];

		for (int i=0; i<stringNamesArray.length; i++) {
			// A missing key defaults to true, so a fresh install starts with every string
			// selected.
			boolean isFlagOn = sharedPrefs.getBoolean("userDefinedStringFlags_" + i, true);
			userDefinedStringFlags[i] = isFlagOn;
		}

		// Rebuilds scale, header and possibleNotes from the values just loaded.
		resetScales();



	}

	/*
	 * Sets up the options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating keeps menu items from being added twice each time the menu is
		// prepared.
		menu.clear();
		MenuInflater mInflater = getMenuInflater();
		mInflater.inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
	/*
	 * Handles the menu items.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item is reported as handled by returning true, including ids that match none of
		// the branches.
		if (item.getItemId() == R.id.options) {
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
            onBackPressed();
		}
		return true;
	}



	private void showHelp() {
		// Opens the help screen; this screen is left in the back stack.
		startActivity(new Intent(this, PlayTheBassLineHelpActivity.class));
	}



    /**
     * When the user returns from the settings screen, onResume runs bringInDefaultPrefs again, so
     * changed settings take effect.
     */
    private void showOptions() {

        // open the settings screen
        startActivity(new Intent(this, SettingsActivity.class));

    }

    /**
     * Sounds a note on a background thread, animates its string and plays a haptic effect on the
     * UI thread, records the position in actualNotesFound, shows a marker for 3 seconds, and
     * triggers an automatic check. The stop flag is passed through to soundManager.playSound.
     */
    private void playNoteByUser(Note playedNote, boolean stop) {

        final boolean stopOldNote = stop;
        // play the note

        final Note note = playedNote;
        // The sound starts on its own thread, so the touch handler returns without waiting for
        // playSound.
        new Thread() {
            public void run() {

                // PLAY THE NOTE:
                if (note != null) {
                    soundManager.playSound(note, stopOldNote);
                    lastPlayedUserNote = note;

                    //MAKE THE IMAGEVIEW OPAQUE THEN TRANSPARENT
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ImageView imagev = getImageViewFromNote(note);
                            scaleWithOpacityView(imagev);

                            // play the haptic sequence;
                            try {
                                // On any exception from the haptic calls, the off setting is saved
                                // in preferences; hapticSetting in memory keeps its value until
                                // bringInDefaultPrefs runs again.
                                mHapticManager.setHapticEffect(hapticSetting, note); // will set the correct mapped effect
                                mHapticManager.playHapticEffect();
                            } catch (Exception e) {
                                Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                                SharedPreferences.Editor edit = sharedPrefs.edit();
                                edit.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                                edit.apply();
                            }
                        }
                    });

                }

            }
        }.start();


        // add the note to the actualnotes found, convert to a NotesGameNote for fret accuracy:
        NotesGameNote ngNote = new NotesGameNote(playedNote.getFretPosition(), playedNote.getSoundName(), playedNote.getFenderJazzSound(), playedNote.getAcousticBassSound(), playedNote.getSlapBassSound(), playedNote.getDurationMS());
        actualNotesFound.add(ngNote);

        lastPlayedUserNote = ngNote;

        // place a highlight
        if (playedNote != null) {
            // Index 0 is the fret and index 1 the string number from 1 to 5, the order
            // getHighlightPosition takes.
            int[] fretPosition = playedNote.getFretPosition(); // will be {0,0} or {2,1}
            int[] highLightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
            int x = highLightPosition[0];
            int y = highLightPosition[1];
            int width = highLightPosition[2];
            int height = highLightPosition[3];

            // The label follows noteNamesIdx: tab name, scale note name, or a solfege label
            // relative to getSolfegeRootNote.
            if (noteNamesIdx == 0) { // tab names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getTabName(), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 1) { // note names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getScaleNoteName(scaleTitle), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 2) { // solfege names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, scalesManager.getSolfegeLabel(playedNote.getSoundName(), getSolfegeRootNote(), soundManager, scaleTitle), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
            }
            else
            {
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getScaleNoteName(scaleTitle), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
            }
            // The thread keeps its own final reference, because the static field may be replaced
            // by another touch before the 3 seconds are up.
            final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

            fretboardLayout.addView(userPlayedHighlightView);

            // remove the highlight after 3 seconds in a new thread
            new Thread() {
                public void run() {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();

        }


        // if a note is expected and a result dialog isnt still in user's view then call for the result
        if (expectedNotes != null && expectedNotes.size() >= 1  && isResultDialogInView == false ) {
            displayResult(false);
        }

    }

    /**
     * Each branch tests a different id, so one click runs only the branch for the tapped view.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.back_arrow_view) {
            onBackPressed();

        }
        // The same button starts a round or, during play, asks for a stop through isStopDesired.
        if (view.getId() == R.id.play_game_button) {
            // if already playing then this is a "Stop" call
            if (isPlaying) {
                isStopDesired = true;
            }
            else {
                playGame();
            }


        }

        // The check button forces a final result even when notes are still missing.
        if (view.getId() == R.id.check_button) {
            displayResult(true);
        }

        if (view.getId() == R.id.choose_key_button) {
            // Root, scale, fret range and string buttons each open a selection dialog; see the
            // methods they call.
            setRootNote();
        }

        if (view.getId() == R.id.scale_button) {
            selectScale();
        }

        if (view.getId() == R.id.fret_range_button) {
            selectFrets();
        }

        if (view.getId() == R.id.string_range_button) {
            selectStrings();
        }


    }

    /**
     * Starts a round: clears the markers, picks a new random target unless the last one is
     * unanswered or "Again" was chosen, gathers every position with the same name into
     * expectedNotes, and shows the prompt dialog.
     */
    private void playGame() {

        // clear the fretboard of highlighted notes
        unhighlightAllNotesInScale(); // remove the 'search' color
        // Removes any "Show Notes" markers from the previous round.
        unHighlightAllNotesOfExpectedNote();

        // remove any remaining model record of previous set of expected/actual notes
        // but dont do this if user has clicked "Again" in the results dialog or the note is still unanswered
        if (hasResultDisplayed == true && isAgainWanted == false) {
            if (expectedNotes != null) {
                expectedNotes.clear();
            }
        }
        // Played notes are cleared on every start, so each attempt is scored from nothing.
        if (actualNotesFound != null) {
            actualNotesFound.clear();
        }

        // a result is complete so a new random expected note can be generated, based on random numbers
        if (hasResultDisplayed == true && isAgainWanted == false) {

            // No notes pass the filters, for example when the chosen scale has no notes in the
            // fret range; the button then shows nothing.
            if (possibleNotes == null || possibleNotes.size() == 0) {
                return; // safe return
            }

            // nextInt(n) gives 0 to n-1, so every entry of possibleNotes has the same chance.
            int rand = random.nextInt(possibleNotes.size()); // get the range right
            Note chosenNote = possibleNotes.get(rand);

            String prompt;
            // The prompt label follows noteNamesIdx, like the markers, so the player sees the same
            // naming on the board.
            if (noteNamesIdx == 0) {
                prompt = chosenNote.getTabName();
            }
            else if (noteNamesIdx == 1) {
                prompt = chosenNote.getScaleNoteName(scale.getTitle());
            }
            else if (noteNamesIdx == 2) {
                prompt = scalesManager.getSolfegeLabel(chosenNote.getSoundName(),  getSolfegeRootNote(), soundManager, scale.getTitle());
            }
            else {
                prompt = chosenNote.getScaleNoteName(scale.getTitle());
            }

            // The last character is taken as the octave and removed: "Eb2" becomes "Eb". This
            // assumes every label has at least one character.
            expectedNoteWithoutOctave = prompt.substring(0, prompt.length()-1);

            // now collect all possible notes of the same name as expected notes:
            for (Note n : possibleNotes) {
                String checkedNote;
                if (noteNamesIdx == 0) {
                    checkedNote = n.getTabName();
                }
                else if (noteNamesIdx == 1) {
                    checkedNote = n.getScaleNoteName(scale.getTitle());
                }
                else if (noteNamesIdx == 2) {
                    checkedNote = scalesManager.getSolfegeLabel(n.getSoundName(),  getSolfegeRootNote(), soundManager, scale.getTitle());
                }
                else {
                    checkedNote = n.getScaleNoteName(scale.getTitle());
                }

                checkedNote = checkedNote.substring(0, checkedNote.length()-1);

                if (checkedNote.equals(expectedNoteWithoutOctave)) {
                    // create default gamenote from note and add to set
                    NotesGameNote nGn = new NotesGameNote(n.getFretPosition(), n.getSoundName(), n.getFenderJazzSound(), n.getAcousticBassSound(), n.getSlapBassSound(), n.getDurationMS());
                    expectedNotes.add(nGn);
                }
            }

            // The new target is now unanswered; displayResult sets this true again once it shows a
            // final result.
            hasResultDisplayed = false;
        }

        // show the expected note in a dialog
        final View messagePlainLayout = View.inflate(this, R.layout.challenge_dialog, null);

        LinearLayout layout = (LinearLayout) messagePlainLayout.findViewById(R.id.dialog_layout);
        TextView titleView = (TextView) messagePlainLayout.findViewById(R.id.title);
        TextView message = (TextView) messagePlainLayout.findViewById(R.id.message);
        // Opaque orange background, with alpha FF in the top byte.
        layout.setBackgroundColor(0xFFFF9900); // orange
        message.setText("Find " + expectedNoteWithoutOctave + " and then select 'Confirm'(\u2714)\n");

        final AlertDialog messageDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Find "+expectedNoteWithoutOctave).setView(messagePlainLayout)
                .create();


        // OK only closes the prompt; the round is already set up.
        messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface messageDialog, int which) {

                messageDialog.dismiss();
            }

        });

        // The dialog is skipped when the activity is finishing, since a window cannot be added for
        // an activity that is closing.
        if (!this.isFinishing()) {
            messageDialog.show();
        }

    }

    /**
     * Called when the user confirms or plays a note.
     * Checks the notes found against the expected notes, updates the score
     * and shows whether the answer was correct, partly correct or wrong.
     */
    private void displayResult(boolean isCheckButtonPressed) {
        // Without a target there is nothing to score, and the early return keeps the attempt
        // counter unchanged.
        if (expectedNotes == null || expectedNotes.size() < 1) {
            Toast.makeText(this,"You need to press 'Play Game' first", Toast.LENGTH_LONG).show();
            return;
        }


        // increase the score about
        totalNumberOfConfirms = totalNumberOfConfirms +1;

        // first determine if all the found notes are among the expected notes.
        boolean isContained = false;
        // Goes through every played note and looks for an expected note at the same fret position.
        // After the loop, isContained is false when nothing was played or when a note failed the
        // test; the break keeps that false value.
        for (NotesGameNote n : actualNotesFound) {
            // Reset for each played note, so the value after the loop belongs to the last note
            // tested.
            isContained = false;
            Log.v("learntomaster", n.toString());
            int[] foundFretPosition = n.getFretPosition();
            // now look in expected notes for a note with equality in frets:
            for (NotesGameNote expectedNote : expectedNotes) {
                Log.v("learntomaster", expectedNote.toString());
                if (foundFretPosition.equals(expectedNote.getFretPosition())) {
                    isContained = true;
                }
            }
            if( isContained == false) {
                break;
            } // cascade failure

        }
        // not the check button: let the user play on to collect all the notes
        if (isCheckButtonPressed == false && expectedNotes.size() > actualNotesFound.size() && isContained == true) {
            // Three expected positions with one played gives a count of 2 and the plural message.
            int missingCount = expectedNotes.size() - actualNotesFound.size();
            if (missingCount == 1) {
                Toast.makeText(this, "You are missing " + missingCount + " note. Carry on!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "You are missing " + missingCount + " notes. Carry on!", Toast.LENGTH_LONG).show();
            }
            // An on-track partial step raises numberCorrect and returns before the result dialog,
            // leaving the round open.
            numberCorrect = numberCorrect + 1;
            return; // dont 'end' trial, but the score rises (for every repetition)

        }

        // this is the end result:
        isAgainWanted = false;
        // A final result ends play mode.
        isPlaying = false;





        final View messagePlainLayout = View.inflate(this, R.layout.result_dialog, null);

        LinearLayout layout = (LinearLayout) messagePlainLayout.findViewById(R.id.dialog_layout);
        TextView shouldPlayText = (TextView) messagePlainLayout.findViewById(R.id.shouldPlayText);
        TextView actuallyPlayedText = (TextView) messagePlainLayout.findViewById(R.id.actuallyPlayedText);

        int sizeShould = expectedNotes.size();
        int sizePlayed = actualNotesFound.size();

        // the expected notes that were not found
        ArrayList<NotesGameNote> missedNotes = new ArrayList<NotesGameNote>(expectedNotes);
        // removeAll drops each expected note that has an equal entry in actualNotesFound, as
        // NotesGameNote's equals decides; what remains is what was missed.
        missedNotes.removeAll(actualNotesFound);

        // Four expected with one missed gives 3, the partly correct case; 0 means nothing was
        // found.
        int correctPartialNotes = expectedNotes.size() - missedNotes.size();

        // list the missed notes
        String missedFretLabelsString = "";
        // Each missed note adds one line of label, string name and fret, like "label A String at
        // fret:3".
        for(Note missedNote : missedNotes) {

            int[] missedFretPosition = missedNote.getFretPosition();

            String noteLabel = "";
            if (noteNamesIdx == 0) {
                noteLabel = missedNote.getTabName();
            }
            else if (noteNamesIdx == 1) {
                noteLabel = missedNote.getScaleNoteName(scaleTitle);
            }
            else if (noteNamesIdx == 2) {
                noteLabel = scalesManager.getSolfegeLabel(missedNote.getSoundName(),  getSolfegeRootNote(), soundManager, scaleTitle);
            }
            else {
                noteLabel = missedNote.getScaleNoteName(scaleTitle);
            }
            missedFretLabelsString = missedFretLabelsString + noteLabel + " " + getStringName(missedFretPosition[1]) + " at fret:"+missedFretPosition[0]+" \n";

        }
        String message = "";
        String title = "";
        // Every expected note found counts as one more correct answer and turns the dialog light
        // green.
        if (correctPartialNotes == expectedNotes.size()) {
            numberCorrect = numberCorrect+1; // add to exact trial score
            layout.setBackgroundColor(0xFFA5FFC9); // lite green


            // The Handler is created on the UI thread and plays R.raw.correct half a second later.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    final MediaPlayer mp = MediaPlayer.create(NotesGameActivity.this, R.raw.correct);
                    mp.start();

                }
            };

            handler.postDelayed(r, 500);

            title = "All Correct";
            message = "You got them all correct. Adjust the scale, the number of frets or number of strings";
        }
        else if (correctPartialNotes > 0) {
            title = "Not All Correct";
            layout.setBackgroundColor(0xFFA5FFC9); // lite green
            message = "You got some correct, but missed:\n" + missedFretLabelsString;
        }
        else {
            title = "Wrong";
            // Light red background for no correct notes.
            layout.setBackgroundColor(0xFFE08A81); // light red
            message = "You missed:\n" + missedFretLabelsString;

        }

        shouldPlayText.setText(message);

        // While true, playNoteByUser does not call displayResult; each button and a cancel set it
        // false again.
        isResultDialogInView = true;

        TextView numberCorrectText= (TextView) messagePlainLayout.findViewById(R.id.numberCorrectText);
        numberCorrectText.setText("Number Correct: " + numberCorrect+".");

        TextView totalPlaysText= (TextView) messagePlainLayout.findViewById(R.id.totalPlaysText);
        totalPlaysText.setText("Number of Goes:" + totalNumberOfConfirms+".");

        TextView scoreText= (TextView) messagePlainLayout.findViewById(R.id.scoreText);
        // The counter was raised above, so the divisor is at least 1; 3 correct from 4 attempts
        // shows 75%.
        scoreText.setText("Score: " +  Math.round(numberCorrect * 100.0f / totalNumberOfConfirms)+"%.");

        final AlertDialog resultsDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle(title).setView(messagePlainLayout)
                .create();

        // "Again" keeps the targets, because isAgainWanted is set before playGame runs.
        resultsDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Again", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface resultsDialog, int which) {

                isResultDialogInView = false;
                resultsDialog.dismiss();
                isAgainWanted = true;

                playGame();

            }

        });


        // "Show Notes" draws every target position but starts no new round.
        resultsDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Show Notes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface resultsDialog, int which) {

                // draw all the expected notes on the fretBoard
                isResultDialogInView = false;
                resultsDialog.dismiss();
                highlightAllNotesOfExpectedNote();

            }

        });

        // "Next" gets a fresh target: hasResultDisplayed is true by the time the button can be
        // pressed, and isAgainWanted was cleared above.
        resultsDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Next", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface results, int which) {

                isResultDialogInView = false;
                resultsDialog.dismiss();
                playGame();

            }

        });

        // Cancelling, with back or a tap outside, only re-enables automatic checks.
        resultsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                isResultDialogInView = false;
            }

        });

        if (!this.isFinishing()) {
            resultsDialog.show();
            // The width is set after show(), when the dialog window exists, to 90% of the screen
            // width.
            resultsDialog.getWindow().setLayout((int) (0.9f * resources.getDisplayMetrics().widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }







        // Marks the target as answered so the next playGame makes a new one.
        hasResultDisplayed = true;


    }

    /**
     * Blocks the calling thread for millis, then removes the view on the UI thread. Callers must
     * use a background thread; on the UI thread it would freeze the screen. If the view has
     * already been removed, removeView does nothing.
     */
    public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long millis) {

        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the removal still happens.
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (tobeUnhighlightedView !=null) {
                    fretboardLayout.removeView(tobeUnhighlightedView);
                }
            }
        });
        return;
    }

    /**
     * Shows the root note choices in a grid dialog; a pick saves the old score, rebuilds scales,
     * redraws markers and stores the root.
     */
    private void setRootNote() {

        final GridView view = new GridView(this);

        // 18 labels in 5 columns make three full rows and a fourth with three items.
        view.setAdapter(new ArrayAdapter <String> (this, R.layout.grid_layout, gameRootNoteValues));
        view.setSelection(gameRootNotesIdx);

        view.setNumColumns(5);

        AlertDialog.Builder rootNoteBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        rootNoteBuilder.setView(view);
        rootNoteBuilder.setTitle("Select Root Note");

        // create  the alertdialog using builder
        final AlertDialog rootNoteDialog = rootNoteBuilder.create();

        // load the listview select listener into this alertdialog
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
            {
                // save the score if the root note changed
                if (which != gameRootNotesIdx) {
                    // The score is saved before resetScales changes the header, so it is filed
                    // under the old settings.
                    writeScore();
                }
                gameRootNotesIdx = which;
                gameRootNote = gameRootNoteValues[gameRootNotesIdx]; // values are like 'B', 'C#'
                // scaleNamesIdx is kept, so the new root's scale list is read at the same
                // position; "All" resets it to 0 inside resetScales.
                resetScales();

                rootNoteDialog.dismiss();
                unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                // The root is stored so bringInDefaultPrefs restores it on the next resume.
                SharedPreferences.Editor edit = sharedPrefs.edit();
                edit.putString("Key_Notes_Game_Root_Note", gameRootNote);
                edit.commit();

                // With no root, the stored scale index is reset to match resetScales.
                if (gameRootNote.equals("All")) {
                    edit = sharedPrefs.edit();
                    edit.putInt("Key_Note_Scale_Names_Idx", 0);
                    edit.commit();
                }
            }
        });

        // now show it
        if(!this.isFinishing()){
            rootNoteDialog.show();
            // Full width is applied after show(), once the dialog window exists.
            rootNoteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes scale, scaleNames, scaleTitle, the flat flag, the header and possibleNotes agree with
     * gameRootNote, scaleNamesIdx, fretRangeIdx and the string flags. Callers change those inputs
     * first and call this before redrawing.
     */
    private void resetScales() {

        if("All".equals(gameRootNote)) {

            // A one-entry list with the chromatic scale, so every note name passes the filter.
            scaleNames = new String[1];
            scaleNames[0] = "All Notes";
            scale = scalesManager.getChromaticScale();
            scaleNamesIdx = 0;

        }
        else { // INIT the scales with the requested root note
            // The list must be built for the root before names and scales are read; scaleNamesIdx
            // has to be within that list.
            scalesManager.initScales(gameRootNote);
            String[] scaleNamesExtended = scalesManager.getScalesNamesArray();
            scaleNames = scaleNamesExtended;
            scale = scalesManager.getScales().get(scaleNamesIdx);
        }

        // Must follow the branch, since the "All" case resets the index.
        scaleTitle = scaleNames[scaleNamesIdx];

        isAFlatScale = Note.isAFlatScale(scaleTitle);

        // On the UI thread, setHeaderText updates currentHeaderText straight away, before this
        // method returns.
        setHeaderText();

        // Filtering comes last, because it reads scale and scaleTitle just set.
        populatePossibleNotesSet();
    }

        /**
         * Saves the score, then lists scaleNames in a single-choice dialog; a pick rebuilds
         * scales, redraws and stores the index.
         */
        private void selectScale() {

        // Runs before the dialog opens, so the score is saved even if the same scale is picked
        // again or the dialog is cancelled.
        writeScore();

            AlertDialog scaleDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle("Select Notes Group").setSingleChoiceItems
                    ( scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface d, int which) {
                            // The tapped position indexes the current scaleNames list.
                            scaleNamesIdx = which;

                            resetScales();

                            d.dismiss();

                            unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                            highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                            // Stored after the redraw; bringInDefaultPrefs reloads it on the next
                            // resume.
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            edit.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
                            edit.commit();

                        }
                    }
            ).create();
            // enable fast scrolling on this list
                scaleDialog.getListView().setFastScrollEnabled(true);
                // This dialog is shown without an isFinishing check.
                scaleDialog.show();
            scaleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets the user pick frets 0-12, 12-24 or 0-24; a change saves the score, refilters and stores
     * the index.
     */
    private void selectFrets() {

        hasResultDisplayed = true; // a new expected note is now pending
        AlertDialog fretRangeDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle("Select Fret Range").setSingleChoiceItems(fretRangeArray,
                        fretRangeIdx, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {


                        // The score is saved only when the range actually changes, and before
                        // resetScales rebuilds the header key.
                        if (which != fretRangeIdx) {
                            writeScore();
                        }
                            // resetScales then reads the new range when it filters possibleNotes
                            // and builds the header.
                            fretRangeIdx = which;

                            resetScales();

                            d.dismiss();

                            unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                            highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            // Persisted so bringInDefaultPrefs restores it.
                            edit.putInt("Key_Notes_Game_Fret_Range_Idx", fretRangeIdx);
                            edit.commit();

                        }
                    }
        ).create();

        // Change the fast scroller on this list
        fretRangeDialog.getListView().setFastScrollEnabled(true);

        if(!this.isFinishing()){
        fretRangeDialog.show();
        }
    }

    /**
     * Opens a multi-choice string dialog. "None" and "All" reset the flags and open it again; "OK"
     * keeps at least one string, saves and refilters.
     */
    private void selectStrings(){
		Log.v("learntomaster", "Select Strings pressed");
		// When the dialog reopens through "None" or "All", the counters are already zero and
		// writeScore returns at once.
		writeScore();
		// Forces a new target on the next playGame, since the set of positions may change.
		hasResultDisplayed = true;


		AlertDialog alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Strings")
				.setMultiChoiceItems(stringNamesArray, userDefinedStringFlags, new DialogInterface.OnMultiChoiceClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which, boolean isChecked)
					{
						// Ticks change the shared flag array directly; only "OK" saves them and
						// refilters the board.
						userDefinedStringFlags[which] = isChecked;
					}
				}).setNegativeButton("None", new DialogInterface.OnClickListener()
				{ // Clicked None so unset all strings and show the dialog again
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Clears every flag and opens a fresh dialog showing them unticked.
						for (int p = 0; p < userDefinedStringFlags.length; p++)
							userDefinedStringFlags[p] = false;
						// A new dialog is built because the closed one cannot be refreshed; this
						// one has already been dismissed by the button.
						selectStrings();
					}
				}).setNeutralButton("All", new DialogInterface.OnClickListener()
				{ // Clicked All so set all string flags and show the dialog again
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Sets every flag and opens a fresh dialog with all ticked.
						for (int p = 0; p < userDefinedStringFlags.length; p++)
							userDefinedStringFlags[p] = true;
						selectStrings();
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Looks for any selected string; the first true ends the search.
						boolean none = true;
						for (int p = 0; p < userDefinedStringFlags.length; p++) {
							if (userDefinedStringFlags[p]) {
								none = false;
								break;
							}
						}
						if (none)
							// Force index 3, the E string, to be set when nothing is selected
							userDefinedStringFlags[3] = true;

						// upon ok button clicked, commit the selection to persistent storage
						SharedPreferences.Editor editor = sharedPrefs.edit();
						// The count is saved next to the flags; bringInDefaultPrefs sizes by
						// string count and does not read it.
						editor.putInt("userDefinedStringFlags_length", userDefinedStringFlags.length);
						for (int i = 0; i < stringNamesArray.length; i++)
							editor.putBoolean("userDefinedStringFlags_" + i, userDefinedStringFlags[i]);
						// apply() writes in the background, and the in-memory flags are already
						// current for resetScales.
						editor.apply();
						// Refilters possibleNotes and rebuilds the header for the new strings
						// before markers are redrawn.
						resetScales();
						dialog.dismiss();
						unhighlightAllNotesInScale();
						highlightAllNotesInFilter();
					}
				})
				.create();

		alert.getListView().setFastScrollEnabled(true);
		if(!isFinishing()) {
			alert.show();
			alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Rebuilds possibleNotes from every note soundManager holds, keeping those whose name is in
	 * the scale, whose fret is in range, and whose string is selected.
	 */
	private  void populatePossibleNotesSet(){
		// Clears the list in place before refilling it.
		if(possibleNotes !=null && possibleNotes.size()>0)
			possibleNotes.clear();

		List<Note> scaleNotes = scale.getNotes();

		// Put scaleNotes names into set, so we can find all instances of notes in this scale and similar ones on different strings
		Set<String> scaleNoteNames = new HashSet<>();
		// The digits 2 to 6 are stripped from each scale note name, so "C#3" and "C#4" both become
		// "C#", and one set entry stands for every octave.
		for(Note x : scaleNotes) {
			scaleNoteNames.add(x.getScaleNoteName(scaleTitle)
					.replace("2","")
					.replace("3","")
					.replace("4","")
					.replace("5","")
					.replace("6",""));
		}

		// Iterate over all notes
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			// Each note is tested against every name in the set.
			Note note = e.getValue();
			String scaleNoteName = note.getScaleNoteName(scaleTitle);
			for (String scaleNoteNameWithoutOctave : scaleNoteNames)
			{
				// Test first if it is a natural note
				boolean matchesNatural = scaleNoteNameWithoutOctave.length() == 1 && scaleNoteName.contains(scaleNoteNameWithoutOctave) && scaleNoteName.length() == 2;
				// Test for flats and sharps
				boolean matchesAccidental = scaleNoteNameWithoutOctave.length() == 2 && scaleNoteName.contains(scaleNoteNameWithoutOctave);

				// "E" matches "E2" (one letter, two characters) but not "Eb2" (three characters);
				// "Eb" matches "Eb2" because accidentals are two characters.
				if (matchesNatural || matchesAccidental)
				{
					// Index 0 is the fret, index 1 the string number from 1.
					int[] fretPos = note.getFretPosition();
					int fretDistance = fretPos[0];

					// Fret 12 passes both range 0 and range 1; range 2 has no fret limit.
					if (fretRangeIdx == 0 && fretDistance >= 13) // Fret position out of range 0-12
						continue;

					if (fretRangeIdx == 1 && fretDistance < 12) // Fret position out of range 12-24
						continue;

					Integer stringPosition = fretPos[1];
					// Flag p stands for string p+1, matching the numbering in getFretPosition.
					Set<Integer> selectedStrings = new HashSet<>();
					for (int p = 0; p < userDefinedStringFlags.length; p++)
						if (userDefinedStringFlags[p])
							selectedStrings.add(p + 1);

					if (selectedStrings.contains(stringPosition))
					{
						// A note is appended once for each name in the set it matches.
						possibleNotes.add(note);
					}
				}
			}
		}
	}

	/**
	 * Uses the same scale, fret and string filter as populatePossibleNotesSet, but draws a
	 * labelled marker for each match instead of collecting it. Callers remove the old markers
	 * first.
	 */
	private void highlightAllNotesInFilter()
	{
		List<Note> scaleNotes = scale.getNotes();

		// Put scaleNotes names into set, so we can find all instances of notes in this scale and similar ones on different strings
		Set<String> scaleNoteNames = new HashSet<>();
		for(Note x : scaleNotes)
		{
			scaleNoteNames.add(x.getScaleNoteName(scaleTitle)
					.replace("2","")
					.replace("3","")
					.replace("4","")
					.replace("5","")
					.replace("6",""));
		}

		// Iterate over all notes
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			Note note = e.getValue();
			String scaleNoteName = note.getScaleNoteName(scaleTitle);
			for (String scaleNoteNameWithoutOctave : scaleNoteNames)
			{
				// Test first if it is a natural note
				boolean matchesNatural = scaleNoteNameWithoutOctave.length() == 1 && scaleNoteName.contains(scaleNoteNameWithoutOctave) && scaleNoteName.length() == 2;
				// Test for flats and sharps
				boolean matchesAccidental = scaleNoteNameWithoutOctave.length() == 2 && scaleNoteName.contains(scaleNoteNameWithoutOctave);

				if (matchesNatural || matchesAccidental)
				{
					int[] fretPos = note.getFretPosition();
					int fretDistance = fretPos[0];

					if (fretRangeIdx == 0 && fretDistance >= 13) // Fret position out of range 0-12
						continue;

					if (fretRangeIdx == 1 && fretDistance < 12) // Fret position out of range 12-24
						continue;

					Integer stringPosition = fretPos[1];
					Set<Integer> selectedStrings = new HashSet<>();
					for (int p = 0; p < userDefinedStringFlags.length; p++)
						if (userDefinedStringFlags[p])
							selectedStrings.add(p + 1);

					if (selectedStrings.contains(stringPosition))
					{
						// Position and size come from the static bounds, so adjustFretboard must
						// have run.
						int[] highlightPosition = getHighlightPosition(fretPos[0], fretPos[1]);
						int markerX = highlightPosition[0];
						int markerY = highlightPosition[1];
						int markerW = highlightPosition[2];
						int markerH = highlightPosition[3];

						CustomDrawableView cd;
						// The label follows noteNamesIdx, as the prompt does.
						if (noteNamesIdx ==0)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getTabName(), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
						else if (noteNamesIdx ==1)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
						else if (noteNamesIdx ==2)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
						else
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);

						fretboardLayout.addView(cd);
						// Tracked so unhighlightAllNotesInScale can remove it later.
						highlightAllScalesDrawableSet.add(cd);
					}
				}
			}
		}
	}

	/**
	 * Removes only the markers highlightAllNotesInFilter drew, then forgets them.
	 */
	private void unhighlightAllNotesInScale()
	{
		for (CustomDrawableView cd : highlightAllScalesDrawableSet)
		{
			fretboardLayout.removeView(cd);
		}
		highlightAllScalesDrawableSet.clear();
	}

	/**
	 * Draws every position whose label minus its last character equals the target, limited by fret
	 * range and selected strings. It scans every note soundManager holds, not only the scale.
	 */
	private void highlightAllNotesOfExpectedNote()
	{
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			Note note = e.getValue();
			String noteText = null;
			if (noteNamesIdx ==0)
				noteText = note.getTabName();
			else if (noteNamesIdx ==1)
				noteText = note.getScaleNoteName(scaleTitle);
			else if (noteNamesIdx ==2)
				noteText = scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scaleTitle);
			else
				noteText = note.getScaleNoteName(scaleTitle);

			// "Eb2" becomes "Eb", the same cut playGame makes on the target.
			String testNoteNameWithoutOctave = noteText.substring(0, noteText.length()-1); // Strip off the octave
			if(expectedNoteWithoutOctave.equals(testNoteNameWithoutOctave))
			{
				int[] fretPos = note.getFretPosition();
				int fretDistance = fretPos[0];

				// The fret range rules match populatePossibleNotesSet: fret 12 counts in both
				// halves.
				if(fretRangeIdx ==0 && fretDistance >= 13) // Fret position out of range 0-12
					continue;

				if(fretRangeIdx ==1 && fretDistance < 12) // Fret position out of range 12-24
					continue;

				Integer stringPosition = fretPos[1];
				Set<Integer> selectedStrings = new HashSet<>();
				for (int p = 0; p < userDefinedStringFlags.length; p++)
					if (userDefinedStringFlags[p])
						selectedStrings.add(p + 1); // Array of strings is zero relative, the actual string number is this value plus 1.

				if (selectedStrings.contains(stringPosition))
				{
					int[] highlightPosition = getHighlightPosition(fretPos[0], fretPos[1]);
					int markerX = highlightPosition[0];
					int markerY = highlightPosition[1];
					int markerW = highlightPosition[2];
					int markerH = highlightPosition[3];

					CustomDrawableView cd;
					if (noteNamesIdx ==0)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getTabName(), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
					else if (noteNamesIdx ==1)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
					else if (noteNamesIdx ==2)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);
					else
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), CustomDrawableView.NOTES_GAME_ACTIVITY, heightFactor, isLeftHanded);

					fretboardLayout.addView(cd);
					// Tracked so unHighlightAllNotesOfExpectedNote can remove these markers at the
					// next playGame.
					highlightAllNotesOfExpectedNotesDrawableSet.add(cd);
				}
			}
		}
	}

	/**
	 * Solfege labels need a reference note; with no root chosen, C is used.
	 */
	private String getSolfegeRootNote(){
		if (gameRootNote.equals("All"))
			return "C";
		else
			return gameRootNote;
	}

	/**
	 * Removes the "Show Notes" markers and forgets them.
	 */
	private void unHighlightAllNotesOfExpectedNote()
	{
		for (CustomDrawableView cd : highlightAllNotesOfExpectedNotesDrawableSet)
			fretboardLayout.removeView(cd);
		highlightAllNotesOfExpectedNotesDrawableSet.clear();
	}

	/**
	 * Scrolls the fretboard in proportion to the seek bar: the share of progress over max, times
	 * the width the layout extends past the screen.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		float pctScrolled = (progress * 1.0f) / seekBar.getMax();
		// The screen width plus navigation bar and cutout insets is taken from the layout width. A
		// 4096 px layout on a 2560 px screen with a 96 px bar gives 1440 px of travel.
		float maxXScrollPx = (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx)));
		float xScrollPosPx = pctScrolled * maxXScrollPx;
		// Continuing the example, progress 55 of 100 scrolls to 792 px.
		fretboardLayout.scrollTo((int) xScrollPosPx, 0);
	}

	/**
	 * Builds "scale : fret range : strings" from the current settings and shows it; writeScore
	 * reuses the text as its key.
	 */
	private void setHeaderText()
	{
		// When called on the UI thread, runOnUiThread runs the block at once, so the header is
		// current when the caller continues.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				int numStringsSelected = 0;
				String selectedStringsStr = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < userDefinedStringFlags.length; i++)
				{
					if (userDefinedStringFlags[i])
					{
						numStringsSelected++;
						sb.append(stringNamesArray[i]).append(",");
					}
				}

				// With no string selected the header and currentHeaderText are left as they were.
				if (numStringsSelected == 0)
					return;

				// With G and D selected, "G String,D String," loses " String" to give "G,D,", then
				// the trailing comma to give "G,D", and finally "G,D Strings".
				selectedStringsStr = sb.toString().replace(" String","");
				selectedStringsStr = selectedStringsStr.substring(0, selectedStringsStr.length()-1);
				if (numStringsSelected == 1)
					selectedStringsStr = selectedStringsStr + " String";
				else
					selectedStringsStr = selectedStringsStr + " Strings";

				// "C Major : Frets 0-12 : G,D Strings" is an example of the result.
				currentHeaderText = scaleTitle + " : " + fretRangeArray[fretRangeIdx] + " : "+ selectedStringsStr;
				headerTextView.setText(currentHeaderText);
			}
		});
	}

	/**
	 * Turns fretboard touches into notes. Down plays the touched note; move plays when the finger
	 * reaches a new note, as the slide rules allow; a second finger plays unless it is lower or
	 * equal on the same string; lifting may fade the sound.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		// The action index identifies which pointer a pointer-down or pointer-up event is about.
		int pointerIndex = motionEvent.getActionIndex();
		int action = motionEvent.getActionMasked();

		if (view instanceof ImageView)
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				// Each new touch removes the previous user marker rather than waiting for its 3
				// second timer.
				if (userPlayedHighlightView != null)
				{
					fretboardLayout.removeView(userPlayedHighlightView);
				}

				// Converting the raw pixel coordinate as if it were dp multiplies it by density,
				// the same extra factor adjustFretboard puts on the bounds; at density 2, raw x 57
				// becomes 114, matching START_FRET_1_PX at widthFactor 0.3.
				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(), resources.getDisplayMetrics());
				Note note = getNote(x, y);

				// Returning false on ACTION_DOWN means the rest of this gesture is not delivered
				// to this listener.
				if (note == null)
					return false;

				// The second pointer of a multitouch went up on the same note that was played last
				if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note)
				{
					// The second finger of a multitouch already played this note, so it is not
					// played again.
					wasAMultitouchAndSecondPointerUp = false;
					return true; // Already played by the previous action...
				}

				playNoteByUser(note, true);
				// Set here as well as in playNoteByUser; the value stored last is the one later
				// touches compare against.
				lastPlayedUserNote = note;
			}
			else if (action == MotionEvent.ACTION_UP)
			{
				// If sustain is off, fade the sound out on a background thread
				if (!isSustain)
				{
					// The fade runs on its own thread so the touch callback returns at once.
					new Thread(new Runnable() {
						public void run() {
							soundManager.gradualFade();
						}
					}).start();
				}

			}
			else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Wall-clock time used only for the 16 ms throttle.
				long now = System.currentTimeMillis();

				if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE) && ((now - mLastTouchTime) < 16))
					return false;

				// The throttle is measured from the last handled move, not the last received one.
				mLastTouchTime = now;

				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(), resources.getDisplayMetrics());
				Note note = getNote(x, y);

				// If this is a different note and either on different string and user has define string slide enabled or on the same string but didn't play the previous string with 2 fingers, then play it.
				boolean isPlayNote = false;
				// Same sound name means the finger is still on the same note, so nothing plays.
				if (note != null && !note.getSoundName().equals(lastPlayedUserNote.getSoundName()))
				{
					// A move onto another string plays only when sliding between strings is on;
					// along the same string it plays unless a second finger is down there.
					if (!isOnSameString(note)) {
						isPlayNote = isSlideBetweenStrings;
					}
					else
						isPlayNote = !wasMultitouchOnSameString;
				}
				if (isPlayNote)
					playNoteByUser(note, true); // stop old note
			}
			else if (action == MotionEvent.ACTION_POINTER_DOWN)
			{
				// Guards against an action index outside the event's pointer list; the event still
				// counts as handled.
				if (pointerIndex >= motionEvent.getPointerCount())
					return true;

				// The new finger's coordinates, read by its index and scaled the same way as the
				// first finger's.
				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(pointerIndex), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(pointerIndex), resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if (note == null)
					return false;
				// Ignore a lower or equal fret on the same string for multitouch
				if (isOnSameStringAndLowerFret(note)) {
					// Holding fret 5 on a string, a second finger at fret 3 or 5 is ignored, while
					// one at fret 7 plays.
					return false;
				}

				// Marks a same-string multitouch so later moves on that string do not retrigger.
				if (isOnSameString(note))
					wasMultitouchOnSameString = true;

				playNoteByUser(note, true);
				// A new second finger cancels any pending skip from an earlier pointer-up.
				wasAMultitouchAndSecondPointerUp = false;
			}
			else if (action == MotionEvent.ACTION_POINTER_UP)
			{
				// This means we did a multitouch
				wasAMultitouchAndSecondPointerUp = true;
				// Lifting a finger also ends the same-string hold.
				wasMultitouchOnSameString = false;
			}
		}
		// All other events are reported as handled so the gesture keeps coming to this listener.
		return true;
	}

	/**
	 * True when the note is on the same string number as the last played note; false when nothing
	 * has been played.
	 */
	private boolean isOnSameString(Note testNote){
		int[] fretPositionTest = testNote.getFretPosition();
		int stringPositionTest = fretPositionTest[1];
		if (lastPlayedUserNote == null)
			return false;

		int[] fretPosition = lastPlayedUserNote.getFretPosition();
		int stringPosition = fretPosition[1];

		return stringPosition == stringPositionTest;
	}

	/**
	 * True when the note is on the same string and at the same or a lower fret than the last
	 * played note.
	 */
	private boolean isOnSameStringAndLowerFret(Note testNote){
		int[] fretPositionTest = testNote.getFretPosition();
		int stringPositionTest = fretPositionTest[1];
		int fretPositionNumberTest = fretPositionTest[0];

		if (lastPlayedUserNote == null)
			return false;

		int[] fretPosition = lastPlayedUserNote.getFretPosition();
		int stringPosition = fretPosition[1];
		int fretPositionNumber = fretPosition[0];

		// Last note E string fret 5: a test note on E at fret 3 gives true, at fret 7 false, and
		// any fret on the A string false.
		return stringPosition == stringPositionTest && fretPositionNumber >= fretPositionNumberTest;
	}

	/**
	 * Logs every historical sample and then the current sample of a motion event, for each
	 * pointer, with its id and coordinates.
	 */
	void printSamples(MotionEvent ev) {
		final int historySize = ev.getHistorySize();
		final int pointerCount = ev.getPointerCount();

		Log.v("learntomaster", "ps historicalSize:" + historySize );

		for (int h = 0; h < historySize; h++) {
			Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
			for (int p = 0; p < pointerCount; p++) {
				Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p)+" historicalX:"+ev.getHistoricalX(p, h)+" historicalY:"+ev.getHistoricalY(p, h));
			}
		}
		Log.v("learntomaster", "At event time:" + ev.getEventTime());
		for (int p = 0; p < pointerCount; p++) {
			Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p)+" X:"+ev.getX(p)+" Y:"+ev.getY(p));
		}
	}

    /**
     * Maps a touch point already scaled by onTouch to a note from soundManager.getNotes(), or
     * returns null. One of four tables is chosen by string count and handedness; the row is found
     * by y against the string starts and the cell by x against the fret starts. Each row covers
     * frets 0 to 22 with consecutive keys: G 70 to 92, D 47 to 69, A 24 to 46, E 1 to 23, B 93 to
     * 115, so the key is the row's first key plus the fret. A point outside every row and cell, or
     * a key missing from the map, gives null.
     */
    private Note getNote(float x, float y){
        // Five-string tables end with a B row from START_B_5_STRING_PX to END_B_STRING_PX; the
        // four-string E row ends at END_E_STRING_PX.
        if(isFiveStringBass) {
            // Left-handed fret lines fall as the fret number rises, so cell n is the range from
            // START_FRET_{n+1} exclusive to START_FRET_n inclusive. Right-handed cells include
            // their lower bound and exclude the upper one.
            if(isLeftHanded) {
                // Rows include their top and exclude the next row's start, so a y exactly on a
                // boundary belongs to the lower string.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // Left-handed, widthFactor 0.3, density 2: START_FRET_0 is 2046 x 1.2 = 2455.2
                    // and START_FRET_1 is 2338.8. A scaled x of 2400 falls between them, so fret 0
                    // on G gives key 70.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D row; the same fret cells map to keys 47 to 69.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A row; keys 24 to 46.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < START_B_5_STRING_PX))
                {
                    // In the five-string layout the E row ends where the B row starts; keys 1 to
                    // 23.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                } else if((y >= START_B_5_STRING_PX) && (y < END_B_STRING_PX))
                {
                    // B row, present only for five strings; keys 93 to 115.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(93);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(94);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(95);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(96);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(97);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(98);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(99);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(100);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(101);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(102);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(103);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(104);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(105);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(106);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(107);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(108);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(109);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(110);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(111);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(112);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(113);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(114);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(115);
                    }
                }
            } else {
                // Right-handed five-string table. With widthFactor 0.3 and density 2, START_FRET_3
                // is 451.2 and START_FRET_4 is 603.6, so a raw touch x of 260, scaled to 520, is
                // fret 3.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // START_FRET_0 is 0 for right hand, so a touch at the very left edge is fret
                    // 0.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        // The last cell ends at END_FRET_22_PX, 1974 x 1.2 = 2368.8 px in the
                        // example.
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D row, keys 47 to 69.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A row, keys 24 to 46.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < START_B_5_STRING_PX))
                {
                    // E row up to the B row start, keys 1 to 23.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                } else if((y >= START_B_5_STRING_PX) && (y < END_B_STRING_PX))
                {
                    // B row, keys 93 to 115.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(93);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(94);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(95);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(96);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(97);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(98);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(99);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(100);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(101);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(102);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(103);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(104);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(105);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(106);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(107);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(108);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(109);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(110);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(111);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(112);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(113);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(114);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(115);
                    }
                }
            }
        } else {
            // Four-string tables have the same G, D and A rows; the E row runs to END_E_STRING_PX
            // and there is no B row.
            if(isLeftHanded) {
                // Four strings, heightFactor 0.5, density 2: START_D is 118 x 2 = 236 and START_A
                // is 500, so a raw y of 150, scaled to 300, is the D row.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D row, keys 47 to 69, with left-handed cells.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A row, keys 24 to 46.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < END_E_STRING_PX))
                {
                    // E row from START_E_4 to END_E; at heightFactor 0.5 and density 2 that is 760
                    // to 1000.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                }
            } else {
                // Right-handed four-string table, the usual setting.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        // The worked touch, D row and fret 3, ends here with key 47 + 3 = 50.
                        return soundManager.getNotes().get(50);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < END_E_STRING_PX))
                {
                    // E row bounded by END_E_STRING_PX, keys 1 to 23.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                }
            }
        }


        // Reached when the point is in no row or no cell, for example in the gap past
        // END_FRET_22_PX; onTouch then plays nothing.
        return null;
    }

    /**
     * Returns {x, y, width, height} for a marker, dividing the bounds by DENSITY once before they
     * go to CustomDrawableView. A string number outside 1 to 5 leaves y and height 0, and a fret
     * outside 0 to 22 leaves x and width 0.
     */
    private int[] getHighlightPosition(int fret, int stringNum) {
        int highlightStartX = 0;
        int highlightStartY = 0;
        int highlightWidth = 0;
        int highlightHeight = 0;

        if(stringNum == 1) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            // y is the middle line minus half the height. Four strings, heightFactor 0.5, density
            // 2: MIDDLE_G is 118, divided by 2 gives 59, and 59 − 45 = 14.
            highlightStartY = Float.valueOf(MIDDLE_G_1_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 2) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightStartY = Float.valueOf(MIDDLE_D_2_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 3) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightStartY = Float.valueOf(MIDDLE_A_3_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 4) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightStartY = Float.valueOf(MIDDLE_E_4_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 5) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightStartY = Float.valueOf(MIDDLE_B_5_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        }

        // Left-handed fret n lies between START_FRET_{n+1} and START_FRET_n. Each formula
        // simplifies to x = START_FRET_{n+1}/DENSITY − FRET_WIDTH, and width =
        // START_FRET_n/DENSITY − START_FRET_{n+1}/DENSITY.
        if(isLeftHanded) {
            if(fret == 0) {
                // Fret 0 adds 5 px. At widthFactor 0.3 and density 2: 1169.4 − 4.8 + 5 = 1169.6,
                // truncated to 1169.
                highlightStartX = Float.valueOf(START_FRET_2_PX/DENSITY - (FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY)) + 5).intValue() ;
                // The open-string cell is (2455.2 − 2338.8) / 2 = 58.2, truncated to 58.
                highlightWidth = Float.valueOf(START_FRET_0_PX/DENSITY - START_FRET_1_PX/DENSITY).intValue();
            } else if(fret == 1) {
                highlightStartX = Float.valueOf(START_FRET_3_PX/DENSITY - (FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_1_PX/DENSITY - START_FRET_2_PX/DENSITY).intValue();
            } else if(fret == 2) {
                highlightStartX = Float.valueOf(START_FRET_4_PX/DENSITY - (FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_2_PX/DENSITY - START_FRET_3_PX/DENSITY).intValue();
            } else if(fret == 3) {
                highlightStartX = Float.valueOf(START_FRET_5_PX/DENSITY - (FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_3_PX/DENSITY - START_FRET_4_PX/DENSITY).intValue();
            } else if(fret == 4) {
                highlightStartX = Float.valueOf(START_FRET_6_PX/DENSITY - (FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_4_PX/DENSITY - START_FRET_5_PX/DENSITY).intValue();
            } else if(fret == 5) {
                highlightStartX = Float.valueOf(START_FRET_7_PX/DENSITY - (FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_5_PX/DENSITY - START_FRET_6_PX/DENSITY).intValue();
            } else if(fret == 6) {
                highlightStartX = Float.valueOf(START_FRET_8_PX/DENSITY - (FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_6_PX/DENSITY - START_FRET_7_PX/DENSITY).intValue();
            } else if(fret == 7) {
                highlightStartX = Float.valueOf(START_FRET_9_PX/DENSITY - (FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_7_PX/DENSITY - START_FRET_8_PX/DENSITY).intValue();
            } else if(fret == 8) {
                highlightStartX = Float.valueOf(START_FRET_10_PX/DENSITY - (FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_8_PX/DENSITY - START_FRET_9_PX/DENSITY).intValue();
            } else if(fret == 9) {
                highlightStartX = Float.valueOf(START_FRET_11_PX/DENSITY - (FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_9_PX/DENSITY - START_FRET_10_PX/DENSITY).intValue();
            } else if(fret == 10) {
                highlightStartX = Float.valueOf(START_FRET_12_PX/DENSITY - (FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_10_PX/DENSITY - START_FRET_11_PX/DENSITY).intValue();
            } else if(fret == 11) {
                highlightStartX = Float.valueOf(START_FRET_13_PX/DENSITY - (FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_11_PX/DENSITY - START_FRET_12_PX/DENSITY).intValue();
            } else if(fret == 12) {
                highlightStartX = Float.valueOf(START_FRET_14_PX/DENSITY - (FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_12_PX/DENSITY - START_FRET_13_PX/DENSITY).intValue();
            } else if(fret == 13) {
                highlightStartX = Float.valueOf(START_FRET_15_PX/DENSITY - (FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_13_PX/DENSITY - START_FRET_14_PX/DENSITY).intValue();
            } else if(fret == 14) {
                highlightStartX = Float.valueOf(START_FRET_16_PX/DENSITY - (FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_14_PX/DENSITY - START_FRET_15_PX/DENSITY).intValue();
            } else if(fret == 15) {
                highlightStartX = Float.valueOf(START_FRET_17_PX/DENSITY - (FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_15_PX/DENSITY - START_FRET_16_PX/DENSITY).intValue();
            } else if(fret == 16) {
                highlightStartX = Float.valueOf(START_FRET_18_PX/DENSITY - (FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_16_PX/DENSITY - START_FRET_17_PX/DENSITY).intValue();
            } else if(fret == 17) {
                highlightStartX = Float.valueOf(START_FRET_19_PX/DENSITY - (FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_17_PX/DENSITY - START_FRET_18_PX/DENSITY).intValue();
            } else if(fret == 18) {
                highlightStartX = Float.valueOf(START_FRET_20_PX/DENSITY - (FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_18_PX/DENSITY - START_FRET_19_PX/DENSITY).intValue();
            } else if(fret == 19) {
                highlightStartX = Float.valueOf(START_FRET_21_PX/DENSITY - (FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_19_PX/DENSITY - START_FRET_20_PX/DENSITY).intValue();
            } else if(fret == 20) {
                highlightStartX = Float.valueOf(START_FRET_22_PX/DENSITY - (FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_20_PX/DENSITY - START_FRET_21_PX/DENSITY).intValue();
            } else if(fret == 21) {
                highlightStartX = Float.valueOf(START_FRET_23_PX/DENSITY - (FRET_WIDTH + (START_FRET_23_PX/DENSITY-START_FRET_22_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_21_PX/DENSITY - START_FRET_22_PX/DENSITY).intValue();
            } else if(fret == 22) {

                // Simplifies to START_FRET_23/DENSITY with no FRET_WIDTH offset; in the example 78
                // / 2 = 39.
                highlightStartX = Float.valueOf(END_FRET_23_PX/DENSITY - (END_FRET_23_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
                // Width runs from the fret 22 line to the fret 23 line: (130.8 − 78) / 2 = 26.4,
                // truncated to 26.
                highlightWidth = Float.valueOf(START_FRET_22_PX/DENSITY - START_FRET_23_PX/DENSITY).intValue();
            }
        } else {
            // Right-handed fret n: each formula simplifies to x = START_FRET_n/DENSITY −
            // FRET_WIDTH, and width = START_FRET_{n+1}/DENSITY − START_FRET_n/DENSITY.
            if(fret == 0) {
                // START_FRET_0 is 0, so x is −FRET_WIDTH: −4.8, which truncates to −4.
                highlightStartX = Float.valueOf(START_FRET_1_PX/DENSITY - (FRET_WIDTH + (START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY))).intValue();
                // The open-string marker is 90% of the first cell: 57 x 0.9 = 51.3, truncated to
                // 51.
                highlightWidth = Float.valueOf((START_FRET_1_PX/DENSITY - START_FRET_0_PX/DENSITY) * 0.9f).intValue();
            } else if(fret == 1) {
                // Example at widthFactor 0.3, density 2: 57 − 4.8 = 52.2 gives x 52, and 144 − 57
                // gives width 87.
                highlightStartX = Float.valueOf(START_FRET_2_PX/DENSITY - (FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_2_PX/DENSITY - START_FRET_1_PX/DENSITY).intValue();
            } else if(fret == 2) {
                highlightStartX = Float.valueOf(START_FRET_3_PX/DENSITY - (FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_3_PX/DENSITY - START_FRET_2_PX/DENSITY).intValue();
            } else if(fret == 3) {
                highlightStartX = Float.valueOf(START_FRET_4_PX/DENSITY - (FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_4_PX/DENSITY - START_FRET_3_PX/DENSITY).intValue();
            } else if(fret == 4) {
                highlightStartX = Float.valueOf(START_FRET_5_PX/DENSITY - (FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_5_PX/DENSITY - START_FRET_4_PX/DENSITY).intValue();
            } else if(fret == 5) {
                highlightStartX = Float.valueOf(START_FRET_6_PX/DENSITY - (FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_6_PX/DENSITY - START_FRET_5_PX/DENSITY).intValue();
            } else if(fret == 6) {
                highlightStartX = Float.valueOf(START_FRET_7_PX/DENSITY - (FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_7_PX/DENSITY - START_FRET_6_PX/DENSITY).intValue();
            } else if(fret == 7) {
                highlightStartX = Float.valueOf(START_FRET_8_PX/DENSITY - (FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_8_PX/DENSITY - START_FRET_7_PX/DENSITY).intValue();
            } else if(fret == 8) {
                highlightStartX = Float.valueOf(START_FRET_9_PX/DENSITY - (FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_9_PX/DENSITY - START_FRET_8_PX/DENSITY).intValue();
            } else if(fret == 9) {
                highlightStartX = Float.valueOf(START_FRET_10_PX/DENSITY - (FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_10_PX/DENSITY - START_FRET_9_PX/DENSITY).intValue();
            } else if(fret == 10) {
                highlightStartX = Float.valueOf(START_FRET_11_PX/DENSITY - (FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_11_PX/DENSITY - START_FRET_10_PX/DENSITY).intValue();
            } else if(fret == 11) {
                highlightStartX = Float.valueOf(START_FRET_12_PX/DENSITY - (FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_12_PX/DENSITY - START_FRET_11_PX/DENSITY).intValue();
            } else if(fret == 12) {
                highlightStartX = Float.valueOf(START_FRET_13_PX/DENSITY - (FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_13_PX/DENSITY - START_FRET_12_PX/DENSITY).intValue();
            } else if(fret == 13) {
                highlightStartX = Float.valueOf(START_FRET_14_PX/DENSITY - (FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_14_PX/DENSITY - START_FRET_13_PX/DENSITY).intValue();
            } else if(fret == 14) {
                highlightStartX = Float.valueOf(START_FRET_15_PX/DENSITY - (FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_15_PX/DENSITY - START_FRET_14_PX/DENSITY).intValue();
            } else if(fret == 15) {
                highlightStartX = Float.valueOf(START_FRET_16_PX/DENSITY - (FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_16_PX/DENSITY - START_FRET_15_PX/DENSITY).intValue();
            } else if(fret == 16) {
                highlightStartX = Float.valueOf(START_FRET_17_PX/DENSITY - (FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_17_PX/DENSITY - START_FRET_16_PX/DENSITY).intValue();
            } else if(fret == 17) {
                highlightStartX = Float.valueOf(START_FRET_18_PX/DENSITY - (FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_18_PX/DENSITY - START_FRET_17_PX/DENSITY).intValue();
            } else if(fret == 18) {
                highlightStartX = Float.valueOf(START_FRET_19_PX/DENSITY - (FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_19_PX/DENSITY - START_FRET_18_PX/DENSITY).intValue();
            } else if(fret == 19) {
                highlightStartX = Float.valueOf(START_FRET_20_PX/DENSITY - (FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_20_PX/DENSITY - START_FRET_19_PX/DENSITY).intValue();
            } else if(fret == 20) {
                highlightStartX = Float.valueOf(START_FRET_21_PX/DENSITY - (FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_21_PX/DENSITY - START_FRET_20_PX/DENSITY).intValue();
            } else if(fret == 21) {
                highlightStartX = Float.valueOf(START_FRET_22_PX/DENSITY - (FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_22_PX/DENSITY - START_FRET_21_PX/DENSITY).intValue();
            } else if(fret == 22) {

                // Simplifies to START_FRET_22/DENSITY with no FRET_WIDTH offset: 1162.8, truncated
                // to 1162.
                highlightStartX = Float.valueOf(END_FRET_22_PX/DENSITY - (END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
                // Width to the end of the board: (2368.8 − 2325.6) / 2 = 21.6, truncated to 21.
                highlightWidth = Float.valueOf(END_FRET_22_PX/DENSITY - START_FRET_22_PX/DENSITY).intValue();
            }
        }
        // intValue truncates toward zero, which is why −4.8 became −4 above.
        int[] highlightDetails = new int[4];
        highlightDetails[0] = highlightStartX;
        highlightDetails[1] = highlightStartY;
        highlightDetails[2] = highlightWidth;
        highlightDetails[3] = highlightHeight;
        return highlightDetails;
    }

	/**
	 * Sets the fretboard image, its size, the string image paddings and every static pixel bound,
	 * from widthFactor, heightFactor, DENSITY, handedness and string count. It must run after
	 * bringInDefaultPrefs and before any touch or marker; onResume calls it on each resume.
	 */
	public void adjustFretboard()
	{
		// The left-handed setup swaps in mirrored artwork for both the fretboard and the seek bar
		// background.
		if (isLeftHanded)
		{
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
			Drawable seekBarThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
			seekBar.setBackground(seekBarThumb);
		}

		else
		{
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
			Drawable seekBarThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
			seekBar.setBackground(seekBarThumb);
		}

		// Original strings at normal fretboard size
		stringG.setImageResource(R.drawable.g_string_2048x9);
		stringD.setImageResource(R.drawable.d_string_2048x12);
		stringA.setImageResource(R.drawable.a_string_2048x16);
		stringE.setImageResource(R.drawable.e_string_2048x24);
		stringB.setImageResource(R.drawable.b_string_2048x30);

		// 2048 dp by 500 dp, scaled by the factors: 0.3 and 0.5 at density 2 give 1228.8 by 500
		// px.
		float fGuitarFretboardWidthDip = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics());
		float fGuitarFretboardHeightDip = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());


		LinearLayout.LayoutParams layoutParamsIncludeContent;
		RelativeLayout.LayoutParams layoutParams;
		// The container and the image get the same size, so the image fills the area the seek bar
		// scrolls.
		layoutParamsIncludeContent = new LinearLayout.LayoutParams(Float.valueOf(fGuitarFretboardWidthDip).intValue(), Float.valueOf(fGuitarFretboardHeightDip).intValue());
		fretboardLayout.setLayoutParams(layoutParamsIncludeContent);

		layoutParams = new RelativeLayout.LayoutParams(Float.valueOf(fGuitarFretboardWidthDip).intValue(), Float.valueOf(fGuitarFretboardHeightDip).intValue());
		guitarFretboard.setLayoutParams(layoutParams);

		// Five strings: image tops at 56, 149, 242, 335 and 428 dp times heightFactor, 93 apart.
		if (isFiveStringBass) {
			float fPaddingTopLowGString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
			stringG.setPadding(0, Math.round(fPaddingTopLowGString), 0, 0);
			float fPaddingTopLowDString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 149 * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(fPaddingTopLowDString), 0, 0);
			float fPaddingTopLowAString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 242 * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(fPaddingTopLowAString), 0, 0);
			float fPaddingTopLowEString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 335 * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(fPaddingTopLowEString), 0, 0);
			float fPaddingTopLowBString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
			stringB.setPadding(0, Math.round(fPaddingTopLowBString), 0, 0);

			// The B string is visible only in this branch; the four-string branch hides it.
			stringB.setVisibility(View.VISIBLE);

			// Logged only to check the computed height.
			Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEString);

			// Set width of strings to DIP from .png width of 2048
			stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

			// Set string start Ypositions in FIVE STRING
			START_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 95 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 206 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 301 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_B_5_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 396 * heightFactor * DENSITY, resources.getDisplayMetrics());
			END_B_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

			// Middle of string positions in FIVE STRING
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 154 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 249 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 344 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 439 * heightFactor * DENSITY, resources.getDisplayMetrics());
		}
		else
		{
			// Four strings: image tops at 56, 180, 307 and 428 dp times heightFactor.
			float fPaddingTopLowGString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
			stringG.setPadding(0, Math.round(fPaddingTopLowGString), 0, 0);
			float fPaddingTopLowDString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 180 * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(fPaddingTopLowDString), 0, 0);
			float fPaddingTopLowAString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 307 * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(fPaddingTopLowAString), 0, 0);
			float fPaddingTopLowEString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(fPaddingTopLowEString), 0, 0);

			// GONE removes the B string from layout as well as hiding it.
			stringB.setVisibility(View.GONE);

			Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEString);

			// Set width of strings to DIP from .png width of 2048
			stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

			// Set string start Ypositions in FOUR STRING
			START_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 118 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 250 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 380 * heightFactor * DENSITY, resources.getDisplayMetrics());
			// Closes the E row; touches below it return null.
			END_E_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

			// Middle of string positions in FOUR STRING
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 184 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 315 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 439 * heightFactor * DENSITY, resources.getDisplayMetrics());

		}


		// *** Set fret lines Xpositions
		// *** Including 0 fret and 22 fret
		if (isLeftHanded)
		{
			// Left-handed fret lines run from 2046 down toward the left edge, so cells go right to
			// left.
			START_FRET_0_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_1_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_2_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_3_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_4_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_5_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_6_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_7_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_8_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_9_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_10_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_11_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_12_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_13_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_14_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_15_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_16_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_17_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_18_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_19_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_20_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_21_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			// The fret 22 cell ends at 71 here; the fret 23 bounds below exist only for the
			// left-handed fret 22 marker.
			END_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_23_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			END_FRET_23_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor	* DENSITY, resources.getDisplayMetrics());
		}

		else
		{
			// Right-handed fret lines run from 0 up to 1938, with the board ending at 1974.
			START_FRET_0_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_1_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_2_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_3_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_4_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_5_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 627 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_6_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 744 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_7_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 853 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_8_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 955 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_9_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_10_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_11_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_12_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_13_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_14_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_15_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_16_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_17_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_18_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_19_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_20_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_21_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			END_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor	* DENSITY, resources.getDisplayMetrics());
		}

		// These are scaled by density once, with no extra DENSITY factor, matching
		// getHighlightPosition's values after it divides the bounds by DENSITY.
		FRET_WIDTH = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor, resources.getDisplayMetrics());
		HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 90 * heightFactor, resources.getDisplayMetrics())).intValue();

		// Overall board size in pixels, published on the two public static fields.
		ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics())).intValue();
		ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();

	}

	/**
	 * Resets the static round state so a later instance starts with a fresh target, then stops all
	 * sound.
	 */
	@Override
	protected void onDestroy()
	{
		isResultDialogInView = false;
        isAgainWanted = false;
		hasResultDisplayed = true;
		super.onDestroy();
		
		// Raising the stop flag lets any play loop that checks it end.
		isStopDesired = true;
		if (soundManager != null)
		{
			soundManager.stopSounds();
		}

    }

    @Override
    public void onStart() 
    {
        super.onStart();
    	// A fresh layout is inflated on every start; onResume looks all views up again for that
    	// reason.
    	setContentView(R.layout.notes_game);
    }

	@Override
	protected void onStop()
	{
		Log.v("learntomaster", "onStop selected");
        isStopDesired = true;

        if (soundManager != null)
        {
            soundManager.stopSounds();
        }
        
        // Drawable callbacks are cleared and the view tree is emptied on stop; onStart's
        // setContentView builds a new one.
        unbindDrawables(findViewById(R.id.rootView));
        // System.gc only asks for a collection; the runtime may ignore it.
        System.gc();
	    
	    super.onStop();
	}

	@Override
	protected void onPause()
	{
		Log.v("learntomaster", "onPause selected");
        // Sound stops whenever the screen loses the foreground.
        isStopDesired = true;

        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        super.onPause();
	}

	@Override
	public void onBackPressed() {
		Log.v("learntomaster","onBackPressed selected");
		isStopDesired = true;
		isResultDialogInView = false;
		if(soundManager != null){
			soundManager.stopSounds();
		}				
		
		// The session score is saved under the current header before leaving.
		writeScore();
		super.onBackPressed();
	}

	/**
	 * Detaches background drawables from the view tree and removes all child views.
	 */
	private void unbindDrawables(View view) {
		// Clearing the callback drops the drawable's reference to its view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are handled first, and the group is emptied only after the loop, since
			// removing inside it would shift the indexes.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}	

	/**
	 * Adds this session's tally to the stored progress entry for the current header, records
	 * whether the rate went up, stayed the same or dropped, and resets the counters. It does
	 * nothing when no attempt was counted.
	 */
	private void writeScore(){		
		
		// Every progress key from this screen begins with 2, followed by a bar.
		int progressKeyPrefix = 2;
		// 1 is also the value for a header with no stored entry.
		int trend = 1;
		 
		// Nothing is recorded when no attempt was counted, and the counters are left as they are.
		if(totalNumberOfConfirms ==0){
			return;
		}

		
		TreeMap<String, String> progressMap = (TreeMap<String, String>)ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// Key is the prefix and header joined by "|", e.g. "2|All Notes : Frets 0-12 : G, D
		// Strings".
		String key = Integer.toString(progressKeyPrefix) + "|" + this.currentHeaderText;
		int numberCorrectFromProgress = 0;
		int totalNumberFromProgress =0;
		// An existing entry supplies the earlier totals and the rate the new session is compared
		// with.
		if(progressMap.containsKey(key))
		{
			final String progressValue = progressMap.get(key);					
			numberCorrectFromProgress = ProgressHelper.getNumberCorrectFromValue(progressValue);						
			totalNumberFromProgress =  ProgressHelper.getTotalNumberFromValue(progressValue);
			// Stored 3 of 5 gives 60%; a session with 4 of 5 gives 80%, so trend stays 1.
			float percentageCorrectFromProgress = (numberCorrectFromProgress*100.0f)/totalNumberFromProgress;		
			float newPercentageCorrect =  (numberCorrect*100.0f)/totalNumberOfConfirms;
			// 3 = worse than before, 2 = unchanged, 1 = improved
			if(newPercentageCorrect < percentageCorrectFromProgress){
				// A lower rate than before gives trend 3.
				trend = 3;
			}else if(newPercentageCorrect == percentageCorrectFromProgress){
				// An equal rate gives trend 2.
				trend = 2;
			}
				
		}		
		
		// The totals add up: in the example 3 + 4 = 7 correct and 5 + 5 = 10 attempts.
		numberCorrectFromProgress+=numberCorrect;
		totalNumberFromProgress+=totalNumberOfConfirms;
		
		StringBuilder valueStringBuf = new StringBuilder();
		// Stored as "correct|total|trend", so the example gives "7|10|1".
		valueStringBuf.append(numberCorrectFromProgress).append("|").append(totalNumberFromProgress).append("|").append(trend);
		progressMap.put(key,valueStringBuf.toString());
		ProgressHelper.saveProgressObjectViaJSON(progressMap, getApplicationContext());
		// Counters return to zero so the next writeScore counts only new attempts; a second call
		// in a row then returns early.
		numberCorrect=0;
		totalNumberOfConfirms=0;
	}

	/**
	 * Plays a 2 second animation on a string image, shrinking it vertically from two or three
	 * times its height back to normal while fading up to full opacity. The pivot near the bottom
	 * depends on which string view it is.
	 */
	public void scaleWithOpacityView(View actionView) {
		
		float fromXScale = 1.0f;
		float toXScale = 1.0f;
		float fromYScale = 3.0f; //this moves from 1/3 in to 1 final Scale
		// This starting value is replaced in every branch below.
		float pivotY = 1.96f;
		if(actionView.getId() == R.id.g_string){
			pivotY = 0.96f;
		}else if(actionView.getId() == R.id.d_string){
			pivotY = 0.98f;
		}else if(actionView.getId() == R.id.a_string){
			pivotY = 0.985f;
		}else if((actionView.getId() == R.id.e_string) || (actionView.getId() == R.id.b_string)){
			pivotY = 0.98f;
			// E and B scale from twice their height instead of three times.
			fromYScale = 2.0f; //this moves from 1/2 in to 1 final Scale
		}else{
			pivotY = 0.9f;
		} 

		// X scales from 1.0 to 1.0 and Y from fromYScale down to 1, anchored near the bottom of
		// the view by pivotY.
		final ScaleAnimation scaleAnimation=new ScaleAnimation(fromXScale,toXScale,fromYScale,1f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,pivotY);
		// The view returns to its normal look when the animation ends.
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

        // Opacity goes from 75% to full over the same 2 seconds.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(false);
        
        // Both animations run together from one start call.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);

        actionView.startAnimation(set);

		
	}	

	/**
	 * Finds the string image for a note's string number.
	 */
	private ImageView getImageViewFromNote(Note aNote){
		final int[] fretAndString = aNote.getFretPosition();
		final int stringNum = fretAndString[1];
		if(stringNum == 1){
			return this.stringG;
		}else if(stringNum == 2){
			return this.stringD;
		}else if(stringNum == 3){
			return this.stringA;
		}else if(stringNum == 4){
			return this.stringE;
		}else if(stringNum == 5){
			return this.stringB;
		}
		// A string number outside 1 to 5 falls back to the E string image.
		return this.stringE;
		
	}

	/**
	 * Name of a string for the missed-notes list in displayResult.
	 */
	private String getStringName(int nStringNum){
		if(nStringNum == 1){
			return "G String";
		}else if(nStringNum == 2){
			return "D String";
		}else if(nStringNum == 3){
			return "A String";
		}else if(nStringNum == 4){
			return "E String";
		}else if(nStringNum == 5){
			return "B String";
		}
		// An unknown string number gives an empty name.
		return "";
	}

	/**
	 * Only onProgressChanged reacts to the seek bar; the start and stop of tracking, here and
	 * below, do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
}
