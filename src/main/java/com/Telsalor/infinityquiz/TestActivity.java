/*
 * Decodes every image in the assets img folder on a background thread and shows the last one
 * decoded. Meanwhile onCreate exports all quiz items from QuizDatabase to a CSV file at the root
 * of external storage. The export runs on the main thread and does not wait for the image thread.
 */
package com.Telsalor.infinityquiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import extra.CsvWriter;
import extra.ExtraStuff;
import quiz.QuizDatabase;
import quiz.QuizItem;

import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    QuizDatabase questionDatabase;
    ImageView firstImage, secondImage;
    ExtraStuff extras;

    String[] assetImages;
    Bitmap firstBitmap = null, secondBitmap;

    void exportCsv() {

        questionDatabase = new QuizDatabase(this);
        List<QuizItem> allList = questionDatabase.loadAllItems();

        // The file sits at the external storage root, so writing it needs the storage write
        // permission that Splash requests.
        String csvPath = Environment.getExternalStorageDirectory().toString() + "/IBQUIZ.csv";
        try {
            FileWriter fw = new FileWriter(csvPath);

            // Header order must match the nine values written for each item below.
            CsvWriter.writeCsvRow(fw, Arrays.asList("id", "q", "ans", "hint", "answerlist", "wrongstatement","score", "type", "isanswer"));
            for(QuizItem item : allList){
                // Each field becomes text through string concatenation, so a null field is written
                // as the word null.
                CsvWriter.writeCsvRow(fw, Arrays.asList(item.getId() + "", item.getQimage() + "", item.getAimage() + "", item.getHint() + "", item.getAlist() + "" , item.getWrong() + "" , item.getScore() + "", item.getType()+"",item.isAns()+""));
            }
            fw.flush();
            fw.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_stuff);

        extras = new ExtraStuff(this);

        firstImage = (ImageView) findViewById(R.id.first);
        secondImage = (ImageView) findViewById(R.id.second);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    assetImages = getAssets().list("img");

                    if (assetImages.length > 0) {
                        // Each pass overwrites firstBitmap, so only the last asset's result is
                        // kept.
                        for (int l = 0; l < assetImages.length; l++) {
                            firstBitmap = extras.loadDecryptedImage(assetImages[l]);
                        }
                    }
                    // Views may only be changed on the UI thread, so the bitmaps are handed over
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (secondBitmap != null)
                                secondImage.setImageBitmap(secondBitmap);

                            if (firstBitmap != null)
                                firstImage.setImageBitmap(firstBitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        exportCsv();
    }
}
