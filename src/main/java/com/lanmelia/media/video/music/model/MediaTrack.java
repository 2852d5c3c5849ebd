/*
 * Builds one track record from a MediaStore cursor row plus tags read from the file itself through
 * a MediaMetadataRetriever. The cursor must already sit on a row with _ID, TITLE, DATA, SIZE and
 * DATE_MODIFIED columns, and TRACK for audio. The caller's retriever is reused: the constructor
 * points it at this file with setDataSource. Fields are filled in order, and any exception stops
 * the filling silently.
 */
package com.lanmelia.media.video.music.model;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fields are public and mutable, and only the constructor fills them.
 */
public final class MediaTrack {

    public String mediaId;
    public int mediaType;
    public String title;
    public String artist;
    public String album;
    public String composer;
    public String genre;
    public String author;
    public int trackNumber;
    public String durationText;
    /**
     * Milliseconds, as reported under METADATA_KEY_DURATION.
     */
    public long duration = 0;
    public String extension;
    public String date;
    public String modifiedDate;
    public int year;
    public Uri uri;
    public int playCount = 0;
    public long size;
    public String albumArtist;
    public String encoding;
    public String mimeType;

    public MediaTrack(Cursor cursor, MediaMetadataRetriever retriever, int mediaType) {
        try {
            this.mediaType = mediaType;
            this.mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // DATA holds a file path, so uri.getPath() below gives that path back for
            // setDataSource.
            this.uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            String filePath = uri.getPath();
            retriever.setDataSource(filePath);
            String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration that fails the numeric check becomes 0, so parseLong below receives a
            // number and durationText reads as zero length.
            if (!StringUtils.isNumeric(strDuration)) {
                strDuration = "0";
            }
            this.duration = Long.parseLong(strDuration);
            this.durationText = AppUtils.formatDuration(duration);
            // Requires a dot after the first character and takes the text after the last dot, e.g.
            // "/music/song.mp3" gives "mp3".
            if (filePath != null && filePath.indexOf(".") > 0) {
                this.extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            }
            this.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            this.albumArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            this.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            this.encoding = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            this.author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
            this.date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            this.genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            this.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            this.composer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER);
            // A missing or non-numeric SIZE makes parseLong throw, which leaves year, trackNumber
            // and modifiedDate at their defaults.
            this.size = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
            String yearStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            // Year stays 0 when the tag is absent or not numeric.
            if (StringUtils.isNumeric(yearStr)) {
                this.year = Integer.parseInt(yearStr);
            }
            // Type 0 means "any media": resolve it to audio (1) or video (2) from the mime type
            if (mediaType == 0) {
                // The prefix test ignores case; other mime types, or none, keep type 0.
                if (mimeType != null) {
                    if (mimeType.toLowerCase().startsWith("audio")) {
                        this.mediaType = 1;
                    } else if (mimeType.toLowerCase().startsWith("video")) {
                        this.mediaType = 2;
                    }
                }
            }
            // Tests the resolved this.mediaType, so a type-0 file detected as audio still gets its
            // track number.
            if (this.mediaType == 1) {
                this.trackNumber = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
            }
            // DATE_MODIFIED is in seconds; multiplying by 1000 gives the milliseconds Date
            // expects, e.g. 1,000,000 becomes 1,000,000,000.
            long modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000;
            Date dateObject = new Date(modified);
            // Locale.US keeps month abbreviations in English, while the clock time follows the
            // device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US);
            this.modifiedDate = simpleDateFormat.format(dateObject);
        } catch (Exception e) {
            // Unreadable entries keep whatever fields were filled before the failure
        }
    }
}
