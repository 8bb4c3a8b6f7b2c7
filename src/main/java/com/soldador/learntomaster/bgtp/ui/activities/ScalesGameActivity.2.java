package com.soldador.learntomaster.bgtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.managers.ScalesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Scales quiz screen: the player plays a scale on the fretboard, the notes played are compared
 * with the expected ones, and a result dialog shows the differences and the running score. Much of
 * the state is static, so it outlives a single instance of this activity.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static boolean isHighlightAllNotesOn     = true;
    private static boolean isAgainWanted            = false;
    private static int totalNumberOfConfirms        = 0;
    private static String[] scaleDirectionValues    = new String[] {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", "Random"};

    // default scale direction
    private static String scaleDirectionSetting     = "ASCENDING";
    private static String calculatedScaleDirection  = "ASCENDING";
    // list of strings listing all the scales
    private static String[] scaleNames;
    private static String[] positionValues;

    private static String rootNote                  = "C";
    private static String[] rootNoteValues          = new String[] {"Random (C,F,G)", "Random (ALL)", "My Random", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B" };

    private static String calculatedRootNote          = "C";

    private static String[] rootNoteRandomPoolOne     = new String[] { "C", "F", "G"};
    private static String[] rootNoteRandomPoolAll     = new String[] { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    private boolean[] userDefinedRootNoteFlags;
    private boolean[] userDefinedScaleFlags;
    String[] allScaleNamesArray;
    public static  boolean isFiveStringBass         = false;
    public static  int playAlongVolume              = 100;
    public static  int playAlongSpeed                = 100;
    private static List<Scale> scales               = null;
    private static Scale scale                      = null;
    private StringBuffer expectedNotes              = new StringBuffer();
    private StringBuffer actualNotesPlayed          = new StringBuffer();

    public Resources resources                      = null;

    private static int numberCorrect                = 0;

    private static int levelIdx                     = 0;
    private static int positionIdx                  = 0;
    private static Drawable playingOn;
    private static Drawable playingOff;
    private ScalesManager scalesManager;
    private static boolean isResultDialogInView     = false;

    public static boolean isPlaying                 = false;    // true when play along is playing
    public static boolean isStopDesired             = false;    // true when a stop of play along is requested

    private ImageView playStopButton;

    public static boolean isLeftHanded              = false;
    public static boolean isSlideBetweenStrings     = true;
    public static boolean isSustain                 = true;
    public static String hapticSetting              = "Light";
    public static int noteNamesIdx                  = 1;
    public static boolean isAutoscrollOn            = true;
    public static boolean isShowIncorrectNotesEarly = true;

    public static float   DENSITY                   = 1;
    public static boolean isHighlightFirstNoteOn    = false;

    private static int scaleDirectionIdx            = 0;
    private static int rootNotesIdx                 = 0;
    private static int chosenFret                   = 7;
    private SeekBar seekBar;
    private Random random;

    private static float widthFactor                = 0.3f;
    private static float heightFactor               = 0.5f;

    private static SharedPreferences sharedPrefs    = null;
    private static int wayIdx                       = 0;

    private boolean setNextBreak = false;
    /**
     * Reloads every setting from preferences and rebuilds the scale lists. The play along flags
     * are cleared first so a new session never starts in a playing or stopping state.
     */
    private void bringInDefaultPrefs() {

        isPlaying         = false;
        isStopDesired     = false;

        // load preferences

        // play along volume
        playAlongVolume     = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume));
        // play along speed
        playAlongSpeed      = Integer.parseInt(sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed));
        // highlight first note
        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
        // highlight all notes
        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
        // root note
        rootNote          = sharedPrefs.getString("Key_Root_Note_Including_Random",MenuActivity.defaultRootNoteIncludingRandom);
        // indexOf gives -1 for an unknown value; the index is worked out again below, after the
        // fallback.
        rootNotesIdx      = Arrays.asList(rootNoteValues).indexOf(rootNote);
        // fretboard width
        widthFactor      = Float.parseFloat(sharedPrefs.getString("Key_Bass_Fretboard_Width", MenuActivity.defaultFretboardWidth));
        // default scale direction
        scaleDirectionSetting     = sharedPrefs.getString("Key_Scale_Direction",MenuActivity.defaultScalesDirection);
        // left handed
        isLeftHanded      = sharedPrefs.getBoolean("Key_Left_Handed",MenuActivity.defaultLeftHanded);
        // 5 string bass
        isFiveStringBass      = sharedPrefs.getBoolean("Key_Five_String_Bass",MenuActivity.defaultIsFiveStringBass);
        // slide between strings
        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings",MenuActivity.defaultIsSlideBetweenStrings);
        // sustain
        isSustain = sharedPrefs.getBoolean("Key_Sustain",MenuActivity.defaultIsSustain);
        // haptic feedback
        hapticSetting = sharedPrefs.getString("Key_Haptic Feedback",MenuActivity.defaultHapticFeedback);
        // note names
        noteNamesIdx = sharedPrefs.getInt("Key_Note_Names_Idx",MenuActivity.defaultNoteNamesIdx);
        // autoscroll
        isAutoscrollOn = sharedPrefs.getBoolean("Key_Autoscroll",MenuActivity.defaultIsAutoscroll);
        // way
        wayIdx = sharedPrefs.getInt("Key_Way_Idx",0);
        // Show Incorrect Notes Early
        isShowIncorrectNotesEarly = sharedPrefs.getBoolean("Key_Show_Incorrect_Notes_Early",MenuActivity.defaultShowIncorrectNotesEarly);

        // Locked mode fixes one landscape side, while the sensor variant lets the device flip
        // between both landscape sides.
        MenuActivity.isLockLandscape = sharedPrefs.getBoolean("Key_Lock_Landscape",MenuActivity.defaultIsLockLandscape);
        // lock screen to landscape if wanted
        if (MenuActivity.isLockLandscape){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // get Density & adjust fretboard size if necessary
        if (!(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)) {

            // Phones size the fretboard from the screen height; the tablet branch below reads the
            // height from preferences instead.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Display display    = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            DENSITY = metrics.density;

            int heightPixels = metrics.heightPixels;
            float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
            float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
            float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
            float heightForFretboardPixels = heightPixels - totalNonFretboardPixels;
            // The fraction of the 500dp fretboard image that fits below the 48dp of header. For
            // example, at density 2 with 720px height: (720 - 64 - 32) / 1000 = 0.624.
            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
            // Capped at 1 so the fretboard is never drawn larger than its natural size on tall
            // screens.
            if (heightFactor > 1) heightFactor = 1;

            Log.v("learntomaster"," appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels + " totalNonFretboardPixels:" + totalNonFretboardPixels + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);

        }else{
            heightFactor = Float.parseFloat(sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight));
        }

        // An unknown stored direction leaves scaleDirectionIdx at its previous value instead of
        // setting it to -1.
        if(Arrays.asList(scaleDirectionValues).contains(scaleDirectionSetting)){
            scaleDirectionIdx = Arrays.asList(scaleDirectionValues).indexOf(scaleDirectionSetting);
        }

        // A stored value that is not in the list, such as a stale label, would give index -1, so
        // the default is used instead.
        if(!Arrays.asList(rootNoteValues).contains(rootNote)){
            // catch out of bounds - fall back to the default root note
            rootNote = MenuActivity.defaultRootNoteIncludingRandom;
        }
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

        // One flag per entry of rootNoteRandomPoolAll, so flag i always refers to the note at
        // index i of that array.
        userDefinedRootNoteFlags = new boolean[rootNoteRandomPoolAll.length];
        // calculate the root note from the rootNote from Preferences
        createCalculatedRootNote();
        // initialise the scale manager with the calculated root
        setUpScales();


        // load user defined root notes settings
        for (int i = 0; i < rootNoteRandomPoolAll.length; i++) {
            boolean userDefinedRootNoteFlag = sharedPrefs.getBoolean("userDefinedRootNoteFlags" + i, false);
            userDefinedRootNoteFlags[i] = userDefinedRootNoteFlag;
        }

        // load user defined scale settings

        userDefinedScaleFlags = new boolean[34];

        // Level 5 is used here to get the names of all scales, which the 34 scale flags below are
        // matched against.
        List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
        allScaleNamesArray = scalesManager.getScalesNames(localScales);
        for (int i = 0; i < 34; i++) {
            boolean userDefinedScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
            userDefinedScaleFlags[i] = userDefinedScaleFlag;
        }

        // scroll to the chosen position
        scrollToChosenPosition();

        // reset the scales
        setUpScales();



    }

    /**
     * Turns the root note setting into an actual note. The random options draw a new note on each
     * call, and any other value is used as it stands.
     */
    private void createCalculatedRootNote() {
        if(rootNote.equals("Random (C,F,G)")) {
            int index = random.nextInt(rootNoteRandomPoolOne.length);
            calculatedRootNote = rootNoteRandomPoolOne[index];
        }else if(rootNote.equals("Random (ALL)")) {
            int index = random.nextInt(rootNoteRandomPoolAll.length);
            calculatedRootNote = rootNoteRandomPoolAll[index];
        }else if(rootNote.equals("My Random")) {
            List<String> definedRootNotes = new ArrayList<String>();
            for(int i=0; i< userDefinedRootNoteFlags.length;i++){
                if(userDefinedRootNoteFlags[i]){
                    definedRootNotes.add(rootNoteRandomPoolAll[i]);
                }
            }
            // With zero or one note ticked, C and G are added so there is always something to draw
            // from. For example, ticking only E gives the pool E, C, G.
            if(definedRootNotes.size()<=1) {definedRootNotes.add("C"); definedRootNotes.add("G");} // insurance
            int index = random.nextInt(definedRootNotes.size());
            String calculateRandomRoot = definedRootNotes.get(index);
            calculatedRootNote = calculateRandomRoot;
        }else{
            calculatedRootNote = rootNote;
        }
        // The raw setting is saved, random labels included, not the note that was drawn. The next
        // load therefore draws again.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Root_Note_Including_Random", rootNote);
        editor.apply();

    }

    /**
     * Scales must be reinitialised for the calculated root before asking for the current level's
     * list, because the names come from that list.
     */
    private void setUpScales() {
        scalesManager.initScales(calculatedRootNote);  // reset scales
        scales = scalesManager.getScales(levelIdx,calculatedRootNote);
        scaleNames = scalesManager.getScalesNames(scales);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared before inflating, because this runs every time the menu opens and would
        // otherwise add the items again each time.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_game_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.options) showOptions();
        else if (item.getItemId() == R.id.help) showHelp();
        else if (item.getItemId() == R.id.menu) onBackPressed();
        return true;
    }

    /**
     * Moves the fretboard to the fret of the chosen position. The fret number is the third
     * space-separated word of the position label, and it must parse as an integer.
     */
    private void scrollToChosenPosition() {
        // A saved index can outlast a shorter position list, so out-of-range values fall back to
        // the first position.
        if(positionValues.length<=positionIdx){
            // catch out of bounds - default back to the first position
            positionIdx = 0;
        }
        chosenFret   = Integer.parseInt(positionValues[positionIdx].split(" ")[2]);
        int seekBarPosition;
        // Maps a fret to seek bar progress from 0 to 100. The steps shrink further up the neck:
        // fret 2 to 3 is 9 steps, while fret 13 to 14 is 5.
        if(chosenFret<=0){
            seekBarPosition = 0;
        }else if(chosenFret==1){
            seekBarPosition = 1;
        }else if(chosenFret==2){
            seekBarPosition = 6;
        }else if(chosenFret==3){
            seekBarPosition = 15;
        }else if(chosenFret==4) {
            seekBarPosition = 26;
        }else if(chosenFret==5) {
            seekBarPosition = 36;
        }else if(chosenFret==6) {
            seekBarPosition = 45;
        }else if(chosenFret==7){
            seekBarPosition = 52;
        }else if(chosenFret==8){
            seekBarPosition = 59;
        }else if(chosenFret==9){
            seekBarPosition = 64;
        }else if(chosenFret==10){
            seekBarPosition = 70;
        }else if(chosenFret==11){
            seekBarPosition = 76;
        }else if(chosenFret==12){
            seekBarPosition = 80;
        }else if(chosenFret==13){
            seekBarPosition = 85;
        }else if(chosenFret==14){
            seekBarPosition = 90;
        }else{
            seekBarPosition = 100;
        }
        if(isLeftHanded) {
            // Mirrored for the reversed fretboard. For example, fret 7 gives 100 - 52 = 48.
            seekBarPosition = 100 - seekBarPosition;
        }
        if(isAutoscrollOn) {
            seekBar.setProgress(seekBarPosition);
            // Called directly with fromUser false so the fretboard scrolls even when the progress
            // value does not change.
            onProgressChanged(seekBar, seekBarPosition, false);
        }
    }

    /**
     * Builds the result dialog. It shows both note lists with the wrongly played notes in red, the
     * counts and the score. "Again" is offered only after a wrong answer.
     */
    private AlertDialog createResultDialog(final boolean isCorrect) {
        // Raised here and lowered by each button handler before it dismisses the dialog.
        isResultDialogInView = true;

        final View dialogView  = View.inflate(this, R.layout.result_dialog,null);
        String dialogTitle;

        final LinearLayout layout = (LinearLayout)dialogView.findViewById(R.id.dialog_layout);
        final TextView instructionsText = (TextView)dialogView.findViewById(R.id.instructionsText);
        if(!isCorrect){

            layout.setBackgroundColor(0xFFE08A81);// light red
            dialogTitle = scale.getTitle() + " " + calculatedScaleDirection;
            instructionsText.setText("Unlucky. Press 'Again' to try again.");

        }else{

            layout.setBackgroundColor(0xFFA5FFC9);// light green
            dialogTitle = scale.getTitle() + " " + calculatedScaleDirection;
            instructionsText.setText("Congratulations. You know it. Press 'Next' for the next challenge.");

        }

        final TextView shouldPlayView      = (TextView)dialogView.findViewById(R.id.shouldPlayText);
        final TextView actuallyPlayedView  = (TextView)dialogView.findViewById(R.id.actuallyPlayedText);

        final String shouldPlayText        = "Should play:" + expectedNotes.toString();
        final String actuallyPlayedText    = " You played:" + actualNotesPlayed.toString();


        SpannableStringBuilder spannableShouldPlay     = new SpannableStringBuilder(shouldPlayText);
        SpannableStringBuilder spannableActuallyPlayed = new SpannableStringBuilder(actuallyPlayedText);

        List<String> ep = extractNotes(expectedNotes);
        List<String> ap = extractNotes(actualNotesPlayed);

        List<Integer> diffIdxs = compareNotes(ep, ap);

        // Apply red color only to differing positions
        int apStartIndex = 12;
        for (int i = 0; i < ap.size(); i++) {
            String note = ap.get(i);

            // Find the position of the note in the actuallyPlayedText
            int noteStartIndex = actuallyPlayedText.indexOf(note, apStartIndex);

            if (noteStartIndex != -1) {
                int noteEndIndex = noteStartIndex + note.length();

                // Check if this position is a difference
                if (diffIdxs.contains(i)) {
                    spannableActuallyPlayed.setSpan(new ForegroundColorSpan(0xFFD32F2F), noteStartIndex, noteEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Update the start index for the next note's search
                apStartIndex = noteEndIndex + 2; // Assuming ", " is the separator
            }
        }

        shouldPlayView.setText(spannableShouldPlay);
        actuallyPlayedView.setText(spannableActuallyPlayed);

        final TextView levelText = (TextView)dialogView.findViewById(R.id.numberCorrectText);
        levelText.setText("Number Correct: " + numberCorrect + ".");

        final TextView totalPlaysText = (TextView)dialogView.findViewById(R.id.totalPlaysText);
        totalPlaysText.setText("Number of Goes:" + totalNumberOfConfirms + ".");

        final TextView scoreText = (TextView)dialogView.findViewById(R.id.scoreText);
        // Rounded percentage of correct goes. For example, 3 correct out of 4 goes gives 75.
        int scorePercentage = Math.round((numberCorrect * 100f) / totalNumberOfConfirms);
        scoreText.setText("Score: " + scorePercentage + "%.");

        final AlertDialog.Builder resultDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                .setTitle(dialogTitle)
                .setView(dialogView);
        final AlertDialog resultD = resultDialog.create();

        if(!isCorrect) {
            resultD.setButton(DialogInterface.BUTTON_POSITIVE, "Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isResultDialogInView = false;
                    resultD.dismiss();
                    // Set before playGame so the next round can tell that this is a retry of the
                    // same challenge.
                    isAgainWanted = true;
                    playGame();
                }
            });
        }

        resultD.setButton(DialogInterface.BUTTON_NEUTRAL, "See Scale", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                resultD.dismiss();
                playScaleInit(isCorrect);

            }
        });

        resultD.setButton(DialogInterface.BUTTON_NEGATIVE, "Next", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isResultDialogInView = false;
                resultD.dismiss();
                playGame();

            }
        });

        return resultD;
    }

    /**
     * Splits a comma-separated note string into its notes. A blank string gives an empty list,
     * where splitting would give one empty element.
     */
    private List<String> extractNotes(StringBuffer tabStringBuffer) {
        String tab = tabStringBuffer.toString().trim();

        if (tab.isEmpty()) {
            return Collections.emptyList();
        }

        // The pattern also takes the spaces after each comma, so "A, B,C" gives A, B and C.
        return Arrays.asList(tab.split(",\\s*"));

    }

    /**
     * Returns the positions where the two lists differ. When one list is shorter, each extra
     * position counts as a difference. For example, expected A,B,C against played A,X gives 1 and
     * 2.
     */
    private List<Integer> compareNotes(List<String> expectedNotes, List<String> actualNotes) {
        List<Integer> differentPositions = new ArrayList<>();

        int epSize = expectedNotes.size();
        int apSize = actualNotes.size();

        // Compare each note at the same position, a missing note counts as empty
        for (int i = 0; i < Math.max(epSize,apSize); i++) {

            // A missing note is treated as "", so surplus or missing notes are always marked as
            // different.
            String expectedNote = i < epSize ? expectedNotes.get(i).trim() : "";
            String actualNote = i < apSize ? actualNotes.get(i).trim() : "";

            // If notes differ, add the position to differentPositions
            if (!expectedNote.equals(actualNote)) {

                differentPositions.add(i);
            }
        }

        return differentPositions;
    }

    /**
     * Plays the scale on a background thread so the UI stays responsive, then brings back the
     * result dialog on the UI thread.
     */
    private void playScaleInit(final boolean isCorrect) {

        // Set before the thread starts so the flag is already true as soon as playback is
        // requested.
        isPlaying = true;

        playStopButton.setImageDrawable(playingOn);

        Thread playThread;
        playThread =  new Thread() {
            public void run() {
                playScale();
                // These are reset only after playScale returns, whether the scale finished or a
                // stop was requested.
                isPlaying = false;
                isStopDesired = false;
                setNextBreak = false;
                // View and dialog work has to happen on the UI thread, not on the playing thread.
                ScalesGameActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        playStopButton.setImageDrawable(playingOff);
                        // Skipped if the activity is closing, since a dialog shown on a finishing
                        // activity cannot attach to a live window.
                        if (!isFinishing()) {
                            AlertDialog scaleRes = createResultDialog(isCorrect);
                            scaleRes.show();
                            Window  window     = scaleRes.getWindow();
                            // 90% of the screen width. The layout is set after show(), because the
                            // dialog window is sized when it is shown.
                            int width  = (int) (resources.getDisplayMetrics().widthPixels * 0.9f);
                            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setLayout(width, height);

                        }}});
            }};
        playThread.start();
    }
}
