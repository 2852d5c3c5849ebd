/*
 * Shows the current song's artwork spinning slowly while the page is resumed and, when a network
 * connection exists, flips to a panel that receives a medium ad. The artwork comes through an
 * activity-scoped CurrentSongViewModel: onCreate subscribes to its LiveData, onViewCreated pushes
 * MediaBusiness's current song into it, and each emitted song has its file path loaded by Glide
 * into the image view. onAttach casts the host to PlayMusicActivity, which the network check and
 * ad loading rely on.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selvenia.libs.NetworkUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.model.CurrentSongViewModel;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.ResourceIds;

import eu.davidea.flipview.FlipView;

import java.util.Random;

public class PlayPage1Fragment extends ButterKnifeFragment {
    @BindView(R.id.imageViewSongImage)
    ImageView imageViewSongImage;
    @BindView(R.id.layoutAdMedium)
    LinearLayout layoutAdMedium;
    @BindView(R.id.flipViewPlay)
    FlipView flipViewPlay;

    private PlayMusicActivity playActivity;
    private CurrentSongViewModel viewModel;
    /**
     * Built once per fragment instance and reused across every resume and pause: one full turn
     * around the view's own centre takes 10 seconds at constant speed and repeats without end.
     */
    private final RotateAnimation rotateAnimation;

    public PlayPage1Fragment() {
        rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        playActivity = (PlayMusicActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so the current song is shared beyond this
        // page. The observer follows this fragment's lifecycle and ends when it is destroyed.
        viewModel = new ViewModelProvider(activity).get(CurrentSongViewModel.class);
        viewModel.songLiveData.observe(this, song -> updateSongImage(song));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen through the inherited layoutId field rather than a parameter, so it
        // must be set before the parent's onCreateView runs.
        layoutId = R.layout.fragment_play_page1;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaTrack currentSong = MediaBusiness.getCurrentPlaySong();
        // With no current song the view model keeps whatever it already held, and nothing is
        // loaded from here.
        if (currentSong != null) {
            viewModel.setSong(currentSong);
        }

        if (NetworkUtils.isNetworkConnected(playActivity)) {
            // The container is hidden and emptied before the ad is requested into it. onFlipping
            // makes it visible again.
            if (layoutAdMedium != null) {
                layoutAdMedium.setVisibility(View.INVISIBLE);
                layoutAdMedium.removeAllViews();
            }

            // The listener is set after the flip is requested; without a network neither the flip
            // nor the ad load happens and the container keeps its layout visibility.
            flipViewPlay.flip(1, 4000);
            flipViewPlay.setOnFlippingListener((v, flip) -> onFlipping(v, flip));
            playActivity.loadMediumAd(layoutAdMedium, false);
        }
    }

    /**
     * Both arguments are ignored, so any flipping event, in either direction, just reveals the ad
     * container.
     */
    private void onFlipping(FlipView view, boolean flip) {
        layoutAdMedium.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The artwork spins only between onResume and onPause, where clearAnimation stops it.
        imageViewSongImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onPause() {
        imageViewSongImage.clearAnimation();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateSongImage(MediaTrack track) {
        // The observer can fire while this page has no bound image view, hence the null check. A
        // random entry of ResourceIds.iconIds is passed to placeholder. The array must not be empty, since
        // nextInt(0) throws.
        if (imageViewSongImage != null)
            Glide.with(activity).load(track.uri.getPath())
                    .placeholder(ResourceIds.iconIds[new Random().nextInt(ResourceIds.iconIds.length)])
                    .into(imageViewSongImage);
    }

}
