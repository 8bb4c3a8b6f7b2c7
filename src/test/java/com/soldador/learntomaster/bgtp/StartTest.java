/*
 * Covers start-up and menu navigation. On first run the splash screen leads to the choice screen,
 * then onboarding, then the menu. On later runs, once a way of learning is stored and onboarding
 * is marked done, it goes straight to the menu. Each menu button must open its screen, which
 * closes again by its menu item or back arrow while the menu stays open. The help item opens the
 * screen's help text.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;

import com.soldador.learntomaster.bgtp.ui.activities.BassPatternsActivity;
import com.soldador.learntomaster.bgtp.ui.activities.ChoiceActivity;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.activities.JamHelpActivity;
import com.soldador.learntomaster.bgtp.ui.activities.LearnChordsActivity;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.activities.NotesGameActivity;
import com.soldador.learntomaster.bgtp.ui.activities.OnBoardingActivity;
import com.soldador.learntomaster.bgtp.ui.activities.PlayTheBassLineActivity;
import com.soldador.learntomaster.bgtp.ui.activities.ScalesActivity;
import com.soldador.learntomaster.bgtp.ui.activities.ScalesGameActivity;
import com.soldador.learntomaster.bgtp.ui.activities.SplashScreenActivity;
import com.soldador.learntomaster.bgtp.ui.activities.TunerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
   /**
    * Builds the splash screen and waits, idling the looper, for the activity it starts; the result
    * is null if nothing starts within the wait.
    */
   private static Intent splashNext() throws Exception
   {
      return TestSupport.waitForNext(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
   }

   @Test
   public void firstRunGoesThroughChoiceAndOnboardingToMenu() throws Exception
   {
      // With fresh preferences, the splash screen leads to the choice screen.
      Activity choice = TestSupport.open(splashNext()).get();
      assertEquals(ChoiceActivity.class, choice.getClass());
      // Choosing the simulator stores way index 1 and finishes the choice screen.
      choice.findViewById(R.id.simulator_button).performClick();
      assertEquals(1, TestSupport.preferences().getInt("Key_Way_Idx", -1));
      assertTrue(choice.isFinishing());

      Activity onBoarding = TestSupport.open(shadowOf(choice).getNextStartedActivity()).get();
      assertEquals(OnBoardingActivity.class, onBoarding.getClass());
      // Each of the five pages must show its title before next is pressed; the fifth press leaves
      // onboarding for the menu.
      int[] titles = {R.string.onboard_title1, R.string.onboard_title2, R.string.onboard_title3, R.string.onboard_title4, R.string.onboard_title5};
      for (int title : titles)
      {
         assertEquals(onBoarding.getString(title), TestSupport.text(onBoarding, R.id.onboarding_title));
         onBoarding.findViewById(R.id.onboarding_next).performClick();
      }
      assertEquals(MenuActivity.class.getName(), shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
      assertTrue(onBoarding.isFinishing());
      // The flag is read with default true, so a key that was never written makes this assertion
      // fail.
      assertFalse(TestSupport.preferences().getBoolean("Key_Is_On_Boarding", true));
   }

   @Test
   public void laterStartGoesStraightToMenu() throws Exception
   {
      // Way index 2 together with onboarding marked done makes the splash screen skip the choice
      // and onboarding screens.
      TestSupport.preferences().edit().putInt("Key_Way_Idx", 2).putBoolean("Key_Is_On_Boarding", false).commit();
      assertEquals(MenuActivity.class.getName(), splashNext().getComponent().getClassName());
   }

   @Test
   public void eachMenuButtonOpensItsScreenAndMenuItemGoesBack()
   {
      // buttons and screens are parallel arrays: button i must open the screen at index i.
      int[] buttons = {R.id.scales_button, R.id.scales_game_button, R.id.notes_game_button, R.id.jam_button, R.id.bass_patterns_button,
         R.id.play_the_bass_line_button, R.id.learn_chords_button, R.id.tuner_button};
      Class<?>[] screens = {ScalesActivity.class, ScalesGameActivity.class, NotesGameActivity.class, JamActivity.class,
         BassPatternsActivity.class, PlayTheBassLineActivity.class, LearnChordsActivity.class, TunerActivity.class};
      for (int i = 0; i < buttons.length; i++)
      {
         Activity screen = TestSupport.openFromMenu(buttons[i]).get();
         assertEquals(screens[i], screen.getClass());
         // The tuner screen is left by its back arrow, and every other screen by its menu item.
         if (screen instanceof TunerActivity)
         {
            screen.findViewById(R.id.back_arrow_view).performClick();
         } else
         {
            shadowOf(screen).clickMenuItem(R.id.menu);
         }
         assertTrue(screens[i].getSimpleName(), screen.isFinishing());
         // openFromMenu builds a fresh menu for each button, so this checks that the current menu
         // is not finishing.
         assertFalse(TestSupport.menu.get().isFinishing());
      }
   }

   @Test
   public void helpItemShowsTheScreensHelpText()
   {
      Activity jam = TestSupport.openFromMenu(R.id.jam_button).get();
      // The help item starts the jam help screen, which must show the jam help string.
      shadowOf(jam).clickMenuItem(R.id.help);
      Activity help = TestSupport.open(shadowOf(jam).getNextStartedActivity()).get();
      assertEquals(JamHelpActivity.class, help.getClass());
      assertEquals(help.getString(R.string.jam_help), TestSupport.text(help, R.id.help_text));
   }
}
