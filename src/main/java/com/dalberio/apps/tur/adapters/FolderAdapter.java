/*
 * Binds a grid of saved pictures, with each cell an ImageView showing the file at that index of
 * paths and described by the same index of names. The two arrays must therefore run in parallel,
 * and names must be at least as long as paths. Each bind decodes the file twice: first for its
 * size only, then at a power-of-two reduction chosen from that size, so large photos are decoded
 * small.
 */
package com.dalberio.apps.tur.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalberio.apps.tur.R;

/** Shows each saved picture, decoded small, in a grid cell. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    private static final int CELL_SIZE = 300;
    private final Context context;
    private final String[] paths;
    private final String[] names;

    public FolderAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[position], options);
        options.inSampleSize = 1;
        // The factor doubles while another halving would still leave the width at least CELL_SIZE;
        // only the width is checked. For a 1200-pixel-wide photo, 1200/2=600 gives 2, 1200/4=300
        // gives 4, and 1200/8=150 stops, so it is decoded 300 pixels wide. Anything under 600
        // pixels wide stays at 1.
        while (options.outWidth / (options.inSampleSize * 2) >= CELL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // There is no cache, so every bind decodes the file again, including when scrolling back
        // to a cell.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        holder.image.setContentDescription(names[position]);
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated item_folder root is cast straight to ImageView, so that layout's root
            // must be one.
            image = (ImageView) itemView;
        }
    }
}
