/*
 * Displays the ThumbnailItems of the list it was given, one ImageView per item inflated from
 * item_thumbnail, and reports taps through the ThumbnailCallback. The list is kept by reference,
 * so its contents at bind time are what appear. Only the item's Filter travels to the callback,
 * not the thumbnail image.
 */
package com.dalberio.apps.tur.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalberio.apps.tur.R;

import java.util.List;

/** Shows the filter thumbnails in a row; a tap hands that thumbnail's filter to the callback. */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {
    private final List<ThumbnailItem> dataSet;
    private final ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
        return new ThumbnailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailsViewHolder holder, int position) {
        final ThumbnailItem thumbnailItem = dataSet.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        // A new listener is set on every bind and captures this position's item. A recycled holder
        // therefore reports the filter of the item it now shows, not the one it showed before.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ThumbnailsViewHolder(View v) {
            super(v);
            // The inflated item_thumbnail root is cast to ImageView, so that layout must have one
            // as its root.
            thumbnail = (ImageView) v;
        }
    }
}
