/*
 * Plays a short vibration whose pattern and strength depend on a feedback level and on which
 * string a note sits on. setHapticEffect writes the static length, vibratePattern and amplitude
 * fields, and playHapticEffect reads them. setHapticEffect must run first, because length starts
 * at 0 and nothing plays while it is 0. If vibrating throws, the default level is written back to
 * preferences and vibration is turned off.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;

public class HapticManager {
	static final Handler mHapticEffectHandler = new Handler();
	private static Vibrator vibrator;
	/**
	 * Zero turns playback off; otherwise it is the single-pulse duration in milliseconds used
	 * before API 26.
	 */
	private static int length = 0;
	private static HapticManager instance;
	/**
	 * Only the starting values; setHapticEffect replaces both arrays, keeping them the same length
	 * for createWaveform.
	 */
	private static long[] vibratePattern={50,20,10,20};
	private static int[] amplitude={0,255,0,255};
	private Context mContext;

	/**
	 * Lazy singleton without synchronization; only the first caller's Context is kept.
	 */
	public static HapticManager getInstance(Context context) {
		if (instance == null){
			instance = new HapticManager(context);
		}
		return instance;
	}

	private HapticManager(Context context) {
		mContext=context;
		try {
			// If this lookup throws, vibrator stays null, and playHapticEffect then lands in its
			// catch block.
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
			Log.e("HapticManager","Exception on instantiating haptic launcher: "+e.getMessage());
		}
	}

	public void playHapticEffect() {
		if (length == 0)
			return;
		try {
			// API 26 and later play the full waveform with per-segment amplitudes, not repeating
			// (-1). Older versions vibrate once for length milliseconds.
			if (Build.VERSION.SDK_INT >= 26) {
				vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern,amplitude,-1));
			} else {
				vibrator.vibrate(length);
			}
		}catch (Exception e){
			// On any failure the stored "Key_Haptic Feedback" preference is reset to the default
			// and length is zeroed, so later calls return early.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			editor.putString("Key_Haptic Feedback", MenuActivity.defaultHapticFeedback);
			editor.commit();
			length = 0;
		}
	}

	/**
	 * Longer and stronger pulses go to string number 4 (fret position index 1), medium to 2 or 3, shortest
	 * to the rest. Each pattern array lines up with its amplitude array: Very Light on 4 pauses 50
	 * ms, buzzes 15 ms at 50, pauses 4 ms, then 2 ms at 25.
	 */
	public static void setHapticEffect(String level, Note note) {
		// Index 1 of the fret position array is read as the string number that selects pulse
		// duration.
		int stringNumber=note.getFretPosition()[1];
		if ("Off".equals(level)) {
			length = 0;
			vibratePattern=new long[]{50,0};
			amplitude=new int[]{0,0};
		} else if ("Very Light".equals(level)) {
			if (stringNumber==4) {
				length = 15;
				vibratePattern=new long[]{50,15,4,2};
				amplitude=new int[]{0,50,0,25};
			}else if(stringNumber==3||stringNumber==2){
				length = 10;
				vibratePattern=new long[]{50,10,4,2};
				amplitude=new int[]{0,50,0,25};
			}else{
				length = 5;
				vibratePattern=new long[]{50,5,4,2};
				amplitude=new int[]{0,50,0,25};
			}

		} else if ("Light".equals(level)) {
			if (stringNumber==4) {
				length = 35;
				vibratePattern=new long[]{50,35,10,5};
				amplitude=new int[]{0,125,0,75};
			}else if(stringNumber==3||stringNumber==2){
				length = 25;
				vibratePattern=new long[]{50,25,10,5};
				amplitude=new int[]{0,125,0,75};
			}else{
				length = 20;
				vibratePattern=new long[]{50,20,10,5};
				amplitude=new int[]{0,125,0,75};
			}

		} else if ("Medium".equals(level)) {
			if (stringNumber==4) {
				length = 70;
				// Medium and Strong wait 25 ms before the first pulse instead of 50 ms.
				vibratePattern=new long[]{25,70,10,25};
				amplitude=new int[]{0,250,0,125};
			}else if(stringNumber==3||stringNumber==2){
				length = 50;
				vibratePattern=new long[]{25,50,10,25};
				amplitude=new int[]{0,250,0,125};
			}else{
				length = 40;
				vibratePattern=new long[]{25,40,10,25};
				amplitude=new int[]{0,250,0,125};
			}

		} else if ("Strong".equals(level)) {
			if (stringNumber==4) {
				length = 120;
				// Strong adds a third, faint pulse: 10 ms pause, then 5 ms at amplitude 25.
				vibratePattern=new long[]{25,120,10,25,10,5};
				amplitude=new int[]{0,250,0,125,0,25};
			}else if(stringNumber==3||stringNumber==2){
				length = 100;
				vibratePattern=new long[]{25,100,10,25,10,5};
				amplitude=new int[]{0,250,0,125,0,25};
			}else{
				length = 80;
				vibratePattern=new long[]{25,80,10,25,10,5};
				amplitude=new int[]{0,250,0,125,0,25};
			}
		}else{
			// Any unrecognized level, including null, is treated the same as "Off".
			length = 0;
			vibratePattern=new long[]{50,0};
			amplitude=new int[]{0,0};
		}
	}
}
