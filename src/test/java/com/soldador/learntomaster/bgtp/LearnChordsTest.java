/*
 * Checks the chord screen: choosing a root and chord shows its notes or fingerings on the
 * fretboard, dragging across strings strums it through the shared SoundPool, and each chord built
 * for seventeen root spellings has the right intervals. Touches are built from the activity's own
 * string band constants, so they follow the fretboard layout it computes. Pitch is read from the
 * rate of each SoundPool playback, because one sample is played at several rates.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.GridView;

import com.soldador.learntomaster.bgtp.models.Chord;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.activities.LearnChordsActivity;
import com.soldador.learntomaster.bgtp.ui.managers.ChordsManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LearnChordsTest
{
   private LearnChordsActivity chords;

   /**
    * Clicks each grid item equal to root, then picks chord index chord from the tune dialog; a
    * root missing from the grid clicks nothing.
    */
   private void choose(String root, int chord)
   {
      chords.findViewById(R.id.choose_key_view).performClick();
      GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
      for (int i = 0; i < grid.getCount(); i++)
      {
         if (root.equals(grid.getAdapter().getItem(i)))
         {
            grid.performItemClick(null, i, i);
         }
      }
      TestSupport.choose(chords, R.id.choose_tune_view, chord);
   }

   /** Touches the fretboard at a fraction of a string's band (1 = G .. 4 = E), as the activity computes the bands. */
   private void touch(int action, int string, float within) throws InterruptedException
   {
      // Five boundaries in pixels; band n runs from bands[n-1] to bands[n], so string 4 ends at
      // END_E_STRING_PX.
      float[] bands = {LearnChordsActivity.START_G_1_STRING_PX, LearnChordsActivity.START_D_2_STRING_PX,
         LearnChordsActivity.START_A_3_STRING_PX, LearnChordsActivity.START_E_4_STRING_PX, LearnChordsActivity.END_E_STRING_PX};
      // Dividing by DENSITY turns pixels into the touch coordinate; with within 0.5 the touch
      // lands mid-band.
      float y = (bands[string - 1] + (bands[string] - bands[string - 1]) * within) / LearnChordsActivity.DENSITY;
      // Keeps at least 2 ms of wall-clock time between successive touch events.
      Thread.sleep(2);
      chords.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
   }

   private List<Float> playedRates(ShadowSoundPool pool, int sample, int count) throws InterruptedException
   {
      // If the wait times out, the list is shorter and the caller's assertEquals fails showing
      // what did play.
      TestSupport.waitUntil(() -> pool.getResourcePlaybacks(sample).size() >= count);
      List<Float> rates = new ArrayList<>();
      for (ShadowSoundPool.Playback playback : pool.getResourcePlaybacks(sample))
      {
         rates.add(playback.rate);
      }
      return rates;
   }

   @Test
   public void chosenChordIsShownWithFingeringsAndStrummed() throws Exception
   {
      chords = TestSupport.<LearnChordsActivity>openFromMenu(R.id.learn_chords_button).get();
      assertEquals("C Major", TestSupport.text(chords, R.id.headerText));
      // Root G with chord index 1 is G minor; its notes are listed in highlight order.
      choose("G", 1);
      assertEquals("G minor", TestSupport.text(chords, R.id.headerText));
      assertEquals(List.of("Bb3", "G3", "G2"), TestSupport.highlights(chords));

      // The fingering view toggles the labels between note names and finger numbers.
      chords.findViewById(R.id.fingering_view).performClick();
      assertEquals(List.of("1", "3", "1"), TestSupport.highlights(chords));
      chords.findViewById(R.id.fingering_view).performClick();
      assertEquals(List.of("Bb3", "G3", "G2"), TestSupport.highlights(chords));

      ShadowSoundPool pool = shadowOf(TestSupport.soundPool());
      pool.clearPlayed();
      // Drags from the middle of the E band through A, D and G and lifts; the chord's three notes
      // sound, two from the d_3 sample at two rates and one from g_2.
      touch(MotionEvent.ACTION_DOWN, 4, 0.5f);
      for (int string = 3; string >= 1; string--)
      {
         touch(MotionEvent.ACTION_MOVE, string, 0.5f);
      }
      touch(MotionEvent.ACTION_UP, 1, 0.5f);
      assertEquals(List.of(1.3348453f, 1.587406f), playedRates(pool, R.raw.jbass_d_3, 2));
      assertEquals(1, pool.getResourcePlaybacks(R.raw.jbass_g_2).size());
   }

   /** Within one string, a change of direction far enough from where it last sounded sounds the string again. */
   @Test
   public void strummingBackAndForthOnOneStringReplaysIt() throws Exception
   {
      chords = TestSupport.<LearnChordsActivity>openFromMenu(R.id.learn_chords_button).get();
      ShadowSoundPool pool = shadowOf(TestSupport.soundPool());
      pool.clearPlayed();
      // Moves up the G band, reverses slightly, goes on up, then comes back to the middle; three
      // plays are expected, all at one rate because the string's note never changes.
      touch(MotionEvent.ACTION_DOWN, 1, 0.1f);
      touch(MotionEvent.ACTION_MOVE, 1, 0.9f);
      touch(MotionEvent.ACTION_MOVE, 1, 0.85f);
      touch(MotionEvent.ACTION_MOVE, 1, 0.95f);
      touch(MotionEvent.ACTION_MOVE, 1, 0.5f);
      touch(MotionEvent.ACTION_UP, 1, 0.5f);
      assertEquals(List.of(1.781805f, 1.781805f, 1.781805f), playedRates(pool, R.raw.jbass_d_3, 3));
   }

   /** Every chord of every root starts on its root, on frets 10 to 22, and each note's interval label matches its pitch. */
   @Test
   public void chordNotesForEachRootMatchTheirIntervals()
   {
      SoundManager sounds = SoundManager.forceNewInstance(RuntimeEnvironment.getApplication(), false);
      ChordsManager manager = ChordsManager.getInstance(RuntimeEnvironment.getApplication());
      // Semitones above the root per interval label; a label missing here makes get return null
      // and the int cast throw.
      Map<String, Integer> semitones = Map.of("1", 0, "b3", 3, "3", 4, "b5", 6, "b7", 10, "7", 11);
      String[] roots = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
      for (String root : roots)
      {
         List<Chord> built = manager.initChords(root);
         assertEquals(List.of("Major", "minor", "7th", "Major 7th", "minor 7th", "minor 7th flat 5"),
            List.of(manager.getChordsNames(built)));
         for (Chord chord : built)
         {
            // Finds the note with the lowest pitch position, which must be the root and labelled
            // 1.
            Note lowest = chord.getNotes().get(0);
            for (Note note : chord.getNotes())
            {
               if (sounds.getNotePosition(note.getSoundName()) < sounds.getNotePosition(lowest.getSoundName()))
               {
                  lowest = note;
               }
            }
            String what = root + " " + chord.getTitle();
            assertEquals(what, "1", lowest.getChordIntervalLabel());
            assertEquals(what, Note.getNoteName(root), Note.getNoteName(lowest.getSoundName().replaceAll("\\d", "")));
            for (Note note : chord.getNotes())
            {
               // Only the first fret position is checked against 10 to 22.
               int fret = note.getFretPosition()[0];
               assertTrue(what, fret >= 10 && fret <= 22);
               // getNotePosition must step once per semitone for this check; in G minor the lowest
               // note is G2 and Bb3 lies 15 steps above it, and 15 % 12 = 3, the b3 entry.
               int distance = sounds.getNotePosition(note.getSoundName()) - sounds.getNotePosition(lowest.getSoundName());
               assertEquals(what + " " + note.getSoundName(), (int) semitones.get(note.getChordIntervalLabel()), distance % 12);
            }
         }
      }
   }
}
