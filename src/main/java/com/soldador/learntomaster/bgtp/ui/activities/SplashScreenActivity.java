/*
 * Shows a full-screen splash with a yellow-tinted spinner while two background threads prepare the
 * app. One builds the TuneManager singleton and then sets hasTuneManagerBeenInstantiated; the
 * other forces a new SoundManager and polls every 100 ms. Polling continues until sounds are
 * loaded, that flag is set and MIN_TIME_MS_TO_LOAD has passed. The loader thread then opens the
 * next screen chosen from saved preferences and finishes the splash. Orientation follows the saved
 * landscape-lock preference, which is also copied into MenuActivity.isLockLandscape for later
 * screens.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.managers.TuneManager;

public class SplashScreenActivity extends Activity
{

   /**
    * The splash stays up at least five seconds even if loading finishes sooner.
    */
   private static final long MIN_TIME_MS_TO_LOAD = 5 * 1000;
   private SoundManager soundManager;
   private static ProgressBar progressBar;
   /**
    * Written by the TuneManager thread and read by the polling thread.
    */
   public static boolean hasTuneManagerBeenInstantiated;
   private SharedPreferences sharedPrefs;
   public static final String LOG_TAG = "learntomaster";
   private Boolean isOnBoarding;
   private long timestampBeforeLoading;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.splash);

      sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
      // Read now but only used later, in open(), to choose between onboarding and the menu.
      isOnBoarding = sharedPrefs.getBoolean("Key_Is_On_Boarding", MenuActivity.defaultIsOnBoarding);

      // Start time for the minimum-display check in the polling loop.
      timestampBeforeLoading = System.currentTimeMillis();

      progressBar = (ProgressBar) findViewById(R.id.progressBar);
      String hColor = "#fdd017";
      int strokeColor = Color.parseColor(hColor);

      Drawable progressDrawable = progressBar.getIndeterminateDrawable();
      if (progressDrawable != null)
      {
         // SRC_IN keeps the spinner's shape but paints it in the yellow stroke colour.
         progressDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
      }

      sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

      Boolean isLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
      MenuActivity.isLockLandscape = isLandscape;

      // A locked setting fixes one landscape direction; otherwise the sensor may pick either
      // landscape direction.
      if (MenuActivity.isLockLandscape)
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }

      // The flag is static and may still be true from an earlier launch, so it is reset before the
      // thread starts to make the poll wait for this one.
      hasTuneManagerBeenInstantiated = false;
      Runnable r = new Runnable()
      {
         @Override
         public void run()
         {
            TuneManager.getInstance(getContext());
            hasTuneManagerBeenInstantiated = true;
         }
      };
      new Thread(r).start();

      Thread splashThread = new Thread()
      {

         @Override
         public void run()
         {
            try
            {
               Log.v(LOG_TAG, "splash - Loader thread started");

               soundManager = SoundManager.forceNewInstance(getApplicationContext(), true);

               Log.v(LOG_TAG, "splash - soundManager created, which should have loaded sounds");

               int countChecks = 0;
               // All three conditions must hold before leaving. After more than 150 checks,
               // roughly 15 s of 100 ms sleeps, the sound pool is released and rebuilt and the
               // count restarts, while the time and tune conditions keep their state.
               while (!soundManager.areSoundsLoaded() || (System.currentTimeMillis() - timestampBeforeLoading) < MIN_TIME_MS_TO_LOAD
                  || !hasTuneManagerBeenInstantiated)
               {
                  Log.v(LOG_TAG, "splash - while loop entered. countChecks:" + countChecks + " Sleeping for 100ms...");
                  Log.v(LOG_TAG,
                     "Splash - timeTaken while loop entered. timeElapsedMs:" + (System.currentTimeMillis() - timestampBeforeLoading)
                        + " hasLoadedSounds:" + SoundManager.hasLoadedSounds + " hasTuneManagerBeenInstatiated:" + hasTuneManagerBeenInstantiated);
                  sleep(100);
                  if (countChecks > 150)
                  {
                     // taking too long
                     // releasing and re-instantiating
                     Log.v(LOG_TAG, "splash - releasing and reinstanting. Taking too long");
                     soundManager.releaseSoundPool();
                     soundManager = SoundManager.forceNewInstance(getApplicationContext(), true);
                     countChecks = 0;
                  }

                  countChecks++;
               }
            } catch (InterruptedException e)
            {
            } finally
            {
               // In finally, so the next screen opens and the splash closes even if the wait is
               // interrupted.
               open();
               finish();
               Log.v(LOG_TAG, "loaded sounds, now opening play game activity");
            }
         }
      };
      splashThread.start();
   }

   private void open()
   {
      // A Key_Way_Idx of 0, the default, sends the user to ChoiceActivity; any other value goes to
      // onboarding or the menu depending on isOnBoarding.
      int wayIdx = getApplicationContext()
         .getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE).getInt("Key_Way_Idx", 0);

      if (wayIdx == 0)
      {
         startActivity(new Intent(this, ChoiceActivity.class));
      } else
      {
         if (isOnBoarding)
         {
            startActivity(new Intent(this, OnBoardingActivity.class));
         } else
         {
            startActivity(new Intent(this, MenuActivity.class));
         }
      }
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus)
   {
      super.onWindowFocusChanged(hasFocus);
      // Immersive mode is reapplied each time the window regains focus so the system bars are
      // hidden again.
      if (hasFocus)
      {
         setImmersiveStickyMode();
      }
   }

   public void setImmersiveStickyMode()
   {
      getWindow().getDecorView().setSystemUiVisibility(
         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
   }

   /**
    * Lets the anonymous Runnable pass the activity, since inside it this refers to the Runnable.
    */
   private Context getContext()
   {
      return this;
   }

}
