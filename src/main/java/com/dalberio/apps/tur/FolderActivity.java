/*
 * Lists the files in the app's folder on external storage as a two-column grid, and lets the user
 * open one in a dialog to share or delete it. onCreate builds filePathStr and fileNameStr from one
 * folder listing, at matching indexes, and hands both to FolderAdapter. A tap passes the grid
 * position to zoomImage, which reads filePathStr at that index. Deleting a file restarts the
 * activity, so onCreate lists the folder again and the arrays match the files on disk. Every
 * TextView in the content view gets the font from the asset font.ttf.
 */
package com.dalberio.apps.tur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.dalberio.apps.tur.adapters.FolderAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FolderActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; zoomImage shows its dialog only while this is non-null.
     */
    private Activity activity;
    /**
     * Stays null when external storage is not mounted.
     */
    File folder;
    RecyclerView gridView;
    /** The empty-state view that settextnofav shows. */
    LinearLayout llNoFav;
    /**
     * Filled together with filePathStr from listFile, so index i in both arrays names the same
     * file.
     */
    private String fileNameStr[];

    /**
     * Grid positions are used directly as indexes into this array.
     */
    public String filePathStr[];
    private File listFile[];
    FolderAdapter folderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        // Runs after setContentView so the inflated views exist, and walks the whole view tree
        // under the content view.
        overrideFonts(this, findViewById(android.R.id.content));

        Ad_class.Show_banner(findViewById(R.id.adView));

        llNoFav = findViewById(R.id.ll_nofav);
        activity = this;
        // folder is set only when storage is mounted. Otherwise it stays null and the listing
        // below is skipped.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(FolderActivity.this, R.string.error_sdcard, Toast.LENGTH_LONG).show();
        } else {
            // Fixed path under /sdcard named after the app_name string. mkdirs creates it on first
            // run; its result is not checked, so the isDirectory test below decides whether the
            // folder is listed.
            folder = new File("/sdcard/" + getString(R.string.app_name));
            folder.mkdirs();
        }
        if (folder != null && folder.isDirectory()) {
            Log.v("Entered", "Police suite photo editor list of files");
            listFile = folder.listFiles();
            // A listing that fails gives null; it is shown as an empty folder.
            if (listFile == null) {
                listFile = new File[0];
            }
            filePathStr = new String[listFile.length];
            fileNameStr = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                Log.v("path" + i, listFile[i].getAbsolutePath());
                filePathStr[i] = listFile[i].getAbsolutePath();
                fileNameStr[i] = listFile[i].getName();
            }
        }
        // An empty folder shows the empty-state view and returns early. gridView, folderAdapter and
        // the click listener are then never set up.
        if (listFile != null && listFile.length == 0) {
            // Only reached after a listing, so folder is non-null here.
            Log.v("folder", folder.getAbsolutePath());
            settextnofav();
            return;
        }
        gridView = findViewById(R.id.img_gridview);
        // When storage is not mounted both arrays stay null, so the grid view is looked up but
        // gets no adapter, layout manager or click listener.
        if (filePathStr != null && filePathStr.length > 0) {
            folderAdapter = new FolderAdapter(FolderActivity.this, filePathStr, fileNameStr);
            gridView.setAdapter(folderAdapter);
            // Two columns; adapter position n shows filePathStr[n].
            gridView.setLayoutManager(new GridLayoutManager(FolderActivity.this, 2));
            gridView.addOnItemTouchListener(
                    new RecyclerItemClickListener(FolderActivity.this, gridView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            // The adapter position is the index into filePathStr that zoomImage
                            // reads.
                            zoomImage(position);
                        }

                        @Override public void onLongItemClick(View view, int position) {
                            Log.d("","");
                        }
                    })
            );
        }
    }


    public void settextnofav() {
        llNoFav.setVisibility(View.VISIBLE);
    }

    public String getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the file at pos at full size and shows it in a borderless, transparent dialog with
     * share and delete buttons. pos must be a valid index into filePathStr, which only holds once
     * onCreate has built the grid.
     */
    public void zoomImage(final int pos) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.imagezoom);
        final Bitmap bitmap = BitmapFactory.decodeFile(filePathStr[pos]);
        ImageView imageView = dialog.findViewById(R.id.imageView1);
        imageView.setImageBitmap(bitmap);
        if (activity != null && !dialog.isShowing()) {
            dialog.show();
        }
        ImageView img_share = dialog.findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Each tap inserts a new copy of the bitmap into MediaStore; a null or empty
                // result shows the error toast instead of opening the chooser.
                String path = getImageUri(getApplicationContext(), bitmap);
                if (view != null && path != null && !path.isEmpty()) {
                    try {
                        Uri uri = Uri.parse(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        // The chooser lets the user pick the receiving app; an exception while
                        // starting it is reported with a toast.
                        startActivity(Intent.createChooser(share, getString(R.string.share_img)));
                    } catch (Exception e) {
                        Toast.makeText(FolderActivity.this, "No app found to do this operation.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(FolderActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView img_Delete = dialog.findViewById(R.id.img_delete);
        img_Delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Deleting does not rebuild filePathStr, so pos would still point at the
                // deleted path. Restarting the activity makes onCreate list the folder again.
                TextView textView =(TextView) new AlertDialog.Builder(FolderActivity.this).setMessage(R.string.delete_like).setTitle(R.string.delete).setCancelable(true).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        File file = new File(filePathStr[pos]);
                        file.delete();
                        folderAdapter.notifyDataSetChanged();
                        gridView.setAdapter(folderAdapter);
                        // Restart the activity to reload the file list
                        Intent intent = getIntent();
                        // The zoom dialog is dismissed before finish so its window does not
                        // outlive the activity.
                        dialog.dismiss();
                        finish();
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialog.dismiss();
                    }
                }).show().findViewById(android.R.id.message);
                // Only the message text gets font.ttf; show() has to run first so the message view
                // exists for findViewById.
                textView.setTypeface(Typeface
                        .createFromAsset(getAssets(),"font.ttf"));
            }
        });
    }

    /**
     * Depth-first walk that recurses into each ViewGroup and sets font.ttf on each TextView it
     * reaches. An exception, such as a missing asset, is caught inside the call for that one view,
     * so the loop over its siblings carries on.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface
                        .createFromAsset(context.getAssets(),"font.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
