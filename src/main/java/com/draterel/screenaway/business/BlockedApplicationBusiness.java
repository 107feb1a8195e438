/*
 * Connects the package manager to the block-list database for blocked apps. It looks up an app's
 * label and icon from its package name. It toggles a list item's selected flag and adds or deletes
 * its block-list row to match. It also deletes a blocked app's row by name and profile.
 */
package com.draterel.screenaway.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.InstalledApplicationModel;

import java.util.List;

public class BlockedApplicationBusiness extends BaseBusiness {

    private Context mContext;

    public BlockedApplicationBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * Throws NameNotFoundException when no app with that package is installed; the label is loaded
     * through the same package manager.
     */
    final public String getAppNameViaPackageName(String packagename) throws PackageManager.NameNotFoundException {
        ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(packagename, 0);
        String appName = ai.loadLabel(mContext.getPackageManager()).toString();
        return appName;
    }

    final public Drawable getAppIconViaPackageName(String packagename) throws PackageManager.NameNotFoundException {
        Drawable appIcon = mContext.getPackageManager().getApplicationIcon(packagename);
        return appIcon;
    }

    /**
     * Flips the item's selected flag and writes the same change to the database. The item is
     * changed in place, so the set call puts back the same object, or null when the slot held
     * null.
     */
    public void saveUpdatedStatusOfCurrentInstalledApplication(List<InstalledApplicationModel> list, int position) {
        InstalledApplicationModel applicationModel = list.get(position);
        if (applicationModel != null) {
            if (applicationModel.isSelected()) {
                applicationModel.setSelected(false);
                updateStatusInDB(applicationModel, false);
            } else {
                applicationModel.setSelected(true);
                updateStatusInDB(applicationModel, true);
            }
        }
        list.set(position, applicationModel);
    }

    /**
     * Matches the app_name column, which updateStatusInDB fills with the package name, so the
     * model's app name must hold that package name for a row to match; only the model's profile
     * loses it.
     */
    public void saveUpdatedStatusOfBlockedApplication(AppDetailsModel model) {
        AppBlockDB.getInstance(mContext).deleteRow("installed_applications", "app_name", model.getAppName(), "profile_name", model.getProfileName());
    }

    /**
     * Adding stores a marked row with the package name in the app-name field and no profile set.
     * Deleting passes only the app_name column and the package name, with no profile in the match.
     */
    private void updateStatusInDB(InstalledApplicationModel applicationModel, boolean add_in_db) {
        if (add_in_db) {
            AppBlockDB appBlockDB = new AppBlockDB();
            AppDetailsModel appdetailsModel = new AppDetailsModel();
            appdetailsModel.setIsMarked(1);
            appdetailsModel.setAppName(applicationModel.getPackageName());
            appBlockDB.addAppInBlockList(AppBlockDB.getInstance(mContext), appdetailsModel);
        } else {
            AppBlockDB.getInstance(mContext).deleteRow("installed_applications", "app_name", applicationModel.getPackageName());
        }
    }
}
