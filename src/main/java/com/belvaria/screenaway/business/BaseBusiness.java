/*
 * Gives business classes shared helpers that mark a view as disabled or enabled by setting its
 * opacity to half or full; only opacity changes.
 */
package com.belvaria.screenaway.business;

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
