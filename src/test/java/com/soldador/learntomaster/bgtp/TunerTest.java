/*
 * Robolectric tests drive the tuner activity after opening it from the menu, then check the
 * gauge's note text, stored preferences, sound pool playback, the toast and the permission
 * requests. Each test sets permission state or the microphone signal before open(), then acts on
 * views or dialogs. open() sets the tuner field, which the After hook reads to leave the activity
 * and stop listening after every test.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldador.learntomaster.bgtp.models.CustomNeedleDrawableView;
import com.soldador.learntomaster.bgtp.ui.activities.TunerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The tuner, opened from the menu, listening to a sine fed to the microphone. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest
{
   private static final String RECORD = Manifest.permission.RECORD_AUDIO;
   private TunerActivity tuner;

   private void open()
   {
      tuner = TestSupport.<TunerActivity>openFromMenu(R.id.tuner_button).get();
   }

   @After
   public void leave() throws InterruptedException
   {
      TestSupport.leaveAndStopListening(tuner);
   }

   /**
    * Returns the root view's last child if it is the needle gauge, otherwise null, so callers can
    * wait for the gauge to be added.
    */
   private CustomNeedleDrawableView gauge()
   {
      ViewGroup root = tuner.findViewById(R.id.root_view);
      View last = root.getChildAt(root.getChildCount() - 1);
      return last instanceof CustomNeedleDrawableView ? (CustomNeedleDrawableView) last : null;
   }

   @Test
   public void gaugeShowsTheNoteOfTheSineHeard() throws Exception
   {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD);
      // A 98 Hz sine is G2 in standard tuning, which the assertion after the G button click
      // expects.
      TestSupport.playIntoMicrophone(98);
      open();
      tuner.findViewById(R.id.g_button).performClick();
      // The gauge is not there right after the click, so the test waits for gauge() to stop
      // returning null.
      assertTrue(TestSupport.waitUntil(() -> gauge() != null));
      assertEquals("G2", gauge().getDisplayText());
      // Switching the sine to 110 Hz (A2) while listening checks that the gauge follows a new
      // pitch. The text is awaited, not asserted at once.
      TestSupport.playIntoMicrophone(110);
      assertTrue(TestSupport.waitUntil(() -> "A2".equals(gauge().getDisplayText())));
   }

   @Test
   public void choosesNoteAndGaugeType()
   {
      open();
      TestSupport.choose(tuner, R.id.choose_note_view, 15);
      assertEquals("Tuner - Play D2", TestSupport.text(tuner, R.id.instructions));
      assertTrue(tuner.findViewById(R.id.d_button).isSelected());
      assertEquals(15, TestSupport.preferences().getInt("Key_Tuner_Note_Pos", -1));
      TestSupport.choose(tuner, R.id.choose_gauge_view, 1);
      assertEquals(1, TestSupport.preferences().getInt("Key_Pitch_Gauge_Idx", -1));
   }

   @Test
   public void playsTheReferenceNote() throws Exception
   {
      open();
      ShadowSoundPool sounds = shadowOf(TestSupport.soundPool());
      // Clearing earlier playback keeps sounds from opening the activity from satisfying the check
      // below.
      sounds.clearPlayed();
      ImageView play = tuner.findViewById(R.id.play_view);
      play.performClick();
      assertTrue(TestSupport.waitUntil(() -> sounds.wasResourcePlayed(R.raw.jbass_a_1)));
      // While the reference note plays, the play icon shows the stop drawable.
      assertEquals(R.drawable.play_stop_playing, shadowOf(play.getDrawable()).getCreatedFromResId());
   }

   @Test
   public void deniedMicrophoneShowsMessage()
   {
      shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD);
      open();
      assertEquals(2, shadowOf(tuner).getLastRequestedPermission().requestCode);
      tuner.onRequestPermissionsResult(2, new String[]{RECORD}, new int[]{PackageManager.PERMISSION_DENIED});
      assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void explainsBeforeAskingAgain()
   {
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(RECORD, true);
      open();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("The microphone is used to hear the notes you play on your bass guitar.",
         shadowOf(dialog).getMessage().toString());
      // Null shows that the rationale dialog comes before any permission request. Pressing its
      // positive button makes the request.
      assertNull(shadowOf(tuner).getLastRequestedPermission());
      TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
      assertEquals(RECORD, shadowOf(tuner).getLastRequestedPermission().requestedPermissions[0]);
   }
}
