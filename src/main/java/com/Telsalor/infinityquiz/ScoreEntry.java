/*
 * Holds one player's name, score and a timestamp, which the two-argument constructor formats in
 * the default locale's date-time style. Entries compare by score with the highest first, so
 * sorting a list of them gives a leaderboard order.
 */
package com.Telsalor.infinityquiz;

import java.text.DateFormat;
import java.util.Calendar;

public class ScoreEntry implements Comparable {

    String name;
    String date;
    int score;

    public ScoreEntry() {
    }

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
        this.date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
    }

    /**
     * Subtracts this score from the other one, so this entry with 5 against another with 8 gives 3
     * and sorts after the higher score.
     */
    public int compareScore(ScoreEntry s2) {
        return s2.getScore() - score;
    }

    void setScore(int score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {

        this.date = date;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return score + " " + date;
    }

    @Override
    public int compareTo(Object arg0) {
        return compareScore((ScoreEntry) arg0);
    }

    public String getDate() {

        return date;
    }

}
