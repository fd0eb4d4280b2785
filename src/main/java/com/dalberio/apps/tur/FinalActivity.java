/*
 * Lets the user finish a picture: the shared bitmap CommanUtil.finalBitmap is the background of
 * relAllDraw, and the user can add stickers from drawable palettes or from a cut bitmap, edit one
 * text overlay, pick a colour filter from a row of thumbnails, and save relAllDraw as a JPEG.
 * onCreate wires the buttons, bindDataToAdapter fills the filter row on a later main-thread turn,
 * and setemoji, onResume and onActivityResult feed stickers and images into the container
 * mContentRootView. The sticker helpers share mViews, mCurrentView and mCutImageView, and clear
 * both selection fields before making a new view current, so only one item is in edit mode at a
 * time. Data also passes between screens through the static fields CommanUtil.finalBitmap and
 * CommanUtil.imgCut and the flag Util.flag.
 */
package com.dalberio.apps.tur;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.dalberio.apps.tur.colorpicker.ColorPickerDialog;
import com.dalberio.apps.tur.filters.ThumbnailCallback;
import com.dalberio.apps.tur.filters.ThumbnailItem;
import com.dalberio.apps.tur.filters.ThumbnailsAdapter;
import com.dalberio.apps.tur.filters.ThumbnailsManager;
import com.dalberio.apps.tur.utils.CommanUtil;
import com.dalberio.apps.tur.utils.Util;
import com.dalberio.apps.tur.view.AutoResizeTextView;
import com.dalberio.apps.tur.view.MultiTouchListner;
import com.dalberio.apps.tur.view.StickerView;
import com.dalberio.apps.tur.view.StickerViewimage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ThumbnailCallback is implemented so the ThumbnailsAdapter built in bindDataToAdapter can report
 * a tapped filter back through onThumbnailClick.
 */
public class FinalActivity extends AppCompatActivity implements ThumbnailCallback {
    public RecyclerView thumbListView;
    public String currentunlockitem = "";
    static {
        // Runs once, when the class is loaded, so the native code behind the
        // com.zomato.photofilters Filter objects used in bindDataToAdapter and onThumbnailClick is
        // loaded before any filter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    int mCurrentEffect;
    /**
     * The StickerView in edit mode. It is set on every add and by onEdit, and never set back to
     * null, so after the first sticker it stays non-null, even after a reset removes that view.
     */
    public StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop moves a sticker to the end, and onDeleteClick
     * removes it.
     */
    public ArrayList<View> mViews;
    /**
     * Holds the stickers and the text frame, and is what onActivityResult gives a new background
     * for request code 1.
     */
    public RelativeLayout mContentRootView;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * The copy target for an image picked with request code 201. It sits at the root of external
     * storage when that storage is mounted, and in the app's private files directory otherwise.
     */
    private File mFileTemp;
    /**
     * Checked for null before every use in this class. setCurrentEditImage is the only shown
     * method that assigns it.
     */
    public StickerViewimage mCutImageView;
    RelativeLayout photoSort;
    View filtersLayout;
    ImageButton ibtnColorText;
    int index = 0;
    HorizontalScrollView hvEmoji;
    RelativeLayout relAllDraw;
    ImageView ivEmoji, ivText, imgSave, imgFilters, imgAfterSave;
    AutoResizeTextView tvText;
    FrameLayout frameText;
    Bitmap effectBitmap = null;
    Spinner spinnerTextStyle;
    Typeface tf;
    EditText etView;
    /**
     * Empty until the first save. That save stores its timestamp name here, so every later save in
     * this activity writes to the same file again.
     */
    private String savePhotoName = "";
    /**
     * Font asset names. The spinner position kept in GlobalVariables is used as the index, so that
     * position has to stay within 0 to 7.
     */
    String[] style = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf",};
    /**
     * The application object. It keeps the chosen text colour and font position between openings
     * of the text dialog.
     */
    GlobalVariables globalVariables;
    private Activity activity;
    private ImageView ivReset;


    /**
     * Builds the screen, sets up the toolbar listeners and starts the filter thumbnails. The order
     * matters in two places: the fonts are overridden only after setContentView has made the view
     * tree, and mContentRootView is found only after the reset listener that uses it has been
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("oncreate", "com.dalberio.latestipl.jerseymaker.FinalActivity");
        setContentView(R.layout.activity_final);

        AdView adView=findViewById(R.id.adView);
        // Banner loading is left to Ad_class. This activity only passes it the AdView from the
        // layout.
        Ad_class.Show_banner(adView);

        this.activity = this;

        // Walks the whole content tree once and gives every TextView the font.ttf asset typeface.
        overrideFonts(this, findViewById(android.R.id.content));
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        globalVariables = (GlobalVariables) getApplication();

        // Chooses the folder for the temporary copy of a picked photo, preferring external storage
        // when it is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            this.mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }


        filtersLayout = findViewById(R.id.hsv_pimg);

        // The single text overlay is made in code rather than in the layout. It lives inside
        // frameText, which the reset handler puts back into mContentRootView.
        tvText = new AutoResizeTextView(getApplicationContext());
        frameText = findViewById(R.id.frame_txt);
        frameText.addView(tvText);

        this.mCurrentEffect = 0;
        this.relAllDraw = findViewById(R.id.relAllDraw);
        // The untouched base image becomes the drawing background. bindDataToAdapter and
        // onThumbnailClick scale this same bitmap, so CommanUtil.finalBitmap must be non-null
        // while this screen is shown.
        relAllDraw.setBackgroundDrawable(new BitmapDrawable(CommanUtil.finalBitmap));

        photoSort = findViewById(R.id.photosortr);
        imgSave = findViewById(R.id.imgChSave);
        imgFilters = findViewById(R.id.imgChShare);
        hvEmoji = findViewById(R.id.hvemoji);
        imgAfterSave = findViewById(R.id.imgAfterSave);
        // Saving runs inside the callback handed to Ad_class.showFullAd. It closes the emoji strip
        // and then renders the file; any exception is logged and reported instead of ending the
        // activity.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ad_class.showFullAd(FinalActivity.this, new Ad_class.onLisoner() {
                    @Override
                    public void click() {
                        try {
                            hideall();
                            generateBitmap();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.sendCrashReport(e);
                        }
                    }
                });
            }
        });

        // Toggles the filter thumbnail row and always closes the emoji strip, so the two strips
        // are never open together after this tap.
        imgFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hvEmoji.setVisibility(View.GONE);

                if (filtersLayout.getVisibility() == View.VISIBLE) {
                    filtersLayout.setVisibility(View.GONE);
                } else {
                    filtersLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        ivReset = findViewById(R.id.ivreset);
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCurrentView != null) {
                    Log.d("", "");
                }
                if (mCutImageView != null) {

                    // Turns off the cut-image sticker, if there is one, before its container is
                    // emptied below.
                    mCutImageView.setenable(false);
                }
                // Reset rebuilds the text overlay from scratch and empties the sticker container,
                // then puts the text frame back. Without that re-add, later text edits would not
                // be visible. mViews itself is not emptied here.
                frameText.removeAllViews();
                tvText = new AutoResizeTextView(getApplicationContext());
                tvText.setText("");
                frameText.addView(tvText);
                mContentRootView.removeAllViews();
                mContentRootView.addView(frameText);

                effectBitmap = null;

                // View.setBackground exists only from API 16 (JELLY_BEAN), so older releases use
                // the deprecated setBackgroundDrawable. Both branches bring back the unfiltered
                // base image, which removes any chosen filter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    relAllDraw.setBackgroundDrawable(new BitmapDrawable(CommanUtil.finalBitmap));
                } else {
                    relAllDraw.setBackground(new BitmapDrawable(CommanUtil.finalBitmap));
                }


                // Reset also closes both the filter row and the emoji strip.
                filtersLayout.setVisibility(View.GONE);
                hvEmoji.setVisibility(View.GONE);

            }
        });
        // mContentRootView is assigned only after the reset listener is set up. The listener
        // reads it when it is clicked, not when it is created.
        this.mContentRootView = findViewById(R.id.relForSave);




        ivEmoji = findViewById(R.id.ivemoji);
        ivText = findViewById(R.id.ivtext);

        // Opens or closes the emoji strip. Opening always closes the filter row first.
        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filtersLayout.setVisibility(View.GONE);

                if (hvEmoji.getVisibility() == View.GONE) {
                    hideall();
                    hvEmoji.setVisibility(View.VISIBLE);
                } else {
                    hvEmoji.setVisibility(View.GONE);
                }
            }
        });
        // The list is made before any user action can add a sticker, because every add path
        // appends to it.
        this.mViews = new ArrayList<>();

        // Opens the text dialog and closes both strips.
        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addtxt(view);
                hvEmoji.setVisibility(View.GONE);
                filtersLayout.setVisibility(View.GONE);
            }
        });

        // Sets up the horizontal filter row. Its contents arrive later through a posted Runnable.
        initUIWidgets();
    }

    /**
     * Util.flag marks that a cut image may be waiting. If CommanUtil.imgCut holds a bitmap, it is
     * added as a sticker and the static field is cleared so it is added only once. The flag stays
     * true then, so the next resume, finding imgCut null, clears it.
     */
    @Override
    public void onResume() {
        if (!Util.flag) {
            super.onResume();
        } else {
            super.onResume();
            if (CommanUtil.imgCut == null) {
                Util.flag = false;
            } else {
                addStickerView(CommanUtil.imgCut);
                CommanUtil.imgCut = null;
            }
        }
    }

    /**
     * Adds a sticker from a drawable resource. It fills the content root (MATCH_PARENT for both
     * sides) and becomes the only item in edit mode.
     */
    private void addStickerView(int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resId);
        // Takes the cut-image sticker out of edit mode before the new sticker becomes current.
        if (mCutImageView != null) {
            mCutImageView.setInEdit(false);
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                FinalActivity.this.mViews.remove(stickerView);
                FinalActivity.this.mContentRootView.removeView(stickerView);
            }

            // The sticker reporting the tap is already in mViews. mCurrentView is non-null here,
            // because adding any sticker makes it current through setCurrentEdit.
            public void onEdit(StickerView thisView) {
                if (mCutImageView != null) {
                    mCutImageView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = thisView;
                mCurrentView.setInEdit(true);
            }

            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews, so the list stays in front-to-back
                // order. Only the list changes here; the view order in the container does not.
                int index = FinalActivity.this.mViews.indexOf(stickerView);
                if (index != mViews.size() - 1) {
                    mViews.add(mViews.remove(index));
                }
            }
        });
        // Each sticker fills the whole container with MATCH_PARENT on both sides. Later additions
        // are drawn above earlier ones.
        this.mContentRootView.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mViews.add(stickerView);
        // Makes the new sticker the only one in edit mode.
        setCurrentEdit(stickerView);
    }

    /**
     * Clears edit mode on the current StickerView and on the cut-image view, then selects the
     * given sticker. This keeps a single edited item across both kinds.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCutImageView != null) {
            mCutImageView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * The same selection rule as setCurrentEdit, but the given view is stored in mCutImageView
     * instead of mCurrentView.
     */
    private void setCurrentEditImage(StickerViewimage stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCutImageView != null) {
            mCutImageView.setInEdit(false);
        }
        this.mCutImageView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Works like the resource-id version, but takes a ready bitmap. onResume uses it for the image
     * handed over in CommanUtil.imgCut.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        if (mCutImageView != null) {
            mCutImageView.setInEdit(false);
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                FinalActivity.this.mViews.remove(stickerView);
                FinalActivity.this.mContentRootView.removeView(stickerView);
            }

            public void onEdit(StickerView thisView) {
                if (mCutImageView != null) {
                    mCutImageView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = thisView;
                mCurrentView.setInEdit(true);
            }

            public void onTop(StickerView stickerView) {
                int index = FinalActivity.this.mViews.indexOf(stickerView);
                if (index != mViews.size() - 1) {
                    mViews.add(mViews.remove(index));
                }
            }
        });
        this.mContentRootView.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }


    private void initUIWidgets() {
        thumbListView = findViewById(R.id.thumbnails);
        initHorizontalList();
    }

    /**
     * A horizontal LinearLayoutManager scrolled to the first item. setHasFixedSize tells the
     * RecyclerView that adapter changes will not alter its own size.
     */
    private void initHorizontalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(FinalActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);
        bindDataToAdapter();
    }

    /**
     * Posts the thumbnail work to a Handler made on the main thread, so it runs after onCreate
     * returns, on a later turn of the same looper. The manager is cleared, then given one
     * unfiltered item and five items with library sample filters, all sharing one scaled bitmap.
     * processThumbs turns them into the adapter list, and this activity is the click callback.
     * Failures are logged and reported, and the row is left empty.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scaled to a fixed 640 by 640 without keeping the aspect ratio. For example,
                    // a 1080 by 1920 image is squeezed to a square.
                    Bitmap thumbImage = Bitmap.createScaledBitmap(CommanUtil.finalBitmap, 640, 640, false);


                    ThumbnailItem t1 = new ThumbnailItem();

                    ThumbnailItem t2 = new ThumbnailItem();
                    ThumbnailItem t3 = new ThumbnailItem();
                    ThumbnailItem t4 = new ThumbnailItem();
                    ThumbnailItem t5 = new ThumbnailItem();
                    ThumbnailItem t6 = new ThumbnailItem();


                    t1.image = thumbImage;

                    t2.image = thumbImage;
                    t3.image = thumbImage;
                    t4.image = thumbImage;
                    t5.image = thumbImage;
                    t6.image = thumbImage;


                    ThumbnailsManager.clearThumbs();

                    // This item has no filter set and stands for the unchanged image.
                    ThumbnailsManager.addThumb(t1); // Original Image

                    t2.filter = SampleFilters.getStarLitFilter();
                    ThumbnailsManager.addThumb(t2);//star

                    t3.filter = SampleFilters.getBlueMessFilter();
                    ThumbnailsManager.addThumb(t3);//blue

                    t4.filter = SampleFilters.getAweStruckVibeFilter();
                    ThumbnailsManager.addThumb(t4);//aws

                    t5.filter = SampleFilters.getLimeStutterFilter();
                    ThumbnailsManager.addThumb(t5);//lime

                    t6.filter = SampleFilters.getNightWhisperFilter();
                    ThumbnailsManager.addThumb(t6);//night

                    List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                    ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, FinalActivity.this);
                    FinalActivity.this.thumbListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    Util.sendCrashReport(e);
                }
            }
        });
    }

    /**
     * Shows a text dialog prefilled with the current overlay text, trimmed. The spinner and colour
     * button start from the values kept in globalVariables. Choosing a font or a colour saves it
     * to globalVariables at once, so it persists even if Cancel is pressed. Only OK copies the
     * colour, the font asset at style[position] and the trimmed text onto tvText.
     */
    public void addtxt(View view) {

        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or the dialog window rejects the
        // feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(false);
        etView = dialog.findViewById(R.id.et_view);
        etView.setText("" + tvText.getText().toString().trim());

        dialog.setTitle(R.string.text_appe);
        dialog.show();

        spinnerTextStyle = dialog.findViewById(R.id.spinner_text_style);
        ibtnColorText = dialog.findViewById(R.id.ibtn_color_text);
        spinnerTextStyle.setAdapter(new MyAdapter(FinalActivity.this, R.layout.spinner_row, style));
        // The stored position must be a valid index into style, since the OK handler reads style
        // at that index.
        spinnerTextStyle.setSelection(globalVariables.getPosition());
        spinnerTextStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                globalVariables.setPosition(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ibtnColorText.setBackgroundColor(globalVariables.getColor());
        ibtnColorText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showColorPickerDialogDemo();
            }
        });
        Button btnDialogCancelText = dialog.findViewById(R.id.btn_cancel);
        btnDialogCancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnDialogOkText = dialog.findViewById(R.id.btn_ok);
        btnDialogOkText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvText.setTextColor(globalVariables.getColor());
                tvText.setTypeface(Typeface.createFromAsset(FinalActivity.this.getAssets(), style[globalVariables.getPosition()]));
                tvText.setText(etView.getText().toString().trim());
                dialog.dismiss();
            }
        });
        // The text size and multi-touch listener are set each time the dialog opens, whether or
        // not OK is later pressed.
        tvText.setTextSize(100);
        tvText.setOnTouchListener(new MultiTouchListner());

    }


    /**
     * Starts from the colour in globalVariables. Each pick recolours the dialog's colour button
     * and stores the colour straight away.
     */
    public void showColorPickerDialogDemo() {
        final ColorPickerDialog cPD = new ColorPickerDialog(this, globalVariables.getColor(), new ColorPickerDialog.OnColorSelectedListener() {
            public void onColorSelected(int color) {
                ibtnColorText.setBackgroundColor(color);
                globalVariables.setColor(color);
            }
        });
        cPD.show();
    }

    /**
     * Closes only the emoji strip. The filter row is left as it is.
     */
    public void hideall() {
        hvEmoji.setVisibility(View.GONE);
    }


    /**
     * Renders relAllDraw and everything drawn inside it into a bitmap the size of that view, and
     * writes it as a JPEG to a folder named after the app under /sdcard. On success it shows a
     * toast and the save dialog. On an I/O failure it reports the error and shows a failure toast.
     */
    public void generateBitmap() {

        // deselect selection

        try {
            // Both selection fields are taken out of edit mode first, so neither sticker is drawn
            // in its edit state in the saved image. Each call has its own try block, so a failure
            // in one does not skip the other.
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.sendCrashReport(e);
        }

        try {
            if (mCutImageView != null) {
                mCutImageView.setInEdit(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.sendCrashReport(e);
        }

        // The pattern yyyyMMdd_HHmmss gives eight date digits, an underscore and six time digits.
        // This name is used only on the first save.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        if (savePhotoName.length() > 0) {
            fileName = savePhotoName;
        } else {
            savePhotoName = fileName;
        }

        File myDir = new File("/sdcard/" + getString(R.string.app_name));
        File file = new File(myDir, fileName + ".jpg");

        myDir.mkdirs();

        // Uses the current laid-out size of relAllDraw. Bitmap.createBitmap throws if that width
        // or height is zero.
        Bitmap bm = Bitmap.createBitmap(findViewById(R.id.relAllDraw).getWidth(), findViewById(R.id.relAllDraw).getHeight(), Bitmap.Config.ARGB_8888);

        findViewById(R.id.relAllDraw).draw(new Canvas(bm));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The image is compressed at quality 100 into memory, then written to the file in one
        // call.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        try {
            // createNewFile just returns false if the file exists. FileOutputStream then truncates
            // it, which is how later saves overwrite the first one.
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();

            Toast.makeText(FinalActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
            openSaveDialog();

        } catch (Exception e) {
            e.printStackTrace();
            Util.sendCrashReport(e);
            Toast.makeText(FinalActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A dialog with three actions. Home and folder run only through the Ad_class.showFullAd
     * callback; rate opens the store page at once. Each action dismisses the dialog after starting
     * its screen.
     */
    private void openSaveDialog() {
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        View dialogview = activity.getLayoutInflater().inflate(R.layout.save_dialog, null);
        dialogbuilder.setView(dialogview);
        final AlertDialog alertdialog = dialogbuilder.create();
        dialogview.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ad_class.showFullAd(FinalActivity.this, new Ad_class.onLisoner() {
                    @Override
                    public void click() {
                        Intent i = new Intent(FinalActivity.this, Main_ctivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the task before starting the
                        // main screen, so back does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        alertdialog.dismiss();
                    }
                });

            }
        });
        dialogview.findViewById(R.id.rateme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppInGooglePlay(FinalActivity.this);
                alertdialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ad_class.showFullAd(FinalActivity.this, new Ad_class.onLisoner() {
                    @Override
                    public void click() {
                        startActivity(new Intent(FinalActivity.this, FolderActivity.class));
                        alertdialog.dismiss();
                    }
                });
            }
        });
        alertdialog.show();
    }

    /**
     * Opens the app's page in the store app by its package name. If no activity handles that URI,
     * ActivityNotFoundException leads to the same page opened in a browser.
     */
    public static void openAppInGooglePlay(Context context) {
        String appPackageNameId = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameId)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNameId)));
        }
    }

    /**
     * Goes depth first through the view tree. Containers are only recursed into, and each plain
     * TextView leaf gets a newly created font.ttf typeface. An exception stops the walk and is
     * reported.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendCrashReport(e);
        }
    }

    /**
     * Always filters a fresh 640 by 640 copy of the base image, so filters do not pile up.
     * Choosing one filter and then another shows only the second on the original.
     */
    public void onThumbnailClick(Filter filter) {
        relAllDraw.setBackgroundDrawable(new BitmapDrawable(filter.processFilter(Bitmap.createScaledBitmap(CommanUtil.finalBitmap, 640, 640, false))));
    }

    /**
     * Maps the tapped palette view's id to the drawable with the matching name and adds it as a
     * sticker. Ids not listed are ignored.
     */
    public void setemoji(View v) {
        switch (v.getId()) {
            case R.id.a1:
                addStickerView(R.drawable.a1);
                break;
            case R.id.a2:
                addStickerView(R.drawable.a2);
                break;
            case R.id.a3:
                addStickerView(R.drawable.a3);
                break;
            case R.id.a4:
                addStickerView(R.drawable.a4);
                break;
            case R.id.a5:
                addStickerView(R.drawable.a5);
                break;
            case R.id.a6:
                addStickerView(R.drawable.a6);
                break;
            case R.id.a7:
                addStickerView(R.drawable.a7);
                break;
            case R.id.a8:
                addStickerView(R.drawable.a8);
                break;
            case R.id.a9:
                addStickerView(R.drawable.a9);
                break;
            case R.id.a10:
                addStickerView(R.drawable.a10);
                break;
            case R.id.a11:
                addStickerView(R.drawable.a11);
                break;
            case R.id.a12:
                addStickerView(R.drawable.a12);
                break;
            case R.id.a13:
                addStickerView(R.drawable.a13);
                break;
            case R.id.a14:
                addStickerView(R.drawable.a14);
                break;
            case R.id.a15:
                addStickerView(R.drawable.a15);
                break;
            case R.id.a16:
                addStickerView(R.drawable.a16);
                break;
            case R.id.a17:
                addStickerView(R.drawable.a17);
                break;
            case R.id.a18:
                addStickerView(R.drawable.a18);
                break;
            case R.id.a19:
                addStickerView(R.drawable.a19);
                break;
            case R.id.a20:
                addStickerView(R.drawable.a20);
                break;
            case R.id.a21:
                addStickerView(R.drawable.a21);
                break;
            case R.id.a22:
                addStickerView(R.drawable.a22);
                break;
            case R.id.a23:
                addStickerView(R.drawable.a23);
                break;
            case R.id.a24:
                addStickerView(R.drawable.a24);
                break;
            case R.id.a25:
                addStickerView(R.drawable.a25);
                break;
            case R.id.a26:
                addStickerView(R.drawable.a26);
                break;
            case R.id.a27:
                addStickerView(R.drawable.a27);
                break;
            case R.id.a28:
                addStickerView(R.drawable.a28);
                break;
            case R.id.a29:
                addStickerView(R.drawable.a29);
                break;
            case R.id.a30:
                addStickerView(R.drawable.a30);
                break;
            case R.id.a31:
                addStickerView(R.drawable.a31);
                break;
            case R.id.a32:
                addStickerView(R.drawable.a32);
                break;
            case R.id.a33:
                addStickerView(R.drawable.a33);
                break;
            case R.id.a34:
                addStickerView(R.drawable.a34);
                break;
            case R.id.a35:
                addStickerView(R.drawable.a35);
                break;
            case R.id.a36:
                addStickerView(R.drawable.a36);
                break;
            case R.id.a37:
                addStickerView(R.drawable.a37);
                break;
            case R.id.a38:
                addStickerView(R.drawable.a38);
                break;
            case R.id.a39:
                addStickerView(R.drawable.a39);
                break;
            case R.id.a40:
                addStickerView(R.drawable.a40);
                break;

            //poli   imageview

            case R.id.viv1:
                addStickerView(R.drawable.poliemoji1);
                break;
            case R.id.viv2:
                addStickerView(R.drawable.poliemoji2);
                break;
            case R.id.viv3:
                addStickerView(R.drawable.poliemoji3);
                break;
            case R.id.viv4:
                addStickerView(R.drawable.poliemoji4);
                break;
            case R.id.viv5:
                addStickerView(R.drawable.poliemoji5);
                break;
            case R.id.viv6:
                addStickerView(R.drawable.poliemoji6);
                break;
            case R.id.viv7:
                addStickerView(R.drawable.poliemoji7);
                break;
            case R.id.viv8:
                addStickerView(R.drawable.poliemoji8);
                break;
            case R.id.viv9:
                addStickerView(R.drawable.poliemoji9);
                break;
            case R.id.viv10:
                addStickerView(R.drawable.poliemoji10);
                break;
            case R.id.viv11:
                addStickerView(R.drawable.poliemoji11);
                break;
            case R.id.viv12:
                addStickerView(R.drawable.poliemoji12);
                break;
            case R.id.viv13:
                addStickerView(R.drawable.poliemoji13);
                break;
            case R.id.viv14:
                addStickerView(R.drawable.poliemoji14);
                break;
            case R.id.viv15:
                addStickerView(R.drawable.poliemoji15);
                break;
            case R.id.viv16:
                addStickerView(R.drawable.poliemoji16);
                break;
            case R.id.viv17:
                addStickerView(R.drawable.poliemoji17);
                break;
            case R.id.viv18:
                addStickerView(R.drawable.poliemoji18);
                break;
            case R.id.viv19:
                addStickerView(R.drawable.poliemoji19);
                break;
            case R.id.viv20:
                addStickerView(R.drawable.poliemoji20);
                break;
            case R.id.viv21:
                addStickerView(R.drawable.poliemoji21);
                break;
            case R.id.viv22:
                addStickerView(R.drawable.poliemoji22);
                break;
            case R.id.viv23:
                addStickerView(R.drawable.poliemoji23);
                break;
            case R.id.viv24:
                addStickerView(R.drawable.poliemoji24);
                break;
            case R.id.viv25:
                addStickerView(R.drawable.poliemoji25);
                break;
            case R.id.viv26:
                addStickerView(R.drawable.poliemoji26);
                break;
            case R.id.viv27:
                addStickerView(R.drawable.poliemoji27);
                break;
            case R.id.viv28:
                addStickerView(R.drawable.poliemoji28);
                break;
            case R.id.viv29:
                addStickerView(R.drawable.poliemoji29);
                break;
            case R.id.viv30:
                addStickerView(R.drawable.poliemoji30);
                break;
            case R.id.viv31:
                addStickerView(R.drawable.poliemoji31);
                break;
            case R.id.viv32:
                addStickerView(R.drawable.poliemoji32);
                break;
            case R.id.viv33:
                addStickerView(R.drawable.poliemoji33);
                break;
            case R.id.viv34:
                addStickerView(R.drawable.poliemoji34);
                break;
            case R.id.viv35:
                addStickerView(R.drawable.poliemoji35);
                break;
            case R.id.viv36:
                addStickerView(R.drawable.poliemoji36);
                break;
            case R.id.viv37:
                addStickerView(R.drawable.poliemoji37);
                break;
            case R.id.viv38:
                addStickerView(R.drawable.poliemoji38);
                break;
            case R.id.viv39:
                addStickerView(R.drawable.poliemoji39);
                break;
            case R.id.viv40:
                addStickerView(R.drawable.poliemoji40);
                break;
            case R.id.viv41:
                addStickerView(R.drawable.poliemoji41);
                break;
            case R.id.viv42:
                addStickerView(R.drawable.poliemoji42);
                break;
            case R.id.viv43:
                addStickerView(R.drawable.poliemoji43);
                break;
            case R.id.viv44:
                addStickerView(R.drawable.poliemoji44);
                break;
            case R.id.viv45:
                addStickerView(R.drawable.poliemoji45);
                break;
            case R.id.viv46:
                addStickerView(R.drawable.poliemoji46);
                break;
            case R.id.viv47:
                addStickerView(R.drawable.poliemoji47);
                break;
            case R.id.viv48:
                addStickerView(R.drawable.poliemoji48);
                break;
            case R.id.viv49:
                addStickerView(R.drawable.poliemoji49);
                break;
            case R.id.viv50:
                addStickerView(R.drawable.poliemoji50);
                break;
            case R.id.viv51:
                addStickerView(R.drawable.poliemoji51);
                break;
            case R.id.viv52:
                addStickerView(R.drawable.poliemoji52);
                break;
            case R.id.viv53:
                addStickerView(R.drawable.poliemoji53);
                break;
            case R.id.viv54:
                addStickerView(R.drawable.poliemoji54);
                break;
        }
    }

    /**
     * Handles three request codes. 201 copies the chosen content to mFileTemp, and 2 decodes a
     * fixed file; both give the upright bitmap to CommanUtil.imgCut and start CropImage. 1 looks
     * up the picked image's file path and uses it as the background of mContentRootView.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 201 && resultCode == RESULT_OK) {
            try {
                InputStream inputStream = this.getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(this.mFileTemp);
                // The stream is copied to a real file first because orignal needs a file path,
                // both to decode and for ExifInterface.
                FinalActivity.copyStream(inputStream, fileOutputStream);
                inputStream.close();
                fileOutputStream.close();

                CommanUtil.imgCut = orignal(mFileTemp.getPath());
                startActivity(new Intent(FinalActivity.this, CropImage.class));
            } catch (IOException e) {
                e.printStackTrace();
                Util.sendCrashReport(e);
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set the configuration
            CommanUtil.imgCut = orignal("/sdcard/Android/data/demo.jpg");
            startActivity(new Intent(FinalActivity.this, CropImage.class));
        }
        if (requestCode == 1) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Reads the MediaStore DATA column of the first row to get a file path, then decodes
            // that file directly.
            Cursor cursor = this.getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            this.mContentRootView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(picturePath)));
        }

    }


    /**
     * A spinner adapter whose closed view and drop-down rows come from getCustomView. Each row
     * shows the same sample string in the font at that position in style.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused, so every row gets
            // its own font.
            View row = FinalActivity.this.getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView text = row.findViewById(R.id.textView1);
            text.setText(R.string.suit_editor_hit_txt);
            text.setTypeface(Typeface.createFromAsset(FinalActivity.this.getAssets(), style[position]));
            return row;
        }
    }

    /**
     * Decodes the file, then reads its EXIF orientation. Orientations 90, 180 and 270 are
     * corrected by rotating; every other value, including normal, undefined and mirrored ones,
     * returns the decoded bitmap as it is. An IOException is reported and other Throwables are
     * swallowed; both fall through to return the unrotated decode. That result is null if the file
     * cannot be decoded.
     */
    public Bitmap orignal(String s) {
        Bitmap orignals = BitmapFactory.decodeFile(s);
        try {
            ExifInterface ei = new ExifInterface(s);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap rotatedBitmap = null;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(orignals, 90, s);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(orignals, 180, s);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(orignals, 270, s);
                    break;
                default:
                    return orignals;
            }
            return rotatedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            Util.sendCrashReport(e);
        } catch (Throwable e) {
        }
        return orignals;
    }

    /**
     * Rotates the whole bitmap about its origin with bilinear filtering. For example, 90 degrees
     * turns a 4000 by 3000 bitmap into 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap src, float degree, String path) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here; the caller closes both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len != -1) {
                outputStream.write(buffer, 0, len);
            } else {
                return;
            }
        }
    }

    /**
     * finish is called before the default back handling, which would also finish the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
