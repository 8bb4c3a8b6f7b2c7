/*
 * Holds a title and a note list, both set once by the constructor; getNotes hands back the stored
 * list itself.
 */
package com.soldador.learntomaster.bgtp.models;

import java.util.List;

public class Tune {
    private String title;
    private List<Note> notes;

    public Tune(String title, List<Note> notes) {
        this.title = title;
        this.notes = notes;
    }

    public String getTitle() {
        return title;
    }

    public List<Note> getNotes() {
        return notes;
    }
}
