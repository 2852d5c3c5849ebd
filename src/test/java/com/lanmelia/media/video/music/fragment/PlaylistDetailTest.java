/*
 * Tests the music and video playlist detail screens, opened by tapping a row on the Playlist
 * screen. Playlists are saved with given media ids first, then the master activity is opened and
 * the detail fragment taken as its current fragment. The helpers read row titles and add items
 * through the plus icon's picker dialog, idling until the picker has its rows. The tests check
 * that ids with no media are dropped, play-all, removal from the playlist, row actions, tick state
 * on recycled picker rows, and the video player opened with the playlist's videos.
 */
package com.lanmelia.media.video.music.fragment;

import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.dialog;
import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.list;
import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.openPlaylists;
import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.page;
import static com.lanmelia.media.video.music.fragment.PlaylistScreenTest.playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The music and video playlist detail screens, opened from a row of the Playlist screen. */
public class PlaylistDetailTest extends MediaTestBase {

    /**
     * Taps the row at position on the given tab's list and idles so the detail fragment can load.
     * The cast to T is unchecked, so a wrong fragment type fails only where the result is used.
     */
    static <T extends MasterFragment> T openDetail(MasterActivity master, int tab, int position) {
        row(list(page(master, tab)), position).performClick();
        idle();
        return (T) master.getCurrentFragment();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.textViewTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * The plus icon opens a picker dialog. The helper waits for count rows, ticks the row at
     * position, then confirms with the add button.
     */
    static void addThroughPicker(MasterActivity master, int count, int position) {
        master.toolbarIconPlus.performClick();
        RecyclerView picker = dialog().findViewById(R.id.recyclerViewMediaList);
        idleUntil(() -> picker.getAdapter().getItemCount() == count);
        row(picker, position).findViewById(R.id.checkboxMusic).performClick();
        PlaylistScreenTest.click(R.id.btnAddToPlaylist);
    }

    @Test
    public void musicDetailDropsGoneSongsAndPlaysAll() throws Exception {
        // Id 99 has no media, so the screen shows two songs and the stored playlist shrinks to two
        // items.
        MediaPlaylist mix = playlist("Mix", 1, "1", "2", "99");
        MasterActivity master = openPlaylists(media);
        PlaylistAudioDetailFragment detail = openDetail(master, 0, 0);
        assertEquals("Mix", master.toolbarTitle.getText().toString());
        assertEquals(List.of("Beta", "Alpha"), titles(detail.recyclerViewMusicList));
        assertEquals(2, MediaBusiness.getPlaylistItems(mix.getId()).size());
        assertEquals(View.GONE, detail.textViewPlaylistEmpty.getVisibility());

        // Play all starts from the first row, Beta (id 2), makes Mix the current playlist and
        // opens the music player.
        master.findViewById(R.id.btnPlayAll).performClick();
        runStartedServices();
        assertEquals("2", MediaController.getCurrentSong().mediaId);
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertEquals("Mix", MediaBusiness.getCurrentPlaylist().playlistName);
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyMusicDetailShowsItsLabelAndThePlusAddsSongs() throws Exception {
        MediaPlaylist empty = playlist("Empty", 1);
        MasterActivity master = openPlaylists(media);
        PlaylistAudioDetailFragment detail = openDetail(master, 0, 0);
        assertEquals(View.VISIBLE, detail.textViewPlaylistEmpty.getVisibility());
        master.findViewById(R.id.btnPlayAll).performClick();
        // With an empty playlist, play all starts nothing.
        assertNull(shadowOf(master).getNextStartedActivity());

        // The picker lists both songs, and row 0 is Alpha (id 1).
        addThroughPicker(master, 2, 0);
        assertEquals(List.of("Alpha"), titles(detail.recyclerViewMusicList));
        assertEquals("1", MediaBusiness.getPlaylistItems(empty.getId()).get(0).mediaId);
        assertEquals(View.GONE, detail.textViewPlaylistEmpty.getVisibility());
    }

    @Test
    public void aPickerRowReusedForAnotherSongShowsThatSongsTick() throws Exception {
        MediaPlaylist empty = playlist("Empty", 1);
        MasterActivity master = openPlaylists(media);
        openDetail(master, 0, 0);
        master.toolbarIconPlus.performClick();
        RecyclerView picker = dialog().findViewById(R.id.recyclerViewMediaList);
        idleUntil(() -> picker.getAdapter().getItemCount() == 2);
        View alpha = row(picker, 0);
        CompoundButton tick = alpha.findViewById(R.id.checkboxMusic);
        // The tick is kept per song, not per view. Rebinding the same row to Beta clears the box,
        // and rebinding it back to Alpha shows it ticked again.
        tick.performClick();
        picker.getAdapter().bindViewHolder(picker.getChildViewHolder(alpha), 1);
        assertFalse(tick.isChecked());
        picker.getAdapter().bindViewHolder(picker.getChildViewHolder(alpha), 0);
        assertTrue(tick.isChecked());
        PlaylistScreenTest.click(R.id.btnAddToPlaylist);
        assertEquals(1, MediaBusiness.getPlaylistItems(empty.getId()).size());
        assertEquals("1", MediaBusiness.getPlaylistItems(empty.getId()).get(0).mediaId);
    }

    @Test
    public void removingASongThatIsNotPlayingLeavesPlaybackAlone() throws Exception {
        playlist("Mix", 1, "1", "2");
        MasterActivity master = openPlaylists(media);
        PlaylistAudioDetailFragment detail = openDetail(master, 0, 0);
        master.findViewById(R.id.btnPlayAll).performClick();
        runStartedServices();
        // Play all plays Beta (row 0). Removing Alpha (row 1) leaves Beta as the current song.
        row(detail.recyclerViewMusicList, 1).findViewById(R.id.btnMusicItemDelete).performClick();
        idle();
        assertEquals("2", MediaController.getCurrentSong().mediaId);
        assertEquals(List.of("Beta"), titles(detail.recyclerViewMusicList));
    }

    @Test
    public void musicRowActionsFavouriteLyricShareAndRemoveFromThePlaylistOnly() throws Exception {
        MediaPlaylist mix = playlist("Mix", 1, "1", "2");
        MasterActivity master = openPlaylists(media);
        PlaylistAudioDetailFragment detail = openDetail(master, 0, 0);
        // Row 1 is Alpha (id 1), since Beta is listed first.
        View alpha = row(detail.recyclerViewMusicList, 1);
        alpha.findViewById(R.id.btnMusicItemFavorite).performClick();
        assertEquals("Added to favorites", toast());
        assertEquals(List.of("1"), MediaBusiness.getFavorites());
        alpha.findViewById(R.id.btnMusicItemFavorite).performClick();
        assertEquals("Removed from favorites", toast());
        assertTrue(MediaBusiness.getFavorites().isEmpty());

        alpha.findViewById(R.id.btnMusicItemLyric).performClick();
        ((EditText) dialog().findViewById(R.id.editTextLyricContent)).setText("la la");
        PlaylistScreenTest.click(R.id.btnLyricSave);
        assertEquals("la la", MediaBusiness.getLyric("1"));
        // After a lyric is saved, the row's lyric marker becomes visible.
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewLyricStatus).getVisibility());

        alpha.findViewById(R.id.btnMusicItemShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(master).getNextStartedActivity().getAction());

        master.findViewById(R.id.btnPlayAll).performClick();
        runStartedServices();
        // This removes the song that is playing, Beta. Playback moves to Alpha, while Beta stays
        // on the device and only leaves the playlist.
        row(detail.recyclerViewMusicList, 0).findViewById(R.id.btnMusicItemDelete).performClick();
        idle();
        assertEquals("1", MediaController.getCurrentSong().mediaId);
        assertEquals(List.of("Alpha"), titles(detail.recyclerViewMusicList));
        assertEquals(1, MediaBusiness.getPlaylistItems(mix.getId()).size());
        assertTrue(MediaBusiness.isSongExists("2"));
    }

    @Test
    public void videoDetailAddsThroughThePlusOpensThePlayerWithItsVideosAndItsMenuActs() throws Exception {
        MediaPlaylist clips = playlist("Clips", 2);
        writeMp4(new File(media, "Dance.mp4"), 2);
        MasterActivity master = openPlaylists(media);
        PlaylistVideoDetailFragment detail = openDetail(master, 1, 0);
        assertEquals(View.VISIBLE, detail.textViewPlaylistEmpty.getVisibility());
        // The picker lists Clip and the newly written Dance. Ticking row 0 adds Clip (id 3).
        addThroughPicker(master, 2, 0);
        assertEquals(List.of("Clip"), titles(detail.recyclerViewVideoList));
        assertEquals(View.GONE, detail.textViewPlaylistEmpty.getVisibility());

        View clip = row(detail.recyclerViewVideoList, 0);
        clip.findViewById(R.id.btnVideoPopMenu).performClick();
        pickMenuItem(R.id.action_favorite);
        assertEquals(List.of("3"), MediaBusiness.getFavorites());
        clip.findViewById(R.id.btnVideoPopMenu).performClick();
        pickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(master).getNextStartedActivity().getAction());

        // Tapping the row opens the player with the video id and the playlist id. The player's
        // side list then holds only this playlist's Clip.
        clip.performClick();
        Intent play = shadowOf(master).getNextStartedActivity();
        assertEquals("3", play.getStringExtra("video_id"));
        assertEquals((long) clips.getId(), play.getLongExtra("playlist_id", 0));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        RecyclerView beside = player.findViewById(R.id.recyclerViewVideoList);
        idleUntil(() -> beside.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Clip"), titles(beside));

        clip.findViewById(R.id.btnVideoPopMenu).performClick();
        // Removing from the playlist empties both the screen and the stored playlist.
        pickMenuItem(R.id.action_remove_from_playlist);
        assertEquals(0, detail.recyclerViewVideoList.getAdapter().getItemCount());
        assertTrue(MediaBusiness.getPlaylistItems(clips.getId()).isEmpty());
    }
}
