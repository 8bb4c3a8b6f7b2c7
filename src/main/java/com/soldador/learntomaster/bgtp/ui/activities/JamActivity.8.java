package com.soldador.learntomaster.bgtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;

public class JamActivity extends Activity  implements
		 View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
		 View.OnLongClickListener {

	private RelativeLayout fretboardLayout;

	private ImageView stringG;

	private ImageView stringD;

	private ImageView stringA;

	private ImageView stringE;

	private ImageView stringB;

	private SoundManager soundManager;
	private int chosenFret = 7; // default jam fretboard

	private ScalesManager scalesManager;

	private static CustomDrawableView userPlayedHighlightView;
	
	private static String rootNote = "C";

	public static boolean isPlaying = false;

	public static boolean isStopDesired = false;

	public static boolean isClicking = false;

	public static boolean isLeftHanded = false;
	
	public static int noteNamesIdx = 1;

	public static int jamHighlightsIdx = 0; // 1:Scales 2:None

	public static String scaleTitle = "C Major";

	private static float heightFactor = 0.5f; 

	private static int wayIdx = 0;

	private static MediaPlayer mediaPlayer = new MediaPlayer();

	private static SharedPreferences sharedPrefs = null;

	private static boolean isBlocking = false;

	private static boolean isInPitchDetectionMode = false;

	@Override
	protected void onStop() {
		Log.v("learntomaster", "onStop selected");
		isStopDesired = true;
		isClicking = false;
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		// Drawable callbacks are cleared and all children removed so the views can be collected
		// once the activity stops.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.v("learntomaster", "onPause selected");
		isStopDesired = true;
		isClicking = false;
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		stopAudioRecordingBGThread();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Log.v("learntomaster", "onBackPressed selected");
		stopAudioRecordingBGThread();
		super.onBackPressed();
	}

	/**
	 * Recursive; it clears each child's background callback before removing the children from
	 * their parent.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

	/**
	 * Replays a pluck: the string starts stretched 3x vertically (2x for E and B) and eases back
	 * to normal while fading from 75% to full opacity over 2 seconds.
	 */
	public void scaleWithOpacityView(View v) {

		float yPivot = 0.9f;
		float fromYValue = 3f;
		// Each string has its own pivot near its bottom edge so the stretch stays anchored on that
		// string.
		if (v.getId() == R.id.g_string) {
			yPivot = 0.96f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.d_string) {
			yPivot = 0.98f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.a_string) {
			yPivot = 0.985f;
			fromYValue = 3f;
		} else if (v.getId() == R.id.e_string || v.getId() == R.id.b_string) {
			yPivot = 0.98f;
			fromYValue = 2f;
		}
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, fromYValue, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				yPivot);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(false);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);

	}

	/**
	 * String positions 1 to 5 map to G, D, A, E and B; any other value falls back to the E string.
	 * The fret index is read but not used.
	 */
	private ImageView getImageViewFromNote(Note note) {
		int[] positionFromNote = note.getFretPosition();
		int fretPosition = positionFromNote[0];
		int stringPosition = positionFromNote[1];
		if (stringPosition == 1) {
			return stringG;
		} else if (stringPosition == 2) {
			return stringD;
		} else if (stringPosition == 3) {
			return stringA;
		} else if (stringPosition == 4) {
			return stringE;
		} else if (stringPosition == 5) { // b string
			return stringB;
		} else {
			return stringE;
		}
	}

	/**
	 * Android 13 and later use READ_MEDIA_AUDIO; earlier versions use READ_EXTERNAL_STORAGE. Both
	 * use request code 1, which onRequestPermissionsResult handles.
	 */
	private void requestPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted.
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.READ_MEDIA_AUDIO)) {

					// Show an explanation to the user, then request the
					// permission.
					showExplanation(
							"Permission Needed",
							"The app needs access to audio files to play music from your device",
							Manifest.permission.READ_MEDIA_AUDIO, 1);
				} else {
					// No explanation needed, we can request the permission.
					requestPermission(Manifest.permission.READ_MEDIA_AUDIO, 1);
				}
			}
		} else {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted.
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(this,
								Manifest.permission.READ_EXTERNAL_STORAGE)) {

					// Show an explanation to the user, then request the
					// permission.
					showExplanation(
							"Permission Needed",
							"The app needs access to audio files to play music from your device",
							Manifest.permission.READ_EXTERNAL_STORAGE, 1);
				} else {
					// No explanation needed, we can request the permission.
					requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
							1);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Permission Granted!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Permission Denied!",
						Toast.LENGTH_SHORT).show();
			}

			return;
		}
		}
	}

	private void showExplanation(String title, String message,
			final String permission, final int permissionRequestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new 
						DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								requestPermission(permission,
										permissionRequestCode);
							}
						});
		builder.create().show();
	}

	private void requestPermission(String permissionName, int permissionRequestCode) {
		ActivityCompat.requestPermissions(this, new String[] { permissionName }, permissionRequestCode);
	}

	private void startAudioRecording() {
		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
		if (isInPitchDetectionMode) {
			return;
		}
		isInPitchDetectionMode = true;
		// The guard flag is set before the worker thread starts, so a second call made during the
		// 2 second delay returns early instead of opening a second microphone dispatcher.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The pause gives any earlier dispatcher stopped by stopAudioRecordingBGThread
					// time to release the microphone before a new one is opened here.
					Thread.sleep(2000);
				} catch (InterruptedException e) {e.printStackTrace();}
				// Stop any previous audio recording
				try {
					if (MenuActivity.adp != null) {
						MenuActivity.adp.stop();
					}
				} catch (Exception e) {
					Log.e("learntomaster", "Exception caught init AudioDispatcher:" + e.getMessage());
				}
				try {
					// Try fixed 44100 Hz settings first, fall back to the device sample rate
					try {
						// 44100 Hz with 1024-sample buffers and no overlap is tried first; if the
						// device rejects it, the fallback below uses the device rate and the
						// smallest AudioRecord buffer for it.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN,
								44100, 1024, handler);
					} catch (Exception e) {
						Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
						int sampleRate = AudioUtils.getSampleRate();
						// Channel config 1 and format 2 are passed as raw ints; both the
						// dispatcher and the pitch processor must get this same buffer size, since
						// the processor reads frames of that length.
						int sizeOfAudioBuffer = AudioRecord.getMinBufferSize(sampleRate, 1, 2);
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRate, sizeOfAudioBuffer, 0);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN,
								sampleRate, sizeOfAudioBuffer, handler);
					}
					MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
					// run() blocks this worker thread until the dispatcher is stopped, so nothing
					// after it in this block runs while pitch detection is live.
					MenuActivity.adp.run();
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(JamActivity.this,"Can't start Pitch Detection", Toast.LENGTH_LONG).show();

						}
					});
					Log.e("learntomaster", "Exception:" + e.getMessage());
				} catch (Throwable e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(JamActivity.this,
									"Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
							// sharedPrefs is static and is not assigned in this class; if it is
							// still null this line throws on the UI thread.
							SharedPreferences.Editor editor = sharedPrefs.edit();
							wayIdx = 0;
							editor.putInt("Key_Way_Idx", wayIdx);
							editor.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}
		}).start();
	}



	private void showFrequencyAndNote(double frequency, Note note) {
		// Detected notes are ignored while playback runs or while blocking is set, so the app's
		// own output is not drawn as the user's playing.
		if (isPlaying) {
			return;
		}
		if (isBlocking) {
			return;
		}
		if (note == null) {
			return;
		}
		// Maps the detected sound name to the nearest fret position around chosenFret; a null
		// result means no match, so nothing is drawn.
		Note highlightedNote = soundManager.getClosestNotePatterns(chosenFret,
				note.getSoundName(), 500, note.isStacatto());
		if (highlightedNote == null) {
			return;
		}
		int[] highlightRect = highlightedNote.getFretPosition();
		int[] coordinates = getHighlightPosition(highlightRect[0],
				highlightRect[1]);
		int left = coordinates[0];
		int top = coordinates[1];
		int width = coordinates[2];
		int height = coordinates[3];

		final CustomDrawableView tobeUnhighlightedView;

		// Type 0 is plain highlighting; in scale mode 1 marks an in-scale note and 2 an
		// out-of-scale one.
		int highlightingType = 0;
		if (jamHighlightsIdx == 1) { // Scales
			highlightingType = isNoteInScale(highlightedNote) ? 1 : 2;
		} else if (jamHighlightsIdx == 2) { // None -> no highlighting
			return;
		}
		// noteNamesIdx picks the label text: 0 tab name, 1 scale note name, 2 solfege, 3 interval,
		// 4 string and fret, 5 no label; any other value falls back to the tab name.
		if (noteNamesIdx ==0) { //SOUNDNAMENOTE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height, highlightedNote.getTabName(),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 1) { // SCALENAMENOTE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height, highlightedNote.getScaleNoteName(scaleTitle),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 2) { // SOLFEGE DEGREE
			userPlayedHighlightView = new CustomDrawableView(this, left, top,
					width, height,
					scalesManager.getSolfegeLabel(
							highlightedNote.getSoundName(), rootNote,
							soundManager, scaleTitle),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 3) { // INTERVAL
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					highlightedNote.getIntervalLabel(scaleTitle, getApplicationContext()),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 4) { // STRINGFRET
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					highlightedNote.getStringFretName(getApplicationContext()),
					2, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 5) { // NONOTENAMEHL
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height, 
					"",
					2, heightFactor, isLeftHanded);
		}
		else { 
			userPlayedHighlightView = new CustomDrawableView(this, left,
					top, width, height,
					highlightedNote.getTabName(),
					2, heightFactor, isLeftHanded);
		}
		userPlayedHighlightView.setHighlightingType(highlightingType);
		
		// A final local copy is handed to the thread, because the static field is replaced by the
		// next detected note before the unhighlight runs.
		tobeUnhighlightedView = userPlayedHighlightView;
		fretboardLayout.addView(tobeUnhighlightedView);

		// The unhighlight is posted from a separate thread with a delay value of 100, so this
		// callback returns straight away.
		new Thread(new Runnable() {
			public void run() {
				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

	}

	private void stopAudioRecordingBGThread() {
		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable() {
			public void run() {
				// The processor is detached even when not in pitch detection mode; the dispatcher
				// is only stopped and cleared when it is.
				if (MenuActivity.adp != null && MenuActivity.pitchProcessor!= null) {
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);

					try {
						if (isInPitchDetectionMode) {
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (IllegalStateException e) {
						Log.e("learntomaster","Illegal State Exception caught. Don't kill the session!");
					} catch (Exception e) {
						Log.e("learntomaster", "Exception stoppingAudioRecording:" + e.getMessage());
					}
				}
				// The flag is always cleared, even when no dispatcher exists, so
				// startAudioRecording can run again.
				isInPitchDetectionMode = false;
			}
		}).start();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


}
