package com.soldador.learntomaster.bgtp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.ui.activities.CustomDrawableView;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens screens the way the app does: sounds loaded as the splash loads them, then the menu's buttons. */
public class TestSupport
{
   /**
    * The menu built by the last openFromMenu call, kept so tests can check that it stays open.
    */
   public static ActivityController<MenuActivity> menu;

   public static void idle()
   {
      // Posted work on the main looper runs only when it is idled.
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Waits, idling the main looper, until the activity starts another one. */
   public static Intent waitForNext(Activity activity) throws InterruptedException
   {
      // 300 tries of 100 ms is at most 30 s.
      for (int i = 0; i < 300; i++)
      {
         idle();
         Intent next = shadowOf(activity).getNextStartedActivity();
         if (next != null)
         {
            return next;
         }
         Thread.sleep(100);
      }
      return null;
   }

   /** Idles the main looper, then waits, idling it, until the condition holds (at most 30 s); returns whether it does. */
   public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException
   {
      idle();
      // 3000 tries of 10 ms is about 30 s.
      for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++)
      {
         Thread.sleep(10);
         idle();
      }
      // Gives the last check, so callers can tell a timeout from success.
      return condition.getAsBoolean();
   }

   /** From now on the microphone hears a sine at the given frequency (16 bit, as AudioRecord gives it). */
   public static void playIntoMicrophone(final double hz)
   {
      ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
      {
         // Sample count kept across reads, so the sine continues from one buffer to the next.
         long n;

         @Override
         public int readInByteArray(byte[] b, int off, int len, boolean blocking)
         {
            // Writes whole 16-bit samples only; an odd last byte is left as it was.
            for (int i = off; i + 1 < off + len; i += 2, n++)
            {
               // An amplitude of 10000 stays within the short range of ±32767.
               short s = (short) (10000 * Math.sin(2 * Math.PI * hz * n / record.getSampleRate()));
               // Low byte first, then high byte: little-endian 16-bit PCM.
               b[i] = (byte) s;
               b[i + 1] = (byte) (s >> 8);
            }
            return len;
         }
      });
   }

   /**
    * Waits until a listening screen has begun to listen, leaves it by its back arrow and waits until the shared
    * microphone dispatcher has stopped.
    */
   public static void leaveAndStopListening(Activity screen) throws InterruptedException
   {
      // pitchProcessor being set marks that listening has begun.
      waitUntil(() -> MenuActivity.pitchProcessor != null);
      Thread.sleep(200);
      screen.findViewById(R.id.back_arrow_view).performClick();
      // adp is null once the shared dispatcher has stopped.
      waitUntil(() -> MenuActivity.adp == null);
      Thread.sleep(200);
      // The source is cleared only after the dispatcher has stopped.
      ShadowAudioRecord.clearSource();
   }

   /** Loads the sounds, opens the menu and clicks one of its buttons; returns the screen it starts. */
   public static <T extends Activity> ActivityController<T> openFromMenu(int buttonId)
   {
      // Sounds are loaded before the menu opens, with a new SoundManager for each call.
      SoundManager.forceNewInstance(RuntimeEnvironment.getApplication(), true);
      menu = Robolectric.buildActivity(MenuActivity.class).setup();
      menu.get().findViewById(buttonId).performClick();
      return openNext(menu.get());
   }

   /** Sets up the screen the activity started last. */
   public static <T extends Activity> ActivityController<T> openNext(Activity from)
   {
      // getNextStartedActivity removes the intent it returns, so a second call gives the next one
      // or null.
      return open(shadowOf(from).getNextStartedActivity());
   }

   /** Creates and resumes the screen an intent starts. */
   @SuppressWarnings("unchecked")
   public static <T extends Activity> ActivityController<T> open(Intent next)
   {
      try
      {
         // Only explicit intents work; an intent without a component throws here.
         Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
         ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
         // Idling lets work posted during create and resume run before the test goes on.
         idle();
         return controller;
      } catch (ClassNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** Reads a static field of a class, private or not (e.g. SoundManager's sound pools). */
   @SuppressWarnings("unchecked")
   public static <T> T staticField(Class<?> owner, String name)
   {
      try
      {
         Field field = owner.getDeclaredField(name);
         field.setAccessible(true);
         // The null target works only for static fields.
         return (T) field.get(null);
      } catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** The highlights on the screen's fretboard_layout, in the order they were added. */
   public static List<CustomDrawableView> highlightViews(Activity screen)
   {
      List<CustomDrawableView> views = new ArrayList<>();
      ViewGroup board = screen.findViewById(R.id.fretboard_layout);
      for (int i = 0; i < board.getChildCount(); i++)
      {
         if (board.getChildAt(i) instanceof CustomDrawableView)
         {
            views.add((CustomDrawableView) board.getChildAt(i));
         }
      }
      return views;
   }

   /** The texts of the highlights on the screen's fretboard_layout, in the order they were added. */
   public static List<String> highlights(Activity screen)
   {
      List<String> texts = new ArrayList<>();
      for (CustomDrawableView view : highlightViews(screen))
      {
         texts.add(view.getDisplayText());
      }
      return texts;
   }

   /** Records, in order, the label of each highlight (CustomDrawableView) added to the screen's fretboard_layout. */
   public static List<String> recordHighlights(Activity screen)
   {
      // A ViewGroup holds one hierarchy listener, so this replaces any earlier one; removals are
      // not tracked, so removed highlights stay in the list.
      final List<String> labels = new ArrayList<>();
      ((ViewGroup) screen.findViewById(R.id.fretboard_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
      {
         @Override
         public void onChildViewAdded(View parent, View child)
         {
            if (child instanceof CustomDrawableView)
            {
               labels.add(((CustomDrawableView) child).getDisplayText());
            }
         }

         @Override
         public void onChildViewRemoved(View parent, View child)
         {
         }
      });
      return labels;
   }

   /** How often the jazz bass sample of a note from E1 to D3 (e.g. "F#2") has sounded. */
   public static int plays(String soundName)
   {
      int last = soundName.length() - 1;
      // The last character is the octave, e.g. "F#2" gives "jbass_f_sharp_2" and "E1" gives
      // "jbass_e_1".
      String raw = "jbass_" + soundName.substring(0, last).toLowerCase().replace("#", "_sharp") + "_" + soundName.charAt(last);
      // getIdentifier gives 0 when there is no such raw resource.
      int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(raw, "raw", RuntimeEnvironment.getApplication().getPackageName());
      return shadowOf(soundPool()).getResourcePlaybacks(res).size();
   }

   /** The SoundPool the notes sound through. */
   public static SoundPool soundPool()
   {
      return staticField(SoundManager.class, "mSoundPool");
   }

   /** The app's default preferences, as the settings screen stores them. */
   public static SharedPreferences preferences()
   {
      return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
   }

   /** The text of a TextView in a dialog. */
   public static String text(AlertDialog dialog, int viewId)
   {
      return ((TextView) dialog.findViewById(viewId)).getText().toString();
   }

   /** The text of a TextView on a screen. */
   public static String text(Activity screen, int viewId)
   {
      return ((TextView) screen.findViewById(viewId)).getText().toString();
   }

   /** Clicks an item of the latest dialog's list. */
   public static void choose(int item)
   {
      // The item is passed as both position and id.
      ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
      idle();
   }

   /** Clicks a screen's button, then an item of the list dialog that it opens. */
   public static void choose(Activity screen, int buttonId, int item)
   {
      screen.findViewById(buttonId).performClick();
      idle();
      choose(item);
   }

   /** Opens the screen's key grid by its choose_key_button and clicks a key in it. */
   public static void chooseKey(Activity screen, int key)
   {
      screen.findViewById(R.id.choose_key_button).performClick();
      ((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, key, key);
      idle();
   }

   /** Presses one of a dialog's buttons; returns the dialog shown last after it. */
   public static AlertDialog press(AlertDialog dialog, int button)
   {
      dialog.getButton(button).performClick();
      idle();
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   /** Touches a fret (0-22) of a string (1 G .. 4 E) of a 4-string fretboard, at the screen's own static geometry, and idles. */
   public static void touchFretboard(Activity screen, int fret, int string) throws ReflectiveOperationException
   {
      Class<?> c = screen.getClass();
      // Five edges bound four strings: string n lies between rows[n - 1] and rows[n], so E (4)
      // lies between START_E_4 and END_E.
      float[] rows = {c.getField("START_G_1_STRING_PX").getFloat(null), c.getField("START_D_2_STRING_PX").getFloat(null),
         c.getField("START_A_3_STRING_PX").getFloat(null), c.getField("START_E_4_STRING_PX").getFloat(null), c.getField("END_E_STRING_PX").getFloat(null)};
      float density = c.getField("DENSITY").getFloat(null);
      // Fret 22 has no following fret, so its end edge bounds it.
      String next = fret == 22 ? "END_FRET_22_PX" : "START_FRET_" + (fret + 1) + "_PX";
      // e.g. fret 8 is touched halfway between START_FRET_8_PX and START_FRET_9_PX.
      float x = (c.getField("START_FRET_" + fret + "_PX").getFloat(null) + c.getField(next).getFloat(null)) / 2 / density;
      float y = (rows[string - 1] + rows[string]) / 2 / density;
      long now = SystemClock.uptimeMillis();
      // Down and up at the same point and time make a tap.
      screen.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      screen.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
      idle();
   }

   /** Drags across a view (e.g. a RangeSeekBar's thumb) from one x to another at the given y. */
   public static void drag(View view, float fromX, float toX, float y)
   {
      long now = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
   }

   /** Taps each note, A1 to A2, on the A string of the screen's fretboard. */
   public static void tapOnAString(Activity screen, String... sounds) throws Exception
   {
      // The index in this list is the fret on the A string (string 3): A1 is open, A2 is fret 12;
      // an unlisted sound gives -1, and its field lookup throws.
      List<String> frets = Arrays.asList("A1", "A#1", "B1", "C2", "C#2", "D2", "D#2", "E2", "F2", "F#2", "G2", "G#2", "A2");
      for (String sound : sounds)
      {
         touchFretboard(screen, frets.indexOf(sound), 3);
      }
   }
}
