/*
 * Shows a dimmed overlay whose top layout closes the dialogue when tapped. The constructor
 * configures the window background and dim first, then inflates the layout, and only afterwards
 * looks up and wires the top layout, because findViewById needs the content already set.
 */
package com.draterel.screenaway.uis.dialogues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.draterel.screenaway.R;

public class ProfileCreationConditionallyDialogue extends BaseDialogue {


    private RelativeLayout rlTopLayout;
    private Context mContext;


    public ProfileCreationConditionallyDialogue(Context context, int theme) {
        super(context, theme);

        this.mContext = context;


        getWindow().setBackgroundDrawable(new ColorDrawable(Color.red(R.color.colorTransparent)));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The base class's 0.8 factor only takes effect because FLAG_DIM_BEHIND was added just
        // before.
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
        switch (v.getId()) {
            // A tap anywhere on the top layout dismisses.
            case R.id.rl_top_layout:
                dismiss();
                break;
        }
    }
}
