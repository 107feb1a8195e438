/*
 * Lists blocked apps in a RecyclerView, one row per AppDetailsModel, showing the label and icon
 * looked up by package name through BlockedApplicationBusiness. Each row has a menu button that
 * opens a popup, and picking its remove item hands the row position to the ApplicationSelector
 * given at construction. The adapter never changes its own list, so for a row to go away the
 * selector must remove the entry and notify the adapter.
 */
package com.draterel.screenaway.uis.adapters;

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

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.BlockedApplicationBusiness;
import com.draterel.screenaway.models.AppDetailsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlockedApplicationAdapter extends RecyclerView.Adapter<BlockedApplicationAdapter.ViewHolder> {
    /**
     * Kept by reference and read by index in every bind and count, so changes to it must be
     * followed by a notify call.
     */
    private List<AppDetailsModel> mBlockedApplicationModelList;
    private Context context;
    private ApplicationSelector mApplicationSelector;
    private BlockedApplicationBusiness mBlockedApplicationBusiness;

    public interface ApplicationSelector {
        void onApplicationSelected(int applicationPosition);
    }

    public BlockedApplicationAdapter(Context context, List<AppDetailsModel> blockedApplicationModelList, ApplicationSelector applicationSelector) {
        this.context = context;
        mBlockedApplicationModelList = blockedApplicationModelList;
        mBlockedApplicationBusiness = new BlockedApplicationBusiness(context);
        this.mApplicationSelector = applicationSelector;
    }

    @Override
    public BlockedApplicationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_blocked_application, parent, false));
    }

    @Override
    public void onBindViewHolder(BlockedApplicationAdapter.ViewHolder holder, int position) {
        // The model's getAppName() value is passed on as a package name, and both the label and
        // the icon are resolved from it.
        AppDetailsModel model = mBlockedApplicationModelList.get(position);
        holder.tvAppName.setText(getName(model.getAppName()));
        // When the icon lookup fails, a null background is set, which clears any icon left from a
        // recycled row.
        holder.ivInstalledApp.setBackground(getIcon(model.getAppName()));
    }

    @Override
    public int getItemCount() {
        return mBlockedApplicationModelList.size();
    }

    /**
     * Returns the installed label, or an empty string when the package manager cannot find the
     * package, so the row shows a blank name rather than failing.
     */
    private String getName(String packageName) {
        try {
            return mBlockedApplicationBusiness.getAppNameViaPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns null for a package the package manager cannot find, which onBindViewHolder passes
     * straight to setBackground.
     */
    private Drawable getIcon(String packageName) {
        try {
            return mBlockedApplicationBusiness.getAppIconViaPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivInstalledApp;
        public ImageView ivMenuDotBlockedApplication;
        public TextView tvAppName;

        public ViewHolder(View view) {
            super(view);
            initViews(view);
            setListeners();
        }

        private void setListeners() {
            ivMenuDotBlockedApplication.setOnClickListener(this);
        }

        private void initViews(View view) {
            ivInstalledApp = view.findViewById(R.id.iv_installed_app);
            ivMenuDotBlockedApplication = view.findViewById(R.id.iv_menu_dot_blocked_application);
            tvAppName = view.findViewById(R.id.tv_app_name);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_menu_dot_blocked_application:
                    // The position is read at click time rather than at bind time, so it reflects
                    // moves made since the row was bound.
                    showPopUp(ivMenuDotBlockedApplication, getAdapterPosition());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The position is captured when the menu opens and is the value handed to the selector
     * whenever remove is picked later.
     */
    private void showPopUp(ImageView view, int position) {
        PopupMenu menu = new PopupMenu(context, view);
        menu.getMenuInflater().inflate(R.menu.menu_blocked_apps, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_remove: {
                    mApplicationSelector.onApplicationSelected(position);
                    break;
                }
            }
            // Returns true for every item id, marking the click as handled even when it is not
            // remove.
            return true;
        });
        menu.show();
    }
}
