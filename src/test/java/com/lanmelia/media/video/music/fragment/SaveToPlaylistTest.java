/*
 * Checks the save-to-playlist dialog opened from Home's song and video rows. The dialog lists only
 * playlists of the row's media type, newest first, and tapping one adds the item, closes the
 * dialog and shows a toast. It reuses PlaylistScreenTest's playlist and dialog helpers, so
 * shownPlaylists and tapPlaylist read the most recently shown dialog.
 */
package com.lanmelia.media.video.music.fragment;

import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.dialog;
import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.Start;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Test;

import java.util.List;

/** The save-to-playlist dialog from Home's song and video rows (the player's is in PlayMusicActivityTest). */
public class SaveToPlaylistTest extends MediaTestBase {

    /**
     * Idles first so the dialog is shown and its list filled before the lookup.
     */
    static RecyclerView shownPlaylists() {
        idle();
        return dialog().findViewById(R.id.recyclerViewPlaylist);
    }

    static void tapPlaylist(int position) {
        row(shownPlaylists(), position).performClick();
        idle();
    }

    @Test
    public void homeRowsSaveASongOrVideoOnceToAPlaylistOfItsType() throws Exception {
        MediaPlaylist mix = playlist("Mix", 1);
        playlist("Chill", 1, "2");
        MediaPlaylist clips = playlist("Clips", 2);
        MasterActivity master = Start.start(media);
        RecyclerView songs = ((HomeFragment) master.getCurrentFragment()).recyclerViewMusicsArea;
        // Saves Alpha to Mix twice. The list shows "0 music" the first time and "1 music" the
        // second, and each tap still shows the toast. Mix still ends with one item, so a duplicate
        // is not saved again.
        for (int i = 0; i < 2; i++) {
            row(songs, 1).findViewById(R.id.btnMusicItemAddPlaylist).performClick();
            assertEquals(List.of("1", "Chill", "1 music", "2", "Mix", i + " music"), Start.shownTexts(shownPlaylists()));
            tapPlaylist(1);
            assertFalse(dialog().isShowing());
            assertEquals("Alpha added to Mix", toast());
        }
        assertEquals(1, MediaBusiness.getPlaylistItems(mix.getId()).size());

        row(((HomeFragment) master.getCurrentFragment()).recyclerViewVideosArea, 0).findViewById(R.id.btnVideoPopMenu).performClick();
        pickMenuItem(R.id.action_save_to_playlist);
        // The video row offers only the video playlist Clips.
        assertEquals(List.of("1", "Clips", "0 video"), Start.shownTexts(shownPlaylists()));
        tapPlaylist(0);
        assertEquals("Clip added to Clips", toast());
        assertEquals("3", MediaBusiness.getPlaylistItems(clips.getId()).get(0).mediaId);
    }
}
