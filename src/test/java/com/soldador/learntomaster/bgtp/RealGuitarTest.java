/*
 * Exercises the scales screen in real-guitar mode under Robolectric, with microphone permission
 * granted. A sine fed into the shadowed AudioRecord must be recognised as the scale's first note.
 * Leaving the screen early must not leave the shared audio dispatcher running. Both tests store
 * the mode in default preferences before opening the screen from the menu.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.activities.ScalesActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Real bass guitar mode (Key_Way_Idx 2): the scales screen hears the notes played on the microphone. */
@RunWith(RobolectricTestRunner.class)
public class RealGuitarTest
{
   @Test
   public void sineAtTheExpectedNoteCountsAsPlayed() throws Exception
   {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
      // The play-along speed is stored as a string preference, the way the settings screen stores
      // it.
      TestSupport.preferences().edit().putInt("Key_Way_Idx", 2).putString("Key_Play_Along_Speed", "1000").commit();
      Activity scales = TestSupport.<ScalesActivity>openFromMenu(R.id.scales_button).get();
      scales.findViewById(R.id.play_tune_button).performClick();
      // Waits until the tune started by the play button has finished before anything is fed to the
      // microphone.
      assertTrue(TestSupport.waitUntil(() -> !ScalesActivity.isPlaying));
      // C major from its default position starts on C2 (65.41 Hz)
      TestSupport.playIntoMicrophone(65.41);
      // Advances the main looper's clock by 2 s so that work posted there with a delay gets to
      // run.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      assertTrue(TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
      // The toast text confirms that the first expected note was matched.
      assertEquals("Correct 1st note:C2", ShadowToast.getTextOfLatestToast());
      // Stops the dispatcher and clears the audio source, so later tests hear nothing.
      TestSupport.leaveAndStopListening(scales);
   }

   @Test
   public void leavingBeforeListeningBeginsLeavesTheMicrophoneClosed() throws Exception
   {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
      TestSupport.preferences().edit().putInt("Key_Way_Idx", 2).commit();
      ActivityController<ScalesActivity> scales = TestSupport.openFromMenu(R.id.scales_button);
      // left at once, and left again after listening was asked for, within its 2 s wait
      scales.pause();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
      Thread.sleep(3000);
      assertNull(MenuActivity.adp);
      // Second case: the screen is resumed, so listening is asked for again, then paused; the
      // dispatcher must still be absent afterwards.
      scales.resume();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
      scales.pause();
      Thread.sleep(3000);
      assertNull(MenuActivity.adp);
   }
}
