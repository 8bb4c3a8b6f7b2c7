/*
 * Reads and writes the whole progress map at once. openProgressMapFromPrefs parses the stored JSON
 * into a key-sorted TreeMap, callers change that map, and saveProgressObjectViaJSON writes it back
 * in full.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Game progress, kept as one JSON object in the preferences: keys such as "1|Beginner at Root
 * Note:C" map to "correct|total|trend".
 */
public class ProgressHelper {

	private static final String KEY_PROGRESS = "Key_Progress";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static TreeMap<String, String> openProgressMapFromPrefs(Context context) {
		TreeMap<String, String> progressMap = new TreeMap<>();
		try {
			// A missing entry reads as "{}", so a first run gives an empty map.
			JSONObject jsonObject = new JSONObject(getPrefs(context).getString(KEY_PROGRESS, "{}"));
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				progressMap.put(key, jsonObject.getString(key));
			}
		} catch (JSONException e) {
			// unreadable progress starts again from empty
		}
		return progressMap;
	}

	public static void saveProgressObjectViaJSON(TreeMap<String, String> progressMap, Context context) {
		// commit() writes synchronously, so the new progress is on disk when this returns.
		getPrefs(context).edit().putString(KEY_PROGRESS, new JSONObject(progressMap).toString()).commit();
	}

	public static int getNumberCorrectFromValue(String value) {
		// The bar is escaped because split takes a regex. For a value whose first two fields are 7
		// and 10, this gives 7 and the next method gives 10; a value without a second field makes
		// that method throw.
		return Integer.parseInt(value.split("\\|")[0]);
	}

	public static int getTotalNumberFromValue(String value) {
		return Integer.parseInt(value.split("\\|")[1]);
	}
}
