package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Jam screen: plays tunes and recordings, records notes played by the user
 * and highlights notes and scales on the fretboard.
 */
public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    /* Highlight of the most recent note played by playTune. */
    private static CustomDrawableView lastTuneHighlightView;
    private static CustomDrawableView userPlayedHighlightView;

    private static String[] scaleNames;

    private static String rootNote = "C";
    private static int scaleNamesIdx = 0;

    //Is the tune currently being played
    public static boolean isPlaying = false;

    //If this is set to true, then playTune thread will terminate the next time through the loop
    public static boolean isStopDesired = false;

    public static boolean isClicking = false;

    /**
     * Persists the speed percentage when playing along with a song.
     * (E.g. if set to 80, song will play at 80% of original speed)
     */
    public static int playAlongSpeed = 100;

    //Highlight 1st Note of Tune Only 
    public static boolean isHighlightFirstNoteOn = false;

    //Highlight all notes of Tune as each Note played
    public static boolean isHighlightAllNotesOn = true;


    /* When true, notes played by the user are added to the recording. */
    public static boolean isRecording = false;


    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static String hapticSetting = "Light";


    // 1 = Note names, 2 = Do/Re/Me, 3 = Intervals, 4 = String/Frets, 5 = no labels, other = Tablature
    public static int noteNamesIdx = 1;

    //Scroll FB to position where most played notes are shown
    public static boolean isAutoscrollOn = true;

    public static int jamHighlightsIdx = 0;
    public static boolean isAFlatScale = false;
    public static String scaleTitle = "C Major";
    private static float heightFactor = .5f;

    private static SharedPreferences sharedPrefs = null;

    /**
     * A single MediaPlayer is shared across instances through this static field.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Timers that fade out the current stacatto note.
     */
    public static Timer stacattoTimer1 = null;
    public static Timer stacattoTimer2 = null;
    public static Timer stacattoTimer3 = null;

    private ScalesManager scalesManager;
    private SoundManager soundManager;
    private List<Note> recordingNotes = new ArrayList<Note>();
    private List<Note> savedAndOpenedNotes = new ArrayList<Note>();

    /**
     * The fretboard layout used to display note highlights, etc. (on top of the background static image)
     */
    private RelativeLayout fretboardLayout;

    /**
     * Number of notes played by the user while recording.
     */
    private int notesInRecording = 0;
    /**
     * The time (ms) the last note was played by the user.
     * Used to calculate the duration of that note when the next one is played.
     */
    private long timeMSLastPlayedUserNote = 0;
    /**
     * When true, playTune plays savedAndOpenedNotes instead of recordingNotes.
     */
    private boolean isSongLoadedFromFile = false;

    public Context context = null;

    //Last note played by the user; its duration is set when the next note is played while recording.
    private Note lastPlayedUserNote = null;
    private SeekBar seekBar;

    private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();

    /**
     * The fret used to choose note positions when a tune is played.
     */
    private int chosenFret = 7;

    private HapticManager mHapticManager;

    /**
     * Plays the opened song or the recording, highlighting each note on the fretboard.
     */
    private void playTune() {

        // The user's last highlight is removed at once before the tune starts.
        sendUnhighlight(userPlayedHighlightView, 0);

        setStatusText("playing...");

        Scale chosenScale = (Scale) scalesManager.getScales().get(scaleNamesIdx);
        /* We play the notes that user has opened and are in savedAndOpenedNotes
         * list, if they exist. Otherwise we play the recordingNotes. */
        List<Note> notesToPlay = null;
        // An opened song takes priority over the current recording.
        if (isSongLoadedFromFile == true)
            notesToPlay = savedAndOpenedNotes;
        else
            notesToPlay = recordingNotes;

        scaleTitle = chosenScale.getTitle();
        // An empty or null list skips playback and shows a toast on the UI thread.
        if (notesToPlay != null && notesToPlay.size() >= 1) {
            chosenFret = scrollToChosenFret(notesToPlay, scaleTitle);

            CustomDrawableView firstNoteHighlightView = null;

            // The index runs from 1 so that i == 1 marks the first note for the first-note
            // highlight. Each note is read at i - 1.
            for (int i = 1; i <= notesToPlay.size(); i++) {
                // The stop flag is only checked between notes, so a stop request waits until the
                // current note's sleeps end.
                if (isStopDesired == true) {
                    sendUnhighlight(lastTuneHighlightView, 0);
                    setStatusText("Bass Guitar Jam");
                    break;
                }
                Note recordingNoteBeingPlayed = notesToPlay.get(i - 1);
                int durationMS = recordingNoteBeingPlayed.getDurationMS();
                // The note is matched to a fret position near chosenFret, which scrollToChosenFret
                // sets from the notes being played. A null result skips the note without any
                // delay.
                Note noteFromSM = soundManager.getClosestNotePatterns(chosenFret, recordingNoteBeingPlayed.getSoundName(), durationMS, recordingNoteBeingPlayed.isStacatto());
                if (noteFromSM != null) {
                    int[] noteInfo = noteFromSM.getFretPosition();
                    int stringIdx = noteInfo[0];
                    int fretIdx = noteInfo[1];
                    String noteName = noteFromSM.getSoundName();
                    int noteDurMS = noteFromSM.getDurationMS();

                    /*
                     * Corners of the highlight box, calculated from the
                     * fret and string position of the note.
                     */
                    int[] coords = getHighlightPosition(stringIdx, fretIdx);
                    int x1 = coords[0];
                    int y1 = coords[1];
                    int x2 = coords[2];
                    int y2 = coords[3];


                    final CustomDrawableView customDrawableView;
                    if (noteNamesIdx == 1) {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, noteFromSM.getScaleNoteName(chosenScale.getTitle()), 2, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 2) {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, scalesManager.getSolfegeLabel(noteFromSM.getSoundName(), rootNote, soundManager, chosenScale.getTitle()), 2, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 3) {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, noteFromSM.getIntervalLabel(chosenScale.getTitle(), getApplicationContext()), 2, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 4) {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, noteFromSM.getStringFretName(getApplicationContext()), 2, heightFactor, isLeftHanded);
                    } else if (noteNamesIdx == 5) {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, "", 2, heightFactor, isLeftHanded);
                    } else {
                        customDrawableView = new CustomDrawableView(this, x1, y1, x2, y2, noteFromSM.getTabName(), 2, heightFactor, isLeftHanded);
                    }

                    lastTuneHighlightView = customDrawableView;

                    if (isHighlightAllNotesOn == true
                            || (isHighlightFirstNoteOn == true && i == 1)) {
                        if (isHighlightFirstNoteOn == true && i == 1) {
                            firstNoteHighlightView = customDrawableView;
                        }
                        // This method runs off the UI thread, so every view change is posted with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fretboardLayout.addView(customDrawableView);
                            }
                        });
                    }

                    soundManager.playSound(noteFromSM, true);

                    // Any pending fade timers from the previous stacatto note are cancelled first,
                    // so that its fades can't lower the new note. The fades then run at 0, 50 and
                    // 100 ms with volumes .7, .5 and .3.
                    if (noteFromSM != null && noteFromSM.isStacatto() == true) {
                        /* Fade the note out in steps so it sounds stacatto. */
                        if (stacattoTimer1 != null) {
                            stacattoTimer1.cancel();
                        }
                        if (stacattoTimer2 != null) {
                            stacattoTimer2.cancel();
                        }
                        if (stacattoTimer3 != null) {
                            stacattoTimer3.cancel();
                        }
                        // The stream id is captured now so that the delayed fades act on this
                        // note's stream and not on a later one.
                        final int localCurrentStreamId = soundManager.getCurrentStreamId();
                        stacattoTimer1 = new Timer();
                        stacattoTimer1.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .7f);
                                    }

                                },

                                0);
                        stacattoTimer2 = new Timer();
                        stacattoTimer2.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .5f);
                                    }

                                },

                                50);
                        stacattoTimer3 = new Timer();
                        stacattoTimer3.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        soundManager.stacattoFade(localCurrentStreamId, .3f);
                                    }

                                },

                                100);
                    }// end if (noteFromSM.isStacatto() == true)


                    final Note fNote = noteFromSM;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView noteImageView = getImageViewFromNote(fNote);
                            scaleWithOpacityView(noteImageView);
                        }
                    });

                    //The highlight is shown for 80% of the note's duration (scaled by playAlongSpeed)
                    try {
                        // The highlight stays on for 80% of the note's time and the wait after
                        // removal covers the other 20%. The total is stretched by
                        // 100/playAlongSpeed, so a 500 ms note at 80% speed sleeps 500 ms and then
                        // 125 ms, 625 ms in all. playAlongSpeed must not be 0.
                        Thread.sleep(Float.valueOf(noteFromSM.getDurationMS() * .8f * (100f / playAlongSpeed)).longValue());
                    } catch (InterruptedException e) {
                        //nothing to do in exception
                    }

                    if (isHighlightAllNotesOn == true
                            || (isHighlightFirstNoteOn == true && i == 1)) {
                        final CustomDrawableView drawableView = customDrawableView;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fretboardLayout.removeView(drawableView);
                            }
                        });
                    }

                    //Wait for the remainder of noteDuration time
                    try {
                        Thread.sleep(Float.valueOf(noteFromSM.getDurationMS() * .2f * (100f / playAlongSpeed)).longValue());
                    } catch (InterruptedException e) {
                        // This runs on the playing thread, not on the UI thread, unlike the other
                        // view removals.
                        fretboardLayout.removeView(customDrawableView);
                    }
                } //end if (noteFromSM != null)
            }// end for
            // When first-note highlighting is on, the first note's view is shown again after the
            // tune ends and removed 3000 ms later on its own thread, so playTune does not block
            // for it.
            if (isHighlightFirstNoteOn && fretboardLayout != null) {
                //The view is visible for 3 seconds after tune is finished
                if (firstNoteHighlightView != null) {
                    final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
                    Thread highlightFirstNoteDelayed = new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fretboardLayout.addView(finalFirstNoteHighlightView);
                                }
                            });

                            CustomDrawableView tobeUnhighlightedView = finalFirstNoteHighlightView;
                            long threeSecDelayMS = 3000;
                            sendUnhighlight(tobeUnhighlightedView, threeSecDelayMS);
                        }//end run
                    });
                    highlightFirstNoteDelayed.start();
                }// end if firstNoteHighlightView != null
            }//end if (isHighlightFirstNoteOn && fretboardLayout != null)

            setStatusText("Bass Guitar Jam");

        }//end if( (notesToPlay != null) && (notesToPlay.size()>=1)
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "There are no notes in this recording.", Toast.LENGTH_LONG).show();
                    setStatusText("Bass Guitar Jam");
                }//end run()
            });
        }
    }//end playTune()

    /**
     * Picks the fret to play the tune at from its lowest notes or from how many notes
     * are in each octave, and scrolls the fretboard there if autoscroll is on.
     */
    private int scrollToChosenFret(List<Note> notesToPlay, String scaleTitle) {
        float totalNoOfNotes = 0;
        float noOfNotesAt1 = 0;
        float noOfNotesAt2 = 0;
        float noOfNotesAt3Or4 = 0;
        int position = 0; //seek bar progress to scroll to
        int actualFret = 3;
        boolean isDefaultFret = true;
        int fretNo = 5; //lowest fret found so far
        // E1 ends the scan at once. F1 to G#1 keep the lowest fret found, and fretNo starts at 5,
        // so any of these can replace the default. G#1 tests fretNo > 3, so it never replaces a G1
        // that was already found.
        for (Note note : notesToPlay) {
            String soundName = note.getSoundName();
            if (soundName.equals("E1")) {
                actualFret = 1;
                isDefaultFret = false;
                position = 0;
                break;
            } else if (soundName.equals("F1")) {
                if (fretNo > 1) {
                    fretNo = 1;
                    actualFret = 1;
                    isDefaultFret = false;
                    position = 0;
                }
            } else if (soundName.equals("F#1")) {
                if (fretNo > 2) {
                    fretNo = 2;
                    actualFret = 2;
                    isDefaultFret = false;
                    position = 4;
                }
            } else if (soundName.equals("G1")) {
                if (fretNo > 3) {
                    fretNo = 3;
                    actualFret = 3;
                    isDefaultFret = false;
                    position = 15;
                }
            } else if (soundName.equals("G#1")) {
                if (fretNo > 3) {
                    position = 26;
                    fretNo = 4;
                    actualFret = 4;
                    isDefaultFret = false;
                }
            }

            totalNoOfNotes++;
            // A note name can count toward octave 1 and also toward octave 3/4. Every name without
            // a "2" is counted as 3/4, including octave-1 names.
            if (soundName.contains("1")) {
                noOfNotesAt1++;
            }
            if (soundName.contains("2")) {
                noOfNotesAt2++;
            } else {
                noOfNotesAt3Or4++;
            }
        } // end for

        // Octave ratios are used only when no low E-G# note fixed the fret. For example, with 10
        // notes of which 4 contain "1", the ratio is .4 > .37, so the method picks fret 3 and
        // scroll position 15.
        if (isDefaultFret == true) {
            Log.v("learntomaster", "totalNoOfNotes:" + totalNoOfNotes +
                    "noOfNotesAt1:" + noOfNotesAt1 +
                    "noOfNotesAt2:" + noOfNotesAt2 +
                    "noOfNotesAt3Or4:" + noOfNotesAt3Or4);

            // totalNoOfNotes is at least 1 here, because playTune only calls this method with a
            // non-empty list.
            float ratioPlayedAt1 = noOfNotesAt1 / totalNoOfNotes;
            //If more than 37% of the notes are in octave 1, stay near the top of the fretboard
            if (ratioPlayedAt1 > .37) {
                actualFret = 3;
                position = 15;
            } else {
                float ratioPlayedAt2 = noOfNotesAt2 / totalNoOfNotes;
                if (ratioPlayedAt2 > .37) {
                    actualFret = 5;
                    position = 36;
                } else {
                    actualFret = 7;
                    position = 52;
                }
            }
        }//end if (isDefaultFret == true)

        // Seek positions are mirrored for left-handed layout, so 15 becomes 85.
        if (isLeftHanded) {
            position = 100 - position;
        }
        if (isAutoscrollOn) {
            //Move the seek bar thumb and then move fretboardLayout by
            //calling onProgressChanged. 3rd param says not from user.
            final int finalPosition = position;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(finalPosition);
                    // setProgress alone may not move the layout, so the listener is called
                    // directly with fromUser false.
                    onProgressChanged(seekBar, finalPosition, false);
                }
            });
        }//end if (isAutoscrollOn == true)

        return actualFret;
    }

    /**
     * Lets the user select a scale whose notes are highlighted on the fretboard.
     */
    private void setScaleToHighlight() {
        // Existing scale highlights are cleared before a new scale is picked, so views don't pile
        // up.
        unhighlightAllNotesInScale();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AlertDialog.Builder alert2 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert2.setTitle(getString(R.string.select_scale_to_highlight));
        alert2.setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                scaleNamesIdx = which;

                //Close the dialog
                dialog.dismiss();

                scaleTitle = scaleNames[scaleNamesIdx];
                isAFlatScale = Note.isAFlatScale(scaleTitle);
                setStatusText(scaleTitle);

                highlightAllNotesInScale();
            }
        });
        AlertDialog alert = alert2.create();
        alert.show();

        Window window = alert.getWindow();
        // The dialog is sized to 90% of the screen after show(), since the window is available
        // only then.
        window.setLayout((int) (width * .90f), (int) (height * .90f));

    }//end void setScaleToHighlight()


    private void highlightAllNotesInScale() {

        // In highlight modes 1 and 2 the scale is not drawn as a whole.
        if (jamHighlightsIdx == 1 ||
                jamHighlightsIdx == 2) {
            return;
        }

        Scale scale = (Scale) scalesManager.getScales().get(scaleNamesIdx);
        List<Note> notesInScale = scale.getNotes();

        //Keep track of the scale note names which are contained in selected scale
        Set<String> noteNamesInScale = new HashSet<String>();
        for (Note note : notesInScale) {
            String noteName = note.getScaleNoteName(scaleTitle);

            //strip the octave
            noteName = noteName.replace("1", "");
            noteName = noteName.replace("2", "");
            noteName = noteName.replace("3", "");
            noteName = noteName.replace("4", "");
            noteName = noteName.replace("5", "");
            noteName = noteName.replace("6", "");


            noteNamesInScale.add(noteName);
        }

        /* Since note.getScaleNoteName(scaleTitle) will have the octave number
         * at end, and scaleNotes will not, use .contains function. */
        Set<Map.Entry<Integer, Note>> notesSet = soundManager.getNotes().entrySet();
        Iterator<Map.Entry<Integer, Note>> it = notesSet.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Note> pairs = it.next();
            Note note = pairs.getValue();
            String scaleNoteName = note.getScaleNoteName(scaleTitle);
            //if this note is in the new scale, then highlight it on the FB
            Iterator<String> itCompareNoteInScale = noteNamesInScale.iterator();
            while (itCompareNoteInScale.hasNext()) {
                String noteNameInScale = itCompareNoteInScale.next();
                /* A one letter name only matches a two character note name,
                 * so that e.g. G does not match G#. */
                boolean bMatch = false;
                // A single-letter scale name matches only natural notes with an octave, such as
                // "G2". A two-character name such as "G#" matches by containment.
                if (noteNameInScale.length() == 1) {
                    if (scaleNoteName.contains(noteNameInScale) && scaleNoteName.length() == 2) {
                        bMatch = true;
                    }
                } else if (noteNameInScale.length() == 2) {
                    if (scaleNoteName.contains(noteNameInScale)) {
                        bMatch = true;
                    }
                }
                if (bMatch) {
                    int[] noteInfo = note.getFretPosition();
                    int stringIdx = noteInfo[0];
                    int fretIdx = noteInfo[1];
                    /* Positions with index 5 are only shown on a five string bass */
                    if (!(fretIdx == 5 && !isFiveStringBass)) {
                        /*
                         * Corners of the highlight box (left, top) - (right, bottom),
                         * calculated from the fret and string position of the note.
                         */
                        int[] coords = getHighlightPosition(stringIdx, fretIdx);
                        int left = coords[0];
                        int top = coords[1];
                        int right = coords[2];
                        int bottom = coords[3];

                        final CustomDrawableView customDrawableView;
                        if (noteNamesIdx == 1) {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getScaleNoteName(scale.getTitle()), 2, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 2) {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scale.getTitle()), 2, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 3) {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getIntervalLabel(scale.getTitle(), getApplicationContext()), 2, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 5) {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, "", 2, heightFactor, isLeftHanded);
                        } else if (noteNamesIdx == 4) {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getStringFretName(getApplicationContext()), 2, heightFactor, isLeftHanded);
                        } else {
                            customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getTabName(), 2, heightFactor, isLeftHanded);
                        }
                        fretboardLayout.addView(customDrawableView);

                        // Views are tracked in this set so that unhighlightAllNotesInScale can
                        // remove them later.
                        highlightAllScalesDrawableSet.add(customDrawableView);

                    }
                }//end if (bMatch)
            }//end while (itCompareNoteInScale.hasNext()) {
        }//end while (it.hasNext())
    }//end void highlightAllNotesInScale()

    /**
     * Removes all scale highlights from the fretboard.
     */
    private void unhighlightAllNotesInScale() {
        for (CustomDrawableView view : highlightAllScalesDrawableSet) {
            fretboardLayout.removeView(view);
        }

        highlightAllScalesDrawableSet.clear();
    }

    /**
     * Stops all sound and opens the jam help screen.
     */
    private void showHelp() {
        soundManager.stopClick();
        isClicking = false;
        isStopDesired = true;

        // soundManager was already used above, so this null check comes too late to guard
        // stopClick.
        if (soundManager != null) {
            soundManager.stopSounds();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        Intent helpIntent = new Intent(JamActivity.this, JamHelpActivity.class);
        startActivity(helpIntent);

    }//end showHelp();


    /**
     * Used to start Options SettingsActivity
     */
    private void showOptions() {
        soundManager.stopClick();
        isClicking = false;
        isStopDesired = true;

        if (soundManager != null) {
            soundManager.stopSounds();
        }

        Intent myIntent = new Intent(JamActivity.this, SettingsActivity.class);
        startActivity(myIntent);
    }

    /**
     * Formats the recordingNotes in xml format.
     * The tune[title] attribute is tune name.
     * the note attributes are the sound name and the sound duration.
     *
     * @return the recording as an xml string
     */
    private String getRiffContent(String tuneTitle) {
        StringBuffer buffer = new StringBuffer(1000);
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        //Escape the title so it can't break out of the attribute
        String safeTitle = String.valueOf(tuneTitle).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        buffer.append("\n<tune title=\"" + safeTitle + "\">");
        for (Note note : recordingNotes) {
            // The note names and durations are written as they are, without escaping.
            buffer.append("\n<note name=\"" + note.getSoundName() + "\" duration=\"" + note.getDurationMS() + "\"/>");
        }
        buffer.append("\n</tune>");
        return buffer.toString();
    }

    /**
     * Plays a note chosen by the user and highlights it on the fretboard.
     * While recording, the duration of the previously played note is set
     * from the time elapsed since it was played and that note is added to the recording.
     *
     * @param note        the note to play
     * @param stopOldNote whether the currently sounding note is stopped
     */
    private void playNoteByUser(Note note, boolean stopOldNote) {

        if (note != null && isRecording == true) {

            //Keep track of the notes that where played. Only when recording though.
            if (notesInRecording >= 1) {
                //Set the duration of last note played by subtracting the time it started playing from current time.
                long curTimeMS = System.currentTimeMillis();
                long msFromLastNote = (curTimeMS - timeMSLastPlayedUserNote);

                // The elapsed time is cast to int. It is measured from when this method was
                // called, not from when the sound thread actually played the note.
                lastPlayedUserNote.setDurationMS((int) msFromLastNote);
                recordingNotes.add(new Note(lastPlayedUserNote.getSoundName(), lastPlayedUserNote.getDurationMS()));

            }//end  (if notesInRecording >= 1)

            timeMSLastPlayedUserNote = System.currentTimeMillis();
            notesInRecording++;
        }//end if (note != null && isRecording == true)


        Thread playSoundGivenNote = new Thread() {
            public void run() {
                if (note != null) {
                    soundManager.playSound(note, stopOldNote);
                    // lastPlayedUserNote is set on the sound thread. A quick next call may still
                    // read the previous note, or null on the second note.
                    lastPlayedUserNote = note;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView noteImageView = getImageViewFromNote(note);
                            scaleWithOpacityView(noteImageView);
                        }
                    });

                    try {
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } //end try
                    catch (Exception e) {
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                        //Turn haptic feedback off so the exception doesn't keep recurring
                        SharedPreferences.Editor edit = sharedPrefs.edit();
                        edit.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        edit.apply();
                    }

                }//end if (note != null)
            }
        };

        playSoundGivenNote.start();

        if (note != null) {
            int[] noteInfo = note.getFretPosition();
            int stringIdx = noteInfo[0];
            int fretIdx = noteInfo[1];

            /*
             * Corners of the highlight box (left, top) - (right, bottom),
             * calculated from the fret and string position of the note.
             */
            int[] coords = getHighlightPosition(stringIdx, fretIdx);
            int left = coords[0];
            int top = coords[1];
            int right = coords[2];
            int bottom = coords[3];

            final CustomDrawableView customDrawableView;
            int highlightingType = 0;


            // In mode 1 the highlight type depends on whether the note is in the scale. In mode 2
            // the sound plays but nothing is highlighted.
            if (jamHighlightsIdx == 1) {
                //Notes in the selected scale are highlighted differently from the others
                highlightingType = isNoteInScale(note) ? 1 : 2;
            } else if (jamHighlightsIdx == 2) {
                return;
            }

            /* Determine if note names, Do, Interval, Strings/Frets are shown on highlight */
            if (noteNamesIdx == 1) {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getScaleNoteName(scaleTitle), 2, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 2) {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle), 2, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 3) {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getIntervalLabel(scaleTitle, getApplicationContext()), 2, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 4) {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getStringFretName(getApplicationContext()), 2, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 5) {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, "", 2, heightFactor, isLeftHanded);
            } else {
                customDrawableView = new CustomDrawableView(this, left, top, right, bottom, note.getTabName(), 2, heightFactor, isLeftHanded);
            }
            customDrawableView.setHighlightingType(highlightingType);
            fretboardLayout.addView(customDrawableView);

            final CustomDrawableView tobeUnhighlightedView = customDrawableView;

            // The user's highlight is removed after 3000 ms on a separate thread, so the caller
            // isn't blocked.
            Thread unhighlightDelayed = new Thread() {
                public void run() {
                    long threeSecDelayMS = 3000;
                    sendUnhighlight(tobeUnhighlightedView, threeSecDelayMS);
                }
            };
            unhighlightDelayed.start();

        }
    }//end playNoteByUser()
}
