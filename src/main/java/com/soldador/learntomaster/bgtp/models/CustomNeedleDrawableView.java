/*
 * Draws a tuner-style pitch gauge: a coloured oval ring, a needle that rotates about the ring's
 * centre, a small readout beside it and, for gauge index 0, twelve note labels with tick marks
 * around the circle. The full constructor takes every reading as an argument and builds the ring
 * drawable, paints, needle path and label strings once, from the box given by x, y, width and
 * height. onDraw then only reads these fields. The ring's colour follows the number of semitones
 * out, and its thickness follows how long the note has been held in tune. The needle angle comes
 * either from the sung note's slot on a 12-note circle or from the distance outside the note,
 * clamped to ±90 degrees.
 */
package com.soldador.learntomaster.bgtp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.activities.TunerActivity;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;

import java.math.BigDecimal;
import java.util.Locale;

public class CustomNeedleDrawableView extends View {
    public static final String LOG_TAG = "LearnToMaster";
    /**
     * Largest sweep drawArcSegment accepts in either direction, just short of a full turn, so a
     * full-circle request still draws as an almost closed ring.
     */
    private static final float CIRCLE_LIMIT = 359.9999F;

    private String displayText;
    private ShapeDrawable mRingDrawable;
    /**
     * pitchGaugeIdx 0 draws the 12-note circle, 1 draws the needle without labels, and any other
     * value draws only the ring. source is only compared with 0 in onMeasure, and noteNamesIdx 2
     * selects solfège names in getText.
     */
    private int x, y, drawableWidth, drawableHeight, source, pitchGaugeIdx, noOfSemitonesOut, noteNamesIdx;
    /**
     * distanceOutsideNote is used directly as the needle angle in degrees when pitchGaugeIdx is 1.
     */
    private float distanceWithinNote, distanceOutsideNote;

    private String displayFreq; // string used to display the 'frequency'

    private Paint linePaint, textNotePaint, textNeedlePaint, textCircleNotes, markerPaint;
    private Paint needleScrewPaint;
    /**
     * Only used to lower the note name's baseline by textNoteSize / 4 = 20 pixels; the paint's own
     * text size is set separately in the constructor.
     */
    float textNoteSize = 80;

    private Path linePath;
    private Matrix matrix;

    private Note sungNote;
    private Note noteToGuess;
    private double freqSung;

    private double percentAccuracyAtMoment;

    // 0 shows the percent accuracy, otherwise the distance within the note.
    private int gaugeTextIdx;

    /**
     * BigDecimal copies of the float distances; bgDistanceWithinNote feeds both the two-decimal
     * readout and the needle scaling on the 12-note gauge.
     */
    private BigDecimal bgDistanceOutsideNote;
    private BigDecimal bgDistanceWithinNote;

    /**
     * Set only when pitchGaugeIdx is 0 and otherwise left null; onDraw reads them only under that
     * same condition.
     */
    private String cText, cSharpText, dText, dSharpText, eText,
            fText, fSharpText, gText, gSharpText, aText, aSharpText,
            bText;

    /**
     * Leaves every drawing field unset, so only the full constructor prepares what onDraw reads.
     */
    public CustomNeedleDrawableView(Context context) {
        super(context);
    }

    /**
     * Fields are assigned first because initNeedle and getText read x, y, the box size and
     * noteNamesIdx.
     */
    public CustomNeedleDrawableView(Context context, int x, int y, int drawableWidth, int drawableHeight, String displayText,
                             int noOfSemitonesOut, long duration, long timeIntoNote, float distanceWithinNote,
                             float distanceOutsideNote, int pitchGaugeIdx, int source, double freqSung,
                             Note noteToGuess, Note sungNote, int noteNamesIdx, double percentAccuracyAtMoment,
                             int gaugeTextIdx) {
        super(context);
        this.freqSung = freqSung;
        this.noteToGuess = noteToGuess;
        this.sungNote = sungNote;
        this.noteNamesIdx = noteNamesIdx;
        this.x = x;
        this.y = y;
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        this.distanceWithinNote = distanceWithinNote;
        this.distanceOutsideNote = distanceOutsideNote;
        this.noOfSemitonesOut = noOfSemitonesOut;
        this.pitchGaugeIdx = pitchGaugeIdx;
        this.source = source;

        this.percentAccuracyAtMoment = percentAccuracyAtMoment;
        this.gaugeTextIdx = gaugeTextIdx;

        this.bgDistanceOutsideNote = new BigDecimal(distanceOutsideNote);
        this.bgDistanceWithinNote = new BigDecimal(distanceWithinNote);

        mRingDrawable = new ShapeDrawable(new OvalShape());
        mRingDrawable.getPaint().setColor(0xfffcd116);
        mRingDrawable.setAlpha(128);

        // The oval is inscribed in the box from (x, y) to (x + width, y + height); the bounds are
        // fixed here and do not follow later setX, setY or size setters.
        mRingDrawable.setBounds(this.x, this.y, this.x + this.drawableWidth, this.y + this.drawableHeight);
        int theColour = getColorFromSemitonesOut();
        mRingDrawable.getPaint().setColor(theColour);
        mRingDrawable.getPaint().setStyle(Paint.Style.STROKE);

        // the ring gets thicker the longer the note is held in tune
        float stroke = 25;
        // Thickening applies only when in tune. The increase works out to duration * DENSITY /
        // 100, e.g. duration 2500 at density 2 gives 50, so stroke becomes 75. The floor of 25
        // only matters for a negative duration.
        if (noOfSemitonesOut == 0) {
            float strokeWidthIncrease = (duration / 5000f) * 100;
            strokeWidthIncrease *= MenuActivity.DENSITY; // to get it to scale to screen density
            strokeWidthIncrease /= 2;
            stroke += strokeWidthIncrease;
            if (stroke < 25) {
                stroke = 25;
            }
        }
        // The cap applies in every case; at density 2 it is reached from a duration of 8750
        // onwards.
        if (stroke > 200) {
            stroke = 200;
        }
        mRingDrawable.getPaint().setStrokeWidth(stroke);
        mRingDrawable.getPaint().setAntiAlias(true);

        setDisplayText(displayText);

        // text sizes are scaled by the screen density
        textNotePaint = new Paint();
        textNotePaint.setColor(Color.parseColor("#FBB117"));
        // Sizes are truncated to int after scaling, e.g. density 2.0 gives 154 pixels for the note
        // name.
        int noteSize = (int) (77 * MenuActivity.DENSITY);
        textNotePaint.setTextSize(noteSize);
        textNotePaint.setTypeface(Typeface.create("serif", Typeface.NORMAL));
        textNotePaint.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);
        textNotePaint.setTextAlign(Paint.Align.CENTER);

        textNeedlePaint = new Paint();
        textNeedlePaint.setColor(Color.parseColor("#FBB117"));
        textNeedlePaint.setAlpha(200);
        int frequencyTextSize = (int) (37 * MenuActivity.DENSITY);
        textNeedlePaint.setTextSize(frequencyTextSize);
        textNeedlePaint.setTypeface(Typeface.create("serif", Typeface.NORMAL));
        textNeedlePaint.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);

        matrix = new Matrix();

        initNeedle();

        // Label and marker paints are needed only by the 12-note gauge, so other gauges leave them
        // null.
        if (this.pitchGaugeIdx == 0) {
            textCircleNotes = new Paint();
            textCircleNotes.setColor(Color.parseColor("#FBB117"));
            textCircleNotes.setAlpha(255);
            int circleNotesTextSize = (int) (37 * MenuActivity.DENSITY);
            textCircleNotes.setTextSize(circleNotesTextSize);
            textCircleNotes.setTypeface(Typeface.create("serif", Typeface.NORMAL));
            textCircleNotes.setShadowLayer(5.0f, 5.0f, 5.0f, Color.BLACK);

            markerPaint = new Paint();
            markerPaint.setColor(Color.parseColor("#000000"));
            markerPaint.setAlpha(200);
            int markerTextSize = (int) (40 * MenuActivity.DENSITY);
            markerPaint.setTextSize(markerTextSize);
            markerPaint.setStrokeWidth(2);
            markerPaint.setTypeface(Typeface.MONOSPACE);
            cText = getText("C");
            cSharpText = getText("C#");
            dText = getText("D");
            dSharpText = getText("D#");
            eText = getText("E");
            fText = getText("F");
            fSharpText = getText("F#");
            gText = getText("G");
            gSharpText = getText("G#");
            aText = getText("A");
            aSharpText = getText("A#");
            bText = getText("B");
        }
    }

    public CustomNeedleDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the needle as a thin kite with its tail at the box centre (c), two side points 5% of
     * the box to the left and right and 5% above the centre (b), and its tip at the top edge (a).
     * An unrotated needle therefore points straight up. Integer division halves the width and
     * height.
     */
    private void initNeedle() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FBB117"));
        linePaint.setAlpha(200);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(5);
        linePaint.setShadowLayer(4.0f, .1f, .1f, Color.GRAY);

        linePath = new Path();
        // Paths consist of lines and curves. This fragment will generate a path which will be the shape of a line.
        linePath.moveTo(this.x + (this.drawableWidth / 2), this.y + this.drawableHeight / 2); // c
        linePath.lineTo((this.x + (this.drawableWidth / 2)) - (this.drawableWidth * 0.05f), this.y + ((this.drawableHeight / 2)) - (this.drawableHeight * 0.05f)); // b
        linePath.lineTo(this.x + (this.drawableWidth / 2), this.y); // a
        linePath.lineTo((this.x + (this.drawableWidth / 2)) + (this.drawableWidth * 0.05f), this.y + ((this.drawableHeight / 2)) - (this.drawableHeight * 0.05f)); // b
        linePath.lineTo(this.x + (this.drawableWidth / 2), this.y + this.drawableHeight / 2); // c
        linePath.close();

        needleScrewPaint = new Paint();
        needleScrewPaint.setColor(Color.BLACK);
        needleScrewPaint.setAlpha(100);
        needleScrewPaint.setAntiAlias(true);
    }

    /**
     * The ring is drawn for every gauge index; everything else only for gauges 0 and 1.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mRingDrawable.draw(canvas);
        if (pitchGaugeIdx == 0 || pitchGaugeIdx == 1) {
            // The screw dot's 20-pixel radius is not scaled by density.
            canvas.drawCircle(this.x + (this.drawableWidth / 2), this.y + this.drawableHeight / 2, 20f, needleScrewPaint);
            if (pitchGaugeIdx == 0 || pitchGaugeIdx == 1) {
                // When off by one or more semitones the readout is empty. Otherwise it shows the
                // rounded accuracy, e.g. 87.6 becomes "88%", or the within-note distance, e.g.
                // 1.234 becomes "1.23".
                if (noOfSemitonesOut != 0) {
                    displayFreq = ""; // we don't want to display anything apart from the color here.
                } else {
                    if (gaugeTextIdx == 0) {
                        displayFreq = String.format(Locale.US, "%.0f%%", percentAccuracyAtMoment);
                    } else {
                        displayFreq = String.format(Locale.US, "%.2f", bgDistanceWithinNote);
                    }
                }
            }

            // The readout's baseline sits on the box's top edge, 5% of the width beyond its right
            // edge.
            canvas.drawText(displayFreq, (this.x) + this.drawableWidth + (this.drawableWidth * 0.05f), this.y, textNeedlePaint);
            if (pitchGaugeIdx == 0) {
                // all 12 notes gauge
                if (textCircleNotes != null) {
                    // Label positions are fractions of the box in eighteenths (the first in
                    // thirty-sixths). Where the factors are ints the division truncates, e.g.
                    // width 360 gives C at x + 150.
                    canvas.drawText(cText, (this.x) + (this.drawableWidth * 15 / 36), this.y - ((this.drawableHeight * .5f) / 18), textCircleNotes);
                    canvas.drawText(cSharpText, (this.x) + ((this.drawableWidth * 13.5f) / 18), this.y + ((this.drawableHeight * .5f) / 18), textCircleNotes);
                    canvas.drawText(dText, (this.x) + (this.drawableWidth * 18 / 18), this.y + ((this.drawableHeight * 5) / 18), textCircleNotes);
                    canvas.drawText(dSharpText, (this.x) + (this.drawableWidth * 19 / 18), this.y + ((this.drawableHeight * 10) / 18), textCircleNotes);

                    canvas.drawText(eText, (this.x) + (this.drawableWidth * 18 / 18), this.y + ((this.drawableHeight * 16) / 18), textCircleNotes);

                    canvas.drawText(fText, (this.x) + (this.drawableWidth * 14 / 18), this.y + ((this.drawableHeight * 21) / 18), textCircleNotes);
                    canvas.drawText(fSharpText, (this.x) + (this.drawableWidth * 7 / 18), this.y + ((this.drawableHeight * 22) / 18), textCircleNotes);
                    canvas.drawText(gText, (this.x) + ((this.drawableWidth * 1.5f) / 18), this.y + ((this.drawableHeight * 21) / 18), textCircleNotes);
                    canvas.drawText(gSharpText, (this.x) - (this.drawableWidth * 4 / 18), this.y + ((this.drawableHeight * 16) / 18), textCircleNotes);
                    canvas.drawText(aText, (this.x) - (this.drawableWidth * 4 / 18), this.y + ((this.drawableHeight * 10) / 18), textCircleNotes);
                    canvas.drawText(aSharpText, (this.x) - (this.drawableWidth * 4 / 18), this.y + ((this.drawableHeight * 5) / 18), textCircleNotes);

                    canvas.drawText(bText, this.x + ((this.drawableWidth) * 1.5f / 18), this.y + ((this.drawableHeight * 0.5f) / 18), textCircleNotes);

                    // a marker every 10 degrees, longer ones on each note (every 30 degrees)
                    for (int i = 0; i < 360; i += 10) {
                        // There are 36 ticks, each starting at i - 1 and sweeping 2 degrees so it
                        // is centred on i. Arc angles start at 3 o'clock while needle angles start
                        // at 12 o'clock, but the 90-degree offset is a multiple of 30, so the long
                        // ticks still fall on the note slots. Long ticks run from 9/27 to 14/27 of
                        // the width and short ones from 10/27 to 12/27.
                        if (i % 30 == 0) {
                            drawArcSegment(canvas, (this.x + (this.drawableWidth / 2)), this.y + (this.drawableHeight / 2), (this.drawableWidth * 9f / 27),
                                    (this.drawableWidth * 14 / 27), i - 1, 2, markerPaint, markerPaint);
                        } else {
                            drawArcSegment(canvas, (this.x + (this.drawableWidth / 2)), this.y + (this.drawableHeight / 2), (this.drawableWidth * 10f / 27),
                                    (this.drawableWidth * 12 / 27), i - 1, 2, markerPaint, markerPaint);
                        }

                    }
                }

            }

            // The note name is centred horizontally on the box centre and lowered slightly so it
            // sits near the middle of the ring.
            canvas.drawText(displayText, (this.x) + (this.drawableWidth / 2), this.y + (this.drawableHeight / 2) + (textNoteSize / 4), textNotePaint);
            // Every branch below overwrites this default.
            float needleDegrees = 90;

            if (this.pitchGaugeIdx == 0) {
                // strip the octave digit to get the note name
                String noteName = sungNote.getSoundName().substring(0, sungNote.getSoundName().length() - 1);
                // noteName drops the last character of the sound name, so "C#4" gives "C#". This
                // assumes a one-digit octave and a non-empty name, and the full name is what
                // PitchMapping looks up.
                Frequencies noteFreq = PitchMapping.getFreqsFromNote(sungNote.getSoundName());
                float freqMid = noteFreq.getPerfectFreq();
                float freqLow = noteFreq.getLowestFreq();
                float freqHigh = noteFreq.getHighestFreq();
                // Divides the distance by the gap from the perfect frequency up to the note's
                // highest frequency, so reaching freqHigh gives 1. For example, freqMid 440,
                // freqHigh 453 and a distance of 6.5 give 0.5.
                float freqSungToScaleInCircle = (bgDistanceWithinNote.floatValue() / (freqHigh - freqMid));

                // each note takes 30 degrees: C at 0, C# at 30, D at 60, ... B at 330
                if (noteName.equals("C")) {
                    // Each note owns a 30-degree slot and the offset is half the scaled ratio
                    // times 30, so the needle moves at most ±15 degrees. In the example above, A
                    // would give 270 + 7.5 = 277.5.
                    needleDegrees = (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("C#")) {
                    needleDegrees = 30 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("D")) {
                    needleDegrees = 60 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("D#")) {
                    needleDegrees = 90 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("E")) {
                    needleDegrees = 120 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("F")) {
                    needleDegrees = 150 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("F#")) {
                    needleDegrees = 180 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("G")) {
                    needleDegrees = 210 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("G#")) {
                    needleDegrees = 240 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("A")) {
                    needleDegrees = 270 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("A#")) {
                    needleDegrees = 300 + (freqSungToScaleInCircle * 30) / 2;
                } else if (noteName.equals("B")) {
                    needleDegrees = 330 + (freqSungToScaleInCircle * 30) / 2;
                } else {
                    // A name outside the twelve points the needle at C.
                    needleDegrees = 0;
                }
            } else {
                // The needle swings over the top half only, e.g. 120 is clamped to 90 (pointing
                // right) and -30 is kept as is.
                if (distanceOutsideNote > 90) {
                    needleDegrees = 90;
                } else if (distanceOutsideNote < -90) {
                    needleDegrees = -90;
                } else {
                    needleDegrees = distanceOutsideNote;
                }
            }

            // setRotate replaces any earlier rotation on the same matrix, so each onDraw uses only
            // the current angle.
            matrix.setRotate(needleDegrees, (this.x) + (this.drawableWidth / 2), (this.y) + (this.drawableHeight / 2));

            // Concatenating the rotation last means only the needle path is rotated and everything
            // drawn earlier stays upright. setRotate resets the matrix, so the angle does not
            // accumulate between draws.
            canvas.concat(matrix);
            canvas.drawPath(linePath, linePaint); // Draw the specified path using the specified paint.
        }
    }

    /**
     * With noteNamesIdx 2, maps each of the twelve sharp names to its solfège syllable, and any
     * other input to "Do". Any other index returns the name unchanged.
     */
    private String getText(String noteName) {
        String solfegeNote = noteName;
        if (noteNamesIdx == 2) {
            if (noteName.equals("C")) {
                solfegeNote = "Do";
            } else if (noteName.equals("C#")) {
                solfegeNote = "Di";
            } else if (noteName.equals("D")) {
                solfegeNote = "Re";
            } else if (noteName.equals("D#")) {
                solfegeNote = "Ri";
            } else if (noteName.equals("E")) {
                solfegeNote = "Mi";
            } else if (noteName.equals("F")) {
                solfegeNote = "Fa";
            } else if (noteName.equals("F#")) {
                solfegeNote = "Fi";
            } else if (noteName.equals("G")) {
                solfegeNote = "Sol";
            } else if (noteName.equals("G#")) {
                solfegeNote = "Si";
            } else if (noteName.equals("A")) {
                solfegeNote = "La";
            } else if (noteName.equals("A#")) {
                solfegeNote = "Li";
            } else if (noteName.equals("B")) {
                solfegeNote = "Ti";
            } else {
                solfegeNote = "Do";
            }
        }
        return solfegeNote;
    }

    /**
     * Only source 0 sets a size, taken from TunerActivity's constants.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.source == 0) {
            setMeasuredDimension(TunerActivity.ON_MEASURE_WIDTH, TunerActivity.ON_MEASURE_HEIGHT);
        }
    }

    /**
     * Returns the stored drawing offset, not the view's layout position. setX and setY below take
     * ints, so they overload View's float setters rather than override them.
     */
    @Override
    public float getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Changing the size later only affects the computations that onDraw does; the ring bounds and
     * needle path keep their constructor values.
     */
    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public int getDrawableWidth() {
        return this.drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public int getDrawableHeight() {
        return this.drawableHeight;
    }

    /**
     * Read on each onDraw; setting it does not trigger a redraw by itself.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    /**
     * Buckets the absolute distance by upper limits of 0.5, 1, 1.5, 2, 2.5, 3, 5 and 10, with
     * anything larger in the last bucket. For example, -1.2 becomes 1.2 and lands in the third
     * bucket, since 1.2 ≤ 1.5.
     */
    private int getColorFromDistanceWithinNote() {
        float freqDistanceFromPerfectPitch = Math.abs(distanceWithinNote);
        double limitPerfectPitch = 0.5;
        double limit50cents = 1.5;
        double limit75cents = 2.5;
        double limit90cents = 3.0;
        if (freqDistanceFromPerfectPitch <= limitPerfectPitch) {
            return 0xff79ff2f; // greenish colour.
        } else if (freqDistanceFromPerfectPitch <= 1.0f) {
            return 0xff9cff2f;
        } else if (freqDistanceFromPerfectPitch <= limit50cents) {
            return 0xffbeff2f;
        } else if (freqDistanceFromPerfectPitch <= 2.0f) {
            return 0xffe1ff2f;
        } else if (freqDistanceFromPerfectPitch <= limit75cents) {
            return 0xfffffa2f; // yellow
        } else if (freqDistanceFromPerfectPitch <= limit90cents) {
            return 0xffffb000;
        } else if (freqDistanceFromPerfectPitch <= 5.0f) {
            return 0xffff6000;
        } else if (freqDistanceFromPerfectPitch <= 10.0f) {
            return 0xffff4000; // red
        } else {
            return 0xffff2000; // red
        }
    }

    /**
     * Each count from 0 to 6 has its own colour, and every count above 6 shares one. Negative
     * counts keep the initial value, the same as 0.
     */
    private int getColorFromSemitonesOut() {
        int theColor = 0xff10ff00;
        if (this.noOfSemitonesOut == 0) {
            theColor = 0xff10ff00;
        } else if (this.noOfSemitonesOut == 1) {
            theColor = 0xffffff00; // yellow;
        } else if (this.noOfSemitonesOut == 2) {
            theColor = 0xffffb000; // yellow/red
        } else if (this.noOfSemitonesOut == 3) {
            theColor = 0xffff8000; // red/yellow
        } else if (this.noOfSemitonesOut == 4) {
            theColor = 0xffff6000; // red/yellow
        } else if (this.noOfSemitonesOut == 5) {
            theColor = 0xffff4000; // red/yellow
        } else if (this.noOfSemitonesOut == 6) {
            theColor = 0xffff2000; // red/yellow
        } else if (this.noOfSemitonesOut > 6) {
            theColor = 0xffff0000; // red
        }
        return theColor;
    }

    // Draws a ring segment between innerRadius and outerRadius, starting at startAngle and sweeping by degrees.
    public static void drawArcSegment(Canvas canvas, float cx, float cy, float innerRadius, float outerRadius, float startAngle,
                                      float degrees, Paint arcPaint, Paint outlinePaint) {

        // Keep the sweep just inside a full circle in either direction.
        if ( degrees > CIRCLE_LIMIT){
            // Clamping keeps the outer and inner arcs from overlapping themselves.
            degrees = CIRCLE_LIMIT;
        }
        if (degrees < -CIRCLE_LIMIT) {
            degrees = -CIRCLE_LIMIT;
        }
        // Both bounding squares share the centre, so the two arcs are concentric.
        RectF outerBounds = new RectF(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        RectF innerBounds = new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        Path arc = new Path();

        // Angles are in degrees, with 0 at the positive x axis, increasing clockwise on screen
        // because y grows downward. The path runs from the inner start point out to the outer
        // radius.
        double startAngleRadians = Math.toRadians(startAngle);
        arc.moveTo((float) (cx + Math.cos(startAngleRadians) * innerRadius), (float) (cy + Math.sin(startAngleRadians) * innerRadius));
        arc.lineTo((float) (Math.cos(startAngleRadians) * outerRadius + cx), (float) (outerRadius * Math.sin(startAngleRadians) + cy));
        arc.arcTo(outerBounds, startAngle, degrees);

        // The path comes back to the inner radius at the end angle, then follows the inner arc
        // with a negative sweep back to the start, closing the band.
        float endAngle = startAngle + degrees;
        double endAngleRadians = Math.toRadians(endAngle);
        arc.lineTo((float) (cx + Math.cos(endAngleRadians) * innerRadius), (float) (cy + Math.sin(endAngleRadians) * innerRadius));
        arc.arcTo(innerBounds, endAngle, -degrees);

        // Either paint may be null to skip that pass; the marker loop passes the same paint twice,
        // so each tick is drawn twice.
        if (arcPaint != null) {
            canvas.drawPath(arc, arcPaint);
        }
        if (outlinePaint != null) {
            canvas.drawPath(arc, outlinePaint);
        }
    }

    /**
     * Static counterpart of getColorFromSemitonesOut with the same thresholds. Each colour is that
     * method's colour with its lowest byte set to 0x88, and negative counts return the same colour
     * as 0.
     */
    public static int getOpaqueColorFromSemitonesOut(int noOfSemitonesOut) {
        int theColor = 0xff10ff88;
        if (noOfSemitonesOut == 0) {
            theColor = 0xff10ff88;
        } else if (noOfSemitonesOut == 1) {
            theColor = 0xffffff88; // yellow;
        } else if (noOfSemitonesOut == 2) {
            theColor = 0xffffb088; // yellow/red
        } else if (noOfSemitonesOut == 3) {
            theColor = 0xffff8088; // red/yellow
        } else if (noOfSemitonesOut == 4) {
            theColor = 0xffff6088; // red/yellow
        } else if (noOfSemitonesOut == 5) {
            theColor = 0xffff4088; // red/yellow
        } else if (noOfSemitonesOut == 6) {
            theColor = 0xffff2088; // red/yellow
        } else if (noOfSemitonesOut > 6) {
            theColor = 0xffff0088; // red
        }

        return theColor;

    }

}
