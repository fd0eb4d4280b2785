/*
 * Robolectric tests of Main_ctivity's two ways to get a photo, the gallery and the camera. Each
 * passes through CropImageActivity and ends with the crop in CommanUtil.imgCut and Edit_Activity
 * started; the cancelled case is tested too. writeImage and runCropper are also used from other
 * test classes. runCropper plays the cropper's part for whatever activity started it, then
 * delivers the result back to that activity.
 */
package com.dalberio.apps.tur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalberio.apps.tur.utils.CommanUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Writes a blank JPEG of the given size at quality 90, creating missing parent folders and
     * replacing any file there; it returns the file so it can be passed straight on.
     */
    static File writeImage(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the cropper that caller started, hands its result back, and returns the crop's size. */
    static int[] runCropper(Activity caller, Uri picked) {
        // Takes, and so consumes, the latest for-result start, which must be the cropper under its
        // request code.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // Built from the request intent, so the cropper sees the caller's source and aspect
        // extras.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // With picked null, the caller already put a source in the request, so the cropper asks
        // for nothing. Otherwise it opens a GET_CONTENT picker, answered here with picked.
        if (picked != null) {
            Intent pick = shadowOf(crop).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Decodes the written crop to learn its true size.
        Bitmap cropped = BitmapFactory.decodeFile(result.getData().getPath());
        // the host's MediaStore.Images.Media.getBitmap does not read the file: it sizes its bitmap
        // from this hint, here the crop's real size
        ShadowBitmapFactory.provideWidthAndHeightHints(result.getData(), cropped.getWidth(), cropped.getHeight());
        // Passing the original request intent matches the result to the cropper's request code.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, result);
        return new int[]{cropped.getWidth(), cropped.getHeight()};
    }

    @Test
    public void galleryPhotoIsCroppedAndOpensEditor() throws IOException {
        Main_ctivity main = Robolectric.buildActivity(Main_ctivity.class).setup().get();
        File photo = writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 120, 80);
        main.findViewById(R.id.gallery_icon).performClick();
        int[] size = runCropper(main, Uri.fromFile(photo));
        // The crop keeps the whole 120x80 picture, and imgCut has that size too.
        assertEquals(120, size[0]);
        assertEquals(80, size[1]);
        assertEquals(120, CommanUtil.imgCut.getWidth());
        assertEquals(80, CommanUtil.imgCut.getHeight());
        StartFlowTest.next(main, Edit_Activity.class);
    }

    @Test
    public void cameraPhotoGoesThroughFileProviderAndCropper() throws IOException {
        Main_ctivity main = Robolectric.buildActivity(Main_ctivity.class).setup().get();
        main.findViewById(R.id.camera_icon).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is started under request code 1, with a content Uri from the app's
        // FileProvider authority as its output.
        assertEquals(1, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.dalberio.apps.tur.provider", output.getAuthority());

        // Writes the photo the camera would have saved at root and fname; the result below carries
        // no data, so only this file holds the photo.
        writeImage(new File(main.root, main.fname), 64, 48);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // peek leaves the request queued for runCropper to take.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        // The cropper's source is the same content Uri the camera wrote to.
        assertEquals(output, request.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        // null, because the source is already set and the cropper opens no picker.
        runCropper(main, null);
        assertEquals(64, CommanUtil.imgCut.getWidth());
        StartFlowTest.next(main, Edit_Activity.class);
        // Removes the photo so it does not linger after the test.
        new File(main.root, main.fname).delete();
    }

    @Test
    public void cancelledResultShowsInvalidImageToast() {
        Main_ctivity main = Robolectric.buildActivity(Main_ctivity.class).setup().get();
        main.findViewById(R.id.gallery_icon).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // A cancelled result gives the invalid-image toast and starts nothing further.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.image_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
