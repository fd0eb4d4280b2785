/*
 * Builds filter thumbnails in a process-wide list: callers clear it, add one item per filter, then
 * call processThumbs. Items that are not cleared stay in the list for later calls.
 */
package com.dalberio.apps.tur.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Collects the thumbnails to show and runs each one's image through its filter. */
public class ThumbnailsManager {
    private static final int THUMB_SIZE = 160;
    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            // Each image is squeezed to 160 by 160 whatever its aspect ratio, then filtered. The
            // result replaces the item's image in place, and the returned list holds the same item
            // objects.
            thumb.image = thumb.filter.processFilter(Bitmap.createScaledBitmap(thumb.image, THUMB_SIZE, THUMB_SIZE, false));
            processed.add(thumb);
        }
        return processed;
    }
}
