/*
 * Robolectric tests for Edit_Activity that drive its real views. They tap controls by id, dispatch
 * synthetic touches to its drawing view drawImg, and check the stroke and undo lists, the view
 * matrix, settings driven by the bars, the chosen backgrounds and the bitmap passed on to
 * FinalActivity. Each test starts from a fresh activity built over a 200 by 300 cut image. Every
 * click is followed by idling the main looper, so work the click posted has run before any
 * assertion.
 */
package com.dalberio.apps.tur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalberio.apps.tur.utils.CommanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private Edit_Activity activity;

    /**
     * Builds a single-pointer event with both times set to now, sends it through the normal view
     * dispatch and recycles it.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void stroke() {
        // A three-event stroke that moves the finger 40 px right and down, then lifts it 20 px
        // further on.
        touch(activity.drawImg, MotionEvent.ACTION_DOWN, 100, 300);
        touch(activity.drawImg, MotionEvent.ACTION_MOVE, 140, 340);
        touch(activity.drawImg, MotionEvent.ACTION_UP, 160, 360);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click means any work it posted to the main thread has finished before
        // the next step.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        // The cut image must be in place before the activity is built, because setUp then expects
        // drawImg.bitmapCreate to exist.
        CommanUtil.imgCut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.drawImg.bitmapCreate);
    }

    @Test
    public void eraseModeRecordsAStroke() {
        // ll_move turns erase on and swaps which of the two mode buttons is shown; a full stroke
        // then adds one entry to alStrok.
        click(R.id.ll_move);
        assertTrue(activity.drawImg.isToggle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_erase).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_move).getVisibility());
        stroke();
        assertEquals(1, activity.alStrok.size());
        // the finger lifted 20 px past the last point: nothing of the stroke is left to draw
        assertTrue(activity.drawImg.path.isEmpty());
    }

    @Test
    public void undoRedoMoveStrokesAndANewStrokeDropsRedo() {
        click(R.id.ll_move);
        stroke();
        stroke();
        // Undo moves the newest stroke to alUnstrok and redo moves it back, so the two sizes
        // always sum to two here.
        click(R.id.iv_undo);
        assertEquals(1, activity.alStrok.size());
        assertEquals(1, activity.alUnstrok.size());
        click(R.id.iv_redo);
        assertEquals(2, activity.alStrok.size());
        assertEquals(0, activity.alUnstrok.size());

        // With one stroke undone, switching erase off and on and then drawing again must leave two
        // strokes and an empty redo list.
        click(R.id.iv_undo);
        click(R.id.ll_erase);
        click(R.id.ll_move);
        stroke();
        assertEquals(2, activity.alStrok.size());
        assertEquals(0, activity.alUnstrok.size());
    }

    @Test
    public void resetAsksThenClearsHistoryInMoveMode() {
        click(R.id.ll_move);
        stroke();
        // Cancel in the confirmation dialog keeps the stroke; OK then empties both lists and
        // leaves erase mode off.
        click(R.id.iv_reset);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.alStrok.size());

        click(R.id.iv_reset);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.alStrok.size());
        assertEquals(0, activity.alUnstrok.size());
        assertFalse(activity.drawImg.isToggle());
    }

    @Test
    public void panelsLieOverThePictureAndKeepItsSizeAndStrokes() {
        View relAllDraw = activity.findViewById(R.id.relAllDraw);
        int height = relAllDraw.getHeight();
        click(R.id.ll_move);
        stroke();
        // Each panel button, with background pressed twice, must leave relAllDraw at its original
        // height, and the stroke drawn first must survive them all.
        for (int id : new int[]{R.id.iv_opacity, R.id.iv_suit, R.id.iv_background, R.id.iv_background}) {
            click(id);
            assertEquals(height, relAllDraw.getHeight());
        }
        assertEquals(1, activity.alStrok.size());
    }

    @Test
    public void moveModeDragPansTheImage() {
        // Turning erase on then off returns to move mode. There, a drag of 30 by 50 px adds
        // exactly that to the matrix translation and records no stroke.
        click(R.id.ll_move);
        click(R.id.ll_erase);
        assertFalse(activity.drawImg.isToggle());
        float[] before = new float[9];
        activity.drawImg.matrixLocal.getValues(before);
        touch(activity.drawImg, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity.drawImg, MotionEvent.ACTION_MOVE, 130, 150);
        float[] after = new float[9];
        activity.drawImg.matrixLocal.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 50, after[Matrix.MTRANS_Y], 0.01);
        assertEquals(0, activity.alStrok.size());
    }

    @Test
    public void barsSetBrushOffsetOpacityAndContrast() {
        SeekBar cursor = activity.findViewById(R.id.seekBar_cursor);
        // Cursor progress 40 gives brushSize 40 and a large brush 80 px wide; the test expects a
        // later setting of 20 to leave that width at 80.
        cursor.setProgress(40);
        assertEquals(80, activity.drawImg.largeBrush.getStrokeWidth(), 0.01);
        assertEquals(40, activity.drawImg.brushSize, 0.01);
        cursor.setProgress(20);
        assertEquals(80, activity.drawImg.largeBrush.getStrokeWidth(), 0.01);
        ((SeekBar) activity.findViewById(R.id.sb_distance)).setProgress(30);
        // Offset progress 30 must give a distance of 60.
        assertEquals(60, activity.drawImg.distance);
        ((SeekBar) activity.findViewById(R.id.sb_opacity)).setProgress(50);
        // Opacity progress 50 must give rootview an alpha of 0.5.
        assertEquals(0.5, activity.findViewById(R.id.rootview).getAlpha(), 0.001);
        SeekBar contrast = activity.findViewById(R.id.sb_contrast);
        // Contrast starts at the midpoint of a bar running from 0 to 200.
        assertEquals(100, contrast.getProgress());
        assertEquals(200, contrast.getMax());
    }

    @Test
    public void uniformThumbnailSetsTheOverlay() {
        click(R.id.iv_suit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hsv_pimg).getVisibility());
        click(R.id.iv_suit2);
        ImageView overlay = activity.findViewById(R.id.img_overlay);
        // The shadow records which drawable resource the overlay was created from.
        assertEquals(R.drawable.poliuni2, shadowOf(overlay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundFromButtonOrCroppedGalleryImage() throws IOException {
        click(R.id.iv_background);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linBacks).getVisibility());
        // btnBack3 must set relAllDraw's background to the poliback3 resource.
        click(R.id.btnBack3);
        View relAllDraw = activity.findViewById(R.id.relAllDraw);
        assertEquals(R.drawable.poliback3, shadowOf(relAllDraw.getBackground()).getCreatedFromResId());

        click(R.id.btnBackGallery);
        File photo = MainActivityTest.writeImage(new File(activity.getCacheDir(), "back.jpg"), 200, 200);
        // The gallery choice passes a 200 by 200 photo through the cropper. The crop comes back
        // 125 by 200 and must become a bitmap background of that width.
        int[] size = MainActivityTest.runCropper(activity, Uri.fromFile(photo));
        assertEquals(125, size[0]);
        assertEquals(200, size[1]);
        Bitmap background = ((BitmapDrawable) relAllDraw.getBackground()).getBitmap();
        assertEquals(125, background.getWidth());
    }

    @Test
    public void doneCapturesTheDrawingAndOpensFinalScreen() {
        click(R.id.iv_done);
        View relAllDraw = activity.findViewById(R.id.relAllDraw);
        assertTrue(relAllDraw.getWidth() > 0);
        // Done must copy relAllDraw into CommanUtil.finalBitmap at exactly its size, and
        // FinalActivity must then lay out its own relAllDraw at that same size.
        assertEquals(relAllDraw.getWidth(), CommanUtil.finalBitmap.getWidth());
        assertEquals(relAllDraw.getHeight(), CommanUtil.finalBitmap.getHeight());
        FinalActivity next = StartFlowTest.next(activity, FinalActivity.class);
        ShadowLooper.idleMainLooper();
        View finalDraw = next.findViewById(R.id.relAllDraw);
        assertEquals(CommanUtil.finalBitmap.getWidth(), finalDraw.getWidth());
        assertEquals(CommanUtil.finalBitmap.getHeight(), finalDraw.getHeight());
    }
}
