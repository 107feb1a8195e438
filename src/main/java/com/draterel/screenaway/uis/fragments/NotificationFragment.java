/*
 * Lists the apps whose notifications are blocked, read through ProfileBusiness, and lets the user
 * wipe them. onCreateView inflates the layout, binds the views, and then loads the list. A
 * non-empty list is shown in a RecyclerView with the clear button visible; otherwise the
 * empty-state layout is shown. Tapping the clear button deletes the stored rows and empties the
 * same list object the adapter holds, so the screen switches to the empty state without a reload.
 */
package com.draterel.screenaway.uis.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.db.DbHelper;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.uis.adapters.NotificationAdapter;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment
{
    private static final String TAG                         =   NotificationFragment.class.getSimpleName();
    private RecyclerView        rv_notifications;
    private TextView            tvClearAllNotifs;
    private LinearLayout        llNotifsListNull;
    private ProfilesAdapter mProfilesAdapter;
    private ProfileBusiness mProfileBusiness;
    private List<AppNotifBlockModel> mNotifBlockedAppDetailsModelList;
    private NotificationAdapter mNotifBlockedApplicationAdapter;

    public NotificationFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews()
    {
        rv_notifications=mView.findViewById(R.id.rv_notifications);
        tvClearAllNotifs=mView.findViewById(R.id.tv_clear_all_notifs);
        llNotifsListNull = mView.findViewById(R.id.ll_no_notifs_found);
    }

    @Override
    protected void setListeners()
    {
        tvClearAllNotifs.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_notification);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        // ProfileBusiness needs a Context, so it is built here once the fragment is attached, and
        // before the list load that uses it.
        mProfileBusiness=new ProfileBusiness(getContext());
        // getNotifBlockedApplicationsList replaces this empty list at once with the stored result,
        // which may be null.
        mNotifBlockedAppDetailsModelList = new ArrayList<>();
        getNotifBlockedApplicationsList();
        return mView;
    }

    private void getNotifBlockedApplicationsList() {
        mNotifBlockedAppDetailsModelList = mProfileBusiness.getNotifBlockedAppList();
        // A null result and an empty result are handled the same way: the clear button is hidden,
        // the empty-state layout is shown, and no adapter is created.
        if (mNotifBlockedAppDetailsModelList != null && mNotifBlockedAppDetailsModelList.size()>0) {
            tvClearAllNotifs.setVisibility(View.VISIBLE);
            // The adapter gets this list object itself, which onClick later clears in place.
            mNotifBlockedApplicationAdapter = new NotificationAdapter(getContext(), mNotifBlockedAppDetailsModelList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rv_notifications.setLayoutManager(layoutManager);
            rv_notifications.setItemAnimator(new DefaultItemAnimator());
            rv_notifications.setAdapter(mNotifBlockedApplicationAdapter);
        } else {
            tvClearAllNotifs.setVisibility(View.GONE);
            llNotifsListNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_clear_all_notifs:
                // The stored rows are deleted first. The in-memory list is then cleared, so the
                // adapter that shares it shows no rows after notifyDataSetChanged.
                new AppBlockDB().deleteAllBlockedNotifsData(new DbHelper(getContext()));
                mNotifBlockedAppDetailsModelList.clear();
                // The clear button is visible only after a non-empty load. That is also the only
                // path that creates the adapter, so the adapter is set whenever this runs.
                mNotifBlockedApplicationAdapter.notifyDataSetChanged();
                tvClearAllNotifs.setVisibility(View.GONE);
                llNotifsListNull.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds and shows a confirmation dialog that the back key cannot dismiss because
     * setCancelable is false. CANCEL closes it through cancel.
     */
    public void ClearNotifications() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Clear notifications");
        builder.setMessage("Do you want do clear all the notifications?\nOperation can't be undone.")
                .setCancelable(false)
                .setPositiveButton("CLEAR LOG", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
