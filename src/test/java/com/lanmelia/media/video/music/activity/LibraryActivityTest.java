/*
 * Drives two screens under Robolectric: the library grid of folders and the detail list of one
 * folder's files. A folder cell opens the detail screen with that folder's path. Tapping a song or
 * a video starts the matching player. Each row's panel can favorite, save to a playlist, edit a
 * lyric, share and delete a file. openLibrary and openFolder build a screen and run queued
 * main-looper work until the scan has filled its adapter. The shared media folder from the base
 * class holds Alpha, Beta and the video Clip, with ids 1, 2 and 3.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LibraryActivityTest extends ScreenTestBase {

    private LibraryActivity openLibrary() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Waits for the adapter to be attached rather than for a row count, since the number of
        // folders differs between tests.
        idleUntil(() -> library.recyclerViewLibrary.getAdapter() != null);
        return library;
    }

    /**
     * Returns the names as a set because the order of the grid cells is not fixed; the tests
     * compare only membership.
     */
    private static Set<String> folderNames(RecyclerView cells) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(cells, i).findViewById(R.id.textViewFolderName)).getText().toString());
        }
        return names;
    }

    private LibraryDetailActivity openFolder(Intent intent, int rows) {
        LibraryDetailActivity detail = Robolectric.buildActivity(LibraryDetailActivity.class, intent).setup().get();
        // rows is the count the caller expects once the folder has been scanned; idleUntil keeps
        // running queued work until the adapter reports it.
        idleUntil(() -> detail.adapter.getItemCount() == rows);
        return detail;
    }

    @Test
    public void foldersOpenToTheirFilesWhichPlay() throws Exception {
        addMedia("Sub/Deep.wav", 1);
        // An empty folder is added to show that a folder with no media gets no cell: only Music
        // and Sub appear.
        new File(media, "Empty").mkdirs();
        LibraryActivity library = openLibrary();
        assertEquals(3, ((GridLayoutManager) library.recyclerViewLibrary.getLayoutManager()).getSpanCount());
        assertEquals(new HashSet<>(Arrays.asList("Music", "Sub")), folderNames(library.recyclerViewLibrary));
        // The progress bar is hidden once the scan has filled the grid.
        assertEquals(View.GONE, library.progressBar2.getVisibility());

        // Picks whichever of the first two cells is labeled Music, because their order is not
        // fixed.
        int cell = ((TextView) row(library.recyclerViewLibrary, 0).findViewById(R.id.textViewFolderName)).getText().equals("Music") ? 0 : 1;
        click(row(library.recyclerViewLibrary, cell).findViewById(R.id.folder_layout));
        Intent open = shadowOf(library).getNextStartedActivity();
        // The Music cell is the shared media folder itself, and the cell passes its full path, not
        // its label, as the "folder" extra.
        assertEquals(media.getPath(), open.getStringExtra("folder"));
        LibraryDetailActivity detail = openFolder(open, 3);
        assertEquals("Music", detail.toolbarTitle.getText().toString());
        // The video Clip is listed first, then the songs Beta and Alpha.
        assertEquals(Arrays.asList("Clip", "Beta", "Alpha"), titles(detail.recyclerViewLibraryDetail));

        // Favorite playback and playlist 7 are set beforehand so the tap can be shown to replace
        // them: playing from a folder turns favorite playback off and stores playlist id "0".
        MediaBusiness.saveFavoritePlaying(true);
        MediaBusiness.saveCurrentPlaylistId("7");
        click(row(detail.recyclerViewLibraryDetail, 1).findViewById(R.id.media_layout));
        // The tap starts the playback service; running the started services makes the controller
        // actually begin playing.
        runStartedServices();
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertFalse(MediaBusiness.isFavoritePlaying());
        assertEquals("0", DataConfig.getDataValue("media_data_current_playlist_id", null));
        // The play list holds only the folder's songs, Beta (id 2) then Alpha (id 1); the video's
        // id 3 is not in it.
        assertEquals(Arrays.asList("2", "1"), MediaBusiness.getCurrentPlayingList());
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(row(detail.recyclerViewLibraryDetail, 0).findViewById(R.id.media_layout));
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        // Row 0 is the video, which opens the video player with its id and with the folder it came
        // from.
        assertEquals("3", video.getStringExtra("video_id"));
        assertEquals(media.getPath(), video.getStringExtra("folder"));
    }

    @Test
    public void aReusedCellShowsTheFolderIconForAFolderWithoutArt() throws Exception {
        addMedia("Sub/Deep.wav", 1);
        RecyclerView cells = openLibrary().recyclerViewLibrary;
        int sub = ((TextView) row(cells, 0).findViewById(R.id.textViewFolderName)).getText().equals("Sub") ? 0 : 1;
        // libraryFolders maps a folder path to its cover bitmap; caching one for Sub gives only
        // that cell art.
        App.getInstance().libraryFolders.put(new File(media, "Sub").getPath(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        RecyclerView.ViewHolder cell = cells.getChildViewHolder(row(cells, 0));
        // The same holder is bound first to the Sub cell with art, then to the other cell without
        // art. The second bind must reset the image to the folder icon instead of keeping Sub's
        // bitmap.
        cells.getAdapter().bindViewHolder(cell, sub);
        cells.getAdapter().bindViewHolder(cell, 1 - sub);
        assertEquals(R.drawable.ic_folder, shadowOf(((ImageView) cell.itemView.findViewById(R.id.imageViewFolderArt)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowReusedForAnotherFileShowsItsPanelClosed() {
        LibraryDetailActivity detail = openFolder(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                LibraryDetailActivity.class).putExtra("folder", media.getPath()), 3);
        View alpha = row(detail.recyclerViewLibraryDetail, 2);
        click(alpha.findViewById(R.id.btnPopMenu));
        // Alpha's panel is opened, then the same holder is rebound to position 1 (Beta). The
        // rebind must collapse the panel, so an open panel does not follow a recycled view to
        // another file.
        detail.adapter.bindViewHolder(detail.recyclerViewLibraryDetail.getChildViewHolder(alpha), 1);
        assertEquals(View.GONE, alpha.findViewById(R.id.layoutMediaItemFunction).getVisibility());
    }

    @Test
    public void libraryIsScannedOnce() throws Exception {
        // The first scan finds only the shared folder, so the grid has one cell.
        assertEquals(1, openLibrary().recyclerViewLibrary.getAdapter().getItemCount());
        // libraryLoadStarted is held on the App instance and is set once the first scan has begun.
        assertTrue(App.getInstance().libraryLoadStarted);
        // Sub is added after the first scan and still does not appear on reopening, because the
        // scan is not repeated while the flag stays set.
        addMedia("Sub/Deep.wav", 1);
        assertEquals(1, openLibrary().recyclerViewLibrary.getAdapter().getItemCount());
    }

    @Test
    public void rowsFavoriteSaveLyricShareAndDelete() throws Exception {
        // This is the only playlist, so it is row 0 in the add-to-playlist dialog opened below.
        MediaPlaylist trip = new MediaPlaylist("Road Trip", 1);
        trip.save();
        LibraryDetailActivity detail = openFolder(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                LibraryDetailActivity.class).putExtra("folder", media.getPath()), 3);
        // Row 2 is Alpha, id 1, so the favorite, the lyric and the deletion below are all stored
        // under "1".
        View alpha = row(detail.recyclerViewLibraryDetail, 2);
        click(alpha.findViewById(R.id.btnPopMenu));
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.layoutMediaItemFunction).getVisibility());

        click(alpha.findViewById(R.id.btnMediaItemFavorite));
        assertEquals("Added to favorites", toast());
        assertEquals(Arrays.asList("1"), MediaBusiness.getFavorites());
        // The row's favorite marker becomes visible as soon as the favorite is saved, without
        // reopening the screen.
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewFavoriteStatus).getVisibility());

        click(alpha.findViewById(R.id.btnMediaItemAddPlaylist));
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewPlaylist), 0).findViewById(R.id.music_layout));
        assertEquals("Alpha added to Road Trip", toast());

        click(alpha.findViewById(R.id.btnMediaItemLyric));
        Dialog lyric = ShadowDialog.getLatestDialog();
        ((EditText) lyric.findViewById(R.id.editTextLyricContent)).setText("Hey");
        click(lyric.findViewById(R.id.btnLyricSave));
        assertEquals("Lyric saved", toast());
        assertEquals("Hey", MediaBusiness.getLyric("1"));
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewLyricStatus).getVisibility());

        click(alpha.findViewById(R.id.btnMediaItemShare));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // Share starts a chooser that wraps the send intent; the inner intent's stream points at
        // Alpha's file.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Alpha.wav"));

        // After the confirm, deleting Alpha removes its row and its song record, drops it from the
        // favorites and clears its lyric.
        click(alpha.findViewById(R.id.btnMediaItemDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Clip", "Beta"), titles(detail.recyclerViewLibraryDetail));
        assertFalse(MediaBusiness.isSongExists("1"));
        assertTrue(MediaBusiness.getFavorites().isEmpty());
        assertNull(MediaBusiness.getLyric("1"));

        // The video row deletes the same way after its own panel is opened, which leaves only
        // Beta.
        View clip = row(detail.recyclerViewLibraryDetail, 0);
        click(clip.findViewById(R.id.btnPopMenu));
        click(clip.findViewById(R.id.btnMediaItemDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Beta"), titles(detail.recyclerViewLibraryDetail));
    }
}
