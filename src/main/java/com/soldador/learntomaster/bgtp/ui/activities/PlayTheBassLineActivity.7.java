package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;

/**
 * Activity that draws a bass fretboard scaled from 2048x500 images and places highlights for notes
 * on it. It listens to clicks, long clicks, touches, a SeekBar and a RangeSeekBar.
 */
public class PlayTheBassLineActivity extends Activity implements
        View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        RangeSeekBar.OnRangeSeekBarChangeListener {

    /**
     * Static, so adjustFretboard() needs this to be assigned before it runs; every dp conversion
     * below reads its display metrics.
     */
    public static Resources resources;
    public static boolean isLeftHanded = false;
    /**
     * Extra multiplier on top of the display density that TypedValue already applies. The string
     * and fret positions are scaled by both, but the paddings and view sizes only by the display
     * density.
     */
    public static float DENSITY = 1;
    public static boolean isFiveStringBass = false;
    /**
     * Both factors scale every image coordinate, so all derived sizes change together. For example
     * 2048 * 0.3 gives a fretboard 614.4 dp wide.
     */
    private static float widthFactor = 0.3f;  // Changing this factor allows for rescaling of the window.
    private static float heightFactor = 0.5f;  // Changing this factor allows for rescaling of the window.
    // Units are pixels, computed in adjustFretboard(). The trailing numbers are the
    // right-handed positions on the 2048 wide fretboard image.
    public static float START_FRET_0_PX = 0;  // 0
    public static float START_FRET_1_PX = 0;  // 95
    public static float START_FRET_2_PX = 0;  // 240
    public static float START_FRET_3_PX = 0;  // 376
    public static float START_FRET_4_PX = 0;  // 503
    public static float START_FRET_5_PX = 0;  // 627
    public static float START_FRET_6_PX = 0;  // 744
    public static float START_FRET_7_PX = 0;  // 853
    public static float START_FRET_8_PX = 0;  // 955
    public static float START_FRET_9_PX = 0;  // 1053
    public static float START_FRET_10_PX = 0;  // 1146
    public static float START_FRET_11_PX = 0;  // 1234
    public static float START_FRET_12_PX = 0;  // 1316
    public static float START_FRET_13_PX = 0;  // 1394
    public static float START_FRET_14_PX = 0;  // 1469
    public static float START_FRET_15_PX = 0;  // 1541
    public static float START_FRET_16_PX = 0;  // 1607
    public static float START_FRET_17_PX = 0;  // 1669
    public static float START_FRET_18_PX = 0;  // 1730
    public static float START_FRET_19_PX = 0;  // 1786
    public static float START_FRET_20_PX = 0;  // 1840
    public static float START_FRET_21_PX = 0;  // 1890
    public static float START_FRET_22_PX = 0;  // 1938
    public static float END_FRET_22_PX = 0;  // 1974
    /**
     * Only the left-handed branch of adjustFretboard() assigns fret 23. For a right-handed layout
     * these keep whatever value they last held, starting at 0.
     */
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;
    // Five string positions on the 500 high fretboard image.
    public static float START_G_1_STRING_PX = 0;  // 0
    public static float START_D_2_STRING_PX = 0;  // 95
    public static float START_A_3_STRING_PX = 0;  // 206
    public static float START_E_4_STRING_PX = 0;  // 301
    public static float START_B_5_STRING_PX = 0;  // 396
    /**
     * END_E_STRING_PX is set only for four strings and END_B_STRING_PX only for five. The one not
     * set in the current mode keeps its earlier value.
     */
    public static float END_E_STRING_PX = 0;  // 500
    public static float END_B_STRING_PX = 0;  // 500
    public static float MIDDLE_G_1_STRING_PX = 0;  // 59
    public static float MIDDLE_D_2_STRING_PX = 0;  // 154
    public static float MIDDLE_A_3_STRING_PX = 0;  // 249
    public static float MIDDLE_E_4_STRING_PX = 0;  // 344
    public static float MIDDLE_B_5_STRING_PX = 0;  // 439
    private static float FRET_WIDTH = 0;
    /**
     * Truncated to whole pixels. With heightFactor 0.5, 90 becomes 45 dp, which is 90 px at a
     * display density of 2.
     */
    private static int HIGHLIGHT_HEIGHT = 0;

    public static int ON_MEASURE_WIDTH = 0;
    public static int ON_MEASURE_HEIGHT = 0;

    private static int tuneNamesIdx = 0;
    /**
     * Fixed capacity of 600 names; the array itself is shared with callers of getTuneNames().
     */
    private static String[] tuneNames = new String[600];
    private static SharedPreferences sharedPrefs;

    private SeekBar seekBar;
    private ImageView guitarFretboard;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    private ImageView stringB;

    private RelativeLayout fretboardLayout;

    /**
     * Chooses the left- or right-handed images, sizes the fretboard, and positions the four or
     * five string images. It then recomputes every static string and fret pixel coordinate for the
     * current handedness, string count and scale factors. Requires the views, seekBar and the
     * static resources to be set. Call it again after changing isLeftHanded, isFiveStringBass or a
     * factor, because the static coordinates are not refreshed otherwise.
     */
    public void adjustFretboard() {
        if (isLeftHanded) {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable customSeekbar = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(customSeekbar);
        }
        else {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable customSeekbar = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(customSeekbar);
        }
        stringG.setImageResource(R.drawable.g_string_2048x9);
        stringD.setImageResource(R.drawable.d_string_2048x12);
        stringA.setImageResource(R.drawable.a_string_2048x16);
        stringE.setImageResource(R.drawable.e_string_2048x24);
        stringB.setImageResource(R.drawable.b_string_2048x30);

        // Width and height in dp come from the image size times the factors. The container and the
        // fretboard image receive the same truncated pixel size, so the coordinates below line up
        // with the drawn image.
        final float fGuitarFretboardWidthDip = (float)2048 * widthFactor;
        final float fGuitarFretboardHeightDip = (float)500 * heightFactor;
        // Convert the dps to pixels, based on density scale
        float fGuitarFretboardWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                fGuitarFretboardWidthDip, resources.getDisplayMetrics());
        float fGuitarFretboardHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                fGuitarFretboardHeightDip, resources.getDisplayMetrics());
        // The (int) casts truncate, while the string widths further down use Math.round. The two
        // can differ by one pixel.
        LinearLayout.LayoutParams fretboard_params = new LinearLayout.LayoutParams((int)fGuitarFretboardWidthPx, (int)fGuitarFretboardHeightPx);
        fretboardLayout.setLayoutParams(fretboard_params);
        RelativeLayout.LayoutParams guitarFretboard_params = new RelativeLayout.LayoutParams((int)fGuitarFretboardWidthPx, (int)fGuitarFretboardHeightPx);
        guitarFretboard.setLayoutParams(guitarFretboard_params);
        // The string images sit at the top of the stack and are moved down with top padding, not
        // margins. The padding values are image rows times heightFactor, so they scale with the
        // fretboard height.
        if (isFiveStringBass) {
            // Layout margin is extra space outside, and padding is within the view component.
            final float paddingTopG = 56 * heightFactor;
            float paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopG, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopD = 149 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopD, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopA = 242 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopA, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopE = 335 * heightFactor;
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopE, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);

            final float paddingTopB = 428 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopB, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(paddingTopPx), 0, 0);
            // The B string is shown only here; the four-string branch hides it with GONE so it
            // takes no space.
            stringB.setVisibility(ImageView.VISIBLE);

            // Despite the label, this logs the height in pixels, not dp.
            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            // Each string image is stretched to the fretboard width so it spans every fret.
            stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);

            // Each value is an image row times heightFactor times DENSITY, and is then converted
            // from dp. For D with heightFactor 0.5, DENSITY 1 and display density 2: 95 * 0.5 * 1
            // = 47.5 dp, which is 95 px.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    95 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    206 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    301 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    396 * heightFactor * DENSITY, resources.getDisplayMetrics());
            // Bottom edge of the lowest string band in five-string mode, at the full image height
            // of 500.
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    500 * heightFactor * DENSITY, resources.getDisplayMetrics());
            // MIDDLE values mark the centre row of each string, and the START values mark band
            // boundaries.
            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    59 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    154 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    249 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    344 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    439 * heightFactor * DENSITY, resources.getDisplayMetrics());
        }
        else {
            // Layout margin is extra space outside, and padding is within the view component.
            final float paddingTopG = 56 * heightFactor;
            float paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopG, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(paddingTopPx), 0, 0);

            // Four strings are spread over the same 500 rows, so the padding gaps are wider than
            // in the five-string branch.
            final float paddingTopD = 180 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopD, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopA = 307 * heightFactor;
            paddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopA, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(paddingTopPx), 0, 0);

            final float paddingTopE = 428 * heightFactor;
            float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingTopE, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
            // GONE rather than INVISIBLE, so the hidden B string does not reserve layout space.
            stringB.setVisibility(ImageView.GONE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightPx + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + paddingTopLowEPx);

            stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);
            stringE.getLayoutParams().width = Math.round(fGuitarFretboardWidthPx);

            // The band boundaries differ from five-string mode because only four strings share the
            // height.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    118 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    250 * heightFactor * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    380 * heightFactor * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    500 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    59 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    184 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    315 * heightFactor * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    439 * heightFactor * DENSITY, resources.getDisplayMetrics());
        }
        // On the left-handed image fret 0 is at the right edge and the positions decrease toward
        // the body. Code comparing positions must allow for that reversed order.
        if (isLeftHanded) {
            // For example 2046 * 0.3 * 1 = 613.8 dp, which is 1227.6 px at a display density of 2.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1806 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1672 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1542 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1420 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1304 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1195 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1092 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    993 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    901 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    813 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    730 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    651 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    577 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    505 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    440 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    377 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    316 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    260 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    207 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    156 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    109 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    71 * widthFactor * DENSITY, resources.getDisplayMetrics());
            // The left-handed image also defines fret 23, with start and end points close to the
            // left edge.
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    65 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    39 * widthFactor * DENSITY, resources.getDisplayMetrics());
        }
        else {
            // Right-handed positions increase from the nut at 0. They match the trailing numbers
            // on the field declarations.
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    95 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    240 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    376 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    503 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    627 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    744 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    853 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    955 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1053 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1146 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1234 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1316 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1394 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1469 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1541 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1607 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1669 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1730 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1786 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1840 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1890 * widthFactor * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1938 * widthFactor * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1974 * widthFactor * DENSITY, resources.getDisplayMetrics());
        }
        // The fret width and the sizes below are not multiplied by DENSITY, unlike the positions
        // above.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8 * widthFactor, resources.getDisplayMetrics());
        // Float.intValue truncates toward zero, so fractional pixels are dropped.
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)90 * heightFactor, resources.getDisplayMetrics())).intValue();

        // Uses the same dp size as the fretboard layout params, so measured views match the
        // fretboard image. Both are truncated to int.
        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)2048 * widthFactor, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float)500 * heightFactor, resources.getDisplayMetrics())).intValue();
    }
    /**
     * Builds the highlight view for one note. getFretPosition supplies two values, and
     * getHighlightPosition turns them into a left, top, right, bottom box in pixels. The box
     * depends on the coordinates from adjustFretboard(), so that must run first.
     */
    private CustomDrawableView getCustomDrawableView(Note note) {
        int[] fretPosition = note.getFretPosition();
        int[] highlightPosition = getHighlightPosition(fretPosition[0], fretPosition[1]);
        int left = highlightPosition[0];
        int top = highlightPosition[1];
        int right = highlightPosition[2];
        int bottom = highlightPosition[3];
        // The note's tab name is drawn in the highlight. heightFactor and isLeftHanded are passed
        // so the drawing matches the current fretboard scale and orientation.
        return new CustomDrawableView(this, left, top, right, bottom,
                note.getTabName(), 3, heightFactor, isLeftHanded);
    }

    /**
     * Returns the shared array itself, so changes by callers are seen everywhere.
     */
    public static String[] getTuneNames () {
        return tuneNames;
    }
    public static int getTuneNamesIdx () {
        return tuneNamesIdx;
    }
    /**
     * Stores the index with no range check against tuneNames. Requires sharedPrefs to be assigned
     * first. apply() writes asynchronously, so the value is visible in memory at once, but the
     * disk write may finish later.
     */
    public static void setTuneNamesIdx (int tuneNamesIndex) {
        tuneNamesIdx = tuneNamesIndex;
        // Persist the index in the preferences
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putInt("Key_Bass_Lines_Idx", tuneNamesIdx);
        edit.apply();
    }
}
