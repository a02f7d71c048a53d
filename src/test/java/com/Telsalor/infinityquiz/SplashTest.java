/*
 * Checks Splash's two paths. On a first launch it uses a 2000 ms delay, asks for three permissions
 * and opens Selection from the permission result, finishing itself. A later launch, with those
 * permissions already granted, asks for nothing and opens Selection after a 200 ms timer.
 */
package com.Telsalor.infinityquiz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchAsksForPermissionsThenOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(2000, splash.splashDelay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.splashText.getVisibility());
        assertEquals(View.VISIBLE, splash.companyLogo.getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission request shows up as a started ACTION_REQUEST_PERMISSIONS Intent ahead of
        // any screen Intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // One grant result for each of the three requested permissions.
        int[] granted = new int[3];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(Selection.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithPermissionsGrantedOpensHomeAfterTheShortTimer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A Splash is built once first, so the one checked next is a later launch.
        Robolectric.buildActivity(Splash.class).setup();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(200, splash.splashDelay);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        Intent next = null;
        // Polls for up to 20 × 100 ms = 2 s of real time without idling the looper. The 200 ms
        // timer must therefore fire and start Selection on its own.
        for (int i = 0; i < 20 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Selection.class.getName(), next.getComponent().getClassName());
    }
}
