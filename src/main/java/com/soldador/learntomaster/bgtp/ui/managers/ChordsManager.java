/*
 * Builds guitar chord shapes for a root note by asking SoundManager for the note at fret and
 * string positions offset from a root-specific starting fret. getChord picks between a closed
 * shape and an open shape from the root name, and getStartingFret supplies the base fret for
 * either table. initChords builds the six chord types for one root and keeps them in a static list
 * that getChords returns. The SoundManager and the Context come from the first getInstance call
 * and are held by the single shared instance.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;

import com.soldador.learntomaster.bgtp.models.Chord;
import com.soldador.learntomaster.bgtp.models.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChordsManager {

	private Context mContext;
	/**
	 * Static and shared across all users of the class; the constructor replaces it with the map
	 * returned by SoundManager.getNotes().
	 */
	private static HashMap<Integer, Note> notes=new HashMap<>();
	/**
	 * Static list filled by initChords and returned by getChords; it stays empty until initChords
	 * runs.
	 */
	private static List<Chord> chords=new ArrayList<>();
	private SoundManager soundManager;
	private static ChordsManager instance = null;
	/**
	 * Chord names matched with equals() in getOpenChord and getClosedChord and passed to the Chord
	 * constructor; a name outside these six builds no chord.
	 */
	static String CHORD_MAJOR="Major";
	static String CHORD_MINOR="minor";
	static String CHORD_SEVENTH="7th";
	static String CHORD_MAJOR_SEVENTH="Major 7th";
	static String CHORD_MINOR_SEVENTH="minor 7th";
	static String CHORD_MINOR_SEVENTH_FLAT_FIVE="minor 7th flat 5";
	
	private ChordsManager(Context context){
		mContext=context;
		soundManager = SoundManager.getInstance(context, false);
		notes=soundManager.getNotes();
	}
	/**
	 * Synchronized lazy singleton: only the first caller's Context is used, and later calls ignore
	 * their argument.
	 */
	public static synchronized ChordsManager getInstance(Context c) {
		if(instance == null){
			instance = new ChordsManager(c);
		}
		return instance;
	}

	
	public List<Chord> getChords(){
		return chords;
	}
	
	/**
	 * Builds the chords in a fixed order: Major, minor, 7th, Major 7th, minor 7th, minor 7th flat
	 * 5. Every name is one of the six known ones, so each element is non-null for the roots
	 * getChord routes.
	 */
	public List<Chord> initChords(String rootNote){
		
		// Emptying the old list before replacing it means a list returned by an earlier initChords
		// or getChords call is left empty rather than keeping stale chords.
		chords.removeAll(chords);
		chords=new ArrayList<>();
		Chord chord=getChord(CHORD_MAJOR, rootNote);
		chords.add(chord);
		chord=getChord(CHORD_MINOR, rootNote);
		chords.add(chord);
		chord=getChord(CHORD_SEVENTH, rootNote);
		chords.add(chord);
		chord=getChord(CHORD_MAJOR_SEVENTH, rootNote);
		chords.add(chord);
		chord=getChord(CHORD_MINOR_SEVENTH, rootNote);
		chords.add(chord);
		chord=getChord(CHORD_MINOR_SEVENTH_FLAT_FIVE, rootNote);
		chords.add(chord);
		return chords;
	}
	
	/**
	 * Roots A through Eb (including enharmonic spellings) use the closed shape; any other string,
	 * such as "E", "G" or "Ab", goes to the open shape. A null rootNote throws
	 * NullPointerException at the first equals call.
	 */
	public Chord getChord(String chordName,String rootNote){
		Chord chord=null;
		
		if(rootNote.equals("A") || rootNote.equals("A#") ||rootNote.equals("Bb") ||rootNote.equals("B") ||rootNote.equals("C") ||rootNote.equals("C#") ||rootNote.equals("Db") ||rootNote.equals("D") ||rootNote.equals("D#") ||rootNote.equals("Eb")){
			chord=getClosedChord(chordName, rootNote);
		}else{
			chord=getOpenChord(chordName, rootNote);
			
		}
		return chord;
	}
	
	
	
	/**
	 * Every shape shares note1, the root from fretboard string index 4 at startingFret; the other
	 * notes sit at offsets 0 to 2 above it on lower string indexes. Example for "G": startingFret
	 * is 15, so Major takes fret 15 on string 4, fret 17 on string 2 and fret 16 on string 1.
	 */
	public Chord getOpenChord(String chordName,String rootNote){
		List<Note> chordNotes=new ArrayList<>();
		
		int startingFret=getStartingFret(rootNote,true);
		Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 4);
		// Each Note is rebuilt from the fretboard note's sound, duration and position, with two
		// extra string labels that differ per shape.
		Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","1",fretboardNote.getFretPosition());
		
		if(CHORD_MAJOR.equals(chordName)){
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+2, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","3",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","2",fretboardNote.getFretPosition());
			
			// Notes are added from string 1 upward to the root, except in the 7th shape, which
			// adds the root first.
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
		}else if(CHORD_MINOR.equals(chordName)){		
		
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+2, 2);
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","3",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b3","1",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
			
		}else if(CHORD_SEVENTH.equals(chordName)){			
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 2);
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","2",fretboardNote.getFretPosition());
		
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note1);
			chordNotes.add(note2);
			chordNotes.add(note3);
			
			
			
		}else if(CHORD_MAJOR_SEVENTH.equals(chordName)){
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 2);
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"7","3",fretboardNote.getFretPosition());
			
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
			
		}else if(CHORD_MINOR_SEVENTH.equals(chordName)){
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 2);					
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","2",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b3","3",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
		}else if(CHORD_MINOR_SEVENTH_FLAT_FIVE.equals(chordName)){
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 2);					
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 3);					
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b5","2",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			Note note4=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b3","1",fretboardNote.getFretPosition());
			
			// minor 7th flat 5 is the only open shape with four notes: string 1, string 2, string
			// 3, then the root.
			chordNotes.add(note4);
			chordNotes.add(note2);
			chordNotes.add(note3);
			chordNotes.add(note1);
		}
		// Left null when chordName matched none of the six names, because chordNotes stays empty.
		Chord chord=null;
		if(chordNotes.size()>0) chord=new Chord(chordName, chordNotes);
		return chord;
	}
	
	/**
	 * The root sits on string index 3 at startingFret, and the other notes reach from two frets
	 * below to two above it. Example for "C": startingFret is 15, so Major uses fret 15 on string
	 * 3, fret 14 on string 2 and fret 17 on string 1.
	 */
	public Chord getClosedChord(String chordName,String rootNote){
		List<Note> chordNotes=new ArrayList<>();
		
		int startingFret=getStartingFret(rootNote,false);
		
		if(CHORD_MAJOR.equals(chordName)){
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","2",fretboardNote.getFretPosition());
			
			// A root missing from the closed table leaves startingFret at 0, so this asks
			// SoundManager for fret -1.
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret-1, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+2, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
		}else if(CHORD_MINOR.equals(chordName)){		
		
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","2",fretboardNote.getFretPosition());
			
			// Minor lowers the string-2 note to two frets below the root, where Major uses one
			// fret below.
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret-2, 2);
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b3","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+2, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
			
		}else if(CHORD_SEVENTH.equals(chordName)){			
			
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","2",fretboardNote.getFretPosition());
		
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret-1, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			// The 7th shape's top note sits at the root fret, where Major puts its top note two
			// frets higher.
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","2",fretboardNote.getFretPosition());
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
		}else if(CHORD_MAJOR_SEVENTH.equals(chordName)){
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","2",fretboardNote.getFretPosition());
		
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret-1, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"3","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"7","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
			
		}else if(CHORD_MINOR_SEVENTH.equals(chordName)){
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","3",fretboardNote.getFretPosition());
		
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret-2, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b3","1",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","4",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
		}else if(CHORD_MINOR_SEVENTH_FLAT_FIVE.equals(chordName)){
			Note fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 3);
			Note note1=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"1","1",fretboardNote.getFretPosition());
		
			// Here string 2 is one fret above the root rather than below it, unlike the other
			// closed shapes.
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+1, 2);		
			Note note2=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b5","2",fretboardNote.getFretPosition());
			
			fretboardNote=soundManager.getNoteFromFretPosition(startingFret+0, 1);
			Note note3=new Note(fretboardNote.getSoundName(),fretboardNote.getDurationMS(),"b7","1",fretboardNote.getFretPosition());
			
			chordNotes.add(note3);
			chordNotes.add(note2);
			chordNotes.add(note1);
			
		}
		Chord chord=null;
		if(chordNotes.size()>0) chord=new Chord(chordName, chordNotes);
		return chord;
	}
	
	/**
	 * Returns titles in list order; an empty list gives an empty array.
	 */
	public String[] getChordsNames(List<Chord> chords){
		String[] returnStr=new String[chords.size()];
		for(int i=0;i<chords.size();i++){
			returnStr[i]=chords.get(i).getTitle();
		}
		return returnStr;
	}
	
	/**
	 * Maps a root name to a base fret from 12 to 18, one fret per semitone, with sharp and flat
	 * spellings sharing a value. The open table starts at E = 12 and the closed table at A = 12.
	 * Any unlisted name, or a name looked up in the wrong table, returns 0.
	 */
	public int getStartingFret(String rootNote,boolean open){
		int startingFret=0;
		if(open){
			if("E".equals(rootNote)){
				startingFret=12; 
			}else if("F".equals(rootNote)){
				startingFret=13; 
			}else if("F#".equals(rootNote) || "Gb".equals(rootNote)){
				startingFret=14; 
			}else if("G".equals(rootNote)){
				startingFret=15; 
			}else if("G#".equals(rootNote)||"Ab".equals(rootNote)){
				startingFret=16; 
			}else if("A".equals(rootNote)){
				startingFret=17; 
			}else if("A#".equals(rootNote)||"Bb".equals(rootNote)){
				startingFret=18; 
			}
		}else{
			if("A".equals(rootNote)){
				startingFret=12; 
			}else if("A#".equals(rootNote)||"Bb".equals(rootNote)){
				startingFret=13; 
			}else if("B".equals(rootNote)){
				startingFret=14; 
			}else if("C".equals(rootNote)){
				startingFret=15; 
			}else if("C#".equals(rootNote)||"Db".equals(rootNote)){
				startingFret=16; 
			}else if("D".equals(rootNote)){
				startingFret=17; 
			}else if("D#".equals(rootNote)||"Eb".equals(rootNote)){
				startingFret=18; 
			}
		}
		return startingFret;
	}
	
}
