// Stand-in for the device's MediaStore provider (authority "media") under Robolectric: audio (.wav) and video (.mp4)
// rows read from a folder, kept in SQLite, with each file's duration and mime type handed to Robolectric's shadows.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Registers a fresh provider under "media" and fills it from every .wav (audio) and .mp4 (video) file in folder
     * or below it, _id 1, 2, … in sorted path order; tells the retriever and player shadows each file's duration
     * and mime type. Call it in each test (Robolectric resets providers and shadows between tests).
     */
    public static void install(File folder) throws IOException {
        MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        List<File> files = new ArrayList<>();
        collect(folder, files);
        Collections.sort(files);
        long id = 1;
        for (File file : files) {
            boolean audio = file.getName().toLowerCase().endsWith(".wav");
            String path = file.getAbsolutePath();
            String name = file.getName();
            String mimeType = audio ? "audio/x-wav" : "video/mp4";
            long durationMs = audio ? wavDurationMs(file) : mp4DurationMs(file);
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns._ID, id++);
            row.put(MediaStore.MediaColumns.DATA, path);
            // The title is always the file name without its extension; the real media scanner
            // prefers a title tag from the file.
            row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE,
                    audio ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_ADDED, attributes.creationTime().toMillis() / 1000);
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(MediaStore.Audio.Media.TRACK, 0);
            provider.db.insertOrThrow("files", null, row);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mimeType);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        }
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".wav") || name.endsWith(".mp4")) {
                files.add(child);
            }
        }
    }

    /** Frames over frame rate, from the WAV header. */
    private static long wavDurationMs(File file) throws IOException {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            return Math.round(format.getFrameLength() * 1000.0 / format.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException e) {
            throw new IOException(file + " is not a readable WAV file", e);
        }
    }

    /** Duration over timescale, from the movie header box (moov/mvhd, version 0 or 1). */
    private static long mp4DurationMs(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long moov = findBox(in, 0, in.length(), "moov");
            long mvhd = moov < 0 ? -1 : findBox(in, moov, in.length(), "mvhd");
            if (mvhd < 0) {
                throw new IOException(file + " has no movie header box");
            }
            in.seek(mvhd);
            int version = in.readUnsignedByte();
            in.skipBytes(3 + (version == 1 ? 16 : 8));
            long timescale = in.readInt() & 0xFFFFFFFFL;
            long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
            return duration * 1000 / timescale;
        }
    }

    /** Finds the box of the given type among the boxes from start to end; returns where its content starts, or -1. */
    private static long findBox(RandomAccessFile in, long start, long end, String type) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (new String(name, "ISO-8859-1").equals(type)) {
                return position + header;
            }
            if (size < header) {
                return -1;
            }
            position += size;
        }
        return -1;
    }

    @Override
    public boolean onCreate() {
        // The in-memory table has only these nine columns, so a projection naming another
        // MediaStore column, such as duration, fails here, while the real provider has it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, track INTEGER)");
        return true;
    }

    /** The audio and video URIs see their own media type only; the files URI sees both. */
    private static String mediaType(Uri uri) {
        // Only these three collection URIs are known. Single-item URIs ending in an id, and any
        // other volume, throw here, where the real provider serves them.
        if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        }
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        if (uri.equals(MediaStore.Files.getContentUri("external"))) {
            return null;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(String mediaType, String selection) {
        if (mediaType == null) {
            return selection;
        }
        return selection == null ? "media_type = ?" : "media_type = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(String mediaType, String[] selectionArgs) {
        if (mediaType == null) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(mediaType);
        if (selectionArgs != null) {
            Collections.addAll(args, selectionArgs);
        }
        return args.toArray(new String[0]);
    }

    /** The sort order is passed on as given, so a trailing "LIMIT n" limits the rows. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String mediaType = mediaType(uri);
        return db.query("files", projection, where(mediaType, selection), whereArgs(mediaType, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String mediaType = mediaType(uri);
        return db.delete("files", where(mediaType, selection), whereArgs(mediaType, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every URI; the real provider reports a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The real provider accepts inserts and updates; here both always throw.
        throw new UnsupportedOperationException("The media-store stand-in is filled by install(File) only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media-store stand-in is filled by install(File) only");
    }
}
