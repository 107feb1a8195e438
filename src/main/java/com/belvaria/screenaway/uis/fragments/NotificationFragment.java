/*
 * Shows the notification screen. onCreateView inflates the notification layout through
 * BaseFragment, finds the list view and fills it through a NotificationAdapter laid out as a
 * vertical list with default item animations. ClearNotifications opens a confirmation dialog that
 * back press and outside taps cannot close, so one of its two buttons must be pressed.
 */
package com.belvaria.screenaway.uis.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.uis.adapters.NotificationAdapter;
import com.belvaria.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.R;

public class NotificationFragment extends BaseFragment {
    private static final String TAG = NotificationFragment.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rv_notifications;
    private ProfilesAdapter mProfilesAdapter;
    private NotificationAdapter mAdapter;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        rv_notifications = mView.findViewById(R.id.rv_notifications);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_notification);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        // The adapter and layout manager are set only after initViews, since rv_notifications is
        // null until then; a RecyclerView with no layout manager draws no items.
        mAdapter = new NotificationAdapter(getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rv_notifications.setLayoutManager(mLayoutManager);
        rv_notifications.setItemAnimator(new DefaultItemAnimator());
        rv_notifications.setAdapter(mAdapter);
        return this.mView;
    }

    public void ClearNotifications() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Clear notifications");
        // setCancelable(false) applies to the whole dialog, so only the buttons close it.
        builder.setMessage("Do you want do clear all the notifications?\n"+"Operation can't be undone.").setCancelable(false)
                .setPositiveButton("CLEAR LOG", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() dismisses the dialog and also calls any cancel listener; none is set on
                // this builder.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }
    @Override
    public void onClick(View view) {

    }
}
