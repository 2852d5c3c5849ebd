/*
 * Sugar ORM row that links one media id to a playlist by the playlist's row id; the table itself
 * does not block duplicate pairs.
 */
package com.lanmelia.media.video.music.model;

import com.orm.SugarRecord;

public class MediaPlaylistItem extends SugarRecord {
    public MediaPlaylistItem() {
    }

    public MediaPlaylistItem(long playlistId, String mediaId) {
        this.playlistId = playlistId;
        this.mediaId = mediaId;
    }

    public long playlistId;
    public String mediaId;
}
