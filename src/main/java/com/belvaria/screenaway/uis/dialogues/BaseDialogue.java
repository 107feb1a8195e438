/*
 * Base for the app's dialogs, each a platform Dialog that handles its own view clicks and may
 * reuse the full-screen theme or dim level set here.
 */
package com.belvaria.screenaway.uis.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class BaseDialogue extends Dialog implements View.OnClickListener{
    public static final int DEFAULT_THEME=android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    protected final float DIM_AMOUNT=0.8f;
    public BaseDialogue(Context context) {
        super(context);
    }

    public BaseDialogue(Context context, int themeResId) {
        super(context, themeResId);
    }
}
