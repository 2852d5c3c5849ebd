/*
 * Binds HomeFragment's views and click handlers. The constructor runs the base binding and fills
 * the fragment's two lists and two progress bars. For each of eight buttons, it finds the view,
 * keeps it in a field and sets a debouncing click listener that calls the fragment. Six of those
 * buttons share onMainButtonClick(), which tells them apart by id. unbind() reverses this once: it
 * nulls the fragment fields, clears and drops each listener, then unbinds the base, and a second
 * call throws.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class HomeFragment_ViewBinding extends MasterFragment_ViewBinding {

    /**
     * Set to null by unbind(), and that null is how a repeated unbind is detected.
     */
    private HomeFragment fragment;

    /**
     * Each button is kept so unbind() can remove the listener it was given.
     */
    private View musicButton;
    private View videoButton;
    private View radioButton;
    private View playlistButton;
    private View historyButton;
    private View favoriteButton;
    private View moreVideosButton;
    private View moreMusicsButton;

    public HomeFragment_ViewBinding(HomeFragment fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        fragment.recyclerViewVideosArea = Utils.findRequiredViewAsType(view, R.id.recyclerViewVideosArea, "field 'recyclerViewVideosArea'", RecyclerView.class);
        fragment.recyclerViewMusicsArea = Utils.findRequiredViewAsType(view, R.id.recyclerViewMusicsArea, "field 'recyclerViewMusicsArea'", RecyclerView.class);
        fragment.progressBarVideoLoading = Utils.findRequiredViewAsType(view, R.id.progressBarVideoLoading, "field 'progressBarVideoLoading'", ProgressBar.class);
        fragment.progressBarMusicLoading = Utils.findRequiredViewAsType(view, R.id.progressBarMusicLoading, "field 'progressBarMusicLoading'", ProgressBar.class);

        // The quoted text names the handler in the error thrown when this button is missing.
        View tempView = Utils.findRequiredView(view, R.id.btnMusic, "method 'onMainButtonClick'");
        musicButton = tempView;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // rapid second tap does not reach the fragment.
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // castParam casts the clicked view to FancyButton for onMainButtonClick() and
                // throws, naming both methods, if it has another type.
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnVideo, "method 'onMainButtonClick'");
        videoButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnRadio, "method 'onMainButtonClick'");
        radioButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnPlaylist, "method 'onMainButtonClick'");
        playlistButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnHistory, "method 'onMainButtonClick'");
        historyButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnFavorite, "method 'onMainButtonClick'");
        favoriteButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMainButtonClick(Utils.castParam(view, "doClick", 0, "onMainButtonClick", 0, FancyButton.class));
            }
        });
        // The two "more" buttons call handlers without arguments, so no cast is needed.
        tempView = Utils.findRequiredView(view, R.id.btnMoreVideos, "method 'onMoreVideosClick'");
        moreVideosButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMoreVideosClick();
            }
        });
        tempView = Utils.findRequiredView(view, R.id.btnMoreMusics, "method 'onMoreMusicsClick'");
        moreMusicsButton = tempView;
        tempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                fragment.onMoreMusicsClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.fragment be nulled first while the fragment's fields are still
        // cleared through it.
        HomeFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.recyclerViewVideosArea = null;
            fragment.recyclerViewMusicsArea = null;
            fragment.progressBarVideoLoading = null;
            fragment.progressBarMusicLoading = null;
            // Each listener is removed before its field is nulled, so the button no longer calls
            // into the fragment after unbind.
            musicButton.setOnClickListener(null);
            this.musicButton = null;
            videoButton.setOnClickListener(null);
            this.videoButton = null;
            radioButton.setOnClickListener(null);
            this.radioButton = null;
            playlistButton.setOnClickListener(null);
            this.playlistButton = null;
            historyButton.setOnClickListener(null);
            this.historyButton = null;
            favoriteButton.setOnClickListener(null);
            this.favoriteButton = null;
            moreVideosButton.setOnClickListener(null);
            this.moreVideosButton = null;
            moreMusicsButton.setOnClickListener(null);
            this.moreMusicsButton = null;
            // The base binding is unbound last, after this class's own fields.
            super.unbind();
        }
    }
}
