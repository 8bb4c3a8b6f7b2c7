/*
 * Metronome screen where the user sets tempo, volume, time signature and the sounds for bar and
 * beat, and each change is passed to SoundManager.updateClick so the running click follows it.
 * bringInDefaultPrefs loads every setting from shared preferences into static fields and the
 * views, in onCreate before the click starts and again on each onResume. Holding minus or plus
 * repeats the step through a Handler until the next click cancels it. onPause and onStop halt the
 * sound, and onResume restarts it when isClickPaused is set. Settings are written back in onPause
 * and on back, and sound choices also as soon as they are picked.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.Arrays;

public class ClickActivity extends Activity
  implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
  public static final String LOG_TAG = "learntomaster";

  // bpm for click
  private static int clickBpm = 100;
  private static float clickVolume = 0.5f;

  /**
   * Beats per bar, taken from the text before the dash of the time signature, e.g. "6-8" gives 6.
   */
  private static int clickBeatsInBar = 4;

  /**
   * Interval of the long-press repeat: 50 ms is 20 steps a second, so holding plus for one second
   * from 100 reaches about 120.
   */
  private long delayMsecs = 50;
  /**
   * Both bounds are inclusive: incrementBpm stops at 400 and decrementBpm at 20, and neither calls
   * updateClick once at its limit.
   */
  private static final int minClickBpm = 20;
  private static final int maxClickBpm = 400;

  private static String onBarSound = MenuActivity.defaultOnBarSound;
  private static String onBeatSound = MenuActivity.defaultOnBeatSound;

  /**
   * Position of the current signature in beatValues, also used as the checked row when the beat
   * dialog opens.
   */
  private static int beatIdx = 0;
  private static String[] beatValues = new String[] { "4-4", "0-4", "2-4", "3-4", "5-4", "6-4", "7-4", "2-2", "3-8", "6-8", "9-8", "12-8"};
  private static int onBarSoundIdx = 0;
  private static int onBeatSoundIdx = 0;
  private static String[] soundValues = new String[] { "Snare Soft", "Snare", "Snare Rim", "Closed Hi Hat", "Closed Hi Hat Soft", "Open Hi Hat Soft", "Open Hi Hat"};

  /**
   * Static, so it outlives each instance; it is assigned in bringInDefaultPrefs, and onPause
   * checks it for null before saving.
   */
  private static SharedPreferences sharedPrefs = null;

  // Views
  private Button minusButton, plusButton;
  private TextView bpmTextView;

  // Volume
  private SeekBar volumeSeekBar;
  private TextView clickVolumeTextView;

  private TextView beatTextView; // e.g. 4-4
  private TextView onBarSoundTextView;
  private TextView onBeatSoundTextView;
  private Button changeBeatButton, changeOnBarSoundButton, changeOnBeatSoundButton;

  // Thread variables
  private Handler mHandler;
  private Runnable isIncrementingRunnable;
  private Runnable isDecrementingRunnable;
  private boolean isIncrementing = false;
  private boolean isDecrementing = false;
  private boolean isClickPaused = false;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.click);

    bpmTextView = findViewById(R.id.bpmText);

    minusButton = findViewById(R.id.minus_button);
    minusButton.setOnClickListener(this);
    minusButton.setOnLongClickListener(this);

    plusButton = findViewById(R.id.plus_button);
    plusButton.setOnClickListener(this);
    plusButton.setOnLongClickListener(this);

    // Volume
    volumeSeekBar = findViewById(R.id.click_volume_seek_bar);
    volumeSeekBar.setOnSeekBarChangeListener(this);
    clickVolumeTextView = findViewById(R.id.click_volume_text);

    beatTextView = findViewById(R.id.beat_text);
    changeBeatButton = findViewById(R.id.change_beat_button);
    changeBeatButton.setOnClickListener(this);

    onBarSoundTextView = findViewById(R.id.bar_text);
    changeOnBarSoundButton = findViewById(R.id.change_on_bar_button);
    changeOnBarSoundButton.setOnClickListener(this);

    onBeatSoundTextView = findViewById(R.id.on_beat_text);
    changeOnBeatSoundButton = findViewById(R.id.change_on_beat_button);
    changeOnBeatSoundButton.setOnClickListener(this);

    // Created on the UI thread, so the repeat runnables run there and may update the views
    // directly.
    mHandler = new Handler();

    // Repeat while a button is held down
    isIncrementingRunnable = new Runnable() {
      @Override public void run() {
        incrementBpm();
        mHandler.postDelayed(isIncrementingRunnable, delayMsecs);
      }
    };

    isDecrementingRunnable = new Runnable() {
      @Override public void run() {
        decrementBpm();
        mHandler.postDelayed(isDecrementingRunnable, delayMsecs);
      }
    };

    View backArrowView = findViewById(R.id.back_arrow_view);
    backArrowView.setOnClickListener(this);

    soundManager = SoundManager.getInstance(this, true);

    bringInDefaultPrefs();

    soundManager.startClick(ClickActivity.this, getClass().getSimpleName());

    // Keep screen on
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, including the first one right after onCreate, so preference changes
    // made while this screen was in the background are shown on return.
    bringInDefaultPrefs();

    // The flag is set by onPause, so the first resume after onCreate does not start a second
    // click.
    if (isClickPaused && soundManager != null) {
      soundManager.startClick(ClickActivity.this, getClass().getSimpleName());
      isClickPaused = false;
    }
  }

  private void bringInDefaultPrefs() {
    sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", MODE_PRIVATE);
    // Numbers are stored as strings and parsed back; a missing key yields 120 bpm and 0.5 volume,
    // which replace the static initial values.
    clickBpm = Integer.parseInt(sharedPrefs.getString("Key_Click_B_P_M", "120"));
    clickVolume = Float.parseFloat(sharedPrefs.getString("Key_Click_Volume", "0.5"));

    String beat = sharedPrefs.getString("Key_Click_Beat", "4-4");
    clickBeatsInBar = Integer.parseInt(beat.split("-")[0]);

    // indexOf gives -1 when the stored text is not one of the listed entries.
    beatIdx = Arrays.asList(beatValues).indexOf(beat);

    onBarSound = sharedPrefs.getString("Key_On_Bar_Sound", MenuActivity.defaultOnBarSound);
    onBarSoundIdx = Arrays.asList(soundValues).indexOf(onBarSound);

    onBeatSound = sharedPrefs.getString("Key_On_Beat_Sound", MenuActivity.defaultOnBeatSound);
    onBeatSoundIdx = Arrays.asList(soundValues).indexOf(onBeatSound);


    bpmTextView.setText("" + clickBpm);
    // Volume 0.5 shows as 50%; the cast truncates, so 0.375 shows as 37%.
    clickVolumeTextView.setText((int)(clickVolume * 100) + "%");
    volumeSeekBar.setProgress((int)(clickVolume * 100));

    beatTextView.setText(beat);
    onBarSoundTextView.setText(onBarSound);
    onBeatSoundTextView.setText(onBeatSound);

    MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
    if (MenuActivity.isLockLandscape) {
      // LANDSCAPE fixes one orientation, while SENSOR_LANDSCAPE lets the sensor pick either
      // landscape side.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
  }

  /**
   * Called by a single tap and by the repeat runnable; e.g. at 399 one call gives 400 and updates
   * the click, and the next call changes nothing.
   */
  private void incrementBpm() {
    if (clickBpm < maxClickBpm) {
      clickBpm++;
      bpmTextView.setText("" + clickBpm);
      soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, getClass().getSimpleName());
    }
  }


    private void decrementBpm() {
      if (clickBpm > minClickBpm) {
        clickBpm--;
        bpmTextView.setText("" + clickBpm);

        soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, getClass().getSimpleName());
      }
    }

  @Override
  public void onClick(View view) {
      // Any click first cancels a running repeat started by onLongClick, so releasing a held
      // button ends the loop.
      if (isIncrementing) {
        mHandler.removeCallbacks(isIncrementingRunnable);
        isIncrementing = false;
      }
      else if (isDecrementing) {
        mHandler.removeCallbacks(isDecrementingRunnable);
        isDecrementing = false;
      }

      // After a hold, the release reaches this branch too and applies one more step.
      if (view.getId() == R.id.minus_button) {
        decrementBpm();
      }
      else if (view.getId() == R.id.plus_button) {
        incrementBpm();
      }
      else if (view.getId() == R.id.change_beat_button) {
        changeBeat();
      }
      else if (view.getId() == R.id.change_on_bar_button) {
        changeOnBarSound();
      }
      else if (view.getId() == R.id.change_on_beat_button) {
        changeOnBeatSound();
      }
      else if (view.getId() == R.id.back_arrow_view) {
        onBackPressed();
      }
  }

  @Override
  public boolean onLongClick(View view) {
    if (view.getId() == R.id.minus_button) {
      // post runs the first step at once; later steps follow every delayMsecs.
      mHandler.post(isDecrementingRunnable);
      isDecrementing = true;
    }
    else if (view.getId() == R.id.plus_button) {
      mHandler.post(isIncrementingRunnable);
      isIncrementing = true;
    }
    // Returning false leaves the long press unconsumed, so lifting the finger still delivers
    // onClick, which is what stops the repeat.
    return false;
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    // Progress over the bar's maximum gives a value from 0 to 1, e.g. 37 of 100 gives 0.37, shown
    // as 37%.
    clickVolume = (i * 1.0f) / seekBar.getMax();
    clickVolumeTextView.setText((int)(clickVolume * 100) + "%");

    soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, getClass().getSimpleName());
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  private void changeBeat() {
    AlertDialog dialog = new AlertDialog.Builder(ClickActivity.this, R.style.MyAlertDialogStyle)
      .setTitle(getString(R.string.select_beat))
      .setSingleChoiceItems(beatValues, beatIdx, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // Only the index, the views and the click change here; the beat is stored later, by
          // onPause from the beat text or on back from beatIdx.
          beatIdx = i;
          dialogInterface.dismiss();

          String beat = beatValues[beatIdx];
          beatTextView.setText(beat);
          clickBeatsInBar = Integer.parseInt(beat.split("-")[0]);

          // ClickActivity.this is needed because getClass() inside this anonymous listener would
          // name the listener class, not the activity.
          soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, ClickActivity.this.getClass().getSimpleName());
        }
      })
      .create();
    // Keeps a dialog from being shown on an activity that is already finishing.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void changeOnBarSound() {
    AlertDialog dialog = new AlertDialog.Builder(ClickActivity.this, R.style.MyAlertDialogStyle)
      .setTitle("Select On Bar Sound")
      .setSingleChoiceItems(soundValues, onBarSoundIdx, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          onBarSoundIdx = i;
          dialogInterface.dismiss();

          onBarSound = soundValues[onBarSoundIdx];
          onBarSoundTextView.setText(onBarSound);

          soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, ClickActivity.this.getClass().getSimpleName());

          // also store
          SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
          prefsEditor.putString("Key_On_Bar_Sound", onBarSound);
          // apply saves in the background, so the sound choice persists even if the screen is left
          // without pressing back.
          prefsEditor.apply();
        }
      })
      .create();
    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void changeOnBeatSound() {
    AlertDialog dialog = new AlertDialog.Builder(ClickActivity.this, R.style.MyAlertDialogStyle)
      .setTitle("Select On Beat Sound")
      .setSingleChoiceItems(soundValues, onBeatSoundIdx, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          onBeatSoundIdx = i;
          dialogInterface.dismiss();

          onBeatSound = soundValues[onBeatSoundIdx];
          onBeatSoundTextView.setText(onBeatSound);

          soundManager.updateClick(clickBpm, clickVolume, clickBeatsInBar, ClickActivity.this.getClass().getSimpleName());

          // also store
          SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
          prefsEditor.putString("Key_On_Beat_Sound", onBeatSound);
          prefsEditor.apply();
        }
      })
      .create();
    if (!isFinishing()) {
      dialog.show();
    }
  }


  /**
   * Assigned once in onCreate; the lifecycle methods below check it for null before stopping the
   * click.
   */
  public SoundManager soundManager;

  @Override
  protected void onDestroy() {
    Log.v(LOG_TAG, "onDestroy selected");
    super.onDestroy();
    if (soundManager != null) {
      // Stops the click on destruction as well, which also covers exits that do not go through
      // onBackPressed.
      soundManager.stopClick();
    }
  }

  @Override
  public void onBackPressed() {
    Log.v(LOG_TAG, "onBackPressed pressed. Closing app and releasing soundPool");
    // All settings are saved on back; bpm, volume and beat are also saved on pause.
    super.onBackPressed();

    // Store any changes to user defaults
    SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
    // This save uses commit, which writes synchronously. The beat and sounds come from the arrays
    // by index, unlike onPause, which reads the beat from its text view.
    prefsEditor.putString("Key_Click_B_P_M", "" + clickBpm);
    prefsEditor.putString("Key_Click_Volume", "" + clickVolume);
    prefsEditor.putString("Key_Click_Beat", beatValues[beatIdx]);
    prefsEditor.putString("Key_On_Bar_Sound", soundValues[onBarSoundIdx]);
    prefsEditor.putString("Key_On_Beat_Sound", soundValues[onBeatSoundIdx]);
    prefsEditor.commit();


    // The click is stopped only after the settings are written; onDestroy later calls stopClick
    // again.
    soundManager.stopClick();
  }


  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    Log.v(LOG_TAG, "onStop selected");
    super.onStop();
    if (soundManager != null) {
      // Both onPause and onStop halt the click at once; onResume restarts it after a pause.
      soundManager.stopClickImmediately();
    }
  }

  @Override
  protected void onPause() {
    Log.v(LOG_TAG, "onPause selected");
    super.onPause();
    if (sharedPrefs != null) {
      SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
      prefsEditor.putString("Key_Click_B_P_M", "" + clickBpm);
      prefsEditor.putString("Key_Click_Volume", "" + clickVolume);
      // The beat text is kept equal to the chosen signature by changeBeat and bringInDefaultPrefs,
      // so it can be stored as is.
      prefsEditor.putString("Key_Click_Beat", beatTextView.getText().toString());
      prefsEditor.apply();
    }
    if (soundManager != null) {
      soundManager.stopClickImmediately();
      // onStop always follows onPause, so this flag also covers a return from the stopped state,
      // where onStop does not set it.
      isClickPaused = true;
    }
  }
}
