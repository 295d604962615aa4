/*
 * Runs one step of PCM playback for a PcmAudioHandler, on whatever thread executes it. Mode 0
 * builds a streaming 24 kHz mono 16-bit AudioTrack and installs it on the owner. Mode 1 writes a
 * byte array into that track in chunks and starts playback once enough frames are buffered. Both
 * modes compare the generation captured at construction with owner.generation, so a task queued
 * before a reset does no track work. Each mode answers its callback on the UI thread through
 * CallbackRunnable kind 14, or through owner.replyError if anything throws.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

public final class AudioTrackTask implements Runnable {
		/**
		 * 0 creates the track; run treats any other value as a write of bytes.
		 */
		public final int mode;
		public final int generation;
		public final PcmAudioHandler owner;
		/**
		 * Holds AudioAttributes in mode 0 and a PCM byte array in mode 1.
		 */
		public final Object payload;
		public final MethodResult callback;

		public AudioTrackTask(int generation, PcmAudioHandler owner, AudioAttributes attributes, MethodResult callback) {
			this.mode = 0;
			this.generation = generation;
			this.owner = owner;
			this.payload = attributes;
			this.callback = callback;
		}

		public AudioTrackTask(byte[] bytes, int generation, PcmAudioHandler owner, MethodResult callback) {
			this.mode = 1;
			this.payload = bytes;
			this.generation = generation;
			this.owner = owner;
			this.callback = callback;
		}

		@Override
		public final void run() {
			switch (this.mode) {
				case 0: {
					int generation = this.generation;
					PcmAudioHandler owner = this.owner;
					AudioAttributes attributes = (AudioAttributes) this.payload;
					MethodResult callback = this.callback;
					try {
						// A stale generation skips creation but still falls through to the success
						// reply below.
						if (generation == owner.generation) {
							// The buffer is at least 96000 bytes, which is two seconds at 24000
							// frames/s × 2 bytes per frame. The platform minimum is used if it is
							// larger.
							AudioTrack track = new AudioTrack.Builder()
									.setAudioAttributes(attributes)
									.setAudioFormat(new AudioFormat.Builder()
											.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
											.setSampleRate(24000)
											.setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
											.build())
									.setBufferSizeInBytes(Math.max(96000,
											AudioTrack.getMinBufferSize(24000,
													AudioFormat.CHANNEL_OUT_MONO,
													AudioFormat.ENCODING_PCM_16BIT)))
									.setTransferMode(AudioTrack.MODE_STREAM)
									.build();
							if (track.getState() != AudioTrack.STATE_INITIALIZED) {
								throw new IllegalStateException("Check failed.");
							}
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
								Api31Helper.configureTrack(track);
							} else {
								track.setBufferSizeInFrames((int) owner.targetBufferFrames);
							}
							owner.track = track;
							track.setVolume(owner.volume);
							// Resets the frame count and the playing flag, so later writes fill
							// toward the start threshold again.
							owner.endPosition = 0L;
							owner.playing = false;
						}
						owner.activity.runOnUiThread(new CallbackRunnable(14, callback, null));
					} catch (Exception e) {
						owner.replyError(callback);
					}
					return;
				}
				default: {
					byte[] bytes = (byte[]) this.payload;
					int generation = this.generation;
					PcmAudioHandler owner = this.owner;
					MethodResult callback = this.callback;
					int offset = 0;
					try {
						// If the generation changes mid-write, the loop stops without error and
						// the remaining bytes are dropped.
						while (offset < bytes.length && generation == owner.generation) {
							AudioTrack track = owner.track;
							if (track == null) {
								throw new IllegalStateException("no player");
							}
							// Before playback starts, write no more than what is still missing up to the start threshold.
							int maxBytes = owner.playing ? 4096
									: Math.max(2, (int) ((owner.targetBufferFrames - owner.endPosition) * 2L));
							// Chunks are capped at 4096 bytes. For example, with a target of 4800
							// frames and 4000 frames already written, 1600 bytes are allowed
							// before play starts; the max(2, …) still allows one frame when the
							// count has passed the target.
							int requestedLength = Math.min(maxBytes, Math.min(4096,
									bytes.length - offset));
							int written = track.write(bytes, offset, requestedLength,
									AudioTrack.WRITE_BLOCKING);
							if (written <= 0) {
								throw new IllegalStateException("Check failed.");
							}
							offset += written;
							// Each mono 16-bit frame is two bytes, so the frame count grows by
							// half the bytes written, with integer division.
							owner.endPosition += (long) (written / 2);
							// Playback starts only once: the first time the written frame count
							// reaches the target, and only while the task is still current.
							if (generation == owner.generation && !owner.playing
									&& owner.endPosition >= owner.targetBufferFrames) {
								track.play();
								owner.playing = true;
							}
						}
						owner.activity.runOnUiThread(new CallbackRunnable(14, callback, null));
					} catch (Exception e) {
						owner.replyError(callback);
					}
					return;
				}
			}
		}
	}
