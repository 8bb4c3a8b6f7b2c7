package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;

/**
 * This screen draws note highlights over a fretboard of 5 strings and frets 0 to 22. All geometry
 * is kept in static fields that layout code fills in.
 */
public class PlayTheBassLineActivity extends Activity
        implements View.OnClickListener, View.OnLongClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        RangeSeekBar.OnRangeSeekBarChangeListener {

    /**
     * The highlight height is in dp and is kept at class scope. It is halved to centre the
     * highlight, so it must be set before any highlight position is computed.
     */
    private static int HIGHLIGHT_HEIGHT;
    /**
     * FRET_WIDTH is in dp, not px. It is subtracted after the px positions have been divided by
     * DENSITY.
     */
    private static float FRET_WIDTH;
    /**
     * DENSITY is the divisor that converts every *_PX field to dp. It defaults to 1 so that
     * divisions never hit zero before the real density is assigned.
     */
    public static float DENSITY = 1.0f;
    /**
     * isLeftHanded selects between the mirrored and normal fret layouts. It is static, so it
     * applies to every instance of this screen at once.
     */
    public static boolean isLeftHanded;

    // Y Axis is STRING positioning
    public static float MIDDLE_G_1_STRING_PX;
    /**
     * Each string field holds the vertical centre of that string in raw px. It is divided by
     * DENSITY when used.
     */
    public static float MIDDLE_D_2_STRING_PX;
    public static float MIDDLE_A_3_STRING_PX;
    public static float MIDDLE_E_4_STRING_PX;
    public static float MIDDLE_B_5_STRING_PX;

    // X Axis is FRET positioning
    public static float START_FRET_0_PX;
    /**
     * Each START_FRET_n_PX field holds the edge where fret n's slot begins, in raw px. In
     * left-handed mode these values are expected to decrease as n grows.
     */
    public static float START_FRET_1_PX;
    public static float START_FRET_2_PX;
    public static float START_FRET_3_PX;
    public static float START_FRET_4_PX;
    public static float START_FRET_5_PX;
    public static float START_FRET_6_PX;
    public static float START_FRET_7_PX;
    public static float START_FRET_8_PX;
    public static float START_FRET_9_PX;
    public static float START_FRET_10_PX;
    public static float START_FRET_11_PX;
    public static float START_FRET_12_PX;
    public static float START_FRET_13_PX;
    public static float START_FRET_14_PX;
    public static float START_FRET_15_PX;
    public static float START_FRET_16_PX;
    public static float START_FRET_17_PX;
    public static float START_FRET_18_PX;
    public static float START_FRET_19_PX;
    public static float START_FRET_20_PX;
    public static float START_FRET_21_PX;
    public static float START_FRET_22_PX;
    public static float START_FRET_23_PX;
    /**
     * END_FRET_22_PX closes the last right-handed slot, and END_FRET_23_PX closes the last
     * left-handed slot. There is no START of a following fret to bound either one.
     */
    public static float END_FRET_22_PX;
    public static float END_FRET_23_PX;

    // Returns {left, top, width, height} of the highlight over the note at the given fret and string
    private int[] getHighlightPosition(int fretIndex, int stringNumber) {

        // Determine POSITION AND HEIGHT OF THE FRET NOTE HIGHLIGHT

        // Determine the HEIGHT OF THE FRET NOTE HIGHLIGHT
        int top, height;

        // Strings are numbered 1 to 5, counted from the G string. Any other number gives top and
        // height 0, producing an empty, zero-height highlight rather than an error.
        if (stringNumber == 1) {

            // Pixel positions are divided by DENSITY so the result is in dp, and the highlight is
            // centred vertically on the string. With a string at 240 px, DENSITY 2 and
            // HIGHLIGHT_HEIGHT 30, top is 120 - 15 = 105.
            top = ((Float) (MIDDLE_G_1_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 2) {
            top = ((Float) (MIDDLE_D_2_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 3) {
            top = ((Float) (MIDDLE_A_3_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 4) {
            top = ((Float) (MIDDLE_E_4_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else if (stringNumber == 5) {
            top = ((Float) (MIDDLE_B_5_STRING_PX / DENSITY)).intValue() - (HIGHLIGHT_HEIGHT / 2);
            height = HIGHLIGHT_HEIGHT;
        } else {
            top = 0;
            height = 0;
        }

        // The horizontal bounds depend on handedness. In both layouts, the slot width is the
        // distance between neighbouring fret starts.
        int left, width;

        // Determine how WIDE we will make our highlight!!!
        if (isLeftHanded == true) {
            if (fretIndex == 0) {
                // Left-handed layout numbers the frets from right to left, so fret positions
                // decrease as the index grows; the widths below are therefore computed as
                // START_FRET_n minus START_FRET_n+1 to stay positive.
                left = ((Float) ((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)) + 5)).intValue();
                width = ((Float) ((START_FRET_0_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

            } else if (fretIndex == 1) {
                left = ((Float) ((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_1_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

            } else if (fretIndex == 2) {
                left = ((Float) ((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_2_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

            } else if (fretIndex == 3) {
                left = ((Float) ((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_3_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

            } else if (fretIndex == 4) {
                left = ((Float) ((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_4_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

            } else if (fretIndex == 5) {
                left = ((Float) ((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_5_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

            } else if (fretIndex == 6) {
                left = ((Float) ((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_6_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

            } else if (fretIndex == 7) {
                left = ((Float) ((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_7_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

            } else if (fretIndex == 8) {
                left = ((Float) ((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_8_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

            } else if (fretIndex == 9) {
                left = ((Float) ((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_9_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

            } else if (fretIndex == 10) {
                left = ((Float) ((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_10_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

            } else if (fretIndex == 11) {
                left = ((Float) ((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_11_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

            } else if (fretIndex == 12) {
                left = ((Float) ((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_12_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

            } else if (fretIndex == 13) {
                left = ((Float) ((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_13_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

            } else if (fretIndex == 14) {
                left = ((Float) ((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_14_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

            } else if (fretIndex == 15) {
                left = ((Float) ((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_15_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

            } else if (fretIndex == 16) {
                left = ((Float) ((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_16_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

            } else if (fretIndex == 17) {
                left = ((Float) ((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_17_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

            } else if (fretIndex == 18) {
                left = ((Float) ((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_18_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

            } else if (fretIndex == 19) {
                left = ((Float) ((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_19_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

            } else if (fretIndex == 20) {
                left = ((Float) ((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_20_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

            } else if (fretIndex == 21) {
                left = ((Float) ((START_FRET_23_PX / DENSITY) - (FRET_WIDTH + (START_FRET_23_PX / DENSITY - START_FRET_22_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_21_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();

            } else if (fretIndex == 22) {
                // The last left-handed fret takes its left from END_FRET_23_PX and
                // START_FRET_23_PX, while its width comes from START_FRET_22_PX and
                // START_FRET_23_PX. The algebra reduces left to START_FRET_23_PX / DENSITY.
                left = ((Float) ((END_FRET_23_PX / DENSITY) - (END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY))).intValue();
                width = ((Float) ((START_FRET_22_PX / DENSITY - START_FRET_23_PX / DENSITY))).intValue();

            } else {
                left = 0;
                width = 0;
            }
        } else {

            if (fretIndex == 0) {
                // For frets 0 to 21, left works out to START_FRET_n / DENSITY minus FRET_WIDTH,
                // because the next fret start cancels. With START_FRET_3_PX = 300, DENSITY = 2 and
                // FRET_WIDTH = 20, left is 150 - 20 = 130.
                left = ((Float) ((START_FRET_1_PX / DENSITY) - (FRET_WIDTH + (START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY)))).intValue();
                // Only the right-handed open string is scaled to 90% of its slot. With a 100 dp
                // slot the width becomes 90; every other fret uses the full slot.
                width = ((Float) ((START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY) * 0.9f)).intValue();

            } else if (fretIndex == 1) {
                left = ((Float) ((START_FRET_2_PX / DENSITY) - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

            } else if (fretIndex == 2) {
                left = ((Float) ((START_FRET_3_PX / DENSITY) - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

            } else if (fretIndex == 3) {
                left = ((Float) ((START_FRET_4_PX / DENSITY) - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

            } else if (fretIndex == 4) {
                left = ((Float) ((START_FRET_5_PX / DENSITY) - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

            } else if (fretIndex == 5) {
                left = ((Float) ((START_FRET_6_PX / DENSITY) - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

            } else if (fretIndex == 6) {
                left = ((Float) ((START_FRET_7_PX / DENSITY) - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

            } else if (fretIndex == 7) {
                left = ((Float) ((START_FRET_8_PX / DENSITY) - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

            } else if (fretIndex == 8) {
                left = ((Float) ((START_FRET_9_PX / DENSITY) - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

            } else if (fretIndex == 9) {
                left = ((Float) ((START_FRET_10_PX / DENSITY) - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

            } else if (fretIndex == 10) {
                left = ((Float) ((START_FRET_11_PX / DENSITY) - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

            } else if (fretIndex == 11) {
                left = ((Float) ((START_FRET_12_PX / DENSITY) - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

            } else if (fretIndex == 12) {
                left = ((Float) ((START_FRET_13_PX / DENSITY) - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

            } else if (fretIndex == 13) {
                left = ((Float) ((START_FRET_14_PX / DENSITY) - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

            } else if (fretIndex == 14) {
                left = ((Float) ((START_FRET_15_PX / DENSITY) - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

            } else if (fretIndex == 15) {
                left = ((Float) ((START_FRET_16_PX / DENSITY) - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

            } else if (fretIndex == 16) {
                left = ((Float) ((START_FRET_17_PX / DENSITY) - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

            } else if (fretIndex == 17) {
                left = ((Float) ((START_FRET_18_PX / DENSITY) - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

            } else if (fretIndex == 18) {
                left = ((Float) ((START_FRET_19_PX / DENSITY) - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

            } else if (fretIndex == 19) {
                left = ((Float) ((START_FRET_20_PX / DENSITY) - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

            } else if (fretIndex == 20) {
                left = ((Float) ((START_FRET_21_PX / DENSITY) - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

            } else if (fretIndex == 21) {
                left = ((Float) ((START_FRET_22_PX / DENSITY) - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue();
                width = ((Float) ((START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

            } else if (fretIndex == 22) {
                // The last right-handed fret is measured to END_FRET_22_PX rather than to a
                // further fret start. The subtraction leaves left equal to START_FRET_22_PX /
                // DENSITY, and the highlight spans the whole slot.
                left = ((Float) ((END_FRET_22_PX / DENSITY) - (END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();
                width = ((Float) ((END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();
            }
            else {
                // As in the left-handed branch, an unknown fret gives a zero-width rectangle at
                // the left edge.
                left = 0;
                width = 0;
            }
        }

        // The returned order is left, top, width and height, all in dp. Callers index into the
        // array by this position.
        return new int[]{left, top, width, height};
    }
}
