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

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringE;
    static private int HIGHLIGHT_HEIGHT;


    private static boolean isResultDialogInView = false;

    public static boolean isStopDesired = false;

    private static int counterInChallenge = -1;

    public Resources resources = null;

    public static boolean isLeftHanded = false;
    public static boolean isFiveStringBass = false;
    public static float DENSITY = 1;
    public static int ON_MEASURE_WIDTH;
    public static int ON_MEASURE_HEIGHT;
    // locations where the strings are located in pixels on an image that is 2048 x 500.
    public static float START_G_1_STRING_PX = 0;
    public static float START_D_2_STRING_PX = 0;
    public static float START_A_3_STRING_PX = 0;
    public static float START_E_4_STRING_PX = 0;
    public static float END_E_STRING_PX = 0;
    public static float START_B_5_STRING_PX = 0;
    public static float END_B_STRING_PX = 0;
    public static float MIDDLE_G_1_STRING_PX = 0;
    public static float MIDDLE_D_2_STRING_PX = 0;
    public static float MIDDLE_A_3_STRING_PX = 0;
    public static float MIDDLE_E_4_STRING_PX = 0;
    public static float MIDDLE_B_5_STRING_PX = 0;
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
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;
    private static float widthFactor = .3f;
    private static float heightFactor = .5f;


    private ImageView guitarFretboard; // Used to display the fretboard image
    private RelativeLayout fretboardLayout;
    private static float FRET_WIDTH;
    private SeekBar seekBar;

    private ImageView stringB;

    private SoundManager soundManager;


    /**
     * Sizes the fretboard, places the string images over it and fills the static pixel tables that
     * other code reads to map touches to strings and frets. These statics are written here, so
     * reading them before this method has run yields the 0 defaults. Relies on guitarFretboard,
     * seekBar, the string views, fretboardLayout and resources all being set beforehand.
     */
    public void adjustFretboard() {
        if (isLeftHanded) {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left, null);
            seekBar.setBackground(drawable);
        } else {
            guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg, null);
            seekBar.setBackground(drawable);
        }
        stringG.setImageResource(R.drawable.g_string_2048x9); // image with known height
        stringD.setImageResource(R.drawable.d_string_2048x12); // image with known height
        stringA.setImageResource(R.drawable.a_string_2048x16); // image with known height
        stringE.setImageResource(R.drawable.e_string_2048x24); // image with known height
        stringB.setImageResource(R.drawable.b_string_2048x30); // image with known height

        // Display size is the 2048x500 source image scaled by widthFactor and heightFactor and
        // then converted from dip to px; with .3 and .5 that is 614.4 x 250 dip, which is 1228.8 x
        // 500 px at a density of 2.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor, resources.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

        // adjust the size of the fretboard
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)width, (int)height);
        fretboardLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams fretLayout = new RelativeLayout.LayoutParams((int)width, (int)height);
        guitarFretboard.setLayoutParams(fretLayout);

        // position the strings over the fretboard
        if(isFiveStringBass) {
            // The top paddings are the string offsets on the 500 px tall image, so the thin string
            // bitmaps line up with the painted strings. The five-string layout spaces the strings
            // 93 image px apart (56, 149, 242, 335, 428).
            float padding_low_G_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(padding_low_G_px), 0, 0);
            float padding_low_D_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 149 * heightFactor, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(padding_low_D_px), 0, 0);
            float padding_low_A_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242 * heightFactor, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(padding_low_A_px), 0, 0);
            float padding_low_E_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 335 * heightFactor, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(padding_low_E_px), 0, 0);
            float padding_low_B_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
            stringB.setPadding(0, Math.round(padding_low_B_px), 0, 0);
            // B is shown only in five-string mode; the four-string branch sets it to GONE, so each
            // layout switch decides its visibility.
            stringB.setVisibility(View.VISIBLE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + padding_low_E_px);


            // Each string image is stretched to the full fretboard width so it spans every fret.
            stringG.getLayoutParams().width =  Math.round(width);
            stringD.getLayoutParams().width =  Math.round(width);
            stringA.getLayoutParams().width =  Math.round(width);
            stringE.getLayoutParams().width =  Math.round(width);
            stringB.getLayoutParams().width =  Math.round(width);


            // These string bands multiply by DENSITY and then convert from dip, which also
            // multiplies by the display density, so the density is applied twice unless DENSITY is
            // 1. Example: 95 * .5 = 47.5, times a DENSITY of 2 is 95 dip, which is 190 px at
            // density 2. They are therefore not on the same scale as the paddings above, which are
            // converted only once.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY, resources.getDisplayMetrics());
            // The START values must rise from G to B, because each band runs from its START to the
            // next one's START, with END_B closing the last band at the image bottom (500).
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 95 * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 206 * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 301 * DENSITY, resources.getDisplayMetrics());
            START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 396 * DENSITY, resources.getDisplayMetrics());
            END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 154 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 249 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 344 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY, resources.getDisplayMetrics());
        } else {
            // The four-string layout has wider gaps between strings (56, 180, 307, 428). The low E
            // takes the 428 offset that B has in the five-string layout.
            float padding_low_G_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 * heightFactor, resources.getDisplayMetrics());
            stringG.setPadding(0, Math.round(padding_low_G_px), 0, 0);
            float padding_low_D_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180 * heightFactor, resources.getDisplayMetrics());
            stringD.setPadding(0, Math.round(padding_low_D_px), 0, 0);
            float padding_low_A_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 307 * heightFactor, resources.getDisplayMetrics());
            stringA.setPadding(0, Math.round(padding_low_A_px), 0, 0);
            float padding_low_E_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428 * heightFactor, resources.getDisplayMetrics());
            stringE.setPadding(0, Math.round(padding_low_E_px), 0, 0);
            stringB.setVisibility(View.GONE);

            Log.v("learntomaster", "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + padding_low_E_px);

            stringG.getLayoutParams().width =  Math.round(width);
            stringD.getLayoutParams().width =  Math.round(width);
            stringA.getLayoutParams().width =  Math.round(width);
            stringE.getLayoutParams().width =  Math.round(width);

            // END_E closes the E band in four-string mode. END_B and the B values are left as they
            // were, so they still hold whatever a five-string run stored.
            START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 0 * DENSITY, resources.getDisplayMetrics());
            START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 118 * DENSITY, resources.getDisplayMetrics());
            START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 250 * DENSITY, resources.getDisplayMetrics());
            START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 380 * DENSITY, resources.getDisplayMetrics());
            END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 500 * DENSITY, resources.getDisplayMetrics());

            MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 59 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 184 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 315 * DENSITY, resources.getDisplayMetrics());
            MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightFactor * 439 * DENSITY, resources.getDisplayMetrics());
        }

        // fret positions in pixels on the 2048 wide image; the left-handed image is mirrored
        if (isLeftHanded) {
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 2) * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 99) * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 242) * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 376) * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 506) * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 628) * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 744) * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 853) * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 956) * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1055) * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1147) * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1235) * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1318) * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1397) * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1471) * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1543) * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1608) * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1671) * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1732) * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1788) * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1841) * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1892) * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1939) * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1977) * DENSITY, resources.getDisplayMetrics());

            // Fret 23 is set only in the left-handed branch. In right-handed mode
            // START/END_FRET_23 keep their previous value, or 0 if never set.
            START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 1983) * DENSITY, resources.getDisplayMetrics());
            END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * (2048 - 2009) * DENSITY, resources.getDisplayMetrics());
        } else {
            // Right-handed fret starts rise from 0 at the nut toward 1974, where END_FRET_22
            // closes the last fret. The gaps shrink up the neck (95, 145, 136 ... 36 image px).
            START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 0 * DENSITY, resources.getDisplayMetrics());
            START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 95 * DENSITY, resources.getDisplayMetrics());
            START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 240 * DENSITY, resources.getDisplayMetrics());
            START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 376 * DENSITY, resources.getDisplayMetrics());
            START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 503 * DENSITY, resources.getDisplayMetrics());
            START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 627 * DENSITY, resources.getDisplayMetrics());
            START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 744 * DENSITY, resources.getDisplayMetrics());
            START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 853 * DENSITY, resources.getDisplayMetrics());
            START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 955 * DENSITY, resources.getDisplayMetrics());
            START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1053 * DENSITY, resources.getDisplayMetrics());
            START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1146 * DENSITY, resources.getDisplayMetrics());
            START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1234 * DENSITY, resources.getDisplayMetrics());
            START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1316 * DENSITY, resources.getDisplayMetrics());
            START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1394 * DENSITY, resources.getDisplayMetrics());
            START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1469 * DENSITY, resources.getDisplayMetrics());
            START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1541 * DENSITY, resources.getDisplayMetrics());
            START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1607 * DENSITY, resources.getDisplayMetrics());
            START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1669 * DENSITY, resources.getDisplayMetrics());
            START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1730 * DENSITY, resources.getDisplayMetrics());
            START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1786 * DENSITY, resources.getDisplayMetrics());
            START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1840 * DENSITY, resources.getDisplayMetrics());
            START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1890 * DENSITY, resources.getDisplayMetrics());
            START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1938 * DENSITY, resources.getDisplayMetrics());
            END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthFactor * 1974 * DENSITY, resources.getDisplayMetrics());
        }
        // FRET_WIDTH, HIGHLIGHT_HEIGHT and the ON_MEASURE sizes are converted once only, without
        // DENSITY, so they match the layout sizes above. The intValue calls truncate toward zero
        // rather than round.
        FRET_WIDTH = (float)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (8 * widthFactor), resources.getDisplayMetrics());
        HIGHLIGHT_HEIGHT = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (90 * heightFactor), resources.getDisplayMetrics())).intValue();
        // ON_MEASURE_WIDTH/HEIGHT equal the fretboard layout size above, truncated to int.
        ON_MEASURE_WIDTH = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (2048 * widthFactor), resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf((float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor), resources.getDisplayMetrics())).intValue();
    }

    @Override
    protected void onDestroy() {
        isResultDialogInView = false;
        counterInChallenge = -1;
        // Set before stopping sound and the recording thread, so background loops that poll
        // isStopDesired see the stop request.
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        // Cleanup runs before the super call, while the views and the sound manager are still in
        // place.
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is inflated again on every start, because onStop unbinds the drawables of the
        // old view tree. Anything that needs the views has to look them up again after this call.
        ScalesGameActivity.this.setContentView(R.layout.scales_game);
    }

    @Override
    protected void onStop() {
        Log.v("learntomaster", "onStop selected");
        // Stopping sets isStopDesired, and nothing shown here clears it. Code that restarts
        // playback has to reset it.
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }

        // Releases the drawables of the whole view tree to free bitmap memory while hidden.
        // onStart restores the views by calling setContentView again.
        unbindDrawables(findViewById(R.id.rootView));
        System.gc();

        stopAudioRecordingBGThread();
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.v("learntomaster", "onPause selected");
        // Pausing also stops sound and recording, so nothing plays or listens while the activity
        // is partly hidden.
        isStopDesired = true;
        if (null != soundManager) {
            soundManager.stopSounds();
        }
        stopAudioRecordingBGThread();
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        Log.v("learntomaster", "onBackPressed selected");
        isStopDesired = true;
        // Going back closes the result dialog state and stops playback before the score is
        // written.
        isResultDialogInView = false;
        if (null != soundManager) {
            soundManager.stopSounds();
        }
        // The score is written before the recording thread is stopped and super.onBackPressed
        // finishes the activity.
        writeScore();
        stopAudioRecordingBGThread();
        super.onBackPressed();
    }

}
