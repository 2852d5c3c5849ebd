/*
 * Shows the app's library folders in a three-column grid once the app-wide library scan has
 * finished, and starts that scan if it has not begun yet. onCreate starts the load on the shared
 * App instance and then a background thread that checks App.getInstance().libraryLoaded every 500
 * ms. When the flag is set, that thread switches to the UI thread to build the adapter from
 * libraryFolders. Tapping a folder opens LibraryDetailActivity with the folder path.
 */
package com.lanmelia.media.video.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.LibraryAdapter;

public class LibraryActivity extends BaseActivity {

	@BindView(R.id.recyclerViewLibrary) RecyclerView recyclerViewLibrary;
	@BindView(R.id.progressBar2) ProgressBar progressBar2;
	private final String tag = "LibraryActivity";
	private final LibraryActivity activity = LibraryActivity.this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.gmclibs_fade_in, R.anim.gmclibs_fade_out);
		setLayout(R.layout.activity_library);
		setTitleFromRes(R.string.library);
		// The libraryLoadStarted flag on the shared App instance stops a second visit from
		// starting another scan while one is running or already done.
		if (!App.getInstance().libraryLoadStarted) {
			App.getInstance().loadLibrary();
		}
		// Waiting runs on a worker thread so the sleep loop never blocks the main thread; views
		// are touched only through runOnUiThread.
		new Thread(() -> waitForData()).start();

		activity.loadSmallAd(layoutAdSmall);
	}

	private void waitForData() {
		// waitForData runs on the worker thread, so this view change has to be posted to the UI
		// thread.
		runOnUiThread(() -> progressBar2.setVisibility(View.VISIBLE));
		// Poll until the library scan has finished
		while (!App.getInstance().libraryLoaded ) {
			try {
				// Interruptions are swallowed, so the loop exits only once libraryLoaded becomes
				// true.
				Thread.sleep(500);
			} catch (Exception ignored) {}
		}
		runOnUiThread(() -> showLibrary());
	}

	private void showLibrary() {
		recyclerViewLibrary.setLayoutManager(new GridLayoutManager(activity, 3));
		// The adapter's click callback passes the tapped folder string to openFolder.
		LibraryAdapter adapter = new LibraryAdapter(App.getInstance().libraryFolders, s -> openFolder(s));
		recyclerViewLibrary.setAdapter(adapter);
		progressBar2.setVisibility(View.GONE);
	}

	private void openFolder(String folder) {
		Intent intent = new Intent(activity, LibraryDetailActivity.class);
		// The "folder" key must match the key LibraryDetailActivity reads in its onCreate.
		intent.putExtra("folder", folder);
		startActivity(intent);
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
}
