package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * Note lookups depend on the static string and fret coordinates below, so those coordinates must
 * be set before any touch is mapped to a note.
 */
public class BassPatternsActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
                SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

    //check for left handedness
    public static boolean isLeftHanded = false;
    /**
     * Chooses which string bands getNote checks. When true, the E band ends at START_B_5_STRING_PX
     * and a fifth band for the B string follows it.
     */
    public static boolean isFiveStringBass = false;

    //notes related object
    private SoundManager soundManager;

        //determine the coordinates of the strings
    public static float START_G_1_STRING_PX = 0;
    /**
     * String bands run top to bottom: G, D, A, E, then B on a five-string bass. Each band spans
     * from its own start up to, but not including, the next string's start, so these values must
     * increase in that order.
     */
    public static float START_D_2_STRING_PX = 0;
    public static float START_A_3_STRING_PX = 0;
    public static float START_E_4_STRING_PX = 0;
    /**
     * Only the four-string layout uses this as the lower edge of the E band. The five-string
     * layout ends the E band at START_B_5_STRING_PX instead.
     */
    public static float END_E_STRING_PX = 0;
    //5 string bass will give an extra note on B
    public static float START_B_5_STRING_PX = 0;
    /**
     * Only the five-string layout uses this as the lower edge of the B band.
     */
    public static float END_B_STRING_PX = 0;
    //determine the coordinates of the frets
    public static float START_FRET_0_PX = 0;
    /**
     * Each fret cell spans from START_FRET_n_PX to START_FRET_n+1_PX, and fret 22 ends at
     * END_FRET_22_PX. Right-handed layouts need these values to increase; left-handed layouts need
     * them to decrease.
     */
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
     * All coordinates start at 0, so every band is empty until they are set. A start equal to its
     * end also gives an empty band, and getNote returns null for any touch there.
     */
    public static float END_FRET_22_PX = 0;

    /**
     * Works out which note is under a touch, from the string
     * and fret boundaries of the fretboard.
     *
     * @param xPos x coordinate of the touch
     * @param yPos y coordinate of the touch
     * @return the touched Note, or null when the touch is off the fretboard
     */
    private Note getNote(float xPos, float yPos) {

        // Note indexes per string
        // String 1 G //Note indexes 70 - 92
        // String 2 D //Note indexes 47 - 69
        // String 3 A //Note indexes 24 - 46
        // String 4 E //Note indexes 1 - 23
        // --> if it is a 5 string -> B string //Note indexes 93 - 115
        // Left handed layouts mirror the frets, so x decreases towards the higher frets.

        if(!isFiveStringBass) {
            // In the left-handed layout, fret 0 has the largest x. Each cell is open on its lower
            // side and closed on the fret's own start: START_FRET_n+1_PX < x <= START_FRET_n_PX.
            if (isLeftHanded) {

                // G String = 1 String
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    // The note index is the string's base index plus the fret number. The G base
                    // is 70, so fret 0 gives 70 and fret 22 gives 92.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                    // D String = 2 String
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {
                    // The D base is 47, so fret 5 on this string gives 47 + 5 = 52.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                    // A String = 3 String
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {
                    // The A base is 24, so frets 0 to 22 map to 24 to 46.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                    // E String = 4 String
                } else if (yPos >= START_E_4_STRING_PX && yPos < END_E_STRING_PX) {
                    // The E base is 1, so index 0 of the notes list is never returned. The list
                    // must hold at least 93 entries for a four-string bass, because the highest
                    // index used is 92.
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                }
            } else {
                // In the right-handed layout, each cell is closed on the fret's start and open on
                // the next boundary: START_FRET_n_PX <= x < START_FRET_n+1_PX. A touch exactly on
                // a boundary belongs to the higher fret.
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    //G1 to D2 is the 1st string or G String
                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {

                    //D2 is the 2nd string or D String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {

                    //A3 is the 3rd string or A String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                } else if (yPos >= START_E_4_STRING_PX && yPos < END_E_STRING_PX) {

                    //E4 is the 4th string or E String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                }
            }
        }else{

            // This branch repeats the four-string mapping for G, D, A and E. The only difference
            // is where the E band ends, followed by the B band.
            if (isLeftHanded) {
                // G String = 1 String
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                    // D String = 2 String
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                    // A String = 3 String
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                    // E String = 4 String
                } else if (yPos >= START_E_4_STRING_PX && yPos < START_B_5_STRING_PX) {
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                } else if (yPos >= START_B_5_STRING_PX && yPos < END_B_STRING_PX) {
                    // B String = 5 String
                    if (xPos <= START_FRET_0_PX && xPos > START_FRET_1_PX)
                        return soundManager.getNotes().get(93);
                    if (xPos <= START_FRET_1_PX && xPos > START_FRET_2_PX)
                        return soundManager.getNotes().get(94);
                    if (xPos <= START_FRET_2_PX && xPos > START_FRET_3_PX)
                        return soundManager.getNotes().get(95);
                    if (xPos <= START_FRET_3_PX && xPos > START_FRET_4_PX)
                        return soundManager.getNotes().get(96);
                    if (xPos <= START_FRET_4_PX && xPos > START_FRET_5_PX)
                        return soundManager.getNotes().get(97);
                    if (xPos <= START_FRET_5_PX && xPos > START_FRET_6_PX)
                        return soundManager.getNotes().get(98);
                    if (xPos <= START_FRET_6_PX && xPos > START_FRET_7_PX)
                        return soundManager.getNotes().get(99);
                    if (xPos <= START_FRET_7_PX && xPos > START_FRET_8_PX)
                        return soundManager.getNotes().get(100);
                    if (xPos <= START_FRET_8_PX && xPos > START_FRET_9_PX)
                        return soundManager.getNotes().get(101);
                    if (xPos <= START_FRET_9_PX && xPos > START_FRET_10_PX)
                        return soundManager.getNotes().get(102);
                    if (xPos <= START_FRET_10_PX && xPos > START_FRET_11_PX)
                        return soundManager.getNotes().get(103);
                    if (xPos <= START_FRET_11_PX && xPos > START_FRET_12_PX)
                        return soundManager.getNotes().get(104);
                    if (xPos <= START_FRET_12_PX && xPos > START_FRET_13_PX)
                        return soundManager.getNotes().get(105);
                    if (xPos <= START_FRET_13_PX && xPos > START_FRET_14_PX)
                        return soundManager.getNotes().get(106);
                    if (xPos <= START_FRET_14_PX && xPos > START_FRET_15_PX)
                        return soundManager.getNotes().get(107);
                    if (xPos <= START_FRET_15_PX && xPos > START_FRET_16_PX)
                        return soundManager.getNotes().get(108);
                    if (xPos <= START_FRET_16_PX && xPos > START_FRET_17_PX)
                        return soundManager.getNotes().get(109);
                    if (xPos <= START_FRET_17_PX && xPos > START_FRET_18_PX)
                        return soundManager.getNotes().get(110);
                    if (xPos <= START_FRET_18_PX && xPos > START_FRET_19_PX)
                        return soundManager.getNotes().get(111);
                    if (xPos <= START_FRET_19_PX && xPos > START_FRET_20_PX)
                        return soundManager.getNotes().get(112);
                    if (xPos <= START_FRET_20_PX && xPos > START_FRET_21_PX)
                        return soundManager.getNotes().get(113);
                    if (xPos <= START_FRET_21_PX && xPos > START_FRET_22_PX)
                        return soundManager.getNotes().get(114);
                    if (xPos <= START_FRET_22_PX && xPos > END_FRET_22_PX)
                        return soundManager.getNotes().get(115);
                }
            } else {
                // The right-handed five-string mapping uses the same half-open cells as the
                // four-string one, with the extra B band at the bottom.
                if (yPos >= START_G_1_STRING_PX && yPos < START_D_2_STRING_PX) {
                    //G1 to D2 is the 1st string or G String
                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(70);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(71);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(72);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(73);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(74);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(75);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(76);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(77);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(78);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(79);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(80);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(81);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(82);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(83);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(84);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(85);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(86);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(87);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(88);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(89);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(90);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(91);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(92);
                } else if (yPos >= START_D_2_STRING_PX && yPos < START_A_3_STRING_PX) {

                    //D2 is the 2nd string or D String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(47);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(48);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(49);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(50);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(51);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(52);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(53);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(54);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(55);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(56);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(57);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(58);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(59);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(60);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(61);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(62);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(63);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(64);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(65);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(66);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(67);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(68);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(69);
                } else if (yPos >= START_A_3_STRING_PX && yPos < START_E_4_STRING_PX) {

                    //A3 is the 3rd string or A String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(24);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(25);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(26);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(27);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(28);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(29);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(30);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(31);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(32);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(33);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(34);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(35);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(36);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(37);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(38);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(39);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(40);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(41);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(42);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(43);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(44);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(45);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(46);
                } else if (yPos >= START_E_4_STRING_PX && yPos < START_B_5_STRING_PX) {

                    //E4 is the 4th string or E String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(1);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(2);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(3);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(4);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(5);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(6);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(7);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(8);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(9);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(10);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(11);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(12);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(13);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(14);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(15);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(16);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(17);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(18);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(19);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(20);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(21);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(22);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(23);
                } else if (yPos >= START_B_5_STRING_PX && yPos < END_B_STRING_PX) {

                    //B5 is the 5th string or B String

                    if (xPos >= START_FRET_0_PX && xPos < START_FRET_1_PX)
                        return soundManager.getNotes().get(93);
                    if (xPos >= START_FRET_1_PX && xPos < START_FRET_2_PX)
                        return soundManager.getNotes().get(94);
                    if (xPos >= START_FRET_2_PX && xPos < START_FRET_3_PX)
                        return soundManager.getNotes().get(95);
                    if (xPos >= START_FRET_3_PX && xPos < START_FRET_4_PX)
                        return soundManager.getNotes().get(96);
                    if (xPos >= START_FRET_4_PX && xPos < START_FRET_5_PX)
                        return soundManager.getNotes().get(97);
                    if (xPos >= START_FRET_5_PX && xPos < START_FRET_6_PX)
                        return soundManager.getNotes().get(98);
                    if (xPos >= START_FRET_6_PX && xPos < START_FRET_7_PX)
                        return soundManager.getNotes().get(99);
                    if (xPos >= START_FRET_7_PX && xPos < START_FRET_8_PX)
                        return soundManager.getNotes().get(100);
                    if (xPos >= START_FRET_8_PX && xPos < START_FRET_9_PX)
                        return soundManager.getNotes().get(101);
                    if (xPos >= START_FRET_9_PX && xPos < START_FRET_10_PX)
                        return soundManager.getNotes().get(102);
                    if (xPos >= START_FRET_10_PX && xPos < START_FRET_11_PX)
                        return soundManager.getNotes().get(103);
                    if (xPos >= START_FRET_11_PX && xPos < START_FRET_12_PX)
                        return soundManager.getNotes().get(104);
                    if (xPos >= START_FRET_12_PX && xPos < START_FRET_13_PX)
                        return soundManager.getNotes().get(105);
                    if (xPos >= START_FRET_13_PX && xPos < START_FRET_14_PX)
                        return soundManager.getNotes().get(106);
                    if (xPos >= START_FRET_14_PX && xPos < START_FRET_15_PX)
                        return soundManager.getNotes().get(107);
                    if (xPos >= START_FRET_15_PX && xPos < START_FRET_16_PX)
                        return soundManager.getNotes().get(108);
                    if (xPos >= START_FRET_16_PX && xPos < START_FRET_17_PX)
                        return soundManager.getNotes().get(109);
                    if (xPos >= START_FRET_17_PX && xPos < START_FRET_18_PX)
                        return soundManager.getNotes().get(110);
                    if (xPos >= START_FRET_18_PX && xPos < START_FRET_19_PX)
                        return soundManager.getNotes().get(111);
                    if (xPos >= START_FRET_19_PX && xPos < START_FRET_20_PX)
                        return soundManager.getNotes().get(112);
                    if (xPos >= START_FRET_20_PX && xPos < START_FRET_21_PX)
                        return soundManager.getNotes().get(113);
                    if (xPos >= START_FRET_21_PX && xPos < START_FRET_22_PX)
                        return soundManager.getNotes().get(114);
                    if (xPos >= START_FRET_22_PX && xPos < END_FRET_22_PX)
                        return soundManager.getNotes().get(115);
                }
            }
        }


        // The method returns null for a touch above the first string, below the last string,
        // outside the fret range, or on a string band that matches no fret cell. Callers must
        // handle this null.
        return null;
    }

}
