package com.soldador.learntomaster.bgtp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Opens screens the way the app does: sounds loaded as the splash loads them, then the menu's buttons. */
public class TestSupport
{
   public static ActivityController<MenuActivity> menu;

   public static void idle()
   {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Waits, idling the main looper, until the activity starts another one. */
   public static Intent waitForNext(Activity activity) throws InterruptedException
   {
      for (int i = 0; i < 300; i++)
      {
         idle();
         Intent next = shadowOf(activity).getNextStartedActivity();
         if (next != null)
         {
            return next;
         }
         Thread.sleep(100);
      }
      return null;
   }

   /** Waits, idling the main looper, while a screen's worker thread is busy (e.g. playing). */
   public static void waitWhile(BooleanSupplier busy) throws InterruptedException
   {
      for (int i = 0; i < 300 && busy.getAsBoolean(); i++)
      {
         idle();
         Thread.sleep(20);
      }
      idle();
   }

   /** Loads the sounds, opens the menu and clicks one of its buttons; returns the screen it starts. */
   @SuppressWarnings("unchecked")
   public static <T extends Activity> ActivityController<T> openFromMenu(int buttonId)
   {
      SoundManager.forceNewInstance(RuntimeEnvironment.getApplication(), true);
      menu = Robolectric.buildActivity(MenuActivity.class).setup();
      menu.get().findViewById(buttonId).performClick();
      Intent next = shadowOf(menu.get()).getNextStartedActivity();
      try
      {
         Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
         ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
         idle();
         return controller;
      } catch (ClassNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** The text of a TextView in a dialog's own view. */
   public static String text(AlertDialog dialog, int viewId)
   {
      return ((TextView) shadowOf(dialog).getView().findViewById(viewId)).getText().toString();
   }

   /** The SoundPool SoundManager plays through, for ShadowSoundPool's record of what sounded. */
   public static SoundPool soundPool() throws ReflectiveOperationException
   {
      Field pool = SoundManager.class.getDeclaredField("mSoundPool");
      pool.setAccessible(true);
      return (SoundPool) pool.get(null);
   }

   /** Touches a fret (0-21) of a string (1 G .. 4 E) of a 4-string fretboard, at the screen's own static geometry. */
   public static void touchFretboard(Activity screen, int fret, int string) throws ReflectiveOperationException
   {
      Class<?> c = screen.getClass();
      float[] rows = {c.getField("START_G_1_STRING_PX").getFloat(null), c.getField("START_D_2_STRING_PX").getFloat(null),
         c.getField("START_A_3_STRING_PX").getFloat(null), c.getField("START_E_4_STRING_PX").getFloat(null), c.getField("END_E_STRING_PX").getFloat(null)};
      float density = c.getField("DENSITY").getFloat(null);
      float x = (c.getField("START_FRET_" + fret + "_PX").getFloat(null) + c.getField("START_FRET_" + (fret + 1) + "_PX").getFloat(null)) / 2 / density;
      float y = (rows[string - 1] + rows[string]) / 2 / density;
      long now = SystemClock.uptimeMillis();
      screen.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      screen.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
   }
}
