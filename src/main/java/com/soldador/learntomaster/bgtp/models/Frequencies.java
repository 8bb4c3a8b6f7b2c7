/*
 * Mutable holder for three float values named perfect, lowest and highest frequency. The
 * constructor sets all three, and each has its own getter and setter. Nothing checks how the three
 * relate to each other, so lowest may exceed highest.
 */
package com.soldador.learntomaster.bgtp.models;

public class Frequencies {

    private float perfectFreq;
    private float lowestFreq;
    private float highestFreq;

    public Frequencies(float perfectFreq, float lowestFreq, float highestFreq) {
        this.perfectFreq = perfectFreq;
        this.lowestFreq = lowestFreq;
        this.highestFreq = highestFreq;
    }

    public float getPerfectFreq() {
        return perfectFreq;
    }

    public void setPerfectFreq(float perfectFreq) {
        this.perfectFreq = perfectFreq;
    }

    public float getLowestFreq() {
        return lowestFreq;
    }

    public void setLowestFreq(float lowestFreq) {
        this.lowestFreq = lowestFreq;
    }

    public float getHighestFreq() {
        return highestFreq;
    }

    public void setHighestFreq(float highestFreq) {
        this.highestFreq = highestFreq;
    }
}
