/*
 * Checks the scales screen under Robolectric. open() writes the way, speed, note-name and
 * direction preferences before opening the screen from the menu, then tests pick a key, scale and
 * position through choosers and call play(). Assertions compare highlighted labels, played sound
 * resources and the Correct or Wrong dialog with scales worked out by hand. They also check that
 * the reference button shows and hides the pattern and stores that choice.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.soldador.learntomaster.bgtp.ui.activities.ScalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScalesActivityTest
{
   /**
    * Positions in the key chooser, not semitones.
    */
   private static final int KEY_C = 0, KEY_D = 3, KEY_A = 13;

   private ScalesActivity scales;
   private List<String> highlighted;

   @Test
   public void playsChosenScaleInChosenPositionWithChosenNoteNames() throws Exception
   {
      open(3, "DESCENDING");   // intervals
      TestSupport.chooseKey(scales, KEY_D);
      TestSupport.choose(scales, R.id.choose_tune_button, 1);
      TestSupport.choose(scales, R.id.position_button, 1);
      // Position index 1 is the one headed "fret 5".
      assertEquals("D Minor Scale fret 5", TestSupport.text(scales, R.id.headerText));
      ShadowSoundPool pool = shadowOf(TestSupport.soundPool());
      pool.clearPlayed();

      play();

      // With interval names, D minor descending reads from the root down through D C Bb A G F E D.
      assertEquals(Arrays.asList("1", "b7", "b6", "5", "4", "b3", "2", "1"), highlighted);
      // All eight resources, D3 down to D2, must have played; their order is not checked.
      for (int sound : new int[]{R.raw.jbass_d_3, R.raw.jbass_c_3, R.raw.jbass_a_sharp_2, R.raw.jbass_a_2, R.raw.jbass_g_2, R.raw.jbass_f_2,
         R.raw.jbass_e_2, R.raw.jbass_d_2})
      {
         assertTrue(pool.wasResourcePlayed(sound));
      }
   }

   @Test
   public void referenceShowsAndHidesScalePattern() throws Exception
   {
      open(1, "ASCENDING");
      TestSupport.chooseKey(scales, KEY_C);
      TestSupport.choose(scales, R.id.choose_tune_button, 0);

      scales.findViewById(R.id.reference_button).performClick();
      assertEquals(Arrays.asList("C2", "D2", "E2", "F2", "G2", "A2", "B2", "C3"), TestSupport.highlights(scales));
      // The defaults are the opposite of the expected values, so each assertion passes only if the
      // value was written.
      assertTrue(TestSupport.preferences().getBoolean("Key_Show_Pattern_Scales", false));

      scales.findViewById(R.id.reference_button).performClick();
      // Hiding the pattern leaves nothing highlighted.
      assertEquals(new ArrayList<String>(), TestSupport.highlights(scales));
      assertFalse(TestSupport.preferences().getBoolean("Key_Show_Pattern_Scales", true));
   }

   @Test
   public void checksScaleTouchedRightAndWrong() throws Exception
   {
      open(1, "ASCENDING");
      TestSupport.chooseKey(scales, KEY_C);
      TestSupport.choose(scales, R.id.choose_tune_button, 0);
      TestSupport.choose(scales, R.id.position_button, 0);
      play();

      // Each pair is fret and string. String 4 is the E string, where fret 8 is C2; string 3 is
      // the A string, with E2 at fret 7; string 2 is the D string, with A2 at fret 7.
      int[][] cMajor = {{8, 4}, {10, 4}, {7, 3}, {8, 3}, {10, 3}, {7, 2}, {9, 2}, {10, 2}};
      for (int[] fretString : cMajor)
      {
         TestSupport.touchFretboard(scales, fretString[0], fretString[1]);
      }
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Correct", shadowOf(result).getTitle().toString());
      assertEquals("Should play: C2, D2, E2, F2, G2, A2, B2, C3", TestSupport.text(result, R.id.shouldPlayText));
      assertEquals(" You played: C2, D2, E2, F2, G2, A2, B2, C3", TestSupport.text(result, R.id.actuallyPlayedText));

      TestSupport.press(result, AlertDialog.BUTTON_NEGATIVE);   // Again: plays the scale once more
      TestSupport.waitUntil(() -> !ScalesActivity.isPlaying);
      TestSupport.touchFretboard(scales, 8, 4);
      // Fret 9 gives C#2 where D2 was due, so the second touch makes the answer wrong.
      TestSupport.touchFretboard(scales, 9, 4);
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Wrong", shadowOf(result).getTitle().toString());
      assertEquals("Should play: C2, D2, E2, F2, G2, A2, B2, C3", TestSupport.text(result, R.id.shouldPlayText));
      assertEquals(" You played: C2, C#2", TestSupport.text(result, R.id.actuallyPlayedText));
      AlertDialog scaleChooser = TestSupport.press(result, AlertDialog.BUTTON_NEUTRAL);   // Change Scale, then put away
      scaleChooser.cancel();
      scales.findViewById(R.id.check_button).performClick();   // the checked notes are not checked again
      // The check after cancelling the chooser opens no new dialog.
      assertSame(scaleChooser, ShadowAlertDialog.getLatestAlertDialog());
   }

   @Test
   public void melodicMinorGoesUpRaisedAndComesDownNatural() throws Exception
   {
      open(1, "ASCENDING - DESCENDING");
      TestSupport.chooseKey(scales, KEY_A);
      TestSupport.choose(scales, R.id.choose_tune_button, 7);

      play();

      // Melodic minor goes up with F# and G# and comes down with natural G and F, touching the top
      // A2 once.
      assertEquals(Arrays.asList("A1", "B1", "C2", "D2", "E2", "F#2", "G#2", "A2", "G2", "F2", "E2", "D2", "C2", "B1", "A1"), highlighted);
   }

   private void open(int noteNamesIdx, String direction)
   {
      // Gives every media data source a 300 ms length and no preparation delay, as Robolectric's
      // MediaPlayer shadow needs.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
      // All preferences are committed before the screen is created, so it opens with them.
      TestSupport.preferences().edit().putInt("Key_Way_Idx", 1)
         .putString("Key_Play_Along_Speed", "2000").putInt("Key_Note_Names_Idx", noteNamesIdx).putString("Key_Scale_Direction", direction).commit();
      scales = TestSupport.<ScalesActivity>openFromMenu(R.id.scales_button).get();
      highlighted = TestSupport.recordHighlights(scales);
   }

   private void play() throws InterruptedException
   {
      scales.findViewById(R.id.play_tune_button).performClick();
      // isPlaying is static, so this waits on the class rather than the instance.
      TestSupport.waitUntil(() -> !ScalesActivity.isPlaying);
   }
}
