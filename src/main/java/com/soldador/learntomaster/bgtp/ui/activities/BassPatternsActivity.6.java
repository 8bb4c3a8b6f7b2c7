package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;

/**
 * Activity that draws bass fretboard highlights. Fretboard geometry is held in static fields, so
 * every instance shares one layout, and all of them must be filled in before getHighlightPosition
 * gives anything but zeros.
 */
public class BassPatternsActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

	public static boolean isLeftHanded=false;
	/**
	 * Pixels per dp, used as the divisor for every conversion below. It starts at 1 so a call made
	 * before it is set does not divide by zero. If it were set to 0, the float divisions would
	 * give infinity or NaN, and intValue would turn these into Integer.MAX_VALUE or 0.
	 */
	public static float DENSITY = 1;

	/**
	 * Vertical pixel centre of each string, numbered 1 to 5 from G to B. Only strings 1 to 5 are
	 * recognised by getHighlightPosition.
	 */
	public static float MIDDLE_G_1_STRING_PX = .0f;
	public static float MIDDLE_D_2_STRING_PX = .0f;
	public static float MIDDLE_A_3_STRING_PX = .0f;
	public static float MIDDLE_E_4_STRING_PX = .0f;
	public static float MIDDLE_B_5_STRING_PX = .0f;

	/**
	 * Horizontal pixel start of each fret. When isLeftHanded is false, later frets are expected at
	 * larger x. When it is true, later frets are expected at smaller x, so that the width
	 * differences in the left-handed branch stay positive.
	 */
	public static float START_FRET_0_PX = .0f;
	public static float START_FRET_1_PX = .0f;
	public static float START_FRET_2_PX = .0f;
	public static float START_FRET_3_PX = .0f;
	public static float START_FRET_4_PX = .0f;
	public static float START_FRET_5_PX = .0f;
	public static float START_FRET_6_PX = .0f;
	public static float START_FRET_7_PX = .0f;
	public static float START_FRET_8_PX = .0f;
	public static float START_FRET_9_PX = .0f;
	public static float START_FRET_10_PX = .0f;
	public static float START_FRET_11_PX = .0f;
	public static float START_FRET_12_PX = .0f;
	public static float START_FRET_13_PX = .0f;
	public static float START_FRET_14_PX = .0f;
	public static float START_FRET_15_PX = .0f;
	public static float START_FRET_16_PX = .0f;
	public static float START_FRET_17_PX = .0f;
	public static float START_FRET_18_PX = .0f;
	public static float START_FRET_19_PX = .0f;
	public static float START_FRET_20_PX = .0f;
	public static float START_FRET_21_PX = .0f;
	public static float START_FRET_22_PX = .0f;
	/**
	 * The only fret ends kept. The right-handed branch uses END_FRET_22_PX and the left-handed
	 * branch uses END_FRET_23_PX, both to size the last fret.
	 */
	public static float END_FRET_22_PX = .0f;
	public static float START_FRET_23_PX = .0f;
	public static float END_FRET_23_PX = .0f;
	/**
	 * Used in dp, not pixels, because it is subtracted from values already divided by DENSITY.
	 */
	private static float FRET_WIDTH = 0.0f;
	/**
	 * Used in dp. Its half is taken with integer division, so an odd height centres 0.5 dp high.
	 * For example, 15 gives 7.
	 */
	private static int HIGHLIGHT_HEIGHT = 0;

	// returns {left, top, width, height} of the highlight for a fret and string, in dp
	private int[] getHighlightPosition(int fret, int string){

		int highlight_left=0;
		int highlight_top=0;
		int highlight_width=0;
		int highlight_height=0;
		// A string outside 1 to 5 leaves top and height at 0. The caller then gets a zero-height
		// highlight rather than an error.
		if(string==1){
			// The string centre is converted to dp and truncated toward zero before the half
			// height is subtracted. For example, 300 px at density 2 with height 20 gives 150 - 10
			// = 140.
			highlight_top = Float.valueOf(MIDDLE_G_1_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==2){
			highlight_top = Float.valueOf(MIDDLE_D_2_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);	
		} else if(string==3){
			highlight_top = Float.valueOf(MIDDLE_A_3_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==4){
			highlight_top = Float.valueOf(MIDDLE_E_4_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		} else if(string==5){
			highlight_top = Float.valueOf(MIDDLE_B_5_STRING_PX/DENSITY).intValue()-(HIGHLIGHT_HEIGHT/2);
		}
		if(string>=1 && string<=5){
			highlight_height = HIGHLIGHT_HEIGHT;
		}
		// fret positions run the other way on a left-handed neck
		if(isLeftHanded){
			// In this branch the left edge reduces to START_{fret+1} - FRET_WIDTH, because the
			// right side of the screen holds the lower frets. Width is START_fret -
			// START_{fret+1}.
			if(fret==0){
				// The same rule as the other frets, moved 5 dp to the right. The width comes from
				// the nut start and fret 1 rather than from fret 2.
				highlight_left = Float.valueOf(START_FRET_2_PX/DENSITY-(FRET_WIDTH+(START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))+5).intValue();
				highlight_width = Float.valueOf((START_FRET_0_PX/DENSITY-START_FRET_1_PX/DENSITY)).intValue();
			} else if(fret==1){
				// With density 1, START_3=400, START_2=460 and FRET_WIDTH=4, this gives 400 - (4 +
				// (400 - 460)) = 456, which equals START_2 - FRET_WIDTH. The width is START_1 -
				// START_2.
				highlight_left = Float.valueOf(START_FRET_3_PX/DENSITY-(FRET_WIDTH+(START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_1_PX/DENSITY-START_FRET_2_PX/DENSITY)).intValue();
			} else if(fret==2){
				highlight_left = Float.valueOf(START_FRET_4_PX/DENSITY-(FRET_WIDTH+(START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_2_PX/DENSITY-START_FRET_3_PX/DENSITY)).intValue();
			} else if(fret==3){
				highlight_left = Float.valueOf(START_FRET_5_PX/DENSITY-(FRET_WIDTH+(START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_3_PX/DENSITY-START_FRET_4_PX/DENSITY)).intValue();
			} else if(fret==4){
				highlight_left = Float.valueOf(START_FRET_6_PX/DENSITY-(FRET_WIDTH+(START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_4_PX/DENSITY-START_FRET_5_PX/DENSITY)).intValue();
			} else if(fret==5){
				highlight_left = Float.valueOf(START_FRET_7_PX/DENSITY-(FRET_WIDTH+(START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_5_PX/DENSITY-START_FRET_6_PX/DENSITY)).intValue();
			} else if(fret==6){
				highlight_left = Float.valueOf(START_FRET_8_PX/DENSITY-(FRET_WIDTH+(START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_6_PX/DENSITY-START_FRET_7_PX/DENSITY)).intValue();
			} else if(fret==7){
				highlight_left = Float.valueOf(START_FRET_9_PX/DENSITY-(FRET_WIDTH+(START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_7_PX/DENSITY-START_FRET_8_PX/DENSITY)).intValue();
			} else if(fret==8){
				highlight_left = Float.valueOf(START_FRET_10_PX/DENSITY-(FRET_WIDTH+(START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_8_PX/DENSITY-START_FRET_9_PX/DENSITY)).intValue();
			} else if(fret==9){
				highlight_left = Float.valueOf(START_FRET_11_PX/DENSITY-(FRET_WIDTH+(START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_9_PX/DENSITY-START_FRET_10_PX/DENSITY)).intValue();
			} else if(fret==10){
				highlight_left = Float.valueOf(START_FRET_12_PX/DENSITY-(FRET_WIDTH+(START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_10_PX/DENSITY-START_FRET_11_PX/DENSITY)).intValue();
			} else if(fret==11){
				highlight_left = Float.valueOf(START_FRET_13_PX/DENSITY-(FRET_WIDTH+(START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_11_PX/DENSITY-START_FRET_12_PX/DENSITY)).intValue();
			} else if(fret==12){
				highlight_left = Float.valueOf(START_FRET_14_PX/DENSITY-(FRET_WIDTH+(START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_12_PX/DENSITY-START_FRET_13_PX/DENSITY)).intValue();
			} else if(fret==13){
				highlight_left = Float.valueOf(START_FRET_15_PX/DENSITY-(FRET_WIDTH+(START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_13_PX/DENSITY-START_FRET_14_PX/DENSITY)).intValue();
			} else if(fret==14){
				highlight_left = Float.valueOf(START_FRET_16_PX/DENSITY-(FRET_WIDTH+(START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_14_PX/DENSITY-START_FRET_15_PX/DENSITY)).intValue();
			} else if(fret==15){
				highlight_left = Float.valueOf(START_FRET_17_PX/DENSITY-(FRET_WIDTH+(START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_15_PX/DENSITY-START_FRET_16_PX/DENSITY)).intValue();
			} else if(fret==16){
				highlight_left = Float.valueOf(START_FRET_18_PX/DENSITY-(FRET_WIDTH+(START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_16_PX/DENSITY-START_FRET_17_PX/DENSITY)).intValue();
			} else if(fret==17){
				highlight_left = Float.valueOf(START_FRET_19_PX/DENSITY-(FRET_WIDTH+(START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_17_PX/DENSITY-START_FRET_18_PX/DENSITY)).intValue();
			} else if(fret==18){
				highlight_left = Float.valueOf(START_FRET_20_PX/DENSITY-(FRET_WIDTH+(START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_18_PX/DENSITY-START_FRET_19_PX/DENSITY)).intValue();
			} else if(fret==19){
				highlight_left = Float.valueOf(START_FRET_21_PX/DENSITY-(FRET_WIDTH+(START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_19_PX/DENSITY-START_FRET_20_PX/DENSITY)).intValue();
			} else if(fret==20){
				highlight_left = Float.valueOf(START_FRET_22_PX/DENSITY-(FRET_WIDTH+(START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_20_PX/DENSITY-START_FRET_21_PX/DENSITY)).intValue();
			} else if(fret==21){
				highlight_left = Float.valueOf(START_FRET_23_PX/DENSITY-(FRET_WIDTH+(START_FRET_23_PX/DENSITY-START_FRET_22_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_21_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
			} else if(fret==22){
				// This reduces to START_FRET_23_PX in dp, with no FRET_WIDTH subtracted. Its width
				// is taken between the starts of frets 22 and 23.
				highlight_left = Float.valueOf(END_FRET_23_PX/DENSITY-(END_FRET_23_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
				highlight_width = Float.valueOf((START_FRET_22_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
			}
		} else {
			// In the right-handed branch, every fret's left edge simplifies to START_fret -
			// FRET_WIDTH, and its width is START_{fret+1} - START_fret. For example, with density
			// 1, START_3=200, START_4=260 and FRET_WIDTH=4, this gives 260 - (4 + 60) = 196, with
			// a width of 60.
			if(fret==0){
				highlight_left = Float.valueOf(START_FRET_1_PX/DENSITY-(FRET_WIDTH+(START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY))).intValue();
				// The open-string highlight is 90% of the nut-to-fret-1 gap. The scaling happens
				// before truncation, so a 50 dp gap gives 45.
				highlight_width = Float.valueOf((START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY) * 0.9f).intValue();
			} else if(fret==1){
				highlight_left = Float.valueOf(START_FRET_2_PX/DENSITY-(FRET_WIDTH+(START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY)).intValue();
			} else if(fret==2){
				highlight_left = Float.valueOf(START_FRET_3_PX/DENSITY-(FRET_WIDTH+(START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY)).intValue();
			} else if(fret==3){
				highlight_left = Float.valueOf(START_FRET_4_PX/DENSITY-(FRET_WIDTH+(START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY)).intValue();
			} else if(fret==4){
				highlight_left = Float.valueOf(START_FRET_5_PX/DENSITY-(FRET_WIDTH+(START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY)).intValue();
			} else if(fret==5){
				highlight_left = Float.valueOf(START_FRET_6_PX/DENSITY-(FRET_WIDTH+(START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY)).intValue();
			} else if(fret==6){
				highlight_left = Float.valueOf(START_FRET_7_PX/DENSITY-(FRET_WIDTH+(START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY)).intValue();
			} else if(fret==7){
				highlight_left = Float.valueOf(START_FRET_8_PX/DENSITY-(FRET_WIDTH+(START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY)).intValue();
			} else if(fret==8){
				highlight_left = Float.valueOf(START_FRET_9_PX/DENSITY-(FRET_WIDTH+(START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY)).intValue();
			} else if(fret==9){
				highlight_left = Float.valueOf(START_FRET_10_PX/DENSITY-(FRET_WIDTH+(START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY)).intValue();
			} else if(fret==10){
				highlight_left = Float.valueOf(START_FRET_11_PX/DENSITY-(FRET_WIDTH+(START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY)).intValue();
			} else if(fret==11){
				highlight_left = Float.valueOf(START_FRET_12_PX/DENSITY-(FRET_WIDTH+(START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY)).intValue();
			} else if(fret==12){
				highlight_left = Float.valueOf(START_FRET_13_PX/DENSITY-(FRET_WIDTH+(START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY)).intValue();
			} else if(fret==13){
				highlight_left = Float.valueOf(START_FRET_14_PX/DENSITY-(FRET_WIDTH+(START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY)).intValue();
			} else if(fret==14){
				highlight_left = Float.valueOf(START_FRET_15_PX/DENSITY-(FRET_WIDTH+(START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY)).intValue();
			} else if(fret==15){
				highlight_left = Float.valueOf(START_FRET_16_PX/DENSITY-(FRET_WIDTH+(START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY)).intValue();
			} else if(fret==16){
				highlight_left = Float.valueOf(START_FRET_17_PX/DENSITY-(FRET_WIDTH+(START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY)).intValue();
			} else if(fret==17){
				highlight_left = Float.valueOf(START_FRET_18_PX/DENSITY-(FRET_WIDTH+(START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY)).intValue();
			} else if(fret==18){
				highlight_left = Float.valueOf(START_FRET_19_PX/DENSITY-(FRET_WIDTH+(START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY)).intValue();
			} else if(fret==19){
				highlight_left = Float.valueOf(START_FRET_20_PX/DENSITY-(FRET_WIDTH+(START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY)).intValue();
			} else if(fret==20){
				highlight_left = Float.valueOf(START_FRET_21_PX/DENSITY-(FRET_WIDTH+(START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY)).intValue();
			} else if(fret==21){
				highlight_left = Float.valueOf(START_FRET_22_PX/DENSITY-(FRET_WIDTH+(START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				highlight_width = Float.valueOf((START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY)).intValue();
			} else if(fret==22){
				// This reduces to START_FRET_22_PX, with no FRET_WIDTH subtracted. The width runs
				// to END_FRET_22_PX, because there is no fret 23 start on this side.
				highlight_left = Float.valueOf(END_FRET_22_PX/DENSITY-(END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
				highlight_width = Float.valueOf((END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
			}
		}

		// The order is left, top, width, height, all in whole dp and each truncated separately.
		// For this reason, left + width can differ by 1 from the truncated start of the next fret.
		return new int[]{highlight_left, highlight_top, highlight_width, highlight_height};
	}



}
