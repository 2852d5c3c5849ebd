/*
 * Drives the Playlist screen through its UI under Robolectric and checks the rendered rows, toasts
 * and stored playlists. Static helpers seed playlists in the database, open the screen from Home,
 * switch between its music and video pages, and reach row menus and dialogs. Tests call them in a
 * fixed order: playlist seeds the data before openPlaylists so the screen reads it, then page and
 * list come before rowMenu. The dialog and click helpers act on the most recently shown dialog, so
 * any step that opens a new dialog redirects every later call. SaveToPlaylistTest reuses playlist
 * and dialog.
 */
package com.lanmelia.media.video.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.Start;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The Playlist screen, reached from Home's Playlist button. */
public class PlaylistScreenTest extends MediaTestBase {

    /**
     * Saves the playlist first so getId has a value, then saves one item per media id in argument
     * order. The tests show later items coming first, so playlist("Mix", 1, "1", "2") plays "2"
     * first. Type 1 rows appear on the music page and type 2 rows on the video page.
     */
    static MediaPlaylist playlist(String name, int type, String... mediaIds) {
        MediaPlaylist playlist = new MediaPlaylist(name, type);
        playlist.save();
        for (String id : mediaIds) {
            new MediaPlaylistItem(playlist.getId(), id).save();
        }
        return playlist;
    }

    /**
     * The idle after the click lets the fragment switch finish, so getCurrentFragment returns the
     * PlaylistFragment that page casts to.
     */
    static MasterActivity openPlaylists(File media) throws Exception {
        MasterActivity master = Start.start(media);
        master.findViewById(R.id.btnPlaylist).performClick();
        idle();
        return master;
    }

    /**
     * Jumps to the page without animation and idles so the pager creates it, then finds it by the
     * tag "f" plus the position; if pages were tagged another way this would return null.
     */
    static MasterFragment page(MasterActivity master, int position) {
        ((PlaylistFragment) master.getCurrentFragment()).playlistPager.setCurrentItem(position, false);
        idle();
        return (MasterFragment) master.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * Page 0 is taken to be the music fragment and any other page the video one; another fragment
     * type fails the cast.
     */
    static RecyclerView list(MasterFragment page) {
        return page instanceof PlaylistAudioFragment ? ((PlaylistAudioFragment) page).recyclerViewPlaylist
                : ((PlaylistVideoFragment) page).recyclerViewPlaylist;
    }

    /**
     * Opens the overflow menu on the row at that adapter position and picks the menu item by its
     * id.
     */
    static void rowMenu(RecyclerView list, int position, int itemId) {
        row(list, position).findViewById(R.id.btnItemPopMenu).performClick();
        pickMenuItem(itemId);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so the dialog's handler, its toast and any list refresh are done
     * before the next assertion.
     */
    static void click(int viewId) {
        dialog().findViewById(viewId).performClick();
        idle();
    }

    @Test
    public void listsBothTypesNewestFirstAndCreatesAPlaylist() throws Exception {
        // Seeded oldest to newest, so the music page lists Two, One, Empty, numbering rows from 1.
        // Counts read "2 musics" but "1 music" and "0 music".
        playlist("Empty", 1);
        playlist("One", 1, "1");
        playlist("Two", 1, "1", "2");
        playlist("Clips", 2, "3");
        MasterActivity master = openPlaylists(media);
        assertEquals("Playlists", master.toolbarTitle.getText().toString());
        RecyclerView music = list(page(master, 0));
        assertEquals(List.of("1", "Two", "2 musics", "More", "2", "One", "1 music", "More", "3", "Empty", "0 music", "More"),
                Start.shownTexts(music));
        RecyclerView video = list(page(master, 1));
        assertEquals(List.of("1", "Clips", "1 video", "More"), Start.shownTexts(video));

        // The first plus tap is cancelled. The second is saved with an empty name, which only
        // shows a toast and keeps the dialog open.
        master.toolbarIconPlus.performClick();
        idle();
        click(R.id.btnNewPlaylistCancel);
        assertFalse(dialog().isShowing());
        master.toolbarIconPlus.performClick();
        idle();
        click(R.id.btnNewPlaylistSave);
        assertEquals("Enter a playlist name", toast());
        assertTrue(dialog().isShowing());
        // The video page is current here, and the new-playlist dialog opens with the video type
        // already checked, so Trips is saved as type 2.
        assertTrue(((android.widget.RadioButton) dialog().findViewById(R.id.radioBtnVideo)).isChecked());
        ((EditText) dialog().findViewById(R.id.editTextPlaylistName)).setText("Trips");
        click(R.id.btnNewPlaylistSave);
        assertFalse(dialog().isShowing());
        assertEquals(2, MediaPlaylist.getPlaylistByName("Trips").playlistType);
        // Four seeded playlists plus Trips make five; Trips, the newest, takes row 1 above Clips.
        assertEquals(5, MediaPlaylist.count(MediaPlaylist.class));
        video = list(page(master, 1));
        assertEquals(List.of("1", "Trips", "0 video", "More", "2", "Clips", "1 video", "More"), Start.shownTexts(video));
    }

    @Test
    public void musicMenuPlayRefusesEmptyAndMissingFirstSongThenPlaysTheFirst() throws Exception {
        // Rows come newest first: Mix is row 0, Gone row 1 and Empty row 2. Gone's first song is
        // "99", its last-saved item, which has no media, so playing it fails.
        playlist("Empty", 1);
        playlist("Gone", 1, "1", "99");
        playlist("Mix", 1, "1", "2");
        MasterActivity master = openPlaylists(media);
        RecyclerView music = list(page(master, 0));
        rowMenu(music, 2, R.id.action_play);
        assertEquals("The playlist is empty", toast());
        rowMenu(music, 1, R.id.action_play);
        assertEquals("Could not play", toast());
        // Neither refusal starts the player screen.
        assertNull(shadowOf(master).getNextStartedActivity());

        rowMenu(music, 0, R.id.action_play);
        // The play starts the music service, which only runs here, so the current song and playing
        // state are checked after it.
        runStartedServices();
        assertEquals("Mix", MediaBusiness.getCurrentPlaylist().playlistName);
        assertEquals("2", MediaController.getCurrentSong().mediaId);
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicMenuAddMusicAddsTickedSongsOnceAndMarksThoseInIt() throws Exception {
        MediaPlaylist mix = playlist("Mix", 1, "1");
        MasterActivity master = openPlaylists(media);
        RecyclerView music = list(page(master, 0));
        rowMenu(music, 0, R.id.action_add_music);
        RecyclerView picker = dialog().findViewById(R.id.recyclerViewMediaList);
        // The picker fills its list after the dialog shows, so the test waits for both songs
        // before reading rows.
        idleUntil(() -> picker.getAdapter().getItemCount() == 2);
        View alpha = row(picker, 0);
        View beta = row(picker, 1);
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.textViewTitle)).getText().toString());
        // Alpha is already in Mix, so its row shows the check mark and hides the checkbox.
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewChecked).getVisibility());
        assertEquals(View.INVISIBLE, alpha.findViewById(R.id.checkboxMusic).getVisibility());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.checkboxMusic).getVisibility());
        // Three taps leave Beta ticked, so the add saves it once, giving Mix two items and its row
        // "2 musics".
        beta.findViewById(R.id.checkboxMusic).performClick();
        beta.findViewById(R.id.checkboxMusic).performClick();
        beta.findViewById(R.id.checkboxMusic).performClick();
        click(R.id.btnAddToPlaylist);
        assertFalse(dialog().isShowing());
        assertEquals(2, MediaBusiness.getPlaylistItems(mix.getId()).size());
        assertEquals("2 musics", ((TextView) row(music, 0).findViewById(R.id.textViewItemCount)).getText().toString());
    }

    @Test
    public void musicMenuRenameRefusesAnotherPlaylistsNameAndDeleteRemovesItsItems() throws Exception {
        MediaPlaylist rock = playlist("Rock", 1, "1");
        // Jazz is newer, so it is row 0, and the rename dialog opens filled with its current name.
        MediaPlaylist jazz = playlist("Jazz", 1);
        MasterActivity master = openPlaylists(media);
        RecyclerView music = list(page(master, 0));
        rowMenu(music, 0, R.id.action_rename);
        EditText name = dialog().findViewById(R.id.editTextPlaylistName);
        assertEquals("Jazz", name.getText().toString());
        name.setText("Rock");
        click(R.id.btnRenamePlaylistSave);
        assertEquals("A playlist with this name already exists", toast());
        assertTrue(dialog().isShowing());
        // Saving the playlist's own name passes, so the duplicate check skips the playlist being
        // renamed.
        name.setText("Jazz");
        click(R.id.btnRenamePlaylistSave);
        assertEquals("Playlist renamed", toast());
        assertFalse(dialog().isShowing());
        rowMenu(music, 0, R.id.action_rename);
        ((EditText) dialog().findViewById(R.id.editTextPlaylistName)).setText("Blues");
        click(R.id.btnRenamePlaylistSave);
        assertEquals("Blues", MediaPlaylist.getPlaylistById(jazz.getId()).playlistName);

        // Rock is row 1. Deleting it also deletes its items, leaving only Blues on the page.
        rowMenu(music, 1, R.id.action_delete);
        click(R.id.btnDeletePlaylistDelete);
        assertEquals("Playlist deleted", toast());
        assertNull(MediaPlaylist.getPlaylistById(rock.getId()));
        assertTrue(MediaBusiness.getPlaylistItems(rock.getId()).isEmpty());
        assertEquals(List.of("1", "Blues", "0 music", "More"), Start.shownTexts(music));
    }

    @Test
    public void videoMenuAddsVideosRenamesDeletesAndOpens() throws Exception {
        playlist("Other", 2);
        // Clips is newer and so row 0. The video picker holds one video, whose id is "3".
        MediaPlaylist clips = playlist("Clips", 2);
        MasterActivity master = openPlaylists(media);
        RecyclerView video = list(page(master, 1));
        rowMenu(video, 0, R.id.action_add_video);
        RecyclerView picker = dialog().findViewById(R.id.recyclerViewMediaList);
        idleUntil(() -> picker.getAdapter().getItemCount() == 1);
        row(picker, 0).findViewById(R.id.checkboxMusic).performClick();
        click(R.id.btnAddToPlaylist);
        assertEquals("3", MediaBusiness.getPlaylistItems(clips.getId()).get(0).mediaId);
        rowMenu(video, 0, R.id.action_rename);
        ((EditText) dialog().findViewById(R.id.editTextPlaylistName)).setText("Films");
        click(R.id.btnRenamePlaylistSave);
        // After the rename, Other is row 1, so the delete leaves Films with its one video.
        rowMenu(video, 1, R.id.action_delete);
        click(R.id.btnDeletePlaylistDelete);
        assertEquals(List.of("1", "Films", "1 video", "More"), Start.shownTexts(video));

        // Opening the playlist swaps in its detail fragment and puts its name in the toolbar.
        rowMenu(video, 0, R.id.action_go_playlist);
        assertTrue(master.getCurrentFragment() instanceof PlaylistVideoDetailFragment);
        assertEquals("Films", master.toolbarTitle.getText().toString());
    }
}
