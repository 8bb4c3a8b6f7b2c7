/*
 * Exercises the play-the-bass-line screen and its song list through a Robolectric activity
 * controller. open() stores the tune choice before the screen is created, and play() clicks play
 * and waits on the static isPlaying flag. openSongList() stops the kept controller while the list
 * is in front, and backFromSongList() restarts the same screen instance. The tests check list
 * filtering and selection, the sample preview, transposition and range limits, check results with
 * stars stored under "song_" plus the title, and that every tune is read onto the bass.
 * Transposition lives in a static field, so fast() zeroes it before each test.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.activities.PlayTheBassLineActivity;
import com.soldador.learntomaster.bgtp.ui.activities.SongListActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.managers.TuneManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayTheBassLineTest
{
   /**
    * Titles in list order; open(n) and the row indexes below follow it, so 1 is Ode to Joy and 2
    * is When the Saints Go Marching In.
    */
   private static final List<String> TITLES = Arrays.asList("Amazing Grace", "Ode to Joy", "When the Saints Go Marching In");
   // Ode to Joy's E4 E4 F4 G4 G4 F4 E4 D4 C4 C4 D4 E4 E4 D4 D4, two octaves down
   private static final List<String> ODE_TO_JOY = Arrays.asList("E2", "E2", "F2", "G2", "G2", "F2", "E2", "D2", "C2", "C2", "D2", "E2", "E2", "D2", "D2");

   private SharedPreferences prefs;
   /**
    * Kept so that openSongList and backFromSongList can stop and restart this same screen.
    */
   private ActivityController<PlayTheBassLineActivity> controller;
   private PlayTheBassLineActivity screen;
   private List<String> highlights;

   @Before
   public void fast() throws Exception
   {
      // the screen keeps its transposition in a static field, which outlives a test
      Field transpose = PlayTheBassLineActivity.class.getDeclaredField("transposeValue");
      transpose.setAccessible(true);
      // The null target works because the field is static; writing 0 starts each test
      // untransposed.
      transpose.setInt(null, 0);
      prefs = TestSupport.preferences();
      // Same play-along speed as the other play tests, written before any screen opens.
      prefs.edit().putString("Key_Play_Along_Speed", "5000").commit();
      // Gives every media data source a 300 ms length and no preparation delay, as Robolectric's
      // MediaPlayer shadow needs media info for each one.
      ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
   }

   @Test
   public void songListShowsFiltersAndSelectsATune() throws Exception
   {
      open(0);
      SongListActivity list = openSongList();
      assertEquals(TITLES, rowTitles(list));
      ((EditText) list.findViewById(R.id.editTextInput)).setText("SAINTS");
      // Lets the filter run before the rows are read; the upper-case "SAINTS" still leaves only
      // the third title, so the filter ignores case.
      TestSupport.idle();
      assertEquals(TITLES.subList(2, 3), rowTitles(list));
      list.getListView().getChildAt(0).performClick();
      // Choosing a row finishes the list activity; this waits for that before returning to the
      // screen.
      TestSupport.waitUntil(() -> list.isFinishing());
      assertTrue(list.isFinishing());
      backFromSongList();
      // After coming back, the header shows the tune picked in the list.
      assertEquals(TITLES.get(2), TestSupport.text(screen, R.id.headerText));
   }

   @Test
   public void sampleButtonPlaysAShortPreview() throws Exception
   {
      open(0);
      SongListActivity list = openSongList();
      shadowOf(TestSupport.soundPool()).clearPlayed();
      // a second press within the second before the preview starts stops it unplayed
      list.getListView().getChildAt(1).findViewById(R.id.sampleImage).performClick();
      list.getListView().getChildAt(1).findViewById(R.id.sampleImage).performClick();
      // Real time, longer than the second before a preview would start, so no E2, Ode to Joy's
      // first note, may have played.
      Thread.sleep(1500);
      assertEquals(0, TestSupport.plays("E2"));
      list.getListView().getChildAt(1).findViewById(R.id.sampleImage).performClick();
      TestSupport.idle();
      // The row's sample icon switches to the playing image once the preview starts.
      assertEquals(R.drawable.sample_playing, imageOf(list, 1, R.id.sampleImage));
      TestSupport.waitUntil(() -> TestSupport.plays("E2") > 0);
      // C2 first comes at Ode to Joy's ninth note, so it must not have played yet.
      assertEquals(0, TestSupport.plays("C2"));
      // After seven seconds of main looper time, the icon is back to the idle image.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
      assertEquals(R.drawable.sample, imageOf(list, 1, R.id.sampleImage));
      Thread.sleep(600);
      int played = TestSupport.plays("E2") + TestSupport.plays("F2") + TestSupport.plays("G2");
      Thread.sleep(600);
      assertEquals(played, TestSupport.plays("E2") + TestSupport.plays("F2") + TestSupport.plays("G2"));
      assertEquals(0, TestSupport.plays("C2"));
   }

   @Test
   public void transposeAndRangeChangeWhatPlays() throws Exception
   {
      open(0);
      screen.findViewById(R.id.transpose_view).performClick();
      AlertDialog transpose = ShadowAlertDialog.getLatestAlertDialog();
      transpose.findViewById(R.id.transpose_plus_button).performClick();
      transpose.findViewById(R.id.transpose_plus_button).performClick();
      // Two clicks raise the value from the reset 0 to "+2".
      assertEquals("+2", TestSupport.text(transpose, R.id.transpose_value));
      transpose.findViewById(R.id.transpose_ok_button).performClick();
      // Limits play to the first five notes, the ones the next assertion lists.
      openRange().findViewById(R.id.range_first_five_button).performClick();
      shadowOf(TestSupport.soundPool()).clearPlayed();
      play();
      // Amazing Grace starts G1 C2 E2 C2 E2
      assertEquals(Arrays.asList("A1", "D2", "F#2", "D2", "F#2"), highlights);
      // C2 and E2 each occur twice in those five notes, so D2 and F#2 are each played twice.
      assertEquals(Arrays.asList(1, 2, 2), Arrays.asList(TestSupport.plays("A1"), TestSupport.plays("D2"), TestSupport.plays("F#2")));
   }

   @Test
   public void checkByTouchStoresStarsThatTheListShows() throws Exception
   {
      open(1);
      play();
      TestSupport.tapOnAString(screen, "E2", "F2");
      AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Wrong", shadowOf(result).getTitle().toString());
      assertEquals(" You played: E2, F2", TestSupport.text(result, R.id.actuallyPlayedText));
      TestSupport.press(result, AlertDialog.BUTTON_NEUTRAL);
      // The default of 1 lets this pass whether 1 is stored or nothing is; either way, a wrong
      // answer earns nothing more.
      assertEquals(1, prefs.getInt("song_Ode to Joy", 1));
      screen.findViewById(R.id.check_button).performClick();   // the checked notes are not checked again
      assertSame(result, ShadowAlertDialog.getLatestAlertDialog());

      play();
      TestSupport.tapOnAString(screen, ODE_TO_JOY.toArray(new String[0]));
      result = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Correct", shadowOf(result).getTitle().toString());
      // A fully correct play stores 4, the highest value starsGrowWithTheNotesPlayedAndNeverDrop
      // reaches.
      assertEquals(4, prefs.getInt("song_Ode to Joy", 1));
      TestSupport.press(result, AlertDialog.BUTTON_NEUTRAL);

      SongListActivity list = openSongList();
      // Row 0, never played here, shows all three stars dark, while row 1, stored at 4, shows all
      // three lit.
      for (int star : new int[]{R.id.goldStarImage, R.id.silverStarImage, R.id.bronzeStarImage})
      {
         assertEquals(R.drawable.star_dark, imageOf(list, 0, star));
         assertEquals(R.drawable.star, imageOf(list, 1, star));
      }
   }

   @Test
   public void starsGrowWithTheNotesPlayedAndNeverDrop() throws Exception
   {
      open(2);
      // When the Saints: C4 E4 F4 G4 C4 E4 F4 G4 C4 E4 F4 G4 E4 C4 E4 D4, two octaves down
      String[] saints = {"C2", "E2", "F2", "G2", "C2", "E2", "F2", "G2", "C2", "E2", "F2", "G2", "E2", "C2", "E2", "D2"};
      openRange().findViewById(R.id.range_first_five_button).performClick();
      play();
      String[] expected = {"Well done. Try it with more notes to win stars.", "Congratulations. You've improved. 1 star for great playing.",
         "Congratulations. You're an accomplished player. 2 stars for excellent playing.", "Congratulations. You've improved. 3 stars for outstanding playing."};
      // Note counts pair with stored values: 5 notes store 1 with the "more notes" message, and
      // 10, 15 and all 16 notes give 1, 2 and 3 stars, each stored as stars plus one.
      int[] notes = {5, 10, 15, 16};
      int[] stored = {1, 2, 3, 4};
      for (int i = 0; i < notes.length; i++)
      {
         // Arrays.copyOf keeps the first notes[i] notes of the tune, in order.
         TestSupport.tapOnAString(screen, Arrays.copyOf(saints, notes[i]));
         AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
         assertEquals(expected[i], TestSupport.text(result, R.id.instructionsText));
         assertEquals(stored[i], prefs.getInt("song_When the Saints Go Marching In", 1));
         result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
         // The next taps wait until the replay started by the positive button has ended.
         TestSupport.waitUntil(() -> !PlayTheBassLineActivity.isPlaying);
      }
      openRange().findViewById(R.id.range_first_five_button).performClick();
      play();
      TestSupport.tapOnAString(screen, Arrays.copyOf(saints, 5));
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      TestSupport.waitUntil(() -> !PlayTheBassLineActivity.isPlaying);
      // After going back to five notes, ten correct notes earn 1 star again, but the message drops
      // "You've improved" and the stored value stays at the best, 4.
      TestSupport.tapOnAString(screen, Arrays.copyOf(saints, 10));
      assertEquals("Congratulations. 1 star for great playing.", TestSupport.text(ShadowAlertDialog.getLatestAlertDialog(), R.id.instructionsText));
      assertEquals(4, prefs.getInt("song_When the Saints Go Marching In", 1));
   }

   @Test
   public void everyTuneIsReadOntoTheBass()
   {
      open(0);
      TuneManager tunes = TuneManager.getInstance(screen);
      assertEquals(TITLES, Arrays.asList(tunes.populateTuneNames()));
      // getTunes keys run from 1 up to the number of titles.
      for (int key = 1; key <= TITLES.size(); key++)
      {
         List<Note> read = tunes.readXml(tunes.getTunes().get(key)).getNotes();
         // The tune is read again rather than passing read's tune, so the comparison does not
         // depend on whether transpose changes its argument.
         List<Note> lowered = tunes.transpose(tunes.readXml(tunes.getTunes().get(key))).getNotes();
         assertTrue(read.size() > 10);
         for (int i = 0; i < read.size(); i++)
         {
            String name = read.get(i).getSoundName();
            // Strips the last character, the octave digit, from both names using the original's
            // length, so only the octave may differ: E4 may become E2 but never F2.
            assertEquals(name.substring(0, name.length() - 1), lowered.get(i).getSoundName().substring(0, name.length() - 1));
            // Each lowered note must give a non-null result from getClosestNotePatterns.
            assertNotNull(SoundManager.getInstance(screen, false).getClosestNotePatterns(7, lowered.get(i).getSoundName(), 1));
         }
      }
   }

   @Test
   public void transposeStopsAtTheEndsOfTheBass() throws Exception
   {
      open(1);
      // Ode to Joy spans C2..G2; a four string bass spans E1..F4
      assertEquals("-8", transposeAsFarAsItGoes(R.id.transpose_minus_button));
      play();
      assertEquals(ODE_TO_JOY.size(), highlights.size());
      assertEquals("G#1", highlights.get(0));
      // G2 (31) raised by 22 is 53, F4, the top, while the first note E2 (28) rises to 50, D4.
      assertEquals("+22", transposeAsFarAsItGoes(R.id.transpose_plus_button));
      highlights.clear();
      play();
      assertEquals(ODE_TO_JOY.size(), highlights.size());
      assertEquals("D4", highlights.get(0));
      screen.findViewById(R.id.transpose_view).performClick();
      // Cancelling the dialog leaves the next play untransposed, as the following assertion shows.
      ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.transpose_cancel_button).performClick();
      highlights.clear();
      play();
      assertEquals(ODE_TO_JOY, highlights);
   }

   private void open(int tune)
   {
      // Stored before the screen is created so that it opens on that tune.
      prefs.edit().putInt("Key_Bass_Lines_Idx", tune).commit();
      controller = TestSupport.openFromMenu(R.id.play_the_bass_line_button);
      screen = controller.get();
      // Recorded from this new screen, since highlights from an earlier one would not be seen.
      highlights = TestSupport.recordHighlights(screen);
   }

   private SongListActivity openSongList()
   {
      screen.findViewById(R.id.choose_tune_button).performClick();
      // Robolectric records the started intent instead of launching it, so the test checks its
      // target and then opens the list from it.
      Intent next = shadowOf(screen).getNextStartedActivity();
      assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
      // Pausing and stopping the screen mirrors it going to the background while the list is in
      // front.
      controller.pause().stop();
      return TestSupport.<SongListActivity>open(next).get();
   }

   private void backFromSongList()
   {
      // Restart, resume and window focus return the stopped screen to the foreground in that
      // order; highlights are then recorded again.
      controller.restart().resume().windowFocusChanged(true);
      TestSupport.idle();
      highlights = TestSupport.recordHighlights(screen);
   }

   private static List<String> rowTitles(SongListActivity list)
   {
      List<String> titles = new ArrayList<>();
      ListView rows = list.getListView();
      // getChildCount counts only the row views laid out, which the tests expect to hold every
      // matching title.
      for (int i = 0; i < rows.getChildCount(); i++)
      {
         titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.textLine)).getText().toString());
      }
      return titles;
   }

   private static int imageOf(SongListActivity list, int row, int image)
   {
      // Yields the resource id the row's image was created from, for comparison with drawable ids.
      return shadowOf(((ImageView) list.getListView().getChildAt(row).findViewById(image)).getDrawable()).getCreatedFromResId();
   }

   private AlertDialog openRange()
   {
      screen.findViewById(R.id.note_count_button).performClick();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   private String transposeAsFarAsItGoes(int button)
   {
      screen.findViewById(R.id.transpose_view).performClick();
      AlertDialog transpose = ShadowAlertDialog.getLatestAlertDialog();
      // Forty clicks exceed the bass's range in either direction from this tune, so the value read
      // is the limit.
      for (int i = 0; i < 40; i++)
      {
         transpose.findViewById(button).performClick();
      }
      String value = TestSupport.text(transpose, R.id.transpose_value);
      // OK keeps the limit, so the following play uses it.
      transpose.findViewById(R.id.transpose_ok_button).performClick();
      return value;
   }

   private void play() throws InterruptedException
   {
      screen.findViewById(R.id.play_tune_button).performClick();
      TestSupport.waitUntil(() -> !PlayTheBassLineActivity.isPlaying);
   }
}
