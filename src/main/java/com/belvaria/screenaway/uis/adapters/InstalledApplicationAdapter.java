/*
 * Lists installed apps with the name, icon and checkbox image taken straight from each
 * InstalledApplicationModel, with no lookup at bind time. The checkbox image mirrors the model's
 * selected flag. A tap on the checkbox only reports the row position to the ApplicationSelector;
 * the adapter never flips the flag itself. The caller must toggle the model and notify the adapter
 * before the checkbox redraws.
 */
package com.belvaria.screenaway.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.models.InstalledApplicationModel;
import com.draterel.screenaway.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InstalledApplicationAdapter extends RecyclerView.Adapter<InstalledApplicationAdapter.ViewHolder> {
    private Context context;
    private List<InstalledApplicationModel> mInstalledApplicationModelList;
    private ApplicationSelector mApplicationSelector;

    public InstalledApplicationAdapter(Context context, List<InstalledApplicationModel> installedApplicationModelList, ApplicationSelector selector) {
        this.context = context;
        this.mInstalledApplicationModelList = installedApplicationModelList;
        this.mApplicationSelector = selector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_installed_application, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InstalledApplicationModel installedApplicationModel = mInstalledApplicationModelList.get(position);
        holder.tvAppName.setText(installedApplicationModel.getAppName());
        holder.ivInstalledApp.setBackground(installedApplicationModel.getIcon());
        // The drawable is chosen from isSelected() on every bind, so a recycled row never keeps
        // the checkbox state of the row it last showed.
        holder.ivCheckBox.setBackgroundResource(installedApplicationModel.isSelected() ? R.drawable.check_box_check : R.drawable.check_box_uncheck);
    }

    @Override
    public int getItemCount() {
        return mInstalledApplicationModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivInstalledApp;
        public ImageView ivCheckBox;
        public TextView tvAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            setListeners();
        }

        private void setListeners() {
            // Only the checkbox image listens for clicks; tapping the name or icon does not select
            // the app.
            ivCheckBox.setOnClickListener(this);
        }

        private void initViews(View itemView) {
            ivInstalledApp = itemView.findViewById(R.id.iv_installed_app);
            ivCheckBox = itemView.findViewById(R.id.iv_check_box_installed_application);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_check_box_installed_application:
                    // The position is read when the click happens, so it follows any moves since
                    // the row was bound.
                    mApplicationSelector.onApplicationSelected(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * This is a separate type from BlockedApplicationAdapter's interface of the same name; here
     * the position is that of the row whose checkbox was tapped.
     */
    public interface ApplicationSelector {
        void onApplicationSelected(int position);
    }
}
