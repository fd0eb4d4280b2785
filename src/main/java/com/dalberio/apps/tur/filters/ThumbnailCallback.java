/*
 * Receives the filter of the thumbnail the user tapped.
 */
package com.dalberio.apps.tur.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
