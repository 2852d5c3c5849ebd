/*
 * Service that hosts playback. A start command puts the player notification in the foreground and
 * plays the song MediaBusiness stores as current. While the service exists, a phone-state listener
 * pauses audio when a call rings. The static helpers forward to the MediaController singleton
 * without needing a service instance, and bound clients reach the service through LocalBinder.
 */
package com.lanmelia.media.video.music.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

public class MusicPlayerService extends Service {
	private final String tag = "MusicPlayerService";

	private final IBinder binder = new LocalBinder();
	private PhoneStateListener phoneStateListener;

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					// Only ringing is handled; nothing resumes playback when the call ends.
					if (state == TelephonyManager.CALL_STATE_RINGING) {//Incoming call: Pause music
						if (MediaController.getInstance().isAudioPlaying()) {
							MediaController.getInstance().pauseAudio(MediaBusiness.getCurrentPlaySong());
						}
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};

			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// A failure while building or registering the listener is logged, and the service
				// goes on without call handling.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
		catch (Exception e) {
			Logger.logError(tag, "onCreate: " + e.toString());
		}
	}

	/**
	 * Hands bound clients the service itself.
	 */
	public final class LocalBinder extends Binder {
		MusicPlayerService getService() {
			return MusicPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logError(tag, "onStartCommand");

		MediaTrack song = MediaBusiness.getCurrentPlaySong();
		if (song != null) {
			// With no current song, the service neither enters the foreground nor plays.
			startForeground(11001, PlayerNotification.build(song, "music.player.play"));
			MediaController.getInstance().playAudio(song);
		}

		// START_NOT_STICKY: the system does not recreate the service after killing it.
		return Service.START_NOT_STICKY;
	} // End method

	public static void play(MediaTrack song) {
		MediaController.getInstance().playAudio(song);
	}

	public static MediaTrack playNextSong() {
		return MediaController.getInstance().playNextSong(false);
	}

	public static MediaTrack playPreviousSong() {
		return MediaController.getInstance().playPreviousSong();
	}

	@Override
	public void onDestroy() {
		Logger.logError(tag, "onDestroy");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telephonyManager != null && phoneStateListener != null) {
			// LISTEN_NONE removes the listener registered in onCreate.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		super.onDestroy();
	}
}
