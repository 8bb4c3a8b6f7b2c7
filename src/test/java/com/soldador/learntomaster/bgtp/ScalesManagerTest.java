/*
 * Checks how ScalesManager builds scales: note spellings and interval labels on sharp and flat
 * roots, lookup by title, scale lists per level including user-chosen ones, and solfege labels
 * relative to a root. Each test clears the singleton by reflection, so it is rebuilt with this
 * test's application context.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScalesManagerTest
{
   private Context context;
   private ScalesManager scalesManager;

   @Before
   public void setUp() throws Exception
   {
      context = RuntimeEnvironment.getApplication();
      // The singleton keeps the context it was made with; earlier tests made it with their own
      Field instance = ScalesManager.class.getDeclaredField("instance");
      instance.setAccessible(true);
      // Setting the static field to null makes the following getInstance construct a new manager.
      instance.set(null, null);
      scalesManager = ScalesManager.getInstance(context);
   }

   @Test
   public void buildsScalesOnSharpAndFlatRoots()
   {
      Scale fSharpMajor = scalesManager.getScale("F#", "Major", 0, false);
      assertEquals("F# Major Scale", fSharpMajor.getTitle());
      // Sound names use sharps only, so the seventh is spelled F3; the eight notes span one
      // octave, from F#2 to F#3.
      assertEquals(Arrays.asList("F#2", "G#2", "A#2", "B2", "C#3", "D#3", "F3", "F#3"), names(fSharpMajor, null));
      List<String> intervals = new ArrayList<>();
      for (Note note : fSharpMajor.getNotes())
      {
         intervals.add(note.getIntervalLabel());
      }
      // Interval labels follow position from 1 to 8, the eighth being the octave.
      assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), intervals);

      Scale bFlatMinor = scalesManager.getScale("Bb", "Minor", 0, false);
      assertEquals("Bb Minor Scale", bFlatMinor.getTitle());
      // A flat root is held under sharp sound names: Bb minor starts on A#2.
      assertEquals(Arrays.asList("A#2", "C3", "C#3", "D#3", "F3", "F#3", "G#3", "A#3"), names(bFlatMinor, null));
      // Given the scale's title, getScaleNoteName respells the same notes with flats for display.
      assertEquals(Arrays.asList("Bb2", "C3", "Db3", "Eb3", "F3", "Gb3", "Ab3", "Bb3"), names(bFlatMinor, bFlatMinor.getTitle()));
      // Looking a scale up by its title yields the same notes as building it from root and type.
      assertEquals(names(bFlatMinor, null), names(scalesManager.getScaleFromTitle("Bb Minor Scale"), null));
   }

   @Test
   public void levelsHoldTheirScales()
   {
      // Level 5 on C lists 34 scales, all with distinct titles.
      String[] everything = scalesManager.getScalesNames(scalesManager.getScales(5, "C"));
      assertEquals(34, everything.length);
      assertEquals(34, new HashSet<>(Arrays.asList(everything)).size());
      // After initScales on Eb, the manager's stored names match level 5 on Eb, and the scale at
      // index 9 is Eb Dorian.
      scalesManager.initScales("Eb");
      assertEquals(Arrays.asList(scalesManager.getScalesNames(scalesManager.getScales(5, "Eb"))), Arrays.asList(scalesManager.getScalesNamesArray()));
      assertEquals("Eb Dorian Scale", scalesManager.getScales().get(9).getTitle());

      // Level 0 holds exactly these five scales, in this order.
      assertArrayEquals(new String[]{"C Major Scale", "C Minor Scale", "C Major Pentatonic Scale", "C Minor Pentatonic Scale", "C Blues Scale"},
         scalesManager.getScalesNames(scalesManager.getScales(0, "C")));
      assertEquals(7, scalesManager.getScales(4, "C").size());

      // With these two userDefinedScaleFlags set in preferences, level 6 on G returns exactly the
      // two scales below.
      TestSupport.preferences().edit().putBoolean("userDefinedScaleFlags1", true)
         .putBoolean("userDefinedScaleFlags33", true).commit();
      assertArrayEquals(new String[]{"G Minor Scale", "G Prometheus Scale"}, scalesManager.getScalesNames(scalesManager.getScales(6, "G")));
   }

   @Test
   public void solfegeLabelsCountFromTheRoot()
   {
      SoundManager soundManager = SoundManager.getInstance(context, false);
      List<String> dMajor = new ArrayList<>();
      for (Note note : scalesManager.getScale("D", "Major", 0, false).getNotes())
      {
         dMajor.add(scalesManager.getSolfegeLabel(note.getSoundName(), "D", soundManager, "D Major Scale"));
      }
      // The syllable counts from the root D, while the number is the sound name's own octave, so
      // C#3 reads Ti3.
      assertEquals(Arrays.asList("Do2", "Re2", "Mi2", "Fa2", "Sol2", "La2", "Ti3", "Do3"), dMajor);
      // D#2 under root Eb is the root itself, so the sharp and flat spellings of one pitch agree.
      assertEquals("Do2", scalesManager.getSolfegeLabel("D#2", "Eb", soundManager, "Eb Major Scale"));
      // C is three semitones above A and gets the chromatic syllable Ri even in a minor scale.
      assertEquals("Ri1", scalesManager.getSolfegeLabel("C1", "A", soundManager, "A Minor Scale"));
      assertEquals("Mi2", scalesManager.getSolfegeLabel("E2", "C", soundManager, "C Major Scale"));
   }

   /**
    * Collects a scale's sound names, or, when a title is given, the names as spelled for that
    * title.
    */
   private static List<String> names(Scale scale, String flatSpellingTitle)
   {
      List<String> names = new ArrayList<>();
      for (Note note : scale.getNotes())
      {
         names.add(flatSpellingTitle == null ? note.getSoundName() : note.getScaleNoteName(flatSpellingTitle));
      }
      return names;
   }
}
