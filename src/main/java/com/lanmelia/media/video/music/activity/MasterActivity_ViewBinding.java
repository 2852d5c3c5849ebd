package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.a.a;
import butterknife.a.b;

import com.lanmelia.media.video.music.R;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Binds MasterActivity's views and click handlers, and detaches them all in unbind. Click views
 * are also kept here so unbind can remove their listeners.
 */
public class MasterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MasterActivity target4;
    private View menuView;
    private View playView;
    private View prevView;
    private View nextView;

    public MasterActivity_ViewBinding(final MasterActivity target, View source) {
        super(target, source);
        this.target4 = target;

        target.textViewMediaName = b.a(source, R.id.textViewMediaName, "field 'textViewMediaName'", TextView.class);
        target.textViewMediaSinger = b.a(source, R.id.textViewMediaSinger, "field 'textViewMediaSinger'", TextView.class);
        target.textViewCurrentPlaylist = b.a(source, R.id.textViewCurrentPlaylist, "field 'textViewCurrentPlaylist'", TextView.class);

        View view = b.a(source, R.id.layoutBottomMedia, "method 'onBottomMediaClick'");
        target.layoutBottomMedia = b.c(view, R.id.layoutBottomMedia, "field 'layoutBottomMedia'", ConstraintLayout.class);
        // The bottom bar view serves both as a field on the activity and as the click target kept
        // for unbind.
        this.menuView = view;

        view.setOnClickListener(new a() {
            @Override
            public final void a(View clickedView) {
                target.onBottomMediaClick();
            }
        });

        View view2 = b.a(source, R.id.btnPlay, "method 'onPlayClick'");
        target.btnPlay = b.c(view2, R.id.btnPlay, "field 'btnPlay'", FancyButton.class);
        this.playView = view2;

        view2.setOnClickListener(new a() {
            @Override
            public final void a(View clickedView) {
                // The clicked view is handed to onPlayClick as a FancyButton, so the handler can
                // change its icon.
                target.onPlayClick(b.a(clickedView, "doClick", "onPlayClick", FancyButton.class));
            }
        });

        target.seekBarSongDuration = b.a(source, R.id.seekBarSongDuration, "field 'seekBarSongDuration'", AppCompatSeekBar.class);

        target.textViewDuration = b.a(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
        target.textViewDot = b.a(source, R.id.textViewDot, "field 'textViewDot'", TextView.class);

        target.imageViewMediaFeature = b.a(source, R.id.imageViewMediaFeature, "field 'imageViewMediaFeature'", CircleImageView.class);

        View view3 = b.a(source, R.id.btnSkipPrev, "method 'onSkipPrevClick'");
        // The skip buttons have no field on the activity; only this holder keeps them for unbind.
        this.prevView = view3;

        view3.setOnClickListener(new a() {
            @Override
            public final void a(View clickedView) {
                target.onSkipPrevClick();
            }
        });

        View view4 = b.a(source, R.id.btnSkipNext, "method 'onSkipNextClick'");
        this.nextView = view4;

        view4.setOnClickListener(new a() {
            @Override
            public final void a(View clickedView) {
                target.onSkipNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        MasterActivity target = this.target4;

        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");

        } else {
            // The target is cleared before anything else, so any repeat call hits the check above.
            this.target4 = null;

            target.textViewMediaName = null;
            target.textViewMediaSinger = null;
            target.textViewCurrentPlaylist = null;
            target.layoutBottomMedia = null;
            target.btnPlay = null;
            target.seekBarSongDuration = null;
            target.textViewDuration = null;
            target.textViewDot = null;
            target.imageViewMediaFeature = null;

            this.menuView.setOnClickListener(null);
            this.menuView = null;
            this.playView.setOnClickListener(null);
            this.playView = null;
            this.prevView.setOnClickListener(null);
            this.prevView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            // The base class is unbound last, after this class's fields and listeners are
            // released.
            super.unbind();
        }
    }
}
