package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.bgtp.ui.managers.SoundManager;
import java.util.TreeMap;

public class NotesGameActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static boolean isStopDesired = false;
	private SoundManager soundManager;
	private static boolean isResultDialogInView = false;
	private  String currentHeaderText = "All Notes : Frets 0-12 : G, D Strings";

	
	private static int totalNumberOfConfirms=0;
	private static int numberCorrect = 0;
	
	private ImageView stringG ;
	private ImageView stringD; 
	private ImageView stringA; 
	private ImageView stringE; 
	private ImageView stringB;

	@Override
	public void onBackPressed() {
		Log.v("learntomaster","onBackPressed selected");
		// Static flag, so it stays set for any later instance until reset elsewhere.
		isStopDesired = true;
		isResultDialogInView = false;
		if(soundManager != null){
			soundManager.stopSounds();
		}				
		
		// Scores are saved before the activity finishes so the session's counts are not lost.
		writeScore();
		super.onBackPressed();
	}
	
	/**
	 * Detaches background drawables from the view tree and removes all child views.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}	

	
	
	/**
	 * Merges this session's tally into the saved progress entry and then zeroes both static
	 * counters, so a second call in the same session adds nothing twice.
	 */
	private void writeScore(){		
		
		int fifthFretColumn = 2;
		int numberCorrectForNote = 1;
		 
		// With no confirms there is nothing to record and the percentage below would divide by
		// zero.
		if(totalNumberOfConfirms ==0){
			return;
		}

		
		TreeMap<String, String> progressMap = (TreeMap<String, String>)ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// Key is the column index and header joined by "|", e.g. "2|All Notes : Frets 0-12 : G, D
		// Strings".
		String key = Integer.toString(fifthFretColumn) + "|" + this.currentHeaderText;
		int numberCorrectFromProgress = 0;
		int totalNumberFromProgress =0;
		if(progressMap.containsKey(key))
		{
			final String progressValue = progressMap.get(key);					
			numberCorrectFromProgress = ProgressHelper.getNumberCorrectFromValue(progressValue);						
			totalNumberFromProgress =  ProgressHelper.getTotalNumberFromValue(progressValue);
			// A stored total of zero yields NaN or infinity here, which makes the comparisons
			// below fall through to "improved".
			float percentageCorrectFromProgress = (numberCorrectFromProgress*100.0f)/totalNumberFromProgress;		
			// Example: 7 of 10 confirms gives 70.0, compared against the stored rate such as 12 of
			// 20 = 60.0, so the trend stays 1.
			float newPercentageCorrect =  (numberCorrect*100.0f)/totalNumberOfConfirms;
			// 3 = worse than before, 2 = unchanged, 1 = improved
			if(newPercentageCorrect < percentageCorrectFromProgress){
				numberCorrectForNote = 3;
			}else if(newPercentageCorrect == percentageCorrectFromProgress){
				numberCorrectForNote = 2;
			}
				
		}		
		
		// Counts are cumulative: stored 12/20 plus session 7/10 is written as "19|30|1".
		numberCorrectFromProgress+=numberCorrect;
		totalNumberFromProgress+=totalNumberOfConfirms;
		
		StringBuilder valueStringBuf = new StringBuilder();
		valueStringBuf.append(numberCorrectFromProgress).append("|").append(totalNumberFromProgress).append("|").append(numberCorrectForNote);
		progressMap.put(key,valueStringBuf.toString());
		ProgressHelper.saveProgressObjectViaJSON(progressMap, getApplicationContext());
		numberCorrect=0;
		totalNumberOfConfirms=0;
	}
	
	
	public void scaleWithOpacityView(View actionView) {
		
		float pivotXIn = 1.0f;
		float toXScaleIn = 1.0f;
		float fromXScaleIn = 3.0f; //this moves from 1/3 in to 1 final Scale
		float pivotYIn = 1.96f;
		if(actionView.getId() == R.id.g_string){
			pivotYIn = 0.96f;
		}else if(actionView.getId() == R.id.d_string){
			pivotYIn = 0.98f;
		}else if(actionView.getId() == R.id.a_string){
			pivotYIn = 0.985f;
		}else if((actionView.getId() == R.id.e_string) || (actionView.getId() == R.id.b_string)){
			pivotYIn = 0.98f;
			fromXScaleIn = 2.0f; //this moves from 1/2 in to 1 final Scale
		}else{
			pivotYIn = 0.9f;
		} 

		// X scales from 1.0 to 1.0 and Y from fromXScaleIn down to 1, anchored near the bottom of
		// the view by pivotYIn.
		final ScaleAnimation scaleAnimation=new ScaleAnimation(pivotXIn,toXScaleIn,fromXScaleIn,1f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,pivotYIn);
		// The set is not kept after it ends, so the view returns to its laid-out size and opacity.
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(false);
        
        // True makes both animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);

        actionView.startAnimation(set);

		
	}	
	/**
	 * The second element of the fret position is the string number 1 to 5; any other value falls
	 * back to the E string view.
	 */
	private ImageView getImageViewFromNote(Note aNote){
		final int[] stringAndFret = aNote.getFretPosition();
		final int stringNum = stringAndFret[1];
		if(stringNum == 1){
			return this.stringG;
		}else if(stringNum == 2){
			return this.stringD;
		}else if(stringNum == 3){
			return this.stringA;
		}else if(stringNum == 4){
			return this.stringE;
		}else if(stringNum == 5){
			return this.stringB;
		}
		return this.stringE;
		
	}

	/**
	 * Uses the same 1 to 5 numbering as getImageViewFromNote but returns an empty name for other
	 * values.
	 */
	private String getStringName(int nStringNum){
		if(nStringNum == 1){
			return "G String";
		}else if(nStringNum == 2){
			return "D String";
		}else if(nStringNum == 3){
			return "A String";
		}else if(nStringNum == 4){
			return "E String";
		}else if(nStringNum == 5){
			return "B String";
		}
		return "";
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
	
	
}
