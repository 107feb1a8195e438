/*
 * Gives each screen fragment a shared inflate step: a subclass stores a layout id with
 * setContentView, then calls onCreateView here, which inflates that layout into mView for
 * initViews and setListeners to read.
 */
package com.belvaria.screenaway.uis.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = BaseFragment.class.getSimpleName();
    private int mContentView;
    protected View mView;
    protected final String NULL_STRING = null;

    protected abstract void initViews();

    protected abstract void setListeners();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container; mContentView is 0 unless setContentView ran first.
        mView = inflater.inflate(mContentView, container, false);
        return mView;
    }


    protected void setContentView(int contentView) {
        this.mContentView = contentView;
    }
}
