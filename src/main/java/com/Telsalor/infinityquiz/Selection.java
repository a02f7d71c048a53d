/*
 * Hosts the main menu: a grid of six colored tiles whose label, on click, decides whether to open
 * the quiz, ask screen, scores or browser, pick a background color, or show an ad. Rewarded and
 * interstitial ads share one AdRequest built in onCreate. The interstitial is requested only after
 * the reward ad fails to load or after a previous interstitial closes, so it serves as the
 * fallback in showRewardAd. Both ad paths end in grantCheats, which raises the cheat and skip
 * counts kept in the settings preferences. The chosen background color is saved through ExtraStuff
 * and reapplied on create, on resume and after each pick.
 */
package com.Telsalor.infinityquiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;

import extra.ExtraStuff;
import extra.Score;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Selection extends AppCompatActivity {


    List<GridItem> gridItems = null;
    GridView gridView;
    /**
     * Static so that GridAdapter.getView can size tiles from the display size measured in
     * onCreate.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
    int chanceCount = 0;
    ExtraStuff extras;
    SharedPreferences preferences;

    InterstitialAd interstitialAd;
    RewardedVideoAd rewardAd;
    AdRequest adRequest;
    String rewardAdUnitId;
    String logTag = "ADSelection";

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * from the system service is swallowed and yields false, so the ad tile shows the
     * no-connectivity snackbar instead.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {

        }
        return isConnected;
    }

    // function which response after Watching AD and Grant Cheats
    public void grantCheats(int addSkips) {
        int cCount = preferences.getInt(ExtraStuff.cheatKey, 10);
        int sCount = preferences.getInt(ExtraStuff.skipKey, 5);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);

        SharedPreferences.Editor editor = preferences.edit();
        if (cCount + 5 < ExtraStuff.cheatLimit)
            editor.putInt(ExtraStuff.cheatKey, cCount + 5);
        else
            editor.putInt(ExtraStuff.cheatKey, ExtraStuff.cheatLimit);

        if (sCount + addSkips < ExtraStuff.questionCount)
            editor.putInt(ExtraStuff.skipKey, sCount + addSkips);
        editor.apply();

        // Reading back right after apply() already sees the new values, because apply updates the
        // in-memory preferences at once and writes to disk later.
        int cheats = preferences.getInt(ExtraStuff.cheatKey, 10);
        int skips = preferences.getInt(ExtraStuff.skipKey, 5);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);
        builder.setTitle("Cheat Successfully Added");
        builder.setPositiveButton("OK", null);
        builder.setMessage("You Have Now " + cheats + " Cheats .. And " + skips + " Skips");
        builder.create().show();
    }

    void showColorPicker() {
        try {
            ColorChooserDialog dialog = new ColorChooserDialog(this);
            dialog.setTitle(R.string.pickcolor);
            dialog.setColorListener(new ColorListener() {
                @Override
                public void OnColorClick(View view, int color) {
                    // The picked color is wrapped in a Score and saved through ExtraStuff, then
                    // read back by updateBackground, so the saved value and the screen stay in
                    // step.
                    Score newScore = new Score(color);
                    extras.saveScore(newScore);
                    updateBackground();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Prefers the rewarded video. If it is not loaded yet, the interstitial is shown instead when
     * it is ready; otherwise nothing appears and only a log line records it.
     */
    void showRewardAd() {
        try {
            if (rewardAd.isLoaded()) {
                rewardAd.show();
            } else {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                String errMsg = "The AwardShow wasn't loaded yet.";
                Log.d("AD ERROR", errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AD error",e.getMessage());
        }
    }

    /**
     * Leaves the layout's current background untouched when no color has been saved.
     */
    void updateBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.selectionActivity);
        Score cs = extras.loadScore();
        if (cs != null) {
            layout.setBackgroundColor(cs.getValue());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        SharedPreferences pref = getSharedPreferences("Chance", MODE_PRIVATE);
        chanceCount = pref.getInt("count", 10);

        extras = new ExtraStuff(this);

        // Must be assigned before any ad callback can reach grantCheats, which reads and writes
        // these preferences.
        preferences = getSharedPreferences(ExtraStuff.settingPrefsName, MODE_PRIVATE);
        updateBackground();

        interstitialAd = new InterstitialAd(this);

        // One request is built here and reused for every reward and interstitial load below.
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = requestBuilder.addTestDevice(ExtraStuff.testDeviceId).build();

        // sets the app-wide  ID
        MobileAds.initialize(this, getString(R.string.m_i));
        rewardAdUnitId = getString(R.string.aw_f); // loads the reward id from string values
        interstitialAd.setAdUnitId(getString(R.string.a_f)); // loads the interstitial id from string values
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);

        // Reward Based Ad Listener
        rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            // A failed reward load is what triggers the first interstitial load, so showRewardAd
            // has something to fall back on.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                interstitialAd.loadAd(adRequest); // builds another ad request for the interstitial ad
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The amount the ad network reports becomes the skip increment passed to
                // grantCheats.
                int amount = rewardItem.getAmount();
                grantCheats(amount);
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // builds the video ad for next
                rewardAd.loadAd(rewardAdUnitId, adRequest);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

        }); // adds the listener to the rewardAd

        // First reward video load. onRewardedVideoAdClosed requests the next one each time.
        rewardAd.loadAd(rewardAdUnitId, adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            // Closing the interstitial is treated like a reward with amount 1, so it also adds 5
            // cheats. It then requests the next interstitial.
            @Override
            public void onAdClosed() {
                grantCheats(1); // one skip
                interstitialAd.loadAd(adRequest);
            }
        });

        // Display size is captured once per creation into the static fields that GridAdapter
        // reads.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        // List order is grid order. Each label must equal one of the ExtraStuff labels tested in
        // the click handler, or the tile does nothing when clicked.
        gridItems = new ArrayList<>();
        gridItems.add(new GridItem("#00695C", R.drawable.start, ExtraStuff.startQuizLabel));
        gridItems.add(new GridItem("#880E4F", R.drawable.ask, ExtraStuff.askInfinityLabel));
        gridItems.add(new GridItem("#D84315", R.drawable.cheati, ExtraStuff.watchAdLabel));
        gridItems.add(new GridItem("#4E342E", R.drawable.themei, ExtraStuff.themeLabel));
        gridItems.add(new GridItem("#2E7D32", R.drawable.rating, ExtraStuff.myScoresLabel));
        gridItems.add(new GridItem("#B71C1C", R.drawable.web, ExtraStuff.webQuizLabel));

        gridView = (GridView) findViewById(R.id.gridView);
        GridAdapter adapter = new GridAdapter(this, gridItems);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        // The rewarded ad is tied to this activity, so its destroy, pause and resume calls follow
        // the activity's own lifecycle.
        rewardAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardAd.resume(this);
        // Reapplying here picks up any color saved since the screen was last shown.
        updateBackground();
    }

    /**
     * Holder for one tile: a hex color string parsed later by Color.parseColor, a drawable id, and
     * the label that also selects the click action.
     */
    class GridItem implements Serializable {

        String color, label;
        int imageResId;

        public GridItem(String color, int imageResId, String label) {
            this.color = color;
            this.imageResId = imageResId;
            this.label = label;
        }

        public String getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public int getImageResId() {
            return imageResId;
        }
    }

    //GridAdapter class
    class GridAdapter extends BaseAdapter {

        Context context;
        List<GridItem> items = new ArrayList<>();
        private LayoutInflater inflater = null;

        public GridAdapter(Context context, List<GridItem> items) {
            this.context = context;
            // The adapter keeps a reference to the activity's own list rather than a copy.
            this.items = items;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the object's identity hash, since GridItem does not override hashCode.
            return items.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;

            try {
                view = inflater.inflate(R.layout.grid_one, null);

                // Each tile is at least a third of the screen height, for example 640 px on a
                // display 1920 px tall.
                view.setMinimumHeight(screenHeight / 3);

                TextView label = (TextView) view.findViewById(R.id.textofgrid);
                ImageView image = (ImageView) view.findViewById(R.id.imageofgrid);
                label.setText("" + items.get(position).getLabel());
                image.setImageResource(items.get(position).getImageResId());

                MaterialRippleLayout rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.griditemroot);

                // Color.parseColor throws IllegalArgumentException for a malformed string, and the
                // outer catch absorbs it.
                view.setBackgroundColor(Color.parseColor(items.get(position).getColor()));
                rippleLayout.setOnClickListener(new View.OnClickListener() {

                    // Dispatches by comparing the tile's label with ExtraStuff's label constants.
                    // The first match wins, and an unmatched label does nothing.
                    public void onClick(View v) {
                        try {
                            GridItem item = items.get(position);
                            if (item.getLabel().equals(ExtraStuff.startQuizLabel)) {
                                startActivity(new Intent(Selection.this, Quiz.class));
                            } else if (item.getLabel().equals(ExtraStuff.askInfinityLabel)) {
                                startActivity(new Intent(Selection.this, AskMe.class));
                            } else if (item.getLabel().equals(ExtraStuff.themeLabel)) {
                                showColorPicker();
                            } else if (item.getLabel().equals(ExtraStuff.watchAdLabel)) {
                                // No ad can load without a connection, so a snackbar is shown
                                // instead of calling showRewardAd.
                                if (isNetworkConnected()) {
                                    showRewardAd();
                                } else {
                                    Snackbar.make(gridView, "Sorry ! No Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else if (item.getLabel().equals(ExtraStuff.myScoresLabel)) {
                                startActivity(new Intent(Selection.this, TopRating.class));
                            } else if (item.getLabel().equals(ExtraStuff.closeLabel)) {
                                // finishAffinity closes this task's activities before System.exit
                                // ends the process.
                                finishAffinity();
                                System.exit(0);
                            }
                            else if (item.getLabel().equals(ExtraStuff.webQuizLabel)) {
                                startActivity(new Intent(Selection.this, BrowserActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
