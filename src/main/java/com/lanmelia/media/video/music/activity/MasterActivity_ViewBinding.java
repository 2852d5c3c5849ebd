/*
 * Wires MasterActivity's views and clicks the way ButterKnife's generated bindings do. The
 * constructor looks up each view, stores it in the activity's field and attaches debounced click
 * listeners that call the activity's handlers. unbind reverses all of this. The bottom bar, play
 * and skip buttons are required lookups. The other views are optional and can stay null, which is
 * why MasterActivity null-checks them.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

public class MasterActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind; null means the bindings have been cleared.
     */
    private MasterActivity target;
    /**
     * These views are kept only so unbind can remove their click listeners; the skip buttons have
     * no activity field.
     */
    private View bottomMediaView;
    private View playView;
    private View prevView;
    private View nextView;

    public MasterActivity_ViewBinding(final MasterActivity target, View source) {
        super(target, source);
        this.target = target;

        target.textViewMediaName = Utils.findOptionalViewAsType(source, R.id.textViewMediaName, "field 'textViewMediaName'", TextView.class);
        target.textViewMediaSinger = Utils.findOptionalViewAsType(source, R.id.textViewMediaSinger, "field 'textViewMediaSinger'", TextView.class);
        target.textViewCurrentPlaylist = Utils.findOptionalViewAsType(source, R.id.textViewCurrentPlaylist, "field 'textViewCurrentPlaylist'", TextView.class);

        // A required lookup; the description string is used in the error raised when the layout
        // lacks this id.
        View view = Utils.findRequiredView(source, R.id.layoutBottomMedia, "method 'onBottomMediaClick'");
        target.layoutBottomMedia = Utils.castView(view, R.id.layoutBottomMedia, "field 'layoutBottomMedia'", ConstraintLayout.class);
        this.bottomMediaView = view;

        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomMediaClick();
            }
        });

        View playButton = Utils.findRequiredView(source, R.id.btnPlay, "method 'onPlayClick'");
        target.btnPlay = Utils.castView(playButton, R.id.btnPlay, "field 'btnPlay'", FancyButton.class);
        this.playView = playButton;

        playButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // castParam casts the clicked view to FancyButton so onPlayClick can change its
                // icon directly.
                target.onPlayClick(Utils.castParam(clickedView, "doClick", 0, "onPlayClick", 0, FancyButton.class));
            }
        });

        // Optional: stays null when the layout has no such view.
        target.seekBarSongDuration = Utils.findOptionalViewAsType(source, R.id.seekBarSongDuration, "field 'seekBarSongDuration'", AppCompatSeekBar.class);

        target.textViewDuration = Utils.findOptionalViewAsType(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
        target.textViewDot = Utils.findOptionalViewAsType(source, R.id.textViewDot, "field 'textViewDot'", TextView.class);

        target.imageViewMediaFeature = Utils.findOptionalViewAsType(source, R.id.imageViewMediaFeature, "field 'imageViewMediaFeature'", CircleImageView.class);

        View prevButton = Utils.findRequiredView(source, R.id.btnSkipPrev, "method 'onSkipPrevClick'");
        this.prevView = prevButton;

        prevButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSkipPrevClick();
            }
        });

        View nextButton = Utils.findRequiredView(source, R.id.btnSkipNext, "method 'onSkipNextClick'");
        this.nextView = nextButton;

        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSkipNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        MasterActivity target = this.target;

        // A second unbind call throws instead of clearing the bindings twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");

        } else {
            // Cleared first, so any repeat call hits the check above.
            this.target = null;

            target.textViewMediaName = null;
            target.textViewMediaSinger = null;
            target.textViewCurrentPlaylist = null;
            target.layoutBottomMedia = null;
            target.btnPlay = null;
            target.seekBarSongDuration = null;
            target.textViewDuration = null;
            target.textViewDot = null;
            target.imageViewMediaFeature = null;

            // Removes the listeners, which capture the activity, so the views no longer keep a
            // reference to it.
            this.bottomMediaView.setOnClickListener(null);
            this.bottomMediaView = null;
            this.playView.setOnClickListener(null);
            this.playView = null;
            this.prevView.setOnClickListener(null);
            this.prevView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            // The base class's bindings are cleared last.
            super.unbind();
        }
    }
}
