package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the photo-filter library's Filter, which Maven Central does not serve. It scales and
 * shifts each colour channel and changes the saturation, pixel by pixel in Java. A Filter made with
 * no arguments changes nothing.
 */
public class Filter {
    private final float saturation, redScale, greenScale, blueScale;
    private final int redAdd, greenAdd, blueAdd;

    public Filter() {
        this(1F, 1F, 1F, 1F, 0, 0, 0);
    }

    public Filter(float saturation, float redScale, float greenScale, float blueScale, int redAdd, int greenAdd, int blueAdd) {
        this.saturation = saturation;
        this.redScale = redScale;
        this.greenScale = greenScale;
        this.blueScale = blueScale;
        this.redAdd = redAdd;
        this.greenAdd = greenAdd;
        this.blueAdd = blueAdd;
    }

    /** Returns a filtered copy of the bitmap. */
    public Bitmap processFilter(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            float gray = 0.299F * r + 0.587F * g + 0.114F * b;
            r = gray + (r - gray) * saturation;
            g = gray + (g - gray) * saturation;
            b = gray + (b - gray) * saturation;
            pixels[i] = Color.argb(Color.alpha(c), clamp(r * redScale + redAdd), clamp(g * greenScale + greenAdd), clamp(b * blueScale + blueAdd));
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
