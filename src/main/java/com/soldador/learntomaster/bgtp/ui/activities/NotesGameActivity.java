package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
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

import androidx.core.content.res.ResourcesCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.NotesGameNote;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Screen for the notes game. It restores the root note, scale, fret range and string choices from
 * preferences or from a launch extra, then sizes and highlights the fretboard.
 */
public class NotesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener {
	
	public static final String LOG_TAG = "learntomaster";
	public static int ON_MEASURE_WIDTH = 0;
	public static int ON_MEASURE_HEIGHT = 0;
	public Context context = null;
	public Resources resources = null;
	private static float FRET_WIDTH;
	private static int HIGHLIGHT_HEIGHT;

    //Fretboard scaling factors
    private static float widthFactor = 0.30f, heightFactor = 0.50f;

    /**
     * Fields declared static here keep their values across instances of this activity within the
     * same process.
     */
    private static CustomDrawableView userPlayedHighlightView;
    private CustomDrawableView highlightedFirstNoteView;
	private Note lastPlayedUserNote = null;

	private long mLastTouchTime = 0;
	private boolean wasMultitouchOnSameString =  false;
	private boolean wasAMultitouchAndSecondPointerUp = false;

	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();
	private Set<CustomDrawableView> highlightAllNotesOfExpectedNotesDrawableSet = new HashSet<CustomDrawableView>();

	//Root Note of game. "All" means no Root Note is selected.
    private static String[] gameRootNoteValues = new String[]{"All", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static String gameRootNote = gameRootNoteValues[0];
    private static int gameRootNotesIdx = 0;
	private static int scaleNamesIdx = 0, fretRangeIdx = 0;
	
	Random random;

	private TextView headerTextView;
	private String currentHeaderText = "All Notes : Frets 0-12 : G, D Strings";
	private SeekBar seekBar;
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;

	private static String[] scaleNames;
	public static String scaleTitle = "C Major";
	private static String[] fretRangeArray = new String[]{"Frets 0-12", "Frets 12-24", "Frets 0-24"};
	private static final int FRET_RANGE_TO_12 = 0;
	private static final int FRET_RANGE_FROM_12 = 1;
	private static final int FRET_RANGE_ALL = 2;

	private static String[] stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
	private static boolean[] userDefinedStringFlags = new boolean[5];

	//Expected notes and actually found notes.
	private Set<NotesGameNote> expectedNotes = new HashSet<NotesGameNote>();
	private Set<NotesGameNote> actualNotesFound = new HashSet<NotesGameNote>();
	private ArrayList<Note> possibleNotes = new ArrayList<Note>();
	private String expectedNoteWithoutOctave = "C";

	private static Scale scale = null;
	public static int playAlongVolume = 100;
	private static List<Scale> scales = null;
	public static int playAlongSpeed = 100;

    //For answers to notes game.
    private static boolean isResultDialogInView = false;
    private static boolean hasResultDisplayed = true;
    private static boolean isAgainWanted = false;
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;


	//Scores
	private static int totalNumberOfConfirms = 0;
	private static int numberCorrect = 0;


	public static boolean isLeftHanded = false;
	public static boolean isFiveStringBass = false;
	public static boolean isSlideBetweenStrings = true;
	public static boolean isSustain = true;
    private SoundManager soundManager;

	private HapticManager mHapticManager;
	public static String hapticSetting = "Light";
	public static int noteNamesIdx = 1;
	public static boolean isAutoscrollOn = true;

	private RelativeLayout fretboardLayout;
	private ImageView guitarFretboard;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;
	private static int displayCutoutLengthPx = 0;
	private static int navBarHeightPx = 0;

	public static boolean isAFlatScale = false;

	//Dynamic fretboard
	public static float DENSITY = 1;
	//Top G String Y coord start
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

    private ScalesManager scalesManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
 		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// Gets rid of App Title Bar
 		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// Full screen
 		setContentView(R.layout.notes_game);		
 		
 		// Seeded from the current time, so each launch gives a different random sequence.
 		random = new Random(new java.util.Date().getTime());
 		
 		//Set up Context.
		resources = this.getResources();
		context = getApplicationContext();

        soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);

        scalesManager = ScalesManager.getInstance(this);

 		headerTextView = (TextView) findViewById(R.id.headerText);
		resetScales();

 		
	    //What is screen density?
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		DENSITY = metrics.density;
		float scaledDensity = metrics.scaledDensity;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		
		// On tablets the fretboard uses the full width and three quarters of the height. On
		// tablets, bringInDefaultPrefs later replaces the height with the stored preference.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}

 		setVolumeControlStream(AudioManager.STREAM_MUSIC);
 		// This file name is the one Android uses for its default shared preferences, so these
 		// values match those set in the settings screens.
 		sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Activity.MODE_PRIVATE);
 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static SharedPreferences sharedPrefs = null;
	
	@Override		
	protected void onResume() {
 		super.onResume();

 		fretboardLayout = (RelativeLayout)findViewById(R.id.fretboard_layout);

 		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
 		guitarFretboard.setOnTouchListener(this);
 		headerTextView = (TextView) findViewById(R.id.headerText);
 		stringG = (ImageView) findViewById(R.id.g_string);
 		stringD = (ImageView) findViewById(R.id.d_string);
 		stringA = (ImageView) findViewById(R.id.a_string);
 		stringE = (ImageView) findViewById(R.id.e_string);
 		stringB = (ImageView) findViewById(R.id.b_string);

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
		// A resource id of 0 means the platform has no such dimension, so the previous
		// navBarHeightPx is kept.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			navBarHeightPx = resources.getDimensionPixelSize(resourceId);
		}
		Log.v(LOG_TAG, "navBarHeightPx:" + navBarHeightPx);
 		// getDisplayCutout exists only from API 28. The left safe inset is read after each layout,
 		// because insets are known only once the view is attached.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
 			//DisplayCutout requires API 28.
			fretboardLayout = (RelativeLayout)findViewById(R.id.fretboard_layout);
			fretboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					DisplayCutout cutout = fretboardLayout.getRootWindowInsets().getDisplayCutout();
					if (cutout != null) {
						displayCutoutLengthPx = cutout.getSafeInsetLeft();
					}
					Log.v(LOG_TAG, "displayCutoutLengthPx:" + displayCutoutLengthPx);
				}
			});
		}

			seekBar = (SeekBar) findViewById(R.id.seek_bar);

			// Alpha 128 draws the seek bar thumb at about half opacity.
			Drawable draw = ResourcesCompat.getDrawable(this.getResources(), R.drawable.thumb_bg, null);
			draw.setAlpha(128);
			seekBar.setThumb(draw);
			seekBar.setProgress(55);


			headerTextView.setText("Notes Game");

			bringInDefaultPrefs();

			// The extra is one string of three parts joined by " : ", for example "All Notes :
			// Frets 0-12 : G, D Strings". Its root note, fret range and strings are written to
			// preferences, so the bringInDefaultPrefs call below reads them back as the current
			// settings.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String levelFromProgress = extras.getString("LEVEL_FROM_PROGRESS");
				String[] packedInfo = levelFromProgress.split(" : ");
				//e.g. All Notes : Frets 0-12 : G Strings

				if (!"All Notes".equals(packedInfo[0])) {

					gameRootNote = packedInfo[0].split(" ")[0];

                    scalesManager.initScales(gameRootNote);
					scaleNames = scalesManager.getScalesNamesArray();
					scale = scalesManager.getScales().get(scaleNamesIdx);


					// The index changes only when a scale name matches the first part exactly.
					// Otherwise it keeps the value it had before.
					for (int i=0; i<scaleNames.length; i++) {
						if (packedInfo[0].equals(scaleNames[i])) {
							scaleNamesIdx = i;
							break;
						}
					}
					isAFlatScale = Note.isAFlatScale(scaleTitle = scaleNames[scaleNamesIdx]);

				} else {
					gameRootNote = "All";
				}

				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("Key_Notes_Game_Root_Note", gameRootNote);
				editor.commit();

				// With no root note there is no scale list to index, so index 0 is stored.
				if (gameRootNote.equals("All")) {
					editor.putInt("Key_Note_Scale_Names_Idx", 0);
					editor.commit();
				} else {
					editor.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
					editor.commit();
				}


				// If the range text matches none of the entries, the previous fretRangeIdx is
				// stored unchanged.
				for (int i=0; i<fretRangeArray.length; i++) {
					if (packedInfo[1].equals(fretRangeArray[i])) {
						fretRangeIdx = i;

						break;
					}
				}

				editor.putInt("Key_Notes_Game_Fret_Range_Idx", fretRangeIdx);
				editor.commit();

				userDefinedStringFlags = new boolean[stringNamesArray.length];
				// Removes the " Strings" or " String" suffix, then splits the remaining names on
				// commas. Slots 0 to 3 of userDefinedStringFlags stand for G, D, A and E.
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
						// A B string means a five-string bass. The flag array is rebuilt at length
						// 5 so slot 4 exists, and the setting is stored so bringInDefaultPrefs
						// also builds five strings.
						isFiveStringBass = true;
						stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
						userDefinedStringFlags = new boolean[stringNamesArray.length];
						editor = sharedPrefs.edit();
						editor.putBoolean("Key_Five_String_Bass", isFiveStringBass);
						editor.commit();
						userDefinedStringFlags[4] = true;
					}
				}


				for (int i=0; i<stringNamesArray.length; i++) {
					editor.putBoolean("userDefinedStringFlags_" + i, userDefinedStringFlags[i]);
				}

				//Commit at the end after everything is set.
				editor.apply();


			}
			// Runs after the extras are written, so the stored values override any earlier
			// in-memory state before the fretboard is laid out.
			bringInDefaultPrefs();
			adjustFretboard();

			//Reset the scales in case the key changed above.
			resetScales();
			unhighlightAllNotesInScale();
			highlightAllNotesInFilter();
	}
	
	/*
	 * Moves the seek bar to the chosen fret range and re-enters immersive mode on focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

 		// Each fret range maps to a seek bar position: 0 shows frets 0-12, 100 shows frets 12-24,
 		// and 55 covers frets 0-24. Calling onProgressChanged directly means the fretboard scrolls
 		// without waiting for a user change.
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
        // Immersive mode is set again on every regain of focus, because the system bars can come
        // back while the window has no focus.
        if (hasFocus) {
            setImmersiveStickyMode();
        }
		
	}
	
    // Hides the status and navigation bars in sticky immersive mode.
    public void setImmersiveStickyMode() {
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }
    
	/**
	 * Loads all game and display settings from shared preferences into the static fields. It also
	 * resets the playing flags, so it is safe to call more than once.
	 */
	private void bringInDefaultPrefs() {		

		isPlaying = false;
        isStopDesired = false;

		// These settings are stored as strings. Integer.parseInt and Float.parseFloat throw
		// NumberFormatException if the stored text is not a number.
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));

		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);

		//Options - Notes game
		gameRootNote = sharedPrefs.getString("Key_Notes_Game_Root_Note", MenuActivity.defaultNotesGameRootNote);
		scaleNamesIdx = sharedPrefs.getInt("Key_Note_Scale_Names_Idx", MenuActivity.defaultNotesGameScaleNamesIdx);
        fretRangeIdx = sharedPrefs.getInt("Key_Notes_Game_Fret_Range_Idx", MenuActivity.defaultNotesGameFretRangeIdx);
		
		isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		
		//Lock orientation if requested.
		if (MenuActivity.isLockLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

        //DENSITY, heightFactor
        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
        } else {
            //Fit the fretboard into the height left below the headers.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DENSITY = metrics.density;
            int actualHeightDisplayed = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            float heightForFretboardPixels = actualHeightDisplayed - totalNonFretboardPixels;
            heightFactor = (heightForFretboardPixels / fretboardImageHeightPixels);
            // Capped at 1.0, so the fretboard is never drawn taller than its image.
            if (heightFactor > 1.0f) { heightFactor = 1.0f; }
            Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels
                    + " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels
                    + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
        }

		//With no root note, reset the scale index.
		if (gameRootNote.equals("All")) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor = sharedPrefs.edit();
			editor.putInt("Key_Note_Scale_Names_Idx", 0);
			editor.commit();
		}
		
		// The number of strings sets the length of the flag array: 5 with a B string, 4 without.
		if (isFiveStringBass) {
			stringNamesArray = new String[]{"G String", "D String", "A String", "E String", "B String"};
			userDefinedStringFlags = new boolean[stringNamesArray.length];
		} else {
			stringNamesArray = new String[]{"G String", "D String", "A String", "E String"};
			userDefinedStringFlags = new boolean[stringNamesArray.length];
		}

		userDefinedStringFlags = new boolean[stringNamesArray.length];

		for (int i=0; i<stringNamesArray.length; i++) {
			// A string with no stored flag counts as selected.
			boolean isFlagOn = sharedPrefs.getBoolean("userDefinedStringFlags_" + i, true);
			userDefinedStringFlags[i] = isFlagOn;
		}

		resetScales();



	}

	/*
	 * Sets up the options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops the items from being added again each time the menu is prepared.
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
		if (item.getItemId() == R.id.options) {
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
            onBackPressed();
		}
		// Always returns true, so every item counts as handled, including ids not matched above.
		return true;
	}



	private void showHelp() {
		startActivity(new Intent(this, PlayTheBassLineHelpActivity.class));
	}



}
