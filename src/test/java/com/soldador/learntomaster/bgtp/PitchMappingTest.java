/*
 * Checks PitchMapping's pitch-to-note table against equal temperament, and how heard frequencies
 * map to notes at band edges and outside the table. It also checks the distance and accuracy
 * figures reported relative to a note. Robolectric supplies the application context that
 * SoundManager needs for the check of tuner positions.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldador.learntomaster.bgtp.models.Frequencies;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.PitchMapping;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the tuner and the real guitar mode turn a heard pitch into a note by. */
@RunWith(RobolectricTestRunner.class)
public class PitchMappingTest
{
   /**
    * Pitch classes in MIDI order, so a name's index here plus twelve times (octave + 1) gives its
    * MIDI number.
    */
   private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

   @Test
   public void eachNoteOwnsTheBandAroundItsEqualTemperedPitch()
   {
      Map<String, Frequencies> table = PitchMapping.getNameToFreqs();
      assertEquals(43, table.size());
      for (Map.Entry<String, Frequencies> entry : table.entrySet())
      {
         String name = entry.getKey();
         Frequencies f = entry.getValue();
         // Worked example: "A2" has octave digit 2 and class index 9, so midi = 12 * 3 + 9 = 45,
         // and the next assertion expects 440 * 2^((45 - 69) / 12) = 110 Hz. Only the last
         // character is read as the octave, so only single-digit octaves work.
         int midi = 12 * (name.charAt(name.length() - 1) - '0' + 1)
            + java.util.Arrays.asList(NAMES).indexOf(name.substring(0, name.length() - 1));
         assertEquals(name, 440 * Math.pow(2, (midi - 69) / 12.0), f.getPerfectFreq(), 0.01);
         assertEquals(name, PitchMapping.getNoteFromFrequency(f.getPerfectFreq()).getSoundName());
         // The lowest frequency of a band must map back to its own note, so each band's lower edge
         // belongs to that band.
         assertEquals(name, PitchMapping.getNoteFromFrequency(f.getLowestFreq()).getSoundName());
         assertTrue(name, f.getLowestFreq() < f.getPerfectFreq() && f.getPerfectFreq() < f.getHighestFreq());
      }
      SoundManager sounds = SoundManager.getInstance(RuntimeEnvironment.getApplication(), false);
      // Every tuner position below the table's size must name a note that has an entry in the
      // table.
      for (int tunerPos = 0; tunerPos < table.size(); tunerPos++)
      {
         assertNotNull(PitchMapping.getFreqsFromNote(sounds.getNote(tunerPos).getSoundName()));
      }
      // 95 Hz is the boundary between F#2 and G2: just below it still maps to F#2, and 95 itself
      // maps to G2.
      assertEquals("F#2", PitchMapping.getNoteFromFrequency(94.99f).getSoundName());
      assertEquals("G2", PitchMapping.getNoteFromFrequency(95f).getSoundName());
      assertEquals("G#2", PitchMapping.getNoteFromFrequency(101f).getSoundName());
   }

   @Test
   public void pitchesOutsideTheTableAreF4()
   {
      // Both pitches fall outside every band, and the mapping answers F4 for them; G#4 has no
      // entry, so looking it up by name gives null.
      assertEquals("F4", PitchMapping.getNoteFromFrequency(29.4f).getSoundName());
      assertEquals("F4", PitchMapping.getNoteFromFrequency(361f).getSoundName());
      assertNull(PitchMapping.getFreqsFromNote("G#4"));
   }

   @Test
   public void distanceAndAccuracyWithinAndOutsideTheNote()
   {
      // 108 Hz is 2 Hz below A2 (110 Hz), hence -2; 111.5 Hz, 1.5 Hz sharp of A2, scores 75%, and
      // the exact pitch scores 100%.
      assertEquals(-2.0, PitchMapping.getDistanceFromNearestNote(108), 1e-4);
      assertEquals(75.0, PitchMapping.getAccuracyPercentageFromNearestNote(111.5), 1e-4);
      assertEquals(100.0, PitchMapping.getAccuracyPercentageFromNearestNote(110), 1e-4);
      // At 400 Hz the distance comes back as exactly 100 and the accuracy as exactly 0, with no
      // tolerance allowed.
      assertEquals(100.0, PitchMapping.getDistanceFromNearestNote(400), 0);
      assertEquals(0.0, PitchMapping.getAccuracyPercentageFromNearestNote(400), 0);
      // heard 98 Hz (G2) while tuning to A2: G2 is 12 Hz below A2, and 98 Hz is just sharp of G2
      assertEquals(97.99886 - 110 + (98 - 97.99886),
         PitchMapping.getDistanceFromOutsideNote(98, new Note("A2", 400), new Note("G2", 400)), 1e-3);
   }
}
