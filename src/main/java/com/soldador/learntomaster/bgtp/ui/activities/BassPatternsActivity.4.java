package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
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
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.TextDrawableView;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.PatternManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BassPatternsActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        RangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        View.OnLongClickListener {
    private PatternManager patternManager;
    private ScalesManager scalesManager;
    private RelativeLayout fretboardLayout;
    private SoundManager soundManager;

    private SeekBar seekBar;

    private TextView headerText;

    private TextView rangeFromTextView;
    private TextView rangeToTextView;
    private RangeSeekBar<Integer> rangeSeekBar;

    private Handler mHandler;

    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;

    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private Note lastPlayedUserNote = null;

    private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B" };
    private static String rootNote = "C";
    private static int rootNotesIdx = 0;

    private static int patternNamesIdx = 0;

    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = 400;

    private static int noOfNotesPlayed = 0;

    private static boolean isResultDialogInView = false;

    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isSustain = true;

    private ImageView playStopButton;

    private static SharedPreferences sharedPrefs = null;
    private Runnable isFromIncrementingRunnable;
    private Runnable isFromDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isToDecrementingRunnable;

    private static String[] patternNames;
    private static int counterPlayedNotesByUser = -1;
    private static CustomDrawableView userPlayedHighlightView;
    private static TextDrawableView textDrawableView;
    private static int absoluteMaxRangeValue = 400;
    private static Tune tune;
    private static Drawable playingOff;

    public static Resources resources = null;

    private long mLastTouchTime = 0;

    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;

    private static int displayCutoutLengthPx = 0;

    //space taken up by the notch (camera) as well as nav bars
    private static int navBarHeightPx = 0;

    /**
     * The minimum can rise only while it stays below the maximum, so the range never becomes
     * inverted.
     */
    private void incrementFromNoteCount() {
        //limit the min value so no higher than the max value
        if (selectedMinRangeSeekBarValue >= 1 && selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue) {
            selectedMinRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * The minimum stops at 1, and a decrement is not applied once it would drop below that.
     */
    private void decrementFromNoteCount() {
        //limit the min value so no lower than 1
        if (selectedMinRangeSeekBarValue > 1 && (selectedMinRangeSeekBarValue <= selectedMaxRangeSeekBarValue)) {
            selectedMinRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * The maximum stops at absoluteMaxRangeValue, which is the note count of the current tune.
     */
    private void incrementToNoteCount() {
        //limit the max value so no higher than absoluteMaxRangeValue
        if (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && selectedMaxRangeSeekBarValue >= selectedMinRangeSeekBarValue) {
            selectedMaxRangeSeekBarValue++;
            updateRangeOfNoteDialogValues();
        }

    }

    /**
     * Only lowers the maximum while it is strictly above the minimum, so both can end equal but
     * never crossed.
     */
    private void decrementToNoteCount() {
        //keep the max value above the min value
        if (selectedMinRangeSeekBarValue >= 1 && (selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue)) {
            selectedMaxRangeSeekBarValue--;
            updateRangeOfNoteDialogValues();
        }
    }

    /**
     * Keeps the text labels and the range seek bar thumbs in step after each change.
     */
    private void updateRangeOfNoteDialogValues() {
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeSeekBar.setSelectedMinValue(selectedMinRangeSeekBarValue);

        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
        rangeSeekBar.setSelectedMaxValue(selectedMaxRangeSeekBarValue);
    }

    /**
     * Sets isResultDialogInView as soon as the dialog is built. Both buttons clear it and reset
     * the note counters and buffers, so the next attempt starts from an empty comparison.
     */
    private AlertDialog createResultDialog(boolean isCorrect) {
        isResultDialogInView = true;
        final AlertDialog sendDialog;
        String dialogTitle;
        View dialogLayout = View.inflate(this, R.layout.result_dialog_no_score, null);

        LinearLayout dialogFrame = dialogLayout.findViewById(R.id.dialog_layout);
        TextView instructions = dialogLayout.findViewById(R.id.instructionsText);

        if (!isCorrect) {
            dialogFrame.setBackgroundColor(0xffe08a81);
            dialogTitle = getString(R.string.wrong);
            instructions.setText(resources.getText(R.string.unlucky_text));
        } else {
            dialogFrame.setBackgroundColor(0xffa5ffc9);
            dialogTitle = getString(R.string.correct);
            // Raises the range only while the full tune has not yet been played and fewer than 50
            // notes were played. The loop stops at absoluteMaxRangeValue, so with a max of 398 out
            // of 400 it rises by 2, not 5.
            if (noOfNotesPlayed != absoluteMaxRangeValue && noOfNotesPlayed < 50) {
                //raise the upper limit of the range by up to 5 notes
                int i = 0;
                while (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue && i < 5) {
                    selectedMaxRangeSeekBarValue++;
                    i++;
                }
                instructions.setText("Well done. Try it with more notes");
            } else {
                instructions.setText(resources.getText(R.string.congratulations_all));
            }
        }

        TextView shouldPlay = dialogLayout.findViewById(R.id.shouldPlayText);
        TextView youPlayed =  dialogLayout.findViewById(R.id.actuallyPlayedText);

        String expectedPrefix = "Should play:";
        String expectedString = expectedPrefix + expectedNotes.toString();
        String actualPrefix = " You played:";
        String playedNotes = actualPrefix + actualNotesPlayed.toString();

        SpannableStringBuilder expectedSpannable = new SpannableStringBuilder(expectedString);
        SpannableStringBuilder actualSpannable = new SpannableStringBuilder(playedNotes);

        List<String> expectedList = extractNotes(expectedNotes);
        List<String> actualList = extractNotes(actualNotesPlayed);
        List<Integer> differentIndices = compareNotes(expectedList, actualList);

        // Each played note is searched for from just after the previous match, so a note name that
        // repeats is coloured at its own position and not at its first occurrence. Indices here
        // line up with the entries compareNotes checks.
        int searchStartsFromThisIndex = actualPrefix.length();
        for (int i = 0; i < actualList.size(); i++) {
            String expectedNote = actualList.get(i);

            int foundIndex = playedNotes.indexOf(expectedNote, searchStartsFromThisIndex);
            if (foundIndex != -1){
                searchStartsFromThisIndex = foundIndex + expectedNote.length();

                if (differentIndices.contains(i)) {
                    actualSpannable.setSpan(new ForegroundColorSpan(0xffd32f2f), foundIndex, searchStartsFromThisIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Skips the ", " separator that extractNotes splits on, so the next search starts
                // at the next note name.
                searchStartsFromThisIndex += 2; //extra 2 due to the comma and space
            }
        }

        shouldPlay.setText(expectedSpannable);
        youPlayed.setText(actualSpannable);

        AlertDialog.Builder sendDialogBuilder = new AlertDialog.Builder(BassPatternsActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(dialogTitle).setView(dialogLayout);

        sendDialog = sendDialogBuilder.create();
        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.close), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                sendDialog.dismiss();
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
            }
        });

        // Resets state before calling handlePlayTuneSelected, so the new run does not inherit the
        // previous expected and played notes.
        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Play", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                noOfNotesPlayed = 0;
                counterPlayedNotesByUser = -1;
                expectedNotes = new StringBuffer();
                actualNotesPlayed = new StringBuffer();
                sendDialog.dismiss();
                handlePlayTuneSelected();
            }
        });

        return sendDialog;
    }

    /**
     * Returns an empty list for an empty or blank buffer, because splitting "" would give one
     * empty entry. Entries are split on a comma plus any whitespace, so "C, E,G" gives [C, E, G].
     */
    private List<String> extractNotes(StringBuffer sb) {
        String input = sb.toString().trim();
        if (input.isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(input.split(",\\s*"));
    }

    /**
     * Compares position by position over the longer list. A missing entry counts as an empty
     * string, so extra or missing notes at the end are reported as differing indices. For example,
     * expected [C, E, G] and played [C, F] give [1, 2].
     */
    private List<Integer> compareNotes(List<String> list1, List<String> list2) {
        List<Integer> differingIndexes = new ArrayList<>();
        int maxLength = Math.max(list1.size(), list2.size());

        for (int i = 0; i < maxLength; i++) {
            String item1 = i < list1.size() ? list1.get(i).trim() : "";
            String item2 = i < list2.size() ? list2.get(i).trim() : "";

            if (!item1.equals(item2)) {
                differingIndexes.add(i);
            }
        }
        return differingIndexes;
    }

    private void setRootNote() {
       GridView gridview = new GridView(BassPatternsActivity.this);
       gridview.setAdapter(new ArrayAdapter<String>(this, R.layout.grid_layout, rootNoteValues));
       gridview.setSelection(rootNotesIdx);

      gridview.setNumColumns(5);
      AlertDialog.Builder ad = new AlertDialog.Builder(BassPatternsActivity.this, R.style.MyAlertDialogStyle);
      ad.setView(gridview);
      ad.setTitle("Select Root Note");
      AlertDialog sendDialog = ad.create();

      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
         {
            rootNotesIdx = position;
            sendDialog.dismiss();

            // Changing the root note while playing stops the sounds and resets the play button, so
            // the old pattern does not keep sounding in the old key.
            if (isPlaying) {
               isStopDesired = true;
               if (soundManager != null) {
                  soundManager.stopSounds();
               }
               isPlaying = false;
               runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     playStopButton.setImageDrawable(playingOff);
                  }
               });
            }

            rootNote = rootNoteValues[rootNotesIdx];
            scalesManager.initScales(rootNote);

            //record in shared prefs
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("Key_Root_Note", rootNote);
            editor.apply(); // asynch commit

            patternNames = patternManager.populatePatternNames(rootNote);
            String currentName = patternNames[patternNamesIdx];
            headerText.setText(currentName);

            adjustFretboard();

            // Pattern resources are looked up at patternNamesIdx + 1, one above the index used
            // into patternNames.
            Integer patternResId = (Integer) patternManager.getPatterns().get(patternNamesIdx + 1);
            Tune temp = patternManager.readXml(patternResId);
            tune = patternManager.transpose(temp, rootNote);

            // A new root note resets the selectable range to the whole transposed tune, from 1 to
            // its note count.
            absoluteMaxRangeValue = tune.getNotes().size();
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
            selectedMinRangeSeekBarValue = 1;
         }

      });

      // Shows the dialog only while the activity is not finishing. The window layout is set after
      // show() so the grid spans the full width.
      if (! isFinishing()) {
         sendDialog.show();
         sendDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      }
    }

    private void updateNoteCounter(int noteCounter) {
        runOnUiThread(new Runnable() {
          public void run() {
              // Removes the previous counter view before adding a new one, so only one counter
              // stays on the fretboard.
              if (textDrawableView != null) {
                  fretboardLayout.removeView(textDrawableView);
              }

              int halfWidth = resources.getDisplayMetrics().widthPixels;
              int fullWidth = fretboardLayout.getWidth();

              int max = seekBar.getMax();

              //get the seekbar value so I can compute the left offset of the num box
              int progress = seekBar.getProgress();

              // Turns seekbar progress into a pixel offset within the scrollable width, so the
              // counter box follows the scrolled fretboard. For example, progress 50 of 100 over
              // 1000 extra pixels gives 500.
              float seekBarProgress = (progress * 1.0f/max)*(fullWidth - halfWidth); //num pixels

              float offsetPixels = seekBarProgress;

              int leftMargin = (int)(0.1 * halfWidth); //padding and border width
              int topMargin = (int) (0.1 * fretboardLayout.getHeight());
              //draw and add user played callout inside the relative layout
              int width = halfWidth - leftMargin - topMargin; //right margin
              // Width plus the scroll offset places the counter box near the right edge of the
              // visible area.
              textDrawableView = new TextDrawableView(BassPatternsActivity.this, (int)(width + offsetPixels), topMargin, leftMargin, leftMargin, noteCounter + "", "BassPatternsActivity");
              fretboardLayout.addView(textDrawableView);
           }
        });
    }

    /**
     * Posts the matching repeating runnable and sets its flag while the button is held. Returning
     * false lets the normal click handling still run.
     */
    @Override
    public boolean onLongClick(View view) {
        //keep incrementing while user holds the button
        if (view.getId() == R.id.plus_button_from) {
            mHandler.post(isFromIncrementingRunnable);
            isFromIncrementing = true;
        } else if (view.getId() == R.id.minus_button_from) {
            mHandler.post(isFromDecrementingRunnable);
            isFromDecrementing = true;
        } else if (view.getId() == R.id.plus_button_to) {
            mHandler.post(isToIncrementingRunnable);
            isToIncrementing = true;
        } else if (view.getId() == R.id.minus_button_to) {
            mHandler.post(isToDecrementingRunnable);
            isToDecrementing = true;
        }

        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        int max = seekBar.getMax();
        // Maps progress 0..max onto the part of the fretboard wider than the screen plus nav bar
        // and cutout. Progress 0 scrolls to the left edge and max scrolls to the far end.
        float offsetPixels = (progress * 1.0f / max) * (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx)));
        fretboardLayout.scrollTo((int) offsetPixels, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();

        if (view instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (BassPatternsActivity.userPlayedHighlightView != null) {
                    fretboardLayout.removeView(BassPatternsActivity.userPlayedHighlightView);
                }

                // The touch coordinates are scaled with the DIP unit before the lookup. getNote
                // therefore receives these scaled values rather than the raw view pixels.
                float pixels_x = event.getX();
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY();
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                Note note = getNote(pixels_x, pixels_y);

                if (note == null) {
                    return false;
                }

                //skip the same note again right after the second pointer was lifted
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                    wasAMultitouchAndSecondPointerUp = false;
                    return false;
                }

                boolean stopOldNote = true;
                playNoteByUser(note, (stopOldNote));
                lastPlayedUserNote = note;
            } else if (action == MotionEvent.ACTION_UP) {
                // With sustain off, the fade runs on its own thread so the touch handler returns
                // without waiting for it.
                if (!isSustain) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            soundManager.gradualFade();
                        }
                    }).start();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Drops move events that arrive within 16 ms of the last handled one, about one
                // per 60 Hz frame, to limit getNote lookups and replays while dragging.
                long currentTouchTime = System.currentTimeMillis();

                // Check if the current event is a move action and the throttle condition is met
                if (event.getAction() == MotionEvent.ACTION_MOVE && (currentTouchTime - mLastTouchTime < 16)) {
                    return false;
                }

                // Update the last touch time
                mLastTouchTime = currentTouchTime;

                float pixels_x = event.getX();
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY();
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                Note currentlyDraggedToNote = getNote(pixels_x, pixels_y);

                // play a newly reached note: across strings only when sliding between strings is on,
                // on the same string only when no multitouch happened on that string
                boolean shouldPlayNoteByUser = false;
                // Replays only when the drag reaches a note with a different sound name, so small
                // moves within one note do not retrigger it.
                if (currentlyDraggedToNote != null &&
                        !currentlyDraggedToNote.getSoundName()
                                .equals(lastPlayedUserNote.getSoundName())) {
                    if (!isOnSameString(currentlyDraggedToNote)) {
                        shouldPlayNoteByUser = isSlideBetweenStrings;
                    } else if (!wasMultitouchOnSameString) {
                        shouldPlayNoteByUser = true;
                    }
                }

                if (shouldPlayNoteByUser) {
                    playNoteByUser(currentlyDraggedToNote, true);
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) { //multi-fingered action
                // event.getX(int) and getY(int) take a pointer index, and the pointer id is used
                // as that index here. The guard returns early when the id is not below the pointer
                // count.
                if (id >= event.getPointerCount()) {
                    return true;
                }

                float pixels_x = event.getX(id);
                pixels_x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_x, resources.getDisplayMetrics());
                float pixels_y = event.getY(id);
                pixels_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels_y, resources.getDisplayMetrics());

                Note currentlySelectedMultiNote = getNote(pixels_x, pixels_y);

                if (currentlySelectedMultiNote == null) {
                    return false;
                }

                //disallow if not higher on the same string
                if (isOnSameStringAndLowerFret(currentlySelectedMultiNote)) {
                    return false;
                }

                // Marks a same-string multitouch so later drags on that string do not replay notes
                // until a pointer goes up.
                if (isOnSameString(currentlySelectedMultiNote)) {
                    wasMultitouchOnSameString = true;
                }

                // Play the chord
                playNoteByUser(currentlySelectedMultiNote, true);

                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Clears the same-string flag and arms the repeat-skip used by the next
                // ACTION_DOWN.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }

        return true;
    }

    /**
     * Index 1 of the fret position is the string.
     */
    private boolean isOnSameString(Note note) {
        int[] fretPos = note.getFretPosition();
        int stringNo = fretPos[1];

        if (lastPlayedUserNote == null) {
            //the first, not able to calculate
            return false;
        }

        int[] prevFretPos = lastPlayedUserNote.getFretPosition();
        int prevStringNo = prevFretPos[1];

        return prevStringNo == stringNo;
    }

    //fret position: index 0 is the fret, index 1 the string
    private boolean isOnSameStringAndLowerFret(Note note) {
        int[] fretPos = note.getFretPosition();
        int stringNo = fretPos[1];
        int fretNo = fretPos[0];

        if (lastPlayedUserNote == null) {
            //the first, not able to calculate
            return false;
        }

        int[] prevFretPos = lastPlayedUserNote.getFretPosition();
        int prevStringNo = prevFretPos[1];
        int prevFretNo = prevFretPos[0];

        //true if on the same string and the new fret is not higher
        return prevStringNo == stringNo && fretNo <= prevFretNo;
    }

}
