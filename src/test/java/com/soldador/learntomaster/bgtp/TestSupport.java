package com.soldador.learntomaster.bgtp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

   /** Loads the sounds, opens the menu and clicks one of its buttons; returns the screen it starts. */
   public static <T extends Activity> ActivityController<T> openFromMenu(int buttonId)
   {
      SoundManager.forceNewInstance(RuntimeEnvironment.getApplication(), true);
      menu = Robolectric.buildActivity(MenuActivity.class).setup();
      menu.get().findViewById(buttonId).performClick();
      return open(shadowOf(menu.get()).getNextStartedActivity());
   }

   /** Creates and resumes the screen an intent starts. */
   @SuppressWarnings("unchecked")
   public static <T extends Activity> ActivityController<T> open(Intent next)
   {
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
}
