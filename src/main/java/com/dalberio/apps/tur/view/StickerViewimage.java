package com.dalberio.apps.tur.view;

import android.content.Context;

/** The cut-image sticker: a StickerView that can be switched off, after which it takes no touches. */
public class StickerViewimage extends StickerView {

    public StickerViewimage(Context context) {
        super(context);
    }

    public void setenable(boolean enable) {
        setEnabled(enable);
    }
}
