/*
 * Builds the installed-app list for one profile and keeps the block list in step with it. Each
 * package the package manager reports becomes a model holding its label, package name, icon and
 * the given profile. A model is marked selected when the database lists that package under that
 * profile. Toggling an item then flips its flag and adds or deletes the matching row for that
 * package and profile.
 */
package com.draterel.screenaway.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.InstalledApplicationModel;

import java.util.ArrayList;
import java.util.List;

public class InstalledApplicationBusiness extends BaseBusiness {

    private Context mContext;

    public InstalledApplicationBusiness(Context context) {
        this.mContext = context;
    }

    public List<InstalledApplicationModel> getInstalledApps(String profileName) {
        List<InstalledApplicationModel> list = new ArrayList<>();

        final PackageManager pm = mContext.getPackageManager();
        // Flag 0 asks for no extra package details; system packages stay in the result, since
        // nothing below filters them out.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pInfo = packageInfoList.get(i);
            InstalledApplicationModel model = new InstalledApplicationModel();
            model.setAppName(pInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
            model.setProfileName(profileName);
            model.setPackageName(pInfo.packageName);
            Log.d("package", "package name: " + pInfo.packageName);
            model.setIcon(pInfo.applicationInfo.loadIcon(mContext.getPackageManager()));
            // Runs one database lookup per package, so the work grows with the number of installed
            // packages.
            model.setSelected(new AppBlockDB().checkIfAppIsListedInBlockList(AppBlockDB.getInstance(mContext), pInfo.packageName, profileName));

            list.add(model);
        }
        return list;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the application's flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Uses the same toggle as the blocked-app class, but rows here carry the item's profile, so a
     * change affects only that profile.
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
     * Rows are keyed by package name in the app_name column and by profile, so the delete leaves
     * the same app in other profiles.
     */
    private void updateStatusInDB(InstalledApplicationModel applicationModel, boolean add_in_db) {
        // Adding stores isMarked 1 with the package name in the app-name field, the same key
        // getInstalledApps passes when it checks the block list.
        if (add_in_db) {
            AppBlockDB appBlockDB = new AppBlockDB();
            AppDetailsModel appdetailsModel = new AppDetailsModel();
            appdetailsModel.setIsMarked(1);
            appdetailsModel.setAppName(applicationModel.getPackageName());
            appdetailsModel.setProfileName(applicationModel.getProfileName());
            appBlockDB.addAppInBlockList(AppBlockDB.getInstance(mContext), appdetailsModel);
        } else {
            AppBlockDB.getInstance(mContext).deleteRow("installed_applications", "app_name", applicationModel.getPackageName(), "profile_name", applicationModel.getProfileName());
        }
    }

}
