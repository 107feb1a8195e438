/*
 * Shows the about screen and, when the contact text is tapped, hands a mailto link to whichever
 * app can handle it. BaseFragment inflates the layout, and this class finds the contact view and
 * sends its clicks to onClick.
 */
package com.draterel.screenaway.uis.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;

public class AboutFragment extends BaseFragment
{
    private static final String TAG                  =   AboutFragment.class.getSimpleName();
    private RecyclerView        rvProfiles;
    private ProfilesAdapter     mProfilesAdapter;
    private ProfileBusiness     mProfileBusiness;
    private TextView            tvContatcUS;

    public AboutFragment() {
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
        rvProfiles=mView.findViewById(R.id.rv_profiles);
        tvContatcUS=mView.findViewById(R.id.tv_contact_us);
    }

    @Override
    protected void setListeners()
    {
        // A method reference to onClick, which works the same as passing this as the listener.
        tvContatcUS.setOnClickListener(this::onClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout id has to be set before super.onCreateView, which reads it to inflate mView.
        // initViews and setListeners then search that mView, so they run after it.
        setContentView(R.layout.fragment_about);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        return mView;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_contact_us:
                try{
                    // ACTION_VIEW on a mailto URI lets the system choose a mail app rather than
                    // naming one.
                    Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "contact@app.example"));
                    startActivity(email);
                }catch (ActivityNotFoundException anfe)
                {
                    // When no installed app can handle the link, the exception is only logged, so
                    // the tap has no visible effect.
                    Log.d("test", "activity has error smthng "+anfe);
                }
                break;
        }
    }
}
