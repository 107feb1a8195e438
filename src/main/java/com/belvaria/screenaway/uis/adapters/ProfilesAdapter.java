/*
 * Shows profile cards. Each row gets the profile name, an ON/OFF status based on today's day, and
 * an enabled or disabled look for its top layout. It also shows the blocked apps as a nested
 * horizontal list, or a prompt when there are none, and the scheduled days as text via
 * ProfileBusiness. A tap on the top layout reports selection, and the menu icon opens a popup with
 * active-now, delete and disable items. Delete and selection go only to ProfileSelector, while
 * active-now and disable also update the row text, the model and the database by profile name.
 */
package com.belvaria.screenaway.uis.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.utilities.DateTimUtility;
import com.draterel.screenaway.R;
import com.draterel.screenaway.db.AppBlockDB;

import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {
    /**
     * Set when a popup opens and read by that popup's menu listener, so it holds the profile of
     * the row whose popup was opened most recently.
     */
    private ProfilesModel currentProfile;
    private Context context;
    private List<ProfilesModel> profileModelList;
    private ProfileSelector mProfileSelector;
    /**
     * Supplied by the caller, unlike the other adapters, which build their business helper
     * themselves.
     */
    private ProfileBusiness mProfileBusiness;

    public ProfilesAdapter(Context context, List<ProfilesModel> profileModelList, ProfileSelector profileSelector, ProfileBusiness profileBusiness) {
        this.context = context;
        this.profileModelList = profileModelList;
        this.mProfileSelector = profileSelector;
        this.mProfileBusiness = profileBusiness;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProfilesModel profilesModel = profileModelList.get(position);
        holder.tvProfileName.setText(profilesModel.getProfileName());
        // The schedule decides the status text on each bind, replacing any text set earlier
        // through the popup menu.
        setProfileStatus(holder, profilesModel);
        setProfileEnability(holder.llTopLayout, profilesModel);
        setIcon();
        setBlockedApplicationList(profilesModel.getBlockApplicationsList(), holder);
        setProfileStatusText(profilesModel, holder.tvProfileStatus);
        setDays(holder.tvProfileDays, profilesModel.getDaysList());
    }

    // A profile is shown as ON only when today is one of its scheduled days
    private void setProfileStatus(ViewHolder holder, ProfilesModel profilesModel) {
        List<String> daysList = profilesModel.getDaysList();
        // Both a null and an empty day list show OFF, so a profile with no scheduled days is never
        // shown as ON.
        if (daysList != null && daysList.size() > 0) {
            if (daysList.contains(DateTimUtility.getCurrentDayOfWeek())) {
                holder.tvProfileStatus.setText("ON");
            } else {
                holder.tvProfileStatus.setText("OFF");
            }
        } else {
            holder.tvProfileStatus.setText("OFF");
        }
    }

    /**
     * The enabled flag here decides only how the top layout looks, through ProfileBusiness; the
     * status text comes from the day list instead.
     */
    private void setProfileEnability(LinearLayout llTopLayout, ProfilesModel profilesModel) {
        if (profilesModel.isProfileEnabled()) {
            mProfileBusiness.makeViewEnable(llTopLayout);
        } else {
            mProfileBusiness.makeViewDisable(llTopLayout);
        }
    }

    private void setBlockedApplicationList(List<String> blockedApplicationList, ViewHolder holder) {
        // A non-empty list gets a new nested adapter and layout manager on every bind. For
        // example, a profile with two package strings shows two icons side by side and hides the
        // select-application prompt.
        if (blockedApplicationList != null && blockedApplicationList.size() > 0) {
            holder.rvBlockedApps.setVisibility(View.VISIBLE);
            holder.tvSelectApplicationText.setVisibility(View.GONE);
            BlockedApplicationForHorizontallyDisplayedAdapter adapter = new BlockedApplicationForHorizontallyDisplayedAdapter(context, blockedApplicationList);
            holder.rvBlockedApps.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.rvBlockedApps.setAdapter(adapter);
        } else {
            holder.rvBlockedApps.setVisibility(View.GONE);
            holder.tvSelectApplicationText.setVisibility(View.VISIBLE);
        }
    }

    private void setDays(TextView tvDays, List<String> daysList) {
        // Formatting is delegated to ProfileBusiness, which writes into the given view directly.
        mProfileBusiness.setDays(tvDays, daysList);
    }

    @Override
    public int getItemCount() {
        return profileModelList.size();
    }

    private void showPopUp(ImageView ivProfileMenuSubOptions, final int position, final ViewHolder holder) {
        PopupMenu popup = new PopupMenu(context, ivProfileMenuSubOptions);
        popup.getMenuInflater().inflate(R.menu.menu_profile_sub_options, popup.getMenu());
        // The profile is taken from the list when the popup opens, before any item is chosen.
        currentProfile = profileModelList.get(position);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.menu_active_now:
                    // Active-now acts only on an enabled profile; otherwise a toast asks the user
                    // to enable it and nothing changes.
                    if (currentProfile.isProfileEnabled()) {
                        mProfileSelector.onProfileMenuActive(position);
                        holder.tvProfileStatus.setText("ON");
                        // The model, the visible text and the stored status are all updated here,
                        // so they agree without waiting for a rebind.
                        currentProfile.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_ENABLE);
                        String profileName = currentProfile.getProfileName();
                        Log.d("test", currentProfile.getProfileName());
                        // persist the new status for this profile
                        new AppBlockDB().setProfileStatusByProfileName(AppBlockDB.getInstance(context), ProfileBusiness.ProfileStatus.PROFILE_ENABLE, profileName);
                        break;
                    }
                    Toast.makeText(context, "make your profile enable", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.menu_delete_profile:
                    // Deletion is left entirely to the selector, which owns the list and must
                    // remove the item and notify the adapter.
                    mProfileSelector.onProfileMenuDelete(position);
                    break;
                case R.id.menu_disable:
                    // Disable also requires an enabled profile and repeats the active-now steps
                    // with OFF and PROFILE_DISABLE.
                    if (currentProfile.isProfileEnabled()) {
                        mProfileSelector.onProfileMenuDisable(position);
                        holder.tvProfileStatus.setText("OFF");
                        currentProfile.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_DISABLE);
                        String profileName = currentProfile.getProfileName();
                        Log.d("test", currentProfile.getProfileName());
                        // The selector has already been called at this point, so it runs before
                        // the new status is stored.
                        new AppBlockDB().setProfileStatusByProfileName(AppBlockDB.getInstance(context), ProfileBusiness.ProfileStatus.PROFILE_DISABLE, profileName);
                        break;
                    }
                    Toast.makeText(context, "make your profile enable", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning true marks every menu click as handled, including the default case.
            return true;
        });
        popup.show();
    }

    private void setIcon() {
    }

    private void setProfileStatusText(ProfilesModel profilesModel, TextView tvProfileStatus) {
    }

    /**
     * Implemented by the owning screen; each method receives the adapter position of the affected
     * row.
     */
    public interface ProfileSelector {
        void onProfileMenuActive(int position);

        void onProfileMenuDelete(int position);

        void onProfileMenuDisable(int position);

        void onProfileSelection(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProfileMenuSubOptions;
        ImageView ivProfileTypeIcon;
        LinearLayout llTopLayout;
        RecyclerView rvBlockedApps;
        TextView tvProfileDays;
        TextView tvProfileName;
        TextView tvProfileStatus;
        TextView tvProfileStatusText;
        TextView tvSelectApplicationText;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            setListeners();
        }

        private void setListeners() {
            // Each row has two click targets: the whole top layout for selection and the menu icon
            // for the popup.
            llTopLayout.setOnClickListener(this);
            ivProfileMenuSubOptions.setOnClickListener(this);
        }

        private void initViews(View itemView) {
            llTopLayout = itemView.findViewById(R.id.ll_top_layout);
            ivProfileMenuSubOptions = itemView.findViewById(R.id.iv_menu_sub_options);
            ivProfileTypeIcon = itemView.findViewById(R.id.iv_profile_type_icon);
            tvProfileName = itemView.findViewById(R.id.tv_profile_name);
            tvProfileStatusText = itemView.findViewById(R.id.tv_profile_status_text);
            tvProfileStatus = itemView.findViewById(R.id.tv_profile_status);
            tvProfileDays = itemView.findViewById(R.id.tv_days);
            tvSelectApplicationText = itemView.findViewById(R.id.tv_select_application_text);
            rvBlockedApps = itemView.findViewById(R.id.rv_blocked_applications);
        }

        @Override
        public void onClick(View view) {
            // A row being removed has no position any more.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_menu_sub_options:
                    // The holder passes itself so the popup listener can update this row's status
                    // text directly.
                    showPopUp(ivProfileMenuSubOptions, getAdapterPosition(), this);
                    break;
                case R.id.ll_top_layout:
                    mProfileSelector.onProfileSelection(getAdapterPosition());
                    break;
            }
        }
    }
}
