package com.ralvovo.call.simulator;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Voice recorder of RecordingActivity. The plain one records 16-bit mono PCM through AudioRecord
 * into a WAV file: the header is written at prepare, a thread appends the samples while recording
 * and stop sets the header's sizes. The other one, for devices where AudioRecord fails, records
 * through MediaRecorder into the same file.
 */
public class AudioRecorderWav {

	/**
	 * Samples per second. At 16-bit mono this is 16000 bytes a second, the byte rate that
	 * writeHeader stores.
	 */
	static final int SAMPLE_RATE = 8000;
	private static final int HEADER_SIZE = 44;

	/**
	 * Fixed per instance, so a recorder stays on one path from prepare through release.
	 */
	private final boolean useMediaRecorder;
	private String outputFile;
	private MediaRecorder mediaRecorder;
	private AudioRecord audioRecord;
	private RandomAccessFile wav;
	private Thread reader;
	private volatile boolean recording;
	private int bufferSize;

	private AudioRecorderWav(boolean useMediaRecorder) {
		this.useMediaRecorder = useMediaRecorder;
	}

	/** A new recorder: through MediaRecorder when true, else uncompressed through AudioRecord. */
	public static AudioRecorderWav getInstance(boolean useMediaRecorder) {
		return new AudioRecorderWav(useMediaRecorder);
	}

	public void setOutputFile(String path) {
		outputFile = path;
	}

	public void prepare() {
		try {
			if (useMediaRecorder) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(outputFile);
				mediaRecorder.prepare();
			} else {
				// Takes at least SAMPLE_RATE / 5 = 1600 bytes, which is 800 samples or 0.1 s. The
				// floor also keeps the size positive when getMinBufferSize returns one of its
				// negative error codes.
				bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				// "rw" reuses an existing file, so setLength(0) drops an earlier, longer
				// recording's tail. Without it, stop would count that tail in the data size.
				wav = new RandomAccessFile(outputFile, "rw");
				wav.setLength(0);
				// A placeholder header with zero data leaves the file at exactly HEADER_SIZE
				// bytes, so the samples start at byte 44.
				writeHeader(0);
			}
		} catch (IOException e) {
			// On failure the recorder is left half prepared and start will fail.
			e.printStackTrace();
		}
	}

	public void start() {
		if (useMediaRecorder) {
			mediaRecorder.start();
			return;
		}
		audioRecord.startRecording();
		// Set before the thread starts, or its loop would end at once. It is volatile so the
		// thread sees stop clear it.
		recording = true;
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				while (recording) {
					// Blocks until a buffer's worth arrives, so stop may wait about one read of
					// 0.1 s for the loop to notice the flag.
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						try {
							wav.write(buffer, 0, read);
						} catch (IOException e) {
							// A failed write ends the loop; what was written so far stays in the
							// file.
							recording = false;
						}
					}
				}
			}
		});
		reader.start();
	}

	public void stop() {
		if (useMediaRecorder) {
			mediaRecorder.stop();
			return;
		}
		// Only the AudioRecord path goes on from here.
		recording = false;
		try {
			// The reader must finish its last write before the header is rewritten. writeHeader
			// seeks to byte 0, and a write in between would land inside the header.
			reader.join();
			audioRecord.stop();
			// For 2 s of sound the file is 32044 bytes, giving a data size of 32000 and a RIFF
			// size of 36 + 32000 = 32036.
			writeHeader((int) wav.length() - HEADER_SIZE);
			wav.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Back to the state where setOutputFile, prepare and start may follow. */
	public void reset() {
		if (useMediaRecorder) {
			mediaRecorder.reset();
		} else {
			release();
		}
	}

	public void release() {
		// Only the AudioRecord path sets recording, so this finishes its file before the recorder
		// is released.
		if (recording) {
			stop();
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** The RIFF/WAVE header of 16-bit mono PCM at SAMPLE_RATE, with dataSize bytes of samples. */
	private void writeHeader(int dataSize) throws IOException {
		// Bytes per second: 8000 samples of 2 bytes give 16000.
		int byteRate = SAMPLE_RATE * 2;
		// RandomAccessFile writes big-endian, and WAV fields are little-endian, hence every
		// reverseBytes below.
		wav.seek(0);
		wav.writeBytes("RIFF");
		// The RIFF size counts everything after its own field: the 36 remaining header bytes plus
		// the samples.
		wav.writeInt(Integer.reverseBytes(36 + dataSize));
		wav.writeBytes("WAVEfmt ");
		// fmt chunk of 16 bytes: format 1 (PCM), 1 channel, rate, byte rate, block align 2, 16
		// bits.
		wav.writeInt(Integer.reverseBytes(16));
		wav.writeShort(Short.reverseBytes((short) 1));
		wav.writeShort(Short.reverseBytes((short) 1));
		wav.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		wav.writeInt(Integer.reverseBytes(byteRate));
		wav.writeShort(Short.reverseBytes((short) 2));
		wav.writeShort(Short.reverseBytes((short) 16));
		wav.writeBytes("data");
		wav.writeInt(Integer.reverseBytes(dataSize));
		// Back to the end, so samples written after the placeholder header append rather than
		// overwrite.
		wav.seek(wav.length());
	}
}
