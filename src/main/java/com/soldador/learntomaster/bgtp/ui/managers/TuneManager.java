package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Tune;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding the bass line tunes, keyed 1..N in alphabetical order of the titles. Parsing
 * and transposing are PatternManager's, fetched only when used: the splash builds this manager on
 * a thread of its own while it creates the SoundManager that PatternManager would also ask for.
 */
public class TuneManager {
	private Context mContext;
	private static TuneManager instance = null;
	/**
	 * Keys must run 1..N without gaps, because populateTuneNames reads key i + 1 for entry i. New
	 * tunes keep the alphabetical order of the titles.
	 */
	private static Map<Integer, Integer> tunes = new HashMap<Integer, Integer>();

	private TuneManager(Context context) {
		mContext = context;
		// Filled once, since getInstance builds only one instance.
		tunes.put(1, R.xml.bass_line_amazing_grace);
		tunes.put(2, R.xml.bass_line_ode_to_joy);
		tunes.put(3, R.xml.bass_line_when_the_saints);
	}

	public static synchronized TuneManager getInstance(Context context) {
		if (instance == null) {
			instance = new TuneManager(context);
		}
		return instance;
	}

	/**
	 * Entry i is the title of tune key i+1.
	 */
	public String[] populateTuneNames() {
		String[] tuneNames = new String[tunes.size()];
		for (int i = 0; i < tunes.size(); i++) {
			tuneNames[i] = PatternManager.getInstance(mContext).readTitleFromXml(tunes.get(i + 1));
		}
		return tuneNames;
	}

	/**
	 * The live map, not a copy.
	 */
	public Map<Integer, Integer> getTunes() {
		return tunes;
	}

	public Tune readXml(int id) {
		return PatternManager.getInstance(mContext).readXml(id);
	}

	public Tune transpose(Tune tune) {
		return PatternManager.getInstance(mContext).transpose(tune);
	}
}
