/*
 * Shows a strip of app icons, one per package name in the given list, and ProfilesAdapter uses it
 * for the blocked-app strip inside each profile card. Icons are fetched from
 * BlockedApplicationBusiness at bind time. Rows have no label and no click handling.
 */
package com.draterel.screenaway.uis.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.BlockedApplicationBusiness;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlockedApplicationForHorizontallyDisplayedAdapter extends RecyclerView.Adapter<BlockedApplicationForHorizontallyDisplayedAdapter.ViewHolder> {
    private List<String> mBlockedApplicationList;
    private Context context;
    private BlockedApplicationBusiness mBlockedApplicationBusiness;

    /**
     * The list is held by reference; ProfilesAdapter creates a fresh instance of this adapter on
     * every bind of its own row.
     */
    public BlockedApplicationForHorizontallyDisplayedAdapter(Context context, List<String> blockedApplicationList) {
        this.context = context;
        mBlockedApplicationList = blockedApplicationList;
        mBlockedApplicationBusiness = new BlockedApplicationBusiness(context);
    }

    @Override
    public BlockedApplicationForHorizontallyDisplayedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_blocked_app, parent, false));
    }

    @Override
    public void onBindViewHolder(BlockedApplicationForHorizontallyDisplayedAdapter.ViewHolder holder, int position) {
        String applicationPackageName = mBlockedApplicationList.get(position);
        // A null drawable for a package that cannot be found clears the image, so a recycled
        // holder shows no stale icon.
        holder.ivInstalledApp.setImageDrawable(getIcon(applicationPackageName));
    }

    @Override
    public int getItemCount() {
        return mBlockedApplicationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivInstalledApp;

        public ViewHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            ivInstalledApp = view.findViewById(R.id.iv_block_app);
        }
    }

    /**
     * Looks the icon up again on every bind with no caching, and turns a NameNotFoundException
     * into null.
     */
    private Drawable getIcon(String packageName) {
        try {
            return mBlockedApplicationBusiness.getAppIconViaPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
