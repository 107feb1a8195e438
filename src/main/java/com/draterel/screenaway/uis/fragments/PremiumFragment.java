package com.draterel.screenaway.uis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.R;

public class PremiumFragment extends BaseFragment{

    private static final String TAG = PremiumFragment.class.getSimpleName();
    /**
     * Purchase state of the three subscriptions. Nothing in the app sets them, so they stay false
     * (unpaid).
     */
    public static boolean mSubscribedUnlimitedProfiles, mUnLimitedProfilesAutoRenewEnabled;
    public static boolean mSubscribedRemoveAds, mRemoveAdsAutoRenewEnabled;
    public static boolean mSubscribedUnlimitedApps, munLimitedAppAutoRenewEnabled;
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;

    public PremiumFragment() {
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
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id has to be set before super.onCreateView inflates it. rvProfiles is then
        // looked up in R.layout.premium.
        setContentView(R.layout.premium);
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews depends on mView, so it must come after the inflation step above.
        initViews();
        setListeners();
        return this.mView;
    }

    @Override
    public void onClick(View view) {

    }
}
