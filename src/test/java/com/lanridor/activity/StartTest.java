/*
 * Starts the app the way a launcher would. It asks the package manager for the package's launch
 * intent, builds the activity that intent names, requires it to be the login screen with its views
 * bound, and then prints the screen's visible texts.
 */
package com.lanridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanridor.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's launcher intent, as the host runs it, against the backend stand-in.
 * README runs this test alone to print the first screen.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWithItsViewsBound() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanridor");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The cast throws ClassCastException if the launch activity is anything other than
        // LoginActivity.
        LoginActivity login = (LoginActivity) activity;
        assertNotNull(login.btn_signin);
        assertNotNull(login.edt_phone);
        assertNotNull(login.edt_password);
        assertNotNull(login.tv_forgotpass);
        assertEquals("Login", login.getSupportActionBar().getTitle().toString());

        System.out.println("App started against the backend stand-in at " + System.getProperty("api.base.url"));
        System.out.println("Screen " + login.getClass().getSimpleName() + ", title: " + login.getSupportActionBar().getTitle());
        print(login.findViewById(android.R.id.content), "  ");
    }

    /**
     * Walks the tree depth-first, and a hidden view hides its whole subtree. EditText is tested
     * before TextView because it is one: fields print their hint, other TextViews print text that
     * is not empty, and only ViewGroups are descended into.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
