/*
 * Turns the app's own "music.player.*" actions, the audio-becoming-noisy event and hardware media
 * buttons into MediaController calls, then rebroadcasts an action that names the resulting state.
 * Pause, close, next and previous act directly. Play starts the current song through the running
 * service, or starts the service if it is not running. Play, next and previous also restart the
 * sleep timer.
 */
package com.lanmelia.media.video.music.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.model.MediaBusiness;

public class MusicPlayerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing action returns before anything is rebroadcast.
		if (action == null) return;

		switch (action) {
			case "music.player.pause":
			// The noisy event is handled as a pause and rewritten so the rebroadcast says pause.
			case AudioManager.ACTION_AUDIO_BECOMING_NOISY: {
				if (MediaController.getInstance().isAudioPlaying()) {
					MediaController.getInstance().pauseAudio(MediaBusiness.getCurrentPlaySong());
				}
				action = "music.player.pause";
				break;
			}
			case "music.player.play": {
				// If audio is already playing, nothing changes, but play is still rebroadcast.
				if (!MediaController.getInstance().isAudioPlaying()) {
					if (MusicServiceManager.getInstance().getService() != null) {
						MusicPlayerService.play(MediaBusiness.getCurrentPlaySong());
					}
					else {
						MusicServiceManager.getInstance().start();
					}

					// startSleepTimer is static, and each call schedules a fresh alarm counted
					// from now.
					MediaController.getInstance().startSleepTimer();
				}
				break;
			}
			case "music.player.close": {
				MediaController.getInstance().stopAudio(true);
				break;
			}
			case "music.player.next": {
				MediaController.getInstance().playNextSong(false);
				MediaController.getInstance().startSleepTimer();
				// Next and previous are always rebroadcast as play.
				action = "music.player.play";
				break;
			}
			case "music.player.previous": {
				MediaController.getInstance().playPreviousSong();
				MediaController.getInstance().startSleepTimer();
				action = "music.player.play";
				break;
			}
			case Intent.ACTION_MEDIA_BUTTON: {
				// Without extras or a key event, the broadcast is dropped and nothing is
				// rebroadcast.
				if (intent.getExtras() == null) return;

				KeyEvent mediaButton = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				if (mediaButton == null) return;

				// check if it is an event down, if not, it is probably an up and we don't want to have a double event fire
				if (mediaButton.getAction() != KeyEvent.ACTION_DOWN) return;

				// Stored for every key-down event before the switch, including keys it does not
				// handle.
				PlayerNotification.mediaKeyCode = mediaButton.getKeyCode();

				switch (mediaButton.getKeyCode()) {
					case KeyEvent.KEYCODE_MEDIA_PLAY:
					case KeyEvent.KEYCODE_HEADSETHOOK:
					// Toggles: starts playback when idle, otherwise pauses and reports pause.
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
						action = "music.player.play";
						try {
							if (!MediaController.getInstance().isAudioPlaying()) {
								if (MusicServiceManager.getInstance().getService() != null) {
									MusicPlayerService.play(MediaBusiness.getCurrentPlaySong());
								}
								else {
									MusicServiceManager.getInstance().start();
								}
							}
							else {
								MediaController.getInstance().pauseAudio(MediaBusiness.getCurrentPlaySong());
								action = "music.player.pause";
							}

							MediaController.getInstance().startSleepTimer();
						}
						catch (Exception e) {
							Logger.logError("MusicPlayerReceiver", "onReceive: " + e.toString());
						}
						break;
					}
					case KeyEvent.KEYCODE_MEDIA_STOP: {
						MediaController.getInstance().stopAudio(true);
						action = "music.player.close";
						break;
					}
					case KeyEvent.KEYCODE_MEDIA_NEXT: {
						MediaController.getInstance().playNextSong(false);
						action = "music.player.play";

						MediaController.getInstance().startSleepTimer();
						break;
					}
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
						MediaController.getInstance().playPreviousSong();
						action = "music.player.play";

						MediaController.getInstance().startSleepTimer();
						break;
					}
					case KeyEvent.KEYCODE_MEDIA_PAUSE: {
						if (MediaController.getInstance().isAudioPlaying()) {
							MediaController.getInstance().pauseAudio(MediaBusiness.getCurrentPlaySong());
						}
						action = "music.player.pause";
						break;
					}
				}

				break;
			}
		}

		// Every path that reaches here rebroadcasts; outer actions and key codes the switches do
		// not match leave action unchanged, so it goes out as received.
		context.sendBroadcast(new Intent(action));
	}
}
