package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Displays the jam area with the fretboard on which positions are highlighted.
 */
public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    public static boolean isLeftHanded =  false;
    private static int HIGHLIGHT_HEIGHT;
    private static float FRET_WIDTH;
    public static float DENSITY = 1.0f;
    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;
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
    public static float END_FRET_22_PX = 0;
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;

    /**
     * @param fret Fret (i.e. column) to highlight.
     * @param string String (i.e. row) to highlight.
     * @return The left, top, width and height of the highlight, scaled down by the screen density.
     */
    private int[] getHighlightPosition(int fret, int string) {
        // A string outside 1 to 5 leaves top and height at 0, so the caller gets a rectangle with
        // no height instead of an error.
        int top = 0;
        int height = 0;
        if (string == 1) {
            // The string's middle line is divided by DENSITY and truncated toward zero by
            // intValue(). Half of HIGHLIGHT_HEIGHT is then subtracted to centre the highlight on
            // the string. The halving is integer division, so an odd height of 25 moves the top up
            // by 12, not 12.5.
            top = Float.valueOf(JamActivity.MIDDLE_G_1_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 2) {
            top = Float.valueOf(JamActivity.MIDDLE_D_2_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 3) {
            top = Float.valueOf(JamActivity.MIDDLE_A_3_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 4) {
            top = Float.valueOf(JamActivity.MIDDLE_E_4_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }
        else if (string == 5) {
            top = Float.valueOf(JamActivity.MIDDLE_B_5_STRING_PX / JamActivity.DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        }

        // A fret outside 0 to 22 leaves left and width at 0. Every position below is read from the
        // static START_FRET_n_PX and END_FRET_n_PX fields, so those fields and DENSITY must be set
        // before this runs; otherwise all of them are 0.
        int left = 0;
        int width = 0;
        // Left-handed, the fret positions are used as if they decrease across the screen. Fret n's
        // width is START_FRET_n minus START_FRET_(n+1), and its left edge comes from the next
        // fret's start, not its own.
        if (isLeftHanded) {
            if (fret == 0) {
                // The expression reduces to START_FRET_1/DENSITY - FRET_WIDTH + 5. Fret 0 is the
                // only left-handed case with the extra 5 px offset.
                left = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5f).intValue();
                // Width is START_FRET_0 minus START_FRET_1. It is positive only if fret 0 lies to
                // the right of fret 1 on screen.
                width = Float.valueOf((START_FRET_0_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            }
            else if (fret == 1) {
                // For left-handed frets 1 to 21 this simplifies to START_FRET_(n+1)/DENSITY -
                // FRET_WIDTH. For example, if START_FRET_2_PX is 160, DENSITY is 2 and FRET_WIDTH
                // is 4, then left = 80 - 4 = 76.
                left = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_1_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            }
            else if (fret == 2) {
                left = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            }
            else if (fret == 3) {
                left = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            }
            else if (fret == 4) {
                left = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            }
            else if (fret == 5) {
                left = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            }
            else if (fret == 6) {
                left = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            }
            else if (fret == 7) {
                left = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            }
            else if (fret == 8) {
                left = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            }
            else if (fret == 9) {
                left = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            }
            else if (fret == 10) {
                left = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            }
            else if (fret == 11) {
                left = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            }
            else if (fret == 12) {
                left = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            }
            else if (fret == 13) {
                left = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            }
            else if (fret == 14) {
                left = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            }
            else if (fret == 15) {
                left = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            }
            else if (fret == 16) {
                left = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            }
            else if (fret == 17) {
                left = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            }
            else if (fret == 18) {
                left = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            }
            else if (fret == 19) {
                left = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            }
            else if (fret == 20) {
                left = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            }
            else if (fret == 21) {
                left = Float.valueOf((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
            else if (fret == 22) {
                // The two END_FRET_23_PX terms cancel, so left is START_FRET_23_PX/DENSITY and
                // FRET_WIDTH is not subtracted here.
                left = Float.valueOf((END_FRET_23_PX / DENSITY) - ((END_FRET_23_PX / DENSITY) - (START_FRET_23_PX / DENSITY))).intValue();
                // The last left-handed fret takes its width from START_FRET_22 minus
                // START_FRET_23. END_FRET_23_PX does not affect the result.
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
            }
        }
        else {
            // Right-handed, positions increase across the screen. Fret n spans from START_FRET_n
            // to START_FRET_(n+1).
            if (fret == 0) {
                // This reduces to START_FRET_0/DENSITY - FRET_WIDTH, which shifts the highlight
                // left by FRET_WIDTH, the same as frets 1 to 21.
                left = Float.valueOf((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
                // Only fret 0's width is scaled by 0.9. With a scaled gap of 50 px between fret 0
                // and fret 1, the width is 45.
                width = Float.valueOf(((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)) * 0.9f).intValue();
            }
            else if (fret == 1) {
                // For right-handed frets 1 to 21 this simplifies to START_FRET_n/DENSITY -
                // FRET_WIDTH. For example, START_FRET_1_PX 100, START_FRET_2_PX 160, DENSITY 2 and
                // FRET_WIDTH 4 give left = 50 - 4 = 46 and width = 80 - 50 = 30.
                left = Float.valueOf((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
            }
            else if (fret == 2) {
                left = Float.valueOf((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
            }
            else if (fret == 3) {
                left = Float.valueOf((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
            }
            else if (fret == 4) {
                left = Float.valueOf((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
            }
            else if (fret == 5) {
                left = Float.valueOf((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
            }
            else if (fret == 6) {
                left = Float.valueOf((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
            }
            else if (fret == 7) {
                left = Float.valueOf((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
            }
            else if (fret == 8) {
                left = Float.valueOf((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
            }
            else if (fret == 9) {
                left = Float.valueOf((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
            }
            else if (fret == 10) {
                left = Float.valueOf((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
            }
            else if (fret == 11) {
                left = Float.valueOf((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
            }
            else if (fret == 12) {
                left = Float.valueOf((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
            }
            else if (fret == 13) {
                left = Float.valueOf((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
            }
            else if (fret == 14) {
                left = Float.valueOf((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
            }
            else if (fret == 15) {
                left = Float.valueOf((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
            }
            else if (fret == 16) {
                left = Float.valueOf((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
            }
            else if (fret == 17) {
                left = Float.valueOf((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
            }
            else if (fret == 18) {
                left = Float.valueOf((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
            }
            else if (fret == 19) {
                left = Float.valueOf((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
            }
            else if (fret == 20) {
                left = Float.valueOf((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
            }
            else if (fret == 21) {
                left = Float.valueOf((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
                width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
            }
            else if (fret == 22) {
                // The END_FRET_22_PX terms cancel, so left is START_FRET_22_PX/DENSITY with no
                // FRET_WIDTH shift.
                left = Float.valueOf((END_FRET_22_PX / DENSITY) - ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
                // Fret 22 is bounded by its own END_FRET_22_PX because there is no START_FRET_23
                // on this side.
                width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
            }
        }

        // The order left, top, width, height must match what callers unpack. All four values are
        // in density-scaled units, not raw pixels.
        return new int[]{left, top, width, height};
    }
}
