package com.soldador.learntomaster.bgtp.models;

import java.util.List;

// A title and its notes, as a tune holds them.
public class Chord extends Tune {
    /**
     * Adds nothing to Tune; only the type differs.
     */
    public Chord(String title, List<Note> notes) {
        super(title, notes);
    }
}
