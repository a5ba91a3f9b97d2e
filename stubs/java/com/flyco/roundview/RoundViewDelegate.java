/*
 * Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview), which no registry serves. Written from
 * the callers: keeps the view's background a rounded rectangle of the colour set here.
 */
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private float cornerRadius;

    public RoundViewDelegate(View view) {
        this.view = view;
        cornerRadius = 4 * view.getResources().getDisplayMetrics().density;
        background.setCornerRadius(cornerRadius);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        background.setCornerRadius(cornerRadius);
        view.invalidate();
    }
}
