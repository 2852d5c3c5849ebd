/*
 * Exercises the buttons in each song row's expandable panel on the Music tab, plus the panel
 * expand on a bare layout. Each test opens the tab through musicTab, which stores the list view
 * the helpers read rows from. It then uses act to open a row's panel if needed and tap one button.
 * Results are checked on the row views, on the shown dialog or toast, on the lists MediaBusiness
 * stores, and on the media store itself.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.selvenia.libs.ViewAnimations;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** Song row actions on the Music tab: row 0 is Beta (id 2), row 1 Alpha (id 1). */
public class SongRowTest extends Screens {

    /**
     * Set by musicTab; it stays null in tests that never open the tab.
     */
    private RecyclerView list;

    private void musicTab() throws Exception {
        start();
        tap(R.id.btnMusic);
        list = master.findViewById(R.id.recyclerViewMusicList);
    }

    /**
     * Opens the row's panel first if it is closed, then returns the row.
     */
    private View act(int position, int button) {
        return act(list, position, button);
    }

    /**
     * Advances the main looper clock by 400 ms, which these tests use as enough for a panel to
     * finish expanding or collapsing.
     */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void panelExpandsOneAtATimeAndCollapses() throws Exception {
        musicTab();
        View beta = row(list, 0).findViewById(R.id.layoutMusicItemFunction);
        View alpha = row(list, 1).findViewById(R.id.layoutMusicItemFunction);
        assertEquals(View.GONE, beta.getVisibility());
        tap(row(list, 0).findViewById(R.id.music_layout));
        animate();
        assertEquals(View.VISIBLE, beta.getVisibility());
        // Opening Alpha's panel closes Beta's, so at most one panel is open.
        tap(row(list, 1).findViewById(R.id.music_layout));
        animate();
        assertEquals(View.GONE, beta.getVisibility());
        assertEquals(View.VISIBLE, alpha.getVisibility());
        // Tapping an open row again collapses it.
        tap(row(list, 1).findViewById(R.id.music_layout));
        animate();
        assertEquals(View.GONE, alpha.getVisibility());
    }

    /** The panels' expand, on a panel whose text wraps at its parent's width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expandGrowsAPanelToItsWrappedHeight() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout panel = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setText("Words that wrap onto several lines in a narrow panel");
        panel.addView(text);
        panel.setVisibility(View.GONE);
        parent.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An exact width of 60 px forces the sentence to wrap. The parent is measured and laid out
        // while the panel is still GONE.
        parent.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 60, 2000);
        // Expands the GONE panel and lets the animation finish. The height left in its layout
        // params is the height the expand settled on.
        ViewAnimations.expand(panel);
        animate();
        int expanded = panel.getLayoutParams().height;
        // Back to WRAP_CONTENT and a fresh measure, so the panel's natural wrapped height can be
        // compared with the expanded height.
        panel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Confirms the text really wrapped; otherwise the height check would not cover wrapping.
        assertTrue(text.getLineCount() > 1);
        assertEquals(panel.getMeasuredHeight(), expanded);
    }

    @Test
    public void theCurrentSongsRowBindsWithoutAListener() throws Exception {
        musicTab();
        // The current song is Alpha (id 1), so binding position 1 binds the current song's row.
        MediaBusiness.saveCurrentPlay("1---1");
        MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
        // With the listener cleared, binding must still complete and fill the row.
        adapter.listener = null;
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        // Binds Alpha's data into the holder of row 0.
        adapter.bindViewHolder(holder, 1);
        assertEquals("Alpha", text(holder.itemView, R.id.textViewTitle));
    }

    @Test
    public void playStartsTheSongAndOpensThePlayer() throws Exception {
        musicTab();
        // act returns Beta's row, which the checks below read the playing icon from.
        View beta = act(0, R.id.btnMusicItemPlay);
        assertEquals(PlayMusicActivity.class.getName(), nextStarted(master).getComponent().getClassName());
        runStartedServices();
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        // History holds only the id just played.
        assertEquals(List.of("2"), MediaBusiness.getHistories());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.imageViewMusicIcon).getVisibility());
        assertEquals("Beta", text(master.findViewById(R.id.layoutBottomMedia), R.id.textViewMediaName));
    }

    @Test
    public void favoriteTogglesIconTagToastAndStoredList() throws Exception {
        musicTab();
        // act returns the row; the button is looked up in it to read its icon and tag.
        View button = act(0, R.id.btnMusicItemFavorite).findViewById(R.id.btnMusicItemFavorite);
        assertEquals(R.drawable.ic_favorite_red_24dp, icon(button));
        // The tag holds the same drawable id as the icon.
        assertEquals(R.drawable.ic_favorite_red_24dp, button.getTag());
        assertEquals("Added to favorites", toast());
        // Favorites are stored as string ids.
        assertEquals(List.of("2"), MediaBusiness.getFavorites());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageViewFavoriteStatus).getVisibility());

        // A second tap reverses every effect of the first.
        act(0, R.id.btnMusicItemFavorite);
        assertEquals(R.drawable.ic_favorite_border_24dp, icon(button));
        assertEquals(R.drawable.ic_favorite_border_24dp, button.getTag());
        assertEquals("Removed from favorites", toast());
        assertTrue(MediaBusiness.getFavorites().isEmpty());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imageViewFavoriteStatus).getVisibility());
    }

    @Test
    public void playlistAndLyricDialogs() throws Exception {
        // Two playlists are saved with second arguments 1 and 2. The add dialog is expected to
        // list only the one saved with 1.
        new MediaPlaylist("Songs", 1).save();
        new MediaPlaylist("Clips", 2).save();
        musicTab();
        act(1, R.id.btnMusicItemAddPlaylist);
        RecyclerView playlists = dialog().findViewById(R.id.recyclerViewPlaylist);
        assertEquals(1, playlists.getAdapter().getItemCount());
        assertEquals("Songs", text(row(playlists, 0), R.id.textViewPlaylistName));
        // Closes the playlist dialog before the lyric dialog is opened.
        dialog().dismiss();

        View alpha = act(1, R.id.btnMusicItemLyric);
        assertEquals("Alpha", text(dialog().getWindow().getDecorView(), R.id.textViewTitle));
        ((EditText) dialog().findViewById(R.id.editTextLyricContent)).setText("la la");
        // Saving closes the dialog, shows a toast and stores the text under song id "1".
        tap(dialog().findViewById(R.id.btnLyricSave));
        assertFalse(dialog().isShowing());
        assertEquals("Lyric saved", toast());
        assertEquals("la la", MediaBusiness.getLyric("1"));
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.imageViewLyricStatus).getVisibility());
        // Reopening the lyric dialog shows the saved text.
        act(1, R.id.btnMusicItemLyric);
        assertEquals("la la", text(dialog().getWindow().getDecorView(), R.id.editTextLyricContent));
    }

    @Test
    public void shareStartsAChooserForTheFilesContentUri() throws Exception {
        musicTab();
        act(1, R.id.btnMusicItemShare);
        Intent chooser = nextStarted(master);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI under the app's provider authority, with the file's path
        // under external_files.
        assertEquals(Uri.parse("content://com.lanmelia.media.video.music.provider/external_files/Music/Alpha.wav"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesRowFavoriteLyricAndCurrentPlay() throws Exception {
        // Beta (id 2) gets a favorite, a lyric and the current-play entry before the tab loads, so
        // the delete has each of them to clear.
        MediaBusiness.addFavorite("2");
        MediaBusiness.saveLyric("2", "words");
        MediaBusiness.saveCurrentPlay("1---2");
        musicTab();
        act(0, R.id.btnMusicItemDelete);
        // Cancelling leaves both the list and the media store row untouched.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(exists(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2"));

        act(0, R.id.btnMusicItemDelete);
        // Confirming removes the row, the store entry, the favorite, the lyric and the current
        // play that pointed at Beta.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alpha", text(row(list, 0), R.id.textViewTitle));
        assertFalse(exists(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "2"));
        assertTrue(MediaBusiness.getFavorites().isEmpty());
        assertNull(MediaBusiness.getLyric("2"));
        assertNull(MediaBusiness.getCurrentPlayId());
    }

    @Test
    public void deletingThePlayingSongStopsIt() throws Exception {
        musicTab();
        act(0, R.id.btnMusicItemPlay);
        runStartedServices();
        // Deleting Alpha, which is not playing, leaves Beta playing.
        act(1, R.id.btnMusicItemDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MediaController.getInstance().isAudioPlaying());
        // Beta is now row 0. Deleting it stops playback and empties the list.
        act(0, R.id.btnMusicItemDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MediaController.getInstance().isAudioPlaying());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
