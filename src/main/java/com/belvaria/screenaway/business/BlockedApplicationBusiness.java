/*
 * Toggles whether installed applications are in the block list, and resolves a package's label and
 * icon through the package manager. Toggling flips the selection flag on a list item and mirrors
 * it in the installed_applications table. A flagged app gets a row whose app_name is its package
 * name, and an unflagged one has its rows deleted. The resolving calls throw when the package
 * isn't installed.
 */
package com.belvaria.screenaway.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.belvaria.screenaway.db.AppBlockDB;
import com.belvaria.screenaway.db.DbHelper;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.InstalledApplicationModel;

import java.util.List;

public class BlockedApplicationBusiness extends BaseBusiness {

    private Context mContext;

    public BlockedApplicationBusiness(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Looks the package up with no extra flags and returns its user-visible label; throws
     * NameNotFoundException if the package isn't installed.
     */
    public final String getAppNameViaPackageName(String packageName) throws PackageManager.NameNotFoundException {
        String applicationName = "";
        final PackageManager pm = mContext.getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
        applicationName = ai.loadLabel(mContext.getPackageManager()).toString();
        return applicationName;
    }

    public final Drawable getAppIconViaPackageName(String packageName) throws PackageManager.NameNotFoundException {
        Drawable icon = mContext.getPackageManager().getApplicationIcon(packageName);
        return icon;
    }

    /**
     * Flips the selection of the item at position, persists the new state and stores the item back
     * into the list. An out-of-range index throws before any change, and a null item is skipped
     * but still written back.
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
     * app_name holds the package name written by updateStatusInDB, so the model's app name must
     * carry the package name for a match; only the model's profile loses it.
     */
    public void saveUpdatedStatusOfBlockedApplication(AppDetailsModel applications) {
        DbHelper blockDB = AppBlockDB.getInstance(mContext);
        blockDB.deleteRow("installed_applications", "app_name", applications.getAppName(), "profile_name", applications.getProfileName());
    }

    /**
     * The insert sets no profile name on the model, and the delete matches app_name alone, so
     * unflagging removes that package's rows in every profile.
     */
    private void updateStatusInDB(InstalledApplicationModel application, boolean isFlagged) {
        if (isFlagged) {
            AppBlockDB blockDB = new AppBlockDB();
            AppDetailsModel model = new AppDetailsModel();
            model.setIsMarked(1);
            model.setAppName(application.getPackageName());
            blockDB.addAppInBlockList(AppBlockDB.getInstance(mContext), model);
        } else {
            DbHelper blockDB = AppBlockDB.getInstance(mContext);
            blockDB.deleteRow("installed_applications", "app_name", application.getPackageName());
        }
    }
}
