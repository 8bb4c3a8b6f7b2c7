package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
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
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;

public class PlayTheBassLineActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

	private StringBuffer actualNotesPlayed = new StringBuffer();
	private StringBuffer expectedNotes = new StringBuffer();
	private static boolean isInPitchDetectionMode;
	public static int noteNamesIdx = 1;
	private static SharedPreferences sharedPrefs;
	private static boolean isResultDialogInView;
	private SoundManager soundManager;
	private static float heightFactor = 0.5f;
	private static CustomDrawableView userPlayedHighlightView;
	private static int wayIdx;
	private static boolean isBlocking;
	private static int selectedMinRangeSeekBarValue = 1;
	private static int counterPlayedNotesByUser = -1;
	private static int counterNotesPlayedByUsed = 1;
	public static boolean isLeftHanded;
	public static boolean isPlaying;
	public static boolean isSongListActivityWanted;
	public static boolean isStopDesired;

	private RelativeLayout fretboardLayout;
	private ImageView stringA;
	private ImageView stringB;
	private ImageView stringD;
	private ImageView stringE;
	private ImageView stringG;
	private int chosenFret = 7;

	private ScalesManager scalesManager;
	private static Toast correctToast;


	@Override
	public void onStart() {

		Log.v("learntomaster", "onStart selected");
		super.onStart();
		setContentView(R.layout.play_the_bass_line);
	}



	@Override
	public void onBackPressed() {

		stopAudioRecordingBGThread();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		isResultDialogInView = false;
		counterPlayedNotesByUser = -1;
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		Log.v("learntomaster", "onStop selected");
		// When moving to the song list, playback is allowed to continue; in every other case
		// sounds are stopped.
		if (!isSongListActivityWanted) {
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		// Detaching drawable callbacks and removing all child views on stop lets the view tree's
		// bitmaps be freed; setContentView in onStart rebuilds the layout afterwards.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	@Override
	protected void onPause() {

		Log.v("learntomaster", "onPause selected");
		if (!isSongListActivityWanted) {
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		stopAudioRecordingBGThread();
		super.onPause();
	}

	/**
	 * Walks the whole view tree depth first, clearing each background callback before the children
	 * of each group are removed.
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

	public void scaleWithOpacityView(View theImageViewClicked) {

		float fromValueScaleY, toValueScaleFinalY, pivotYValue;

		if (theImageViewClicked.getId() == R.id.g_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.96f;
		} else if (theImageViewClicked.getId() == R.id.d_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else if (theImageViewClicked.getId() == R.id.a_string) {
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.985f;
		} else if (theImageViewClicked.getId() == R.id.e_string) {
			fromValueScaleY = 2.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else if (theImageViewClicked.getId() == R.id.b_string) {
			fromValueScaleY = 2.0f;
			toValueScaleFinalY = 1.0f;
			pivotYValue = 0.98f;
		} else {
			pivotYValue = 0.9f;
			fromValueScaleY = 3.0f;
			toValueScaleFinalY = 1.0f;
		}

		// Only the height animates, from 2x or 3x down to normal size, anchored near each string's
		// bottom edge, so the plucked string looks like it vibrates and settles.
		Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, fromValueScaleY,
				toValueScaleFinalY, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				pivotYValue);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

		AlphaAnimation fade = new AlphaAnimation(0.75f, 1.0f);
		fade.setDuration(2000);
		fade.setFillAfter(false);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(fade);

		theImageViewClicked.startAnimation(animationSet);
	}

	/**
	 * String numbers 1 to 5 map to G, D, A, E and B; any other value falls back to the E string.
	 */
	private ImageView getImageViewFromNote(Note note) {

		int[] fretString = note.getFretPosition();
		int fret = fretString[0];
		int string = fretString[1];

		ImageView imageView;
		if (string == 1) {
			imageView = stringG;
		} else if (string == 2) {
			imageView = stringD;
		} else if (string == 3) {
			imageView = stringA;
		} else if (string == 4) {
			imageView = stringE;
		} else if (string == 5) {
			imageView = stringB;
		} else {
			imageView = stringE;
		}
		return imageView;
	}

	private void startAudioRecording() {

		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:"
				+ isInPitchDetectionMode);
		// isInPitchDetectionMode is set before the thread starts, so a second call in quick
		// succession returns here instead of opening a second microphone dispatcher.
		if (isInPitchDetectionMode)
			return;

		isInPitchDetectionMode = true;

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// The 2 second wait gives the stop issued by stopAudioRecordingBGThread time
					// to release the microphone before it is opened again.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					// Any dispatcher still held in MenuActivity.adp is stopped first, because only
					// one can read the default microphone at a time.
					if (MenuActivity.adp != null) {
						MenuActivity.adp.stop();
					}
				} catch (Exception e1) {
					Log.e("learntomaster", "Exception caught init AudioDispatcher:"
							+ e1.getMessage());
				}

				try {
					try {
						// First attempt uses 44100 Hz with 1024-sample buffers and no overlap; if
						// the device rejects this, the catch retries with the device's own sample
						// rate and minimum buffer size.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024,
								0);
						MenuActivity.pitchProcessor = new PitchProcessor(
								PitchProcessor.PitchEstimationAlgorithm.YIN, 44100, 1024, handler);

					} catch (Exception e) {
						try {
							Log.v("learntomaster",
									"Exception when trying faster PitchProcessor. Reverting to safe one:"
											+ e.getMessage());
							int sampleRate = AudioUtils.getSampleRate();
							int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
									AudioFormat.CHANNEL_IN_DEFAULT,
									AudioFormat.ENCODING_PCM_16BIT);
							MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(
									sampleRate, bufferSize, 0);
							MenuActivity.pitchProcessor = new PitchProcessor(
									PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRate, bufferSize, handler);
						} catch (Exception e2) {
							runOnUiThread(new Runnable() {
								public void run() {

									Toast.makeText(
											PlayTheBassLineActivity.this,
											"Can't start Pitch Detection",
											Toast.LENGTH_LONG).show();
								}
							});
							Log.e("learntomaster", "Exception:" + e2.getMessage());
							return;
						}
					}
					try {
						MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
						// run() blocks this background thread for as long as the dispatcher reads
						// audio, and returns once stop() is called.
						MenuActivity.adp.run();
					} catch (Exception e3) {
						runOnUiThread(new Runnable() {
							public void run() {

								Toast.makeText(PlayTheBassLineActivity.this,
										"Can't start Pitch Detection", Toast.LENGTH_LONG).show();
							}
						});
						Log.e("learntomaster", "Exception:" + e3.getMessage());
					}
				} catch (Throwable e) {
					runOnUiThread(new Runnable() {
						public void run() {

							Toast.makeText(PlayTheBassLineActivity.this,
									"Can't start Pitch Detection. Use app as a Simulator",
									Toast.LENGTH_LONG).show();

							SharedPreferences.Editor ed = sharedPrefs.edit();
							wayIdx = 0;
							ed.putInt("Key_Way_Idx", wayIdx);
							ed.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}
		}).start();
	}

	private void showFrequencyAndNote(double pitchInHz, Note noteFromPitch) {

		// Detected pitches are ignored while a result dialog is showing, while playback runs, or
		// while isBlocking is set, so the app's own sound and dialogs are not scored as user
		// notes.
		if (isResultDialogInView)
			return;

		if (isPlaying)
			return;

		if (isBlocking)
			return;

		if (noteFromPitch == null)
			return;

		// The pitch is mapped to a fret and string position near chosenFret, so the same pitch is
		// drawn at one consistent place on the fretboard.
		Note uiNote = soundManager.getClosestNotePatterns(chosenFret, noteFromPitch.getSoundName(),
				500, noteFromPitch.isStacatto());
		if (uiNote == null)
			return;

		int[] fretStringPosition = uiNote.getFretPosition();
		int[] centreLocationFromViewTopLeft = getHighlightPosition(fretStringPosition[0],
				fretStringPosition[1]);
		int xPos = centreLocationFromViewTopLeft[0];
		int yPos = centreLocationFromViewTopLeft[1];
		int xstop = centreLocationFromViewTopLeft[2];
		int ystop = centreLocationFromViewTopLeft[3];

		if (noteNamesIdx == 0) {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					uiNote.getTabName(), 3, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 1) {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					uiNote.getSoundName(), 3, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 2) {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					scalesManager.getSolfegeLabel(uiNote.getSoundName(), "C", soundManager, "Major"),
					3, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 3) {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					uiNote.getSoundName(), 3, heightFactor, isLeftHanded);
		} else if (noteNamesIdx == 4) {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					uiNote.getStringFretName(getApplicationContext()), 3, heightFactor,
					isLeftHanded);
		} else {
			userPlayedHighlightView = new CustomDrawableView(this, xPos, yPos, xstop, ystop,
					uiNote.getSoundName(), 3, heightFactor, isLeftHanded);
		}

		// A final copy is captured so the unhighlight thread removes this particular view even if
		// userPlayedHighlightView is replaced by the next detected note.
		final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

		fretboardLayout.addView(tobeUnhighlightedView);

		// Unhighlighting runs on a separate thread so the pitch callback is not held up by the
		// delay passed to sendUnhighlight.
		new Thread(new Runnable() {
			@Override
			public void run() {

				sendUnhighlight(tobeUnhighlightedView, 100);
			}
		}).start();

		boolean isExpectedNote = false;

		// -1 marks "no note matched yet"; it is reset to -1 in onDestroy, so the first detected
		// pitch after that starts matching at the first expected note.
		if (counterPlayedNotesByUser == -1) {
			counterPlayedNotesByUser = 0;// re-initialize
		}

		// With no expected notes there is nothing to score, so the note is only highlighted and
		// the method returns before any counting.
		if (expectedNotes != null && expectedNotes.length() != 0) {
			// The expected note at the current index is compared using the same naming scheme as
			// noteNamesIdx, so expectedNotes must have been built with that same scheme or nothing
			// will match.
			String noteFromCurrentPosition = getNoteFromStringBuffer(expectedNotes,
					counterPlayedNotesByUser).trim();
			if (noteNamesIdx == 0) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getTabName());
			} else if (noteNamesIdx == 1) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			} else if (noteNamesIdx == 2) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSolfegeName());
			} else if (noteNamesIdx == 3) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			} else if (noteNamesIdx == 4) {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote
								.getStringFretName(getApplicationContext()));
			} else {
				isExpectedNote = noteFromCurrentPosition != null
						&& noteFromCurrentPosition.equals(uiNote.getSoundName());
			}
		} else {
			return;
		}

		if (isExpectedNote) {
			if (uiNote != null) {
				if (noteNamesIdx == 0) {
					// Entries are appended as " name," so actualNotesPlayed can be compared
					// character for character with expectedNotes; that comparison only succeeds if
					// expectedNotes uses exactly this separator format.
					actualNotesPlayed.append(" " + uiNote.getTabName() + ",");
				} else if (noteNamesIdx == 1) {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				} else if (noteNamesIdx == 2) {
					actualNotesPlayed.append(" " + uiNote.getSolfegeName() + ",");
				} else if (noteNamesIdx == 3) {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				} else if (noteNamesIdx == 4) {
					actualNotesPlayed.append(" " + uiNote.getStringFretName(getApplicationContext())
							+ ",");
				} else {
					actualNotesPlayed.append(" " + uiNote.getSoundName() + ",");
				}
			}
			String fStep = "";
			// Position shown to the user is 1-based from the range start: counterPlayedNotesByUser
			// starts at 0, so with selectedMinRangeSeekBarValue 1 the first correct note is "1st",
			// and a value of 12 gives "12th".
			int suffixIdx = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) % 10;
			// 11th, 12th and 13th take "th" despite their last digit
			int teensIdx = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) % 100;
			if (teensIdx >= 11 && teensIdx <= 13) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "th";
			} else if (suffixIdx == 1) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "st";
			} else if (suffixIdx == 2) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "nd";
			} else if (suffixIdx == 3) {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "rd";
			} else {
				fStep = (counterPlayedNotesByUser + selectedMinRangeSeekBarValue) + "th";
			}

			final String fStep2 = fStep;
			final Note noteFinal = uiNote;

			runOnUiThread(new Runnable() {
				public void run() {

					// Cancelling the previous toast keeps fast correct notes from queueing long
					// toasts one after another.
					if (correctToast != null) {
						correctToast.cancel();
					}
					correctToast = Toast.makeText(PlayTheBassLineActivity.this, "Correct " + fStep2
							+ " note:" + noteFinal.getSoundName(), Toast.LENGTH_LONG);
					correctToast.show();
				}
			});

			// The tune is checked as soon as the played sequence equals the expected one; counters
			// still advance afterwards.
			if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				runOnUiThread(new Runnable() {
					public void run() {

						checkTune();
					}
				});
			}
			// updateNoteCounter receives the 1-based count before it is incremented, while
			// counterPlayedNotesByUser stays 0-based as the index into expectedNotes.
			updateNoteCounter(counterNotesPlayedByUsed);
			counterNotesPlayedByUsed++;
			counterPlayedNotesByUser++;
		} else {
			if (expectedNotes != null && expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				runOnUiThread(new Runnable() {
					public void run() {

						checkTune();
					}
				});
			} else {
				// A wrong note adds nothing to actualNotesPlayed, so this length check only fires
				// if earlier appends already exceeded the expected text.
				if (actualNotesPlayed.length() > expectedNotes.length()) {
					runOnUiThread(new Runnable() {
						public void run() {

							checkTune();
						}
					});
				}
			}
		}
	}

	private void stopAudioRecordingBGThread() {

		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (MenuActivity.adp != null && MenuActivity.pitchProcessor != null) {
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);
					try {
						// The dispatcher is stopped and cleared only when detection was started
						// here; the processor is still removed either way.
						if (isInPitchDetectionMode) {
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (IllegalStateException eillegalState) {
						Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
					} catch (Exception except) {
						Log.e("learntomaster", "Exception stoppingAudioRecording:"
								+ except.getMessage());
					}
				}
				// The flag is cleared on the background thread, so a startAudioRecording call made
				// right after a stop may still see it set and return without starting.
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
