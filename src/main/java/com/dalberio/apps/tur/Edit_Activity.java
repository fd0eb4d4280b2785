/*
 * Runs a photo-editing screen. The cut-out bitmap in CommanUtil.imgCut is shown in the inner
 * EraserView, where the user either pans, pinches and rotates it, or rubs pixels out with a
 * circular cursor drawn above the finger. An overlay image and a background for relAllDraw come
 * from drawable sets, or the background comes from the gallery through a cropper. The activity's
 * buttons and seek bars only switch panel visibility and push settings into the view: mode, brush
 * size, cursor offset, alpha and contrast. Each finished erase stroke is stored as a MyBean in
 * alStrok. Undo and redo move entries between alStrok and alUnstrok and rebuild the edited bitmap
 * by replaying the source plus the remaining strokes. On Done, relAllDraw is rendered to a bitmap,
 * put in CommanUtil.finalBitmap and FinalActivity is started.
 */
package com.dalberio.apps.tur;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.dalberio.apps.tur.utils.CommanUtil;
import com.dalberio.apps.tur.utils.MyBean;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity whose fields hold the toolbar views and the two stroke lists, which EraserView reads
 * and changes through its eraserActivity reference.
 */
public class Edit_Activity extends AppCompatActivity {

    public static final int REQUEST_CODE_GALLERY1 = 1;
    ImageView backImage;
    ViewGroup root;
    ImageView imgOverlay, ivBackground, ivReset, ivDone, ivOpacity, ivSuit, ivUndo, ivRedo, imgchsetbacks;
    HorizontalScrollView linBacks, hsvPimg;
    LinearLayout llErase, llMove;
    AppCompatSeekBar seekbarCursor, sbDistance, sbOpacity, sbContrast;
    /**
     * The EraserView built in onCreate and added to root; every tool and seek bar acts on it.
     */
    EraserView drawImg;
    /**
     * Set once in onCreate by createImageFileWith; it stays null if that call throws.
     */
    private File fileTemp;

    RelativeLayout relAllDraw, rlOpacityContrast, rlErase;

    /**
     * Finished erase strokes in the order they were drawn; reErase replays them in list order over
     * the source bitmap.
     */
    ArrayList<MyBean> alStrok = new ArrayList<MyBean>();
    /**
     * Strokes taken off alStrok by undo, newest last; redo pops from the end, and the ACTION_DOWN
     * of a new stroke clears the list.
     */
    ArrayList<MyBean> alUnstrok = new ArrayList<MyBean>();

    /**
     * Tap counter, advanced by one in checkCountForAd on each tool tap.
     */
    int clickcount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        backImage = findViewById(R.id.back_iamge);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root = findViewById(R.id.rootview);
        imgOverlay = findViewById(R.id.img_overlay);
        linBacks = findViewById(R.id.linBacks);
        hsvPimg = findViewById(R.id.hsv_pimg);
        ivBackground = findViewById(R.id.iv_background);
        ivReset = findViewById(R.id.iv_reset);
        ivDone = findViewById(R.id.iv_done);
        ivOpacity = findViewById(R.id.iv_opacity);
        ivSuit = findViewById(R.id.iv_suit);
        ivUndo = findViewById(R.id.iv_undo);
        ivRedo = findViewById(R.id.iv_redo);
        imgchsetbacks = findViewById(R.id.imgChSetBacks);
        llErase = findViewById(R.id.ll_erase);
        llMove = findViewById(R.id.ll_move);
        seekbarCursor = findViewById(R.id.seekBar_cursor);
        sbDistance = findViewById(R.id.sb_distance);
        sbOpacity = findViewById(R.id.sb_opacity);
        sbContrast = findViewById(R.id.sb_contrast);
        relAllDraw = findViewById(R.id.relAllDraw);
        rlOpacityContrast = findViewById(R.id.rl_opacity_contrast);
        rlErase = findViewById(R.id.rl_erase);

        // The view must exist before init() because every listener there dereferences drawImg.
        // zoom() then starts the screen in transform mode, so touches move the image and draw no
        // stroke.
        drawImg = new EraserView(this, getApplicationContext(), CommanUtil.imgCut);
        root.addView(drawImg);
        drawImg.zoom();

        imgOverlay.setImageResource(R.drawable.poliuni1);

        init();

        // Starts the cursor 120 px above the finger, whatever sbDistance shows until that bar is
        // moved.
        drawImg.distance = 120;
        drawImg.invalidate();

        // A failed create is only logged; the activity carries on with fileTemp null.
        try {
            fileTemp = createImageFileWith();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Wires every control. Each one either switches EraserView's mode, changes which option panel
     * (linBacks, rlOpacityContrast, rlErase, hsvPimg) is showing, or both.
     */
    private void init() {

        llMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCountForAd();
                // eraser() turns on stroke mode: toggle becomes true and largeBrush clears pixels.
                drawImg.eraser();
                // toggle is now true, so the inverse of the current view matrix is recomputed. New
                // strokes then land on the bitmap pixels under the cursor even after the image was
                // panned, scaled or rotated.
                if (drawImg.isToggle() && drawImg.bitmapCreate != null) {
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                }
                // Shows the brush-size and offset controls, and swaps llMove for llErase, which
                // leads back to transform mode.
                rlErase.setVisibility(View.VISIBLE);
                llErase.setVisibility(View.VISIBLE);
                llMove.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlOpacityContrast.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);
            }
        });

        llErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();

                // zoom() sets toggle false, so the invert below is skipped here; touches now move
                // the image instead of erasing it.
                drawImg.zoom();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null) {
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                }
                llMove.setVisibility(View.VISIBLE);
                llErase.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlOpacityContrast.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);
            }
        });

        seekbarCursor.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("", "");

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("", "");

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 25 or less are ignored, so the brush never goes below the last size
                // above 25. The stroke is as wide as the circle's diameter.
                if (progress > 25) {
                    drawImg.largeBrush.setStrokeWidth(progress * 2.0F);
                    drawImg.brushSize = progress;
                }
                drawImg.invalidate();

            }
        });

        sbDistance.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("", "");

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("", "");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The cursor's offset above the finger is twice the progress: progress 60 gives
                // 120 px, the value onCreate sets.
                drawImg.distance = progress * 2;
                drawImg.invalidate();
            }
        });


        sbOpacity.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("", "");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fades the whole root container, EraserView included; progress 50 gives alpha
                // 0.5.
                root.setAlpha((float) progress / 100);
            }
        });


        sbContrast.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("", "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("", "");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Contrast becomes progress / 100. So 100 leaves colors unchanged, 50 halves each
                // RGB channel, and 200 doubles it before the result is clamped to 255.
                drawImg.setContrast(progress);
            }
        });
        // A max of 200 with progress 100 puts the neutral contrast 1.0 at the middle of the bar.
        sbContrast.setMax(200);
        sbContrast.setProgress(100);

        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();

                // A second tap hides the background strip; the opacity, erase and overlay panels
                // are closed either way.
                if (linBacks.getVisibility() == View.VISIBLE) {
                    linBacks.setVisibility(View.GONE);
                } else {
                    rlOpacityContrast.setVisibility(View.GONE);
                    linBacks.setVisibility(View.VISIBLE);
                }

                rlOpacityContrast.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);

            }
        });


        ivOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();

                // Toggles the opacity and contrast panel and closes the background and overlay
                // strips; rlErase keeps its current visibility.
                if (rlOpacityContrast.getVisibility() == View.VISIBLE) {
                    rlOpacityContrast.setVisibility(View.GONE);
                } else {
                    rlOpacityContrast.setVisibility(View.VISIBLE);
                }
                linBacks.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);


            }
        });

        ivSuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();

                // Toggles the overlay picker strip hsvPimg and closes the other three panels.
                if (hsvPimg.getVisibility() == View.VISIBLE) {
                    hsvPimg.setVisibility(View.GONE);
                } else {
                    rlOpacityContrast.setVisibility(View.GONE);
                    hsvPimg.setVisibility(View.VISIBLE);
                }
                rlOpacityContrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);

            }
        });

        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();

                // undo() ends with toggle false, so this invert does not run after it and the view
                // is left in transform mode.
                drawImg.undo();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null) {
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                }
                rlOpacityContrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);
            }
        });

        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCountForAd();
                // redo() also ends with toggle false, so this invert is skipped as well.
                drawImg.redo();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null) {
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                }
                rlOpacityContrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);
            }
        });

        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens a confirmation dialog; the strokes and bitmap are reset in its Yes
                // handler. Unlike the other tools, this tap is not counted in clickcount.
                drawImg.reset();
                rlOpacityContrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rlErase.setVisibility(View.GONE);
                hsvPimg.setVisibility(View.GONE);

            }
        });


        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rendering and navigation happen inside the click() callback handed to
                // Ad_class.showFullAd, so they run only when that callback fires.
                Ad_class.showFullAd(Edit_Activity.this, new Ad_class.onLisoner() {
                    @Override
                    public void click() {
                        // The snapshot reaches FinalActivity through the static
                        // CommanUtil.finalBitmap, not through the intent.
                        Bitmap bitmap = generateBitmap();
                        CommanUtil.finalBitmap = bitmap;
                        startActivity(new Intent(Edit_Activity.this, FinalActivity.class));

                    }
                });

            }
        });

    }


    /**
     * Advances clickcount by one for every tool tap that calls it.
     */
    public void checkCountForAd() {
        int check_click_count = this.clickcount;
        int Count_adsCount = check_click_count % 10;
        clickcount++;
    }


    /**
     * Captures relAllDraw at its current laid-out size, so layout must have finished; a width or
     * height of zero makes Bitmap.createBitmap throw.
     */
    public Bitmap generateBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(relAllDraw.getWidth(), relAllDraw.getHeight(), Bitmap.Config.ARGB_8888);
        // With zero alpha on these two brushes, the cursor ring, the img_blank marker and the
        // touch dot are drawn invisibly during the capture. onResume sets them back to 255 when
        // the activity is shown again.
        drawImg.smallBrush.setAlpha(0);
        drawImg.newBrush.setAlpha(0);
        Canvas canvas = new Canvas(bitmap);
        relAllDraw.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Restores the cursor brushes hidden by generateBitmap. This also runs right after
        // onCreate and overrides the zero alpha that zoom() set there; onDraw still draws the
        // cursor only in stroke mode.
        drawImg.smallBrush.setAlpha(255);
        drawImg.newBrush.setAlpha(255);
        super.onResume();
    }


    /**
     * Creates an empty .jpg in a "pics" folder under the shared Pictures directory. createTempFile
     * adds a random part between the JPEG_<timestamp> prefix and the suffix, so two calls in the
     * same second still get different names. The boolean from mkdirs is ignored; if the folder is
     * missing, createTempFile throws IOException.
     */
    public File createImageFileWith() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileNamePrefix = "JPEG_" + timeStamp;
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pics");
        folder.mkdirs();
        return File.createTempFile(fileNamePrefix, ".jpg", folder);

    }


    /**
     * Copies in 1 KB chunks until read returns -1 at the end of the stream. Only bytesRead bytes
     * of each chunk are written, so a short last read adds no stale bytes. Neither stream is
     * flushed or closed here.
     */
    public void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancelled crop, shows the invalid-image
        // toast.
        if (resultCode != RESULT_OK) {
            Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                    // For the cropper's request code, the cropped image is loaded from its Uri and
                    // set as relAllDraw's background, replacing any drawable picked in
                    // onBackChange.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri imageUri = result.getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        relAllDraw.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        // A failed load keeps the previous background and shows the same toast as
                        // a cancelled result.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
                    }

                    break;

            }
        }
    }

    /**
     * Each iv_suitN id sets the overlay to the poliuniN drawable with the same N. An id that
     * matches no case leaves the overlay unchanged, though the tap is still counted.
     */
    public void suitclick(View view) {
        checkCountForAd();
        switch (view.getId()) {
            case R.id.iv_suit1:
                imgOverlay.setImageResource(R.drawable.poliuni1);
                break;
            case R.id.iv_suit2:
                imgOverlay.setImageResource(R.drawable.poliuni2);
                break;
            case R.id.iv_suit3:
                imgOverlay.setImageResource(R.drawable.poliuni3);
                break;
            case R.id.iv_suit5:
                imgOverlay.setImageResource(R.drawable.poliuni5);
                break;
            case R.id.iv_suit6:
                imgOverlay.setImageResource(R.drawable.poliuni6);
                break;
            case R.id.iv_suit7:
                imgOverlay.setImageResource(R.drawable.poliuni7);
                break;
            case R.id.iv_suit8:
                imgOverlay.setImageResource(R.drawable.poliuni8);
                break;
            case R.id.iv_suit9:
                imgOverlay.setImageResource(R.drawable.poliuni9);
                break;
            case R.id.iv_suit10:
                imgOverlay.setImageResource(R.drawable.poliuni10);
                break;
            case R.id.iv_suit11:
                imgOverlay.setImageResource(R.drawable.poliuni11);
                break;
            case R.id.iv_suit12:
                imgOverlay.setImageResource(R.drawable.poliuni12);
                break;
            case R.id.iv_suit13:
                imgOverlay.setImageResource(R.drawable.poliuni13);
                break;
            case R.id.iv_suit14:
                imgOverlay.setImageResource(R.drawable.poliuni14);
                break;
            case R.id.iv_suit15:
                imgOverlay.setImageResource(R.drawable.poliuni15);
                break;
            case R.id.iv_suit16:
                imgOverlay.setImageResource(R.drawable.poliuni16);
                break;
            case R.id.iv_suit17:
                imgOverlay.setImageResource(R.drawable.poliuni17);
                break;
            case R.id.iv_suit18:
                imgOverlay.setImageResource(R.drawable.poliuni18);
                break;
            case R.id.iv_suit19:
                imgOverlay.setImageResource(R.drawable.poliuni19);
                break;
            case R.id.iv_suit20:
                imgOverlay.setImageResource(R.drawable.poliuni20);
                break;
            case R.id.iv_suit21:
                imgOverlay.setImageResource(R.drawable.poliuni21);
                break;
            case R.id.iv_suit22:
                imgOverlay.setImageResource(R.drawable.poliuni22);
                break;
            case R.id.iv_suit23:
                imgOverlay.setImageResource(R.drawable.poliuni23);
                break;
            case R.id.iv_suit24:
                imgOverlay.setImageResource(R.drawable.poliuni24);
                break;
            case R.id.iv_suit25:
                imgOverlay.setImageResource(R.drawable.poliuni25);
                break;
            case R.id.iv_suit26:
                imgOverlay.setImageResource(R.drawable.poliuni26);
                break;
            case R.id.iv_suit27:
                imgOverlay.setImageResource(R.drawable.poliuni27);
                break;
            case R.id.iv_suit28:
                imgOverlay.setImageResource(R.drawable.poliuni28);
                break;
            case R.id.iv_suit29:
                imgOverlay.setImageResource(R.drawable.poliuni29);
                break;
            case R.id.iv_suit30:
                imgOverlay.setImageResource(R.drawable.poliuni30);
                break;
            case R.id.iv_suit31:
                imgOverlay.setImageResource(R.drawable.poliuni31);
                break;
            case R.id.iv_suit32:
                imgOverlay.setImageResource(R.drawable.poliuni32);
                break;
            case R.id.iv_suit33:
                imgOverlay.setImageResource(R.drawable.poliuni33);
                break;
            case R.id.iv_suit34:
                imgOverlay.setImageResource(R.drawable.poliuni34);
                break;
            case R.id.iv_suit35:
                imgOverlay.setImageResource(R.drawable.poliuni35);
                break;
            case R.id.iv_suit36:
                imgOverlay.setImageResource(R.drawable.poliuni36);
                break;
            case R.id.iv_suit37:
                imgOverlay.setImageResource(R.drawable.poliuni37);
                break;
            case R.id.iv_suit38:
                imgOverlay.setImageResource(R.drawable.poliuni38);
                break;
            case R.id.iv_suit39:
                imgOverlay.setImageResource(R.drawable.poliuni39);
                break;

            case R.id.iv_suit40:
                imgOverlay.setImageResource(R.drawable.poliuni40);
                break;
            case R.id.iv_suit41:
                imgOverlay.setImageResource(R.drawable.poliuni41);
                break;
            case R.id.iv_suit42:
                imgOverlay.setImageResource(R.drawable.poliuni42);
                break;
            case R.id.iv_suit43:
                imgOverlay.setImageResource(R.drawable.poliuni43);
                break;
            case R.id.iv_suit44:
                imgOverlay.setImageResource(R.drawable.poliuni44);
                break;
        }
    }

    /**
     * btnBack0 to btnBack10 set relAllDraw's background to the poliback drawable with the same
     * number. btnBackGallery instead opens the cropper with a 5:8 aspect ratio, and its result
     * arrives in onActivityResult.
     */
    public void onBackChange(View view) {
        checkCountForAd();
        switch (view.getId()) {
            case R.id.btnBack0:
                relAllDraw.setBackgroundResource(R.drawable.poliback0);
                break;
            case R.id.btnBack1:
                relAllDraw.setBackgroundResource(R.drawable.poliback1);
                break;
            case R.id.btnBack2:
                relAllDraw.setBackgroundResource(R.drawable.poliback2);
                break;
            case R.id.btnBack3:
                relAllDraw.setBackgroundResource(R.drawable.poliback3);
                break;
            case R.id.btnBack4:
                relAllDraw.setBackgroundResource(R.drawable.poliback4);
                break;
            case R.id.btnBack5:
                relAllDraw.setBackgroundResource(R.drawable.poliback5);
                break;
            case R.id.btnBack6:
                relAllDraw.setBackgroundResource(R.drawable.poliback6);
                break;
            case R.id.btnBack7:
                relAllDraw.setBackgroundResource(R.drawable.poliback7);
                break;
            case R.id.btnBack8:
                relAllDraw.setBackgroundResource(R.drawable.poliback8);
                break;
            case R.id.btnBack9:
                relAllDraw.setBackgroundResource(R.drawable.poliback9);
                break;
            case R.id.btnBack10:
                relAllDraw.setBackgroundResource(R.drawable.poliback10);
                break;
            case R.id.btnBackGallery:
                CropImage.activity().setAspectRatio(5, 8).start(this);
                break;
        }
    }


    /**
     * View that owns the editable bitmap and how it is placed. bitmapCreate is the edited copy,
     * drawn through matrixLocal. Touches either change matrixLocal (pan, pinch, rotate), or build
     * a Path in view coordinates that is written into bitmapCreate through matrixInvert, the
     * inverse of matrixLocal.
     */
    public class EraserView extends View {

        /**
         * bitmap is the source passed to the constructor; bitmapDraw keeps that source for reErase
         * and repair; bitmapBlank is the img_blank image scaled into the cursor ring.
         */
        private Bitmap bitmap, bitmapDraw, bitmapBlank;
        public Context context;
        /**
         * largeBrush strokes into bitmapCreate (with CLEAR while erasing); smallBrush outlines the
         * cursor ring; newBrush fills the dot under the finger.
         */
        Paint largeBrush, smallBrush, newBrush;
        /**
         * matrixLocal maps bitmap pixels to the view. matrixSet keeps its value from the start of
         * a pan or pinch, so each move rebuilds matrixLocal from that base rather than
         * compounding.
         */
        public Matrix matrixLocal, matrixSet;
        float touchX, touchY;
        public Bitmap bitmapCreate;
        private Shader shader;
        /**
         * Canvas over bitmapCreate; every live stroke in onDraw and every replay in reErase writes
         * through it.
         */
        Canvas scratchCanvas;
        float blankScale;
        /**
         * As set by the two mode methods: zoom() gives toggle false, eraseMode true, drawMode
         * false, and gestures transform the image. eraser() gives toggle true, eraseMode false,
         * drawMode true, and gestures add strokes.
         */
        public boolean eraseMode = true, drawMode = true;
        Matrix matrixInvert;
        private Matrix matrixBitmap;

        /**
         * Last point added to path; moveFunction uses it for the 4 px threshold and as the quad
         * control point.
         */
        private float lastX, lastY;

        float lastDegree, lastScore;
        int touch;
        PointF point1, point2;
        float lastSpan;
        float spanScale;
        /**
         * Coordinates of the first two fingers at ACTION_POINTER_DOWN, stored as x0, x1, y0, y1;
         * later code only checks whether it is null.
         */
        float pointerCoords[];
        float startAngle;
        float baseOffset;
        /**
         * Vertical offset in px between the finger and the cursor centre; strokes follow the
         * cursor, not the finger.
         */
        int distance;
        /**
         * brushSize is the cursor radius; largeBrush's stroke width is kept at twice it, so the
         * erased band matches the ring.
         */
        float brushSize, circleX, circleY;
        boolean toggle;
        /**
         * Half the view's height and width, set in onSizeChanged.
         */
        private int height;
        private int width;
        Path path;
        /**
         * In onDraw, contrast multiplies each RGB channel and brightness is added to it as an
         * offset on the 0–255 scale.
         */
        private float brightness = 1, contrast = 1;
        private float lastRotation = 0;
        /**
         * Gesture state for transforms: 0 means none, 1 means a one-finger pan from point1, 2
         * means a two-finger pinch around point2.
         */
        private int touch2 = 0;
        /**
         * The owning activity; it supplies the stroke lists and the dialog context.
         */
        final Edit_Activity eraserActivity;

        /**
         * Transform mode: no path is written into the bitmap, and the cursor brushes and
         * largeBrush are made transparent.
         */
        public void zoom() {
            setToggle(false);
            eraseMode = true;
            drawMode = false;
            smallBrush.setAlpha(0);
            newBrush.setAlpha(0);
            largeBrush.setAlpha(0);
        }

        public boolean isToggle() {
            return toggle;
        }

        /**
         * Every mode change goes through here, so the view redraws with or without the cursor.
         */
        public void setToggle(boolean flag) {
            toggle = flag;
            invalidate();
        }

        /**
         * Stroke mode. largeBrush gets the CLEAR xfermode and no shader, so each path drawn
         * through scratchCanvas sets bitmapCreate's pixels under the stroke to transparent.
         */
        public void eraser() {
            setToggle(true);
            eraseMode = false;
            drawMode = true;
            smallBrush.setAlpha(255);
            newBrush.setAlpha(255);
            largeBrush.setColor(Color.TRANSPARENT);
            largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            largeBrush.setShader(null);
        }

        /**
         * Only prepares paints and matrices. The bitmap is processed later, when onSizeChanged
         * calls setBitmap, because its fit scale depends on the view size.
         */
        public EraserView(Edit_Activity eraserActivity, Context context, Bitmap bitmap) {
            super(context);

            this.eraserActivity = eraserActivity;
            Log.v("EraserView", "EraserView");
            toggle = true;
            this.context = context;
            matrixLocal = new Matrix();
            matrixSet = new Matrix();
            touch = 0;
            point1 = new PointF();
            point2 = new PointF();
            spanScale = 1.0F;
            pointerCoords = null;
            startAngle = 0.0F;
            baseOffset = 0.0F;
            distance = 30;
            brushSize = 35;
            this.bitmap = bitmap;
            blankScale = 0.0F;
            touchX = 0.0F;
            touchY = 0.0F;
            contrast = 1.0F;
            brightness = 1.0F;
            this.largeBrush = new Paint();
            this.largeBrush.setStyle(Paint.Style.STROKE);
            this.largeBrush.setStrokeJoin(Paint.Join.ROUND);
            this.largeBrush.setStrokeCap(Paint.Cap.ROUND);
            // The stroke width is the diameter: the starting radius of 35 gives 70 px.
            this.largeBrush.setStrokeWidth(brushSize * 2.0F);
            this.largeBrush.setAntiAlias(true);
            //for small circle color
            this.smallBrush = new Paint();
            this.smallBrush.setStyle(Paint.Style.STROKE);
            this.smallBrush.setStrokeWidth(3.0F);
            this.smallBrush.setColor(ContextCompat.getColor(getApplicationContext(), R.color.md_red_700));
            //for fill touch area
            this.newBrush = new Paint();
            this.newBrush.setStyle(Paint.Style.FILL);
            this.newBrush.setStrokeWidth(3.0F);
            this.newBrush.setColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            //for touch area
            this.path = new Path();
            this.bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.img_blank);
            this.matrixBitmap = new Matrix();
        }

        public void reset() {
            resetbg();
        }

        /**
         * Asks for confirmation. Yes empties both stroke lists and calls reErase, which, with no
         * strokes left, paints the untouched source back into bitmapCreate. No only closes the
         * dialog.
         */
        private void resetbg() {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(eraserActivity);
            } else {
                builder = new AlertDialog.Builder(eraserActivity);
            }

            builder.setTitle(R.string.reset);
            builder.setMessage(R.string.alert_dialog_reset);
            builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setToggle(true);
                    eraseMode = false;
                    drawMode = true;
                    alUnstrok.clear();
                    alStrok.clear();
                    smallBrush.setAlpha(0);
                    newBrush.setAlpha(0);
                    // The brush keeps SCREEN until eraser() sets CLEAR again.
                    largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                    reErase();
                    invalidate();
                    setToggle(false);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }


        /**
         * Rebuilds bitmapCreate from scratch: identity matrix, clear to transparent, draw the
         * source at its own pixel size, then replay each stored stroke with the matrix and paint
         * it was saved with. The identity matrix is needed because scratchCanvas still holds the
         * inverse matrix from onDraw, which would misplace the source. Any exception, such as one
         * before setBitmap has made scratchCanvas, is only logged.
         */
        public void reErase() {
            try {
                scratchCanvas.setMatrix(new Matrix());
                scratchCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                scratchCanvas.drawBitmap(bitmapDraw, 0.0F, 0.0F, null);
                for (MyBean pathPoints : eraserActivity.alStrok) {
                    scratchCanvas.setMatrix(pathPoints.getMatrix());
                    scratchCanvas.drawPath(pathPoints.getPath(), pathPoints.getPaint());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Restore brush: a BitmapShader over the source with no xfermode, so a stroke paints
         * source pixels back instead of clearing them. The shader's copy of matrixLocal cancels
         * the canvas's inverse matrix, so each restored pixel comes from the same spot in the
         * source.
         */
        public void repair() {

            setToggle(true);
            shader = new BitmapShader(bitmapDraw, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(matrixLocal));
            largeBrush.setShader(shader);
            largeBrush.setColor(Color.WHITE);
            largeBrush.setXfermode(null);
        }

        /**
         * Moves the newest stroke to the redo list and rebuilds bitmapCreate from the others. The
         * mode ends as toggle false and eraseMode true, and the brush as SCREEN, whether or not a
         * stroke was removed.
         */
        public void undo() {

            setToggle(true);
            eraseMode = false;
            eraseMode = true;
            smallBrush.setAlpha(0);
            newBrush.setAlpha(0);
            largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

            if (!eraserActivity.alStrok.isEmpty()) {
                eraserActivity.alUnstrok.add(eraserActivity.alStrok.remove(eraserActivity.alStrok.size() - 1));
                reErase();
                invalidate();
            }
            setToggle(false);
        }

        /**
         * Puts the most recently undone stroke back at the end of alStrok and replays all of them,
         * so redo brings strokes back in the reverse order of their undos.
         */
        public void redo() {

            if (!eraserActivity.alUnstrok.isEmpty()) {
                eraserActivity.alStrok.add(eraserActivity.alUnstrok.remove(eraserActivity.alUnstrok.size() - 1));
                reErase();
                invalidate();
            }
            setToggle(false);
        }

        /**
         * Runs on first layout and on every later size change. Each call fits the source again
         * through setBitmap, which also discards bitmapCreate's edits and both stroke lists.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            Log.v("onDraw", "onDraw");
            super.onSizeChanged(w, h, oldw, oldh);
            this.width = w / 2;
            this.height = h / 2;
            setBitmap(this.bitmap);
        }

        /**
         * Builds the editing state from the source: a blank ARGB bitmap of the same size, the fit
         * scale, the canvas, the inverse matrix and a fresh shader. With a null source the first
         * getWidth throws and the catch returns silently. bitmapCreate then stays as it was, null
         * on the first call, and onDraw shows "No image".
         */
        private void setBitmap(Bitmap bitmap) {

            try {
                Log.v("Bitmep", "SetBitmap");
                this.bitmapDraw = bitmap;
                this.bitmapCreate = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // scale so the image covers half the view in both directions
                float a = 1.0F * this.width / bitmap.getWidth();
                float b = 1.0F * this.height / bitmap.getHeight();
                // Example for a 1080x1920 view: width is 540 and height 960. A 500x800 source
                // gives a = 1.08 and b = 1.2; the larger, 1.2, is kept, and the image is drawn at
                // 600x960 from the top-left corner, since no translation is set.
                if (a <= b) {
                    a = b;
                }
                this.matrixLocal.setScale(a, a);
                this.scratchCanvas = new Canvas(this.bitmapCreate);
                this.matrixInvert = new Matrix();
                this.matrixLocal.invert(this.matrixInvert);
                // The source is drawn into bitmapCreate, so erasing never changes bitmapDraw,
                // which reErase needs in order to rebuild.
                this.scratchCanvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint());
                this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shader.setLocalMatrix(new Matrix(this.matrixLocal));
                this.eraserActivity.alStrok.clear();
                this.eraserActivity.alUnstrok.clear();
                invalidate();
            } catch (Exception e) {
                return;
            }
        }


        /**
         * Draws bitmapCreate through matrixLocal with the contrast filter. In stroke mode it then
         * draws the cursor and writes the current path into bitmapCreate, so a stroke in progress
         * shows on the next frame. The same path is drawn again on each frame until upFunction
         * resets it.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Log.v("onDraw", "onDrawA\t" + eraseMode + "\tB\t" + drawMode);
            Log.v("onDraw", "Toogle" + isToggle());
            try {

                // Row-major 4x5 matrix: R, G and B are each multiplied by contrast and get
                // brightness added; alpha passes through. With contrast 1.5 and brightness 1, a
                // red of 100 becomes 151.
                ColorMatrix colorMatrix = new ColorMatrix(new float[]{this.contrast, 0.0F, 0.0F, 0.0F, this.brightness, 0.0F, this.contrast, 0.0F, 0.0F, this.brightness, 0.0F, 0.0F, this.contrast, 0.0F, this.brightness, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
                Paint paintContrast = new Paint();
                paintContrast.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                if (this.bitmapCreate != null) {
                    canvas.drawBitmap(this.bitmapCreate, this.matrixLocal, paintContrast);
                    if (this.toggle) {
                        if (this.drawMode) {
                            // Before any touch, the cursor is placed at (90, 750), so it is
                            // visible when stroke mode is entered.
                            if (this.touchX == 0.0F && this.touchY == 0.0F) {
                                this.touchX = 90;
                                this.touchY = 750;
                            }
                            this.circleX = this.touchX;
                            this.circleY = this.touchY - this.distance;
                            // Scales img_blank so its width equals the ring's diameter: with
                            // brushSize 35 and an image 140 px wide, the scale is 0.5.
                            this.blankScale = (2.0F * this.brushSize) / this.bitmapBlank.getWidth();
                            this.matrixBitmap.setScale(this.blankScale, this.blankScale);
                            // Shifting by the radius puts the scaled image's top-left at the
                            // corner of the ring's bounding box.
                            this.matrixBitmap.postTranslate(this.circleX - this.brushSize, this.circleY - this.brushSize);
                            canvas.drawCircle(this.circleX, this.circleY, this.brushSize, this.smallBrush);
                            canvas.drawBitmap(this.bitmapBlank, this.matrixBitmap, smallBrush);
                            // The dot's radius is a twentieth of width, which is already half the
                            // view width; a 1080 px view gives 27 px.
                            canvas.drawCircle(this.touchX, this.touchY, this.width / 20, this.newBrush);
                            // matrixInvert turns the view-space path into bitmap pixels, matching
                            // the image placement that was current when stroke mode was entered.
                            this.scratchCanvas.setMatrix(this.matrixInvert);
                            this.scratchCanvas.drawPath(this.path, this.largeBrush);
                        }
                        return;
                    }
                    return;
                }
                // Reached only while bitmapCreate is null; the text is drawn with largeBrush.
                this.largeBrush.setTextSize(50.0F);
                canvas.drawText("No image", this.width / 4, this.height / 2, this.largeBrush);
            } catch (Exception e) {
                Log.d("", "");
            }
        }

        /**
         * In stroke mode, ACTION_DOWN starts a path, moves extend it and ACTION_UP stores it. In
         * transform mode (toggle false, eraseMode true), one finger pans and a second finger
         * switches to pinch and rotate around the midpoint of the two fingers. Returns true so the
         * view keeps receiving the gesture's later events.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.v("onTouchEvent", "onTouchEventA\t" + eraseMode + "\tB\t" + drawMode);
            Log.v("onTouchEvent", "Toogle" + isToggle());
            // The cursor follows the finger only in stroke mode. In transform mode touchX and
            // touchY keep their last values, so x and y below do not change.
            if (this.drawMode) {
                this.touchX = event.getX();
                this.touchY = event.getY();
            }
            float x = this.touchX;
            // Strokes are drawn at the cursor centre, distance px above the finger.
            float y = this.touchY - this.distance;
            // ACTION_MASK keeps only the action code and drops the pointer index bits, so
            // ACTION_POINTER_DOWN matches for any second finger.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                if (!this.toggle) {
                    // Transform mode: the matrix and the finger position are saved, so later moves
                    // translate from this base.
                    this.matrixSet.set(this.matrixLocal);
                    this.point1.set(event.getX(), event.getY());
                    this.touch = 1;
                    this.touch2 = 1;
                } else {
                    // a new stroke drops the redo history
                    if (!this.eraserActivity.alUnstrok.isEmpty()) {
                        // The ACTION_DOWN that starts a new stroke drops the redo history.
                        this.eraserActivity.alUnstrok.clear();
                    }
                    reset(x, y);
                }
            } else {
                Log.v("onTouchEvent", "111111111111111");
                if (action == MotionEvent.ACTION_UP) {
                    if (this.toggle && this.drawMode) {
                        Log.v("onTouchEvent", "99999999999999999");
                        moveFunction(x, y);
                        upFunction();
                    }
                } else {
                    Log.v("onTouchEvent", "222222222222");
                    if (action != MotionEvent.ACTION_MOVE) {
                        Log.v("onTouchEvent", "333333333333333");
                        if (action == MotionEvent.ACTION_POINTER_DOWN) {
                            Log.v("onTouchEvent", "444444444444444");
                            // A second finger in transform mode starts a pinch only when the
                            // fingers are more than 10 px apart, which keeps the later scale ratio
                            // away from a near-zero divisor.
                            if (!this.toggle && this.eraseMode) {
                                Log.v("onTouchEvent", "55555555555");

                                this.lastSpan = calculateSpan(event);
                                if (this.lastSpan > 10.0F) {
                                    Log.v("onTouchEvent", "66666666666666");
                                    this.matrixSet.set(this.matrixLocal);
                                    downFunction(this.point2, event);
                                    this.touch2 = 2;
                                    this.touch = 2;
                                }
                                Log.v("onTouchEvent", "777777777777");
                                this.pointerCoords = new float[4];
                                this.pointerCoords[0] = event.getX(0);
                                this.pointerCoords[1] = event.getX(1);
                                this.pointerCoords[2] = event.getY(0);
                                this.pointerCoords[3] = event.getY(1);

                                // Angle of the finger pair when the second finger lands; later
                                // rotation is measured from it.
                                this.startAngle = calculateDegree(event);
                            }
                        } else {
                            Log.v("onTouchEvent", "8888888888");
                            // Any other action, such as a finger lifting, stops pan and pinch
                            // until the next ACTION_DOWN.
                            this.touch2 = 0;
                            this.pointerCoords = null;
                        }
                    }
                }
                if (!this.toggle && this.eraseMode) {
                    Log.v("onTouchEvent", "aaaaaaaaaaaaaaaa");
                    if (this.touch2 == 1) {
                        Log.v("onTouchEvent", "bbbbbbbbbbbb");
                        this.matrixLocal.set(this.matrixSet);
                        // The whole offset since the gesture began is applied to matrixSet: moving
                        // from (100,100) to (130,90) shifts the image by (30,-10).
                        this.matrixLocal.postTranslate(event.getX() - this.point1.x, event.getY() - this.point1.y);
                    } else if (this.touch2 == 2) {
                        Log.v("onTouchEvent", "ssssssssssssssssss");
                        float span = calculateSpan(event);
                        if (span > 10.0F) {
                            Log.v("onTouchEvent", "fffffffffffffff");
                            this.matrixLocal.set(this.matrixSet);
                            // Scale is relative to the span at the gesture's start: fingers 200 px
                            // apart moving to 300 px give 1.5, around the starting midpoint.
                            float scale = span / this.lastSpan;
                            this.matrixLocal.postScale(scale, scale, this.point2.x, this.point2.y);
                        }
                        Log.v("onTouchEvent", "hhhhhhhhhhhhhhhhh");
                        if (this.pointerCoords != null && event.getPointerCount() == 2) {
                            Log.v("onTouchEvent", "111111111111111");
                            this.lastRotation = calculateDegree(event);
                            // Rotation is the angle change since the second finger landed, applied
                            // after the scale on each event. The pivot is the matrix translation
                            // plus half the measured view size times the matrix's X scale entry.
                            float degrees = this.lastRotation - this.startAngle;
                            float[] matrixValues = new float[9];
                            this.matrixLocal.getValues(matrixValues);
                            this.matrixLocal.postRotate(degrees, matrixValues[2] + (((float) (getMeasuredWidth() / 2)) * matrixValues[0]), matrixValues[5] + (matrixValues[0] * ((float) (getMeasuredHeight() / 2))));
                        } else if (event.getPointerCount() == 3) {
                            Log.v("onTouchEvent", "111111111111111");
                            // With three fingers down, the same rotation is applied from the first
                            // two pointers.
                            this.lastRotation = calculateDegree(event);
                            float degrees = this.lastRotation - this.startAngle;
                            float[] matrixValues = new float[9];
                            this.matrixLocal.getValues(matrixValues);
                            this.matrixLocal.postRotate(degrees, matrixValues[2] + (((float) (getMeasuredWidth() / 2)) * matrixValues[0]), matrixValues[5] + (matrixValues[0] * ((float) (getMeasuredHeight() / 2))));
                        }
                    }
                }
                // moveFunction runs for every action except ACTION_DOWN. On an erase stroke's
                // ACTION_UP it already gave the path its last point before upFunction closed it,
                // so here it finds no new point.
                moveFunction(x, y);
            }
            invalidate();
            return true;
        }

        /**
         * Starts a new path at the cursor point and makes that point the reference for
         * moveFunction. It is separate from the public reset(), which opens the confirmation
         * dialog.
         */
        private void reset(float x, float y) {
            Log.v("reset", "reset");
            this.path.reset();
            this.path.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        /**
         * Adds a smoothed segment only when the point moved at least 4 px on either axis; smaller
         * moves are dropped and lastX/lastY stay the same. The segment curves to the midpoint,
         * with the previous point as control: from (100,100) to (110,102) it adds
         * quadTo((100,100),(105,101)).
         */
        private void moveFunction(float x, float y) {
            Log.v("move_Function", "move_Function");
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            if (dx >= 4.0F || dy >= 4.0F) {
                this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F, (this.lastY + y) / 2.0F);
                this.lastX = x;
                this.lastY = y;
            }
        }

        /**
         * Stores the multiplier used by onDraw's color matrix; progress 0 gives 0, which leaves
         * each channel with only the brightness offset.
         */
        public void setContrast(int contrastValue) {
            Log.v("set_contrast", "set_contrast");
            this.contrast = contrastValue / 100.0F;
            invalidate();
        }

        /**
         * Ends the path at the last accepted point, since the quad segments stop at midpoints. The
         * stroke is stored with the current inverse matrix and brush for reErase to replay, and
         * the path is then reset.
         */
        private void upFunction() {

            this.path.lineTo(this.lastX, this.lastY);
            this.eraserActivity.alStrok.add(new MyBean(this.path, this.matrixInvert, this.largeBrush));
            this.path.reset();
        }

        /**
         * Angle in degrees of the vector from finger 1 to finger 0, from -180 to 180 by atan2; dx
         * = 10 and dy = 10 give 45. A null event, fewer than two pointers or any thrown error
         * returns the last angle computed.
         */
        private float calculateDegree(MotionEvent theEvent) {
            float lastDegree_inside = this.lastDegree;
            if (theEvent == null) {
                return lastDegree_inside;
            }
            try {
                if (theEvent.getPointerCount() >= 2) {
                    lastDegree_inside = (float) Math.toDegrees(Math.atan2(theEvent.getY(0) - theEvent.getY(1), theEvent.getX(0) - theEvent.getX(1)));
                    Log.d("TAG", "calculateDegree" + lastDegree_inside);
                    this.lastDegree = lastDegree_inside;
                    return lastDegree_inside;
                }
                return lastDegree_inside;
            } catch (Exception e) {
                e.printStackTrace();
                return lastDegree_inside;
            } catch (Throwable th) {
                return lastDegree_inside;
            }
        }


        /**
         * Distance between the first two pointers, also cached in lastScore: dx 30 and dy 40 give
         * 50. A null event, fewer than two pointers or an exception gives 0, which fails the
         * callers' greater-than-10 checks.
         */
        private float calculateSpan(MotionEvent theEvent) {
            try {
                if (theEvent != null && theEvent.getPointerCount() >= 2) {
                    float dx = theEvent.getX(0) - theEvent.getX(1);
                    float dy = theEvent.getY(0) - theEvent.getY(1);
                    this.lastScore = (float) Math.sqrt(dx * dx + dy * dy);
                    return this.lastScore;
                }
            } catch (Exception e) {
                return 0.0F;
            }
            return 0.0F;
        }

        /**
         * Stores the midpoint of the first two pointers as the pinch pivot. It reads pointer 1, so
         * the event must have at least two pointers; its caller runs it only after a span above
         * 10.
         */
        private void downFunction(PointF point, MotionEvent theEvent) {
            point.set((theEvent.getX(0) + theEvent.getX(1)) / 2.0F, (theEvent.getY(0) + theEvent.getY(1)) / 2.0F);
        }

    }


}
