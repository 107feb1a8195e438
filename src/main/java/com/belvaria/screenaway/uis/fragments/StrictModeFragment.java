/*
 * Shows the strict mode screen: onCreateView inflates its layout through BaseFragment, initViews
 * finds the deactivation-condition row and the help icon, and setListeners routes both clicks to
 * onClick. The row opens a title-less dialog showing the deactivation method layout, and the help
 * icon starts HelpStricitModeActivity.
 */
package com.belvaria.screenaway.uis.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.uis.activities.HelpStricitModeActivity;
import com.belvaria.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.R;

public class StrictModeFragment extends BaseFragment{

    private static final String TAG = StrictModeFragment.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;
    private LinearLayout deactivation_condition;
    ImageView imgHelp;

    public StrictModeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        rvProfiles = mView.findViewById(R.id.rv_profiles);
        deactivation_condition=mView.findViewById(R.id.ll_deactivation_condition);
        imgHelp=mView.findViewById(R.id.iv_help);

    }

    @Override
    protected void setListeners() {
        // Both views share this fragment as their listener, so onClick tells them apart by view
        // id.
        deactivation_condition.setOnClickListener(this);
        imgHelp.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_strict_mode);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        return this.mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_deactivation_condition:
                // A fresh dialog is built on each tap; it is cancelable, so back press or an
                // outside tap closes it.
                Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.deactivation_method_dailog);
                dialog.show();
                break;
            case R.id.iv_help:
                // Starts the help screen as a new activity over the host; this fragment is left as
                // it was.
                startActivity(new Intent(getActivity(),HelpStricitModeActivity.class));
                break;

        }
    }
}
