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
    /** dp, as the callers set it */
    private int cornerRadius = 4;

    public RoundViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(cornerRadius * view.getResources().getDisplayMetrics().density);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int radiusDp) {
        cornerRadius = radiusDp;
        background.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        view.invalidate();
    }
}
