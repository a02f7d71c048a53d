/*
 * Stand-in for MaterialColorPicker's ColorChooserDialog, which no registry here serves: a dialog
 * that shows a few colour swatches; tapping one hands its colour to the listener and closes the
 * dialog.
 */
package com.turkialkhateeb.materialcolorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ColorChooserDialog extends Dialog {

    static final int[] colors = {0xFF00695C, 0xFF880E4F, 0xFF1565C0, 0xFF2E7D32, 0xFF4E342E, 0xFFD84315};

    ColorListener listener;

    public ColorChooserDialog(Context context) {
        super(context);
        LinearLayout swatches = new LinearLayout(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnColorClick(view, color);
                    }
                    dismiss();
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(swatches);
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }
}
