/*
 * Checks two things. First, opening TestActivity after a quiz has started writes the whole
 * question bank to IBQUIZ.csv under external storage, one quoted CSV row per item. Second, it
 * loads the answer images. It also checks CsvWriter's quoting directly.
 */
package com.Telsalor.infinityquiz;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import extra.CsvWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Test
    public void exportsEveryItemAndLoadsTheAnswerImages() throws Exception {
        // Lets MediaPlayer sources in Quiz resolve under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Starting a quiz first fills the bank that TestActivity exports.
        QuizTest.startQuiz("Ann");
        TestActivity export = Robolectric.buildActivity(TestActivity.class).setup().get();

        String csv = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "IBQUIZ.csv").toPath()));
        // The hint holds a line break, so it is the quoted field. The question image is written as
        // its drawable resource id, so the expected text is built from R.drawable.qrbs1.
        assertTrue(csv.startsWith("id,q,ans,hint,answerlist,wrongstatement,score,type,isanswer\n1,"
                + R.drawable.qrbs1 + ",qrbs1ans,\"Square is a Shape.\n Now Look at the Q again\",diamondring::diamond ring,"));
        // one row per item: every row ends with the answered flag
        assertEquals(42, csv.split("(true|false)\n").length);

        // The image loads off the main thread. This polls for at most 50 × 100 ms = 5 s, idling
        // the looper each time so a result posted back to it is shown.
        for (int i = 0; i < 50 && export.firstImage.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ImageView) export.findViewById(R.id.first)).getDrawable());
        // One asset image for each of the 42 items in the bank.
        assertEquals(42, export.assetImages.length);
    }

    @Test
    public void csvQuotesCommasQuotesAndLineBreaks() throws Exception {
        StringWriter out = new StringWriter();
        // Trace: "a,b" gets quotes, the two quotes in say "hi" become four inside quotes,
        // "two\nlines" gets quotes, and the empty last value leaves a bare trailing comma before
        // the newline.
        CsvWriter.writeCsvRow(out, Arrays.asList("plain", "a,b", "say \"hi\"", "two\nlines", ""));
        assertEquals("plain,\"a,b\",\"say \"\"hi\"\"\",\"two\nlines\",\n", out.toString());
    }
}
