package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchProcessor;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;

public class ScalesActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private RelativeLayout fretboardLayout;
    private ImageView stringB, stringE, stringG, stringD, stringA;
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private static Toast correctToast;
    private static CustomDrawableView userPlayedHighlightView;
    private static String rootNote = "C";
    private static int chosenFret = 7;
    private static boolean isResultDialogInView = false;
    private static int counterPlayedNotesByUser = -1;
    public static boolean isPlaying = false;
    public static boolean isLeftHanded = false;
    public static int noteNamesIdx = 1; //Use Scale Degree by default.
    public static String scaleTitle = "C Major";
    private SoundManager soundManager;
    private ScalesManager scalesManager;
    private static float heightFactor = 0.5f;
    private static SharedPreferences sharedPrefs = null;
    private static int wayIdx = 0;
    private static boolean isBlocking = false;
    private static boolean isInPitchDetectionMode = false;

    private ImageView getImageViewFromNote(Note whichNote){
    	int[] pos = whichNote.getFretPosition();
    	int fretNum = pos[0];
    	int fromString = pos[1];
    	ImageView hostImageView = stringE;//Default to stringE

    	if(fromString == 1)
    		hostImageView = stringG;
    	else if(fromString == 2)
    		hostImageView = stringD;
    	else if(fromString == 3)
    		hostImageView = stringA;
    	else if(fromString == 4)
    		hostImageView = stringE;
    	else if(fromString == 5)
    		hostImageView = stringB;
    	
    	return hostImageView;
    }
  	
  	private void startAudioRecording(){
		Log.v("themelodymaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
  		// The flag is set on the calling thread before the worker starts, so a second call made
  		// during the two second delay returns here instead of starting a second dispatcher.
  		if(isInPitchDetectionMode)
  			return;

  		isInPitchDetectionMode = true;

  		new Thread(new Runnable(){
 				public void run(){
 					try {
						// The two second pause runs on the worker thread before any old dispatcher
						// is stopped and a new one is built, so the UI thread is never held.
						Thread.sleep(2000);
					} catch (InterruptedException e4) {
						e4.printStackTrace();
					}
 					try{
						if(MenuActivity.adp != null){
							MenuActivity.adp.stop();
						}
 					}catch(Exception e){
 						Log.e("themelodymaster", "Exception caught init AudioDispatcher:" + e.getMessage());
 					}
 					try{
 						//Try to use faster PitchProcessor. If it fails then revert back to the SLOWER one.
 						try{
 							// The first attempt uses fixed values: 44100 Hz, 1024 samples per
 							// buffer, overlap 0; the pitch processor must get the same rate and
 							// buffer size as the dispatcher.
 							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
 							MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100f, 1024, handler);
 						}catch(Exception e){
 							Log.v("themelodymaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
 		 					int sampleRateVal = AudioUtils.getSampleRate();
 		 					// Channel and encoding are passed as raw 1 and 2; the fallback buffer
 		 					// is the device minimum for the sample rate from AudioUtils, and the
 		 					// dispatcher and processor again share rate and size.
 		 					int bufferSize = AudioRecord.getMinBufferSize(sampleRateVal, 1, 2);
 							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRateVal, bufferSize, 0);
 							MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRateVal, bufferSize, handler);
 						}
 						MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
						// run() blocks this worker thread for as long as the dispatcher is
						// processing, so the thread stays alive until adp.stop() is called.
						MenuActivity.adp.run();
 					}catch(Exception e){
 						runOnUiThread(new Runnable(){
 							public void run(){
 		 							Toast.makeText(ScalesActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
 							}
 						});
 						Log.e("themelodymaster", "Exception:" + e.getMessage());
 					}catch(Throwable e2){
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
  	
  	private void stopAudioRecordingBGThread(){
  		Log.v("themelodymaster", "stopAudioRecordingBGThread executed");

  		new Thread(new Runnable(){
 				public void run(){
 		 					//Stop pitch detection
 		 					if(MenuActivity.adp != null){
 		 						if(MenuActivity.pitchProcessor != null){
										MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);	
										try{
 		 	 							// adp and pitchProcessor are only stopped and nulled while
 		 	 							// in pitch detection mode; otherwise the processor is
 		 	 							// removed but the dispatcher reference is kept.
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
 		 					// Cleared whatever happened above, even when either reference was
 		 					// null, so startAudioRecording may start again.
 		 					isInPitchDetectionMode = false;  							
 				}
  		}).start();
  	}

    /**
     * Handles one detected note: draws a short highlight for the nearest scale note, then, if an
     * exercise is set, compares it with the next expected note and calls checkTune on a full match
     * or an overrun.
     */
    private void showFrequencyAndNote(final double pitchInHz, final Note mcrHitNote){
    	if(isResultDialogInView)
    		return;    	
    	if(isPlaying)
    		return;
    	if(isBlocking)
    		return;
    	if(mcrHitNote == null)
    		return;
		// Looks up the scale note near chosenFret that best matches the detected sound, using 500
		// as the match limit; with no match nothing is drawn or counted.
		final Note highlightedNote = soundManager.getClosestNoteForScale(chosenFret, mcrHitNote.getSoundName(), 500, mcrHitNote.isStacatto());
		if(highlightedNote == null)
			return;

		int[] position = highlightedNote.getFretPosition();
		int fretNum = position[0];
		int stringNum = position[1];

		int[] pos = getHighlightPosition(fretNum, stringNum);
		int viewWidth = pos[0];
		int viewHeight = pos[1];
		int orientation = pos[2];
		// getHighlightPosition returns width, height, orientation and a fourth value in that
		// order; they are passed on as is to CustomDrawableView.
		int tre = pos[3];
		
		// The label mode picks the text: 0 tab, 1 scale note name, 2 solfege, 3 interval, 4
		// string/fret; any other value falls back to the scale note name.
		if(noteNamesIdx == 0)	//Tab
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, highlightedNote.getTabName(), 1, heightFactor, isLeftHanded);
		else if(noteNamesIdx == 1)	//Note Names
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, highlightedNote.getScaleNoteName(scaleTitle), 1, heightFactor, isLeftHanded);
		else if(noteNamesIdx == 2){	//Solfege
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle), 1, heightFactor, isLeftHanded);
		}else if(noteNamesIdx == 3){//Interval note names
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()), 1, heightFactor, isLeftHanded);
		}else if(noteNamesIdx == 4)	//String/fret
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, highlightedNote.getStringFretName(getApplicationContext()), 1, heightFactor, isLeftHanded);
		else	//Default to Scale Degree
			userPlayedHighlightView = new CustomDrawableView( this, viewWidth, viewHeight, orientation, tre, highlightedNote.getScaleNoteName(scaleTitle), 1, heightFactor, isLeftHanded);
			
		// The view is captured in a final local because userPlayedHighlightView is static and may
		// be replaced by the next note before the unhighlight runs.
		final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
		fretboardLayout.addView(tobeUnhighlightedView);
		new Thread(new Runnable(){
			public void run(){
				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

        // -1 marks an exercise that has not begun; the counter then counts correct notes and picks
        // which expected entry is compared next.
        if(counterPlayedNotesByUser == -1){	//Reset the counter
        	counterPlayedNotesByUser = 0;
        }
        //Add all notes played in StringBuffer for matching purposes.
        if(expectedNotes != null && expectedNotes.length() != 0){

       	   boolean isValidChordToUse = false;
       	   if(expectedNotes != null && expectedNotes.length() != 0){
    		    String noteToCompare = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
    		    // Entries are stored as " label," so the taken entry is trimmed before being
    		    // compared with the label of the played note.
    		    noteToCompare = noteToCompare.trim();

				if(noteNamesIdx == 0)/*TAB*/{
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(highlightedNote.getTabName());
				}else if(noteNamesIdx == 1)/*NOTE NAMES*/{
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(highlightedNote.getScaleNoteName(scaleTitle));
				}else if(noteNamesIdx == 2)/*SOLFEGE*/{
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(scalesManager.getSolfegeLabel(highlightedNote.getSoundName(), rootNote, soundManager, scaleTitle));
				}else if(noteNamesIdx == 3)/*INTERVAL NOTE NAMES*/{
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()));
				}else if(noteNamesIdx == 4)/*STRING/FRET*/{
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(highlightedNote.getStringFretName(getApplicationContext()));
				}else{	/*Defaults to SCALE DEGREE*/
					isValidChordToUse = noteToCompare != null && noteToCompare.equals(highlightedNote.getScaleNoteName(scaleTitle));
				}
			}
			// A wrong note adds nothing and leaves the counter as it is, so the user must play the
			// same expected note again.
			if((isValidChordToUse)){
				if(highlightedNote != null){
					// The appended text keeps the " label," form used in expectedNotes, so a
					// finished run makes the two buffers equal as strings.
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
				String ordinalNumber = "th";
				// Suffix comes from the last digit of the 1-based step: step 1 gives "1st", step 2
				// "2nd", step 4 "4th"; step 11 gives "11st", since only the last digit is used.
				int lastNum = (counterPlayedNotesByUser + 1) % 10;
				if(lastNum == 1)
					ordinalNumber = "st";
				else if(lastNum == 2)
					ordinalNumber = "nd";
				else if(lastNum == 3)
					ordinalNumber = "rd";
				final String fStep = (counterPlayedNotesByUser + 1) + ordinalNumber;
				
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
				counterPlayedNotesByUser ++;
			}else{/*Notes are different*/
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

    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}
}
