package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Scales game screen. This section holds the fret and string position values
 * and works out the highlight rectangle for a given fret and string.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Gap subtracted from a fret's start to get the highlight's left edge, in the same
     * density-divided units as the positions. It is never divided by DENSITY here. Fret 22 in
     * either hand does not use it.
     */
    private static float FRET_WIDTH;
    /**
     * Height of every highlight. It is halved with integer division when centring on a string, so
     * an odd value puts the extra pixel below the centre line.
     */
    private static int HIGHLIGHT_HEIGHT;
    /**
     * Mirrors the board. When set, fret positions are expected to decrease as the fret number
     * rises, so each fret's width is its own start minus the next fret's start.
     */
    public static boolean isLeftHanded = false;
    /**
     * Divisor for every stored pixel position. It must be non-zero: with 0 the float division
     * gives infinity or NaN, which intValue turns into Integer.MAX_VALUE, MIN_VALUE or 0.
     */
    public static float DENSITY = 1.0F;
    /**
     * Centre lines of the five strings in raw pixels. Until they are set they stay 0, so a
     * highlight on any string would get y = -HIGHLIGHT_HEIGHT / 2.
     */
    public static float MIDDLE_G_1_STRING_PX = 0.0F;
    public static float MIDDLE_D_2_STRING_PX = 0.0F;
    public static float MIDDLE_A_3_STRING_PX = 0.0F;
    public static float MIDDLE_E_4_STRING_PX = 0.0F;
    public static float MIDDLE_B_5_STRING_PX = 0.0F;
    /**
     * Start position of each fret in raw pixels. The highlight maths takes differences between
     * neighbours, so they must be in order for the handedness in use: rising for right-handed,
     * falling for left-handed. Otherwise widths come out negative.
     */
    public static float START_FRET_0_PX = 0.0F;
    public static float START_FRET_1_PX = 0.0F;
    public static float START_FRET_2_PX = 0.0F;
    public static float START_FRET_3_PX = 0.0F;
    public static float START_FRET_4_PX = 0.0F;
    public static float START_FRET_5_PX = 0.0F;
    public static float START_FRET_6_PX = 0.0F;
    public static float START_FRET_7_PX = 0.0F;
    public static float START_FRET_8_PX = 0.0F;
    public static float START_FRET_9_PX = 0.0F;
    public static float START_FRET_10_PX = 0.0F;
    public static float START_FRET_11_PX = 0.0F;
    public static float START_FRET_12_PX = 0.0F;
    public static float START_FRET_13_PX = 0.0F;
    public static float START_FRET_14_PX = 0.0F;
    public static float START_FRET_15_PX = 0.0F;
    public static float START_FRET_16_PX = 0.0F;
    public static float START_FRET_17_PX = 0.0F;
    public static float START_FRET_18_PX = 0.0F;
    public static float START_FRET_19_PX = 0.0F;
    public static float START_FRET_20_PX = 0.0F;
    public static float START_FRET_21_PX = 0.0F;
    public static float START_FRET_22_PX = 0.0F;
    /**
     * End of the last fret on each side. Fret 22 right-handed uses END_FRET_22_PX, while
     * left-handed it reads START_FRET_23_PX.
     */
    public static float END_FRET_22_PX = 0.0F;
    public static float START_FRET_23_PX = 0.0F;
    public static float END_FRET_23_PX = 0.0F;

    /**
     * Returns {x, y, width, height} of the highlight for the given fret and string,
     * with pixel positions divided by the screen density. Unknown strings give
     * y and height 0, unknown frets give x and width 0.
     */
    private int[] getHighlightPosition(int fretNo, int stringNo) {

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        if (stringNo == 1) {
            // Centres the highlight on the string. For example, centre 400, DENSITY 2 and
            // HIGHLIGHT_HEIGHT 31 give 400 / 2 = 200, minus 31 / 2 = 15, so y = 185. intValue
            // truncates toward zero rather than rounding.
            y = Float.valueOf(MIDDLE_G_1_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 2) {
            y = Float.valueOf(MIDDLE_D_2_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 3) {
            y = Float.valueOf(MIDDLE_A_3_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 4) {
            y = Float.valueOf(MIDDLE_E_4_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNo == 5) {
            y = Float.valueOf(MIDDLE_B_5_STRING_PX / DENSITY).intValue() - HIGHLIGHT_HEIGHT / 2;
            height = HIGHLIGHT_HEIGHT;
        }

        // Every branch below divides each position by DENSITY before subtracting. With float maths
        // that matches dividing the difference, apart from rounding.
        if (isLeftHanded) {
            if (fretNo == 0) {
                // Simplifies to START_FRET_1_PX / DENSITY - FRET_WIDTH + 5, so open-string
                // highlights sit 5 units further right than the general rule. Its width is
                // START_FRET_0 minus START_FRET_1 because left-handed positions fall with fret
                // number.
                x = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5).intValue();
                width = Float.valueOf((START_FRET_0_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fretNo == 1) {
                // The general left-handed rule reduces to x = START_FRET_(n+1)/DENSITY -
                // FRET_WIDTH, since the START_FRET_(n+2) terms cancel. The width is START_FRET_n
                // minus START_FRET_(n+1). For example, START_FRET_1 = 600, START_FRET_2 = 500,
                // DENSITY 2 and FRET_WIDTH 10 give x = 240 and width = 50.
                x = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_1_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fretNo == 2) {
                x = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fretNo == 3) {
                x = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fretNo == 4) {
                x = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fretNo == 5) {
                x = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fretNo == 6) {
                x = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fretNo == 7) {
                x = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fretNo == 8) {
                x = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fretNo == 9) {
                x = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fretNo == 10) {
                x = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fretNo == 11) {
                x = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fretNo == 12) {
                x = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fretNo == 13) {
                x = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fretNo == 14) {
                x = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fretNo == 15) {
                x = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fretNo == 16) {
                x = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fretNo == 17) {
                x = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fretNo == 18) {
                x = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fretNo == 19) {
                x = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fretNo == 20) {
                x = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fretNo == 21) {
                x = Float.valueOf((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            } else if (fretNo == 22) {
                // Reduces to START_FRET_23_PX / DENSITY with no FRET_WIDTH gap, unlike frets 0 to
                // 21. END_FRET_23_PX cancels out.
                x = Float.valueOf((END_FRET_23_PX / DENSITY) - (END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY)).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
            }
        } else {
            // Any fretNo outside 0..22 matches no branch, so x and width stay 0 while y and height
            // may still be set from the string.
            if (fretNo == 0) {
                // Reduces to START_FRET_0_PX / DENSITY - FRET_WIDTH, since the START_FRET_1 terms
                // cancel.
                x = Float.valueOf((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                // The open-string highlight is drawn at 90% of the gap to fret 1. For example,
                // START_FRET_0 = 100, START_FRET_1 = 300 and DENSITY 2 give (150 - 50) * 0.9 = 90.
                width = Float.valueOf(((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            } else if (fretNo == 1) {
                // The general right-handed rule reduces to x = START_FRET_n/DENSITY - FRET_WIDTH.
                // The width is the gap to the next fret's start. For example, START_FRET_1 = 200,
                // START_FRET_2 = 300, DENSITY 2 and FRET_WIDTH 10 give x = 150 - (10 + 50) = 90
                // and width = 50.
                x = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            } else if (fretNo == 2) {
                x = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            } else if (fretNo == 3) {
                x = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            } else if (fretNo == 4) {
                x = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            } else if (fretNo == 5) {
                x = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            } else if (fretNo == 6) {
                x = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            } else if (fretNo == 7) {
                x = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            } else if (fretNo == 8) {
                x = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            } else if (fretNo == 9) {
                x = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            } else if (fretNo == 10) {
                x = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            } else if (fretNo == 11) {
                x = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            } else if (fretNo == 12) {
                x = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            } else if (fretNo == 13) {
                x = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            } else if (fretNo == 14) {
                x = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            } else if (fretNo == 15) {
                x = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            } else if (fretNo == 16) {
                x = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            } else if (fretNo == 17) {
                x = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            } else if (fretNo == 18) {
                x = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            } else if (fretNo == 19) {
                x = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            } else if (fretNo == 20) {
                x = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            } else if (fretNo == 21) {
                x = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            } else if (fretNo == 22) {
                // Reduces to START_FRET_22_PX / DENSITY with no FRET_WIDTH gap. The width runs to
                // END_FRET_22_PX, since there is no following fret start.
                x = Float.valueOf((END_FRET_22_PX / DENSITY) - (END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY)).intValue();
                width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
        }
        // Always a new four-element array in the order x, y, width, height, in density-divided
        // units. A string outside 1..5 leaves y and height at 0.
        return new int[]{x, y, width, height};
    }
}
