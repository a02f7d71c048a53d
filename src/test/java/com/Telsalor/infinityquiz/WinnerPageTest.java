/*
 * Runs Robolectric tests of the end-of-quiz page, each page built by finish from an Intent
 * carrying name, score and totalScore. setUp lets MediaPlayer accept any source and marks US
 * English as available to the text-to-speech shadow, so the page's speech can proceed. background
 * tells the medal from the drawable resource behind the root layout. The tests cover the medal
 * thresholds, the name and spoken congratulation, and sharing a saved screenshot through a
 * chooser.
 */
package com.Telsalor.infinityquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WinnerPageTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    static WinnerPage finish(int score, int totalScore) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinnerPage.class)
                .putExtra("name", "Ann").putExtra("score", score).putExtra("totalScore", totalScore);
        // setup() drives the activity through creation and resume, so its views and listeners
        // exist before any assert.
        return Robolectric.buildActivity(WinnerPage.class, intent).setup().get();
    }

    static int background(WinnerPage page) {
        // The shadow of the background drawable reports the resource id it was loaded from, so
        // medals are compared as ids rather than as images.
        return shadowOf(page.findViewById(R.id.winnerpage).getBackground()).getCreatedFromResId();
    }

    @Test
    public void medalThresholds() {
        // Out of 100, 49 is still bronze, 50 is the lowest silver, 79 the highest silver and 80
        // the lowest gold.
        assertEquals(R.drawable.winnerbronze, background(finish(49, 100)));
        assertEquals(R.drawable.winnersilver, background(finish(50, 100)));
        assertEquals(R.drawable.winnersilver, background(finish(79, 100)));
        assertEquals(R.drawable.winnergold, background(finish(80, 100)));
    }

    @Test
    public void showsTheNameAndSpeaksACongratulation() {
        // 60 of 120 is 50 per cent, which lands in the silver band and is the number the spoken
        // text must contain.
        WinnerPage page = finish(60, 120);
        assertEquals("Ann", ((TextView) page.findViewById(R.id.finishname)).getText().toString());
        assertEquals("Silver", page.medal);
        // Fires the engine's init callback by hand with SUCCESS, which sets the page's speech
        // going.
        shadowOf(page.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // the 2 s pause before speaking does not hold up the main thread
        assertNull(shadowOf(page.tts).getLastSpokenText());
        // Advancing the main looper by 2 s runs the delayed speak call queued on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String spoken = shadowOf(page.tts).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("Congratulations...Ann...") && spoken.contains("Silver") && spoken.contains("50"));
    }

    @Test
    public void shareSavesAScreenshotAndOpensAChooser() throws Exception {
        WinnerPage page = finish(100, 100);
        ViewGroup layout = (ViewGroup) page.findViewById(R.id.winnerpage);
        // Child 1 of the root layout is clicked as the share control, so reordering that layout's
        // children changes what this test presses.
        layout.getChildAt(1).performClick();
        assertTrue(new File(page.sharePath).length() > 0);
        assertTrue(page.sharePath.startsWith(Environment.getExternalStorageDirectory() + "/InfinityQuiz/"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ann Has Cleared"));
        // a receiving app can open the attached screenshot
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The first byte read through the content URI is 0xFF, the first byte of every JPEG, so
        // the resolver serves the saved screenshot itself.
        assertEquals(0xFF, page.getContentResolver().openInputStream(stream).read());
    }
}
