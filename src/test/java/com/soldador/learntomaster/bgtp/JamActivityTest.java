package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.ui.activities.CustomDrawableView;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JamActivityTest
{
   private static final String[] STRING_STARTS = {"START_G_1_STRING_PX", "START_D_2_STRING_PX", "START_A_3_STRING_PX", "START_E_4_STRING_PX",
      "END_E_STRING_PX"};
   private static final int IN_SCALE = 0xFFA5FFC9;
   private static final int OUT_OF_SCALE = 0xFFE08A81;
   private static final int PLAIN = 0xFFFCD116;

   private ActivityController<JamActivity> controller;
   private JamActivity jam;

   private static Object get(Class<?> c, String name, Object o) throws Exception
   {
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }

   private static float px(String name) throws Exception
   {
      return JamActivity.class.getField(name).getFloat(null);
   }

   /** Stores the given int or string preferences, as the settings screen does. */
   private static void prefs(Object... keysAndValues)
   {
      Context app = RuntimeEnvironment.getApplication();
      SharedPreferences.Editor e = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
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
      e.commit();
   }

   private void open(Object... keysAndValues)
   {
      prefs("Key_Play_Along_Speed", "400");
      prefs(keysAndValues);
      controller = TestSupport.openFromMenu(R.id.jam_button);
      jam = controller.get();
   }

   /** Touches the fretboard in the middle of the given string (1 = G .. 4 = E) and fret. */
   private void touch(int string, int fret) throws Exception
   {
      float x = (px("START_FRET_" + fret + "_PX") + px("START_FRET_" + (fret + 1) + "_PX")) / 2 / JamActivity.DENSITY;
      float y = (px(STRING_STARTS[string - 1]) + px(STRING_STARTS[string])) / 2 / JamActivity.DENSITY;
      long now = SystemClock.uptimeMillis();
      View fretboard = jam.findViewById(R.id.guitar_fretboard);
      fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
   }

   private List<CustomDrawableView> highlights()
   {
      ViewGroup fretboard = jam.findViewById(R.id.fretboard_layout);
      List<CustomDrawableView> list = new ArrayList<>();
      for (int i = 0; i < fretboard.getChildCount(); i++)
      {
         if (fretboard.getChildAt(i) instanceof CustomDrawableView)
         {
            list.add((CustomDrawableView) fretboard.getChildAt(i));
         }
      }
      return list;
   }

   private static int colour(CustomDrawableView view) throws Exception
   {
      return ((ShapeDrawable) get(CustomDrawableView.class, "mDrawable", view)).getPaint().getColor();
   }

   private static SoundPool soundPool(String name) throws Exception
   {
      return (SoundPool) get(SoundManager.class, name, null);
   }

   private static void waitUntil(BooleanSupplier done) throws InterruptedException
   {
      for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
      {
         Thread.sleep(20);
         TestSupport.idle();
      }
      assertTrue(done.getAsBoolean());
   }

   private static void choose(int item)
   {
      ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
      TestSupport.idle();
   }

   private void click(int id)
   {
      jam.findViewById(id).performClick();
      TestSupport.idle();
   }

   private String header()
   {
      return ((TextView) jam.findViewById(R.id.headerText)).getText().toString();
   }

   /** Labels of the highlights added to the fretboard from now on, in order. */
   private List<String> watchHighlights()
   {
      List<String> added = new ArrayList<>();
      ((ViewGroup) jam.findViewById(R.id.fretboard_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
      {
         public void onChildViewAdded(View parent, View child)
         {
            added.add(((CustomDrawableView) child).getDisplayText());
         }

         public void onChildViewRemoved(View parent, View child)
         {
         }
      });
      return added;
   }

   /** Records C2, D2, E2 (A string frets 3 and 5, D string fret 2) and stops, which opens the save dialog. */
   private void recordRiff() throws Exception
   {
      click(R.id.record_stop_button);
      touch(3, 3);
      Thread.sleep(150);
      touch(3, 5);
      Thread.sleep(150);
      touch(2, 2);
      Thread.sleep(150);
      click(R.id.record_stop_button);
   }

   private static void save(String title)
   {
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      ((EditText) dialog.findViewById(R.id.saveRiffTitleNameEdit)).setText(title);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      TestSupport.idle();
   }

   private File riffFolder()
   {
      return new File(jam.getFilesDir(), "BassGuitarTutor");
   }

   /** Plays the recording or opened riff and checks each note sounds once and is highlighted in order. */
   private void playAndExpect(List<String> labels, int... sounds) throws Exception
   {
      SoundPool pool = soundPool("mSoundPool");
      shadowOf(pool).clearPlayed();
      List<String> added = watchHighlights();
      click(R.id.play_tune_button);
      waitUntil(() -> !JamActivity.isPlaying);
      assertEquals(labels, added);
      for (int sound : sounds)
      {
         assertEquals(1, shadowOf(pool).getResourcePlaybacks(sound).size());
      }
   }

   @Test
   public void touchPlaysNoteAndHighlightsItAsInOrOutOfTheChosenScale() throws Exception
   {
      open("Key_Jam_Highlights_Idx", 1, "Key_Note_Names_Idx", 2);
      click(R.id.scale_highlight_button);
      choose(1);
      assertEquals("C Minor Scale", header());
      assertTrue(highlights().isEmpty());
      SoundPool pool = soundPool("mSoundPool");
      shadowOf(pool).clearPlayed();
      touch(3, 6);
      touch(3, 7);
      List<CustomDrawableView> h = highlights();
      assertEquals(2, h.size());
      assertEquals("Ri2", h.get(0).getDisplayText());
      assertEquals(IN_SCALE, colour(h.get(0)));
      assertEquals("Mi2", h.get(1).getDisplayText());
      assertEquals(OUT_OF_SCALE, colour(h.get(1)));
      waitUntil(() -> shadowOf(pool).wasResourcePlayed(R.raw.jbass_d_sharp_2) && shadowOf(pool).wasResourcePlayed(R.raw.jbass_e_2));
   }

   @Test
   public void recordingPlaysBackTheSameNotesInOrder() throws Exception
   {
      open();
      recordRiff();
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      playAndExpect(Arrays.asList("C2", "D2", "E2"), R.raw.jbass_c_2, R.raw.jbass_d_2, R.raw.jbass_e_2);
   }

   @Test
   public void savedRecordingOpensAndPlaysTheSameNotes() throws Exception
   {
      open();
      recordRiff();
      save("My Riff");
      click(R.id.open_button);
      choose(0);
      assertEquals("My Riff", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
      choose(0);
      playAndExpect(Arrays.asList("C2", "D2", "E2"), R.raw.jbass_c_2, R.raw.jbass_d_2, R.raw.jbass_e_2);
   }

   /** The device's music as MediaStore gives it, rows sorted by title: title, artist, path, file name. */
   public static class Music extends ContentProvider
   {
      static String selection;

      public boolean onCreate()
      {
         return true;
      }

      public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
      {
         Music.selection = selection;
         MatrixCursor cursor = new MatrixCursor(projection);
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
      Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(300, 0));
      open();
      click(R.id.open_button);
      choose(1);
      assertEquals("is_music != 0", Music.selection);
      ListAdapter names = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
      assertEquals(Arrays.asList("a.mp3", "b.mp3"), Arrays.asList(names.getItem(0), names.getItem(1)));
      choose(0);
      MediaPlayer player = (MediaPlayer) get(JamActivity.class, "mediaPlayer", null);
      assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
      assertEquals(DataSource.toDataSource("/storage/emulated/0/Music/a.mp3"), shadowOf(player).getDataSource());
      assertEquals("a", header());
   }

   @Test
   public void clickStartsMetronomeWhoseLightShowsBarAndBeat() throws Exception
   {
      open("Key_Click_B_P_M", "600");
      ImageView light = jam.findViewById(R.id.click_button);
      click(R.id.click_button);
      waitUntil(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.click_red);
      waitUntil(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.click_green);
      assertTrue(shadowOf(soundPool("clickSoundPool")).wasResourcePlayed(R.raw.std_kit_chh));
      assertTrue(shadowOf(soundPool("clickSoundPool")).wasResourcePlayed(R.raw.std_kit_chh_soft));
      click(R.id.click_button);
      Thread.sleep(300);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      assertEquals(R.drawable.click, shadowOf(light.getDrawable()).getCreatedFromResId());
   }

   @Test
   public void labelsFollowTheChosenKind() throws Exception
   {
      open();
      click(R.id.scale_highlight_button);
      choose(0);
      String[] expected = {"c2", "C2", "Do2", "1", "A", ""};
      for (int kind = 0; kind < expected.length; kind++)
      {
         prefs("Key_Note_Names_Idx", kind);
         controller.pause().resume();
         touch(3, 3);
         List<CustomDrawableView> h = highlights();
         assertEquals(expected[kind], h.get(h.size() - 1).getDisplayText());
      }
   }

   @Test
   public void notesPlayedModeDrawsTheWholeChosenScaleAndPlainTouches() throws Exception
   {
      open("Key_Jam_Highlights_Idx", 0);
      click(R.id.scale_highlight_button);
      choose(2);
      click(R.id.scale_highlight_button);
      choose(3);
      assertEquals("C Minor Pentatonic Scale", header());
      List<String> inScale = Arrays.asList("C", "Eb", "F", "G", "Bb");
      int count = 0;
      for (int i = 1; i <= 92; i++)
      {
         String name = SoundManager.getInstance(jam, false).getNotes().get(i).getScaleNoteName("C Minor Pentatonic Scale");
         count += inScale.contains(name.substring(0, name.length() - 1)) ? 1 : 0;
      }
      List<CustomDrawableView> h = highlights();
      assertEquals(count, h.size());
      for (CustomDrawableView view : h)
      {
         String label = view.getDisplayText();
         assertTrue(label, inScale.contains(label.substring(0, label.length() - 1)));
      }
      touch(3, 4);
      assertEquals(PLAIN, colour(highlights().get(count)));
   }

   @Test
   public void noneModePlaysTouchesWithoutHighlighting() throws Exception
   {
      open("Key_Jam_Highlights_Idx", 2);
      click(R.id.scale_highlight_button);
      choose(0);
      SoundPool pool = soundPool("mSoundPool");
      shadowOf(pool).clearPlayed();
      touch(3, 3);
      waitUntil(() -> shadowOf(pool).wasResourcePlayed(R.raw.jbass_c_2));
      assertTrue(highlights().isEmpty());
   }

   @Test
   public void playAndRecordRefuseEachOtherAndAnEmptyRecording() throws Exception
   {
      open();
      click(R.id.record_stop_button);
      click(R.id.play_tune_button);
      assertEquals("You are still in recording mode. You need to select stop recording.", ShadowToast.getTextOfLatestToast());
      click(R.id.record_stop_button);
      save("Nothing");
      assertEquals("There are no new notes in this recording. Not saving.", ShadowToast.getTextOfLatestToast());
      assertFalse(riffFolder().exists());
      click(R.id.play_tune_button);
      waitUntil(() -> "There are no notes in this recording.".equals(ShadowToast.getTextOfLatestToast()));
   }

   @Test
   public void riffFileHoldsTheRecordedNotesAndDurationsAndAnEmptyTitleSavesNothing() throws Exception
   {
      open();
      recordRiff();
      save("");
      assertFalse(new File(riffFolder(), "").isFile());
      assertEquals(0, riffFolder().list().length);
      click(R.id.open_button);
      choose(0);
      assertEquals("No saved files can be found.", ShadowToast.getTextOfLatestToast());
      click(R.id.record_stop_button);
      touch(3, 3);
      Thread.sleep(150);
      touch(2, 2);
      Thread.sleep(250);
      click(R.id.record_stop_button);
      save("R");
      String riff = new String(Files.readAllBytes(new File(riffFolder(), "R").toPath()), StandardCharsets.UTF_8);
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
      click(R.id.scale_highlight_button);
      choose(0);
      riffFolder().mkdir();
      try (FileOutputStream out = new FileOutputStream(new File(riffFolder(), "Flats")))
      {
         out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tune title=\"Flats\">\n<note name=\"Bb1\" duration=\"100\"/>\n"
            + "<note name=\"Eb2\" duration=\"100\"/>\n<note name=\"C2\" duration=\"long\"/>\n<note name=\"D2\" duration=\"100\"/>\n</tune>")
            .getBytes(StandardCharsets.UTF_8));
      }
      click(R.id.open_button);
      choose(0);
      choose(0);
      playAndExpect(Arrays.asList("A#1", "D#2"), R.raw.jbass_a_sharp_1, R.raw.jbass_d_sharp_2);
   }
}
