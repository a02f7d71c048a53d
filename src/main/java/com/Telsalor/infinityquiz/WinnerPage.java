/*
 * Shows the end-of-quiz result screen. onCreate plays a cheering sound from the assets, reads the
 * player name, score and total from the launching intent, and picks a Bronze, Silver or Gold medal
 * with a matching background. The text-to-speech engine reports readiness through onInit, which
 * checks for US English and, two seconds later, speaks a congratulation built from the name, medal
 * and percentage. The share button saves a screenshot to external storage and offers it with a
 * message through a chooser. onDestroy stops speech and releases the media player.
 */
package com.Telsalor.infinityquiz;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class WinnerPage extends AppCompatActivity implements TextToSpeech.OnInitListener {

    int score;
    String playerName;
    int totalScore;
    String medal;
    TextToSpeech tts;
    int ttsStatus;
    String sharePath;
    Boolean shared = false;
    MediaPlayer mp;

    // Speaking Part
    @SuppressWarnings("deprecation")
    public void speak(String textToSpeak) {
        // Speaks only when a fresh request for US English returns the same result code that onInit
        // stored; QUEUE_FLUSH drops anything still being spoken.
        if (ttsStatus == tts.setLanguage(Locale.US)) {
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public String saveScreenshot() {
        OutputStream fout = null;
        // Screenshots go into an InfinityQuiz folder at the external storage root, which is
        // created on first use.
        String screenshot = Environment.getExternalStorageDirectory() + "/InfinityQuiz/";
        boolean exists = (new File(screenshot)).exists();
        if (!exists) {
            new File(screenshot).mkdirs();
        }
        Time time = new Time();
        time.setToNow();
        // The file name holds only the hour and minute, so saving twice within one minute for the
        // same player overwrites the same file.
        String filePath = Environment.getExternalStorageDirectory() + "/InfinityQuiz/" + "QuizWinner" + " (" + playerName + ")"
                + " (" + time.hour + " " + time.minute + ")" + ".jpg";
        View v1 = findViewById(R.id.winnerpage);
        // The root view's drawing cache renders the whole window as a bitmap, which is written as
        // a JPEG at quality 60.
        v1 = v1.getRootView();
        v1.setDrawingCacheEnabled(true);
        Bitmap bm = v1.getDrawingCache();
        File f = new File(filePath);
        try {
            fout = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException io) {
            Log.e("GREC", io.getMessage(), io);
        } catch (IOException ior) {
            Log.e("GREC", ior.getMessage(), ior);
        }

        // The path is returned even when writing failed, because failures are only logged.
        return filePath;

    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(WinnerPage.this, Selection.class);
        // CLEAR_TOP returns to an existing Selection screen by dropping the activities above it
        // instead of stacking a new one; the default back behaviour is not called.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_winner_page);
        mp = new MediaPlayer();
        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }

        try {
            AssetFileDescriptor afd;
            // The asset descriptor gives the offset and length of cheer.mp3 inside the package and
            // is closed once the player has its source. prepare blocks until the player is ready,
            // and on error the page loads without sound.
            afd = getAssets().openFd("cheer.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        tts = new TextToSpeech(this, WinnerPage.this);
        Intent i = getIntent();
        playerName = i.getStringExtra("name");
        // A missing score or total defaults to 1.
        score = i.getIntExtra("score", 1);
        totalScore = i.getIntExtra("totalScore", 1);

        // Medal Judging Part
        double fourfifthsofscore, halfofscore = totalScore / 2.0;
        // Dividing by 1.25 gives 80% of the total. For a total of 10: below 5 is Bronze, 5 to 7 is
        // Silver, 8 and above is Gold.
        fourfifthsofscore = totalScore / 1.25;
        Typeface KG = Typeface.createFromAsset(getAssets(), "kg.ttf");
        TextView t = (TextView) findViewById(R.id.finishname);
        t.setTypeface(KG);
        t.setTextColor(Color.WHITE);
        t.setText(playerName);

        RelativeLayout r = (RelativeLayout) findViewById(R.id.winnerpage);

        // The comparisons are strict, so a score equal to a threshold moves up: with a total of 20
        // the thresholds are 10 and 16, so 10 is Silver and 16 is Gold.
        if (score < halfofscore) {
            medal = "Bronze";
            r.setBackgroundResource(R.drawable.winnerbronze);
        } else if (score < fourfifthsofscore) {
            medal = "Silver";
            r.setBackgroundResource(R.drawable.winnersilver);
        } else {
            medal = "Gold";
            r.setBackgroundResource(R.drawable.winnergold);
        }

    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Frees the player's native resources.
        mp.release();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            // Set preferred language to US english.
            // Note that a language may not be available, and the result will
            // indicate this.
            ttsStatus = tts.setLanguage(Locale.US);
            // Check result code
            if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                // Without US English data, no speech is scheduled.
                return;
            }

            // Speaks 2 s after init without holding up the main thread. A totalScore of 0 throws
            // on the percentage and lands in the catch below.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The percentage uses integer division, so 7 out of 9 gives 700 / 9 = 77.
                        speak("Congratulations..." + playerName + "..." + "You Have Done It..." + "Great..." + "You have Won " + medal
                                + " Medal..." + "with..." + (score * 100) / totalScore + " \n" + " Percentage..." + "\n I hope " + "You had Lots of Fun..."
                                + "Well Keep In touch..." + "Wait for the new updates for surprising new set of Questions..."
                                + "Mind blowing logics..." + "Please give us your feed back that would be very nice..."
                                + "For future enhancement and improvements..." + "Although on the other hand..."
                                + "You can talk to me at ASK INFINITY..." + " Good Day..." + playerName + "..." + "Bye..." + "Sayonara..."
                                + "Au Revoir..." + "Chao..."

                        );
                    } catch (Exception e) {
                        // Speech is skipped on failure.
                    }
                }
            }, 2000);

        } else {
            Log.e("TTS", "Initilization Failed");
        }

    }

    public void share(View v) {
        // The screenshot is taken only on the first share; later shares resend the same file.
        if (shared == false) {
            sharePath = saveScreenshot();
            shared = true;
        }
        // The authority must match a FileProvider declared for this package, and the read-grant
        // flag lets the chosen app open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(sharePath));
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, playerName + " Has Cleared the " + "Infinity Quiz" + " and Won the " + medal + " Medal\n"
                + " You can also Play Infinity Quiz Install it In your Android device TodaY have fun!");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share with Friends..."));

    }

}
