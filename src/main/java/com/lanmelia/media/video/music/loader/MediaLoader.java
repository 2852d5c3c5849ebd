/*
 * Runs the MediaStore queries that MediaQuery describes on a cached thread pool and delivers each
 * result to a LoadCallback on the main thread. load records a new Task as pendingTask, posts
 * onLoadStarted, then submits query. query picks the content URI from mediaType and builds a
 * MediaTrack per cursor row with one shared MediaMetadataRetriever, keeping only favorites when
 * asked. Every callback is posted through the main-thread Handler and checks the task's cancelled
 * flag first, so cancelling through pendingTask silences a load that is still waiting or running.
 */
package com.lanmelia.media.video.music.loader;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reads MediaTracks from the MediaStore on its executor and hands them to the callback on the
 * main thread.
 */
public final class MediaLoader {
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The last load started, or null before the first.
     */
    public Task pendingTask;
    public boolean favoriteFilter;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void load(MediaQuery query, LoadCallback<ArrayList<MediaTrack>> callback) {
        Task task = new Task();
        // Only the newest task is kept here; starting a load does not cancel the one it replaces.
        pendingTask = task;
        handler.post(() -> {
            if (!task.cancelled) {
                callback.onLoadStarted();
            }
        });
        task.future = executor.submit(() -> {
            ArrayList<MediaTrack> result = query(query);
            handler.post(() -> {
                if (!task.cancelled) {
                    callback.onLoaded(result);
                    callback.onLoadFinished();
                }
            });
        });
    }

    private static ArrayList<MediaTrack> query(MediaQuery query) {
        // mediaType 1 reads audio and 2 reads video; any other value, such as 0, reads the Files
        // table for all media.
        Uri uri = query.mediaType == 1 ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : query.mediaType == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        ArrayList<MediaTrack> result = new ArrayList<>();
        Cursor cursor = App.getInstance().getContentResolver()
                .query(uri, query.projection, query.selection, query.args, query.sortOrder);
        if (cursor == null) {
            return result;
        }
        // Read once per query rather than once per row; null means no filtering.
        ArrayList<String> favoriteIds = query.favoriteFilter ? MediaBusiness.getFavorites() : null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        while (cursor.moveToNext()) {
            MediaTrack track = new MediaTrack(cursor, retriever, query.mediaType);
            if (favoriteIds == null || favoriteIds.contains(track.mediaId)) {
                result.add(track);
            }
        }
        cursor.close();
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * A load on the executor. Once cancelled, it delivers nothing more to its callback.
     */
    public static final class Task {
        private volatile boolean cancelled;
        private Future<?> future;

        public void cancel() {
            cancelled = true;
            future.cancel(true);
        }
    }

    public interface LoadCallback<T> {
        void onLoadStarted();

        void onLoaded(T result);

        void onLoadFinished();
    }
}
