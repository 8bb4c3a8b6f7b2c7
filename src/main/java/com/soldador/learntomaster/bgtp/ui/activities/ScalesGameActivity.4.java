package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
      
   private static String[] positionValues;
   private static int scaleDirectionIdx;
   private static String[] scaleNames;
   private static int scaleNamesIdx;
   private static String[] scaleDirectionValues = new String[] {"ASCENDING","DESCENDING","ASCENDING - DESCENDING","DESCENDING - ASCENDING","Random"};
   private static String scaleDirectionSetting = "ASCENDING"; 
   private static String calculatedScaleDirection = "ASCENDING";    
   private static int rootNotesIdx = 0;
   private static String rootNote = "C";
   private static String[] rootNoteValues = new String[] {"Random (C,F,G)","Random (ALL)","My Random","C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B"};
   private static String calculatedRootNote = "C";
   private static int levelIdx = 0;   
   private static String[] levelArray = new String[] {"Beginner","Easy","Medium","Rare","Modes","Everything", "My Focus Group"};  
   private static int positionIdx = 0;  
   private static int chosenFret = 7;   
   private static boolean isResultDialogInView = false; 
   private static int counterPlayedNotesByUser = -1;
   private static Scale scale = null;   
   private static List<Scale> scales = null;   
   private static boolean hasResultDisplayed = true;
   public static boolean isPlaying = false;
   private static int counterInChallenge = -1;
   public static boolean isHighlightFirstNoteOn = false; 
   private CustomDrawableView highlightedFirstNoteView;
 
   private RelativeLayout fretboardLayout;   
   private static boolean isAgainWanted = false;
   private static int totalNumberOfConfirms = 0;
   private static int numberCorrect = 0;   
   private ScalesManager scalesManager;
   private SoundManager soundManager;
   private Random random;
   public static boolean isLeftHanded = false;
   
   public static int noteNamesIdx = 1;
   public static boolean isFromPlayGame = false;
   public static boolean isAFlatScale = false;
   public static String scaleTitle = "C Major";
   private static float heightFactor = 0.5f;
   private static SharedPreferences sharedPrefs = null;
   private static int wayIdx = 0;
   String[] allScaleNamesArray;
   private boolean[] userDefinedScaleFlags;
   private StringBuffer expectedNotes = new StringBuffer();
   private StringBuffer actualNotesPlayed = new StringBuffer();
   public Resources resources = null;     
   
   private void playGame() {       
      isResultDialogInView = false;
      counterPlayedNotesByUser = -1;
      expectedNotes = new StringBuffer();
      actualNotesPlayed = new StringBuffer();  
      counterInChallenge = -1;
      isFromPlayGame = true;
      
      // A new scale is drawn only after a result was shown and a retry was not requested;
      // otherwise the previous static scale and direction are reused for another attempt.
      if (hasResultDisplayed && !isAgainWanted) {   
         createCalculatedRootNote();  
         setUpScales();
         
         scalesManager.initScales(calculatedRootNote); 
         scales = scalesManager.getScales(levelIdx, calculatedRootNote);       
         
         int index = random.nextInt(scales.size());
         scale = scales.get(index);       
         scaleTitle = scale.getTitle();
         
         // A setting that starts with "DESCENDING" swaps in the descending melodic minor form,
         // since a plain reversal of the ascending form would be wrong for this scale type.
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && scaleDirectionSetting.startsWith("DESCENDING")) {   
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
         }       
         
         // Positions come from the scale at scaleNamesIdx in the level list, not from the randomly
         // picked scale, so scaleNamesIdx must be within scales.size().
         positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));              
         for (String position:positionValues) {
            Log.v("learntomaster", "playGame positionValues count:" + positionValues.length + " position:" + position + " calculatedRootNote:" + calculatedRootNote); 
         }                
         calculateScaleDirection();
 
         if (scale!=null) {
            isAFlatScale = Note.isAFlatScale(scale.getTitle());
         }
         
         hasResultDisplayed = false;   
      }
      
      // Reads the static scale, so it must already be set either by the branch above or by an
      // earlier round; the first call relies on hasResultDisplayed starting true.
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
         // Uses the calculated direction here but the raw setting in the branches below, so with
         // "Random" only a resolved DESCENDING reverses; other resolved values fall through
         // unchanged.
         Collections.reverse(expectedNoteList);       
      } else if ("ASCENDING - DESCENDING".equals(scaleDirectionSetting)) {          
         // Melodic minor uses different notes going up and down, so both forms are fetched instead
         // of mirroring one list.
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {    
            Scale minorMelodicDescScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);  
            Scale minorMelodicAscScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);    
            
            expectedNoteList.clear();
            expectedNoteList = getAdjustedNotes(minorMelodicAscScale.getNotes());
            
            List<Note> descNotes = getAdjustedNotes(minorMelodicDescScale.getNotes());
            // The descending form's last element repeats the top note already ending the ascending
            // run, so it is dropped before reversing and appending.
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
            
            // Removes the turning-point duplicate: after appending the reversed copy the top note
            // sits at index n-1 and again at n. Example: C D E F G A B C (8 notes) becomes 16,
            // removing index 8 leaves 15 with the top C once.
            expectedNoteList.remove(notesCopy.size());        
         }          
      } else if ("DESCENDING - ASCENDING".equals(scaleDirectionSetting)) {       
         if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {    
            Scale minorMelodicDescScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);  
            Scale minorMelodicAscScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);                
            expectedNoteList.clear();
            
            List<Note> descNotes = getAdjustedNotes(minorMelodicDescScale.getNotes());
            
            Collections.reverse(descNotes);
            expectedNoteList.addAll(descNotes);
                       
            List<Note> ascNotes = getAdjustedNotes(minorMelodicAscScale.getNotes());
            // The first ascending note is the root that already ends the reversed descending run,
            // so it is dropped to avoid playing the root twice.
            ascNotes.remove(0);
            expectedNoteList.addAll(ascNotes);
         } else {
            List<Note> notesCopy = new ArrayList<Note>();
            for (Note note : expectedNoteList) {    
               notesCopy.add(new Note(note.getSoundName(), note.getDurationMS()));
            }    
            
            Collections.reverse(expectedNoteList);                   
            expectedNoteList.addAll(notesCopy);          
            
            // The reversed list ends on the root and the appended copy starts on it, so index n is
            // the second root; removing it leaves 2n-1 notes, e.g. 8 notes give 15.
            expectedNoteList.remove(notesCopy.size());        
         } 
      }      
      
      runOnUiThread(new Runnable() {
         public void run() {
            scrollToChosenPosition();                  
         }         
      });      
      
      // Each expected note is written as " name," so the string can be compared with
      // actualNotesPlayed, which must be built with the same label style selected by noteNamesIdx.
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
            // Dialog width is 80% of screen width, e.g. 1080 px gives 864 px.
            int width = (int)(resources.getDisplayMetrics().widthPixels*0.8f);   
            challengeDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
         }        
         // For wayIdx 2 the challenge dialog closes itself after 2000 ms and immersive mode is
         // restored.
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
             
      if (isHighlightFirstNoteOn) {
         runOnUiThread(new Runnable() {
            public void run() {
               fretboardLayout.removeView(highlightedFirstNoteView);
            }         
         });    
         
         Note expectedNote = expectedNoteList.get(0);      
         String position = positionValues[positionIdx];  
         // Positions are space-separated and the third token is taken as the fret number; a
         // position string with fewer than three tokens throws here.
         chosenFret = Integer.parseInt(position.split(" ")[2]);    
         int soundDurationMS = expectedNote.getDurationMS();      
         
         Note closestNote = soundManager.getClosestNoteForScale(chosenFret, expectedNote.getSoundName(), soundDurationMS, expectedNote.isStacatto());     
         // Returning here skips adding the highlight view, but the old one was already queued for
         // removal above.
         if (closestNote==null) {
            // No closest note found, so nothing to highlight.
            return;
         }
         int fretPosition[] = closestNote.getFretPosition();     
                 
         int[] positions = getHighlightPosition(fretPosition[0],  fretPosition[1]);
         int circleCenterX = positions[0];  
         int circleCenterY = positions[1];  
         int semitoneX = positions[2];     
         int semitoneY = positions[3];   
        
         if (noteNamesIdx == 0) {         
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, closestNote.getTabName(), 5, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 1) {         
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, closestNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 2) {    
            String solfegeLabel = scalesManager.getSolfegeLabel(closestNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle);   
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, solfegeLabel, 5, heightFactor, isLeftHanded);              
         }  else if (noteNamesIdx == 3) {         
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, closestNote.getIntervalLabel(scaleTitle, getApplicationContext()), 5, heightFactor, isLeftHanded);              
         } else if (noteNamesIdx == 4) {         
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, closestNote.getStringFretName(getApplicationContext(), position), 5, heightFactor, isLeftHanded);              
         } else {        
            highlightedFirstNoteView = new CustomDrawableView(this, circleCenterX, circleCenterY, semitoneX, semitoneY, closestNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);              
         }            
         runOnUiThread(new Runnable() {
            public void run() {
               fretboardLayout.addView(highlightedFirstNoteView);
            }         
         });    
      }
   } 
   
   private void displayResult() {
      // Requires more than two characters, so a game must have been started and at least one note
      // expected; an empty or reset buffer shows the toast instead.
      if (expectedNotes!=null && expectedNotes.length()>2) {   
         isAgainWanted = false;
         isPlaying = false;
         
         // Drops the trailing comma so both strings end on a note name before comparing.
         if (expectedNotes.length()>1) {
            expectedNotes.delete(expectedNotes.length()-1, expectedNotes.length());               
         }
         if (actualNotesPlayed.length()>1) {
            actualNotesPlayed.delete(actualNotesPlayed.length()-1, actualNotesPlayed.length());               
         }
         // Counts every confirm, correct or not, so the score is numberCorrect out of
         // totalNumberOfConfirms.
         totalNumberOfConfirms++;
         if (expectedNotes.toString().equals(actualNotesPlayed.toString()) && !isFinishing()) {  
            // Correct
            numberCorrect++;       
            if (!isFinishing()) {    
               Handler h = new Handler();
               h.postDelayed(new Runnable() {
                  public void run() {
                     // The MediaPlayer is created in a delayed post so the sound starts after the
                     // dialog is shown.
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
         // Marks the round finished so the next playGame picks a new scale unless a retry is
         // requested.
         hasResultDisplayed = true; 
      } else {
         Toast.makeText(this, "You need to press 'Play Game' first", Toast.LENGTH_LONG).show();
      }
   }
   
   private void setRootNote() {
      AlertDialog ad;
      final GridView gridview = new GridView(this);

      gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.grid_layout, rootNoteValues));
      gridview.setSelection(rootNotesIdx);
      gridview.setNumColumns(5);

      AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
      adb.setView(gridview);

      adb.setTitle("Select Root Note");
      ad = adb.create();

      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Choosing the same root again does not save the score.
            if (position != rootNotesIdx) {
               writeScore();            
            }

            rootNotesIdx = position;
            rootNote = rootNoteValues[rootNotesIdx];

            ad.dismiss();

            // "My Random" opens its own picker instead of resolving a root here.
            if (rootNote.equals("My Random")) {
               designMyRandomRootNoteGroup();
            } else {
               createCalculatedRootNote();      
               setUpScales();    

               // Keeps rootNotesIdx in step with rootNote, which the calls above may have changed.
               if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                  rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
               }    

               // The flag array and key loop both assume 34 scales; each flag is stored under
               // "userDefinedScaleFlags" plus its index.
               userDefinedScaleFlags = new boolean[34];
               // Level 5 is passed to list every scale for the name array.
               List<Scale> scales = scalesManager.getScales(5, calculatedRootNote);
               allScaleNamesArray = scalesManager.getScalesNames(scales);        

               boolean userDefinedScaleFlag;       
               for (int i = 0; i < 34; i++) {            
                  userDefinedScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);                 
                  userDefinedScaleFlags[i] = userDefinedScaleFlag;                 
               }    

               scaleTitle = scaleNames[scaleNamesIdx];                   
               setHeaderText(scaleTitle);                         

               positionValues = soundManager.getPositions(ScalesGameActivity.scales.get(scaleNamesIdx));         
               // A new root resets to the first position, since the old index may not exist for
               // the new list.
               positionIdx = 0;
               scrollToChosenPosition();  
               hasResultDisplayed = true;
               isAgainWanted = false;
            }
         }
      });
      if (!isFinishing()) {
         ad.show();  
         ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);     
      }
   }   
   
   private void selectLevel() {
      hasResultDisplayed = true;
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);          
      builder.setTitle("Select Level");  
      builder.setSingleChoiceItems(levelArray, levelIdx, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int level) {       
            // Re-selecting the last level, My Focus Group, still saves the score, because its
            // contents may be redesigned.
            if (level != levelIdx || level==levelArray.length-1) {
               writeScore();     
            }
            levelIdx = level;             
            dialog.dismiss();  
            // Index 6 is the last entry of levelArray, "My Focus Group".
            if (levelIdx==6) {
               // My Focus Group
               designMyFocusGroup();
            }
            setUpScales();  
            // Reset to 0 because the old index may be past the end of the new level's list.
            scaleNamesIdx = 0;  
            SharedPreferences.Editor ed = sharedPrefs.edit();
            // The level is saved under "Scale_Level" so it persists.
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
            // The direction is resolved right away so "Random" gets a concrete value before the
            // next game.
            calculateScaleDirection();   
            // Changing direction forces a new challenge instead of a retry.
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
 
}
