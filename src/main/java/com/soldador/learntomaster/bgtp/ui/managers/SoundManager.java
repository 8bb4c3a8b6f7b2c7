/*
 * Builds a bass-guitar sound engine around two Android SoundPools, one for note samples and one
 * for metronome clicks, both held in static fields behind a lazily created singleton. The
 * constructor fills the lookup tables in a fixed order: sample resources, fretboard notes,
 * optional sample loading, click resources and their loading, tuner note names, then pitch rates.
 * Later, playSound joins a Note's name with the bass variant chosen in SharedPreferences to pick a
 * loaded sample and its playback rate. A background thread started by startClick plays the click
 * at the tempo held in static fields, which updateClick may change while it runs. The remaining
 * methods search the fretboard map for where a named note can be played, list scale root
 * positions, and convert tuner positions to and from note names. Note objects returned by the
 * searches are the shared map entries, so the duration and staccato setters called on them change
 * those entries for every later caller.
 */
package com.soldador.learntomaster.bgtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldador.learntomaster.bgtp.R;
import com.soldador.learntomaster.bgtp.models.Note;
import com.soldador.learntomaster.bgtp.models.Scale;
import com.soldador.learntomaster.bgtp.ui.activities.JamActivity;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor is private, so instances come from getInstance or forceNewInstance; the pools,
 * click settings, click thread and stream ids are static, so every instance created shares them.
 */
public class SoundManager {

    /**
     * Tag for most of this class's log output; the release paths log under "SoundManager" instead.
     */
    public static final String LOG_TAG = "learntomaster";

    //Click sound keys
    public static final String SOUND_SNARE_SOFT = "Snare Soft";
    /**
     * These names are the keys of clickSounds and clickSoundsLoaded, and the click thread compares
     * the on-bar and on-beat names read from SharedPreferences against them; a stored name that is
     * not one of these keys leaves the previously found sound id, initially 0, in use.
     */
    public static final String SOUND_SNARE = "Snare";
    public static final String SOUND_SNARE_RIM = "Snare Rim";
    public static final String SOUND_CHH_SOFT = "Closed Hi Hat Soft";
    public static final String SOUND_CHH = "Closed Hi Hat";
    public static final String SOUND_OHH_SOFT = "Open Hi Hat Soft";
    public static final String SOUND_OHH = "Open Hi Hat";

    //Note positions
    public static final int NOTE_POS_B1 = 1;
    public static final int NOTE_POS_E2 = 6;
    public static final int NOTE_POS_D6 = 43;

    //Notes for bass tuner
    public static final int TUNER_NOTE_POS_B0 = 0;
    /**
     * These are zero-based indexes into noteList as filled by the constructor: index 0 is "B0", 5
     * is "E1", 10 is "A1", 15 is "D2" and 20 is "G2", each five entries apart; getNote turns such
     * an index back into a Note.
     */
    public static final int TUNER_NOTE_POS_E1 = 5;
    public static final int TUNER_NOTE_POS_A1 = 10;
    public static final int TUNER_NOTE_POS_D2 = 15;
    public static final int TUNER_NOTE_POS_G2 = 20;


    /**
     * static singleton instance of SoundManager
     */
    private static SoundManager instance;

    /**
     * Instance flag set by loadAllSounds and cleared by releaseSoundPool, unlike the static
     * hasLoadedSounds, which is only ever set to true here.
     */
    private boolean areSoundsLoaded = false;
    /**
     * Static, so it outlives any one instance; getInstance builds a new instance whenever it is
     * null, and releaseSoundPool sets it to null.
     */
    private static SoundPool mSoundPool;
    /**
     * Read only by the click thread to scale click volume by the device's music stream volume.
     */
    private AudioManager mAudioManager;
    /**
     * releaseSoundPool clears this together with mSoundPool, and getInstance then returns a fresh
     * instance because the pool is null.
     */
    private Context mContext;

    /**
     * Left and right volume passed to every note play call and the base that gradualFade and
     * stacattoFade scale down; the constructor resets it to 1.
     */
    private float musicStreamVolume = 1;
    /**
     * Refreshed from SharedPreferences on every playSound call: 0 selects the "_jbass" key suffix,
     * 1 selects "_pbass", and any other value selects "_slap".
     */
    public static int bassGuitarIdx;
    /**
     * Set by gradualFade and cleared by playSound; the fade loop checks it before each step, so a
     * new note ends a fade in progress.
     */
    private boolean isFadeUnderway = false;

    /**
     * Keys 1 to 115 map to Notes whose fret position is {fret, string}: keys 1-23 are string 4,
     * 24-46 string 3, 47-69 string 2, 70-92 string 1 and 93-115 string 5, each covering frets 0 to
     * 22.
     */
    private HashMap<Integer, Note> notes = new HashMap<Integer, Note>();       // Notes by fretboard position

    /**
     * Maps keys such as "E3_jbass" to the sound ids returned by mSoundPool.load; it stays empty
     * until loadAllSounds runs, and playSound treats an empty map as nothing loaded.
     */
    private HashMap<String, Integer> soundsLoaded = new HashMap<String, Integer>();
    /**
     * Maps the same keys to raw resource ids; many keys share one resource and differ only by
     * their rate in pitchModifiers.
     */
    private HashMap<String, Integer> sounds = new HashMap<String, Integer>();

    private HashMap<String, Integer> semitonesDistance = new HashMap<String, Integer>();

    private static final float FREQ_B0 = 30.8677f;
    private static final float FREQ_C1 = 32.7032f;
    private static final float FREQ_C_SHARP1 = 34.6478f;
    private static final float FREQ_D1 = 36.7081f;
    private static final float FREQ_D_SHARP1 = 38.8909f;
    private static final float FREQ_E1 = 41.2034f;
    private static final float FREQ_E3 = 164.814f;
    private static final float FREQ_F3 = 174.614f;
    private static final float FREQ_F_SHARP3 = 184.997f;
    private static final float FREQ_G3 = 195.998f;
    private static final float FREQ_G_SHARP3 = 207.652f;
    private static final float FREQ_A3 = 220.0f;
    private static final float FREQ_A_SHARP3 = 233.082f;
    private static final float FREQ_B3 = 246.942f;
    private static final float FREQ_C4 = 261.626f;
    private static final float FREQ_C_SHARP4 = 277.183f;
    private static final float FREQ_D3 = 146.832f;
    private static final float FREQ_D4 = 293.665f;
    private static final float FREQ_D_SHARP3 = 155.563f;
    private static final float FREQ_D_SHARP4 = 311.127f;
    private static final float FREQ_E4 = 329.628f;
    private static final float FREQ_F4 = 349.228f;

    /**
     * Separate static pool for clicks, limited to two streams by the constructor so clicks do not
     * take note streams.
     */
    private static SoundPool clickSoundPool;

    // a map of click sounds
    private HashMap<String, Integer> clickSounds = new HashMap<String, Integer>();
    /**
     * Maps each click name to its sound id in clickSoundPool; the click thread looks up the on-bar
     * and on-beat ids here on every tick.
     */
    private HashMap<String, Integer> clickSoundsLoaded = new HashMap<String, Integer>();

    /**
     * Loop condition of the click thread: each new thread sets it to true, and stopClick and
     * startClick clear it.
     */
    private static boolean isClickDesired;
    /**
     * Static tempo, volume and bar length that the running click thread reads on every tick, so
     * updateClick changes take effect from the next beat without a restart.
     */
    private static int clickBpm = 100;
    private static float clickVolume = 1.0f;
    private static int clickBeatsInBar = 1;

    /**
     * Re-read from SharedPreferences on every tick; these defaults matter only until the first
     * read.
     */
    private static String clickOnBarSound = SOUND_CHH;
    private static String clickOnBeatSound = SOUND_CHH_SOFT;
    /**
     * Set by the constructor; updateClick and startClick fetch it again when it is null.
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Id returned by the latest note play; playSound and stopSounds also mute or stop the few ids
     * just below it, treating them as the preceding streams.
     */
    private static int currentStreamId;
    private static int lastStreamIdOnG;
    private static int lastStreamIdOnD;
    private static int lastStreamIdOnE;
    private static int lastStreamIdOnA;
    private static int lastStreamIdOnB;
    /**
     * Id returned by the latest click play; each tick stops the ids three to six below it before
     * playing the next click.
     */
    private static int clickStreamId;

    /**
     * The running click thread; its loop also checks clickThread == this, so assigning a new
     * thread retires the old one at its next check.
     */
    private static Thread clickThread;

    /**
     * 115 is 5 strings times 23 frets (0 to 22), and 92 is 4 times 23; getPositions walks keys 1
     * up to one of these depending on the five-string setting.
     */
    private static final int NOTE_COUNT_5_STRING = 115;
    private static final int NOTE_COUNT_4_STRING = 92;
    /**
     * Filled by the constructor with 43 names in semitone order from "B0" to "F4"; an entry's
     * index is its tuner position.
     */
    private ArrayList<String> noteList = new ArrayList<String>();

    /**
     * Maps a soundsLoaded key to the SoundPool playback rate; a key without an entry plays at rate
     * 1.0.
     */
    private Map<String, Float> pitchModifiers = new HashMap<String, Float>();
    /**
     * Maps a string number to the stream last played on it, so playSound can mute that stream
     * before sounding a new note on the same string.
     */
    private Map<Integer, Integer> lastStreamIdMap = new HashMap<Integer, Integer>();

    //Static flag set once the sounds are loaded
    public static boolean hasLoadedSounds = false;

    /**
     * Returns the shared instance, building a new one when none exists or the static note pool has
     * been released; context and loadSounds are used only when building, so an existing instance
     * is returned as is even if its samples were never loaded.
     */
    public static SoundManager getInstance(Context context, boolean loadSounds) {
        if (instance == null || mSoundPool == null) {
            instance = new SoundManager(context, loadSounds);
        }
        return instance;
    }

    /**
     * Always builds a new instance; the old note pool is released and set to null first, so the
     * constructor finds no pool to release.
     */
    public static SoundManager forceNewInstance(Context context, boolean loadSounds) {
        Log.v(LOG_TAG, "SoundManager forceNewInstance called");
        if (mSoundPool != null) {
            Log.v("SoundManager", "SoundManager releasing soundPool");
            mSoundPool.release();
            mSoundPool = null;
        }
        instance = new SoundManager(context, loadSounds);
        return instance;
    }

    /**
     * Builds both pools and every lookup table; with loadSoundsAtStart false, note samples stay
     * unloaded until loadAllSounds or the first playSound call.
     */
    private SoundManager(Context context, boolean loadSoundsAtStart) {
        mContext = context;
        // Reached when getInstance sees no instance while a pool still exists; the field is
        // overwritten just below, so the released pool is dropped.
        if (mSoundPool != null) {
            Log.v(LOG_TAG, "SoundManager - constructor. What it wasnt null!");
            mSoundPool.release();
        }

        // Note streams are tagged as game usage with music content, and the pool allows up to 10
        // at once.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(10)
                .build();

        // Click streams use sonification content in a second pool of two streams, so clicks and
        // notes do not compete for the same stream slots.
        AudioAttributes audioAttributesClick = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        clickSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributesClick)
                .setMaxStreams(2)
                .build();

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // addSounds must run before loadAllSounds because loading walks the sounds map; addNotes
        // fills the fretboard map that every search uses.
        addSounds();
        addNotes();
        musicStreamVolume = 1f;

        // When false, soundsLoaded stays empty, and the first playSound call then starts loading
        // instead of playing.
        if (loadSoundsAtStart) {
            loadAllSounds();
        }
        // Click samples are loaded on every construction, independent of loadSoundsAtStart.
        addClickSounds();
        loadClickSounds();

        // Records when samples were last loaded; apply writes the preference asynchronously.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("Key_Last_Loaded_Sounds_Timestamp", System.currentTimeMillis());
        editor.apply();


        //Populate notes array for tuner
        if (noteList != null) {
            // Cleared first so the list always holds exactly these 43 entries; getNote,
            // getNotePosition and transposeNote depend on this order, where one index step is one
            // semitone.
            noteList.clear();
            noteList.add("B0");
            noteList.add("C1");
            noteList.add("C#1");
            noteList.add("D1");
            noteList.add("D#1");
            noteList.add("E1");
            noteList.add("F1");
            noteList.add("F#1");
            noteList.add("G1");
            noteList.add("G#1");
            noteList.add("A1");
            noteList.add("A#1");
            noteList.add("B1");
            noteList.add("C2");
            noteList.add("C#2");
            noteList.add("D2");
            noteList.add("D#2");
            noteList.add("E2");
            noteList.add("F2");
            noteList.add("F#2");
            noteList.add("G2");
            noteList.add("G#2");
            noteList.add("A2");
            noteList.add("A#2");
            noteList.add("B2");
            noteList.add("C3");
            noteList.add("C#3");
            noteList.add("D3");
            noteList.add("D#3");
            noteList.add("E3");
            noteList.add("F3");
            noteList.add("F#3");
            noteList.add("G3");
            noteList.add("G#3");
            noteList.add("A3");
            noteList.add("A#3");
            noteList.add("B3");
            noteList.add("C4");
            noteList.add("C#4");
            noteList.add("D4");
            noteList.add("D#4");
            noteList.add("E4");
            noteList.add("F4");
        }

        //Playback rate for notes that reuse a shared sample (1.0 plays the sample at its own pitch)
        pitchModifiers.put("D#3_jbass", 1.0594625f);
        // Each rate is a power of the equal-tempered semitone ratio, about 1.0595, counted from
        // the shared D3 sample; for example, E3 is two semitones up and plays at 1.0595 squared,
        // about 1.1225, and D4, twelve semitones up, plays at about 2.0, one octave higher.
        pitchModifiers.put("E3_jbass", 1.1224664f);
        pitchModifiers.put("F3_jbass", 1.1892095f);
        pitchModifiers.put("F#3_jbass", 1.2599229f);
        pitchModifiers.put("G3_jbass", 1.3348453f);
        pitchModifiers.put("G#3_jbass", 1.4142148f);
        pitchModifiers.put("A3_jbass", 1.498311f);
        pitchModifiers.put("A#3_jbass", 1.587406f);
        pitchModifiers.put("B3_jbass", 1.6817997f);
        pitchModifiers.put("C4_jbass", 1.781805f);
        pitchModifiers.put("C#4_jbass", 1.8877561f);
        pitchModifiers.put("D4_jbass", 2.000007f);
        pitchModifiers.put("D#4_jbass", 2.118932f);
        pitchModifiers.put("E4_jbass", 2.244933f);
        pitchModifiers.put("F4_jbass", 2.378419f);

        // B0 through D#1 reuse the E1 sample and play slower; B0 is five semitones below E1, so
        // its rate is 2 to the power -5/12, about 0.749.
        pitchModifiers.put("B0_jbass", 0.7491542f);
        pitchModifiers.put("C1_jbass", 0.7937015f);
        pitchModifiers.put("C#1_jbass", 0.84089667f);
        pitchModifiers.put("D1_jbass", 0.8908998f);
        pitchModifiers.put("D#1_jbass", 0.94387597f);

        // The same rates are repeated for the "_pbass" and "_slap" keys because the variant suffix
        // is part of every key; a new variant needs its own block here and in addSounds.
        pitchModifiers.put("D#3_pbass", 1.0594625f);
        pitchModifiers.put("E3_pbass", 1.1224664f);
        pitchModifiers.put("F3_pbass", 1.1892095f);
        pitchModifiers.put("F#3_pbass", 1.2599229f);
        pitchModifiers.put("G3_pbass", 1.3348453f);
        pitchModifiers.put("G#3_pbass", 1.4142148f);
        pitchModifiers.put("A3_pbass", 1.498311f);
        pitchModifiers.put("A#3_pbass", 1.587406f);
        pitchModifiers.put("B3_pbass", 1.6817997f);
        pitchModifiers.put("C4_pbass", 1.781805f);
        pitchModifiers.put("C#4_pbass", 1.8877561f);
        pitchModifiers.put("D4_pbass", 2.000007f);
        pitchModifiers.put("D#4_pbass", 2.118932f);
        pitchModifiers.put("E4_pbass", 2.244933f);
        pitchModifiers.put("F4_pbass", 2.378419f);

        pitchModifiers.put("B0_pbass", 0.7491542f);
        pitchModifiers.put("C1_pbass", 0.7937015f);
        pitchModifiers.put("C#1_pbass", 0.84089667f);
        pitchModifiers.put("D1_pbass", 0.8908998f);
        pitchModifiers.put("D#1_pbass", 0.94387597f);

        pitchModifiers.put("D#3_slap", 1.0594625f);
        pitchModifiers.put("E3_slap", 1.1224664f);
        pitchModifiers.put("F3_slap", 1.1892095f);
        pitchModifiers.put("F#3_slap", 1.2599229f);
        pitchModifiers.put("G3_slap", 1.3348453f);
        pitchModifiers.put("G#3_slap", 1.4142148f);
        pitchModifiers.put("A3_slap", 1.498311f);
        pitchModifiers.put("A#3_slap", 1.587406f);
        pitchModifiers.put("B3_slap", 1.6817997f);
        pitchModifiers.put("C4_slap", 1.781805f);
        pitchModifiers.put("C#4_slap", 1.8877561f);
        pitchModifiers.put("D4_slap", 2.000007f);
        pitchModifiers.put("D#4_slap", 2.118932f);
        pitchModifiers.put("E4_slap", 2.244933f);
        pitchModifiers.put("F4_slap", 2.378419f);

        pitchModifiers.put("B0_slap", 0.7491542f);
        pitchModifiers.put("C1_slap", 0.7937015f);
        pitchModifiers.put("C#1_slap", 0.84089667f);
        pitchModifiers.put("D1_slap", 0.8908998f);
        pitchModifiers.put("D#1_slap", 0.94387597f);

        // Strings 2 to 5 start with stream 0; string 1 has no entry until its first note, which
        // playSound handles by treating a missing entry as 0.
        lastStreamIdMap.put(5, 0);
        lastStreamIdMap.put(4, 0);
        lastStreamIdMap.put(4, 0);
        lastStreamIdMap.put(3, 0);
        lastStreamIdMap.put(2, 0);
    }

    /**
     * Rebuilds the map from "<note name>_<variant>" keys to raw resources for three variants, each
     * covering B0 through F4; only resource ids are stored here, and loadAllSounds loads them.
     */
    public void addSounds() {
        sounds = null;
        sounds = new HashMap<String, Integer>();

        // Jazz Bass sounds
        sounds.put("B0_jbass", R.raw.jbass_e_1);
        // B0 through E1 all point at the E1 resource; pitchModifiers plays the lower names slower
        // to reach their pitch.
        sounds.put("C1_jbass", R.raw.jbass_e_1);
        sounds.put("C#1_jbass", R.raw.jbass_e_1);
        sounds.put("D1_jbass", R.raw.jbass_e_1);
        sounds.put("D#1_jbass", R.raw.jbass_e_1);
        sounds.put("E1_jbass", R.raw.jbass_e_1);
        sounds.put("F1_jbass", R.raw.jbass_f_1);
        sounds.put("F#1_jbass", R.raw.jbass_f_sharp_1);
        sounds.put("G1_jbass", R.raw.jbass_g_1);
        sounds.put("G#1_jbass", R.raw.jbass_g_sharp_1);
        sounds.put("A1_jbass", R.raw.jbass_a_1);
        sounds.put("A#1_jbass", R.raw.jbass_a_sharp_1);
        sounds.put("B1_jbass", R.raw.jbass_b_1);
        sounds.put("C2_jbass", R.raw.jbass_c_2);
        sounds.put("C#2_jbass", R.raw.jbass_c_sharp_2);
        sounds.put("D2_jbass", R.raw.jbass_d_2);
        sounds.put("D#2_jbass", R.raw.jbass_d_sharp_2);
        sounds.put("E2_jbass", R.raw.jbass_e_2);
        sounds.put("F2_jbass", R.raw.jbass_f_2);
        sounds.put("F#2_jbass", R.raw.jbass_f_sharp_2);
        sounds.put("G2_jbass", R.raw.jbass_g_2);
        sounds.put("G#2_jbass", R.raw.jbass_g_sharp_2);
        sounds.put("A2_jbass", R.raw.jbass_a_2);
        sounds.put("A#2_jbass", R.raw.jbass_a_sharp_2);
        sounds.put("B2_jbass", R.raw.jbass_b_2);
        sounds.put("C3_jbass", R.raw.jbass_c_3);
        sounds.put("C#3_jbass", R.raw.jbass_c_sharp_3);
        sounds.put("D3_jbass", R.raw.jbass_d_3);
        // D#3 through F4 point at the D3 resource and are raised to pitch by the rates in
        // pitchModifiers.
        sounds.put("D#3_jbass", R.raw.jbass_d_3);
        sounds.put("E3_jbass", R.raw.jbass_d_3);
        sounds.put("F3_jbass", R.raw.jbass_d_3);
        sounds.put("F#3_jbass", R.raw.jbass_d_3);
        sounds.put("G3_jbass", R.raw.jbass_d_3);
        sounds.put("G#3_jbass", R.raw.jbass_d_3);
        sounds.put("A3_jbass", R.raw.jbass_d_3);
        sounds.put("A#3_jbass", R.raw.jbass_d_3);
        sounds.put("B3_jbass", R.raw.jbass_d_3);
        sounds.put("C4_jbass", R.raw.jbass_d_3);
        sounds.put("C#4_jbass", R.raw.jbass_d_3);
        sounds.put("D4_jbass", R.raw.jbass_d_3);
        sounds.put("D#4_jbass", R.raw.jbass_d_3);
        sounds.put("E4_jbass", R.raw.jbass_d_3);
        sounds.put("F4_jbass", R.raw.jbass_d_3);


        // Precision Bass sounds
        sounds.put("B0_pbass", R.raw.pbass_e_1);
        sounds.put("C1_pbass", R.raw.pbass_e_1);
        sounds.put("C#1_pbass", R.raw.pbass_e_1);
        sounds.put("D1_pbass", R.raw.pbass_e_1);
        sounds.put("D#1_pbass", R.raw.pbass_e_1);
        sounds.put("E1_pbass", R.raw.pbass_e_1);
        sounds.put("F1_pbass", R.raw.pbass_f_1);
        sounds.put("F#1_pbass", R.raw.pbass_f_sharp_1);
        sounds.put("G1_pbass", R.raw.pbass_g_1);
        sounds.put("G#1_pbass", R.raw.pbass_g_sharp_1);
        sounds.put("A1_pbass", R.raw.pbass_a_1);
        sounds.put("A#1_pbass", R.raw.pbass_a_sharp_1);
        sounds.put("B1_pbass", R.raw.pbass_b_1);
        sounds.put("C2_pbass", R.raw.pbass_c_2);
        sounds.put("C#2_pbass", R.raw.pbass_c_sharp_2);
        sounds.put("D2_pbass", R.raw.pbass_d_2);
        sounds.put("D#2_pbass", R.raw.pbass_d_sharp_2);
        sounds.put("E2_pbass", R.raw.pbass_e_2);
        sounds.put("F2_pbass", R.raw.pbass_f_2);
        sounds.put("F#2_pbass", R.raw.pbass_f_sharp_2);
        sounds.put("G2_pbass", R.raw.pbass_g_2);
        sounds.put("G#2_pbass", R.raw.pbass_g_sharp_2);
        sounds.put("A2_pbass", R.raw.pbass_a_2);
        sounds.put("A#2_pbass", R.raw.pbass_a_sharp_2);
        sounds.put("B2_pbass", R.raw.pbass_b_2);
        sounds.put("C3_pbass", R.raw.pbass_c_3);
        sounds.put("C#3_pbass", R.raw.pbass_c_sharp_3);
        sounds.put("D3_pbass", R.raw.pbass_d_3);
        sounds.put("D#3_pbass", R.raw.pbass_d_3);
        sounds.put("E3_pbass", R.raw.pbass_d_3);
        sounds.put("F3_pbass", R.raw.pbass_d_3);
        sounds.put("F#3_pbass", R.raw.pbass_d_3);
        sounds.put("G3_pbass", R.raw.pbass_d_3);
        sounds.put("G#3_pbass", R.raw.pbass_d_3);
        sounds.put("A3_pbass", R.raw.pbass_d_3);
        sounds.put("A#3_pbass", R.raw.pbass_d_3);
        sounds.put("B3_pbass", R.raw.pbass_d_3);
        sounds.put("C4_pbass", R.raw.pbass_d_3);
        sounds.put("C#4_pbass", R.raw.pbass_d_3);
        sounds.put("D4_pbass", R.raw.pbass_d_3);
        sounds.put("D#4_pbass", R.raw.pbass_d_3);
        sounds.put("E4_pbass", R.raw.pbass_d_3);
        sounds.put("F4_pbass", R.raw.pbass_d_3);

        // Slap Bass sounds
        sounds.put("B0_slap", R.raw.slapbass_e_1);
        sounds.put("C1_slap", R.raw.slapbass_e_1);
        sounds.put("C#1_slap", R.raw.slapbass_e_1);
        sounds.put("D1_slap", R.raw.slapbass_e_1);
        sounds.put("D#1_slap", R.raw.slapbass_e_1);
        sounds.put("E1_slap", R.raw.slapbass_e_1);
        sounds.put("F1_slap", R.raw.slapbass_f_1);
        sounds.put("F#1_slap", R.raw.slapbass_f_sharp_1);
        sounds.put("G1_slap", R.raw.slapbass_g_1);
        sounds.put("G#1_slap", R.raw.slapbass_g_sharp_1);
        sounds.put("A1_slap", R.raw.slapbass_a_1);
        sounds.put("A#1_slap", R.raw.slapbass_a_sharp_1);
        sounds.put("B1_slap", R.raw.slapbass_b_1);
        sounds.put("C2_slap", R.raw.slapbass_c_2);
        sounds.put("C#2_slap", R.raw.slapbass_c_sharp_2);
        sounds.put("D2_slap", R.raw.slapbass_d_2);
        sounds.put("D#2_slap", R.raw.slapbass_d_sharp_2);
        sounds.put("E2_slap", R.raw.slapbass_e_2);
        sounds.put("F2_slap", R.raw.slapbass_f_2);
        sounds.put("F#2_slap", R.raw.slapbass_f_sharp_2);
        sounds.put("G2_slap", R.raw.slapbass_g_2);
        sounds.put("G#2_slap", R.raw.slapbass_g_sharp_2);
        sounds.put("A2_slap", R.raw.slapbass_a_2);
        sounds.put("A#2_slap", R.raw.slapbass_a_sharp_2);
        sounds.put("B2_slap", R.raw.slapbass_b_2);
        sounds.put("C3_slap", R.raw.slapbass_c_3);
        sounds.put("C#3_slap", R.raw.slapbass_c_sharp_3);
        sounds.put("D3_slap", R.raw.slapbass_d_3);
        sounds.put("D#3_slap", R.raw.slapbass_d_3);
        sounds.put("E3_slap", R.raw.slapbass_d_3);
        sounds.put("F3_slap", R.raw.slapbass_d_3);
        sounds.put("F#3_slap", R.raw.slapbass_d_3);
        sounds.put("G3_slap", R.raw.slapbass_d_3);
        sounds.put("G#3_slap", R.raw.slapbass_d_3);
        sounds.put("A3_slap", R.raw.slapbass_d_3);
        sounds.put("A#3_slap", R.raw.slapbass_d_3);
        sounds.put("B3_slap", R.raw.slapbass_d_3);
        sounds.put("C4_slap", R.raw.slapbass_d_3);
        sounds.put("C#4_slap", R.raw.slapbass_d_3);
        sounds.put("D4_slap", R.raw.slapbass_d_3);
        sounds.put("D#4_slap", R.raw.slapbass_d_3);
        sounds.put("E4_slap", R.raw.slapbass_d_3);
        sounds.put("F4_slap", R.raw.slapbass_d_3);
    }

    /**
     * Rebuilds the map from click names to raw resources; loadClickSounds turns it into sound ids.
     */
    public void addClickSounds() {
        clickSounds = null;
        clickSounds = new HashMap<String, Integer>();
        clickSounds.put(SOUND_SNARE_SOFT, R.raw.std_kit_sn_soft);
        clickSounds.put(SOUND_SNARE, R.raw.std_kit_sn);
        clickSounds.put(SOUND_SNARE_RIM, R.raw.std_kit_snare_rim);
        clickSounds.put(SOUND_CHH_SOFT, R.raw.std_kit_chh_soft);
        clickSounds.put(SOUND_CHH, R.raw.std_kit_chh);
        clickSounds.put(SOUND_OHH_SOFT, R.raw.std_kit_ohh_soft);
        clickSounds.put(SOUND_OHH, R.raw.std_kit_ohh);
    }

    /**
     * Rebuilds the fretboard map: each Note gets its {fret, string} position, its note name and
     * one resource id per variant.
     */
    public void addNotes() {
        notes = null;
        notes = new HashMap<Integer, Note>();

        /**
         * 4 String notes
         */
        //1st string
        notes.put(1, new Note(new int[]{0, 4}, "E1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        // Keys 1 to 23 are string 4, which getGuitarStringName calls "E", rising one semitone per
        // fret from E1 at fret 0.
        notes.put(2, new Note(new int[]{1, 4}, "F1", R.raw.jbass_f_1, R.raw.pbass_f_1, R.raw.slapbass_f_1, 500));
        notes.put(3, new Note(new int[]{2, 4}, "F#1", R.raw.jbass_f_sharp_1, R.raw.pbass_f_sharp_1, R.raw.slapbass_f_sharp_1, 500));
        notes.put(4, new Note(new int[]{3, 4}, "G1", R.raw.jbass_g_1, R.raw.pbass_g_1, R.raw.slapbass_g_1, 500));
        notes.put(5, new Note(new int[]{4, 4}, "G#1", R.raw.jbass_g_sharp_1, R.raw.pbass_g_sharp_1, R.raw.slapbass_g_sharp_1, 500));
        notes.put(6, new Note(new int[]{5, 4}, "A1", R.raw.jbass_a_1, R.raw.pbass_a_1, R.raw.slapbass_a_1, 500));
        notes.put(7, new Note(new int[]{6, 4}, "A#1", R.raw.jbass_a_sharp_1, R.raw.pbass_a_sharp_1, R.raw.slapbass_a_sharp_1, 500));
        notes.put(8, new Note(new int[]{7, 4}, "B1", R.raw.jbass_b_1, R.raw.pbass_b_1, R.raw.slapbass_b_1, 500));
        notes.put(9, new Note(new int[]{8, 4}, "C2", R.raw.jbass_c_2, R.raw.pbass_c_2, R.raw.slapbass_c_2, 500));
        notes.put(10, new Note(new int[]{9, 4}, "C#2", R.raw.jbass_c_sharp_2, R.raw.pbass_c_sharp_2, R.raw.slapbass_c_sharp_2, 500));
        notes.put(11, new Note(new int[]{10, 4}, "D2", R.raw.jbass_d_2, R.raw.pbass_d_2, R.raw.slapbass_d_2, 500));
        notes.put(12, new Note(new int[]{11, 4}, "D#2", R.raw.jbass_d_sharp_2, R.raw.pbass_d_sharp_2, R.raw.slapbass_d_sharp_2, 500));
        notes.put(13, new Note(new int[]{12, 4}, "E2", R.raw.jbass_e_2, R.raw.pbass_e_2, R.raw.slapbass_e_2, 500));
        notes.put(14, new Note(new int[]{13, 4}, "F2", R.raw.jbass_f_2, R.raw.pbass_f_2, R.raw.slapbass_f_2, 500));
        notes.put(15, new Note(new int[]{14, 4}, "F#2", R.raw.jbass_f_sharp_2, R.raw.pbass_f_sharp_2, R.raw.slapbass_f_sharp_2, 500));
        notes.put(16, new Note(new int[]{15, 4}, "G2", R.raw.jbass_g_2, R.raw.pbass_g_2, R.raw.slapbass_g_2, 500));
        notes.put(17, new Note(new int[]{16, 4}, "G#2", R.raw.jbass_g_sharp_2, R.raw.pbass_g_sharp_2, R.raw.slapbass_g_sharp_2, 500));
        notes.put(18, new Note(new int[]{17, 4}, "A2", R.raw.jbass_a_2, R.raw.pbass_a_2, R.raw.slapbass_a_2, 500));
        notes.put(19, new Note(new int[]{18, 4}, "A#2", R.raw.jbass_a_sharp_2, R.raw.pbass_a_sharp_2, R.raw.slapbass_a_sharp_2, 500));
        notes.put(20, new Note(new int[]{19, 4}, "B2", R.raw.jbass_b_2, R.raw.pbass_b_2, R.raw.slapbass_b_2, 500));
        notes.put(21, new Note(new int[]{20, 4}, "C3", R.raw.jbass_c_3, R.raw.pbass_c_3, R.raw.slapbass_c_3, 500));
        notes.put(22, new Note(new int[]{21, 4}, "C#3", R.raw.jbass_c_sharp_3, R.raw.pbass_c_sharp_3, R.raw.slapbass_c_sharp_3, 500));
        notes.put(23, new Note(new int[]{22, 4}, "D3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));

        //2nd string
        notes.put(24, new Note(new int[]{0, 3}, "A1", R.raw.jbass_a_1, R.raw.pbass_a_1, R.raw.slapbass_a_1, 500));
        // Keys 24 to 46 are string 3, called "A", starting at A1 on fret 0.
        notes.put(25, new Note(new int[]{1, 3}, "A#1", R.raw.jbass_a_sharp_1, R.raw.pbass_a_sharp_1, R.raw.slapbass_a_sharp_1, 500));
        notes.put(26, new Note(new int[]{2, 3}, "B1", R.raw.jbass_b_1, R.raw.pbass_b_1, R.raw.slapbass_b_1, 500));
        notes.put(27, new Note(new int[]{3, 3}, "C2", R.raw.jbass_c_2, R.raw.pbass_c_2, R.raw.slapbass_c_2, 500));
        notes.put(28, new Note(new int[]{4, 3}, "C#2", R.raw.jbass_c_sharp_2, R.raw.pbass_c_sharp_2, R.raw.slapbass_c_sharp_2, 500));
        notes.put(29, new Note(new int[]{5, 3}, "D2", R.raw.jbass_d_2, R.raw.pbass_d_2, R.raw.slapbass_d_2, 500));
        notes.put(30, new Note(new int[]{6, 3}, "D#2", R.raw.jbass_d_sharp_2, R.raw.pbass_d_sharp_2, R.raw.slapbass_d_sharp_2, 500));
        notes.put(31, new Note(new int[]{7, 3}, "E2", R.raw.jbass_e_2, R.raw.pbass_e_2, R.raw.slapbass_e_2, 500));
        notes.put(32, new Note(new int[]{8, 3}, "F2", R.raw.jbass_f_2, R.raw.pbass_f_2, R.raw.slapbass_f_2, 500));
        notes.put(33, new Note(new int[]{9, 3}, "F#2", R.raw.jbass_f_sharp_2, R.raw.pbass_f_sharp_2, R.raw.slapbass_f_sharp_2, 500));
        notes.put(34, new Note(new int[]{10, 3}, "G2", R.raw.jbass_g_2, R.raw.pbass_g_2, R.raw.slapbass_g_2, 500));
        notes.put(35, new Note(new int[]{11, 3}, "G#2", R.raw.jbass_g_sharp_2, R.raw.pbass_g_sharp_2, R.raw.slapbass_g_sharp_2, 500));
        notes.put(36, new Note(new int[]{12, 3}, "A2", R.raw.jbass_a_2, R.raw.pbass_a_2, R.raw.slapbass_a_2, 500));
        notes.put(37, new Note(new int[]{13, 3}, "A#2", R.raw.jbass_a_sharp_2, R.raw.pbass_a_sharp_2, R.raw.slapbass_a_sharp_2, 500));
        notes.put(38, new Note(new int[]{14, 3}, "B2", R.raw.jbass_b_2, R.raw.pbass_b_2, R.raw.slapbass_b_2, 500));
        notes.put(39, new Note(new int[]{15, 3}, "C3", R.raw.jbass_c_3, R.raw.pbass_c_3, R.raw.slapbass_c_3, 500));
        notes.put(40, new Note(new int[]{16, 3}, "C#3", R.raw.jbass_c_sharp_3, R.raw.pbass_c_sharp_3, R.raw.slapbass_c_sharp_3, 500));
        notes.put(41, new Note(new int[]{17, 3}, "D3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        // From D#3 upward, the Notes carry the D3 resources; playSound chooses the sample by note
        // name plus variant suffix and applies the pitch rate.
        notes.put(42, new Note(new int[]{18, 3}, "D#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(43, new Note(new int[]{19, 3}, "E3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(44, new Note(new int[]{20, 3}, "F3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(45, new Note(new int[]{21, 3}, "F#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(46, new Note(new int[]{22, 3}, "G3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));

        //3rd string
        notes.put(47, new Note(new int[]{0, 2}, "D2", R.raw.jbass_d_2, R.raw.pbass_d_2, R.raw.slapbass_d_2, 500));
        // Keys 47 to 69 are string 2, called "D", starting at D2 on fret 0.
        notes.put(48, new Note(new int[]{1, 2}, "D#2", R.raw.jbass_d_sharp_2, R.raw.pbass_d_sharp_2, R.raw.slapbass_d_sharp_2, 500));
        notes.put(49, new Note(new int[]{2, 2}, "E2", R.raw.jbass_e_2, R.raw.pbass_e_2, R.raw.slapbass_e_2, 500));
        notes.put(50, new Note(new int[]{3, 2}, "F2", R.raw.jbass_f_2, R.raw.pbass_f_2, R.raw.slapbass_f_2, 500));
        notes.put(51, new Note(new int[]{4, 2}, "F#2", R.raw.jbass_f_sharp_2, R.raw.pbass_f_sharp_2, R.raw.slapbass_f_sharp_2, 500));
        notes.put(52, new Note(new int[]{5, 2}, "G2", R.raw.jbass_g_2, R.raw.pbass_g_2, R.raw.slapbass_g_2, 500));
        notes.put(53, new Note(new int[]{6, 2}, "G#2", R.raw.jbass_g_sharp_2, R.raw.pbass_g_sharp_2, R.raw.slapbass_g_sharp_2, 500));
        notes.put(54, new Note(new int[]{7, 2}, "A2", R.raw.jbass_a_2, R.raw.pbass_a_2, R.raw.slapbass_a_2, 500));
        notes.put(55, new Note(new int[]{8, 2}, "A#2", R.raw.jbass_a_sharp_2, R.raw.pbass_a_sharp_2, R.raw.slapbass_a_sharp_2, 500));
        notes.put(56, new Note(new int[]{9, 2}, "B2", R.raw.jbass_b_2, R.raw.pbass_b_2, R.raw.slapbass_b_2, 500));
        notes.put(57, new Note(new int[]{10, 2}, "C3", R.raw.jbass_c_3, R.raw.pbass_c_3, R.raw.slapbass_c_3, 500));
        notes.put(58, new Note(new int[]{11, 2}, "C#3", R.raw.jbass_c_sharp_3, R.raw.pbass_c_sharp_3, R.raw.slapbass_c_sharp_3, 500));
        notes.put(59, new Note(new int[]{12, 2}, "D3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(60, new Note(new int[]{13, 2}, "D#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(61, new Note(new int[]{14, 2}, "E3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(62, new Note(new int[]{15, 2}, "F3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(63, new Note(new int[]{16, 2}, "F#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(64, new Note(new int[]{17, 2}, "G3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(65, new Note(new int[]{18, 2}, "G#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(66, new Note(new int[]{19, 2}, "A3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(67, new Note(new int[]{20, 2}, "A#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(68, new Note(new int[]{21, 2}, "B3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(69, new Note(new int[]{22, 2}, "C4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));

        //4th string
        notes.put(70, new Note(new int[]{0, 1}, "G2", R.raw.jbass_g_2, R.raw.pbass_g_2, R.raw.slapbass_g_2, 500));
        // Keys 70 to 92 are string 1, called "G", starting at G2 on fret 0.
        notes.put(71, new Note(new int[]{1, 1}, "G#2", R.raw.jbass_g_sharp_2, R.raw.pbass_g_sharp_2, R.raw.slapbass_g_sharp_2, 500));
        notes.put(72, new Note(new int[]{2, 1}, "A2", R.raw.jbass_a_2, R.raw.pbass_a_2, R.raw.slapbass_a_2, 500));
        notes.put(73, new Note(new int[]{3, 1}, "A#2", R.raw.jbass_a_sharp_2, R.raw.pbass_a_sharp_2, R.raw.slapbass_a_sharp_2, 500));
        notes.put(74, new Note(new int[]{4, 1}, "B2", R.raw.jbass_b_2, R.raw.pbass_b_2, R.raw.slapbass_b_2, 500));
        notes.put(75, new Note(new int[]{5, 1}, "C3", R.raw.jbass_c_3, R.raw.pbass_c_3, R.raw.slapbass_c_3, 500));
        notes.put(76, new Note(new int[]{6, 1}, "C#3", R.raw.jbass_c_sharp_3, R.raw.pbass_c_sharp_3, R.raw.slapbass_c_sharp_3, 500));
        notes.put(77, new Note(new int[]{7, 1}, "D3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(78, new Note(new int[]{8, 1}, "D#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(79, new Note(new int[]{9, 1}, "E3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(80, new Note(new int[]{10, 1}, "F3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(81, new Note(new int[]{11, 1}, "F#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(82, new Note(new int[]{12, 1}, "G3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(83, new Note(new int[]{13, 1}, "G#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(84, new Note(new int[]{14, 1}, "A3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(85, new Note(new int[]{15, 1}, "A#3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(86, new Note(new int[]{16, 1}, "B3", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(87, new Note(new int[]{17, 1}, "C4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(88, new Note(new int[]{18, 1}, "C#4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(89, new Note(new int[]{19, 1}, "D4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(90, new Note(new int[]{20, 1}, "D#4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(91, new Note(new int[]{21, 1}, "E4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));
        notes.put(92, new Note(new int[]{22, 1}, "F4", R.raw.jbass_d_3, R.raw.pbass_d_3, R.raw.slapbass_d_3, 500));

        /**
         * 5th string Notes
         */
        // 5 string notes
        notes.put(93, new Note(new int[]{0, 5}, "B0", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        // Keys 93 to 115 are string 5, called "B", starting at B0; the searches scan these keys
        // too, while getPositions includes them only when the five-string setting is on.
        notes.put(94, new Note(new int[]{1, 5}, "C1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        notes.put(95, new Note(new int[]{2, 5}, "C#1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        notes.put(96, new Note(new int[]{3, 5}, "D1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        notes.put(97, new Note(new int[]{4, 5}, "D#1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        notes.put(98, new Note(new int[]{5, 5}, "E1", R.raw.jbass_e_1, R.raw.pbass_e_1, R.raw.slapbass_e_1, 500));
        notes.put(99, new Note(new int[]{6, 5}, "F1", R.raw.jbass_f_1, R.raw.pbass_f_1, R.raw.slapbass_f_1, 500));
        notes.put(100, new Note(new int[]{7, 5}, "F#1", R.raw.jbass_f_sharp_1, R.raw.pbass_f_sharp_1, R.raw.slapbass_f_sharp_1, 500));
        notes.put(101, new Note(new int[]{8, 5}, "G1", R.raw.jbass_g_1, R.raw.pbass_g_1, R.raw.slapbass_g_1, 500));
        notes.put(102, new Note(new int[]{9, 5}, "G#1", R.raw.jbass_g_sharp_1, R.raw.pbass_g_sharp_1, R.raw.slapbass_g_sharp_1, 500));
        notes.put(103, new Note(new int[]{10, 5}, "A1", R.raw.jbass_a_1, R.raw.pbass_a_1, R.raw.slapbass_a_1, 500));
        notes.put(104, new Note(new int[]{11, 5}, "A#1", R.raw.jbass_a_sharp_1, R.raw.pbass_a_sharp_1, R.raw.slapbass_a_sharp_1, 500));
        notes.put(105, new Note(new int[]{12, 5}, "B1", R.raw.jbass_b_1, R.raw.pbass_b_1, R.raw.slapbass_b_1, 500));
        notes.put(106, new Note(new int[]{13, 5}, "C2", R.raw.jbass_c_2, R.raw.pbass_c_2, R.raw.slapbass_c_2, 500));
        notes.put(107, new Note(new int[]{14, 5}, "C#2", R.raw.jbass_c_sharp_2, R.raw.pbass_c_sharp_2, R.raw.slapbass_c_sharp_2, 500));
        notes.put(108, new Note(new int[]{15, 5}, "D2", R.raw.jbass_d_2, R.raw.pbass_d_2, R.raw.slapbass_d_2, 500));
        notes.put(109, new Note(new int[]{16, 5}, "D#2", R.raw.jbass_d_sharp_2, R.raw.pbass_d_sharp_2, R.raw.slapbass_d_sharp_2, 500));
        notes.put(110, new Note(new int[]{17, 5}, "E2", R.raw.jbass_e_2, R.raw.pbass_e_2, R.raw.slapbass_e_2, 500));
        notes.put(111, new Note(new int[]{18, 5}, "F2", R.raw.jbass_f_2, R.raw.pbass_f_2, R.raw.slapbass_f_2, 500));
        notes.put(112, new Note(new int[]{19, 5}, "F#2", R.raw.jbass_f_sharp_2, R.raw.pbass_f_sharp_2, R.raw.slapbass_f_sharp_2, 500));
        notes.put(113, new Note(new int[]{20, 5}, "G2", R.raw.jbass_g_2, R.raw.pbass_g_2, R.raw.slapbass_g_2, 500));
        notes.put(114, new Note(new int[]{21, 5}, "G#2", R.raw.jbass_g_sharp_2, R.raw.pbass_g_sharp_2, R.raw.slapbass_g_sharp_2, 500));
        notes.put(115, new Note(new int[]{22, 5}, "A2", R.raw.jbass_a_2, R.raw.pbass_a_2, R.raw.slapbass_a_2, 500));

    }

    /**
     * Loads every entry of sounds into mSoundPool and records the returned ids in a fresh
     * soundsLoaded map.
     */
    public void loadAllSounds() {
        // With no pool, a new fully loaded instance replaces the singleton and this object is left
        // with its old maps; getInstance returns the new one.
        if (mSoundPool == null) {
            Log.e(LOG_TAG, "mSoundPool is null. Reinstantiating audio");
            instance = new SoundManager(mContext, true);
            return;
        }
        soundsLoaded = null;
        soundsLoaded = new HashMap<String, Integer>();
        // Each key is loaded separately, so a resource shared by many keys, such as the D3 sample
        // used by D3 and the 15 notes above it, is loaded once per key.
        Set set = sounds.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();

            int rawResourceId = (Integer) mentry.getValue();
            String soundName = (String) mentry.getKey();

            if (mSoundPool != null) {
                int soundId = mSoundPool.load(mContext, rawResourceId, 1);
                if (soundId != 0) {
                    // Each new sample is played at volume 0.1 right after its load call, and only
                    // non-zero ids are kept.
                    mSoundPool.play(soundId, 0.1f, 0.1f, 1, 0, 1f);
                    soundsLoaded.put(soundName, soundId);
                }
            }
        }
        // Both flags are set even when some loads returned 0 and were skipped.
        hasLoadedSounds = true;
        setSoundsLoaded(true);
    }

    /**
     * Loads every click resource into clickSoundPool; with no click pool, it builds a replacement
     * singleton instead, just as loadAllSounds does.
     */
    public void loadClickSounds() {
        if (clickSoundPool == null) {
            instance = new SoundManager(mContext, true);
            return;
        }

        clickSoundsLoaded = null;
        clickSoundsLoaded = new HashMap<String, Integer>();
        Set set = clickSounds.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();

            int rawResourceId = (Integer) mentry.getValue();
            String soundName = (String) mentry.getKey();

            // A failing load is caught and skipped, leaving that click name absent from
            // clickSoundsLoaded.
            try {
                if (clickSoundPool != null) {
                    int soundId = clickSoundPool.load(mContext, rawResourceId, 1);
                    if (soundId != 0) {
                        clickSoundPool.play(soundId, 0.1f, 0.1f, 1, 0, 1f);
                        clickSoundsLoaded.put(soundName, soundId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays one note with the current bass variant, muting the previous stream on the same string,
     * and, when stopPrevious is set, muting the last few streams as well.
     */
    public void playSound(Note note, boolean stopPrevious) {
        isFadeUnderway = false;
        int soundManagerNoteId = 0;
        // Nothing loaded yet: loading starts and the method returns, so the requested note is not
        // played on this call.
        if (soundsLoaded == null || mSoundPool == null || soundsLoaded.size() < 1) {
            Log.e(LOG_TAG, "Sounds not loaded. Loading audio");
            loadAllSounds();
            return;
        }
        // Mutes the current stream and the four ids below it but stops only the four below, so the
        // current stream is silenced rather than stopped.
        if (currentStreamId != 0 && stopPrevious) {
            mSoundPool.setVolume(currentStreamId - 0, 0, 0);
            mSoundPool.setVolume(currentStreamId - 1, 0, 0);
            mSoundPool.setVolume(currentStreamId - 2, 0, 0);
            mSoundPool.setVolume(currentStreamId - 3, 0, 0);
            mSoundPool.setVolume(currentStreamId - 4, 0, 0);

            mSoundPool.stop(currentStreamId - 1);
            mSoundPool.stop(currentStreamId - 2);
            mSoundPool.stop(currentStreamId - 3);
            mSoundPool.stop(currentStreamId - 4);
        }

        int[] fretPositionOfNote = note.getFretPosition();
        String soundName = note.getSoundName();

        // Read on every call so a change of bass variant in the settings applies to the next note.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        bassGuitarIdx = prefs.getInt("Key_Bass_Sounds_Idx", MenuActivity.defaultBassGuitarIdx);

        // A Note without a fret position is tracked under string key 0.
        int stringNumber = 0;
        if (fretPositionOfNote != null) {
            stringNumber = fretPositionOfNote[1];
        }
        // Muting the stream last played on this string keeps one note sounding per string.
        int lastStreamIdOnString = lastStreamIdMap.get(stringNumber) != null ? lastStreamIdMap.get(stringNumber) : 0;
        if (lastStreamIdOnString != 0) {
            mSoundPool.setVolume(lastStreamIdOnString, 0, 0);
        }

        String noteTypeSound = bassGuitarIdx == 0 ? "_jbass" : bassGuitarIdx == 1 ? "_pbass" : "_slap";

        // For example, "E3" with index 0 gives "E3_jbass", which was loaded from the jbass_d_3
        // resource and plays at rate 1.1224664, two semitones above D3.
        String mapKey = soundName + noteTypeSound;

        if (soundsLoaded != null && soundsLoaded.size() >= 1 && soundsLoaded.containsKey(mapKey)) {
            soundManagerNoteId = soundsLoaded.get(mapKey);
        }

        // An unknown key leaves the id at 0, so nothing plays and currentStreamId keeps its
        // previous value.
        if (mSoundPool != null && soundManagerNoteId != 0) {
            float pitchModifier = pitchModifiers.getOrDefault(mapKey, 1.0f);
            currentStreamId = mSoundPool.play(soundManagerNoteId, musicStreamVolume, musicStreamVolume, 1, 0, pitchModifier);
        }

        // Stored even when nothing was played, in which case this string maps to the earlier
        // stream id.
        lastStreamIdMap.put(stringNumber, currentStreamId);
    }

    /**
     * Blocks its caller for up to about one second (10 steps of 100 ms) while lowering only the
     * current stream; squaring the factor gives volumes of 0.5, 0.25, 0.0625 and about 0.0039
     * times musicStreamVolume over the first four steps, and the stream is never stopped.
     */
    public void gradualFade() {
        isFadeUnderway = true;

        float volumeFactor = 0.5f;
        for (int i = 0; i < 10; i++) {
            // playSound clears this flag, so a fade still running on another thread ends at its
            // next step.
            if (!isFadeUnderway) {
                break;
            }
            float volume = musicStreamVolume * volumeFactor;
            volumeFactor *= volumeFactor;
            if (mSoundPool != null) {
                mSoundPool.setVolume(currentStreamId - 0, volume, volume);
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentStreamId() {
        return currentStreamId;
    }

    /**
     * Sets one stream to a fraction of musicStreamVolume, for example half with a factor of 0.5;
     * it does not check whether the pool exists.
     */
    public void stacattoFade(int soundStreamId, float volumeFactor) {
        mSoundPool.setVolume(soundStreamId, musicStreamVolume * volumeFactor, musicStreamVolume * volumeFactor);
    }

    /**
     * Mutes the current stream and four below it, pauses every active stream in the note pool with
     * autoPause, then stops the ids from the current one down to six below.
     */
    public void stopSounds() {
        if (mSoundPool != null) {
            mSoundPool.setVolume(currentStreamId - 0, 0, 0);
            mSoundPool.setVolume(currentStreamId - 1, 0, 0);
            mSoundPool.setVolume(currentStreamId - 2, 0, 0);
            mSoundPool.setVolume(currentStreamId - 3, 0, 0);
            mSoundPool.setVolume(currentStreamId - 4, 0, 0);


            mSoundPool.autoPause();

            mSoundPool.stop(currentStreamId - 0);
            mSoundPool.stop(currentStreamId - 1);
            mSoundPool.stop(currentStreamId - 2);
            mSoundPool.stop(currentStreamId - 3);
            mSoundPool.stop(currentStreamId - 3);
            mSoundPool.stop(currentStreamId - 4);
            mSoundPool.stop(currentStreamId - 5);
            mSoundPool.stop(currentStreamId - 6);
        }
    }

    /**
     * Stores the new values for a running click thread to pick up on its next tick and starts a
     * thread only when none is running; startClick then overwrites tempo, volume and beats from
     * the stored preferences, so on a fresh start the passed values are replaced.
     */
    public void updateClick(int bpm, float volume, int beatsInBar, String screen) {
        clickBpm = bpm;
        clickVolume = volume;
        clickBeatsInBar = beatsInBar;
        if (sharedPrefs == null) {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        clickOnBarSound = sharedPrefs.getString("Key_On_Bar_Sound", MenuActivity.defaultOnBarSound);
        clickOnBeatSound = sharedPrefs.getString("Key_On_Beat_Sound", MenuActivity.defaultOnBeatSound);

        // A thread that is still alive, even one already told to stop and still sleeping, is not
        // restarted here.
        if (clickThread != null && clickThread.getState() == Thread.State.TERMINATED) {
            startClick(mContext, screen);
        } else if (clickThread == null) {
            startClick(mContext, screen);
        }
    }

    /**
     * Reads the click settings from preferences, waits for any running click thread to wind down,
     * then starts a new tick loop.
     */
    public void startClick(final Context context, final String screen) {
        if (sharedPrefs == null) {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Stored strings are parsed directly, so a non-numeric value throws NumberFormatException;
        // a beat setting of "3-4" gives 3 beats per bar, and a missing one defaults to "4-4", or
        // 4.
        clickBpm = Integer.parseInt(sharedPrefs.getString("Key_Click_B_P_M", "120"));
        clickVolume = Float.parseFloat(sharedPrefs.getString("Key_Click_Volume", "0.5"));
        String beatsInBarStr = sharedPrefs.getString("Key_Click_Beat", "4-4");
        String[] beatsParts = beatsInBarStr.split("-");
        clickBeatsInBar = Integer.parseInt(beatsParts[0]);

        // Clears the flag and sleeps one second on the calling thread so the old loop can exit;
        // the old loop also stops once clickThread no longer refers to it.
        if (clickThread != null && clickThread.isAlive()) {
            isClickDesired = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        clickThread = new Thread() {
            public void run() {
                isClickDesired = true;
                int onBarSoundId = 0;
                int onBeatSoundId = 0;
                long barCount = 0;
                // Device music volume as a fraction, computed once per thread, for example 10 of
                // 15 gives about 0.667; later system volume changes apply only after a restart.
                float currentStreamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                while (isClickDesired && clickThread == this) {
                    clickOnBarSound = sharedPrefs.getString("Key_On_Bar_Sound", MenuActivity.defaultOnBarSound);
                    clickOnBeatSound = sharedPrefs.getString("Key_On_Beat_Sound", MenuActivity.defaultOnBeatSound);
                    if (clickSoundsLoaded != null) {
                        if (clickOnBeatSound == null || clickOnBarSound == null) {
                            clickOnBeatSound = SOUND_CHH_SOFT;
                            clickOnBarSound = SOUND_CHH;
                        }

                        // A name missing from clickSoundsLoaded keeps the previously found id,
                        // which starts as 0.
                        if (clickSoundsLoaded.containsKey(clickOnBarSound)) {
                            onBarSoundId = clickSoundsLoaded.get(clickOnBarSound);
                        }
                        if (clickSoundsLoaded.containsKey(clickOnBeatSound)) {
                            onBeatSoundId = clickSoundsLoaded.get(clickOnBeatSound);
                        }
                    }

                    Log.v(LOG_TAG, "clickOnBarSound=" + clickOnBarSound + " clickOnBeatSound=" + clickOnBeatSound +
                            " onBarSoundId:" + onBarSoundId + " onBeatSoundId:" + onBeatSoundId);

                    //Stop the previous click, to make sure they dont stack up
                    clickSoundPool.stop(clickStreamId - 3);
                    clickSoundPool.stop(clickStreamId - 4);
                    clickSoundPool.stop(clickStreamId - 5);
                    clickSoundPool.stop(clickStreamId - 6);

                    // With 0 beats per bar, every tick plays the beat sound and the modulo below
                    // is skipped; otherwise, ticks where barCount % beats is 0 play the bar sound,
                    // so 4 beats accent ticks 0, 4 and 8. Volume is clickVolume times the device
                    // fraction, for example 0.5 times 0.667, about 0.33.
                    if (clickBeatsInBar == 0) {
                        // No bar accent, play every click as a beat
                        clickStreamId = clickSoundPool.play(onBeatSoundId, clickVolume * currentStreamVolume, clickVolume * currentStreamVolume, 1, 0, 1f);
                        if ("JamActivity".equals(screen)) {
                            JamActivity.greenLight();
                        }
                    } else if (clickBeatsInBar != 0 && barCount % clickBeatsInBar == 0) {
                        clickStreamId = clickSoundPool.play(onBarSoundId, clickVolume * currentStreamVolume, clickVolume * currentStreamVolume, 1, 0, 1f);
                        //Animate via lights on the jam screen
                        if ("JamActivity".equals(screen)) {
                            JamActivity.redLight();
                        }
                    } else {
                        clickStreamId = clickSoundPool.play(onBeatSoundId, clickVolume * currentStreamVolume, clickVolume * currentStreamVolume, 1, 0, 1f);
                        if ("JamActivity".equals(screen)) {
                            JamActivity.greenLight();
                        }
                    }

                    // Sixty thousand milliseconds per minute divided by the tempo: 120 gives 500
                    // ms, and 70 gives 857.14, which the cast to long truncates to 857. A tempo of
                    // 0 gives float infinity, which casts to Long.MAX_VALUE, and a negative tempo
                    // makes Thread.sleep throw IllegalArgumentException, which ends the thread.
                    float waitTime = 60000f / clickBpm;
                    long a = System.currentTimeMillis();
                    long b = System.currentTimeMillis();
                    long result = b - a;

                    try {
                        // An interrupt is swallowed and simply ends this wait early, moving on to
                        // the next tick.
                        Thread.sleep((long) waitTime);
                    } catch (InterruptedException e) {
                    }
                    // Counts every tick since the thread started; only its remainder by
                    // clickBeatsInBar matters.
                    barCount += 1;
                }

            }
        };
        clickThread.start();
    }

    /**
     * The loop checks the flag after its current sleep, so the thread ends within one beat
     * interval without playing another click.
     */
    public void stopClick() {
        isClickDesired = false;
    }

    /**
     * After clearing the flag, pauses all streams in the note pool and stops the ids from
     * clickStreamId down to six below in that pool.
     */
    public void stopClickImmediately() {
        stopClick();
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.stop(clickStreamId);
            mSoundPool.stop(clickStreamId - 1);
            mSoundPool.stop(clickStreamId - 2);
            mSoundPool.stop(clickStreamId - 3);
            mSoundPool.stop(clickStreamId - 3);
            mSoundPool.stop(clickStreamId - 4);
            mSoundPool.stop(clickStreamId - 5);
            mSoundPool.stop(clickStreamId - 6);
        }
    }

    /**
     * Only acts when the note pool exists; afterwards, getInstance builds a new instance because
     * mSoundPool is null.
     */
    public void releaseSoundPool() {
        if (mSoundPool != null) {
            Log.v("SoundManager", "releasing soundPool");
            mSoundPool.release();
            mSoundPool = null;
            mContext = null;
            setSoundsLoaded(false);
        }
    }

    /**
     * Valid for keys 1 to 115; any other position gets null from the map and throws
     * NullPointerException.
     */
    public String getSoundNameFromPosition(int position) {
        return notes.get(position).getSoundName();
    }

    /**
     * Finds the note with the given soundName, nearest to the startFret
     *
     * @param startFret
     * @param soundName
     * @return
     */
    public Note getClosestNoteForScale(int startFret, String soundName, int durationMS, boolean stacatto) {
        // The staccato flag is set on the shared map entry and stays there for later callers until
        // changed again.
        Note note = getClosestNoteForScale(startFret, soundName, durationMS);
        if (note != null) {
            note.setStacatto(stacatto);
        }
        return note;
    }

    /**
     * Searches outward from startFret for a fret holding soundName, setting durationMS on the Note
     * found and returning it, or null; a name found on only one key is returned without any
     * search.
     */
    public Note getClosestNoteForScale(int startFret, String soundName, int durationMS) {
        // startFret 0 tries the open strings first and then searches only upward.
        if (startFret == 0) {
            Log.v(LOG_TAG, "SoundManager - getClosestNoteForScales startFret is 0");
            List<Note> matchingNotes = new ArrayList<Note>();
            Set set = notes.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry mentry = (Map.Entry) i.next();
                int mapKey = (Integer) mentry.getKey();
                Note mapNote = (Note) mentry.getValue();

                if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                    matchingNotes.add(mapNote);
                }
            }

            // A name missing from the map gives null, and a single match is returned whatever its
            // fret.
            if (matchingNotes.size() == 0) {
                return null;
            }
            if (matchingNotes.size() == 1) {
                Note note = matchingNotes.get(0);
                note.setDurationMS(durationMS);
                return note;
            }

            // Several strings can hold the name at one fret; the first in getNotesAtFret's map
            // iteration order wins.
            List<Note> notesAtFret = getNotesAtFret(startFret);
            for (Note openNote : notesAtFret) {
                if (soundName.equals(openNote.getSoundName())) {
                    openNote.setDurationMS(durationMS);
                    return openNote;
                }
            }

            boolean frtTooBig = false;
            boolean frtTooSmall = false;
            int higherFret = startFret;
            // Tries frets 0 to 4 in turn; higherFret is 5 when this loop ends.
            for (int x = 0; x <= 4; x++) {  // if startfret == 0 then x < 5
                if (higherFret >= 22) {
                    frtTooBig = true;
                }
                if (!frtTooBig) {
                    List<Note> notesAtThisFret = getNotesAtFret(higherFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }

                higherFret++;
            }

            // Because startFret is 0, frtTooSmall is set on the first pass and the downward half
            // never runs, while the upward half continues from fret 6 up to fret 21; both flags
            // stay set once set.
            for (int x = 0; x < 23; x++) {

                if (startFret < 1) {
                    frtTooSmall = true;
                } else if (startFret >= 22) {
                    frtTooBig = true;
                }

                if (!frtTooSmall) {
                    List<Note> notesAtThisFret = getNotesAtFret(startFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }

                startFret--;

                higherFret++;

                if (higherFret < 1) {
                    frtTooSmall = true;
                } else if (higherFret >= 22) {
                    frtTooBig = true;
                }

                if (!frtTooBig) {
                    List<Note> notesAtThisFret = getNotesAtFret(higherFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }
            }
            return null;
        } else {
            // For a positive startFret, the fret below it is tried first, then a short upward run,
            // then an alternating search downward and upward.
            List<Note> matchingNotes = new ArrayList<Note>();
            int lowerFret = startFret - 1;
            //All the notes that match the sound name
            Set set = notes.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry mentry = (Map.Entry) i.next();
                int mapKey = (Integer) mentry.getKey();
                Note mapNote = (Note) mentry.getValue();

                if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                    matchingNotes.add(mapNote);
                }
            }

            if (matchingNotes.size() == 0) {
                return null;
            }
            if (matchingNotes.size() == 1) {
                Note note = matchingNotes.get(0);
                note.setDurationMS(durationMS);
                return note;
            }

            //Play the note on the same fret
            List<Note> notesAtFret = getNotesAtFret(lowerFret);
            // This fret is startFret - 1, for example fret 4 for startFret 5.
            for (Note noteAtFret : notesAtFret) {
                if (soundName.equals(noteAtFret.getSoundName())) {
                    noteAtFret.setDurationMS(durationMS);
                    return noteAtFret;
                }
            }

            boolean frtTooBig = false;
            boolean frtTooSmall = false;

            // Tries startFret and the next three frets, for example 5 to 8, stopping at fret 22
            // and above.
            for (int x = 0; x < 4; x++) {  // if startfret == 0 then x < 5

                if (startFret < 1) {
                    frtTooSmall = true;
                } else if (startFret >= 22) {
                    frtTooBig = true;
                }

                if (!frtTooBig) {
                    List<Note> notesAtThisFret = getNotesAtFret(startFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }

                startFret++;
            }

            // Alternates one fret down and one fret up per pass; for startFret 5 that gives 4 and
            // 10, then 3 and 11, and so on. The downward side stops for good below fret 1 and the
            // upward side at fret 22.
            for (int x = 0; x < 23; x++) {

                if (lowerFret < 1) {
                    frtTooSmall = true;
                } else if (lowerFret >= 22) {
                    frtTooBig = true;
                }

                if (!frtTooSmall) {
                    List<Note> notesAtThisFret = getNotesAtFret(lowerFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }

                lowerFret--;

                startFret++;
                if (startFret < 1) {
                    frtTooSmall = true;
                } else if (startFret >= 22) {
                    frtTooBig = true;
                }

                if (!frtTooBig) {
                    List<Note> notesAtThisFret = getNotesAtFret(startFret);
                    for (Note note : notesAtThisFret) {
                        if (soundName.equals(note.getSoundName())) {
                            note.setDurationMS(durationMS);
                            return note;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Finds the note with the given soundName, nearest to the startFret
     *
     * @param startFret
     * @param soundName
     * @return
     */
    public Note getClosestNote(int startFret, String soundName, int durationMS, boolean stacatto) {
        // The staccato flag is set on the shared map entry, so it stays on that Note for later
        // callers.
        Note note = getClosestNote(startFret, soundName, durationMS);
        if (note != null) {
            note.setStacatto(stacatto);
        }
        return note;
    }

    /**
     * Same outward search as the positive-fret branch of getClosestNoteForScale, except that
     * startFret itself is tried first; for startFret 5 the order is 5, then 5 to 8, then 4 and 10,
     * 3 and 11, and so on. For startFret 0, lowerFret is -1, so only the upward side runs.
     */
    public Note getClosestNote(int startFret, String soundName, int durationMS) {
        List<Note> matchingNotes = new ArrayList<Note>();
        int lowerFret = startFret - 1;
        //All the notes that match the sound name
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();

            if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                matchingNotes.add(mapNote);
            }
        }

        if (matchingNotes.size() == 0) {
            return null;
        }
        if (matchingNotes.size() == 1) {
            Note note = matchingNotes.get(0);
            note.setDurationMS(durationMS);
            return note;
        }

        //Play the note on the same fret
        List<Note> notesAtFret = getNotesAtFret(startFret);
        for (Note noteAtFret : notesAtFret) {
            if (soundName.equals(noteAtFret.getSoundName())) {
                noteAtFret.setDurationMS(durationMS);
                return noteAtFret;
            }
        }

        boolean frtTooBig = false;
        boolean frtTooSmall = false;

        for (int x = 0; x < 4; x++) {  // if startfret == 0 then x < 5

            if (startFret < 1) {
                frtTooSmall = true;
            } else if (startFret >= 22) {
                frtTooBig = true;
            }

            if (!frtTooBig) {
                List<Note> notesAtThisFret = getNotesAtFret(startFret);
                for (Note note : notesAtThisFret) {
                    if (soundName.equals(note.getSoundName())) {
                        note.setDurationMS(durationMS);
                        return note;
                    }
                }
            }

            startFret++;
        }

        for (int x = 0; x < 23; x++) {

            if (lowerFret < 1) {
                frtTooSmall = true;
            } else if (lowerFret >= 22) {
                frtTooBig = true;
            }

            if (!frtTooSmall) {
                List<Note> notesAtThisFret = getNotesAtFret(lowerFret);
                for (Note note : notesAtThisFret) {
                    if (soundName.equals(note.getSoundName())) {
                        note.setDurationMS(durationMS);
                        return note;
                    }
                }
            }

            lowerFret--;

            startFret++;
            if (startFret < 1) {
                frtTooSmall = true;
            } else if (startFret >= 22) {
                frtTooBig = true;
            }

            if (!frtTooBig) {
                List<Note> notesAtThisFret = getNotesAtFret(startFret);
                for (Note note : notesAtThisFret) {
                    if (soundName.equals(note.getSoundName())) {
                        note.setDurationMS(durationMS);
                        return note;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the best note with the given soundName
     * closest to a given fret
     *
     * @param startFret
     * @param soundName
     * @return
     */
    public Note getClosestNotePatterns(int startFret, String soundName, int durationMS, boolean stacatto) {
        Note note = getClosestNotePatterns(startFret, soundName, durationMS);
        if (note != null) {
            note.setStacatto(stacatto);
        }
        return note;
    }

    /**
     * Prefers the given fret region on strings 4, 3 and 2 before string 1, then retries from lower
     * start frets; a match sets durationMS on the shared Note.
     */
    public Note getClosestNotePatterns(int startFret, String soundName, int durationMS) {
        List<Note> matchingNotes = new ArrayList<Note>();
        // The window starts one fret below the given fret, for example at fret 4 for a given fret
        // 5.
        startFret = startFret - 1;
        //All the notes that match the sound name
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();
            if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                matchingNotes.add(mapNote);
            }
        }
        if (matchingNotes.size() == 0) {
            return null;
        }
        if (matchingNotes.size() == 1) {
            Note note = matchingNotes.get(0);
            note.setDurationMS(durationMS);
            return note;
        }

        // Strings 4, 3 and 2 are checked over five frets (4 to 8 in the example), and string 1
        // from the window start up to fret 22; string 5 is not searched here.
        for (int stringNumber = 4; stringNumber >= 1; stringNumber--) {
            if (stringNumber == 1) {
                // if its the 4th string find first occurence
                for (int fret = startFret; fret <= 22; fret++) {
                    Note foundNote = getNoteAtFretAndString(fret, stringNumber);
                    if (foundNote != null && soundName.equals(foundNote.getSoundName())) {
                        foundNote.setDurationMS(durationMS);
                        return foundNote;
                    }
                }
            } else {
                for (int fret = startFret; fret < startFret + 5; fret++) {
                    Note foundNote = getNoteAtFretAndString(fret, stringNumber);
                    if (foundNote != null && soundName.equals(foundNote.getSoundName())) {
                        foundNote.setDurationMS(durationMS);
                        return foundNote;
                    }
                }
            }
        }

        // nextStartFret already holds the shifted value, so the retries use the given fret minus
        // one and then minus two, each shifting again; both need a value above 0, so the recursion
        // ends and returns null when nothing matches.
        Note foundNote = null;
        int nextStartFret = startFret;
        if (nextStartFret > 0) {
            foundNote = getClosestNotePatterns(nextStartFret, soundName, durationMS);
        }
        if (foundNote == null) {
            nextStartFret--;
            if (nextStartFret > 0) {
                foundNote = getClosestNotePatterns(nextStartFret, soundName, durationMS);
            }
        }
        return foundNote;
    }

    /**
     * Returns the lowest fret holding soundName, stopping early at fret 1; a name with no match,
     * or found only at frets 12 and above, returns 12. For example, "E1" at keys 1 and 98 gives
     * fret 0.
     */
    public int getLowestFretFromSoundName(String soundName) {
        int lowestFretFound = 12;
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();

            if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                int[] fretPosition = mapNote.getFretPosition();
                int fret = fretPosition[0];
                if (fret < lowestFretFound) {
                    lowestFretFound = fret;
                    if (lowestFretFound == 1) {
                        return lowestFretFound;
                    }
                }
            }
        }
        return lowestFretFound;
    }

    /**
     * Returns the lowest map key holding soundName, or 50 when none is below 50; "A1" at keys 6,
     * 24 and 103 gives 6, while "C4" at keys 69 and 87 gives 50.
     */
    public int getSoundsLowestPositon(String soundName) {
        int lowestPositionFound = 50;
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();

            if (mapNote != null && soundName.equals(mapNote.getSoundName())) {
                if (mapKey < lowestPositionFound) {
                    lowestPositionFound = mapKey;
                }
            }
        }
        return lowestPositionFound;
    }

    /**
     * Returns the Note at a fret and string position
     *
     * @param fretPosition
     * @param stringPosition
     * @return
     */
    public Note getNoteFromFretPosition(int fretPosition, int stringPosition) {
        // Linear scan over the map; each fret and string pair occurs once, so the result is
        // unique, for example fret 0 on string 5 gives "B0", and a pair off the board gives null.
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            Note mapNote = (Note) mentry.getValue();
            int[] fretPositions = mapNote.getFretPosition();
            int fret = fretPositions[0];
            int string = fretPositions[1];
            if (fret == fretPosition && string == stringPosition) {
                return mapNote;
            }
        }
        return null;
    }

    /**
     * Returns all notes of a fret
     *
     * @param fretPosition
     * @return
     */
    public List<Note> getNotesAtFret(int fretPosition) {
        // Collects every Note on a fret in map iteration order, up to five; for example, fret 5
        // gives A1, D2, G2, C3 and E1 on strings 4, 3, 2, 1 and 5, and a fret outside 0 to 22
        // gives an empty list.
        List<Note> notesOfFret = new ArrayList<Note>();
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();

            int[] fretPositions = mapNote.getFretPosition();
            int fret = fretPositions[0];
            if (fret == fretPosition) {
                notesOfFret.add(mapNote);
            }
        }
        return notesOfFret;
    }

    /**
     * Returns a note at a guitar string and a fret number
     *
     * @param fretPosition
     * @param stringPosition
     * @return Note
     */
    public Note getNoteAtFretAndString(int fretPosition, int stringPosition) {
        // Same scan as getNoteFromFretPosition; the pattern search calls it for each string and
        // fret it tries.
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();

            int[] fretPositionOfNote = mapNote.getFretPosition();
            int fret = fretPositionOfNote[0];
            int string = fretPositionOfNote[1];
            if (fretPosition == fret && stringPosition == string) {
                return mapNote;
            }
        }
        return null;
    }

    public int getEntryKey(Note note) {
        // Matches by name only, so for "A2", held at keys 18, 36, 54, 72 and 115, the key returned
        // depends on map iteration order rather than on the Note's fret; 0 means no match, since
        // keys start at 1.
        Set set = notes.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry mentry = (Map.Entry) i.next();
            int mapKey = (Integer) mentry.getKey();
            Note mapNote = (Note) mentry.getValue();
            if (mapNote.getSoundName().equals(note.getSoundName())) {
                return mapKey;
            }
        }
        return 0;
    }

    public boolean areSoundsLoaded() {
        return areSoundsLoaded;
    }

    public void setSoundsLoaded(boolean areSoundsLoaded) {
        this.areSoundsLoaded = areSoundsLoaded;
    }

    /**
     * Returns the live map, so changes made through it affect every search.
     */
    public HashMap<Integer, Note> getNotes() {
        return notes;
    }

    /**
     * The replacement map must keep keys 1 to 115 with non-null Notes, because getPositions reads
     * them by key and calls methods on each.
     */
    public void setNotes(HashMap<Integer, Note> notes) {
        this.notes = notes;
    }

    /**
     * Lists fretted positions of the scale's root on the lower strings as "<name> Fret <n> String
     * <letter>", adding the open string for E and A roots.
     */
    public String[] getPositions(Scale scale) {
        List<String> positionResults = new ArrayList<String>();
        // Note name of the scale's first note without the octave
        String firstSoundName = scale.getNotes().get(0).getSoundName();
        // Drops the last character, the octave digit, so "C#3" becomes "C#"; this relies on
        // one-digit octaves, and an empty scale note list makes get(0) throw.
        String rootName = firstSoundName.substring(0, firstSoundName.length() - 1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isFiveStringBass = prefs.getBoolean("Key_Five_String_Bass", MenuActivity.defaultIsFiveStringBass);
        // A four-string bass searches keys 1 to 92, and a five-string bass 1 to 115.
        int endIdx = isFiveStringBass ? NOTE_COUNT_5_STRING : NOTE_COUNT_4_STRING;

        for (int x = 1; x <= endIdx; x++) {
            Note note = notes.get(x);
            String soundName = note.getSoundName();
            String soundBase = soundName.substring(0, soundName.length() - 1);
            if (soundBase != null && soundBase.equals(rootName)) {
                int[] fretPosition = note.getFretPosition();
                int fret = fretPosition[0];
                int string = fretPosition[1];
                String guitarString = getGuitarStringName(string);
                String scaleNoteName = note.getScaleNoteName(scale.getTitle());
                // Keeps frets 1 to 15 on strings 3, 4 and 5; for an A root on four strings, that
                // gives key 6 (fret 5, string E) and key 36 (fret 12, string A), while the open A
                // at key 24 is left out here and added below.
                if (fret >= 1 && fret <= 15 && string >= 3) {
                    String positionName = scaleNoteName + " Fret " + fret + " String " + guitarString;
                    positionResults.add(positionName);
                }
            }
        }

        // E and A scales also get their open string position
        if (rootName.equals("E") || rootName.equals("A")) {
            // Open positions use the fixed names "E1" and "A1" rather than getScaleNoteName, for
            // example "A1 Fret 0 String A".
            Log.v(LOG_TAG, "SoundManager - openPositions Open" + rootName + " Scale detected");
            String noteName = "";
            int fret = 0;
            int string = 0;
            if (rootName.equals("E")) {
                fret = 0;
                string = 4;
                noteName = "E1";
            } else if (rootName.equals("A")) {
                fret = 0;
                string = 3;
                noteName = "A1";
            }
            String guitarString = getGuitarStringName(string);
            String openPosition = noteName + " Fret " + fret + " String " + guitarString;
            positionResults.add(openPosition);
        }
        return positionResults.toArray(new String[positionResults.size()]);
    }

    /**
     * String 5, and any other number including 0, falls through to "B".
     */
    public String getGuitarStringName(int instrumentString) {
        if (instrumentString == 4) {
            return "E";
        } else if (instrumentString == 3) {
            return "A";
        } else if (instrumentString == 2) {
            return "D";
        } else if (instrumentString == 1) {
            return "G";
        } else {
            return "B";
        }
    }

    // Tuner Method
    public Note getNote(int notePositionMinusOne) {
        // An index of 43 or more wraps to 0, which is "B0"; a negative index makes ArrayList.get
        // throw. Each call returns a new Note rather than a map entry; for example,
        // TUNER_NOTE_POS_A1 (10) gives "A1".
        if (notePositionMinusOne >= noteList.size()) {
            notePositionMinusOne = 0;
        }
        String soundName = noteList.get(notePositionMinusOne);
        return new Note(soundName, 2000);
    }

    public int getNotePositionTuner(Note note) {
        // Returns -1 for a name not in noteList.
        return noteList.indexOf(note.getSoundName()); //zero based index for the tuner
    }

    public int getNotePosition(Note note) {
        // One-based, so "E1" gives 6, and a name not in noteList gives 0.
        return noteList.indexOf(note.getSoundName()) + 1; //one based position
    }

    public int getNotePosition(String soundName) {
        return noteList.indexOf(soundName) + 1; //one based position
    }

    //Transpose a note by a number of semitones
    public Note transposeNote(Note note, int semitones) {
        // Moves along noteList by semitones; "E1" plus 7 gives index 12, which is "B1". A result
        // outside 0 to 42 returns the same Note object unchanged. A name missing from the list has
        // index -1, so a shift of n gives entry n - 1.
        int index = noteList.indexOf(note.getSoundName()) + semitones;
        if (index >= 0 && index < noteList.size()) {
            String transposedSoundName = noteList.get(index);
            return new Note(transposedSoundName, note.getDurationMS(), note.isStacatto());
        }
        return note; // otherwise no transpose
    }

}
