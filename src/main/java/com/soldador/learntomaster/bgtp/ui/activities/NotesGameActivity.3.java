package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A class which shows the entire fretboard with a scale overlay. The user can scroll along the fretboard.
public class NotesGameActivity extends Activity implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	public Resources resources = null;
	private static CustomDrawableView userPlayedHighlightView;
	private static Scale scale = null;
	private static SharedPreferences sharedPrefs = null;

	private TextView headerTextView;
	private String currentHeaderText = "All Notes : Frets 0-12 : G, D Strings";
	private RelativeLayout fretboardLayout;
	private Note lastPlayedUserNote = null;
	private static boolean hasResultDisplayed = true;
	public static boolean isLeftHanded = false;
	public static boolean isSlideBetweenStrings = true;
	public static boolean isSustain = true;
	public static int noteNamesIdx = 1;
	private static int displayCutoutLengthPx = 0;
	private static int navBarHeightPx = 0;
	private static float heightFactor = 0.5f;
	private static String gameRootNote ="All";
	private static int fretRangeIdx = 0;
	private static String[] fretRangeArray = { "Frets 0-12","Frets 12-24","Frets 0-24"};
    public static String scaleTitle = "C Major";
    private SoundManager soundManager;
	private ScalesManager scalesManager;


	private String expectedNoteWithoutOctave = "C";
	private long mLastTouchTime= 0;
	private static boolean[] userDefinedStringFlags = new boolean[5];
	private boolean wasMultitouchOnSameString = false;
	private boolean wasAMultitouchAndSecondPointerUp = false;
	private static String [] stringNamesArray = { "G String", "D String", "A String", "E String", "B String" };
	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();
	private Set<CustomDrawableView> highlightAllNotesOfExpectedNotesDrawableSet= new HashSet<CustomDrawableView>();
	private ArrayList<Note> possibleNotes = new ArrayList<>();


    private void selectStrings(){
		Log.v("learntomaster", "Select Strings pressed");
		writeScore();
		hasResultDisplayed = true;


		AlertDialog alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Strings")
				.setMultiChoiceItems(stringNamesArray, userDefinedStringFlags, new DialogInterface.OnMultiChoiceClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which, boolean isChecked)
					{
						userDefinedStringFlags[which] = isChecked;
					}
				}).setNegativeButton("None", new DialogInterface.OnClickListener()
				{ // Clicked None so unset all strings and show the dialog again
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						for (int p = 0; p < userDefinedStringFlags.length; p++)
							userDefinedStringFlags[p] = false;
						// The dialog dismisses itself after a button press, so it is reopened to
						// show the changed checkboxes.
						selectStrings();
					}
				}).setNeutralButton("All", new DialogInterface.OnClickListener()
				{ // Clicked All so set all string flags and show the dialog again
					public void onClick(DialogInterface dialog, int whichButton)
					{
						for (int p = 0; p < userDefinedStringFlags.length; p++)
							userDefinedStringFlags[p] = true;
						selectStrings();
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						boolean none = true;
						for (int p = 0; p < userDefinedStringFlags.length; p++) {
							if (userDefinedStringFlags[p]) {
								none = false;
								break;
							}
						}
						// An empty selection would leave the game with no playable positions, so
						// one string is always kept.
						if (none)
							// Force index 3, the E string, to be set when nothing is selected
							userDefinedStringFlags[3] = true;

						// upon ok button clicked, commit the selection to persistent storage
						SharedPreferences.Editor editor = sharedPrefs.edit();
						// The stored length lets the loader know how many per-string keys were
						// written.
						editor.putInt("userDefinedStringFlags_length", userDefinedStringFlags.length);
						for (int i = 0; i < stringNamesArray.length; i++)
							editor.putBoolean("userDefinedStringFlags_" + i, userDefinedStringFlags[i]);
						editor.apply();
						// The persisted flags are saved before the overlay is redrawn, so the
						// markers shown always match what was stored.
						resetScales();
						dialog.dismiss();
						unhighlightAllNotesInScale();
						highlightAllNotesInFilter();
					}
				})
				.create();

		alert.getListView().setFastScrollEnabled(true);
		if(!isFinishing()) {
			alert.show();
			alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Rebuilds possibleNotes from the current scale, fret range and selected strings, using the
	 * same filter as highlightAllNotesInFilter. A note is added once for every scale name it
	 * matches.
	 */
	private  void populatePossibleNotesSet(){
		if(possibleNotes !=null && possibleNotes.size()>0)
			possibleNotes.clear();

		List<Note> scaleNotes = scale.getNotes();

		// Put scaleNotes names into set, so we can find all instances of notes in this scale and similar ones on different strings
		Set<String> scaleNoteNames = new HashSet<>();
		for(Note x : scaleNotes) {
			// Stripping digits 2 to 6 leaves only the pitch name, so the same pitch in every
			// octave matches one set entry.
			scaleNoteNames.add(x.getScaleNoteName(scaleTitle)
					.replace("2","")
					.replace("3","")
					.replace("4","")
					.replace("5","")
					.replace("6",""));
		}

		// Iterate over all notes
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			Note note = e.getValue();
			String scaleNoteName = note.getScaleNoteName(scaleTitle);
			for (String scaleNoteNameWithoutOctave : scaleNoteNames)
			{
				// Test first if it is a natural note
				boolean matchesNatural = scaleNoteNameWithoutOctave.length() == 1 && scaleNoteName.contains(scaleNoteNameWithoutOctave) && scaleNoteName.length() == 2;
				// Test for flats and sharps
				boolean matchesAccidental = scaleNoteNameWithoutOctave.length() == 2 && scaleNoteName.contains(scaleNoteNameWithoutOctave);

				if (matchesNatural || matchesAccidental)
				{
					int[] fretPos = note.getFretPosition();
					int fretDistance = fretPos[0];

					// Range index 0 keeps frets 0 to 12 and index 1 keeps frets 12 to 24, so fret
					// 12 appears in both; index 2 applies no fret filter.
					if (fretRangeIdx == 0 && fretDistance >= 13) // Fret position out of range 0-12
						continue;

					if (fretRangeIdx == 1 && fretDistance < 12) // Fret position out of range 12-24
						continue;

					Integer stringPosition = fretPos[1];
					Set<Integer> tunedStringPositionsSet = new HashSet<>();
					// Flag index p maps to string position p + 1, so flag 3 (E string) matches
					// notes whose fret position reports string 4.
					for (int p = 0; p < userDefinedStringFlags.length; p++)
						if (userDefinedStringFlags[p])
							tunedStringPositionsSet.add(p + 1);

					if (tunedStringPositionsSet.contains(stringPosition))
					{
						possibleNotes.add(note);
					}
				}
			}
		}
	}

	/**
	 * Adds one marker view per matching note to the fretboard and records it in
	 * highlightAllScalesDrawableSet, so unhighlightAllNotesInScale can remove exactly those views.
	 * Calling this twice without unhighlighting first stacks duplicate markers.
	 */
	private void highlightAllNotesInFilter()
	{
		List<Note> scaleNotes = scale.getNotes();

		// Put scaleNotes names into set, so we can find all instances of notes in this scale and similar ones on different strings
		Set<String> scaleNoteNames = new HashSet<>();
		for(Note x : scaleNotes)
		{
			scaleNoteNames.add(x.getScaleNoteName(scaleTitle)
					.replace("2","")
					.replace("3","")
					.replace("4","")
					.replace("5","")
					.replace("6",""));
		}

		// Iterate over all notes
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			Note note = e.getValue();
			String scaleNoteName = note.getScaleNoteName(scaleTitle);
			for (String scaleNoteNameWithoutOctave : scaleNoteNames)
			{
				// Test first if it is a natural note
				boolean matchesNatural = scaleNoteNameWithoutOctave.length() == 1 && scaleNoteName.contains(scaleNoteNameWithoutOctave) && scaleNoteName.length() == 2;
				// Test for flats and sharps
				boolean matchesAccidental = scaleNoteNameWithoutOctave.length() == 2 && scaleNoteName.contains(scaleNoteNameWithoutOctave);

				if (matchesNatural || matchesAccidental)
				{
					int[] fretPos = note.getFretPosition();
					int fretDistance = fretPos[0];

					if (fretRangeIdx == 0 && fretDistance >= 13) // Fret position out of range 0-12
						continue;

					if (fretRangeIdx == 1 && fretDistance < 12) // Fret position out of range 12-24
						continue;

					Integer stringPosition = fretPos[1];
					Set<Integer> tunedStringPositionsSet = new HashSet<>();
					for (int p = 0; p < userDefinedStringFlags.length; p++)
						if (userDefinedStringFlags[p])
							tunedStringPositionsSet.add(p + 1);

					if (tunedStringPositionsSet.contains(stringPosition))
					{
						int[] highlightPosition = getHighlightPosition(fretPos[0], fretPos[1]);
						int markerX = highlightPosition[0];
						int markerY = highlightPosition[1];
						int markerW = highlightPosition[2];
						int markerH = highlightPosition[3];

						CustomDrawableView cd;
						// noteNamesIdx chooses the label: 0 for tab name, 2 for solfege, and any
						// other value for the scale note name.
						if (noteNamesIdx ==0)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getTabName(), 6, heightFactor, isLeftHanded);
						else if (noteNamesIdx ==1)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), 6, heightFactor, isLeftHanded);
						else if (noteNamesIdx ==2)
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scale.getTitle()), 6, heightFactor, isLeftHanded);
						else
							cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), 6, heightFactor, isLeftHanded);

						fretboardLayout.addView(cd);
						highlightAllScalesDrawableSet.add(cd);
					}
				}
			}
		}
	}

	private void unhighlightAllNotesInScale()
	{
		for (CustomDrawableView cd : highlightAllScalesDrawableSet)
		{
			fretboardLayout.removeView(cd);
		}
		highlightAllScalesDrawableSet.clear();
	}

	/**
	 * Marks every position of expectedNoteWithoutOctave on the selected strings and fret range.
	 * The views go into their own set so they can be cleared without touching the scale overlay.
	 */
	private void highlightAllNotesOfExpectedNote()
	{
		for (Map.Entry<Integer, Note> e : soundManager.getNotes().entrySet())
		{
			Note note = e.getValue();
			String noteText = null;
			if (noteNamesIdx ==0)
				noteText = note.getTabName();
			else if (noteNamesIdx ==1)
				noteText = note.getScaleNoteName(scaleTitle);
			else if (noteNamesIdx ==2)
				noteText = scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scaleTitle);
			else
				noteText = note.getScaleNoteName(scaleTitle);

			// Labels are assumed to end in exactly one octave character, so "C#4" becomes "C#"; an
			// empty label would make substring throw.
			String testNoteNameWithoutOctave = noteText.substring(0, noteText.length()-1); // Strip off the octave
			if(expectedNoteWithoutOctave.equals(testNoteNameWithoutOctave))
			{
				int[] fretPos = note.getFretPosition();
				int fretDistance = fretPos[0];

				if(fretRangeIdx ==0 && fretDistance >= 13) // Fret position out of range 0-12
					continue;

				if(fretRangeIdx ==1 && fretDistance < 12) // Fret position out of range 12-24
					continue;

				Integer stringPosition = fretPos[1];
				Set<Integer> tunedStringPositionsSet = new HashSet<>();
				for (int p = 0; p < userDefinedStringFlags.length; p++)
					if (userDefinedStringFlags[p])
						tunedStringPositionsSet.add(p + 1); // Array of strings is zero relative, the actual string number is this value plus 1.

				if (tunedStringPositionsSet.contains(stringPosition))
				{
					int[] highlightPosition = getHighlightPosition(fretPos[0], fretPos[1]);
					int markerX = highlightPosition[0];
					int markerY = highlightPosition[1];
					int markerW = highlightPosition[2];
					int markerH = highlightPosition[3];

					CustomDrawableView cd;
					if (noteNamesIdx ==0)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getTabName(), 6, heightFactor, isLeftHanded);
					else if (noteNamesIdx ==1)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), 6, heightFactor, isLeftHanded);
					else if (noteNamesIdx ==2)
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, scalesManager.getSolfegeLabel(note.getSoundName(), getSolfegeRootNote(), soundManager, scale.getTitle()), 6, heightFactor, isLeftHanded);
					else
						cd = new CustomDrawableView(this, markerX, markerY, markerW, markerH, note.getScaleNoteName(scale.getTitle()), 6, heightFactor, isLeftHanded);

					fretboardLayout.addView(cd);
					highlightAllNotesOfExpectedNotesDrawableSet.add(cd);
				}
			}
		}
	}

	/**
	 * Solfege needs a concrete root, so the "All" game setting falls back to C.
	 */
	private String getSolfegeRootNote(){
		if (gameRootNote.equals("All"))
			return "C";
		else
			return gameRootNote;
	}
	private void unHighlightAllNotesOfExpectedNote()
	{
		for (CustomDrawableView cd : highlightAllNotesOfExpectedNotesDrawableSet)
			fretboardLayout.removeView(cd);
		highlightAllNotesOfExpectedNotesDrawableSet.clear();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress is mapped to a 0..1 fraction of the scrollable width. The scrollable width is
		// the layout width minus the screen width, nav bar and display cutout. For example, with a
		// 3000 px layout, a 1920 px screen and 120 px of insets, 50% progress scrolls to 480 px.
		float pctScrolled = (progress * 1.0f) / seekBar.getMax();
		float maxXScrollPx = (fretboardLayout.getWidth() - (resources.getDisplayMetrics().widthPixels + (navBarHeightPx + displayCutoutLengthPx)));
		float xScrollPosPx = pctScrolled * maxXScrollPx;
		fretboardLayout.scrollTo((int) xScrollPosPx, 0);
	}


	private void setHeaderText()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				int numStringsSelected = 0;
				String selectedStringsStr = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < userDefinedStringFlags.length; i++)
				{
					if (userDefinedStringFlags[i])
					{
						numStringsSelected++;
						sb.append(stringNamesArray[i]).append(",");
					}
				}

				// With no string selected the previous header text is kept, which also avoids
				// trimming the trailing comma from an empty string.
				if (numStringsSelected == 0)
					return;

				selectedStringsStr = sb.toString().replace(" String","");
				// Drops the trailing comma the loop appended after the last name.
				selectedStringsStr = selectedStringsStr.substring(0, selectedStringsStr.length()-1);
				if (numStringsSelected == 1)
					selectedStringsStr = selectedStringsStr + " String";
				else
					selectedStringsStr = selectedStringsStr + " Strings";

				currentHeaderText = scaleTitle + " : " + fretRangeArray[fretRangeIdx] + " : "+ selectedStringsStr;
				headerTextView.setText(currentHeaderText);
			}
		});
	}

	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
		int action = motionEvent.getActionMasked();

		if (view instanceof ImageView)
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				if (userPlayedHighlightView != null)
				{
					fretboardLayout.removeView(userPlayedHighlightView);
				}

				// Touch coordinates are treated as dp values and scaled by display density before
				// getNote looks up the position.
				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(), resources.getDisplayMetrics());
				Note note = getNote(x, y);

				if (note == null)
					return false;

				// The second pointer of a multitouch went up on the same note that was played last
				if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note)
				{
					wasAMultitouchAndSecondPointerUp = false;
					return false; // Already played by the previous action...
				}

				playNoteByUser(note, true);
				lastPlayedUserNote = note;
			}
			else if (action == MotionEvent.ACTION_UP)
			{
				// If sustain is off, fade the sound out on a background thread
				if (!isSustain)
				{
					// The fade runs off the UI thread so touch handling is not blocked while the
					// sound decays.
					new Thread(new Runnable() {
						public void run() {
							soundManager.gradualFade();
						}
					}).start();
				}

			}
			else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				long now = System.currentTimeMillis();

				// Limits slide handling to about one update every 16 ms, roughly one per frame at
				// 60 Hz.
				if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE) && ((now - mLastTouchTime) < 16))
					return false;

				mLastTouchTime = now;

				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(), resources.getDisplayMetrics());
				Note note = getNote(x, y);

				// If this is a different note and either on different string and user has define string slide enabled or on the same string but didn't play the previous string with 2 fingers, then play it.
				boolean isPlayNote = false;
				// lastPlayedUserNote is set by ACTION_DOWN before any move event. A move that
				// arrives before a successful down event would dereference null here.
				if (note != null && !note.getSoundName().equals(lastPlayedUserNote.getSoundName()))
				{
					// Sliding onto another string plays only if slide-between-strings is enabled.
					// Sliding along the same string plays unless two fingers are already holding
					// notes on that string.
					if (!isOnSameString(note)) {
						isPlayNote = isSlideBetweenStrings;
					}
					else
						isPlayNote = !wasMultitouchOnSameString;
				}
				if (isPlayNote)
					playNoteByUser(note, true); // stop old note
			}
			else if (action == MotionEvent.ACTION_POINTER_DOWN)
			{
				// The action index is used as a pointer index below, so a value outside the
				// pointer count is ignored.
				if (pointerId >= motionEvent.getPointerCount())
					return true;

				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getX(pointerId), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, motionEvent.getY(pointerId), resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if (note == null)
					return false;
				// Ignore a lower or equal fret on the same string for multitouch
				if (isOnSameStringAndLowerFret(note)) {
					return false;
				}

				if (isOnSameString(note))
					wasMultitouchOnSameString = true;

				playNoteByUser(note, true);
				wasAMultitouchAndSecondPointerUp = false;
			}
			else if (action == MotionEvent.ACTION_POINTER_UP)
			{
				// This means we did a multitouch
				wasAMultitouchAndSecondPointerUp = true;
				wasMultitouchOnSameString = false;
			}
		}
		return true;
	}

	/**
	 * Returns false when nothing has been played yet. Element 1 of getFretPosition is the string
	 * and element 0 is the fret.
	 */
	private boolean isOnSameString(Note testNote){
		int[] fretPositionTest = testNote.getFretPosition();
		int stringPositionTest = fretPositionTest[1];
		if (lastPlayedUserNote == null)
			return false;

		int[] fretPosition = lastPlayedUserNote.getFretPosition();
		int stringPosition = fretPosition[1];

		return stringPosition == stringPositionTest;
	}

	private boolean isOnSameStringAndLowerFret(Note testNote){
		int[] fretPositionTest = testNote.getFretPosition();
		int stringPositionTest = fretPositionTest[1];
		int fretPositionNumberTest = fretPositionTest[0];

		if (lastPlayedUserNote == null)
			return false;

		int[] fretPosition = lastPlayedUserNote.getFretPosition();
		int stringPosition = fretPosition[1];
		int fretPositionNumber = fretPosition[0];

		return stringPosition == stringPositionTest && fretPositionNumber >= fretPositionNumberTest;
	}

	/**
	 * Logs every historical and current pointer sample of a motion event, for inspecting batched
	 * move data.
	 */
	void printSamples(MotionEvent ev) {
		final int historySize = ev.getHistorySize();
		final int pointerCount = ev.getPointerCount();

		Log.v("learntomaster", "ps historicalSize:" + historySize );

		for (int h = 0; h < historySize; h++) {
			Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
			for (int p = 0; p < pointerCount; p++) {
				Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p)+" historicalX:"+ev.getHistoricalX(p, h)+" historicalY:"+ev.getHistoricalY(p, h));
			}
		}
		Log.v("learntomaster", "At event time:" + ev.getEventTime());
		for (int p = 0; p < pointerCount; p++) {
			Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p)+" X:"+ev.getX(p)+" Y:"+ev.getY(p));
		}
	}
}
