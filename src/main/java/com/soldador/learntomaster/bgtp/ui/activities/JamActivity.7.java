package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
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

/**
 * Activity for the bass fretboard screen. Layout geometry is kept in public static fields so other
 * classes can read string and fret positions without holding this instance.
 */
public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    View.OnTouchListener, View.OnLongClickListener {

  /**
   * Static so the static greenLight and redLight can reach the drum image without an activity
   * reference.
   */
  private static ImageView clickButton;
  private static Drawable greenDrum;
  private static Drawable redDrum;
  private static Drawable blueDrum;

  /**
   * Fretboard size in pixels, written at the end of adjustFretboard from the same 2048 x 500 image
   * size scaled by widthFactor and heightFactor.
   */
  public static int ON_MEASURE_WIDTH;
  public static int ON_MEASURE_HEIGHT;
  private static float FRET_WIDTH;
  private static int HIGHLIGHT_HEIGHT;

  public static boolean isPlaying = false;

  /**
   * Set in onDestroy before sounds are stopped.
   */
  public static boolean isStopDesired = false;
  public static boolean isLeftHanded = false;
  /**
   * Chooses between the four-string and five-string layout in adjustFretboard, which also hides or
   * shows string B.
   */
  public static boolean isFiveStringBass = false;

  // pixel representing 1 dip (density independent pixel)
  public static float DENSITY = 1;

  // Declare variables for string start and middle positions
  public static float START_G_1_STRING_PX = 0;
  public static float START_D_2_STRING_PX = 0;
  public static float START_A_3_STRING_PX = 0;
  public static float START_E_4_STRING_PX = 0;
  /**
   * END_E_STRING_PX is set only in the four-string layout and END_B_STRING_PX only in the
   * five-string one. The other keeps its earlier value.
   */
  public static float END_E_STRING_PX = 0;
  public static float START_B_5_STRING_PX = 0;
  public static float END_B_STRING_PX = 0;

  public static float MIDDLE_G_1_STRING_PX = 0;
  public static float MIDDLE_D_2_STRING_PX = 0;
  public static float MIDDLE_A_3_STRING_PX = 0;
  public static float MIDDLE_E_4_STRING_PX = 0;
  public static float MIDDLE_B_5_STRING_PX = 0;

  // Declare variables for fret positions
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
  /**
   * START_FRET_23_PX and END_FRET_23_PX are set only in the left-handed layout. A right-handed
   * layout leaves them at their earlier values.
   */
  public static float END_FRET_22_PX = 0;
  public static float START_FRET_23_PX = 0;
  public static float END_FRET_23_PX = 0;

  // Factors to adjust widths and heights of images
  private static float widthFactor = 0.3f;
  private static float heightFactor = 0.5f;

  private RelativeLayout fretboardLayout;
  private ImageView guitarFretboard;

  private ImageView stringG;
  private ImageView stringD;
  private ImageView stringA;
  private ImageView stringE;
  private ImageView stringB;
  private SeekBar seekBar;

  // Declare resources variable
  public Resources resources = null;

  /**
   * Bound to the main looper, so the light methods can be called from any thread and the image is
   * still changed on the UI thread.
   */
  static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
  /**
   * Time in milliseconds that a light stays on before the drum image goes back to blue.
   */
  private static int clickDelayForLight = 100;

  private static MediaPlayer mediaPlayer = new MediaPlayer();

  private SoundManager soundManager;

  /**
   * Sizes the fretboard and strings and recomputes all static string and fret positions for the
   * current handedness and string count. The resources field and all views must be set before this
   * is called. Each run overwrites the statics, so it must run again after isLeftHanded or
   * isFiveStringBass changes.
   */
  public void adjustFretboard() {
    if (isLeftHanded) {
      guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500_left);
      Drawable seekBarBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg_left,
          null);
      seekBar.setBackground(seekBarBackground);
    } else {
      guitarFretboard.setImageResource(R.drawable.bass_guitar_fretboard_2048x500);
      Drawable seekBarBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_bg,
          null);
      seekBar.setBackground(seekBarBackground);
    }

    // Set string images
    stringG.setImageResource(R.drawable.g_string_2048x9);
    stringD.setImageResource(R.drawable.d_string_2048x12);
    stringA.setImageResource(R.drawable.a_string_2048x16);
    stringE.setImageResource(R.drawable.e_string_2048x24);
    stringB.setImageResource(R.drawable.b_string_2048x30);

    // Adjust dimensions
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor,
        resources.getDisplayMetrics());
    float height = TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

    // The container and the fretboard image get the same size, so string and fret coordinates line
    // up with the image.
    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams((int) width, (int) height);
    fretboardLayout.setLayoutParams(frameParams);
    RelativeLayout.LayoutParams guitarFretboardParams = new RelativeLayout.LayoutParams((int) width,
        (int) height);

    guitarFretboard.setLayoutParams(guitarFretboardParams);

    // String images are placed by top padding inside their views. The values are source-image y
    // offsets scaled by heightFactor, so G at 56 becomes 28 dip.
    if (isFiveStringBass) {

      // set padding on G
      float paddingTopLowGFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          56 * heightFactor, resources.getDisplayMetrics());
      // Padding takes whole pixels, so the value is rounded rather than truncated.
      stringG.setPadding(0, Math.round(paddingTopLowGFiveStringPx), 0, 0);

      // set padding on D
      float paddingTopLowDFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          149 * heightFactor, resources.getDisplayMetrics());
      stringD.setPadding(0, Math.round(paddingTopLowDFiveStringPx), 0, 0);

      // set padding on A
      float paddingTopLowAFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          242 * heightFactor, resources.getDisplayMetrics());
      stringA.setPadding(0, Math.round(paddingTopLowAFiveStringPx), 0, 0);

      // set padding on low E
      float paddingTopLowEFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          335 * heightFactor, resources.getDisplayMetrics());
      stringE.setPadding(0, Math.round(paddingTopLowEFiveStringPx), 0, 0);

      // set padding on B
      float paddingTopBFiveStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          428 * heightFactor, resources.getDisplayMetrics());
      stringB.setPadding(0, Math.round(paddingTopBFiveStringPx), 0, 0);

      // set visible string B
      stringB.setVisibility(View.VISIBLE);

      // Set string width
      Log.v(
          "learntomaster",
          "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:"
              + paddingTopLowEFiveStringPx);
      // All strings span the full fretboard width so that they cross every fret.
      stringG.getLayoutParams().width = Math.round(width);
      stringD.getLayoutParams().width = Math.round(width);
      stringA.getLayoutParams().width = Math.round(width);
      stringE.getLayoutParams().width = Math.round(width);
      stringB.getLayoutParams().width = Math.round(width);

      // Calculate the start positions for each string
      START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          95 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          206 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          301 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_B_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          396 * heightFactor * DENSITY, resources.getDisplayMetrics());
      END_B_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      // Calculate the middle position of each string
      MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY,
          resources.getDisplayMetrics());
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

      // set padding on G
      float paddingTopLowGTopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          56 * heightFactor, resources.getDisplayMetrics());
      stringG.setPadding(0, Math.round(paddingTopLowGTopDFourStringPx), 0, 0);

      // set padding on D
      float paddingTopLowDTopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          180 * heightFactor, resources.getDisplayMetrics());
      stringD.setPadding(0, Math.round(paddingTopLowDTopDFourStringPx), 0, 0);

      // set padding on A
      float paddingTopLowATopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          307 * heightFactor, resources.getDisplayMetrics());
      stringA.setPadding(0, Math.round(paddingTopLowATopDFourStringPx), 0, 0);

      // set padding on low E
      float paddingTopLowETopDFourStringPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          428 * heightFactor, resources.getDisplayMetrics());
      stringE.setPadding(0, Math.round(paddingTopLowETopDFourStringPx), 0, 0);

      // hide string B
      stringB.setVisibility(View.GONE);

      // Set string width
      Log.v(
          "learntomaster",
          "fGuitarFretboardHeightDip:" + height + " DENSITY:" + DENSITY + " paddingTopLowEPx:"
              + paddingTopLowETopDFourStringPx);
      // String B's width is left as it is, since it is hidden.
      stringG.getLayoutParams().width = Math.round(width);
      stringD.getLayoutParams().width = Math.round(width);
      stringA.getLayoutParams().width = Math.round(width);
      stringE.getLayoutParams().width = Math.round(width);

      // Calculate the start positions for each string
      START_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      START_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          118 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          250 * heightFactor * DENSITY, resources.getDisplayMetrics());
      START_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          380 * heightFactor * DENSITY, resources.getDisplayMetrics());
      END_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY,
          resources.getDisplayMetrics());

      // Calculate the middle position of each string
      MIDDLE_G_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59 * heightFactor * DENSITY,
          resources.getDisplayMetrics());
      MIDDLE_D_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          184 * heightFactor * DENSITY, resources.getDisplayMetrics());
      MIDDLE_A_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          315 * heightFactor * DENSITY, resources.getDisplayMetrics());
      MIDDLE_E_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          439 * heightFactor * DENSITY, resources.getDisplayMetrics());
    }

    // For left-handed play the image is mirrored, so fret x positions decrease from 2046 at the
    // nut toward the body. The right-handed values increase from 0.
    if (isLeftHanded) {
      // Calculate the LEFT HANDED start positions for each fret based on widthFactor
      START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      // In this layout the end of a fret lies to the left of its start, so END values are smaller
      // than START values.
      END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor * DENSITY,
          resources.getDisplayMetrics());

      START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
    }
    else {
      // Calculate the RIGHT HANDED start positions for each fret based on widthFactor
      START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 627 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 744 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 853 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 955 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
      // The right-handed layout stops at fret 22.
      END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor * DENSITY,
          resources.getDisplayMetrics());
    }

    // Calculate the width of each fret...
    FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor,
        resources.getDisplayMetrics());

    // Calculate the highlight height based on heightFactor
    HIGHLIGHT_HEIGHT = Float
        .valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90 * heightFactor, resources
            .getDisplayMetrics())).intValue();

    // Adjust screen dimensions
    ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2048 * widthFactor, resources.getDisplayMetrics())).intValue();
    ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        500 * heightFactor, resources.getDisplayMetrics())).intValue();
  }

  /**
   * Flashes the green drum, then goes back to blue after clickDelayForLight. The zero-delay post
   * still queues, so the order against other posted changes is kept. Without the view or drawables
   * nothing happens.
   */
  public static void greenLight() {
    if (clickButton != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(greenDrum);
        }
      }, 0);
      mScreenButtonHandler.postDelayed(new Runnable() {

        @Override
        public void run() {
          clickButton.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  /**
   * The same flash as greenLight, but it shows the red drum.
   */
  public static void redLight() {
    if (clickButton != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(redDrum);
        }
      }, 0);
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickButton.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  @Override
  protected void onDestroy() {
    soundManager.stopClick();
    // The flag is set before sounds are stopped.
    isStopDesired = true;
    if (soundManager != null) {
      soundManager.stopSounds();
    }
    // stop is called only while the player is playing.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
    stopAudioRecordingBGThread();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    // The layout is set on every start, not only once on creation, so views are inflated again
    // after each restart.
    setContentView(R.layout.jam);
  }
}
