package com.dalberio.apps.tur;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class Splash extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        Ad_class.Load(this);
        // After 3000 ms this opens PermissionCheck. finish() then drops the splash screen, so Back
        // does not return to it. Leaving the splash screen before then cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                onintent();

            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onintent() {

        startActivity(new Intent(this, PermissionCheck.class));
        finish();
    }
}
