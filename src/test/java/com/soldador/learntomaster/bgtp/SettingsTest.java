/*
 * Drives the settings screen opened from the chords and jam screens. Its controls must show
 * defaults and write preferences, and the chords screen must reflect them on return. Reset must
 * restore the menu's defaults. Its buttons must rebuild the sound singleton and start the outside
 * pages or the click settings screen. A last test builds the preference-based options screen
 * directly.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.ui.activities.ClickActivity;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.activities.LearnChordsActivity;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.activities.OptionsActivity;
import com.soldador.learntomaster.bgtp.ui.activities.SettingsActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
   /**
    * Kept between openSettings and backToChords so the same chords screen can be restarted after
    * settings closes.
    */
   private ActivityController<LearnChordsActivity> chords;

   /** Opens Settings from the chords screen's options menu item. */
   private ActivityController<SettingsActivity> openSettings()
   {
      chords = TestSupport.openFromMenu(R.id.learn_chords_button);
      shadowOf(chords.get()).clickMenuItem(R.id.options);
      // The chords screen is paused and stopped before settings is set up, as when one screen
      // covers another.
      chords.pause().stop();
      return TestSupport.openNext(chords.get());
   }

   private void backToChords(ActivityController<SettingsActivity> settings)
   {
      settings.get().findViewById(R.id.back_arrow_view).performClick();
      settings.pause().stop().destroy();
      // Settings is destroyed before the chords screen restarts and resumes, so the assertions
      // that follow see the chords screen as it comes back.
      chords.restart().resume();
   }

   @Test
   public void controlsShowTheDefaultsAndAreStoredAndReadBack()
   {
      ActivityController<SettingsActivity> settings = openSettings();
      // Sustain is checked by default.
      assertTrue(((CheckBox) settings.get().findViewById(R.id.sustainCheckBox)).isChecked());
      // labels and defaults are parallel arrays: each TextView must show the text at the same
      // index.
      int[] labels = {R.id.wayOfLearningTextView, R.id.vibrationTextView, R.id.noteNamesTextView, R.id.scalesDirectionTextView,
         R.id.jamHighlightingTextView, R.id.volumePercentage, R.id.speedPercentage};
      String[] defaults = {"Decide Later", "Light", "Note Names", "ASCENDING", "Notes Played", "100%", "100%"};
      for (int i = 0; i < labels.length; i++)
      {
         assertEquals(defaults[i], TestSupport.text(settings.get(), labels[i]));
      }
      settings.get().findViewById(R.id.radio5String).performClick();
      // Picks item 0 in the note names list dialog, which is stored as Key_Note_Names_Idx 0.
      TestSupport.choose(settings.get(), R.id.noteNamesChangebutton, 0);
      settings.get().findViewById(R.id.leftHandedCheckBox).performClick();
      SharedPreferences prefs = TestSupport.preferences();
      assertEquals(0, prefs.getInt("Key_Note_Names_Idx", -1));
      assertTrue(prefs.getBoolean("Key_Left_Handed", false));
      backToChords(settings);
      // With note names index 0 the highlights read in lowercase; left-handed mode is on, and
      // five-string mode shows the B string.
      assertEquals(List.of("c4", "e3", "c3"), TestSupport.highlights(chords.get()));
      assertTrue(LearnChordsActivity.isLeftHanded);
      assertEquals(View.VISIBLE, chords.get().findViewById(R.id.b_string).getVisibility());
   }

   @Test
   public void resetRestoresTheMenuDefaults()
   {
      ActivityController<SettingsActivity> settings = openSettings();
      // The seek bars are set directly; width progress 10 is then stored as "0.15" and speed
      // progress 20 as "40".
      SettingsActivity screen = settings.get();
      ((SeekBar) screen.findViewById(R.id.fretboardWidthSeekBar)).setProgress(10);
      ((SeekBar) screen.findViewById(R.id.fretboardHeightSeekBar)).setProgress(40);
      ((SeekBar) screen.findViewById(R.id.volumeSeekBar)).setProgress(40);
      ((SeekBar) screen.findViewById(R.id.speedSeekBar)).setProgress(20);
      screen.findViewById(R.id.leftHandedCheckBox).performClick();
      screen.findViewById(R.id.radio5String).performClick();
      SharedPreferences prefs = TestSupport.preferences();
      assertEquals("0.15", prefs.getString("Key_Bass_Fretboard_Width", null));
      assertEquals("40", prefs.getString("Key_Play_Along_Speed", null));
      // Preferences with no control on this screen are written directly, to check that reset
      // covers them as well.
      prefs.edit().putString("Key_Root_Note", "G").putBoolean("Key_Chord_Fingerings", true).putInt("Key_Chord_Names_Idx", 2)
         .putString("Key_Click_B_P_M", "300").commit();

      // Reset writes the MenuActivity defaults back, sets the click BPM to "120" and refreshes the
      // checkbox and the width label on screen.
      screen.findViewById(R.id.resetButton).performClick();
      assertEquals(MenuActivity.defaultFretboardWidth, prefs.getString("Key_Bass_Fretboard_Width", null));
      assertEquals(MenuActivity.defaultFretboardHeight, prefs.getString("Key_Fretboard_Height", null));
      assertEquals(MenuActivity.defaultVolume, prefs.getString("Key_Play_Along_Volume", null));
      assertEquals(MenuActivity.defaultSpeed, prefs.getString("Key_Play_Along_Speed", null));
      assertEquals(MenuActivity.defaultLeftHanded, prefs.getBoolean("Key_Left_Handed", true));
      assertEquals(MenuActivity.defaultIsFiveStringBass, prefs.getBoolean("Key_Five_String_Bass", true));
      assertEquals("120", prefs.getString("Key_Click_B_P_M", null));
      assertFalse(((CheckBox) screen.findViewById(R.id.leftHandedCheckBox)).isChecked());
      assertEquals("30%", TestSupport.text(screen, R.id.fretboardWidthPercentage));

      backToChords(settings);
      // Root note and chord names are back at their defaults, so the chords screen shows C Major
      // with capitalised highlights.
      assertEquals("C Major", TestSupport.text(chords.get(), R.id.headerText));
      assertEquals(List.of("C4", "E3", "C3"), TestSupport.highlights(chords.get()));
   }

   @Test
   public void buttonsReloadSoundsAndOpenTheirPages() throws Exception
   {
      // This time settings is opened from the jam screen's options button.
      ActivityController<JamActivity> jam = TestSupport.openFromMenu(R.id.jam_button);
      jam.get().findViewById(R.id.options_button).performClick();
      Activity settings = TestSupport.openNext(jam.get()).get();

      // The SoundManager singleton is read by reflection; reloading must replace it with a new
      // instance whose sounds are loaded.
      SoundManager before = TestSupport.staticField(SoundManager.class, "instance");
      settings.findViewById(R.id.reloadSoundsButton).performClick();
      // The replacement may come later, so the test polls, idling the looper, until the field
      // holds a different object.
      TestSupport.waitUntil(() -> TestSupport.staticField(SoundManager.class, "instance") != before);
      SoundManager reloaded = TestSupport.staticField(SoundManager.class, "instance");
      assertNotSame(before, reloaded);
      assertTrue(reloaded.areSoundsLoaded());

      settings.findViewById(R.id.privacyPolicyButton).performClick();
      // Each button starts a view intent for its page, and the started intents are taken in click
      // order.
      Intent privacy = shadowOf(settings).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, privacy.getAction());
      assertEquals("https://app-vendor.example/privacypolicy.html", privacy.getDataString());
      settings.findViewById(R.id.suggestButton).performClick();
      Intent store = shadowOf(settings).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, store.getAction());
      assertEquals("http://market.android.com/details?id=com.soldador.learntomaster.bgtp", store.getDataString());
      settings.findViewById(R.id.clickSettingsButton).performClick();
      // The click settings button starts ClickActivity by its component.
      assertEquals(ClickActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
   }

   /** Nothing starts the options screen; the host may, and it shows its General category. */
   @Test
   public void optionsShowsItsGeneralCategory()
   {
      // Built and set up directly through Robolectric instead of through the menu.
      OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
      PreferenceScreen root = options.getPreferenceScreen();
      assertEquals(options.getString(R.string.options_title), root.getTitle().toString());
      // The root screen holds exactly one entry: a category titled with the general string.
      assertEquals(1, root.getPreferenceCount());
      assertTrue(root.getPreference(0) instanceof PreferenceCategory);
      assertEquals(options.getString(R.string.general), root.getPreference(0).getTitle().toString());
   }
}
