package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

public class ScalesGameActivity extends Activity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

  public static boolean isLeftHanded = false;
  public static boolean isFiveStringBass = false;
    /* pixel positions of the string boundaries */

  public static float START_G_1_STRING_PX = 0;
  public static float START_D_2_STRING_PX = 0;
  public static float START_A_3_STRING_PX = 0;
  public static float START_E_4_STRING_PX = 0;
  public static float END_E_STRING_PX = 0;
  public static float START_B_5_STRING_PX = 0;
  public static float END_B_STRING_PX = 0;
    /* pixel positions of the fret boundaries */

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

  private SoundManager soundManager;

  /**
   * Given an X & Y point, return the note represented by that point.
   * Left-handed layouts run the frets from right to left.
   *
   * @param posX
   *          the x point
   * @param posY
   *          the y point
   * @return the note if found, otherwise null
   */
  private Note getNote(float posX, float posY) {

    
    // Five-string mode is checked first because it decides where the E row ends: here it ends at
    // START_B_5_STRING_PX, and a fifth B row follows. In four-string mode the E row ends at
    // END_E_STRING_PX and there is no B row.
    if (isFiveStringBass) {
      // Left-handed frets run right to left, so every X test here is the mirror of the
      // right-handed one. The interval is (next boundary, this boundary], closed on the right and
      // open on the left. The fret boundaries must therefore be stored in descending X order.
      if (isLeftHanded) {
        // Each string row is the half-open band [start of this string, start of the next string).
        // A Y value on a shared boundary belongs to the lower row in this order, so no touch is
        // counted twice.
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1
          // Fret 0 of the G row maps to index 70. The G row covers indexes 70 to 92, which is 23
          // positions for frets 0 to 22.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            // Indexes are absolute positions in the list from getNotes(). That list must hold at
            // least 116 entries, or this lookup throws IndexOutOfBoundsException.
            return soundManager.getNotes().get(70);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          // The last fret uses END_FRET_22_PX as its outer edge. A touch beyond it, or exactly on
          // it in left-handed mode, matches nothing and falls through to null.
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }
        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2
          // The ifs are tested in fret order and return on the first match. If two boundaries are
          // mis-set so that intervals overlap, the lower fret wins. If boundaries are equal, that
          // fret's interval is empty and it can never be hit.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < START_B_5_STRING_PX) { // String E 4
          // The E row starts at index 1, not 0, and covers indexes 1 to 23. Index 0 of the list is
          // never returned by this method.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        } else if (posY >= START_B_5_STRING_PX && posY < END_B_STRING_PX) { // String B 5

          // For example, with START_FRET_0_PX = 900 and START_FRET_1_PX = 860, an X of 900 is fret
          // 0. An X of 860 falls into fret 1 instead, because the left-handed interval is open on
          // its far side.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(93);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(94);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(95);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(96);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(97);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(98);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(99);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(100);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(101);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(102);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(103);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(104);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(105);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(106);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(107);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(108);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(109);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(110);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(111);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(112);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(113);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(114);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(115);
          }
        } // .end of String B 5

      } else {
        // right handed
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          // For example, with START_FRET_0_PX = 100 and START_FRET_1_PX = 140, X values from 100
          // up to 139.99 give index 70. An X of exactly 140 moves on to fret 1.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          // A touch at or past END_FRET_22_PX, or left of START_FRET_0_PX, hits no interval and
          // falls through to null.
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }

        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < START_B_5_STRING_PX) { // String E 4

          // Index 1 is fret 0 of E, and each later fret adds one. Fret 12 therefore gives index
          // 13.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        } else if (posY >= START_B_5_STRING_PX && posY < END_B_STRING_PX) { // String B 5

          // START_B_5_STRING_PX and END_B_STRING_PX must both be set. If they are left at 0, this
          // band is empty and no B touch matches.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(93);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(94);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(95);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(96);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(97);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(98);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(99);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(100);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(101);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(102);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(103);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(104);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(105);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(106);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(107);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(108);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(109);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(110);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(111);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(112);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(113);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(114);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(115);
          }
        } // .end of String B 5

      } // .end of right handed

    } else {
      // Not 5 string bass
      if (isLeftHanded) {

        // While all string boundaries are still 0, every band [0, 0) is empty. Any Y then falls
        // through to null until the boundaries are assigned.
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          // Left-handed intervals again, (next, this], which relies on descending fret boundaries.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }
        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < END_E_STRING_PX) { // String E 4
          // E row, with indexes 1 to 23.
          if (posX <= START_FRET_0_PX && posX > START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX <= START_FRET_1_PX && posX > START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX <= START_FRET_2_PX && posX > START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX <= START_FRET_3_PX && posX > START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX <= START_FRET_4_PX && posX > START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX <= START_FRET_5_PX && posX > START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX <= START_FRET_6_PX && posX > START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX <= START_FRET_7_PX && posX > START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX <= START_FRET_8_PX && posX > START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX <= START_FRET_9_PX && posX > START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX <= START_FRET_10_PX && posX > START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX <= START_FRET_11_PX && posX > START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX <= START_FRET_12_PX && posX > START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX <= START_FRET_13_PX && posX > START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX <= START_FRET_14_PX && posX > START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX <= START_FRET_15_PX && posX > START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX <= START_FRET_16_PX && posX > START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX <= START_FRET_17_PX && posX > START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX <= START_FRET_18_PX && posX > START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX <= START_FRET_19_PX && posX > START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX <= START_FRET_20_PX && posX > START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX <= START_FRET_21_PX && posX > START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX <= START_FRET_22_PX && posX > END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        }

      } else {
        // right handed
        if (posY >= START_G_1_STRING_PX && posY < START_D_2_STRING_PX) { // String G 1

          // G row, with indexes 70 to 92 for frets 0 to 22.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(70);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(71);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(72);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(73);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(74);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(75);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(76);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(77);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(78);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(79);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(80);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(81);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(82);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(83);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(84);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(85);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(86);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(87);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(88);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(89);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(90);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(91);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(92);
          }

        } else if (posY >= START_D_2_STRING_PX && posY < START_A_3_STRING_PX) { // String D 2

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(47);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(48);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(49);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(50);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(51);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(52);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(53);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(54);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(55);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(56);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(57);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(58);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(59);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(60);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(61);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(62);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(63);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(64);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(65);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(66);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(67);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(68);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(69);
          }
        } else if (posY >= START_A_3_STRING_PX && posY < START_E_4_STRING_PX) { // String A 3

          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(24);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(25);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(26);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(27);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(28);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(29);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(30);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(31);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(32);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(33);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(34);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(35);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(36);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(37);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(38);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(39);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(40);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(41);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(42);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(43);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(44);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(45);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(46);
          }
        } else if (posY >= START_E_4_STRING_PX && posY < END_E_STRING_PX) { // String E 4

          // E row, with indexes 1 to 23. Fret n maps to index n + 1.
          if (posX >= START_FRET_0_PX && posX < START_FRET_1_PX) {
            return soundManager.getNotes().get(1);
          }
          if (posX >= START_FRET_1_PX && posX < START_FRET_2_PX) {
            return soundManager.getNotes().get(2);
          }
          if (posX >= START_FRET_2_PX && posX < START_FRET_3_PX) {
            return soundManager.getNotes().get(3);
          }
          if (posX >= START_FRET_3_PX && posX < START_FRET_4_PX) {
            return soundManager.getNotes().get(4);
          }
          if (posX >= START_FRET_4_PX && posX < START_FRET_5_PX) {
            return soundManager.getNotes().get(5);
          }
          if (posX >= START_FRET_5_PX && posX < START_FRET_6_PX) {
            return soundManager.getNotes().get(6);
          }
          if (posX >= START_FRET_6_PX && posX < START_FRET_7_PX) {
            return soundManager.getNotes().get(7);
          }
          if (posX >= START_FRET_7_PX && posX < START_FRET_8_PX) {
            return soundManager.getNotes().get(8);
          }
          if (posX >= START_FRET_8_PX && posX < START_FRET_9_PX) {
            return soundManager.getNotes().get(9);
          }
          if (posX >= START_FRET_9_PX && posX < START_FRET_10_PX) {
            return soundManager.getNotes().get(10);
          }
          if (posX >= START_FRET_10_PX && posX < START_FRET_11_PX) {
            return soundManager.getNotes().get(11);
          }
          if (posX >= START_FRET_11_PX && posX < START_FRET_12_PX) {
            return soundManager.getNotes().get(12);
          }
          if (posX >= START_FRET_12_PX && posX < START_FRET_13_PX) {
            return soundManager.getNotes().get(13);
          }
          if (posX >= START_FRET_13_PX && posX < START_FRET_14_PX) {
            return soundManager.getNotes().get(14);
          }
          if (posX >= START_FRET_14_PX && posX < START_FRET_15_PX) {
            return soundManager.getNotes().get(15);
          }
          if (posX >= START_FRET_15_PX && posX < START_FRET_16_PX) {
            return soundManager.getNotes().get(16);
          }
          if (posX >= START_FRET_16_PX && posX < START_FRET_17_PX) {
            return soundManager.getNotes().get(17);
          }
          if (posX >= START_FRET_17_PX && posX < START_FRET_18_PX) {
            return soundManager.getNotes().get(18);
          }
          if (posX >= START_FRET_18_PX && posX < START_FRET_19_PX) {
            return soundManager.getNotes().get(19);
          }
          if (posX >= START_FRET_19_PX && posX < START_FRET_20_PX) {
            return soundManager.getNotes().get(20);
          }
          if (posX >= START_FRET_20_PX && posX < START_FRET_21_PX) {
            return soundManager.getNotes().get(21);
          }
          if (posX >= START_FRET_21_PX && posX < START_FRET_22_PX) {
            return soundManager.getNotes().get(22);
          }
          if (posX >= START_FRET_22_PX && posX < END_FRET_22_PX) {
            return soundManager.getNotes().get(23);
          }
        }

      } // .end of right handed
    }
    // Null is returned when Y lies outside every string band, when X lies outside every fret
    // interval of the matched row, or when either coordinate is NaN, since NaN fails every
    // comparison. Callers must handle null.
    return null; // couldn't find a matching note
  }

}
