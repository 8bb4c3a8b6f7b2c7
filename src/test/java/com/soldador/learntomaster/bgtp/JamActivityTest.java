/*
 * Drives the jam screen under Robolectric, opened from the main menu after preferences are stored,
 * and checks touch playback, scale highlighting, note labels, recording, saving and reopening
 * riffs, the device music list and the metronome light. The helpers share the controller and
 * activity fields that open sets, so open must run before any other helper in a test. Touches go
 * through TestSupport.touchFretboard by fret and string, where string 3 is A and string 2 is D.
 * Clicks idle the main looper afterwards. Sound is checked through the shadow of the shared
 * SoundPool, usually after its record is cleared so only the test's own plays count.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.soldador.learntomaster.bgtp.ui.activities.CustomDrawableView;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JamActivityTest
{
   /**
    * Expected paint colours of a highlight, read through colour: one for a note in the chosen
    * scale, one for a note outside it, and one for a touch while the whole scale is drawn.
    */
   private static final int IN_SCALE = 0xFFA5FFC9;
   private static final int OUT_OF_SCALE = 0xFFE08A81;
   private static final int PLAIN = 0xFFFCD116;

   /**
    * Both are set by open; the controller is kept so a test can pause and resume the same
    * activity.
    */
   private ActivityController<JamActivity> controller;
   private JamActivity jam;

   /** Stores the given int or string preferences, as the settings screen does. */
   private static void prefs(Object... keysAndValues)
   {
      // Arguments alternate key and value, so their count must be even; an Integer value is stored
      // with putInt, and any other value is cast to String, which throws for other types.
      SharedPreferences.Editor e = TestSupport.preferences().edit();
      for (int i = 0; i < keysAndValues.length; i += 2)
      {
         if (keysAndValues[i + 1] instanceof Integer)
         {
            e.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
         } else
         {
            e.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
         }
      }
      // commit writes synchronously, so the values are in place before the activity is opened or
      // resumed and reads them.
      e.commit();
   }

   private void open(Object... keysAndValues)
   {
      // The default speed is stored first so that a caller's pair for the same key, stored after
      // it, overrides it.
      prefs("Key_Play_Along_Speed", "400");
      prefs(keysAndValues);
      controller = TestSupport.openFromMenu(R.id.jam_button);
      jam = controller.get();
   }

   private static int colour(CustomDrawableView view) throws Exception
   {
      // The colour is only reachable through the shape's paint, so the private mDrawable field is
      // read by reflection; renaming that field breaks every colour check.
      Field drawable = CustomDrawableView.class.getDeclaredField("mDrawable");
      drawable.setAccessible(true);
      return ((ShapeDrawable) drawable.get(view)).getPaint().getColor();
   }

   private void click(int id)
   {
      jam.findViewById(id).performClick();
      // Idling runs what the click posted to the main looper before the test looks at the result.
      TestSupport.idle();
   }

   /** Records C2, D2, E2 (A string frets 3 and 5, D string fret 2) and stops, which opens the save dialog. */
   private void recordRiff() throws Exception
   {
      click(R.id.record_stop_button);
      // Each pause gives the note a measurable duration before the next touch; the riff file test
      // relies on durations at least as long as these sleeps.
      TestSupport.touchFretboard(jam, 3, 3);
      Thread.sleep(150);
      TestSupport.touchFretboard(jam, 5, 3);
      Thread.sleep(150);
      TestSupport.touchFretboard(jam, 2, 2);
      Thread.sleep(150);
      click(R.id.record_stop_button);
   }

   private static void save(String title)
   {
      // Takes the newest dialog, so it must run right after the stop click that opened the save
      // dialog.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      ((EditText) dialog.findViewById(R.id.saveRiffTitleNameEdit)).setText(title);
      // The positive button saves under the typed title; an empty title or an empty recording
      // writes no file, as later tests check.
      TestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
   }

   private File riffFolder()
   {
      // Saved riffs are kept here, one file per title, with the title as the file name.
      return new File(jam.getFilesDir(), "BassGuitarTutor");
   }

   /** Plays the recording or opened riff and checks each note sounds once and is highlighted in order. */
   private void playAndExpect(List<String> labels, int... sounds) throws Exception
   {
      SoundPool pool = TestSupport.soundPool();
      // Clearing first means the once-only counts below ignore sounds made while recording or
      // touching earlier.
      shadowOf(pool).clearPlayed();
      // Collects the label of each highlight added from here on, in order.
      List<String> added = TestSupport.recordHighlights(jam);
      click(R.id.play_tune_button);
      // Playback is over when the static isPlaying flag is cleared; the assert fails if waitUntil
      // gives up first.
      assertTrue(TestSupport.waitUntil(() -> !JamActivity.isPlaying));
      assertEquals(labels, added);
      for (int sound : sounds)
      {
         // Exactly one playback per expected sample rules out both a skipped and a repeated note.
         assertEquals(1, shadowOf(pool).getResourcePlaybacks(sound).size());
      }
   }

   @Test
   public void touchPlaysNoteAndHighlightsItAsInOrOutOfTheChosenScale() throws Exception
   {
      // Highlight mode 1 colours each touch by whether it is in the chosen scale, and names kind 2
      // gives labels such as Ri2.
      open("Key_Jam_Highlights_Idx", 1, "Key_Note_Names_Idx", 2);
      TestSupport.choose(jam, R.id.scale_highlight_button, 1);
      assertEquals("C Minor Scale", TestSupport.text(jam, R.id.headerText));
      // In this mode choosing a scale draws nothing until a note is touched.
      assertTrue(TestSupport.highlightViews(jam).isEmpty());
      SoundPool pool = TestSupport.soundPool();
      shadowOf(pool).clearPlayed();
      // On string 3 (A), fret 6 is D#2 and fret 7 is E2; D# is in C minor as its E flat and E is
      // not, so the first gets IN_SCALE and the second OUT_OF_SCALE.
      TestSupport.touchFretboard(jam, 6, 3);
      TestSupport.touchFretboard(jam, 7, 3);
      List<CustomDrawableView> h = TestSupport.highlightViews(jam);
      assertEquals(2, h.size());
      assertEquals("Ri2", h.get(0).getDisplayText());
      assertEquals(IN_SCALE, colour(h.get(0)));
      assertEquals("Mi2", h.get(1).getDisplayText());
      assertEquals(OUT_OF_SCALE, colour(h.get(1)));
      assertTrue(TestSupport.waitUntil(() -> shadowOf(pool).wasResourcePlayed(R.raw.jbass_d_sharp_2) && shadowOf(pool).wasResourcePlayed(R.raw.jbass_e_2)));
   }

   @Test
   public void recordingPlaysBackTheSameNotesInOrder() throws Exception
   {
      open();
      recordRiff();
      // The negative button declines saving but keeps the recording, which the play button then
      // replays.
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      playAndExpect(Arrays.asList("C2", "D2", "E2"), R.raw.jbass_c_2, R.raw.jbass_d_2, R.raw.jbass_e_2);
   }

   @Test
   public void savedRecordingOpensAndPlaysTheSameNotes() throws Exception
   {
      open();
      recordRiff();
      save("My Riff");
      // Open option 0 lists saved riffs by title, and the new title is item 0.
      TestSupport.choose(jam, R.id.open_button, 0);
      assertEquals("My Riff", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
      // Picking item 0 loads the saved riff as the tune the play button plays.
      TestSupport.choose(0);
      playAndExpect(Arrays.asList("C2", "D2", "E2"), R.raw.jbass_c_2, R.raw.jbass_d_2, R.raw.jbass_e_2);
   }

   /** The device's music as MediaStore gives it, rows sorted by title: title, artist, path, file name. */
   public static class Music extends ContentProvider
   {
      /**
       * Holds the selection of the last query so the test can check the filter the activity asked
       * MediaStore for; it is static because Robolectric creates the provider instance itself.
       */
      static String selection;

      public boolean onCreate()
      {
         return true;
      }

      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
      {
         Music.selection = selection;
         // Rows follow the projection's column order, so the activity must ask for exactly four
         // columns in the order title, artist, path, file name; MatrixCursor rejects a row whose
         // length differs.
         MatrixCursor cursor = new MatrixCursor(projection);
         // b.mp3 comes first here, so a list showing a.mp3 first proves the activity reorders the
         // names itself rather than keeping cursor order.
         cursor.addRow(new Object[]{"Blues", "Band", "/storage/emulated/0/Music/b.mp3", "b.mp3"});
         cursor.addRow(new Object[]{"Bossa", "Band", "/storage/emulated/0/Music/a.mp3", "a.mp3"});
         return cursor;
      }

      public String getType(Uri uri)
      {
         return null;
      }

      public Uri insert(Uri uri, ContentValues values)
      {
         return null;
      }

      public int delete(Uri uri, String selection, String[] args)
      {
         return 0;
      }

      public int update(Uri uri, ContentValues values, String selection, String[] args)
      {
         return 0;
      }
   }

   @Test
   public void openMusicListsDeviceMusicAndPlaysTheChosenFile() throws Exception
   {
      // Registers Music under the MediaStore authority so the activity's MediaStore query is
      // answered by it.
      Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
      // Gives the shadow player media info for a.mp3, a 300 ms duration with no preparation delay,
      // so choosing it can prepare and start.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(300, 0));
      open();
      // Open option 1 lists the device's music by file name.
      TestSupport.choose(jam, R.id.open_button, 1);
      assertEquals("is_music != 0", Music.selection);
      ListAdapter names = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
      assertEquals(Arrays.asList("a.mp3", "b.mp3"), Arrays.asList(names.getItem(0), names.getItem(1)));
      TestSupport.choose(0);
      // The chosen file plays on JamActivity's static mediaPlayer, and the header then shows its
      // file name without the extension.
      MediaPlayer player = TestSupport.staticField(JamActivity.class, "mediaPlayer");
      assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
      assertEquals(DataSource.toDataSource("/storage/emulated/0/Music/a.mp3"), shadowOf(player).getDataSource());
      assertEquals("a", TestSupport.text(jam, R.id.headerText));
   }

   @Test
   public void clickStartsMetronomeWhoseLightShowsBarAndBeat() throws Exception
   {
      open("Key_Click_B_P_M", "600");
      ImageView light = jam.findViewById(R.id.click_button);
      click(R.id.click_button);
      // While running, the light shows click_red and then click_green, and a loud and a soft
      // sample are both played on SoundManager's own click pool, not the note pool.
      assertTrue(TestSupport.waitUntil(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.click_red));
      assertTrue(TestSupport.waitUntil(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.click_green));
      assertTrue(shadowOf(TestSupport.<SoundPool>staticField(SoundManager.class, "clickSoundPool")).wasResourcePlayed(R.raw.std_kit_chh));
      assertTrue(shadowOf(TestSupport.<SoundPool>staticField(SoundManager.class, "clickSoundPool")).wasResourcePlayed(R.raw.std_kit_chh_soft));
      // A second click stops it; the sleep lets running work end, and idleFor runs what it posted
      // within the next 200 ms, after which the light is back to its idle click drawable.
      click(R.id.click_button);
      Thread.sleep(300);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      assertEquals(R.drawable.click, shadowOf(light.getDrawable()).getCreatedFromResId());
   }

   @Test
   public void labelsFollowTheChosenKind() throws Exception
   {
      open();
      TestSupport.choose(jam, R.id.scale_highlight_button, 0);
      // One expected label for C2 (string 3, fret 3) per names kind 0 to 5; kind 5 shows no text.
      String[] expected = {"c2", "C2", "Do2", "1", "A", ""};
      for (int kind = 0; kind < expected.length; kind++)
      {
         prefs("Key_Note_Names_Idx", kind);
         // Pausing and resuming makes the activity read the new names kind from preferences.
         controller.pause().resume();
         TestSupport.touchFretboard(jam, 3, 3);
         List<CustomDrawableView> h = TestSupport.highlightViews(jam);
         // Each touch adds a highlight, so the newest is the last view.
         assertEquals(expected[kind], h.get(h.size() - 1).getDisplayText());
      }
   }

   @Test
   public void notesPlayedModeDrawsTheWholeChosenScaleAndPlainTouches() throws Exception
   {
      // Highlight mode 0 draws every note of the chosen scale on the fretboard.
      open("Key_Jam_Highlights_Idx", 0);
      TestSupport.choose(jam, R.id.scale_highlight_button, 2);
      TestSupport.choose(jam, R.id.scale_highlight_button, 3);
      assertEquals("C Minor Pentatonic Scale", TestSupport.text(jam, R.id.headerText));
      List<String> inScale = Arrays.asList("C", "Eb", "F", "G", "Bb");
      int count = 0;
      // Counts the notes at positions 1 to 92 whose name in this scale is one of its five pitch
      // classes, dropping the last character as the octave digit; that count is the number of
      // highlights expected.
      for (int i = 1; i <= 92; i++)
      {
         String name = SoundManager.getInstance(jam, false).getNotes().get(i).getScaleNoteName("C Minor Pentatonic Scale");
         count += inScale.contains(name.substring(0, name.length() - 1)) ? 1 : 0;
      }
      List<CustomDrawableView> h = TestSupport.highlightViews(jam);
      assertEquals(count, h.size());
      for (CustomDrawableView view : h)
      {
         String label = view.getDisplayText();
         assertTrue(label, inScale.contains(label.substring(0, label.length() - 1)));
      }
      // Fret 4 of string 3 is C#2, outside the scale; the touch adds a new view after the count
      // scale views, coloured PLAIN.
      TestSupport.touchFretboard(jam, 4, 3);
      assertEquals(PLAIN, colour(TestSupport.highlightViews(jam).get(count)));
   }

   @Test
   public void noneModePlaysTouchesWithoutHighlighting() throws Exception
   {
      // Highlight mode 2 plays a touch without drawing anything.
      open("Key_Jam_Highlights_Idx", 2);
      TestSupport.choose(jam, R.id.scale_highlight_button, 0);
      SoundPool pool = TestSupport.soundPool();
      shadowOf(pool).clearPlayed();
      TestSupport.touchFretboard(jam, 3, 3);
      assertTrue(TestSupport.waitUntil(() -> shadowOf(pool).wasResourcePlayed(R.raw.jbass_c_2)));
      assertTrue(TestSupport.highlightViews(jam).isEmpty());
   }

   @Test
   public void playAndRecordRefuseEachOtherAndAnEmptyRecording() throws Exception
   {
      open();
      click(R.id.record_stop_button);
      // Play is refused with a toast while recording is on.
      click(R.id.play_tune_button);
      assertEquals("You are still in recording mode. You need to select stop recording.", ShadowToast.getTextOfLatestToast());
      click(R.id.record_stop_button);
      // Stopping with no notes and saving gives a toast and creates no riff folder.
      save("Nothing");
      assertEquals("There are no new notes in this recording. Not saving.", ShadowToast.getTextOfLatestToast());
      assertFalse(riffFolder().exists());
      click(R.id.play_tune_button);
      // The toast for playing an empty recording is polled for, not read at once.
      assertTrue(TestSupport.waitUntil(() -> "There are no notes in this recording.".equals(ShadowToast.getTextOfLatestToast())));
   }

   @Test
   public void riffFileHoldsTheRecordedNotesAndDurationsAndAnEmptyTitleSavesNothing() throws Exception
   {
      open();
      recordRiff();
      // An empty title writes no file, yet the folder exists: list() returns null for a missing
      // folder, so a length of 0 proves both.
      save("");
      assertFalse(new File(riffFolder(), "").isFile());
      assertEquals(0, riffFolder().list().length);
      TestSupport.choose(jam, R.id.open_button, 0);
      // With the folder empty, open option 0 only toasts.
      assertEquals("No saved files can be found.", ShadowToast.getTextOfLatestToast());
      click(R.id.record_stop_button);
      // Records C2, then E2 on string 2 fret 2, with 150 and 250 ms before the next touch and
      // before the stop.
      TestSupport.touchFretboard(jam, 3, 3);
      Thread.sleep(150);
      TestSupport.touchFretboard(jam, 2, 2);
      Thread.sleep(250);
      click(R.id.record_stop_button);
      save("R");
      String riff = new String(Files.readAllBytes(new File(riffFolder(), "R").toPath()), StandardCharsets.UTF_8);
      // The file must match this exact XML; each duration runs from its touch to the next touch or
      // to the stop, so it is at least the sleep that follows it.
      Matcher m = Pattern.compile("<\\?xml version=\"1.0\" encoding=\"UTF-8\"\\?>\n<tune title=\"R\">\n"
         + "<note name=\"C2\" duration=\"(\\d+)\"/>\n<note name=\"E2\" duration=\"(\\d+)\"/>\n</tune>").matcher(riff);
      assertTrue(riff, m.matches());
      assertTrue(Integer.parseInt(m.group(1)) >= 150);
      assertTrue(Integer.parseInt(m.group(2)) >= 250);
   }

   @Test
   public void openedRiffReadsFlatsAsSharpsAndStopsAtABadDuration() throws Exception
   {
      open();
      TestSupport.choose(jam, R.id.scale_highlight_button, 0);
      // The riff file is written directly, so the folder has to be made first.
      riffFolder().mkdir();
      try (FileOutputStream out = new FileOutputStream(new File(riffFolder(), "Flats")))
      {
         // Bb1 and Eb2 use flat names, and C2 has a non-numeric duration with D2 after it.
         out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tune title=\"Flats\">\n<note name=\"Bb1\" duration=\"100\"/>\n"
            + "<note name=\"Eb2\" duration=\"100\"/>\n<note name=\"C2\" duration=\"long\"/>\n<note name=\"D2\" duration=\"100\"/>\n</tune>")
            .getBytes(StandardCharsets.UTF_8));
      }
      TestSupport.choose(jam, R.id.open_button, 0);
      TestSupport.choose(0);
      // Flats come back as their sharp spellings, and reading stops at the bad duration, so only
      // the two notes before it play.
      playAndExpect(Arrays.asList("A#1", "D#2"), R.raw.jbass_a_sharp_1, R.raw.jbass_d_sharp_2);
   }
}
