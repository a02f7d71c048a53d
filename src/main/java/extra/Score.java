/*
 * Wraps one int so that ExtraStuff can pass the colour as an object.
 */
package extra;

/**
 * The theme colour as stored; 0 means none.
 */
public class Score {

    int value;

    public Score(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
