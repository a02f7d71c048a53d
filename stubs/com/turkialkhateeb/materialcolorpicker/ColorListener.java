/*
 * Stand-in for MaterialColorPicker's ColorListener, which no registry here serves: it hears the
 * colour of the swatch that the user tapped.
 */
package com.turkialkhateeb.materialcolorpicker;

import android.view.View;

public interface ColorListener {

    void OnColorClick(View view, int color);
}
