/*
 * Drives Quiz end to end on Robolectric. The static helpers open the activity, answer the name
 * dialog and submit answers; other test classes reuse them. Each test reads results from the
 * on-screen counters, the settings preferences, the QuizDatabase answered flags and the Intents
 * that Quiz starts. Delays after a right answer are crossed by idling the main looper for 5 s.
 */
package com.Telsalor.infinityquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import extra.ExtraStuff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import quiz.QuizDatabase;
import quiz.QuizItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The application context, set before each test; it opens the same preferences and database
     * that Quiz uses.
     */
    Context context;

    @Before
    public void setUp() {
        // Quiz plays media, so each test must register a media info provider before building it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none. The name dialog's field is found this way because it has no known id.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the quiz and answers the name dialog with the given name. */
    static Quiz startQuiz(String name) {
        Quiz quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return quiz;
    }

    static String text(Quiz quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the Submit button, which trims the text; the Enter key does not.
     */
    static void answer(Quiz quiz, String answer) {
        quiz.answerInput.setText(answer);
        quiz.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 0 is MODE_PRIVATE, the same file that ExtraStuff.settingPrefsName names for the app.
     */
    SharedPreferences settings() {
        return context.getSharedPreferences(ExtraStuff.settingPrefsName, 0);
    }

    @Test
    public void rightAnswerShowsAnswerImageThenAddsPoints_wrongAnswerCostsAPoint() {
        Quiz quiz = startQuiz("Ann");
        assertEquals(42, new QuizDatabase(context).countItems());
        QuizItem item = quiz.cq;
        assertEquals(item.getQimage(), shadowOf(quiz.qImage.getDrawable()).getCreatedFromResId());

        answer(quiz, "wrong answer");
        assertEquals("-1", text(quiz, R.id.scorecounter));
        TextView snackbar = (TextView) quiz.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Ann " + item.getWrong(), snackbar.getText().toString());

        // Any entry of the "::"-separated answer list counts as right; the first one is used here.
        answer(quiz, item.getAlist().split("::")[0]);
        assertTrue(quiz.qImage.getDrawable() instanceof BitmapDrawable);
        assertEquals("-1", text(quiz, R.id.scorecounter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("" + (item.getScore() - 1), text(quiz, R.id.scorecounter));
        assertEquals(1, new QuizDatabase(context).countAnswered());
        assertNotEquals(item.getId(), quiz.cq.getId());
    }

    @Test
    public void answerCheck_acceptsEachListedAnswer_submitTrimsAndEnterDoesNot() {
        Quiz quiz = startQuiz("Ann");
        quiz.cq.setAlist("first one::second");

        // Enter does not trim: the padded answer is wrong
        quiz.answerInput.setText(" second ");
        quiz.answerInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("-1", text(quiz, R.id.scorecounter));
        // keyboard action, lowercased: the second listed answer is right
        quiz.answerInput.setText("SECOND");
        quiz.answerInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(View.INVISIBLE, quiz.answerInput.getVisibility());
        assertEquals(1, quiz.answerCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Submit trims
        quiz.cq.setAlist("first one::second");
        // Submit trims and lowercases, so "  First One  " matches "first one".
        answer(quiz, "  First One  ");
        assertEquals(2, quiz.answerCount);
    }

    @Test
    public void wrongAnswersHaveNoFloor() {
        Quiz quiz = startQuiz("Ann");
        for (int i = 0; i < 3; i++) {
            answer(quiz, "no");
        }
        assertEquals("-3", text(quiz, R.id.scorecounter));
        assertEquals(-3, settings().getInt(ExtraStuff.oldScoreKey, 0));
    }

    @Test
    public void nameDialog_emptyPlaysAsUnknown_longNamesAreCut() {
        Quiz quiz = startQuiz("");
        assertEquals("UNKNOWN", quiz.name);
        assertEquals("UNKNOWN", settings().getString(ExtraStuff.playerNameKey, null));

        quiz = startQuiz("ABCDEFGHIJKLMN");
        assertEquals("ABCDEFGHIJ", quiz.name);
    }

    @Test
    public void cheatShowsHintAndUsesOne_noneLeftSaysSo() {
        Quiz quiz = startQuiz("Ann");
        quiz.findViewById(R.id.cheatBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(quiz.cq.getHint(), message.getText().toString());
        assertEquals("9", text(quiz, R.id.cheatcounter));
        assertEquals(9, settings().getInt(ExtraStuff.cheatKey, -1));

        settings().edit().putInt(ExtraStuff.cheatKey, 0).commit();
        quiz = startQuiz("Ann");
        quiz.findViewById(R.id.cheatBtn).performClick();
        assertEquals("No Cheats Left...Go and Get Some.. ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(quiz, R.id.cheatcounter));
        assertEquals(0, settings().getInt(ExtraStuff.cheatKey, -1));
    }

    @Test
    public void skipPassesTheItemWithNoPoints_noneLeftSaysSo() {
        Quiz quiz = startQuiz("Ann");
        QuizItem item = quiz.cq;
        quiz.findViewById(R.id.skipBtn).performClick();
        assertEquals("4", text(quiz, R.id.skipcounter));
        assertEquals("0", text(quiz, R.id.scorecounter));
        assertEquals(1, new QuizDatabase(context).countAnswered());
        assertNotEquals(item.getId(), quiz.cq.getId());

        settings().edit().putInt(ExtraStuff.skipKey, 0).commit();
        quiz = startQuiz("Bob");
        item = quiz.cq;
        quiz.findViewById(R.id.skipBtn).performClick();
        assertEquals("No Skips Left... So Bad You cant Skip this Q Now.. ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(quiz, R.id.skipcounter));
        assertEquals(item, quiz.cq);
        assertEquals(0, new QuizDatabase(context).countAnswered());
    }

    @Test
    public void returningNameResumesItsScore_startNewQuizClearsProgress() {
        Quiz quiz = startQuiz("Ann");
        QuizItem item = quiz.cq;
        answer(quiz, item.getAlist().split("::")[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        quiz.finish();

        quiz = startQuiz("Ann");
        assertEquals("" + item.getScore(), text(quiz, R.id.scorecounter));
        assertEquals(1, new QuizDatabase(context).countAnswered());

        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        resume.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(quiz, R.id.scorecounter));
        assertEquals(0, new QuizDatabase(context).countAnswered());
    }

    @Test
    public void returningNameWithNoneOrAllAnsweredClearsTheBank() {
        startQuiz("Ann").finish();
        QuizDatabase bank = new QuizDatabase(context);
        for (QuizItem item : bank.loadAllItems()) {
            bank.markAnswered(item);
        }
        settings().edit().putInt(ExtraStuff.oldScoreKey, 77).commit();
        Quiz quiz = startQuiz("Ann");
        assertEquals(0, bank.countAnswered());
        assertEquals("0", text(quiz, R.id.scorecounter));
    }

    @Test
    public void backEndsTheQuizAndSavesTheScoreCard() throws Exception {
        Quiz quiz = startQuiz("Ann");
        answer(quiz, "no");
        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Selection.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("ScoreCard")));
        assertEquals("Ann", reader.readLine());
        assertEquals("-1", reader.readLine());
        assertNotNull(reader.readLine());
    }

    @Test
    public void answeringTheLastItemOpensWinnerPageWithTheBanksTotal() {
        Quiz quiz = startQuiz("Ann");
        QuizDatabase bank = new QuizDatabase(context);
        QuizItem last = quiz.cq;
        for (QuizItem item : bank.loadAllItems()) {
            if (item.getId() != last.getId()) {
                bank.markAnswered(item);
            }
        }
        answer(quiz, last.getAlist().split("::")[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent winner = shadowOf(quiz).getNextStartedActivity();
        assertEquals(WinnerPage.class.getName(), winner.getComponent().getClassName());
        assertEquals("Ann", winner.getStringExtra("name"));
        assertEquals(last.getScore(), winner.getIntExtra("score", -1));
        assertEquals(bank.sumScores(), winner.getIntExtra("totalScore", -1));
        assertTrue(bank.sumScores() > 0);
        assertEquals(0, bank.countAnswered());
    }

    @Test
    public void interstitialAfterEveryFifthRightAnswerAndEverySecondSkip() {
        Quiz quiz = startQuiz("Ann");
        final int[] shown = {0};
        quiz.interstitialAd = new InterstitialAd(quiz) {
            @Override
            public void show() {
                shown[0]++;
                super.show();
            }
        };
        quiz.interstitialAd.loadAd(quiz.adRequest);
        for (int i = 1; i <= 5; i++) {
            answer(quiz, quiz.cq.getAlist().split("::")[0]);
            assertEquals(i == 5 ? 1 : 0, shown[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        quiz.interstitialAd.loadAd(quiz.adRequest);
        quiz.findViewById(R.id.skipBtn).performClick();
        assertEquals(2, shown[0]);
        quiz.findViewById(R.id.skipBtn).performClick();
        assertEquals(2, shown[0]);
    }
}
