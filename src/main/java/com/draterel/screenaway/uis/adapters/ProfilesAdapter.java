/*
 * Shows each profile as a card with its name, ON/OFF status, days and a horizontal strip of
 * blocked-app icons from a nested BlockedApplicationForHorizontallyDisplayedAdapter. The ON/OFF
 * text comes from AppBlockDB at bind time. The card's enabled look and the popup menu's checks
 * come from the model's isProfileEnabled(), so these are two separate states. Tapping the card
 * calls ProfileSelector.onProfileSelection. The menu button opens a popup whose active, disable
 * and delete items call the matching selector methods; active and disable also write the new
 * status to the model and to AppBlockDB.
 */
package com.draterel.screenaway.uis.adapters;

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

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.utilities.DateTimUtility;

import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {
    private List<ProfilesModel> profileModelList;
    private Context context;
    private ProfileSelector mProfileSelector;
    private ProfileBusiness mProfileBusiness;

    /**
     * Callbacks receive adapter positions; the adapter never removes or reorders profileModelList
     * itself, so the implementer must apply any list change and notify.
     */
    public interface ProfileSelector {
        void onProfileMenuActive(int position);

        void onProfileMenuDisable(int position);

        void onProfileMenuDelete(int position);

        void onProfileSelection(int profilePosition);
    }

    /**
     * The ProfileBusiness instance is supplied by the caller and used here to enable or disable
     * the top layout and to format the days text.
     */
    public ProfilesAdapter(Context context, List<ProfilesModel> profileModelList, ProfileSelector profileSelector, ProfileBusiness profileBusiness) {
        this.context = context;
        this.profileModelList = profileModelList;
        this.mProfileSelector = profileSelector;
        this.mProfileBusiness = profileBusiness;
    }

    @Override
    public ProfilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_profile, parent, false));
    }


    @Override
    public void onBindViewHolder(ProfilesAdapter.ViewHolder holder, int position) {
        ProfilesModel model = profileModelList.get(position);
        holder.tvProfileName.setText(model.getProfileName());
        // The status is read from the database rather than the model, so the text follows what
        // AppBlockDB holds for the profile name.
        setProfileStatus(holder, model);

        setProfileEnability(holder.llTopLayout, model);
        setIcon();

        setBlockedApplicationList(model.getBlockApplicationsList(), holder);
        setProfileStatusText(model, holder.tvProfileStatus);
        setDays(holder.tvProfileDays, model.getDaysList());
    }


    private void setProfileStatus(ViewHolder holder,ProfilesModel model) {
        // Any stored value other than PROFILE_DISABLE shows ON.
        int status = new AppBlockDB().getProfileStatusByProfileName(AppBlockDB.getInstance(context),model.getProfileName());
        if (status == ProfileBusiness.ProfileStatus.PROFILE_DISABLE){
            holder.tvProfileStatus.setText("OFF");
        }else {
            holder.tvProfileStatus.setText("ON");
        }
    }



      private void setProfileStatussOLD(ViewHolder holder, ProfilesModel model) {
        List<String> mSelectedDaysList = model.getDaysList();
        if (mSelectedDaysList != null && mSelectedDaysList.size() > 0) {
            if (mSelectedDaysList.contains(DateTimUtility.getCurrentDayOfWeek()))
                holder.tvProfileStatus.setText("ON");
            else
                holder.tvProfileStatus.setText("OFF");
        } else {
            holder.tvProfileStatus.setText("OFF");
        }
    }

    /**
     * isProfileEnabled() decides only how ProfileBusiness renders the top layout here; the ON/OFF
     * text is set separately from the database.
     */
    private void setProfileEnability(LinearLayout llTopLayout, ProfilesModel model) {
        if(model.isProfileEnabled()){
            mProfileBusiness.makeViewEnable(llTopLayout);
        }else {
            mProfileBusiness.makeViewDisable(llTopLayout);
        }


    }

    private void setBlockedApplicationList(List<String> applicationsList, ViewHolder holder) {
        // A null or empty list hides the strip and shows the select-applications prompt instead.
        if (applicationsList != null && applicationsList.size() > 0) {
            holder.rvBlockedApps.setVisibility(View.VISIBLE);
            holder.tvSelectApplicationText.setVisibility(View.GONE);
            // A new nested adapter and layout manager are created on every bind, so a recycled row
            // never keeps the previous profile's icons.
            BlockedApplicationForHorizontallyDisplayedAdapter blockedApplicationForHorizontallyDisplayedAdapter = new BlockedApplicationForHorizontallyDisplayedAdapter(context, applicationsList);
            holder.rvBlockedApps.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.rvBlockedApps.setAdapter(blockedApplicationForHorizontallyDisplayedAdapter);

        } else {
            holder.rvBlockedApps.setVisibility(View.GONE);
            holder.tvSelectApplicationText.setVisibility(View.VISIBLE);
        }
    }

    private void setProfileStatusText(ProfilesModel model, TextView tvProfileStatus) {

    }

    private void setDays(TextView tvText, List<String> daysList) {
        // Turning the day list into display text is left entirely to ProfileBusiness.
        mProfileBusiness.setDays(tvText, daysList);
    }

    @Override
    public int getItemCount() {
        return profileModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llTopLayout;
        ImageView ivProfileMenuSubOptions, ivProfileTypeIcon;
        TextView tvProfileName, tvProfileStatusText, tvProfileStatus, tvProfileDays, tvSelectApplicationText;
        RecyclerView rvBlockedApps;

        public ViewHolder(View view) {
            super(view);
            initViews(view);
            setListeners();
        }

        private void setListeners() {
            // The whole top layout selects the profile, and the menu icon is a separate click
            // target.
            llTopLayout.setOnClickListener(this);
            ivProfileMenuSubOptions.setOnClickListener(this);
        }

        private void initViews(View view) {
            llTopLayout = view.findViewById(R.id.ll_top_layout);
            ivProfileMenuSubOptions = view.findViewById(R.id.iv_menu_sub_options);
            ivProfileTypeIcon = view.findViewById(R.id.iv_profile_type_icon);
            tvProfileName = view.findViewById(R.id.tv_profile_name);

            tvProfileStatusText = view.findViewById(R.id.tv_profile_status_text);
            tvProfileStatus = view.findViewById(R.id.tv_profile_status);

            tvProfileDays = view.findViewById(R.id.tv_days);
            tvSelectApplicationText = view.findViewById(R.id.tv_select_application_text);
            rvBlockedApps = view.findViewById(R.id.rv_blocked_applications);
        }

        @Override
        public void onClick(View view) {
            // A row being removed has no position any more.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_menu_sub_options:
                    // The holder is passed so the popup can update this row's status text directly
                    // instead of waiting for a rebind.
                    showPopUp(ivProfileMenuSubOptions, getAdapterPosition(), this);
                    break;
                case R.id.ll_top_layout:
                    mProfileSelector.onProfileSelection(getAdapterPosition());
                    break;
            }
        }


    }

    private void setIcon() {

    }

    /**
     * Holds the profile of the most recently opened menu, and the menu click listener reads this
     * field when an item is chosen.
     */
    private ProfilesModel currentProfile;

    private void showPopUp(ImageView view, int position, ViewHolder holder) {
        PopupMenu menu = new PopupMenu(context, view);
        menu.getMenuInflater().inflate(R.menu.menu_profile_sub_options, menu.getMenu());
        // The position and the holder are captured in the listener, while the profile goes into
        // the shared field.
        currentProfile = profileModelList.get(position);
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {

                case R.id.menu_active_now: {
                    // Both active and disable require isProfileEnabled(); a profile that is not
                    // enabled only gets a toast and nothing is written.
                    if (currentProfile.isProfileEnabled()) {
                        // The selector is told first, and then the row text, the model and the
                        // database are updated in that order.
                        mProfileSelector.onProfileMenuActive(position);

                        holder.tvProfileStatus.setText("ON");
                        currentProfile.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_ENABLE);
                        String profileName = currentProfile.getProfileName();
                        Log.d("test",currentProfile.getProfileName());

                        // Writes by profile name, so the next bind's database read shows ON for
                        // this profile.
                        new AppBlockDB().setProfileStatusByProfileName(AppBlockDB.getInstance(context),ProfileBusiness.ProfileStatus.PROFILE_ENABLE,profileName);

                    } else {
                        Toast.makeText(context, "make your profile enable", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.menu_delete_profile: {
                    // Delete only calls the selector, and the model, database and list are left
                    // untouched here.
                    mProfileSelector.onProfileMenuDelete(position);

                    break;
                }
                case R.id.menu_disable: {
                     if (currentProfile.isProfileEnabled()) {

                        // Mirrors the active case with PROFILE_DISABLE, so the next bind reads OFF
                        // from the database.
                        mProfileSelector.onProfileMenuDisable(position);
                        holder.tvProfileStatus.setText("OFF");
                        currentProfile.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_DISABLE);
                         String profileName = currentProfile.getProfileName();
                         Log.d("test",currentProfile.getProfileName());

                         new AppBlockDB().setProfileStatusByProfileName(AppBlockDB.getInstance(context),ProfileBusiness.ProfileStatus.PROFILE_DISABLE,profileName);

                    } else {
                        Toast.makeText(context, "make your profile enable", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }

            // Returns true for every item, so each menu click is treated as handled.
            return true;
        });
        menu.show();
    }
}
