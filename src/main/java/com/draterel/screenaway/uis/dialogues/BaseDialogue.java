/*
 * Abstract base for dialogues that act as their own click listener, offering a fullscreen theme
 * constant and a shared window dim factor for subclasses.
 */
package com.draterel.screenaway.uis.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class BaseDialogue extends Dialog implements View.OnClickListener {
    public static final int DEFAULT_THEME = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    protected final float DIM_AMOUNT = 0.8f;

    public BaseDialogue(Context context) {
        super(context);
    }

    public BaseDialogue(Context context, int theme) {
        super(context, theme);
    }
}
