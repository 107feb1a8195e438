/*
 * Shows the icon of each blocked app in a profile, one icon per row, from a list of strings passed
 * as package names. ProfilesAdapter creates one per profile row and places it in a horizontal
 * RecyclerView. Each bind looks up the icon through BlockedApplicationBusiness, and the rows have
 * no click handling.
 */
package com.belvaria.screenaway.uis.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.BlockedApplicationBusiness;
import com.draterel.screenaway.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlockedApplicationForHorizontallyDisplayedAdapter extends RecyclerView.Adapter<BlockedApplicationForHorizontallyDisplayedAdapter.ViewHolder> {
    private Context context;
    private List<String> mBlockedApplicationList;
    private BlockedApplicationBusiness mBlockedApplicationBusiness;

    public BlockedApplicationForHorizontallyDisplayedAdapter(Context context, List<String> mBlockedApplicationList) {
        this.context = context;
        this.mBlockedApplicationList = mBlockedApplicationList;
        this.mBlockedApplicationBusiness = new BlockedApplicationBusiness(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_blocked_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String pkgName = mBlockedApplicationList.get(position);
        // setImageDrawable sets the image content rather than the background, as the other
        // adapters do; a null icon leaves the view empty.
        holder.ivInstalledApp.setImageDrawable(getIcon(pkgName));
    }

    @Override
    public int getItemCount() {
        return mBlockedApplicationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivInstalledApp;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        /**
         * Only the icon view is bound, and no listener is attached, so taps on these rows do
         * nothing.
         */
        private void initViews(View itemView) {
            ivInstalledApp = itemView.findViewById(R.id.iv_block_app);
        }
    }

    /**
     * appIcon starts as null, so the final return gives null when the lookup throws
     * NameNotFoundException and the icon otherwise.
     */
    private Drawable getIcon(String appName) {
        Drawable appIcon = null;
        try {
            appIcon = mBlockedApplicationBusiness.getAppIconViaPackageName(appName);
            return appIcon;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appIcon;
    }
}
