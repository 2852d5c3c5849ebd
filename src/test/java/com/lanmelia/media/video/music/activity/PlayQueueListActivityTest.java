/*
 * Tests the play queue screen, which lists the songs of the current play source and marks the one
 * that is playing. openQueue builds the screen and runs queued work until the adapter holds the
 * expected number of rows. nowPlayingIcon reads the visibility of a row's playing marker. The
 * source is the current play list, or the direct songs of the current folder when one is saved.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class PlayQueueListActivityTest extends ScreenTestBase {

    private PlayQueueListActivity openQueue(int rows) {
        PlayQueueListActivity queue = Robolectric.buildActivity(PlayQueueListActivity.class).setup().get();
        idleUntil(() -> queue.musicListAdapter.getItemCount() == rows);
        return queue;
    }

    private static int nowPlayingIcon(PlayQueueListActivity queue, int position) {
        return row(queue.recyclerViewMusicList, position).findViewById(R.id.imageViewMusicIcon).getVisibility();
    }

    @Test
    public void queueListsThePlayListAndPlaysATappedSong() {
        play("1");
        PlayQueueListActivity queue = openQueue(2);
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(queue.recyclerViewMusicList));
        // Alpha, id 1, is playing, so only its row, the second, shows the marker.
        assertEquals(View.INVISIBLE, nowPlayingIcon(queue, 0));
        assertEquals(View.VISIBLE, nowPlayingIcon(queue, 1));

        click(row(queue.recyclerViewMusicList, 0).findViewById(R.id.btnMusicItemPlay));
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        assertTrue(MediaController.getInstance().isAudioPlaying());
        // Tapping play on a row switches to that song and closes the queue.
        assertTrue(queue.isFinishing());
    }

    @Test
    public void folderSourceListsItsDirectSongsOnly() throws Exception {
        // Deep.wav lies in a subfolder of the media folder, so it is not listed for that folder.
        // Switching the saved folder to Sub lists only Deep.
        addMedia("Sub/Deep.wav", 1);
        MediaBusiness.saveCurrentFolder(media.getPath());
        play("1");
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(openQueue(2).recyclerViewMusicList));
        MediaBusiness.saveCurrentFolder(new File(media, "Sub").getPath());
        assertEquals(Arrays.asList("Deep"), titles(openQueue(1).recyclerViewMusicList));
    }

    @Test
    public void listRedrawsWhenTheSongChanges() {
        play("1");
        PlayQueueListActivity queue = openQueue(2);
        // playNextSong moves to Beta from outside the screen, and the list redraws so the marker
        // moves to row 0.
        MediaController.getInstance().playNextSong(false);
        idle();
        assertEquals(View.VISIBLE, nowPlayingIcon(queue, 0));
        assertEquals(View.INVISIBLE, nowPlayingIcon(queue, 1));
    }

    @Test
    public void rowsFavoriteAndDeleteAfterAConfirm() {
        play("1");
        PlayQueueListActivity queue = openQueue(2);
        View alpha = row(queue.recyclerViewMusicList, 1);
        click(alpha.findViewById(R.id.btnMusicItemFavorite));
        assertEquals("Added to favorites", toast());
        assertEquals(Arrays.asList("1"), MediaBusiness.getFavorites());
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewFavoriteStatus).getVisibility());
        click(alpha.findViewById(R.id.btnMusicItemFavorite));
        assertEquals("Removed from favorites", toast());
        assertTrue(MediaBusiness.getFavorites().isEmpty());

        click(row(queue.recyclerViewMusicList, 0).findViewById(R.id.btnMusicItemDelete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirm leaves both the list and Beta's song record as they were.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(queue.recyclerViewMusicList));
        assertTrue(MediaBusiness.isSongExists("2"));
        click(row(queue.recyclerViewMusicList, 0).findViewById(R.id.btnMusicItemDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Alpha"), titles(queue.recyclerViewMusicList));
        assertFalse(MediaBusiness.isSongExists("2"));
        // Deleting Beta, which is not playing, leaves Alpha playing.
        assertTrue(MediaController.getInstance().isAudioPlaying());

        // Deleting the last song, the one playing, empties the list and stops playback.
        click(row(queue.recyclerViewMusicList, 0).findViewById(R.id.btnMusicItemDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, queue.musicListAdapter.getItemCount());
        assertFalse(MediaController.getInstance().isAudioPlaying());
    }
}
