/*
 * Shows the user's profiles and lets them be created, edited, enabled, disabled and deleted,
 * alongside a banner ad that is hidden when a remove-ads flag is set. The profile list is loaded
 * on each resume, but only when write access to external storage is granted. It is handed to
 * ProfilesAdapter, which reports row taps and menu choices back through ProfileSelector. Each of
 * those callbacks first stores the row index in mProfileNumber, which enableProfile,
 * disableProfile and the later onProfileVisibilityChange callback all read. That field must
 * therefore still name the same row when the callback arrives. Purchase state comes from static
 * flags on PremiumFragment and PremiumPurchaseActivity.
 */
package com.draterel.screenaway.uis.fragments;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.draterel.screenaway.DemoDeviceAdmin;
import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.draterel.screenaway.callbacks.ProfileVisibilityNotifier;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.uis.activities.AppBlockPurchaseActivity;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.uis.dialogues.ProfileCreationDialogue;
import com.draterel.screenaway.uis.fragments.communicators.HostActivityProvider;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ProfilesAdapter.ProfileSelector, ProfileVisibilityNotifier,
        ProfileCreationDialogueDismissNotifier
{
    private static final String TAG = ProfileFragment.class.getSimpleName();
    private RecyclerView rvProfiles;
    /**
     * Index into mProfileModelList of the row acted on last. The selector callbacks, the bottom
     * panel click and onProfileVisibilityChange all share it.
     */
    private int mProfileNumber;
    private Button btnCreateProfile;
    private ProfilesAdapter mProfilesAdapter;
    /**
     * The same list object the adapter displays. Removals and refills are made on it in place so
     * that the adapter sees them.
     */
    private List<ProfilesModel> mProfileModelList;
    private ProfileBusiness mProfileBusiness;
    private RelativeLayout rlBottomProfileStatus;
    private HostActivityProvider mActivityProvider;
    private AdView mAdView;
    private List<String> profileSkus;
    DevicePolicyManager devicePolicyManager;
    DemoDeviceAdmin demoDeviceAdmin;

    public ProfileFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement HostActivityProvider, or this cast throws
        // ClassCastException.
        mActivityProvider = (HostActivityProvider) getContext();
        // Built in onCreate so it already exists when onCreateView and onResume use it.
        mProfileBusiness=new ProfileBusiness(getContext());
    }

    @Override
    protected void initViews()
    {
        mAdView=mView.findViewById(R.id.ad_view);
        btnCreateProfile=mView.findViewById(R.id.btn_create_new_profile);
        rvProfiles=mView.findViewById(R.id.rv_profiles);
        rlBottomProfileStatus=mView.findViewById(R.id.rl_bottom_profile_status);
    }

    @Override
    protected void setListeners()
    {
        btnCreateProfile.setOnClickListener(this);
        rlBottomProfileStatus.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must come before super.onCreateView, which inflates this layout id into mView.
        setContentView(R.layout.fragment_profile);
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("test", "profiles fragment on create view");
        initViews();
        setListeners();
        Log.d(TAG, "Profile fragment createview(); CHECK unlimited profiles subscription \n  " +
                "mSubscribedUnlimitedProfiles == " + PremiumFragment.mSubscribedUnlimitedProfiles + "  "
                + "mUnLimitedProfilesAutoRenewEnabled == " + PremiumFragment.mUnLimitedProfilesAutoRenewEnabled
                + "mASubscribedUnlimitedProfiles == " + PremiumPurchaseActivity.mASubscribedUnlimitedProfiles
                + "  mAUnLimitedProfilesAutoRenewEnabled == " + PremiumPurchaseActivity.mAUnLimitedProfilesAutoRenewEnabled);
        Log.d(TAG, "Profile fragment createview(); CHECK remove ads subscription \n   mSubscribedRemoveAds == " + PremiumFragment.mSubscribedRemoveAds
                + "  mRemoveAdsAutoRenewEnabled == " + PremiumFragment.mRemoveAdsAutoRenewEnabled
                + "  mASubscribedRemoveAds == " + PremiumPurchaseActivity.mASubscribedRemoveAds
                + "  mARemoveAdsAutoRenewEnabled == " + PremiumPurchaseActivity.mARemoveAdsAutoRenewEnabled);

        // The ad request goes out before any purchase state is checked. The listener sets the
        // banner's visibility only once an ad has loaded.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Check for Remove Ads Purchase info then hide the ad banner accordingly.
                if(PremiumFragment.mSubscribedRemoveAds || PremiumFragment.mRemoveAdsAutoRenewEnabled ||
                        PremiumPurchaseActivity.mASubscribedRemoveAds || PremiumPurchaseActivity.mARemoveAdsAutoRenewEnabled)
                {
                    // Any one of the four flags being true is enough to hide the banner.
                    mAdView.setVisibility(View.GONE);
                    Log.d("test", " \uD83D\uDC4D ## it's purchased! ads  removed " +
                            "\n  mSubscribedRemoveAds == " + PremiumFragment.mSubscribedRemoveAds
                            + "  mRemoveAdsAutoRenewEnabled == " + PremiumFragment.mRemoveAdsAutoRenewEnabled
                            + "  mASubscribedRemoveAds == " + PremiumPurchaseActivity.mASubscribedRemoveAds
                            + "  mARemoveAdsAutoRenewEnabled == " + PremiumPurchaseActivity.mARemoveAdsAutoRenewEnabled);
                    Log.d("test", " ads  removed successfully");
                } else {
                    Log.d("test", "onAdLoaded: ");
                    mAdView.setVisibility(View.VISIBLE);
                    Log.d("test", " \uD83D\uDC4D ##NOT Purchased .. ads" +
                            "\n  mSubscribedRemoveAds == " + PremiumFragment.mSubscribedRemoveAds
                            + "  mRemoveAdsAutoRenewEnabled == " + PremiumFragment.mRemoveAdsAutoRenewEnabled
                            + "  mASubscribedRemoveAds == " + PremiumPurchaseActivity.mASubscribedRemoveAds
                            + "  mARemoveAdsAutoRenewEnabled == " + PremiumPurchaseActivity.mARemoveAdsAutoRenewEnabled);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // A failed load is only logged, and the banner keeps whatever visibility it
                // already had.
                Log.d(TAG, "onAdFailedToLoad: error code " + errorCode);
            }

            @Override
            public void onAdOpened()
            {
                Log.d(TAG, "onAdOpened: ");
            }

            @Override
            public void onAdClicked()
            {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.d(TAG, "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed()
            {
                Log.d(TAG, "onAdClosed: ");
            }
        });
        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("test", "profiles fragment on resume ");
        // This check runs on every resume, so the list is rebuilt each time the fragment comes
        // back to the foreground, including after the permission has been granted elsewhere.
        checkIfWritePermissionIsGiven(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkIfWritePermissionIsGiven(String permission)
    {
        int resultFilesPermission = ContextCompat.checkSelfPermission(getContext(), permission);
        // Without the permission nothing is loaded, and the list stays as it was last shown, or
        // empty.
        if(resultFilesPermission == PackageManager.PERMISSION_GRANTED)
        {
            //if Permissions are granted, show all profiles
            showAllProfiles();
        }
    }

    private void showAllProfiles()
    {
        //retrieves all profiles
        mProfileModelList=mProfileBusiness.getProfilesList();
        // A null or empty result leaves any adapter from an earlier load in place.
        if(mProfileModelList!=null && mProfileModelList.size()>0)
        {
            //initialise adapter and display in recyclerview
            mProfilesAdapter=new ProfilesAdapter(getContext(), mProfileModelList, this, mProfileBusiness);
            rvProfiles.setAdapter(mProfilesAdapter);
        }
    }

    private void showProfileCreationDialogue()
    {
        // Starts the purchase screen rather than a dialogue. The create button reaches this only
        // when no unlimited-profiles flag is set.
        startActivity(new Intent(getActivity(), AppBlockPurchaseActivity.class));
    }

    @Override
    public void onProfileSelection(int position)
    {
        // Stored first, because the bottom panel click later enables this row through
        // enableProfile.
        mProfileNumber=position;
        //if it is an disabled profile show bottom panel accordingly
        if(mProfileModelList.get(position).isProfileEnabled())
        {
            // For an enabled profile the panel is hidden and the creation dialogue opens with the
            // profile's name, with this fragment notified when it is dismissed.
            rlBottomProfileStatus.setVisibility(View.GONE);
            mProfileBusiness.getProfileCreationDialogue(mProfileModelList.get(position).getProfileName(), this);
        }
        else
        {
            // For a disabled profile the panel is shown; tapping it calls enableProfile on the row
            // in mProfileNumber.
            rlBottomProfileStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProfileMenuDisable(int position)
    {
        mProfileNumber=position;
        disableProfile();
    }

    @Override
    public void onProfileMenuActive(int position)
    {
        mProfileNumber=position;
        enableProfile();
    }

    @Override
    public void onProfileMenuDelete(int position)
    {
        mProfileNumber=position;
        // The stored profile is deleted before its row leaves the list. For example, deleting
        // position 2 of 5 rows leaves 4, and notifyItemRemoved(2) animates only that row out while
        // the rows after it move up.
        mProfileBusiness.deleteProfile(mProfileModelList.get(position));
        mProfileModelList.remove(position);
        mProfilesAdapter.notifyItemRemoved(position);
        // The bottom panel acts on mProfileNumber, now the deleted row, so it closes as after the
        // other menu actions.
        rlBottomProfileStatus.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_create_new_profile:
                // Check if subscribed to unlimited profiles or not before creation of new profile
                if(PremiumFragment.mSubscribedUnlimitedProfiles || PremiumFragment.mUnLimitedProfilesAutoRenewEnabled ||
                        PremiumPurchaseActivity.mASubscribedUnlimitedProfiles || PremiumPurchaseActivity.mAUnLimitedProfilesAutoRenewEnabled)
                {
                    Log.d("test", " \uD83D\uDC4D ## it's purchased! you can make unlimited profile " +
                            "\nmSubscribedUnlimitedProfiles == " + PremiumFragment.mSubscribedUnlimitedProfiles
                            + "  mUnLimitedProfilesAutoRenewEnabled == " + PremiumFragment.mUnLimitedProfilesAutoRenewEnabled
                            + "mASubscribedUnlimitedProfiles == " + PremiumPurchaseActivity.mASubscribedUnlimitedProfiles
                            + "  mAUnLimitedProfilesAutoRenewEnabled == " + PremiumPurchaseActivity.mAUnLimitedProfilesAutoRenewEnabled);
                    // From the create button the dialogue opens with an empty name, unlike the
                    // named call made when a row is selected.
                    mProfileBusiness.getProfileCreationDialogue("", this);
                }
                else
                {
                    Log.d("test", " \uD83D\uDC4D ##NOT Purchased .. " +
                            "\nmSubscribedUnlimitedProfiles == " + PremiumFragment.mSubscribedUnlimitedProfiles
                            + "  mUnLimitedProfilesAutoRenewEnabled == " + PremiumFragment.mUnLimitedProfilesAutoRenewEnabled
                            + "mASubscribedUnlimitedProfiles == " + PremiumPurchaseActivity.mASubscribedUnlimitedProfiles
                            + "  mAUnLimitedProfilesAutoRenewEnabled == " + PremiumPurchaseActivity.mAUnLimitedProfilesAutoRenewEnabled);
                    // With none of the four unlimited-profiles flags set, the create button leads
                    // to the purchase screen instead.
                    showProfileCreationDialogue();
                }

                break;
            case R.id.rl_bottom_profile_status:
                // Enables the row selected last, whose index is in mProfileNumber.
                enableProfile();
                break;
        }
    }

    private void createProfileCreationDialogue()
    {
        // Shows a ProfileCreationDialogue in a full-screen theme with no title bar.
        ProfileCreationDialogue profileCreationDialogue = new ProfileCreationDialogue(getContext(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen,"Profile Name");
        profileCreationDialogue.show();
    }

    private void enableProfile()
    {
        ProfilesModel profilesModel=mProfileModelList.get(mProfileNumber);
        // The model is changed before the store call. onProfileVisibilityChange sets the flag
        // again from the result it is given.
        profilesModel.setProfileEnabled(true);
        // This fragment is passed in as the ProfileVisibilityNotifier that receives the result.
        mProfileBusiness.updateProfileVisibility(profilesModel, this);
    }

    private void disableProfile()
    {
        ProfilesModel profilesModel=mProfileModelList.get(mProfileNumber);
        // Works like enableProfile, but clears the flag instead of setting it.
        profilesModel.setProfileEnabled(false);
        mProfileBusiness.updateProfileVisibility(profilesModel, this);
    }

    @Override
    public void onProfileVisibilityChange(boolean isVisible)
    {
        // Any visibility change closes the bottom panel.
        rlBottomProfileStatus.setVisibility(View.GONE);
        // Reads the row through mProfileNumber, so that index must not have changed since the
        // enable or disable call.
        ProfilesModel model=mProfileModelList.get(mProfileNumber);
        if(isVisible)
        {
            model.setProfileEnabled(true);
        }
        else
        {
            model.setProfileEnabled(false);
        }

        // The model is the object already in the list, so set puts it back at the same index. The
        // redraw itself comes from notifyDataSetChanged.
        mProfileModelList.set(mProfileNumber, model);
        mProfilesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProfileCreationDialogueDismiss()
    {
        // With no list shown yet (no profile, or no storage access), the list is shown as on
        // resume.
        if(mProfilesAdapter==null)
        {
            checkIfWritePermissionIsGiven(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // Refills the list in place rather than replacing the reference, because the adapter was
        // built with this list object. No stored profile leaves it empty.
        List<ProfilesModel> profiles=mProfileBusiness.getProfilesList();
        mProfileModelList.clear();
        if(profiles!=null)
        {
            mProfileModelList.addAll(profiles);
        }
        mProfilesAdapter.notifyDataSetChanged();
    }
}
