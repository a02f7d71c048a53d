/*
 * Drives the home screen, Selection, through its grid tiles as a user would, then checks the
 * started Intent, the saved settings or the shown dialog. It also covers BrowserActivity's WebView
 * and how a picked theme colour reaches Selection, Quiz and Splash. Each helper idles the main
 * looper so the tiles exist and posted work has run before anything is read.
 */
package com.Telsalor.infinityquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import extra.ExtraStuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup lets the grid create its tile children.
     */
    static Selection home() {
        Selection home = Robolectric.buildActivity(Selection.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the tile with the given label, as a user taps it. */
    static void tap(Selection home, String label) {
        for (int i = 0; i < home.gridView.getChildCount(); i++) {
            View tile = home.gridView.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.textofgrid)).getText().toString().equals(label)) {
                float x = tile.getWidth() / 2f, y = tile.getHeight() / 2f;
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /**
     * Pops the Intent, so each tap's result is read once; it fails with a NullPointerException
     * when nothing was started.
     */
    static String opened(Selection home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Assumes a ColorDrawable background, which is what the theme colour is set as.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    SharedPreferences settings() {
        return context.getSharedPreferences(ExtraStuff.settingPrefsName, 0);
    }

    String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tilesOpenTheirScreens() {
        Selection home = home();
        assertEquals(6, home.gridView.getChildCount());
        tap(home, ExtraStuff.startQuizLabel);
        assertEquals(Quiz.class.getName(), opened(home));
        tap(home, ExtraStuff.askInfinityLabel);
        assertEquals(AskMe.class.getName(), opened(home));
        tap(home, ExtraStuff.myScoresLabel);
        assertEquals(TopRating.class.getName(), opened(home));
        tap(home, ExtraStuff.webQuizLabel);
        assertEquals(BrowserActivity.class.getName(), opened(home));
        assertNotNull(Robolectric.buildActivity(AskMe.class).setup().get());
    }

    @Test
    public void webQuizOpensBaseUrlAndKeepsTappedLinksInside() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        assertEquals(ExtraStuff.baseUrl, shadowOf(web).getLastLoadedUrl());
        String link = ExtraStuff.baseUrl + "next";
        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pickedThemeColourIsSavedAndBecomesTheBackground() {
        Selection home = home();
        tap(home, ExtraStuff.themeLabel);
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View swatch = ((ViewGroup) swatches.getChildAt(0)).getChildAt(2);
        int colour = background(swatch);
        swatch.performClick();
        assertEquals(colour, background(home.findViewById(R.id.selectionActivity)));

        assertEquals(colour, background(home().findViewById(R.id.selectionActivity)));
        Quiz quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        assertEquals(colour, background(quiz.findViewById(R.id.quizActivity)));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(colour, background(splash.findViewById(R.id.splashActivity)));
    }

    @Test
    public void watchingAnAdAddsCheatsAndSkips_interstitialFallbackAddsOneSkip() {
        Selection home = home();
        tap(home, ExtraStuff.watchAdLabel);
        assertEquals(15, settings().getInt(ExtraStuff.cheatKey, 0));
        assertEquals(7, settings().getInt(ExtraStuff.skipKey, 0));
        assertEquals("You Have Now 15 Cheats .. And 7 Skips", dialogMessage());

        home.rewardAd = MobileAds.getRewardedVideoAdInstance(home);
        home.interstitialAd.loadAd(home.adRequest);
        tap(home, ExtraStuff.watchAdLabel);
        assertEquals(20, settings().getInt(ExtraStuff.cheatKey, 0));
        assertEquals(8, settings().getInt(ExtraStuff.skipKey, 0));
        assertEquals("You Have Now 20 Cheats .. And 8 Skips", dialogMessage());
    }

    @Test
    public void grantCheatsCapsCheatsAndSkips() {
        settings().edit().putInt(ExtraStuff.cheatKey, ExtraStuff.cheatLimit - 2)
                .putInt(ExtraStuff.skipKey, ExtraStuff.questionCount - 1).commit();
        home().grantCheats(3);
        assertEquals(ExtraStuff.cheatLimit, settings().getInt(ExtraStuff.cheatKey, 0));
        assertEquals(ExtraStuff.questionCount - 1, settings().getInt(ExtraStuff.skipKey, 0));
    }

    @Test
    public void watchAdOfflineShowsSnackbarAndChangesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Selection home = home();
        tap(home, ExtraStuff.watchAdLabel);
        TextView snackbar = (TextView) home.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Sorry ! No Internet Connectivity", snackbar.getText().toString());
        assertEquals(false, settings().contains(ExtraStuff.cheatKey));
    }
}
