package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;
import java.util.TreeMap;

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener
{
	private RelativeLayout fretboardLayout;
	private ImageView stringE;
	private ImageView stringA;
	private ImageView stringD;
	private ImageView stringB;
	private ImageView stringG;

	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	private ScalesManager scalesManager;
	private SoundManager soundManager;
	private static CustomDrawableView userPlayedHighlightView;
	private static int rootNotesIdx = 0;
	private static String[] rootNoteValues = {"Random (C,F,G)", "Random (ALL)", "My Random", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static String[] positionValues;
	private static String calculatedRootNote = "C";
	private boolean[] userDefinedRootNoteFlags;
	private static String[] rootNoteRandomPoolAll = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static int levelIdx = 0;
	private static String[] levelArray = { "Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group" };
	String[] allScaleNamesArray;
	private static int positionIdx = 0;
	private boolean[] userDefinedScaleFlags;
	private static int chosenFret = 7;

	private static boolean isResultDialogInView = false;
	private static int counterPlayedNotesByUser = -1;

	public static boolean isPlaying = false;
	private static int totalNumberOfConfirms = 0;
	private static int numberCorrect = 0;
	public static boolean isLeftHanded = false;
	public static int noteNamesIdx = 1; // 0=Tab, 1=Letter (default), 2=solfege, 3=interval and 4=string/fret name
	public static String scaleTitle = "C Major";
	private static float heightFactor = 0.5f;

	private static SharedPreferences sharedPrefs = null;
	private static int wayIdx = 0;
	private static Toast correctToast;
	private static boolean isBlocking = false;
	private static boolean isInPitchDetectionMode = false;

	/**
	 * Recursively unbinds all imageviews by recursively navigating through all viewgroups.
	 */
	private void unbindDrawables(View view)
	{
		// Clearing the background callbacks drops the drawables' references to the view. Children
		// are unbound before removeAllViews detaches them.
		if (view.getBackground() != null)
		{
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
	 * writes the score to permanent storage in JSON. Sets score. Compares it to the stored score under the same key: 3 if it's worse, 2 if it's the same, otherwise 1.
	 */
	private void writeScore()
	{
		// Without any confirmed attempt the new percentage would divide by zero, and an empty
		// result would still add an entry to the progress map.
		if(0 == totalNumberOfConfirms)
		{
			// Don't save invalid results.
			return;
		}

		String rootNoteString = " at Root Note:" + rootNoteValues[rootNotesIdx];
		// For "My Random" the label lists the chosen pool notes instead, for example " at Root
		// Note:Random (C,F,G)". The flags are matched by index with rootNoteRandomPoolAll, so both
		// arrays must stay in the same order.
		if (rootNoteString.contains("My Random"))
		{
			rootNoteString = " at Root Note:Random (";
			for (int i = 0; i < userDefinedRootNoteFlags.length; i++)
			{
				if (userDefinedRootNoteFlags[i])
				{
					rootNoteString = rootNoteString + rootNoteRandomPoolAll[i] + ",";
				}
			}
			// This drops the trailing comma left by the last appended note.
			rootNoteString = rootNoteString.substring(0, rootNoteString.length() - 1);

			rootNoteString = rootNoteString + ")";
		}

		String levelString = levelArray[levelIdx];

		// For the focus group, each selected scale name is shortened before joining. The flags are
		// matched by index with allScaleNamesArray.
		if ("My Focus Group".equals(levelString))
		{
			levelString = levelString + ":";
			for (int i = 0; i < userDefinedScaleFlags.length; i++)
			{
				if (userDefinedScaleFlags[i])
				{
					String appendString = "";
					String fullScaleName = allScaleNamesArray[i];
					String[] scaleNetNameArray = fullScaleName.split(" ");
					// A four-word name keeps its second and third words joined without a space,
					// and a three-word name keeps only its second word. Names of any other length
					// add an empty entry.
					if (scaleNetNameArray.length == 4)
					{
						appendString = scaleNetNameArray[1] + scaleNetNameArray[2];
					} else if (scaleNetNameArray.length == 3)
					{
						appendString = scaleNetNameArray[1];
					}
					levelString = levelString + appendString + ", ";
				}
			}
			// This drops the trailing ", " left by the last appended scale.
			levelString = levelString.substring(0, levelString.length() - 2);
		}

		TreeMap<String, String> hashMapWithinJSON = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// The key joins a "1|" prefix, the level text and the root note text, so each level and
		// root-note combination keeps its own running totals, for example "1|Beginner at Root
		// Note:C".
		String rawKey = "1|" + levelString + rootNoteString;

		// A trend of 1 means better or first attempt, 2 means the same percentage, and 3 means
		// worse than the stored percentage.
		int trend = 1;
		int originalNumberCorrect = 0;
		int originalNumberTotal = 0;
		if (hashMapWithinJSON.containsKey(rawKey))
		{
			String rawValue = hashMapWithinJSON.get(rawKey);
			originalNumberCorrect = ProgressHelper.getNumberCorrectFromValue(rawValue);
			originalNumberTotal = ProgressHelper.getTotalNumberFromValue(rawValue);
			// Both percentages are float divisions. The new one cannot divide by zero because of
			// the early return on zero confirms.
			float originalPercentage = originalNumberCorrect * 100.0f / originalNumberTotal;
			float newPercentage = numberCorrect * 100.0f / totalNumberOfConfirms;
			if (newPercentage < originalPercentage)
			{
				trend = 3;
			} else if (newPercentage == originalPercentage)
			{
				trend = 2;
			}
		}

		// The stored value is "correct|total|trend" with both counts added to the old ones. For
		// example, 6 of 8 stored plus 3 of 4 new gives "9|12|2", since 75% equals 75%.
		String newProgressString = (originalNumberCorrect + numberCorrect) + "|" + (originalNumberTotal + totalNumberOfConfirms) + "|" + trend;
		hashMapWithinJSON.put(rawKey, newProgressString);

		// Persist the progress object to the prefs.
		ProgressHelper.saveProgressObjectViaJSON(hashMapWithinJSON, getApplicationContext());

		// reset scoring
		numberCorrect = 0;
		totalNumberOfConfirms = 0;

	}

	/**
	 * Scales and fades a View. We have different values of scaling depending on which string the view is displayed on.
	 */
	public void scaleWithOpacityView(View tobesanimatedView)
	{
		float endXyAfterScale = 1;

		float PivotPointX = 0;
		float PivotPointY = 0;

		float dividerValueForYAxis = 1.0f;
		// Each string image gets its own pivot and start scale. The pivot's X is 0 and its Y is
		// near the bottom, so the view grows upward from its lower edge and shrinks back to size 1
		// over two seconds.
		if (tobesanimatedView.getId() == R.id.g_string)
		{
			dividerValueForYAxis = 0.96f;
			endXyAfterScale = 3;
		} else if (tobesanimatedView.getId() == R.id.d_string)
		{
			dividerValueForYAxis = 0.98f;
			endXyAfterScale = 3;
		} else if (tobesanimatedView.getId() == R.id.a_string)
		{
			dividerValueForYAxis = 0.985f;
			endXyAfterScale = 3;
		} else if (tobesanimatedView.getId() == R.id.e_string || tobesanimatedView.getId() == R.id.b_string)
		{
			dividerValueForYAxis = 0.98f;
			endXyAfterScale = 2;
		} else
		{
			dividerValueForYAxis = 0.9f;
			endXyAfterScale = 3;
		}

		float amountToScaleX = 1f;

		float amountToScaleY = endXyAfterScale;

		PivotPointX = 0;

		PivotPointY = dividerValueForYAxis;

		Animation scaleAnim = new ScaleAnimation(amountToScaleX, 1.0f, amountToScaleY, 1.0f, Animation.RELATIVE_TO_SELF, PivotPointX, Animation.RELATIVE_TO_SELF, PivotPointY);

		scaleAnim.setFillAfter(false);

		scaleAnim.setInterpolator(new DecelerateInterpolator());

		scaleAnim.setDuration(2000L);

		// Fade in
		final float amountToScaleOpacity = 0.75f;
		AlphaAnimation fadeAnim = new AlphaAnimation(amountToScaleOpacity, 1.0f);
		fadeAnim.setDuration(2000L);
		fadeAnim.setFillAfter(false);
		// The shared interpolator applies to both the scale and the fade. Because fillAfter is
		// false on both, the view returns to normal once the animation ends.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(fadeAnim);
		tobesanimatedView.startAnimation(animSet);
	}

	private ImageView getImageViewFromNote(Note note)
	{
		int[] intArrayFretPosition = note.getFretPosition();
		int fretPosition = intArrayFretPosition[0];
		int stringPosition = intArrayFretPosition[1];

		// Index [1] of the fret position is the string: 1 is G, 2 is D, 3 is A, 4 is E and 5 is B.
		// Any other value falls back to the E string.
		if (stringPosition == 1)
		{
			return stringG;
		} else if (stringPosition == 2)
		{
			return stringD;
		} else if (stringPosition == 3)
		{
			return stringA;
		} else if (stringPosition == 4)
		{
			return stringE;
		} else if (stringPosition == 5)
		{
			return stringB;
		}

		return stringE;
	}

	/**
	 * Starts the recording of audio input. Initialises the AudioDispatcher and uses AudioProcessor to match frequencies to notes. Only runs one session at a time.
	 */
	private void startAudioRecording()
	{

		Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);
		// Only do Pitch Detection ONCE at a time.
		if (isInPitchDetectionMode)
		{
			return;
		}
		isInPitchDetectionMode = true;

		// Detection runs on its own thread because the dispatcher's run() blocks until it is
		// stopped.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Sleep for a little
					Thread.sleep(2000L);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				try
				{
					// The dispatcher lives in MenuActivity and is shared, so any earlier session
					// is stopped first to avoid two dispatchers competing for the microphone.
					if (MenuActivity.adp != null)
					{
						MenuActivity.adp.stop();
					}
				} catch (Exception e)
				{
					Log.e("learntomaster", "Exception caught init AudioDispatcher:" + e.getMessage());

				}

				try
				{
					try
					{
						// The first attempt uses 44100 Hz with 1024-sample buffers and no overlap.
						// The pitch processor must get the same rate and buffer size as the
						// dispatcher.
						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, // sampleRate
								1024, // bufferSizeInSamples
								0 // overlap
								);

						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100.0f, 1024, handler);

					} catch (Exception e)
					{
						Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + e.getMessage());
						// In the fallback, the device's own sample rate and AudioRecord's minimum
						// buffer size are used for both the dispatcher and the processor. The
						// arguments 1 and 2 are passed as the channel and encoding values.
						int actualSampleRate = AudioUtils.getSampleRate();
						int actualBufferSizeBytes = AudioRecord.getMinBufferSize(actualSampleRate, 1, 2);

						MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(actualSampleRate, // sampleRate
								actualBufferSizeBytes, // bufferSizeInSamples
								0 // overlap
								);
						MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, actualSampleRate, actualBufferSizeBytes, handler);

					}
					MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
					MenuActivity.adp.run();

				} catch (Exception e)
				{

					runOnUiThread(new Runnable()
					{

						public void run()
						{

							Toast.makeText(ScalesGameActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
						}
					});
					Log.e("learntomaster", "Exception:" + e.getMessage());
				} catch (Throwable e)
				{

					runOnUiThread(new Runnable()
					{

						public void run()
						{

							Toast.makeText(ScalesGameActivity.this, "Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
							SharedPreferences.Editor editor = sharedPrefs.edit();
							wayIdx = 0;
							editor.putInt("Key_Way_Idx", 0);
							editor.commit();
						}
					});
					Log.e("learntomaster", "Throwable:" + e.getMessage());
				}
			}

		}).start();

	}

	/**
	 * Shows a label and an arrow for a specified note with no delay or fade.
	 */
	private void showFrequencyAndNote(double frequency, Note note)
	{
		// Only allow events when the user is not seeing the results.
		if (isResultDialogInView)
		{
			return;
		}

		// Only allow events when nothing is automatically going on.
		if (isPlaying)
		{
			return;
		}

		if (isBlocking)
		{
			return;
		}

		if (note == null)
		{
			return;
		}

		// The CustomDrawableView draws its own highlight for the played note.
		Note fullNote = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), 500, note.isStacatto());

		if (fullNote == null)
		{
			return;
		}

			int[] positionArray = fullNote.getFretPosition();
			int[] drawParamArray = getHighlightPosition(positionArray[0], positionArray[1]);

			int initialxOffsetToStartArrowFrom = drawParamArray[0];
			int initialyOffsetToStartArrowFrom = drawParamArray[1];

			int widthOfArrowHead = drawParamArray[2];

			int totalHeightOfArrowAndHead = drawParamArray[3];

			final int KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT = 5;
			// The mode is read once into a local so the label picked here matches one mode.
			// Indexes outside 0 to 4 fall back to letter names, the same as 1.
			int _noteNamesIdx = noteNamesIdx;
			if (_noteNamesIdx == 0)
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, fullNote.getTabName(), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 1)
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, fullNote.getScaleNoteName(scaleTitle), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 2)
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, scalesManager.getSolfegeLabel(fullNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 3)
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, fullNote.getIntervalLabel(scaleTitle, getApplicationContext()), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			} else if (_noteNamesIdx == 4)
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, fullNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			} else
			{
				userPlayedHighlightView = new CustomDrawableView(this, initialxOffsetToStartArrowFrom, initialyOffsetToStartArrowFrom, widthOfArrowHead, totalHeightOfArrowAndHead, fullNote.getScaleNoteName(scaleTitle), KEY_NUMBER_OF_LINES_IN_SCALED_OBJECT, heightFactor, isLeftHanded);
			}

			// A final copy is kept for the unhighlight thread, because the static field can be
			// replaced by the next played note.
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(tobeUnhighlightedView);

		new Thread(new Runnable()
		{
			public void run()
			{
				sendUnhighlight(tobeUnhighlightedView, 100L);
			}

		}).start();

		// The value -1 marks that no note has been played yet. The counter indexes the expected
		// note the user should play next.
		if (counterPlayedNotesByUser == -1)
		{
			counterPlayedNotesByUser = 0;
		}

		if (expectedNotes != null && expectedNotes.length() != 0)
		{
			// A played note counts as correct only when its label in the current naming mode
			// equals the expected note at the counter position.
			String expectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).trim();

			boolean isCorrect = false;
			if (noteNamesIdx == 0)
			{
				if (expectedNote != null && expectedNote.equals(fullNote.getTabName()))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 1)
			{
				if (expectedNote != null && expectedNote.equals(fullNote.getScaleNoteName(scaleTitle)))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 2)
			{
				if (expectedNote != null && expectedNote.equals(scalesManager.getSolfegeLabel(fullNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle)))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 3)
			{
				if (expectedNote != null && expectedNote.equals(fullNote.getIntervalLabel(scaleTitle, getApplicationContext())))
				{
					isCorrect = true;
				}
			} else if (noteNamesIdx == 4)
			{
				if (expectedNote != null && expectedNote.equals(fullNote.getStringFretName(getApplicationContext(), positionValues[positionIdx])))
				{
					isCorrect = true;
				}
			} else
			{
				if (expectedNote != null && expectedNote.equals(fullNote.getScaleNoteName(scaleTitle)))
				{
					isCorrect = true;
				}
			}

			if (isCorrect)
			{
				if (fullNote != null)
				{
					int _noteNamesIdx2 = noteNamesIdx;
					if (_noteNamesIdx2 == 0)
					{
						// Each entry is written as " label," so that actualNotesPlayed can be
						// compared string for string with expectedNotes.
						actualNotesPlayed.append(" " + fullNote.getTabName() + ",");
					} else if (_noteNamesIdx2 == 1)
					{
						actualNotesPlayed.append(" " + fullNote.getScaleNoteName(scaleTitle) + ",");
					} else if (_noteNamesIdx2 == 2)
					{
						actualNotesPlayed.append(" " + scalesManager.getSolfegeLabel(fullNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle) + ",");
					} else if (_noteNamesIdx2 == 3)
					{
						actualNotesPlayed.append(" " + fullNote.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
					} else if (_noteNamesIdx2 == 4)
					{
						actualNotesPlayed.append(" " + fullNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]) + ",");
					} else
					{
						actualNotesPlayed.append(" " + fullNote.getScaleNoteName(scaleTitle) + ",");
					}
				}

				// The ordinal suffix is chosen from the last digit of the one-based position, for
				// example position 2 gives "2nd" and position 4 gives "4th".
				int j = (counterPlayedNotesByUser + 1) % 10;

				String fStep;

				if (j == 1)
				{
					fStep = counterPlayedNotesByUser + 1 + "st";
				} else if (j == 2)
				{
					fStep = counterPlayedNotesByUser + 1 + "nd";
				} else if (j == 3)
				{
					fStep = counterPlayedNotesByUser + 1 + "rd";
				} else
				{
					fStep = counterPlayedNotesByUser + 1 + "th";
				}

				final String fStep2 = fStep;
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The previous toast is cancelled so quick correct notes don't queue up
						// behind each other.
						if (correctToast != null)
						{
							correctToast.cancel();
						}

						if (noteNamesIdx == 0)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + fullNote.getTabName(), Toast.LENGTH_LONG);

						} else if (noteNamesIdx == 1)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + fullNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 2)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + scalesManager.getSolfegeLabel(fullNote.getSoundName(), calculatedRootNote, soundManager, scaleTitle), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 3)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + fullNote.getIntervalLabel(scaleTitle, getApplicationContext()), Toast.LENGTH_LONG);
						} else if (noteNamesIdx == 4)
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + fullNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), Toast.LENGTH_LONG);
						} else
						{
							correctToast = Toast.makeText(ScalesGameActivity.this, "Correct " + fStep2 + " note:" + fullNote.getScaleNoteName(scaleTitle), Toast.LENGTH_LONG);
						}

						correctToast.show();
					}
				});

				// Test if everything is good. If so, show the results immediately.
				if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				}

				counterPlayedNotesByUser++;

			} else
			{
				// If incorrect, show the results once the played notes match or exceed the expected ones.

				if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				} else if (actualNotesPlayed.length() > expectedNotes.length())
				{
					// The user completed all notes but still got it wrong.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							displayResult();
						}
					});
				}

			}

		}
	}

	/**
	 * Stops pitch detection on a background thread: removes the processor from the AudioDispatcher and, while in pitch detection mode, stops the dispatcher and clears
	 * the dispatcher and the processor.
	 */
	private void stopAudioRecordingBGThread()
	{
		Log.v("learntomaster", "stopAudioRecordingBGThread executed");
		new Thread(new Runnable()
		{
			public void run()
			{
				// The processor is always detached. The dispatcher is only stopped and cleared
				// while detection mode is on.
				if (MenuActivity.adp != null && MenuActivity.pitchProcessor != null)
				{
					MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);
					try
					{
						if (isInPitchDetectionMode)
						{
							MenuActivity.adp.stop();
							MenuActivity.adp = null;
							MenuActivity.pitchProcessor = null;
						}
					} catch (java.lang.IllegalStateException e)
					{
						Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
					} catch (Exception e)
					{
						Log.e("learntomaster", "Exception stoppingAudioRecording:" + e.getMessage());
					}
				}
				// The flag is cleared even if stopping failed, so a later startAudioRecording can
				// begin a new session.
				isInPitchDetectionMode = false;

			}
		}).start();

	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0)
	{

	}

}
