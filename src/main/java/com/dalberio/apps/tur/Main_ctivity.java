/*
 * Home screen that gets a picture from the gallery or the camera, passes it through the crop
 * screen and opens Edit_Activity. The camera path stores a directory and file name in root and
 * fname, and getImageUri turns those two fields into a FileProvider URI, first for the camera and
 * then, after capture, for the crop; the camera click must therefore run before getImageUri. The
 * cropped bitmap reaches Edit_Activity through the static field CommanUtil.imgCut rather than
 * through the intent.
 */
package com.dalberio.apps.tur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalberio.apps.tur.utils.CommanUtil;
import com.dalberio.apps.tur.utils.Util;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

public class Main_ctivity extends AppCompatActivity {

    public String root;
    public String fname;
    Util util;
    public final static String TAG = "com.dalberio.latestipl.jerseymaker.MActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        util = new Util(this);
        Ad_class.refreshAd(findViewById(R.id.native_frame), this);


        findViewById(R.id.gallery_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no source URI the crop library lets the user choose an image first; its
                // result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().start(Main_ctivity.this);

            }
        });

        findViewById(R.id.camera_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                root = Environment.getExternalStorageDirectory().toString();
                // Milliseconds since the epoch, for example 1234567890123.jpg, so each capture
                // gets a new name.
                fname = System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                // Lets the camera app write to the content URI it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1);

            }
        });

    }

    /**
     * Builds the URI from root and fname as they are at call time. The authority is the package
     * name plus ".provider", which must match a FileProvider declared for the app, and the file
     * must lie under one of its configured paths, or getUriForFile throws.
     */
    public Uri getImageUri() {
        File file = new File(root, fname);
        Uri uri = FileProvider.getUriForFile(Main_ctivity.this, getApplicationContext().getPackageName() + ".provider", file);
        Log.e("tempuri path", uri.getPath());
        Log.e("tempuri url", uri.toString());
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, from the camera or the crop screen, ends here with a toast, so a
        // cancelled crop never reaches Edit_Activity.
        if (resultCode != RESULT_OK) {
            Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Reuses the same root and fname as the capture, so the file the camera wrote is the
            // one cropped.
            CropImage.activity(getImageUri()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                Log.v("Cropimage uri", "" + CropImage.getActivityResult(data).getUri());
                // getBitmap loads the cropped image at full size from its URI; an IOException
                // shows the same toast as a failed pick.
                updateImageView(MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri()));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null bitmap still opens Edit_Activity, which then sees whatever imgCut held before.
     */
    private void updateImageView(Bitmap bitmap) {
        if (bitmap != null) {
            CommanUtil.imgCut = bitmap;
            startActivity(new Intent(Main_ctivity.this, Edit_Activity.class));
        } else {
            startActivity(new Intent(Main_ctivity.this, Edit_Activity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // On SDK 16 and up, Back opens StartActivity and closes this screen; older versions end
        // the process instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // return to the start activity
            Intent returnIntent = new Intent(Main_ctivity.this, StartActivity.class);
            startActivity(returnIntent);
            finish();
        } else {
            System.exit(0);
        }
    }
}
