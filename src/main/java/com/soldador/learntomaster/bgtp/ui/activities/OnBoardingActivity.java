/*
 * Shows a five-page full-screen onboarding sequence through OnBoarder. When the user taps past the
 * last page, it records that onboarding is done and hands over to MenuActivity.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.onboarding.OnBoarder;
import com.soldador.learntomaster.bgtp.onboarding.OnBoardingPage;
import com.soldador.learntomaster.bgtp.onboarding.OnFinishLastPage;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends AppCompatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The fullscreen flag hides the status bar, and the immersive flags set next also hide the
		// navigation bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setImmersiveStickyMode();

		// Each page takes an image, two colours, and a title and description read from string
		// resources.
		final List<OnBoardingPage> pages = new ArrayList<>();
		pages.add(new OnBoardingPage(R.drawable.bgtp_onboarding1, Color.BLACK, Color.WHITE, getResources().getString(R.string.onboard_title1), getResources().getString(R.string.onboard_description1)));
		pages.add(new OnBoardingPage(R.drawable.bgt_onboarding2, Color.BLACK, Color.WHITE, getResources().getString(R.string.onboard_title2), getResources().getString(R.string.onboard_description2)));
		pages.add(new OnBoardingPage(R.drawable.bgt_onboarding3, Color.BLACK, Color.WHITE, getResources().getString(R.string.onboard_title3), getResources().getString(R.string.onboard_description3)));
		pages.add(new OnBoardingPage(R.drawable.bgt_onboarding4, Color.BLACK, Color.WHITE, getResources().getString(R.string.onboard_title4), getResources().getString(R.string.onboard_description4)));
		pages.add(new OnBoardingPage(R.drawable.bgt_onboarding5, Color.BLACK, Color.WHITE, getResources().getString(R.string.onboard_title5), getResources().getString(R.string.onboard_description5)));

		OnBoarder.startOnBoarding(OnBoardingActivity.this, pages, new OnFinishLastPage()
		{
			@Override
			public void onNext()
			{
				//User tapped on the button (onNext).
				Log.v("OnBoarding", "startOnBoarding onNext called");
				// Uses the same preferences file, the package name plus _preferences, that
				// SongListActivity reads. Setting Key_Is_On_Boarding to false marks onboarding as
				// done, and commit writes it synchronously before the menu opens.
				SharedPreferences prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("Key_Is_On_Boarding", false);
				edit.commit();

				// This activity is finished here, so Back from the menu does not return to the last
				// page.
				Intent myIntent = new Intent(OnBoardingActivity.this, MenuActivity.class);
				OnBoardingActivity.this.startActivity(myIntent);
				OnBoardingActivity.this.finish();
			}
		});

	}

	/**
	 * Hides the android System UI immersive mode
	 */
	public void setImmersiveStickyMode()
	{
		// In sticky immersive mode a swipe shows the bars briefly, and they hide again without the
		// app resetting these flags.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

}
