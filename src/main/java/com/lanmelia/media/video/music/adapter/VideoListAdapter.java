/*
 * Displays MediaTrack videos as RecyclerView rows with a title, a duration text, a thumbnail
 * loaded by Glide and a menu button. onCreateViewHolder inflates item_video_2 into a
 * VideoViewHolder. onBindViewHolder fills that holder from videos at the given position and routes
 * taps through the private handlers to listener, which may be left null. The owner replaces the
 * whole list with setVideos or drops one track with removeVideo, which notifies only the removed
 * row.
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
import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public final class VideoListAdapter extends RecyclerView.Adapter {
    public interface VideoActionListener {
        void onPopMenuClick(View view, MediaTrack mediaTrack);
        void onItemClick(MediaTrack mediaTrack);
    }
    public VideoListAdapter(Context context, ArrayList<MediaTrack> videos) {
        super();
        this.videos = videos;
        this.context = context;
    }

    /**
     * Does nothing when no listener is set, so taps that arrive before a listener is assigned are
     * ignored.
     */
    private final void onItemClicked(MediaTrack mediaTrack, View view) {
        VideoActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemClick(mediaTrack);
        }
    }

    /**
     * Hands the listener the holder's menu button rather than the view argument; when no listener
     * is set, the tap is ignored.
     */
    private final void onPopMenuClicked(VideoViewHolder holder, MediaTrack mediaTrack, View view) {
        VideoActionListener listener = this.listener;
        if (listener != null) {
            listener.onPopMenuClick(holder.btnVideoPopMenu, mediaTrack);
        }
    }

    private final Context context;
    public VideoActionListener listener;
    /**
     * Held by reference, so removeVideo edits the same list object the owner passed in.
     */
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
        // The cast holds because onCreateViewHolder only ever builds VideoViewHolder instances.
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // Any exception below ends this bind silently, and the remaining steps are skipped for
        // that row.
        try {
            final MediaTrack mediaTrack = videos.get(position);
            holder.textViewTitle.setText(mediaTrack.title);
            holder.textViewDuration.setText(mediaTrack.durationText);
            // Loads the thumbnail from the path part of the track's uri and shows the movie icon
            // while it loads. Starting into() on a reused ImageView replaces that view's earlier
            // request, so a recycled row does not keep showing an older thumbnail.
            Glide.with(context).load(mediaTrack.uri.getPath()).placeholder(R.drawable.ic_movie_24dp).into(holder.imageViewVideo);

            // The handlers are reassigned on each bind so that a recycled row reports the track it
            // currently shows.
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
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_2, viewGroup, false));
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

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public final void setVideos(ArrayList<MediaTrack> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Removes the first track whose mediaId matches and notifies only that row. A null track, a
     * null mediaId, a null or empty list, or no match leaves everything unchanged.
     */
    public final void removeVideo(MediaTrack mediaTrack) {
        if (mediaTrack != null && mediaTrack.mediaId != null) {
            ArrayList<MediaTrack> arrayList = videos;
            if (arrayList != null && arrayList.size() > 0) {
                MediaTrack mediaTrackRemove = null;
                // indexRemove counts the tracks passed before the match, so it ends at the match's
                // position. For mediaIds [a, b, c] and target b, the loop stops at 1 and row 1 is
                // reported as removed.
                int indexRemove = 0;
                try {
                    for (MediaTrack track : videos) {
                        // Matches on mediaId with equals, so the argument need not be the same
                        // object as the list entry.
                        if (mediaTrack.mediaId.equals(track.mediaId)) {
                            mediaTrackRemove = track;
                            break;
                        }
                        indexRemove++;
                    }
                    if (mediaTrackRemove != null) {
                        this.videos.remove(mediaTrackRemove);
                        // Notifying only this index lets the rows after it shift up without
                        // redrawing the whole list.
                        notifyItemRemoved(indexRemove);
                    }
                } catch (Exception e) {
                    // Exceptions here are logged and not rethrown, so the caller gets no signal of
                    // a failure.
                    Logger.logMessage(e.toString());
                }
            }
        }
    }
}
