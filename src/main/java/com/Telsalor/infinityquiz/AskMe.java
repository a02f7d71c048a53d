/*
 * Inflates the activity_ask_me layout as its content view and does nothing else; it holds no state
 * of its own.
 */
package com.Telsalor.infinityquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The Ask Infinity screen that Selection opens.
 */
public class AskMe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_me);
    }
}
