package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Screen geometry for the fretboard is kept in static fields, so every instance shares one layout
 * and one handedness flag. Whatever measures the board must fill these fields before any highlight
 * is computed. Until then they stay 0, and every highlight comes out at 0,0 with zero width.
 */
public class NotesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static boolean isLeftHanded = false;
    /**
     * Every *_PX value below is divided by this before use. With the default of 1.0 the highlights
     * are in the same units as the stored positions. At 0 the divisions yield Infinity or NaN, and
     * intValue turns those into Integer.MAX_VALUE or 0.
     */
    public static float DENSITY = 1.0f;
    public static float MIDDLE_G_1_STRING_PX = 0.0f;
    public static float MIDDLE_D_2_STRING_PX = 0.0f;
    public static float MIDDLE_A_3_STRING_PX = 0.0f;
    public static float MIDDLE_E_4_STRING_PX = 0.0f;
    public static float MIDDLE_B_5_STRING_PX = 0.0f;
    public static float START_FRET_0_PX = 0.0f;
    public static float START_FRET_1_PX = 0.0f;
    public static float START_FRET_2_PX = 0.0f;
    public static float START_FRET_3_PX = 0.0f;
    public static float START_FRET_4_PX = 0.0f;
    public static float START_FRET_5_PX = 0.0f;
    public static float START_FRET_6_PX = 0.0f;
    public static float START_FRET_7_PX = 0.0f;
    public static float START_FRET_8_PX = 0.0f;
    public static float START_FRET_9_PX = 0.0f;
    public static float START_FRET_10_PX = 0.0f;
    public static float START_FRET_11_PX = 0.0f;
    public static float START_FRET_12_PX = 0.0f;
    public static float START_FRET_13_PX = 0.0f;
    public static float START_FRET_14_PX = 0.0f;
    public static float START_FRET_15_PX = 0.0f;
    public static float START_FRET_16_PX = 0.0f;
    public static float START_FRET_17_PX = 0.0f;
    public static float START_FRET_18_PX = 0.0f;
    public static float START_FRET_19_PX = 0.0f;
    public static float START_FRET_20_PX = 0.0f;
    public static float START_FRET_21_PX = 0.0f;
    public static float START_FRET_22_PX = 0.0f;
    /**
     * Only frets 22 and 23 record an end edge. The last fret has no following START_FRET value to
     * measure its width against, so its width comes from this end edge instead.
     */
    public static float END_FRET_22_PX = 0.0f;
    public static float START_FRET_23_PX = 0.0f;
    public static float END_FRET_23_PX = 0.0f;

    private static float FRET_WIDTH;
    private static int HIGHLIGHT_HEIGHT;

    /**
     * Returns {x, y, width, height} for the rectangle over one fret on one string, in stored
     * pixels divided by DENSITY. Strings 1 to 5 and frets 0 to 22 are handled. Any other string
     * leaves y and height at 0, and any other fret leaves x and width at 0, so the caller gets a
     * zero-sized rectangle rather than an error.
     */
    private int[] getHighlightPosition(int fret, int stringNum) {
        int highlighStartX = 0;
        int highlighStartY = 0;
        int highlightWidth = 0;
        int highlightHeight = 0;

        // The rectangle is centred vertically on the string's middle line. HIGHLIGHT_HEIGHT/2 is
        // integer division, so an odd height puts the extra pixel below the line. For example, a
        // line at 300 px with DENSITY 2 and height 21 gives y = 150 - 10 = 140.
        if(stringNum == 1) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            // Float.intValue truncates toward zero, so fractional results lose their fraction
            // rather than being rounded.
            highlighStartY = Float.valueOf(MIDDLE_G_1_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 2) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlighStartY = Float.valueOf(MIDDLE_D_2_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 3) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlighStartY = Float.valueOf(MIDDLE_A_3_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 4) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlighStartY = Float.valueOf(MIDDLE_E_4_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        } else if (stringNum == 5) {
            highlightHeight = HIGHLIGHT_HEIGHT;
            highlighStartY = Float.valueOf(MIDDLE_B_5_STRING_PX/DENSITY).intValue() - highlightHeight/2;
        }

        // When isLeftHanded is set, the same fret lands one START_FRET index further along. Widths
        // are taken as START_f minus START_{f+1}, so they are positive only when left-handed
        // positions decrease with fret number.
        if(isLeftHanded) {
            if(fret == 0) {
                // For fret 0 only, 5 is added to x after the same algebra as the other left-handed
                // frets.
                highlighStartX = Float.valueOf(START_FRET_2_PX/DENSITY - (FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY)) + 5).intValue() ;
                highlightWidth = Float.valueOf(START_FRET_0_PX/DENSITY - START_FRET_1_PX/DENSITY).intValue();
            } else if(fret == 1) {
                // This algebra reduces to x = START_FRET_{f+1}/DENSITY - FRET_WIDTH. For fret 1,
                // that is START_FRET_2/DENSITY minus FRET_WIDTH.
                highlighStartX = Float.valueOf(START_FRET_3_PX/DENSITY - (FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_1_PX/DENSITY - START_FRET_2_PX/DENSITY).intValue();
            } else if(fret == 2) {
                highlighStartX = Float.valueOf(START_FRET_4_PX/DENSITY - (FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_2_PX/DENSITY - START_FRET_3_PX/DENSITY).intValue();
            } else if(fret == 3) {
                highlighStartX = Float.valueOf(START_FRET_5_PX/DENSITY - (FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_3_PX/DENSITY - START_FRET_4_PX/DENSITY).intValue();
            } else if(fret == 4) {
                highlighStartX = Float.valueOf(START_FRET_6_PX/DENSITY - (FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_4_PX/DENSITY - START_FRET_5_PX/DENSITY).intValue();
            } else if(fret == 5) {
                highlighStartX = Float.valueOf(START_FRET_7_PX/DENSITY - (FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_5_PX/DENSITY - START_FRET_6_PX/DENSITY).intValue();
            } else if(fret == 6) {
                highlighStartX = Float.valueOf(START_FRET_8_PX/DENSITY - (FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_6_PX/DENSITY - START_FRET_7_PX/DENSITY).intValue();
            } else if(fret == 7) {
                highlighStartX = Float.valueOf(START_FRET_9_PX/DENSITY - (FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_7_PX/DENSITY - START_FRET_8_PX/DENSITY).intValue();
            } else if(fret == 8) {
                highlighStartX = Float.valueOf(START_FRET_10_PX/DENSITY - (FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_8_PX/DENSITY - START_FRET_9_PX/DENSITY).intValue();
            } else if(fret == 9) {
                highlighStartX = Float.valueOf(START_FRET_11_PX/DENSITY - (FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_9_PX/DENSITY - START_FRET_10_PX/DENSITY).intValue();
            } else if(fret == 10) {
                highlighStartX = Float.valueOf(START_FRET_12_PX/DENSITY - (FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_10_PX/DENSITY - START_FRET_11_PX/DENSITY).intValue();
            } else if(fret == 11) {
                highlighStartX = Float.valueOf(START_FRET_13_PX/DENSITY - (FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_11_PX/DENSITY - START_FRET_12_PX/DENSITY).intValue();
            } else if(fret == 12) {
                highlighStartX = Float.valueOf(START_FRET_14_PX/DENSITY - (FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_12_PX/DENSITY - START_FRET_13_PX/DENSITY).intValue();
            } else if(fret == 13) {
                highlighStartX = Float.valueOf(START_FRET_15_PX/DENSITY - (FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_13_PX/DENSITY - START_FRET_14_PX/DENSITY).intValue();
            } else if(fret == 14) {
                highlighStartX = Float.valueOf(START_FRET_16_PX/DENSITY - (FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_14_PX/DENSITY - START_FRET_15_PX/DENSITY).intValue();
            } else if(fret == 15) {
                highlighStartX = Float.valueOf(START_FRET_17_PX/DENSITY - (FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_15_PX/DENSITY - START_FRET_16_PX/DENSITY).intValue();
            } else if(fret == 16) {
                highlighStartX = Float.valueOf(START_FRET_18_PX/DENSITY - (FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_16_PX/DENSITY - START_FRET_17_PX/DENSITY).intValue();
            } else if(fret == 17) {
                highlighStartX = Float.valueOf(START_FRET_19_PX/DENSITY - (FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_17_PX/DENSITY - START_FRET_18_PX/DENSITY).intValue();
            } else if(fret == 18) {
                highlighStartX = Float.valueOf(START_FRET_20_PX/DENSITY - (FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_18_PX/DENSITY - START_FRET_19_PX/DENSITY).intValue();
            } else if(fret == 19) {
                highlighStartX = Float.valueOf(START_FRET_21_PX/DENSITY - (FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_19_PX/DENSITY - START_FRET_20_PX/DENSITY).intValue();
            } else if(fret == 20) {
                highlighStartX = Float.valueOf(START_FRET_22_PX/DENSITY - (FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_20_PX/DENSITY - START_FRET_21_PX/DENSITY).intValue();
            } else if(fret == 21) {
                highlighStartX = Float.valueOf(START_FRET_23_PX/DENSITY - (FRET_WIDTH + (START_FRET_23_PX/DENSITY-START_FRET_22_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_21_PX/DENSITY - START_FRET_22_PX/DENSITY).intValue();
            } else if(fret == 22) {

                // This reduces to START_FRET_23/DENSITY, and FRET_WIDTH is not subtracted here.
                // The width comes from START_FRET_22 minus START_FRET_23.
                highlighStartX = Float.valueOf(END_FRET_23_PX/DENSITY - (END_FRET_23_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
                highlightWidth = Float.valueOf(START_FRET_22_PX/DENSITY - START_FRET_23_PX/DENSITY).intValue();
            }
        } else {
            // For right-handed play, every fret from 0 to 21 reduces to x = START_FRET_f/DENSITY -
            // FRET_WIDTH. Take START_FRET_1 = 120, START_FRET_2 = 200, DENSITY = 2 and FRET_WIDTH
            // = 10. Fret 1 gives 100 - (10 + 40) = 50, which is 60 - 10, and its width is 40.
            if(fret == 0) {
                highlighStartX = Float.valueOf(START_FRET_1_PX/DENSITY - (FRET_WIDTH + (START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY))).intValue();
                // The open-string cell is drawn at 90% of its span. A span of 50 gives a width of
                // 45.
                highlightWidth = Float.valueOf((START_FRET_1_PX/DENSITY - START_FRET_0_PX/DENSITY) * 0.9f).intValue();
            } else if(fret == 1) {
                highlighStartX = Float.valueOf(START_FRET_2_PX/DENSITY - (FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_2_PX/DENSITY - START_FRET_1_PX/DENSITY).intValue();
            } else if(fret == 2) {
                highlighStartX = Float.valueOf(START_FRET_3_PX/DENSITY - (FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_3_PX/DENSITY - START_FRET_2_PX/DENSITY).intValue();
            } else if(fret == 3) {
                highlighStartX = Float.valueOf(START_FRET_4_PX/DENSITY - (FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_4_PX/DENSITY - START_FRET_3_PX/DENSITY).intValue();
            } else if(fret == 4) {
                highlighStartX = Float.valueOf(START_FRET_5_PX/DENSITY - (FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_5_PX/DENSITY - START_FRET_4_PX/DENSITY).intValue();
            } else if(fret == 5) {
                highlighStartX = Float.valueOf(START_FRET_6_PX/DENSITY - (FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_6_PX/DENSITY - START_FRET_5_PX/DENSITY).intValue();
            } else if(fret == 6) {
                highlighStartX = Float.valueOf(START_FRET_7_PX/DENSITY - (FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_7_PX/DENSITY - START_FRET_6_PX/DENSITY).intValue();
            } else if(fret == 7) {
                highlighStartX = Float.valueOf(START_FRET_8_PX/DENSITY - (FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_8_PX/DENSITY - START_FRET_7_PX/DENSITY).intValue();
            } else if(fret == 8) {
                highlighStartX = Float.valueOf(START_FRET_9_PX/DENSITY - (FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_9_PX/DENSITY - START_FRET_8_PX/DENSITY).intValue();
            } else if(fret == 9) {
                highlighStartX = Float.valueOf(START_FRET_10_PX/DENSITY - (FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_10_PX/DENSITY - START_FRET_9_PX/DENSITY).intValue();
            } else if(fret == 10) {
                highlighStartX = Float.valueOf(START_FRET_11_PX/DENSITY - (FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_11_PX/DENSITY - START_FRET_10_PX/DENSITY).intValue();
            } else if(fret == 11) {
                highlighStartX = Float.valueOf(START_FRET_12_PX/DENSITY - (FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_12_PX/DENSITY - START_FRET_11_PX/DENSITY).intValue();
            } else if(fret == 12) {
                highlighStartX = Float.valueOf(START_FRET_13_PX/DENSITY - (FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_13_PX/DENSITY - START_FRET_12_PX/DENSITY).intValue();
            } else if(fret == 13) {
                highlighStartX = Float.valueOf(START_FRET_14_PX/DENSITY - (FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_14_PX/DENSITY - START_FRET_13_PX/DENSITY).intValue();
            } else if(fret == 14) {
                highlighStartX = Float.valueOf(START_FRET_15_PX/DENSITY - (FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_15_PX/DENSITY - START_FRET_14_PX/DENSITY).intValue();
            } else if(fret == 15) {
                highlighStartX = Float.valueOf(START_FRET_16_PX/DENSITY - (FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_16_PX/DENSITY - START_FRET_15_PX/DENSITY).intValue();
            } else if(fret == 16) {
                highlighStartX = Float.valueOf(START_FRET_17_PX/DENSITY - (FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_17_PX/DENSITY - START_FRET_16_PX/DENSITY).intValue();
            } else if(fret == 17) {
                highlighStartX = Float.valueOf(START_FRET_18_PX/DENSITY - (FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_18_PX/DENSITY - START_FRET_17_PX/DENSITY).intValue();
            } else if(fret == 18) {
                highlighStartX = Float.valueOf(START_FRET_19_PX/DENSITY - (FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_19_PX/DENSITY - START_FRET_18_PX/DENSITY).intValue();
            } else if(fret == 19) {
                highlighStartX = Float.valueOf(START_FRET_20_PX/DENSITY - (FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_20_PX/DENSITY - START_FRET_19_PX/DENSITY).intValue();
            } else if(fret == 20) {
                highlighStartX = Float.valueOf(START_FRET_21_PX/DENSITY - (FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_21_PX/DENSITY - START_FRET_20_PX/DENSITY).intValue();
            } else if(fret == 21) {
                highlighStartX = Float.valueOf(START_FRET_22_PX/DENSITY - (FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
                highlightWidth = Float.valueOf(START_FRET_22_PX/DENSITY - START_FRET_21_PX/DENSITY).intValue();
            } else if(fret == 22) {

                // This reduces to START_FRET_22/DENSITY, again with no FRET_WIDTH offset. The
                // width runs from START_FRET_22 to END_FRET_22, since there is no START_FRET_23 on
                // this side.
                highlighStartX = Float.valueOf(END_FRET_22_PX/DENSITY - (END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
                highlightWidth = Float.valueOf(END_FRET_22_PX/DENSITY - START_FRET_22_PX/DENSITY).intValue();
            }
        }
        // The order is fixed at x, y, width, height, and callers index the array by position.
        int[] highlightDetails = new int[4];
        highlightDetails[0] = highlighStartX;
        highlightDetails[1] = highlighStartY;
        highlightDetails[2] = highlightWidth;
        highlightDetails[3] = highlightHeight;
        return highlightDetails;
    }
}
