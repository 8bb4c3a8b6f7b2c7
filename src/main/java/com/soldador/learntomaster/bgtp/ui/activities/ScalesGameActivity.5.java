package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    View.OnTouchListener {

    private SoundManager soundManager;
    private ScalesManager scalesManager;
    private static SharedPreferences sharedPrefs = null;
    private RelativeLayout fretboardLayout;

    private static CustomDrawableView userPlayedHighlightView;

    private static String scaleDirectionSetting = "ASCENDING";
    private static String calculatedScaleDirection = scaleDirectionSetting;
    private static String[] scaleDirectionRandomPool =
            new String[]{"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

    private static int rootNotesIdx = 0;
    private static String rootNote = "C";
    private static String[] rootNoteValues = new String[]{"Random (C,F,G)", "Random (ALL)", "My Random", "C", "C#",
            "Db", "D",
            "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};

    private static String calculatedRootNote = rootNote;
    private static String[] rootNoteRandomPoolAll =
            new String[]{"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G",
                    "G#", "Ab", "A", "A#", "Bb", "B"};

    private Random random;
    private static int positionIdx = 0;
    private static int chosenFret = 7;
    private static String[] positionValues;
    private static List<Scale> scales = null;
    private static String[] scaleNames;
    private static int scaleNamesIdx;
    private TextView headerText;
    private static boolean hasResultDisplayed = true;
    private static boolean isAgainWanted = false;
    public Resources resources = null;
    String[] allScaleNamesArray;
    private boolean[] userDefinedScaleFlags;
    private boolean[] userDefinedRootNoteFlags;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;

    public static String scaleTitle = "C Major";


    private void calculateScaleDirection() {

        // "Random" picks one of the four fixed directions each time this runs; any other setting
        // is used unchanged. The result is saved so other screens can read it.
        if (scaleDirectionSetting.equals("Random")) {
            int length = scaleDirectionRandomPool.length;
            int idx = random.nextInt(length);
            calculatedScaleDirection = scaleDirectionRandomPool[idx];
        } else {
            calculatedScaleDirection = scaleDirectionSetting;
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Scale_Direction", calculatedScaleDirection);
        editor.apply();
    }


    private void designMyFocusGroup() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthPx = size.x;
        int heightPx = size.y;

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Scales");
        // The flags array is passed to the dialog as its checked state and changed in place by the
        // listener, so it has to match allScaleNamesArray in length.
        builder.setMultiChoiceItems(allScaleNamesArray, userDefinedScaleFlags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        userDefinedScaleFlags[which] = isChecked;
                    }
                });

        builder.setNegativeButton("None", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    userDefinedScaleFlags[i] = false;
                }

                // The dialog does not redraw its checkboxes when the array changes, so it is
                // reopened to show the new state.
                designMyFocusGroup();   // reopen with the cleared flags
            }
        });

        builder.setNeutralButton("ALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int j = 0; j < userDefinedScaleFlags.length; j++) {
                    userDefinedScaleFlags[j] = true;
                }

                designMyFocusGroup();   // reopen with all flags set
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //  if none selected, select the first two scales as default
                boolean isNoneSelected = true;
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    if (userDefinedScaleFlags[i]) {
                        isNoneSelected = false;
                        break;
                    }
                }
                // Confirming with nothing selected falls back to the first two scales, so at least
                // two entries must exist.
                if (isNoneSelected) {
                    userDefinedScaleFlags[0] = true;
                    userDefinedScaleFlags[1] = true;
                }
                Log.v("learntomaster", "userDefinedScaleFlags length:" + userDefinedScaleFlags.length);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                int len = userDefinedScaleFlags.length;
                // The length is stored with the flags so they can be read back as a set.
                editor.putInt("userDefinedScaleFlags_length", len);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    String key = "userDefinedScaleFlags" + i;
                    editor.putBoolean(key, userDefinedScaleFlags[i]);
                }
                editor.apply();
                bringInDefaultPrefs();
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        // Showing a dialog on a finishing activity would fail, so it is skipped.
        if (!isFinishing()) {
            mDialog.show();
            // The layout can only be set after show(), because the window is sized during show.
            mDialog.getWindow().setLayout((int) (widthPx * 0.9f), (int) (heightPx * 0.9f));   // 90% of the screen
        }
    }


    private void designMyRandomRootNoteGroup() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Root Notes");
        builder.setMultiChoiceItems(rootNoteRandomPoolAll, userDefinedRootNoteFlags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        userDefinedRootNoteFlags[which] = isChecked;
                    }
                });

        builder.setNegativeButton("None", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    userDefinedRootNoteFlags[i] = false;
                }
                designMyRandomRootNoteGroup();   // reopen with the cleared flags
            }
        });

        builder.setNeutralButton("ALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                for (int j = 0; j < userDefinedRootNoteFlags.length; j++) {
                    userDefinedRootNoteFlags[j] = true;
                }
                designMyRandomRootNoteGroup();   // reopen with all flags set
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //  if none selected, select C and G as default
                boolean isNoneSelected = true;
                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    if (userDefinedRootNoteFlags[i]) {
                        isNoneSelected = false;
                        break;
                    }
                }
                if (isNoneSelected) {
                    // Indexes 0 and 10 of rootNoteRandomPoolAll are C and G; this depends on that
                    // array's order.
                    userDefinedRootNoteFlags[0] = true;
                    userDefinedRootNoteFlags[10] = true;
                }

                SharedPreferences.Editor editor = sharedPrefs.edit();
                int len = userDefinedRootNoteFlags.length;
                editor.putInt("userDefinedRootNoteFlags_length", len);
                for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
                    String key = "userDefinedRootNoteFlags" + i;
                    editor.putBoolean(key, userDefinedRootNoteFlags[i]);
                }
                editor.apply();

                createCalculatedRootNote();
                setUpScales();

                if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                }

                //  reload the scale flags saved in the preferences
                userDefinedScaleFlags = new boolean[34];
                List<Scale> allScales = scalesManager.getScales(5, calculatedRootNote);
                allScaleNamesArray = scalesManager.getScalesNames(allScales);

                for (int i = 0; i < 34; i++) {
                    String key = "userDefinedScaleFlags" + i;
                    boolean val = sharedPrefs.getBoolean(key, false);
                    userDefinedScaleFlags[i] = val;
                }

                // setUpScales runs again after the scale flags are reloaded so that scaleNames and
                // scales reflect them.
                setUpScales();
                scaleTitle = scaleNames[scaleNamesIdx];   //  scaleNames set in setUpScales
                setHeaderText(scaleTitle);

                // The positions depend on the new scale, so they are rebuilt and reset to the
                // first one before scrolling.
                positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
                positionIdx = 0;
                scrollToChosenPosition();

                hasResultDisplayed = true;
                isAgainWanted = false;

                bringInDefaultPrefs();
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        if (!isFinishing()) {
            mDialog.show();
        }
    }


    private List<Note> getAdjustedNotes(List<Note> scaleNotes) {

        // Position strings are split on single spaces and read by index: word 0 is the first note
        // spelling (its last character is an octave digit), word 2 the fret number and word 4 the
        // direction. Any change to that format breaks the parsing here and in setHeaderText.
        String positionText = positionValues[positionIdx];
        String[] positionTextArr = positionText.split(" ");
        String firstNoteSpelling = positionTextArr[0];
        String fretText = positionTextArr[2];
        String direction = positionTextArr[4];
        chosenFret = Integer.parseInt(fretText);

        //  shift every note by the octave difference between the first note
        //  and the octave given in the chosen position
        String octaveTxt;
        int newOctave, octaveDifference = 0;
        boolean firstTime;
        List<Note> scaleNotesAfterOctaveChange = new ArrayList<>();
        firstTime = true;
        for (Note note : scaleNotes) {
            String soundName = note.getSoundName();
            // The octave is the last character of the sound name, so this assumes single-digit
            // octaves; a two-digit octave would be split and parsed wrongly.
            octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
            // Only the first note sets the octave offset, and every note is shifted by it, so the
            // scale keeps its shape. For example, if the first note is "C4" and the position gives
            // "C3", the difference is 1, and "E4" becomes "E3".
            if (firstTime) {
                String octaveAsGuessed = firstNoteSpelling;
                octaveAsGuessed = octaveAsGuessed.substring(octaveAsGuessed.length() - 1, octaveAsGuessed.length());
                octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
                octaveDifference = Integer.parseInt(octaveTxt) - Integer.parseInt(octaveAsGuessed);
                firstTime = false;
            }
            octaveTxt = soundName.substring(soundName.length() - 1, soundName.length());
            newOctave = Integer.parseInt(octaveTxt) - octaveDifference;
            String newSoundName = soundName.substring(0, soundName.length() - 1) + ("" + newOctave);

            // Each rebuilt note gets a fixed duration of 400, so any duration on the input notes
            // is not carried over.
            scaleNotesAfterOctaveChange.add(new Note(newSoundName, 400));
        }

        return scaleNotesAfterOctaveChange;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float relative = 1.0f * progress / seekBar.getMax();
        final int width = fretboardLayout.getWidth();
        // The scrollable width is the layout width minus the screen width, the navigation bar and
        // the display cutout. Progress then maps linearly onto it, so a full bar scrolls to the
        // right edge. For example, a 3000 px layout on a 1080 px screen with a 120 px bar and no
        // cutout gives 1800 px; at half progress that is 900 px.
        float canvasWidth = width - (navBarHeightPx + displayCutoutLengthPx + resources.getDisplayMetrics().widthPixels);
        float panWidth = canvasWidth * relative;
        int intPanWidth = (int) panWidth;
        fretboardLayout.scrollTo(intPanWidth, 0);
    }


    private void setHeaderText(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position index is reset here because the positions list may have been
                // replaced by a shorter one for a new scale.
                if (positionIdx >= positionValues.length) {
                    positionIdx = 0;
                }
                String positionText = positionValues[positionIdx];
                String[] positionTextArr = positionText.split(" ");
                String fretText = positionTextArr[2];
                String textandfret = text + (" " + "fret " + fretText);
                headerText.setText(textandfret);
            }
        });
    }


    // State kept between touch events for multitouch & release gestures
    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private boolean wasMultitouchOnSameString = false;
    private boolean wasAMultitouchAndSecondPointerUp = false;


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        if (v instanceof ImageView) {

            if (action == MotionEvent.ACTION_DOWN) {

                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }

                // Touch coordinates are scaled by the dip factor before lookup, so getNote takes
                // values in that scaled space and not raw pixels. Every touch branch has to scale
                // the same way.
                float motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
                float motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());

                Note playedNote = getNote(motionX, motionY);
                if (playedNote == null) {
                    return false;
                }

                //  don't replay the note left over after a second pointer went up
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == playedNote) {
                    wasAMultitouchAndSecondPointerUp = false;
                    return false;
                }

                playNoteByUser(playedNote, true);
                lastPlayedUserNote = playedNote;

            } else if (action == MotionEvent.ACTION_UP) {

                if (!isSustain) {
                    // Without sustain, lifting the finger fades the sound on a separate thread so
                    // the UI thread is not blocked while it fades.
                    Thread fadeOutThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    });
                    fadeOutThread.start();
                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                float motionX, motionY;
                long currentTime = System.currentTimeMillis();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Fast screen matches fast finger movement - sift out unneeded movements
                    if (currentTime - mLastTouchTime < 16) {
                        return false;
                    }
                }
                mLastTouchTime = currentTime;

                motionX = event.getX();
                motionY = event.getY();
                Note slidedToNote = null;

                motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionX, resources.getDisplayMetrics());
                motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionY, resources.getDisplayMetrics());
                slidedToNote = getNote(motionX, motionY);

                if ((slidedToNote != null)) {
                    String slidedToNoteSoundName = slidedToNote.getSoundName();
                    // This assumes a down event already set lastPlayedUserNote; a move with no
                    // earlier note played would throw here.
                    String lastPlayedUserNoteSoundName = lastPlayedUserNote.getSoundName();
                    if (!slidedToNoteSoundName.equals(lastPlayedUserNoteSoundName)) {

                        if (!isOnSameString(slidedToNote)) {
                            if (isSlideBetweenStrings) {
                                playNoteByUser(slidedToNote, true);
                            }
                        } else {
                            //  is on same string
                            if (!wasMultitouchOnSameString)
                                playNoteByUser(slidedToNote, true);
                        }
                    }
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                Note playedNote;
                float motionX;
                float motionY;
                // The pointer id is passed to getX and getY, which expect an index. The guard only
                // keeps the id within the pointer count.
                if (pointerId >= event.getPointerCount()) {
                    return true;
                }
                motionX = event.getX(pointerId);
                motionY = event.getY(pointerId);

                motionX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionX, resources.getDisplayMetrics());
                motionY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionY, resources.getDisplayMetrics());

                playedNote = getNote(motionX, motionY);
                if (playedNote == null) {
                    return false;
                }

                //  a second finger on the same string at a lower fret is ignored
                if (isOnSameStringAndLowerFret(playedNote)) {
                    return false;
                }

                if (isOnSameString(playedNote)) {
                    wasMultitouchOnSameString = true;
                }

                playNoteByUser(playedNote, true);
                wasAMultitouchAndSecondPointerUp = false;

            } else if (action == MotionEvent.ACTION_POINTER_UP) {

                // This state is cleared again by the next pointer down or by the skip check in the
                // down branch.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }


    private boolean isOnSameString(Note playedNote) {
        boolean result = false;
        int[] fretPosition;
        fretPosition = playedNote.getFretPosition();
        // In the fret position array, index 0 is the fret and index 1 is the string.
        int string = fretPosition[1];   // 0th is the fret
        if (lastPlayedUserNote == null) {
            return false;
        }
        fretPosition = lastPlayedUserNote.getFretPosition();
        int lastString = fretPosition[1];
        if (lastString == string) {
            result = true;
        }
        return result;
    }


    private boolean isOnSameStringAndLowerFret(Note playedNote) {
        boolean result = false;
        int[] fretPosition;
        fretPosition = playedNote.getFretPosition();
        int string = fretPosition[1];   // 0th is the fret
        int fret = fretPosition[0];
        if (lastPlayedUserNote == null) {
            return false;
        }
        fretPosition = lastPlayedUserNote.getFretPosition();
        int lastString = fretPosition[1];
        int lastFret = fretPosition[0];
        if (lastString == string && fret <= lastFret) {
            result = true;
        }
        return result;
    }


    void printSamples(MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

}
