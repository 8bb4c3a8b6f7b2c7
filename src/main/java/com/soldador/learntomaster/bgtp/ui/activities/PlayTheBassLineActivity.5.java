package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * Screen activity where touches on a drawn bass fretboard are mapped to notes through the static
 * string and fret pixel bounds below.
 */
public class PlayTheBassLineActivity extends Activity
		implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {
	/**
	 * Read by getNote to choose the comparison direction. When it is true, fret bounds are
	 * expected to decrease along x, so each fret cell is tested as (next, start] instead of
	 * [start, next).
	 */
	public static boolean isLeftHanded;
	/**
	 * When it is true, getNote uses a fifth band below the E string for B, and the E band ends at
	 * START_B_5_STRING_PX instead of END_E_STRING_PX.
	 */
	public static boolean isFiveStringBass;

	/**
	 * String bands run top to bottom in y as G, D, A, E and then B. Each band spans from its own
	 * start up to, but not including, the next start, so the values must increase in this order.
	 * If two are equal, the band between them is empty and that string can never be hit.
	 */
	public static float START_G_1_STRING_PX;
	public static float START_D_2_STRING_PX;
	public static float START_A_3_STRING_PX;
	public static float START_E_4_STRING_PX;
	public static float START_B_5_STRING_PX;
	/**
	 * Lower y edge of the B band. It is only read when isFiveStringBass is true.
	 */
	public static float END_B_STRING_PX;
	/**
	 * Lower y edge of the E band. It is only read on the four-string path. On the five-string path
	 * the E band ends at START_B_5_STRING_PX instead.
	 */
	public static float END_E_STRING_PX;

	/**
	 * Fret cell bounds along x. Fret n covers START_FRET_n_PX up to START_FRET_(n+1)_PX, and the
	 * last cell ends at END_FRET_22_PX. For right-handed play the bounds must increase. For
	 * left-handed play they must decrease, because the comparisons are mirrored. Either way, equal
	 * neighbours leave that fret untouchable.
	 */
	public static float START_FRET_0_PX;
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
	/**
	 * Outer x edge of fret 22. Touches beyond it fall through every branch and getNote returns
	 * null.
	 */
	public static float END_FRET_22_PX;
	
	/**
	 * Supplies the note list that getNote indexes. It must be set, and the list must hold at least
	 * index 115, before any five-string lookup.
	 */
	private SoundManager soundManager;

	/**
	 * Maps a touch position on the fretboard to the note of the string and fret under it,
	 * or null when the position is outside the fretboard.
	 */
	private Note getNote(float x, float y) {
		// Each string owns a run of 23 consecutive note indices, one per fret 0 to 22, so the
		// index is the string base plus the fret. The bases are E 1, A 24, D 47, G 70 and B 93.
		// For example, D fret 5 is 47 + 5 = 52, and B fret 22 is 93 + 22 = 115. Index 0 is never
		// returned here. The four-string path uses only 1 to 92.
		if (isFiveStringBass) {
			// Mirrored layout. Here fret 0 sits at the largest x, so each test keeps the upper
			// bound inclusive and the lower bound exclusive. This keeps a touch exactly on a
			// shared bound in exactly one cell.
			if (isLeftHanded) {
				// The top bound of each band is inclusive and the bottom bound exclusive. A y
				// exactly on START_D_2_STRING_PX therefore reads as D, not G.
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					// The tests are checked in order and return at the first match. Because the
					// cells do not overlap when the bounds are monotonic, order only matters if
					// the bounds are misordered.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						// D base 47, so the open D is 47 + 0.
						return soundManager.getNotes().get(47); //D 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						// A base 24, so the open A is 24 + 0.
						return soundManager.getNotes().get(24); //A 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						// E base 1, so the open E is 1 + 0. The E run ends at 23, just before A
						// begins at 24.
						return soundManager.getNotes().get(1); //E 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				} else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
					// The B band exists only on this five-string path. Its notes come after G, at
					// 93 to 115, rather than before E.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						// B base 93, one past the last G index, 92.
						return soundManager.getNotes().get(93); //B 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(94); //B 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(95); //B 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(96); //B 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(97); //B 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(98); //B 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(99); //B 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(100); //B 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(101); //B 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(102); //B 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(103); //B 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(104); //B 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(105); //B 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(106); //B 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(107); //B 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(108); //B 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(109); //B 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(110); //B 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(111); //B 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(112); //B 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(113); //B 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(114); //B 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(115); //B 22
					}
				}
			} else {
				// Right-handed layout. Fret 0 sits at the smallest x, and each cell is [start,
				// next), the exact mirror of the left-handed tests above.
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					// A touch with x below START_FRET_0_PX matches no cell on this string, so the
					// method falls through and returns null.
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < START_B_5_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				} else if (y >= START_B_5_STRING_PX && y < END_B_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(93); //B 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(94); //B 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(95); //B 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(96); //B 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(97); //B 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(98); //B 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(99); //B 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(100); //B 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(101); //B 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(102); //B 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(103); //B 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(104); //B 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(105); //B 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(106); //B 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(107); //B 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(108); //B 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(109); //B 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(110); //B 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(111); //B 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(112); //B 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(113); //B 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(114); //B 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(115); //B 22
					}
				}
			}
		} else {
			// Four-string path. It uses the same note indices as the five-string path for G, D, A
			// and E, so switching isFiveStringBass does not change which note a given string and
			// fret produces.
			if (isLeftHanded) {
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
					// Unlike the five-string path, the E band here is closed by END_E_STRING_PX,
					// because there is no B band below it.
					if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				}
			} else {
				// Right-handed four-string layout, with [start, next) cells as on the five-string
				// path.
				if (y >= START_G_1_STRING_PX && y < START_D_2_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(70); //G 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(71); //G 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(72); //G 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(73); //G 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(74); //G 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(75); //G 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(76); //G 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(77); //G 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(78); //G 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(79); //G 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(80); //G 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(81); //G 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(82); //G 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(83); //G 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(84); //G 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(85); //G 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(86); //G 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(87); //G 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(88); //G 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(89); //G 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(90); //G 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(91); //G 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(92); //G 22
					}
				} else if (y >= START_D_2_STRING_PX && y < START_A_3_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(47); //D 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(48); //D 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(49); //D 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(50); //D 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(51); //D 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(52); //D 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(53); //D 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(54); //D 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(55); //D 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(56); //D 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(57); //D 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(58); //D 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(59); //D 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(60); //D 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(61); //D 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(62); //D 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(63); //D 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(64); //D 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(65); //D 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(66); //D 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(67); //D 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(68); //D 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(69); //D 22
					}
				} else if (y >= START_A_3_STRING_PX && y < START_E_4_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(24); //A 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(25); //A 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(26); //A 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(27); //A 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(28); //A 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(29); //A 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(30); //A 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(31); //A 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(32); //A 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(33); //A 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(34); //A 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(35); //A 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(36); //A 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(37); //A 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(38); //A 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(39); //A 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(40); //A 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(41); //A 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(42); //A 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(43); //A 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(44); //A 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(45); //A 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(46); //A 22
					}
				} else if (y >= START_E_4_STRING_PX && y < END_E_STRING_PX) {
					if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
						return soundManager.getNotes().get(1); //E 0
					} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
						return soundManager.getNotes().get(2); //E 1
					} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
						return soundManager.getNotes().get(3); //E 2
					} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
						return soundManager.getNotes().get(4); //E 3
					} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
						return soundManager.getNotes().get(5); //E 4
					} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
						return soundManager.getNotes().get(6); //E 5
					} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
						return soundManager.getNotes().get(7); //E 6
					} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
						return soundManager.getNotes().get(8); //E 7
					} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
						return soundManager.getNotes().get(9); //E 8
					} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
						return soundManager.getNotes().get(10); //E 9
					} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
						return soundManager.getNotes().get(11); //E 10
					} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
						return soundManager.getNotes().get(12); //E 11
					} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
						return soundManager.getNotes().get(13); //E 12
					} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
						return soundManager.getNotes().get(14); //E 13
					} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
						return soundManager.getNotes().get(15); //E 14
					} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
						return soundManager.getNotes().get(16); //E 15
					} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
						return soundManager.getNotes().get(17); //E 16
					} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
						return soundManager.getNotes().get(18); //E 17
					} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
						return soundManager.getNotes().get(19); //E 18
					} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
						return soundManager.getNotes().get(20); //E 19
					} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
						return soundManager.getNotes().get(21); //E 20
					} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
						return soundManager.getNotes().get(22); //E 21
					} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
						return soundManager.getNotes().get(23); //E 22
					}
				}
			}
		}
		// Reached for any touch outside every band and cell, including the gaps left by equal or
		// misordered bounds. Callers must handle null.
		return null;
	}	
	
	/**
	 * Logs every pointer of a touch event at verbose level: first the batched historical samples,
	 * then the current sample.
	 */
	void printSamples(MotionEvent ev) {
	    // The history holds the intermediate positions that the platform grouped into this one
	    // move event. It is zero for events that carry no batched samples, and then the first loop
	    // does not run.
	    final int historySize = ev.getHistorySize();
	    final int pointerCount = ev.getPointerCount();
	    Log.v("learntomaster","ps historicalSize:"+historySize);
	    // History index 0 is the oldest batched sample, so the log runs in time order before the
	    // current sample is printed.
	    for (int h = 0; h < historySize; h++) {
	        Log.v("learntomaster","ps At historical time:"+ev.getHistoricalEventTime(h));
	        for (int p = 0; p < pointerCount; p++) {
	            Log.v("learntomaster","ps pointer pointerId:"+ev.getPointerId(p)+" historicalX:"+
	                    ev.getHistoricalX(p, h)+" historicalY:"+ev.getHistoricalY(p, h));
	        }
	    }
	    // The current sample is printed after the history because it is the newest position in the
	    // event.
	    Log.v("learntomaster","At event time:"+ev.getEventTime());
	    for (int p = 0; p < pointerCount; p++) {
	        Log.v("learntomaster","ps pointer pointerId:"+ev.getPointerId(p)+" X:"+
	                ev.getX(p)+" Y:"+ev.getY(p));
	    }
	}
}
