/*
 * Plays the scales game under Robolectric. play() opens a round whose challenge dialog is titled
 * "Play C <scale> Scale <direction>", and answer() closes it and calls touch(), which works out
 * the frets to touch from that title and the BEGINNER table. The tests check the result dialog's
 * messages and score, the progress saved on back press, random directions, and groups started from
 * saved progress. Scores persist in preferences, so leave() backs out after every test.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.soldador.learntomaster.bgtp.ui.activities.ScalesGameActivity;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScalesGameTest
{
   /**
    * Chooser indices; KEY_C is 3 in this game's key list.
    */
   private static final int LEVEL_BEGINNER = 0, KEY_C = 3, DIRECTION_RANDOM = 4;
   /**
    * Every challenge in key C starts with this; answer() asserts it, and touch() cuts the scale
    * name from after it.
    */
   private static final String START = "Play C ";
   // Semitones above the root of each Beginner scale
   private static final Map<String, int[]> BEGINNER = new HashMap<>();

   static
   {
      // Each scale ends on the octave, 12, so its highest touch is fret 8 + 12 = 20.
      BEGINNER.put("Major", new int[]{0, 2, 4, 5, 7, 9, 11, 12});
      BEGINNER.put("Minor", new int[]{0, 2, 3, 5, 7, 8, 10, 12});
      BEGINNER.put("Major Pentatonic", new int[]{0, 2, 4, 7, 9, 12});
      BEGINNER.put("Minor Pentatonic", new int[]{0, 3, 5, 7, 10, 12});
      BEGINNER.put("Blues", new int[]{0, 3, 5, 6, 7, 10, 12});
   }

   private ScalesGameActivity game;

   @Test
   public void playsRoundsAnsweredByTouch() throws Exception
   {
      open();
      chooseLevelAndKey();

      answer(play(), true);
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Congratulations. You know it. Press 'Next' for the next challenge.", TestSupport.text(result, R.id.instructionsText));
      // One right answer in one go scores 100%.
      assertScore(result, "Number Correct: 1.", "Number of Goes:1.", "Score: 100%.");
      game.findViewById(R.id.check_button).performClick();   // a second check of the same round counts nothing
      assertSame(result, ShadowAlertDialog.getLatestAlertDialog());

      // next() presses the result's negative button and returns the new challenge it shows.
      AlertDialog challenge = next();
      assertTrue(challenge.isShowing());
      answer(challenge, false);
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Unlucky. Press 'Again' to try again.", TestSupport.text(result, R.id.instructionsText));
      assertScore(result, "Number Correct: 1.", "Number of Goes:2.", "Score: 50%.");

      TestSupport.press(result, AlertDialog.BUTTON_POSITIVE);   // Again: the same scale, no new challenge
      assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
      // Touching the same challenge rightly gives 2 correct in 3 goes, 66.7% shown rounded to 67%.
      touch(shadowOf(challenge).getTitle().toString(), true);
      assertScore(ShadowAlertDialog.getLatestAlertDialog(), "Number Correct: 2.", "Number of Goes:3.", "Score: 67%.");
   }

   @Test
   public void savesProgressAndAddsToItNextTime() throws Exception
   {
      open();
      chooseLevelAndKey();
      answer(play(), true);
      // Backing out stores progress under the level and key named in the map key.
      game.onBackPressed();
      assertEquals("1|1|1", ProgressHelper.openProgressMapFromPrefs(game).get("1|Beginner at Root Note:C"));

      // No level or key is chosen this time, yet the same progress key is updated, so the previous
      // choice carries over.
      open();
      answer(play(), false);
      game.onBackPressed();
      assertEquals("1|2|3", ProgressHelper.openProgressMapFromPrefs(game).get("1|Beginner at Root Note:C"));
   }

   @Test
   public void randomDirectionIsAskedAndJudgedAlike() throws Exception
   {
      open();
      chooseLevelAndKey();
      TestSupport.choose(game, R.id.scale_direction_button, DIRECTION_RANDOM);
      boolean sawRoundTrip = false;
      // A random direction is not a round trip every round, so up to 20 rounds are played to meet
      // one.
      for (int round = 0; round < 20 && !sawRoundTrip; round++)
      {
         AlertDialog challenge = round == 0 ? play() : next();
         sawRoundTrip = shadowOf(challenge).getTitle().toString().endsWith("ASCENDING - DESCENDING")
            || shadowOf(challenge).getTitle().toString().endsWith("DESCENDING - ASCENDING");
         int touched = answer(challenge, true);
         AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
         assertEquals("Congratulations. You know it. Press 'Next' for the next challenge.", TestSupport.text(result, R.id.instructionsText));
         // The touch count must match the expected note list, so a round trip counts its turning
         // note once on both sides.
         assertEquals(touched, TestSupport.text(result, R.id.shouldPlayText).split(",").length);
      }
      assertTrue(sawRoundTrip);
      // Picking Random is stored as the direction preference.
      assertEquals("Random", TestSupport.preferences().getString("Key_Scale_Direction", null));
   }

   @Test
   public void groupFromProgressIsDrawnAndScoredUntilTheKeyChanges() throws Exception
   {
      TestSupport.preferences().edit().putBoolean("userDefinedRootNoteFlags0", true).putBoolean("userDefinedRootNoteFlags3", true).commit();   // C and D
      open();
      game.onBackPressed();
      // The group E and A in the level name is unrelated to the flags for C and D set above.
      ActivityController<ScalesGameActivity> fromProgress = TestSupport.open(new Intent(game, ScalesGameActivity.class)
         .putExtra("LEVEL_FROM_PROGRESS", "Beginner at Root Note:Random (E,A)"));
      game = fromProgress.get();
      AlertDialog challenge = play();
      String title = shadowOf(challenge).getTitle().toString();
      // Rounds come from the level's group, E or A, rather than from the flags.
      assertTrue(title, title.startsWith("Play E ") || title.startsWith("Play A "));
      TestSupport.press(challenge, AlertDialog.BUTTON_NEUTRAL);
      // Closing the challenge and checking with nothing touched counts one wrong go.
      game.findViewById(R.id.check_button).performClick();   // one wrong go

      TestSupport.chooseKey(game, KEY_C);   // saves the group's score
      assertTrue(ProgressHelper.openProgressMapFromPrefs(game).containsKey("1|Beginner at Root Note:Random (E,A)"));
      fromProgress.pause().resume();
      // After a pause and resume, the stored root note is the newly chosen C.
      assertEquals("C", TestSupport.preferences().getString("Key_Root_Note_Including_Random", null));
   }

   @After
   public void leave()
   {
      game.onBackPressed();   // saves the score, which also starts the next test's count from 0
   }

   private void open()
   {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
      // The same way preference the other screen tests use, committed before opening.
      TestSupport.preferences().edit().putInt("Key_Way_Idx", 1).commit();
      game = TestSupport.<ScalesGameActivity>openFromMenu(R.id.scales_game_button).get();
   }

   private void chooseLevelAndKey()
   {
      TestSupport.choose(game, R.id.level_button, LEVEL_BEGINNER);
      TestSupport.chooseKey(game, KEY_C);
   }

   private AlertDialog play()
   {
      game.findViewById(R.id.play_game_button).performClick();
      // Idles so that the challenge dialog opened by the click is the latest one.
      TestSupport.idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   private AlertDialog next()
   {
      return TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
   }

   /** Closes the challenge and answers it by touch; returns the number of notes touched. */
   private int answer(AlertDialog challenge, boolean right) throws Exception
   {
      String title = shadowOf(challenge).getTitle().toString();
      assertTrue(title, title.startsWith(START));
      // The neutral button closes the challenge before the notes are touched.
      TestSupport.press(challenge, AlertDialog.BUTTON_NEUTRAL);
      return touch(title, right);
   }

   /** Touches the challenge's scale in its direction, or a wrong second note, on the E string from C2 at fret 8. */
   private int touch(String challengeTitle, boolean right) throws Exception
   {
      List<Integer> up = new ArrayList<>();
      // The scale name lies between "Play C " and " Scale"; a wrong answer touches C and then C#.
      for (int semitones : right ? BEGINNER.get(challengeTitle.substring(START.length(), challengeTitle.indexOf(" Scale"))) : new int[]{0, 1})
      {
         up.add(semitones);
      }
      List<Integer> down = new ArrayList<>(up);
      Collections.reverse(down);
      // Adding 7 skips " Scale " to reach the direction text.
      String direction = challengeTitle.substring(challengeTitle.indexOf(" Scale ") + 7);
      List<Integer> notes = direction.startsWith("DESCENDING") ? down : up;
      if (direction.contains(" - "))
      {
         // A round trip adds the other direction minus its first note, the turning note already
         // touched; Major ascending-descending gives 8 notes up and 7 down, 15 touches in all.
         notes.addAll((notes == up ? down : up).subList(1, up.size()));
      }
      for (int semitones : notes)
      {
         // Fret 8 of string 4 is C2, so each note is C2 plus its semitones along that string.
         TestSupport.touchFretboard(game, 8 + semitones, 4);
      }
      return notes.size();
   }

   private static void assertScore(AlertDialog result, String correct, String goes, String score)
   {
      assertEquals(correct, TestSupport.text(result, R.id.numberCorrectText));
      assertEquals(goes, TestSupport.text(result, R.id.totalPlaysText));
      assertEquals(score, TestSupport.text(result, R.id.scoreText));
   }
}
