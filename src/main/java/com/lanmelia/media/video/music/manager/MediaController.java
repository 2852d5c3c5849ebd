/*
 * Drives one shared MediaPlayer for audio tracks and reports to a listener and the player
 * notification. playAudio resumes the live player when the requested track's id equals the id
 * MediaBusiness has stored; otherwise it tears the old player down, starts a new one and saves the
 * id and a history entry. Each completion moves on through playNextSong. While audio plays, a
 * one-second timer posts progress updates to App.handler. Next and previous walk the id list that
 * MediaBusiness returns as the current playing list, and stopAudio resets everything and can also
 * stop the music service.
 */
package com.lanmelia.media.video.music.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MediaController {
	// ================== Listener ================= //

	public interface PlaybackListener {
		void onSongChanged(MediaTrack song);
		void onPlaylistEnded();
		/**
		 * progress is position divided by duration, a fraction from 0 to 1; duration is the value
		 * MediaPlayer.getDuration reports, in milliseconds.
		 */
		void onProgress(float progress, int duration);
	}

	// ================== Attribute ================= //

	private final String tag = "MediaController";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile MediaController instance;

	private MediaPlayer player = null;
	private Timer progressTimer = null;
	private final Object timerLock = new Object();
	private final Object progressLock = new Object();

	private float progress = 0;
	private int seconds = 0;
	private int skipTicks = 0;
	/**
	 * Playback position in milliseconds; updateProgress drops readings that are not past it.
	 */
	private int position = 0;
	private boolean useVoiceStream;

	/**
	 * Static, so every instance shares it; getInstance fills it from MediaBusiness while it is
	 * null, retrying on each call.
	 */
	private static MediaTrack currentSong;

	public PlaybackListener listener;

	// ================== Constructor ================= //

	public MediaController(){}

	public static MediaController getInstance() {
		MediaController localInstance = instance;
		if (localInstance == null) {
			synchronized (MediaController.class) {
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new MediaController();
				}
			}
		}

		if (currentSong == null) {
			currentSong = MediaBusiness.getCurrentPlaySong();
		}

		return localInstance;
	}

	// ================== Action ================= //

	public final boolean isAudioPlaying() {
		boolean isPlaying = player != null && player.isPlaying();
		Logger.logError(tag, "isAudioPlaying " + isPlaying);
		return isPlaying;
	}

	public final int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}

		return 0;
	}

	public final void seekTo(int newProgress) {
		if (currentSong != null) {
			// newProgress is a percentage: for a 200000 ms track, 25 gives 25 * 200000 / 100 =
			// 50000 ms, which also becomes the base that updateProgress measures forward from.
			position = (int) (newProgress * currentSong.duration / 100);
			if (player != null) player.seekTo(position);
		}
	}
	public static MediaTrack getCurrentSong() {
		return currentSong;
	}

	public final void playAudio(final MediaTrack song) {
		Logger.logError(tag, "playAudio " + song);

		try {
			// A null track stops playback and also dismisses the service.
			if (song == null) {
				stopAudio(true);
				return;
			}

			// Set before anything can fail, so getCurrentSong reports the requested track even if
			// starting it throws.
			currentSong = song;
			// Read before saveCurrentPlay overwrites it, so the checks below compare against the
			// previously stored id.
			String playingSongId = MediaBusiness.getCurrentPlayId();

			//Jika lagu yang di-play sama dengan lagu yang sedang di-play
			if (player != null && song.mediaId.equals(playingSongId)) {
				// Same track with a live player: it resumes in place, restarts the timer and
				// reposts the play notification without touching the data source.
				Logger.logError(tag, "resumeAudio");
				if (player != null) {
					try {
						startProgressTimer();
						if (!player.isPlaying()) {
							player.start();
						}
						if (MediaController.getCurrentSong() != null) {
							PlayerNotification.show(PlayerNotification.build(MediaController.getCurrentSong(), "music.player.play"));
						}
					}
					catch (Exception e) {
						Logger.logError(tag, "resumeAudio: " + e.toString());
					}
				}
				return;
			}

			//Berhentikan lagu yang sedang di-play
			stopAudio(false);

			//Simpan dan daftarkan history
			MediaBusiness.saveCurrentPlay("1---" + song.mediaId);
			// Reached only for a new player; stopAudio(false) has already released the old one
			// while keeping the service running.
			MediaBusiness.addHistory(song.mediaId);

			// Tes apakah user menekan lagu lain
			if (!song.mediaId.equals(playingSongId)) {
				// The counters reset and onSongChanged fires only when the id differs from the one
				// stored before this call.
				progress = 0;
				position = 0;
				seconds = 0;

				// Lagu berubah
				if (listener != null) listener.onSongChanged(song);
			}

			player = new MediaPlayer();
			player.setAudioStreamType(useVoiceStream? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
			player.setDataSource(song.uri.getPath());
			// Completion resets the counters and passes byStop=true so the repeat mode applies;
			// with no playing list it stops and dismisses the service.
			player.setOnCompletionListener(mp -> {
				position = 0;
				progress = 0;
				seconds = 0;

				ArrayList<String> playingList = MediaBusiness.getCurrentPlayingList();

				if (playingList != null && !playingList.isEmpty()) {
					playNextSong(true);
				}
				else {
					stopAudio(true);
				}
			});
			player.prepare();
			player.start();
			player.seekTo(position);
			startProgressTimer();

			PlayerNotification.show(PlayerNotification.build(song, "music.player.play"));
		}
		catch (Exception e) {
			// Any failure releases the half-built player so the next call starts from a null
			// player.
			Logger.logError(tag, "playAudio: " + e.toString());
			if (player != null) {
				player.release();
				player = null;
			}
		}
	}

	/**
	 * Stops the timer first so no progress tick follows a pause; a null song pauses without
	 * posting a notification.
	 */
	public final void pauseAudio(MediaTrack song) {
		Logger.logError(tag, "pauseAudio");

		stopProgressTimer();

		try {
			if (player != null) player.pause();

			if (song != null) {
				PlayerNotification.show(PlayerNotification.build(song, "music.player.pause"));
			}
		}
		catch (Exception e) {
			Logger.logError(tag, "pauseAudio: " + e.toString());
		}
	}

	/**
	 * The completion listener passes byStop=true, and the receiver and service pass false. Repeat
	 * mode 1 replays the current song on completion, mode 0 stops at the end of the list, and
	 * anything else wraps. Example with ids [a, b, c] and c playing: 2 + 1 = 3 equals the size, so
	 * on completion mode 0 ends the playlist, while a manual next wraps to a.
	 */
	public final MediaTrack playNextSong(boolean byStop) {
		Logger.logError(tag, "playNextSong byStop=" + byStop);

		MediaTrack song = null;

		try {
			int repeatMode = MediaBusiness.getRepeatMode();
			//Đang phát 1 bài và chế độ lặp là lặp bài hiện tại
			if (byStop && repeatMode == 1) {
				// Stopping first leaves player null, so playAudio takes the fresh-start path and
				// plays from the beginning.
				stopAudio(false);
				song = MediaBusiness.getCurrentPlaySong();
				playAudio(song);
				return song;
			}

			ArrayList<String> playingList = MediaBusiness.getCurrentPlayingList();
			//Không có playlist đang phát hoặc playlist rỗng
			if (playingList == null || playingList.isEmpty()) {
				stopAudio(false);
				return null;
			}

			// An id missing from the list gives -1 + 1 = 0, the first entry.
			int newPlayIndex = playingList.indexOf(MediaBusiness.getCurrentPlayId()) + 1;
			//Tắt player khi hết PlayList
			if (byStop && repeatMode == 0 && newPlayIndex >= playingList.size()) {
				// At the end of the playlist the player is released here rather than through
				// stopAudio, so the service stays up and the notification switches to its paused
				// form.
				if (player != null) {
					try {
						player.stop();
					}
					catch (Exception e) {
					}
					try {
						player.release();
						player = null;
					}
					catch (Exception e) {
					}
				}
				stopProgressTimer();

				position = 0;
				progress = 0;
				seconds = 0;

				if (listener != null) listener.onPlaylistEnded();

				if (MediaController.getCurrentSong() != null) {
					PlayerNotification.show(PlayerNotification.build(MediaController.getCurrentSong(), "music.player.pause"));
				}
			}
			else {
				if (newPlayIndex < 0 || newPlayIndex >= playingList.size()) {
					newPlayIndex = 0;
				}

				position = 0;
				progress = 0;
				seconds = 0;

				// A null song here makes playAudio stop playback and dismiss the service.
				song = MediaBusiness.getSongById(playingList.get(newPlayIndex));
				playAudio(song);
			}
		}
		catch (Exception e) {
			Logger.logError(tag, "playNextSong: " + e.toString());
		}

		return song;
	}

	public final MediaTrack playPreviousSong() {
		Logger.logError(tag, "playPreviousSong");

		MediaTrack song = null;

		try {
			ArrayList<String> playingList = MediaBusiness.getCurrentPlayingList();
			if (playingList == null || playingList.isEmpty()) {
				stopAudio(false);
				return null;
			}

			// Steps back one entry; from the first entry, or from an id not in the list, the index
			// goes negative and wraps to the last entry, so with [a, b, c] and a playing, c is
			// next.
			int i = playingList.indexOf(MediaBusiness.getCurrentPlayId()) - 1;
			if (i < 0) i = playingList.size() - 1;

			if (i >= 0 && i < playingList.size()) {
				position = 0;
				progress = 0;
				seconds = 0;

				song = MediaBusiness.getSongById(playingList.get(i));
				playAudio(song);
			}
		}
		catch (Exception e) {
			Logger.logError(tag, "playPreviousSong: " + e.toString());
		}

		return song;
	}

	/**
	 * Each teardown step has its own try, so a failure in reset or stop does not skip release.
	 */
	public final void stopAudio(boolean autoDismiss) {
		// Pause current song
		pauseAudio(MediaController.getCurrentSong());

		// Release player
		if (player != null) {
			try {
				player.reset();
			}
			catch (Exception e) {
			}
			try {
				player.stop();
			}
			catch (Exception e) {
			}
			try {
				player.release();
				player = null;
			}
			catch (Exception e) {
			}
		}
		stopProgressTimer();

		// Reset data
		position = 0;
		progress = 0;
		seconds = 0;

		// Only autoDismiss stops the music service; false keeps it alive for the next track.
		if (autoDismiss) {
			MusicServiceManager.getInstance().stop();
		}
	}

	/**
	 * Cancels any running timer under timerLock before scheduling, so at most one progress timer
	 * exists at a time.
	 */
	private void startProgressTimer() {
		synchronized (timerLock) {
			if (progressTimer != null) {
				try {
					progressTimer.cancel();
					progressTimer = null;
				}
				catch (Exception e) {
				}
			}

			progressTimer = new Timer();
			// Ticks at once and then every 1000 ms on the Timer's thread; each tick posts
			// updateProgress to App.handler, so player reads and listener calls run there.
			progressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (progressLock) {
						App.handler.post(this::updateProgress);
					}
				}

				private void updateProgress() {
					if (player == null || !player.isPlaying()) return;

					try {
						if (skipTicks != 0) {
							skipTicks--;
							return;
						}
						int newPosition = player.getCurrentPosition();
						int duration = player.getDuration();
						// Example: 30000 ms into a 120000 ms track gives 0.25.
						float newProgress = (float) newPosition / (float) duration;
						if (newPosition <= position) return;
						position = newPosition;
						progress = newProgress;
						// Whole seconds, truncated: 30999 ms becomes 30.
						seconds = position / 1000;

						if (listener != null) {
							listener.onProgress(progress, duration);
						}
						if (MediaController.getCurrentSong() != null) {
							PlayerNotification.show(PlayerNotification.build(MediaController.getCurrentSong(), "music.player.play"));
						}
					}
					catch (Exception e) {
						Logger.logError(tag, "startProgressTimer: " + e.toString());
					}
				}
			}, 0/*Start now*/, 1000/*Repeat by 1s*/);
		}
	}

	private void stopProgressTimer() {
		synchronized (timerLock) {
			if (progressTimer != null) {
				try {
					progressTimer.cancel();
					progressTimer = null;
				}
				catch (Exception e) {
					Logger.logError(tag, "stopProgressTimer: " + e.toString());
				}
			}
		}
	}

	public static void startSleepTimer() {
		try {
			// The stored setting counts five-minute steps: 3 gives 15 minutes, an alarm 900000 ms
			// from now, and 0 sets no alarm.
			int minutes = MediaBusiness.getSleepTimer() * 5; // Minute

			AlarmManager alarmMgr = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(App.getContext(), SleepTimerReceiver.class);
			// FLAG_CANCEL_CURRENT with request code 0 cancels the PendingIntent from an earlier
			// call before creating this one.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(App.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			if (minutes > 0 && alarmMgr != null) {
				Logger.logError("MediaController", "startSleepTimer after " + minutes + " m");
				// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast to
				// SleepTimerReceiver.
				alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000 * minutes, alarmIntent);
			}
		}
		catch (Exception e) {
			Logger.logError("MediaController", "startSleepTimer: " + e.toString());
		}
	}
}
