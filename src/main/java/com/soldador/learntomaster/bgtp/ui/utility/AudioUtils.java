package com.soldador.learntomaster.bgtp.ui.utility;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioUtils {

    private static final int[] SAMPLE_RATES = {44100, 48000, 22050, 16000, 11025, 8000};

    /**
     * The first common rate the device can record at (mono, 16 bit), or 0 if there is none.
     */
    public static int getSampleRate() {
        // Rates are tried in this order, so 44100 wins wherever the device supports it.
        // getMinBufferSize returns a negative error code for a refused rate. Callers must handle
        // 0.
        for (int rate : SAMPLE_RATES) {
            if (AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT) > 0) {
                return rate;
            }
        }
        return 0;
    }
}
