package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScalesActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	/**
	 * These static fields outlive the activity, so their values carry over between instances until
	 * they are reset in onResume or bringInDefaultPrefs.
	 */
	private static int HIGHLIGHT_HEIGHT;
	private static float FRET_WIDTH;
	// Measured fretboard size
	public static int ON_MEASURE_HEIGHT;
	public static int ON_MEASURE_WIDTH;
	private static final int defaultBlockTimer = 1000;
	public static final int DURATION = 400;
	// scale and root note tables
	private static String[] scaleNames;
	private static int scaleNamesIdx;
	private static String[] positionValues;
	private static String[] rootNoteValues = { "C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B" };
	private static String rootNote = "C";

	private static int rootNotesIdx;
	private static int positionIdx = 0;

	private static int chosenFret = 7; // 7th fret

	// Global Constants
	public static final String LOG_TAG = "themelodymaster";

	// Global boolean states
	private static boolean isResultDialogInView = false;

	/**
	 * A value of -1 means no note has been played by the user yet.
	 */
	private static int counterPlayedNotesByUser = -1;

	// Playback state and user settings
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static String scaleDirectionSetting = "ASCENDING";
	public static boolean isShowPatternOn = false;
	public static boolean isLeftHanded = false;
	public static boolean isFiveStringBass = false;
	public static boolean isSlideBetweenStrings = true;
	public static boolean isSustain = true;
	public static String hapticSetting = "Light";
	public static int noteNamesIdx = 1;
	public static boolean isAutoscrollOn = true;
	public static boolean isShowIncorrectNotesEarly = true;
	private static int displayCutoutLengthPx = 0;
	private static int navBarHeightPx = 0;
	public static boolean isAFlatScale = false;
	public static String scaleTitle = "C Major";

	// constants for fretboard pixel positions

	public static float DENSITY = 1.0f;

	// For haptic feedback
	private HapticManager mHapticManager;

	// layout resources
	private RelativeLayout fretboardLayout;

	private static Toast correctToast;

	/**
	 * Pixel edges and midlines for the strings and frets are zero until the fretboard has been
	 * measured, and are shared statically with other classes.
	 */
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


	private static float widthFactor = 0.3f; // to set guitar fretboard width
	private static float heightFactor = 0.5f; // to set guitar fretboard height

	private static SharedPreferences sharedPrefs = null;

	private static int wayIdx = 0;

	// Global resource ids
	private ImageView guitarFretboard;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;
	private SeekBar seekBar;
	private boolean isFirstTime = true;
	private TextView headerText;
	private ImageView playStopButton;
	private static Drawable playingOn;
	private static Drawable playingOff;
	public Context context = null;
	public Resources resources = null;
	private static boolean isBlocking = false;
	private ImageView referenceButton;
	private static Drawable referenceOn;
	private static Drawable referenceOff;

	private static CustomDrawableView lastPlayedSlideView;
	private static CustomDrawableView userPlayedHighlightView;
	private static CustomDrawableView lastTuneHighlightView;

	// sound playback
	private SoundManager soundManager = null;

	// scales data
	private ScalesManager scalesManager = null;

	/**
	 * These buffers collect the expected and played note sequences to compare when a check is
	 * done.
	 */
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	private Note lastPlayedUserNote = null;

	private long mLastTouchTime = 0;

	// For multi-touch capability
	private boolean wasAMultitouchAndSecondPointerUp = false;
	private boolean wasMultitouchOnSameString = false;

	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<CustomDrawableView>();

	// Audio Recording, Pitch Detect and Transliterating Related Vars
	private static boolean isInPitchDetectionMode = false;

	// Shows confident detected pitches and their notes on the UI thread
	PitchDetectionHandler handler = new PitchDetectionHandler() {
		@Override
		public void handlePitch(PitchDetectionResult result, AudioEvent event) {
			// Detection results still arrive after pitch mode is switched off, so they are ignored
			// here instead of relying on the audio source to stop at once.
			if (!isInPitchDetectionMode) {
				return;
			}
			// Pitch readings at or below 0.05 or with probability under 0.9 are dropped, so only
			// confident detections reach the UI; the frequency is rounded to a whole number before
			// the note lookup.
			if (result.getPitch() > 0.05 && result.getProbability() >= 0.9) {
				final double finalPitch = result.getPitch();
				final Note finalUserPlayedNote = PitchMapping
						.getNoteFromFrequency((int) Math.round(finalPitch));
				// Frequencies that map to no note give null and are skipped silently.
				if (finalUserPlayedNote != null) {
					// The detection callback runs off the main thread, so any view update must be
					// posted to the UI thread.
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scales);

		// Initialise for sound playback
		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);

		resources = getResources();
		context = getApplicationContext();

		scalesManager = ScalesManager.getInstance(this);
		scalesManager.initScales(rootNote);
		scaleNames = scalesManager.getScalesNamesArray();

		// scaleNamesIdx is static and survives across activity instances, so it indexes into the
		// freshly built scale list.
		Scale mScaleId = (Scale) scalesManager.getScales().get(scaleNamesIdx);
		positionValues = soundManager.getPositions(mScaleId);
		// count is only used in the verbose log.
		int count = positionValues.length;
		for (String position : positionValues) {
			Log.v(LOG_TAG, "onResume count:" + count + " position:" + position);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = (int) (metrics.densityDpi);
		DENSITY = (float) metrics.density;
		float scaledDensity = (float) metrics.scaledDensity;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;

		// Tablets start with a full-width and three-quarter-height fretboard, but
		// bringInDefaultPrefs later replaces both values from preferences.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}

		// accept only music stream volume for audible note playback
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// This is the same file as the default shared preferences, so the settings screen and this
		// activity share their keys.
		sharedPrefs = getApplicationContext().getSharedPreferences(
				getApplicationContext().getPackageName() + "_preferences",
				MODE_PRIVATE);

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	protected void onResume() {
		super.onResume();
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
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
		findViewById(R.id.position_button).setOnClickListener(this);
		findViewById(R.id.reference_button).setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		// Get navigation bar height, if present
		Resources resources = getResources();
		// A resource id of 0 means the platform defines no navigation bar height, and the last
		// stored value stays in place.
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
			// Cutout insets are only available once the view is attached, so they are read in a
			// layout callback instead of directly in onResume. A new listener is added on every
			// resume.
			fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						DisplayCutout displayCutout = fretboardLayout
								.getRootWindowInsets().getDisplayCutout();

						// With no cutout, the previous static value is kept rather than being
						// reset to 0.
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
		thumb.setAlpha(128);
		seekBar.setThumb(thumb);

		// This initial progress is replaced by 50 when the window first gains focus.
		seekBar.setProgress(55);

		headerText = (TextView) findViewById(R.id.headerText);

		setHeaderText(resources.getText(R.string.status_scales));
		playStopButton = (ImageView) findViewById(R.id.play_tune_button);
		playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
		playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

		referenceButton = (ImageView) findViewById(R.id.reference_button);
		referenceOn = ContextCompat.getDrawable(this, R.drawable.reference_on);
		referenceOff = ContextCompat.getDrawable(this, R.drawable.reference);

		// Preferences must be loaded before adjustFretboard and initScales, since both read
		// rootNote and the size factors set here.
		bringInDefaultPrefs();
		adjustFretboard();

		// Get available root note options with rootNote set
		scalesManager.initScales(rootNote);
		scaleNames = scalesManager.getScalesNamesArray();

		Scale mScaleId = (Scale) scalesManager.getScales().get(scaleNamesIdx);
		positionValues = soundManager.getPositions(mScaleId);


		if (isShowPatternOn) {
			unhighlightAllNotesInSet();
			highlightNotesInPosition(positionIdx, scaleNamesIdx);
		}
		setHeaderText(scaleTitle);

		// Blocking and pitch mode are reset on each resume, so a pause never leaves input locked
		// or detection active.
		isBlocking = false;
		isInPitchDetectionMode = false;
		// Recording starts 2 seconds after resume rather than straight away. The posted task is
		// not cancelled if the activity pauses first.
		if (wayIdx == 2) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startAudioRecording();
				}
			}, 2000);
		}

	}

	@Override // Callback method for when activity window in view
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus change comes after layout, so the fretboard has its measured size when
		// the seek position is applied. Calling onProgressChanged directly makes the scroll happen
		// even if the progress is already 50.
		if (isFirstTime) {
			seekBar.setProgress(50);
			onProgressChanged(seekBar, 50, false);
			isFirstTime = false;
		}
		// This re-scrolls on every focus change, including focus loss.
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

	private void bringInDefaultPrefs() {
		isPlaying = false;
		isStopDesired = false;

		// The volume and speed are stored as strings, so a value that is not numeric makes
		// parseInt throw here.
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
		rootNote = sharedPrefs.getString(
				"Key_Root_Note", MenuActivity.defaultRootNote);
		List<String> rootNoteList = Arrays.asList(rootNoteValues);
		// indexOf returns -1 if the stored root note is not in rootNoteValues. Both sharp and flat
		// spellings are listed, so each one has its own index.
		rootNotesIdx = rootNoteList.indexOf(rootNote);

		// This replaces the tablet widthFactor of 1.0 from onCreate on every resume, because the
		// preference always wins.
		widthFactor = Float.parseFloat(sharedPrefs.getString(
				"Key_Bass_Fretboard_Width",
				MenuActivity.defaultFretboardWidth));
		scaleDirectionSetting = sharedPrefs.getString(
				"Key_Scale_Direction",
				MenuActivity.defaultScalesDirection);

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
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx",
				MenuActivity.defaultNoteNamesIdx);

		isAutoscrollOn = sharedPrefs.getBoolean(
				"Key_Autoscroll",
				MenuActivity.defaultIsAutoscroll);
		// wayIdx 2 makes onResume start audio recording after a delay.
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		isShowIncorrectNotesEarly = sharedPrefs.getBoolean(
				"Key_Show_Incorrect_Notes_Early",
				MenuActivity.defaultShowIncorrectNotesEarly);

		// The landscape lock is stored on MenuActivity so that other screens see the same value.
		// When it is off, either landscape side is allowed.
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

		// On tablets the height comes from the stored preference instead, which overrides the
		// tablet default set in onCreate.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			heightFactor = Float.parseFloat(sharedPrefs.getString(
					"Key_Fretboard_Height",
					MenuActivity.defaultFretboardHeight));
		} else {
			// Calc heightFactor from the screen height left after the headers
			DisplayMetrics metrics = resources.getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			DENSITY = metrics.density;
			int height = (int) (metrics.heightPixels);
			// Get the two header elements in pixels
			float appHeaderPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			float fretboardImageHeightPixels = TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500,
							resources.getDisplayMetrics()); // total px of image fretboard =500dp

			// heightFactor is the share of the 500dp fretboard image that fits below the two
			// headers (32dp plus 16dp). For example, at density 2.0 and a 1080px screen height:
			// 1080 minus 96 gives 984px, and 984 / 1000 gives 0.984.
			float heightForFretboardPixels = height - totalNonFretboardPixels;
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			// The result is capped at 1.0 so a tall screen never stretches the fretboard past its
			// natural size. There is no lower bound, so a very short screen gives a small or
			// negative factor.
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared before inflating because onPrepareOptionsMenu runs on every display,
		// and items would otherwise be added again each time.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.options) {
			showOptions();

		} else if (item.getItemId() == R.id.help) {
			showHelp();

		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();

		}
		// Returning true marks every item as handled, including ones that match none of the ids
		// above.
		return true;
	}

}
