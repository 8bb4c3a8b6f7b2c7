/*
 * Runs a full-screen bass fretboard screen that highlights the notes of a chosen chord and plays
 * them when the strings are touched or swiped. The lifecycle order matters: onStart re-inflates
 * the layout, and onResume looks the views up again. onResume then reads preferences into static
 * fields, sizes the fretboard and computes the string and fret coordinates, and finally rebuilds
 * the chord list for the root note and draws the highlights. Touches are mapped from a vertical
 * position to a string number, then to the chord's note on that string. A worker thread plays that
 * note while the UI thread shows a highlight that is removed later and animates the string. The
 * root note dialog, chord dialog and fingering toggle each clear and redraw the highlights and
 * save the choice to shared preferences.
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
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Chord;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.ChordsManager;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Most layout and preference state lives in static fields, so it outlives a single instance of the
 * activity. Each instance recomputes that state in onResume before drawing, and the public statics
 * are visible to other classes.
 */
public class LearnChordsActivity extends Activity
		implements View.OnClickListener, View.OnTouchListener {
	public static final String LOG_TAG = "learntomaster";
	
	/**
	 * Direction of the last vertical swipe. NO_STRUM means no direction has been seen since the
	 * activity started or since the last ACTION_UP.
	 */
	private static final int NO_STRUM = 0;
	private static final int STRUM_TO_HIGH_NOTE = 1;
	private static final int STRUM_TO_LOW_NOTE = 2;

	public static final int DURATION = 400;
	/**
	 * String number (1..5) of the last note started by a touch or a slide, or -1 when there is
	 * none. Setting it to -1 makes the next move over any string count as reaching a new string.
	 */
	private int lastStringPlayed = -1;
	private HapticManager mHapticManager;
	private SoundManager soundManager;
	private ScalesManager scalesManager;
	private RelativeLayout fretboardLayout;
	private ImageView guitarFretboard, stringG, stringD, stringA, stringE, stringB;
	private TextView headerText;
	private ImageView fingeringView;
	public Context context = null;
	public Resources resources = null;
	/**
	 * Wall-clock time of the last handled ACTION_MOVE, used to drop moves that arrive less than 1
	 * ms apart.
	 */
	private long  mLastTouchTime = 0;
	/**
	 * Y of the previous touch event, in the same density-scaled units as the string bands. Its
	 * difference from the next move's y gives the swipe direction.
	 */
	private float lastY = 0;
	private int strumState = NO_STRUM;
	/**
	 * Note most recently played by touch. It is written on the UI thread here and also inside
	 * playNoteByUser's worker thread, and it is cleared on ACTION_UP.
	 */
	private Note lastPlayedUserNote = null;
	/**
	 * Set on ACTION_POINTER_UP and read by the next ACTION_DOWN. When that touch lands on the same
	 * note, the note is not restarted and the flag is cleared.
	 */
	private boolean wasAMultitouchAndSecondPointerUp = false;
	/**
	 * Set when a second finger lands on the same string as the last note at a higher fret, and
	 * cleared on ACTION_POINTER_UP.
	 */
	private boolean wasMultitouchOnSameString = false;
	/**
	 * Y, in scaled units, where the last note sounded. A move must get further than
	 * MenuActivity.defaultYDistanceFromLastPlay from it before another note plays.
	 */
	private float yAtLastPlayedString = 0;
	/**
	 * Loaded in onResume; bringInDefaultPrefs checks them for null because it can run before they
	 * exist.
	 */
	private static Drawable fingeringOff, fingeringOn;
	
	// Set of the View drawables of the note highlights
	// for the notes of the chord chosen.
	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<CustomDrawableView>();

	// Set of the View drawables of the note highlights for the user
	// played notes.
	private Set<CustomDrawableView> playedNotesDrawableSet = new HashSet<CustomDrawableView>();

	// Highlight for a user played note, removed on the next touch down
	private static CustomDrawableView userPlayedHighlightView;
	
	/**
	 * Seventeen root names, with sharp and flat spellings listed as separate entries. rootNotesIdx
	 * indexes this array, and the root note grid shows it in this order.
	 */
	private static String [] rootNoteValues = { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	/**
	 * Replaced by the saved Key_Root_Note value in bringInDefaultPrefs.
	 */
	private static String rootNote = "C"; // default
	/**
	 * Chords for the current root, rebuilt by ChordsManager.initChords whenever the root changes.
	 * chordNamesIdx indexes both this list and chordNames, which share the same order.
	 */
	private static List<Chord> chords = new ArrayList<Chord>();
	private static String [] chordNames;
	private static int rootNotesIdx, chordNamesIdx;
	private static Chord currentChord = null;
	
	/**
	 * Fretboard size in pixels, written at the end of adjustFretboard.
	 */
	public static int ON_MEASURE_HEIGHT;
	public static int ON_MEASURE_WIDTH;
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	public static int playAlongVolume = 100; // Percent
	public static int playAlongSpeed = 100; // Percent
	
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isLeftHanded = false;
	public static boolean isFiveStringBass = false;
	public static boolean isSlideBetweenStrings = true;
	public static String hapticSetting = "Light";
	/**
	 * Chooses the highlight label: 0 is the tab name, 1 the note name, 2 solfege, 3 the interval
	 * and 4 the string and fret. Other values fall back to the branches in
	 * highlightNotesInCurrentChord and playNoteByUser.
	 */
	public static int noteNamesIdx = 1;
	/**
	 * Left safe inset of any display cutout, in pixels, recorded by the layout listener added in
	 * onResume.
	 */
	private static int displayCutoutLengthPx = 0;
	private static int navBarHeightPx = 0;
	
	/**
	 * Recomputed from the root and chord title on every chord change, then passed to
	 * getChordNoteName to choose the spelling of note names.
	 */
	public static boolean hasFlatNotes = false;
	/**
	 * Display density factor. Every stored string and fret coordinate is multiplied by it one
	 * extra time, and getHighlightPosition divides it back out.
	 */
	public static float DENSITY = 1;
	
	/**
	 * Top of each string's touch band in scaled units: dp times heightFactor times DENSITY
	 * squared. For example, with density 2, heightFactor 1 and four strings, START_D_2 is 118 * 2
	 * * 2 = 472 and START_A_3 is 1000. All stay 0 until adjustFretboard runs.
	 */
	public static float START_G_1_STRING_PX = 0;
	public static float START_D_2_STRING_PX = 0;
	public static float START_A_3_STRING_PX = 0;
	public static float START_E_4_STRING_PX = 0;
	public static float END_E_STRING_PX     = 0;
	public static float START_B_5_STRING_PX = 0;
	public static float END_B_STRING_PX     = 0;
	
	/**
	 * Centre line of each string in the same scaled units. getHighlightPosition uses these to
	 * centre a highlight vertically.
	 */
	public static float MIDDLE_G_1_STRING_PX = 0;
	public static float MIDDLE_D_2_STRING_PX = 0;
	public static float MIDDLE_A_3_STRING_PX = 0;
	public static float MIDDLE_E_4_STRING_PX = 0;
	public static float MIDDLE_B_5_STRING_PX = 0;
	
	/**
	 * Horizontal fret edges in pixels times DENSITY, scaled from an 830-unit reference width. In
	 * left-handed mode they are stored decreasing from the right edge.
	 */
	public static float START_FRET_10_PX     = 0;
	public static float START_FRET_11_PX     = 0;
	public static float START_FRET_12_PX     = 0;
	public static float START_FRET_13_PX     = 0;
	public static float START_FRET_14_PX     = 0;
	public static float START_FRET_15_PX     = 0;
	public static float START_FRET_16_PX     = 0;
	public static float START_FRET_17_PX     = 0;
	public static float START_FRET_18_PX     = 0;
	public static float START_FRET_19_PX     = 0;
	public static float START_FRET_20_PX     = 0;
	public static float START_FRET_21_PX     = 0;
	public static float START_FRET_22_PX     = 0;
	public static float END_FRET_22_PX       = 0;	
	public static float START_FRET_23_PX     = 0;
	public static float END_FRET_23_PX       = 0;	
	
	/**
	 * Subtracted in getHighlightPosition. adjustFretboard sets it to 0, so each highlight's left
	 * edge falls exactly on its fret start.
	 */
	private static float FRET_WIDTH;
	/**
	 * Highlight height in pixels, which is 60 dp scaled by heightFactor.
	 */
	private static int HIGHLIGHT_HEIGHT; 
	/**
	 * Vertical scale applied to the 500 dp reference fretboard height and to every string
	 * coordinate. It holds 0.5 until onResume or bringInDefaultPrefs sets it.
	 */
	private static float heightFactor = 0.5f;

	private static SharedPreferences sharedPrefs = null;
	/**
	 * When true, highlights show finger labels instead of the label chosen by noteNamesIdx. It is
	 * saved under Key_Chord_Fingerings.
	 */
	private static boolean isFingeringOn = false;

	private ChordsManager chordsManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.learn_chords);
		
		resources = getResources();
		context = getApplicationContext();
		
		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);
		this.chordsManager = ChordsManager.getInstance(this);
		this.scalesManager = ScalesManager.getInstance(this);

		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Refreshes the metrics from the default display. Only the density is kept, in the static
		// DENSITY used for every coordinate conversion.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int DENSITY_DPI = metrics.densityDpi;
	    DENSITY = metrics.density;
	    float SCALED_DENSITY = metrics.scaledDensity;
	    int WIDTH_PIXELS = metrics.widthPixels;
	    int HEIGHT_PIXELS = metrics.heightPixels;
	    float X_DPI = metrics.xdpi;
	    float Y_DPI = metrics.ydpi;
	    
		// Handle requests to adjust the volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Opens the file that the platform's default shared preferences use, so values saved there
		// through a preference screen are read here.
		sharedPrefs = getApplicationContext().getSharedPreferences(
				getApplicationContext().getPackageName() + "_preferences", MODE_PRIVATE);
		// Runs before any view is looked up, so its null checks skip the fingering icon update
		// here; onResume calls it again once the views exist.
		bringInDefaultPrefs();
		// Keeps the display awake while this screen is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up here, not in onCreate, because onStart replaces the content view on
		// every start. References from an earlier start would point at a discarded view tree.
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		// Only the fretboard image receives touches; onTouch turns its y position into a string
		// number.
		guitarFretboard.setOnTouchListener(this);
		stringG = (ImageView) findViewById(R.id.g_string);
		stringD = (ImageView) findViewById(R.id.d_string);
		stringA = (ImageView) findViewById(R.id.a_string);
		stringE = (ImageView) findViewById(R.id.e_string);
		stringB = (ImageView) findViewById(R.id.b_string);
		
		headerText = (TextView) findViewById(R.id.headerText);
		
		// Find navigation bar height
		Resources res = getResources();
		// getIdentifier returns 0 when the platform has no such dimension, which leaves
		// navBarHeightPx unchanged.
		int navId = res.getIdentifier( "navigation_bar_height", "dimen", "android");
		if( navId > 0 )
		{
			navBarHeightPx = res.getDimensionPixelSize( navId );
		}
		Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);
		
		// DisplayCutout and getRootWindowInsets exist only from API 28, so the listener is added
		// only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { 
			// Record the left safe inset of the display cutout whenever the layout changes
			fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
				                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
			  
				DisplayCutout displayCutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
				if(displayCutout != null) {
					displayCutoutLengthPx = displayCutout.getSafeInsetLeft();
				}
				Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
				}
			});
		}
		
		// All four header buttons are handled by onClick.
		findViewById(R.id.back_arrow_view).setOnClickListener(this);
		findViewById(R.id.choose_key_view).setOnClickListener(this);
		findViewById(R.id.choose_tune_view).setOnClickListener(this);
		findViewById(R.id.fingering_view).setOnClickListener(this);

		// Larger fretboard height and header text for tablets
		if(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			// This 0.75 is provisional. The tablet branch of bringInDefaultPrefs, called below,
			// replaces heightFactor with the saved fretboard height.
			heightFactor = 0.75f;
			headerText.setTextSize(24);
		}
		
		fingeringView = (ImageView) findViewById(R.id.fingering_view);
		// Both icon states are loaded once here, and bringInDefaultPrefs and
		// handleFingeringSelected switch between them.
		fingeringOff =  ContextCompat.getDrawable(this, R.drawable.fingering);
		fingeringOn = ContextCompat.getDrawable(this, R.drawable.fingering_selected);
		
		bringInDefaultPrefs(); // get pref before calling adjustFretboard()
		adjustFretboard(); // Adjust the size and place it
		
		// Draw chords for bass guitar
		chords.clear();
		chords = new ArrayList<Chord>();
		chords = chordsManager.initChords(rootNote);
		createChordNamesArray();
		// chordNamesIdx comes from preferences and is not range-checked. It must be a valid index
		// into the chord list for this root, otherwise get throws IndexOutOfBoundsException.
		currentChord = chords.get(chordNamesIdx);
		hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
		// Removes and forgets any highlights recorded earlier, so repeated resumes do not stack a
		// second set of labels.
		unhighlightAllNotesInSet();
		highlightNotesInCurrentChord();
		setHeaderText(rootNote + " " + currentChord.getTitle());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied on every focus gain so the system bars stay hidden after a dialog or another
		// window gives focus back.
		if (hasFocus) {
			setImmersiveStickyMode();
		}
	}
	
	// Called by onWindowFocusChanged when the window gains focus
	public void setImmersiveStickyMode() {
		// Sticky immersive mode lets an edge swipe reveal the bars for a moment without clearing
		// these flags.
		this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Loads every setting into the static fields, applies the orientation lock and derives
	 * heightFactor. It runs from onCreate and again in onResume before adjustFretboard, which
	 * reads heightFactor, isLeftHanded and isFiveStringBass. It also resets isPlaying and
	 * isStopDesired.
	 */
	private void bringInDefaultPrefs() {
		isPlaying = false;
		isStopDesired = false;
		
		// Volume and speed are stored as strings; a non-numeric value makes parseInt throw
		// NumberFormatException.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// indexOf gives -1 when the saved root is not one of rootNoteValues.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		chordNamesIdx = sharedPrefs.getInt("Key_Chord_Names_Idx", MenuActivity.defaultChordNamesIdx);
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isFingeringOn = sharedPrefs.getBoolean("Key_Chord_Fingerings", MenuActivity.defaultIsShowChordFingerings);
		// fingeringView and the drawables are still null on the first call from onCreate, so the
		// icon is only updated on later calls.
		if((fingeringView != null) && (fingeringOn != null) && (fingeringOff != null)) {
			if(isFingeringOn) {
				fingeringView.setImageDrawable(fingeringOn);
			} else {
				fingeringView.setImageDrawable(fingeringOff);
			}
		}
		
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", 
																			MenuActivity.defaultIsLockLandscape);
		// A locked setting fixes one landscape orientation; otherwise the sensor may choose either
		// landscape orientation.
		if(MenuActivity.isLockLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		// On phones, the height factor is fitted to the screen: (screen height minus 34 dp)
		// divided by 500 dp, capped at 1. For example, at density 2 with 720 px height this gives
		// (720 - 68) / 1000 = 0.652, while 1080 px gives 1.012, which is capped to 1.0.
		if ((!MenuActivity.isTenInchTablet) && (!MenuActivity.isSevenInchTablet)) {
			DisplayMetrics metrics = resources.getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			DENSITY = metrics.density;
			// Fit the fretboard height to the screen height less the status bar and border heights.
			float boundaryHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.getDisplayMetrics()); // status bar height
			boundaryHeight += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.getDisplayMetrics());  // border heights

			float usableHeightPx = (metrics.heightPixels - boundaryHeight);
			float baseLineHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f, resources.getDisplayMetrics());
			heightFactor = usableHeightPx / baseLineHeightPx;
			if(heightFactor > 1.0f) {
				heightFactor = 1.0f;
			}
		} else {
			// On tablets, the saved string is parsed as the factor itself; a non-numeric value
			// makes parseFloat throw NumberFormatException.
			String fretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(fretboardHeight);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Cleared before inflating because this runs each time the menu is shown, and inflating
		// again would otherwise add duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) { 
		if (item.getItemId() == R.id.options) {
			Log.v(LOG_TAG, "Options selected");
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();
		}
		
		// Every item counts as handled, including ids not matched above.
		return true;
	}
	
	/**
	 * Flips isFingeringOn, swaps the icon and saves the choice synchronously with commit. It then
	 * clears both highlight sets and redraws the chord, so the labels switch between finger labels
	 * and note labels.
	 */
	private void handleFingeringSelected() {
		if(isFingeringOn) {
			isFingeringOn = false;
			fingeringView.setImageDrawable(fingeringOff);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("Key_Chord_Fingerings", isFingeringOn);
			editor.commit();
		} else {
			isFingeringOn = true;
			fingeringView.setImageDrawable(fingeringOn);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("Key_Chord_Fingerings", isFingeringOn);
			editor.commit();
		}
		
		unhighlightAllNotesInSet();
		unhighlightAllPlayedNotesInSet();
		highlightNotesInCurrentChord();
	}
	
	/**
	 * Adds one label view per chord note at the fret and string from getFretPosition, and records
	 * each view in highlightDrawableSet so unhighlightAllNotesInSet can remove it. Callers clear
	 * the set first; otherwise old and new labels overlap on the fretboard.
	 */
	private void highlightNotesInCurrentChord() {
		List<Note> notes = currentChord.getNotes();
		for(Note note : notes) {
			int [] fretAndStringPosition = note.getFretPosition(); // 1st is fret, 2nd is string
			// Returns left, top, width and height in pixels for the note's fret and string. Notes
			// outside frets 10..22 or strings 1..4 get zero-sized values.
			int [] left_top_width_height = getHighlightPosition(
													fretAndStringPosition[0], 
													fretAndStringPosition[1]);
			int xPosition = left_top_width_height[0];
			int yPosition = left_top_width_height[1];
			int width = left_top_width_height[2];
			int height = left_top_width_height[3];
			CustomDrawableView chordHintDrawableView = null;

			if(isFingeringOn) {
				chordHintDrawableView = new CustomDrawableView(this, xPosition,
						yPosition, width, height, note.getChordFingerLabel(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
			} else {
				// Without fingering labels, noteNamesIdx picks the text, and each case builds the
				// same kind of view with only the label changed.
				if(noteNamesIdx == 0) {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
											yPosition, width, height, note.getTabName(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 1) {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getChordNoteName(note.getSoundName(), hasFlatNotes), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 2) {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, currentChord.getTitle()), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 3) {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getChordIntervalLabel(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 4) {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
					
				} else {
					chordHintDrawableView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getTabName(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				}
			}
			fretboardLayout.addView(chordHintDrawableView);
			highlightDrawableSet.add(chordHintDrawableView);
		}
	}
	
	/**
	 * Removes every played-note highlight that is still recorded, including ones the timed removal
	 * has already taken off, and then forgets them all.
	 */
	private void unhighlightAllPlayedNotesInSet() {
		for (CustomDrawableView drawable : playedNotesDrawableSet) {
			fretboardLayout.removeView(drawable);
		}
		playedNotesDrawableSet.clear();
	}
	
	/**
	 * Removes the chord highlights from the fretboard and empties the set, so a following
	 * highlightNotesInCurrentChord starts from nothing.
	 */
	private void unhighlightAllNotesInSet() {
		for (CustomDrawableView drawable : highlightDrawableSet) {
			fretboardLayout.removeView(drawable);
		}
		highlightDrawableSet.clear();
	}
	
	
	
	/**
	 * Shows the chord titles for the current root as a single-choice list with the current index
	 * checked. Picking one clears all highlights, saves the index with commit, selects
	 * chords.get(which), updates the header and redraws. Indexes match because
	 * createChordNamesArray copies the titles in list order.
	 */
	private void setChord() {
		List<String> items = new ArrayList<String>();
		for(int i=0;i<chordNames.length;++i) {
			items.add(chordNames[i]);
		}
		CharSequence[] chordItems = items.toArray(new String[items.size()]);

		AlertDialog chordDialog = 
				new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
		.setTitle("Select Chord")
		.setSingleChoiceItems(chordItems, chordNamesIdx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				chordNamesIdx = which;
				dialog.dismiss(); // dismiss alert view

				unhighlightAllNotesInSet();
				unhighlightAllPlayedNotesInSet();
				
				String chordTitle = chordNames[chordNamesIdx];
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("Key_Chord_Names_Idx", chordNamesIdx);
				editor.commit();
				
				// Draw chords for bass guitar
				currentChord = chords.get(chordNamesIdx);
				hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
				setHeaderText(rootNote + " " + chordTitle);
				highlightNotesInCurrentChord();
			}
		})
		.create();
		// The dialog is shown only while the activity is not finishing.
		if(!isFinishing()) {
			chordDialog.getListView().setFastScrollEnabled(true);
			chordDialog.show();
		}
	}
	
	private void showHelp() {
		Intent helpActivity = new Intent(this, LearnChordsHelpActivity.class);
		startActivity(helpActivity);
	}

	/**
	 * Changed settings take effect when this activity resumes, because onResume reads the
	 * preferences again.
	 */
	private void showOptions() {
		Intent settingsActivity = new Intent(this, SettingsActivity.class);
		startActivity(settingsActivity);
	}
	
	/**
	 * A worker thread plays the sound, records the note, then posts the string animation and
	 * haptic effect to the UI thread. Meanwhile, on the calling thread, a played-note label is
	 * added and a second thread removes it 3000 ms later. A null note does nothing. stopOldNote is
	 * passed straight to SoundManager.playSound.
	 */
	private void playNoteByUser(final Note note, final boolean stopOldNote) {
		Thread tNote = new Thread() {
			@Override
			public void run() {
				if(note != null) {
					soundManager.playSound(note, stopOldNote);
					lastPlayedUserNote = note;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageView imageView = getImageViewFromNote(note);
							scaleWithOpacityView(imageView);
							try {
								// If the haptic call throws, the saved haptic setting is switched
								// to the off value. The static hapticSetting keeps its value until
								// bringInDefaultPrefs runs again.
								HapticManager.setHapticEffect(hapticSetting, note);
								mHapticManager.playHapticEffect();
							} catch (Exception e) {
								Log.e(LOG_TAG, "Exception playing haptic: " + e.getMessage());
								SharedPreferences.Editor editor = sharedPrefs.edit();
								editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
								editor.apply();
							}
						}
					});
				}
			}
		};
		tNote.start();	
		
		// The label view is built here on the calling thread, which is the UI thread for all touch
		// paths, so it can be added to the layout directly.
		if(note != null) {
			CustomDrawableView toBeUnhighlightedPlayedNoteView = null;
			int [] fretAndStringPosition = note.getFretPosition(); // 1st is fret, 2nd is string
			int [] left_top_width_height = getHighlightPosition(
									fretAndStringPosition[0], 
									fretAndStringPosition[1]);
			int xPosition = left_top_width_height[0];
			int yPosition = left_top_width_height[1];
			int width = left_top_width_height[2];
			int height = left_top_width_height[3];
			
			if(isFingeringOn) {
				toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
						yPosition, width, height, note.getChordFingerLabel(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
			} else {
				if(noteNamesIdx == 0) {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
											yPosition, width, height, note.getTabName(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 1) {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getChordNoteName(note.getSoundName(), hasFlatNotes), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 2) {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, currentChord.getTitle()), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if(noteNamesIdx == 3) {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getChordIntervalLabel(), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 4) {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getStringFretName(getApplicationContext()), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
					
				} else {
					toBeUnhighlightedPlayedNoteView = new CustomDrawableView(this, xPosition,
							yPosition, width, height, note.getChordNoteName(note.getSoundName(), hasFlatNotes), CustomDrawableView.LEARN_CHORDS_ACTIVITY, heightFactor, isLeftHanded);
				}
			}
			fretboardLayout.addView(toBeUnhighlightedPlayedNoteView);
			// Recorded so that changing the chord, root or fingering clears the label even before
			// its timed removal.
			playedNotesDrawableSet.add(toBeUnhighlightedPlayedNoteView);
			
			final CustomDrawableView tobeUnhighlightedView = toBeUnhighlightedPlayedNoteView;
			// sendUnhighlight sleeps, so it runs on its own thread to keep the UI thread free.
			Thread tRemoveUserPlayedHighlight = new Thread() {
				// Unhighlight the detected user notes on a separate thread
				@Override
				public void run() {
					sendUnhighlight(tobeUnhighlightedView, 3000L);
				}
			};
			tRemoveUserPlayedHighlight.start(); // Use separate thread				
		}
	}

	/**
	 * Blocks the calling thread for time milliseconds and then posts the view's removal to the UI
	 * thread, so it must not be called on the UI thread. If the sleep is interrupted, the stack
	 * trace is printed and the removal happens early.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long time) {
		// Wait some time before we remove the highlight
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		// Have UI thread remove anything from fretboard view
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tobeUnhighlightedView != null) {
					// Unhighlight user played notes.
					fretboardLayout.removeView(tobeUnhighlightedView);
				}
			}
		});
	}	
	
	/**
	 * Dispatches the header buttons registered in onResume.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.back_arrow_view) {
			onBackPressed();
		} else if(view.getId() == R.id.choose_key_view) {
			setRootNote();
		} else if(view.getId() == R.id.choose_tune_view) {
			setChord();
		} else if(view.getId() == R.id.fingering_view) {
			handleFingeringSelected();
		}
	}
	
	/**
	 * Shows the root names in a grid dialog; 17 names in 5 columns make four rows, with 2 names in
	 * the last. A tap clears the highlights, rebuilds the chord list for the new root and redraws
	 * using the existing chordNamesIdx. It then saves the root asynchronously with apply, while
	 * the chord index is saved with commit.
	 */
	private void setRootNote() {
		GridView gridview = new GridView(this);
	    gridview.setAdapter(new ArrayAdapter<String> (this, R.layout.grid_layout, rootNoteValues));
		gridview.setNumColumns(5);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle); 
		builder.setView(gridview);
		builder.setTitle("Select Root Note"); 

		// Create the AlertDialog so we can dismiss it when
		// the user clicks on grid item.
		final AlertDialog ad = builder.create();
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.v(LOG_TAG, "Item clicked whichButton:" + position);
				unhighlightAllNotesInSet();
				unhighlightAllPlayedNotesInSet();
				
				rootNotesIdx = position;
				ad.dismiss();
				rootNote = rootNoteValues[rootNotesIdx];
				chords.clear();
				chords = new ArrayList<Chord>();
				chords = chordsManager.initChords(rootNote);
				createChordNamesArray();
				// The chord index is kept across root changes and assumes each root's list is at
				// least that long; otherwise get throws.
				currentChord = chords.get(chordNamesIdx);
				hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
				setHeaderText(rootNote + " " + currentChord.getTitle());
				highlightNotesInCurrentChord();
				
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("Key_Root_Note", rootNote);
				editor.apply();
			 }
		});		
		if(!isFinishing()) {
			ad.show();
			// The window exists only after show, so it is widened to full width afterwards so the
			// grid spans the screen.
			ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Copies the chord titles in list order, so a dialog position is also an index into chords.
	 */
	private void createChordNamesArray() {
		List<String> chordNamesList = new ArrayList<String>();
		for(Chord chord : chords) {
			chordNamesList.add(chord.getTitle());
		}
		chordNames = chordNamesList.toArray(new String[chordNamesList.size()]);
	}
	
	/**
	 * Posts the text change to the UI thread; if already on it, runOnUiThread runs the change
	 * immediately.
	 */
	private void setHeaderText(final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				headerText.setText(s);
			}
		});
	}

	/**
	 * A first finger plays the chord note on the touched string. Sliding plays a note on each new
	 * string, or on the same string when the swipe reverses, once the finger is far enough from
	 * where the last note sounded. Extra fingers play their note unless it is on the same string
	 * at the same or a lower fret. All y values are density-scaled to match the string bands.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int actionIndex = event.getActionIndex();
		int action = event.getActionMasked();
		
		if (v instanceof ImageView) {
			// Removes any earlier user-played highlight view, then plays the note under the first
			// finger.
			if (action == MotionEvent.ACTION_DOWN) { 
				if(userPlayedHighlightView != null) {
					fretboardLayout.removeView(userPlayedHighlightView);
				}
				// The user first put their finger down on the string so this is the first
				// note to play. Let's store the position here, in case they start a slide.
				float touchY = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,  
						event.getX(), resources.getDisplayMetrics());
				// applyDimension with DIP multiplies by density, so 300 px at density 2 becomes
				// 600, the same units as the string bands.
				touchY = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,  event.getY(), resources.getDisplayMetrics());
				lastY = touchY;

				// Off every band this is -1, getNoteFromCurrentChord then returns null, and
				// playNoteByUser ignores a null note.
				int stringID = getGuitarStringTouchDown(touchY); // Play at least one note
				Note note = getNoteFromCurrentChord(stringID);
				// After a second finger lifted, touching the note that is still sounding does not
				// restart it; the flag is cleared so the next touch plays normally.
				if(wasAMultitouchAndSecondPointerUp) {
					if(lastPlayedUserNote == note) {
						wasAMultitouchAndSecondPointerUp = false;
						// Don't stop the (still sounding) note and replay it
						return true;
					}
				}
				
				playNoteByUser(note, false);
				yAtLastPlayedString = touchY;
				lastStringPlayed = stringID;
				lastPlayedUserNote = note;
			} else if (action == MotionEvent.ACTION_UP){
				lastPlayedUserNote = null;
				strumState = NO_STRUM;
				float touchY = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,  event.getY(), resources.getDisplayMetrics());
				lastY = touchY;
				lastStringPlayed = -1;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				long now = System.currentTimeMillis();
				if (event.getAction() == MotionEvent.ACTION_MOVE && now - mLastTouchTime < 1){
					return false; // Ignore moves arriving within 1ms of the last one
				}
				mLastTouchTime = now;
				float xPos  = event.getX();
				float yPos  = event.getY();
			    float xDpPos = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, xPos, resources.getDisplayMetrics());
			    float yDpPos = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, yPos, resources.getDisplayMetrics());
				
				// Detect if directions changed
				float yDiff = yDpPos - lastY;
				if(yDiff == 0) {
					// Ignore motion events without vertical movement.
					return false;
				}
				// Positive yDiff means the finger moved down the screen toward higher string
				// numbers, which is recorded as STRUM_TO_LOW_NOTE.
				int newState = NO_STRUM;
				if(yDiff > 0) {
					newState = STRUM_TO_LOW_NOTE;
				} else {
					newState = STRUM_TO_HIGH_NOTE;
				}
				float yFromLastPlayed = yAtLastPlayedString - yDpPos;
				// A strum is a reversal of an earlier direction that has also moved past the
				// distance threshold. For example, after moving down (STRUM_TO_LOW_NOTE), a move
				// up gives STRUM_TO_HIGH_NOTE and counts as a strum only if the finger is now
				// further than the threshold from yAtLastPlayedString.
				boolean strummed = !((strumState == NO_STRUM) || (newState == strumState)) &&
						Math.abs(yFromLastPlayed) > MenuActivity.defaultYDistanceFromLastPlay;
				lastY = yDpPos;
				strumState = newState;
				
				int stringID = getGuitarStringTouchDown(yDpPos); // Select note to play
				if(stringID == -1) {
					return false;
				}
				Note note = getNoteFromCurrentChord(stringID);
				if(note == null) {
					return false; // No note on this string in current chord
				}

				// The user pressed down before and their
				// finger remained down on the same note.
				if(lastPlayedUserNote != null) {
					String soundName = note.getSoundName();
					String lastNotePlayedName = lastPlayedUserNote.getSoundName();
					// The same pitch is not repeated while the finger stays on it, unless the
					// swipe reversed.
					if(soundName.equals(lastNotePlayedName) && !strummed) {
						return false;
					}
				}
				// Play when the strum changed direction or a new string was reached,
				// far enough from where the last note was played.
				if((strummed || stringID != lastStringPlayed) && (Math.abs(yFromLastPlayed) > MenuActivity.defaultYDistanceFromLastPlay)) {
					// Plays with stopOldNote false, then records where and on which string this
					// note sounded, to measure the next slide from here.
					playNoteByUser(note, false);
					lastPlayedUserNote = note;
					yAtLastPlayedString = yDpPos;
					lastStringPlayed = stringID;
				}
			} else if (action == MotionEvent.ACTION_POINTER_DOWN) {

				// one finger down, another finger pressed down. Play note if
				// new note to play non null.
				if (actionIndex >= event.getPointerCount()) {
					// Used to prevent motion crash
					return true;
				}
				// Uses the new pointer's own coordinates via actionIndex, scaled like every other
				// y.
				float touchY = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,  event.getX(actionIndex), 
						resources.getDisplayMetrics());
				touchY = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,  event.getY(actionIndex), resources.getDisplayMetrics());
				int stringID = getGuitarStringTouchDown(touchY); // Play at least one note
				Note note = getNoteFromCurrentChord(stringID);
				// Play the correct note depending on whether
				// the note is lower than the last note or not

				if (note != null) {
					// If the note is on the same string as the last note played
					// and on the same or a LOWER fret, then don't play it.
					if (isOnSameStringAndLowerFret(note)) {
						return false;
					} else {
						// A note on the same string at a higher fret is allowed to sound; the flag
						// records that case.
						boolean isOnSameStringAndHigherFret = isOnSameString(note);
						if(isOnSameStringAndHigherFret) {
							wasMultitouchOnSameString = true;
						}
					}

					// The only touch path that passes stopOldNote as true.
					playNoteByUser(note, true);
					wasAMultitouchAndSecondPointerUp = false;
					lastStringPlayed = -1; // This is because this isn't a slide
				} else {
					return false;
				}
				
			} else if (action == MotionEvent.ACTION_POINTER_UP) {
				// One or more pointers remain active.
				wasAMultitouchAndSecondPointerUp = true;
				// Marks that a finger lifted while another remains, for the next ACTION_DOWN to
				// check.
				wasMultitouchOnSameString = false;
				lastStringPlayed = -1; // This is because this isn't a slide
			}			
		}
		// Every event not returned earlier is consumed.
		return true;
	}

	/**
	 * Collects the chord notes on strings with a smaller number than lowestNote's string, which
	 * lie above it on the fretboard.
	 */
	private Set<Note> getLastNotes(Chord chord, Note lowestNote) {
		Set<Note> notesHigherThanCurrentNote = new HashSet<Note>();
		int [] lowestNoteFretStringPosition = lowestNote.getFretPosition();
		int lastStringNo = lowestNoteFretStringPosition[1]; // String number

		for(Note note : chord.getNotes()) {
			int [] noteFretStringPosition = note.getFretPosition();
			int stringNo = noteFretStringPosition[1]; // String number
			if(stringNo < lastStringNo) {
				notesHigherThanCurrentNote.add(note);
			}
		}
		return notesHigherThanCurrentNote;
	}
	
	/**
	 * Collects the chord notes on strings with a larger number than highestNote's string, which
	 * lie below it on the fretboard.
	 */
	private Set<Note> getFirstNotes(Chord chord, Note highestNote) {
		Set<Note> notesLowerThanCurrentNote = new HashSet<Note>();
		int [] highestFretStringPosition = highestNote.getFretPosition();
		int firstStringNo = highestFretStringPosition[1]; // String number
		
		for (Note note : chord.getNotes()) {
			int[] noteFretStringPosition = note.getFretPosition();
			int stringNo = noteFretStringPosition[1]; // String number

			if (stringNo > firstStringNo) {
				notesLowerThanCurrentNote.add(note);
			}
		}
		return notesLowerThanCurrentNote;
	}

	
	/**
	 * Maps a scaled y to string 1..5 using half-open bands [start, next start). Returns -1 outside
	 * them. The fifth string is matched only in five-string mode.
	 */
	private int getGuitarStringTouchDown(float yPos) {
		// Before adjustFretboard runs, every bound is 0, so any y gives -1. In four-string mode,
		// END_E_STRING_PX is the bottom of the board; in five-string mode it equals
		// START_B_5_STRING_PX, so the bands meet without a gap.
		int stringID = -1;
		if((yPos >= START_G_1_STRING_PX) && (yPos < START_D_2_STRING_PX)) {
			stringID = 1; // String one
		} else if((yPos >= START_D_2_STRING_PX) && (yPos < START_A_3_STRING_PX)) {
			stringID = 2; // String two
		} else if((yPos >= START_A_3_STRING_PX) && (yPos < START_E_4_STRING_PX)) {
			stringID = 3; // String three
		} else if((yPos >= START_E_4_STRING_PX) && (yPos < END_E_STRING_PX)) {
			stringID = 4; // String four
		} else if(isFiveStringBass && (yPos >= START_B_5_STRING_PX) && (yPos < END_B_STRING_PX)) {
			stringID = 5; // String five
		}

		return stringID;
	}

	/**
	 * Compares only string numbers with the last played note; with no last note it is false.
	 */
	private boolean isOnSameString(Note currentNote) {
		boolean isOnSameString = false;
		int [] currentFretStringPosition = currentNote.getFretPosition();

		int currentStringNo = currentFretStringPosition[1]; // String number

		if(lastPlayedUserNote == null) {
			return false;
		}
		int [] lastFretStringPosition = lastPlayedUserNote.getFretPosition();
		int lastStringNo = lastFretStringPosition[1]; // String number

		if (lastStringNo == currentStringNo) {
			isOnSameString = true;
		}

		return isOnSameString;
	}
	
	/**
	 * True when the new note is on the last note's string at the same or a lower fret. For
	 * example, a last note at fret 14 on string 2 and a new note at fret 12 on string 2 give true,
	 * while fret 15 gives false.
	 */
	private boolean isOnSameStringAndLowerFret(Note currentNote) {
		boolean result = false;
		int [] currentFretStringPosition = currentNote.getFretPosition();

		int currentStringNo = currentFretStringPosition[1]; // String number
		int currentFretNo = currentFretStringPosition[0]; // Fret number
		
		if(lastPlayedUserNote == null) {
			return false;
		}
		int [] lastFretStringPosition = lastPlayedUserNote.getFretPosition();
		int lastStringNo = lastFretStringPosition[1]; // String number
		int lastFretNo = lastFretStringPosition[0]; // Fret number
        
		
		if (lastStringNo == currentStringNo) {
			if(currentFretNo <= lastFretNo) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Returns the first chord note whose string matches stringID, or null when the chord has no
	 * note on that string or stringID is -1.
	 */
	private Note getNoteFromCurrentChord(int stringID) {
		List<Note> notesInChord = currentChord.getNotes();
		Note noteToPlay = null;
		for(Note note : notesInChord ) {
			int [] fretStringNo = note.getFretPosition();
			if(fretStringNo[1] == stringID) {
				noteToPlay = note;
				break;
			}
		}
		return noteToPlay;
	}
	
	// Returns 4 values: x, y, width, height of Drawable
	private int [] getHighlightPosition(int fretNo, int stringNo) {
		// Divides each stored coordinate by DENSITY to get pixels, because the stored values carry
		// one extra density factor.
		int left = 0, top = 0, width = 0, height = 0;
		
		// Vertical placement centres the highlight on the string's middle line. String 5 has no
		// branch, so its top and height stay 0.
		if(stringNo == 1) {
			top = Float.valueOf(MIDDLE_G_1_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if(stringNo == 2) {
			top = Float.valueOf(MIDDLE_D_2_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if(stringNo == 3) {
			top = Float.valueOf(MIDDLE_A_3_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if(stringNo == 4) {
			top = Float.valueOf(MIDDLE_E_4_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		}
		
		if (isLeftHanded) {
			// Left-handed frets run right to left. Because FRET_WIDTH is 0, fret n gets left =
			// start of fret n+1 and width = start of n minus start of n+1. For example, fret 12 at
			// width scale 2 gives left 649*2 = 1298 and width (729-649)*2 = 160.
			if (fretNo == 10) {
				left = Float.valueOf(
						(
							(START_FRET_12_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
			} else if (fretNo == 11) {
				left = Float.valueOf(
						(
							(START_FRET_13_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
			} else if (fretNo == 12) {
				left = Float.valueOf(
						(
							(START_FRET_14_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
			} else if (fretNo == 13) {
				left = Float.valueOf(
						(
							(START_FRET_15_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
			} else if (fretNo == 14) {
				left = Float.valueOf(
						(
							(START_FRET_16_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
			} else if (fretNo == 15) {
				left = Float.valueOf(
						(
							(START_FRET_17_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
			} else if (fretNo == 16) {
				left = Float.valueOf(
						(
							(START_FRET_18_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
			} else if (fretNo == 17) {
				left = Float.valueOf(
						(
							(START_FRET_19_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
			} else if (fretNo == 18) {
				left = Float.valueOf(
						(
							(START_FRET_20_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
			} else if (fretNo == 19) {
				left = Float.valueOf(
						(
							(START_FRET_21_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
			} else if (fretNo == 20) {
				left = Float.valueOf(
						(
							(START_FRET_22_PX / DENSITY) - 
							(FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))
						)).intValue();
				width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
			} else if (fretNo == 21) {
				// Fret 21 has no next fret start to its left, so its left edge is START_FRET_22
				// directly.
				left = Float.valueOf((START_FRET_22_PX / DENSITY) - FRET_WIDTH).intValue();
				width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
			} else if (fretNo == 22) {
				// Fret 22 runs from END_FRET_22 on the left up to START_FRET_22.
				left = Float.valueOf(END_FRET_22_PX / DENSITY).intValue();
				width = Float.valueOf((START_FRET_22_PX / DENSITY) - (END_FRET_22_PX / DENSITY)).intValue();
			}
		} else {
			if (fretNo == 10) {
				// Right-handed: with FRET_WIDTH 0, left reduces to the fret's own start and width
				// to the gap to the next fret. For example, fret 12 at width scale 2 gives left
				// 99*2 = 198 and width (179-99)*2 = 160.
				left = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
			} else if (fretNo == 11) {
				left = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
			} else if (fretNo == 12) {
				left = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
			} else if (fretNo == 13) {
				left = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
			} else if (fretNo == 14) {
				left = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
			} else if (fretNo == 15) {
				left = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
			} else if (fretNo == 16) {
				left = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
			} else if (fretNo == 17) {
				left = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
			} else if (fretNo == 18) {
				left = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
			} else if (fretNo == 19) {
				left = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
			} else if (fretNo == 20) {
				left = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
			} else if (fretNo == 21) {
				left = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
			} else if (fretNo == 22) {
				// This reduces to the start of fret 22, with a width up to END_FRET_22.
				left = Float.valueOf((END_FRET_22_PX / DENSITY) - ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
				width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
			}
		}
		
		int [] position = new int [] {left, top, width, height};
		return position;
	}
	
	/**
	 * Sizes the fretboard and strings from the real screen width and heightFactor, then computes
	 * every string band, string centre and fret edge used by touch mapping and highlighting. It
	 * must run after bringInDefaultPrefs and before any highlight is drawn.
	 */
	public void adjustFretboard() {
		
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the area taken by system bars, so the width is the full physical
        // width.
        display.getRealSize(size);
	
        float fretboardWidthPx = size.x;
		if(isLeftHanded) {
			// The left-handed image is paired with the mirrored fret table below.
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_chords_left);
		} else {
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_chords);
		}
		stringG.setImageResource(R.drawable.g_string_830x9);
		stringD.setImageResource(R.drawable.d_string_830x12);
		stringA.setImageResource(R.drawable.a_string_830x16);
		stringE.setImageResource(R.drawable.e_string_830x24);
		stringB.setImageResource(R.drawable.b_string_830x30);
		
		int fretboardHeight = 0;
		// The board is 500 dp tall scaled by heightFactor; for example, at density 2 and factor
		// 0.652 this is 652 px.
		float fBoardHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f * heightFactor, resources.getDisplayMetrics());
		fretboardHeight = (int) fBoardHeight;
		LinearLayout.LayoutParams fretboardLayoutParams = null;
		fretboardLayoutParams = new LinearLayout.LayoutParams((int) size.x, fretboardHeight);    		
		fretboardLayout.setLayoutParams(fretboardLayoutParams);
		
		RelativeLayout.LayoutParams viewLayoutParams = 
				new RelativeLayout.LayoutParams((int) fretboardWidthPx,
						                          fretboardHeight);
		if(isLeftHanded){
			// The image is pinned to the right edge for left-handed play and to the left edge
			// otherwise.
			viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);
		} else {
			viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
		}
		guitarFretboard.setLayoutParams(viewLayoutParams);
		
		// Adjust strings so that they are factors of the 
		// guitarFretboard width available.
		if(isFiveStringBass) {
			// Draw 5 strings
			float localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f * heightFactor, resources.getDisplayMetrics());
			// Top padding places each string image at its position on the board, scaled by
			// heightFactor like the bands.
			stringG.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 149.0f * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242.0f * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 335.0f * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428.0f * heightFactor, resources.getDisplayMetrics());
			stringB.setPadding(0, Math.round(localPx), 0, 0);
			// Only five-string mode shows the B string; the four-string branch hides it with GONE.
			stringB.setVisibility(View.VISIBLE);
			stringG.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringD.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringA.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringE.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringB.getLayoutParams().width = Math.round(fretboardWidthPx);
			
			// Five equal-height bands; END_E_STRING_PX is made equal to the B band's start so
			// string 4 ends where string 5 begins.
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (0 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (95 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (206 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (301 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (396 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			END_B_STRING_PX     = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			END_E_STRING_PX     = START_B_5_STRING_PX;
			
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (59 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (154 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (249 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (344 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
			MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (439 * heightFactor) * (float) DENSITY, resources.getDisplayMetrics());
		} else {
			// Draw 4 strings
			float localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f * heightFactor, resources.getDisplayMetrics());
			stringG.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180.0f * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 307.0f * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(localPx), 0, 0);
			localPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428.0f * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(localPx), 0, 0);
			stringB.setVisibility(View.GONE);
			stringG.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringD.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringA.getLayoutParams().width = Math.round(fretboardWidthPx);
			stringE.getLayoutParams().width = Math.round(fretboardWidthPx);
			
			// Four bands covering 0..500 dp scaled; for example, at density 2 and factor 1 they
			// start at 0, 472, 1000 and 1520 and end at 2000.
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(0 * heightFactor) * (float) DENSITY,
								resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(118 * heightFactor) * (float) DENSITY, 
								resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(250 * heightFactor) * (float) DENSITY,
								resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(380 * heightFactor) * (float) DENSITY,
								resources.getDisplayMetrics());
			END_E_STRING_PX     = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(500 * heightFactor) * (float) DENSITY,
								resources.getDisplayMetrics());
			
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(59 * heightFactor) * (float) DENSITY, 
								resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(184 * heightFactor) * (float) DENSITY, 
								resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(315 * heightFactor) * (float) DENSITY, 
								resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								(439 * heightFactor) * (float) DENSITY, 
								resources.getDisplayMetrics());
		}
		
		if(isLeftHanded) {
			// widthScale maps the 830-unit reference onto the screen width; for example, 1660 px
			// gives 2, so the fret 12 start becomes 99 * 2 * DENSITY.
			float widthScale = (fretboardWidthPx / 830.0f);
			START_FRET_10_PX = (830.0f * widthScale) * DENSITY;
			START_FRET_11_PX = (812.0f * widthScale) * DENSITY;
			START_FRET_12_PX = (729.0f * widthScale) * DENSITY;
			START_FRET_13_PX = (649.0f * widthScale) * DENSITY;
			START_FRET_14_PX = (576.0f * widthScale) * DENSITY;
			START_FRET_15_PX = (503.0f * widthScale) * DENSITY;
			START_FRET_16_PX = (439.0f * widthScale) * DENSITY;
			START_FRET_17_PX = (377.0f * widthScale) * DENSITY;
			START_FRET_18_PX = (315.0f * widthScale) * DENSITY;
			START_FRET_19_PX = (258.0f * widthScale) * DENSITY;
			START_FRET_20_PX = (207.0f * widthScale) * DENSITY;
			START_FRET_21_PX = (156.0f * widthScale) * DENSITY;
			START_FRET_22_PX = (106.0f * widthScale) * DENSITY;
			END_FRET_22_PX     = (72.0f * widthScale) * DENSITY;
		} else {
			// Right-handed frets increase left to right from 0, while the left-handed table
			// decreases from 830.
			float widthScale = (fretboardWidthPx / 830.0f);
			START_FRET_10_PX = ( 0.0f * widthScale) * DENSITY;
			START_FRET_11_PX = ( 16.0f * widthScale) * DENSITY;
			START_FRET_12_PX = ( 99.0f * widthScale) * DENSITY;
			START_FRET_13_PX = (179.0f * widthScale) * DENSITY;
			START_FRET_14_PX = (252.0f * widthScale) * DENSITY;
			START_FRET_15_PX = (323.0f * widthScale) * DENSITY;
			START_FRET_16_PX = (389.0f * widthScale) * DENSITY;
			START_FRET_17_PX = (452.0f * widthScale) * DENSITY;
			START_FRET_18_PX = (513.0f * widthScale) * DENSITY;
			START_FRET_19_PX = (569.0f * widthScale) * DENSITY;
			START_FRET_20_PX = (622.0f * widthScale) * DENSITY;
			START_FRET_21_PX = (671.0f * widthScale) * DENSITY;
			START_FRET_22_PX = (721.0f * widthScale) * DENSITY;
			END_FRET_22_PX = (757.0f * widthScale) * DENSITY;
			
		}		
		
		FRET_WIDTH = 0 * fretboardWidthPx;
		
		// HIGHLIGHT_HEIGHT is centred on a string by getHighlightPosition, so half of it is
		// subtracted from the middle line.
		HIGHLIGHT_HEIGHT = Float.valueOf(
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f * heightFactor, resources.getDisplayMetrics())).intValue();
		
		ON_MEASURE_WIDTH = Float.valueOf(fretboardWidthPx).intValue();
		
		float fBoardPxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f * heightFactor, resources.getDisplayMetrics());
		ON_MEASURE_HEIGHT = Float.valueOf(fBoardPxHeight).intValue();
		// Applies the new layout parameters set above.
		guitarFretboard.requestLayout();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks playback to stop when the activity is destroyed.
		isStopDesired = true;
	}
	
	@Override
	protected void onStop() {
		Log.v(LOG_TAG, "onStop selected");
		super.onStop();
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		// Breaks drawable callbacks and empties the view tree; this works because onStart inflates
		// a fresh layout before the next resume.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
	}
	
	@Override
	protected void onPause() {
		Log.v(LOG_TAG, "onPause selected");
		// Sounds started by touches are stopped whenever the screen loses the foreground.
		isStopDesired = true;
		if (soundManager != null) {
			// Stop sounds triggered by screen touches
			soundManager.stopSounds();
		}
		super.onPause();
	}

	
	@Override
    public void onStart() {
        super.onStart();
        // Re-inflates the layout on every start, which is why onResume looks all views up and sets
        // their listeners again.
        setContentView(R.layout.learn_chords);
    }
	
	/**
	 * Walks the tree depth first, clearing each background's callback, and then removes the
	 * children of every group.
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
	 * Gives a string a pluck effect: it starts stretched vertically and shrinks back over 2
	 * seconds while fading in from 0.75 to full alpha. For example, the G string starts at 3x
	 * height around a pivot 96% down the view. The E and B strings start at 2x, and nothing is
	 * kept after the animation ends.
	 */
	public void scaleWithOpacityView(View tappedView) {
		float pivotY = 0f;
		float fromYValue = 3f;
         if (tappedView.getId() == R.id.g_string) {
        	 pivotY = 0.96f;
        	 fromYValue = 3.0f;
         } else if (tappedView.getId() == R.id.d_string) {
        	 pivotY = 0.98f;
        	 fromYValue = 3.0f;
         } else if (tappedView.getId() == R.id.a_string) {
        	 pivotY = 0.985f;
        	 fromYValue = 3.0f;
         } else if ((tappedView.getId() == R.id.e_string) || (tappedView.getId() == R.id.b_string)) {
        	 pivotY = 0.98f;
        	 fromYValue = 2.0f;
         } else {
        	 pivotY = 0.9f;
        	 fromYValue = 3.0f;
         }
		
		Animation scaleAnim = new ScaleAnimation(
                1, 1, // Start and end values for the X axis scaling
                fromYValue, 1, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, pivotY); // Pivot point of Y scaling
		scaleAnim.setFillAfter(false); // Don't keep the result of the animation
		scaleAnim.setInterpolator(new DecelerateInterpolator());
		scaleAnim.setDuration(2000);

		Animation alphaAnim = new AlphaAnimation(0.75f, 1f);
		alphaAnim.setDuration(2000);
		alphaAnim.setFillAfter(false);

		AnimationSet as = new AnimationSet(true);
		as.addAnimation(scaleAnim);
		as.addAnimation(alphaAnim);
		tappedView.startAnimation(as);
	}
	
	/**
	 * Maps string numbers 1..5 to the G, D, A, E and B string views; any other number falls back
	 * to the E string.
	 */
	private ImageView getImageViewFromNote(Note note) {
		int [] fretAndString = note.getFretPosition(); // 1st is fret, 2nd is string
		int fretNumber = fretAndString[0];
		int stringNumber = fretAndString[1];
		if(stringNumber == 1) {
			return stringG;
		} else if(stringNumber == 2) {
			return stringD;
		} else if(stringNumber == 3) {
			return stringA;
		} else if(stringNumber == 4) {
			return stringE;
		} else if(stringNumber == 5) {
			return stringB;
		} else {
			return stringE;
		}
	}
}
