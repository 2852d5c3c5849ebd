/*
 * Handles taps in the save-to-playlist dialog opened by PlayMusicActivity, holding the dialog and
 * the track id and title captured when it opened. Choosing a playlist closes the dialog, adds the
 * track by id and shows a toast such as "Song added to Road"; the overflow-menu callback only
 * closes the dialog.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

final class SaveToPlaylistListener implements PlaylistAdapter.PlaylistActionListener {
	final PlayMusicActivity activity;
	final AlertDialog dialog;
	final String mediaId;
	final String title;

	SaveToPlaylistListener(PlayMusicActivity activity, AlertDialog dialog, String mediaId, String title) {
		this.activity = activity;
		this.dialog = dialog;
		this.mediaId = mediaId;
		this.title = title;
	}

	@Override
	public void onItemClick(MediaPlaylist playlist) {
		dialog.dismiss();
		MediaBusiness.addSongToPlaylist(mediaId, playlist.getId());
		ToastUtils.showCustom(activity.context, title + " added to " + playlist.playlistName);
	}

	@Override
	public void onPopMenuClick(View view, MediaPlaylist item) {
		dialog.dismiss();
	}
}
