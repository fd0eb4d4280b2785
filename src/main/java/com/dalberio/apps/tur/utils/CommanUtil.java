package com.dalberio.apps.tur.utils;

import android.graphics.Bitmap;

/**
 * Hands bitmaps from one screen to the next: imgCut is the cropped photo for Edit_Activity,
 * finalBitmap the edited picture for FinalActivity.
 */
public class CommanUtil {
    public static Bitmap imgCut;
    public static Bitmap finalBitmap;
}
