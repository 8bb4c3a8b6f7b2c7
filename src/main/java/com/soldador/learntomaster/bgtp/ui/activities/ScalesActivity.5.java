package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Fret and string geometry is kept in static fields, so every instance and any other class reads
 * and writes the same values. They are all 0 until assigned, and getHighlightPosition then returns
 * all zeros.
 */
public class ScalesActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Selects which branch getHighlightPosition uses. In the left-handed branch the fret positions
     * are expected to shrink as the fret number grows, because widths are taken as START_FRET_n
     * minus START_FRET_n+1.
     */
    public static boolean isLeftHanded = false;
    /**
     * Divisor for every pixel position below. At 0 the float division gives Infinity or NaN.
     * Float.intValue then turns NaN into 0 and clamps Infinity to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static float DENSITY = 1;
    /**
     * The MIDDLE_*_STRING_PX values are raw pixel centres of strings 1 to 5. They are divided by
     * DENSITY before use.
     */
    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;
    /**
     * START_FRET_0 to START_FRET_23 are raw pixel x positions. Only fret 22 in right-handed mode
     * and fret 22 in left-handed mode also read the END_ values.
     */
    public static float START_FRET_0_PX = 0;
    public static float START_FRET_1_PX = 0;
    public static float START_FRET_2_PX = 0;
    public static float START_FRET_3_PX = 0;
    public static float START_FRET_4_PX = 0;
    public static float START_FRET_5_PX = 0;
    public static float START_FRET_6_PX = 0;
    public static float START_FRET_7_PX = 0;
    public static float START_FRET_8_PX = 0;
    public static float START_FRET_9_PX = 0;
    public static float START_FRET_10_PX = 0;
    public static float START_FRET_11_PX = 0;
    public static float START_FRET_12_PX = 0;
    public static float START_FRET_13_PX = 0;
    public static float START_FRET_14_PX = 0;
    public static float START_FRET_15_PX = 0;
    public static float START_FRET_16_PX = 0;
    public static float START_FRET_17_PX = 0;
    public static float START_FRET_18_PX = 0;
    public static float START_FRET_19_PX = 0;
    public static float START_FRET_20_PX = 0;
    public static float START_FRET_21_PX = 0;
    public static float START_FRET_22_PX = 0;
    /**
     * Read only when fret is 22 and the layout is right-handed.
     */
    public static float END_FRET_22_PX = 0;
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;
    /**
     * Subtracted without dividing by DENSITY, so it must already be in the scaled units.
     */
    private static float FRET_WIDTH;
    /**
     * Used as is next to values divided by DENSITY, so it is already in scaled units. Integer
     * halving drops the remainder; an odd height of 21 centres with an offset of 10.
     */
    private static int HIGHLIGHT_HEIGHT;

    // Returns {left, top, width, height} of the highlight, scaled by DENSITY.
    private int[] getHighlightPosition(int fret, int stringNumber) {
        // Stays 0, along with the height, when stringNumber is not 1 to 5.
        int highlightTop = 0;
        int highlightHeight = 0;
        // Top is the scaled string centre minus half the height. For example, MIDDLE_G_1_STRING_PX
        // 300, DENSITY 2 and HIGHLIGHT_HEIGHT 20 give 150 - 10 = 140. intValue truncates toward
        // zero before the subtraction.
        if (stringNumber == 1) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_G_1_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 2) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_D_2_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 3) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_A_3_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 4) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_E_4_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        } else if (stringNumber == 5) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlightTop = Float.valueOf((MIDDLE_B_5_STRING_PX / DENSITY)).intValue() -
                    (HIGHLIGHT_HEIGHT / 2);
        }

        // Both stay 0 when fret is not 0 to 22, so an unknown fret yields a zero-width highlight
        // at the left edge.
        int highlightLeft = 0;
        int highlightWidth = 0;

        // The two branches use the same fret fields in mirror order. Left-handed fret n spans
        // START_FRET_n+1 to START_FRET_n; right-handed fret n spans START_FRET_n to
        // START_FRET_n+1.
        if (isLeftHanded) {
            // Each left-handed case reduces to left = START_FRET_n+1 minus FRET_WIDTH. For
            // example, fret 3 with START_FRET_4 200, START_FRET_3 280, FRET_WIDTH 10 and DENSITY 1
            // gives left 190 and width 80.
            if (fret == 0) {
                // Reduces to START_FRET_1 minus FRET_WIDTH plus 5. Fret 0 alone gets this 5-unit
                // shift to the right.
                highlightLeft = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5).intValue();
                // Width runs from START_FRET_1 up to START_FRET_0, so it is positive only if
                // START_FRET_0 is the larger value.
                highlightWidth = Float.valueOf((START_FRET_0_PX / DENSITY) -
                        (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fret == 1) {
                // The two fret-2 terms cancel, leaving START_FRET_2 minus FRET_WIDTH. The later
                // cases follow the same pattern, one index higher each time.
                highlightLeft = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                // Truncation happens after the subtraction, so 79.9 becomes 79, not the difference
                // of two truncated values.
                highlightWidth = Float.valueOf((START_FRET_1_PX / DENSITY) -
                        (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fret == 2) {
                highlightLeft = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fret == 3) {
                highlightLeft = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fret == 4) {
                highlightLeft = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fret == 5) {
                highlightLeft = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fret == 6) {
                highlightLeft = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fret == 7) {
                highlightLeft = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fret == 8) {
                highlightLeft = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fret == 9) {
                highlightLeft = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fret == 10) {
                highlightLeft = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fret == 11) {
                highlightLeft = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fret == 12) {
                highlightLeft = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fret == 13) {
                highlightLeft = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fret == 14) {
                highlightLeft = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fret == 15) {
                highlightLeft = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fret == 16) {
                highlightLeft = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fret == 17) {
                highlightLeft = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fret == 18) {
                highlightLeft = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fret == 19) {
                highlightLeft = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fret == 20) {
                highlightLeft = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fret == 21) {
                highlightLeft = Float.valueOf((START_FRET_23_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (START_FRET_22_PX / DENSITY)).intValue();
            } else if (fret == 22) {
                // The END_FRET_23 terms cancel, so left is simply START_FRET_23 scaled. Unlike the
                // other frets, FRET_WIDTH is not subtracted here.
                highlightLeft = Float.valueOf((END_FRET_23_PX / DENSITY) -
                        ((END_FRET_23_PX / DENSITY) - (START_FRET_23_PX / DENSITY))).intValue();
                // Width is START_FRET_22 minus START_FRET_23. END_FRET_23 affects nothing in the
                // result.
                highlightWidth = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (START_FRET_23_PX / DENSITY)).intValue();
            }
        } else {
            // Each right-handed case from 1 to 21 reduces to left = START_FRET_n minus FRET_WIDTH
            // and width = START_FRET_n+1 minus START_FRET_n. For example, fret 3 with START_FRET_3
            // 300, START_FRET_4 380, FRET_WIDTH 10 and DENSITY 1 gives left 290 and width 80.
            if (fret == 0) {
                // Reduces to START_FRET_0 minus FRET_WIDTH, so with START_FRET_0 at 0 the left
                // edge is negative.
                highlightLeft = Float.valueOf((START_FRET_1_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                // Only fret 0 is narrowed to 90% of its span. A span of 50 gives 45.
                highlightWidth = Float.valueOf(((START_FRET_1_PX / DENSITY) -
                        (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            } else if (fret == 1) {
                // Same reduction as fret 0: START_FRET_1 minus FRET_WIDTH. The width is the full
                // span, with no 0.9 factor.
                highlightLeft = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_2_PX / DENSITY) -
                        (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fret == 2) {
                highlightLeft = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_3_PX / DENSITY) -
                        (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fret == 3) {
                highlightLeft = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_4_PX / DENSITY) -
                        (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fret == 4) {
                highlightLeft = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_5_PX / DENSITY) -
                        (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fret == 5) {
                highlightLeft = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_6_PX / DENSITY) -
                        (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fret == 6) {
                highlightLeft = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_7_PX / DENSITY) -
                        (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fret == 7) {
                highlightLeft = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_8_PX / DENSITY) -
                        (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fret == 8) {
                highlightLeft = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_9_PX / DENSITY) -
                        (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fret == 9) {
                highlightLeft = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_10_PX / DENSITY) -
                        (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fret == 10) {
                highlightLeft = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_11_PX / DENSITY) -
                        (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fret == 11) {
                highlightLeft = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_12_PX / DENSITY) -
                        (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fret == 12) {
                highlightLeft = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_13_PX / DENSITY) -
                        (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fret == 13) {
                highlightLeft = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_14_PX / DENSITY) -
                        (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fret == 14) {
                highlightLeft = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_15_PX / DENSITY) -
                        (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fret == 15) {
                highlightLeft = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_16_PX / DENSITY) -
                        (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fret == 16) {
                highlightLeft = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_17_PX / DENSITY) -
                        (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fret == 17) {
                highlightLeft = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_18_PX / DENSITY) -
                        (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fret == 18) {
                highlightLeft = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_19_PX / DENSITY) -
                        (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fret == 19) {
                highlightLeft = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_20_PX / DENSITY) -
                        (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fret == 20) {
                highlightLeft = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_21_PX / DENSITY) -
                        (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fret == 21) {
                highlightLeft = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                highlightWidth = Float.valueOf((START_FRET_22_PX / DENSITY) -
                        (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fret == 22) {
                // The END_FRET_22 terms cancel, so left is START_FRET_22 scaled. FRET_WIDTH is not
                // subtracted here, unlike frets 0 to 21.
                highlightLeft = Float.valueOf(END_FRET_22_PX / DENSITY -
                        ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
                // The last fret's width comes from END_FRET_22 because there is no following START
                // value in this branch.
                highlightWidth = Float.valueOf((END_FRET_22_PX / DENSITY) -
                        (START_FRET_22_PX / DENSITY)).intValue();
            }
        }
        // The order is left, top, width, height, matching the comment above the method. Callers
        // index the array by these positions.
        return new int[]{highlightLeft, highlightTop, highlightWidth, highlightHeight};
    }
}
