/*
 * Runs the launch screen. It applies the saved background color, chains three animations through
 * its AnimationListener callbacks, and after a delay opens the Selection menu and finishes itself.
 * A shared-preference flag marks the first launch, so later launches wait 200 ms instead of 2000
 * ms. On API levels above 22 it first checks the vibrate and storage permissions. If any are
 * missing it requests them, and onRequestPermissionsResult handles navigation instead of the timer
 * thread.
 */
package com.Telsalor.infinityquiz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import extra.ExtraStuff;
import extra.Score;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity implements Animation.AnimationListener {

    ImageView mainLogo, companyLogo;
    TextView splashText;
    Animation blinkAnimation, fadeAnimation, bounceAnimation;
    ExtraStuff extras;
    // splash-screen's duration 2 seconds
    int splashDelay = 2000;

    SharedPreferences preferences;

    /**
     * Opens the menu and removes this screen from the back stack, so Back from the menu does not
     * return here.
     */
    private void startSelectionScreen() {
        Intent intent = new Intent(this, Selection.class);
        startActivity(intent);
        finish();
    }

    void loadFont() {
        // loads the custom font
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Respective.ttf");
        splashText.setTypeface(typeface);
    }

    void askPermissions(String[] permissions){
        // Request code 101 is the one that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    void applyBackground(){
        try {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.splashActivity);
            Score cs = extras.loadScore();
            // first checks the score object is null or not
            // then checks its value of color
            if (cs != null && cs.getValue() != 0) {
                layout.setBackgroundColor(cs.getValue());
            }
        } catch (Exception e) {
            // a failure here only leaves the default background
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When the blink ends, the text appears and bounces; when the bounce ends, the company
        // logo appears and fades. The fade has no listener, so the chain stops there.
        if (animation == blinkAnimation) {
            splashText.setVisibility(View.VISIBLE);
            splashText.startAnimation(bounceAnimation);
        }

        if (animation == bounceAnimation) {

            companyLogo.setVisibility(View.VISIBLE);
            companyLogo.startAnimation(fadeAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    // on activity create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // ExtraStuff must exist before applyBackground runs, because that method reads the saved
        // color through it.
        extras = new ExtraStuff(this);
        applyBackground();

        // find the component by id
        mainLogo = (ImageView) findViewById(R.id.mainlogo);
        companyLogo = (ImageView) findViewById(R.id.companylogo);
        splashText = (TextView) findViewById(R.id.splashText);


        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        // triggers the animation listener for custom actions
        blinkAnimation.setAnimationListener(this);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounceAnimation.setAnimationListener(this);

        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

        // Must run after splashText is looked up, because loadFont sets that view's typeface.
        loadFont();
        mainLogo.startAnimation(blinkAnimation);
        preferences = getSharedPreferences("f", MODE_PRIVATE);

        // The flag reads false on a fresh install, so the first launch keeps the 2000 ms delay and
        // then records the flag.
        if (!preferences.getBoolean("f", false)) {
            // marks the first launch as done in the shared preference
            preferences.edit().putBoolean("f", true).apply();
        } else {
            // make the delay very less because
            // it's not the first launch of application
            splashDelay = 200;
        }

        try {
            Thread splashThread;
            // Greater than 22 means API 23 and up, where these permissions are granted at run
            // time.
            if(Build.VERSION.SDK_INT > 22){
                // on Android 6.0 or above ask for the permissions
                // else load the splash screen as usual
                String[] appPermissionList = new String[] {
                        Manifest.permission.VIBRATE ,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                List<String> permList = new ArrayList<>();

                // Collects only permissions not yet granted. For example, if VIBRATE is granted
                // but neither storage permission is, two names are requested.
                for(int i=0;i<appPermissionList.length;i++){
                    if (checkCallingOrSelfPermission(appPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                        permList.add(appPermissionList[i]);
                    }
                }

                String[] pp = new String[permList.size()];
                int counter = 0;
                for (String i:permList){
                    pp[counter] = i;
                    counter++;
                }

                // When a request is made, no timer thread starts, and the move to the menu depends
                // on onRequestPermissionsResult.
                if(pp.length > 0){
                    askPermissions(pp);
                }
                else{
                    splashThread = new Thread() {
                        @Override
                        public void run() {
                            // Sleeps in 100 ms steps until the delay is reached: 20 steps for 2000
                            // ms, 2 steps for 200 ms.
                            int waited = 0;
                            try {
                                // Splash screen pause time
                                while (waited < splashDelay) {
                                    sleep(100);
                                    waited += 100;
                                }
                                // startSelectionScreen already calls finish. The finally block
                                // calls it again so the splash closes even if the sleep is
                                // interrupted.
                                startSelectionScreen();
                            } catch (Exception e) {
                                // nothing to catch here
                            } finally {
                                finish();
                            }
                        }
                    };
                    // starts the thread
                    splashThread.start();
                }
            }
            else{
                // Same timer as above, used directly on API 22 and below, where no run-time
                // request is needed.
                splashThread = new Thread() {
                    @Override
                    public void run() {
                        int waited = 0;
                        try {
                            // Splash screen pause time
                            while (waited < splashDelay) {
                                sleep(100);
                                waited += 100;
                            }
                            startSelectionScreen();
                        } catch (Exception e) {
                            // nothing to catch here
                        } finally {
                            finish();
                        }
                    }
                };
                // starts the thread
                splashThread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Moves on to the menu whenever the permissions and results arrays have equal length; the
        // individual grant values are not examined. A cancelled request with two empty arrays also
        // passes, since both lengths are zero.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length == grantResults.length) {
                    startSelectionScreen();
                    finish();
                }
                return;
            }
        }
    }
}
