/*
 * Shows one profile's installed apps in a full-screen, searchable list and saves a status change
 * when a row is selected. The constructor loads the apps through InstalledApplicationBusiness into
 * a list that the adapter displays directly, and keeps a second copy as the unfiltered source.
 * Each edit of the search field rebuilds the displayed list from that copy, keeps only names
 * matching the text without regard to case, and refreshes the adapter. Row selections are saved
 * against the displayed list, and detaching from the window notifies the dismiss listener.
 */
package com.belvaria.screenaway.uis.dialogues;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.InstalledApplicationBusiness;
import com.belvaria.screenaway.callbacks.Filter;
import com.draterel.screenaway.models.InstalledApplicationModel;
import com.belvaria.screenaway.uis.adapters.InstalledApplicationAdapter;
import com.belvaria.screenaway.utilities.FilterUtility;
import com.draterel.screenaway.R;

import java.util.ArrayList;
import java.util.List;

public class InstalledApplicationDialogue extends BaseDialogue implements TextWatcher, InstalledApplicationAdapter.ApplicationSelector {

    private EditText etSearchBar;
    private Context context;
    private Button btnSave;
    private RecyclerView rvInstalledApplications;
    private List<InstalledApplicationModel> mInstalledApplicationModelList;
    /**
     * Unfiltered source for the search; built once in initReferenceVariables and never changed
     * afterwards.
     */
    private List<InstalledApplicationModel> mInstalledApplicationModelListForFilter;
    private InstalledApplicationAdapter mInstalledApplicationAdapter;
    private DialogueDismissListener mDialogueDismissListener;
    private InstalledApplicationBusiness mInstalledApplicationBusiness;
    private String mProfileName;
    //Filters
    private Filter<InstalledApplicationModel, String> mFilter;

    public InstalledApplicationDialogue(Context context, DialogueDismissListener dialogueDismissListener, String profileName) {
        super(context, DEFAULT_THEME);
        this.context = context;
        this.mDialogueDismissListener = dialogueDismissListener;
        this.mProfileName = profileName;
        setContentView(R.layout.dialogue_installed_applications);
        // Views must be found before listeners attach to them, and the adapter must exist before
        // the RecyclerView receives it, so this order matters.
        initViews();
        setListeners();
        initReferenceVariables();
        initRecyclerView();
        initFilter();
    }

    @Override
    public void onClick(View v) {
        int clickedViewId = v.getId();
        switch (clickedViewId) {
            case R.id.btn_ok:
                dismiss();
                break;
            case R.id.btn_save:
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable inputTextEditable) {
        // Both branches first restore the full list, so each search starts from all apps rather
        // than narrowing the previous result.
        if (inputTextEditable.toString().length() != 0) {
            updateList();
            FilterUtility<InstalledApplicationModel, String> filterUtility =
                    new FilterUtility<>();
            List<InstalledApplicationModel> filteredList =
                    filterUtility.filterList(mInstalledApplicationModelList, mFilter, inputTextEditable.toString());
            // The list is changed in place rather than replaced because the adapter holds this
            // same list object.
            mInstalledApplicationModelList.clear();
            mInstalledApplicationModelList.addAll(filteredList);
            mInstalledApplicationAdapter.notifyDataSetChanged();
        } else {
            // Empty text shows every app again.
            updateList();
            mInstalledApplicationAdapter.notifyDataSetChanged();
        }
    }

    private void updateList() {
        mInstalledApplicationModelList.clear();
        mInstalledApplicationModelList.addAll(mInstalledApplicationModelListForFilter);
    }

    /**
     * The position indexes the displayed, possibly filtered, list, which is why that list is
     * passed with it.
     */
    @Override
    public void onApplicationSelected(int position) {
        mInstalledApplicationBusiness
                .saveUpdatedStatusOfCurrentInstalledApplication(mInstalledApplicationModelList, position);
        mInstalledApplicationAdapter.notifyItemChanged(position);
    }

    /**
     * Fires whenever the dialog leaves the window, including after dismiss(); the
     * ProfileCreationDialogue listener uses it to reload its blocked-app list.
     */
    @Override
    public void onDetachedFromWindow() {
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
        mInstalledApplicationModelList = mInstalledApplicationBusiness.getInstalledApps(mProfileName);
        // A copy built from the loaded list, holding the same element objects, so later
        // clear/addAll calls on the displayed list leave it intact.
        mInstalledApplicationModelListForFilter = new ArrayList<>(mInstalledApplicationModelList);
        mInstalledApplicationAdapter = new InstalledApplicationAdapter(getContext(), mInstalledApplicationModelList, this);
    }

    private void initRecyclerView() {
        rvInstalledApplications.setAdapter(mInstalledApplicationAdapter);
    }

    private void initFilter() {
        // Matches substrings without regard to case, so the key "map" matches an app named "Google
        // Maps".
        mFilter = (item, key) -> item.getAppName().toLowerCase().contains(key.toLowerCase());
    }

    public interface DialogueDismissListener {
        void onDismiss();
    }
}
