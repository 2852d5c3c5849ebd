/*
 * Tests the search screen over the base media: text typed into the field filters titles, and each
 * result row acts on its item. The helpers set the field's text and wait until the result count
 * matches before reading row titles. Tapping a song result plays it and opens the music player,
 * while tapping a video opens the video player with its id. Blank text leaves the last results in
 * place, and the search button and the keyboard search action both run the query again.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class SearchActivityTest extends ScreenTestBase {

    /**
     * Set by each test before type or results are called, since both helpers read it.
     */
    private SearchActivity search;

    private List<String> type(String text, int rows) {
        search.editTextSearch.setText(text);
        return results(rows);
    }

    private List<String> results(int rows) {
        // Results arrive after idling, so this waits for the exact count before the rows are read.
        idleUntil(() -> search.recyclerViewSearchResult.getAdapter().getItemCount() == rows);
        return titles(search.recyclerViewSearchResult);
    }

    @Test
    public void typedTextFindsTitlesWhoseResultsPlay() {
        // A saved current folder is set beforehand so the test can check that playing from search
        // clears it.
        MediaBusiness.saveCurrentFolder(media.getPath());
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Each expected list in this class puts later-added media first. Here that is Clip, then
        // Alpha.
        assertEquals(Arrays.asList("Clip", "Alpha"), type("l", 2));

        // Row 1 is Alpha, a song. Its tap only queues the service, so runStartedServices is needed
        // before playback can be checked.
        click(row(search.recyclerViewSearchResult, 1).findViewById(R.id.media_layout));
        runStartedServices();
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertEquals("", DataConfig.getDataValue("media_data_current_playing_folder", null));
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        click(row(search.recyclerViewSearchResult, 0).findViewById(R.id.media_layout));
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("video_id"));
    }

    @Test
    public void blankSearchesNothingAndTheButtonAndKeySearchAgain() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList(), type("zz", 0));
        assertEquals(Arrays.asList("Beta"), type("e", 1));
        // Whitespace-only and empty text keep the previous results rather than clearing them.
        assertEquals(Arrays.asList("Beta"), type("  ", 1));
        assertEquals(Arrays.asList("Beta"), type("", 1));
        // The field was just emptied, so appending makes the text "e" again. The files added next
        // only show up when the button or the keyboard action searches again.
        search.editTextSearch.append("e");
        addMedia("Echo.wav", 1);
        click(search.findViewById(R.id.btnSearch));
        assertEquals(Arrays.asList("Echo", "Beta"), results(2));
        addMedia("Eve.wav", 1);
        search.editTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Eve", "Echo", "Beta"), results(3));
    }

    @Test
    public void rowsFavoriteAndDeleteTheSongPlaying() {
        play("1");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("Beta", "Alpha"), type("a", 2));
        // Row 0 is Beta (id 2), so the favorite tap stores "2".
        click(row(search.recyclerViewSearchResult, 0).findViewById(R.id.btnMediaItemFavorite));
        assertEquals("Added to favorites", toast());
        assertEquals(Arrays.asList("2"), MediaBusiness.getFavorites());

        // Row 1 is Alpha, the song that is playing. After the confirm it leaves the results, and
        // playback moves to Beta, which keeps playing.
        click(row(search.recyclerViewSearchResult, 1).findViewById(R.id.btnMediaItemDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Beta"), titles(search.recyclerViewSearchResult));
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        assertTrue(MediaController.getInstance().isAudioPlaying());
    }
}
