package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScalesActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private static String[] scaleNames;	// e.g. C major, D major ...

    private static int scaleNamesIdx = 0;	// 0 to n, indexes scaleNames

    private static String rootNote = "C";	// hard code to start


    private static String[] positionValues;	// space separated; token 2 holds the fret number

    private static int positionIdx = 0;	// 0 to n, indexes positionValues[]



    private static int chosenFret = 7;	// starting default

    private static CustomDrawableView lastTuneHighlightView;	// last view added to fretboard

    private SoundManager soundManager;

    private static boolean isResultDialogInView = false;

    private static int counterPlayedNotesByUser = -1; // -1 so we can start at 0

    private StringBuffer expectedNotes = new StringBuffer(); // cleared each time a tune is played

    private StringBuffer actualNotesPlayed = new StringBuffer();// cleared each time a tune is played

    public static boolean isStopDesired = false;

    public static int playAlongSpeed = 100;

    public static boolean isHighlightFirstNoteOn = false; // true then flash only the first note in play-along tune

    public static boolean isHighlightAllNotesOn = true; // true then flash all notes in play-along tune

    public static String scaleDirectionSetting = "ASCENDING";

    public static boolean isShowPatternOn = false;	// position of scale highlighted on fretboard

    public static boolean isLeftHanded = false;

    public static int noteNamesIdx = 1; // 0 == tab name, 1 == note name, etc.

    public static boolean isAutoscrollOn = true;// true, fretboard scrolls when changing position/fret

    public static boolean isAFlatScale = false;

    private RelativeLayout fretboardLayout;

    public static String scaleTitle = "C Major";

    private static float heightFactor = 0.5f; // used to size fretboard highlighters

    private SeekBar seekBar;

    private static boolean isBlocking = false; // to prevent race condition of multiple user tunes played

    public Resources resources = null;

    private ScalesManager scalesManager;

    private static CustomDrawableView userPlayedHighlightView; // track btn press for un-highlighting later

    private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>(); // add drawables as they're added to the fretboard

    /**
     * Plays the chosen scale note by note, highlighting each on the fretboard and recording the
     * labels the user must match. It blocks with Thread.sleep, so it must run off the UI thread;
     * every view change inside is posted with runOnUiThread.
     */
    private void playTune() {

        sendUnhighlight(userPlayedHighlightView, 0);

        // derive scale notes; transposed to chosen root and chosen position
        Scale scale = (Scale) scalesManager.getScales().get(scaleNamesIdx);

        // Melodic minor differs going down, so any direction that starts descending plays the
        // descending form instead of the listed scale.
        if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                ScalesActivity.scaleDirectionSetting.startsWith("DESCENDING")) {

            scale = scalesManager.getScale(rootNote,
                    ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                    0,
                    false);
        }

        // Resets the per-tune state so checkTune compares only this tune with the user's next
        // attempt.
        isResultDialogInView = false;
        counterPlayedNotesByUser = -1;
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();

        List<Note> notes = scale.getNotes();    // not adjusted for chosen position

        scaleTitle = scale.getTitle();

        // get chosenFret -- need it for getClosestNoteForScale()
        String[] tokens = positionValues[positionIdx].split(" ");
        String position = tokens[0];
        String fret = tokens[2];
        String string = tokens[4];
        chosenFret = Integer.parseInt(fret);

        List<Note> adjustedNotes = getAdjustedNotes(notes);

        // A single descending run is just the adjusted ascending list reversed.
        if ("DESCENDING".equals((ScalesActivity.scaleDirectionSetting))) {
            Collections.reverse(adjustedNotes);
        }
        else if ("ASCENDING - DESCENDING".equals((ScalesActivity.scaleDirectionSetting))) {

            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {

                Scale scaleDesc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                        0,
                        false);

                Scale scaleAsc = scalesManager.getScale(rootNote,
                        ScalesManager.TYPE_SCALE_MINOR_MELODIC,
                        0,
                        false);

                // The ascending and descending forms have different notes, so the list is rebuilt
                // from both instead of mirroring one.
                adjustedNotes.clear();

                // load Ascending
                adjustedNotes = getAdjustedNotes(scaleAsc.getNotes());

                // load Descending -- drop its last note, then reverse
                List<Note> adjustedNotesDesc = getAdjustedNotes(scaleDesc.getNotes());
                // Drops the top note before reversing, so the top is not played twice where the
                // two runs meet.
                adjustedNotesDesc.remove(adjustedNotesDesc.size()-1);
                Collections.reverse(adjustedNotesDesc);
                adjustedNotes.addAll(adjustedNotesDesc);

            }
            else {

                // The copies are new Note objects built from sound name and duration only, not the
                // same objects as in adjustedNotes.
                List<Note> adjustedNotesClone = new ArrayList<>();
                Note n;
                for (Note note : adjustedNotes) {
                    n = new Note(note.getSoundName(), note.getDurationMS());
                    adjustedNotesClone.add(n);
                }
                Collections.reverse(adjustedNotesClone);

                // For n notes the list now holds 2n, and index n is the top note again. For
                // example C D E becomes C D E E D C, and removing index 3 leaves C D E D C.
                adjustedNotes.addAll(adjustedNotesClone);
                // drop the repeated top note
                adjustedNotes.remove(adjustedNotesClone.size());
            }
        }
        else if ("DESCENDING - ASCENDING".equals((ScalesActivity.scaleDirectionSetting))) {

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
                // The descending form is reversed here so it plays from the top down.
                Collections.reverse(adjustedNotesDesc);
                adjustedNotes.addAll(adjustedNotesDesc);

                // load Ascending -- skip 1st so the bottom note is not repeated
                List<Note> adjustedNotesAsc = getAdjustedNotes(scaleAsc.getNotes());
                // The descending run already ended on the bottom note, so the ascending run starts
                // one note higher.
                adjustedNotesAsc.remove(0);
                adjustedNotes.addAll(adjustedNotesAsc);

            }
            else {

                List<Note> adjustedNotesClone = new ArrayList<>();
                Note n;
                for (Note note : adjustedNotes) {
                    n = new Note(note.getSoundName(), note.getDurationMS());
                    adjustedNotesClone.add(n);
                }
                // Only adjustedNotes is reversed. The copy stays ascending, so the list becomes
                // the descending run followed by the ascending run.
                Collections.reverse(adjustedNotes);

                // For C D E this gives E D C C D E, and removing index n (3) leaves E D C D E.
                adjustedNotes.addAll(adjustedNotesClone);
                // drop the repeated bottom note
                adjustedNotes.remove(adjustedNotesClone.size());
            }
        }

        // position fretboard
        runOnUiThread(new Runnable() {
            public void run() {
                scrollToChosenPosition();
            }
        });

        // and highlight pattern notes in position
        // where we'll save the view first added for highlightFirstNoteOn so we can animate the removeView()
        CustomDrawableView tmpFirstNoteHighlightView = null;
        int[] highlightPositions = null;
        // Caps one playback at 150 notes, however long the built list is.
        final int MAX_NOTES = 150;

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

            final Note closestNote = soundManager.getClosestNoteForScale(chosenFret,
                    n.getSoundName(),
                    currNoteDurationMS,
                    n.isStacatto());

            // Notes that getClosestNoteForScale cannot place near chosenFret are skipped. They are
            // neither played nor added to expectedNotes, so the user does not have to play them.
            if (closestNote == null) {
                continue;
            }

            // highlight on fretboard
            int string2 = closestNote.getFretPosition()[0];
            int fret2 = closestNote.getFretPosition()[1];
            closestNote.getSoundName();
            closestNote.getDurationMS();

            highlightPositions = getHighlightPosition(string2,
                    fret2);

            // Layout of getHighlightPosition's result: x, y, letter orientation, width.
            final int xPos = highlightPositions[0];
            final int yPos = highlightPositions[1];
            final int finalLetterOrientation = highlightPositions[2];
            final int width = highlightPositions[3];

            CustomDrawableView customDrawableView;

            // The label follows noteNamesIdx: 0 tab, 1 note name, 2 solfege, 3 interval, 4
            // string/fret. Any other value falls back to the note name. The same choice is
            // repeated for expectedNotes below, so the two must stay in step.
            if (noteNamesIdx == 0) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getTabName(),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getScaleNoteName(scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        scalesManager.getSolfegeLabel(closestNote.getSoundName(), rootNote, soundManager, scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getIntervalLabel(scaleTitle, getApplicationContext()),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getStringFretName(getApplicationContext()),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getScaleNoteName(scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }

            final CustomDrawableView finalCustomDrawableView = customDrawableView;

            // Kept so a later stop, or the next playTune, can unhighlight the last note shown.
            lastTuneHighlightView = customDrawableView;

            if (isHighlightAllNotesOn ||
                    (isHighlightFirstNoteOn && i == 1)) {

                // With first-note mode on, only the first note is drawn during play. Its view is
                // kept so it can be shown again after the tune ends.
                if (isHighlightFirstNoteOn && i == 1) {
                    tmpFirstNoteHighlightView = customDrawableView;
                }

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
                    scaleWithOpacityView(iv);

                }
            });


            // Each expected entry has the form " label,". The user's input must build
            // actualNotesPlayed in exactly the same format, because checkTune compares the strings
            // exactly.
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

            // Each note's duration is split 80/20 between highlight and gap, scaled by
            // playAlongSpeed as a percentage. A 400 ms note at speed 100 gives 320 ms lit and 80
            // ms gap; at speed 200 it gives 160 ms and 40 ms. playAlongSpeed must be positive.
            try { Thread.sleep((long) ((float) closestNote.getDurationMS() * 0.8f * (100.0f / (float) playAlongSpeed))); } catch (InterruptedException e) {}

            if (isHighlightAllNotesOn ||
                    (isHighlightFirstNoteOn && i == 1)) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        fretboardLayout.removeView(finalCustomDrawableView);
                    }
                });
            }

            try { Thread.sleep((long) ((float) closestNote.getDurationMS() * 0.2f * (100.0f / (float) playAlongSpeed))); } catch (InterruptedException e) {
                fretboardLayout.removeView(finalCustomDrawableView);
            }

        } // ** end for

        // After the tune, the first note is shown again for 3 seconds as the starting cue. Its own
        // thread does the waiting, so this method can return.
        if (isHighlightFirstNoteOn && fretboardLayout != null && tmpFirstNoteHighlightView != null) {

            final CustomDrawableView finalFirstNoteHighlightView = tmpFirstNoteHighlightView;

            new Thread(new Runnable() {
                public void run() {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            fretboardLayout.addView(finalFirstNoteHighlightView);
                        }
                    });

                    sendUnhighlight(finalFirstNoteHighlightView, 3000L);
                }

            }).start();
        }

        // run on main UI thread
        runOnUiThread(new Runnable() {
            public void run() {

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
     * Reads the fret from the current position entry and scrolls the fretboard there when
     * autoscroll is on.
     */
    private void scrollToChosenPosition() {
        String[] tokens = ScalesActivity.positionValues[ScalesActivity.positionIdx].split(" ");
        final String fret = tokens[2];
        ScalesActivity.chosenFret = Integer.parseInt(fret);

        // *********  move current fretboard frames into position  *****************
        int cFret = ScalesActivity.chosenFret;
        int progress;

        // Fret-to-progress values are uneven because frets get narrower up the neck. Fret 0 or
        // below maps to 0, and fret 15 or above maps to 100.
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
            // The left-handed fretboard is mirrored, so fret 7 (52) becomes 48.
            progress = 100 - progress;
        }

        if (ScalesActivity.isAutoscrollOn) {
            seekBar.setProgress(progress);
            // The listener is called directly as well, so the frames move to the new progress
            // here.
            onProgressChanged(seekBar, progress, false);
        }
    }

    /**
     * Compares the labels the user played with those recorded by playTune and shows a pass or fail
     * dialog. It does nothing if the user has played no notes.
     */
    private void checkTune() {
        if (actualNotesPlayed != null && actualNotesPlayed.length() == 0) {
            return;
        }

        // trim off trailing commas at end
        if (expectedNotes.length() > 1) {
            expectedNotes.delete(expectedNotes.length()-1, expectedNotes.length());
        }
        if (actualNotesPlayed.length() > 1) {
            actualNotesPlayed.delete(actualNotesPlayed.length()-1, actualNotesPlayed.length());
        }

        // and check
        AlertDialog dialog;

        // The comparison is exact and case-sensitive, including spacing and order.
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
     * Lets the user pick a fret position. It redraws the pattern if it is shown, updates the
     * header and scrolls to the new fret.
     */
    private void selectPosition() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScalesActivity.this,R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.select_position));

        builder.setSingleChoiceItems(positionValues, positionIdx, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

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
     * Draws every note of the scale at the given position and records each view in
     * highlightDrawableSet so unhighlightAllNotesInSet can remove them. It adds views directly, so
     * it must be called on the UI thread.
     */
    private void highlightNotesInPosition(int positionIdx, int scaleNamesIdx) {
        Scale scale = (Scale) ScalesActivity.this.scalesManager.getScales().get(scaleNamesIdx);
        scaleTitle = scale.getTitle();

        if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                ScalesActivity.scaleDirectionSetting.startsWith("DESCENDING")) {

            scale = scalesManager.getScale(rootNote,
                    ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                    0,
                    false);
        }

        List<Note> notes = scale.getNotes();

        String[] tokens = positionValues[positionIdx].split(" ");
        String position = tokens[0];
        String fret = tokens[2];
        String string = tokens[4];
        chosenFret = Integer.parseInt(fret);

        String firstSoundName;
        int firstSoundNameNum;

        List<Note> adjustedNotes = new ArrayList<>();

        boolean isFirst = true;
        int offset = 0;
        String noteName;
        String newNumberStr;

        // Same octave shift as getAdjustedNotes, repeated here for the given positionIdx rather
        // than the current one.
        for (Note note : notes) {
            if (isFirst) {
                noteName = position.substring(position.length()-1, position.length());
                firstSoundName = note.getSoundName();
                firstSoundNameNum = Integer.parseInt(firstSoundName.substring(firstSoundName.length()-1,
                        firstSoundName.length()));
                offset = firstSoundNameNum - Integer.parseInt(noteName);  // ie., first note octave - position octave
                isFirst = false;
            }

            // shift every note's octave by the offset
            newNumberStr = note.getSoundName();
            newNumberStr = newNumberStr.substring(newNumberStr.length()-1, newNumberStr.length());
            newNumberStr = "" + (Integer.parseInt(newNumberStr) - offset);

            String adjustedScaleName = note.getSoundName().substring(0, note.getSoundName().length()-1) +
                    newNumberStr;

            final Note adjustedNote = new Note(adjustedScaleName, 400);

            adjustedNotes.add(adjustedNote);
        }

        int[] highlightPositions = null;

        for (Note n : adjustedNotes) {
            final int currNoteDurationMS = n.getDurationMS();

            final Note closestNote = soundManager.getClosestNoteForScale(chosenFret,
                    n.getSoundName(),
                    currNoteDurationMS,
                    n.isStacatto());

            if (closestNote == null) {
                continue;
            }

            // highlight on fretboard
            int string2 = closestNote.getFretPosition()[0];
            int fret2 = closestNote.getFretPosition()[1];

            highlightPositions = getHighlightPosition(string2,
                    fret2);

            final int xPos = highlightPositions[0];
            final int yPos = highlightPositions[1];
            final int finalLetterOrientation = highlightPositions[2];
            final int width = highlightPositions[3];

            CustomDrawableView customDrawableView;

            if (noteNamesIdx == 0) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getTabName(),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getScaleNoteName(scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        scalesManager.getSolfegeLabel(closestNote.getSoundName(), rootNote, soundManager, scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getIntervalLabel(scaleTitle, getApplicationContext()),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getStringFretName(getApplicationContext()),
                        1,
                        heightFactor,
                        isLeftHanded);
            }
            else {
                customDrawableView = new CustomDrawableView(ScalesActivity.this,
                        xPos,
                        yPos,
                        finalLetterOrientation,
                        width,
                        closestNote.getScaleNoteName(scaleTitle),
                        1,
                        heightFactor,
                        isLeftHanded);
            }

            final CustomDrawableView finalCustomDrawableView = customDrawableView;

            fretboardLayout.addView(finalCustomDrawableView);

            highlightDrawableSet.add(finalCustomDrawableView);	// for later clearing
        }
    }

    /**
     * Removes only the pattern views recorded in the set; tune highlights are not tracked there.
     */
    private void unhighlightAllNotesInSet() {

        for (CustomDrawableView cdv : highlightDrawableSet) {
            fretboardLayout.removeView(cdv);
        }

        highlightDrawableSet.clear();
    }

    /**
     * Lets the user pick a scale and refreshes the flat-scale flag, the header and the pattern if
     * it is shown.
     */
    private void setTune() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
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
                // isAFlatScale is updated together with scaleTitle, so a later read sees a flag
                // that matches the title.
                isAFlatScale = Note.isAFlatScale(scaleTitle);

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
     * Moves the scale into the octave of the chosen position, keeping the pitch names and the
     * spacing between notes. Every result note gets a fixed 400 ms duration. It also updates
     * chosenFret as a side effect.
     */
    private List<Note> getAdjustedNotes(List<Note> notes) {
        String[] tokens = positionValues[positionIdx].split(" ");
        String position = tokens[0];
        String fret = tokens[2];
        String string = tokens[4];
        chosenFret = Integer.parseInt(fret);

        String firstSoundName;
        int firstSoundNameNum;

        List<Note> adjustedNotes = new ArrayList<>();

        boolean isFirst = true;
        int offset = 0;
        String noteName;
        String newNumberStr;

        for (Note note : notes) {
            if (isFirst) {
                // Only the last character is read as the octave, so both position and sound names
                // must end in a single-digit octave.
                noteName = position.substring(position.length()-1, position.length());
                firstSoundName = note.getSoundName();
                firstSoundNameNum = Integer.parseInt(firstSoundName.substring(firstSoundName.length()-1,
                        firstSoundName.length()));
                // Example: the position token ends in 3 and the first note is C4, so offset is 1.
                // Every note then drops one octave, and G4 becomes G3.
                offset = firstSoundNameNum - Integer.parseInt(noteName);  // ie., first note octave - position octave
                isFirst = false;
            }

            // shift every note's octave by the offset
            newNumberStr = note.getSoundName();
            newNumberStr = newNumberStr.substring(newNumberStr.length()-1, newNumberStr.length());
            newNumberStr = "" + (Integer.parseInt(newNumberStr) - offset);

            // Everything but the final digit, such as a sharp or flat sign, is kept as it was.
            String adjustedScaleName = note.getSoundName().substring(0, note.getSoundName().length()-1) +
                    newNumberStr;

            final Note adjustedNote = new Note(adjustedScaleName, 400);

            adjustedNotes.add(adjustedNote);
        }

        return adjustedNotes;
    }

}
