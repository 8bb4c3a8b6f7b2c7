package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * Touch-to-note screen for a bass fretboard. The fretboard geometry lives in public static fields,
 * so every instance of this activity and any other class share one layout, and the last value
 * written is the one used.
 */
public class ScalesActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * Selects which comparison direction getNote uses on the fret axis. Right-handed frets grow in
     * x; left-handed frets shrink in x.
     */
    public static boolean isLeftHanded = false;
    /**
     * When true, getNote also tests the B row below the E row, and the E row ends at
     * START_B_5_STRING_PX instead of END_E_STRING_PX.
     */
    public static boolean isFiveStringBass = false;

    /**
     * Row boundaries on the y axis. getNote treats each row as half-open, [start of this row,
     * start of next row), so these must ascend G, D, A, E, then B. A y equal to a boundary belongs
     * to the lower row.
     */
    public static float START_G_1_STRING_PX = 0f;
    public static float START_D_2_STRING_PX = 0f;
    public static float START_A_3_STRING_PX = 0f;
    public static float START_E_4_STRING_PX = 0f;
    /**
     * Bottom edge of the E row when isFiveStringBass is false. It is not read in five-string mode.
     */
    public static float END_E_STRING_PX = 0f;
    public static float START_B_5_STRING_PX = 0f;
    /**
     * Bottom edge of the B row. It is only read in five-string mode.
     */
    public static float END_B_STRING_PX = 0f;

    /**
     * Column boundaries on the x axis for frets 0 to 22, plus the far edge of fret 22. In
     * right-handed mode they must ascend. In left-handed mode they must descend.
     */
    public static float START_FRET_0_PX = 0f;
    public static float START_FRET_1_PX = 0f;
    public static float START_FRET_2_PX = 0f;
    public static float START_FRET_3_PX = 0f;
    public static float START_FRET_4_PX = 0f;
    public static float START_FRET_5_PX = 0f;
    public static float START_FRET_6_PX = 0f;
    public static float START_FRET_7_PX = 0f;
    public static float START_FRET_8_PX = 0f;
    public static float START_FRET_9_PX = 0f;
    public static float START_FRET_10_PX = 0f;
    public static float START_FRET_11_PX = 0f;
    public static float START_FRET_12_PX = 0f;
    public static float START_FRET_13_PX = 0f;
    public static float START_FRET_14_PX = 0f;
    public static float START_FRET_15_PX = 0f;
    public static float START_FRET_16_PX = 0f;
    public static float START_FRET_17_PX = 0f;
    public static float START_FRET_18_PX = 0f;
    public static float START_FRET_19_PX = 0f;
    public static float START_FRET_20_PX = 0f;
    public static float START_FRET_21_PX = 0f;
    public static float START_FRET_22_PX = 0f;
    /**
     * Closes the last fret band. Without it, fret 22 would have no outer limit.
     */
    public static float END_FRET_22_PX = 0f;

    private SoundManager soundManager;

    /**
     * Maps a touch point to a Note by finding its string row first and then its fret column. It
     * returns null when the point falls outside every band, including the gaps left by boundaries
     * that are equal or out of order.
     */
    private Note getNote(float fretX, float stringY){
        // Both boolean flags are static, so a change made elsewhere takes effect on the next call
        // without any notification to this method.
        if(isFiveStringBass){
            if(isLeftHanded){
                // 5 string, left handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    // Left-handed bands are (next boundary, this boundary], the mirror of the
                    // right-handed [this, next). A point exactly on START_FRET_n therefore still
                    // maps to fret n in both modes.
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < START_B_5_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }else if(stringY >= START_B_5_STRING_PX && stringY < END_B_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(93);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(94);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(95);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(96);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(97);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(98);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(99);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(100);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(101);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(102);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(103);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(104);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(105);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(106);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(107);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(108);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(109);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(110);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(111);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(112);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(113);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(114);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(115);
                    }
                }
            }else{
                // 5 string, right handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    // Right-handed bands are [this boundary, next boundary). A touch left of
                    // START_FRET_0_PX or at or beyond END_FRET_22_PX matches nothing on this row.
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < START_B_5_STRING_PX){

                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }else if(stringY >= START_B_5_STRING_PX && stringY < END_B_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(93);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(94);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(95);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(96);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(97);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(98);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(99);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(100);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(101);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(102);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(103);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(104);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(105);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(106);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(107);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(108);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(109);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(110);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(111);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(112);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(113);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(114);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(115);
                    }
                }
            }

        }else{
            // In four-string mode the B boundaries are never read, and no index above 92 can be
            // returned.
            if(isLeftHanded){
                // 4 string, left handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < END_E_STRING_PX){
                    if(fretX <= START_FRET_0_PX && fretX > START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX <= START_FRET_1_PX && fretX > START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX <= START_FRET_2_PX && fretX > START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX <= START_FRET_3_PX && fretX > START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX <= START_FRET_4_PX && fretX > START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX <= START_FRET_5_PX && fretX > START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX <= START_FRET_6_PX && fretX > START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX <= START_FRET_7_PX && fretX > START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX <= START_FRET_8_PX && fretX > START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX <= START_FRET_9_PX && fretX > START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX <= START_FRET_10_PX && fretX > START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX <= START_FRET_11_PX && fretX > START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX <= START_FRET_12_PX && fretX > START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX <= START_FRET_13_PX && fretX > START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX <= START_FRET_14_PX && fretX > START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX <= START_FRET_15_PX && fretX > START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX <= START_FRET_16_PX && fretX > START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX <= START_FRET_17_PX && fretX > START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX <= START_FRET_18_PX && fretX > START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX <= START_FRET_19_PX && fretX > START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX <= START_FRET_20_PX && fretX > START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX <= START_FRET_21_PX && fretX > START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX <= START_FRET_22_PX && fretX > END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }
            }else{
                // 4 string, right handed
                if(stringY >= START_G_1_STRING_PX && stringY < START_D_2_STRING_PX){
                    // This block mirrors the left-handed four-string block with ascending fret
                    // bands. The index mapping is identical, so a change to one string's block
                    // must be repeated in all four branches.
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(70);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(71);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(72);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(73);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(74);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(75);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(76);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(77);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(78);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(79);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(80);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(81);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(82);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(83);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(84);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(85);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(86);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(87);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(88);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(89);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(90);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(91);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(92);
                    }
                }else if(stringY >= START_D_2_STRING_PX && stringY < START_A_3_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(47);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(48);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(49);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(50);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(51);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(52);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(53);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(54);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(55);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(56);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(57);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(58);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(59);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(60);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(61);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(62);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(63);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(64);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(65);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(66);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(67);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(68);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(69);
                    }
                }else if(stringY >= START_A_3_STRING_PX && stringY < START_E_4_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(24);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(25);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(26);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(27);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(28);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(29);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(30);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(31);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(32);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(33);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(34);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(35);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(36);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(37);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(38);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(39);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(40);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(41);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(42);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(43);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(44);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(45);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(46);
                    }
                }else if(stringY >= START_E_4_STRING_PX && stringY < END_E_STRING_PX){
                    if(fretX >= START_FRET_0_PX && fretX < START_FRET_1_PX){
                        return soundManager.getNotes().get(1);
                    }else if(fretX >= START_FRET_1_PX && fretX < START_FRET_2_PX){
                        return soundManager.getNotes().get(2);
                    }else if(fretX >= START_FRET_2_PX && fretX < START_FRET_3_PX){
                        return soundManager.getNotes().get(3);
                    }else if(fretX >= START_FRET_3_PX && fretX < START_FRET_4_PX){
                        return soundManager.getNotes().get(4);
                    }else if(fretX >= START_FRET_4_PX && fretX < START_FRET_5_PX){
                        return soundManager.getNotes().get(5);
                    }else if(fretX >= START_FRET_5_PX && fretX < START_FRET_6_PX){
                        return soundManager.getNotes().get(6);
                    }else if(fretX >= START_FRET_6_PX && fretX < START_FRET_7_PX){
                        return soundManager.getNotes().get(7);
                    }else if(fretX >= START_FRET_7_PX && fretX < START_FRET_8_PX){
                        return soundManager.getNotes().get(8);
                    }else if(fretX >= START_FRET_8_PX && fretX < START_FRET_9_PX){
                        return soundManager.getNotes().get(9);
                    }else if(fretX >= START_FRET_9_PX && fretX < START_FRET_10_PX){
                        return soundManager.getNotes().get(10);
                    }else if(fretX >= START_FRET_10_PX && fretX < START_FRET_11_PX){
                        return soundManager.getNotes().get(11);
                    }else if(fretX >= START_FRET_11_PX && fretX < START_FRET_12_PX){
                        return soundManager.getNotes().get(12);
                    }else if(fretX >= START_FRET_12_PX && fretX < START_FRET_13_PX){
                        return soundManager.getNotes().get(13);
                    }else if(fretX >= START_FRET_13_PX && fretX < START_FRET_14_PX){
                        return soundManager.getNotes().get(14);
                    }else if(fretX >= START_FRET_14_PX && fretX < START_FRET_15_PX){
                        return soundManager.getNotes().get(15);
                    }else if(fretX >= START_FRET_15_PX && fretX < START_FRET_16_PX){
                        return soundManager.getNotes().get(16);
                    }else if(fretX >= START_FRET_16_PX && fretX < START_FRET_17_PX){
                        return soundManager.getNotes().get(17);
                    }else if(fretX >= START_FRET_17_PX && fretX < START_FRET_18_PX){
                        return soundManager.getNotes().get(18);
                    }else if(fretX >= START_FRET_18_PX && fretX < START_FRET_19_PX){
                        return soundManager.getNotes().get(19);
                    }else if(fretX >= START_FRET_19_PX && fretX < START_FRET_20_PX){
                        return soundManager.getNotes().get(20);
                    }else if(fretX >= START_FRET_20_PX && fretX < START_FRET_21_PX){
                        return soundManager.getNotes().get(21);
                    }else if(fretX >= START_FRET_21_PX && fretX < START_FRET_22_PX){
                        return soundManager.getNotes().get(22);
                    }else if(fretX >= START_FRET_22_PX && fretX < END_FRET_22_PX){
                        return soundManager.getNotes().get(23);
                    }
                }
            }
        }
        // This is reached when y is outside every row, or when y is inside a row but x is outside
        // all 23 of its fret bands. Callers must handle null.
        return null;
    }
}
