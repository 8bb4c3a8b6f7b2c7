/*
 * Shows one help string in the help layout, with a back arrow that finishes the activity.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;

/**
 * Help text in one plain layout; the other screens' help activities show theirs through it.
 */
public class PlayTheBassLineHelpActivity extends Activity
{
   /**
    * Subclass constructors overwrite this default, and they run before onCreate, so setText shows
    * the subclass's string.
    */
   protected int helpText = R.string.play_the_bass_line_help;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Must precede setContentView, or Android rejects the window feature.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.help);
      ((TextView) findViewById(R.id.help_text)).setText(helpText);
      findViewById(R.id.back_arrow_view).setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            finish();
         }
      });
   }
}
