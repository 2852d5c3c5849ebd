/*
 * Turns drags on the song seek bar into seeks. isTracking is true only between
 * onStartTrackingTouch and onStopTrackingTouch, so progress set by the activity's playback updates
 * outside a drag does not seek.
 */
package com.lanmelia.media.video.music.activity;

import android.widget.SeekBar;

import com.lanmelia.media.video.music.util.AppUtils;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaTrack;

final class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayMusicActivity activity;
	boolean isTracking;

	ProgressSeekBarListener(PlayMusicActivity activity) {this.activity = activity;isTracking = false;}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (isTracking) {
			// seekTo receives the bar value, a percent, unchanged.
			MediaController.getInstance().seekTo(seekBar.getProgress());
			MediaTrack currentSong = MediaController.getInstance().getCurrentSong();
			if (currentSong != null) {
				// Elapsed time is that percent of the song's length: 40 on a 180000 ms song gives
				// 72000 ms.
				int progressDuration = (int) (seekBar.getProgress() * currentSong.duration / 100);
				if (activity.textViewSongTimePlay != null) {
					activity.textViewSongTimePlay.setText(AppUtils.formatDuration(progressDuration));
				}
				if (activity.textViewSongDuration != null) {
					activity.textViewSongDuration.setText(currentSong.durationText);
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isTracking = false;
	}
}
