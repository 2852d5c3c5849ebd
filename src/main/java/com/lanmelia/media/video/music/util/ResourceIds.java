/*
 * Holds a fixed, ordered array of eight 16dp drawable ids, from play to help; the position in the
 * array is what links an index to an icon.
 */
package com.lanmelia.media.video.music.util;

import com.lanmelia.media.video.music.R;

public final class ResourceIds {

    public static final int[] iconIds = new int[]{
            R.drawable.ic_play_16dp,
            R.drawable.ic_person_16dp,
            R.drawable.ic_playlist_add_16dp,
            R.drawable.ic_delete_16dp,
            R.drawable.ic_bluetooth_16dp,
            R.drawable.ic_share_16dp,
            R.drawable.ic_edit_16dp,
            R.drawable.ic_help_16dp,
    };
}
