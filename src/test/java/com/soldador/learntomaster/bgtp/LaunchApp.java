/*
 * Starts the app from its launcher intent, follows the splash screen to the activity it starts,
 * and prints that activity's class and the text of each visible TextView in its window, depth
 * first. It asserts nothing and is only for looking at the first real screen.
 */
package com.soldador.learntomaster.bgtp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints what the screen after the splash shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
   @Test
   public void launch() throws Exception
   {
      Context app = RuntimeEnvironment.getApplication();
      Activity splash = TestSupport.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
      // waitForNext yields the intent the splash starts, which is then opened as its own activity.
      Activity screen = TestSupport.open(TestSupport.waitForNext(splash)).get();
      System.out.println(splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ":");
      print(screen.getWindow().getDecorView());
   }

   private static void print(View view)
   {
      // Hidden text is skipped, and a view's own text is printed before its children are visited.
      if (view instanceof TextView && view.isShown())
      {
         System.out.println("  " + ((TextView) view).getText());
      }
      if (view instanceof ViewGroup)
      {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
         {
            print(((ViewGroup) view).getChildAt(i));
         }
      }
   }
}
