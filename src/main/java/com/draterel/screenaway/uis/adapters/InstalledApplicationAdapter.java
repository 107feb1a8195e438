/*
 * Lists installed apps with a check box per row and limits how many may be chosen for the profile
 * being edited. Rows bind from InstalledApplicationModel, and the check box image follows
 * isSelected(). A tap on the check box counts the apps already stored for the profile named by
 * InstalledApplicationDialogue.mProfileName. From three upward, the tap needs one of four static
 * subscription flags on PremiumFragment or PremiumPurchaseActivity; without one it shows a toast
 * and opens PremiumPurchaseActivity. The adapter never toggles selection itself, so the
 * ApplicationSelector must update the model and notify the adapter.
 */
package com.draterel.screenaway.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.db.DbHelper;
import com.draterel.screenaway.models.InstalledApplicationModel;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.dialogues.InstalledApplicationDialogue;
import com.draterel.screenaway.uis.fragments.PremiumFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InstalledApplicationAdapter extends RecyclerView.Adapter<InstalledApplicationAdapter.ViewHolder> {
    private List<InstalledApplicationModel> mInstalledApplicationModelList;
    private Context context;
    private ApplicationSelector mApplicationSelector;

    public interface ApplicationSelector {
        void onApplicationSelected(int applicationPosition);
    }

    /**
     * The list is held by reference, so edits the selector makes to its models appear after a
     * notify call.
     */
    public InstalledApplicationAdapter(Context context, List<InstalledApplicationModel> installedApplicationModelList, ApplicationSelector applicationSelector) {
        this.context = context;
        mInstalledApplicationModelList = installedApplicationModelList;
        this.mApplicationSelector = applicationSelector;
    }

    @Override
    public InstalledApplicationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.row_installed_application, parent, false));
    }

    @Override
    public void onBindViewHolder(InstalledApplicationAdapter.ViewHolder holder, int position) {
        InstalledApplicationModel model = mInstalledApplicationModelList.get(position);
        holder.tvAppName.setText(model.getAppName());
        holder.ivInstalledApp.setBackground(model.getIcon());
        // The image is chosen only from the model, so a tap changes it only after the selector
        // updates isSelected() and the row is bound again.
        holder.ivCheckBox.setImageResource(model.isSelected() ? R.drawable.check_box_check : R.drawable.check_box_uncheck);
    }

    @Override
    public int getItemCount() {
        return mInstalledApplicationModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView ivInstalledApp;
        public ImageView ivCheckBox;
        public TextView tvAppName;

        public ViewHolder(View view) {
            super(view);
            initViews(view);
            setListeners();
        }

        private void setListeners() {
            // Only the check box listens for clicks; taps elsewhere in the row do nothing.
            ivCheckBox.setOnClickListener(this);
        }

        private void initViews(View view) {
            ivInstalledApp = view.findViewById(R.id.iv_installed_app);
            ivCheckBox = view.findViewById(R.id.iv_check_box_installed_application);
            tvAppName = view.findViewById(R.id.tv_app_name);
        }

        private int getDrawableId(ImageView view) {
            return (int) view.getTag();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_check_box_installed_application:
                    // The compared count is what the database stores for the profile, not how many
                    // rows are ticked in this list; for example, with 2 stored apps a tap goes
                    // through, and with 3 it needs a subscription.
                    int maxLimit = 3;
                    Log.d("adapter", "InstalledApplicationDialogue.mProfileName " + InstalledApplicationDialogue.mProfileName);
                    // Opens a new DbHelper and queries on every tap, using whatever value the
                    // static InstalledApplicationDialogue.mProfileName holds at that moment.
                    int countedApps = new AppBlockDB().countAppsFromProfileName(new DbHelper(context), InstalledApplicationDialogue.mProfileName);
                    Log.d("adapter", "app  selected " + countedApps);

                    // Beyond the free limit, selection requires an unlimited-apps subscription
                    if (countedApps >= maxLimit) {
                        // Any one of the four static flags is enough, and they are read at the
                        // moment of the tap.
                        if (PremiumFragment.mSubscribedUnlimitedApps || PremiumFragment.munLimitedAppAutoRenewEnabled
                                || PremiumPurchaseActivity.mASubscribedUnlimitedApps || PremiumPurchaseActivity.mAunLimitedAppAutoRenewEnabled) {
                            Log.d("test", " \uD83D\uDC4D " + "## it's purchased! you can add unlimited Apps in each profile \n"
                                    + " mSubscribedUnlimitedApps ==  " + PremiumFragment.mSubscribedUnlimitedApps
                                    + " munLimitedAppAutoRenewEnabled == " + PremiumFragment.munLimitedAppAutoRenewEnabled
                                    + "mASubscribedUnlimitedApps == " + PremiumPurchaseActivity.mASubscribedUnlimitedApps
                                    + "  mAunLimitedAppAutoRenewEnabled == " + PremiumPurchaseActivity.mAunLimitedAppAutoRenewEnabled);
                            mApplicationSelector.onApplicationSelected(getAdapterPosition());

                        } else {
                            Log.d("test", " \uD83D\uDC4D " + "##NOT Purchased .. \n"
                                    + " mSubscribedUnlimitedApps ==  " + PremiumFragment.mSubscribedUnlimitedApps
                                    + " munLimitedAppAutoRenewEnabled == " + PremiumFragment.munLimitedAppAutoRenewEnabled
                                    + " mASubscribedUnlimitedApps == " + PremiumPurchaseActivity.mASubscribedUnlimitedApps
                                    + " mAunLimitedAppAutoRenewEnabled == " + PremiumPurchaseActivity.mAunLimitedAppAutoRenewEnabled);
                            Log.d("adapter", "You've to subscribed Unlimited Applications " + countedApps);

                            // The toast and the purchase screen both appear, and the tap is not
                            // passed to the selector, so the row's selection stays as it was.
                            Toast.makeText(context, "You've to subscribed Unlimited Applications for more than 3 apps ", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, PremiumPurchaseActivity.class);
                            context.startActivity(intent);

                        }
                    } else if (countedApps < 5) {
                        Log.d("adapter", ".." + countedApps);
                        mApplicationSelector.onApplicationSelected(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
