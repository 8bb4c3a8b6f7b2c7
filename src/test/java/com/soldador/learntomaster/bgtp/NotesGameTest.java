package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.ui.activities.CustomDrawableView;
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
   private static final List<String> NAMES = Arrays.asList("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B");
   private ActivityController<NotesGameActivity> controller;
   private NotesGameActivity game;

   @Before
   public void hostPlaysMedia()
   {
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
      String key = "2|C Major Pentatonic Scale : Frets 12-24 : E String";
      ProgressHelper.saveProgressObjectViaJSON(new TreeMap<>(Collections.singletonMap(key, "3|4|1")), RuntimeEnvironment.getApplication());
      openGame();
      chooseKey(1);
      choose(R.id.scale_button, 2);
      choose(R.id.fret_range_button, 1);
      chooseStrings(3);
      assertEquals("C Major Pentatonic Scale : Frets 12-24 : E String", ((TextView) game.findViewById(R.id.headerText)).getText().toString());

      String note = play(click(R.id.play_game_button));
      assertTrue(Arrays.asList("C", "D", "E", "G", "A").contains(note));
      touch("E_4", 12 + fret("E", note));
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("All Correct Number Correct: 1. Number of Goes:1. Score: 100%.", result(result));

      note = play(press(result, AlertDialog.BUTTON_NEGATIVE));
      int right = 12 + fret("E", note);
      touch("E_4", right == 22 ? 21 : right + 1);
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Wrong Number Correct: 1. Number of Goes:2. Score: 50%.", result(result));
      assertTrue(text(result, R.id.shouldPlayText).endsWith("E String at fret:" + right + " \n"));
      press(result, AlertDialog.BUTTON_NEUTRAL);
      game.findViewById(R.id.back_arrow_view).performClick();
      // 4 of 6 after 3 of 4: the rate fell, trend 3
      assertEquals("4|6|3", ProgressHelper.openProgressMapFromPrefs(RuntimeEnvironment.getApplication()).get(key));
   }

   @Test
   public void keyScaleFretsAndStringsChooseTheNotes()
   {
      openGame();
      chooseKey(0);
      chooseStrings(3);
      assertEquals(Arrays.asList("A#1", "A1", "B1", "C#2", "C2", "D#2", "D2", "E1", "E2", "F#1", "F1", "G#1", "G1"), highlighted());
      chooseKey(8);
      chooseStrings(0);
      assertEquals(Arrays.asList("A2", "Bb2", "C3", "D3", "E3", "F3", "G2", "G3"), highlighted());
      choose(R.id.fret_range_button, 1);
      assertEquals(Arrays.asList("A3", "Bb3", "C4", "D4", "E4", "F4", "G3"), highlighted());
      chooseStrings();
      assertEquals("F Major Scale : Frets 12-24 : E String", ((TextView) game.findViewById(R.id.headerText)).getText().toString());
      chooseKey(0);
      assertEquals(1, click(R.id.scale_button).getListView().getCount());
   }

   @Test
   public void notesOnSeveralFretsAreFoundOneByOne() throws Exception
   {
      openGame();
      chooseKey(0);
      chooseStrings(0, 1);
      String note = play(click(R.id.play_game_button));
      List<String> positions = new ArrayList<>();
      for (String string : new String[]{"G_1", "D_2"})
      {
         for (int f = 0; f <= 12; f++)
         {
            if (f % 12 == fret(string.substring(0, 1), note))
            {
               positions.add(string + ":" + f);
            }
         }
      }
      for (int i = 0; i < positions.size(); i++)
      {
         String[] position = positions.get(i).split(":");
         touch(position[0], Integer.parseInt(position[1]));
         if (i < positions.size() - 1)
         {
            int missing = positions.size() - 1 - i;
            assertEquals("You are missing " + missing + (missing == 1 ? " note." : " notes.") + " Carry on!", ShadowToast.getTextOfLatestToast());
         }
      }
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      int n = positions.size();
      assertEquals("All Correct Number Correct: " + n + ". Number of Goes:" + n + ". Score: 100%.", result(result));
      assertEquals(note, play(press(result, AlertDialog.BUTTON_POSITIVE)));
   }

   @Test
   public void confirmNeedsAChallengeAndCountsAMissAsWrong()
   {
      openGame();
      click(R.id.check_button);
      assertEquals("You need to press 'Play Game' first", ShadowToast.getTextOfLatestToast());
      String note = play(click(R.id.play_game_button));
      assertEquals(note, play(click(R.id.play_game_button)));
      click(R.id.check_button);
      assertEquals("Wrong Number Correct: 0. Number of Goes:1. Score: 0%.", result(ShadowAlertDialog.getLatestAlertDialog()));
   }

   private void openGame()
   {
      controller = TestSupport.openFromMenu(R.id.notes_game_button);
      game = controller.get();
   }

   private AlertDialog click(int id)
   {
      game.findViewById(id).performClick();
      TestSupport.idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   private void choose(int buttonId, int item)
   {
      click(buttonId).getListView().performItemClick(null, item, item);
      TestSupport.idle();
   }

   private void chooseKey(int item)
   {
      ((GridView) shadowOf(click(R.id.choose_key_button)).getView()).performItemClick(null, item, item);
      TestSupport.idle();
   }

   /** "None", then the given strings, then OK. */
   private void chooseStrings(int... strings)
   {
      AlertDialog dialog = press(click(R.id.string_range_button), AlertDialog.BUTTON_NEGATIVE);
      for (int s : strings)
      {
         dialog.getListView().performItemClick(null, s, s);
      }
      press(dialog, AlertDialog.BUTTON_POSITIVE);
   }

   private static AlertDialog press(AlertDialog dialog, int button)
   {
      dialog.getButton(button).performClick();
      TestSupport.idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   /** Reads the note a challenge dialog asks for and closes it. */
   private static String play(AlertDialog challenge)
   {
      String note = shadowOf(challenge).getTitle().toString().replace("Find ", "");
      press(challenge, AlertDialog.BUTTON_NEUTRAL);
      return note;
   }

   private static int fret(String openString, String note)
   {
      return (NAMES.indexOf(note) - NAMES.indexOf(openString) + 12) % 12;
   }

   private List<String> highlighted()
   {
      List<String> labels = new ArrayList<>();
      ViewGroup board = game.findViewById(R.id.fretboard_layout);
      for (int i = 0; i < board.getChildCount(); i++)
      {
         if (board.getChildAt(i) instanceof CustomDrawableView)
         {
            labels.add(((CustomDrawableView) board.getChildAt(i)).getDisplayText());
         }
      }
      Collections.sort(labels);
      return labels;
   }

   private static String text(AlertDialog dialog, int id)
   {
      return ((TextView) dialog.findViewById(id)).getText().toString();
   }

   private static String result(AlertDialog dialog)
   {
      return shadowOf(dialog).getTitle() + " " + text(dialog, R.id.numberCorrectText) + " " + text(dialog, R.id.totalPlaysText) + " " + text(dialog, R.id.scoreText);
   }

   private static float geometry(String name) throws Exception
   {
      return NotesGameActivity.class.getField(name).getFloat(null) / NotesGameActivity.DENSITY;
   }

   /** Touches the middle of a fret on a string ("E_4", "G_1", ...), at the activity's own geometry. */
   private void touch(String string, int fret) throws Exception
   {
      float x = (geometry("START_FRET_" + fret + "_PX") + geometry(fret == 22 ? "END_FRET_22_PX" : "START_FRET_" + (fret + 1) + "_PX")) / 2;
      float y = geometry("MIDDLE_" + string + "_STRING_PX");
      long t = SystemClock.uptimeMillis();
      View board = game.findViewById(R.id.guitar_fretboard);
      board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
      board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
      TestSupport.idle();
   }
}
