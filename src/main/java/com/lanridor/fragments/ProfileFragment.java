/*
 * Shows the user's name, phone number and role from AppPrefs, each after a ": " prefix. The labels
 * are filled once, when the view is created. A value changed in prefs later therefore appears only
 * after the view is created again. Whenever the page becomes visible, the soft keyboard is hidden
 * using the focused view of the MainActivity host.
 */
package com.lanridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanridor.R;
import com.lanridor.activity.MainActivity;
import com.lanridor.utils.AppPrefs;

public class ProfileFragment extends Fragment {
    private Context context;

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.phone_no)
    TextView phoneNo;
    @BindView(R.id.txt_userrole)
    TextView userRole;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initView and hideInputMethod read prefs and the input service through it.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before initView, which writes into the bound TextViews.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * This Method hide input method, when come back from another screen to main screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hideInputMethod();
        }
    }

    private void initView() {
        // String concatenation turns a null pref into text, so a null name would read ": null".
        userName.setText(": " + AppPrefs.getUserName(context));
        phoneNo.setText(": " + AppPrefs.getUserMobileNumber(context));
        userRole.setText(": " + AppPrefs.getUserRole(context));
    }

    /**
     * This Method hide input method, when come back from another screen to main screen.
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // If the host is not a MainActivity, this cast throws and the empty catch leaves the
            // keyboard as it is.
            View v = ((MainActivity) context).getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception ex) {

        }
    }
}
