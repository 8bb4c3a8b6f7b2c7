package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import android.app.Activity;
import android.content.Intent;

import com.soldador.learntomaster.bgtp.ui.activities.ChoiceActivity;
import com.soldador.learntomaster.bgtp.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
   @Test
   public void splashOpensChoiceOnFirstRun() throws Exception
   {
      Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
      Intent next = TestSupport.waitForNext(splash);
      assertNotNull(next);
      assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
   }
}
