/*
 * Lists the user's profiles and lets each be enabled, disabled, deleted or created. onCreate takes
 * the host as a HostActivityProvider and makes a ProfileBusiness; onCreateView inflates the layout
 * and loads profiles only when external-storage write permission is already granted. The adapter
 * reports taps and menu actions by position, and each handler stores that position in
 * mProfileNumber, which enableProfile, disableProfile and the visibility callback then read, so
 * the list and that index must stay in step. ProfileBusiness reports back through
 * onProfileVisibilityChange and onProfileCreationDialogueDismiss, which redraw the adapter.
 */
package com.belvaria.screenaway.uis.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.belvaria.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.belvaria.screenaway.callbacks.ProfileVisibilityNotifier;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.uis.activities.AppBlockPurchaseActivity;
import com.belvaria.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.uis.fragments.communicators.HostActivityProvider;
import com.draterel.screenaway.R;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ProfilesAdapter.ProfileSelector, ProfileVisibilityNotifier, ProfileCreationDialogueDismissNotifier {
    private Button btnCreateProfile;
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private RelativeLayout rlBottomProfileStatus;
    private HostActivityProvider mActivityProvider;
    private static final String TAG = ProfileFragment.class.getSimpleName();
    private List<ProfilesModel> mProfileModelList;
    /**
     * Index into mProfileModelList of the profile last picked in the list or its menu; the bottom
     * bar and the visibility callback act on this row.
     */
    private int mProfileNumber;
    private ProfilesAdapter mProfilesAdapter;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host context must implement HostActivityProvider, or this cast throws
        // ClassCastException.
        mActivityProvider = (HostActivityProvider) getContext();
        mProfileBusiness = new ProfileBusiness(getContext());
    }

    @Override
    protected void initViews() {
        btnCreateProfile = mView.findViewById(R.id.btn_create_new_profile);
        rvProfiles = mView.findViewById(R.id.rv_profiles);
        rlBottomProfileStatus = mView.findViewById(R.id.rl_bottom_profile_status);
    }

    @Override
    protected void setListeners() {
        btnCreateProfile.setOnClickListener(this);
        rlBottomProfileStatus.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_profile);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        // When the permission is missing, nothing is requested here and the list is left without
        // an adapter.
        checkIfWritePermissionIsGiven(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this.mView;
    }


    private void checkIfWritePermissionIsGiven(String permissionType) {
        int permission = ContextCompat.checkSelfPermission(getContext(), permissionType);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //permission granted, show profiles
            showAllProfiles();
        }
    }

    private void showAllProfiles() {
        mProfileModelList = mProfileBusiness.getProfilesList();
        // A null or empty result leaves mProfilesAdapter unset and attaches no adapter.
        if (mProfileModelList != null && mProfileModelList.size() > 0) {
            mProfilesAdapter = new ProfilesAdapter(getContext(), mProfileModelList, this, mProfileBusiness);
            rvProfiles.setAdapter(mProfilesAdapter);
        }
    }

    private void showProfileCreationDialogue() {
        Intent intent = new Intent(getActivity(), AppBlockPurchaseActivity.class);
        startActivity(intent);

    }

    @Override
    public void onProfileSelection(int profilePosition) {
        mProfileNumber = profilePosition;
        // An enabled profile hides the bottom bar and asks ProfileBusiness for its dialog, passing
        // this so onProfileCreationDialogueDismiss reloads the list; a disabled one shows the bar.
        // Example: tapping disabled row 2 sets mProfileNumber to 2 and shows the bar, and tapping
        // the bar then enables row 2.
        if (mProfileModelList.get(profilePosition).isProfileEnabled()) {
            rlBottomProfileStatus.setVisibility(View.GONE);
            mProfileBusiness.getProfileCreationDialogue(mProfileModelList.get(profilePosition).getProfileName(), this);
        } else {
            rlBottomProfileStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProfileMenuDisable(int positionOfMenuSelected) {
        mProfileNumber = positionOfMenuSelected;
        disableProfile();
    }

    @Override
    public void onProfileMenuActive(int positionOfMenuSelected) {
        mProfileNumber = positionOfMenuSelected;
        enableProfile();
    }

    @Override
    public void onProfileMenuDelete(int positionOfMenuSelected) {
        mProfileNumber = positionOfMenuSelected;
        // The model is read before it is removed, and notifyItemRemoved uses the same position, so
        // later rows shift up by one: deleting row 1 of 4 moves old rows 2 and 3 to 1 and 2.
        mProfileBusiness.deleteProfile(mProfileModelList.get(positionOfMenuSelected));
        mProfileModelList.remove(positionOfMenuSelected);
        mProfilesAdapter.notifyItemRemoved(positionOfMenuSelected);
        // The bottom bar acts on mProfileNumber, now the deleted row, so it is hidden as after the
        // other menu actions.
        rlBottomProfileStatus.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // The create button opens the purchase screen; the bottom bar enables the profile at
        // mProfileNumber.
        switch (view.getId()) {
            case R.id.btn_create_new_profile:
                showProfileCreationDialogue();
                break;
            case R.id.rl_bottom_profile_status:
                enableProfile();
                break;
        }
    }

    private void enableProfile() {
        ProfilesModel mModel = mProfileModelList.get(mProfileNumber);
        // The flag is set locally before ProfileBusiness stores it; onProfileVisibilityChange sets
        // it again from the reported result.
        mModel.setProfileEnabled(true);
        mProfileBusiness.updateProfileVisibility(mModel, this);
    }

    private void disableProfile() {
        ProfilesModel mModel = mProfileModelList.get(mProfileNumber);
        mModel.setProfileEnabled(false);
        mProfileBusiness.updateProfileVisibility(mModel, this);

    }

    @Override
    public void onProfileVisibilityChange(boolean enabled) {
        // Hides the bar and writes the reported state into the model at mProfileNumber, so the
        // reported value replaces the local flag; then every row is redrawn.
        rlBottomProfileStatus.setVisibility(View.GONE);
        ProfilesModel mModel = mProfileModelList.get(mProfileNumber);
        if (enabled) {
            mModel.setProfileEnabled(true);
        } else {
            mModel.setProfileEnabled(false);
        }
        mProfileModelList.set(mProfileNumber, mModel);
        mProfilesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProfileCreationDialogueDismiss() {
        // Clears and refills the same list object that was handed to the adapter, then redraws
        // every row.
        mProfileModelList.clear();
        mProfileModelList.addAll(mProfileBusiness.getProfilesList());
        mProfilesAdapter.notifyDataSetChanged();
    }


}
