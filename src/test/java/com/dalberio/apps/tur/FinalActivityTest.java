/*
 * Robolectric tests of FinalActivity, which shows the photo from CommanUtil.finalBitmap as the
 * background of relAllDraw. The user can filter it, add stickers and text to relForSave, reset it,
 * and save the drawing into a folder on /sdcard named after the app. setUp puts a uniform grey
 * bitmap in CommanUtil.finalBitmap before the activity is built, so a filter shows as a changed
 * pixel. It also records the folder's files, so the @After method deletes only pictures a test
 * wrote. The click and writeText helpers idle the main looper after each action, so work the
 * activity posted has run before the asserts, and static fields of CommanUtil and Util carry state
 * between tests and must be set before an activity is built.
 */
package com.dalberio.apps.tur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberio.apps.tur.colorpicker.ColorPickerDialog;
import com.dalberio.apps.tur.utils.CommanUtil;
import com.dalberio.apps.tur.utils.Util;
import com.dalberio.apps.tur.view.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    /**
     * Opaque grey with red, green and blue each 128; the first test expects a filter to push red
     * above 128.
     */
    private static final int GREY = 0xFF808080;
    private FinalActivity activity;
    private ViewGroup relForSave;
    private File saveDir;
    /**
     * Names of files already in the save folder when the test began; cleanup and the save test
     * subtract it to find what the test itself wrote.
     */
    private final Set<String> before = new HashSet<>();

    @Before
    public void setUp() {
        // All 64x64 pixels are GREY, so any pixel sampled later tells whether a filter has been
        // applied.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, GREY);
        photo.setPixels(pixels, 0, 64, 0, 0, 64, 64);
        // Set before buildActivity; the reset test expects the drawn background to be this very
        // bitmap object.
        CommanUtil.finalBitmap = photo;
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        relForSave = activity.findViewById(R.id.relForSave);
        saveDir = new File("/sdcard/" + activity.getString(R.string.app_name));
        // File.list returns null when the folder does not exist yet, and then nothing needs
        // remembering.
        String[] names = saveDir.list();
        if (names != null) {
            before.addAll(Arrays.asList(names));
        }
    }

    @After
    public void deleteSavedPictures() {
        String[] names = saveDir.list();
        // A missing folder again gives null, turned into an empty array so the loop does nothing.
        for (String name : names == null ? new String[0] : names) {
            if (!before.contains(name)) {
                new File(saveDir, name).delete();
            }
        }
    }

    /**
     * Idling after the click lets handlers and messages the click posted run before the caller
     * asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws ClassCastException if relAllDraw's background is not a BitmapDrawable.
     */
    private Bitmap photo() {
        return ((BitmapDrawable) activity.findViewById(R.id.relAllDraw).getBackground()).getBitmap();
    }

    /** Taps a sticker where its delete handle is while the sticker sits where it was added. */
    private void tapHandle(StickerView sticker) {
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.a1);
        // The handle is taken to lie at the top-left corner of the a1 image centred in the
        // sticker. For a 300x300 sticker and a 100x80 image, the tap lands at (100, 110); float
        // division keeps half pixels.
        float x = (sticker.getWidth() - image.getWidth()) / 2F, y = (sticker.getHeight() - image.getHeight()) / 2F;
        // Down and up at one point with no move between make a tap, not a drag.
        EditActivityTest.touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        EditActivityTest.touch(sticker, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Fills the text dialog with text and font item 2, and sets picker bars 1 to 3 to 255, 0, 0,
     * which the text test expects to come out as Color.RED. It then confirms the picker and the
     * text dialog in that order.
     */
    private void writeText(String text) {
        click(R.id.ivtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        ((Spinner) dialog.findViewById(R.id.spinner_text_style)).setSelection(2);
        // Lets the spinner's selection callback, delivered through the main looper, run before the
        // colour button is pressed.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The bars are the siblings of the first SeekBar found in the picker's window; child 0 of
        // that parent is left alone.
        ViewGroup bars = (ViewGroup) findSeekBar(picker.getWindow().getDecorView()).getParent();
        ((SeekBar) bars.getChildAt(1)).setProgress(255);
        ((SeekBar) bars.getChildAt(2)).setProgress(0);
        ((SeekBar) bars.getChildAt(3)).setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order; returns the view itself if it is a SeekBar, else the
     * first one below it, or null when the tree has none.
     */
    private static View findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void filterThumbnailsRepaintAndOriginalRestores() {
        // The filter strip appears with six thumbnails; tapping index 1 changes the photo and
        // index 0 brings back the grey original.
        click(R.id.imgChShare);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hsv_pimg).getVisibility());
        RecyclerView thumbs = activity.findViewById(R.id.thumbnails);
        assertEquals(6, thumbs.getAdapter().getItemCount());
        thumbs.getChildAt(1).performClick();
        // Pixel (10, 10) is arbitrary, since the source is uniform grey.
        assertNotEquals(GREY, photo().getPixel(10, 10));
        assertTrue(Color.red(photo().getPixel(10, 10)) > Color.red(GREY));
        thumbs.getChildAt(0).performClick();
        assertEquals(GREY, photo().getPixel(10, 10));
    }

    @Test
    public void stickersAreAddedEditedAndDeleted() {
        // Child 0 of relForSave is the text frame (see the reset test), so the first sticker is
        // child 1; each new one is appended and becomes mCurrentView.
        click(R.id.ivemoji);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hvemoji).getVisibility());
        click(R.id.a1);
        StickerView first = (StickerView) relForSave.getChildAt(1);
        assertSame(first, activity.mCurrentView);
        click(R.id.a1);
        StickerView second = (StickerView) relForSave.getChildAt(2);
        assertSame(second, activity.mCurrentView);

        // out of edit mode the first sticker has no delete handle: the tap selects it instead
        tapHandle(first);
        // Still three children: the first tap deleted nothing.
        assertEquals(3, relForSave.getChildCount());
        assertSame(first, activity.mCurrentView);
        // With the first sticker now current, the same tap hits its handle and removes it, and the
        // second sticker moves down to index 1.
        tapHandle(first);
        assertEquals(2, relForSave.getChildCount());
        assertSame(second, relForSave.getChildAt(1));
    }

    @Test
    public void cutImageWaitingOnResumeBecomesASticker() {
        // The static flag and cut image are set before building, so they are in place when the
        // activity resumes. The flag is reset in finally because static state lives on into later
        // tests.
        Util.flag = true;
        CommanUtil.imgCut = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try {
            FinalActivity resumed = Robolectric.buildActivity(FinalActivity.class).setup().get();
            // The cut image became exactly one sticker, and the static field was cleared
            // afterwards.
            assertEquals(1, resumed.mViews.size());
            assertNull(CommanUtil.imgCut);
        } finally {
            Util.flag = false;
        }
    }

    @Test
    public void textDialogWritesTextInChosenFontAndColourAndCancelKeepsIt() {
        writeText("Hello");
        assertEquals("Hello", activity.tvText.getText().toString());
        assertEquals(Color.RED, activity.tvText.getCurrentTextColor());
        // The chosen font index is kept in globalVariables, not only on tvText.
        assertEquals(2, activity.globalVariables.getPosition());

        click(R.id.ivtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reopening shows the saved font index 2; cancelling below discards the edited text
        // "Other".
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_text_style)).getSelectedItemPosition());
        ((EditText) dialog.findViewById(R.id.et_view)).setText("Other");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Hello", activity.tvText.getText().toString());

        click(R.id.ivtext);
        // Confirming a reopened dialog without changes keeps font index 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.globalVariables.getPosition());
    }

    @Test
    public void resetRemovesStickersTextAndFilter() {
        // performClick fires even while the emoji panel is hidden.
        click(R.id.a1);
        writeText("Hello");
        click(R.id.imgChShare);
        ((RecyclerView) activity.findViewById(R.id.thumbnails)).getChildAt(2).performClick();
        click(R.id.ivreset);
        // Reset leaves only the text frame in relForSave, empties the text, and puts back the very
        // bitmap object from CommanUtil.finalBitmap, not just an equal copy.
        assertEquals(1, relForSave.getChildCount());
        assertSame(activity.findViewById(R.id.frame_txt), relForSave.getChildAt(0));
        assertEquals("", activity.tvText.getText().toString());
        assertSame(CommanUtil.finalBitmap, photo());
    }

    /**
     * Each call saves again and so writes another picture; it returns the dialog shown after a
     * successful save, for its buttons.
     */
    private AlertDialog save() {
        click(R.id.imgChSave);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveWritesPictureAndDialogLeadsOn() {
        click(R.id.ivemoji);
        click(R.id.a1);
        AlertDialog dialog = save();
        String[] names = saveDir.list();
        Set<String> added = new HashSet<>(Arrays.asList(names));
        // Subtracting the names present at setUp leaves exactly the one picture this save wrote.
        added.removeAll(before);
        assertEquals(1, added.size());
        Bitmap saved = BitmapFactory.decodeFile(new File(saveDir, added.iterator().next()).getPath());
        View relAllDraw = activity.findViewById(R.id.relAllDraw);
        // The saved picture has the size of the drawing area relAllDraw.
        assertEquals(relAllDraw.getWidth(), saved.getWidth());
        assertEquals(relAllDraw.getHeight(), saved.getHeight());

        dialog.findViewById(R.id.home).performClick();
        Intent home = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Main_ctivity.class.getName(), home.getComponent().getClassName());
        // Exactly NEW_TASK and CLEAR_TASK, so the home screen replaces the existing task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // Each button is tried on the dialog from a fresh save.
        save().findViewById(R.id.rateme).performClick();
        Intent rate = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store page for the app's package.
        assertEquals("market://details?id=com.dalberio.apps.tur", rate.getDataString());

        save().findViewById(R.id.folder).performClick();
        StartFlowTest.next(activity, FolderActivity.class);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoDialog() throws IOException {
        // The real folder, if any, is moved aside so a plain file can take its path and make the
        // save fail.
        File aside = new File(saveDir.getPath() + ".aside");
        saveDir.getParentFile().mkdirs();
        // Passes when there is no folder or the rename succeeds; otherwise the file below could
        // not be created.
        assertTrue(!saveDir.exists() || saveDir.renameTo(aside));
        try {
            assertTrue(saveDir.createNewFile());
            click(R.id.imgChSave);
            assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
            // A failed save shows the failure toast and opens no dialog at all.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            saveDir.delete();
            // Restores the folder; if none was moved aside, renameTo just returns false.
            aside.renameTo(saveDir);
        }
    }
}
