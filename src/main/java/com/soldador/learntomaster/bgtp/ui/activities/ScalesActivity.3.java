package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScalesActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private static Drawable playingOff;
    private static Drawable playingOn;
    private static String[] positionValues;
    private static Drawable referenceOff;
    private static Drawable referenceOn;
    private static CustomDrawableView userPlayedHighlightView;
    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String rootNote = "C";   // default
    private static int rootNotesIdx = 0;  // default
    private static int scaleNamesIdx = 0; // default
    private static String[] scaleNames;
    private static int positionIdx = 0;
    private static boolean isResultDialogInView = false;
    private static int counterPlayedNotesByUser = -1;
    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;
    public static boolean isShowPatternOn = false;
    public static boolean isLeftHanded = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;
    public static boolean isShowIncorrectNotesEarly = true;
    private static int displayCutoutLengthPx = 0;
    private static int navBarHeightPx = 0;
    public Resources resources = null;
    public static boolean isAFlatScale = false;
    public static String scaleTitle = "C Major";
    private static float heightFactor = 0.5f;
    private static SharedPreferences sharedPrefs = null;
    private RelativeLayout fretboardLayout;
    private TextView headerText;
    private HapticManager mHapticManager;
    private ImageView playStopButton;
    private ImageView referenceButton;
    private ScalesManager scalesManager;
    private SoundManager soundManager;
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private Note lastPlayedUserNote = null;


    private void playNoteByUser(final Note note, final boolean stopOldNote) {
        if (note != null) {
            if (noteNamesIdx == 0) {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            } else if (noteNamesIdx == 1) {
                actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
            } else if (noteNamesIdx == 2) {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle) + ",");
            } else if (noteNamesIdx == 3) {
                actualNotesPlayed.append(" " + note.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
            } else if (noteNamesIdx == 4) {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            } else {   // fall back to scale note names
                actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
            }
        }
        // Sound and haptics run off the UI thread so touch handling is not held up; the highlight
        // is posted back with runOnUiThread.
        new Thread() {
            public void run() {
                if (note != null) {
                    soundManager.playSound(note, stopOldNote);
                    lastPlayedUserNote = note;
                    // highlight note:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView selectedNote = getImageViewFromNote(note);
                            scaleWithOpacityView(selectedNote);
                        }
                    });
                    try {
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } catch (Exception e) {
                        Log.e("themelodymaster", "Exception playing haptic: " + e.getMessage());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // The counter starts at -1 and is increased before any comparison, so the first played
        // note is compared at index 0. It is increased even when the note is null, which moves the
        // comparison index without adding an entry.
        counterPlayedNotesByUser++;

        if (note != null) {
            // show user played finger positions:
            int[] fretPosition = note.getFretPosition();
            int[] pattern = getHighlightPosition(fretPosition[0], fretPosition[1]);
            final CustomDrawableView tobeUnhighlightedView;
            int left = pattern[0];
            int top = pattern[1];
            int right = pattern[2];
            int bottom = pattern[3];
            if (noteNamesIdx == 0)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, note.getTabName(), 1, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 1)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, note.getScaleNoteName(scaleTitle), 1, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 2)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, scaleTitle), 1, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 3)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, note.getIntervalLabel(scaleTitle, getApplicationContext()), 1, heightFactor, isLeftHanded);
            else if (noteNamesIdx == 4)
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, note.getStringFretName(getApplicationContext()), 1, heightFactor, isLeftHanded);
            else
                userPlayedHighlightView = new CustomDrawableView(this, left, top, right, bottom, note.getScaleNoteName(scaleTitle), 1, heightFactor, isLeftHanded);    // fall back to scale note names
            // A final copy is needed so the delayed removal thread keeps this exact view even
            // after the shared static field points to a newer highlight.
            tobeUnhighlightedView = userPlayedHighlightView;
            fretboardLayout.addView(tobeUnhighlightedView);
            new Thread() {
                public void run() {
                    // Each highlight removes itself after 3000 ms on its own thread; the removal
                    // is posted to the UI thread because views may only change there.
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }
        // An answer is checked only while no result dialog is showing, so notes played behind an
        // open dialog do not open a second one.
        if (!isResultDialogInView && expectedNotes != null && expectedNotes.length() != 0) {
            // With early checking on, the first note that differs from the expected note at the
            // same index ends the attempt at once; otherwise only an exact match of the whole
            // sequence, or an overlong one, triggers the check.
            if (!getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).equals(getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser)) && isShowIncorrectNotesEarly) {
                checkTune();
            } else if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
                checkTune();
            } else if (actualNotesPlayed.length() > expectedNotes.length() && isShowIncorrectNotesEarly) {  // played text is longer than expected text, so check it and judge it wrong:
                checkTune();
            }
        }
    }

    public void sendUnhighlight(CustomDrawableView tobeUnhighlightedView, long millis) {
        try {   // sleep a while
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tobeUnhighlightedView != null) {
                    fretboardLayout.removeView(tobeUnhighlightedView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (v.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (v.getId() == R.id.choose_tune_button) {
            setTune();
        } else if (v.getId() == R.id.play_tune_button) {
            handlePlayTuneSelected();
        } else if (v.getId() == R.id.check_button) {
            checkTune();
        } else if (v.getId() == R.id.position_button) {
            selectPosition();
        } else if (v.getId() == R.id.reference_button) {
            // The pattern setting is saved each time it changes. The old highlights are always
            // cleared, and the pattern for the current position is drawn again only when it is
            // turned on.
            if (isShowPatternOn) {
                isShowPatternOn = false;
                referenceButton.setImageDrawable(referenceOff);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("Key_Show_Pattern_Scales", isShowPatternOn);
                editor.apply();
                unhighlightAllNotesInSet();
            } else {
                isShowPatternOn = true;
                referenceButton.setImageDrawable(referenceOn);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("Key_Show_Pattern_Scales", isShowPatternOn);
                editor.apply();
                unhighlightAllNotesInSet();
                highlightNotesInPosition(positionIdx, scaleNamesIdx);
            }
        }
    }

    private void handlePlayTuneSelected() {
        // A second press while playing asks the playback loop to stop and cuts the sound; the
        // playing flag is cleared only by the playback thread once playTune returns.
        if (isPlaying) {
            isStopDesired = true;
            if (soundManager != null)
                soundManager.stopSounds();
            return;
        }
        isPlaying = true;
        playStopButton.setImageDrawable(playingOn);
        new Thread() {
            public void run() {
                playTune();
                // Both flags are reset after playback ends, whether it finished or was stopped, so
                // the next press starts a fresh run.
                isPlaying = false;
                isStopDesired = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playStopButton.setImageDrawable(playingOff);
                    }
                });

            }
        }.start();
    }

    /**
     * Opening this dialog sets the flag that blocks further checking until "Again" clears it.
     */
    private AlertDialog createResultDialog(boolean status) { // status: true for correct false for wrong
        isResultDialogInView = true;
        final View resultDialogView = View.inflate(this, R.layout.result_dialog_no_score, null);

        LinearLayout layout = (LinearLayout) resultDialogView.findViewById(R.id.dialog_layout);

        TextView instructionsView = (TextView) resultDialogView.findViewById(R.id.instructionsText);

        String resultAsString;
        if (status == false) {
            layout.setBackgroundColor(0xffe08a81);
            resultAsString = getString(R.string.wrong);
            instructionsView.setText(resources.getText(R.string.general_unlucky_text));
        } else {
            layout.setBackgroundColor(0xffa5ffc9);
            resultAsString = getString(R.string.correct);
            instructionsView.setText(resources.getText(R.string.congratulations_scale));
            // The short delay lets the dialog appear before the success sound starts.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MediaPlayer.create(ScalesActivity.this, R.raw.correct).start();
                }
            }, 50);
        }

        TextView shouldPlayText = (TextView) resultDialogView.findViewById(R.id.shouldPlayText);
        TextView actuallyPlayedText = (TextView) resultDialogView.findViewById(R.id.actuallyPlayedText);

        String shouldPlay = "Should play:" + expectedNotes.toString();
        String youPlayed = " You played:" + actualNotesPlayed.toString();
        SpannableStringBuilder shouldPlayBuilder = new SpannableStringBuilder(shouldPlay);

        SpannableStringBuilder actuallyPlayedBuilder = new SpannableStringBuilder(youPlayed);

        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);
        List<Integer> mismatchedIndices = compareNotes(expectedList, actualList);

        // " You played:" is exactly 12 characters, so the search for played notes starts after the
        // label and a note name such as "C" cannot match inside the label text.
        int currentIndex = 12; // Start after " You played:" (12 characters)
        for (int i = 0; i < actualList.size(); i++) {
            String note = actualList.get(i);
            // Each note is searched for from the end of the previous match, so a repeated note
            // like "E, E" colours the second occurrence rather than finding the first one again.
            int start = youPlayed.indexOf(note, currentIndex); // Find the note in the string
            if (start != -1) {
                int end = start + note.length();
                // Entries are appended as " name,", so after one name comes a comma and then the
                // space before the next name; skipping two characters lands on that next name.
                currentIndex = end + 2; // +2 to skip ", "
                if (mismatchedIndices.contains(i)) {
                    actuallyPlayedBuilder.setSpan(
                            new ForegroundColorSpan(0xffd32f2f),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        shouldPlayText.setText(shouldPlayBuilder);
        actuallyPlayedText.setText(actuallyPlayedBuilder);

        final AlertDialog sendDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(resultAsString)
                .setView(resultDialogView)
                .create();
        sendDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendDialog.dismiss();
                isResultDialogInView = false;
                // The counter, the expected notes and the played notes are all reset together
                // before replaying, so the new attempt is compared from index 0.
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                handlePlayTuneSelected();

            }
        });
        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Change Root Note", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendDialog.dismiss();
                setRootNote();
            }
        });

        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Change Scale", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendDialog.dismiss();
                setTune();
            }
        });

        return sendDialog;
    }

    private List<String> extractNotes(StringBuffer notesBuffer) {
        // Buffers hold entries like " C, D, E,", so trimming and splitting on a comma plus any
        // spaces gives ["C", "D", "E"]; the trailing comma yields no empty last element because
        // split drops trailing empty strings.
        String[] split = notesBuffer.toString().trim().split(",\\s*");
        // An empty buffer splits into one empty string, which must count as zero notes, not as one
        // blank note.
        if (split.length == 1 && split[0].isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(split);
    }

    // Compare notes and return indices of mismatched notes
    private List<Integer> compareNotes(List<String> expected, List<String> actual) {
        List<Integer> mismatched = new ArrayList<>();
        // Walking to the longer of the two lists marks every extra or missing note as a mismatch,
        // so a played sequence longer than the expected one has its surplus notes shown in red.
        int maxLength = Math.max(expected.size(), actual.size());

        for (int i = 0; i < maxLength; i++) {
            String exp = (i < expected.size()) ? expected.get(i).trim() : "";
            String act = (i < actual.size()) ? actual.get(i).trim() : "";

            if (!exp.equals(act)) {
                mismatched.add(i);
            }
        }
        return mismatched;
    }

    private void setRootNote() {
        GridView gridview = new GridView(this);
        gridview.setAdapter(new ArrayAdapter<>(this, R.layout.grid_layout, rootNoteValues));
        gridview.setSelection(rootNotesIdx);
        gridview.setNumColumns(5);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(gridview);
        builder.setTitle("Select Root Note");
        final AlertDialog ad = builder.create();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                rootNotesIdx = position;
                ad.dismiss();
                rootNote = rootNoteValues[rootNotesIdx];
                scalesManager.initScales(rootNote);
                scaleNames = scalesManager.getScalesNamesArray();   // get names from Scale objects in the array
                // The scale index is kept across root-note changes, so the same kind of scale is
                // chosen in the new key.
                scaleTitle = scaleNames[scaleNamesIdx];
                Log.v("themelodymaster", "scaleTitle in setTune:" + scaleTitle);
                isAFlatScale = Note.isAFlatScale(scaleTitle);

                // Positions are reloaded for the new scale and the first position is chosen, since
                // the old index may not exist for it.
                positionIdx = 0;
                positionValues = soundManager.getPositions((Scale) scalesManager.getScales().get(scaleNamesIdx));
                for (String positionValue : positionValues)
                    Log.v("themelodymaster", "onResume count:" + positionValues.length + " position:" + positionValue);

                setHeaderText(scaleTitle);
                if (isShowPatternOn) {
                    Log.v("themelodymaster", " setTune unhighlighting and highlighting new positionIdx:" + positionIdx + " scaleNamesIdx:" + scaleNamesIdx);
                    unhighlightAllNotesInSet();
                    highlightNotesInPosition(positionIdx, scaleNamesIdx);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToChosenPosition();
                    }
                });
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("Key_Root_Note", rootNote);
                editor.apply();
            }
        });
        // Showing a dialog while the activity is finishing would fail, so it is skipped then.
        if (!isFinishing()) {
            ad.show();
            // The window width is set after show(), when the window exists, so the five-column
            // grid spans the screen.
            ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress fraction maps onto the width of the fretboard that is off screen. For
        // example, with a 3000 px layout, a 1080 px screen and no bars or cutout, the maximum
        // progress scrolls 1920 px.
        float value = (progress * 1.0f / seekBar.getMax()) * (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + navBarHeightPx + displayCutoutLengthPx));
        fretboardLayout.scrollTo((int) value, 0);
    }

    private void setHeaderText(CharSequence title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changing the root note or scale can load fewer positions, so an index left over
                // from before is reset to the first position.
                if (positionIdx >= positionValues.length)
                    positionIdx = 0;    //just in case
                // Position entries are split on spaces and the third word is taken as the fret
                // number, so each entry needs at least three space-separated words.
                String positionNumnber = positionValues[positionIdx].split(" ")[2];
                String headerString = title + " fret " + positionNumnber;
                headerText.setText(headerString);
            }
        });
    }

    private long mLastTouchTime = 0;
    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerId = event.getPointerId(event.getActionIndex());

        int action = event.getActionMasked();
        if (v instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (userPlayedHighlightView != null)
                    fretboardLayout.removeView(userPlayedHighlightView);
                float x = event.getX();
                float y = event.getY();
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
                Note noteChosen = getNote(x, y);
                if (noteChosen == null)
                    return false;

                // After one of several fingers lifts, a new down on the note that was just played
                // is ignored, so lifting a finger does not retrigger that note.
                if (wasAMultitouchAndSecondPointerUp) {  // second (or more) finger up on the same note
                    if (lastPlayedUserNote == noteChosen) {
                        wasAMultitouchAndSecondPointerUp = false;
                        return false;   // do nothing
                    }
                }

                // The note is recorded as the last played here too, so the move and multitouch
                // checks that follow compare against it.
                playNoteByUser(noteChosen, true);   // true to stop the old note

                lastPlayedUserNote = noteChosen;

            } else if (action == MotionEvent.ACTION_UP) {
                // With sustain off, the sound fades out on lift; the fade runs on its own thread
                // so the touch event returns at once.
                if (!isSustain) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                long CURRENT_TIME = System.currentTimeMillis();

                // only analyze events after a fixed time
                // amount (here 16 ms) has passed
                if (event.getAction() == MotionEvent.ACTION_MOVE &&
                        (CURRENT_TIME - mLastTouchTime) < 16) {
                    return false;
                } else {
                    mLastTouchTime = CURRENT_TIME;
                }

                float x = event.getX();
                float y = event.getY();
                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
                Note noteChosen = getNote(x, y);
                boolean playNote = false;

                // A slide plays a new note only when the sound changes. Across strings this
                // depends on the slide setting; on the same string it is blocked while a second
                // finger is down on that string.
                if (noteChosen != null && !noteChosen.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                    if (isOnSameString(noteChosen) == false)
                        playNote = isSlideBetweenStrings;
                    else if (wasMultitouchOnSameString == false)
                        playNote = true;
                }

                if (playNote)
                    playNoteByUser(noteChosen, true);   // true to stop the old note

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // The pointer id is used as an index here, so an id outside the current pointer
                // count is ignored.
                if (pointerId >= event.getPointerCount())
                    return true; // do nothing
                float touchX = event.getX(pointerId);
                float touchY = event.getY(pointerId);
                touchX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchX, resources.getDisplayMetrics());
                touchY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchY, resources.getDisplayMetrics());
                Note noteChosen = getNote(touchX, touchY);
                if (noteChosen == null)
                    return false;

                // A second finger on the same string at or below the last fret is ignored, as on a
                // real string where the higher fretted note sounds.
                if (isOnSameStringAndLowerFret(noteChosen))
                    return false;

                // detect presence on same string (only down to one note played):
                if (isOnSameString(noteChosen))
                    wasMultitouchOnSameString = true;

                playNoteByUser(noteChosen, true);   // true to stop the old note
                wasAMultitouchAndSecondPointerUp = false;

            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Lifting a finger arms the repeat guard used on the next down and allows
                // same-string slides again.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }

    private boolean isOnSameString(Note noteChosen) {
        int[] fretPosition = noteChosen.getFretPosition();
        int stringIdx = fretPosition[1];

        // With no earlier note there is no string to compare, so a note never counts as on the
        // same string.
        if (lastPlayedUserNote == null)
            return false;
        int[] previousFretPosition = lastPlayedUserNote.getFretPosition();
        if (previousFretPosition[1] != stringIdx)
            return false;
        return true;
    }

    private boolean isOnSameStringAndLowerFret(Note noteChosen) {
        int[] fretPosition = noteChosen.getFretPosition();
        int stringIdx = fretPosition[1];
        int fretNum = fretPosition[0];

        if (lastPlayedUserNote == null)
            return false;
        int[] previousFretPosition = lastPlayedUserNote.getFretPosition();
        int previousStringIdx = previousFretPosition[1];
        int previousFretNum = previousFretPosition[0];
        // Two notes count as the same string and a lower fret when they share a string and the new
        // fret is not higher, so an equal fret also returns true.
        if (previousStringIdx != stringIdx || fretNum > previousFretNum)
            return false;
        return true;
    }

    void printSamples(MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("themelodymaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("themelodymaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("themelodymaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("themelodymaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("themelodymaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

    private String getNoteFromStringBuffer(StringBuffer buffer, int counterPlayedNotesByUser) {
        // Splitting on the comma alone keeps the leading space of each entry, so " C" from one
        // buffer is compared with " C" from the other; both buffers are built with the same "
        // name," format, so the spaces match.
        String[] noteList = buffer.toString().split(",");
        // Asking past the end returns an empty string, which differs from any real note, so a note
        // played beyond the expected length counts as a mismatch.
        if (counterPlayedNotesByUser >= noteList.length)
            return "";
        return noteList[counterPlayedNotesByUser];
    }
}
