/*
 * Reuses the shared help screen, showing the learn chords help string instead.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import com.soldador.learntomaster.bgtp.R;

public class LearnChordsHelpActivity extends PlayTheBassLineHelpActivity
{
   public LearnChordsHelpActivity()
   {
      helpText = R.string.learn_chords_help;
   }
}
