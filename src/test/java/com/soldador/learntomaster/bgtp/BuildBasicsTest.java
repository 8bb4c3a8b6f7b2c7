package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;
import android.content.Context;

import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class BuildBasicsTest
{
   private final Context app = RuntimeEnvironment.getApplication();
   private final int[] range = new int[2];

   @Test
   public void progressRoundTripsThroughThePreferences()
   {
      TreeMap<String, String> progress = new TreeMap<>();
      progress.put("1|Beginner at Root Note:C", "9|12|2");
      ProgressHelper.saveProgressObjectViaJSON(progress, app);
      String value = ProgressHelper.openProgressMapFromPrefs(app).get("1|Beginner at Root Note:C");
      assertEquals("9|12|2", value);
      assertEquals(9, ProgressHelper.getNumberCorrectFromValue(value));
      assertEquals(12, ProgressHelper.getTotalNumberFromValue(value));
   }

   @Test
   public void draggingAThumbMovesItAndTellsTheListener()
   {
      // 1..10 over 924 px with 12 px thumbs: value v sits at x = 12 + 100 * (v - 1)
      RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(1, 10, app);
      bar.layout(0, 0, 924, 48);
      bar.setOnRangeSeekBarChangeListener((b, min, max) ->
      {
         range[0] = min;
         range[1] = max;
      });
      TestSupport.drag(bar, 12, 212, 24);
      assertEquals(3, range[0]);
      assertEquals(10, range[1]);
      TestSupport.drag(bar, 912, 612, 24);
      assertEquals(7, range[1]);
      TestSupport.drag(bar, 212, 812, 24);
      assertEquals(7, range[0]);
   }
}
