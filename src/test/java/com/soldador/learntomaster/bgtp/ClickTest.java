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

@RunWith(RobolectricTestRunner.class)
public class ClickTest
{
   private ClickActivity click;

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
      click.findViewById(R.id.minus_button).performClick();
      assertEquals("119", bpm.getText().toString());
      click.findViewById(R.id.plus_button).performLongClick();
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
      assertEquals("0.3", prefs.getString("Key_Click_Volume", null));
      assertEquals("3-4", prefs.getString("Key_Click_Beat", null));
      assertEquals("Snare", prefs.getString("Key_On_Bar_Sound", null));
      assertEquals("Snare Rim", prefs.getString("Key_On_Beat_Sound", null));

      jam.restart().resume();
      ShadowSoundPool pool = shadowOf(TestSupport.<SoundPool>staticField(SoundManager.class, "clickSoundPool"));
      pool.clearPlayed();
      jam.get().findViewById(R.id.click_button).performClick();
      long start = System.currentTimeMillis();
      while (pool.getResourcePlaybacks(R.raw.std_kit_sn).size() < 2 && System.currentTimeMillis() - start < 3000)
      {
         Thread.sleep(10);
      }
      long twoBars = System.currentTimeMillis() - start;
      jam.get().findViewById(R.id.click_button).performClick();
      assertEquals(2, pool.getResourcePlaybacks(R.raw.std_kit_snare_rim).size());
      assertEquals(0.3f, pool.getResourcePlaybacks(R.raw.std_kit_sn).get(0).leftVolume, 0.001f);
      assertTrue("three beats at 400 bpm took " + twoBars + " ms", twoBars < 1000);
   }
}
