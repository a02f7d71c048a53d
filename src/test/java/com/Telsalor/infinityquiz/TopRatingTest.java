/*
 * Writes ScoreCard files directly or through Quiz.saveScoreCard and opens TopRating, then reads
 * its five name and score rows. A card is three lines: name, score and a third line. The page
 * shows the five highest scores, highest first.
 */
package com.Telsalor.infinityquiz;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopRatingTest {

    /**
     * Row i shows names[i] beside scores[i]; both arrays run from top1 to top5.
     */
    static final int[] names = {R.id.top1, R.id.top2, R.id.top3, R.id.top4, R.id.top5};
    static final int[] scores = {R.id.top1score, R.id.top2score, R.id.top3score, R.id.top4score, R.id.top5score};

    /**
     * Renders each row as "name score;", so an empty row reads " ;".
     */
    static String shown(TopRating page) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            rows.append(((TextView) page.findViewById(names[i])).getText()).append(' ')
                    .append(((TextView) page.findViewById(scores[i])).getText()).append(';');
        }
        return rows.toString();
    }

    /**
     * MODE_PRIVATE replaces any earlier ScoreCard, so only the given text is read.
     */
    static TopRating open(String scoreCard) throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("ScoreCard", Context.MODE_PRIVATE);
        out.write(scoreCard.getBytes());
        out.close();
        return Robolectric.buildActivity(TopRating.class).setup().get();
    }

    @Test
    public void showsTheFiveBestCardsHighestFirst() throws Exception {
        Quiz quiz = QuizTest.startQuiz("Ann");
        quiz.score = 40;
        quiz.saveScoreCard();
        String more = "";
        for (int score : new int[]{10, 90, -3, 55, 70, 20}) {
            more += "P" + score + "\n" + score + "\nDec 16, 2026\n";
        }
        FileOutputStream out = quiz.openFileOutput("ScoreCard", Context.MODE_APPEND);
        out.write(more.getBytes());
        out.close();
        TopRating page = Robolectric.buildActivity(TopRating.class).setup().get();
        assertEquals("P90 90;P70 70;P55 55;Ann 40;P20 20;", shown(page));
    }

    @Test
    public void fewerThanFiveCardsFillTheTopRows_aTrailingPartialCardIsDropped() throws Exception {
        TopRating page = open("Ann\n5\nDec 16, 2026\nBob\n8\nDec 16, 2026\nZed\n99\n");
        assertEquals("Bob 8;Ann 5; ; ; ;", shown(page));
    }
}
