/*
 * Drives a RangeSeekBar from 1 to 10 with touch drags and checks the values its change listener
 * receives.
 */
package com.soldador.learntomaster.bgtp;

import static org.junit.Assert.assertEquals;

import com.soldador.learntomaster.bgtp.models.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest
{
   /**
    * Holds the last min and max passed to the listener; it is a field because the lambda cannot
    * assign local variables.
    */
   private final int[] range = new int[2];

   @Test
   public void draggingAThumbMovesItAndTellsTheListener()
   {
      // 1..10 over 924 px with 12 px thumbs: value v sits at x = 12 + 100 * (v - 1)
      RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(1, 10, RuntimeEnvironment.getApplication());
      bar.layout(0, 0, 924, 48);
      bar.setOnRangeSeekBarChangeListener((b, min, max) ->
      {
         range[0] = min;
         range[1] = max;
      });
      // Dragging the min thumb from x = 12 (value 1) to 212 gives 1 + (212 - 12) / 100 = 3.
      TestSupport.drag(bar, 12, 212, 24);
      assertEquals(3, range[0]);
      assertEquals(10, range[1]);
      // The max thumb at 912 (value 10), dragged to 612, lands on 1 + 600 / 100 = 7.
      TestSupport.drag(bar, 912, 612, 24);
      assertEquals(7, range[1]);
      // The min thumb, now at 212, is dragged to 812 (value 9) but stops at 7, the current max.
      TestSupport.drag(bar, 212, 812, 24);
      assertEquals(7, range[0]);
   }
}
