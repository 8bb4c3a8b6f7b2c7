/*
 * Note subtype whose identity is its [fret, string] position rather than its sound id. Equality,
 * hashing and the text form all work from fretPosition. Two notes at the same position are
 * therefore the same whatever their names, which is what hash-based collections of these notes
 * rely on.
 */
package com.soldador.learntomaster.bgtp.models;

import java.util.Arrays;

public class NotesGameNote extends Note {

    public NotesGameNote(String soundName, int durationMS) {
        super(soundName, durationMS);
    }

    public NotesGameNote(String soundName, int durationMS, String intervalLabel) {
        super(soundName, durationMS, intervalLabel);
    }

    public NotesGameNote(int[] fretPosition, String soundName, int fenderJazzSound, int acousticBassSound, int slapBassSound, int durationMS) {
        super(fretPosition, soundName, fenderJazzSound, acousticBassSound, slapBassSound, durationMS);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof NotesGameNote))
            return false;
        NotesGameNote otherNote = (NotesGameNote) obj;
        // Arrays.equals compares element by element and treats two null positions as equal.
        if (!Arrays.equals(this.getFretPosition(), otherNote.getFretPosition())) {
            return false;
        }
        return true;
    }

    /**
     * Hashes on fretPosition, matching equality.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(this.getFretPosition());
    }

    @Override
    public String toString() {
        // For example, {3, 2} prints "Fret:3 string:2". A null fretPosition throws here.
        return "Fret:" + super.getFretPosition()[0] + " string:" + super.getFretPosition()[1];
    }
}
