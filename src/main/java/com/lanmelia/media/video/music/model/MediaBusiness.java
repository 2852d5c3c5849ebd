/*
 * Stores and reads the player's persisted state and looks up media. Favorites, history, the
 * current track, playlist, folder and sleep timer live in DataConfig rows. Lists are kept as
 * comma-joined id strings that are split, edited and saved back whole. Tracks come from the
 * MediaStore audio or video tables by numeric _id, while playlists and lyrics come from Sugar ORM
 * tables. getCurrentPlayingList builds the queue from the saved folder, then favorites, then the
 * saved playlist or, when no playlist is saved, all audio. Many lookups catch exceptions and
 * return null, an empty list or a default instead of throwing.
 */
package com.lanmelia.media.video.music.model;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.orm.query.Select;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MediaBusiness {

    // Orders numeric media ids from highest to lowest
    static final class SongIdComparator implements Comparator<String> {
        @Override
        public final int compare(String id1, String id2) {
            // Equal strings and any null return 0 without parsing; otherwise both must be integers
            // or parseInt throws. For "12" and "9" the result is -1, so "12" sorts first. "007"
            // against "7" gives 0 because the parsed values match.
            if (id1 != null && id2 != null) {
                if (!id1.equals(id2)) {
                    int i1 = Integer.parseInt(id1);
                    int i2 = Integer.parseInt(id2);
                    if (i1 == i2) {
                        return 0;
                    } else if (i1 > i2) {
                        return -1;
                    }

                    return 1;
                }
            }
            return 0;
        }
    }

    // Orders playlist items by numeric media id from highest to lowest
    static final class PlaylistItemComparator implements Comparator<MediaPlaylistItem> {
        @Override
        public final int compare(MediaPlaylistItem item1, MediaPlaylistItem item2) {
            if (item1 != null && item2 != null) {
                // Applies the same rule as SongIdComparator to mediaId; a null item or a null id
                // compares as equal to anything.
                if (item1.mediaId != null && item2.mediaId != null) {
                    if (!item1.mediaId.equals(item2.mediaId)) {
                        int i1 = Integer.parseInt(item1.mediaId);
                        int i2 = Integer.parseInt(item2.mediaId);
                        if (i1 == i2) {
                            return 0;
                        } else if (i1 > i2) {
                            return -1;
                        }

                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    public static int getSleepTimer() {
        // A missing key falls back to "6", and a stored value that does not parse also gives 6.
        String value = DataConfig.getDataValue("db_sleep_timer", "6");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 6;
        }
    }

    public static void addFavorite(String songId) {
        try {
            if (StringUtils.isEmpty(songId)) {
                return;
            }
            // For example, stored "5,12" with songId "7" is saved back as "5,12,7"; the order is
            // set later by the sort in getFavorites.
            String value = DataConfig.getDataValue("media_data_favorite", "");
            ArrayList<String> listFavorite;
            if (StringUtils.isEmpty(value)) {
                listFavorite = new ArrayList<>();
            } else {
                listFavorite = new ArrayList<>(Arrays.asList(value.split(",")));
            }
            // When the id is already present, nothing is written.
            if (!listFavorite.contains(songId)) {
                listFavorite.add(songId);
                String joined = TextUtils.join(",", listFavorite);
                DataConfig data = new DataConfig("media_data_favorite", joined);
                data.save();
            }
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "addFavorite error " + e.getMessage());
        }
    }

    public static void removeFavorite(String songId) {
        try {
            if (StringUtils.isEmpty(songId)) {
                return;
            }
            String value = DataConfig.getDataValue("media_data_favorite", "");
            ArrayList<String> listFavorite;
            if (StringUtils.isEmpty(value)) {
                listFavorite = new ArrayList<>();
            } else {
                listFavorite = new ArrayList<>(Arrays.asList(value.split(",")));
            }
            // Removes only the first matching entry. The list is saved back even when nothing was
            // removed, so removing the last favorite stores an empty string.
            listFavorite.remove(songId);
            String joined = TextUtils.join(",", listFavorite);
            DataConfig data = new DataConfig("media_data_favorite", joined);
            data.save();
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "removeFavorite error " + e.getMessage());
        }
    }

    public static ArrayList<String> getFavorites() {
        ArrayList<String> listFavorite;
        try {
            String value = DataConfig.getDataValue("media_data_favorite", "");
            if (StringUtils.isEmpty(value)) {
                listFavorite = new ArrayList<>();
            } else {
                listFavorite = new ArrayList<>(Arrays.asList(value.split(",")));
            }
            // The loop runs backwards so that removing index i does not shift entries still to be
            // checked. Dropping non-numeric entries also keeps SongIdComparator from throwing.
            for (int i = listFavorite.size() - 1; i >= 0; i--) {
                if (!StringUtils.isNumeric(listFavorite.get(i))) {
                    listFavorite.remove(i);
                }
            }
            // Highest id first, so stored "5,12,7" comes back as [12, 7, 5].
            Collections.sort(listFavorite, new SongIdComparator());
            return listFavorite;
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "getFavorites error " + e.getMessage());
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void addHistory(String songId) {
        try {
            if (StringUtils.isEmpty(songId)) {
                return;
            }
            // Uses the same comma-joined scheme as favorites, under its own key.
            String value = DataConfig.getDataValue("media_data_history", "");
            ArrayList<String> listHistory;
            if (StringUtils.isEmpty(value)) {
                listHistory = new ArrayList<>();
            } else {
                listHistory = new ArrayList<>(Arrays.asList(value.split(",")));
            }
            // A song played again keeps its first place in the string. getHistories sorts by id
            // anyway, so the returned list does not reflect play order.
            if (!listHistory.contains(songId)) {
                listHistory.add(songId);
                String joined = TextUtils.join(",", listHistory);
                DataConfig data = new DataConfig("media_data_history", joined);
                data.save();
            }
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "addHistory error " + e.getMessage());
        }
    }

    public static ArrayList<String> getHistories() {
        ArrayList<String> listHistory;
        try {
            String value = DataConfig.getDataValue("media_data_history", "");
            if (StringUtils.isEmpty(value)) {
                listHistory = new ArrayList<>();
            } else {
                listHistory = new ArrayList<>(Arrays.asList(value.split(",")));
            }
            for (int i = listHistory.size() - 1; i >= 0; i--) {
                if (!StringUtils.isNumeric(listHistory.get(i))) {
                    listHistory.remove(i);
                }
            }
            // Sorted by id from highest to lowest, as with favorites.
            Collections.sort(listHistory, new SongIdComparator());
            return listHistory;
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "getHistories error " + e.getMessage());
        }
        return new ArrayList<>();
    }

    public static int getRepeatMode() {
        // A missing key gives 0; a stored value that is not an integer makes parseInt throw to the
        // caller.
        String value = DataConfig.getDataValue("play_repeat_mode", "0");
        return Integer.parseInt(value);
    }

    public static String getLyric(String songId) {
        try {
            // Returns the lyric text for the id, or null when there is none or the lookup fails.
            return MediaLyric.getDataValue(songId);
        } catch (Exception e) {
            Logger.logError("MediaBusiness", "getLyric error " + e.getMessage());
        }
        return null;
    }

    public static long saveLyric(String songId, String lyric) {
        // Returns the row id from save(). A second save for the same song runs into the unique
        // mediaId constraint on MediaLyric.
        MediaLyric mediaLyric = new MediaLyric(songId, lyric);
        return mediaLyric.save();
    }

    public static void deleteLyric(String songId) {
        try {
            // A song without a lyric is a no-op, and any error is ignored.
            MediaLyric mediaLyric = Select.from(MediaLyric.class).where("media_id=?", new String[]{songId}).first();
            if (mediaLyric != null) {
                mediaLyric.delete();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void saveCurrentPlay(String value) {
        // value is expected as "<mediaType>---<mediaId>", the format that getCurrentPlayId and
        // getCurrentPlaySong split.
        DataConfig data = new DataConfig("media_data_current_play", value);
        data.save();
    }

    public static String getCurrentPlayId() {
        String value = DataConfig.getDataValue("media_data_current_play", null);
        if (!StringUtils.isEmpty(value)) {
            // For example, "1---42" splits to ["1", "42"] and returns "42"; a value without "---"
            // gives null.
            String[] parts = value.split("---");
            if (parts.length > 1) {
                return parts[1];
            }
        }
        return null;
    }

    public static MediaTrack getCurrentPlaySong() {
        try {
            MediaTrack track = null;
            // Stored as "<mediaType>---<mediaId>", type 1 is audio and 2 is video
            String value = DataConfig.getDataValue("media_data_current_play", null);
            if (StringUtils.isEmpty(value)) {
                return null;
            }
            // Without a separator, parts[1] throws, and the catch below turns that into null.
            String[] parts = value.split("---");
            // A non-numeric type throws, and the catch returns null.
            int mediaType = Integer.parseInt(parts[0]);
            Uri musicUri = null;
            // Any type other than 1 or 2 leaves musicUri null.
            if (mediaType == 1) {
                musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if (mediaType == 2) {
                musicUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            Cursor cursor = App.getInstance().getContentResolver().query(musicUri,
                    null, "_id = ?", new String[]{parts[1]}, "_id DESC");
            if (cursor != null && cursor.moveToNext()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // A fresh retriever is passed to the constructor and released once it returns; a
                // failed release is ignored.
                track = new MediaTrack(cursor, retriever, mediaType);
                try {
                    retriever.release();
                } catch (Exception ignored) {

                }
            }
            if (cursor != null) {
                cursor.close();
            }

            return track;
        } catch (Exception e) {
            return null;
        }
    }

    public static MediaTrack getSongById(String songId) {
        try {
            MediaTrack track = null;
            // Searches audio only and builds the track as type 1, the audio type; any failure
            // gives null.
            Cursor cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, "_id = ?", new String[]{songId}, null);
            if (cursor != null && cursor.moveToNext()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                track = new MediaTrack(cursor, retriever, 1);
                try {
                    retriever.release();
                } catch (Exception ignored) {

                }
            }
            if (cursor != null) {
                cursor.close();
            }

            return track;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSongExists(String songId) {
        if (StringUtils.isEmpty(songId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, "_id = ?", new String[]{songId}, null);
            // True when MediaStore has at least one audio row with this id. The finally block
            // still closes the cursor after this return.
            return cursor != null && cursor.moveToNext();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    public static ArrayList<MediaPlaylist> getPlaylistsByType(int type) {
        // Copies the result into a new ArrayList so callers get a mutable list; a null result
        // becomes an empty list.
        List<MediaPlaylist> result = MediaPlaylist.getPlaylistByType(type);
        if (result != null) {
            return new ArrayList<>(result);
        }
        return new ArrayList<>();
    }

    public static void saveCurrentPlaylistId(String id) {
        // Stored as the playlist id in text form; getCurrentPlaylist reads it back only when it is
        // numeric.
        DataConfig data = new DataConfig("media_data_current_playlist_id", id);
        data.save();
    }

    public static MediaPlaylist getCurrentPlaylist() {
        try {
            MediaPlaylist playlist = null;
            String value = DataConfig.getDataValue("media_data_current_playlist_id", null);
            // Null or non-numeric values skip the lookup and give null.
            if (StringUtils.isNumeric(value)) {
                playlist = MediaPlaylist.getPlaylistById(Long.parseLong(value));
            }
            return playlist;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void clearCurrentPlaylist() {
        // Writes "0" instead of deleting the row. "0" still passes the numeric check in
        // getCurrentPlaylist, which then looks up id 0.
        DataConfig data = new DataConfig("media_data_current_playlist_id", "0");
        data.save();
    }

    public static void saveCurrentFolder(String value) {
        // The folder path read by getCurrentPlayingList, which uses it before favorites and
        // playlists whenever it yields songs.
        DataConfig data = new DataConfig("media_data_current_playing_folder", value);
        data.save();
    }

    public static void saveFavoritePlaying(boolean isPlaying) {
        // Stored as "true" or "false". isFavoritePlaying compares without regard to case and
        // treats a missing key as false.
        DataConfig data = new DataConfig("media_data_current_favorite_playing", String.valueOf(isPlaying));
        data.save();
    }

    public static boolean isFavoritePlaying() {
        String value = DataConfig.getDataValue("media_data_current_favorite_playing", "false");
        return "true".equalsIgnoreCase(value);
    }

    public static ArrayList<MediaPlaylistItem> getPlaylistItems(long playlistId) {
        // Sugar names the playlistId column playlist_id. The result is sorted by mediaId, highest
        // first.
        List<MediaPlaylistItem> listItem = MediaPlaylistItem.find(MediaPlaylistItem.class,
                "playlist_id = ?", String.valueOf(playlistId));
        if (listItem != null) {
            Collections.sort(listItem, new PlaylistItemComparator());
            return new ArrayList<>(listItem);
        }
        return new ArrayList<>();
    }

    public static ArrayList<String> getCurrentPlayingList() {
        String value = DataConfig.getDataValue("media_data_current_playing_folder", "");
        // A saved folder is used only if it still holds audio; an empty or failed query falls
        // through to favorites.
        if (!StringUtils.isEmpty(value)) {
            ArrayList<String> folderSongIds = querySongIdsInFolder(value);
            if (folderSongIds != null && !folderSongIds.isEmpty()) {
                return folderSongIds;
            }
        }

        // Favorites are used only while the flag is on and the list is not empty.
        if (isFavoritePlaying()) {
            ArrayList<String> result = getFavorites();
            if (!result.isEmpty()) {
                return result;
            }
        }

        ArrayList<String> songList = null;
        MediaPlaylist playlist = getCurrentPlaylist();
        // With a saved playlist, its items become the queue, and the result is null if the
        // playlist has no items. All audio is used only when no playlist is saved.
        if (playlist != null) {
            ArrayList<MediaPlaylistItem> listItem = getPlaylistItems(playlist.getId());
            if (!listItem.isEmpty()) {
                songList = new ArrayList<>();
                for (MediaPlaylistItem item : listItem) {
                    songList.add(item.mediaId);
                }
                Collections.sort(songList, new SongIdComparator());
            }
        } else {
            // Can be null when the query fails, so callers must handle a null queue.
            songList = queryAllSongIds();
        }
        return songList;
    }

    private static ArrayList<String> queryAllSongIds() {
        Cursor cursor = null;
        try {
            // Reads every audio row. Rows with a null or empty _id are skipped, and the ids are
            // then sorted numerically from highest to lowest.
            cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, "_id DESC");
            if (cursor != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                ArrayList<String> songIdList = new ArrayList<>();
                String tmpId;
                while (cursor.moveToNext()) {
                    tmpId = cursor.getString(cursor.getColumnIndex("_id"));
                    if (tmpId != null && !"".equals(tmpId)) {
                        songIdList.add(cursor.getString(cursor.getColumnIndex("_id")));
                    }
                }

                Collections.sort(songIdList, new SongIdComparator());
                retriever.release();

                return songIdList;
            }
        } catch (Exception ignored) {

        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * For folder "/music" the patterns are "/music/%" and "/music/%/%", so "/music/a.mp3" matches
     * and "/music/sub/b.mp3" is excluded. Returns null when the query fails or gives no cursor.
     */
    private static ArrayList<String> querySongIdsInFolder(String folder) {
        Cursor cursor = null;
        try {
            // Only files directly inside the folder, not in its subfolders
            cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null
                    , "_data like ? and _data not like ?", new String[]{folder + "/%", folder + "/%/%"}
                    , "_id DESC");
            if (cursor != null) {

                ArrayList<String> songIdList = new ArrayList<>();
                String tmpId;
                while (cursor.moveToNext()) {
                    tmpId = cursor.getString(cursor.getColumnIndex("_id"));
                    if (tmpId != null && !"".equals(tmpId)) {
                        songIdList.add(cursor.getString(cursor.getColumnIndex("_id")));
                    }
                }

                Collections.sort(songIdList, new SongIdComparator());

                return songIdList;
            }
        } catch (Exception ignored) {

        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    public static void addSongToPlaylist(String songId, long playlistId) {
        // Checks for an existing pair first, so this method adds a song to a given playlist at
        // most once.
        MediaPlaylistItem item = Select.from(MediaPlaylistItem.class).where(
                "playlist_id=? and media_id=?", new String[]{String.valueOf(playlistId), songId}).first();
        if (item == null) {
            item = new MediaPlaylistItem(playlistId, songId);
            item.save();
        }
    }

    public static void removeSongFromPlaylist(String songId, long playlistId) {
        // Deletes every row for the pair; a pair that does not exist is a no-op.
        MediaPlaylistItem.deleteAll(MediaPlaylistItem.class,
                "playlist_id=? and media_id=?", String.valueOf(playlistId), songId);
    }
}
