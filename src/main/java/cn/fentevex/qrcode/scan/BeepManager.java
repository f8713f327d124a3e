/*
 * Gives feedback when a scan succeeds: a short quiet beep from raw/beep, played only in normal
 * ringer mode, and a vibration. The MediaPlayer is built on first use, reused for later beeps and
 * freed by close, after which the next beep builds a new one.
 */
package cn.fentevex.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

import cn.fentevex.artandroidclient.R;

/**
 * Beeps (raw/beep) and vibrates when a code has been read.
 */
public final class BeepManager {

	private static final String TAG = BeepManager.class.getSimpleName();
	/**
	 * The beep plays at 10% of the stream's volume on both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * The vibration lasts 200 milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// Makes the volume keys change the music stream, which is the stream the beep plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeepSoundAndVibrate() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Beeps only in normal ringer mode, or when no AudioManager is available; silent and
		// vibrate modes skip the sound but still vibrate below.
		if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// The player is built once and kept, so repeated scans reuse it.
			if (mediaPlayer == null) {
				mediaPlayer = buildMediaPlayer();
			}
			// Building can fail and return null; in that case there is no sound, but the vibration
			// still runs.
			if (mediaPlayer != null) {
				// Rewinding lets a player that has already played the beep play it again from the
				// beginning.
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			}
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private MediaPlayer buildMediaPlayer() {
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
			try {
				player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			} finally {
				// The descriptor is closed once setDataSource has taken it, whether or not that
				// call succeeded.
				file.close();
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(false);
			player.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			// Prepares synchronously, so the first beep is ready to start when this method
			// returns.
			player.prepare();
			return player;
		} catch (IOException e) {
			Log.w(TAG, e);
		} catch (RuntimeException e) {
			// no beep resource, or the player cannot play it
			Log.w(TAG, e);
		}
		// On any failure the half-built player is released so it does not hold native resources,
		// and null tells the caller there is no beep.
		player.release();
		return null;
	}

	/**
	 * Frees the player; the next playBeepSoundAndVibrate call builds a new one.
	 */
	public synchronized void close() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
