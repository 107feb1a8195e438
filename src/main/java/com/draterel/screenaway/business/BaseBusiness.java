/*
 * Gives every business class shared helpers that dim a view to half opacity or restore it to full
 * opacity.
 */
package com.draterel.screenaway.business;

import android.view.View;

public abstract class BaseBusiness {

    private final float ALPHA_DISABLE = 0.5f;
    private final float ALPHA_ENABLE = 1.0f;

    public void makeViewDisable(View view) {
        view.setAlpha(ALPHA_DISABLE);
    }

    public void makeViewEnable(View view) {
        view.setAlpha(ALPHA_ENABLE);
    }

}
