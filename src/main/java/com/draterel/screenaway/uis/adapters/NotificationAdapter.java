/*
 * Shows blocked notifications, one row per AppNotifBlockModel. Each row shows the source app's
 * label and icon, resolved from the stored package name, together with the stored title, text and
 * time. The list is either passed in or read once from ProfileBusiness.getNotifBlockedAppList()
 * when the adapter is constructed.
 */
package com.draterel.screenaway.uis.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.BlockedApplicationBusiness;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.models.AppNotifBlockModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    Context context;
    List<AppNotifBlockModel> blockedNotifModelsList;


    /**
     * Keeps the given list by reference without a null check, so getItemCount needs a non-null
     * list here.
     */
    public NotificationAdapter(Context context, List<AppNotifBlockModel> list) {
        this.context = context;
        this.blockedNotifModelsList = list;
    }

    /**
     * Lists every stored blocked notification, or none when none is stored.
     */
    public NotificationAdapter(Context context) {
        // Read once, at construction; notifications stored later appear only in a newly built
        // adapter.
        List<AppNotifBlockModel> stored = new ProfileBusiness(context).getNotifBlockedAppList();
        this.context = context;
        this.blockedNotifModelsList = stored != null ? stored : new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAppIcon;
        TextView tvAppName, tvNotifTitle, tvNotifText, tvNotifTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvNotifTitle = itemView.findViewById(R.id.tv_notif_title);
            tvNotifText = itemView.findViewById(R.id.tv_notif_text);
            tvNotifTime = itemView.findViewById(R.id.tv_notif_date);
        }
    }

    @NonNull
    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View notificationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_single_row, parent, false);


        MyViewHolder notificationViewHolder = new MyViewHolder(notificationView);
        return notificationViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationAdapter.MyViewHolder holder, int position) {
        // Stays null when the label lookup fails, and that null is what is later passed to
        // tvAppName.
        String appName = null;

        // A new business object is created on every bind.
        BlockedApplicationBusiness blockedApplicationBusiness = new BlockedApplicationBusiness(context);

        try {
            appName = blockedApplicationBusiness.getAppNameViaPackageName(blockedNotifModelsList.get(position).getNotifPkgName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("notifadapter", "e..." + e);
        }

        // If the lookup fails, the icon is cleared, so a recycled row shows no other app's icon.
        try {
            holder.ivAppIcon.setImageDrawable(blockedApplicationBusiness.getAppIconViaPackageName(blockedNotifModelsList.get(position).getNotifPkgName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("notifadapter", "e**" + e);
            holder.ivAppIcon.setImageDrawable(null);

        }
        holder.tvAppName.setText(appName);
        holder.tvNotifTitle.setText(blockedNotifModelsList.get(position).getNotifTitle());
        holder.tvNotifText.setText(blockedNotifModelsList.get(position).getNotifText());
        // Compares the displayed text with the four-letter word "null", so model text equal to
        // that word is shown as a single space instead.
        if(holder.tvNotifText.getText().toString().equals("null")){
            holder.tvNotifText.setText(" ");
        }
        // The time string is shown exactly as stored, with no formatting here.
        holder.tvNotifTime.setText(blockedNotifModelsList.get(position).getNotifTime());

    }

    @Override
    public int getItemCount() {
        return blockedNotifModelsList.size();
    }

}
