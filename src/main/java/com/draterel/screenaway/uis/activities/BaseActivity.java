package com.draterel.screenaway.uis.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.draterel.screenaway.uis.fragments.BaseFragment;

/**
 * Base class for screens. onCreate here does not call initViews or setListeners, so each subclass
 * calls them itself, initViews first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * It holds the reference to the fragment
     * that is currently in focus.
     * This fragment is used when we have to end this
     * fragment or do something on this fragment.
     * As this is the fragment on the top of the stack.
     */
    protected BaseFragment mBaseFragment;

    //Various permission constants
    public static final byte PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING = 1;
    //request code to check Write External Storage
    public static final byte PERMISSION_REQUEST_CODE_EXTERNAL_WRITING = 2;
    //request code to check Write External Storage
    public static final byte PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE_WRITING = 3;


    /**
     * Initialise views here
     */
    protected abstract void initViews();

    /**
     * This method is used to set listeners
     * on components
     */
    protected abstract void setListeners();

    /**
     * This helper method is used to navigate to some Another activity
     *
     * @param destination It is the class reference where
     *                    user should be sent
     */
    protected void navigate(Class<?> destination) {
        Intent intent = new Intent(BaseActivity.this, destination);
        startActivity(intent);
    }

    /**
     * Same as navigate(Class), but the given Intent flags are ORed onto the intent before starting
     * it.
     */
    protected void navigate(Class<?> destination, int flagName) {
        Intent intent = new Intent(BaseActivity.this, destination);
        intent.addFlags(flagName);
        startActivity(intent);
    }

    /**
     * Default value of a fragment tag
     */
    protected final String NULL_STRING = null;

    /**
     * This method is used to replace
     * current fragment with the new fragment.
     *
     * @param newFragment Fragment which will be added to the stack.
     * @param containerId It is the id of the resource element in which
     *                    a BaseFragment exist
     * @param tag         fragment tag. By using this tag later it can be accessed
     *                    directly via using the fragment manager
     */
    protected final void getNewFragment(BaseFragment newFragment, int containerId, String tag) {
        // mBaseFragment changes before commit. commit is asynchronous, so the fragment may not be
        // attached yet when this returns.
        mBaseFragment = newFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, newFragment);
        // Each replace is pushed on the back stack under tag, so Back undoes it. The tag may be
        // NULL_STRING.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * It is similar to getNewFragment(...)
     * only it is used to set parameters for the fragment.
     *
     * @param newFragment     fragment which has to be added to the screen
     * @param fragmentBundles It is the bundle which contains values
     */
    protected final void getNewFragment(BaseFragment newFragment, Bundle fragmentBundles, int containerId, String tag) {
        mBaseFragment = newFragment;
        // Arguments are attached before the transaction is built and committed, so the fragment
        // has them when it is created.
        newFragment.setArguments(fragmentBundles);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, newFragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
