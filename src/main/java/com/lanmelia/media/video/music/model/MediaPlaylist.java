package com.lanmelia.media.video.music.model;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.List;

public class MediaPlaylist extends SugarRecord {
    public MediaPlaylist() {
    }

    public MediaPlaylist(String name, int type) {
        this.playlistName = name;
        this.playlistType = type;
    }

    /**
     * Names are unique, so getPlaylistByName returns at most one match.
     */
    @Unique
    public String playlistName;
    public int playlistType;

    public static MediaPlaylist getPlaylistById(long id) {
        return SugarRecord.findById(MediaPlaylist.class, id);
    }

    public static MediaPlaylist getPlaylistByName(String name) {
        return Select.from(MediaPlaylist.class).where("playlist_name=?", new String[]{name}).first();
    }

    public static List<MediaPlaylist> findPlaylist(String keyword) {
        // The keyword is wrapped in % on both sides, so "rock" matches "Hard rock mix". Any % or _
        // in the keyword also acts as a wildcard.
        return SugarRecord.find(MediaPlaylist.class, "playlist_name like ?", "%" + keyword + "%");
    }

    public static List<MediaPlaylist> getPlaylistByType(int playlistType) {
        // Filters by type and returns the playlists with the highest id first.
        return SugarRecord.find(MediaPlaylist.class, "playlist_type = ?", new String[]{String.valueOf(playlistType)}, null, "id desc", null);
    }
}
