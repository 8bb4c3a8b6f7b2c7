/*
 * Full-screen screen that asks how the user will practise. Each of its three buttons stores a
 * choice code under "Key_Way_Idx" and then moves on. onCreate wires the buttons and reads the
 * onboarding flag once, and onClick uses that flag to open either the onboarding flow or the menu
 * before finishing itself. onWindowFocusChanged keeps the system bars hidden through
 * setImmersiveStickyMode.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.soldador.learntomaster.bgtp.R;

public class ChoiceActivity extends AppCompatActivity implements View.OnClickListener {

  public static final String LOG_TAG = "learntomaster";

  private static SharedPreferences sharedPrefs;

  private Button simulatorButton, realGuitarButton, skipButton;

  private Boolean isOnBoarding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature has to be requested before setContentView, or the platform rejects the
    // request.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.choice);

    sharedPrefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", MODE_PRIVATE);

    // Grab UI ones right now
    simulatorButton = findViewById(R.id.simulator_button);
    simulatorButton.setOnClickListener(this);

    realGuitarButton = findViewById(R.id.real_guitar_button);
    realGuitarButton.setOnClickListener(this);

    skipButton = findViewById(R.id.later_button);
    skipButton.setOnClickListener(this);

    // Read once here, so the destination in onClick follows the flag's value when this screen was
    // created.
    isOnBoarding = sharedPrefs.getBoolean("Key_Is_On_Boarding", MenuActivity.defaultIsOnBoarding);
  }

  @Override
  public void onClick(View view) {

    // Remember the chosen way: 1 simulator, 2 real guitar, 0 decide later
    if (view.getId() == R.id.simulator_button) {
      SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
      prefsEditor.putInt("Key_Way_Idx", 1);
      // commit writes synchronously, so the choice is stored before the next activity starts and
      // can read it.
      prefsEditor.commit();
    }
    else if (view.getId() == R.id.real_guitar_button) {
      SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
      prefsEditor.putInt("Key_Way_Idx", 2);
      prefsEditor.commit();
    }
    else if (view.getId() == R.id.later_button) {
      SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
      prefsEditor.putInt("Key_Way_Idx", 0);
      prefsEditor.commit();
    }

    if (isOnBoarding) {
      Intent intent = new Intent(ChoiceActivity.this, OnBoardingActivity.class);
      startActivity(intent);
    }
    else {
      Intent intent = new Intent(ChoiceActivity.this, MenuActivity.class);
      startActivity(intent);
    }
    // Finishing takes this screen off the back stack, so going back from the next screen does not
    // return here.
    finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Focus comes back after dialogs or app switches, and re-applying the flags then hides any
    // bars the system showed again.
    if (hasFocus) {
      setImmersiveStickyMode();
    }
  }

  public void setImmersiveStickyMode() {
    View decorView = getWindow().getDecorView();

    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      // Hide the nav bar and status bar
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      // Make the activity stay like this
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    decorView.setSystemUiVisibility(uiOptions);
  }
}
