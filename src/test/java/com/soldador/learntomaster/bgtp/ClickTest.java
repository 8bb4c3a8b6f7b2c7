/*
 * Robolectric test of the click screen opened from the jam screen. It drives the screen's controls
 * and checks the five settings stored in preferences. It then starts the click from the jam screen
 * and checks which sounds play, at what volume and how fast. Timing comes from real threads: gaps
 * polls the shadow sound pool and turns new plays into sorted millisecond gaps.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.ui.activities.ClickActivity;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickTest
{
   private ClickActivity click;

   /** Waits for the next plays of a click's bar and beat sounds; returns the gaps between them in ms, sorted. */
   private static List<Long> gaps(ShadowSoundPool pool, int bar, int beat, int count) throws InterruptedException
   {
      List<Long> gaps = new ArrayList<>();
      int seen = plays(pool, bar, beat);
      // -1 marks that no play has been timed yet, so the first new play only sets the baseline and
      // count gaps need count + 1 plays.
      long last = -1;
      // Polls every millisecond and gives up after 30 seconds of wall time, returning fewer gaps
      // than asked for.
      for (long end = System.currentTimeMillis() + 30000; gaps.size() < count && System.currentTimeMillis() < end; Thread.sleep(1))
      {
         // Several plays found in one poll each get a timestamp, so the later ones give gaps near
         // 0.
         for (int played = plays(pool, bar, beat); seen < played; seen++)
         {
            // nanoTime is used for the gaps because it never jumps with the wall clock.
            long now = System.nanoTime() / 1000000;
            if (last >= 0)
            {
               gaps.add(now - last);
            }
            last = now;
         }
      }
      // Sorted so callers can read order statistics, such as the smallest or a middle gap, instead
      // of particular beats.
      Collections.sort(gaps);
      return gaps;
   }

   /** Counts the plays of two sounds, again if the click's thread adds one meanwhile. */
   private static int plays(ShadowSoundPool pool, int bar, int beat)
   {
      while (true)
      {
         try
         {
            return pool.getResourcePlaybacks(bar).size() + pool.getResourcePlaybacks(beat).size();
         } catch (ConcurrentModificationException e)
         {
            // counted while a play was added
         }
      }
   }

   @Test
   public void settingsAreStoredAndUsedByTheClick() throws Exception
   {
      AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
      ActivityController<JamActivity> jam = TestSupport.openFromMenu(R.id.jam_button);
      jam.get().findViewById(R.id.click_button).performLongClick();
      jam.pause().stop();
      ActivityController<ClickActivity> controller = TestSupport.openNext(jam.get());
      click = controller.get();
      TextView bpm = click.findViewById(R.id.bpmText);
      assertEquals("120", bpm.getText().toString());
      // A first open clicks with one thread, evenly: the thread that startClick replaced plays out its last beat first.
      ShadowSoundPool pool = shadowOf(TestSupport.<SoundPool>staticField(SoundManager.class, "clickSoundPool"));
      Thread.sleep(600);
      List<Long> at120 = gaps(pool, R.raw.std_kit_chh, R.raw.std_kit_chh_soft, 6);
      // With six sorted gaps, no gap may be shorter than 60% of the fourth smallest; a second,
      // overlapping click would add short gaps and fail this.
      assertTrue("gaps at 120 bpm: " + at120, at120.get(0) > 0.6 * at120.get(3));
      click.findViewById(R.id.minus_button).performClick();
      assertEquals("119", bpm.getText().toString());
      // leaving the screen for a while keeps the changed tempo and clicks again on return
      controller.pause().resume();
      assertEquals("119", bpm.getText().toString());
      // One gap means two new plays after resume, so the click starts again by itself.
      assertEquals(1, gaps(pool, R.raw.std_kit_chh, R.raw.std_kit_chh_soft, 1).size());
      click.findViewById(R.id.plus_button).performLongClick();
      // The long press is expected to repeat on the main looper; 20 idle seconds of looper time
      // plus one more tap must leave the tempo at 400.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
      click.findViewById(R.id.plus_button).performClick();
      assertEquals("400", bpm.getText().toString());
      ((SeekBar) click.findViewById(R.id.click_volume_seek_bar)).setProgress(30);
      TestSupport.choose(click, R.id.change_beat_button, 3);
      TestSupport.choose(click, R.id.change_on_bar_button, 1);
      TestSupport.choose(click, R.id.change_on_beat_button, 2);
      click.findViewById(R.id.back_arrow_view).performClick();
      controller.pause().stop().destroy();

      SharedPreferences prefs = TestSupport.preferences();
      assertEquals("400", prefs.getString("Key_Click_B_P_M", null));
      // Volume progress 30 is stored as the fraction 0.3.
      assertEquals("0.3", prefs.getString("Key_Click_Volume", null));
      assertEquals("3-4", prefs.getString("Key_Click_Beat", null));
      assertEquals("Snare", prefs.getString("Key_On_Bar_Sound", null));
      assertEquals("Snare Rim", prefs.getString("Key_On_Beat_Sound", null));

      jam.restart().resume();
      // Clears the plays counted so far, so the counts below cover only this start and stop.
      pool.clearPlayed();
      jam.get().findViewById(R.id.click_button).performClick();
      List<Long> at400 = gaps(pool, R.raw.std_kit_sn, R.raw.std_kit_snare_rim, 3);
      jam.get().findViewById(R.id.click_button).performClick();
      // With the 3-4 beat, the four plays behind three gaps are expected to be bar, beat, beat,
      // bar: two snares and two rims.
      assertEquals(2, pool.getResourcePlaybacks(R.raw.std_kit_sn).size());
      assertEquals(2, pool.getResourcePlaybacks(R.raw.std_kit_snare_rim).size());
      // The stored volume 0.3 is what the click passes to the pool as left volume.
      assertEquals(0.3f, pool.getResourcePlaybacks(R.raw.std_kit_sn).get(0).leftVolume, 0.001f);
      // A beat at 120 bpm lasts 400 / 120 times one at 400 bpm.
      float ratio = (float) at120.get(3) / at400.get(1);
      assertTrue("gaps at 120 bpm " + at120 + ", at 400 bpm " + at400, ratio > 3.0f && ratio < 3.7f);
   }
}
