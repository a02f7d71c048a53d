/*
 * Stand-in for the colour picker library's listener, which no registry here names: it hears the
 * colour of the swatch that the user tapped.
 */
package com.a.a;

import android.view.View;

public interface b_2 {

    void a(View view, int color);
}
