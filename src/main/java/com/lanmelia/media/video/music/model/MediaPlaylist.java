package com.lanmelia.media.video.music.model;

import com.a.a.g;
import com.a.f;

import java.util.List;

public class MediaPlaylist extends f {
    public MediaPlaylist() {
    }

    public MediaPlaylist(String name, int type) {
        this.playlistName = name;
        this.playlistType = type;
    }

    @g
    public String playlistName;
    public int playlistType;

    public static MediaPlaylist getPlaylistById(long id) {
        return f.getOne(MediaPlaylist.class, "id=?", String.valueOf(id));
    }

    /**
     * Only the first match is returned when several playlists share a name.
     */
    public static MediaPlaylist getPlaylistByName(String name) {
        return f.getOne(MediaPlaylist.class, "playlist_name=?", name);
    }

    /**
     * Substring match: the keyword "rock" finds "Soft rock mix".
     */
    public static List<MediaPlaylist> findPlaylist(String keyword) {
        return f.find(MediaPlaylist.class, "playlist_name like ?", "%" + keyword + "%");
    }

    /**
     * Newest first, ordered by descending id.
     */
    public static List<MediaPlaylist> getPlaylistByType(int playlistType) {
        return f.find(MediaPlaylist.class, "playlist_type = ?", new String[]{String.valueOf(playlistType)}, null, "id desc", null);
    }
}
