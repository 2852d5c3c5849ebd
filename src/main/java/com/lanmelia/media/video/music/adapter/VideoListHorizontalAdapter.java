/*
 * Displays MediaTrack videos in a RecyclerView using the item_video row layout. Binding works as
 * in VideoListAdapter: title, duration text, a Glide thumbnail, and two click routes to a listener
 * that may be null. This adapter has no method to replace or remove entries, so the owner can only
 * change the public videos field and must then notify the adapter itself.
 */
package com.lanmelia.media.video.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public final class VideoListHorizontalAdapter extends RecyclerView.Adapter {
    public interface HorizontalVideoActionListener {
        void onPopMenuClick(View view, MediaTrack mediaTrack);
        void onItemClick(MediaTrack mediaTrack);
    }
    public VideoListHorizontalAdapter(Context context, ArrayList<MediaTrack> videos) {
        super();
        this.videos = videos;
        this.context = context;
    }

    private final void onItemClicked(MediaTrack mediaTrack, View view) {
        // A null listener makes the tap a no-op.
        HorizontalVideoActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemClick(mediaTrack);
        }
    }

    /**
     * Passes the holder's menu button rather than the view argument; a null listener ignores the
     * tap.
     */
    private final void onPopMenuClicked(VideoViewHolder holder, MediaTrack mediaTrack, View view) {
        HorizontalVideoActionListener listener = this.listener;
        if (listener != null) {
            listener.onPopMenuClick(holder.btnVideoPopMenu, mediaTrack);
        }
    }

    private final Context context;
    public HorizontalVideoActionListener listener;
    public ArrayList<MediaTrack> videos;

    // Inner class using ButterKnife
    class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_layout)
        ConstraintLayout video_layout;
        @BindView(R.id.imageViewVideo)
        ImageView imageViewVideo;
        @BindView(R.id.textViewDuration)
        TextView textViewDuration;
        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.btnVideoPopMenu)
        FancyButton btnVideoPopMenu;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this adapter's
        // VideoViewHolder.
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // An exception in any step below ends the bind silently for that row.
        try {
            final MediaTrack mediaTrack = videos.get(position);
            holder.textViewTitle.setText(mediaTrack.title);
            holder.textViewDuration.setText(mediaTrack.durationText);
            // Loads from the path part of the track's uri and shows the movie icon while it loads;
            // starting into() on a reused ImageView replaces its earlier request.
            Glide.with(context).load(mediaTrack.uri.getPath()).placeholder(R.drawable.ic_movie_24dp).into(holder.imageViewVideo);

            // The handlers are rebound on each bind so that a recycled row reports its current
            // track.
            holder.video_layout.setOnClickListener(view -> {
                onItemClicked(mediaTrack, view);
            });

            holder.btnVideoPopMenu.setOnClickListener(view -> {
                onPopMenuClicked(holder, mediaTrack, view);
            });

        } catch (Exception ignored) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses item_video, whereas VideoListAdapter inflates item_video_2; both layouts must
        // contain the five ids the holder binds.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        ArrayList<MediaTrack> arrayList = this.videos;
        // A null list is treated as empty.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }
}
