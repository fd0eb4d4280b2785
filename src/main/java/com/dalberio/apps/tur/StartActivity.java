package com.dalberio.apps.tur;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen, opened by PermissionCheck once everything is granted and by Main_ctivity's Back.
 * Its one control opens Main_ctivity and finishes, since Main_ctivity's Back brings it back.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, Main_ctivity.class));
                finish();
            }
        });
    }
}
