package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

public class NotesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener {

	private ImageView guitarFretboard;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;
	private RelativeLayout fretboardLayout;
	private SeekBar seekBar;
	private SoundManager soundManager;

	public  static int ON_MEASURE_HEIGHT;
	public  static int ON_MEASURE_WIDTH;
	private static int HIGHLIGHT_HEIGHT;
	private static boolean isResultDialogInView = false;
	private static boolean hasResultDisplayed = true;
	public static boolean isStopDesired = false;
	private static boolean isAgainWanted = false;

	public Resources resources = null;


	public static boolean isLeftHanded = false;
	public static boolean isFiveStringBass = false;

	public static float DENSITY = 1.0f;

	// Ypositions - 4 strings on 4 lines, or 5 strings on 5 lines
	public static float START_G_1_STRING_PX = 0f;
	public static float START_D_2_STRING_PX = 0f;
	public static float START_A_3_STRING_PX = 0f;
	public static float START_E_4_STRING_PX = 0f;
	public static float END_E_STRING_PX = 0f;
	public static float START_B_5_STRING_PX = 0f;
	public static float END_B_STRING_PX = 0f;

	public static float MIDDLE_G_1_STRING_PX = 0f;
	public static float MIDDLE_D_2_STRING_PX = 0f;
	public static float MIDDLE_A_3_STRING_PX = 0f;
	public static float MIDDLE_E_4_STRING_PX = 0f;
	public static float MIDDLE_B_5_STRING_PX = 0f;

	// Xpositions - includes 0 fret (start) and 22/23 frets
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
	public static float END_FRET_22_PX = 0f;
	public static float START_FRET_23_PX = 0f;
	public static float END_FRET_23_PX = 0f;
	private static float FRET_WIDTH;


	private static float widthFactor = 0.3f;
	private static float heightFactor = 0.5f;


	/**
	 * Sizes the fretboard, strings and seek bar for the current isLeftHanded and isFiveStringBass
	 * flags, and fills the static pixel tables that other code reads for strings and frets. Every
	 * number here is a pixel position in the 2048x500 artwork. It is scaled by widthFactor or
	 * heightFactor and then converted from dp to device pixels. The views and resources must
	 * already be set before this is called, or it throws a NullPointerException. Call it again
	 * whenever either flag changes, because each branch overwrites only the statics it knows
	 * about.
	 */
	public void adjustFretboard()
	{
		if (isLeftHanded)
		{
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
			Drawable seekBarThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
			seekBar.setBackground(seekBarThumb);
		}

		else
		{
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
			Drawable seekBarThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
			seekBar.setBackground(seekBarThumb);
		}

		// Original strings at normal fretboard size
		stringG.setImageResource(R.drawable.g_string_2048x9);
		stringD.setImageResource(R.drawable.d_string_2048x12);
		stringA.setImageResource(R.drawable.a_string_2048x16);
		stringE.setImageResource(R.drawable.e_string_2048x24);
		stringB.setImageResource(R.drawable.b_string_2048x30);

		// The artwork is 2048x500, so the fretboard becomes 2048*0.3 = 614.4 dp wide and 500*0.5 =
		// 250 dp high. On a display with density 2.0 that is 1228.8 x 500 px. intValue() below
		// truncates this to 1228 x 500.
		float fGuitarFretboardWidthDip = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics());
		float fGuitarFretboardHeightDip = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());


		LinearLayout.LayoutParams layoutParamsIncludeContent;
		RelativeLayout.LayoutParams layoutParams;
		// The outer layout and the fretboard image get the same size, so the string images, placed
		// by top padding, line up with the artwork.
		layoutParamsIncludeContent = new LinearLayout.LayoutParams(Float.valueOf(fGuitarFretboardWidthDip).intValue(), Float.valueOf(fGuitarFretboardHeightDip).intValue());
		fretboardLayout.setLayoutParams(layoutParamsIncludeContent);

		layoutParams = new RelativeLayout.LayoutParams(Float.valueOf(fGuitarFretboardWidthDip).intValue(), Float.valueOf(fGuitarFretboardHeightDip).intValue());
		guitarFretboard.setLayoutParams(layoutParams);

		if (isFiveStringBass) {
			// The top padding puts each string image at its row in the artwork. For example,
			// 56*0.5 = 28 dp, which is 56 px at density 2.0. Unlike the positions below, padding
			// is not multiplied by DENSITY.
			float fPaddingTopLowGString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
			stringG.setPadding(0, Math.round(fPaddingTopLowGString), 0, 0);
			float fPaddingTopLowDString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 149 * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(fPaddingTopLowDString), 0, 0);
			float fPaddingTopLowAString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 242 * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(fPaddingTopLowAString), 0, 0);
			float fPaddingTopLowEString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 335 * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(fPaddingTopLowEString), 0, 0);
			float fPaddingTopLowBString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
			stringB.setPadding(0, Math.round(fPaddingTopLowBString), 0, 0);

			// The fifth string is shown only in this branch. The four-string branch hides it with
			// GONE, so it takes no space.
			stringB.setVisibility(View.VISIBLE);

			Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEString);

			// Set width of strings to DIP from .png width of 2048
			stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

			// Set string start Ypositions in FIVE STRING
			START_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 95 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 206 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 301 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_B_5_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 396 * heightFactor * DENSITY, resources.getDisplayMetrics());
			// Only END_B_STRING_PX is set for five strings, and END_E_STRING_PX keeps whatever
			// value it already had.
			END_B_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

			// Middle of string positions in FIVE STRING
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 154 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 249 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 344 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 439 * heightFactor * DENSITY, resources.getDisplayMetrics());
		}
		else
		{
			// The four-string layout spaces the strings wider than the five-string one, so the D,
			// A and E offsets differ even though G stays at 56.
			float fPaddingTopLowGString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
			stringG.setPadding(0, Math.round(fPaddingTopLowGString), 0, 0);
			float fPaddingTopLowDString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 180 * heightFactor, resources.getDisplayMetrics());
			stringD.setPadding(0, Math.round(fPaddingTopLowDString), 0, 0);
			float fPaddingTopLowAString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 307 * heightFactor, resources.getDisplayMetrics());
			stringA.setPadding(0, Math.round(fPaddingTopLowAString), 0, 0);
			float fPaddingTopLowEString = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
			stringE.setPadding(0, Math.round(fPaddingTopLowEString), 0, 0);

			// stringB keeps its old padding and width here. Only its visibility changes.
			stringB.setVisibility(View.GONE);

			Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEString);

			// Set width of strings to DIP from .png width of 2048
			stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
			stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

			// Set string start Ypositions in FOUR STRING
			START_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 118 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 250 * heightFactor * DENSITY, resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 380 * heightFactor * DENSITY, resources.getDisplayMetrics());
			END_E_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

			// Middle of string positions in FOUR STRING
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 184 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 315 * heightFactor * DENSITY, resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 439 * heightFactor * DENSITY, resources.getDisplayMetrics());

		}


		// *** Set fret lines Xpositions
		// *** Including 0 fret and 22 fret
		if (isLeftHanded)
		{
			// The left-handed artwork runs from right to left, so fret 0 sits near the right edge
			// (2046) and the values fall as the fret number rises. Code that maps a touch to a
			// fret must compare in the opposite direction for this mode.
			START_FRET_0_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_1_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_2_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_3_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_4_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_5_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_6_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_7_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_8_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_9_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_10_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_11_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_12_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_13_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_14_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_15_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_16_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_17_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_18_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_19_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_20_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_21_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			// Only the left-handed artwork has a 23rd fret. The right-handed branch never sets
			// START_FRET_23_PX or END_FRET_23_PX, so after a switch from left to right handed they
			// still hold the left-handed values.
			END_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_23_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			END_FRET_23_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor	* DENSITY, resources.getDisplayMetrics());
		}

		else
		{
			// In the right-handed artwork the frets increase from left to right. For example, fret
			// 1 starts at 95 image px, which is 95*0.3 = 28.5 dp at DENSITY 1.0.
			START_FRET_0_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_1_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY, resources.getDisplayMetrics());
			START_FRET_2_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_3_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_4_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_5_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 627 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_6_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 744 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_7_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 853 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_8_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 955 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_9_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_10_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_11_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_12_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_13_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_14_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_15_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_16_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_17_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_18_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_19_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_20_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_21_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			START_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor	* DENSITY, resources.getDisplayMetrics());
			END_FRET_22_PX 	= TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor	* DENSITY, resources.getDisplayMetrics());
		}

		// FRET_WIDTH and HIGHLIGHT_HEIGHT leave out DENSITY, unlike the position tables. The
		// highlight is 90*0.5 = 45 dp, truncated to whole pixels.
		FRET_WIDTH = TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor, resources.getDisplayMetrics());
		HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 90 * heightFactor, resources.getDisplayMetrics())).intValue();

		// These match the fretboard size set above: 614.4 by 250 dp, truncated to int pixels.
		ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics())).intValue();
		ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();

	}

	@Override
	protected void onDestroy()
	{
		// These flags are static, so they outlive this instance. They are reset here so that the
		// next instance of the game starts in a known state.
		isResultDialogInView = false;
        isAgainWanted = false;
		hasResultDisplayed = true;
		super.onDestroy();
		
		// This is set even after super.onDestroy() so that any sound loop that checks the flag
		// stops. soundManager may never have been assigned, so it is null-checked.
		isStopDesired = true;
		if (soundManager != null)
		{
			soundManager.stopSounds();
		}

    }
	
    @Override
    public void onStart() 
    {
        super.onStart();
    	// The layout is inflated on every start, not once in onCreate. This replaces any views
    	// whose drawables were released in onStop, so view fields and adjustFretboard must be
    	// bound again after this call.
    	setContentView(R.layout.notes_game);
    }
    
	@Override
	protected void onStop()
	{
		Log.v("learntomaster", "onStop selected");
        // Sound is stopped before the views are torn down, so that no playback callback runs
        // against released views.
        isStopDesired = true;

        if (soundManager != null)
        {
            soundManager.stopSounds();
        }
        
        // This releases the drawables of the whole tree under rootView to free bitmap memory. It
        // depends on onStart inflating the layout again before the views are used.
        unbindDrawables(findViewById(R.id.rootView));
        System.gc();
	    
	    super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		Log.v("learntomaster", "onPause selected");
        // Pausing also stops sound, so audio never plays while the activity is covered.
        // isStopDesired stays true until some other code clears it.
        isStopDesired = true;

        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        super.onPause();
	}

}
