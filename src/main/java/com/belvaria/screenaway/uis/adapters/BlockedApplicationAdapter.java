/*
 * Shows each blocked app as a row with the display name and icon it looks up through
 * BlockedApplicationBusiness, plus a menu button. Rows are bound from the list passed to the
 * constructor, which the adapter keeps as given. The popup's remove item only reports the row
 * position to the ApplicationSelector. The adapter never changes the list itself, so the caller
 * must update it and notify the adapter.
 */
package com.belvaria.screenaway.uis.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.BlockedApplicationBusiness;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlockedApplicationAdapter extends RecyclerView.Adapter<BlockedApplicationAdapter.ViewHolder> {
    private Context context;
    private List<AppDetailsModel> mBlockedApplicationModelList;
    private BlockedApplicationBusiness mBlockedApplicationBusiness;
    private ApplicationSelector mApplicationSelector;

    public BlockedApplicationAdapter(Context context, List<AppDetailsModel> blockedApplicationModelList, ApplicationSelector applicationSelector) {
        this.context = context;
        this.mBlockedApplicationModelList = blockedApplicationModelList;
        // One business helper is built per adapter from the same context and reused for every
        // bind.
        this.mBlockedApplicationBusiness = new BlockedApplicationBusiness(context);
        this.mApplicationSelector = applicationSelector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_blocked_application, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The model's getAppName() value is passed as the package key to both lookups, so each
        // bind queries the business helper twice.
        AppDetailsModel appDetailsModel = mBlockedApplicationModelList.get(position);
        holder.tvAppName.setText(getName(appDetailsModel.getAppName()));
        // A failed lookup yields null, which leaves the image view with no background.
        holder.ivInstalledApp.setBackground(getIcon(appDetailsModel.getAppName()));
    }

    @Override
    public int getItemCount() {
        return mBlockedApplicationModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivInstalledApp;
        public ImageView ivMenuDotBlockedApplication;
        public TextView tvAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            setListeners();
        }

        /**
         * Only the menu dot listens for clicks; tapping elsewhere on the row does nothing.
         */
        private void setListeners() {
            ivMenuDotBlockedApplication.setOnClickListener(this);
        }

        private void initViews(View itemView) {
            ivInstalledApp = itemView.findViewById(R.id.iv_installed_app);
            ivMenuDotBlockedApplication = itemView.findViewById(R.id.iv_menu_dot_blocked_application);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_menu_dot_blocked_application:
                    // The position is read at click time, so it reflects any moves since the row
                    // was bound.
                    showPopUp(ivMenuDotBlockedApplication, getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * If the package cannot be found (NameNotFoundException), the row shows an empty name instead
     * of failing the bind.
     */
    private String getName(String appName) {
        try {
            return mBlockedApplicationBusiness.getAppNameViaPackageName(appName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Same lookup pattern as getName, returning null when the package is not found.
     */
    private Drawable getIcon(String appName) {
        try {
            return mBlockedApplicationBusiness.getAppIconViaPackageName(appName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * The listener captures the position as it was when the popup opened, not when the item is
     * picked.
     */
    private void showPopUp(ImageView ivMenuDotBlockedApplication, final int position) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(context, ivMenuDotBlockedApplication);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_blocked_apps, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.menu_remove:
                    mApplicationSelector.onApplicationSelected(position);
                    break;
            }
            // Returning true marks every menu click as handled, including items without a case.
            return true;
        });
        popup.show();
    }

    /**
     * Implemented by the screen that owns the list; it receives the adapter position of the row
     * whose remove item was chosen.
     */
    public interface ApplicationSelector {
        void onApplicationSelected(int position);
    }
}
