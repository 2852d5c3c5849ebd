/*
 * Holds the process-wide Application object, a main-thread Handler and an index of the folders
 * that hold media. onCreate publishes the instance and handler and initialises SugarContext. Once
 * the storage permission arrives, onStoragePermissionGranted starts loadLibrary unless a load has
 * already started. loadLibrary fills libraryFolders on a background thread from the audio rows and
 * then the video rows of the MediaStore. libraryLoaded is raised only after that thread ends, so
 * readers should check it before trusting the map.
 */
package com.lanmelia.media.video.music;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.orm.SugarContext;

import java.io.File;
import java.util.HashMap;

public class App extends Application {

    public static App instance;
    public static Handler handler;

    public volatile boolean libraryLoadStarted = false;
    public volatile boolean libraryLoaded = false;
    public final HashMap<String, Bitmap> libraryFolders = new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        SugarContext.init(this);
    }

    /**
     * The folder scan reads the MediaStore, so it waits for the storage permission.
     */
    public void onStoragePermissionGranted() {
        if (!libraryLoadStarted) {
            loadLibrary();
        }
    }

    /**
     * Keys each folder holding audio or video by its path, with the embedded art of one of its
     * files (null when none has any), then sets libraryLoaded.
     */
    public void loadLibrary() {
        // Raised on the calling thread before the worker starts, so a second permission callback
        // arriving meanwhile finds it set and starts no second scan.
        libraryLoadStarted = true;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            for (Uri uri : new Uri[]{MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
                try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        String folder = new File(path).getParent();
                        // Only folders that already hold art are skipped, so a folder whose
                        // earlier files had none is tried again. With a.mp3 (no art) and then
                        // b.mp3 (art) in one folder, the entry ends up as b.mp3's art.
                        if (folder == null || libraryFolders.get(folder) != null) {
                            continue;
                        }
                        Bitmap art = null;
                        try {
                            retriever.setDataSource(path);
                            byte[] picture = retriever.getEmbeddedPicture();
                            if (picture != null) {
                                art = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                            }
                        } catch (Exception ignored) {}
                        libraryFolders.put(folder, art);
                    }
                } catch (Exception ignored) {}
            }
            try {
                retriever.release();
            } catch (Exception ignored) {}
            // Written last, after the retriever is released; because the field is volatile, other
            // threads see the write.
            libraryLoaded = true;
        }).start();
    }
}
