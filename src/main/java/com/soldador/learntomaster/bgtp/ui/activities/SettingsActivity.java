/*
 * Shows and edits the app's user settings, kept in one shared-preferences file. onCreate sets this
 * activity as the listener for each control, then loads each stored value into its control. Seek
 * bars, check boxes and radio buttons save straight away from their change callbacks. List
 * settings save from single-choice dialogs opened in onClick, and the fields ending in FromPrefs
 * hold the current choice so a reopened dialog ticks it. A reset button writes MenuActivity
 * defaults for these keys and several others, and picking the third way of learning starts a
 * microphone permission request whose answer arrives in onRequestPermissionsResult.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.Arrays;

/**
 * Acts as the single listener for its seek bars, buttons, check boxes and radio buttons, telling
 * the source apart by view id inside each callback.
 */
public class SettingsActivity extends Activity 
							    implements SeekBar.OnSeekBarChangeListener, 
							    		   android.view.View.OnClickListener,
							    		   CompoundButton.OnCheckedChangeListener {

	/**
	 * Buttons that open choice dialogs, reset stored values, reload sounds, open another screen or
	 * open a web page; each is routed by its id in onClick.
	 */
	private Button bassSoundsChangeButton,
	   			   vibrationChangeButton,
	   			   noteNamesChangeButton,
	   			   scalesDirectionChangeButton,
	   			   wayOfLearningButton,
	   			   jamHighlightingButton,
	   			   resetButton,
	   			   reloadSoundsButton,
	   			   suggestButton,
	   			   clickSettingsButton,
	   			   privacyPolicyButton;
	/**
	 * Labels showing the current text choice or percentage beside each control.
	 */
	private TextView bassSoundsTV,
					 fretboardWidthPercentageTV,
					 fretboardHeightPercentageTV,
	   			 	 volumePercentageTV,
	   			 	 speedPercentageTV,
	   			 	 vibrationTV,
	   			 	 noteNamesTV,
	   			 	 scalesDirectionTV,
	   			 	 wayOfLearningTV,
	   			 	 jamHighlightingTV;
	/**
	 * Width and height progress is the stored fraction times 100, volume progress is the stored
	 * percent itself, and speed progress is half the stored percent.
	 */
	private SeekBar fretboardWidthSeekBar,
					fretboardHeightSeekBar,
					volumeSeekBar,
					speedSeekBar;
	/**
	 * Boolean settings; each maps to one key and is saved whenever its checked state changes.
	 */
	private CheckBox showIncorrectEarlyCheckBox,
					 highlightFirstNoteCheckBox,
					 highlightAllNotesCheckBox,
					 leftHandedCheckBox,
					 slideBetweenStringsCheckBox,
					 sustainCheckBox,
					 lockLandscapeCheckBox,
					 autoscrollCheckBox;
	/**
	 * Choose between a four-string and a five-string bass, stored under one boolean key.
	 */
	private RadioButton radioButton4String, radioButton5String;
	private Resources resources;
	/**
	 * Indexes into the MenuActivity value arrays for list settings stored as ints; each is passed
	 * as the ticked item when its dialog opens and is updated on every pick.
	 */
	private int bassSoundsIdxFromPrefs,
				jamHighlightingIdxFromPrefs,
				noteNamesIdxFromPrefs,
				wayIdxFromPrefs;
	/**
	 * Last loaded or chosen boolean values, kept in step with their check boxes and radio buttons.
	 */
	private boolean showIncorrectEarlyFromPrefs,
					highlightFrstNoteFromPrefs,
					highlightAllNotesFromPrefs,
					leftHandedFromPrefs,
					fiveStringBassFromPrefs,
					slideBetweenStringsFromPrefs,
					sustainFromPrefs,
					lockLandscapeFromPrefs,
					autoscrollFromPrefs;
	/**
	 * Settings stored as strings; vibration and scales direction hold the displayed option text,
	 * while the others hold numbers as text.
	 */
	private String fretboardWidthFromPrefs,
					fretboardHeightFromPrefs,
					volumeFromPrefs,
					speedFromPrefs,
					vibrationFromPrefs,
					scalesDirectionFromPrefs;
	
	/**
	 * Opened once in onCreate; every read and write in this activity goes through it and its
	 * editor.
	 */
	private SharedPreferences sharedPrefs;
	/**
	 * One editor reused by all handlers; puts stay buffered in it until commit writes them
	 * synchronously.
	 */
	private SharedPreferences.Editor editor;
	
	

	/**
	 * Builds the screen, wires the listeners, then copies each stored setting into its control.
	 * Restoring a value through setProgress or setChecked calls the change listeners when the
	 * control's state actually changes, so those callbacks also write back to preferences during
	 * start-up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                			 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.settings);
		resources = getResources();
		
		// Package name plus _preferences is the file name the platform uses for default shared
		// preferences, so this opens that same store in private mode.
		sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", MODE_PRIVATE);
		editor = sharedPrefs.edit();
		
		// Each view is looked up by id after setContentView and given this activity as listener;
		// stored values are loaded only after all listeners are set.
		bassSoundsTV = (TextView)findViewById(R.id.soundsTextView);
		bassSoundsChangeButton = (Button)findViewById(R.id.soundsChangebutton);
		bassSoundsChangeButton.setOnClickListener(this);
		fretboardWidthSeekBar = (SeekBar)findViewById(R.id.fretboardWidthSeekBar);
		fretboardWidthSeekBar.setOnSeekBarChangeListener(this);
		fretboardWidthPercentageTV = (TextView)findViewById(R.id.fretboardWidthPercentage);
		fretboardHeightSeekBar = (SeekBar)findViewById(R.id.fretboardHeightSeekBar);
		fretboardHeightSeekBar.setOnSeekBarChangeListener(this);
		fretboardHeightPercentageTV = (TextView)findViewById(R.id.fretboardHeightPercentage);
		volumeSeekBar = (SeekBar)findViewById(R.id.volumeSeekBar);
		volumePercentageTV = (TextView)findViewById(R.id.volumePercentage);
		volumeSeekBar.setOnSeekBarChangeListener(this);	
		speedSeekBar = (SeekBar)findViewById(R.id.speedSeekBar);
		speedPercentageTV = (TextView)findViewById(R.id.speedPercentage);
		speedSeekBar.setOnSeekBarChangeListener(this);	
		vibrationTV = (TextView)findViewById(R.id.vibrationTextView);
		vibrationChangeButton = (Button)findViewById(R.id.vibrationChangebutton);
		vibrationChangeButton.setOnClickListener(this);
		noteNamesTV = (TextView)findViewById(R.id.noteNamesTextView);
		noteNamesChangeButton = (Button)findViewById(R.id.noteNamesChangebutton);
		noteNamesChangeButton.setOnClickListener(this);
		clickSettingsButton = (Button)findViewById(R.id.clickSettingsButton);
		clickSettingsButton.setOnClickListener(this);
		showIncorrectEarlyCheckBox = (CheckBox)findViewById(R.id.showIncorrectEarlyCheckBox);
		showIncorrectEarlyCheckBox.setOnCheckedChangeListener(this);
		highlightFirstNoteCheckBox = (CheckBox)findViewById(R.id.highlightFirstNoteCheckBox);
		highlightFirstNoteCheckBox.setOnCheckedChangeListener(this);
		highlightAllNotesCheckBox = (CheckBox)findViewById(R.id.highlightAllNotesCheckBox);
		highlightAllNotesCheckBox.setOnCheckedChangeListener(this);
		leftHandedCheckBox = (CheckBox)findViewById(R.id.leftHandedCheckBox);
		leftHandedCheckBox.setOnCheckedChangeListener(this);
		scalesDirectionTV = (TextView)findViewById(R.id.scalesDirectionTextView);
		scalesDirectionChangeButton = (Button)findViewById(R.id.scalesDirectionChangebutton);
		scalesDirectionChangeButton.setOnClickListener(this);
		slideBetweenStringsCheckBox = (CheckBox)findViewById(R.id.slideBetweenStringsCheckBox);
		slideBetweenStringsCheckBox.setOnCheckedChangeListener(this);
		sustainCheckBox = (CheckBox)findViewById(R.id.sustainCheckBox);
		sustainCheckBox.setOnCheckedChangeListener(this);
		lockLandscapeCheckBox = (CheckBox)findViewById(R.id.lockLandscapeCheckBox);
		lockLandscapeCheckBox.setOnCheckedChangeListener(this);
		radioButton4String = (RadioButton)findViewById(R.id.radio4String);
		radioButton4String.setOnCheckedChangeListener(this);
		radioButton5String = (RadioButton)findViewById(R.id.radio5String);
		radioButton5String.setOnCheckedChangeListener(this);
		resetButton = (Button)findViewById(R.id.resetButton);
		resetButton.setOnClickListener(this);
		reloadSoundsButton = (Button)findViewById(R.id.reloadSoundsButton);
		reloadSoundsButton.setOnClickListener(this);
		suggestButton = (Button)findViewById(R.id.suggestButton);
		suggestButton.setOnClickListener(this);
		privacyPolicyButton = (Button)findViewById(R.id.privacyPolicyButton);
		privacyPolicyButton.setOnClickListener(this);
		autoscrollCheckBox = (CheckBox)findViewById(R.id.autoscrollCheckBox);
		autoscrollCheckBox.setOnCheckedChangeListener(this);
		wayOfLearningButton = (Button)findViewById(R.id.wayOfLearningChangebutton);
		wayOfLearningButton.setOnClickListener(this);
		wayOfLearningTV = (TextView)findViewById(R.id.wayOfLearningTextView);
		jamHighlightingButton = (Button)findViewById(R.id.jamHighlightingChangebutton);
		jamHighlightingButton.setOnClickListener(this);
		jamHighlightingTV = (TextView)findViewById(R.id.jamHighlightingTextView);
		
		// The back arrow is matched by id in onClick and performs a back press.
		findViewById(R.id.back_arrow_view).setOnClickListener(this);
		
		//BASS SOUNDS
		if (sharedPrefs.contains("Key_Bass_Sounds_Idx")) {
			// Values past the end of the sound list fall back to entry 0; for example a stored 7
			// with five sounds shows the first sound.
			bassSoundsIdxFromPrefs = sharedPrefs.getInt("Key_Bass_Sounds_Idx", MenuActivity.defaultBassGuitarIdx);
			if(bassSoundsIdxFromPrefs >= MenuActivity.bassGuitarSoundValues.length)
				bassSoundsIdxFromPrefs = 0;
			bassSoundsTV.setText(MenuActivity.bassGuitarSoundValues[bassSoundsIdxFromPrefs]);
		}
		else {
			// Without a stored key getInt returns the default index, which gets the same bounds
			// check.
			bassSoundsIdxFromPrefs = sharedPrefs.getInt("Key_Bass_Sounds_Idx", MenuActivity.defaultBassGuitarIdx);
			if(bassSoundsIdxFromPrefs >= MenuActivity.bassGuitarSoundValues.length)
				bassSoundsIdxFromPrefs = 0;
			bassSoundsTV.setText(MenuActivity.bassGuitarSoundValues[bassSoundsIdxFromPrefs ]);
		}
		
		if (sharedPrefs.contains("Key_Bass_Fretboard_Width")) {
			fretboardWidthFromPrefs = sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth);
			// Width is saved as a fraction in text, so a stored "0.75" becomes progress 75.
			float fretboardWidth = Float.parseFloat(fretboardWidthFromPrefs);
			int fretboardWidthProg = (int)(fretboardWidth * 100);
			fretboardWidthSeekBar.setProgress(fretboardWidthProg);
		}
		else {
			// With no saved width, the MenuActivity default string goes through the same
			// fraction-to-progress conversion.
			fretboardWidthFromPrefs = MenuActivity.defaultFretboardWidth;
			float fretboardWidth = Float.parseFloat(fretboardWidthFromPrefs);
			int fretboardWidthProg = (int)(fretboardWidth * 100);
			fretboardWidthSeekBar.setProgress(fretboardWidthProg);
		}
		
		if (sharedPrefs.contains("Key_Fretboard_Height")) {
			fretboardHeightFromPrefs = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			// Height uses the same fraction-as-text format as width.
			float fretboardHeight = Float.parseFloat(fretboardHeightFromPrefs);
			int fretboardHeightProg = (int)(fretboardHeight * 100);
			fretboardHeightSeekBar.setProgress(fretboardHeightProg);
		}
		else {
			fretboardHeightFromPrefs = MenuActivity.defaultFretboardHeight;
			float fretboardHeight = Float.parseFloat(fretboardHeightFromPrefs);
			int fretboardHeightProg = (int)(fretboardHeight * 100);
			fretboardHeightSeekBar.setProgress(fretboardHeightProg);
		}
		
		if (sharedPrefs.contains("Key_Play_Along_Volume")) {
			volumeFromPrefs = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
			// Volume is stored as a whole percent and used directly as progress; when the key is
			// absent the bar keeps its layout position.
			int volume = Integer.parseInt(volumeFromPrefs);
			volumeSeekBar.setProgress(volume);
		}
		if (sharedPrefs.contains("Key_Play_Along_Speed")) {
			speedFromPrefs = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
			int speed = Integer.parseInt(speedFromPrefs);
			// The speed bar runs at half scale: a stored "100" gives progress 50, which
			// onProgressChanged doubles back to 100%.
			speed = (int)((float)speed/(float)2);
			speedSeekBar.setProgress(speed);
		}
		if (sharedPrefs.contains("Key_Haptic Feedback")) {
			// Vibration is stored as the option's display text and shown as it is.
			vibrationFromPrefs = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
			vibrationTV.setText(vibrationFromPrefs);
		}
		if (sharedPrefs.contains("Key_Note_Names_Idx")) {
			noteNamesIdxFromPrefs = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
			// Note names are stored as an index into MenuActivity.noteNamesValues, and the label
			// shows that entry.
			noteNamesTV.setText(MenuActivity.noteNamesValues[noteNamesIdxFromPrefs]);
		}
		if (sharedPrefs.contains("Key_Show_Incorrect_Notes_Early")) {
			showIncorrectEarlyFromPrefs = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early", MenuActivity.defaultShowIncorrectNotesEarly);
			showIncorrectEarlyCheckBox.setChecked(showIncorrectEarlyFromPrefs);
		}
		if (sharedPrefs.contains("Key_Highlight_First_Note")) {
			highlightFrstNoteFromPrefs = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
			highlightFirstNoteCheckBox.setChecked(highlightFrstNoteFromPrefs);
		}
		if (sharedPrefs.contains("Key_Highlight_All_Notes")) {
			highlightAllNotesFromPrefs = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
			highlightAllNotesCheckBox.setChecked(highlightAllNotesFromPrefs);
		}
		if (sharedPrefs.contains("Key_Left_Handed")) {
			leftHandedFromPrefs = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
			leftHandedCheckBox.setChecked(leftHandedFromPrefs);
		}
		if (sharedPrefs.contains("Key_Scale_Direction")) {
			scalesDirectionFromPrefs = sharedPrefs.getString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);
			scalesDirectionTV.setText(scalesDirectionFromPrefs);
		}
		if (sharedPrefs.contains("Key_Five_String_Bass")) {
			fiveStringBassFromPrefs = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
			// Only the button matching the stored flag is checked here.
			if(fiveStringBassFromPrefs) radioButton5String.setChecked(true);
			else radioButton4String.setChecked(true);
		}
		if (sharedPrefs.contains("Key_Slide_Between_Strings")) {
			slideBetweenStringsFromPrefs = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
			slideBetweenStringsCheckBox.setChecked(slideBetweenStringsFromPrefs);
		}
		if (sharedPrefs.contains("Key_Sustain")) {
			sustainFromPrefs = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
			sustainCheckBox.setChecked(sustainFromPrefs);
		}
		if (sharedPrefs.contains("Key_Lock_Landscape")) {
			lockLandscapeFromPrefs = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
			lockLandscapeCheckBox.setChecked(lockLandscapeFromPrefs);
		}
		if (sharedPrefs.contains("Key_Autoscroll")) {
			autoscrollFromPrefs = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
			autoscrollCheckBox.setChecked(autoscrollFromPrefs);
		}
		if (sharedPrefs.contains("Key_Way_Idx")) {
			wayIdxFromPrefs = sharedPrefs.getInt("Key_Way_Idx", 0);
			String way = MenuActivity.wayValues[wayIdxFromPrefs];
			wayOfLearningTV.setText(way);
		}
		if (sharedPrefs.contains("Key_Jam_Highlights_Idx")) {
			jamHighlightingIdxFromPrefs = sharedPrefs.getInt("Key_Jam_Highlights_Idx", MenuActivity.defaultJamHighlightsIdx);
			// The jam highlight and way indexes are used directly as positions in their
			// MenuActivity arrays.
			String jamHighlighting = MenuActivity.jamHighlightValues[jamHighlightingIdxFromPrefs];
			jamHighlightingTV.setText(jamHighlighting);
		}
		
		// Refreshes the shared MenuActivity.isLockLandscape flag from the store; true pins the
		// screen to one landscape orientation, while false lets the sensor pick either landscape
		// side.
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		if(MenuActivity.isLockLandscape) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/**
	 * Turns a bar position into the stored value and label for whichever of the four bars moved,
	 * committing on every step of a drag as well as on each programmatic setProgress call.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {		 
		//if input is from the fretboard size seek bar 
	     if (seekBar.getId() == fretboardWidthSeekBar.getId()){
	    	 //get fraction of the maximum. 
	    	float maxWidthReturnedByXMLFile = (float)seekBar.getMax();
	    	// Fraction of the bar's maximum; with a max of 100, progress 60 gives 0.6, shown as
	    	// 60% and stored as the text "0.6". Anything under 0.15 is raised to 0.15 for the
	    	// label and the store, though the bar itself stays where it was dragged.
	    	float newSize = (float)progress/maxWidthReturnedByXMLFile;
	    	 //lowest allowable percentage is 15% to stop bass fretboard disappearing. 
	    	 newSize = newSize < 0.15 ? 0.15F : newSize;
	    	 //change % size of fretboard. 
	    	 int widthPercent = (int)(newSize*(float)100);
	    	 fretboardWidthPercentageTV.setText(widthPercent + "%");
	    	 // Stored as text so onCreate can parse it back with Float.parseFloat.
	    	 String fretboardSize = "" + newSize;
	    	 editor.putString("Key_Bass_Fretboard_Width", fretboardSize);
	    	 editor.commit();
				
	      } 
	     if (seekBar.getId() == fretboardHeightSeekBar.getId()) {		 
	    	float maxHeightReturnedByXMLFile = (float)seekBar.getMax();
	    	// Same rule as width: progress 10 of 100 gives 0.1, raised to 0.15, shown as 15% and
	    	// stored as "0.15".
	    	float newSize = (float)progress/maxHeightReturnedByXMLFile;
	    	//lowest allowable percentage is 15% to stop bass fretboard disappearing. 
	   	 	newSize = newSize < 0.15 ? 0.15F : newSize;
	    	int heightPercent = (int)(newSize*(float)100);
	    	//change % size of fretboard.
	    	 fretboardHeightPercentageTV.setText(heightPercent + "%");
	    	 String fretboardSize = "" + newSize;
	    	 editor.putString("Key_Fretboard_Height", fretboardSize);
	    	 editor.commit();
		 }
	     if (seekBar.getId() == volumeSeekBar.getId()) {
		    	int max = seekBar.getMax();
		    	int progr = seekBar.getProgress();
		    	// Volume under 10 is shown and stored as 10, so progress 4 saves "10"; higher
		    	// values are saved as the percent itself.
		    	progr = progr < 10 ? 10 : progr;
		    	volumePercentageTV.setText(progr + "%");
		    	String volume = "" + progr;
		    	editor.putString("Key_Play_Along_Volume", volume);
		    	editor.commit();
		    	
		      } 
	     if (seekBar.getId() == speedSeekBar.getId()) {
		    	int max = seekBar.getMax();
		    	int progr = seekBar.getProgress();
		    	// Doubles the bar to get the speed percent, with a floor of 10: progress 3 gives 6
		    	// and is raised to 10%, while progress 60 gives 120%.
		    	progr = progr*2 < 10 ? 10 : progr*2;
		    	speedPercentageTV.setText(progr + "%");
		    	String speed = "" + progr;
		    	editor.putString("Key_Play_Along_Speed", speed);
		    	editor.commit();		     
		      } 
	}

	/**
	 * Required by the listener interface; nothing is needed at drag start or end because each
	 * change is saved as it happens.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	/**
	 * Dispatches on the clicked view's id. List settings open a single-choice dialog whose pick
	 * updates the label, the matching field and the store, then dismisses the dialog.
	 */
	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.back_arrow_view) {
			onBackPressed();

		} else if (view.getId() == R.id.soundsChangebutton ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle);
			builder.setTitle("Select Bass Guitar Sound");
			// The second argument ticks the current index; a pick is committed at once rather than
			// waiting for an OK button.
			builder.setSingleChoiceItems(MenuActivity.bassGuitarSoundValues, bassSoundsIdxFromPrefs, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			        String option = MenuActivity.bassGuitarSoundValues[item];
			        // The index field is updated so reopening the dialog ticks the new pick.
			        bassSoundsTV.setText(option);
			    	bassSoundsIdxFromPrefs = item;
			    	
			    	editor.putInt("Key_Bass_Sounds_Idx", item);
			    	editor.commit();
			    	
			        dialog.dismiss();
			      
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
			// Sizing is applied after show so the dialog window exists; 0.90 of a 1080 px wide
			// screen gives 972 px, with the height wrapping the content.
			alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.90F), ViewGroup.LayoutParams.WRAP_CONTENT);
			
		} else if (view.getId() == R.id.resetButton ) {
			//Reset views and prefs to their defaults.
			bassSoundsTV.setText(MenuActivity.bassGuitarSoundValues[MenuActivity.defaultBassGuitarIdx]);
			// Resets the shown controls and their keys, plus keys this screen does not display.
			// The four bars get their defaults only through setProgress, which saves them via
			// onProgressChanged when the position changes.
			editor.putInt("Key_Bass_Sounds_Idx", MenuActivity.defaultBassGuitarIdx);
	    	editor.commit();
	    	
			// Default width text becomes progress the same way as on load; for example "0.75"
			// gives 75.
			float fretboardWidth = Float.parseFloat(MenuActivity.defaultFretboardWidth);
			int fretboardWidthProg = (int)(fretboardWidth * 100);
			fretboardWidthSeekBar.setProgress(fretboardWidthProg);
			
			float fretboardHeight = Float.parseFloat(MenuActivity.defaultFretboardHeight);
			int fretboardHeightProg = (int)(fretboardHeight * 100);
			fretboardHeightSeekBar.setProgress(fretboardHeightProg);
			
			int volume = Integer.parseInt(MenuActivity.defaultVolume);
			volumeSeekBar.setProgress(volume);
			
			// Halved as on load, so the doubled value written back in onProgressChanged lines up
			// with the default.
			int speed = Integer.parseInt(MenuActivity.defaultSpeed);
			speed = (int)((float)speed/(float)2);
			speedSeekBar.setProgress(speed);
			
			vibrationTV.setText(MenuActivity.defaultHapticFeedback);
			editor.putString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
	    	editor.commit();
			
			noteNamesTV.setText(MenuActivity.noteNamesValues[MenuActivity.defaultNoteNamesIdx]);
			editor.putInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
	    	editor.commit();
	    	
	    	editor.putString("Key_Root_Note", MenuActivity.defaultRootNote);
	    	editor.commit();
			
			// Setting a box to a new state fires onCheckedChanged, which also saves it; the
			// explicit put keeps the key set even when the state does not change.
			showIncorrectEarlyCheckBox.setChecked(MenuActivity.defaultShowIncorrectNotesEarly);
			editor.putBoolean("Key_Show_Incorrect_Notes_Early", MenuActivity.defaultShowIncorrectNotesEarly);
			
			highlightFirstNoteCheckBox.setChecked(MenuActivity.defaultHighlightFirstNote);
	    	editor.putBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
			
	    	highlightAllNotesCheckBox.setChecked(MenuActivity.defaultHighlightAllNotes);
	    	editor.putBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
	    	
	    	leftHandedCheckBox.setChecked(MenuActivity.defaultLeftHanded);
	    	editor.putBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
	    	
	    	// Both radio buttons are set explicitly, so one shows as checked and the other as
	    	// unchecked whatever was chosen before.
	    	radioButton5String.setChecked(MenuActivity.defaultIsFiveStringBass);
	    	radioButton4String.setChecked(!MenuActivity.defaultIsFiveStringBass);
	    	editor.putBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass); 	
	    	
	    	slideBetweenStringsCheckBox.setChecked(MenuActivity.defaultIsSlideBetweenStrings);
	    	editor.putBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
			
	    	sustainCheckBox.setChecked(MenuActivity.defaultIsSustain);
	    	editor.putBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
	    	
	    	lockLandscapeCheckBox.setChecked(MenuActivity.defaultIsLockLandscape);
	    	editor.putBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
	    	
	    	autoscrollCheckBox.setChecked(MenuActivity.defaultIsAutoscroll);
	    	editor.putBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
	    	
	    	
	    	// These keys have no control on this screen, yet they are still returned to their
	    	// MenuActivity defaults.
	    	editor.putInt("Key_Tuner_Note_Pos", MenuActivity.defaultKeyTunerNotePos);
	    	editor.putInt("Key_Pitch_Gauge_Idx", MenuActivity.defaultPitchGaugeIdx);
	    	
	    	editor.putBoolean("Key_Is_On_Boarding", MenuActivity.defaultIsOnBoarding);
	    	
	    	editor.putString("Key_On_Bar_Sound", MenuActivity.defaultOnBarSound);
	    	editor.putString("Key_On_Beat_Sound", MenuActivity.defaultOnBeatSound);
	    	//Click Settings
	    	editor.putString("Key_Click_B_P_M", "120");
			editor.putString("Key_Click_Volume", "0.5");
			editor.putString("Key_Click_Beat", "4-4");
			
			//Reset scales direction
	    	editor.putString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);
			// Commits every put buffered since the previous commit, including the check-box and
			// radio-button keys above.
			editor.commit();
	    	
	    	//Reset show scale pattern
	    	editor.putBoolean("Key_Show_Pattern_Scales", MenuActivity.defaultShowScalePattern);
	    	
	    	//Reset to show chord fingerings.
	    	editor.putBoolean("Key_Chord_Fingerings", MenuActivity.defaultIsShowChordFingerings);
	    	
	    	//Reset chord, bassline tunes
	    	editor.putInt("Key_Chord_Names_Idx", MenuActivity.defaultChordNamesIdx);
	    	editor.putInt("Key_Bass_Lines_Idx", MenuActivity.defaultBassLinesIdx);
	    	editor.putInt("Key_Pattern_Tunes_Idx", MenuActivity.defaultPatternTunesIdx); 	
	    	
	    	//reset way of learning
	    	wayOfLearningTV.setText(MenuActivity.wayValues[0]);
	    	editor.putInt("Key_Way_Idx", 0);
	    	editor.commit();
	    	
	    	jamHighlightingTV.setText(MenuActivity.jamHighlightValues[MenuActivity.defaultJamHighlightsIdx]);
	    	editor.putInt("Key_Jam_Highlights_Idx", MenuActivity.defaultJamHighlightsIdx);
	    	editor.commit();

	    	editor.commit();
			
		} else if (view.getId() == R.id.vibrationChangebutton ) {
			//Set the correct option to be ticked by default.
			int vibrationIndex = Arrays.asList(MenuActivity.hapticSettingValues).indexOf(vibrationFromPrefs);
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
					.setTitle("Select Vibration")
					.setSingleChoiceItems(MenuActivity.hapticSettingValues, vibrationIndex, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							String option = MenuActivity.hapticSettingValues[item];
							vibrationTV.setText(option);
							vibrationFromPrefs = option;
							editor.putString("Key_Haptic Feedback", option);
							editor.commit();
							dialog.dismiss();

						}
					});
			AlertDialog alert = builder.create();
			// Skips showing when the activity is finishing, because a dialog cannot attach to a
			// window that is going away.
			if(!isFinishing()){
			    //show dialog
				alert.show();
				// This dialog takes 80% of screen width, narrower than the sound dialog.
				alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
		} else if (view.getId() == R.id.noteNamesChangebutton ) {
			//Set the correct option to be ticked by default.
			int noteNamesIndex = noteNamesIdxFromPrefs;
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setTitle("Select Note Names Setting")
			.setSingleChoiceItems(MenuActivity.noteNamesValues, noteNamesIndex, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			        String option = MenuActivity.noteNamesValues[item];
			        noteNamesTV.setText(option);
			    	noteNamesIdxFromPrefs = item;
			    	editor.putInt("Key_Note_Names_Idx", item);
			    	editor.commit();
			        dialog.dismiss();
			      
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
			alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);

		}  else if (view.getId() == R.id.scalesDirectionChangebutton ) {
			//Set the correct option to be ticked by default.
			int directionValueIndex = Arrays.asList(MenuActivity.scalesDirectionsValues).indexOf(scalesDirectionFromPrefs);
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setTitle("Select Scales Direction")
			.setSingleChoiceItems(MenuActivity.scalesDirectionsValues, directionValueIndex, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			       String option = MenuActivity.scalesDirectionsValues[item];
			       scalesDirectionTV.setText(option);
			       scalesDirectionFromPrefs = option;
			       editor.putString("Key_Scale_Direction", option);
			       editor.commit();
			       dialog.dismiss();
			      
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
			alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);

		} else if (view.getId() == R.id.wayOfLearningChangebutton) {
			int wayIndex = wayIdxFromPrefs;
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setTitle("Select Way of Learning")
					.setSingleChoiceItems(MenuActivity.wayValues, wayIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String option = MenuActivity.wayValues[item];
					wayOfLearningTV.setText(option);
				   	wayIdxFromPrefs = item;
					// The third entry needs the microphone, so picking it starts the RECORD_AUDIO
					// check; the choice is stored whether or not permission is later granted.
					if (item == 2) requestPermissions();
					editor.putInt("Key_Way_Idx", item);
					editor.commit();
					dialog.dismiss();

				}
			});
			AlertDialog alert = builder.create();
			if(!isFinishing()){
				//show dialog
				alert.show();
				alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);
			}

		} else if (view.getId() == R.id.jamHighlightingChangebutton) {
			int jamHighlightingIndex = jamHighlightingIdxFromPrefs;
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
					.setTitle("Select Type of Highlighting in Solo Jam")
					.setSingleChoiceItems(MenuActivity.jamHighlightValues, jamHighlightingIndex, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							String option = MenuActivity.jamHighlightValues[item];
							jamHighlightingTV.setText(option);
							jamHighlightingIdxFromPrefs = item;
							editor.putInt("Key_Jam_Highlights_Idx", item);
							editor.commit();
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			if(!isFinishing()){
				//show dialog
				alert.show();
				alert.getWindow().setLayout( (int)((float)(resources.getDisplayMetrics().widthPixels) * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
	
		} else if (view.getId() == R.id.suggestButton ) {
			//open the app's page on google play.
			Intent onGooglePlay = new Intent(Intent.ACTION_VIEW);
		    // ACTION_VIEW lets any installed app that handles this store address open it; when
		    // none does, ActivityNotFoundException is caught and a toast explains.
		    onGooglePlay.setData(Uri.parse("http://market.android.com/details?id=com.soldador.learntomaster.bgtp"));
		    try {
		    	startActivity(onGooglePlay);
		    				    	
		    } catch (ActivityNotFoundException e) { //no app can handle the intent
		    	Toast noAvailableActivity = Toast.makeText(this, "Unable to perform task. No third party application found.", Toast.LENGTH_LONG);
		    	noAvailableActivity.show(); 
		    }

		}  else if (view.getId() == R.id.clickSettingsButton ) {
			// Click settings live in their own activity, and this one stays on the back stack
			// beneath it.
			Intent clickIntent = new Intent(SettingsActivity.this, ClickActivity.class);
			startActivity(clickIntent);
			
		}  else if (view.getId() == R.id.privacyPolicyButton ) {
			Intent onWebBrowser = new Intent(Intent.ACTION_VIEW);
		    onWebBrowser.setData(Uri.parse("https://app-vendor.example/privacypolicy.html"));
		    // Opens the policy page in whichever app handles web links.
		    startActivity(onWebBrowser);
		    
		}  else if (view.getId() == R.id.reloadSoundsButton ) {
			// Runs on a new thread so the sound reload does not block the UI thread; nothing waits
			// for it to finish or reports back.
			new Thread() {
				public void run() {
					SoundManager.forceNewInstance(SettingsActivity.this, true);
				}
	        }.start();			
		}
	}

	/**
	 * Saves each check box to its key on every change, including changes made by setChecked in
	 * onCreate and reset. The radio branch reads the four-string button's state: when it is
	 * checked, false is stored, otherwise true.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.showIncorrectEarlyCheckBox) {
			showIncorrectEarlyCheckBox.setChecked(isChecked);
			showIncorrectEarlyFromPrefs = isChecked;
			editor.putBoolean("Key_Show_Incorrect_Notes_Early", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.highlightFirstNoteCheckBox) {
			highlightFirstNoteCheckBox.setChecked(isChecked);
			highlightFrstNoteFromPrefs = isChecked;
			editor.putBoolean("Key_Highlight_First_Note", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.highlightAllNotesCheckBox) {
			highlightAllNotesCheckBox.setChecked(isChecked);
			highlightAllNotesFromPrefs = isChecked;
			editor.putBoolean("Key_Highlight_All_Notes", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.leftHandedCheckBox) {
			leftHandedCheckBox.setChecked(isChecked);
			leftHandedFromPrefs = isChecked;
			editor.putBoolean("Key_Left_Handed", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.slideBetweenStringsCheckBox) {
			slideBetweenStringsCheckBox.setChecked(isChecked);
			slideBetweenStringsFromPrefs = isChecked;
			editor.putBoolean("Key_Slide_Between_Strings", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.sustainCheckBox) {
			sustainCheckBox.setChecked(isChecked);
			sustainFromPrefs = isChecked;
			editor.putBoolean("Key_Sustain", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.lockLandscapeCheckBox) {
			lockLandscapeCheckBox.setChecked(isChecked);
			lockLandscapeFromPrefs = isChecked;
			editor.putBoolean("Key_Lock_Landscape", isChecked);
	    	editor.commit();
	    	
		}
		else if (buttonView.getId() == R.id.autoscrollCheckBox) {
			autoscrollCheckBox.setChecked(isChecked);
			autoscrollFromPrefs = isChecked;
			editor.putBoolean("Key_Autoscroll", isChecked);
	    	editor.commit();
	    	
		}else if (buttonView.getId() == R.id.radio4String) {
			if(radioButton4String.isChecked()) {
				fiveStringBassFromPrefs = false;
				editor.putBoolean("Key_Five_String_Bass", false);
		    	editor.commit();
		    	radioButton4String.setChecked(true);
			}else {
				fiveStringBassFromPrefs = true;
				editor.putBoolean("Key_Five_String_Bass", true);
		    	editor.commit();
		    	radioButton5String.setChecked(true);
			}
		}
		
	}

	//WAY OF LEARNING - CHECK MIC PERMISSIONS
	private void requestPermissions() {

			// Acts only when RECORD_AUDIO is not yet granted. If the platform says a reason should
			// be shown, a dialog explains first and its OK button makes the request; otherwise the
			// request goes out straight away. Code 2 ties the answer to
			// onRequestPermissionsResult.
			if ( ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {

				if ( ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.RECORD_AUDIO)) {

					showExplanation(getString(R.string.permission_needed),
							getString(R.string.permission_for_microphone),
							Manifest.permission.RECORD_AUDIO,
							2);

				} else {

			    // No explanation needed, we can request the permission.

					requestPermission(Manifest.permission.RECORD_AUDIO,
							2);
				}
			}
	}

    //User permissions
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// Handles only code 2 from the microphone request; an empty result array, which the
			// platform sends when a request is interrupted, counts as denied.
			if (requestCode == 2) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
				}
			}

    }


    /**
     * Shows a title and message with a single OK button; tapping OK passes the same permission and
     * code on to requestPermission, and dismissing the dialog any other way sends no request.
     */
    private void showExplanation(String title,
                                String message,
                                 final String permission,
                                 final int permissionRequestCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle);
		builder.setTitle(title)
				.setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                  public void onClick(DialogInterface dialog, int id) {

                    requestPermission(permission,permissionRequestCode);
                  }
                });
        builder.create().show();

    }

    /**
     * Wraps ActivityCompat.requestPermissions for one permission; the system's answer arrives
     * later in onRequestPermissionsResult.
     */
    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,new String[]{permissionName},permissionRequestCode);
    }

}
