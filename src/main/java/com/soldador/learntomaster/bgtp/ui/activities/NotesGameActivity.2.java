package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.NotesGameNote;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class NotesGameActivity extends Activity  implements  View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    // attributes to hold the state of the game, root note, scale, fretnumbers.
    private static int gameRootNotesIdx = 0; // used for the root note dialog builder
    /**
     * Index 0, "All", makes resetScales use the chromatic scale. The other entries go to
     * scalesManager.initScales as a root note, so sharps and flats are listed as separate entries.
     */
    private static String[] gameRootNoteValues = {"All", "C","C#","Db", "D","D#","Eb", "E", "F", "F#","Gb", "G", "G#","Ab", "A", "A#","Bb", "B"};
    private static String gameRootNote = "All"; // the current root note setting
    private static String[] scaleNames; // names of scales in a given noteset, varies according to note set
    private static int scaleNamesIdx = 0; // used for the scale names dialog builder
    private static int fretRangeIdx = 0; // used for the frets dialog builder
    private static String[] fretRangeArray = {"Frets 0-12","Frets 12-24","Frets 0-24"};
    private static Scale scale = null; // the scale object of the current scale name

    // related to the Result and Dialog
    private static boolean isResultDialogInView = false;
    /**
     * This starts true, so the first playGame picks a fresh note. It is set false once a note is
     * picked and true again after a result or a fret range change.
     */
    private static boolean hasResultDisplayed = true; // a new expected note is picked on the next game if this is true
    public static boolean isPlaying = false; // that the game is currently being played
    public static boolean isStopDesired= false; // has user asked to stop the game
    /**
     * When true, playGame keeps the current expectedNotes and only clears what the user played, so
     * the same target can be tried again.
     */
    private static boolean isAgainWanted = false; // the user asked to retry the same note

    //score related:
    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;
    private Set<NotesGameNote> expectedNotes = new HashSet<NotesGameNote>(); // the notes expected at position based on game mode
    private Set<NotesGameNote>actualNotesFound = new HashSet<NotesGameNote>(); // hold user played notes (at position)

    public static boolean isLeftHanded = false;
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;

    private SoundManager soundManager;
    private HapticManager mHapticManager;
    private ScalesManager scalesManager;

    private RelativeLayout fretboardLayout;
    private Note lastPlayedUserNote = null;
    private static CustomDrawableView userPlayedHighlightView;
    public Resources resources = null;
    private static SharedPreferences sharedPrefs = null;
    Random random;
    private ArrayList<Note> possibleNotes = new ArrayList<Note>();

    public static boolean isAFlatScale = false;
    private String expectedNoteWithoutOctave = "C";

    public static String scaleTitle = "C Major"; // the title of the selected scale
    private static float heightFactor = 0.5f;
    private void showOptions() {

        // open the settings screen
        startActivity(new Intent(this, SettingsActivity.class));

    }

    private void playNoteByUser(Note playedNote, boolean stop) {

        final boolean stopOldNote = stop;
        // play the note

        final Note note = playedNote;
        // Sound playback runs on a worker thread. View and haptic work is posted back with
        // runOnUiThread, because views may only be touched on the UI thread.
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
                                mHapticManager.setHapticEffect(hapticSetting, note); // will set the correct mapped effect
                                mHapticManager.playHapticEffect();
                            } catch (Exception e) {
                                Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                                // If the haptic effect throws, the saved haptic preference is
                                // switched off so the failing effect is not chosen from settings
                                // again.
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
            int[] fretPosition = playedNote.getFretPosition(); // will be {0,0} or {2,1}
            int[] highLightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
            int x = highLightPosition[0];
            int y = highLightPosition[1];
            int width = highLightPosition[2];
            int height = highLightPosition[3];

            if (noteNamesIdx == 0) { // tab names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getTabName(), 6, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 1) { // note names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getScaleNoteName(scaleTitle), 6, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 2) { // solfege names
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, scalesManager.getSolfegeLabel(playedNote.getSoundName(), getSolfegeRootNote(), soundManager, scaleTitle), 6, heightFactor, isLeftHanded);
            }
            else
            {
                userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, playedNote.getScaleNoteName(scaleTitle), 6, heightFactor, isLeftHanded);
            }
            // This is a final copy for the thread below. userPlayedHighlightView is static and is
            // replaced by the next played note, so the timer must remove this exact view.
            final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

            fretboardLayout.addView(userPlayedHighlightView);

            // remove the highlight after 3 seconds in a new thread
            new Thread() {
                public void run() {
                    // The wait sleeps on the worker thread. sendUnhighlight then removes the view
                    // on the UI thread.
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();

        }


        // if a note is expected and a result dialog isnt still in user's view then call for the result
        if (expectedNotes != null && expectedNotes.size() >= 1  && isResultDialogInView == false ) {
            displayResult(false);
        }

    }


    public void onClick(View view) {

        if (view.getId() == R.id.back_arrow_view) {
            onBackPressed();

        }
        if (view.getId() == R.id.play_game_button) {
            // if already playing then this is a "Stop" call
            if (isPlaying) {
                isStopDesired = true;
            }
            else {
                playGame();
            }


        }

        if (view.getId() == R.id.check_button) {
            displayResult(true);
        }

        if (view.getId() == R.id.choose_key_button) {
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

    private void playGame() {

        // clear the fretboard of highlighted notes
        unhighlightAllNotesInScale(); // remove the 'search' color
        unHighlightAllNotesOfExpectedNote();

        // remove any remaining model record of previous set of expected/actual notes
        // but dont do this if user has clicked "Again" in the results dialog
        if (isAgainWanted == false) {
            if (expectedNotes != null) {
                expectedNotes.clear();
            }
        }
        if (actualNotesFound != null) {
            actualNotesFound.clear();
        }

        // a result is complete so a new random expected note can be generated, based on random numbers
        if (hasResultDisplayed == true && isAgainWanted == false) {

            // With no candidate notes the method returns before any dialog is shown.
            // random.nextInt would throw on a zero bound.
            if (possibleNotes == null || possibleNotes.size() == 0) {
                return; // safe return
            }

            // nextInt(size) gives 0 to size-1. With 10 possible notes, indices 0 to 9 can be
            // picked.
            int rand = random.nextInt(possibleNotes.size()); // get the range right
            Note chosenNote = possibleNotes.get(rand);

            String prompt;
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

            // This drops the last character of the label, taken as the octave digit. For example,
            // "C#3" becomes "C#", so every octave of the same name counts as a match. A label
            // shorter than one character would throw.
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

                // This strips the label the same way as the prompt, so both sides compare without
                // the octave. Using the same noteNamesIdx branch on both sides keeps tab, note and
                // solfege labels comparable.
                checkedNote = checkedNote.substring(0, checkedNote.length()-1);

                // Every fret position in the current filter whose name matches goes into
                // expectedNotes. The round ends only when all of them are found, or when the user
                // presses confirm.
                if (checkedNote.equals(expectedNoteWithoutOctave)) {
                    // create default gamenote from note and add to set
                    NotesGameNote nGn = new NotesGameNote(n.getFretPosition(), n.getSoundName(), n.getFenderJazzSound(), n.getAcousticBassSound(), n.getSlapBassSound(), n.getDurationMS());
                    expectedNotes.add(nGn);
                }
            }

            hasResultDisplayed = false;
        }

        // show the expected note in a dialog
        final View messagePlainLayout = View.inflate(this, R.layout.challenge_dialog, null);

        LinearLayout layout = (LinearLayout) messagePlainLayout.findViewById(R.id.dialog_layout);
        TextView titleView = (TextView) messagePlainLayout.findViewById(R.id.title);
        TextView message = (TextView) messagePlainLayout.findViewById(R.id.message);
        layout.setBackgroundColor(0xFFFF9900); // orange
        message.setText("Find " + expectedNoteWithoutOctave + " and then select 'Confirm'(\u2714)\n");

        final AlertDialog messageDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Find "+expectedNoteWithoutOctave).setView(messagePlainLayout)
                .create();


        messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface messageDialog, int which) {

                messageDialog.dismiss();
            }

        });

        // The dialog is only shown while the activity is not finishing, so no window is attached
        // to an activity that is being torn down.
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
        if (expectedNotes == null || expectedNotes.size() < 1) {
            Toast.makeText(this,"You need to press 'Play Game' first", Toast.LENGTH_LONG).show();
            return;
        }


        // increase the score about
        totalNumberOfConfirms = totalNumberOfConfirms +1;

        // first determine if all the found notes are among the expected notes.
        boolean isContained = false;
        for (NotesGameNote n : actualNotesFound) {
            isContained = false;
            Log.v("learntomaster", n.toString());
            int[] f = n.getFretPosition();
            // now look in expected notes for a note with equality in frets:
            for (NotesGameNote ex : expectedNotes) {
                Log.v("learntomaster", ex.toString());
                if (f.equals(ex.getFretPosition())) {
                    isContained = true;
                }
            }
            if( isContained == false) {
                break;
            } // cascade failure

        }
        // not the check button: let the user play on to collect all the notes
        if (isCheckButtonPressed == false && expectedNotes.size() > actualNotesFound.size() && isContained == true) {
            // Example: 4 expected positions and 1 played gives "missing 3 notes".
            int d = expectedNotes.size() - actualNotesFound.size();
            if (d == 1) {
                Toast.makeText(this, "You are missing " + d + " note. Carry on!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "You are missing " + d + " notes. Carry on!", Toast.LENGTH_LONG).show();
            }
            // A partial step also raises numberCorrect, so one round can add several points, one
            // per note played.
            numberCorrect = numberCorrect + 1;
            return; // dont 'end' trial, but the score rises (for every repetition)

        }

        // this is the end result:
        isAgainWanted = false;
        isPlaying = false;





        final View messagePlainLayout = View.inflate(this, R.layout.result_dialog, null);

        LinearLayout layout = (LinearLayout) messagePlainLayout.findViewById(R.id.dialog_layout);
        TextView shouldPlayText = (TextView) messagePlainLayout.findViewById(R.id.shouldPlayText);
        TextView actuallyPlayedText = (TextView) messagePlainLayout.findViewById(R.id.actuallyPlayedText);

        int sizeShould = expectedNotes.size();
        int sizePlayed = actualNotesFound.size();

        // the expected notes that were not found
        ArrayList<NotesGameNote> missedNotes = new ArrayList<NotesGameNote>(expectedNotes);
        // This is a set difference. Expected notes that were played are removed, leaving only the
        // unfound positions.
        missedNotes.removeAll(actualNotesFound);

        // Example: 4 expected and 1 missed gives 3 correct. All Correct needs 0 missed.
        int correctPartialNotes = expectedNotes.size() - missedNotes.size();

        // list the missed notes
        String missedFretLabelsString = "";
        for(Note mn : missedNotes) {

            int[] ff = mn.getFretPosition();

            String middle = "";
            if (noteNamesIdx == 0) {
                middle = mn.getTabName();
            }
            else if (noteNamesIdx == 1) {
                middle = mn.getScaleNoteName(scaleTitle);
            }
            else if (noteNamesIdx == 2) {
                middle = scalesManager.getSolfegeLabel(mn.getSoundName(),  getSolfegeRootNote(), soundManager, scaleTitle);
            }
            else {
                middle = mn.getScaleNoteName(scaleTitle);
            }
            // Index 1 of the fret position is the string and index 0 is the fret, following the
            // {fret, string} order used by getHighlightPosition.
            missedFretLabelsString = missedFretLabelsString + middle + " " + getStringName(ff[1]) + " at fret:"+ff[0]+" \n";

        }
        String message = "";
        String title = "";
        if (correctPartialNotes == expectedNotes.size()) {
            numberCorrect = numberCorrect+1; // add to exact trial score
            layout.setBackgroundColor(0xFFA5FFC9); // lite green


            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    final MediaPlayer mp = MediaPlayer.create(NotesGameActivity.this, R.raw.correct);
                    mp.start();

                }
            };

            // The success sound is played 500 ms later through a Handler on this thread, so it
            // follows the played note rather than overlapping it.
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
            layout.setBackgroundColor(0xFFE08A81); // light red
            message = "You missed:\n" + missedFretLabelsString;

        }

        shouldPlayText.setText(message);

        // This is set before the dialog is shown. Each dialog button clears it again, so played
        // notes can trigger results again.
        isResultDialogInView = true;

        TextView numberCorrectText= (TextView) messagePlainLayout.findViewById(R.id.numberCorrectText);
        numberCorrectText.setText("Number Correct: " + numberCorrect+".");

        TextView totalPlaysText= (TextView) messagePlainLayout.findViewById(R.id.totalPlaysText);
        totalPlaysText.setText("Number of Goes:" + totalNumberOfConfirms+".");

        TextView scoreText= (TextView) messagePlainLayout.findViewById(R.id.scoreText);
        // Example: 3 correct over 4 goes gives round(75.0) = 75%. Because of line 362,
        // numberCorrect can exceed the number of goes.
        scoreText.setText("Score: " +  Math.round(numberCorrect * 100.0f / totalNumberOfConfirms)+"%.");

        final AlertDialog resultsDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle(title).setView(messagePlainLayout)
                .create();

        resultsDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Again", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface resultsDialog, int which) {

                isResultDialogInView = false;
                resultsDialog.dismiss();
                isAgainWanted = true;

                playGame();

            }

        });


        resultsDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Show Notes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface resultsDialog, int which) {

                // draw all the expected notes on the fretBoard
                isResultDialogInView = false;
                resultsDialog.dismiss();
                highlightAllNotesOfExpectedNote();

            }

        });

        resultsDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Next", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface results, int which) {

                isResultDialogInView = false;
                resultsDialog.dismiss();
                playGame();

            }

        });

        if (!this.isFinishing()) {
            resultsDialog.show();
            // setLayout is applied after show(), setting the result dialog to 90% of the screen
            // width.
            resultsDialog.getWindow().setLayout((int) (0.9f * resources.getDisplayMetrics().widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }







        // This marks the round complete, so the next playGame picks a new note unless "Again" is
        // pressed.
        hasResultDisplayed = true;


    }

    public void sendUnhighlight(final CustomDrawableView toDie, long ms) {

        try {
            // This blocks the calling thread, so it must only be called from a worker thread, as
            // playNoteByUser does.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (toDie !=null) {
                    fretboardLayout.removeView(toDie);
                }
            }
        });
        return;
    }


    private void setRootNote() {

        final GridView view = new GridView(this);

        view.setAdapter(new ArrayAdapter <String> (this, R.layout.grid_layout, gameRootNoteValues));
        view.setSelection(gameRootNotesIdx);

        view.setNumColumns(5);

        AlertDialog.Builder scaleBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        scaleBuilder.setView(view);
        scaleBuilder.setTitle("Select Root Note");

        // create  the alertdialog using builder
        final AlertDialog rootNoteDialog = scaleBuilder.create();

        // load the listview select listener into this alertdialog
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
            {
                // save the score if the root note changed
                if (which != gameRootNotesIdx) {
                    // The score is written before the root note changes, but only when the
                    // selection actually differs.
                    writeScore();
                }
                gameRootNotesIdx = which;
                gameRootNote = gameRootNoteValues[gameRootNotesIdx]; // values are like 'B', 'C#'
                resetScales();

                rootNoteDialog.dismiss();
                unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                SharedPreferences.Editor edit = sharedPrefs.edit();
                edit.putString("Key_Notes_Game_Root_Note", gameRootNote);
                edit.commit();

                // "All" has a single scale entry, so the saved scale index is reset to 0 to match
                // what resetScales sets.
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
            rootNoteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void resetScales() {

        // The "All" root uses only the chromatic scale, with one name. The index is forced to 0 so
        // scaleNames[scaleNamesIdx] stays in range.
        if("All".equals(gameRootNote)) {

            scaleNames = new String[1];
            scaleNames[0] = "All Notes";
            scale = scalesManager.getChromaticScale();
            scaleNamesIdx = 0;

        }
        else { // INIT the scales with the requested root note
            scalesManager.initScales(gameRootNote);
            String[] scaleNamesExtended = scalesManager.getScalesNamesArray();
            scaleNames = scaleNamesExtended;
            // scaleNamesIdx is kept from the previous root note, so the same scale type is
            // selected for the new root. It must be a valid index in the new list.
            scale = scalesManager.getScales().get(scaleNamesIdx);
        }

        // scaleTitle drives flat or sharp naming and labels, so it is set before isAFlatScale and
        // the header text.
        scaleTitle = scaleNames[scaleNamesIdx];

        isAFlatScale = Note.isAFlatScale(scaleTitle);

        setHeaderText();

        // The candidate notes are rebuilt last, after scale and title change, so playGame draws
        // from the new filter.
        populatePossibleNotesSet();
    }


        private void selectScale() {

        // The score is written whenever the dialog opens, even if the same scale is picked again.
        writeScore();

            AlertDialog scaleDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle("Select Notes Group").setSingleChoiceItems
                    ( scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface d, int which) {
                            scaleNamesIdx = which;

                            resetScales();

                            d.dismiss();

                            unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                            highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            edit.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
                            edit.commit();

                        }
                    }
            ).create();
            // enable fast scrolling on this list
                scaleDialog.getListView().setFastScrollEnabled(true);
                scaleDialog.show();
            scaleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }



    private void selectFrets() {

        // Opening the fret dialog forces a new target on the next game, because the old expected
        // positions may fall outside the new range.
        hasResultDisplayed = true; // a new expected note is now pending
        AlertDialog fretRangeDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle).setTitle("Select Fret Range").setSingleChoiceItems(fretRangeArray,
                        fretRangeIdx, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {


                        // The score is saved only when the fret range really changes.
                        if (which != fretRangeIdx) {
                            writeScore();
                        }
                            fretRangeIdx = which;

                            resetScales();

                            d.dismiss();

                            unhighlightAllNotesInScale(); // clear all (presumably) notes on board
                            highlightAllNotesInFilter(); // load this newly selectd fretboard notes from this noteset onto the board

                            SharedPreferences.Editor edit = sharedPrefs.edit();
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

}
