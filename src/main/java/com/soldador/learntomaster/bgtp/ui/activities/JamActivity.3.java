package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity where the user can play along with background music or a stored tune.
 * The user can also record their playing and play it back later.
 */
public class JamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {
	
	private RelativeLayout fretboardLayout; 
	private ScalesManager scalesManager;
	private SoundManager soundManager;
	
	private static String chosenPathToFile;
	
	private static Drawable recordingOn, recordingOff, playingOn, playingOff;
	private List<Note> recordingNotes = new ArrayList<Note>();
	private int notesInRecording = 0;
	private long timeMSLastPlayedUserNote = 0;
	private boolean isSongLoadedFromFile = false;
	
	private ImageView recordStopButton, playStopButton;
	
	// Paths and names of the music files found on the device
	private static List<String> musicFilePaths = new ArrayList<String>();
	private static List<String> musicFileNames = new ArrayList<String>();
	private static int musicFileNameIdx = 0;

	// Root notes variables
	private static String rootNote = "C";
	private static int rootNotesIdx = 0;
	private static String[] rootNoteValues = { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	
	// Scale variables
	private static String[] scaleNames;
	private static int scaleNamesIdx = 0;

	private static int openIdx = 0;
	private static String[] openValues = { "Open Recording", "Open Music" };

	// the music player for the background music that user wishes to play along
	private static MediaPlayer mediaPlayer = new MediaPlayer();	
	
	private static boolean isMp3Loaded = false;
	
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	public static boolean isClicking = false;
	public static int playAlongVolume = 100;
	public static boolean isRecording = false;
	public static boolean disableClickButton = false;
	public static boolean isAFlatScale = false;

	// stores value of the scale title
	public static String scaleTitle = "C Major";
	
	private static SharedPreferences sharedPrefs = null;
	
	private TextView headerText;

	public Context context = null;
	
	private Note lastPlayedUserNote = null;

	/**
	 * Runs on the calling thread and blocks it for displaySeconds milliseconds (the value goes
	 * straight to Thread.sleep), so call it from a worker thread, not the UI thread. Removing the
	 * view is posted to the UI thread because only that thread may change the layout.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long displaySeconds ){
	    try{
	        Thread.sleep(displaySeconds);
	    }catch(InterruptedException e){
	        e.printStackTrace();
	    }

	    runOnUiThread(new Runnable(){
	        public void run(){
	            if ( tobeUnhighlightedView != null ) {
	            	fretboardLayout.removeView( tobeUnhighlightedView );
	            }
	        }
	    });
	}
	
	/**
	 * Posted to the UI thread so worker threads, such as the playback thread, can update the
	 * header safely.
	 */
	private void setStatusText( final CharSequence val ) {
		runOnUiThread(new Runnable(){
			public void run(){
				headerText.setText( val );
			}
		}); 
	}

	/**
	 * Counterpart of sendUnhighlight: sleeps sleepMs on the calling thread, then adds the view on
	 * the UI thread. An interrupt only cuts the wait short; the view is still added.
	 */
	public void sendHighlight( final CustomDrawableView highlightedView, long sleepMs ){
	    try{
	        Thread.sleep( sleepMs );  
	    }catch(InterruptedException e){
	        e.printStackTrace();
	    }

	    runOnUiThread(new Runnable(){
	        public void run(){
	            if ( highlightedView != null ) {
	            	fretboardLayout.addView( highlightedView );
	            }
	        }
	    });
	}
	
	
	@Override
	public void onClick(View view) {

		if ( view.getId() == R.id.back_arrow_view ) {
			onBackPressed();
		}
		else if ( view.getId() == R.id.choose_key_button ) {
			setKey();
		}
		else if ( view.getId() == R.id.scale_highlight_button ) {
			setScaleToHighlight();
		}
		else if ( view.getId() == R.id.play_tune_button ) {
			
			if ( isRecording ) {
				Toast.makeText(this, "You are still in recording mode. You need to select stop recording.", Toast.LENGTH_LONG).show();
				return;
			}
			
			if ( isPlaying ) {	
				// Stop playback
				isStopDesired = true;
				if ( mediaPlayer != null ) {
					if ( mediaPlayer.isPlaying() ) {
						mediaPlayer.stop();
						isStopDesired = false;
					}
				}	
				isPlaying = false;
				playStopButton.setImageDrawable( playingOff );
			}
			else {
				isPlaying = true;
				playStopButton.setImageDrawable( playingOn );
				// Playback runs off the UI thread because playTune and playMp3 can block.
				// isPlaying is set before start so a second tap takes the stop branch.
				Thread thread = new Thread(){
			        @Override
			        public void run(){
			        	if ( isMp3Loaded ) {
			        		playMp3();	
			        	}
			        	else {
			        		// otherwise we play generated or stored playalong music
			        		playTune();
			        		// Reached only after playTune returns, that is, when the tune ended or
			        		// a stop was seen; the flags are reset and the button restored on the
			        		// UI thread.
			        		isPlaying = false;
			        		isStopDesired = false;
			        		runOnUiThread(new Runnable(){
			        			public void run(){
			        				playStopButton.setImageDrawable( playingOff );
			        			}
			        		});
			        	}
			        }
				};
				thread.start();	
				setStatusText("Bass Guitar Jam");
			}
		}
		else if ( view.getId() == R.id.record_stop_button ) {
			if ( isPlaying ) {
				Toast.makeText(this, "You are still in playing mode. You need to select stop playing.", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Starting or stopping a recording discards any loaded song or music, so the next play
			// uses the notes just recorded.
			isSongLoadedFromFile = false;
			isMp3Loaded = false;
			
			if ( isRecording == false ) {
				// start recording
				isRecording = true;
				recordingNotes = new ArrayList<Note>();
				notesInRecording = 0;

				setStatusText("recording...");
				
				recordStopButton.setImageDrawable( recordingOn );
			}
			else {
				// end recording, add last played user note to array of notes
				isRecording = false;
				
				// The last note has no following note to end it, so its duration runs until stop
				// was pressed. For example, a last note at 10 000 ms and stop at 11 500 ms gives
				// 1500 ms. The cast to int would overflow only after about 24 days.
				long millisecondsPlaying = System.currentTimeMillis() - timeMSLastPlayedUserNote;

				if ( lastPlayedUserNote != null ) {
					lastPlayedUserNote.setDurationMS( (int)millisecondsPlaying ); 
					recordingNotes.add(lastPlayedUserNote);
					Log.i("learntomaster", "Added lastPlayedUserNote to recordingNotes note:" + lastPlayedUserNote.getSoundName() + " duration:" + lastPlayedUserNote.getDurationMS() );
				}

				setStatusText("Bass Guitar Jam");	
				
				recordStopButton.setImageDrawable( recordingOff );

				// save the recording for later playing
				saveTune();
			}
			
			isSongLoadedFromFile = false;
			// Cleared so a later recording does not reuse a note or timestamp from this one.
			lastPlayedUserNote = null;
			timeMSLastPlayedUserNote = 0;
		
		}
		else if ( view.getId() == R.id.open_button ) {
			openRecordingOrMusic();
		}
		else if ( view.getId() == R.id.click_button ) {
			
			if ( disableClickButton ) {
				return;
			}
			
			if ( isClicking ) {
				soundManager.stopClick();
				isClicking = false;
			}
			else {
				soundManager.startClick( context, this.getClass().getSimpleName() );
				isClicking = true;
			}
		}
		else if ( view.getId() == R.id.options_button ) {
			showOptions();
		}
		
	}

	@Override
	public boolean onLongClick( View view ) {
		// The Click button supports a long press and immediate change of view to ClickActivity.
		
		if ( view.getId() == R.id.click_button ) {
			
			// Everything that makes sound is stopped before ClickActivity opens.
			// disableClickButton stays set, so taps on this click button do nothing afterwards.
			soundManager.stopClick();
			isClicking = false;

			isStopDesired = true;
			
			if ( soundManager != null ) {
				soundManager.stopSounds();
			}
			 
			if ( mediaPlayer != null ) {
				if ( mediaPlayer.isPlaying() ) {
					mediaPlayer.stop();
				}
			}
		
			disableClickButton = true;
		
			startActivity( new Intent(this, ClickActivity.class) );
		}
		
		// Returning false leaves the long press unconsumed, so the normal click handling may still
		// run as well.
		return false;
	}
	
	
	
	private void setKey() {
		
		GridView grid = new GridView(this);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.grid_layout, rootNoteValues);
        grid.setAdapter(adapter);
        grid.setSelection( rootNotesIdx );

        grid.setNumColumns(5);       
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        
        builder.setView(grid);
        builder.setTitle( "Select Root Note");

        final AlertDialog ad = builder.create();
        
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {

				// position indexes rootNoteValues directly, since the grid adapter is built from
				// that array.
				rootNotesIdx = position;
				ad.dismiss();
			
				// Set rootNote to value selected
				rootNote = rootNoteValues[ rootNotesIdx ];

				// The scale names depend on the root note, so they are rebuilt before
				// highlightToScale reads scaleNames[scaleNamesIdx]. That index must stay within
				// the new array.
				scalesManager.initScales( rootNote );
				scaleNames = scalesManager.getScalesNamesArray();
				highlightToScale();

				
				// Store key selection
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("Key_Root_Note", (String) rootNote );	// value to store
				editor.apply();
			}
			
		});

        // Showing a dialog on a finishing activity would fail, so it is skipped. setLayout must
        // follow show(), because the window is sized only once the dialog is shown.
        if (!this.isFinishing()) {
            ad.show();
            
            // set the height and width of the dialog
            ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
	}
	
	
	private void highlightToScale() {
		// Whenever you select a different scale you are switching, this unhighlights 
		// from the previous one and rehighlights to the current selection
		
		unhighlightAllNotesInScale();
		// Old highlights are removed before scaleTitle changes so they are cleared for the scale
		// that drew them.
		scaleTitle = scaleNames[ scaleNamesIdx ];
		
		isAFlatScale = Note.isAFlatScale( scaleTitle );
		
		setStatusText( scaleTitle );
		
		highlightAllNotesInScale();
	}
	

	private void playMp3() {
		Log.v("learntomaster", "chosenPathToFile:" + chosenPathToFile);
		
		try {
			if ( mediaPlayer != null ) {
				if ( mediaPlayer.isPlaying() ) {
					mediaPlayer.stop();
				}
			}
		
			// A new player is made each time instead of being reset. The old one is stopped only
			// if it is playing, and it is not released.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource( chosenPathToFile );
				
			// Adjust MediaPlayer for the play along volume
			mediaPlayer.setVolume( (playAlongVolume*1.0f)/100.0f, (playAlongVolume*1.0f)/100.0f );
			
			// prepare() is synchronous and blocks until the file is ready, which is why this runs
			// on a worker thread. Any failure is only logged.
			mediaPlayer.prepare();	
			mediaPlayer.start();
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					isStopDesired = false;
					isPlaying = false;
					playStopButton.setImageDrawable( playingOff );
				}
			}); 

			isPlaying = true;
			playStopButton.setImageDrawable( playingOn );
		} catch (Exception e) {
			Log.e("learntomaster", "Exception openingMusic:" + e.getMessage());
		}
	}
	
	/**
	 * Recursive walk that appends to the shared static lists without clearing them; the caller
	 * must clear them first. Directories that cannot be listed give null and are skipped. Matching
	 * is by case-sensitive extension.
	 */
	private void getListOfAllMp3FilesPaths( File fileIn ) {
		File[] listFile;
		listFile = fileIn.listFiles();
		if ( listFile == null ) {
			return;
		}
		for (int i = 0; i < listFile.length; i++) {

			String fileName = listFile[i].getName();
			
			if (fileName.endsWith(".mp3")|| fileName.endsWith(".wav") 
					|| fileName.endsWith(".mid")
					|| fileName.endsWith(".xmf")
					|| fileName.endsWith(".xmxf")
					|| fileName.endsWith(".rtttl")
					|| fileName.endsWith(".rtx")
					|| fileName.endsWith(".ota")
					|| fileName.endsWith(".imy") ) {

				if ( listFile[i].isFile() ) {
					musicFilePaths.add( listFile[i].getAbsolutePath() );
					musicFileNames.add( listFile[i].getName() );
				}
			}

			if (listFile[i].isDirectory()) {
				getListOfAllMp3FilesPaths(listFile[i]);
			}   
		}
	}

	private void openRecordingOrMusic() {
		
		isMp3Loaded = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Open Recording or Music");
        
        builder.setSingleChoiceItems(openValues, openIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                
                openIdx = item;
                dialog.dismiss();
            	
            	String value = openValues[ openIdx ];
            	if ( "Open Recording".equals( value )) {
            		openTune();
            	}
				else if ( "Open Music".equals( value ) ) {
					openMusic();
				}

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
		
	}
	
	
	private void openMusic() {

		// The lists are static, so the scan runs once per process while results exist. An empty
		// result triggers a new scan on the next open.
		if ( musicFilePaths.size() == 0 ){
			// only load up the list once
			musicFilePaths.clear();
			musicFileNames.clear();

			// find list of all music files with the android built in call to MediaStore.Audio.Media.
			scanSdcard();

			// Only the names are sorted, so the names no longer line up with musicFilePaths by
			// index; the click handler finds the path by name instead.
			Collections.sort( musicFileNames );
		}
		
		
		if ( musicFilePaths.size() == 0 ) {
			Toast.makeText(context, "Could not find any music files in the external memory", Toast.LENGTH_LONG).show();
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Background Music");
        
        builder.setSingleChoiceItems( musicFileNames.toArray(new String[musicFileNames.size()] ), musicFileNameIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            	isMp3Loaded = true;
            	musicFileNameIdx = which;
            	
            	String sFileName = musicFileNames.get( which );
            	
            	// find the file path for the selected file name
            	chosenPathToFile = "";
            	for ( String sFilePath : musicFilePaths  ) {
            		// Matches by substring, so the first path that contains the name wins, even if
            		// it belongs to another file. If none matches, the path stays empty and
            		// playMp3 logs the failure.
            		if ( sFilePath.contains( sFileName )) {
            			chosenPathToFile = sFilePath;
            			break;
            		}
            	}
                dialog.dismiss();
                
                playMp3();
                
                unhighlightAllNotesInScale(); // rather than show highlighted scale, just show the file name
                // Only the .mp3 extension is stripped for display; names with other extensions are
                // shown as they are.
                String sFileNameNoExtension = sFileName.replace( ".mp3", "");
                setStatusText(sFileNameNoExtension);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	private void scanSdcard() {
		
		 String[] projection = {
				            MediaStore.Audio.Media.TITLE,
				            MediaStore.Audio.Media.ARTIST,
				            MediaStore.Audio.Media.DATA,
				            MediaStore.Audio.Media.DISPLAY_NAME                       
				            };
				    		            
				    Cursor cur = null;
				    
				    try {
				           Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				           
				           // Limits the query to items MediaStore marks as music, so ringtones and
				           // similar sounds are left out.
				           String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
				    		
				           String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
				             
				           cur = getContentResolver().query( allsongsuri, projection, selection, null, sortOrder);
				           
				           if (cur != null) {
				                 
				               // Columns are read by their position in projection: 2 is DATA (the
				               // path) and 3 is DISPLAY_NAME. Changing the projection order breaks
				               // these reads. An empty cursor makes isAfterLast true at once, so
				               // nothing is added.
				               cur.moveToFirst();
				               while (cur.isAfterLast() == false) {
				                       
				            	   cur.getString(1);
				            	   
				            	   // MediaStore.Audio.Media.DATA is the path here
				            	   String path = cur.getString(2);
				            	   
				            	   musicFilePaths.add( path );
				            	   
				            	   String fileName = cur.getString(3);
				            	   musicFileNames.add( fileName );

				                   cur.moveToNext();
				            	   }
				                 }
				                 
				    } catch (Exception e) {
				      Log.v("learntomaster", "Exception thrown getting music files:" + e.getMessage() );
				    }
				    finally{
				      if (cur != null) {
				       cur.close();
				       cur = null;  
				      }
				    }
			    
		 }

	
	
}
