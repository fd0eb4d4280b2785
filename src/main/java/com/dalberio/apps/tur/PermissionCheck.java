/*
 * Gate activity that makes sure write storage, read storage and camera permissions are granted
 * before opening StartActivity. On Android 6.0 and later checkAndRequestPermissions asks only for
 * those still missing, with request code 1. onRequestPermissionsResult then moves on, shows a
 * toast, or shows a dialog whose OK button calls checkAndRequestPermissions again. Below 6.0
 * permissions are granted at install time, so it goes straight to StartActivity.
 */
package com.dalberio.apps.tur;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionCheck extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkAndRequestPermissions();
        } else {
            Intent returnIntent = new Intent(PermissionCheck.this, StartActivity.class);
            startActivity(returnIntent);
            finish();
        }
    }

    /**
     * Returns true and leaves for StartActivity when nothing is missing; otherwise starts the
     * system request and returns false, with the answer arriving later in
     * onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();

        int result_write = ContextCompat.checkSelfPermission(PermissionCheck.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result_write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        int result_read = ContextCompat.checkSelfPermission(PermissionCheck.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result_read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        int result_camera = ContextCompat.checkSelfPermission(PermissionCheck.this, Manifest.permission.CAMERA);
        if (result_camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }


        if (listPermissionsNeeded.isEmpty()) {
            Intent returnIntent = new Intent(PermissionCheck.this, StartActivity.class);
            startActivity(returnIntent);
            finish();
            return true;
        } else {
            // For example, with only camera denied, the request holds just CAMERA and both result
            // arrays have length 1.
            ActivityCompat.requestPermissions(PermissionCheck.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {

            // Each starts as PERMISSION_GRANTED. A permission left out of this request, because
            // it was already granted, therefore counts as granted.
            HashMap<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // An empty result, which the system gives when the request is interrupted, takes no
            // action and the screen stays open.
            if (grantResults.length > 0) {
                // permissions and grantResults are parallel arrays, so index i of one matches
                // index i of the other.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    Intent returnIntent = new Intent(PermissionCheck.this, StartActivity.class);
                    startActivity(returnIntent);
                    finish();
                } else if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
                        !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) &&
                        !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))) {

                    // Reached when no permission should show a rationale, which the platform
                    // reports both for one denied with "don't ask again" and for one already
                    // granted; only a toast appears and the activity stays on this screen.
                    Toast.makeText(this, R.string.per_requirer, Toast.LENGTH_LONG).show();


                } else {
                    // At least one denied permission can still be asked for, so the user gets a
                    // choice.
                    showDialogOK("Storage Permission required for this app",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // One listener serves both buttons and tells them apart by
                                    // which: Cancel closes this activity, OK asks again for
                                    // whatever is still missing.
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            PermissionCheck.this.finish();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkAndRequestPermissions();
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Both buttons share okListener. The dialog is cancelable by default, and dismissing it
     * without a button calls neither branch.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)

                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, okListener)

                .create()
                .show();
    }

}
