/*
 * Lists tunes full screen with a back arrow and a search box that filters the adapter as the user
 * types, and scrolls the list to the tune index held by PlayTheBassLineActivity. Leaving by Back,
 * pause or stop waits until PlayTheBassLineActivity reports it is no longer playing. Screen
 * orientation follows the lock-landscape preference.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;

import java.util.Locale;

public class SongListActivity extends ListActivity implements OnClickListener
{
	private EditText editText;
	private SongListAdapter adapter;
	private SoundManager soundManager;
	private ListView listView;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The framework requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.custom_list);

		editText = (EditText) findViewById(R.id.editTextInput);
		editText.addTextChangedListener(filterTextWatcher);

		findViewById(R.id.back_arrow_view).setOnClickListener(this);

		soundManager = SoundManager.getInstance(this, false);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setFastScrollEnabled(true);

		adapter = new SongListAdapter(this);
		listView.setAdapter(adapter);
		final ListView listview = listView;
		listview.clearFocus();
		// Posting delays setSelection until the list has been attached and laid out, so the jump
		// to the current tune index takes effect.
		listview.post(new Runnable()
		{
			@Override
			public void run()
			{
				listview.setSelection(PlayTheBassLineActivity.getTuneNamesIdx());
			}
		});
		// Refreshes the shared MenuActivity.isLockLandscape from preferences. True pins one
		// landscape direction, and false lets the sensor choose either landscape side.
		MenuActivity.isLockLandscape = this.getApplicationContext().getSharedPreferences(this.getApplicationContext().getPackageName() + "_preferences", Activity.MODE_PRIVATE).getBoolean("Key_Lock_Landscape", MenuActivity.defaultIsLockLandscape);
		if (MenuActivity.isLockLandscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id)
	{
		super.onListItemClick(listView, view, position, id);
	}

	private TextWatcher filterTextWatcher = new TextWatcher()
	{
		public void afterTextChanged(final Editable theWatchedText)
		{
			if (editText != null)
			{
				// After every edit, lower-cases the whole text of the box with the default locale
				// and passes it to the adapter's filter.
				final String searchString = editText.getText().toString().toLowerCase(Locale.getDefault());
				Log.v("SongListActivity", " searchString:" + searchString + " theWatchedText:" + theWatchedText.toString());
				adapter.filter(searchString);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};

	/**
	 * Stops the adapter's sample and all sounds, then polls every 50 ms until the player clears
	 * isPlaying, setting isStopDesired and stopping sounds again on each pass. The calling thread
	 * is blocked during the wait, and the activity finishes only after it ends.
	 */
	public void goBack()
	{
		if (adapter != null)
		{
			adapter.stopSample();
		}
		if (soundManager != null)
		{
			soundManager.stopSounds();
		}
		while (PlayTheBassLineActivity.isPlaying)
		{
			PlayTheBassLineActivity.isStopDesired = true;
			if (soundManager != null)
			{
				soundManager.stopSounds();
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public void onBackPressed()
	{
		goBack();
		super.onBackPressed();
	}

	@Override
	public void onPause()
	{
		Log.v("SongListActivity", "onPause called.");
		// Same wait as in goBack, without stopping the adapter sample, so the player is idle
		// before the activity leaves the foreground.
		while (PlayTheBassLineActivity.isPlaying)
		{
			PlayTheBassLineActivity.isStopDesired = true;
			if (soundManager != null)
			{
				soundManager.stopSounds();
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		super.onPause();
	}

	@Override
	public void onStop()
	{
		Log.v("SongListActivity", "onStop called.");
		// Repeats the wait, and if isPlaying is already false the loop exits at once.
		while (PlayTheBassLineActivity.isPlaying)
		{
			PlayTheBassLineActivity.isStopDesired = true;
			if (soundManager != null)
			{
				soundManager.stopSounds();
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	@Override
	public void onClick(View view)
	{
		// The back arrow goes through onBackPressed, so it takes the same stop-and-finish path as
		// the system Back key.
		if (view.getId() == R.id.back_arrow_view)
		{
			onBackPressed();
		}

	}
}
