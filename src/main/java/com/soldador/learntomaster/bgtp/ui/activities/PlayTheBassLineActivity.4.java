package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.TextDrawableView;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayTheBassLineActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener
{
    private static int counterPlayedNotesByUser = -1;
    private static int noOfNotesPlayed;

    private static boolean isResultDialogInView = false;
    private static SharedPreferences sharedPrefs;

    private static int navBarHeightPx;
    private static int displayCutoutLengthPx;

    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = 400;
    private static int absoluteMaxRangeValue = 400;
    private static int transposeValue = 0;

    private SoundManager soundManager;

    //the transpose amount
    private static int maxNegativeTransposeAmount;
    //the transpose amount
    private static int maxPositiveTransposeAmount;

    private TextView rangeFromTextView;
    private TextView rangeToTextView;
    private TextView transposeValueTextView;
    private Handler mHandler;
    private Runnable isFromDecrementingRunnable;
    private Runnable isFromIncrementingRunnable;
    private Runnable isToDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isTransposeDecrementingRunnable;
    private Runnable isTransposeIncrementingRunnable;

    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;
    private boolean isTransposeIncrementing = false;
    private boolean isTransposeDecrementing = false;
    private RangeSeekBar<Integer> rangeSeekBar;
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private static int tuneNamesIdx;
    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private static String[] tuneNames = new String[600];

    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain;
    private static TextDrawableView textDrawableView;
    private RelativeLayout fretboardLayout;
    private static CustomDrawableView userPlayedHighlightView;
    private SeekBar seekBar;
    public static Resources resources;


    @Override
    public boolean onLongClick(View v)
    {
        if (v.getId() == R.id.plus_button_from)
        {
            mHandler.post(isFromIncrementingRunnable);
            isFromIncrementing = true;
        }
        else if (v.getId() == R.id.minus_button_from)
        {
            mHandler.post(isFromDecrementingRunnable);
            isFromDecrementing = true;
        }
        else if (v.getId() == R.id.plus_button_to)
        {
            mHandler.post(isToIncrementingRunnable);
            isToIncrementing = true;
        }
        else if (v.getId() == R.id.minus_button_to)
        {
            mHandler.post(isToDecrementingRunnable);
            isToDecrementing = true;
        }
        else if (v.getId() == R.id.transpose_plus_button)
        {
            mHandler.post(isTransposeIncrementingRunnable);
            isTransposeIncrementing = true;
        }
        else if (v.getId() == R.id.transpose_minus_button)
        {
            mHandler.post(isTransposeDecrementingRunnable);
            isTransposeDecrementing = true;
        }
        // Returning false lets the normal click handling run as well. The runnables keep repeating
        // while their flags are set.
        return false;
    }

    private void incrementFromNoteCount()
    {
        // The lower bound only moves up while it is below the upper bound, so min ≤ max is kept.
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)
        {
            selectedMinRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }
    }

    private void decrementFromNoteCount()
    {
        // The lower bound cannot drop below 1.
        if (selectedMinRangeSeekBarValue > 1 && selectedMinRangeSeekBarValue <= selectedMaxRangeSeekBarValue)
        {
            selectedMinRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    private void incrementToNoteCount()
    {
        // The upper bound cannot rise above absoluteMaxRangeValue.
        if (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && selectedMaxRangeSeekBarValue >= selectedMinRangeSeekBarValue)
        {
            selectedMaxRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }
    }

    private void decrementToNoteCount()
    {
        // Only stepping the upper bound down depends on min < max, which keeps it from going below
        // the lower bound.
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)
        {
            selectedMaxRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    private void incrementTranspose()
    {
        // Transpose stays within the negative and positive maximums. Each step refreshes the
        // label.
        if (transposeValue < maxPositiveTransposeAmount)
        {
            transposeValue++;
            updateTransposeDialogValue();
        }
    }

    private void decrementTranspose()
    {
        if (transposeValue > maxNegativeTransposeAmount)
        {
            transposeValue--;
            updateTransposeDialogValue();
        }
    }

    private void updateRangeOfNoteDialogValues()
    {
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeSeekBar.setSelectedMinValue(selectedMinRangeSeekBarValue);
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
        rangeSeekBar.setSelectedMaxValue(selectedMaxRangeSeekBarValue);
    }

    private void updateTransposeDialogValue()
    {
        // Positive values get an explicit "+". Zero and negative values show as they are.
        if (transposeValue > 0)
        {
            transposeValueTextView.setText("+" + transposeValue);
        }
        else
        {
            transposeValueTextView.setText("" + transposeValue);
        }
    }

    private AlertDialog createResultDialog(final boolean isCorrect)
    {
        // This flag is set as soon as the dialog is built, and it is cleared only through the two
        // dialog buttons.
        isResultDialogInView = true;
        final AlertDialog sendDialog;
        View v = View.inflate(this, R.layout.result_dialog_no_score, null);
        LinearLayout dialogLayout;
        String title;
        dialogLayout = v.findViewById(R.id.dialog_layout);

        TextView instructionsText = v.findViewById(R.id.instructionsText);

        if (isCorrect)
        {
            dialogLayout.setBackgroundColor(0xffa5ffc9);
            title = getString(R.string.correct);
            // Sound starts after a short delay rather than inline while the dialog is being built.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MediaPlayer.create(PlayTheBassLineActivity.this, R.raw.correct).start();
                }
            }, 50);

            // Progress is stored per tune under a "song_" key built from the tune name. Tune names
            // that collide share one record.
            int starCount = sharedPrefs.getInt("song_" + tuneNames[tuneNamesIdx], 1);

            // Fewer than 10 notes never awards stars, whatever the outcome.
            if (noOfNotesPlayed >= 10)
            {

                String saveMessage = " You've improved.";
                String starText = "";

                // Three stars are saved as 4 and two stars as 3. The stored value is the star
                // count plus one, and the default of 1 means no stars. A stored value is only ever
                // raised, never lowered.
                if (noOfNotesPlayed >= 50 || noOfNotesPlayed == absoluteMaxRangeValue)
                {
                    starText = " 3 stars for outstanding playing.";
                    if (starCount < 4)
                    {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("song_" + tuneNames[tuneNamesIdx], 4);
                        editor.apply();
                    }
                    else
                    {
                        saveMessage = "";
                    }
                }
                else
                {

                    if (noOfNotesPlayed >= 15)
                    {
                        starText = " 2 stars for excellent playing.";
                        if (starCount < 3)
                        {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("song_" + tuneNames[tuneNamesIdx], 3);
                            editor.apply();
                            saveMessage = " You're an accomplished player.";
                        }
                        else
                        {
                            saveMessage = "";
                        }
                    }
                    else if (noOfNotesPlayed >= 10)
                    {
                        starText = " 1 star for great playing.";
                        if (starCount < 2)
                        {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("song_" + tuneNames[tuneNamesIdx], 2);
                            editor.apply();
                        }
                        else
                        {
                            saveMessage = "";
                        }
                    }
                }
                Log.v("learntomaster", "text:Congratulations." + saveMessage + starText);
                instructionsText.setText("Congratulations." + saveMessage + starText);
            }
            else
            {
                instructionsText.setText("Well done. Try it with more notes to win stars.");
            }

            //increase the range by up to 5 notes
            for (int counterToAdd = 0; counterToAdd < 5 && selectedMaxRangeSeekBarValue < absoluteMaxRangeValue; counterToAdd++)
            {
                selectedMaxRangeSeekBarValue++;
            }

        }
        else
        {
            dialogLayout.setBackgroundColor(0xffe08a81);
            title = getString(R.string.wrong);
            instructionsText.setText("Unlucky. Press 'Play Bass Line' and try again.");
        }

        TextView shouldPlayTextView = v.findViewById(R.id.shouldPlayText);

        TextView youPlayedTextView = v.findViewById(R.id.actuallyPlayedText);
        String shouldPlayText = "Should play:" + expectedNotes.toString();
        String youPlayedString = " You played:" + actualNotesPlayed.toString();

        SpannableStringBuilder shouldPlaySpan = new SpannableStringBuilder(shouldPlayText);
        SpannableStringBuilder youPlayedSpan = new SpannableStringBuilder(youPlayedString);

        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);

        List<Integer> diffs = compareNotes(expectedList, actualList);

        int offset = " You played:".length();
        // The search offset moves forward past each match plus the ", " separator. A repeated note
        // name then matches its own occurrence, not an earlier one. If a note isn't found, the
        // offset stays put and that note is left unmarked.
        for (int i = 0; i < actualList.size(); i++)
        {
            String actual = actualList.get(i);
            // Span for "You played"
            int start = youPlayedString.indexOf(actual, offset);
            if (start != -1)
            {
                int end = start + actual.length();
                // Indices in diffs come from compareNotes, so they line up with positions in
                // actualList.
                if (diffs.contains(i))
                {
                    // mark a wrong note in red
                    youPlayedSpan.setSpan(
                            new ForegroundColorSpan(0xffd32f2f),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                offset = end + ", ".length();
            }

        }

        shouldPlayTextView.setText(shouldPlaySpan);
        youPlayedTextView.setText(youPlayedSpan);


        sendDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setView(v)
                .create();

        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.close), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Both buttons reset the per-attempt state so the next round starts from an empty
                // comparison and counter -1.
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();

                sendDialog.dismiss();
            }
        });

        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Play Bass Line", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();

                sendDialog.dismiss();
                // Replay happens after the state reset, so the new attempt does not inherit the
                // old notes.
                handlePlayTuneSelected();
            }
        });

        return sendDialog;
    }

    private List<String> extractNotes(StringBuffer sb)
    {
        String input = sb.toString().trim();

        if (input.isEmpty())
        {
            return Collections.emptyList();
        }

        // The split tolerates any whitespace after a comma. An empty or blank buffer returns an
        // empty list rather than a single empty string.
        return Arrays.asList(input.split(",\\s*"));
    }

    private List<Integer> compareNotes(List<String> expectedNotes, List<String> actualNotes)
    {
        List<Integer> diffs = new ArrayList<>();
        int lengthExpected = expectedNotes.size();
        int lengthActual = actualNotes.size();
        // The loop runs over the longer list and pads the shorter one with "". Missing or extra
        // notes therefore count as differences at their index. For example, expected [A, B, C]
        // against played [A, D] gives diffs [1, 2].
        for (int i = 0; i < Math.max(lengthExpected, lengthActual); i++)
        {
            String expected = (i < lengthExpected) ? expectedNotes.get(i).trim() : "";
            String actual = (i < lengthActual) ? actualNotes.get(i).trim() : "";
            if (!expected.equals(actual))
            {
                diffs.add(i);
            }
        }
        return diffs;
    }

    private void updateNoteCounter(final int counter)
    {
        // Posted to the UI thread because callers may update the counter from a playback thread,
        // and view changes must happen on the main thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The previous counter view is removed before a new one is added, so only one
                // counter is ever attached to the fretboard.
                if (textDrawableView != null)
                {
                    fretboardLayout.removeView(textDrawableView);
                }

                int screenWidth = resources.getDisplayMetrics().widthPixels;
                int availableWidth = fretboardLayout.getWidth();
                int max = seekBar.getMax();
                int progress = seekBar.getProgress();

// Calculate scroll percentage (0 to 1)
                float scrollPercent = (float) progress * 1f / max;
                float maxScrollX = availableWidth - screenWidth;
                float scrollX = scrollPercent * maxScrollX;
                int topMarginT = (int) (fretboardLayout.getHeight() * 0.1);
                int leftMargin = (int) (screenWidth * 0.1);
                // This anchors the counter near the right edge of the currently visible area.
                // Adding scrollX moves it into the scrolled coordinate space, then the left margin
                // (10% of screen width) and the top margin (10% of fretboard height) are
                // subtracted to inset it.
                textDrawableView = new TextDrawableView(PlayTheBassLineActivity.this, (int) (screenWidth + scrollX - leftMargin - topMarginT), topMarginT, leftMargin, leftMargin, counter + "", "PlayTheBassLineActivity");
                fretboardLayout.addView(textDrawableView);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int availableWidth = fretboardLayout.getWidth();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int extraPadding = navBarHeightPx + displayCutoutLengthPx;
        int max = seekBar.getMax();

        // Calculate the maximum horizontal scroll distance
        float maxScrollX = availableWidth - (screenWidth + extraPadding);

        // Calculate the scroll percentage (0 to 1)
        float scrollPercent = (float) progress * 1f / max;

        // Calculate the actual horizontal scroll position
        float scrollX = scrollPercent * maxScrollX;

        // Apply the scroll
        fretboardLayout.scrollTo((int) scrollX, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        final int actualPointerId = event.getPointerId(event.getActionIndex());
        final int action = event.getActionMasked();
        if (view instanceof ImageView)
        {
            if (action == MotionEvent.ACTION_DOWN)
            {
                if (userPlayedHighlightView != null)
                {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }
                // Touch coordinates are scaled by display density before lookup, so getNote works
                // in that scaled space.
                float rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(),
                        resources.getDisplayMetrics());
                float rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(),
                        resources.getDisplayMetrics());
                Note note = getNote(rawX, rawY);

                if (note == null)
                {
                    return false;
                }

                // Handle case where second finger touches the same way as the first finger
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note)
                {
                    wasAMultitouchAndSecondPointerUp = false;
                    return false;
                }

                playNoteByUser(note, true);
                lastPlayedUserNote = note;
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                // Without sustain, lifting a finger fades the sound on a worker thread so the
                // touch handler is not blocked.
                if (!isSustain)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                long currentTime = System.currentTimeMillis();

                // Throttle input to avoid jitter (debounce rapid changes)
                if (event.getAction() == MotionEvent.ACTION_MOVE && currentTime - mLastTouchTime < 1000 / 60)
                {
                    return false;
                }
                mLastTouchTime = currentTime;

                float rawX = event.getX();
                float rawY = event.getY();

                rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawX, resources.getDisplayMetrics());
                rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawY, resources.getDisplayMetrics());

                Note currentNote = getNote(rawX, rawY);


                boolean shouldPlayNote = false;

                // A move only sounds when the note under the finger changes. This depends on
                // lastPlayedUserNote having been set by an earlier down event.
                if (currentNote != null && !currentNote.getSoundName().equals(lastPlayedUserNote.getSoundName()))
                {
                    // Sliding onto another string sounds only when slides between strings are
                    // enabled. Sliding along the same string is suppressed after a same-string
                    // multitouch.
                    if (!isOnSameString(currentNote))
                    {
                        shouldPlayNote = isSlideBetweenStrings;
                    }
                    else if (!wasMultitouchOnSameString)
                    {
                        shouldPlayNote = true;
                    }
                }

                if (shouldPlayNote)
                {
                    playNoteByUser(currentNote, true);
                }
            }
            else if (action == MotionEvent.ACTION_POINTER_DOWN)
            {
                // A pointer id is not an index. Ids at or beyond the pointer count are ignored so
                // they are never used as an index.
                if (actualPointerId >= event.getPointerCount())
                {
                    return true;
                }
                float rawX = event.getX(actualPointerId);
                float rawY = event.getY(actualPointerId);

                rawX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawX, resources.getDisplayMetrics());
                rawY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rawY, resources.getDisplayMetrics());

                Note currentNote = getNote(rawX, rawY);

                if (currentNote == null)
                {
                    return false;
                }

                // Ignore if same string and same or lower fret
                if (isOnSameStringAndLowerFret(currentNote))
                {
                    return false;
                }

                // Remember a multitouch on the same string
                if (isOnSameString(currentNote))
                {
                    wasMultitouchOnSameString = true;
                }

                playNoteByUser(currentNote, true);
                wasAMultitouchAndSecondPointerUp = false;
            }
            else if (action == MotionEvent.ACTION_POINTER_UP)
            {
                // This is reset when any extra finger lifts, which re-enables sliding along the
                // same string.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }
        return true;
    }

    private boolean isOnSameString(Note note)
    {
        int[] fretPosition = note.getFretPosition();
        // Fret positions are read as [fret, string]. With no previous note, nothing counts as the
        // same string.
        int stringIndex = fretPosition[1];
        if (lastPlayedUserNote == null)
        {
            return false;
        }
        return lastPlayedUserNote.getFretPosition()[1] == stringIndex;
    }

    private boolean isOnSameStringAndLowerFret(Note note)
    {
        int[] fretPosition = note.getFretPosition();
        int stringIndex = fretPosition[1];
        int fretIndex = fretPosition[0];
        if (lastPlayedUserNote == null)
        {
            return false;
        }
        int[] lastUserPlayedNotePosition = lastPlayedUserNote.getFretPosition();
        int lastPlayedStringIndex = lastUserPlayedNotePosition[1];
        int lastPlayedFretIndex = lastUserPlayedNotePosition[0];
        return lastPlayedStringIndex == stringIndex && fretIndex <= lastPlayedFretIndex;
    }

    private String getNoteFromStringBuffer(StringBuffer stringBuffer, int index)
    {
        // This splits on "," only, so entries after the first may keep a leading space. An index
        // past the end returns "".
        String[] parts = stringBuffer.toString().split(",");
        if (index >= parts.length)
        {
            return "";
        }
        return parts[index];
    }
}
