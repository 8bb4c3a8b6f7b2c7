/*
 * Main menu screen whose onCreate also fills the static screen fields that other screens read. It
 * takes the density and tablet size from the display, and the landscape lock from preferences,
 * which decides the requested orientation. Each menu button is then bound to the screen it opens.
 * The static fields keep their initialisers until the first onCreate and afterwards hold the
 * values of the latest one.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.learntomaster.bgtp.R;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.pitch.PitchProcessor;

/**
 * Main menu. Holds the preference defaults, value lists and screen flags the other screens read,
 * and the microphone dispatcher they share.
 */
public class MenuActivity extends Activity implements View.OnClickListener
{

   public static AudioDispatcher adp = null;
   public static PitchProcessor pitchProcessor = null;
   /**
    * Stays 1.0 until onCreate replaces it with the display density, so any reader before that sees
    * unscaled values.
    */
   public static float DENSITY = 1.0f;
   public static boolean isTenInchTablet = false;
   public static boolean isSevenInchTablet = false;
   /**
    * Reset from the preferences on each menu onCreate; defaultIsLockLandscape applies when the key
    * is absent.
    */
   public static boolean isLockLandscape = false;
   public static boolean isIncorrectHornsOn = true;

   public static final boolean defaultIsLockLandscape = false;
   public static final boolean defaultIsFiveStringBass = false;
   public static final boolean defaultLeftHanded = false;
   public static final boolean defaultIsSlideBetweenStrings = true;
   public static final boolean defaultHighlightFirstNote = false;
   public static final boolean defaultHighlightAllNotes = true;
   public static final boolean defaultIsSustain = true;
   public static final boolean defaultIsAutoscroll = true;
   public static final boolean defaultShowIncorrectNotesEarly = true;
   public static final boolean defaultIsOnBoarding = true;
   public static final boolean defaultShowScalePattern = false;
   public static final boolean defaultIsShowChordFingerings = false;

   public static final int defaultNoteNamesIdx = 1;
   public static final int defaultBassGuitarIdx = 0;
   public static final int defaultJamHighlightsIdx = 0;
   public static final int defaultPitchGaugeIdx = 0;
   public static final int defaultKeyTunerNotePos = 10;
   public static final int defaultPatternTunesIdx = 0;
   public static final int defaultChordNamesIdx = 0;
   public static final int defaultBassLinesIdx = 0;
   public static final int defaultNotesGameScaleNamesIdx = 0;
   public static final int defaultNotesGameFretRangeIdx = 0;
   // Vertical travel, in the scaled units of LearnChordsActivity, before a slide sounds again.
   public static final float defaultYDistanceFromLastPlay = 20f;

   /**
    * Both are entries of hapticSettingValues: "Light" at index 2 and "Off" at index 0.
    */
   public static final String defaultHapticFeedback = "Light";
   public static final String offHapticFeedback = "Off";
   public static final String defaultVolume = "100";
   public static final String defaultSpeed = "100";
   public static final String defaultFretboardWidth = "0.3";
   public static final String defaultFretboardHeight = "0.75";
   public static final String defaultRootNote = "C";
   public static final String defaultRootNoteIncludingRandom = "C";
   public static final String defaultNotesGameRootNote = "All";
   /**
    * Matches the first entry of scalesDirectionsValues.
    */
   public static final String defaultScalesDirection = "ASCENDING";
   public static final String defaultOnBarSound = "Closed Hi Hat";
   public static final String defaultOnBeatSound = "Closed Hi Hat Soft";

   public static final String[] noteNamesValues = {"Tab", "Note Names", "Solfege", "Intervals", "String & Fret", "No Labels"};
   public static final String[] wayValues = {"Decide Later", "Simulator", "Real Bass Guitar"};
   public static final String[] jamHighlightValues = {"Notes Played", "Scales", "None"};
   public static final String[] scalesDirectionsValues = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", "Random"};
   public static final String[] hapticSettingValues = {"Off", "Very Light", "Light", "Medium", "Strong"};
   public static final String[] pitchGaugeValues = {"All 12 Notes", "Single Note"};
   public static final String[] bassGuitarSoundValues = {"Jazz Bass", "Precision Bass", "Slap Bass"};

   /**
    * Parallel to SCREENS: entry i of one belongs to entry i of the other, so both arrays must
    * change together and stay the same length.
    */
   private static final int[] BUTTON_IDS = {R.id.scales_button, R.id.scales_game_button, R.id.notes_game_button, R.id.jam_button,
      R.id.bass_patterns_button, R.id.play_the_bass_line_button, R.id.learn_chords_button, R.id.tuner_button};
   private static final Class<?>[] SCREENS = {ScalesActivity.class, ScalesGameActivity.class, NotesGameActivity.class, JamActivity.class,
      BassPatternsActivity.class, PlayTheBassLineActivity.class, LearnChordsActivity.class, TunerActivity.class};

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, or Android rejects the feature request.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Giving FLAG_FULLSCREEN as both value and mask turns that one flag on and hides the status
      // bar.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.main_menu);

      DENSITY = getResources().getDisplayMetrics().density;
      int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
      // Sorted by smallest width in dp: 720 and up is a ten-inch tablet, and 600 to 719 a
      // seven-inch one. For example, 640 sets only isSevenInchTablet, and a phone at 360 sets
      // neither.
      isTenInchTablet = smallestWidthDp >= 720;
      isSevenInchTablet = smallestWidthDp >= 600 && !isTenInchTablet;

      // The package name plus "_preferences" names the default preferences file, the same one
      // ProgressHelper reads and writes.
      isLockLandscape = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("Key_Lock_Landscape",
         defaultIsLockLandscape);
      // Either way the screen stays landscape: locked to one side, or free to follow the sensor
      // between the two landscape sides.
      if (isLockLandscape)
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }

      // Every id in BUTTON_IDS must exist in the main_menu layout, or findViewById returns null
      // and this line throws.
      for (int id : BUTTON_IDS)
      {
         findViewById(id).setOnClickListener(this);
      }
   }

   /**
    * The menu stays open below the screen it starts; each screen's "menu" item goes back to it.
    */
   @Override
   public void onClick(View view)
   {
      // Looks the clicked id up in BUTTON_IDS and opens the screen at the same index; an id not in
      // the list opens nothing.
      for (int i = 0; i < BUTTON_IDS.length; i++)
      {
         if (view.getId() == BUTTON_IDS[i])
         {
            startActivity(new Intent(this, SCREENS[i]));
         }
      }
   }
}
