/*
 * Lists the audio tracks that sit directly inside one folder, given as the "folder" extra, and
 * handles the actions on each row. onCreate takes the folder name for the title, attaches an empty
 * adapter, then queries MediaStore through MediaLoader; onLoaded fills the adapter. onItemAction
 * dispatches on the tapped view's id: play (video player, or the music service plus
 * PlayMusicActivity), add to playlist, toggle favorite, lyric, share, and delete after
 * confirmation. deleteMedia removes the MediaStore row, then updates the list, favorites, lyrics
 * and the saved current-play id.
 */
package com.lanmelia.media.video.music.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.adapter.LibraryDetailListAdapter;
import com.lanmelia.media.video.music.manager.MusicPlayerService;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class LibraryDetailActivity extends BaseActivity implements LibraryDetailListAdapter.OnItemActionListener {

	@BindView(R.id.recyclerViewLibraryDetail) RecyclerView recyclerViewLibraryDetail;
	@BindView(R.id.progressBarLoading) ProgressBar progressBarLoading;
	LibraryDetailListAdapter adapter;
	private final String tag = "LibraryDetailActivity";
	private String folderPath;
	private String folderName;
	private final LibraryDetailActivity activity = LibraryDetailActivity.this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.gmclibs_fade_in, R.anim.gmclibs_fade_out);
		setLayout(R.layout.activity_library_detail);

		Intent intent = getIntent();
		folderPath = intent.getStringExtra("folder");
		// folderPath is null when the activity is started without a "folder" extra; the title is
		// then left unchanged and folderName stays null.
		if (folderPath != null) {
			// Example: "/storage/emulated/0/Music/Rock" gives the index of the last slash, so
			// folderName is "Rock"; a path with no slash gives -1 and keeps the whole string.
			int index = folderPath.lastIndexOf("/");
			folderName = folderPath.substring(index + 1);
			setToolbarTitle(folderName);
		}

		// Setup
		adapter = new LibraryDetailListAdapter(activity, new ArrayList<>());
		// The listener is set before the adapter is attached, so every row tap reaches
		// onItemAction.
		adapter.listener = this;
		recyclerViewLibraryDetail.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
		recyclerViewLibraryDetail.setAdapter(adapter);

		// Request data (direct children of the folder only)
		try {
			// For folder "/a/b", the first pattern "/a/b/%" matches every file below it and the
			// second pattern "/a/b/%/%" excludes paths with a further slash. So "/a/b/x.mp3" is
			// kept and "/a/b/c/y.mp3" is dropped. Rows come highest _ID first.
			new MediaLoader().load(
					new MediaQuery(0,
							MediaStore.Audio.Media.DATA + " like ? and " + MediaStore.Audio.Media.DATA + " not like ?",
							new String[] {folderPath + "/%", folderPath + "/%/%"},MediaStore.Audio.Media._ID + " DESC"),
					new MediaLoader.LoadCallback() {
						@Override
						public final void onLoadStarted() {
							progressBarLoading.setVisibility(View.VISIBLE);
						}

						@Override
						public final void onLoaded(Object result) {
							// The loader result is treated as a list of MediaTrack and handed to
							// the adapter; the progress bar is hidden only after that.
							ArrayList<MediaTrack> localMusicList = (ArrayList<MediaTrack>) result;
							adapter.updateItems(localMusicList);

							progressBarLoading.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadFinished() {
						}
					});
		} catch (Exception e) {
			// If starting the load throws, the trace is printed and the list stays empty.
			e.printStackTrace();
		}

		activity.loadSmallAd(layoutAdSmall);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The search icon is an inherited field and is checked for null before use.
		if (toolbarIconSearch != null) {
			toolbarIconSearch.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onItemAction(View view, MediaTrack item, View itemDetail) {
		// The play button and a tap on the whole row share the same playback branch.
		switch (view.getId()) {
			case R.id.btnMediaItemPlay:
			case R.id.media_layout: {
				// Items with mediaType 2 open in PlayVideoActivity with the folder context; every
				// other type goes through the music service.
				if (item.mediaType == 2) {
					Intent intent = new Intent(activity, PlayVideoActivity.class);
					intent.putExtra("video_id", item.mediaId);
					intent.putExtra("folder", folderPath);
					intent.putExtra("folderName", folderName);
					activity.startActivity(intent);
				} else {
					// Clear current playlist
					MediaBusiness.clearCurrentPlaylist();

					// Save state playing favorite
					MediaBusiness.saveFavoritePlaying(false);

					// Save folder path
					MediaBusiness.saveCurrentFolder(folderPath);

					// The playlist is cleared and this folder saved before the service is touched,
					// so both paths below run with the saved state already pointing at this
					// folder.
					try {
						// Check service
						if (MusicServiceManager.getInstance().getService() != null) {
							// When the service is already running, the item is played on it
							// directly.
							MusicPlayerService.play(item);
						} else {
							// Otherwise the item is saved as the current play, e.g. id 42 is
							// stored as "1---42", and then the service is started.
							MediaBusiness.saveCurrentPlay("1---" + item.mediaId);
							MusicServiceManager.getInstance().start();
						}
					} catch (Exception e) {
						// A failure here is only logged; the player screen below still opens.
						Logger.logError(tag, "playAudio: " + e.toString());
					}
					Intent intent = new Intent(activity, PlayMusicActivity.class);
					activity.startActivity(intent);
				}
			}
			break;

			case R.id.btnMediaItemAddPlaylist: {
				showSaveToPlaylistDialog(item.mediaType, item.mediaId, item.title);
			}
			break;

			case R.id.btnMediaItemFavorite: {
				FancyButton fancyButton = (FancyButton) view;
				// The button's tag holds its current icon resource id and must be an Integer. The
				// border icon means the track is not a favorite yet, so the tap adds it; any other
				// tag removes it.
				if (((Integer) fancyButton.getTag()).equals(R.drawable.ic_favorite_border_24dp)) {
					// Add to favorite
					MediaBusiness.addFavorite(item.mediaId);
					// Change button icon
					fancyButton.setIconResource(R.drawable.ic_favorite_red_24dp);
					fancyButton.setTag(R.drawable.ic_favorite_red_24dp);
					// Change favorite indicator
					if (itemDetail != null) {
						itemDetail.setVisibility(View.VISIBLE);
					}
					// Show added message
					ToastUtils.showCustom(activity, getString(R.string.msg_added_to_favorites));
				} else {
					// Remove from favorite
					MediaBusiness.removeFavorite(item.mediaId);
					// Change button icon
					fancyButton.setIconResource(R.drawable.ic_favorite_border_24dp);
					fancyButton.setTag(R.drawable.ic_favorite_border_24dp);
					// Change favorite indicator
					if (itemDetail != null) {
						itemDetail.setVisibility(View.GONE);
					}
					// Show removed message
					ToastUtils.showCustom(activity, getString(R.string.msg_removed_from_favorites));
				}
				// Refreshes the adapter's cached favorite ids so rows bound later show the new
				// state.
				adapter.favoriteIds = MediaBusiness.getFavorites();
			}
			break;

			case R.id.btnMediaItemLyric: {
				showLyricDialog(item, itemDetail);
			}
			break;

			case R.id.btnMediaItemShare: {
				IntentUtils.shareFile(activity, item.uri);
			}
			break;

			case R.id.btnMediaItemDelete: {
				// A local copy is captured by the confirm lambda, so the adapter that was current
				// at tap time is used.
				LibraryDetailListAdapter adapter = this.adapter;
				if (adapter != null && item != null) {
					// Nothing is deleted until the user confirms; Cancel only dismisses the
					// dialog.
					new MaterialAlertDialogBuilder(activity)
							.setIcon(R.drawable.ic_delete_forever_24dp)
							.setTitle(getString(R.string.delete))
							.setMessage(getString(R.string.msg_delete_music, item.title))
							.setPositiveButton(getString(R.string.delete), (dialog, which) -> deleteMedia(item, adapter, dialog, which))
							.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which))
							.create()
							.show();
				}
			}
			break;
		}
	}

	/**
	 * Deletes the track's row by _ID from the external MediaStore Files collection. Cleanup runs
	 * only when at least one row was removed: the list row, the favorite entry and cache, the
	 * lyric, and the saved current-play id if it matches.
	 */
	private void deleteMedia(MediaTrack item, LibraryDetailListAdapter adapter, DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			int deleted = activity.getContentResolver().delete(
					MediaStore.Files.getContentUri("external"),
					MediaStore.Audio.Media._ID + " = ?",
					new String[] {item.mediaId});
			if (deleted > 0) {
				// Remove item from list view & update
				adapter.removeItem(item);
				// Remove from favorite
				MediaBusiness.removeFavorite(item.mediaId);
				// The favorite cache is refreshed after removal so it no longer holds the deleted
				// id.
				adapter.favoriteIds = MediaBusiness.getFavorites();
				// Delete lyric
				MediaBusiness.deleteLyric(item.mediaId);
				// Check current play item
				if (item.mediaId.equals(MediaBusiness.getCurrentPlayId())) {
					MediaBusiness.saveCurrentPlay(null);
				}
			} else {
				// When no row was deleted, the list and the saved state are left unchanged.
				Logger.logMessage("Can't delete: " + item.title);
			}
		} catch (Exception e) {
			// Any exception from the resolver or the cleanup is logged, and the rest of the
			// cleanup is skipped.
			Logger.logMessage("deleteMedia: " + e.getMessage());
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
