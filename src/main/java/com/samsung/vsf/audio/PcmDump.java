/*
 * Writes 16-bit PCM samples or raw bytes to one file on external storage, and plays a file back as
 * headerless mono audio. openFile must be called before any writeData call. Each write checks the
 * shared stream and does nothing while it is null, for instance after opening failed or after
 * closeFile. closeFile flushes, closes and clears the stream, so a later openFile starts a new
 * file. Playback reads its file separately and does not touch the stream.
 */
package com.samsung.vsf.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PcmDump {

    private static final String TAG = "SV_PcmDump";

    /**
     * Null until openFile succeeds and again after closeFile.
     */
    private FileOutputStream fStream = null;

    // Open the file on external storage with the given filename.
    public void openFile(String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);

            // false truncates an existing file instead of appending to it.
            fStream = new FileOutputStream(file, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void closeFile() {

        if (fStream != null) {
            try {
                fStream.flush();
                fStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fStream = null;
    }

    /**
     * Append the given data (short values) to the file.
     */
    public void writeData(short data[], int samples) {

        // Each short takes two bytes, so 160 samples give 320 bytes. samples must not exceed
        // data.length, because the loop below reads data[i] outside the try block.
        int numBytes = samples * 2;
        ByteBuffer textBuffer = ByteBuffer.allocate(numBytes);

        // The byte layout in the file follows the device's native order rather than a fixed
        // endianness.
        textBuffer.order(ByteOrder.nativeOrder());

        for (int i = 0; i < samples; i++) {
            textBuffer.putShort(data[i]);
        }

        if (fStream != null) {
            try {
                fStream.write(textBuffer.array());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Append the given data (byte values) to the file.
     */
    public void writeData(byte data[]) {
        if (fStream != null) {
            try {
                fStream.write(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Append the given data (byte values) to the file. We write only size
     * bytes. The offset is where we start within the array.
     */
    public void writeData(byte[] data, int offset, int size) {
        if (fStream != null) {
            try {
                fStream.write(data, offset, size);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playFile(String fileName) {
        try {
            PlayShortAudioFileViaAudioTrack(Environment.getExternalStorageDirectory().toString() + "/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PlayShortAudioFileViaAudioTrack(String filePath) throws IOException {
        // The file is treated as raw 16 kHz, mono, 16-bit PCM; nothing in it is parsed to check
        // this.
        int sampleRate = 16000;

        if (filePath != null) {
            File file = new File(filePath);


            // The whole file is loaded into one array, so its length must fit in an int.
            byte[] byteData = new byte[(int) file.length()];

            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                in.read(byteData);
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    in.close();
                }
            }

            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // The buffer is only the minimum size for this format; stream mode lets a larger array
            // be fed through it.
            AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            if (at != null) {
                at.play();

                // In stream mode this call blocks until every byte has been queued, so stop and
                // release come only after all the data is written.
                at.write(byteData, 0, byteData.length);
                at.stop();
                at.release();
            }
        }
    }
}
