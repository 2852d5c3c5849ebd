package com.lanmelia.media.video.music.model;

import com.a.a.g;
import com.a.f;

public class MediaLyric extends f {
    public MediaLyric() {
    }

    /**
     * Lyric text is looked up by mediaId.
     */
    public MediaLyric(String mediaId, String content) {
        this.mediaId = mediaId;
        this.content = content;
    }

    @g
    public String mediaId;
    public String content;

    public static String getDataValue(String key, String defaultValue) {
        MediaLyric mediaLyric = f.getOne(MediaLyric.class, "media_id=?", key);
        if (mediaLyric != null && mediaLyric.content != null) {
            return mediaLyric.content;
        }
        return defaultValue;
    }

    /**
     * Returns null when no lyric is stored for the id.
     */
    public static String getDataValue(String key) {
        return getDataValue(key, null);
    }
}
