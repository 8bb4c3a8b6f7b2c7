/*
 * Runs a bass tuner screen: it listens to the microphone through TarsosDSP, compares each detected
 * pitch with a target note, and redraws a needle gauge. onResume reloads settings and calls
 * startAudioRecording, which builds the shared MenuActivity.adp dispatcher on a background thread
 * with pitchDetectionHandler attached. Each confident pitch reading goes through PitchMapping to a
 * Note and then to showFrequencyAndNote on the UI thread, which measures semitones from
 * notePosApp, tracks how long the right note is held, and swaps in a new gauge view. The string
 * buttons, the note dialog and resetStringButtons all set notePosApp and save it under
 * "Key_Tuner_Note_Pos". Pausing, stopping, destroying, going back or opening settings calls
 * stopAudioRecordingBGThread, which clears the static isInPitchDetectionMode flag so the next
 * onResume can start capture again.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.CustomNeedleDrawableView;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class TunerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    public static final String LOG_TAG = "learntomaster";
    /**
     * Bound to the main looper, so posted runnables can touch views. It is static so onDestroy can
     * cancel the pending icon reset in myRunnable.
     */
    private static Handler myHandler = new Handler(Looper.getMainLooper());
    private static Runnable myRunnable;
    private static ImageView playView;
    private static Toast correctToast;
    private static final int defaultBlockTimer = 1000; //the default to set Activity Counter (for Block Timer)
    private static int numberCorrect = 0, totalNumberOfChecks = 0;

    public static boolean isAgainWanted = false;
    public static boolean isHideResultDialog = false;
    public static int ON_MEASURE_WIDTH, ON_MEASURE_HEIGHT;
    public static boolean isStopDesired = false;
    public static boolean isSustain = true;

    public static Resources resources = null;
    private static SharedPreferences sharedPrefs = null;

    public static boolean isSongListActivityWanted = false;
    /**
     * These static fields mirror saved preferences; bringInDefaultPrefs overwrites them on every
     * resume.
     */
    public static String hapticSetting = "Light";
    public static int playAlongVolume = 100; //the DEFAULT volume if none chosen.
    public static int noteNamesIdx = MenuActivity.defaultNoteNamesIdx;
    public static boolean isFiveStringBass = false;
    /**
     * Index into allNoteNamesArray for the target note; the default 10 is "A1". resetStringButtons
     * ties 0, 5, 10, 15 and 20 to the B, E, A, D and G string buttons.
     */
    public static int notePosApp = 10;
    private static double accuracyUserDesired;
    public static boolean isLeftHanded;

    //use lists of main Notes we are interested in
    private static String[] allNoteNamesArray = {"B0", "C1", "C#1", "D1", "D#1", "E1", "F1", "F#1", "G1", "G#1", "A1", "A#1", "B1", "C2", "C#2", "D2", "D#2",
            "E2", "F2", "F#2", "G2", "G#2", "A2", "A#2", "B2", "C3", "C#3", "D3", "D#3", "E3", "F3", "F#3", "G3", "G#3", "A3", "A#3", "B3", "C4", "C#4", "D4", "D#4", "E4", "F4"};

    private SoundManager soundManager;
    private HapticManager mHapticManager;
    private static RelativeLayout gaugeLayout;
    private TextView instructions;

    private Button bStringButton;
    private Button eStringButton;
    private Button aStringButton;
    private Button dStringButton;
    private Button gStringButton;

    private AlertDialog.Builder accuracyViewBuilder;
    private AlertDialog accuracyDialog;
    private Button accuracyOKButton;
    private Button accuracyResetButton;
    private TextView accuracyPercentageTextView;
    private SeekBar accuracySeekBar;

    /**
     * Stays -1 until the first reading reaches showFrequencyAndNote, then holds the tuner position
     * of the last note played.
     */
    public int lastUserNotePlayed = -1;
    /**
     * isAlreadyAtRightPitch marks an unbroken run of readings on the target note;
     * timestampOnFirstHittingCorrectPitch is when that run began, and timeAtCorrectPitch is how
     * long it has lasted, which is passed to the gauge.
     */
    private boolean isAlreadyAtRightPitch = false;
    private long timeAtCorrectPitch = 0, timestampOnFirstHittingCorrectPitch = 0;

    private Random random;

    private static int wayIdx = 0;
    /**
     * Static guard shared by start and stop: true from the moment startAudioRecording begins until
     * stopAudioRecordingBGThread clears it. handlePitch also drops results while it is false.
     */
    private static boolean isInPitchDetectionMode = false;
    /**
     * Running totals: noOfCountsOfAccuracy and totalPercentAccuracy grow only for readings above
     * accuracyUserDesired, and percentAccuracyAtMoment keeps the latest reading.
     */
    private static long noOfCountsOfAccuracy = 0;
    private static double percentAccuracyAtMoment = 0.d;
    private static double totalPercentAccuracy = 0.d;
    private static double totalAveragePitchAccuracy = 0.d;
    private static double averagePitchAccuracy = 0.d;
    /**
     * The one gauge view currently inside gaugeLayout; each new reading removes it and adds a new
     * one.
     */
    CustomNeedleDrawableView pitchGauge;

    /**
     * Choice from MenuActivity.pitchGaugeValues, loaded from prefs and changed by setGauge; it is
     * passed to each gauge view.
     */
    int pitchGaugeIdx = 0;
    int gaugeTextIdx = 0;



    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Window features have to be requested before setContentView adds content, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tuner); //tuner

        instructions = findViewById(R.id.instructions); //instructions textview
        // Static container the gauges are added to and removed from in showFrequencyAndNote.
        gaugeLayout = findViewById(R.id.root_view); //rootView

        soundManager = SoundManager.getInstance(this, false); //we use the soundPool to play sounds here.
        mHapticManager = HapticManager.getInstance(this);

        //now let's set OnClickListeners for our Views
        findViewById(R.id.back_arrow_view).setOnClickListener(this); //back arrow
        findViewById(R.id.choose_note_view).setOnClickListener(this); //set note
        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(this); //play note
        findViewById(R.id.choose_gauge_view).setOnClickListener(this); //set type of Gauge shown
        findViewById(R.id.options_view).setOnClickListener(this); //options

        bStringButton = findViewById(R.id.b_button);
        bStringButton.setOnClickListener(this);
        eStringButton = findViewById(R.id.e_button);
        eStringButton.setOnClickListener(this);
        aStringButton = findViewById(R.id.a_button);
        aStringButton.setOnClickListener(this);
        dStringButton = findViewById(R.id.d_button);
        dStringButton.setOnClickListener(this);
        gStringButton = findViewById(R.id.g_button);
        gStringButton.setOnClickListener(this);

        // Kept static; onResume and showFrequencyAndNote read the display metrics through it.
        resources = getResources(); //used for the display metrics
        random = new Random(new Date().getTime());

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC); //use the music stream.

        //keep the screen on while tuning
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // this method should get the right sharedPrefs:
        sharedPrefs = this.getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences",
                Context.MODE_PRIVATE);

        // Only asks for microphone access. Starting capture is left to onResume whatever the
        // answer is.
        requestPermissions();
    }

    @Override
    protected void onResume() {

        super.onResume(); //IMPORTANT: must call this method first thing, right at the top.

        // Reading prefs again on each resume means changes made in SettingsActivity take effect on
        // return. The sharedPrefs it reads must already be set by onCreate.
        bringInDefaultPrefs();

        // The width and height are cached in public statics on each resume, which also picks up
        // rotation changes.
        ON_MEASURE_WIDTH = resources.getDisplayMetrics().widthPixels;
        ON_MEASURE_HEIGHT = resources.getDisplayMetrics().heightPixels;

        // Returns at once if a session is already active, so repeated resumes start only one
        // dispatcher.
        startAudioRecording();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window gets focus back, for example after a dialog closes, so
        // the bars stay hidden.
        if (hasFocus) {
            setImmersiveStickyMode();
        }
    }

    //following method switches the Phone into Immersive Sticky mode, hiding the status and navigation bars
    public void setImmersiveStickyMode() {

        // With IMMERSIVE_STICKY, a swipe shows the bars only for a moment and they hide again
        // without a focus change.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reads the same file that onCreate opened, packageName + "_preferences", which is the name
     * Android uses for default preferences.
     */
    private void bringInDefaultPrefs() {

        hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
        noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx); //2 is solfege
        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
        wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
        notePosApp = sharedPrefs.getInt("Key_Tuner_Note_Pos", MenuActivity.defaultKeyTunerNotePos);
        setTitle();

        pitchGaugeIdx = sharedPrefs.getInt("Key_Pitch_Gauge_Idx", MenuActivity.defaultPitchGaugeIdx);
        String volumeStr = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
        // The volume is stored as a string, so a value that isn't numeric makes Integer.parseInt
        // throw a NumberFormatException here.
        playAlongVolume = Integer.parseInt(volumeStr);
        isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
        // The low B button is shown only for five-string bass; otherwise GONE removes it from the
        // layout completely.
        if (isFiveStringBass) {
            bStringButton.setVisibility(View.VISIBLE);
        } else {
            bStringButton.setVisibility(View.GONE);
        }

        // Runs last so the button highlight matches the notePosApp just loaded.
        resetStringButtons();

    }

    private void playNote() {

        Log.v(LOG_TAG, "PlayNote called");

        // Called from the worker thread started in onClick, so getting and playing the sound stays
        // off the UI thread. The title update is sent back to the UI thread.
        Note note = soundManager.getNote(notePosApp);
        //true permitted for ALL the Strings
        soundManager.playSound(note, true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle();

            }
        });

    }

    private void setNote() {

        Log.v(LOG_TAG, "setNote called");

        // notePosApp preselects the current entry, so dialog indexes and notePosApp both index
        // allNoteNamesArray directly.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Set Note")
                .setSingleChoiceItems(allNoteNamesArray, notePosApp, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        // Picking "D2" gives index 15. After saving, resetStringButtons then
                        // selects the D button.
                        notePosApp = index;

                        dialogInterface.dismiss();
                        // we have our NEW note, use it and put index into prefs so it is remembered next time
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("Key_Tuner_Note_Pos", notePosApp);
                        // apply() writes asynchronously. The in-memory notePosApp is already
                        // updated, so readings that follow use the new note straight away.
                        editor.apply();
                        setTitle();
                        resetStringButtons();

                    }
                }).create();

        // The list holds dozens of notes, so a fast-scroll thumb helps.
        alertDialog.getListView().setFastScrollEnabled(true); //make sure that the alertDialog has a fast scroll bar

        // Showing a dialog on a finishing activity can throw a window leak error, so it is skipped
        // then.
        if (!isFinishing()) {
            alertDialog.show(); //show the AlertDialog
        }
    }

    /**
     * Finds the name's index in allNoteNamesArray and saves it. indexOf returns -1 for a name that
     * isn't there; every caller here passes a name from the array.
     */
    private void setNoteWithNoteName(String noteName) {

        Log.v(LOG_TAG, "setNoteWithNoteName called noteName:" + noteName);

        // we have our NEW note, use it and put index into prefs so it is remembered next time
        notePosApp = Arrays.asList(allNoteNamesArray).indexOf(noteName);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putInt("Key_Tuner_Note_Pos", notePosApp);
        editor.apply();
        setTitle();

    }

    /**
     * Clears all five highlights and then highlights one only if notePosApp is an open-string
     * index. Picking "F1" (index 6) leaves every button unselected.
     */
    private void resetStringButtons(){

        eStringButton.setSelected(false);
        aStringButton.setSelected(false);
        dStringButton.setSelected(false);
        gStringButton.setSelected(false);
        bStringButton.setSelected(false);

        //select the button matching an open string note
        if (notePosApp == 0) { //B0
            setNoteWithNoteName("B0");
            bStringButton.setSelected(true);
        } else if (notePosApp == 5) { //E1
            setNoteWithNoteName("E1");
            eStringButton.setSelected(true);
        } else if (notePosApp == 10) { //A1
            setNoteWithNoteName("A1");
            aStringButton.setSelected(true);
        } else if (notePosApp == 15) { //D2
            setNoteWithNoteName("D2");
            dStringButton.setSelected(true);
        } else if (notePosApp == 20) {  //G2
            setNoteWithNoteName("G2");
            gStringButton.setSelected(true);
        }
    }

    /**
     * commit() below writes synchronously, unlike the apply() used for notes. The new index
     * applies to the next gauge built.
     */
    private void setGauge() { //sets which of the Tuner Gauges the user wants to see

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        AlertDialog dialog = builder.setTitle("Select Pitch Gauge Setting")
                .setSingleChoiceItems(MenuActivity.pitchGaugeValues, pitchGaugeIdx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        //remember index for later, and save into Prefs.
                        String selectedGaugeValueStr = MenuActivity.pitchGaugeValues[index];
                        pitchGaugeIdx = index;

                        // we have our NEW pitchGaugeIdx, use it and put Idx into prefs
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("Key_Pitch_Gauge_Idx", pitchGaugeIdx);
                        editor.commit();

                        dialogInterface.dismiss();

                    }
                }).create();
        dialog.show();

    }

    //sets title of Tuner view based on the Note picked and the note naming used.
    private void setTitle() {

        // Returns with the label unchanged if soundManager has no Note for the index.
        Note note = soundManager.getNote(notePosApp);

        if (note == null) {
            return;
        }

        // noteNamesIdx 2 picks solfege names, matching the check in showFrequencyAndNote. Any
        // other value uses the plain note name.
        if (noteNamesIdx == 2) {
            instructions.setText("Tuner - Play " + note.getSolfegeName());
        } else {
            instructions.setText("Tuner - Play " + note.getSoundName());
        }
    }

    private void showOptions() {

        Log.v(LOG_TAG, "showOptions called");

        //stop pitch detection and any sounds playing
        stopAudioRecordingBGThread();
        // Set together with the stop above so sound playback and pitch capture both halt before
        // settings open.
        isStopDesired = true;
        if (soundManager != null) {
            soundManager.stopSounds();
        }
        isAlreadyAtRightPitch = false;
        timeAtCorrectPitch = 0;

        //then go over to start SettingsActivity
        Intent intent = new Intent(this, SettingsActivity.class);
        // Starts SettingsActivity in a new task. This activity's onPause and onStop run as usual,
        // and onResume reloads prefs on return.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (view.getId() == R.id.choose_note_view) {
            setNote();
        } else if (view.getId() == R.id.play_view) {
            // playNote runs on a plain thread so sound loading and playback don't hold up the
            // click handler.
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    playNote();
                }
            };
            thread.start();
            // The "playing" icon shows for 3250 ms, then the posted runnable restores the stop
            // icon. Each tap posts another reset.
            playView.setImageResource(R.drawable.play_stop_playing);
            myRunnable = new Runnable() {
                @Override
                public void run() {
                    playView.setImageResource(R.drawable.play_stop);
                }
            };
            myHandler.postDelayed(myRunnable, 3250L);
        } else if (view.getId() == R.id.choose_gauge_view) {
            setGauge();
        } else if (view.getId() == R.id.options_view) {
            showOptions();
        } else if(view.getId() == R.id.b_button) {
            // Each string button sets and saves its open-string note and highlights only itself,
            // the same as resetStringButtons does for those indexes.
            setNoteWithNoteName("B0");
            bStringButton.setSelected(true);
            eStringButton.setSelected(false);
            aStringButton.setSelected(false);
            dStringButton.setSelected(false);
            gStringButton.setSelected(false);
        } else if(view.getId() == R.id.e_button) {
            setNoteWithNoteName("E1");
            bStringButton.setSelected(false);
            eStringButton.setSelected(true);
            aStringButton.setSelected(false);
            dStringButton.setSelected(false);
            gStringButton.setSelected(false);
        } else if(view.getId() == R.id.a_button) {
            setNoteWithNoteName("A1");
            bStringButton.setSelected(false);
            eStringButton.setSelected(false);
            aStringButton.setSelected(true);
            dStringButton.setSelected(false);
            gStringButton.setSelected(false);
        } else if(view.getId() == R.id.d_button) {
            setNoteWithNoteName("D2");
            bStringButton.setSelected(false);
            eStringButton.setSelected(false);
            aStringButton.setSelected(false);
            dStringButton.setSelected(true);
            gStringButton.setSelected(false);
        } else if(view.getId() == R.id.g_button) {
            setNoteWithNoteName("G2");
            bStringButton.setSelected(false);
            eStringButton.setSelected(false);
            aStringButton.setSelected(false);
            dStringButton.setSelected(false);
            gStringButton.setSelected(true);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every branch returns true, so the touch is consumed whatever the action.
        boolean retValue = true; //usually we require return value of true here, most of the time.

        final int pointerId = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();

        Log.v(LOG_TAG, "onTouch v:" + v.getTag() + " action:" + action + " pointedId:" + pointerId);

        switch (action) {

            // Extra fingers going down or up are only logged.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:

                Log.v(LOG_TAG, "onTouch v:" + v.getTag() + " action:" + action + " pointedId:" + pointerId + " NO PROCESSING");

                break;

            default:
                retValue = true;
                break;
        }

        return retValue;
    }

    /**
     * Stops sound, lock-in state and capture, and cancels the pending play-icon reset so it can't
     * fire after the activity is gone.
     */
    @Override
    public void onDestroy() {

        //stop any sounds playing
        isStopDesired = true; //stop this loop of sounds

        if (soundManager != null) {
            soundManager.stopSounds();
        }

        isAlreadyAtRightPitch = false;
        timeAtCorrectPitch = 0;

        stopAudioRecordingBGThread();
        if (myHandler != null && myRunnable != null) {
            myHandler.removeCallbacks(myRunnable);
        }
        super.onDestroy();

    }

    @Override
    public void onStop() {

        Log.v(LOG_TAG, "onStop called.");

        //stop any sounds playing
        if (!isSongListActivityWanted) {
            // When isSongListActivityWanted is true, sounds keep playing past pause and stop.
            // Capture below is stopped in every case.
            isStopDesired = true; //stop this loop of sounds
            if (soundManager != null) {
                soundManager.stopSounds();
            }
        }

        isAlreadyAtRightPitch = false;
        timeAtCorrectPitch = 0;

        stopAudioRecordingBGThread();
        super.onStop();
    }

    @Override
    public void onPause() {

        Log.v(LOG_TAG, "onPause called.");

        //stop any sounds playing
        if (!isSongListActivityWanted) {
            isStopDesired = true; //stop this loop of sounds
            if (soundManager != null) {
                soundManager.stopSounds();
            }
        }

        isAlreadyAtRightPitch = false;
        timeAtCorrectPitch = 0;

        stopAudioRecordingBGThread();
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        Log.v(LOG_TAG, "onBackPressed selected");

        //stop any sounds playing
        isStopDesired = true; //stop this loop of sounds
        if (soundManager != null) {
            soundManager.stopSounds();
        }

        isAlreadyAtRightPitch = false;
        timeAtCorrectPitch = 0;
        stopAudioRecordingBGThread();

        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Builds and runs the pitch dispatcher on a background thread because the dispatcher loop
     * blocks the thread it runs on.
     */
    private void startAudioRecording() {

        Log.v(LOG_TAG, "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);

        // This static flag is the only guard against starting a second dispatcher. The stop call
        // clears it on the calling thread, so a quick pause and resume restarts capture.
        if (isInPitchDetectionMode) { //already started at some point earlier.
            return;
        }

        // The flag is set before the thread starts, so a second call made during the 2000 ms wait
        // also returns early.
        isInPitchDetectionMode = true;

        Thread fourierTransformResourceHungryThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // After the 2000 ms wait the flag is checked again. A stop in the meantime
                    // clears it, and the thread exits without opening the microphone.
                    Thread.sleep(2000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                if (!isInPitchDetectionMode) {
                    return;
                }

                try {
                    // Any dispatcher left in the shared MenuActivity field is stopped first so two
                    // never read the microphone together.
                    if (MenuActivity.adp != null) {
                        MenuActivity.adp.stop();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Exception caught init AudioDispatcher:" + e.getMessage());
                }

                try {
                    try {
                        // First try: 44100 Hz with 1024-sample buffers and no overlap, and a YIN
                        // pitch processor sized the same way.
                        MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
                        MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100, 1024, pitchDetectionHandler);

                    } catch (Exception exc1) {
                        try {
                            Log.v(LOG_TAG, "Exception when trying faster PitchProcessor. Reverting to safe one:" + exc1.getMessage());
                            // Fallback for devices that reject the first setup: the sample rate
                            // from AudioUtils and the minimum AudioRecord buffer size for 16-bit
                            // input.
                            int sampleRateHz = AudioUtils.getSampleRate();
                            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateHz, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
                            MenuActivity.adp = AudioDispatcherFactory
                                    .fromDefaultMicrophone(sampleRateHz, minBufferSize, 0);
                            MenuActivity.pitchProcessor = new PitchProcessor(
                                    PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRateHz, minBufferSize,
                                    pitchDetectionHandler);

                        } catch (Exception exc2) { //bail out if secondary processor fails too
                            //error in getting microphone
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(TunerActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
                                }
                            });
                            Log.e(LOG_TAG, "Exception:" + exc2.getMessage());

                            // Both setups failed, so the thread ends here after the toast, and no
                            // dispatcher is run.
                            return;
                        }
                    }

                    try {
                        MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
                        // Blocks this thread while audio is processed, and each buffer calls
                        // pitchDetectionHandler. It returns once stop() is called on the
                        // dispatcher.
                        MenuActivity.adp.run();
                    } catch (Exception exc) {
                        //error in getting microphone
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TunerActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.e(LOG_TAG, "Exception:" + exc.getMessage());

                    }
                } catch (Throwable t) {
                    // Catches anything else, including Errors. It switches the saved way setting
                    // back to 0 on the UI thread and writes it with commit().
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TunerActivity.this, "Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            wayIdx = 0;
                            editor.putInt("Key_Way_Idx", wayIdx);
                            editor.commit();
                        }
                    });
                    Log.e(LOG_TAG, "Throwable:" + t.getMessage());

                }
            }
        });
        fourierTransformResourceHungryThread.start();

    }

    /**
     * Called on the dispatcher thread for every buffer, so all view work is sent to the UI thread.
     */
    PitchDetectionHandler pitchDetectionHandler = new PitchDetectionHandler() { //the event handler on pitch detection

        @Override
        public void handlePitch(final PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {

            if (!isInPitchDetectionMode) {
                return;
            }

            Log.v("PitchDetectionHandler", "PitchDetectionHandler pitchDetectionResult.getPitch():" + pitchDetectionResult.getPitch()
                    + " pitchDetectionResult.getProbability()" + pitchDetectionResult.getProbability());

            // Values at or below 0.05 are dropped, which also removes the negative pitch TarsosDSP
            // reports when no pitch is found.
            if (pitchDetectionResult.getPitch() > 0.05) {
                // Only estimates with probability of at least 0.9 are used, so noisy or unclear
                // buffers leave the gauge as it is.
                if (pitchDetectionResult.getProbability() >= 0.9) {
                    final double finalPitch = (double) pitchDetectionResult.getPitch();
                    // The rounded value is used only to look up the note; the gauge gets the
                    // unrounded finalPitch. For example, 55.4 Hz rounds to 55.
                    Integer frequency = (int) Math.round(finalPitch);
                    //look up the note for the detected frequency
                    final Note finalUserPlayedNote = PitchMapping.getNoteFromFrequency(frequency);
                    if (finalUserPlayedNote != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFrequencyAndNote(finalPitch, finalUserPlayedNote);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Runs on the UI thread. It removes the old gauge before the null check, so a null note leaves
     * no gauge on screen.
     */
    private void showFrequencyAndNote(final double freqPitchDetected, final Note noteDetected) {

        //remove existing pitch gauge first
        if (pitchGauge != null) {
            gaugeLayout.removeView(pitchGauge);
        }

        if (noteDetected == null) {
            return; //bail out if the input argument is not correct
        }

        Log.v(LOG_TAG, "showFrequencyAndNote - noteDetected:" + noteDetected + " notePosApp:" + notePosApp);
        //compare the Note the user played against the Note the app asks for
        int iUserNote = soundManager.getNotePositionTuner(noteDetected);
        final Note userNote = soundManager.getNote(iUserNote);
        final Note appNote = soundManager.getNote(notePosApp);
        if (userNote != null && appNote != null) {

            Log.v(LOG_TAG, "showFrequencyAndNote - freqPitchDetected:" + freqPitchDetected + " userNote:" + userNote.getSoundName() + " appNote:" + appNote);
            int appNoteIdx = soundManager.getNotePositionTuner(appNote);
            // A signed semitone distance. A user position of 12 against a target of 10 gives 2,
            // and the gauge gets the absolute value.
            int noOfSemitonesOut = soundManager.getNotePositionTuner(userNote) - appNoteIdx;

            //get screen width
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            final int screenWidth = displayMetrics.widthPixels;
            final int screenHeight = displayMetrics.widthPixels;

            // Lock-in steps: the first on-target reading records a start time. Later on-target
            // readings above accuracyUserDesired update the held time. Any other reading resets
            // the run.
            if (noOfSemitonesOut == 0 && !isAlreadyAtRightPitch) {
                //first hit on the right note: remember when it happened
                timestampOnFirstHittingCorrectPitch = System.currentTimeMillis();
                isAlreadyAtRightPitch = true;
            } else if (noOfSemitonesOut == 0 && isAlreadyAtRightPitch && percentAccuracyAtMoment > accuracyUserDesired) {
                // percentAccuracyAtMoment here is still the value from the previous reading,
                // because the runnable below updates it. Starting at 1000 ms and reading again at
                // 1800 ms gives 800.
                timeAtCorrectPitch = System.currentTimeMillis() - timestampOnFirstHittingCorrectPitch;
            } else {
                // A reading that is on target but not above the accuracy threshold also ends the
                // run. timeAtCorrectPitch keeps its last value until a newer run updates it.
                isAlreadyAtRightPitch = false;
                timestampOnFirstHittingCorrectPitch = 0;
            }
            lastUserNotePlayed = iUserNote;

            // This code already runs on the UI thread, and runOnUiThread runs the runnable
            // straight away there, so the gauge swap happens within this call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (userNote != null) {

                        double distanceFromNearestNote = PitchMapping.getDistanceFromNearestNote(freqPitchDetected);
                        double distanceFromOutsideNote = PitchMapping.getDistanceFromOutsideNote(freqPitchDetected, appNote, userNote);

                        // Taken from the nearest note, whatever the target note is. Only values
                        // above accuracyUserDesired are added to the running totals.
                        percentAccuracyAtMoment = PitchMapping.getAccuracyPercentageFromNearestNote(freqPitchDetected);
                        //if the accuracy exceeds that prescribed by the user then count it as valid.
                        if (percentAccuracyAtMoment > accuracyUserDesired) {
                            noOfCountsOfAccuracy += 1;  //used for total Accuracy percent
                            totalPercentAccuracy += percentAccuracyAtMoment;
                        }

                        if (noteNamesIdx == 2) { //solfege selected
                            // Both size values come from widthPixels. With 1080 px, the first four
                            // arguments are 630, 180, 270 and 270.
                            pitchGauge = new CustomNeedleDrawableView(TunerActivity.this, (screenWidth * 7) / 12, screenHeight / 6, screenWidth / 4, screenHeight / 4,
                                    userNote.getSolfegeName(), Math.abs(noOfSemitonesOut), timeAtCorrectPitch, 2000L, (float) distanceFromNearestNote,
                                    (float) distanceFromOutsideNote,
                                    pitchGaugeIdx, 0, freqPitchDetected,
                                    appNote, userNote, noteNamesIdx, percentAccuracyAtMoment, gaugeTextIdx);
                        } else {
                            pitchGauge = new CustomNeedleDrawableView(TunerActivity.this, (screenWidth * 7) / 12, screenHeight / 6, screenWidth / 4, screenHeight / 4,
                                    userNote.getSoundName(), Math.abs(noOfSemitonesOut), timeAtCorrectPitch, 2000L, (float) distanceFromNearestNote,
                                    (float) distanceFromOutsideNote,
                                    pitchGaugeIdx, 0, freqPitchDetected,
                                    appNote, userNote, noteNamesIdx, percentAccuracyAtMoment, gaugeTextIdx);

                        }
                        // The new gauge takes the place of the one removed at the top of the
                        // method, so gaugeLayout holds one gauge at a time.
                        gaugeLayout.addView(pitchGauge); //add view

                    } else {

                        Log.v(LOG_TAG, "Adding view but userNote:" + userNote);

                    }
                }
            });
        }
    }

    /**
     * The dispatcher is stopped on a separate thread so the lifecycle callback that calls this
     * returns straight away.
     */
    private void stopAudioRecordingBGThread() {

        //ALWAYS THREAD THIS CALL WILL AVOID ERROR
        Log.v(LOG_TAG, "stopAudioRecordingBGThread executed");

        // Cleared here on the calling thread in every case, which lets the next
        // startAudioRecording begin a fresh session.
        final boolean wasInPitchDetectionMode = isInPitchDetectionMode;
        // The flag is read and then cleared on the calling thread, so a startAudioRecording right
        // after this already sees it false, and pending handlePitch results are dropped.
        isInPitchDetectionMode = false;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The processor is detached even if the session was not marked active. The
                // dispatcher is stopped and the shared fields nulled only when it was active.
                if (MenuActivity.adp != null && MenuActivity.pitchProcessor != null) {
                    MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);
                    try {
                        if (wasInPitchDetectionMode) { //ensure AudioDispatcher still running
                            //possible to get thrown if AudioDispatcher is released
                            MenuActivity.adp.stop();
                            // Nulling the shared fields means a later start won't stop this
                            // dispatcher again.
                            MenuActivity.adp = null;
                            MenuActivity.pitchProcessor = null;
                        }
                    } catch (IllegalStateException ise) {
                        Log.e(LOG_TAG, "Illegal State Exception caught. Don't kill the session!");
                    } catch (Exception exc) {
                        Log.e(LOG_TAG, "Exception stoppingAudioRecording:" + exc.getMessage());
                    }
                }
            }
        });
        t.start();
    }

    private void requestPermissions() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {

                // Android reports that a rationale should be shown after an earlier denial. The
                // dialog's OK button then makes the same request as the branch below.
                showExplanation(getString(R.string.permission_needed),
                        getString(R.string.permission_for_microphone), Manifest.permission.RECORD_AUDIO, 2);

            } else {
                // Request code 2 must match the case checked in onRequestPermissionsResult.
                requestPermission(Manifest.permission.RECORD_AUDIO, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // An interrupted request gives empty arrays, which the length check treats as a
            // denial.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Only a toast is shown here; it does not start recording.
                    Toast.makeText(this, getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Clicking OK sends the permission request with the code given; the dialog has no other
     * button.
     */
    private void showExplanation(String title, String text, final String permission, final int permissionRequestCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        // The result arrives asynchronously in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequestCode);
    }
}
