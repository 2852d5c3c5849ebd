/*
 * Copies player broadcasts onto PlayMusicActivity's controls while the activity is in the
 * foreground, because the activity registers this receiver in onResume and unregisters it in
 * onPause. Play sets the pause icon, and pause or the audio-becoming-noisy system broadcast set
 * the play icon. Close also resets the song bar and the time texts. The next and previous actions
 * that the filter admits match no case, so they are only logged.
 */
package com.lanmelia.media.video.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.util.AppUtils;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaTrack;

final class PlaybackReceiver extends BroadcastReceiver {
	final PlayMusicActivity activity;

	PlaybackReceiver(PlayMusicActivity activity) {this.activity = activity;}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.logError("PlayMusicActivity", "Send from BroadcastReceiver: " + action);
		if (action == null) return;
		switch (action) {
			case "music.player.play":
				if (activity.btnSongPlay != null) {
					activity.btnSongPlay.setIconResource(R.drawable.ic_pause_black_24dp);
				}
				break;
			case "music.player.pause":
			case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
				if (activity.btnSongPlay != null) {
					activity.btnSongPlay.setIconResource(R.drawable.ic_play_black_24dp);
				}
				break;
			case "music.player.close":
				if (activity.btnSongPlay != null) {
					activity.btnSongPlay.setIconResource(R.drawable.ic_play_black_24dp);
				}
				if (activity.seekBarSong != null) {
					activity.seekBarSong.setProgress(0);
				}
				// On close the duration text shows the current song's full length, or
				// formatDuration of 0 when the controller has no song, and the elapsed text shows
				// the R.string.duration placeholder.
				MediaTrack currentSong = MediaController.getInstance().getCurrentSong();
				long duration = 0;
				if (currentSong != null) {
					duration = currentSong.duration;
				}
				if (activity.textViewSongTimePlay != null) {
					activity.textViewSongTimePlay.setText(R.string.duration);
				}
				activity.textViewSongDuration.setText(AppUtils.formatDuration(duration));
				break;
		}

	}
}
