/*
 * Loads pattern tunes from XML resources and shifts their pitch. A lazily created singleton fills
 * two static tables on construction: a numbered list of pattern resources (keys 1 to 43) and a
 * table mapping note names C3 to C6 to semitones above C3. Callers build display titles or a Tune
 * from a resource id with the XML pull parser. They then move the tune to a chosen key with the
 * two-argument transpose, which shifts by semitones through the table and hands the result to the
 * one-argument transpose, which drops it one to three octaves.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Tune;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PatternManager
{
	/**
	 * Kept from the first getInstance call; readXml and readTitleFromXml read resources through
	 * it.
	 */
	private Context mContext;
	private static PatternManager instance = null;
	/**
	 * Keyed 1 to 43 in insertion order; populatePatternNames relies on the keys running
	 * contiguously from 1.
	 */
	private static Map<Integer, Integer> patterns = new HashMap<Integer, Integer>();
	/**
	 * Static like patterns, so both tables outlive the instance and are shared by every caller.
	 */
	private static Map<String, Integer> semitoneDistances = new HashMap<String, Integer>();
	/**
	 * Used only by the one-argument transpose, to judge how high a tune sits.
	 */
	private SoundManager soundManager = null;
	
	private PatternManager(Context context)
	{
		mContext = context;
		
		addPatterns();
		addSemitonesDistances();	
		
		soundManager = SoundManager.getInstance(context, false);
	}
	
	public static PatternManager getInstance(Context context)
	{
		// Once the instance exists, later context arguments are ignored, so the first caller's
		// context is the one kept.
		if(instance == null)
			instance = new PatternManager(context);
		
		return instance;
	}
	
	/**
	 * Numbers each note name by semitones above C3, twelve per octave, from C3 = 0 to C6 = 36.
	 * Names use sharps only, which is why the keyed transpose rewrites flats first.
	 */
	private void addSemitonesDistances()
	{
		semitoneDistances.put("C3", Integer.valueOf(0));
		semitoneDistances.put("C#3", Integer.valueOf(1));
		semitoneDistances.put("D3", Integer.valueOf(2));
		semitoneDistances.put("D#3", Integer.valueOf(3));
		semitoneDistances.put("E3", Integer.valueOf(4));
		semitoneDistances.put("F3", Integer.valueOf(5));
		semitoneDistances.put("F#3", Integer.valueOf(6));
		semitoneDistances.put("G3", Integer.valueOf(7));
		semitoneDistances.put("G#3", Integer.valueOf(8));
		semitoneDistances.put("A3", Integer.valueOf(9));
		semitoneDistances.put("A#3", Integer.valueOf(10));
		semitoneDistances.put("B3", Integer.valueOf(11));
		semitoneDistances.put("C4", Integer.valueOf(12));
		semitoneDistances.put("C#4", Integer.valueOf(13));
		semitoneDistances.put("D4", Integer.valueOf(14));
		semitoneDistances.put("D#4", Integer.valueOf(15));
		semitoneDistances.put("E4", Integer.valueOf(16));
		semitoneDistances.put("F4", Integer.valueOf(17));
		semitoneDistances.put("F#4", Integer.valueOf(18));
		semitoneDistances.put("G4", Integer.valueOf(19));
		semitoneDistances.put("G#4", Integer.valueOf(20));
		semitoneDistances.put("A4", Integer.valueOf(21));
		semitoneDistances.put("A#4", Integer.valueOf(22));
		semitoneDistances.put("B4", Integer.valueOf(23));
		semitoneDistances.put("C5", Integer.valueOf(24));
		semitoneDistances.put("C#5", Integer.valueOf(25));
		semitoneDistances.put("D5", Integer.valueOf(26));
		semitoneDistances.put("D#5", Integer.valueOf(27));
		semitoneDistances.put("E5", Integer.valueOf(28));
		semitoneDistances.put("F5", Integer.valueOf(29));
		semitoneDistances.put("F#5", Integer.valueOf(30));
		semitoneDistances.put("G5", Integer.valueOf(31));
		semitoneDistances.put("G#5", Integer.valueOf(32));
		semitoneDistances.put("A5", Integer.valueOf(33));
		semitoneDistances.put("A#5", Integer.valueOf(34));
		semitoneDistances.put("B5", Integer.valueOf(35));
		semitoneDistances.put("C6", Integer.valueOf(36));
	}
	
	/**
	 * Assigns keys 1 to 43 in the order listed, so a pattern's number is its position here, and
	 * inserting or removing a line renumbers every pattern after it. Calling it again rewrites the
	 * same keys with the same values, so the map does not grow.
	 */
	public void addPatterns()
	{
		Integer nextKey = Integer.valueOf(1);
		
		patterns.put(nextKey, R.xml.alternative_rock);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.bachata);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.barrlehouse);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.blues);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.blues_walk);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.blues_rock);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.boogie_woogie);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.bossa_nova);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.country);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.cumbia);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.fiftys_rock);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.funk_ascending);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.funk_descending);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.fusion);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.hard_rock);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.jazz);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.jazz_walk);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.merengue);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.new_orleans_style);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.pop_ballad);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.pop_rock);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.psuedo_broken_octaves);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.r_and_b);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.rap_metal);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.reggae);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.reggae_easy);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.rocks);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.rolling);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.samba);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.salsa);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.shuffle);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.shuffle_with_seventh);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.ska);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.syncopated);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.syncopated_with_grace);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.true_broken_octaves);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_blue_third);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_seventh_two_bar);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_r_three_five_six);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_r_three_five_six_run_ups);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_r_three_five_six_two_bar);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_triad_r_three_five_three);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
		patterns.put(nextKey, R.xml.walking_bass_triad_r_three_five_three_turnaround);
		nextKey = Integer.valueOf(nextKey.intValue() + 1);
	}
	
	/**
	 * Returns titles in key order, with index i holding key i + 1, each prefixed with titlePrepend
	 * and a space. A resource whose title can't be read yields the text null after the prefix.
	 */
	public String[] populatePatternNames(String titlePrepend)
	{
		int counter = 0;
		String[] patternNames = new String[patterns.size()];
		
		while(counter < patterns.size())
		{
			// A gap in the keys would make get return null and intValue throw, so the loop depends
			// on the contiguous numbering from addPatterns.
			patternNames[counter] = titlePrepend + " " + readTitleFromXml(patterns.get(Integer.valueOf(counter+1)).intValue());
			counter++;
		}
		return patternNames;
	}
	
	/**
	 * Returns the shared static map itself, so any change a caller makes is seen by every later
	 * lookup.
	 */
	public Map<Integer, Integer> getPatterns()
	{
		return patterns;
	}
	
	public String readTitleFromXml(int id)
	{
		// Scans the XML events up to the first start tag named tune and returns its title
		// attribute, or null if that attribute is absent.
		XmlResourceParser xpp = mContext.getResources().getXml(id);
		try
		{
			// Moves the parser off the start-of-document event so the loop begins at the first
			// real event.
			xpp.next();
			int eventType = xpp.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
					if("tune".equals(xpp.getName()))
						return xpp.getAttributeValue(null, "title");
				eventType = xpp.next();
			}
		}
		catch(Exception e)
		{
			
		}
		// Reached when no tune element exists or parsing throws; the error is dropped and the
		// caller gets null.
		return null;
	}
	
	/**
	 * Builds a Tune from one resource, taking the title from the tune element and one Note per
	 * note element in document order.
	 */
	public Tune readXml(int id)
	{
		List<Note> notes = new ArrayList<Note>();
		String title = null;
		XmlResourceParser xpp = mContext.getResources().getXml(id);
		try
		{	
			xpp.next();
			int eventType = xpp.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{	
				if(eventType == XmlPullParser.START_TAG)
				{
					String elementName = xpp.getName();
					if("tune".equals(elementName))
					{
						title = xpp.getAttributeValue(null, "title");
					}
					else if("note".equals(elementName))
					{
						String name = xpp.getAttributeValue(null, "name");
						String durationValue = xpp.getAttributeValue(null, "duration");
						Log.v("learntomaster", "xml - name:" + name + " duration:" + durationValue);
						// A missing or non-numeric duration throws here. The catch below then ends
						// the scan, so the tune keeps only the notes read before the bad one.
						int duration = Integer.parseInt(durationValue);
						// The staccato attribute is optional and defaults to false; any casing of
						// true turns it on, and any other text leaves it off.
						String stacattoValue = xpp.getAttributeValue(null, "isStacatto");
						boolean isStacatto = false;
						if(stacattoValue != null)
						{
							isStacatto = Boolean.parseBoolean(stacattoValue.toLowerCase());
						}
						
						Note note = new Note(name, duration, isStacatto);
						notes.add(note);
					}
				}
				eventType = xpp.next();
			}
		}
		catch(Exception e)
		{	
		}
		// Returned even after a failure, so a broken resource gives a Tune with a null title or a
		// shortened note list rather than an exception.
		return new Tune(title, notes);
	}
	
	/**
	 * Lowers every note by a whole number of octaves chosen from the tune's range, keeps durations
	 * and staccato flags, and returns a new Tune.
	 */
	public Tune transpose(Tune tune)
	{
		List<Note> transposedList = new ArrayList<Note>();
		List<Note> notes = tune.getNotes();
		String titleString = tune.getTitle();
		
		boolean isHigh = false;
		boolean isLow = false;
		
		// isHigh ends true only if every note's entry key is 92 or more; the first note below 92
		// stops the loop. An empty note list leaves it false.
		for(Note nextNote: notes)
		{
			int entryKey = soundManager.getEntryKey(nextNote);
			if(entryKey < 92)
			{
				isHigh = false;
				break;
			}
			isHigh = true;
		}
		
		// isLow stays true only if none of the notes is at the very bottom of the range
		if(isHigh == false)
		{
			isLow = true;
			Iterator<Note> it = notes.iterator();
			while(it.hasNext())
			{
				Note nextNote = it.next();
				String nextName = nextNote.getSoundName();
				if(nextName.equals("C3") || nextName.equals("C#3") || nextName.equals("D3") || nextName.equals("D#3"))
				{
					isLow = false;
					break;
				}
			}
		}
		
		
		// Picks 3 octaves for a high tune, 2 when no note is C3, C#3, D3 or D#3, and 1 otherwise.
		// For example, a tune containing D3 drops one octave, so D3 becomes D2, while an empty
		// tune takes the 2-octave branch and comes back empty.
		int octavesToTranspose = 1;
		
		if(isHigh == true)
			octavesToTranspose = 3;
		else if(isLow == true)
			octavesToTranspose = 2;

		for(Note nextNote: notes)
		{
			int duration = nextNote.getDurationMS();
			
			// Works by name arithmetic rather than the semitone table, so the result can be a name
			// such as E2 that semitoneDistances does not hold.
			String transposedSoundName = transposeOctaveLower(nextNote.getSoundName(), octavesToTranspose);
			Note transposedNote = new Note(transposedSoundName, duration, nextNote.isStacatto());
			transposedList.add(transposedNote);
		}
		Tune transposedTune = new Tune(titleString, transposedList);
		return transposedTune;
	}

	/**
	 * Moves a tune written around C to the given key. The shift is the key's semitone offset from
	 * C4, from 0 for C to 11 for B, and the one-argument transpose then lowers the result by
	 * octaves.
	 */
	public Tune transpose(Tune tune, String key)
	{
		// Flat spellings become sharps because the table holds no flat names. Any other key must
		// already be one of C, C#, D, D#, E, F, F#, G, G#, A, A# or B, or the lookup below returns
		// null and intValue throws NullPointerException.
		if(key.equals("Db"))
			key = "C#";
		else if(key.equals("Eb"))
			key = "D#";
		else if(key.equals("Gb"))
			key = "F#";
		else if(key.equals("Ab"))
			key = "G#";
		else if(key.equals("Bb"))
			key = "A#";
		
		List<Note> transposedList = new ArrayList<Note>();
		
		int c4Distance = semitoneDistances.get("C4").intValue();
		int keyDistance = semitoneDistances.get(key+"4").intValue();
		// For example, key Eb becomes D#, giving 15 - 12 = 3, so A4 (21) maps to 24, which is C5.
		int transposeDistance =  keyDistance - c4Distance;
		
		List<Note> notes = tune.getNotes();
		String titleString = tune.getTitle();
		
		for(Note nextNote: notes)
		{
			int duration = nextNote.getDurationMS();
			String soundName = nextNote.getSoundName();
			
			// Every note name in the tune must be in the table (C3 to C6); otherwise this lookup
			// throws in the same way.
			int soundDistance = semitoneDistances.get(soundName).intValue();
			int finalDistance = soundDistance + transposeDistance;
			
			// The highest input, C6 = 36, plus the largest shift, 11, gives 47, and one drop of 12
			// brings that to 35, so a single drop always lands in range. For example, B5 in key B
			// gives 35 + 11 = 46, minus 12 = 34, which is A#5.
			if(finalDistance > 36)
			{
				Log.v("PatternManager", "dropping an octave");
				finalDistance -= 12;
			}
			// Every distance in the table is distinct, so the reverse lookup finds exactly one
			// name.
			soundName = getKeyByValue(semitoneDistances, finalDistance);
			Note note = new Note(soundName, duration, nextNote.isStacatto());
			transposedList.add(note);
		}
		Tune transposedTune = new Tune(titleString, transposedList);
		return transpose(transposedTune);
	}
	
	/**
	 * Does a linear search and returns the first key whose value equals the given one, or null
	 * when none does; if several keys match, the map's iteration order decides which is returned.
	 * A null value throws, since equals is called on it.
	 */
	public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
	    for (Map.Entry<T, E> entry : map.entrySet()) {
	        if (value.equals(entry.getValue())) {
	            return entry.getKey();
	        }
	    }
	    return null;
	}
	
	/**
	 * Reads a name as one letter, an optional sharp and a single octave digit, and subtracts
	 * octavesToTranspose from that digit; for example, C#5 lowered 3 gives C#2, and G4 lowered 1
	 * gives G3. Characters after the octave digit are dropped, and a name too short for the
	 * substrings throws StringIndexOutOfBoundsException.
	 */
	private String transposeOctaveLower(String soundName, int octavesToTranspose)
	{	
		if(soundName.contains("#"))
		{
			String keyName = soundName.substring(0, 2);
			String octaveValue = soundName.substring(2, 3);
			
			octaveValue = Integer.toString(Integer.parseInt(octaveValue) - octavesToTranspose);
			
			soundName = keyName + octaveValue;
		}
		else
		{
			String keyName = soundName.substring(0, 1);
			String octaveValue = soundName.substring(1, 2);
			
			octaveValue = Integer.toString(Integer.parseInt(octaveValue) - octavesToTranspose);
			
			soundName = keyName + octaveValue;
		}
		return soundName;
	}
}
