/*
 * Reuses the shared help screen, showing the bass patterns help string instead.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import com.soldador.learntomaster.bgtp.R;

public class BassPatternsHelpActivity extends PlayTheBassLineHelpActivity
{
   public BassPatternsHelpActivity()
   {
      helpText = R.string.bass_patterns_help;
   }
}
