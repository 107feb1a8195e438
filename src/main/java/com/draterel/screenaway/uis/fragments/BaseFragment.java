/*
 * Base for the app's fragments. A subclass stores its layout id with setContentView and then calls
 * onCreateView here, which inflates that layout into mView for initViews and setListeners to
 * search. Each subclass also gets its view clicks through onClick.
 */
package com.draterel.screenaway.uis.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG=BaseFragment.class.getSimpleName();
    protected final String NULL_STRING=null;
    protected View mView;
    private int mContentView;

    protected abstract void initViews();
    protected abstract void setListeners();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            mView = inflater.inflate(mContentView, container, false);
            return mView;
    };

    protected void setContentView(int id)
    {
        mContentView=id;
    }
}
