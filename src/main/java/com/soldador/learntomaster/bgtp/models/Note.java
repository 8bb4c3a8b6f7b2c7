/*
 * Models one played or displayed note: a sound name that ends in octave digits, a duration, an
 * optional [fret, string] position, three integer sound ids and optional interval, chord-interval
 * and finger labels. Static tables map sharp spellings to flats and back, note letters to solfege
 * syllables, and string numbers to string letters. The spelling methods split off the octave
 * digits, respell the remaining name through one of those tables, and join the octave back on.
 * Interval labels come either from SoundManager note positions counted in semitones from a root,
 * or from the note list of the scale that ScalesManager returns for a title. Two notes are equal
 * exactly when their fenderJazzSound ids match.
 */
package com.soldador.learntomaster.bgtp.models;

import android.content.Context;

import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Note {

    public final static String ROOT = "1";
    public final static String MINOR_SECOND = "b2";
    public final static String AUGMENTED_SECOND = "#2";
    public final static String MAJOR_SECOND = "2";
    public final static String MINOR_THIRD = "b3";
    public final static String MAJOR_THIRD = "3";
    public final static String MAJOR_SIXTH = "6";
    public final static String PERFECT_FOURTH = "4";
    public final static String MINOR_SIXTH = "b6";
    public final static String AUGMENTED_FIFTH = "#5";
    public final static String PERFECT_FIFTH = "5";
    public final static String AUGMENTED_SIXTH = "#6";
    public final static String MINOR_SEVENTH = "b7";
    public final static String MAJOR_SEVENTH = "7";
    public final static String DIMINISHED_SEVENTH = "bb7";
    public final static String OCTAVE = "8";
    public final static String MINOR_NINTH = "b9";
    public final static String NINE = "9";
    public final static String AUGMENTED_NINTH = "#9";
    public final static String ELEVEN = "11";
    public final static String AUGMENTED_FOURTH = "#4";
    public final static String DIMINISHED_FIFTH = "b5";
    public final static String THIRTEEN = "13";

    /**
     * Keys are sharp spellings without an octave. Flat names such as "Bb" have no entry, so
     * getSolfegeName leaves them as they are.
     */
    public static Map<String, String> noteToSolfege = new HashMap<>();

    static {
        noteToSolfege.put("C", "Do");
        noteToSolfege.put("C#", "Di");
        noteToSolfege.put("D", "Re");
        noteToSolfege.put("D#", "Ri");
        noteToSolfege.put("E", "Mi");
        noteToSolfege.put("F", "Fa");
        noteToSolfege.put("F#", "Fi");
        noteToSolfege.put("G", "Sol");
        noteToSolfege.put("G#", "Si");
        noteToSolfege.put("A", "La");
        noteToSolfege.put("A#", "Li");
        noteToSolfege.put("B", "Ti");
    }

    //Default note length in milliseconds
    public static final int DEFAULT_DURATION_MS = 500;
    /**
     * These titles are matched as substrings by isAFlatScale, so "C Minor" also matches any longer
     * title that contains it.
     */
    private static final Set<String> flatScales;

    static {
        flatScales = new HashSet<>();
        flatScales.add("F Major");
        flatScales.add("F Minor");
        flatScales.add("D Minor");
        flatScales.add("G Minor");
        flatScales.add("C Minor");
        flatScales.add("C Blues");
        flatScales.add("C Adonai Malakh");
        flatScales.add("C Aeolian");
        flatScales.add("C Altered");
        flatScales.add("C Bepop Dominant");
        flatScales.add("C Dorian");
        flatScales.add("C Double Harmonic");
        flatScales.add("C Flamenco");
        flatScales.add("C Half Diminished");
        flatScales.add("C Harmonic Major");
        flatScales.add("C Harmonic Minor");
        flatScales.add("C Insen");
        flatScales.add("C Iwato");
        flatScales.add("C Locrian");
        flatScales.add("C Mixolydian");
        flatScales.add("C Neopolitan");
        flatScales.add("C Persian");
        flatScales.add("C Phrygian");
    }

    /**
     * Both tables cover only the five black keys. Natural names miss the lookup and pass through
     * getOrDefault unchanged.
     */
    private static final Map<String, String> sharpToFlat;
    private static final Map<String, String> flatToSharp;
    /**
     * Keyed by the string constants below. getStringFretName falls back to "E" for any number not
     * in this map.
     */
    private static final Map<Integer, String> stringMap;
    /**
     * These are the string numbers stored in fretPosition[1].
     */
    public static final int G_STRING = 1;
    public static final int D_STRING = 2;
    public static final int A_STRING = 3;
    public static final int E_STRING = 4;
    public static final int B_STRING = 5;

    static {
        sharpToFlat = new HashMap<>();
        sharpToFlat.put("C#", "Db");
        sharpToFlat.put("D#", "Eb");
        sharpToFlat.put("F#", "Gb");
        sharpToFlat.put("G#", "Ab");
        sharpToFlat.put("A#", "Bb");
        flatToSharp = new HashMap<>();
        flatToSharp.put("Db", "C#");
        flatToSharp.put("Eb", "D#");
        flatToSharp.put("Gb", "F#");
        flatToSharp.put("Ab", "G#");
        flatToSharp.put("Bb", "A#");
        stringMap = new HashMap<>();
        stringMap.put(E_STRING, "E");
        stringMap.put(A_STRING, "A");
        stringMap.put(D_STRING, "D");
        stringMap.put(G_STRING, "G");
        stringMap.put(B_STRING,"B");
    }

    /**
     * Fields not set here keep their Java defaults: a null fretPosition and labels, false for
     * staccato and 0 for each sound id.
     */
    public Note(String soundName, int durationMS) {
        this.soundName = soundName;
        this.durationMS = durationMS;
    }

    public Note(String soundName, int durationMS,boolean isStacatto) {
        this.soundName = soundName;
        this.durationMS = durationMS;
        this.isStacatto = isStacatto;
    }

    //first element is the fret, second element is the string
    private int[] fretPosition;
    private boolean isStacatto;
    private String soundName;
    private int durationMS;

    public Note(String soundName, int durationMS, boolean isStacatto, int[] fretPosition) {
        this.soundName = soundName;
        this.durationMS = durationMS;
        this.isStacatto = isStacatto;
        this.fretPosition = fretPosition;
    }

    private String intervalLabel;

    public Note(String soundName, int durationMS, String intervalLabel) {
        this.soundName = soundName;
        this.durationMS = durationMS;
        this.intervalLabel = intervalLabel;
    }

    /**
     * durationMS is set to the default and then overwritten, so the value that sticks is the
     * durationMS argument.
     */
    public Note(int[] fretPosition, String soundName, int fenderJazzSound, int acousticBassSound, int slapBassSound,int durationMS) {
        this.durationMS = DEFAULT_DURATION_MS;
        this.fretPosition = fretPosition;
        this.soundName = soundName;
        this.fenderJazzSound = fenderJazzSound;
        this.acousticBassSound = acousticBassSound;
        setSlapBassSound(slapBassSound);
        this.durationMS = durationMS;
    }

    /**
     * intervalLabel stays null with this constructor. Only the chord labels are set.
     */
    public Note(String name, int durationMS, String chordIntervalLabel, String chordFingerLabel, int[] fretPosition) {
        this.soundName = name;
        this.durationMS = durationMS;
        this.chordIntervalLabel = chordIntervalLabel;
        this.chordFingerLabel = chordFingerLabel;
        this.fretPosition = fretPosition;
    }

    //[first element is the fret, second element is the string]
    public void setFretPosition(int[] fretPosition) {
        this.fretPosition = fretPosition;
    }

    public int[] getFretPosition() {
        return fretPosition;
    }

    public int getFenderJazzSound() {
        return fenderJazzSound;
    }

    public void setFenderJazzSound(int fenderJazzSound) {
        this.fenderJazzSound = fenderJazzSound;
    }

    public int getAcousticBassSound() {
        return acousticBassSound;
    }

    public void setAcousticBassSound(int acousticBassSound) {
        this.acousticBassSound = acousticBassSound;
    }

    public int getSlapBassSound() {
        return slapBassSound;
    }

    public void setSlapBassSound(int slapBassSound) {
        this.slapBassSound = slapBassSound;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getDurationMS() {
        return durationMS;
    }

    public void setDurationMS(int durationMS) {
        this.durationMS = durationMS;
    }

    //removes the sharp symbol, otherwise lowercases the name
    public String getTabName() {
        // For example, "C#2" becomes "C2" and "E1" becomes "e1". A null soundName throws
        // NullPointerException.
        String tabName;
        if (soundName.contains("#")) {
            tabName = soundName.replace("#", "");
        } else {
            tabName = soundName.toLowerCase();
        }
        return tabName;
    }

    public boolean isStacatto() {
        return isStacatto;
    }

    public void setStacatto(boolean stacatto) {
        isStacatto = stacatto;
    }

    public static boolean isAFlatScale(String scaleTitle) {
        // For example, "Bb Major" matches on "b ", and "F Major Pentatonic" matches the "F Major"
        // entry. A null title throws.
        if (scaleTitle.contains("b ")) {
            return true;
        } else {
            for (String flatScale : flatScales) {
                if (scaleTitle.contains(flatScale))
                    return true;
            }

            return false;
        }
    }

    public String getScaleNoteNameFromRoot(String currentRoot) {
        String noteName = soundName;
        // Flats are used when the root contains a "b" or is exactly "F". For example, root "Eb"
        // with soundName "A#2" gives octave "2", then "A#" becomes "Bb", giving "Bb2".
        if (currentRoot.contains("b") || "F".equals(currentRoot)) {
            // All digits are kept, not just trailing ones. If soundName has no digits, the octave
            // is "" and the whole name is looked up.
            String octave = soundName.replaceAll("\\D+", ""); //keep only the octave digits

            String noteNameWithoutOctave = soundName.substring(0, soundName.length() - octave.length());
            noteNameWithoutOctave = sharpToFlat.getOrDefault(noteNameWithoutOctave, noteNameWithoutOctave);
            noteName = noteNameWithoutOctave + octave;
        }

        return noteName;
    }

    public String getScaleNoteName(String scaleTitle) {
        String noteName = soundName;
        // Same respelling as getScaleNoteNameFromRoot, but the decision comes from the scale title
        // through isAFlatScale.
        if (Note.isAFlatScale(scaleTitle)) {
            String octave = soundName.replaceAll("\\D+", ""); //keep only the octave digits

            String noteNameWithoutOctave = soundName.substring(0, soundName.length() - octave.length());
            noteNameWithoutOctave = sharpToFlat.getOrDefault(noteNameWithoutOctave, noteNameWithoutOctave);
            noteName = noteNameWithoutOctave + octave;
        }

        return noteName;
    }

    public String getSolfegeName() {
        // Assumes the octave is exactly the last character. "C#3" gives "C#" then "Di", returning
        // "Di3". A multi-digit octave would leave a digit in the looked-up key. An empty soundName
        // throws.
        String octave = this.soundName.substring(soundName.length() - 1);
        String noteNameWithoutOctave = this.soundName.substring(0, this.soundName.length() - 1);
        noteNameWithoutOctave = noteToSolfege.getOrDefault(noteNameWithoutOctave, noteNameWithoutOctave);
        return noteNameWithoutOctave + octave;
    }

    public static String getNoteName(String noteName) {
        // The check is for a lowercase "b" anywhere in the name. "Bb2" becomes "A#2", while "B2"
        // has no lowercase b and comes back unchanged.
        if (noteName.contains("b")) {
            String octave = noteName.replaceAll("\\D+", ""); //keep only the octave digits

            String noteNameWithoutOctave = noteName.substring(0, noteName.length() - octave.length());
            noteNameWithoutOctave = flatToSharp.getOrDefault(noteNameWithoutOctave, noteNameWithoutOctave);
            noteName = noteNameWithoutOctave + octave;
        }

        return noteName;
    }

    /**
     * Returns only the string letter, not the fret. With no stored position, SoundManager is asked
     * for the closest note to fret 7, and the string is read from index 1 of that note's position.
     */
    public String getStringFretName(Context context) {
        int string;
        if (this.fretPosition == null) {
            //no fixed position: use the closest note in position 7
            String tabName = getSoundName();
            int[] fretAndString = SoundManager.getInstance(context,false).getClosestNoteForScale(7, tabName, 400).getFretPosition();
            string = fretAndString[1];
            int fret = fretAndString[0];
        } else {
            string = this.fretPosition[1];
            int fret = this.fretPosition[0];
        }
        return stringMap.getOrDefault(string, "E");
    }

    /**
     * Position text is split on single spaces. Token 2 must parse as an int fret, and token 4
     * must exist, or this throws. With a null position it behaves like the single-argument
     * overload.
     */
    public String getStringFretName(Context context, String position) {
        int string;
        int fretAndString[];
        if (this.fretPosition == null && position != null) {
            //no fixed position: use the closest note at the position's fret
            String tabName = getSoundName();
            // For example, a position "X y 5 z W" splits into five tokens, and token 2, "5",
            // becomes the fret where the search starts.
            String[] positionTokens = position.split(" ");
            String positionNoteName = positionTokens[0];
            String fretText = positionTokens[2];
            String stringName = positionTokens[4];
            int startFret = Integer.parseInt(fretText);
            fretAndString = SoundManager.getInstance(context,false).getClosestNoteForScale(startFret, tabName, 400).getFretPosition();
            string = fretAndString[1];
            int fret = fretAndString[0];
        } else if (this.fretPosition == null) {
            //no fixed position: use the closest note in position 7
            String tabName = getSoundName();
            fretAndString = SoundManager.getInstance(context,false).getClosestNoteForScale(7, tabName, 400).getFretPosition();
            string = fretAndString[1];
            int fret = fretAndString[0];
        } else {
            string = this.fretPosition[1];
            int fret = this.fretPosition[0];
        }
        return stringMap.getOrDefault(string, "E");
    }

    public String getIntervalLabelForPattern(String selectedRoot, Context context) {
        getSoundName();
        // Flat roots are rewritten to their sharp spelling before the lookup name is built, so
        // "Bb" becomes "A#" and is looked up as "A#1".
        if (selectedRoot.equals("Db")) {
            selectedRoot = "C#";
        } else if (selectedRoot.equals("Eb")) {
            selectedRoot = "D#";
        } else if (selectedRoot.equals("Gb")) {
            selectedRoot = "F#";
        } else if (selectedRoot.equals("Ab")) {
            selectedRoot = "G#";
        } else if (selectedRoot.equals("Bb")) {
            selectedRoot = "A#";
        }

        SoundManager soundManager = SoundManager.getInstance(context,false);
        // Both positions come from the same SoundManager. Their difference is the distance in
        // semitones that the label is based on.
        int thisNotePosition = soundManager.getNotePosition(this);

        int rootNotePosition;
        // B is looked up in octave 0 while every other root uses octave 1.
        if (selectedRoot.equals("B")) {
            rootNotePosition = soundManager.getNotePosition("B0");//the root
        } else {
            rootNotePosition = soundManager.getNotePosition(selectedRoot + "1");//the root
        }

        // Example: a note 14 positions from the root gives 14 % 12 = 2, labelled "2". A note below
        // the root wraps around the octave, so 3 below gives 9, labelled "6".
        int pos = (((thisNotePosition - rootNotePosition) % 12) + 12) % 12;

        // After the double modulo, pos is always between 0 and 11, so one of the cases always
        // replaces this default.
        String label = "1";
        switch (pos) {
            case 0:
                label = ROOT;
                break;
            case 1:
                label = MINOR_SECOND;
                break;
            case 2:
                label = MAJOR_SECOND;
                break;
            case 3:
                label = MINOR_THIRD;
                break;
            case 4:
                label = MAJOR_THIRD;
                break;
            case 5:
                label = PERFECT_FOURTH;
                break;
            case 6:
                label = DIMINISHED_FIFTH;
                break;
            case 7:
                label = PERFECT_FIFTH;
                break;
            case 8:
                label = AUGMENTED_FIFTH;
                break;
            case 9:
                label = MAJOR_SIXTH;
                break;
            case 10:
                label = MINOR_SEVENTH;
                break;
            case 11:
                label = MAJOR_SEVENTH;
                break;
        }
        return label;
    }

    //Returns the interval label for the current scale root and the note name
    public String getIntervalLabel(String scaleTitle, Context context) {
        // Compares note names with the last character (the octave) removed. The first scale note
        // whose name matches gives its own intervalLabel, and "" is returned when no note matches
        // or no scale exists.
        ScalesManager scalesManager = ScalesManager.getInstance(context);
        Scale scale = scalesManager.getScaleFromTitle(scaleTitle);
        //no scale found for this title
        if (scale == null) return "";

        String intervalLabel = "";
        for (Note scaleNote : scale.getNotes()) {
            String scaleNoteName = scaleNote.getSoundName();
            String scaleNoteRoot = "";
            // A null name or one shorter than two characters leaves the root as "". Two such empty
            // roots match each other.
            if (scaleNoteName==null||scaleNoteName.length() < 2) {

            } else {
                scaleNoteRoot = scaleNoteName.substring(0, scaleNoteName.length() - 1);
            }

            String thisNoteRoot = "";
            String soundName = this.getSoundName();
            if (soundName==null||soundName.length()<2){

            }else {
                thisNoteRoot = this.getSoundName().substring(0, soundName.length() - 1);
            }
            // The match is by spelling only. "G#2" matches a scale note "G#1", but "Ab2" does not,
            // since no enharmonic respelling is done here.
            if (scaleNoteRoot!=null&&scaleNoteRoot.equals(thisNoteRoot)) {
                intervalLabel = scaleNote.getIntervalLabel();
                break;
            }
        }
        return intervalLabel;
    }

    public String getIntervalLabel() {
        return intervalLabel;
    }

    public void setChordIntervalLabel(String chordIntervalLabel) {
        this.chordIntervalLabel = chordIntervalLabel;
    }

    public String getChordIntervalLabel() {
        return chordIntervalLabel;
    }

    public void setChordFingerLabel(String chordFingerLabel) {
        this.chordFingerLabel = chordFingerLabel;
    }

    public String getChordFingerLabel() {
        return chordFingerLabel;
    }

    public static boolean isAFlatChord(String chordTitle) {
        // For example, "Bb minor" matches on "b ", "F" matches on endsWith("F"), and "E minor"
        // matches none of the tests. Any title ending in a lowercase "b" also counts. A null title
        // throws.
        if (chordTitle.contains("b ") ||
                chordTitle.endsWith("b") ||
                chordTitle.endsWith("b 7th") ||
                chordTitle.endsWith("b minor") ||
                chordTitle.endsWith("b minor 7th") ||
                chordTitle.endsWith("b Dim") ||
                chordTitle.endsWith("b Aug") ||

                chordTitle.endsWith("F") ||
                chordTitle.endsWith("F 7th") ||
                chordTitle.endsWith("F minor") ||
                chordTitle.endsWith("F minor 7th")||
                chordTitle.endsWith("F Dim") ||

                chordTitle.endsWith("D minor") ||
                chordTitle.endsWith("D minor 7th") ||
                chordTitle.endsWith("D Dim") ||

                chordTitle.endsWith("C minor") ||
                chordTitle.endsWith("C minor 7th") ||
                chordTitle.endsWith("C Dim") ||

                chordTitle.endsWith("G minor") ||
                chordTitle.endsWith("G minor 7th") ||
                chordTitle.endsWith("G Dim") ||

                chordTitle.contains("F Major") ||
                chordTitle.contains("F minor") ||
                chordTitle.contains("D minor") ||
                chordTitle.contains("G minor") ||
                chordTitle.contains("C minor") ||
                chordTitle.contains("F Maj")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Respells noteSoundName itself, not this note's soundName. Example: "A#2" with isFlatChord true
     * gives "Bb2".
     */
    public String getChordNoteName(String noteSoundName, boolean isFlatChord) {
        String noteName = noteSoundName;
        if (isFlatChord) {
            String octave = noteSoundName.replaceAll("\\D+", ""); //keep only the octave digits

            String noteNameWithoutOctave = noteSoundName.substring(0, noteSoundName.length() - octave.length());
            noteNameWithoutOctave = Note.sharpToFlat.getOrDefault(noteNameWithoutOctave, noteNameWithoutOctave);
            noteName = noteNameWithoutOctave + octave;
        }
        return noteName;
    }

    /**
     * The chord labels are filled in only by the chord constructor or their setters. Otherwise
     * they stay null.
     */
    private String chordIntervalLabel;
    private String chordFingerLabel;
    /**
     * These sound ids are set only by the six-argument constructor or their setters, so other
     * constructors leave them at 0.
     */
    private int fenderJazzSound;
    private int acousticBassSound;
    private int slapBassSound;

    @Override
    public boolean equals(Object obj) {
        // Only fenderJazzSound is compared. Two notes with different names or positions are equal
        // when their ids match, and notes built without ids all share 0. Comparing a Note with a
        // NotesGameNote this way uses this rule, while the reverse call uses the subclass's fret
        // rule.
        if (this == obj)
            return true;
        if (!(obj instanceof Note))
            return false;

        Note otherNote = (Note) obj;
        if (this.fenderJazzSound != otherNote.getFenderJazzSound()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the same field that equals compares, so equal notes hash alike.
        return this.fenderJazzSound;
    }

    @Override
    public String toString() {
        // Returns soundName as stored, octave included, and returns null when soundName is null.
        return this.soundName;
    }

}
