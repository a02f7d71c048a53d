/*
 * Shows the top five entries from the score file. loadScores styles ten text views, parses the
 * app-private ScoreCard file into ScoreEntry objects three lines at a time, sorts them by
 * ScoreEntry's own ordering, and copies the first five names and scores into the rows.
 */
package com.Telsalor.infinityquiz;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TopRating extends AppCompatActivity {

    void loadScores() {
        TextView top1, top2, top3, top4, top5;
        TextView top1score, top2score, top3score, top4score, top5score;

        top1 = (TextView) findViewById(R.id.top1);
        top2 = (TextView) findViewById(R.id.top2);
        top3 = (TextView) findViewById(R.id.top3);
        top4 = (TextView) findViewById(R.id.top4);
        top5 = (TextView) findViewById(R.id.top5);
        top1score = (TextView) findViewById(R.id.top1score);
        top2score = (TextView) findViewById(R.id.top2score);
        top3score = (TextView) findViewById(R.id.top3score);
        top4score = (TextView) findViewById(R.id.top4score);
        top5score = (TextView) findViewById(R.id.top5score);
        // Styling happens before the file is read, so the rows keep this font and color even if
        // reading fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "chokfont.ttf");

        top1.setTypeface(font);
        top2.setTypeface(font);
        top3.setTypeface(font);
        top4.setTypeface(font);
        top5.setTypeface(font);
        top1.setTextColor(Color.WHITE);
        top2.setTextColor(Color.WHITE);
        top3.setTextColor(Color.WHITE);
        top4.setTextColor(Color.WHITE);
        top5.setTextColor(Color.WHITE);
        top1score.setTypeface(font);
        top2score.setTypeface(font);
        top3score.setTypeface(font);
        top4score.setTypeface(font);
        top5score.setTypeface(font);
        top1score.setTextColor(Color.WHITE);
        top2score.setTextColor(Color.WHITE);
        top3score.setTextColor(Color.WHITE);
        top4score.setTextColor(Color.WHITE);
        top5score.setTextColor(Color.WHITE);

        try {
            // openFileInput reads from the app's private files directory and throws if ScoreCard
            // does not exist. The empty catch then leaves the table unfilled.
            BufferedReader r = new BufferedReader(new InputStreamReader(openFileInput("ScoreCard")));
            String line;

            ScoreEntry entry = new ScoreEntry();
            List<ScoreEntry> entryList = new LinkedList<>();

            int lineCount = 0;
            // lineCount cycles through 1, 2 and 3 for each record and resets after the date line.
            // A trailing record with only one or two lines is never added.
            while ((line = r.readLine()) != null) {
                lineCount += 1;
                // first line of an entry: the name
                if (lineCount == 1) {
                    entry.setName(line);
                } // second line: the score
                else if (lineCount == 2) {
                    // A score line that is not an integer throws NumberFormatException, which
                    // abandons the whole load before any row is filled.
                    entry.setScore(Integer.parseInt(line));
                } // third line: the date, which completes the entry
                else if (lineCount == 3) {
                    entry.setDate(line);
                    entryList.add(entry);
                    entry = new ScoreEntry();
                    lineCount = 0;
                }
            }
            r.close();
            // Ordering comes from ScoreEntry's compareTo, so which entries count as top is decided
            // there.
            Collections.sort(entryList);

            // Row t shows the entry at sorted position t. Rows are filled only after all parsing
            // has succeeded.
            for (int t = 0; t < 5; t++) {
                if (t == 0) {
                    top1.setText(entryList.get(t).getName());
                    top1score.setText("" + entryList.get(t).getScore());
                } else if (t == 1) {
                    top2.setText(entryList.get(t).getName());
                    top2score.setText("" + entryList.get(t).getScore());
                } else if (t == 2) {
                    top3.setText(entryList.get(t).getName());
                    top3score.setText("" + entryList.get(t).getScore());
                } else if (t == 3) {
                    top4.setText(entryList.get(t).getName());
                    top4score.setText("" + entryList.get(t).getScore());
                } else if (t == 4) {
                    top5.setText(entryList.get(t).getName());
                    top5score.setText("" + entryList.get(t).getScore());
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_rating);
        loadScores();
    }
}
