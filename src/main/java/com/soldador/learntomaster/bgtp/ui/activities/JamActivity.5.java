package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * Activity for free playing on a bass fretboard. Touches are mapped to notes through the static
 * pixel bounds below. Those bounds start at 0, so no touch finds a note until they have been
 * filled in.
 */
public class JamActivity extends Activity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {

    // usefull variables used to make decisions throwout the app
    public static boolean isLeftHanded = false;
    /**
     * Selects the five-string row table in getNote. When it is true, START_B_5_STRING_PX and
     * END_B_STRING_PX must be set. Otherwise the E row ends at 0 and is empty.
     */
    public static boolean isFiveStringBass = false;

    // these bounds help us find the note under a touch so we can play it
    public static float START_G_1_STRING_PX = (float) 0;

    /**
     * Marks the end of the G row and the start of the D row. One value serves as both bounds, so
     * the rows meet without a gap.
     */
    public static float START_D_2_STRING_PX = (float) 0;

    /**
     * Marks the end of the D row and the start of the A row.
     */
    public static float START_A_3_STRING_PX = (float) 0;

    /**
     * Marks the end of the A row and the start of the E row.
     */
    public static float START_E_4_STRING_PX = (float) 0;

    /**
     * Lower edge of the E row, used only in the four-string layout.
     */
    public static float END_E_STRING_PX = (float) 0;

    /**
     * Lower edge of the E row and upper edge of the B row in the five-string layout.
     */
    public static float START_B_5_STRING_PX = (float) 0;

    /**
     * Lower edge of the B row. It must be greater than START_B_5_STRING_PX, or the B row is empty.
     */
    public static float END_B_STRING_PX = (float) 0;

    /**
     * Edge of fret 0. It is the leftmost fret line when right-handed and the rightmost when
     * left-handed.
     */
    public static float START_FRET_0_PX = (float) 0;

    /**
     * Shared edge between fret 0 and fret 1. A touch exactly on it goes to fret 1 in both hand
     * layouts.
     */
    public static float START_FRET_1_PX = (float) 0;

    public static float START_FRET_2_PX = (float) 0;

    public static float START_FRET_3_PX = (float) 0;

    public static float START_FRET_4_PX = (float) 0;

    public static float START_FRET_5_PX = (float) 0;

    public static float START_FRET_6_PX = (float) 0;

    public static float START_FRET_7_PX = (float) 0;

    public static float START_FRET_8_PX = (float) 0;

    public static float START_FRET_9_PX = (float) 0;

    public static float START_FRET_10_PX = (float) 0;

    public static float START_FRET_11_PX = (float) 0;

    /**
     * Shared edge between fret 11 and fret 12. On the E string, a touch in fret 12 gives index 1 +
     * 12 = 13.
     */
    public static float START_FRET_12_PX = (float) 0;

    public static float START_FRET_13_PX = (float) 0;

    public static float START_FRET_14_PX = (float) 0;

    public static float START_FRET_15_PX = (float) 0;

    public static float START_FRET_16_PX = (float) 0;

    public static float START_FRET_17_PX = (float) 0;

    public static float START_FRET_18_PX = (float) 0;

    public static float START_FRET_19_PX = (float) 0;

    public static float START_FRET_20_PX = (float) 0;

    public static float START_FRET_21_PX = (float) 0;

    /**
     * Start of the last fret, fret 22. Its far edge is END_FRET_22_PX.
     */
    public static float START_FRET_22_PX = (float) 0;

    /**
     * Outer edge of the fret span. It bounds only fret 22, so x beyond it on any row returns null.
     */
    public static float END_FRET_22_PX = (float) 0;

    /**
     * Source of the note list indexed in getNote. It must be set before getNote finds any match;
     * until then, a matching touch throws NullPointerException.
     */
    private SoundManager soundManager;

    // Get the note under the touch point from the string (y) and fret (x) ranges;
    // left handed layouts run the frets from right to left
    private Note getNote(float x, float y) {
        // Five-string and four-string layouts share the same fret bounds and note indices for G,
        // D, A and E. They differ only in where the E string's row ends: before
        // START_B_5_STRING_PX here, at END_E_STRING_PX in the four-string branch.
        if (isFiveStringBass == true) {
            // Left-handed checks flip the fret test to (next fret, this fret]. Fret starts are
            // then expected to decrease in x, with START_FRET_0_PX the rightmost. A point exactly
            // on a fret line still goes to the higher-numbered fret, as in the right-handed test.
            if (isLeftHanded == true) { // G
                // String rows are half-open in y, [this string, next string). The row bounds must
                // rise from G down to the last string. If two bounds are equal, that row becomes
                // empty and its notes can never be returned.
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // Note indices run in blocks of 23 per string, one for each fret 0 to 22.
                        // E is 1..23, A is 24..46, D is 47..69, G is 70..92 and B is 93..115.
                        // Index 0 is never read. For example, G at fret 3 is 70 + 3 = 73.
                        return soundManager.getNotes().get(70);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        // The last left-handed range runs from END_FRET_22_PX (exclusive) up to
                        // START_FRET_22_PX, so END_FRET_22_PX must be the smallest x.
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    // D
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // On the D string, fret 0 is index 47. Each later fret adds 1, up to 69 at
                        // fret 22.
                        return soundManager.getNotes().get(47);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    // A
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // On the A string, fret 0 is index 24. Each later fret adds 1, up to 46 at
                        // fret 22.
                        return soundManager.getNotes().get(24);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
                    // E
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // On the E string, fret 0 is index 1. Each later fret adds 1, up to 23 at
                        // fret 22.
                        return soundManager.getNotes().get(1);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                } else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
                    // B
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        // The B string block starts at 93, after G's last index 92. The
                        // five-string layout therefore needs getNotes() to hold at least 116
                        // entries. Fewer entries throw IndexOutOfBoundsException on a B-string
                        // touch.
                        return soundManager.getNotes().get(93);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(94);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(95);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(96);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(97);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(98);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(99);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(100);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(101);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(102);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(103);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(104);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(105);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(106);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(107);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(108);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(109);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(110);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(111);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(112);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(113);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(114);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(115);
                    }
                }
            } else {
                // isLeftHanded = false
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    // Right-handed fret ranges are half-open, [this fret, next fret). They need
                    // START_FRET_0_PX < START_FRET_1_PX < ... < END_FRET_22_PX, so each x falls in
                    // at most one fret. Ranges that overlap resolve to the earlier branch, because
                    // the first match returns.
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        // The last right-handed range stops before END_FRET_22_PX, so a touch
                        // exactly on that edge returns null.
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                } else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
                    // The right-handed B row uses the same index block, 93..115, as the
                    // left-handed one. For example, fret 7 gives 93 + 7 = 100.
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(93);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(94);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(95);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(96);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(97);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(98);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(99);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(100);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(101);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(102);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(103);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(104);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(105);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(106);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(107);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(108);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(109);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(110);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(111);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(112);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(113);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(114);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(115);
                    }
                }
            }
        }
        // 4 string bass
        else {
            // The four-string layout reads G, D, A and E only. getNotes() needs at least 93
            // entries here, because 92 is the highest index used.
            if (isLeftHanded == true) { // left handed
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    // D
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    // A
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
                    // E
                    if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                }
            } else {
                // The right-handed four-string rows match the five-string ones apart from the E
                // row's lower bound. Note indices per fret are unchanged.
                if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(70);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(71);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(72);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(73);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(74);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(75);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(76);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(77);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(78);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(79);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(80);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(81);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(82);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(83);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(84);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(85);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(86);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(87);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(88);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(89);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(90);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(91);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(92);
                    }
                } else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(47);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(48);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(49);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(50);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(51);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(52);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(53);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(54);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(55);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(56);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(57);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(58);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(59);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(60);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(61);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(62);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(63);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(64);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(65);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(66);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(67);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(68);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(69);
                    }
                } else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(24);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(25);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(26);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(27);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(28);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(29);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(30);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(31);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(32);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(33);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(34);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(35);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(36);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(37);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(38);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(39);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(40);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(41);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(42);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(43);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(44);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(45);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(46);
                    }
                } else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
                    if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                        return soundManager.getNotes().get(1);
                    } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                        return soundManager.getNotes().get(2);
                    } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                        return soundManager.getNotes().get(3);
                    } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                        return soundManager.getNotes().get(4);
                    } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                        return soundManager.getNotes().get(5);
                    } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                        return soundManager.getNotes().get(6);
                    } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                        return soundManager.getNotes().get(7);
                    } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                        return soundManager.getNotes().get(8);
                    } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                        return soundManager.getNotes().get(9);
                    } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                        return soundManager.getNotes().get(10);
                    } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                        return soundManager.getNotes().get(11);
                    } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                        return soundManager.getNotes().get(12);
                    } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                        return soundManager.getNotes().get(13);
                    } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                        return soundManager.getNotes().get(14);
                    } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                        return soundManager.getNotes().get(15);
                    } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                        return soundManager.getNotes().get(16);
                    } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                        return soundManager.getNotes().get(17);
                    } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                        return soundManager.getNotes().get(18);
                    } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                        return soundManager.getNotes().get(19);
                    } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                        return soundManager.getNotes().get(20);
                    } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                        return soundManager.getNotes().get(21);
                    } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                        return soundManager.getNotes().get(22);
                    } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                        return soundManager.getNotes().get(23);
                    }
                }
            }

        }

        // Reached when the touch is above START_G_1_STRING_PX, below the last string's end bound,
        // or outside the fret span on its row. Reached for every touch while all bounds are still
        // 0, because each range then has equal ends and cannot match. Callers must handle null.
        return null;
    }

    /**
     * Logs every sample of a touch event at verbose level. Batched historical samples come first,
     * oldest to newest, then the current sample. Only the log output changes; nothing in the event
     * is modified.
     */
    void printSamples(MotionEvent ev) {
        // The history size is 0 for events without batched moves, such as a down event. In that
        // case only the current sample is logged.
        final int historySize = ev.getHistorySize();
        // One pointer count is used for every historical index, because all samples batched in one
        // MotionEvent share the same set of pointers.
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        // Historical index 0 is the oldest batched sample. Each index holds the time at which the
        // pointers below were sampled.
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                // The first argument to getHistoricalX and getHistoricalY is a pointer index, not
                // a pointer id. The id is logged alongside so a finger can be followed across
                // events.
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:"
                        + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        // The current sample's event time is later than every historical time logged above.
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            // getX(p) and getY(p) are the current coordinates for pointer index p, in the view's
            // coordinate space, matching the bounds used by getNote.
            Log.v("learntomaster",
                    "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }
}
