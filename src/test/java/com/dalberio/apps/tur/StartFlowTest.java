/*
 * Robolectric tests of the launch chain Splash, PermissionCheck, StartActivity, Main_ctivity, and
 * of how PermissionCheck reacts to missing, granted and refused permissions. The static next
 * helper is used by the other test classes too. It takes the next activity an activity started,
 * checks its class, and builds it from that same intent so extras carry over. refusedWithRationale
 * reports a refusal of the first permission straight to onRequestPermissionsResult with request
 * code 1.
 */
package com.dalberio.apps.tur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Order matters: refusedWithRationale denies index 0 and grants the rest, and
     * missingPermissionsAreRequested passes indexes 0 and 1.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Asserts that from started cls next, and builds that activity from the same intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the recorded start, so a second call looks at the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private PermissionCheck refusedWithRationale(boolean rationale) {
        PermissionCheck activity = Robolectric.buildActivity(PermissionCheck.class).setup().get();
        for (String permission : PERMISSIONS) {
            // The rationale flag is set on all three, whichever the activity checks.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    @Test
    public void launcherRunsThroughToMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing is started at 2900 ms, but by 3000 ms the splash has moved on and is finishing,
        // so its delay lies in between.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // With every permission granted, PermissionCheck forwards at once and finishes.
        PermissionCheck check = next(splash, PermissionCheck.class);
        assertTrue(check.isFinishing());
        StartActivity start = next(check, StartActivity.class);
        start.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
        Main_ctivity main = next(start, Main_ctivity.class);

        // Back on the main screen returns to StartActivity and finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        next(main, StartActivity.class);
    }

    @Test
    public void missingPermissionsAreRequested() {
        // Only CAMERA is granted, so the request lists the two storage permissions and the
        // activity waits.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheck activity = Robolectric.buildActivity(PermissionCheck.class).setup().get();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(1, new String[]{PERMISSIONS[0], PERMISSIONS[1]},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting both moves on to StartActivity.
        next(activity, StartActivity.class);
    }

    @Test
    public void refusalWithRationaleAsksAgainOrCloses() {
        PermissionCheck activity = refusedWithRationale(true);
        // A refusal that warrants a rationale shows a dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Granting CAMERA before the retry makes the repeated request list only the two storage
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(activity.isFinishing());

        activity = refusedWithRationale(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining the rationale dialog closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalWithoutRationaleShowsToastAndStays() {
        // Kept to show that a refusal without rationale opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        PermissionCheck activity = refusedWithRationale(false);
        // Instead it shows the per_requirer toast and stays open.
        assertEquals(activity.getString(R.string.per_requirer), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        // only the permission request of onCreate was started
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
