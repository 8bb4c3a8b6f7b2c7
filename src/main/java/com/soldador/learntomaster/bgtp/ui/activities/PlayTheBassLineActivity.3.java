package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

public class PlayTheBassLineActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener
{
    private static boolean isResultDialogInView = false;
    public static boolean isFiveStringBass;
    public static boolean isPlaying;
    public static boolean isStopDesired;
    public static boolean isLeftHanded;
    public static boolean isSongListActivityWanted = false;

    private static CustomDrawableView userPlayedHighlightView = null;

    private static int counterPlayedNotesByUser = -1;
    public static Resources resources;

    /**
     * When true, the result dialog opens on the first wrong note instead of waiting for the check
     * button.
     */
    public static boolean isShowIncorrectEarly = true;

    private static Drawable playingOn;
    private static Drawable playingOff;
    /**
     * This value picks the note label format: 0 is tab name, 1 and 3 are sound name, 2 is solfege
     * in C major, 4 is string and fret name. Any other value uses the sound name.
     */
    public static int noteNamesIdx = 1;

    private static int transposeValue = 0;
    private static int maxNegativeTransposeAmount;
    private static int maxPositiveTransposeAmount;

    public static String hapticSetting = "Light";

    private AlertDialog transposeAlertDialog;
    private AlertDialog.Builder transposeBuilder;
    private TextView transposeValueTextView;
    private ImageView transposePlusImageView;
    private ImageView transposeMinusImageView;
    private Button transposeCancelButton;
    private Button transposeOKButton;

    private static Tune tune;

    private static TextDrawableView textDrawableView;

    private static float heightFactor = 0.5f;
    private static SharedPreferences sharedPrefs;

    private RelativeLayout fretboardLayout;
    private ImageView playStopButton;

    private Handler mHandler;
    private HapticManager mHapticManager;
    private ScalesManager scalesManager;
    private SoundManager soundManager;

    private Runnable isFromIncrementingRunnable;
    private Runnable isFromDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Runnable isToDecrementingRunnable;
    private Runnable isTransposeIncrementingRunnable;
    private Runnable isTransposeDecrementingRunnable;

    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;
    private boolean isTransposeIncrementing = false;
    private boolean isTransposeDecrementing = false;

    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private Note lastPlayedUserNote = null;

    /**
     * Compares the full expected and played note lists and shows the correct or incorrect result
     * dialog. It also trims the trailing comma from both buffers, so it changes them, and calling
     * it again trims one more character each time.
     */
    private void checkTune()
    {
        // The view drawn over the fretboard is removed before the dialog opens, so it does not
        // stay on screen behind the result.
        if (textDrawableView != null)
        {
            fretboardLayout.removeView(textDrawableView);
        }

        // remove last character because it is a comma
        if (expectedNotes.length() > 1)
            expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());

        if (actualNotesPlayed.length() > 1)
            actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());

        if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
        {
            final AlertDialog correctAlertDialog = createResultDialog(true);
            correctAlertDialog.show();

            // The window size can only be set after show(), because the dialog window is laid out
            // then. The dialog is widened to 90% of the screen.
            int displayWidth = resources.getDisplayMetrics().widthPixels;
            correctAlertDialog.getWindow().setLayout((int)(displayWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            final AlertDialog incorrectAlertDialog = createResultDialog(false);
            incorrectAlertDialog.show();

            int displayWidth = resources.getDisplayMetrics().widthPixels;
            incorrectAlertDialog.getWindow().setLayout((int)(displayWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private ImageView plusButtonFrom;
    private ImageView minusButtonFrom;

    private ImageView plusButtonTo;
    private ImageView minusButtonTo;

    private RangeSeekBar<Integer> rangeSeekBar;

    private AlertDialog.Builder rangeSeekBarBuilder;
    private AlertDialog   rangeOfNotesDialog;
    private Button rangeOKButton;
    private Button rangeOneToFiveButton;
    private Button rangeAllButton;

    private TextView rangeFromTextView;
    private TextView rangeToTextView;

    /**
     * This is the highest note number the range slider offers, and the default end of the selected
     * range.
     */
    private static int absoluteMaxRangeValue = 400;
    /**
     * The count of notes played by the user starts at one, not zero, because it is shown to the
     * user as a note number.
     */
    private static int counterNotesPlayedByUsed = 1; // starts at one not zero
    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;

    private void setRangeOfNotes()
    {
        Log.v("learntomaster", "setRangeOfNotes called");
        View rangeDialogContentView = View.inflate(this, R.layout.range_of_notes_dialog, null);

        rangeFromTextView = (TextView) rangeDialogContentView.findViewById(R.id.from_note);
        rangeToTextView = (TextView) rangeDialogContentView.findViewById(R.id.to_note);

        plusButtonFrom = (ImageView) rangeDialogContentView.findViewById(R.id.plus_button_from);
        plusButtonTo = (ImageView) rangeDialogContentView.findViewById(R.id.plus_button_to);

        minusButtonFrom = (ImageView) rangeDialogContentView.findViewById(R.id.minus_button_from);
        minusButtonTo = (ImageView) rangeDialogContentView.findViewById(R.id.minus_button_to);

        plusButtonFrom.setOnClickListener(this);
        plusButtonFrom.setOnLongClickListener(this);
        plusButtonTo.setOnClickListener(this);
        plusButtonTo.setOnLongClickListener(this);
        minusButtonFrom.setOnClickListener(this);
        minusButtonFrom.setOnLongClickListener(this);
        minusButtonTo.setOnClickListener(this);
        minusButtonTo.setOnLongClickListener(this);

        rangeOKButton = (Button) rangeDialogContentView.findViewById(R.id.range_ok_button);
        rangeOneToFiveButton = (Button) rangeDialogContentView.findViewById(R.id.range_first_five_button);
        rangeAllButton = (Button) rangeDialogContentView.findViewById(R.id.range_all_button);

        rangeOKButton.setOnClickListener(this);
        rangeOneToFiveButton.setOnClickListener(this);
        rangeAllButton.setOnClickListener(this);

        // The 250dp width is converted to pixels so the slider keeps its physical size on any
        // screen density.
        float durationSliderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, resources.getDisplayMetrics());

        // Setup the new range seek bar
        rangeSeekBar = new RangeSeekBar<Integer>(1, absoluteMaxRangeValue, this);

        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        rangeSeekBar.setContentDescription("Range of Notes");

        updateRangeOfNoteDialogValues();

        LinearLayout.LayoutParams llp;
        llp = new LinearLayout.LayoutParams((int)durationSliderWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        llp.setMargins(40,0,40,0);
        rangeSeekBar.setLayoutParams(llp);

        // Values are reported while the thumb is dragged, so the From and To labels update live.
        rangeSeekBar.setNotifyWhileDragging(true);

        LinearLayout rangeLLayout = (LinearLayout) rangeDialogContentView.findViewById(R.id.rangeLine);

        // Add to layout
        rangeLLayout.addView(rangeSeekBar);

        rangeSeekBarBuilder = new AlertDialog.Builder(this);
        rangeSeekBarBuilder.setView(rangeDialogContentView);

        rangeOfNotesDialog = rangeSeekBarBuilder.create();
        rangeOfNotesDialog.show();
    }

        /**
         * Keeps the selected range in static fields, so it survives this dialog and new instances
         * of the activity. The labels are padded to a fixed width.
         */
        @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue)
    {
        selectedMinRangeSeekBarValue = (Integer) minValue;
        selectedMaxRangeSeekBarValue = (Integer) maxValue;

        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
    }

    private void setTranspose()
    {
        Log.v("learntomaster", "setTranspose called");
        int minNotePosInTune = 43;
        int maxNotePosInTune = isFiveStringBass ? 1 : 6;

        for (Note note : tune.getNotes())
        {
            int pos = soundManager.getNotePosition(note);
            if (pos > maxNotePosInTune)
                maxNotePosInTune = pos;
            if (pos < minNotePosInTune)
                minNotePosInTune = pos;
        }

        // keep the transposed tune within the note positions of the bass
        maxPositiveTransposeAmount = 43 - maxNotePosInTune;
        // The lowest allowed position is 1 on a five string bass and 6 otherwise, so a tune
        // spanning positions 10 to 30 on a four string bass gives a range of -4 to +13.
        maxNegativeTransposeAmount = isFiveStringBass ? 1 - minNotePosInTune : 6 - minNotePosInTune;

        Log.v("learntomaster", "setTranspose minNotePosInTune:" + minNotePosInTune + " maxNotePosInTune:" + maxNotePosInTune +
            " maxNegativeTransposeAmount:" + maxNegativeTransposeAmount +
            " maxPositiveTransposeAmount:+" + maxPositiveTransposeAmount);

        View transposeDialogView = View.inflate(this, R.layout.transpose_dialog, null);

        transposeValueTextView = (TextView) transposeDialogView.findViewById(R.id.transpose_value);

        transposePlusImageView = (ImageView) transposeDialogView.findViewById(R.id.transpose_plus_button);
        transposeMinusImageView = (ImageView) transposeDialogView.findViewById(R.id.transpose_minus_button);

        transposePlusImageView.setOnClickListener(this);
        transposePlusImageView.setOnLongClickListener(this);
        transposeMinusImageView.setOnClickListener(this);
        transposeMinusImageView.setOnLongClickListener(this);

        transposeOKButton = (Button) transposeDialogView.findViewById(R.id.transpose_ok_button);
        transposeCancelButton = (Button) transposeDialogView.findViewById(R.id.transpose_cancel_button);

        transposeOKButton.setOnClickListener(this);
        transposeCancelButton.setOnClickListener(this);

        transposeBuilder = new AlertDialog.Builder(this);
        transposeBuilder.setView(transposeDialogView);

        updateTransposeDialogValue();

        transposeAlertDialog = transposeBuilder.create();
        // Showing a dialog for a finishing activity would fail, because its window is being torn
        // down.
        if (!(isFinishing()))
        {
            transposeAlertDialog.show();
        }
    }

    /**
     * Left-pads with spaces to three characters, for example 7 becomes "  7" and 42 becomes " 42",
     * so the labels do not shift as the digits change. Values of 1000 or more are wider.
     */
    private String getIntWithPrefix(int value)
    {
        if (value >= 100)
            return "" + value;
        else if (value >= 10)
            return " " + value;
        else
            return "  " + value;
    }

    /**
     * Choosing a new tune clears any transpose, because the allowed range depends on the tune's
     * notes.
     */
    private void setBassLine()
    {
        isSongListActivityWanted = true;
        transposeValue = 0;
        startActivity(new Intent(PlayTheBassLineActivity.this, SongListActivity.class));
    }

    private void showHelp()
    {
        // Stops playback and audio capture before leaving for another screen, so nothing keeps
        // playing behind it.
        isStopDesired = true;

        // stop sound when we move to a different activity
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        startActivity(new Intent(PlayTheBassLineActivity.this, PlayTheBassLineHelpActivity.class));
    }

    private void showOptions()
    {
        isStopDesired = true;

        // stop sound when we move to a different activity
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        startActivity(new Intent(PlayTheBassLineActivity.this, SettingsActivity.class));
    }

    /**
     * Records the user's note in the same label format as the expected notes, plays its sound and
     * haptic off the UI thread, highlights it for three seconds, then checks the notes so far. A
     * null note still advances both counters but records and shows nothing.
     */
    private void playNoteByUser(final Note note,
                                final boolean isOldNoteSoundBeingStopped)
    {
        // The on-screen count shows the value before the increment, so the range start selected
        // for playback is the first number displayed.
        updateNoteCounter(counterNotesPlayedByUsed);
        counterNotesPlayedByUsed++;

        if (note != null)
        {
            // The label chosen here must match the one used when the expected notes were built for
            // the same noteNamesIdx. Otherwise the string comparison in checkTune fails even when
            // the right notes were played.
            if (noteNamesIdx == 0)
            {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            }
            else if (noteNamesIdx == 1)
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
            else if (noteNamesIdx == 2)
            {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), "C", soundManager, "Major") + ",");
            }
            else if (noteNamesIdx == 3)
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
            else if (noteNamesIdx == 4)
            {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            }
            else
            {
                actualNotesPlayed.append(" " + note.getSoundName() + ",");
            }
        }

        // Sound playback and haptics may block, so they run on a worker thread. The animation is
        // posted back to the UI thread because views may only be touched there.
        new Thread()
        {
            public void run()
            {
                if (note != null)
                {
                    soundManager.playSound(note, isOldNoteSoundBeingStopped);
                    lastPlayedUserNote = note;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ImageView iv = getImageViewFromNote(note);
                            scaleWithOpacityView(iv);
                        }
                    });
                    try
                    {
                        mHapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    }
                    catch (Exception e)
                    {
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());

                        // haptics could not be played, so turn haptic feedback off in the settings
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // Starts at -1, so the first note played reads index 0 of the buffers.
        counterPlayedNotesByUser++;

        if (note != null)
        {
            int[] fp = note.getFretPosition();
            int[] rectInfo = getHighlightPosition(fp[0], fp[1]);
            int xText = rectInfo[0];
            int yText = rectInfo[1];
            int width = rectInfo[2];
            int height = rectInfo[3];

            if (noteNamesIdx == 0)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getTabName(), 3, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 1)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), 3, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 2)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, scalesManager.getSolfegeLabel(note.getSoundName(), "C", soundManager, "Major"), 3, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 3)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), 3, heightFactor, isLeftHanded);
            }
            else if (noteNamesIdx == 4)
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getStringFretName(getApplicationContext()), 3, heightFactor, isLeftHanded);
            }
            else
            {
                userPlayedHighlightView =
                        new CustomDrawableView(this, xText, yText, width, height, note.getSoundName(), 3, heightFactor, isLeftHanded);
            }

            // The view is captured in a final local because userPlayedHighlightView is replaced by
            // the next note. Each delayed removal must target its own view.
            final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
            fretboardLayout.addView(tobeUnhighlightedView);

            // sendUnhighlight sleeps for the whole delay, so it must never be called on the UI
            // thread.
            new Thread()
            {
                public void run()
                {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }

        // The early check compares only the note at the user's current index against the expected
        // note at the same index. It opens the result dialog on the first mismatch when
        // check-as-you-go is on, on an exact full match, or once more notes were played than
        // expected. It is skipped while a result dialog is showing or no expected notes exist.
        if (isResultDialogInView == false &&
            expectedNotes != null && expectedNotes.length() != 0)
        {
            // automatically show result to user for first difference when check as you go is enabled
            String injectedExpectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
            String actualNotePlayed = getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser);
            if (injectedExpectedNote.equals(actualNotePlayed) == false && isShowIncorrectEarly)
            {
                checkTune();
            }
            else if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
            {
                checkTune();
            }
            else if (actualNotesPlayed.length() > expectedNotes.length() &&
                isShowIncorrectEarly)
            {
                checkTune();
            }
        }
    }

    /**
     * Blocks the calling thread for time milliseconds, then removes the view on the UI thread. If
     * the sleep is interrupted, the view is removed at once.
     */
    public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, final long time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (tobeUnhighlightedView != null) fretboardLayout
                        .removeView(tobeUnhighlightedView);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Pressing any button first stops whichever long-press auto-repeat is running. Only the
        // first active one is cancelled, in this order.
        if (isFromIncrementing)
        {
            mHandler.removeCallbacks(isFromIncrementingRunnable);
            isFromIncrementing = false;
        }
        else if (isFromDecrementing)
        {
            mHandler.removeCallbacks(isFromDecrementingRunnable);
            isFromDecrementing = false;
        }
        else if (isToIncrementing)
        {
            mHandler.removeCallbacks(isToIncrementingRunnable);
            isToIncrementing = false;
        }
        else if (isToDecrementing)
        {
            mHandler.removeCallbacks(isToDecrementingRunnable);
            isToDecrementing = false;
        }
        else if (isTransposeIncrementing)
        {
            mHandler.removeCallbacks(isTransposeIncrementingRunnable);
            isTransposeIncrementing = false;
        }
        else if (isTransposeDecrementing)
        {
            mHandler.removeCallbacks(isTransposeDecrementingRunnable);
            isTransposeDecrementing = false;
        }

        if (v.getId() == R.id.back_arrow_view)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.choose_tune_button)
        {
            setBassLine();
        }
        else if (v.getId() == R.id.play_tune_button)
        {
            handlePlayTuneSelected();
        }
        else if (v.getId() == R.id.check_button)
        {
            checkTune();
        }
        else if (v.getId() == R.id.note_count_button)
        {
            setRangeOfNotes();
        }
        else if (v.getId() == R.id.transpose_view)
        {
            setTranspose();
        }
        else if (v.getId() == R.id.options_button)
        {
            showOptions();
        }
        else if (v.getId() == R.id.plus_button_from)
        {
            incrementFromNoteCount();
        }
        else if (v.getId() == R.id.minus_button_from)
        {
            decrementFromNoteCount();
        }
        else if (v.getId() == R.id.plus_button_to)
        {
            incrementToNoteCount();
        }
        else if (v.getId() == R.id.minus_button_to)
        {
            decrementToNoteCount();
        }
        else if (v.getId() == R.id.range_ok_button)
        {
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.range_first_five_button)
        {
            // Sets the range to notes 1 to 5, or to all notes below, without moving the slider.
            // The new values are pushed to the dialog before it closes.
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = 5;

            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.range_all_button)
        {
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;

            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_ok_button)
        {
            transposeAlertDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_cancel_button)
        {
            // Cancel resets the transpose to zero instead of restoring the value from before the
            // dialog opened.
            transposeValue = 0;
            updateTransposeDialogValue();
            transposeAlertDialog.dismiss();
        }
        else if (v.getId() == R.id.transpose_plus_button)
        {
            incrementTranspose();
        }
        else if (v.getId() == R.id.transpose_minus_button)
        {
            decrementTranspose();
        }
    }

    /**
     * Acts as a toggle. While a tune is playing, it only asks playback to stop and silences the
     * sound. The worker thread then clears both flags and resets the button once playTune returns.
     */
    private void handlePlayTuneSelected()
    {
        // Each start or stop resets the user's note count to the start of the selected range.
        counterNotesPlayedByUsed = selectedMinRangeSeekBarValue;
        if (isPlaying)
        {
            isStopDesired = true;
            if (soundManager != null) soundManager.stopSounds();
        }
        else
        {
            isPlaying = true;
            playStopButton.setImageDrawable(playingOn);
            new Thread()
            {
                public void run()
                {
                    playTune();
                    isPlaying = false;
                    isStopDesired = false;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }
            }.start();
        }
    }
}
