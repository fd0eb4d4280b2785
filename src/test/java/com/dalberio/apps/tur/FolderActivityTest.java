/*
 * Robolectric tests of FolderActivity, which lists the pictures in the app's folder on /sdcard as
 * a two-column grid. A tap zooms one picture in a dialog, from which it can be shared or deleted.
 * setUp reports storage as mounted and moves any pictures already in the folder into a cache
 * folder; tearDown deletes what the test wrote and moves them back. Each test thus sees only the
 * pictures withPictures writes, and withPictures builds the activity only after writing them.
 */
package com.dalberio.apps.tur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private File saveDir;
    private File aside;

    /** Moves pictures already in the folder aside, so that each test sees only its own. */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saveDir = new File("/sdcard/" + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        aside = new File(RuntimeEnvironment.getApplication().getCacheDir(), "aside");
        aside.mkdirs();
        // The save folder is emptied before each test; its earlier files wait in aside until
        // tearDown.
        moveAll(saveDir, aside);
    }

    @After
    public void tearDown() {
        for (File file : saveDir.listFiles()) {
            file.delete();
        }
        moveAll(aside, saveDir);
    }

    /**
     * Moves each file by renaming it into the target under the same name; a missing source folder
     * gives null and nothing is moved.
     */
    private static void moveAll(File from, File to) {
        File[] files = from.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.renameTo(new File(to, file.getName()));
        }
    }

    private FolderActivity withPictures(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Widths 40, 41, 42 and on give each picture a distinct size, so picture0 is 40x30 and
            // the zoom test can recognise it.
            MainActivityTest.writeImage(new File(saveDir, "picture" + i + ".jpg"), 40 + i, 30);
        }
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // Idled so that loading work the activity posted has finished before the grid is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Dialog zoomFirst(FolderActivity activity) {
        // Advancing the clock also keeps a second call in the same test from pairing with the
        // first tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap, not a double tap
        RecyclerView grid = activity.findViewById(R.id.img_gridview);
        View item = grid.getChildAt(0);
        // getLeft and getTop are relative to the grid, so this is the first cell's centre in the
        // coordinates of the grid, which receives the touch.
        float x = item.getLeft() + item.getWidth() / 2F, y = item.getTop() + item.getHeight() / 2F;
        EditActivityTest.touch(grid, MotionEvent.ACTION_DOWN, x, y);
        EditActivityTest.touch(grid, MotionEvent.ACTION_UP, x, y);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridShowsPicturesInTwoColumnsOrEmptyState() throws IOException {
        FolderActivity activity = withPictures(2);
        RecyclerView grid = activity.findViewById(R.id.img_gridview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nofav).getVisibility());

        // Runs cleanup and setup by hand to empty the folder in mid-test, then builds a new
        // activity with no pictures.
        tearDown();
        setUp();
        activity = withPictures(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nofav).getVisibility());
    }

    @Test
    public void tappingAPictureZoomsIt() throws IOException {
        FolderActivity activity = withPictures(1);
        Dialog zoom = zoomFirst(activity);
        assertTrue(zoom.isShowing());
        ImageView image = zoom.findViewById(R.id.imageView1);
        // The decoded bitmap is 40 wide, so the dialog shows picture0.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void shareSendsThePictureThroughAChooser() throws IOException {
        FolderActivity activity = withPictures(1);
        zoomFirst(activity).findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes out wrapped in a chooser, whose EXTRA_INTENT holds the JPEG send with the
        // picture in EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenDeletesAndReloadsOrCancelCloses() throws IOException {
        FolderActivity activity = withPictures(1);
        Dialog zoom = zoomFirst(activity);
        zoom.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling the confirmation also closes the zoom dialog and leaves the file in place.
        assertFalse(zoom.isShowing());
        assertTrue(new File(saveDir, "picture0.jpg").exists());

        zoomFirst(activity).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming deletes the file, and the activity reloads by finishing and starting a new
        // FolderActivity.
        assertFalse(new File(saveDir, "picture0.jpg").exists());
        assertTrue(activity.isFinishing());
        StartFlowTest.next(activity, FolderActivity.class);
    }
}
