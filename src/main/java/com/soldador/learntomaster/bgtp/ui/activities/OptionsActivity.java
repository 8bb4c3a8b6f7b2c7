/*
 * Sets up a full-screen settings screen built in code: onCreate styles the window and its list,
 * then installs the preference tree that createPreferenceHierarchy returns, a root screen holding
 * one titled category.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.soldador.learntomaster.bgtp.R;

/**
 * Activity that handles all the options/settings for the application.
 */
public class OptionsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setBackgroundDrawableResource(R.drawable.dark_background);
		// Clearing the list background and cache color hint lets the dark window drawable show
		// behind the rows, including while the list scrolls.
		getListView().setBackgroundColor(Color.TRANSPARENT);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		setTheme(R.style.settings_theme);
		setPreferenceScreen(createPreferenceHierarchy());
	}


	private PreferenceScreen createPreferenceHierarchy() {
		
		//device context
		if (MenuActivity.isTenInchTablet) {
			//ten inch tablet context
		} else if (MenuActivity.isSevenInchTablet) {
			//seven inch tablet context
		}
		
		
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle(this.getText(R.string.options_title));

		// Options
		PreferenceCategory generalPrefCat = new PreferenceCategory(this);
		generalPrefCat.setTitle(this.getText(R.string.general));
		// The category is attached to the root first, because preferences can only be added to a
		// category once it belongs to a hierarchy.
		root.addPreference(generalPrefCat);



		return root;
	}

}
