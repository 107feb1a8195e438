/*
 * Builds the about screen on top of BaseFragment: onCreateView sets the about layout, lets the
 * base class inflate it, then looks up the profile list view in the inflated tree.
 */
package com.belvaria.screenaway.uis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.belvaria.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.R;

public class AboutFragment extends BaseFragment{

    private static final String TAG = AboutFragment.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;

    public AboutFragment() {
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
        // mView is filled only by the base onCreateView, so this lookup works only after that
        // call.
        rvProfiles = mView.findViewById(R.id.rv_profiles);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id has to be stored before super.onCreateView, because the base class
        // inflates whatever id it holds at that moment.
        setContentView(R.layout.fragment_about);
        super.onCreateView(inflater,container,savedInstanceState);
        initViews();
        setListeners();
        return this.mView;
    }

    @Override
    public void onClick(View view) {

    }
}
