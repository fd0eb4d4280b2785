package com.dalberio.apps.tur.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** One filter thumbnail. Without a filter of its own it shows the photo unchanged. */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
