package com.dalberio.apps.tur;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * The app's ad calls. The ads SDK is a stand-in here (stubs/), which never serves an ad: the ad
 * slots are hidden and a full-screen ad hands straight on to the caller's next step.
 */
public class Ad_class {

    public interface onLisoner {
        void click();
    }

    public static void Load(Context context) {
        Log.d("Ad_class", "no full-screen ad is loaded");
    }

    public static void refreshAd(FrameLayout frameLayout, Activity activity) {
        frameLayout.setVisibility(View.GONE);
    }

    public static void Show_banner(AdView adView) {
        adView.setVisibility(View.GONE);
    }

    public static void showFullAd(Activity activity, onLisoner lisoner) {
        // no full-screen ad is ever loaded, so the next step runs at once
        lisoner.click();
    }
}
