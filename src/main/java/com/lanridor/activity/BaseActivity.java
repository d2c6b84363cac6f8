/*
 * Every screen extends this class to get the same theme, toolbar back arrow, blocking progress
 * dialog and alert helpers. Subclasses call initToolbar before enableBack, because enableBack uses
 * the support action bar that initToolbar installs.
 */
package com.lanridor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanridor.R;
import com.lanridor.utils.AppConstant;
import com.lanridor.utils.AppUtils;

/**
 * Base of every screen: the theme chosen at login, the toolbar, the progress dialog and alerts.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so the theme applies to the content view.
        setTheme(AppConstant.SELECTED_APP_THEME == AppConstant.BLUE_THEME ? R.style.AppTheme_Blue : R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Needs an action bar first: with none set, getSupportActionBar returns null and this call
     * throws.
     */
    public void enableBack(boolean enable) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, so handling it as back makes it act
        // like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the dialog once and reuses it, so repeated calls show the same non-cancelable dialog
     * instead of stacking new ones.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so callers can call
        // it on every response path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void serverNotRespondingAlert() {
        AppUtils.showAlert(this, getString(R.string.server_error_title), getString(R.string.server_error_msg));
    }

    /**
     * Returns the builder without showing it, so callers can add their own buttons first.
     */
    public AlertDialog.Builder buildAlertDialog(String title, String msg) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
    }
}
