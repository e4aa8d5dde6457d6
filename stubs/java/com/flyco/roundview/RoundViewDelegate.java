// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview): keeps a view's rounded background
// and its colour (taken first from the colour the layout gives as android:background).
package com.flyco.roundview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = Color.TRANSPARENT;

    public RoundViewDelegate(View view) {
        this.view = view;
        Drawable old = view.getBackground();
        if (old instanceof ColorDrawable) backgroundColor = ((ColorDrawable) old).getColor();
        // The radius is a fixed 5dp here; the library reads rv_cornerRadius from the layout
        // attributes.
        background.setCornerRadius(5 * view.getResources().getDisplayMetrics().density);
        if (old == null || old instanceof ColorDrawable) setBackgroundColor(backgroundColor);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        background.setColor(backgroundColor);
        view.setBackground(background);
    }
}
