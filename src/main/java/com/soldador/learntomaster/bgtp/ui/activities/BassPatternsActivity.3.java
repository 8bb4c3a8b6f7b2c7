package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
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
import com.soldador.learntomaster.bgtp.ui.managers.PatternManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * BassPatternsActivity -- Activity to display pattern tunes transposed to the selected key, play them
 * and check the notes the user plays against them.
 */
public class BassPatternsActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

    private static String[] patternNames;  // container for names of patterns to be displayed in the alert dialog
    private static String rootNote = "C";
    private static int patternNamesIdx = 0;
    private static Tune tune;
    private static TextDrawableView textDrawableView;
    private static int absoluteMaxRangeValue = 400;
    private static int selectedMinRangeSeekBarValue = 1;
    private static int selectedMaxRangeSeekBarValue = 400;
    private static boolean isResultDialogInView = false;
    private static int counterPlayedNotesByUser = -1;
    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;
    public static boolean isShowIncorrectEarly = true;
    public static boolean isLeftHanded = false;
    public static String hapticSetting = "Light";
    public static int noteNamesIdx = 1;
    private static SharedPreferences sharedPrefs = null;
    public static Resources resources = null;
    private static Drawable playingOn;
    private static Drawable playingOff;
    private static float heightFactor = 0.5f;

    private RelativeLayout fretboardLayout;
    private TextView headerText;
    private Runnable isFromDecrementingRunnable;
    private Runnable isFromIncrementingRunnable;
    private Runnable isToDecrementingRunnable;
    private Runnable isToIncrementingRunnable;
    private Handler mHandler;
    private HapticManager mHapticManager;
    private ImageView minusButtonFrom;
    private ImageView minusButtonTo;
    private PatternManager patternManager;
    private ImageView playStopButton;
    private ImageView plusButtonFrom;
    private ImageView plusButtonTo;
    private ScalesManager scalesManager;
    private SoundManager soundManager;
    private boolean isFromIncrementing = false;
    private boolean isFromDecrementing = false;
    private boolean isToIncrementing = false;
    private boolean isToDecrementing = false;

    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    private static int counterNotesPlayedByUsed = 1;
    private Note lastPlayedUserNote = null;
    private static CustomDrawableView userPlayedHighlightView;


    /**
     * Removes the overlay before any result dialog opens. Both buffers lose one trailing character
     * here, so calling this twice without re-appending trims real note text as well.
     */
    private void checkTune() {

        if (textDrawableView != null) {
            fretboardLayout.removeView(textDrawableView);
        }

        // Get rid of the trailing comma on the String Buffers
        if (expectedNotes.length() > 1) {
            expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());
        }
        if (actualNotesPlayed.length() > 1) {
            actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());
        }

        // Pass and fail are decided by comparing the full joined strings, so the note labels,
        // their order and the count must all match exactly.
        if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
            // Play Congratulations sound after a short delay
            Handler handler = new Handler();
            // The sound is posted 50 ms later so the result dialog can be shown first; a new
            // MediaPlayer is created on every pass and is never released here.
            handler.postDelayed(new Runnable() {
                public void run() {
                    MediaPlayer mp = MediaPlayer.create(BassPatternsActivity.this, R.raw.correct);
                    mp.start();
                }
            }, 50);

            // Show results dialog
            AlertDialog alertDialog = createResultDialog(true);
            alertDialog.show();
            // The dialog width is set to 90% of the screen only after show(), because the window
            // takes its final layout once the dialog is shown.
            alertDialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            AlertDialog alertDialog = createResultDialog(false);
            alertDialog.show();
            alertDialog.getWindow().setLayout((int) (resources.getDisplayMetrics().widthPixels * 0.9f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private AlertDialog.Builder rangeSeekBarBuilder;
    private AlertDialog rangeOfNotesDialog;
    private Button rangeOKButton;
    private Button rangeOneToFiveButton;
    private Button rangeAllButton;
    private TextView rangeFromTextView;
    private TextView rangeToTextView;
    private RangeSeekBar<Integer> rangeSeekBar;


    private void setRangeOfNotes() {
        Log.v("learntomaster","setRangeOfNotes called");
        // Inflate the layout from XML.
        View customView = View.inflate(this, R.layout.range_of_notes_dialog, null);

        rangeFromTextView = (TextView) customView.findViewById(R.id.from_note);
        rangeToTextView = (TextView) customView.findViewById(R.id.to_note);
        plusButtonFrom = (ImageView) customView.findViewById(R.id.plus_button_from);
        plusButtonTo = (ImageView) customView.findViewById(R.id.plus_button_to);
        minusButtonFrom = (ImageView) customView.findViewById(R.id.minus_button_from);
        minusButtonTo = (ImageView) customView.findViewById(R.id.minus_button_to);

        plusButtonFrom.setOnClickListener(this);
        plusButtonFrom.setOnLongClickListener(this);
        plusButtonTo.setOnClickListener(this);
        plusButtonTo.setOnLongClickListener(this);
        minusButtonFrom.setOnClickListener(this);
        minusButtonFrom.setOnLongClickListener(this);
        minusButtonTo.setOnClickListener(this);
        minusButtonTo.setOnLongClickListener(this);

        // Get the Buttons
        rangeOKButton = (Button) customView.findViewById(R.id.range_ok_button);
        rangeOneToFiveButton = (Button) customView.findViewById(R.id.range_first_five_button);
        rangeAllButton = (Button) customView.findViewById(R.id.range_all_button);

        // Attach a listener to check for clicks
        rangeOKButton.setOnClickListener(this);
        rangeOneToFiveButton.setOnClickListener(this);
        rangeAllButton.setOnClickListener(this);

        // setup the RangeSeekBar
        float seekBarLineLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, resources.getDisplayMetrics());
        // The bar runs from 1 to absoluteMaxRangeValue. That value stays at 400 until a pattern is
        // chosen, after which it is the number of notes in the tune.
        rangeSeekBar = new RangeSeekBar<>(1, absoluteMaxRangeValue, this);
        // Set new listener for this RangeSeekBar
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);
        rangeSeekBar.setContentDescription("Range of Notes");
        // set the RangeSeekBar initial values
        updateRangeOfNoteDialogValues();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) seekBarLineLength, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(40, 0, 40, 0);
        rangeSeekBar.setLayoutParams(params);
        // With notify-while-dragging on, onRangeSeekBarValuesChanged runs on every drag step, so
        // the From and To labels follow the thumbs live.
        rangeSeekBar.setNotifyWhileDragging(true);
        LinearLayout rangeSeekLayout = (LinearLayout) customView.findViewById(R.id.rangeLine);
        rangeSeekLayout.addView(rangeSeekBar);

        rangeSeekBarBuilder = new AlertDialog.Builder(this);
        // Pass null as the parent view because its going in the dialog layout
        rangeSeekBarBuilder.setView(customView);

        rangeOfNotesDialog = rangeSeekBarBuilder.create();
        rangeOfNotesDialog.show();
    } // end of setRangeNotes()

    /**
     * Stores the selected range and shows it in the range dialog.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        // The RangeSeekBar was built with Integer bounds, so these casts hold for this bar. The
        // values are static and so outlive this dialog.
        selectedMinRangeSeekBarValue = (Integer) minValue;
        selectedMaxRangeSeekBarValue = (Integer) maxValue;
        rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue));
        rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue));
    } // end of onRangeSeekBarValuesChanged

    // Helper method that right justifies a String (instead of left justifying).
    // Prefixes with spaces so that one-digit, two-digit and three-digit text results
    // in spaces between starting point of text in UI.
    private String getIntWithPrefix(int value) {
        String result = "";
        // Negative values fall through to the two-space branch.
        if (value >= 100) {
            result = result + value;
        } else if (value >= 10) {
            result = result + " " + value;
        } else {
            result = result + "  " + value;
        }
        return result;
    }

    private void setPattern() {

        // Show dialog box for choosing pattern
        // get the properties of the device that the app is running on; Width and height in pixels
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AlertDialog.Builder patternChoicebuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        patternChoicebuilder.setTitle(getString(R.string.select_pattern));

        // The stored patternNamesIdx preselects the current pattern. It must be a valid index into
        // patternNames.
        patternChoicebuilder.setSingleChoiceItems(patternNames, patternNamesIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // user selected: whichButton
                patternNamesIdx = whichButton;
                dialog.dismiss();  // close the dialog
                // Save pattern index
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("Key_Pattern_Tunes_Idx", patternNamesIdx);
                editor.apply();

                // if player is playing, stop it
                if (isPlaying) {
                    // Setting the flag and stopping the sounds happen before the new tune is
                    // loaded, so the playback thread stops instead of playing notes from the old
                    // tune.
                    isStopDesired = true;
                    if (soundManager != null) {
                        soundManager.stopSounds();
                    }
                    isPlaying = false;
                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }

                String patternName = patternNames[patternNamesIdx];
                headerText.setText(patternName);

                // getPatterns() is read as 1-based, which is why the dialog index is shifted by
                // one here.
                Integer patternId = (Integer) patternManager.getPatterns().get(patternNamesIdx + 1);
                Tune tuneFromFile = patternManager.readXml(patternId);

                // Tune transposition
                tune = patternManager.transpose(tuneFromFile, rootNote);
                absoluteMaxRangeValue = tune.getNotes().size();
                selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
                selectedMinRangeSeekBarValue = 1;
            }
        });

        AlertDialog patternChoiceDialog = patternChoicebuilder.create();
        patternChoiceDialog.show();
        // The dialog is sized to 90% of the display in both directions, using the size read above.
        patternChoiceDialog.getWindow().setLayout((int) (width * 0.9f), (int) (height * 0.9f));

    } // end of setPattern()


    private void showHelp() {
        // Help and Settings stop playback before they open, so no sound carries over into the next
        // screen.
        isStopDesired = true;
        if (soundManager != null) {
            soundManager.stopSounds();
        }
        startActivity(new Intent(this, BassPatternsHelpActivity.class));
    }

    private void showOptions() {
        isStopDesired = true;
        if (soundManager != null) {
            soundManager.stopSounds();
        }
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Initiate playing of sound and animation of user's finger selection. Update note counter.
     */
    private void playNoteByUser(final Note note, final boolean stopOldNote) {

        // The counter is shown before it is advanced. Starting a playback resets it to the lower
        // end of the selected range.
        updateNoteCounter(counterNotesPlayedByUsed);
        counterNotesPlayedByUsed = counterNotesPlayedByUsed + 1;

        // Each played note is added as " label," so that the user's buffer has the same shape as
        // expectedNotes, and the two can be compared whole or split on commas. Any index other
        // than 0 to 4 falls back to the scale name.
        if (note != null) {
            if (noteNamesIdx == 0) {
                actualNotesPlayed.append(" " + note.getTabName() + ",");
            } else if (noteNamesIdx == 1) {
                actualNotesPlayed.append(" " + note.getScaleNoteNameFromRoot(rootNote) + ",");
            } else if (noteNamesIdx == 2) {
                actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major") + ",");
            } else if (noteNamesIdx == 3) {
                actualNotesPlayed.append(" " + note.getIntervalLabelForPattern(rootNote, getApplicationContext()) + ",");
            } else if (noteNamesIdx == 4) {
                actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext()) + ",");
            } else {
                actualNotesPlayed.append(" " + note.getScaleNoteNameFromRoot(rootNote) + ",");
            }
        }

        //  play sound for finger selection in a separate Thread
        new Thread() {
            public void run() {
                if (note != null) {
                    // Play the sound
                    soundManager.playSound(note, stopOldNote);
                    lastPlayedUserNote = note;

                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // get ImageView for the played note
                            ImageView view = getImageViewFromNote(note);
                            scaleWithOpacityView(view);
                        }
                    });

                    // play Haptic Effect
                    try {
                        HapticManager.setHapticEffect(hapticSetting, note);
                        mHapticManager.playHapticEffect();
                    } catch (Exception e) {
                        // If the haptic effect fails, the setting is saved as off from now on. The
                        // sound and the highlight still go ahead.
                        Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
                        editor.apply();
                    }
                }
            }
        }.start();

        // This starts at -1, so the first played note has index 0 in the comma-split arrays.
        counterPlayedNotesByUser++;

        // Highlight the displayed note with the lighter color
        CustomDrawableView tobeUnhighlightedView;
        if (note != null) {
            // get the highlight bounds for the note's fret position
            int[] fretPosition = note.getFretPosition();
            int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
            int left = highlightPosition[0];
            int top = highlightPosition[1];
            int right = highlightPosition[2];
            int bottom = highlightPosition[3];

            if (noteNamesIdx == 0) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, note.getTabName(), 4, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 1) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, note.getScaleNoteNameFromRoot(rootNote), 4, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 2) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major"), 4, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 3) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, note.getIntervalLabelForPattern(rootNote, getApplicationContext()), 4, heightFactor, isLeftHanded);
            } else if (noteNamesIdx == 4) {
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, note.getStringFretName(getApplicationContext()), 4, heightFactor, isLeftHanded);
            } else {  // default will be tab
                userPlayedHighlightView = new CustomDrawableView(BassPatternsActivity.this, left, top, right, bottom, note.getTabName(), 4, heightFactor, isLeftHanded);
            }

            // Every played note gets its own overlay, which is removed after 3 seconds on its own
            // thread. Quick taps can leave several overlays on screen at once.
            tobeUnhighlightedView = userPlayedHighlightView;
            fretboardLayout.addView(tobeUnhighlightedView);

            // start a new thread to undo the highlighting of the pressed button
            new Thread() {
                public void run() {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            }.start();
        }

        // check if results dialog box is visible, it that way don't execute code below where it might pop up another over it.
        // also check for case of nulls if user just taps without playing anything.
        if (!isResultDialogInView
                && expectedNotes != null
                && expectedNotes.length() != 0) {
            // compare current note only
            String expectedNoteParen = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser);
            String actualNoteParen = getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser);
            // When early feedback is on, a single wrong note fails the check straight away.
            // Otherwise the check waits for an exact full match.
            if (!expectedNoteParen.equals(actualNoteParen) && isShowIncorrectEarly) {
                // fail at this point
                checkTune();
            } else if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
                checkTune();
            } else if ((actualNotesPlayed.length() > expectedNotes.length()) && isShowIncorrectEarly) {
                checkTune();
            }
        }
    }

    /**
     * Returns "" when the index is past the end, so a missing note never equals a real " label"
     * entry. Entries keep their leading space.
     */
    private String getNoteFromStringBuffer(StringBuffer stringBuffer, int index) {
        String strBufIs = stringBuffer.toString();
        String[] strings = strBufIs.split(",");
        if (index >= strings.length) {
            return "";
        }
        return strings[index];
    }

    /**
     * This blocks the calling thread for the given delay, so it must not be called on the UI
     * thread. The removal itself is sent back to the UI thread.
     */
    public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long delayMillis) {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BassPatternsActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (tobeUnhighlightedView != null) {
                    fretboardLayout.removeView(tobeUnhighlightedView);
                }
            }
        });
    }

    // Handler for user interactions with buttons (clicks only, not long taps)
    @Override
    public void onClick(View view) {
        // stop any repeating increment or decrement started by a long tap
        if (isFromIncrementing) {
            mHandler.removeCallbacks(isFromIncrementingRunnable);
            isFromIncrementing = false;
        } else if (isFromDecrementing) {
            mHandler.removeCallbacks(isFromDecrementingRunnable);
            isFromDecrementing = false;
        } else if (isToIncrementing) {
            mHandler.removeCallbacks(isToIncrementingRunnable);
            isToIncrementing = false;
        } else if (isToDecrementing) {
            mHandler.removeCallbacks(isToDecrementingRunnable);
            isToDecrementing = false;
        }
        if (view.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (view.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (view.getId() == R.id.choose_tune_button) {
            setPattern();
        } else if (view.getId() == R.id.play_tune_button) {
            handlePlayTuneSelected();
        } else if (view.getId() == R.id.check_button) {
            checkTune();
        } else if (view.getId() == R.id.note_count_button) {
            setRangeOfNotes();
        } else if (view.getId() == R.id.plus_button_from) {
            incrementFromNoteCount();
        } else if (view.getId() == R.id.minus_button_from) {
            decrementFromNoteCount();
        } else if (view.getId() == R.id.plus_button_to) {
            incrementToNoteCount();
        } else if (view.getId() == R.id.minus_button_to) {
            decrementToNoteCount();
        } else if (view.getId() == R.id.range_ok_button) {
            rangeOfNotesDialog.dismiss();
        } else if (view.getId() == R.id.range_first_five_button) {
            // "First five" keeps the upper bound at 5 even if the tune has fewer notes.
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = 5;
            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        } else if (view.getId() == R.id.range_all_button) {
            selectedMinRangeSeekBarValue = 1;
            selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
            updateRangeOfNoteDialogValues();
            rangeOfNotesDialog.dismiss();
        }
    }

    private void handlePlayTuneSelected() {
        // if player is playing, stop it; otherwise play the tune in a separate Thread
        counterNotesPlayedByUsed = selectedMinRangeSeekBarValue;
        if (isPlaying) {
            // Stopping only raises the flag. The playing thread resets isPlaying and the button
            // icon when playTune returns.
            isStopDesired = true;
            if (soundManager != null) {
                soundManager.stopSounds();
            }
        } else {
            isPlaying = true;
            playStopButton.setImageDrawable(playingOn);
            new Thread() {
                public void run() {
                    // playTune is expected to block until the tune ends or isStopDesired is seen.
                    // The flags are then cleared here so that the next play can start.
                    playTune();
                    isPlaying = false;
                    isStopDesired = false;
                    BassPatternsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            playStopButton.setImageDrawable(playingOff);
                        }
                    });
                }
            }.start();
        }
    }

}
