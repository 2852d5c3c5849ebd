/*
 * Shows folders as rows, each with the last part of the folder path and an art bitmap or a default
 * folder icon. The folder list is copied once from the keys of the bitmap map, in that map's
 * iteration order. Each bind looks up the bitmap by path, and tapping a row passes the full path
 * to the click listener.
 */
package com.lanmelia.media.video.music.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenia.libs.Logger;
import com.lanmelia.media.video.music.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class LibraryAdapter extends RecyclerView.Adapter {

    /**
     * Maps each folder path to its art, and a null value means the default icon is shown. Its keys
     * give the rows.
     */
    private final HashMap<String, Bitmap> artBitmaps;
    /**
     * A one-time copy of the map's keys, so paths added to the map later do not appear. The row
     * order is HashMap iteration order, which is not sorted.
     */
    private final ArrayList<String> folders = new ArrayList<>();
    private final FolderClickListener listener;

    public LibraryAdapter(HashMap<String, Bitmap> artBitmaps, FolderClickListener listener) {
        this.artBitmaps = artBitmaps;
        this.folders.addAll(artBitmaps.keySet());
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View content = inflater.inflate(R.layout.item_folder, viewGroup, false);
        return new FolderHolder(content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        FolderHolder holder = (FolderHolder) rawHolder;
        try {
            String path = folders.get(position);
            // Shows only the text after the last '/': "/storage/music/Rock" becomes "Rock". With
            // no slash, lastIndexOf returns -1 and the whole path is shown.
            holder.textViewFolderName.setText(path.substring(path.lastIndexOf("/") + 1));
            Bitmap artBitmap = artBitmaps.get(path);
            // When no art is stored, the folder icon is shown.
            if (artBitmap != null) {
                holder.imageViewFolderArt.setImageBitmap(artBitmap);
            } else {
                holder.imageViewFolderArt.setImageResource(R.drawable.ic_folder);
            }
            // With a null listener no click handler is set, so rows do not respond to taps.
            if (listener != null) {
                holder.folder_layout.setOnClickListener(v -> onFolderClick(path, v));
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.getMessage());
        }
    }

    private void onFolderClick(String path, View view) {
        listener.onClickItem(path);
    }

    @Override
    public int getItemCount() {
        return (folders == null) ? 0 : folders.size();
    }

    public interface FolderClickListener {
        void onClickItem(String path);
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folder_layout)
        LinearLayout folder_layout;
        @BindView(R.id.textViewFolderName)
        TextView textViewFolderName;
        @BindView(R.id.imageViewFolderArt)
        ImageView imageViewFolderArt;

        FolderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
