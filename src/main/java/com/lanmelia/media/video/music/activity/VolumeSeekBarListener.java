/*
 * Connects the volume bar to the music stream: each progress change, whether from the user or from
 * updateVolumeUi's setProgress, is written as the stream volume with flags 0, so no system volume
 * panel appears, and the bar hides once a drag ends.
 */
package com.lanmelia.media.video.music.activity;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayMusicActivity activity;

	VolumeSeekBarListener(PlayMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.seekBarVolume.setVisibility(View.GONE);
	}
}
