package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.RangeSeekBar;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import com.soldador.learntomaster.bgtp.ui.utility.AudioUtils;

public class BassPatternsActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener
{
    public static boolean isPlaying          = false;

    public static boolean isStopDesired      = false;

    public static boolean isLeftHanded       = false;

    public static int noteNamesIdx        = 1;            // 0 = Tab, 1 = note name, 2 = Solfege, 3 = interval, 4 = string/fret

    private static SharedPreferences sharedPrefs       = null;

    private static float heightFactor       = 0.5F;
    private static String rootNote    = "C";

    private static Toast  correctToast;

    private static CustomDrawableView userPlayedHighlightView;

    private static boolean isResultDialogInView         = false;

    private            ImageView stringG;
    private            ImageView stringD;
    private            ImageView stringA;
    private            ImageView stringB;
    private            ImageView stringE;

    private            RelativeLayout fretboardLayout;

    private            ScalesManager scalesManager;

    private SoundManager soundManager;

    private static int wayIdx = 0;

    private static int counterNotesPlayedByUsed   = 1;

    private static int counterPlayedNotesByUser = -1;         // Used for checking user's tune.

    private StringBuffer expectedNotes                   = new StringBuffer();

    private StringBuffer actualNotesPlayed               = new StringBuffer();

    private static boolean isBlocking                      = false;

    private static boolean isInPitchDetectionMode          = false;

    private int chosenFret         = 7;


    @Override
    protected void onDestroy()
    {
        // Stops sounds and pitch detection so no audio keeps running after the activity is gone.
        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
       super.onStart();
       // The layout is set again on each start because onStop removes all views from the root
       // view.
       setContentView(R.layout.bass_patterns);
    }

    @Override
    public void onStop()
    {
        Log.v("learntomaster", "onStop called.");
        // Sets the stop flag before stopping sounds so any running playback can see it and end.
        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        unbindDrawables(findViewById(R.id.rootView));
        System.gc();
        stopAudioRecordingBGThread();
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        Log.v("learntomaster", "onPause selected");

        // Pitch detection is released on pause so the microphone is not held while the screen is
        // in the background.
        isStopDesired = true;
        if (soundManager != null)
        {
            soundManager.stopSounds();
        }

        stopAudioRecordingBGThread();

        super.onPause();
    }

    private void unbindDrawables(View view)
    {
        // Drawable callbacks are cleared and children removed from the whole view tree, so
        // drawables no longer hold references back to the views after the screen stops.
        if (view.getBackground() != null)
        {
          view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

          ((ViewGroup) view).removeAllViews();
        }
    }


    /**
     * Returns the string image view matching the string number of the given note.
     */
    private ImageView getImageViewFromNote(Note note)
    {
        int []  fretPosition         = note.getFretPosition();

        // The second element of the fret position is the string number; 1 to 5 map to G, D, A, E
        // and B, and any other value falls back to the E string.
        int             apogeeIdx        = fretPosition[1];

        if (apogeeIdx == 1) return stringG;
        if (apogeeIdx == 2) return stringD;
        if (apogeeIdx == 3) return stringA;
        if (apogeeIdx == 4) return stringE;
        if (apogeeIdx == 5) return stringB;

        return stringE;
    }

    /**
     * Highlights the detected note on the fretboard and checks it against the expected notes.
     *
     * @param frequency: the frequency
     * @param note: the detected note
     */
    private void showFrequencyAndNote(double frequency, Note note)
    {
        // Detected notes are ignored while a result dialog is shown, while the pattern is playing
        // back, or while input is blocked, so playback sound is not graded as user input.
        if ((isResultDialogInView) ||
            (isPlaying) || isBlocking)
        {
            return;
        }

        if (null == note)
        {
            return;
        }

        // Snaps the detected pitch to the closest note of the pattern near the chosen fret; a null
        // result means no usable match and nothing is shown.
        note = soundManager.getClosestNotePatterns(this.chosenFret, note.getSoundName(), 500, note.isStacatto());

        if (note == null) return;

        // Compute  the position of the finger near the note
        int []    fretPosition         = note.getFretPosition();
        int []    highlightPosition    = getHighlightPosition(fretPosition[0],
                                                               fretPosition[1]
                );

        int max_width       = highlightPosition[0];
        int x_offSet        = highlightPosition[1];
        int imgViewId       = highlightPosition[2];
        int padding         = highlightPosition[3];

        if (noteNamesIdx == 0)
        {
            userPlayedHighlightView = new CustomDrawableView(this,
                                                             max_width,
                                                             x_offSet,
                                                             imgViewId,
                                                             padding,
                                                             note.getTabName(),
                                                             4,
                                                             heightFactor,
                                                             isLeftHanded
            );
        }
        else
            if (noteNamesIdx == 1)
            {
                userPlayedHighlightView = new CustomDrawableView(this,
                                                                 max_width,
                                                                 x_offSet,
                                                                 imgViewId,
                                                                 padding,
                                                                 note.getScaleNoteNameFromRoot(rootNote),
                                                                 4,
                                                                 heightFactor,
                                                                 isLeftHanded
                );
            }
            else
                if (noteNamesIdx == 2)  // Solfege
                {
                    userPlayedHighlightView = new CustomDrawableView(this,
                                                                     max_width,
                                                                     x_offSet,
                                                                     imgViewId,
                                                                     padding, scalesManager.getSolfegeLabel(note.getSoundName(), rootNote, soundManager, "Major"),
                                                                     4,
                                                                     heightFactor,
                                                                     isLeftHanded
                    );
                }
                else
                    if (noteNamesIdx == 3) // Interval label
                    {
                        userPlayedHighlightView = new CustomDrawableView(this,
                                                                         max_width,
                                                                         x_offSet,
                                                                         imgViewId,
                                                                         padding, note.getIntervalLabelForPattern(rootNote, this.getApplicationContext()),
                                                                         4,
                                                                         heightFactor,
                                                                         isLeftHanded
                        );
                    }
                    else
                        if (noteNamesIdx == 4) // String/Fret name
                        {
                            userPlayedHighlightView = new CustomDrawableView(this,
                                                                             max_width,
                                                                             x_offSet,
                                                                             imgViewId,
                                                                             padding, note.getStringFretName(this.getApplicationContext()),
                                                                             4,
                                                                             heightFactor,
                                                                             isLeftHanded
                            );
                        }
                        else
                        {
                            userPlayedHighlightView = new CustomDrawableView(this,
                                                                             max_width,
                                                                             x_offSet,
                                                                             imgViewId,
                                                                             padding,
                                                                             note.getScaleNoteNameFromRoot(rootNote),
                                                                             4,
                                                                             heightFactor,
                                                                             isLeftHanded
                            );
                        }

        // A final copy is kept so the background thread removes exactly this view, even if another
        // detection replaces the static field first.
        final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;

        fretboardLayout.addView(tobeUnhighlightedView);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Removal of the highlight is handed to a separate thread with a 100 ms argument,
                // so this method does not wait for it.
                sendUnhighlight(tobeUnhighlightedView, 100L);
            }
        }
                  ).start();

        final Note startNote = note;


        // Here we compare the user's input with the expected notes.

        boolean isTrueNote = false;

        // -1 marks that no note has been checked yet; the first detection starts the comparison at
        // index 0.
        if (counterPlayedNotesByUser == -1)
        {
            counterPlayedNotesByUser = 0;
        }

        if ((expectedNotes != null) &&
            (expectedNotes.length() != 0)
           )
        {
            // The expected note is looked up by the user's current position, and each branch below
            // compares it using the label type picked by noteNamesIdx, so expected and played
            // labels must be built in the same format.
            String expectedNote = getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).trim();

            if (noteNamesIdx == 0)
            {
                isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getTabName()));
            }
            else
                if (noteNamesIdx == 1)
                {
                    isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getScaleNoteNameFromRoot(rootNote)));
                }
                else
                   if (noteNamesIdx == 2)  // Solfege
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(scalesManager.getSolfegeLabel(note.getSoundName(),
                                                                                                                 rootNote,
                                                                                                                 soundManager,
                                                                                                                 "Major"
                                                                                     )
                                     )
                                    );
                   }
                   else
                   if (noteNamesIdx == 3) // Interval label
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getIntervalLabelForPattern(rootNote, this.getApplicationContext())));
                   }
                   else
                   if (noteNamesIdx == 4) // String/Fret label
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getStringFretName(this.getApplicationContext())));
                   }
                   else
                   {
                       isTrueNote = ((expectedNote != null) && expectedNote.equals(note.getScaleNoteNameFromRoot(rootNote)));
                   }


            if (isTrueNote)
            {
               if (startNote != null)
               {
                if (noteNamesIdx == 0)
                {
                  // Each correct note is stored as " label,", so actualNotesPlayed only matches
                  // expectedNotes if the expected text uses the same space-before, comma-after
                  // format.
                  actualNotesPlayed.append(" " + startNote.getTabName() + ",");
                }
                else
                if (noteNamesIdx == 1)
                {
                  actualNotesPlayed.append(" " + startNote.getScaleNoteNameFromRoot(rootNote) + ",");
                }
                else
                if (noteNamesIdx == 2)
                {
                  actualNotesPlayed.append(" " +
                                           scalesManager.getSolfegeLabel(startNote.getSoundName(), rootNote, soundManager, "Major")
                                           +
                                           ","
                                          );
                }
                else
                if (noteNamesIdx == 3)
                {
                  actualNotesPlayed.append(" " + startNote.getIntervalLabelForPattern(rootNote, this.getApplicationContext()) + ",");
                }
                else
                if (noteNamesIdx == 4)
                {
                  actualNotesPlayed.append(" " + startNote.getStringFretName(this.getApplicationContext()) + ",");
                }
                else
                {
                   actualNotesPlayed.append(" " + startNote.getScaleNoteNameFromRoot(rootNote) + ",");
                }
               }

               // Builds the 1-based ordinal for the toast, e.g. position 0 gives "1st", 1 gives
               // "2nd", 10 gives "11th", 21 gives "22nd".
               int lastDigit    = (counterPlayedNotesByUser + 1) % 10;
               int lastTwoDigits = (counterPlayedNotesByUser + 1) % 100;
               // 11th, 12th and 13th take "th"
               if ((lastTwoDigits >= 11) && (lastTwoDigits <= 13))
               {
                   lastDigit = 0;
               }
               final String fStep = (lastDigit == 1) ? (counterPlayedNotesByUser + 1) + "st" : ((lastDigit == 2) ? (counterPlayedNotesByUser + 1) + "nd" : ((lastDigit == 3) ? (counterPlayedNotesByUser + 1) + "rd" : (counterPlayedNotesByUser + 1) + "th"));

               runOnUiThread(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       // Any earlier toast is cancelled first so fast correct notes do not queue
                       // up long toasts.
                       if (BassPatternsActivity.correctToast != null)
                       {
                           BassPatternsActivity.correctToast.cancel();
                       }

                       if (noteNamesIdx == 0)
                       {
                           correctToast =
                               Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getTabName(), Toast.LENGTH_LONG);
                       }
                       else
                       if (noteNamesIdx == 1)
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getScaleNoteNameFromRoot(rootNote), Toast.LENGTH_LONG
                                   );
                       }
                       else
                       if (noteNamesIdx == 2) // Solfege
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " +
                                                  fStep + " note:" +
                                                  scalesManager.getSolfegeLabel(startNote.getSoundName(),
                                                                                rootNote,
                                                                                soundManager,
                                                                                "Major"
                                                                               ),
                                                  Toast.LENGTH_LONG
                                   );
                       }
                       else
                       if (noteNamesIdx == 3) // Interval
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " + fStep + " note:" +
                                                  startNote.getIntervalLabelForPattern(rootNote, BassPatternsActivity.this.getApplicationContext()),
                                                  Toast.LENGTH_LONG
                                   );

                       }
                       else
                       if (noteNamesIdx == 4) // String/Fret Name
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this, "Correct " + fStep + " note:" + startNote.getStringFretName(BassPatternsActivity.this.getApplicationContext()), Toast.LENGTH_LONG);
                       }
                       else
                       {
                           correctToast =
                                   Toast.makeText(BassPatternsActivity.this,
                                                  "Correct " + fStep + " note:" + startNote.getScaleNoteNameFromRoot(rootNote),
                                                  Toast.LENGTH_LONG
                                   );

                       }

                       correctToast.show();
                   }
               }
                            );

                // The whole pattern has been played correctly when the recorded text equals the
                // expected text, and the tune check runs on the UI thread.
                if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            checkTune();
                        }

                    }
                                 );
                }

                // The display counter starts at 1 and the match index at 0, and both advance only
                // on a correct note.
                updateNoteCounter(counterNotesPlayedByUsed);
                counterNotesPlayedByUsed++;
                counterPlayedNotesByUser++;
            }
            else
            if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        checkTune();
                    }

                }
                             );
            }
            else
                if (actualNotesPlayed.length() > expectedNotes.length())
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            checkTune();
                        }

                    }
                                 );
                }
        }
    }


    /**
     * Kills pitch Detection.
     */
    private void stopAudioRecordingBGThread()
    {
        Log.v("learntomaster", "stopAudioRecordingBGThread executed");

        new Thread(new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           if ((MenuActivity.adp != null) &&
                               (MenuActivity.pitchProcessor != null)
                           )
                           {
                                MenuActivity.adp.removeAudioProcessor(MenuActivity.pitchProcessor);

                                try
                                {
                                    // The shared dispatcher is stopped and cleared only when this
                                    // screen started detection; otherwise only the processor is
                                    // removed from it.
                                    if (isInPitchDetectionMode)
                                    {
                                        MenuActivity.adp.stop();

                                        MenuActivity.adp            = null;
                                        MenuActivity.pitchProcessor = null;
                                    }
                                }
                                catch (IllegalStateException ex)
                                {
                                    Log.e("learntomaster", "Illegal State Exception caught. Don't kill the session!");
                                }
                                catch (Exception ex)
                                {
                                    Log.e("learntomaster", "Exception stoppingAudioRecording:" + ex.getMessage());
                                }
                           }

                           // Cleared even when no dispatcher exists, so a later call to
                           // startAudioRecording can start detection again.
                           isInPitchDetectionMode = false;
                       }
            }
           ).start();

    }


    /**
     * Starts the audio thread that reads data from the input
     */
    private void startAudioRecording()
    {
        Log.v("learntomaster", "startAudioRecording called isInPitchDetectionMode:" + isInPitchDetectionMode);

        // The flag is set before the thread starts, so a second call made while recording is
        // starting returns here instead of opening another dispatcher.
        if (isInPitchDetectionMode) return;

        isInPitchDetectionMode = true;

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Waits two seconds before touching the shared dispatcher, giving a stop still
                    // running on another thread time to finish.
                    Thread.sleep(2000L);
                }

                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }


                try
                {
                    if (MenuActivity.adp != null)
                    {
                       // Any dispatcher left from an earlier session is stopped first, so only one
                       // reads the microphone at a time.
                       MenuActivity.adp.stop();
                    }
                }
                catch (Exception ex)
                {
                    Log.e("learntomaster", "Exception caught init AudioDispatcher:" + ex.getMessage());
                 }

                 try
                 {
                   try
                   {
                       // Tries the fixed 44100 Hz rate with a 1024-sample buffer first; if the
                       // device rejects it, the catch below rebuilds both the dispatcher and the
                       // pitch processor with the device rate and its minimum buffer, so the two
                       // always share one rate and buffer size.
                       MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(44100, 1024, 0);
                       MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, 44100.0F, 1024, handler);
                   }
                   catch (Exception ex)
                   {
                         Log.v("learntomaster", "Exception when trying faster PitchProcessor. Reverting to safe one:" + ex.getMessage());
                         int sampleRateFout          = AudioUtils.getSampleRate();
                         // The minimum buffer size from AudioRecord is used as the analysis
                         // buffer, so the YIN window length follows the device and may differ from
                         // the 1024 samples of the first attempt.
                         int applicationBufferSize   = AudioRecord.getMinBufferSize( sampleRateFout,
                                                                                     AudioFormat.CHANNEL_IN_DEFAULT,
                                                                                     AudioFormat.ENCODING_PCM_16BIT
                        );

                       MenuActivity.adp = AudioDispatcherFactory.fromDefaultMicrophone(sampleRateFout, applicationBufferSize, 0);
                       MenuActivity.pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.YIN, sampleRateFout, applicationBufferSize, handler);
                   }

                   MenuActivity.adp.addAudioProcessor(MenuActivity.pitchProcessor);
                   // run() blocks this background thread while audio is dispatched; it returns
                   // only after the dispatcher is stopped, which is why recording is started on
                   // its own thread.
                   MenuActivity.adp.run();
                }
                catch (final Exception ex)
                {
                    runOnUiThread(new Runnable()
                                  {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(BassPatternsActivity.this, "Can't start Pitch Detection", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                 );
                    Log.e("learntomaster", "Exception:" + ex.getMessage());
                }
                catch (final Throwable ex)
                {
                    runOnUiThread(new Runnable()
                                  {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(BassPatternsActivity.this,"Can't start Pitch Detection. Use app as a Simulator", Toast.LENGTH_LONG).show();
                                            SharedPreferences.Editor edit = sharedPrefs.edit();
                                            wayIdx = 0;
                                            edit.putInt("Key_Way_Idx", wayIdx);

                                            edit.commit();
                                        }
                                    }
                                 );
                    Log.e("learntomaster", "Throwable:" + ex.getMessage());
                }
            }
            }).start();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

	public void scaleWithOpacityView(View imageView)
	{
	    float pivotX    = 0F;
	    float X0        = 1F;
	    float X1        = 1F;
	    float pivotY    = 1F;
	    float Y0        = 2F;
	    float Y1        = 1F;

	    // Each string image gets its own vertical pivot near its bottom edge and a starting
	    // vertical stretch of 3x (2x for E and B), shrinking back to normal size over two seconds.
	    if (imageView.getId() == R.id.g_string)
	    {
	    	pivotY = 0.96F;
	      Y0 = 3.0F;
	    }
	    else
	      if (imageView.getId() == R.id.d_string)
	      {
	    	  Y0 = 3.0F;
	        pivotY = 0.98F;
	      }
	      else
	    	  if (imageView.getId() == R.id.a_string)
	    	  {
	    		  pivotY = 0.985F;
	    		  Y0 = 3.0F;
	    	  }
	    	  else
	    		  if ((imageView.getId() == R.id.e_string) ||
    			      (imageView.getId() == R.id.b_string)
	    			 )
	    		  {
	    			  pivotY = 0.98F;
	    			  Y0 = 2.0F;
	    		  }
	    		  else
	    		  {
	    			  pivotY = 0.90F;
	    			  Y0 = 3.0F;
	    		  }

	    // Only the vertical axis is scaled; X stays at 1 from start to end.
	    ScaleAnimation scaleAnim = new ScaleAnimation(X0, X1, Y0, Y1,
	                                                  Animation.RELATIVE_TO_SELF, pivotX,
	                                                  Animation.RELATIVE_TO_SELF, pivotY
	    		                                 );
	    // With fill-after off, the view returns to its normal look once the animation ends.
	    scaleAnim.setFillAfter(false);
	    scaleAnim.setInterpolator(new DecelerateInterpolator());
	    scaleAnim.setDuration(2000L);
	    // Fades in from 75% to full opacity over the same two seconds, so the whole vibration
	    // effect runs in step.
	    AlphaAnimation alphaAnim = new AlphaAnimation(0.75F, 1F);
	    alphaAnim.setDuration(2000L);

	    alphaAnim.setFillAfter(false);

	    // true makes both animations share the deceleration interpolator set on the animation set.
	    AnimationSet set = new AnimationSet(true);
	    set.addAnimation(scaleAnim);
	    set.addAnimation(alphaAnim);

	    imageView.startAnimation(set);
	}

}
