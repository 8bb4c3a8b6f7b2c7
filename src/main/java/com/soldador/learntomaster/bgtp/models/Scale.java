package com.soldador.learntomaster.bgtp.models;

import java.util.List;

// A title and its notes, as a tune holds them.
public class Scale extends Tune {
    /**
     * ScalesManager titles these "<root> <type> Scale", for example "C Major Scale".
     */
    public Scale(String title, List<Note> notes) {
        super(title, notes);
    }
}
