package com.dalberio.apps.tur;

import android.app.Application;
import android.graphics.Color;

/**
 * Keeps the text dialog's last font position and text colour for as long as the app runs.
 */
public class GlobalVariables extends Application {

    private int position = 0;
    private int color = Color.BLACK;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
