package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity for free playing on the fretboard. It handles touches on note images, scrolling the
 * fretboard with a slider, and saving and opening recorded tunes as XML files under the app's
 * private "BassGuitarTutor" directory.
 */
public class JamActivity  extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    public static String scaleTitle = "C Major";
    /**
     * Static, so the last tune chosen stays preselected the next time the open dialog is shown.
     */
    private static int fileNamesIdx = 0;
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;
    private static int scaleNamesIdx = 0;
    public Context context = null;
    public Resources resources = null;
    private static float widthFactor = 0.3f;
    /**
     * Static and only reassigned when at least one file is read, so titles from an earlier call
     * stay in place if a later scan reads nothing.
     */
    private static String[] fileNames;
    private String content;
    private ScalesManager scalesManager;
    private SoundManager soundManager;
    private RelativeLayout fretboardLayout;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    private static CustomDrawableView userPlayedHighlightView;
    private List<Note> savedAndOpenedNotes = new ArrayList<>();
    private boolean isSongLoadedFromFile = false;
    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;

    /**
     * Updated by onProgressChanged from the fretboard's scroll position.
     */
    private int chosenFret = 7;

    /**
     * Scans every saved file for title attributes to build the dialog list, then loads the chosen
     * file's notes into savedAndOpenedNotes. A chosen title is used directly as the file name, so
     * a tune only opens if its title matches its file name.
     */
    private void openTune() {
        isSongLoadedFromFile = true;
        unhighlightAllNotesInScale();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {
            String[] files = null;
            String path = getFilesDir().getAbsolutePath() + "/BassGuitarTutor";
            File directory = new File(path);
            files = directory.list();
            List<String> stringFileList = new ArrayList<>();

            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    String file = files[i];
                    Log.d("TEST", "file[" + i + "]: " + file);

                    File fff = new File(path + "/" + file);
                    fis = new FileInputStream(fff);

                    StringBuffer fileContent = new StringBuffer();

                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String currentLine = null;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        fileContent.append(currentLine);
                        fileContent.append("\n");
                        // Every line that mentions "title" adds one list entry, so a file with
                        // several such lines adds several entries.
                        if (currentLine.contains("title")) {
                            int indexOfTitle = currentLine.indexOf("title=\"");
                            int endOfTitle = currentLine.indexOf("\"", indexOfTitle + 8);
                            // The 7 skips past the 7 characters of title=" to reach the value. For
                            // example, in <tune title="Riff"> the value starts right after the
                            // opening quote, giving "Riff".
                            String title = currentLine.substring(indexOfTitle + 7, endOfTitle);
                            Log.d("learntomaster", "text contains title:" + title);
                            stringFileList.add(title);
                        }
                    }
                    String content = fileContent.toString();
                    fis.close();
                    Log.d("learntomaster", "content" + content);

                    // Rebuilt after each file, so once the loop ends it holds the titles from all
                    // files read so far.
                    fileNames = stringFileList.toArray(new String[stringFileList.size()]);
                }
            } else {
                Toast.makeText(context, "No saved files can be found.", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {

                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {

                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
        }

        // Only null when no scan has ever produced a list. An empty array from a scan with no
        // matching titles still reaches the dialog.
        if (fileNames == null) {
            Log.d("learntomaster", "No files present");
            Toast.makeText(context, "You have no saved tunes. Select a scale to improvise in, record, improvise and save first!", Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.open_riff));
        builder.setSingleChoiceItems(fileNames, fileNamesIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int idx) {
                fileNamesIdx = idx;
                dialogInterface.dismiss();
                // A new list on every selection, so opening a tune replaces the previously opened
                // notes instead of adding to them.
                savedAndOpenedNotes = new ArrayList<>();

                FileInputStream fis = null;
                InputStreamReader isr = null;
                BufferedReader bufferedReader = null;
                try {
                    String path = getFilesDir().getAbsolutePath() + "/BassGuitarTutor/" + fileNames[fileNamesIdx];

                    File fff = new File(path);
                    Log.d("TEST", "file chosen" + fff.toString());
                    fis = new FileInputStream(fff);

                    StringBuffer fileContent = new StringBuffer();

                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String currentLine = null;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        fileContent.append(currentLine);
                        fileContent.append("\n");
                    }
                    String content = fileContent.toString();
                    fis.close();
                    Log.d("learntomaster", "content" + content);

                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    factory.setNamespaceAware(true);

                    // Generate the pull parser
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(new StringReader(content));

                    try {
                        // Skips the START_DOCUMENT event before the loop starts looking for tags.
                        xpp.next();
                        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if (xpp.getEventType() == XmlPullParser.START_TAG) {

                                String tagName = xpp.getName();
                                if ("tune".equals(tagName)) {
                                    // The tune title is read but not used. Only note tags add to
                                    // the result.
                                    xpp.getAttributeValue(null, "title");
                                } else if ("note".equals(tagName)) {
                                    String noteName = xpp.getAttributeValue(null, "name");
                                    String durationStr = xpp.getAttributeValue(null, "duration");

                                    String nativeNoteName = Note.getNoteName(noteName);

                                    // A missing or non-numeric duration throws here. The inner
                                    // catch then stops parsing, and notes added before that point
                                    // are kept.
                                    int duration = Integer.parseInt(durationStr);
                                    Note note = new Note(nativeNoteName, duration);
                                    savedAndOpenedNotes.add(note);
                                }
                            }
                            xpp.next();
                        }
                    } catch (Exception ex) {
                        Log.v("learntomaster", "xml - Exception thrown:" + ex.getMessage(), ex);
                    }

                } catch (Exception e) {
                    Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {

                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (Exception e) {

                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        builder.create();
        AlertDialog alert = builder.show();

        // The layout can only be changed after show(), once the dialog window exists. Changing it
        // makes the dialog fill the screen width.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Prompts for a name and writes the recorded riff to a file of that name. Saving an existing
     * name overwrites that file.
     */
    private void saveTune() {
        Log.v("learntomaster", "saveTune called");
        View textEntryView = View.inflate(this, R.layout.save_dialog, null);
        AlertDialog alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
            .setTitle("Save Tune")
            .setView(textEntryView)
            .setPositiveButton("Save",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    EditText saveRiffTitleNameEdit = textEntryView.findViewById(R.id.saveRiffTitleNameEdit);
                    String fileName = saveRiffTitleNameEdit.getText().toString().trim();

                    content = getRiffContent(fileName);
                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                    // A recording with no note elements is refused, so no file is written for it.
                    if (content == null || !content.contains("note")) {
                        Toast.makeText(context, "There are no new notes in this recording. Not saving.", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                    FileOutputStream fos = null;
                    try {
                        File dir = new File(getFilesDir() + "/BassGuitarTutor");
                        if (!dir.exists()) {
                            // mkdir creates only this one level. It works because getFilesDir()
                            // already exists.
                            dir.mkdir();
                        }
                        File file = new File(dir + "/" + fileName);
                        // createNewFile does nothing when the file already exists. The
                        // FileOutputStream then truncates the file, so the old content is
                        // replaced.
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        fos.write(content.getBytes());
                    } catch(Exception e) {
                        Log.d("TEST", "saveToInternalStorageButton Exception:"+e.getMessage());
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Log.v("learntomaster", "Cancel called");
                }
            }).create();

        // Showing a dialog on an activity that is finishing would fail because its window is going
        // away.
        if (!isFinishing()) {
            alert.show();
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Taken as a float so the division below does not truncate to zero.
        float max = seekBar.getMax();
        float sliderPercent = progress * 1.0f / max; // 1.0f forces a float calculation
        // The scroll range is the layout width minus the visible screen width, the navigation bar
        // and the cutout. For example, a width of 3000 with a screen of 1000 and no bar or cutout
        // gives 2000. Slider progress 50 of 100 then scrolls to 1000.
        float layoutMaxWidth = fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx));
        float scrollPosition = sliderPercent * layoutMaxWidth;
        fretboardLayout.scrollTo((int)scrollPosition, 0);
        // The thresholds apply to the scroll position divided by widthFactor. Only an exact zero
        // selects fret 1, and anything past the last threshold falls to the final branch.
        if (scrollPosition/widthFactor == 0) {
            chosenFret = 1;
        } else if (scrollPosition/widthFactor < 148) {
            chosenFret = 2;
        } else if (scrollPosition/widthFactor < 535.7) {
            chosenFret = 3;
        } else if (scrollPosition/widthFactor < 892) {
            chosenFret = 4;
        } else if (scrollPosition/widthFactor < 1279) {
            chosenFret = 5;
        } else if (scrollPosition/widthFactor < 1547) {
            chosenFret = 6;
        } else if (scrollPosition/widthFactor < 1874) {
            chosenFret = 7;
        } else if (scrollPosition/widthFactor < 2172) {
            chosenFret = 8;
        } else if (scrollPosition/widthFactor < 2440) {
            chosenFret = 9;
        } else if (scrollPosition/widthFactor < 2708) {
            chosenFret = 10;
        } else if (scrollPosition/widthFactor < 2976) {
            chosenFret = 11;
        } else {
            chosenFret = 13;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Index of the pointer that caused this event. It matters only for pointer up and down
        // events.
        final int pointerId = ev.getPointerId(ev.getActionIndex());
        final int action = ev.getActionMasked();

        if (view instanceof  ImageView) {
            // A new press removes the previous user-played highlight first, so at most one stays
            // on the fretboard.
            if(action == MotionEvent.ACTION_DOWN) {
                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }
                // Touch coordinates are scaled by the display density before the lookup, because
                // getNote works on these scaled values.
                float xDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ev.getX(), resources.getDisplayMetrics());
                float yDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ev.getY(), resources.getDisplayMetrics());
                Note note = getNote(xDp, yDp);
                if (note == null) {
                    // Returning false on a down event means this view gets no further events from
                    // that gesture.
                    return false;
                }

                Log.v("learntomaster", " x:" + ev.getX() + " y:" + ev.getY() + " note:" + note.getSoundName() + " action:" + action);

                // After a second finger lifts, a down on the exact same Note object is skipped
                // once, so the remaining finger does not replay the note.
                if (wasAMultitouchAndSecondPointerUp) {
                    if (lastPlayedUserNote == note) {
                        Log.v("learntomaster", "Not playing as wasAMultitouchAndSecondPointerUp:" + wasAMultitouchAndSecondPointerUp + " lastPlayedUserNote:"+ lastPlayedUserNote + " note:" + note);
                        wasAMultitouchAndSecondPointerUp = false;
                        return false;
                    }
                }

                playNoteByUser(note, true);

                lastPlayedUserNote = note;

            } else if (action == MotionEvent.ACTION_UP) {
                if (!isSustain) {
                    // The fade runs on its own thread so the touch handler returns without waiting
                    // for it.
                    Thread soundPlayerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    });
                    soundPlayerThread.start();
                }
            } else if(ev.getAction()==MotionEvent.ACTION_MOVE) {
                long now = System.currentTimeMillis();
                // throttle move events to one every 16 ms
                if (ev.getAction()==MotionEvent.ACTION_MOVE &&
                        now-mLastTouchTime < 16L) {
                    return false;
                }
                mLastTouchTime = now;

                float xDp = ev.getX();
                float yDp = ev.getY();
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xDp, resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yDp, resources.getDisplayMetrics());
                Log.v("learntomaster", "Action Move Event Id:" + ev.getAction() + " x:" + x + " y:" + y);

                // A slide plays only when the finger reaches a different note. Moves onto another
                // string play only if isSlideBetweenStrings is set, and moves on the same string
                // are suppressed while a same-string multitouch is active.
                boolean playIt = false;
                Note note = getNote(x, y);
                if (note!= null && lastPlayedUserNote != null) {
                    if (note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                        Log.v("learntomaster", "Note is same as last played");
                        playIt = false;
                    } else if (!isOnSameString(note)) {
                        Log.v("learntomaster", "Note is not on same string");
                        playIt = isSlideBetweenStrings;
                    } else if (!wasMultitouchOnSameString) {
                        playIt = true;
                    } else {
                        Log.v("learntomaster", "Note from multitouch");
                    }
                }

                if (playIt) {
                    playNoteByUser(note, true);
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // The pointer id is used as an index below, so an id at or beyond the pointer
                // count is ignored.
                if (pointerId >= ev.getPointerCount()) {
                    return true;
                }
                float xDp = ev.getX(pointerId);
                float yDp = ev.getY(pointerId);
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xDp, resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yDp, resources.getDisplayMetrics());

                Note note = getNote(x, y);
                Log.v("learntomaster", "multitouch anotherX:" + x + " anotherY:" + y +
                        " newNote:" + note);

                if (note == null) {
                    return false;
                }

                // A second finger at the same or a lower fret on the last note's string is
                // ignored. Only a higher fret on that string plays.
                if (isOnSameStringAndLowerFret(note)) {
                    return false;
                }

                if (isOnSameString(note)) {
                    wasMultitouchOnSameString = true;
                }

                playNoteByUser(note, true);

                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Consumed by the next ACTION_DOWN check. It also ends the same-string slide
                // suppression.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }

    /**
     * Fret positions are [fret, string]. With no last played note, nothing counts as on the same
     * string.
     */
    private boolean isOnSameString(Note note) {
        int[] newNotePos = note.getFretPosition();
        int newNoteString = newNotePos[1];
        if (lastPlayedUserNote == null) {
            return false;
        }
        if (lastPlayedUserNote.getFretPosition()[1] != newNoteString) {
            return false;
        }
        return true;
    }

    /**
     * True only for the same string at a fret less than or equal to the last played one. With no
     * last note it is false.
     */
    private boolean isOnSameStringAndLowerFret(Note note) {

        int[] newNotePos = note.getFretPosition();
        int newNoteString = newNotePos[1];
        int newNoteFret = newNotePos[0];

        if (lastPlayedUserNote == null) {
            return false;
        }

        int[] lastAddedNotePos = lastPlayedUserNote.getFretPosition();
        int lastAddedNoteString = lastAddedNotePos[1];
        int lastAddedNoteFret = lastAddedNotePos[0];

        if (lastAddedNoteString != newNoteString) {
            // note is on another string
            return false;
        }

        if (newNoteFret <= lastAddedNoteFret) {
            // note is on same string, at the same or a lower fret than the last played note
            return true;
        }

        return false;
    }

    private boolean isNoteInScale(Note note) {
        Scale scale = scalesManager.getScales().get(scaleNamesIdx);
        List<Note> notes = scale.getNotes();
        Set<String> noteNames = new HashSet<>();
        for (int i = 0; i < notes.size(); i++) {
            Note scaleNote = notes.get(i);
            String scaleNoteName = scaleNote.getScaleNoteName(scaleTitle);
            // Removes the digits 1 to 6 so that scale notes compare by name without their octave.
            scaleNoteName = scaleNoteName.replace("1", "").replace("2", "").replace("3", "")
                    .replace("4", "").replace("5", "").replace("6", "");
            noteNames.add(scaleNoteName);
        }

        String noteName = note.getScaleNoteName(scaleTitle);
        if (noteName != null && noteName.length()>=2) {
            // Drops the last character, assumed to be the octave digit. For example, "C#3" becomes
            // "C#". Names shorter than two characters become null and never match.
            noteName = noteName.substring(0, noteName.length() - 1);
        } else {
            noteName = null;
        }
        if (noteNames.contains(noteName)) {
            return true;
        }
        return false;
    }
}
