package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

/**
 * Scale-practice screen that draws a bass fretboard and animates strings. Most geometry lives in
 * static fields, so it is shared by every instance and outlives any one activity.
 */
public class ScalesActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringE;
	private ImageView stringB;

	private SoundManager soundManager;
	private static float FRET_WIDTH;
	private static int HIGHLIGHT_HEIGHT;
	private static boolean isResultDialogInView=false;
	private static int counterPlayedNotesByUser = -1;
	public static boolean isStopDesired=false;
	public static boolean isLeftHanded=false;
	public static boolean isFiveStringBass=false;
	public static float DENSITY = 1; //converts dip (density independent pixels) to pixels

	public static int ON_MEASURE_WIDTH;
	public static int ON_MEASURE_HEIGHT;

	public Resources resources = null;
	public static float START_G_1_STRING_PX=0;
	public static float START_D_2_STRING_PX=0;
	public static float START_A_3_STRING_PX=0;
	public static float START_E_4_STRING_PX=0;
	public static float END_E_STRING_PX=0;
	public static float START_B_5_STRING_PX=0;
	public static float END_B_STRING_PX=0;
	public static float MIDDLE_G_1_STRING_PX=0;
	public static float MIDDLE_D_2_STRING_PX=0;
	public static float MIDDLE_A_3_STRING_PX=0;
	public static float MIDDLE_E_4_STRING_PX=0;
	public static float MIDDLE_B_5_STRING_PX=0;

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
	public static float END_FRET_22_PX=0;
	public static float START_FRET_23_PX=0;
	public static float END_FRET_23_PX=0;

	private RelativeLayout fretboardLayout;

	private static float widthFactor=0.3f;


	private static float heightFactor=0.5f;
	private SeekBar seekBar;
	private ImageView guitarFretboard;

	/**
	 * Rebuilds the fretboard images, string paddings and every static START/MIDDLE/END and FRET
	 * pixel value from isLeftHanded and isFiveStringBass. It needs resources, seekBar,
	 * fretboardLayout, guitarFretboard and all five string views assigned first. Call it again
	 * after either flag changes, because the values are not recalculated anywhere else here.
	 */
	public void adjustFretboard() {
		float xPx;
		float yPx; //height in px
		if (isLeftHanded) {
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
			seekBar.setBackground (drawable);
		} else {
			guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
			seekBar.setBackground (drawable);
		}
		stringG.setImageResource(R.drawable.g_string_2048x9);
		stringD.setImageResource(R.drawable.d_string_2048x12);
		stringA.setImageResource(R.drawable.a_string_2048x16);
		stringE.setImageResource(R.drawable.e_string_2048x24);
		stringB.setImageResource(R.drawable.b_string_2048x30);

		// The fretboard image is 2048 by 500 image units. These are scaled by widthFactor and
		// heightFactor, then converted from dip to px. For example, 0.3 * 2048 = 614.4 dip, which
		// at density 2 gives 1228.8 px and is cast down to 1228.
		xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048, resources.getDisplayMetrics());
		yPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500, resources.getDisplayMetrics());
		// The same width and height go to the container here and to the image at 121, so the image
		// fills the layout exactly.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) xPx,
				(int) yPx);
		fretboardLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((int) xPx,
				(int) yPx);
		guitarFretboard.setLayoutParams(relativeParams);

		// set paddings for strings
		if (isFiveStringBass) {
			// Each string image is pushed down by top padding to sit on its row in the 500-unit
			// image. For example, the G string gets 56 * 0.5 = 28 dip of padding.
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56,
					resources.getDisplayMetrics());
			stringG.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 149,
					resources.getDisplayMetrics());
			stringD.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 242,
					resources.getDisplayMetrics());
			stringA.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 335,
					resources.getDisplayMetrics());
			stringE.setPadding(0,Math.round(xPx),0,0);
			// The low E padding is saved before xPx is reused for the B string, so the log line
			// below reports the E value.
			float paddingTopLowEPx = xPx;
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428,
					resources.getDisplayMetrics());
			stringB.setPadding(0,Math.round(xPx),0,0);
			stringB.setVisibility(View.VISIBLE);
			Log.v("themelodymaster", "fGuitarFretboardHeightDip:"+yPx+" DENSITY:"+DENSITY+" paddingTopLowEPx:"+paddingTopLowEPx);
			stringG.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringD.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringA.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringE.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringB.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			// Row bands in image units: a START marks where each string's band begins, and a
			// MIDDLE marks its centre line. On five strings the bands are about 95 units apart,
			// and the last one ends at 500.
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 95 * DENSITY,
					resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 206 * DENSITY,
					resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 301 * DENSITY,
					resources.getDisplayMetrics());
			START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 396 * DENSITY,
					resources.getDisplayMetrics());
			END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 154 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 249 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 344 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY,
					resources.getDisplayMetrics());

		} else {
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56,
					resources.getDisplayMetrics());
			stringG.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 180,
					resources.getDisplayMetrics());
			stringD.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 307,
					resources.getDisplayMetrics());
			stringA.setPadding(0,Math.round(xPx),0,0);
			xPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428,
					resources.getDisplayMetrics());
			stringE.setPadding(0,Math.round(xPx),0,0);
			// With four strings the B string view is hidden. Its START and MIDDLE values are not
			// rewritten in this branch and keep whatever was set before.
			stringB.setVisibility(View.GONE);
			Log.v("themelodymaster", "fGuitarFretboardHeightDip:"+yPx+" DENSITY:"+DENSITY+" paddingTopLowEPx:"+xPx);
			stringG.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringD.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringA.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			stringE.getLayoutParams().width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
					resources.getDisplayMetrics()));
			START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 118 * DENSITY,
					resources.getDisplayMetrics());
			START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 250 * DENSITY,
					resources.getDisplayMetrics());
			START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 380 * DENSITY,
					resources.getDisplayMetrics());
			END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 184 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 315 * DENSITY,
					resources.getDisplayMetrics());
			MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY,
					resources.getDisplayMetrics());
		}

		// fret start positions, mirrored for left-handed players
		if (isLeftHanded) {
			// Left-handed fret starts run from the right edge toward the left, so each value is
			// smaller than the one before. Code that compares x positions against these values
			// must expect descending order here and ascending order in the right-handed branch.
			START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2046 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1949 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1806 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1672 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1542 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1420 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1304 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1195 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1092 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 993 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 901 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 813 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 730 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 651 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 577 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 505 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 440 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 377 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 316 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 260 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 207 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 156 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 109 * DENSITY,
					resources.getDisplayMetrics());
			// Fret 22 has an explicit end value because no fret 23 start follows it in the
			// right-handed layout. In the left-handed layout, fret 23 also gets both a start and
			// an end.
			END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 71 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 65 * DENSITY,
					resources.getDisplayMetrics());
			END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 39 * DENSITY,
					resources.getDisplayMetrics());
		} else {
			// Right-handed fret starts go up from the nut at 0. For example, fret 1 begins at 0.3
			// * 95 = 28.5, scaled by DENSITY and then dip.
			START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 0 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 95 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 240 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 376 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 503 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 627 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 744 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 853 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 955 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1053 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1146 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1234 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1316 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1394 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1469 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1541 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1607 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1669 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1730 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1786 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1840 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1890 * DENSITY,
					resources.getDisplayMetrics());
			START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1938 * DENSITY,
					resources.getDisplayMetrics());
			END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1974 * DENSITY,
					resources.getDisplayMetrics());
		}

		// The fret wire thickness is 8 image units, which is 2.4 dip after widthFactor.
		FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 8,
				resources.getDisplayMetrics());
		// Truncated to int. For example, 0.5 * 90 = 45 dip, which at density 2.625 gives 118.125
		// px and becomes 118.
		HIGHLIGHT_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 90,
				resources.getDisplayMetrics());
		// The measured size equals the fretboard layout size set above, so views measured with
		// these values match the drawn board.
		ON_MEASURE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048,
				resources.getDisplayMetrics());
		ON_MEASURE_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500,
				resources.getDisplayMetrics());
	}

	/**
	 * Builds the highlight for one note. The two fret-position entries pick the cell. Coordinates
	 * come back as left, top, right, bottom and are reordered into the CustomDrawableView
	 * constructor.
	 */
	private CustomDrawableView getCustomDrawableView(Note rootNote) {
		CustomDrawableView mCustomDrawableView;
		int[] fretPosition = rootNote.getFretPosition();
		int[] coordinates = getHighlightPosition(fretPosition[0],fretPosition[1]);
		int Top = coordinates[1];
		int Left = coordinates[0];
		int Right = coordinates[2];
		int Bottom = coordinates[3];
		mCustomDrawableView = new CustomDrawableView(this, Left,Top,Right,Bottom, rootNote.getTabName(),3 ,heightFactor, isLeftHanded);
		return mCustomDrawableView;
	}

	@Override
	public void onBackPressed() {
		stopAudioRecordingBGThread();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy () {
		// These are static and would carry into the next instance of this screen, so they are
		// reset here. Resetting the counter to -1 means no note has been played yet.
		isResultDialogInView=false;
		counterPlayedNotesByUser=-1;
        // Public static flag that other code can poll to stop playback.
        isStopDesired=true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onDestroy();
	}

	@Override
	public void onStart(){
		super.onStart();
		// The layout is inflated on every start rather than once. onStop strips all child views
		// through unbindDrawables, so a fresh layout is needed when the screen comes back.
		setContentView(R.layout.scales);
	}

	@Override
	protected void onStop() {
		Log.v("themelodymaster", "onStop selected");
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		// Drawable callbacks are cleared and views removed so drawables no longer point back at
		// this activity's view tree after it stops.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
		stopAudioRecordingBGThread();
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.v("themelodymaster", "onPause selected");
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		stopAudioRecordingBGThread();
		super.onPause();
	}

	private void unbindDrawables(View view) {
		// Only the background is detached. Images set through setImageResource on ImageViews are
		// not touched here.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are visited before removeAllViews. Reversing the order would leave the loop
			// with no children, and their drawables would never be detached.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	public void scaleWithOpacityView(View view) {
		float toYScale;
		float fromYScale;

		// Each string gets its own pivot fraction, a value near the bottom of the view between
		// 0.96 and 0.985. The stretch then grows mostly upward from near the line, which sits low
		// in the padded image.
		if (view.getId() == R.id.g_string) {
			fromYScale = 0.96f;
			toYScale = 3;
		} else if (view.getId() == R.id.d_string) {
			fromYScale = 0.98f;
			toYScale = 3;
		} else if (view.getId() == R.id.a_string) {
			fromYScale = 0.985f;
			toYScale = 3;
		} else if (view.getId() == R.id.e_string || view.getId() == R.id.b_string) {
			fromYScale = 0.98f;
			toYScale = 2;
		} else {
			fromYScale = 0.9f;
			toYScale = 3;
		}

		AnimationSet mAnimationSet = new AnimationSet(true);
		// Y scale runs from toYScale down to 1.0, so the string starts stretched and settles back.
		// Despite the names, fromYScale is used as the vertical pivot fraction, not as a scale.
		Animation mScaleAnimation = new ScaleAnimation(1.0f, 1.0f, toYScale,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromYScale);
		// Without fill-after, the view returns to its normal look once the 2-second run ends.
		mScaleAnimation.setFillAfter(false);
		mScaleAnimation.setInterpolator(new DecelerateInterpolator());
		mScaleAnimation.setDuration(2000);

		// Fades from 75% to full opacity over the same 2000 ms as the scale, so both parts finish
		// together.
		Animation mAlphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		mAlphaAnimation.setDuration(2000);
		mAlphaAnimation.setFillAfter(false);

		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mAlphaAnimation);
		view.startAnimation(mAnimationSet);
	}
}
