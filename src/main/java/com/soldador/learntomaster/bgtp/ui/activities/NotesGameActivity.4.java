package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/*
 * Note lookup logic: given a touch position along the fretboard and across the strings,
 * it picks the matching note from the sound manager, taking into account left-handed play
 * and four or five string bass setups.
 */
public class NotesGameActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * Source of the note list that is indexed below. It must be assigned before the first touch
     * lookup, or getNote fails when it dereferences it.
     */
    private SoundManager soundManager;

    /**
     * Read on every lookup, with no synchronisation. It selects whether fret edges descend in x
     * (left-handed) or ascend in x (right-handed). Because it is static, it applies to every
     * instance at once.
     */
    public static boolean isLeftHanded = false;
    /**
     * When true, the E band ends at START_B_5_STRING_PX and a fifth B band is tested. When false,
     * the E band ends at END_E_STRING_PX and indices 93..115 are never returned.
     */
    public static boolean isFiveStringBass = false;

    /**
     * String band edges in y. The bands are only disjoint when START_G_1 < START_D_2 < START_A_3 <
     * START_E_4 < START_B_5 < END_B, or START_E_4 < END_E for four strings. Each band includes its
     * top edge and excludes the next string's edge, so a touch exactly on an edge belongs to the
     * lower string in the list.
     */
    public static float START_G_1_STRING_PX=0;
    public static float START_D_2_STRING_PX=0;
    public static float START_A_3_STRING_PX=0;
    public static float START_E_4_STRING_PX=0;
    /**
     * Lower bound of the E band in four-string mode only. Five-string lookups ignore it.
     */
    public static float END_E_STRING_PX=0;
    /**
     * In five-string mode this is both the end of the E band and the start of the B band, so the
     * two bands meet with no gap.
     */
    public static float START_B_5_STRING_PX=0;
    /**
     * Lower bound of the B band. It is only read when isFiveStringBass is true.
     */
    public static float END_B_STRING_PX=0;

    /**
     * Fret cell edges in x, in fret order. Right-handed lookup needs them to increase from
     * START_FRET_0 up to END_FRET_22. Left-handed lookup needs them to decrease over the same
     * order, because fret 0 then sits at the largest x. While every value is still 0, every range
     * below is empty and getNote always returns null.
     */
    public static float START_FRET_0_PX=0;
    public static float START_FRET_1_PX=0;
    public static float START_FRET_2_PX=0;
    public static float START_FRET_3_PX=0;
    public static float START_FRET_4_PX=0;
    public static float START_FRET_5_PX=0;
    public static float START_FRET_6_PX=0;
    public static float START_FRET_7_PX=0;
    public static float START_FRET_8_PX=0;
    public static float START_FRET_9_PX=0;
    public static float START_FRET_10_PX=0;
    public static float START_FRET_11_PX=0;
    public static float START_FRET_12_PX=0;
    public static float START_FRET_13_PX=0;
    public static float START_FRET_14_PX=0;
    public static float START_FRET_15_PX=0;
    public static float START_FRET_16_PX=0;
    public static float START_FRET_17_PX=0;
    public static float START_FRET_18_PX=0;
    public static float START_FRET_19_PX=0;
    public static float START_FRET_20_PX=0;
    public static float START_FRET_21_PX=0;
    public static float START_FRET_22_PX=0;
    /**
     * Closing edge of the fret 22 cell. A touch beyond it, in either direction, matches no fret
     * and falls through to null.
     */
    public static float END_FRET_22_PX=0;

    /**
     * Maps a touch at (x, y) to one entry of the sound manager's note list, or returns null when
     * the point lies outside every string band or fret cell. Each string owns a run of 23
     * consecutive indices, one for each of fret 0 to fret 22: E uses 1..23, A uses 24..46, D uses
     * 47..69, G uses 70..92 and B uses 93..115. The index is the string's base plus the fret
     * number. For example, E at fret 5 gives 1 + 5 = 6, G at fret 12 gives 70 + 12 = 82, and B
     * open gives 93. Index 0 is never returned. The list must therefore hold an entry at every
     * index up to 92 for four strings and up to 115 for five.
     */
    private Note getNote(float x, float y){
        // The branch order is fixed: string count first, then handedness, then string band, then
        // fret. Only the handedness changes the x comparison. The index chosen for a given string
        // and fret is the same in all four branches.
        if(isFiveStringBass) {
            // Mirrored board. Each cell is (next edge, this edge], with the upper bound inclusive
            // and the lower bound exclusive. A touch exactly on START_FRET_n therefore goes to
            // fret n, which matches the right-handed rule.
            if(isLeftHanded) {
                // G band, indices 70..92.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // Open-string cell. It lies between fret 0's edge, the largest x, and fret 1's
                    // edge. The result is index 70, the G string's base.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        // G at fret 12 gives 70 + 12 = 82.
                        return soundManager.getNotes().get(82);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D band, base 47. For example, fret 3 gives 50.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A band, base 24. For example, fret 12 gives 36.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < START_B_5_STRING_PX))
                {
                    // E band, base 1. In five-string mode it stops at START_B_5_STRING_PX rather
                    // than END_E_STRING_PX.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        // E at fret 12 gives 1 + 12 = 13.
                        return soundManager.getNotes().get(13);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                } else if((y >= START_B_5_STRING_PX) && (y < END_B_STRING_PX))
                {
                    // B band, base 93. Fret 22 gives 115, the highest index this method returns.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(93);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(94);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(95);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(96);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(97);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(98);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(99);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(100);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(101);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(102);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(103);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(104);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(105);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(106);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(107);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(108);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(109);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(110);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(111);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(112);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(113);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(114);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(115);
                    }
                }
            } else {
                // Right-handed five-string board. Each cell is [this edge, next edge), with the
                // lower bound inclusive. A touch exactly on START_FRET_n selects fret n.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // Open-string cell: START_FRET_0 <= x < START_FRET_1.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D band, base 47, with the same fret offsets as the left-handed branch.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A band, base 24.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < START_B_5_STRING_PX))
                {
                    // E band, base 1, bounded above by the start of the B band.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                } else if((y >= START_B_5_STRING_PX) && (y < END_B_STRING_PX))
                {
                    // B band, base 93. It exists only in five-string mode.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(93);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(94);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(95);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(96);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(97);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(98);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(99);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(100);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(101);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(102);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(103);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(104);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(105);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(106);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(107);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(108);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(109);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(110);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(111);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(112);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(113);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(114);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(115);
                    }
                }
            }
        } else {
            // Four-string board. It checks only the G, D, A and E bands, so any y at or beyond
            // END_E_STRING_PX returns null even if the B edges are set.
            if(isLeftHanded) {
                // Mirrored four-string layout. The x rules are the same as in the left-handed
                // five-string branch.
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // G open string gives 70. The cell is START_FRET_1 < x <= START_FRET_0.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D band, base 47.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A band, base 24.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < END_E_STRING_PX))
                {
                    // E band, base 1. Here the band is closed by END_E_STRING_PX, because there is
                    // no fifth string below it.
                    if((x <= START_FRET_0_PX) && (x > START_FRET_1_PX)) {
                        // E open string gives index 1, the lowest index returned.
                        return soundManager.getNotes().get(1);
                    } else if((x <= START_FRET_1_PX) && (x > START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x <= START_FRET_2_PX) && (x > START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x <= START_FRET_3_PX) && (x > START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x <= START_FRET_4_PX) && (x > START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x <= START_FRET_5_PX) && (x > START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x <= START_FRET_6_PX) && (x > START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x <= START_FRET_7_PX) && (x > START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x <= START_FRET_8_PX) && (x > START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x <= START_FRET_9_PX) && (x > START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x <= START_FRET_10_PX) && (x > START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x <= START_FRET_11_PX) && (x > START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x <= START_FRET_12_PX) && (x > START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x <= START_FRET_13_PX) && (x > START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x <= START_FRET_14_PX) && (x > START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x <= START_FRET_15_PX) && (x > START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x <= START_FRET_16_PX) && (x > START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x <= START_FRET_17_PX) && (x > START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x <= START_FRET_18_PX) && (x > START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x <= START_FRET_19_PX) && (x > START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x <= START_FRET_20_PX) && (x > START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x <= START_FRET_21_PX) && (x > START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x <= START_FRET_22_PX) && (x > END_FRET_22_PX)) {
                        return soundManager.getNotes().get(23);
                    }
                }
            } else {
                // Right-handed four-string layout, with cells of the form [START_FRET_n,
                // START_FRET_n+1).
                if((y >= START_G_1_STRING_PX) && (y < START_D_2_STRING_PX))
                {
                    // G open string gives 70.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(70);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(71);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(72);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(73);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(74);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(75);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(76);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(77);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(78);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(79);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(80);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(81);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(82);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(83);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(84);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(85);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(86);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(87);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(88);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(89);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(90);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(91);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(92);
                    }
                } else if((y >= START_D_2_STRING_PX) && (y < START_A_3_STRING_PX))
                {
                    // D band, base 47.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(47);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(48);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(49);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(50);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(51);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(52);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(53);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(54);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(55);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(56);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(57);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(58);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(59);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(60);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(61);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(62);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(63);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(64);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(65);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(66);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(67);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(68);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(69);
                    }
                } else if((y >= START_A_3_STRING_PX) && (y < START_E_4_STRING_PX))
                {
                    // A band, base 24.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(24);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(25);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(26);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(27);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(28);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(29);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(30);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(31);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(32);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(33);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(34);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(35);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(36);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(37);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(38);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(39);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(40);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(41);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(42);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(43);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(44);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(45);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        return soundManager.getNotes().get(46);
                    }
                } else if((y >= START_E_4_STRING_PX) && (y < END_E_STRING_PX))
                {
                    // E band, base 1, closed by END_E_STRING_PX.
                    if((x >= START_FRET_0_PX) && (x < START_FRET_1_PX)) {
                        return soundManager.getNotes().get(1);
                    } else if((x >= START_FRET_1_PX) && (x < START_FRET_2_PX)) {
                        return soundManager.getNotes().get(2);
                    } else if((x >= START_FRET_2_PX) && (x < START_FRET_3_PX)) {
                        return soundManager.getNotes().get(3);
                    } else if((x >= START_FRET_3_PX) && (x < START_FRET_4_PX)) {
                        return soundManager.getNotes().get(4);
                    } else if((x >= START_FRET_4_PX) && (x < START_FRET_5_PX)) {
                        return soundManager.getNotes().get(5);
                    } else if((x >= START_FRET_5_PX) && (x < START_FRET_6_PX)) {
                        return soundManager.getNotes().get(6);
                    } else if((x >= START_FRET_6_PX) && (x < START_FRET_7_PX)) {
                        return soundManager.getNotes().get(7);
                    } else if((x >= START_FRET_7_PX) && (x < START_FRET_8_PX)) {
                        return soundManager.getNotes().get(8);
                    } else if((x >= START_FRET_8_PX) && (x < START_FRET_9_PX)) {
                        return soundManager.getNotes().get(9);
                    } else if((x >= START_FRET_9_PX) && (x < START_FRET_10_PX)) {
                        return soundManager.getNotes().get(10);
                    } else if((x >= START_FRET_10_PX) && (x < START_FRET_11_PX)) {
                        return soundManager.getNotes().get(11);
                    } else if((x >= START_FRET_11_PX) && (x < START_FRET_12_PX)) {
                        return soundManager.getNotes().get(12);
                    } else if((x >= START_FRET_12_PX) && (x < START_FRET_13_PX)) {
                        return soundManager.getNotes().get(13);
                    } else if((x >= START_FRET_13_PX) && (x < START_FRET_14_PX)) {
                        return soundManager.getNotes().get(14);
                    } else if((x >= START_FRET_14_PX) && (x < START_FRET_15_PX)) {
                        return soundManager.getNotes().get(15);
                    } else if((x >= START_FRET_15_PX) && (x < START_FRET_16_PX)) {
                        return soundManager.getNotes().get(16);
                    } else if((x >= START_FRET_16_PX) && (x < START_FRET_17_PX)) {
                        return soundManager.getNotes().get(17);
                    } else if((x >= START_FRET_17_PX) && (x < START_FRET_18_PX)) {
                        return soundManager.getNotes().get(18);
                    } else if((x >= START_FRET_18_PX) && (x < START_FRET_19_PX)) {
                        return soundManager.getNotes().get(19);
                    } else if((x >= START_FRET_19_PX) && (x < START_FRET_20_PX)) {
                        return soundManager.getNotes().get(20);
                    } else if((x >= START_FRET_20_PX) && (x < START_FRET_21_PX)) {
                        return soundManager.getNotes().get(21);
                    } else if((x >= START_FRET_21_PX) && (x < START_FRET_22_PX)) {
                        return soundManager.getNotes().get(22);
                    } else if((x >= START_FRET_22_PX) && (x < END_FRET_22_PX)) {
                        // E at fret 22 gives 1 + 22 = 23, the end of the E run just before the A
                        // string's base, 24.
                        return soundManager.getNotes().get(23);
                    }
                }
            }
        }


        // Reached when y lies outside every band or x lies outside every fret cell. This includes
        // the state where all edges are still 0. Callers must handle null.
        return null;
    }
}
