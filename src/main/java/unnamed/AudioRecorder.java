/*
 * Captures 44.1 kHz mono 16-bit microphone audio on a worker thread and feeds it to an AacEncoder
 * that writes to the shared MediaMuxer. start creates the AudioRecord and spawns the thread. The
 * thread builds the encoder, waits for the recorder to initialize, starts capture, sets prepared,
 * then blocks on a latch until signalVideoReady, resume or release opens it. It then reads PCM,
 * drops it while paused and queues it until recording is cleared. stopRecording and release clear
 * that flag, join the thread and free the recorder.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Build;

import com.linecorp.sodacam.android.camera.record.model.VideoModel;

import java.util.concurrent.CountDownLatch;

public class AudioRecorder {
	private final static Logger LOG = new Logger("LCVideo (audio)");
	/**
	 * Computed once at class load and used as the recorder buffer size in bytes; it is halved for
	 * the short read buffer, since each sample is two bytes.
	 */
	public static final int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

	private VideoModel video;
	private MediaMuxer muxer;
	private AudioRecord audioRecord;
	private Thread thread;
	private AacEncoder encoder;
	private AacEncoder.MuxerTrackAdder listener;
	/**
	 * Has a count of one and is never replaced, so only the first start on an instance waits on
	 * it.
	 */
	private CountDownLatch videoReadyLatch = new CountDownLatch(1);
	private volatile boolean recording;
	private volatile boolean prepared;
	private volatile boolean paused;
	/**
	 * Set to the current time after each chunk is queued, and zero until one is.
	 */
	private long startTime;

	public AudioRecorder(VideoModel video, MediaMuxer muxer, AacEncoder.MuxerTrackAdder listener) {
		this.video = video;
		this.muxer = muxer;
		this.listener = listener;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (audioRecord != null) {
				LOG.warn("WARNNING : AudioRecorder wat not explicitly released!!");
				releaseAudioRecord();
			}
			if (encoder != null) {
				LOG.warn("WARNNING : AacEncoder wat not explicitly released!!");
				releaseEncoder();
			}
		} finally {
			super.finalize();
		}
	}

	private void releaseEncoder() {
		if (encoder != null) {
			encoder.release();
			encoder = null;
		}
	}

	private void releaseAudioRecord() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * Clearing recording first lets the read loop exit, and join waits for the thread's own
	 * cleanup; an interrupt is only logged.
	 */
	private void stopThread() {
		recording = false;

		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				LOG.error(e);
			}
		}
		thread = null;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void signalVideoReady() {
		videoReadyLatch.countDown();
	}

	/**
	 * While paused, the sound read is dropped instead of encoded.
	 */
	public void pause() {
		paused = true;
	}

	/**
	 * Also lets the first sound through once the video has its first frame.
	 */
	public void resume() {
		paused = false;
		signalVideoReady();
	}

	public void stopRecording() {
		if (video.hasFinishedClip()) return;

		// For example, a last queue at 1000 and a stop at 1500 give 500; if nothing was queued,
		// startTime is 0 and this is the full epoch time.
		long duration = System.currentTimeMillis() - startTime;

		video.setPauseTime(duration);
		stopThread();
		releaseAudioRecord();
		releaseEncoder();
	}

	public void start() {
		if (video.hasFinishedClip()) {
			prepared = true;
			return;
		}
		prepared = false;
		startTime = 0;


		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

		recording = true;

		thread = new Thread(new Runnable() {
			public void run() {

				LOG.debug("audio Thread started");
				try {
					encoder = new AacEncoder(muxer, listener);
					if (!encoder.start()) {
						prepared = true;
						return;
					}

					LOG.debug("create audio Temp file: " + video.getCurrentClipPcmFile());

				} catch (Exception e) {
					LOG.error(e);
					prepared = true;
					return;
				}

				int waitingTimes = 0;
				// Polls every 100 ms. On API 23 and above it gives up on the eleventh poll (about
				// 1.1 s), marking the video as having frames and setting prepared; older versions
				// keep waiting.
				while (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					try {
						Thread.sleep(100);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							waitingTimes ++;

							if (waitingTimes > 10) {
								video.setHasFrames(true);
								prepared = true;
								return;
							}
						}
					} catch (Exception e) {
						LOG.error(e);
					}
				}

				// This exit leaves prepared unset.
				if (video.isFinished()) {
					LOG.debug("audio cancel by background");
					releaseEncoder();
					releaseAudioRecord();
					return;
				}

				LOG.debug("audio prepared, and wait for video");
				try {
					audioRecord.startRecording();
					prepared = true;
					// prepared is set before this wait, so isPrepared turns true while the thread
					// is still blocked.
					videoReadyLatch.await();
				} catch (Exception e) {
					LOG.error(e);
				}

				short[] shortData = new short[minBufferSize / 2];
				while (recording) {
					try {
						LOG.debug("audio record :  1");
						// res counts shorts, so the chunk holds res * 2 bytes.
						int res = audioRecord.read(shortData, 0, shortData.length);
						if (res > 0) {
							byte[] data = shortsToBytes(shortData, res);
							if (paused && recording) {
								continue;
							}

							// recording went false during the blocking read, so this chunk is sent
							// as the final input.
							if (!recording) {
								encoder.encodeLast(data, res * 2, encoder.getPresentationTimeUs());
								break;
							}
							LOG.debug("audio record :  3");
							if (encoder.queueInput(data, res * 2, encoder.getPresentationTimeUs())) {
								long t = System.currentTimeMillis();
								startTime = t;
								LOG.debug("audio record :  3");
							} else {
								break;
							}

						} else {
							// A read of zero or less releases the encoder, deletes the AAC file
							// and ends the loop.
							encoder.release();
							video.getAacFile().delete();
							LOG.debug("audio record :  2");
							break;
						}
					} catch (Exception e) {
						// The loop keeps reading after a logged exception while recording stays
						// true.
						LOG.debug("audio record :  4");
						LOG.error(e);
					}
				}

				releaseAudioRecord();
				releaseEncoder();
				LOG.debug("audio record stopped");
				recording = false;
			}
		}, "AudioRecorder Thread");

		thread.start();
	}

	public void release() {
		if (video.hasFinishedClip()) {
			return;
		} else {
			// Opens the latch so a thread blocked in await reaches the loop and sees recording
			// cleared; otherwise the join could not return.
			while (videoReadyLatch.getCount() > 0) {
				videoReadyLatch.countDown();
			}
			stopThread();
			releaseAudioRecord();
		}
	}

	public void sleep(long sleep) {
		try {
			Thread.sleep(sleep);
		} catch (Exception e) {
		}
	}

	/**
	 * Packs samples little-endian, so 0x1234 becomes 0x34, 0x12, and zeroes each consumed sample
	 * in the source buffer.
	 */
	private byte[] shortsToBytes(short[] shortData, int res) {
		byte[] bytes = new byte[res * 2];
		for (int i = 0; i < res; i++) {
			bytes[i * 2] = (byte) (shortData[i] & 0xFF);
			bytes[i * 2 + 1] = (byte) (shortData[i] >> 8);
			shortData[i] = 0;
		}
		return bytes;
	}
}
