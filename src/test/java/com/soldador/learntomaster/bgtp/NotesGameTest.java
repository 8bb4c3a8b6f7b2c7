/*
 * Plays the notes game and checks how its settings pick the notes, how answers are scored and how
 * the score is merged into saved progress. The challenge note is read from the title of the Find
 * dialog, and answer frets come from fret, measured from the open string. Results are checked
 * through the result dialog's texts, and progress through ProgressHelper's preference map. Each
 * test must call openGame, since close in @After clicks back on the game and destroys the
 * controller.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.soldador.learntomaster.bgtp.ui.activities.NotesGameActivity;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/** The notes game, played from the menu: settings chosen in its dialogs, answers touched on the fretboard. */
@RunWith(RobolectricTestRunner.class)
public class NotesGameTest
{
   /**
    * Chromatic names in sharps from C, used to turn a note into frets above an open string; a flat
    * name is not found.
    */
   private static final List<String> NAMES = Arrays.asList("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B");
   private ActivityController<NotesGameActivity> controller;
   private NotesGameActivity game;

   @Before
   public void hostPlaysMedia()
   {
      // Each data source the game's MediaPlayer uses gets a 300 ms media info with no preparation
      // delay, so it can prepare and play.
      ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
   }

   @After
   public void close()
   {
      // back saves and clears the session's score, destroy resets the game's static flags
      game.findViewById(R.id.back_arrow_view).performClick();
      controller.pause().stop().destroy();
   }

   @Test
   public void rightThenWrongAnswerIsScoredAndSaved() throws Exception
   {
      // The key is the header text after a number and a bar, and 3|4|1 is the earlier record,
      // stored as correct, goes and trend.
      String key = "2|C Major Pentatonic Scale : Frets 12-24 : E String";
      ProgressHelper.saveProgressObjectViaJSON(new TreeMap<>(Collections.singletonMap(key, "3|4|1")), RuntimeEnvironment.getApplication());
      openGame();
      // Key 1, scale 2, range 1 and dialog string 3 give C Major Pentatonic on frets 12-24 of the
      // E string.
      TestSupport.chooseKey(game, 1);
      TestSupport.choose(game, R.id.scale_button, 2);
      TestSupport.choose(game, R.id.fret_range_button, 1);
      chooseStrings(3);
      assertEquals("C Major Pentatonic Scale : Frets 12-24 : E String", TestSupport.text(game, R.id.headerText));

      String note = play(click(R.id.play_game_button));
      assertTrue(Arrays.asList("C", "D", "E", "G", "A").contains(note));
      // The E string is touched as string 4, and the answer is 12 frets above the note's place on
      // it; for G, fret("E","G") is 3, so fret 15.
      TestSupport.touchFretboard(game, 12 + fret("E", note), 4);
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("All Correct Number Correct: 1. Number of Goes:1. Score: 100%.", result(result));

      // the result put away by Back, the next challenge comes from the Play button
      result.cancel();
      note = play(click(R.id.play_game_button));
      int right = 12 + fret("E", note);
      // Touches one fret off; the answers here are 12, 15, 17, 20 or 22, and for 22 the wrong
      // touch goes down instead of up.
      TestSupport.touchFretboard(game, right == 22 ? 21 : right + 1, 4);
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Wrong Number Correct: 1. Number of Goes:2. Score: 50%.", result(result));
      // The result tells where the note was, ending with the fret number.
      assertTrue(TestSupport.text(result, R.id.shouldPlayText).endsWith("E String at fret:" + right + " \n"));
      TestSupport.press(result, AlertDialog.BUTTON_NEUTRAL);
      game.findViewById(R.id.back_arrow_view).performClick();
      // 4 of 6 after 3 of 4: the rate fell, trend 3
      assertEquals("4|6|3", ProgressHelper.openProgressMapFromPrefs(RuntimeEnvironment.getApplication()).get(key));
   }

   @Test
   public void keyScaleFretsAndStringsChooseTheNotes()
   {
      openGame();
      TestSupport.chooseKey(game, 0);
      chooseStrings(3);
      // Key 0 on dialog string 3 highlights every note from E1 to E2, thirteen of them; sorting is
      // by text, so A#1 comes before A1.
      assertEquals(Arrays.asList("A#1", "A1", "B1", "C#2", "C2", "D#2", "D2", "E1", "E2", "F#1", "F1", "G#1", "G1"), highlighted());
      // Key 8 on dialog string 0 is F major, G2 to G3 on the G string.
      TestSupport.chooseKey(game, 8);
      chooseStrings(0);
      assertEquals(Arrays.asList("A2", "Bb2", "C3", "D3", "E3", "F3", "G2", "G3"), highlighted());
      // Range 1, frets 12-24, moves the same scale up an octave.
      TestSupport.choose(game, R.id.fret_range_button, 1);
      assertEquals(Arrays.asList("A3", "Bb3", "C4", "D4", "E4", "F4", "G3"), highlighted());
      // With no string chosen, the header still names the E string.
      chooseStrings();
      assertEquals("F Major Scale : Frets 12-24 : E String", TestSupport.text(game, R.id.headerText));
      TestSupport.chooseKey(game, 0);
      // Key 0 offers a single scale.
      assertEquals(1, click(R.id.scale_button).getListView().getCount());
   }

   @Test
   public void notesOnSeveralFretsAreFoundOneByOne() throws Exception
   {
      openGame();
      TestSupport.chooseKey(game, 0);
      // Dialog strings 0 and 1 are touched as fretboard strings 1 and 2, G and D.
      chooseStrings(0, 1);
      String note = play(click(R.id.play_game_button));
      List<int[]> positions = new ArrayList<>();
      for (int string = 1; string <= 2; string++)
      {
         for (int f = 0; f <= 12; f++)
         {
            // Frets 0 to 12 matched by f % 12 catch both the open string and fret 12 for the same
            // note; for G that is G-string frets 0 and 12 and D-string fret 5, three positions.
            if (f % 12 == fret(string == 1 ? "G" : "D", note))
            {
               positions.add(new int[]{f, string});
            }
         }
      }
      for (int i = 0; i < positions.size(); i++)
      {
         TestSupport.touchFretboard(game, positions.get(i)[0], positions.get(i)[1]);
         // Every touch but the last toasts how many positions remain.
         if (i < positions.size() - 1)
         {
            int missing = positions.size() - 1 - i;
            assertEquals("You are missing " + missing + (missing == 1 ? " note." : " notes.") + " Carry on!", ShadowToast.getTextOfLatestToast());
         }
      }
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      int n = positions.size();
      assertEquals("All Correct Number Correct: " + n + ". Number of Goes:" + n + ". Score: 100%.", result(result));
      // The positive button opens the next challenge, which asks for the same note.
      assertEquals(note, play(TestSupport.press(result, AlertDialog.BUTTON_POSITIVE)));
   }

   @Test
   public void confirmNeedsAChallengeAndCountsAMissAsWrong()
   {
      openGame();
      // Confirming before any challenge only toasts.
      click(R.id.check_button);
      assertEquals("You need to press 'Play Game' first", ShadowToast.getTextOfLatestToast());
      String note = play(click(R.id.play_game_button));
      // Pressing play again repeats the current note rather than choosing a new one.
      assertEquals(note, play(click(R.id.play_game_button)));
      // Confirming without touching a note scores a wrong go.
      click(R.id.check_button);
      assertEquals("Wrong Number Correct: 0. Number of Goes:1. Score: 0%.", result(ShadowAlertDialog.getLatestAlertDialog()));
   }

   private void openGame()
   {
      // The controller is kept for close in @After.
      controller = TestSupport.openFromMenu(R.id.notes_game_button);
      game = controller.get();
   }

   private AlertDialog click(int id)
   {
      // Returns the newest dialog, which is an earlier one if the click opened none.
      game.findViewById(id).performClick();
      TestSupport.idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   /** "None", then the given strings, then OK. */
   private void chooseStrings(int... strings)
   {
      AlertDialog dialog = TestSupport.press(click(R.id.string_range_button), AlertDialog.BUTTON_NEGATIVE);
      for (int s : strings)
      {
         TestSupport.choose(s);
      }
      TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
   }

   /** Reads the note a challenge dialog asks for and closes it. */
   private static String play(AlertDialog challenge)
   {
      String note = shadowOf(challenge).getTitle().toString().replace("Find ", "");
      TestSupport.press(challenge, AlertDialog.BUTTON_NEUTRAL);
      return note;
   }

   private static int fret(String openString, String note)
   {
      // Adding 12 before % keeps the result in 0 to 11 when the note lies below the open string;
      // fret("E", "C") is (0 - 4 + 12) % 12 = 8.
      return (NAMES.indexOf(note) - NAMES.indexOf(openString) + 12) % 12;
   }

   private List<String> highlighted()
   {
      List<String> labels = TestSupport.highlights(game);
      // Sorting makes the check independent of the order the fretboard draws in.
      Collections.sort(labels);
      return labels;
   }

   private static String result(AlertDialog dialog)
   {
      // Joins the title, correct count, goes and score with spaces, matching the expected strings.
      return shadowOf(dialog).getTitle() + " " + TestSupport.text(dialog, R.id.numberCorrectText) + " " + TestSupport.text(dialog, R.id.totalPlaysText) + " " + TestSupport.text(dialog, R.id.scoreText);
   }
}
