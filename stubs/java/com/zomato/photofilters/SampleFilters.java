package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Stand-in for the photo-filter library's ready-made filters, which Maven Central does not serve.
 * Each is plain colour arithmetic in the direction its name suggests.
 */
public class SampleFilters {

    /** brighter */
    public static Filter getStarLitFilter() {
        return new Filter(1F, 1.2F, 1.2F, 1.2F, 20, 20, 20);
    }

    /** bluer */
    public static Filter getBlueMessFilter() {
        return new Filter(1F, 0.85F, 0.95F, 1.2F, 0, 0, 30);
    }

    /** more saturated */
    public static Filter getAweStruckVibeFilter() {
        return new Filter(1.6F, 1F, 1F, 1F, 0, 0, 0);
    }

    /** lime-tinted */
    public static Filter getLimeStutterFilter() {
        return new Filter(1F, 0.9F, 1.15F, 0.8F, 10, 30, 0);
    }

    /** darker */
    public static Filter getNightWhisperFilter() {
        return new Filter(1F, 0.6F, 0.6F, 0.65F, 0, 0, 0);
    }
}
