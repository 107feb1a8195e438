/*
 * Full-screen dialog for the profile-creation layout, drawn over a window dimmed to DIM_AMOUNT,
 * that closes when its top layout is tapped.
 */
package com.belvaria.screenaway.uis.dialogues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.draterel.screenaway.R;

public class ProfileCreationConditionallyDialogue extends BaseDialogue {

    private Context mContext;
    private RelativeLayout rlTopLayout;

    public ProfileCreationConditionallyDialogue(Context context, int dialogTheme) {
        super(context, dialogTheme);
        this.mContext = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.red(R.color.colorTransparent)));
        // Dimming only takes effect with this flag set; 0.8 then darkens most of the content
        // behind.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(DIM_AMOUNT);
        setContentView(R.layout.dialogue_profile_creation_conditionally);
        initViews();
        setListeners();

    }

    private void setListeners() {
        rlTopLayout.setOnClickListener(this);
    }

    private void initViews() {
        rlTopLayout = findViewById(R.id.rl_top_layout);
    }

    @Override
    public void onClick(View v) {
        int clickedViewID = v.getId();
        switch (clickedViewID) {
            // Only the root layout has a listener, so a tap anywhere it covers closes the dialog.
            case R.id.rl_top_layout:
                dismiss();
        }
    }
}
