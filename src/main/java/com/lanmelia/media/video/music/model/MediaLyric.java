/*
 * Sugar ORM table of lyric text keyed by a unique media id. getDataValue finds the row whose
 * media_id equals the key and returns its content, or the default when there is no row or the
 * content is null. The one-argument form uses null as the default.
 */
package com.lanmelia.media.video.music.model;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.orm.query.Select;

public class MediaLyric extends SugarRecord {
    public MediaLyric() {
    }

    public MediaLyric(String mediaId, String content) {
        this.mediaId = mediaId;
        this.content = content;
    }

    @Unique
    public String mediaId;
    public String content;

    public static String getDataValue(String key, String defaultValue) {
        MediaLyric mediaLyric = Select.from(MediaLyric.class).where("media_id=?", new String[]{key}).first();
        if (mediaLyric != null && mediaLyric.content != null) {
            return mediaLyric.content;
        }
        return defaultValue;
    }

    public static String getDataValue(String key) {
        return getDataValue(key, null);
    }
}
