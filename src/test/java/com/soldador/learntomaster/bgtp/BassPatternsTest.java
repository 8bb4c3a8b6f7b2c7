/*
 * Drives the bass patterns screen through Robolectric and checks what it plays and shows. Each
 * test opens the screen from the menu, plays a pattern with play(), and compares the recorded
 * highlight names and sound pool plays with note lists worked out by hand. The tests cover the
 * range dialog, the check flow with its Correct and Wrong dialogs, interval labels, and the
 * transposition of every stored pattern into every key. play() waits on the activity's static
 * isPlaying flag, so each assertion after it runs once playback has ended.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.activities.BassPatternsActivity;
import com.soldador.learntomaster.bgtp.ui.managers.PatternManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BassPatternsTest
{
   // Alternative Rock (the first pattern) in C: C3 C3 C3 C3 D#3 F3 G3, an octave down
   private static final List<String> ALTERNATIVE_ROCK_IN_C = Arrays.asList("C2", "C2", "C2", "C2", "D#2", "F2", "G2");

   private BassPatternsActivity screen;
   /**
    * Replaced whenever a test reopens the screen, as
    * intervalLabelsCountUpFromTheRootToNotesBelowIt does, so that it follows the screen being
    * tested.
    */
   private List<String> highlights;

   @Before
   public void openFast()
   {
      // Written before the screen is opened, so the screen opened after it sees this play-along
      // speed.
      TestSupport.preferences().edit().putString("Key_Play_Along_Speed", "5000").commit();
      // Robolectric's MediaPlayer shadow needs media info for each data source; this gives every
      // source a 300 ms length and no preparation delay.
      ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
      screen = TestSupport.<BassPatternsActivity>openFromMenu(R.id.bass_patterns_button).get();
      // Later assertions compare this list, in highlight order, with note names or interval
      // labels.
      highlights = TestSupport.recordHighlights(screen);
   }

   @Test
   public void playsTheChosenPatternInTheChosenKey() throws Exception
   {
      // Tune index 3 with key index 15 gives the "Bb Blues" header checked next; index 15 is "Bb"
      // in the same key order that everyPatternTransposesOntoTheBassInEveryKey lists.
      TestSupport.choose(screen, R.id.choose_tune_button, 3);
      TestSupport.chooseKey(screen, 15);
      assertEquals("Bb Blues", TestSupport.text(screen, R.id.headerText));
      // Clearing here drops any sounds played while choosing, so the counts below come only from
      // play().
      shadowOf(TestSupport.soundPool()).clearPlayed();
      play();
      // Blues C3 D#3 E3 G3 A#3 G3, up to Bb and two octaves down, named in flats
      assertEquals(Arrays.asList("Bb1", "Db2", "D2", "F2", "Ab2", "F2"), highlights);
      // Sounds are counted under sharp names even where the highlights use flats, and F2 counts 2
      // because the pattern plays it twice.
      assertEquals(Arrays.asList(1, 1, 1, 2, 1), Arrays.asList(TestSupport.plays("A#1"), TestSupport.plays("C#2"), TestSupport.plays("D2"), TestSupport.plays("F2"), TestSupport.plays("G#2")));
   }

   @Test
   public void rangeOfNotesLimitsWhatPlays() throws Exception
   {
      AlertDialog range = openRange();
      View bar = ((LinearLayout) range.findViewById(R.id.rangeLine)).getChildAt(0);
      // Drags the first bar from its right edge back to 60% of its width, which the next line
      // shows as notes 1 to 5 of the seven.
      TestSupport.drag(bar, bar.getWidth() - 1, bar.getWidth() * 0.6f, 1);
      assertRange(range, "  1", "  5");
      range.findViewById(R.id.plus_button_from).performClick();
      range.findViewById(R.id.minus_button_to).performClick();
      // One step up on the lower end and one step down on the upper end leave notes 2 to 4, so
      // play() gives only the second to fourth notes.
      assertRange(range, "  2", "  4");
      range.findViewById(R.id.range_ok_button).performClick();
      play();
      assertEquals(ALTERNATIVE_ROCK_IN_C.subList(1, 4), highlights);

      openRange().findViewById(R.id.range_first_five_button).performClick();
      highlights.clear();
      play();
      assertEquals(ALTERNATIVE_ROCK_IN_C.subList(0, 5), highlights);

      openRange().findViewById(R.id.range_all_button).performClick();
      highlights.clear();
      play();
      assertEquals(ALTERNATIVE_ROCK_IN_C, highlights);
   }

   @Test
   public void checkSaysCorrectThenWrong() throws Exception
   {
      play();
      TestSupport.tapOnAString(screen, ALTERNATIVE_ROCK_IN_C.toArray(new String[0]));
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Correct", shadowOf(result).getTitle().toString());
      assertEquals(screen.getString(R.string.congratulations_all), TestSupport.text(result, R.id.instructionsText));

      result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Tapping starts only after isPlaying is false, so the taps are checked against a finished
      // play.
      TestSupport.waitUntil(() -> !BassPatternsActivity.isPlaying);
      TestSupport.tapOnAString(screen, "C2", "D#2");
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Wrong", shadowOf(result).getTitle().toString());
      // The whole pattern is listed as expected while only the two tapped notes appear as played,
      // so a short answer is judged wrong.
      assertEquals("Should play: C2, C2, C2, C2, D#2, F2, G2", TestSupport.text(result, R.id.shouldPlayText));
      assertEquals(" You played: C2, D#2", TestSupport.text(result, R.id.actuallyPlayedText));
      TestSupport.press(result, AlertDialog.BUTTON_NEUTRAL);
      screen.findViewById(R.id.check_button).performClick();   // the checked notes are not checked again
      assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
   }

   @Test
   public void intervalLabelsCountUpFromTheRootToNotesBelowIt() throws Exception
   {
      // Index 3 selects interval labels; the screen is reopened so that it reads the changed
      // preference, and highlights are recorded again for the new screen.
      TestSupport.preferences().edit().putInt("Key_Note_Names_Idx", 3).commit();
      screen = TestSupport.<BassPatternsActivity>openFromMenu(R.id.bass_patterns_button).get();
      // Key index 13 is A in the key order used above.
      TestSupport.chooseKey(screen, 13);
      highlights = TestSupport.recordHighlights(screen);
      // in A, the open E string (E1) lies below the root A1
      TestSupport.touchFretboard(screen, 0, 4);
      // Fret 5 of the same string is A1, the root, so it reads "1", while the open E below it
      // reads "5" rather than a negative interval.
      TestSupport.touchFretboard(screen, 5, 4);
      assertEquals(Arrays.asList("5", "1"), highlights);
   }

   @Test
   public void everyPatternTransposesOntoTheBassInEveryKey()
   {
      String[] keys = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
      // shifts[k] is the semitones from C up to keys[k]; the sharp and flat names of one note
      // share a shift, so C# and Db are both 1.
      int[] shifts = {0, 1, 1, 2, 3, 3, 4, 5, 6, 6, 7, 8, 8, 9, 10, 10, 11};
      PatternManager patterns = PatternManager.getInstance(screen);
      // All 43 stored patterns are checked, each in all 17 key names.
      assertEquals(43, patterns.getPatterns().size());
      for (int id : patterns.getPatterns().values())
      {
         Tune inC = patterns.readXml(id);
         assertFalse(inC.getNotes().isEmpty());
         for (int k = 0; k < keys.length; k++)
         {
            List<Note> notes = patterns.transpose(inC, keys[k]).getNotes();
            for (int i = 0; i < notes.size(); i++)
            {
               String name = inC.getTitle() + " in " + keys[k] + " note " + i;
               // Only the pitch class is compared, so a pattern may move by whole octaves to fit
               // the bass. For example, C2 is 24 and D1 is 14, so in D the difference 14 - 24 - 2
               // = -12 and floorMod(-12, 12) is 0.
               assertEquals(name, 0, Math.floorMod(semitone(notes.get(i).getSoundName()) - semitone(inC.getNotes().get(i).getSoundName()) - shifts[k], 12));
               assertEquals(name, inC.getNotes().get(i).getDurationMS(), notes.get(i).getDurationMS());
               // Each transposed note must give a non-null result from getClosestNotePatterns.
               assertNotNull(name, SoundManager.getInstance(screen, false).getClosestNotePatterns(7, notes.get(i).getSoundName(), 1));
            }
         }
      }
   }

   @Test
   public void rangeStaysWithinThePattern() throws Exception
   {
      // Tune index 25 is Reggae Easy, the four-note pattern the last assertion lists.
      TestSupport.choose(screen, R.id.choose_tune_button, 25);
      AlertDialog range = openRange();
      range.findViewById(R.id.minus_button_from).performClick();
      range.findViewById(R.id.plus_button_to).performClick();
      // At the ends, minus on the lower bound and plus on the upper bound change nothing, so the
      // range stays 1 to 4, the pattern's own length.
      assertRange(range, "  1", "  4");
      range.findViewById(R.id.plus_button_from).performLongClick();
      // The long click repeats while a second of main looper time passes, and the lower bound
      // stops at the upper bound, 4.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      range.findViewById(R.id.minus_button_to).performClick();
      // The upper bound then stays at 4, since it cannot drop below the lower bound.
      assertRange(range, "  4", "  4");
      range.findViewById(R.id.range_ok_button).performClick();

      range = openRange();
      range.findViewById(R.id.range_first_five_button).performClick();
      // The first-five button shows 1 to 5 even here, yet play() below yields only the four notes
      // there are.
      assertRange(range, "  1", "  5");
      play();
      // Reggae Easy has only four notes: C3 E3 G3 C3
      assertEquals(Arrays.asList("C2", "E2", "G2", "C2"), highlights);
   }

   private AlertDialog openRange()
   {
      screen.findViewById(R.id.note_count_button).performClick();
      // Idles the main looper before fetching the latest dialog, so the range dialog opened by the
      // click is the one returned.
      TestSupport.idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   private void play() throws InterruptedException
   {
      screen.findViewById(R.id.play_tune_button).performClick();
      // isPlaying is static, so this waits on the activity class rather than on this screen
      // instance.
      TestSupport.waitUntil(() -> !BassPatternsActivity.isPlaying);
   }

   private static void assertRange(AlertDialog range, String from, String to)
   {
      assertEquals(from, TestSupport.text(range, R.id.from_note));
      assertEquals(to, TestSupport.text(range, R.id.to_note));
   }

   private static int semitone(String soundName)
   {
      int last = soundName.length() - 1;
      // Counts semitones from C0. Each name in the table takes two characters, so half the index
      // is the pitch class, and the trailing octave digit adds 12 per octave. For example, "D#2"
      // is found at index 6, giving 3 + 24 = 27, and "C2" is padded to "C ", found at 0, giving
      // 24.
      return "C C#D D#E F F#G G#A A#B ".indexOf(String.format("%-2s", soundName.substring(0, last))) / 2 + 12 * (soundName.charAt(last) - '0');
   }
}
