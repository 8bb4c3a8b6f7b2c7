/*
 * Reuses the shared help screen, showing the jam help string instead.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import com.soldador.learntomaster.bgtp.R;

public class JamHelpActivity extends PlayTheBassLineHelpActivity
{
   public JamHelpActivity()
   {
      helpText = R.string.jam_help;
   }
}
