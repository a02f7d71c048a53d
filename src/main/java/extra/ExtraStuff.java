/*
 * Keeps the constants that the activities share, and wraps one Context for two jobs: storing the
 * theme colour in its own preferences file and decoding answer images from the app's assets. The
 * theme colour goes into a separate "theme" file, apart from the player settings. That keeps a
 * colour change from touching scores, cheats or skips.
 */
package extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shared names and small helpers: preference keys, tile labels, caps, the theme colour and the
 * answer images in assets/img.
 */
public class ExtraStuff {

    /** Preferences file of the player name, score, cheat and skip counts; Selection opens it too. */
    public static final String settingPrefsName = "setting";
    /**
     * Keys inside the settingPrefsName file; the tests read the same keys back to check what the
     * quiz saved.
     */
    public static final String playerNameKey = "playerName";
    public static final String oldScoreKey = "oldScore";
    public static final String cheatKey = "cheats";
    public static final String skipKey = "skips";

    /** Cap on the cheats that grantCheats gives. */
    public static final int cheatLimit = 30;
    /** Cap on the skips that grantCheats gives: the number of items in the bank. */
    public static final int questionCount = 42;

    /** Passed to AdRequest.Builder as a test-device id. */
    public static final String testDeviceId = "INFINITYQUIZTESTDEVICE";

    // Tile labels; Selection routes clicks by label text, so they stay distinct.
    public static final String startQuizLabel = "Start Quiz";
    public static final String askInfinityLabel = "Ask Infinity";
    public static final String watchAdLabel = "Watch AD";
    public static final String themeLabel = "Theme";
    public static final String myScoresLabel = "My Scores";
    public static final String webQuizLabel = "Web Quiz";
    public static final String closeLabel = "Close";

    /** The web quiz's page: a placeholder address, the one setting to change. */
    public static final String baseUrl = "https://example.com/";

    /**
     * Package-private, so only code in the extra package reads or writes the colour file directly.
     */
    static final String themePrefsName = "theme";
    static final String themeKey = "color";

    /**
     * Kept for the object's lifetime; every preference and asset call below goes through it.
     */
    Context context;

    public ExtraStuff(Context context) {
        this.context = context;
    }

    /**
     * Keeps the theme colour that the colour picker chose.
     */
    public void saveScore(Score score) {
        // apply() writes in the background, so a loadScore right after this call already sees the
        // new value through the in-memory preferences.
        SharedPreferences.Editor editor = context.getSharedPreferences(themePrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(themeKey, score.getValue());
        editor.apply();
    }

    /**
     * Returns the saved theme colour, or null while none is saved.
     */
    public Score loadScore() {
        SharedPreferences preferences = context.getSharedPreferences(themePrefsName, Context.MODE_PRIVATE);
        // contains() is checked first because getInt alone can't tell an unset key from a stored
        // 0.
        if (!preferences.contains(themeKey)) {
            return null;
        }
        return new Score(preferences.getInt(themeKey, 0));
    }

    /**
     * Returns the bitmap of assets/img/name, or null when it can't be read. The images are stored
     * as they are.
     */
    public Bitmap loadDecryptedImage(String name) {
        try {
            // Names are relative to assets/img, so a name such as qrbs1ans.png opens
            // assets/img/qrbs1ans.png. A missing file throws IOException, which is caught below.
            InputStream in = context.getAssets().open("img/" + name);
            // decodeStream returns null on bytes it can't decode, so callers must handle null both
            // for this case and for an IOException.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
