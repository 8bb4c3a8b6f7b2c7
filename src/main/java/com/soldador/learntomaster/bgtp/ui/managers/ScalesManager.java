/*
 * Builds scales as note lists from a root name and a scale type. Static tables, fixed at class
 * load, map each interval label to a semitone offset and each type to its labels. getScale adds
 * those offsets to the root's position through the SoundManager and appends the octave note.
 * getScales filters the "Everything" types by level, initScales keeps the full list for the
 * current root in the static scales field, and getScaleFromTitle turns a title back into a scale.
 * The instance is a lazily made singleton that keeps the first context it is given.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScalesManager {
	public static final String TYPE_SCALE_MINOR_MELODIC = "Melodic Minor";
	public static final String TYPE_SCALE_MINOR_MELODIC_DESC = "Melodic Minor Descending";
	private static final String TYPE_SCALE_CHROMATIC = "Chromatic";

	private Context mContext;
	/**
	 * Shared by every caller through the singleton and empty until initScales runs, so getScales()
	 * and getScalesNamesArray() return nothing before that.
	 */
	private static List<Scale> scales = new ArrayList<>();
	private SoundManager soundManager;
	private static ScalesManager instance = null;
	// Semitones above the root for each interval label
	private static Map<String, Integer> semitones = new HashMap<>();
	// Interval labels of each scale type, without the octave
	private static Map<String, String[]> scaleTypes = new LinkedHashMap<>();
	// The 34 types of the "Everything" level, in list order; the focus group flags index this array
	private static String[] everythingTypes;
	// Levels Beginner, Easy, Medium, Rare and Modes
	private static String[][] levelTypes = {
		{"Major", "Minor", "Major Pentatonic", "Minor Pentatonic", "Blues"},
		{"Major Blues", "Harmonic Minor", TYPE_SCALE_MINOR_MELODIC, "Dorian", "Mixolydian"},
		{"Harmonic Major", "Lydian Dominant", "Phrygian Dominant", "Bepop Dominant", "Half Diminished", "Altered", "Whole Tone", "Diminished"},
		{"Adonai Malakh", "Double Harmonic", "Enigmatic", "Flamenco", "Hirajoshi", "Hungarian Minor", "Insen", "Iwato", "Neopolitan", "Persian", "Prometheus"},
		{"Ionian", "Dorian", "Phrygian", "Lydian", "Mixolydian", "Aeolian", "Locrian"}};

	static {
		// Two labels may share one offset (augmented second and minor third are both 3), so a
		// scale keeps the spelling its type lists while the pitch stays the same.
		semitones.put(Note.ROOT, 0);
		semitones.put(Note.MINOR_SECOND, 1);
		semitones.put(Note.MAJOR_SECOND, 2);
		semitones.put(Note.AUGMENTED_SECOND, 3);
		semitones.put(Note.MINOR_THIRD, 3);
		semitones.put(Note.MAJOR_THIRD, 4);
		semitones.put(Note.PERFECT_FOURTH, 5);
		semitones.put(Note.AUGMENTED_FOURTH, 6);
		semitones.put(Note.DIMINISHED_FIFTH, 6);
		semitones.put(Note.PERFECT_FIFTH, 7);
		semitones.put(Note.AUGMENTED_FIFTH, 8);
		semitones.put(Note.MINOR_SIXTH, 8);
		semitones.put(Note.MAJOR_SIXTH, 9);
		semitones.put(Note.AUGMENTED_SIXTH, 10);
		semitones.put(Note.MINOR_SEVENTH, 10);
		semitones.put(Note.MAJOR_SEVENTH, 11);

		// Keep new types in place: moving an entry here shifts everythingTypes, and with it the
		// type that a stored focus group flag index points to.
		scaleTypes.put("Major", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Minor", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Major Pentatonic", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH});
		scaleTypes.put("Minor Pentatonic", new String[]{Note.ROOT, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Blues", new String[]{Note.ROOT, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.PERFECT_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Major Blues", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.MAJOR_THIRD, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH});
		scaleTypes.put("Harmonic Minor", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put(TYPE_SCALE_MINOR_MELODIC, new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Ionian", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Dorian", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Phrygian", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Lydian", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.AUGMENTED_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Mixolydian", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Aeolian", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Locrian", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Harmonic Major", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Lydian Dominant", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.AUGMENTED_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Phrygian Dominant", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Bepop Dominant", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Half Diminished", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Altered", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.AUGMENTED_SECOND, Note.MAJOR_THIRD, Note.DIMINISHED_FIFTH, Note.AUGMENTED_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Whole Tone", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.AUGMENTED_FOURTH, Note.AUGMENTED_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Diminished", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.AUGMENTED_FIFTH, Note.MAJOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Adonai Malakh", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Double Harmonic", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Enigmatic", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_THIRD, Note.AUGMENTED_FOURTH, Note.AUGMENTED_FIFTH, Note.AUGMENTED_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Flamenco", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MINOR_THIRD, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Hirajoshi", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FIFTH, Note.MINOR_SIXTH});
		scaleTypes.put("Hungarian Minor", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.AUGMENTED_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Insen", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Iwato", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.MINOR_SEVENTH});
		scaleTypes.put("Neopolitan", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MINOR_THIRD, Note.PERFECT_FOURTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Persian", new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SEVENTH});
		scaleTypes.put("Prometheus", new String[]{Note.ROOT, Note.MAJOR_SECOND, Note.MAJOR_THIRD, Note.AUGMENTED_FOURTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH});
		// Taken before the two entries below are added, which is what keeps them out of every
		// level.
		everythingTypes = scaleTypes.keySet().toArray(new String[0]);

		// Not in any level: the descending melodic minor (the natural minor) and the chromatic scale
		scaleTypes.put(TYPE_SCALE_MINOR_MELODIC_DESC, scaleTypes.get("Minor"));
		// Twelve labels with offsets 0 to 11, so with the octave appended getChromaticScale,
		// always on C, gives 13 notes.
		scaleTypes.put(TYPE_SCALE_CHROMATIC, new String[]{Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_SECOND, Note.MINOR_THIRD, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.PERFECT_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH, Note.MAJOR_SEVENTH});
	}

	private ScalesManager(Context context) {
		mContext = context;
		// getScale looks notes up in this SoundManager; getSolfegeLabel uses the one it is passed
		// instead.
		soundManager = SoundManager.getInstance(context, false);
	}

	public static synchronized ScalesManager getInstance(Context c) {
		// Only the first call's context is kept; contexts passed later are ignored.
		if (instance == null) {
			instance = new ScalesManager(c);
		}
		return instance;
	}

	/**
	 * Rebuilds the current list with every type of the "Everything" level on the given root, so
	 * each root gives the same types in the same order.
	 */
	public void initScales(String rootNote) {
		scales = getScales(5, rootNote);
	}

	/**
	 * Returns the shared list itself, not a copy.
	 */
	public List<Scale> getScales() {
		return scales;
	}

	/**
	 * Names of the list initScales last built, in that order.
	 */
	public String[] getScalesNamesArray() {
		return getScalesNames(scales);
	}

	/**
	 * Levels 0 to 4 as in levelTypes, 5 is "Everything" and 6 is "My Focus Group", the types whose
	 * prefs flag userDefinedScaleFlags<i> is set. Scales keep the "Everything" order.
	 */
	public List<Scale> getScales(int level, String rootNote) {
		List<Scale> levelScales = new ArrayList<>();
		// A type may belong to two levels: Dorian and Mixolydian are in both Easy (1) and Modes
		// (4), so each appears in both lists.
		for (int i = 0; i < everythingTypes.length; i++) {
			boolean isInLevel;
			if (level == 5) {
				isInLevel = true;
			} else if (level == 6) {
				// Read from the default preferences on every call, so a changed focus group shows
				// on the next call. An unset flag counts as not chosen, and with no flag set the
				// list is empty.
				isInLevel = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("userDefinedScaleFlags" + i, false);
			} else {
				// A level other than 0 to 6 indexes past levelTypes and throws.
				isInLevel = Arrays.asList(levelTypes[level]).contains(everythingTypes[i]);
			}
			if (isInLevel) levelScales.add(getScale(rootNote, everythingTypes[i], 0, false));
		}
		return levelScales;
	}

	public String[] getScalesNames(List<Scale> scales) {
		// Titles in list order; an empty list gives an empty array.
		String[] returnStr = new String[scales.size()];
		for (int i = 0; i < scales.size(); i++) {
			returnStr[i] = scales.get(i).getTitle();
		}
		return returnStr;
	}

	/**
	 * Builds "<root> <type> Scale" from the root in octave 2 up to its octave, sharp-spelled, each
	 * note carrying its interval label. Callers always pass 0 and false for offset and flag.
	 */
	public Scale getScale(String rootNote, String scaleType, int offset, boolean flag) {
		// Example: root "C" and type "Major" give offsets 0, 2, 4, 5, 7, 9 and 11 from rootIdx,
		// then 12 for the octave: eight notes in all, titled "C Major Scale".
		int rootIdx = soundManager.getNotePosition(Note.getNoteName(rootNote + "2")) - 1;
		List<Note> scaleNotes = new ArrayList<>();
		// A type that is not a key of scaleTypes makes get return null, and iterating that null
		// throws.
		for (String intervalLabel : scaleTypes.get(scaleType)) {
			String soundName = soundManager.getNote(rootIdx + semitones.get(intervalLabel)).getSoundName();
			scaleNotes.add(new Note(soundName, Note.DEFAULT_DURATION_MS, intervalLabel));
		}
		// The octave is added here rather than in the tables, so every scale ends one octave above
		// its root under the OCTAVE label.
		scaleNotes.add(new Note(soundManager.getNote(rootIdx + 12).getSoundName(), Note.DEFAULT_DURATION_MS, Note.OCTAVE));
		return new Scale(rootNote + " " + scaleType + " Scale", scaleNotes);
	}

	/**
	 * Rebuilds the scale a title was made from, for any root and type; null for other titles.
	 */
	public Scale getScaleFromTitle(String title) {
		// The root is the first word, so it must contain no space. The match is on the whole
		// title, so "C Melodic Minor Descending Scale" never matches the shorter "Melodic Minor"
		// key by accident.
		String rootNote = title.split(" ")[0];
		for (String scaleType : scaleTypes.keySet()) {
			if (title.equals(rootNote + " " + scaleType + " Scale")) return getScale(rootNote, scaleType, 0, false);
		}
		return null;
	}

	public Scale getChromaticScale() {
		return getScale("C", TYPE_SCALE_CHROMATIC, 0, false);
	}

	/**
	 * Movable do: the syllable of the note's distance from the root, counted from Do, followed by
	 * the note's octave digit. Example: "E2" with root "D" gives "Re2".
	 */
	public String getSolfegeLabel(String soundName, String rootNote, SoundManager soundManager, String scaleTitle) {
		// floorMod keeps the result in 0 to 11 even when the note lies below the root in octave 1,
		// where a plain remainder would be negative: a distance of -2 becomes 10.
		int distance = soundManager.getNotePosition(soundName) - soundManager.getNotePosition(Note.getNoteName(rootNote + "1"));
		String cNoteName = soundManager.getNote(1 + Math.floorMod(distance, 12)).getSoundName();   // C1 to B1
		// Drops the octave digit from the C-based name to look up the syllable, then appends the
		// last character of soundName, so soundName must end in a single octave digit.
		return Note.noteToSolfege.get(cNoteName.substring(0, cNoteName.length() - 1)) + soundName.substring(soundName.length() - 1);
	}
}
