package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BassPatternsActivity extends Activity
implements View.OnClickListener,
			View.OnLongClickListener,
			SeekBar.OnSeekBarChangeListener,
			View.OnTouchListener,
			RangeSeekBar.OnRangeSeekBarChangeListener {
	
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isShowIncorrectEarly = true;
	public static boolean isLeftHanded = false;
	public static boolean isFiveStringBass = false;
	public static boolean isSlideBetweenStrings = true;
	public static boolean isSustain = true;
	public static String hapticSetting = "Light";
	public static int noteNamesIdx = 1;
	public static boolean isAutoscrollOn = true;
	
	private static SharedPreferences sharedPrefs = null;
	
	public static float DENSITY = 1.0f;
	private static float widthFactor = 0.3f;
	private static float heightFactor = 0.5f;

	private RelativeLayout fretboardLayout;
	private ScalesManager scalesManager;
	private SeekBar seekBar;
	private SoundManager soundManager;
	
	@SuppressWarnings("deprecation")
	private void bringInDefaultPrefs() {
		// The play and stop flags are reset here as well, so re-entering the screen never starts
		// with a stale stop request.
		isPlaying = false;
		isStopDesired = false;
		playAlongVolume = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
		playAlongSpeed = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		scalesManager.initScales(rootNote);
		// The index stays -1 if the stored root note is not in rootNoteValues.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
		widthFactor = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
		isShowIncorrectEarly = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early", MenuActivity.defaultShowIncorrectNotesEarly);
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isFiveStringBass = sharedPrefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		isSustain = sharedPrefs.getBoolean("Key_Sustain", MenuActivity.defaultIsSustain);
		hapticSetting = sharedPrefs.getString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
		patternNamesIdx = sharedPrefs.getInt("Key_Pattern_Tunes_Idx", MenuActivity.defaultPatternTunesIdx);
		noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);
		isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll", MenuActivity.defaultIsAutoscroll);
		wayIdx = sharedPrefs.getInt("Key_Way_Idx", 0);
		MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		if (MenuActivity.isLockLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		// On phones the height factor is derived from the screen. Tablets instead read it from a
		// preference.
		if (!(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)) {
			// Phone only stuff

			DisplayMetrics outMetrics = resources.getDisplayMetrics();		
			// This fills the metrics object returned by resources, so DENSITY and the resources'
			// own metrics both reflect the display.
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			DENSITY = outMetrics.density;
			
			int height = outMetrics.heightPixels;
			
			final float FRETBOARD_IMAGE_HEIGHT_DP = 500;
			
			final float HEADER_BACKTOMENU_BUTTON_DP = 32;
			final float HEADER_TEXTHERE_BUTTON_DP = 16;
			float headersHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_BACKTOMENU_BUTTON_DP, resources.getDisplayMetrics());
			float textHerePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_TEXTHERE_BUTTON_DP, resources.getDisplayMetrics());
			float totalHeaderAndFooterPixels = headersHeightPixels + textHerePixels;
			float heightForFretboardPixels = height - totalHeaderAndFooterPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FRETBOARD_IMAGE_HEIGHT_DP, resources.getDisplayMetrics());
			
			// The factor is the ratio of usable height to the 500dp fretboard image, capped at 1
			// so the image is only ever shrunk. For example, at density 2 on a 720px-high screen:
			// (720 - 96) / 1000 = 0.624.
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			if (heightFactor > 1.0f) {heightFactor = 1.0f;}
	
			Log.v("learntomaster", " appHeaderPixels:" + headersHeightPixels + " headerTextPixels:" + textHerePixels + " totalNonFretboardPixels:" + totalHeaderAndFooterPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
		} else {
			heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));			
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again on every prepare, so items are never duplicated.
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
	
	public boolean onMenuItemSelected( int featureId, MenuItem item ){
		if (item.getItemId() == R.id.options) {
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();
		}
		return true;
	}

	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;

	private static Tune tune;
	private static CustomDrawableView lastTuneHighlightView;
	private static CustomDrawableView userPlayedHighlightView;
	private static int rootNotesIdx;
	private static String[] rootNoteValues = { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static String rootNote = "C";
	private static int patternNamesIdx = 0;
	private static int selectedMinRangeSeekBarValue = 1;
	private static int selectedMaxRangeSeekBarValue = 400;
	private static int noOfNotesPlayed = 0;
	private static boolean isResultDialogInView = false;
	private static int counterPlayedNotesByUser = -1;
	private static int wayIdx = 0;

	public static Timer stacattoTimer1, 	stacattoTimer2, 	stacattoTimer3;

	
	private int chosenFret = 7;
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	public static Resources resources = null;

	
	private void playTune() {
		Log.v("learntomaster", "playTune called");
		sendUnhighlight(userPlayedHighlightView, 0);
		isResultDialogInView = false;
		noOfNotesPlayed = 0;
		counterPlayedNotesByUser = -1;
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
		List<Note> notes = tune.getNotes();	

		// The scroll position is chosen before playback and passed in, so every note is mapped
		// near that fret.
		chosenFret = scrollToFret(rootNote, notes);

		CustomDrawableView firstNoteHighlightView = null;

		// noteCounter is 1-based to match the range seek bar values. Notes below the selected
		// minimum are skipped but still counted, and the loop stops at the selected maximum or at
		// the end of the tune.
		for (int noteCounter = 1; noteCounter <= notes.size()	&& noteCounter <= selectedMaxRangeSeekBarValue; noteCounter++) {
			if (noteCounter >= selectedMinRangeSeekBarValue) {

				// The stop flag is checked only between notes, so a stop request takes effect
				// after the current note's sleeps finish.
				if (isStopDesired) {
					sendUnhighlight(lastTuneHighlightView, 0);
					break;
				}
				
				final Note noteForImage = soundManager.getClosestNotePatterns(chosenFret, notes.get(noteCounter-1).getSoundName(), notes.get(noteCounter-1).getDurationMS(), notes.get(noteCounter-1).isStacatto());
				
				// The guard below, "noteForImage != null", is always true here because null notes
				// are skipped at this point.
				if (noteForImage == null) {
					continue;
				}
				
				int [] position = noteForImage.getFretPosition();
				int stringPos = position[0];
				int fretPos = position[1];
				String soundName = noteForImage.getSoundName();
				int durationMS = noteForImage.getDurationMS();
				
				int [] highlightDimensions = getHighlightPosition(stringPos, fretPos);
				int left = highlightDimensions[0];
				int top = highlightDimensions[1];
				int width = highlightDimensions[2];
				int height = highlightDimensions[3];

				final CustomDrawableView customDrawableView;
				if (noteNamesIdx == 0) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getTabName(), 4, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 1) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getScaleNoteNameFromRoot(rootNote), 4, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 2) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, scalesManager.getSolfegeLabel(noteForImage.getSoundName(), rootNote, soundManager, "Major"), 4, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 3) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getIntervalLabelForPattern(rootNote, getApplicationContext()), 4, heightFactor, isLeftHanded);
				} else if (noteNamesIdx == 4) {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getStringFretName(getApplicationContext()), 4, heightFactor, isLeftHanded);
				} else {
					customDrawableView = new CustomDrawableView(this, left, top, width, height, noteForImage.getTabName(), 4, heightFactor, isLeftHanded);
				}
				
				// This is kept even when the view is not shown, so a stop request can unhighlight
				// the most recent note view.
				lastTuneHighlightView = customDrawableView;
				
				if (isHighlightAllNotesOn || (isHighlightFirstNoteOn && noteCounter == 1)) {
					if (isHighlightFirstNoteOn && noteCounter == 1) {
						firstNoteHighlightView = customDrawableView;
					}
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							fretboardLayout.addView(customDrawableView);
						}
					});
				} 
				
				soundManager.playSound(noteForImage, true);
				
				if (noteForImage != null && noteForImage.isStacatto()) {
					// Only one staccato fade sequence runs at a time: pending fades from the
					// previous note are cancelled before new ones are scheduled.
					if (stacattoTimer1 != null) {stacattoTimer1.cancel();}
					if (stacattoTimer2 != null) {stacattoTimer2.cancel();}
					if (stacattoTimer3 != null) {stacattoTimer3.cancel();}

					// The stream id is captured now, so the delayed fades act on this note's
					// stream even after later notes change the current id.
					final int localCurrentStreamId = soundManager.getCurrentStreamId();
					stacattoTimer1 = new Timer();
					stacattoTimer1.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 1.0f);
						}
					}, 0);

					stacattoTimer2 = new Timer();
					stacattoTimer2.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 0.5f);
						}
					}, 50);
	
					stacattoTimer3 = new Timer();
					stacattoTimer3.schedule(new TimerTask() {
						public void run() {
							soundManager.stacattoFade(localCurrentStreamId, 0.3f);
						}
					}, 100);
				}
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ImageView imageView = getImageViewFromNote(noteForImage);
						scaleWithOpacityView(imageView);
					}
				});

				if (noteNamesIdx == 0) {
					expectedNotes.append(" " + noteForImage.getTabName() + ",");
				} else if (noteNamesIdx == 1) {
					expectedNotes.append(" " + noteForImage.getScaleNoteNameFromRoot(rootNote) + ",");
				} else if (noteNamesIdx == 2) {
					expectedNotes.append(" " + scalesManager.getSolfegeLabel(noteForImage.getSoundName(),rootNote,	soundManager, "Major") + ",");
				} else if (noteNamesIdx == 3) {
					expectedNotes.append(" " + noteForImage.getIntervalLabelForPattern(rootNote,getApplicationContext()) + ",");
				} else if (noteNamesIdx == 4) {
					expectedNotes.append(" " + noteForImage.getStringFretName(getApplicationContext()) + ",");
				} else {
					expectedNotes.append(" " + noteForImage.getScaleNoteNameFromRoot(rootNote) + ",");
				}
								
				updateNoteCounter(noteCounter);
				
				try {
					// Each note's time is split 80/20. The highlight stays for 80% of the time,
					// and the remaining 20% is a gap after it is removed. Both parts are scaled by
					// 100/speed. For example, a 500 ms note at speed 200 gives 200 ms plus 50 ms.
					// A speed of 0 would make the sleep infinite or NaN.
					Thread.sleep((long)(((float)noteForImage.getDurationMS()) * 0.8f* (100f/playAlongSpeed)));
				} catch (InterruptedException e) {	}
				
				if (isHighlightAllNotesOn || (isHighlightFirstNoteOn && noteCounter == 1)) {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							fretboardLayout.removeView(customDrawableView);
						}
					});
				}
				
				try {
					Thread.sleep((long)(((float)noteForImage.getDurationMS()) * 0.2f* (100f/playAlongSpeed)));
				} catch (InterruptedException e) {
					// This branch runs on the playback thread, not the UI thread, unlike the other
					// view changes.
					fretboardLayout.removeView(customDrawableView);
				}
			} // end if counter >= selectedMinRangeSeekBarValue
		} // end for
				
		// After playback the first note's highlight is shown again for 3 seconds, so the user can
		// see where to start.
		if (isHighlightFirstNoteOn && fretboardLayout != null) {
			final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
			if (finalFirstNoteHighlightView != null) {
				// A separate thread is used because sendUnhighlight is given a 3000 ms delay, and
				// this keeps the wait off the playback thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								fretboardLayout.addView(finalFirstNoteHighlightView);
							}
						});
						sendUnhighlight(finalFirstNoteHighlightView, 3000);
					}
					
				}).start();
			}
		}
	}



	// Picks the fretboard position for the root note and scrolls the fretboard there; returns the position.
	private int scrollToFret(String rootNote, List<Note> notes) {
		// Both counters are floats so the ratio below is a fractional division; counting stops at
		// the first low note, so later notes never enter the ratio.
		float noteCounter = 0.0f;
		float notOctaveTwoCounter = 0.0f;
		boolean isBelowF = false;
		for (Note note : notes) {
			String soundName = note.getSoundName();
			// Any note from E1 to G#1 can only be reached low on the neck, so one such note forces
			// the low position regardless of the rest of the tune.
			if (soundName.equals("E1") || soundName.equals("F1") || soundName.equals("F#1") || soundName.equals("G1") || soundName.equals("G#1")) {
				isBelowF = true;
				break;
			}
			noteCounter++;
			// Notes whose name lacks a "2" are counted as outside octave two; the test is a plain
			// substring check on the sound name.
			if (!soundName.contains("2")) {
				notOctaveTwoCounter++;
			}
		}
		// More than 10% of notes outside octave two selects the higher neck position. For example,
		// 2 such notes out of 10 gives 0.2, which is over the cut-off. An empty note list gives
		// 0/0 = NaN, and NaN > 0.1 is false, so the low position is used.
		boolean isHiCutOffReached = notOctaveTwoCounter / noteCounter > 0.1;
		if (isBelowF) {isHiCutOffReached = false;}

		// These defaults apply when no branch below matches. Each position pairs a fret with a
		// seek bar percentage used for the scroll.
		int position = 3;
		int percentPosition = 0;
		if (rootNote.equals("E") && isHiCutOffReached) {
			position = 7;
			percentPosition = 52;
		} else if (rootNote.equals("E")) {
			position = 1;
			percentPosition = 0;
		} else if ((rootNote.equals("A#") || rootNote.equals("Bb")) && isHiCutOffReached) {
			position = 6;
			percentPosition = 45;
		} else if (rootNote.equals("F") || rootNote.equals("A#")|| rootNote.equals("Bb")) {
			position = 1;
			percentPosition = 1;
		} else if ((rootNote.equals("Gb") || rootNote.equals("B")) && isHiCutOffReached) {
			position = 7;
			percentPosition = 52;
		} else if (rootNote.equals("F#") || rootNote.equals("Gb")|| rootNote.equals("B")) {
			position = 2;
			percentPosition = 4;
		} else if (rootNote.equals("C") && isHiCutOffReached) {
			position = 8;
			percentPosition = 59;
		} else if (rootNote.equals("G") || rootNote.equals("C")) {
			position = 3;
			percentPosition = 15;
		} else if ((rootNote.equals("C#") || rootNote.equals("Db")) && isHiCutOffReached) {
			position = 9;
			percentPosition = 64;
		} else if (rootNote.equals("G#") || rootNote.equals("Ab")|| rootNote.equals("C#") || rootNote.equals("Db")) {
			position = 4;
			percentPosition = 26;
		} else if (rootNote.equals("A") || rootNote.equals("D") ) {
			position = 5;
			percentPosition = 36;
		} else if ((rootNote.equals("D#") || rootNote.equals("Eb")) && isHiCutOffReached) {
			position = 11;
			percentPosition = 86;
		}
		  else if (rootNote.equals("A#") || rootNote.equals("Bb")|| rootNote.equals("D#") || rootNote.equals("Eb")) {
			position = 6;
			percentPosition = 45;
		}

		// Left-handed layout mirrors the fretboard, so the scroll percentage is taken from the
		// other end. For example, 36 becomes 64.
		if (isLeftHanded) {
			percentPosition = 100 - percentPosition;
		}
		if (isAutoscrollOn) {
			final int finalProgress = percentPosition;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
						seekBar.setProgress(finalProgress);
						// setProgress from code does not by itself go through this activity's
						// scroll handling, so onProgressChanged is called directly with fromUser
						// false.
						onProgressChanged(seekBar, finalProgress, false);
				}
			});
		}
		return position;
	}


}
