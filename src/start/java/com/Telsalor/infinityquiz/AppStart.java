/*
 * Drives the real app on the JVM by building Splash and answering its permission request as
 * granted. It then waits for the Intent that Splash starts and opens Selection with that Intent.
 * Selection's gridView children are read only after the main looper has run its pending work,
 * because the tiles and their labels are laid out then.
 */
package com.Telsalor.infinityquiz;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric hosts the app here as a phone would. It launches the
 * launcher activity, plays the host's part (media info, the permission answer, the splash timer)
 * and prints the home screen it reaches. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Every MediaPlayer data source resolves to an empty MediaInfo, so any playback setup the
        // activities do doesn't fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request is null when no permission had to be asked for; the code then goes straight
        // to waiting for the next screen.
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next;
        // getNextStartedActivity pops Intents in order. The first may be the
        // ACTION_REQUEST_PERMISSIONS Intent, which has no component, so the loop passes over it
        // until an Intent naming an activity arrives.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null || next.getComponent() == null) {
            Thread.sleep(100);
        }
        // Passing the Intent lets Selection see any extras that Splash put on it.
        Selection home = Robolectric.buildActivity(Selection.class, next).setup().get();
        // Runs the main looper's queued tasks so the grid has its children before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shown: " + home.getClass().getSimpleName());
        for (int i = 0; i < home.gridView.getChildCount(); i++) {
            // R.id.textofgrid is the label inside each tile; the cast assumes it is a TextView.
            TextView label = (TextView) home.gridView.getChildAt(i).findViewById(R.id.textofgrid);
            System.out.println("  tile: " + label.getText());
        }
    }
}
