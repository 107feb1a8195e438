/*
 * Builds the per-profile list of installed applications and keeps each item's selection in step
 * with the block list. getInstalledApps queries the package manager, then checks the block list
 * once per package for the given profile, so the selection flags reflect what is stored. Toggling
 * an item flips its flag and then writes or deletes the matching installed_applications row for
 * the item's profile.
 */
package com.belvaria.screenaway.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvaria.screenaway.db.AppBlockDB;
import com.belvaria.screenaway.db.DbHelper;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.InstalledApplicationModel;

import java.util.ArrayList;
import java.util.List;

public class InstalledApplicationBusiness extends BaseBusiness {

    private Context mContext;

    public InstalledApplicationBusiness(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each returned model carries the label, icon, package name and the profile passed in. The
     * list follows the package manager's order and is empty only if the package manager reports no
     * packages.
     */
    public List<InstalledApplicationModel> getInstalledApps(String profileName) {
        List<InstalledApplicationModel> appLists = new ArrayList<>();

        final PackageManager pm = mContext.getPackageManager();
        // Flags of 0 request only the basic package info, which includes the applicationInfo used
        // for label and icon.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            InstalledApplicationModel model = new InstalledApplicationModel();
            model.setAppName(packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
            model.setProfileName(profileName);
            model.setPackageName(packageInfo.packageName);
            model.setIcon(packageInfo.applicationInfo.loadIcon(mContext.getPackageManager()));

            AppBlockDB blockDB = new AppBlockDB();
            // Selected means a row exists for this package name under this profile, so the same
            // app can be selected in one profile and not in another.
            boolean isAppMarked = blockDB.checkIfAppIsListedInBlockList(AppBlockDB.getInstance(mContext), packageInfo.packageName, profileName);
            model.setSelected(isAppMarked);
            appLists.add(model);
        }
        return appLists;
    }

    /**
     * Works like a selection toggle: it flips the flag, persists the new state and writes the item
     * back. An out-of-range position throws before anything changes.
     */
    public void saveUpdatedStatusOfCurrentInstalledApplication(List<InstalledApplicationModel> blockedApplications, int position) {
        InstalledApplicationModel model = blockedApplications.get(position);
        if (model != null) {
            if (model.isSelected()) {
                model.setSelected(false);
                updateStatusInDB(model, false);
            } else {
                model.setSelected(true);
                updateStatusInDB(model, true);
            }
        }
        blockedApplications.set(position, model);


    }

    /**
     * The insert stores the profile name, and the delete is keyed on app_name and that profile, so
     * the same app stays blocked in other profiles.
     */
    private void updateStatusInDB(InstalledApplicationModel application, boolean isFlagged) {
        if (isFlagged) {
            AppBlockDB blockDB = new AppBlockDB();
            AppDetailsModel model = new AppDetailsModel();
            model.setIsMarked(1);
            model.setAppName(application.getPackageName());
            model.setProfileName(application.getProfileName());
            blockDB.addAppInBlockList(AppBlockDB.getInstance(mContext), model);
        } else {
            DbHelper blockDB = AppBlockDB.getInstance(mContext);
            blockDB.deleteRow("installed_applications", "app_name", application.getPackageName(), "profile_name", application.getProfileName());
        }
    }
}
