/*
 * Backs the song picker with the tune names from PlayTheBassLineActivity. Each row shows a star
 * rating read from shared preferences and a sample button. Filtering narrows songTitlesAL, the
 * visible copy of songTitles, so a list position must be mapped back to an index in the full array
 * before a tune is selected or sampled. A sample press loads and transposes the tune through
 * TuneManager, waits one second on a background thread, then plays its notes through SoundManager,
 * and a Handler ends playback after SAMPLE_LENGTH_MS. Most state is static, so the visible list
 * and the playing sample are shared by every adapter instance.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Tune;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.managers.TuneManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SongListAdapter extends BaseAdapter implements Filterable, SectionIndexer
{

   private static Resources resources;
   private static SharedPreferences sharedPrefs = null;
   /**
    * Full, unfiltered tune names; its indexes are the tune indexes that PlayTheBassLineActivity
    * and TuneManager work with.
    */
   private static String[] songTitles;
   private static int songTitlesIdx = 0;
   /**
    * Visible rows, equal to songTitles when no filter is set; its indexes are ListView positions.
    */
   private static ArrayList<String> songTitlesAL = new ArrayList<String>();
   private static TuneManager tuneManager;
   private static SoundManager soundManager;

   private Context context;
   private LayoutInflater mInflater;

   private static String title = "";
   private static float dipBigTextSize = 24;
   private static float dipSmallTextSize = 18;

   /**
    * Index into songTitles of the sample now selected, or -1 when none; a second press on the same
    * tune compares against it to toggle playback off.
    */
   private static int idxOfSongSamplePlaying = -1;
   /**
    * List position whose row shows the playing icon, or -1; it is kept apart from the tune index
    * because the two differ while a filter is set.
    */
   private static int positionOfSongSamplePlaying = -1;

   public static Tune currentSong;
   /**
    * Read by the playback loop before and during every note, so clearing it from another thread
    * stops the sample at the next check.
    */
   public static boolean isSamplePlaying = false;

   public static Handler sampleToStopHandler;
   /**
    * Runs when SAMPLE_LENGTH_MS elapses, and directly from stopSample and goBack, to end any
    * sample and reset both indexes so no row keeps the playing icon.
    */
   private Runnable stopRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         if (pauseBeforePlayingSampleThread != null)
         {
            pauseBeforePlayingSampleThread.interrupt();
         }
         isSamplePlaying = false;
         if (soundManager != null)
         {
            soundManager.stopSounds();
         }
         idxOfSongSamplePlaying = -1;
         positionOfSongSamplePlaying = -1;
         SongListAdapter.this.notifyDataSetChanged();
      }
   };
   public ListView listview;

   static class ViewHolder
   {
      TextView textLine;
      ImageView starGoldImage;
      ImageView starSilverImage;
      ImageView starBronzeImage;
      ImageView lockedImage;
      ImageView sampleImage;
      RelativeLayout relativeLayout;
   }

   /**
    * Maps each first letter, upper-cased, to the first songTitles index starting with it, for
    * fast-scroll jumps.
    */
   private HashMap<String, Integer> alphaIndexer;// for indexing the ListView
   private String[] sections; // to display in SectionIndexer

   public SongListAdapter(Context context)
   {
      mInflater = LayoutInflater.from(context);
      this.context = context;
      resources = context.getResources();
      songTitles = PlayTheBassLineActivity.getTuneNames();
      songTitlesAL = new ArrayList<String>(Arrays.asList(songTitles));
      songTitlesIdx = PlayTheBassLineActivity.getTuneNamesIdx();

      // With no tunes there is nothing to list, so the activity is asked to close.
      if (songTitles == null || songTitles.length == 0)
      {
         ((SongListActivity) context).goBack();
      } else
      {
         for (int i = 0; i < songTitles.length; i++)
         {
            if (songTitles[i] == null)
            {
               // A blank entry in the tune names; go back instead of crashing
               ((SongListActivity) context).goBack();
            }
         }
      }

      alphaIndexer = new HashMap<String, Integer>();

      // Only the first title per letter is kept; for titles "apple", "Banana", "avocado" the map
      // becomes A→0, B→1.
      for (int i = 0; i < songTitles.length; i++)
      {
         if (songTitles[i] != null)
         {
            String ch = songTitles[i].substring(0, 1);
            ch = ch.toUpperCase();
            if (!alphaIndexer.containsKey(ch))
               alphaIndexer.put(ch, i);
         }
      }

      Set<String> sectionLetters = alphaIndexer.keySet();

      ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
      // Sorting puts section i in alphabetical order, so getPositionForSection(i) resolves letter
      // i to its first row.
      Collections.sort(sectionList);
      sections = new String[sectionList.size()];
      for (int i = 0; i < sectionList.size(); i++)
         sections[i] = sectionList.get(i);

      // Same preferences file that SplashScreenActivity reads, so both see the same keys.
      sharedPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

      tuneManager = TuneManager.getInstance(context);

      soundManager = SoundManager.getInstance(context, false);

   }

   @Override
   public int getCount()
   {
      return songTitlesAL.size();
   }

   @Override
   public Object getItem(int position)
   {
      return songTitlesAL.get(position);
   }

   @Override
   public long getItemId(int position)
   {
      return 0;
   }

   @Override
   public View getView(final int position, View convertView, final ViewGroup parent)
   {
      View rowView;
      ViewHolder holder;

      Log.v("SongListAdapter", "getView position:" + position + " idx:" + songTitlesIdx);

      // A recycled row already holds its looked-up child views in its tag, which saves repeated
      // findViewById calls.
      if (convertView == null)
      {
         holder = new ViewHolder();
         rowView = mInflater.inflate(R.layout.adapter_all_content, parent, false);
         holder.textLine = (TextView) rowView.findViewById(R.id.textLine);
         holder.relativeLayout = (RelativeLayout) rowView.findViewById(R.id.lineItem);
         holder.starGoldImage = (ImageView) rowView.findViewById(R.id.goldStarImage);
         holder.starSilverImage = (ImageView) rowView.findViewById(R.id.silverStarImage);
         holder.starBronzeImage = (ImageView) rowView.findViewById(R.id.bronzeStarImage);
         holder.lockedImage = (ImageView) rowView.findViewById(R.id.lockedImage);
         holder.sampleImage = (ImageView) rowView.findViewById(R.id.sampleImage);

         rowView.setTag(holder);
      } else
      {
         rowView = convertView;
         holder = (ViewHolder) convertView.getTag();
      }

      // Read from the visible list, so with a filter the title matches what the user sees at this
      // position.
      title = songTitlesAL.get(position);

      if (title == null)
      {
         title = " ";
      }

      // Titles of 40 or more characters drop to the smaller text size to fit the row.
      if (title.length() >= 40)
      {
         holder.textLine.setTextSize(dipSmallTextSize);
      } else
      {
         holder.textLine.setTextSize(dipBigTextSize);
      }

      holder.textLine.setText(title);

      // Rating per title, defaulting to 1 for never played; 2, 3 and 4 light one, two and three
      // stars from bronze upward.
      int stars = sharedPrefs.getInt("song_" + title, 1);

      // Every visual property is reset on each bind because a recycled row may still carry state
      // from another title.
      holder.relativeLayout.setBackgroundResource(R.drawable.gradient);
      holder.textLine.setTextColor(Color.parseColor("#FDD017"));// yellow
      holder.lockedImage.setVisibility(View.INVISIBLE);
      holder.starGoldImage.setVisibility(View.VISIBLE);
      holder.starSilverImage.setVisibility(View.VISIBLE);
      holder.starBronzeImage.setVisibility(View.VISIBLE);

      if (stars == 1)// unattempted
      {
         holder.starGoldImage.setImageResource(R.drawable.star_dark);
         holder.starSilverImage.setImageResource(R.drawable.star_dark);
         holder.starBronzeImage.setImageResource(R.drawable.star_dark);
      } else if (stars == 2)// bronze
      {
         holder.starGoldImage.setImageResource(R.drawable.star_dark);
         holder.starSilverImage.setImageResource(R.drawable.star_dark);
         holder.starBronzeImage.setImageResource(R.drawable.star);
      } else if (stars == 3)// silver
      {
         holder.starGoldImage.setImageResource(R.drawable.star_dark);
         holder.starSilverImage.setImageResource(R.drawable.star);
         holder.starBronzeImage.setImageResource(R.drawable.star);
      } else if (stars == 4)// gold
      {
         holder.starGoldImage.setImageResource(R.drawable.star);
         holder.starSilverImage.setImageResource(R.drawable.star);
         holder.starBronzeImage.setImageResource(R.drawable.star);
      }

      // The highlight follows the list position, so it stays on the row that was pressed while the
      // filter is unchanged.
      if (position == positionOfSongSamplePlaying)
      {
         holder.sampleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sample_playing));
      } else
      {
         holder.sampleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sample));
      }

      holder.sampleImage.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View v)
         {
            Log.v("SongListAdapter", "Sample pressed position:" + position);

            // A length mismatch means a filter is set, so the tapped name is searched in the full
            // array; with filter "m" over Alpha, Beta, Gamma, position 0 maps to idxOfLoop 2.
            int idxOfLoop = 0;
            if (songTitles.length != songTitlesAL.size())
            {
               // We're filtering right now

               if (position >= songTitlesAL.size())
               {
                  // list has changed since we pressed the button
                  goBack();
                  return;
               }

               String nameToFind = songTitlesAL.get(position);
               for (int i = 0; i < songTitles.length; i++)
               {
                  if (nameToFind.equalsIgnoreCase(songTitles[i]))
                  {
                     idxOfLoop = i;
                     Log.v("SongListAdapter", "Sample Searched idxOfLoop:" + idxOfLoop);
                     break;
                  }
               }
            } else
            {
               idxOfLoop = position;
               Log.v("SongListAdapter", "Sample Filter not on idxOfLoop:" + idxOfLoop);
            }

            // Any earlier sample is stopped first: the flag is cleared, sound is stopped, the
            // pending timeout is dropped and a thread still in its one-second wait is interrupted.
            isSamplePlaying = false;
            if (soundManager != null)
            {
               soundManager.stopSounds();
            }

            if (sampleToStopHandler != null)
            {
               sampleToStopHandler.removeCallbacks(stopRunnable);
               sampleToStopHandler.removeCallbacksAndMessages(null);
            }

            if (pauseBeforePlayingSampleThread != null)
            {
               pauseBeforePlayingSampleThread.interrupt();
            }

            // Pressing the sample of the tune already selected only clears the selection, acting
            // as a stop toggle.
            if (idxOfLoop != idxOfSongSamplePlaying)
            {
               idxOfSongSamplePlaying = idxOfLoop;
               positionOfSongSamplePlaying = position;

               // The getTunes() entry is looked up at the songTitles index plus one.
               Integer value = tuneManager.getTunes().get(idxOfSongSamplePlaying + 1);

               Tune playedSong = tuneManager.readXml(value);
               currentSong = tuneManager.transpose(playedSong);

               // Waits one second before playing. An interrupt during the wait ends the thread
               // without playing; once playing, stopping relies on isSamplePlaying being cleared.
               pauseBeforePlayingSampleThread = new Thread()
               {
                  public void run()
                  {
                     try
                     {
                        Thread.sleep(1000);
                     } catch (InterruptedException e)
                     {
                        e.printStackTrace();
                        return;
                     }
                     isSamplePlaying = true;
                     playSampleSong();

                     isSamplePlaying = false;
                     if (soundManager != null)
                     {
                        soundManager.stopSounds();
                     }
                  }
               };

               pauseBeforePlayingSampleThread.start();

               // Created on the thread handling the click, so stopRunnable and its
               // notifyDataSetChanged run there after seven seconds.
               sampleToStopHandler = new Handler();
               sampleToStopHandler.postDelayed(stopRunnable, SAMPLE_LENGTH_MS);
            } else
            {
               idxOfSongSamplePlaying = -1;
               positionOfSongSamplePlaying = -1;
            }

            // Redraws rows so the sample icons match the new selection.
            SongListAdapter.this.notifyDataSetChanged();
            return;
         }
      });

      rowView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            Log.v("SongListAdapter", "onClick title:" + title + " position:" + position);
            // Without a filter the position equals the tune index; with one, every
            // case-insensitive name match sets the index, so the last match wins.
            if (songTitles.length == songTitlesAL.size())
            {
               // We're not filtering right now
               PlayTheBassLineActivity.setTuneNamesIdx(position);
            } else
            {
               String nameToFind = songTitlesAL.get(position);
               for (int i = 0; i < songTitles.length; i++)
               {
                  if (nameToFind.equalsIgnoreCase(songTitles[i]))
                  {
                     PlayTheBassLineActivity.setTuneNamesIdx(i);
                  }
               }
            }
            ((SongListActivity) context).goBack();
            return;
         }
      });

      return rowView;
   }

   /**
    * Stops the sample at once, then waits 500 ms on a worker thread and posts the activity's
    * goBack to the main looper, since the activity must be driven from the UI thread. An
    * interrupted wait still navigates.
    */
   public void goBack()
   {
      isSamplePlaying = false;
      if (soundManager != null)
      {
         soundManager.stopSounds();
      }

      if (sampleToStopHandler != null)
      {
         sampleToStopHandler.removeCallbacks(stopRunnable);
         sampleToStopHandler.removeCallbacksAndMessages(null);
         stopRunnable.run();
      }

      Thread pauseTimer = new Thread()
      {
         public void run()
         {
            try
            {
               Thread.sleep(500);
            } catch (InterruptedException e)
            {
               e.printStackTrace();
            }
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable()
            {
               @Override
               public void run()
               {
                  ((SongListActivity) context).goBack();
               }
            });
         }
      };
      pauseTimer.start();
   }

   /**
    * Same shutdown as goBack but stays on this screen; running stopRunnable directly resets the
    * highlight without waiting for the timeout.
    */
   public void stopSample()
   {
      isSamplePlaying = false;
      if (soundManager != null)
      {
         soundManager.stopSounds();
      }

      if (sampleToStopHandler != null)
      {
         sampleToStopHandler.removeCallbacks(stopRunnable);
         sampleToStopHandler.removeCallbacksAndMessages(null);
         stopRunnable.run();
      }
   }

   @Override
   public int getPositionForSection(int section)
   {
      // Returns a position in the full list, taken from alphaIndexer.
      return alphaIndexer.get(sections[section]);
   }

   @Override
   public int getSectionForPosition(int arg0)
   {
      return 1;
   }

   @Override
   public Object[] getSections()
   {
      return sections;
   }

   /**
    * Case-insensitive substring match in the default locale; an empty string restores every title.
    * For "ba", any title containing "ba", "Ba" or "BA" stays.
    */
   public void filter(String charText)
   {
      Log.v("SongListAdapter", "filter charText:" + charText);

      charText = charText.toLowerCase(Locale.getDefault());
      songTitlesAL.clear();
      if (charText.length() == 0)
      {
         songTitlesAL = new ArrayList<String>(Arrays.asList(songTitles));
      } else
      {
         for (int i = 0; i < songTitles.length; i++)
         {
            if (songTitles[i].toLowerCase(Locale.getDefault()).contains(charText))
            {
               songTitlesAL.add(songTitles[i]);
            }
         }
      }
      notifyDataSetChanged();
   }

   @Override
   public Filter getFilter()
   {
      return null;
   }

   /**
    * Runs on pauseBeforePlayingSampleThread. It first spins, requesting a stop and silencing
    * sound, until the main player's isPlaying clears, so the two never sound together.
    */
   private void playSampleSong()
   {
      Log.v("learntomaster", "playSampleSong called isSamplePlaying:" + isSamplePlaying);

      while (PlayTheBassLineActivity.isPlaying)
      {
         PlayTheBassLineActivity.isStopDesired = true;
         if (soundManager != null)
         {
            soundManager.stopSounds();
         }
      }
      List<Note> notes = currentSong.getNotes();
      float durationMS;

      // Steps through the notes in order and ends early once isSamplePlaying goes false.
      for (int i = 1; i <= notes.size() && isSamplePlaying; i++)
      {
         Note note = notes.get(i - 1);

         soundManager.playSound(note, true);

         // Staccato notes fade their own stream to 0.7, 0.5 and 0.3 volume at 0, 50 and 100 ms.
         // Earlier timers are cancelled so fades left over from a previous note do not overlap.
         if (note != null && note.isStacatto())
         {

            if (stacattoTimer1 != null)
            {
               stacattoTimer1.cancel();
            }
            if (stacattoTimer2 != null)
            {
               stacattoTimer2.cancel();
            }
            if (stacattoTimer3 != null)
            {
               stacattoTimer3.cancel();
            }
            // Captured right after playSound so the delayed fades act on this note's stream even
            // after later notes start.
            final int localCurrentStreamId = soundManager.getCurrentStreamId();

            stacattoTimer1 = new Timer();
            TimerTask task1 = new TimerTask()
            {
               @Override
               public void run()
               {
                  soundManager.stacattoFade(localCurrentStreamId, 0.7f);
               }
            };
            stacattoTimer1.schedule(task1, 0);

            stacattoTimer2 = new Timer();
            TimerTask task2 = new TimerTask()
            {
               @Override
               public void run()
               {
                  soundManager.stacattoFade(localCurrentStreamId, 0.5f);
               }
            };
            stacattoTimer2.schedule(task2, 50);

            stacattoTimer3 = new Timer();
            TimerTask task3 = new TimerTask()
            {
               @Override
               public void run()
               {
                  soundManager.stacattoFade(localCurrentStreamId, 0.3f);
               }
            };
            stacattoTimer3.schedule(task3, 100);
         }

         // A 500 ms note waits 300 ms, checks the flag, then waits 200 ms. An interrupt only cuts
         // the current sleep short; the loop goes on unless the flag is cleared.
         durationMS = note.getDurationMS();
         // Split each note's duration into a sounding part and a silent part
         try
         {
            Thread.sleep(Float.valueOf(durationMS * (0.6f * 1.0f)).longValue());
         } catch (InterruptedException e)
         {
         }

         if (!isSamplePlaying)
         {
            break;
         }
         try
         {
            Thread.sleep(Float.valueOf(durationMS * 0.4f).longValue());
         } catch (InterruptedException e)
         {
         }
      }
   }

   /**
    * Static so the next staccato note, in any call, can cancel fades still pending from the
    * previous one.
    */
   public static Timer stacattoTimer1;
   public static Timer stacattoTimer2;
   public static Timer stacattoTimer3;

   public static Thread pauseBeforePlayingSampleThread;
   /**
    * Samples are capped at seven seconds by the delayed stopRunnable.
    */
   private static final int SAMPLE_LENGTH_MS = 7000;

}
