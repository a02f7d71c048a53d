/*
 * Runs Robolectric tests of QuizDatabase on the app context: inserting items, counting them,
 * summing their scores, picking an unanswered item, marking it answered and resetting. The first
 * test shows that picks come in ascending type order and give null once all items are answered,
 * and that stored fields survive the trip. The second shows that marking needs the item's stored
 * id and image.
 */
package quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

    @Test
    public void servesTypeOneBeforeTwoBeforeThree_nullWhenAllAnswered() {
        QuizDatabase bank = new QuizDatabase(RuntimeEnvironment.getApplication());
        // The items go in with type 3 first, so the loop proves ordering by type and not by
        // insertion; the scores add up to 60 + 30 + 10 = 100.
        bank.insertItem(new QuizItem(103, "c", "c", "hint c", false, 3, 60, "no c"));
        bank.insertItem(new QuizItem(102, "b", "b", "hint b", false, 2, 30, "no b"));
        bank.insertItem(new QuizItem(101, "a", "a::aa", "hint a", false, 1, 10, "no a"));
        assertEquals(3, bank.countItems());
        assertEquals(100, bank.sumScores());

        for (int type = 1; type <= 3; type++) {
            QuizItem item = bank.pickRandomUnanswered();
            assertEquals(type, item.getType());
            assertEquals(100 + type, item.getQimage());
            bank.markAnswered(item);
            assertEquals(type, bank.countAnswered());
        }
        assertNull(bank.pickRandomUnanswered());
        // Marking every item answered leaves the score sum unchanged at 100.
        assertEquals(100, bank.sumScores());

        bank.resetAnswers();
        assertEquals(0, bank.countAnswered());
        QuizItem first = bank.pickRandomUnanswered();
        // After resetAnswers, the type-1 item comes back first, with its "a::aa" answer list and
        // its other text and score unchanged.
        assertEquals("a::aa", first.getAlist());
        assertEquals("hint a", first.getHint());
        assertEquals("no a", first.getWrong());
        assertEquals(10, first.getScore());
    }

    @Test
    public void markAnsweredNeedsTheStoredIdAndImage() {
        QuizDatabase bank = new QuizDatabase(RuntimeEnvironment.getApplication());
        bank.insertItem(new QuizItem(101, "a", "a", "hint", false, 1, 10, "no"));
        QuizItem item = bank.pickRandomUnanswered();
        // An image of 999 matches no stored row, so markAnswered changes nothing and the one item
        // stays in the bank.
        item.setQimage(999);
        bank.markAnswered(item);
        assertEquals(0, bank.countAnswered());
        assertEquals(1, bank.loadAllItems().size());
    }
}
