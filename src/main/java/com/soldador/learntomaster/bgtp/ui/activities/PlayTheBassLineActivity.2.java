package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayTheBassLineActivity extends Activity 
	  implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener{
	
	public static Resources resources;//app resources, used for display metrics
	
	private static Tune tune = null;//a tune object to perform on
	private static int tuneNamesIdx = 0;
	private static int wayIdx = 0;
	private static int transposeValue;
    private SoundManager soundManager;
   
	private SeekBar seekBar;
	
	private RelativeLayout fretboardLayout;
	private static CustomDrawableView lastTuneHighlightView;
	public static float DENSITY = 1.0f;//used to determine screen's number of pixels for button size
		
	public static int playAlongSpeed = 100; //percentage speed of how fast to play along
	public static int playAlongVolume = 100;//percentage volume of how loud to play along notes
	public static boolean isHighlightFirstNoteOn = false;//user preference to highlight first note in tune
	public static boolean isHighlightAllNotesOn = true;//all notes highlighed
	public static boolean isAutoscrollOn = true;//autoscroll preference, default to on
	public static boolean isSlideBetweenStrings = true;//slide preference between strings
	public static boolean isSustain = false;//preference to sustain/loop notes
	public static boolean isShowIncorrectEarly = true;//preference to indicate match early
	private static float widthFactor = .3f;//percent width to use for fretboard image view
	public static boolean isLeftHanded = false;//left handed preference
	public static int noteNamesIdx = 1;//preference for note labels: Tab, Note, Solfege, Numeric Note, String Fret
	private static int selectedMinRangeSeekBarValue = 1;
	private static int selectedMaxRangeSeekBarValue = 400;
	private static int absoluteMaxRangeValue = 400;//number of notes in the tune
	public static boolean isPlaying = false;//determines of the rock'n'roll band is playing
	public static boolean isStopDesired = false;//set when playback should stop
	public static boolean isSongListActivityWanted = false;//used to determine if we return from stack right to list of songs
	
	private static int noOfNotesPlayed = 0;//keep track of how many notes were actually played
	private static int counterPlayedNotesByUser = -1;//keep track of how many notes were played by the user when playing along
	private StringBuffer expectedNotes = new StringBuffer();//used to verify if played notes match expected match
	private StringBuffer actualNotesPlayed = new StringBuffer();//used to verify if played notes match expected match
	public static String hapticSetting = "Light";//user preference to play along with haptic feedback or not
	public static boolean isFiveStringBass = false;//user preference to play along with 5 or 4 string bass
    private static float  heightFactor = .5f;
    
    public static Timer stacattoTimer1;
    public static Timer stacattoTimer2;
    public static Timer stacattoTimer3;
    
    private ScalesManager scalesManager;//used to determine pattern of specific notes and scales
    private int chosenFret=7;//a default
    private static boolean isResultDialogInView = false;//keep track if result dialog in view to reduce risk of exception
    
    private static SharedPreferences sharedPrefs;    
	
	/**
	 * Resets the playback flags and reloads every preference, so it must run before any playback
	 * starts. Numeric preferences are stored as strings, and Integer.parseInt or Float.parseFloat
	 * throws NumberFormatException if a stored value is not a number.
	 */
	private void bringInDefaultPrefs(){
		
		isPlaying = false;
		isStopDesired = false;
		isSongListActivityWanted = false;
		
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
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		tuneNamesIdx = sharedPrefs.getInt("Key_Bass_Lines_Idx", MenuActivity.defaultBassLinesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		
		// Locking forces plain landscape. Otherwise the sensor may flip between the two landscape
		// orientations.
		if(MenuActivity.isLockLandscape){
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
		}else{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		//phones fit the fretboard height to the screen, tablets use the stored preference
		if(!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet){
			
			// Fills the resources' own DisplayMetrics with the real display size before density
			// and height are read from it.
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			DENSITY = displayMetrics.density;
			
			int heightPixels = displayMetrics.heightPixels;
			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			// Screen height minus the 32dp app header and the 16dp header text is the space left
			// for the fretboard.
			float heightForFretboardPixels = heightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f, resources.getDisplayMetrics());
			
			// Scales the 500dp fretboard image to fit that space. Example: a 720px-high screen at
			// density 2 leaves 720 - (64 + 32) = 624px, and 624 / 1000 gives a factor of 0.624.
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			
			// Capped at 1 so the fretboard is never enlarged beyond its natural size.
			if(heightFactor > 1.0f){
				heightFactor = 1.0f;
			}
			
			Log.v("learntomaster", " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels
					+ " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels
					+ " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
			
		}else{
			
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
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		if (item.getItemId()==R.id.options) {
		
			showOptions();			
		
		}else if (item.getItemId()==R.id.help) {		
			
			showHelp();
			
		}else if(item.getItemId()==R.id.menu){		
						
			this.onBackPressed();			
		
		}
		
		// Always reports the item as handled, including ids not matched above.
		return true;
	}//end onMenuItemSelected
    
	
	/*
	 * Method/Thread to play a tune in the background
	 * without locking the UI
	 */
	
	private void playTune(){
		
		Log.v("learntomaster", "playTune called");
		
		// Per-run counters and expected-note buffers are reset here, so each run is scored on its
		// own.
		isResultDialogInView = false;
		
		noOfNotesPlayed = 0;
		counterPlayedNotesByUser = -1;
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
		
		absoluteMaxRangeValue = tune.getNotes().size();
		
		List<Note> notes = tune.getNotes();		
		
		List<Note> transposedNotes = new ArrayList<Note>();		
		
		Iterator<Note> it = notes.iterator();
		Note iNoteObj = null;
		
		while(it.hasNext()){
			
			iNoteObj = it.next();
			// Every note is transposed before the fret position is chosen, so scrolling and
			// highlighting both use the transposed pitches.
			transposedNotes.add(soundManager.transposeNote(iNoteObj, transposeValue));			
		}
		
		//scroll to the appropriate fret position
		scrollToSelectedNotes(transposedNotes);
		
		Note nextNoteObject;
		CustomDrawableView customDrawableView=null;		
		CustomDrawableView firstNoteCustomDrawableView=null;
		int xPosOffset=-1;
		int yPosOffset=-1;
		int approxMaxHeight=-1;
		int approxMaxWidth=-1;
		
			// Note indices are 1-based, and both ends of the selected range are inclusive.
			// Example: min 3 and max 5 play notes 3, 4 and 5.
			for (int e=1; e <= transposedNotes.size() && e <= selectedMaxRangeSeekBarValue; e++) {
			
			if(e >= selectedMinRangeSeekBarValue){
				
				// The stop request is only checked at the start of a note inside the range. A note
				// already sounding finishes its sleep first.
				if(isStopDesired){
					
					//we've been asked to stop then unhighlight the last View.
					sendUnhighlight(lastTuneHighlightView, 0);
					break;
				}
				
				//track notes played
				noOfNotesPlayed ++;			
		
				nextNoteObject = transposedNotes.get(e-1);		
				
				int iDurationMS = nextNoteObject.getDurationMS();		
				
				// Returns null when no fret pattern matches. That note is then skipped with no
				// sound, no highlight and no wait, though it still counts in noOfNotesPlayed.
				Note iNoteObjClosestNoteMatch = 
						soundManager.getClosestNotePatterns(chosenFret, 
								nextNoteObject.getSoundName(), iDurationMS, nextNoteObject.isStacatto());
				
				if(null!=iNoteObjClosestNoteMatch){				
					
					int[] positions = iNoteObjClosestNoteMatch.getFretPosition();
					int string = positions[0];
					int fret = positions[1];
					
					String soundName = iNoteObjClosestNoteMatch.getSoundName();
					int duration = iNoteObjClosestNoteMatch.getDurationMS();	
					
					int[] iHighlightPositions = getHighlightPosition(string, fret);
					xPosOffset = iHighlightPositions[0];
					yPosOffset = iHighlightPositions[1];
					approxMaxHeight = iHighlightPositions[2];
					approxMaxWidth = iHighlightPositions[3];
					
					// The label index chooses the text drawn on the highlight. The same choice is
					// repeated for expectedNotes below, so the two branches must be kept in step.
					if(noteNamesIdx==0){//Tab
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								iNoteObjClosestNoteMatch.getTabName(), 3, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==1){//note
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								iNoteObjClosestNoteMatch.getSoundName(), 3, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==2){//solfege
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								scalesManager.getSolfegeLabel(iNoteObjClosestNoteMatch.getSoundName(),
										"C", 
										soundManager,
										"Major"),
								3, heightFactor, isLeftHanded);
						
					} else if(noteNamesIdx==3){//TapIt
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								iNoteObjClosestNoteMatch.getSoundName(), 3, heightFactor, isLeftHanded);					
						
					}else if(noteNamesIdx==4){//String fret
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								iNoteObjClosestNoteMatch.getStringFretName(getApplicationContext()), 3, heightFactor, isLeftHanded);						
					} else {//default
						
						customDrawableView = new CustomDrawableView(this,
								xPosOffset, yPosOffset, approxMaxHeight, approxMaxWidth,
								iNoteObjClosestNoteMatch.getSoundName(), 3, heightFactor, isLeftHanded);
					}
					
					// Recorded even when the view is never added, so a later stop has a view to
					// unhighlight.
					lastTuneHighlightView = customDrawableView;//keep track of the last unhighlighted Views.
					
					// With only the first-note option on, just note 1 is shown. This means the
					// range minimum must be 1 for it to appear.
					if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && e==1)){
						
						if(isHighlightFirstNoteOn && e==1){
							firstNoteCustomDrawableView = customDrawableView;
						}
						
						final CustomDrawableView finalCustomDrawableView = customDrawableView;
						runOnUiThread(new Runnable() {
	
								@Override
								public void run() {				
	
									fretboardLayout.addView(finalCustomDrawableView);
								}
							});
					}//end if shouldHighlight
					
					final Note fNote = iNoteObjClosestNoteMatch;
									
					soundManager.playSound(iNoteObjClosestNoteMatch, true);
					
					//fade out stacatto notes in steps
					if(null!=fNote && fNote.isStacatto()){
					
						if(null!=stacattoTimer1)
							stacattoTimer1.cancel();
						if(null!=stacattoTimer2)
							stacattoTimer2.cancel();
						if(null!=stacattoTimer3)
							stacattoTimer3.cancel();
						
						// The stream id is captured now, so each fade step targets this note's
						// stream and not whatever is playing 50 or 100 ms later.
						final int localCurrentStreamId = soundManager.getCurrentStreamId();
						// Volume steps down to 1.0, then 0.5, then 0.3, at 0, 50 and 100 ms after
						// the note starts.
						stacattoTimer1 = new Timer();					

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
					
					runOnUiThread(new Runnable() {
	
							@Override
							public void run() {				
	
								ImageView imageView = getImageViewFromNote(fNote);					
								
								scaleWithOpacityView(imageView);
								
							}
						});					
					
					// Expected notes are written as " label," entries in the same form as the
					// on-screen labels, so they can be compared with what the user played.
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

	private void scrollToSelectedNotes(List<Note> transposedNotes) {

		int e=0;
		
		// Collects the same 1-based inclusive range that playTune plays, so the scroll fits only
		// the notes that will be heard.
		final List<Note> fConstrainedNotes = new ArrayList<Note>();
		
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
	 * Returns the fret that note matching starts from and sets the seek bar position. It reads
	 * fields that playTune's thread also uses, so it must be called on the UI thread.
	 */
	private int scrollToFret(List<Note> fConstrainedNotes) {
		
		Iterator<Note> it = fConstrainedNotes.iterator();
		
		float noteCounter=0.0f;
		float lowNoteCounter=0.0f;
		boolean isHasLowE = false;
		// Starts at 50, so a position is only replaced by a lower one reported by the sound
		// manager.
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
			
			// Any note name without a "2" counts as a low note.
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
		
		// With no notes, 0 / 0 gives NaN. The comparison below is then false, so the low-note
		// branches are skipped.
		float ratioNeededLowNotes = lowNoteCounter/noteCounter;
		
		// If more than 10% of the notes are low but none is E1 to G#1, a higher fret position is
		// chosen so those low notes can be played on lower strings.
		if(ratioNeededLowNotes > .1 && !isHasLowE){
			
			isNeededLowNotes = true;
		}
		
		String lowestNoteCharacterNeeded = 
				soundManager.getSoundNameFromPosition
					(lowestFoundNotePosition);
		
		// Drops the last character, which is the octave digit. Example: "F#1" becomes "F#".
		String adjustedReducedLowestNoteCharNeeded = lowestNoteCharacterNeeded
				.substring(0, lowestNoteCharacterNeeded.length()-1);
		
		int absPosition=0;
		int fretToUse = 1;
		
		// The low-note cases are checked before the plain note cases, so for the same lowest note
		// they take priority.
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
			
			absPosition=100;//move to end
			fretToUse=12;
		}		
		
		
		
		if(isLeftHanded){//reverse for lefties!
			
			// Mirrors the position for the reversed fretboard. Example: 59 becomes 41.
			absPosition=100-absPosition;
		}
		
		final int finalAbsPosition = absPosition;
		
		if(isAutoscrollOn){
			
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					seekBar.setProgress(finalAbsPosition);
					// Setting the progress in code is reported with fromUser false, so the handler
					// is also called directly to move the fretboard as a user drag would.
					onProgressChanged(seekBar, finalAbsPosition, false);	
				
				}				
			});			
		}
		
		return fretToUse;
	}//scrollToFret
	
}//end class
