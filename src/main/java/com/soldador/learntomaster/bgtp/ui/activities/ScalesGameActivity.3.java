package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.HapticManager;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	
	private HapticManager mHapticManager;
    private ScalesManager scalesManager;
	private SoundManager soundManager;
	
	private static String scaleDirectionSetting = "ASCENDING";
    private static String calculatedScaleDirection = "ASCENDING";
    
    private static String calculatedRootNote = "C";
    private static String[] positionValues;
    
    private static int positionIdx = 0;
    private static int chosenFret = 7;
    
	private RelativeLayout fretboardLayout;
	
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	private static boolean isResultDialogInView = false;
	private static Scale scale = null;
	
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	private static int counterInChallenge = -1;
	
	private Note lastPlayedUserNote = null;
	
	private static CustomDrawableView userPlayedHighlightView, lastTuneHighlightView;
	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>();
	private boolean setNextBreak = false;
	public static int playAlongSpeed = 100;
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isLeftHanded = false;
	public static String hapticSetting = "Light";
	public static int noteNamesIdx = 1; 				// Scale Name is the default.
    public static boolean isShowIncorrectNotesEarly = true;
    public static String scaleTitle = "C Major";
	private static float heightFactor = (float) 0.5;
	private static SharedPreferences sharedPrefs = null; 
	
	
	/**
	 * Plays the chosen scale note by note at the selected position while highlighting it on the
	 * fretboard. It sleeps between notes, so it is meant to run off the UI thread; every view
	 * change is posted with runOnUiThread.
	 */
	private void playScale() {
		List<Note> notes = scale.getNotes(); 
		scaleTitle = scale.getTitle();
		
		// For descending, use the descending notes.
		if( scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && 
			scaleDirectionSetting.startsWith("DESCENDING")) {
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,
                                        0, false);
			notes = scale.getNotes();	
		}
		
		// Each position entry is split on single spaces. Field 2 must parse as an integer fret and
		// the entry needs at least five tokens, or this throws.
		String[] spl = positionValues[positionIdx].split(" ");
		String stringField = spl[0];
		String fretField = spl[2];
		String octaveField = spl[4];
		chosenFret = Integer.parseInt(fretField);
        	
		List<Note> adjustedNotes = getAdjustedNotes(notes);
		List<Note> tempNotesList = new ArrayList<>();

		for(Note note : adjustedNotes) {
			tempNotesList.add(note);
		}
		
		scaleTitle = scale.getTitle();

		// Scrolling touches views, so it is posted to the UI thread rather than run on this worker
		// thread.
		runOnUiThread(new Runnable() {  
			@Override  
			public void run() {
				scrollToChosenPosition();
			}  
		});
		
		// The pure descending check uses the calculated direction, while the two round-trip modes
		// below check the raw setting.
		if ("DESCENDING".equals(calculatedScaleDirection)) {
			Collections.reverse(tempNotesList);
		}
		else if ("ASCENDING - DESCENDING".equals(scaleDirectionSetting)) {
			// Melodic minor round trips are built from two different scales, ascending and
			// descending forms, instead of mirroring one list.
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale scaleDesc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale scaleAsc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                tempNotesList.clear();

                // Get ascending notes
                List<Note> ascendingNotes = scaleAsc.getNotes();
                tempNotesList = getAdjustedNotes(ascendingNotes);

                // Get descending notes
                List<Note> descendingNotes = scaleDesc.getNotes();
                descendingNotes = getAdjustedNotes(descendingNotes);

                // Remove the last note so the turning note isn't played twice
                descendingNotes.remove(descendingNotes.size() - 1);

                // Reverse descending notes
                Collections.reverse(descendingNotes);

                // Append reversed descending to ascending
                tempNotesList.addAll(descendingNotes);
			}
			else {
				// The mirrored half is built from fresh notes holding only the sound name and
				// duration, so other fields of the originals are not carried into the return leg.
				List<Note> tempList = new ArrayList<>();

				for(Note note : tempNotesList) {
					tempList.add(new Note(note.getSoundName(), note.getDurationMS()));
				}

				Collections.reverse(tempList);
				tempNotesList.addAll(tempList);
				// After appending, the list holds 2N notes and index N is the first of the
				// reversed copy, the repeated top note. For C D E F this gives C D E F F E D C,
				// and removing index 4 leaves C D E F E D C.
				tempNotesList.remove(tempList.size());
			}
		}
		else if ("DESCENDING - ASCENDING".equals(scaleDirectionSetting)) {
			
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
				Scale scaleDesc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale scaleAsc = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
				tempNotesList.clear();
			
				// Get descending notes
				List<Note> descNotes = scaleDesc.getNotes();		
				descNotes = getAdjustedNotes(descNotes);
				// The descending scale is reversed here so playback starts from its top note.
				Collections.reverse(descNotes);
				tempNotesList.addAll(descNotes);
				
				// Get ascending notes
				List<Note> ascNotes = scaleAsc.getNotes();		
				ascNotes = getAdjustedNotes(ascNotes);
				
				// Remove root pitch from new ascending notes
				ascNotes.remove(0);

				// tempNotesList is descending. Append ascending list to it.
				tempNotesList.addAll(ascNotes);				
			}
			else {
				List<Note> tempList = new ArrayList<>();

				for(Note note : tempNotesList) {
					tempList.add(new Note(note.getSoundName(), note.getDurationMS()));
				}

				// Here the original list is reversed and the ascending copy appended. C D E F
				// becomes F E D C C D E F, and removing index 4 drops the second C.
				Collections.reverse(tempNotesList);
				tempNotesList.addAll(tempList);
				tempNotesList.remove(tempList.size());
			}
		}
		
		final List<Note> fNotes = tempNotesList;

		runOnUiThread(new Runnable() {  
			@Override  
			public void run() {
				// Old highlights are cleared before the new set is drawn, so only the current
				// scale's notes show.
				unhighlightAllNotesInSet();
				highlightNotesInPosition(fNotes);
			}
		});
		
		// The count starts at 1 so that idx == 1 marks the first note for the highlight-first-note
		// option.
		for (int idx = 1; idx <= fNotes.size(); idx++) {

			// A stop request or break flag is only seen between notes. The current note always
			// finishes its sleeps first, and the break flag is reset so the next run starts clean.
			if (isStopDesired || setNextBreak) { 
				setNextBreak = false;
				break; 
			}
			
			Note note = fNotes.get(idx-1);	
			int duration = note.getDurationMS();
			// Notes with no match near the chosen fret come back null and are skipped silently,
			// with no sound and no highlight.
			note = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), duration, note.isStacatto()); // fretPosition, String soundName, int duration, boolean isStac

			if (note != null) {

				final Note fNote = note;
				int[] fretPosition = fNote.getFretPosition();
				int stringNumber = fretPosition[0];
				int fretNumber = fretPosition[1];
				String noteString = fNote.getSoundName();
				int[] coordinates = getHighlightPosition(stringNumber, fretNumber);
				int top = coordinates[0];
				int left = coordinates[1];
				int bottom = coordinates[2];
				int right = coordinates[3];
				
				final CustomDrawableView tobeUnhighlightedView;

				if(noteNamesIdx == 0) {
					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
							fNote.getTabName(), 5, heightFactor, isLeftHanded);
				}
				else if(noteNamesIdx == 1) {
					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right, 
                            fNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);

				}
				else if(noteNamesIdx == 2) {
					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right, 
							scalesManager.getSolfegeLabel(noteString, calculatedRootNote, soundManager, scaleTitle), 5, heightFactor, isLeftHanded);
				}
				else if(noteNamesIdx == 3) {

					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
                            fNote.getIntervalLabel(scaleTitle, getApplicationContext()), 5, heightFactor, isLeftHanded);				
                }
				else if(noteNamesIdx == 4) {
					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
							fNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), 5, heightFactor, isLeftHanded);
				}
				else {
					tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right, 
                            fNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);
				}
						
				// Keeps a reference to the most recent play-along highlight.
				lastTuneHighlightView = tobeUnhighlightedView;
				
				// The per-note highlight is added only when all notes are highlighted, or for the
				// first note when only that option is on. The same condition guards its removal
				// below, so adds and removes stay paired.
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && idx == 1))  {							
					runOnUiThread(new Runnable() { 	
						public void run() { 
							fretboardLayout.addView(tobeUnhighlightedView); 
						} 
					});
				}
								
				soundManager.playSound(note, true);
				
				runOnUiThread(new Runnable() {  
					@Override  
					public void run() {
						ImageView iv = getImageViewFromNote(fNote); 
						scaleWithOpacityView(iv);
					}
				});

				// Each note's time is split 80/20 between sounding with its highlight and a gap
				// after the highlight is removed, scaled by 100/playAlongSpeed. A 500 ms note at
				// speed 100 waits 400 then 100 ms; at speed 50 it waits 800 then 200 ms.
				try { Thread.sleep(Float.valueOf(fNote.getDurationMS()*0.8f * (100f/playAlongSpeed)).longValue()); } catch (InterruptedException e) {}
				
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && idx == 1)) {
					runOnUiThread(new Runnable() { 	
						public void run() { 
							fretboardLayout.removeView(tobeUnhighlightedView); 
						} 
					});
				}

				try { Thread.sleep(Float.valueOf(fNote.getDurationMS()*0.2f * (100f/playAlongSpeed)).longValue()); } catch (InterruptedException e) {}
			}
		}
		
		// Clears the whole-position highlights once playback ends or is stopped.
		runOnUiThread(new Runnable() {
			public void run() { 
				unhighlightAllNotesInSet();
			}
		});
	}	
	
	/**
	 * Draws every reachable note of the scale at the chosen position and records each view so it
	 * can be cleared later.
	 */
	private void highlightNotesInPosition(List<Note> notes) {
		scaleTitle = scale.getTitle();
		
		// For descending, use the descending notes.
		if( scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && 
			scaleDirectionSetting.startsWith("DESCENDING")) {
            scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
		}
		
		String[] spl = positionValues[positionIdx].split(" ");
		String stringField = spl[0];
		String fretField = spl[2];
		String octaveField = spl[4];
		// Re-reads the fret from the position entry, with the same format rule as in playScale.
		chosenFret = Integer.parseInt(fretField);
	
		for (Note note : notes) {

			int duration = note.getDurationMS();
			note = soundManager.getClosestNoteForScale(chosenFret, note.getSoundName(), duration, note.isStacatto()); // fretPosition, String soundName, int duration, boolean isStac

			if (note == null) {
				continue;
			}

			final Note fNote = note;
			int[] fretPosition = fNote.getFretPosition();
			int stringNumber = fretPosition[0];
			int fretNumber = fretPosition[1];
			String noteString = fNote.getSoundName();
			int[] coordinates = getHighlightPosition(stringNumber, fretNumber);
			int top = coordinates[0];
			int left = coordinates[1];
			int bottom = coordinates[2];
			int right = coordinates[3];

			final CustomDrawableView tobeUnhighlightedView;

			if(noteNamesIdx == 0) {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
						fNote.getTabName(), 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 1) {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
                        fNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 2) {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
						scalesManager.getSolfegeLabel(noteString, calculatedRootNote, soundManager, scaleTitle), 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 3) {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
						fNote.getIntervalLabel(scaleTitle, getApplicationContext()), 5, heightFactor, isLeftHanded);
            }
			else if(noteNamesIdx == 4) {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
						fNote.getStringFretName(getApplicationContext(), positionValues[positionIdx]), 5, heightFactor, isLeftHanded);
			}
			else {
				tobeUnhighlightedView = new CustomDrawableView(this, top, left, bottom, right,
                        fNote.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);
			}

			runOnUiThread(new Runnable() {
				public void run() {
					fretboardLayout.addView(tobeUnhighlightedView);
				}
			});
			// The view is recorded at once, although its addView runs later on the UI thread. The
			// set is only cleared from UI-thread posts, which run after these adds.
			highlightDrawableSet.add(tobeUnhighlightedView);
		}
	}
	
	/**
	 * Removes the views recorded by highlightNotesInPosition and empties the set. It touches
	 * views, so callers post it to the UI thread.
	 */
	private void unhighlightAllNotesInSet() {
		for(CustomDrawableView view : highlightDrawableSet) {
			fretboardLayout.removeView(view);
		}
		
		highlightDrawableSet.clear();
	}
	
	private void selectPosition() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ScalesGameActivity.this, R.style.MyAlertDialogStyle);
		builder.setTitle("Select Position");
		
		// Choosing an item stores the index and immediately refreshes the header and scroll;
		// nothing replays.
		builder.setSingleChoiceItems(positionValues, positionIdx, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	positionIdx = item;
		        dialog.dismiss();
                setHeaderText(scaleTitle);
                scrollToChosenPosition();
		    }
		});
		builder.create();

		// Showing a dialog on a finishing activity can fail with a window error, so it is skipped
		// then.
		if (!isFinishing()) {
			builder.show();
		}
		
	}
	
	private void showHelp() {
		Intent helpIntent = new Intent(this, PlayTheBassLineHelpActivity.class);
		startActivity(helpIntent);
	}

	private void showOptions() {
		Intent helpIntent = new Intent(this, SettingsActivity.class);
		startActivity(helpIntent);
	}
	
	/**
	 * Handles a note the user tapped: plays it on a separate thread, draws a temporary highlight,
	 * records the label, and checks it against the expected sequence.
	 */
	private void playNoteByUser(final Note note, final boolean stopOldNote) {
		
		Thread playSoundThread = new Thread() {
			public void run() {
			
			if(note != null) {
				
				soundManager.playSound(note, stopOldNote);
				lastPlayedUserNote = note;
				
				runOnUiThread(new Runnable() {  
					@Override  
					public void run() {	 
						ImageView iv = getImageViewFromNote(note); 
						scaleWithOpacityView(iv);
					}
				});
				
				try {
					HapticManager.setHapticEffect(hapticSetting, note);
					mHapticManager.playHapticEffect();
				} catch (Exception e) {
					Log.e("learntomaster", "Exception playing haptic: " + e.getMessage());
					// Haptics failed - so turn them off in the Shared Preferences
					SharedPreferences.Editor spe = sharedPrefs.edit();
					spe.putString("Key_Haptic Feedback", MenuActivity.offHapticFeedback);
					spe.apply();
				}
			}}
		};
		playSoundThread.start();
		
		// Player is trying to match a note of the sequence displayed.
		counterInChallenge++;
		
		if(noteNamesIdx == 0) {
			// Entries are stored as a leading space, the label, and a comma. This must match the
			// format of expectedNotes, since entries are compared as strings after splitting on
			// commas.
			actualNotesPlayed.append(" " + note.getTabName() + ",");
		}
		else if(noteNamesIdx == 1) {
			actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");

		}
		else if(noteNamesIdx == 2) {
			String labelStr = scalesManager.getSolfegeLabel(note.getSoundName(), calculatedRootNote, soundManager, scaleTitle);
			actualNotesPlayed.append(" " + labelStr + ",");
		}
		else if(noteNamesIdx == 3) {
			actualNotesPlayed.append(" " + note.getIntervalLabel(scaleTitle, getApplicationContext()) + ",");
		}

		else if(noteNamesIdx == 4) {
			actualNotesPlayed.append(" " + note.getStringFretName(getApplicationContext(), positionValues[positionIdx]) + ",");
		}
		else {
            actualNotesPlayed.append(" " + note.getScaleNoteName(scaleTitle) + ",");
        }
		
		lastPlayedUserNote = note;
		
		if(note != null) {

			int[] fretPosition = note.getFretPosition();
			int stringNumber = fretPosition[0];
			int fretNumber = fretPosition[1];

			int[] coordinates = getHighlightPosition(stringNumber, fretNumber);
			int top = coordinates[0];
			int left = coordinates[1];
			int bottom = coordinates[2];
			int right = coordinates[3];

			if(noteNamesIdx == 0) {
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
						note.getTabName(), 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 1) {
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
                        note.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 2) {
				String labelStr = scalesManager.getSolfegeLabel(note.getSoundName(), calculatedRootNote, soundManager, scaleTitle);
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
						labelStr, 5, heightFactor, isLeftHanded);
			}
			else if(noteNamesIdx == 3) {
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
						note.getIntervalLabel(scaleTitle, getApplicationContext()), 5, heightFactor, isLeftHanded);

            }

			else if(noteNamesIdx == 4) {
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
						note.getStringFretName(getApplicationContext(), positionValues[positionIdx]), 5, heightFactor, isLeftHanded);
			}
			else {
				userPlayedHighlightView = new CustomDrawableView(this, top, left, bottom, right,
                        note.getScaleNoteName(scaleTitle), 5, heightFactor, isLeftHanded);

            }
			
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(tobeUnhighlightedView);
			
			// The tap highlight is removed 3000 ms later from a background thread, so several can
			// show at once.
			new Thread() {
				public void run() {
					sendUnhighlight(tobeUnhighlightedView, 3000);					
				}
			}.start();			
		}
		
		// While a result dialog is showing, taps are still recorded but not scored.
		if(!isResultDialogInView) {
			
			// Note by note
			String expNoteStr = getNoteFromStringBuffer(expectedNotes, counterInChallenge);
			String actNoteStr = getNoteFromStringBuffer(actualNotesPlayed, counterInChallenge);
			
			// A result is shown early on the first mismatch or on overshooting the expected length
			// when that option is on; otherwise only an exact full match shows it.
			if(!expNoteStr.equals(actNoteStr) && isShowIncorrectNotesEarly) {
				displayResult();
			}
			else if(expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				displayResult();
			}
			else if(actualNotesPlayed.length() > expectedNotes.length() && isShowIncorrectNotesEarly) {
				displayResult();
			}
		}
	}
	
	/**
	 * Returns the comma-separated entry at counter, leading space included. " C, D," gives " C"
	 * for 0 and " D" for 1; an index past the end gives "".
	 */
	private String getNoteFromStringBuffer(StringBuffer buffy, int counter) {
		
		String str = buffy.toString();
		String[] split = str.split(",");
		
		String result = "";
		
		if(counter < split.length) {
			result = split[counter];
		}
		
		return result;
	}

	/**
	 * Blocks the calling thread for millies, then removes the view on the UI thread. Call it off
	 * the UI thread.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long millies) {
		try {
			Thread.sleep(millies);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				if (tobeUnhighlightedView != null) {
					fretboardLayout.removeView(tobeUnhighlightedView);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_arrow_view) {
			onBackPressed();				
		}
		else if(v.getId() == R.id.play_game_button) {
			// A second press while a scale is playing only requests a stop, which takes effect
			// before the next note.
			if (isPlaying) {
				isStopDesired = true;
				return;
			}

			playGame();
		}
		else if(v.getId() == R.id.check_button) {
			displayResult();
		}
		else if(v.getId() == R.id.level_button) {
			selectLevel();
		}
		else if(v.getId() == R.id.choose_key_button) {
			setRootNote();
		}
		else if(v.getId() == R.id.scale_direction_button) {
			setScaleDirection();
		}
		else if(v.getId() == R.id.position_button) {
			selectPosition();
		}
	}

}
