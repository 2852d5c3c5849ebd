/*
 * Lists the device's videos in a single-column RecyclerView and reacts to taps on them. onCreate
 * builds the loader, the query and an empty adapter, onCreateView names the layout for the base
 * class to inflate and bind, onViewCreated attaches the adapter, and onResume reloads the videos
 * when storage permission is granted. A tap opens PlayVideoActivity with the video's id, and the
 * item's popup menu saves it to a playlist, shares it, marks it as a favorite or asks to delete
 * it.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

public class VideoFragment extends MasterFragment implements VideoListAdapter.VideoActionListener {

	// ================== Attribute ===================== //

	private MediaLoader videoLoader;
	private MediaQuery videoQuery;

	// ================== Bind view ===================== //

	@BindView(R.id.recyclerViewVideoList)
	RecyclerView recyclerViewVideoList;

	@BindView(R.id.progressBarVideoLoading)
	ProgressBar progressBarVideoLoading;

	// ================== Component ===================== //

	VideoListAdapter adapter;

	// ================== On create ===================== //

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videoLoader = new MediaLoader();
		// The sort string orders results by _id, highest first.
		videoQuery = new MediaQuery(2, null, null, "_id DESC");

		// Starts empty so the list has an adapter before the first load returns; onLoaded fills
		// it.
		adapter = new VideoListAdapter(activity, new ArrayList<MediaTrack>());
		// Routes item and popup-menu clicks back to onItemClick and onPopMenuClick.
		adapter.listener = this;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before super.onCreateView, which inflates layoutId and binds the views.
		layoutId = R.layout.fragment_video;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A span count of 1 gives one video per row.
		recyclerViewVideoList.setLayoutManager(new GridLayoutManager(activity, 1));
		recyclerViewVideoList.setAdapter(adapter);

		// Chạy quảng cáo
		activity.loadSmallAd(layoutAdSmall);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Set on each resume rather than once, so the title comes back whenever the fragment
		// returns.
		activity.setTitleFromRes(R.string.video);

		// Hiện nút tìm kiếm
		if (activity.toolbarIconSearch != null) activity.toolbarIconSearch.setVisibility(View.VISIBLE);

		// Load all videos
		if (activity.hasStoragePermission) {
			// Runs on every onResume() call, so the list is reloaded each time. Without storage
			// permission nothing loads and the list stays empty.
			try {
				// onLoadStarted shows the progress bar, onLoaded swaps in the new list and then
				// hides the bar, and onLoadFinished does nothing.
				videoLoader.load(videoQuery, new MediaLoader.LoadCallback() {
					@Override
					public void onLoadStarted() {
						progressBarVideoLoading.setVisibility(View.VISIBLE);
					}

					@Override
					@SuppressWarnings("unchecked")
					public void onLoaded(Object data) {
						// The loader hands back an untyped object that is taken to be an ArrayList
						// of MediaTrack.
						ArrayList<MediaTrack> list = (ArrayList<MediaTrack>) data;

						// Setup adapter
						adapter.setVideos(list);
						progressBarVideoLoading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadFinished() {

					}
				});
			}
			catch (Exception ex) {
				// A failure to start the load is only printed; the adapter keeps whatever it
				// showed before.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onItemClick(MediaTrack video) {
		Intent intent = new Intent(activity, PlayVideoActivity.class);
		// The chosen video is passed by its mediaId under the extra key "video_id".
		intent.putExtra("video_id", video.mediaId);
		activity.startActivity(intent);
	}

	@Override
	public final void onPopMenuClick(View buttonPopupMenu, final MediaTrack video) {
		// The lambda carries the same video into onMenuItemSelected, which handles whichever item
		// was tapped.
		AppUtils.showMediaPopupMenu(activity, buttonPopupMenu, R.menu.media_item_menu, video.mediaId, menuItem -> onMenuItemSelected(video, menuItem));
	}

	private boolean onMenuItemSelected(MediaTrack video, MenuItem menuItem) {
		Logger.logMessage(video.title);

		switch (menuItem.getItemId()) {
			case R.id.action_save_to_playlist: {
				activity.showSaveToPlaylistDialog(2, video.mediaId, video.title);
				break;
			}

			case R.id.action_share: {
				IntentUtils.shareFile(activity, video.uri);
				break;
			}

			case R.id.action_favorite: {
				MediaBusiness.addFavorite(video.mediaId);
				ToastUtils.showCustom(activity, activity.getString(R.string.msg_added_to_favorites));
				break;
			}

			case R.id.action_remove_from_device: {
				// Deletion goes through an inherited confirmation step that is also given the
				// adapter.
				confirmDeleteVideo(video, adapter);
				break;
			}

			default: break;
		}

		// Returns false for every item, including the ones handled above.
		return false;
	}

} // End class
