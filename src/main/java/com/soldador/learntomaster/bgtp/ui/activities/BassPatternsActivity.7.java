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
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;

public class BassPatternsActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;

    public static Resources resources = null;
    public static float DENSITY = 1.0f;

    public static float START_G_1_STRING_PX = 0.0f;
    public static float START_D_2_STRING_PX = 0.0f;
    public static float START_A_3_STRING_PX = 0.0f;
    public static float START_E_4_STRING_PX = 0.0f;
    public static float END_E_STRING_PX = 0.0f;
    public static float START_B_5_STRING_PX = 0.0f;
    public static float END_B_STRING_PX = 0.0f;

    public static float MIDDLE_G_1_STRING_PX = 0.0f;
    public static float MIDDLE_D_2_STRING_PX = 0.0f;
    public static float MIDDLE_A_3_STRING_PX = 0.0f;
    public static float MIDDLE_E_4_STRING_PX = 0.0f;
    public static float MIDDLE_B_5_STRING_PX = 0.0f;

    public static float START_FRET_0_PX = 0.0f;
    public static float START_FRET_1_PX = 0.0f;
    public static float START_FRET_2_PX = 0.0f;
    public static float START_FRET_3_PX = 0.0f;
    public static float START_FRET_4_PX = 0.0f;
    public static float START_FRET_5_PX = 0.0f;
    public static float START_FRET_6_PX = 0.0f;
    public static float START_FRET_7_PX = 0.0f;
    public static float START_FRET_8_PX = 0.0f;
    public static float START_FRET_9_PX = 0.0f;
    public static float START_FRET_10_PX = 0.0f;
    public static float START_FRET_11_PX = 0.0f;
    public static float START_FRET_12_PX = 0.0f;
    public static float START_FRET_13_PX = 0.0f;
    public static float START_FRET_14_PX = 0.0f;
    public static float START_FRET_15_PX = 0.0f;
    public static float START_FRET_16_PX = 0.0f;
    public static float START_FRET_17_PX = 0.0f;
    public static float START_FRET_18_PX = 0.0f;
    public static float START_FRET_19_PX = 0.0f;
    public static float START_FRET_20_PX = 0.0f;
    public static float START_FRET_21_PX = 0.0f;
    public static float START_FRET_22_PX = 0.0f;
    public static float END_FRET_22_PX = 0.0f;
    public static float START_FRET_23_PX = 0.0f;
    public static float END_FRET_23_PX = 0.0f;

    private static float widthFactor = 0.3f;
    private static float heightFactor = 0.5f;

    private static float FRET_WIDTH;
    private static int HIGHLIGHT_HEIGHT;

    public static int ON_MEASURE_WIDTH;
    public static int ON_MEASURE_HEIGHT;

    private RelativeLayout fretboardLayout;
    private SeekBar seekBar;
    private ImageView guitarFretboard;
    private ImageView stringG, stringD, stringA, stringE, stringB;

    /**
     * Rebuilds the fretboard, string images and every static touch coordinate from isLeftHanded,
     * isFiveStringBass, widthFactor, heightFactor and DENSITY. The static resources must be set
     * and the views bound before this runs, or it throws. Call it again after either flag changes,
     * since other code reads the static coordinates it fills.
     */
    public void adjustFretboard() {

        // The seek bar background is swapped along with the fretboard image so both stay mirrored
        // together.
        if (isLeftHanded) { // Set the left handed flipped (horizontally) fret board
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(drawable);
        } else { // Normal orientation fret board
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(drawable);
        }

        // Set string graphics
        stringG.setImageResource(R.drawable.g_string_2048x9);
        stringD.setImageResource(R.drawable.d_string_2048x12);
        stringA.setImageResource(R.drawable.a_string_2048x16);
        stringE.setImageResource(R.drawable.e_string_2048x24);
        stringB.setImageResource(R.drawable.b_string_2048x30);

        // Calculate and set the scaled to size fret board layouts
        float fGuitarFretboardWidthDip = 2048f * widthFactor;
        float fGuitarFretboardHeightDip = 500f * heightFactor;

        float guitarFretboardWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardWidthDip, resources.getDisplayMetrics());
        float guitarFretboardHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardHeightDip, resources.getDisplayMetrics());

        // The (int) cast truncates, while the string widths below use Math.round. These can differ
        // by one pixel, for example 1228.8 truncates to 1228 but rounds to 1229.
        LinearLayout.LayoutParams outerProportion = new LinearLayout.LayoutParams((int) guitarFretboardWidthPx, (int) guitarFretboardHeightPx);
        fretboardLayout.setLayoutParams(outerProportion);

        // The image gets the same size as its container, so the touch coordinates, which are
        // measured against the image, line up with the layout.
        RelativeLayout.LayoutParams innerProportion = new RelativeLayout.LayoutParams((int) guitarFretboardWidthPx, (int) guitarFretboardHeightPx);
        guitarFretboard.setLayoutParams(innerProportion);

        // String spacing and touch positions differ between a 5 string and a 4 string bass
        if (isFiveStringBass) {

            // Calculate the padding to make 5 strings space proportionally
            float paddingTopHiGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56f, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopHiGPx), 0, 0);
            float paddingTopLowDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 149f, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopLowDPx), 0, 0);
            float paddingTopLowAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 242f, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopLowAPx), 0, 0);
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 335f, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            float paddingTopMaximizedPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428f, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(paddingTopMaximizedPx), 0, 0);
            stringB.setVisibility(View.VISIBLE);
            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + guitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // Set all of the string lines to the same width
            stringG.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringB.getLayoutParams().width = Math.round(guitarFretboardWidthPx);

            // Start and middle vertical positions of each string
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 95f) * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 206f) * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 301f) * DENSITY, resources.getDisplayMetrics());
            // START_B_5_STRING_PX and END_B_STRING_PX are assigned only in this branch.
            // END_E_STRING_PX is assigned only in the four-string branch, so after switching
            // string count the other branch's end value keeps whatever it held before.
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 396f) * DENSITY, resources.getDisplayMetrics());
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 500f) * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 59f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 154f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 249f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 344f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 439f) * DENSITY, resources.getDisplayMetrics());
        } else {

            // Calculate the padding to make 4 strings space proportionally
            float paddingTopHiGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 56f, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopHiGPx), 0, 0);
            float paddingTopLowDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 180f, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopLowDPx), 0, 0);
            float paddingTopLowAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 307f, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopLowAPx), 0, 0);
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 428f, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            // GONE rather than INVISIBLE, so the hidden B string takes no layout space and its
            // width is never set in this branch.
            stringB.setVisibility(View.GONE);
            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + guitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // Set all of the string lines to the same width
            stringG.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(guitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(guitarFretboardWidthPx);

            // The four-string bands are wider than the five-string ones because the same 500-unit
            // height is split four ways, for example D starts at 118 instead of 95.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 118f) * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 250f) * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 380f) * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 500f) * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 59f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 184f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 315f) * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (heightFactor * 439f) * DENSITY, resources.getDisplayMetrics());
        }

        if (isLeftHanded) { // Left handed flipped so right - left...
            // The left-handed image is mirrored, so fret starts decrease from the right edge
            // (2046) toward the body. Comparisons against these values must treat larger x as
            // lower fret in this mode.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 2046f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1949f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1806f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1672f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1542f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1420f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1304f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1195f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1092f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 993f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 901f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 813f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 730f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 651f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 577f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 505f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 440f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 377f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 316f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 260f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 207f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 156f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 109f) * DENSITY, resources.getDisplayMetrics());
            // Only the left-handed layout defines fret 23 (START_FRET_23_PX and END_FRET_23_PX).
            // The right-handed branch does not assign them, so they keep their previous values,
            // which is 0 on first run.
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 71f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 65f) * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 39f) * DENSITY, resources.getDisplayMetrics());
        } else { // Right handed normal
            // Right-handed fret starts increase left to right and shrink in spacing toward the
            // body, for example 95 units for fret 1 and 36 units from START_FRET_22 to
            // END_FRET_22.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 0f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 95f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 240f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 376f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 503f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 627f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 744f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 853f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 955f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1053f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1146f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1234f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1316f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1394f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1469f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1541f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1607f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1669f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1730f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1786f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1840f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1890f) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1938f) * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (widthFactor * 1974f) * DENSITY, resources.getDisplayMetrics());
        }
        // This is 8 * 0.3 = 2.4 dp. It is computed without DENSITY, unlike the fret positions.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 8f, resources.getDisplayMetrics());
        // This is 90 * 0.5 = 45 dp, truncated to an int pixel height for the highlight.
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 90f, resources.getDisplayMetrics())).intValue();

        // These equal the fretboard pixel size, truncated in the same way, so they match the
        // layout params set above.
        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 2048f, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500f, resources.getDisplayMetrics())).intValue();
    }

    @Override
    public void onBackPressed() {
        // Recording is stopped before super.onBackPressed(), which finishes the activity, so the
        // background recording thread does not outlive it.
        stopAudioRecordingBGThread();
        super.onBackPressed();
    }
}
