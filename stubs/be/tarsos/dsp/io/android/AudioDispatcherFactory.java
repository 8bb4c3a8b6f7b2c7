// Replacement for the one TarsosDSP class that the served TarsosDSP 2.4.1 jar lacks: the jar holds
// only the desktop (javax.sound) factory. Written from the app's six callers: it opens the device
// microphone with android.media.AudioRecord and hands its 16-bit mono samples to the jar's own
// AudioDispatcher. It throws when the recorder cannot be opened with the given values, so that the
// callers' fallback to another sample rate runs.
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AudioDispatcherFactory
{
   public static AudioDispatcher fromDefaultMicrophone(final int sampleRate, final int audioBufferSize, final int bufferOverlap)
   {
      int minBufferBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
      // A negative error code is rejected here too; TarsosDSP's own factory checks only that the
      // buffer is large enough.
      if (minBufferBytes <= 0 || minBufferBytes / 2 > audioBufferSize)
      {
         throw new IllegalArgumentException("Buffer of " + audioBufferSize + " samples is too small for " + sampleRate + " Hz");
      }
      final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
         AudioFormat.ENCODING_PCM_16BIT, audioBufferSize * 2);
      // TarsosDSP's factory has no such check.
      if (record.getState() != AudioRecord.STATE_INITIALIZED)
      {
         record.release();
         throw new IllegalArgumentException("Microphone cannot be opened at " + sampleRate + " Hz");
      }
      final TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
      TarsosDSPAudioInputStream stream = new TarsosDSPAudioInputStream()
      {
         @Override
         public long skip(long bytes) throws IOException
         {
            byte[] discard = new byte[(int) bytes];
            return read(discard, 0, discard.length);
         }

         @Override
         public int read(byte[] b, int off, int len) throws IOException
         {
            int count = record.read(b, off, len);
            return count < 0 ? -1 : count;
         }

         @Override
         public void close() throws IOException
         {
            record.stop();
            record.release();
         }

         @Override
         public TarsosDSPAudioFormat getFormat()
         {
            return format;
         }

         @Override
         public long getFrameLength()
         {
            return -1;
         }
      };
      record.startRecording();
      return new AudioDispatcher(stream, audioBufferSize, bufferOverlap);
   }
}
