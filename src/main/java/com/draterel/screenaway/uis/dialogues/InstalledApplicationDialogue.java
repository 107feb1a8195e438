/*
 * Shows a fullscreen, searchable list of one profile's installed applications and saves a status
 * change when a row is selected. The constructor inflates the layout, then wires views, listeners,
 * data, adapter and filter in that order. The adapter is bound to mInstalledApplicationModelList,
 * so each search rewrites that list in place from the load-time copy
 * mInstalledApplicationModelListForFilter and then notifies the adapter. Row taps go to
 * InstalledApplicationBusiness with the currently shown list and position. When the window
 * detaches, the caller's DialogueDismissListener is notified.
 */
package com.draterel.screenaway.uis.dialogues;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.InstalledApplicationBusiness;
import com.draterel.screenaway.callbacks.Filter;
import com.draterel.screenaway.models.InstalledApplicationModel;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.adapters.InstalledApplicationAdapter;
import com.draterel.screenaway.uis.fragments.PremiumFragment;
import com.draterel.screenaway.utilities.FilterUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstalledApplicationDialogue extends BaseDialogue implements TextWatcher, InstalledApplicationAdapter.ApplicationSelector {

    /**
     * Static, so constructing a new dialogue replaces the profile name seen through this field
     * everywhere.
     */
    public static String mProfileName;
    private Button btnSave;
    private EditText etSearchBar;
    private RecyclerView rvInstalledApplications;
    /**
     * The first list is what the adapter shows and is rewritten on every search; the second is the
     * load-time copy each search starts from.
     */
    private List<InstalledApplicationModel> mInstalledApplicationModelList, mInstalledApplicationModelListForFilter;
    private InstalledApplicationAdapter mInstalledApplicationAdapter;
    private InstalledApplicationBusiness mInstalledApplicationBusiness;
    private Filter<InstalledApplicationModel, String> mFilter;
    private DialogueDismissListener mDialogueDismissListener;
    private Context context;
    public static List<String> thisProfileApplist;

    public InstalledApplicationDialogue(Context context, DialogueDismissListener mDialogueDismissListener, String profileName) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.mDialogueDismissListener = mDialogueDismissListener;
        mProfileName = profileName;
        setContentView(R.layout.dialogue_installed_applications);
        Log.d("test", "Installed Application Dialogue createview();  mSubscribedUnlimitedApps ==  " + PremiumFragment.mSubscribedUnlimitedApps + " munLimitedAppAutoRenewEnabled == " + PremiumFragment.munLimitedAppAutoRenewEnabled + " mASubscribedUnlimitedApps == " + PremiumPurchaseActivity.mASubscribedUnlimitedApps + "  mAunLimitedAppAutoRenewEnabled == " + PremiumPurchaseActivity.mAunLimitedAppAutoRenewEnabled);
        thisProfileApplist = new ArrayList<>();
        // Order matters: views must exist before listeners attach, and the adapter must be built
        // before the RecyclerView receives it.
        initViews();
        setListeners();
        initReferenceVariables();
        initRecyclerView();
        initFilter();
    }

    @Override
    public void onClick(View view) {

        // Either button only closes the dialogue; changes are already saved as each row is tapped,
        // and the caller hears of the close through onDetachedFromWindow.
        switch (view.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            case R.id.btn_save:
                dismiss();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Each query filters the full copy, not the previous result, so deleting characters widens
        // the list again. Example: with Chrome, Maps and Camera, typing "c" restores all three and
        // keeps Chrome and Camera; "ch" restores them again and keeps only Chrome.
        if (editable.toString().length() != 0) {
            updateList();
            FilterUtility<InstalledApplicationModel> mFilterUtility = new FilterUtility<>();
            List<InstalledApplicationModel> mInstalledApplicationModels = mFilterUtility.filterList(mInstalledApplicationModelList, mFilter, editable.toString());
            // Results go back into the same list object because the adapter holds that reference;
            // assigning a new list would leave the adapter showing old rows.
            mInstalledApplicationModelList.clear();
            mInstalledApplicationModelList.addAll(mInstalledApplicationModels);
            mInstalledApplicationAdapter.notifyDataSetChanged();
        } else {
            // An empty query restores every loaded app.
            updateList();
            mInstalledApplicationAdapter.notifyDataSetChanged();
        }
    }

    private void updateList() {
        mInstalledApplicationModelList.clear();
        mInstalledApplicationModelList.addAll(mInstalledApplicationModelListForFilter);
    }

    /**
     * The position indexes the shown list, which may be filtered, so that same list goes to the
     * business layer to find the tapped app.
     */
    @Override
    public void onApplicationSelected(int position) {
        mInstalledApplicationBusiness.saveUpdatedStatusOfCurrentInstalledApplication(mInstalledApplicationModelList, position);
        mInstalledApplicationAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDetachedFromWindow() {
        // The caller's callback runs after the superclass has handled the window leaving the
        // screen.
        super.onDetachedFromWindow();
        mDialogueDismissListener.onDismiss();
    }

    private void setListeners() {
        btnSave.setOnClickListener(this);
        etSearchBar.addTextChangedListener(this);
    }

    private void initViews() {
        btnSave = findViewById(R.id.btn_save);
        etSearchBar = findViewById(R.id.et_search_bar);
        rvInstalledApplications = findViewById(R.id.rv_installed_applications);
    }

    private void initReferenceVariables() {
        mInstalledApplicationBusiness = new InstalledApplicationBusiness(getContext());
        // Loaded once here; searches never reload the installed apps.
        mInstalledApplicationModelList = mInstalledApplicationBusiness.getInstalledApps(mProfileName);


        // Holds a single element, the string form of the whole model list, not one entry per app.
        thisProfileApplist = Collections.singletonList(mInstalledApplicationModelList.toString());
        // A separate copy, so clearing the shown list during a search leaves it whole.
        mInstalledApplicationModelListForFilter = new ArrayList<>(mInstalledApplicationModelList);
        mInstalledApplicationAdapter = new InstalledApplicationAdapter(getContext(), mInstalledApplicationModelList, this);
    }

    private void initRecyclerView() {
        rvInstalledApplications.setAdapter(mInstalledApplicationAdapter);
    }

    private void initFilter() {
        // Case-insensitive substring match on the app name; for example "MAP" matches "Maps".
        mFilter = (value, query) -> value.getAppName().toLowerCase().contains(query.toLowerCase());

    }

    public interface DialogueDismissListener {
        void onDismiss();
    }
}
