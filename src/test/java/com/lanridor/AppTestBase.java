/*
 * Gives each test a fresh BackendServer and drives the app the way a user would. Static helpers
 * type into fields, click views, wait on the main looper for replies, toasts and dialogs, and
 * follow started intents into the next activity; login chains these from LoginActivity to
 * MainActivity. post and createRecord talk to the server directly over HTTP, so a test can set up
 * data without going through screens. stopBackend resets the shared theme so one test's login
 * cannot change the next test's colours.
 */
package com.lanridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanridor.activity.LoginActivity;
import com.lanridor.activity.MainActivity;
import com.lanridor.utils.AppConstant;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh backend stand-in per test, on one local port
 * that ApiEndPoints reads once through the api.base.url property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Seeded phone numbers, consecutive from 5550001. 5550003 has no constant, but passwordOf
     * still maps it, to "driver2".
     */
    public static final String DISPATCH = "5550001", DRIVER = "5550002", OUTER_YARD = "5550004",
            OFFLOADING = "5550005", LOADING = "5550006", WORKSHOP = "5550007", OBSERVER = "5550008", DEMO = "5550009";
    /**
     * Indexed by phone minus 5550001, so the order must follow the numbers; for example, index 3,
     * "outer1", belongs to 5550004.
     */
    public static final String[] PASSWORDS = {"dispatch1", "driver1", "driver2", "outer1", "offload1", "load1",
            "workshop1", "observer1", "demo1"};

    /**
     * Static so that it survives between tests: the first test picks it, and every later server
     * listens on the same number.
     */
    private static int port;
    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        if (port == 0) {
            // Binding port 0 lets the OS choose a free port. The socket closes at once so
            // BackendServer can bind that same number.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        backend = new BackendServer(port);
        // Set before the test builds any activity. Because the value is identical after the first
        // test, it always points at the current server.
        System.setProperty("api.base.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // SELECTED_APP_THEME is a static that login sets, so resetting it stops a demo login's
        // blue theme from carrying into later tests.
        AppConstant.SELECTED_APP_THEME = AppConstant.ORANGE_THEME;
    }

    /** The seeded password of a seeded phone number (5550001 is the first user). */
    public static String passwordOf(String phone) {
        // Example: 5550004 gives index 3, "outer1". A number outside 5550001 to 5550009 throws
        // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
        return PASSWORDS[Integer.parseInt(phone) - 5550001];
    }

    /** Idles the main looper until cond holds: Volley delivers its answers there from its own threads. */
    public static void waitFor(BooleanSupplier cond) {
        // Ten-second limit. Each round runs pending main-looper tasks, checks the condition, then
        // sleeps 5 ms so Volley's threads can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast of text, then forgets the toasts so that the next wait needs a new one. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, a toast with the same text as the last one would satisfy the next
        // wait immediately.
        ShadowToast.reset();
    }

    /** Waits for a dialog showing message and returns it. */
    public static Dialog waitForDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it was dismissed, so a stale dialog cannot
        // match. It reads the text from the android.R.id.message view.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until from starts an activity of type next, then creates and shows that activity. */
    public static <T extends Activity> T next(Activity from, Class<T> next) {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it found. getNextStartedActivity removes the
        // intent it returns, so the first non-null hit must be saved.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        // setup takes the new activity through create, start and resume, with the captured intent
        // as its starting intent.
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails with a clear assertion when the id is not in the layout, rather than a
        // NullPointerException on performClick.
        assertNotNull(view);
        view.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in through LoginActivity and returns the dashboard it opens. */
    public static MainActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, passwordOf(phone));
        click(login, R.id.loginBtn);
        return next(login, MainActivity.class);
    }

    /** Posts a form to the backend stand-in as the app does, to set up state, and returns its answer. */
    public String post(String endpoint, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        // keysAndValues alternates key and value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + endpoint).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the form as
        // its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failing setup call fails
        // the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates a record by dispatch (user 1) for seeded ids of truck, trailer and driver. */
    public void createRecord(String truck, String trailer, String driver) throws IOException {
        // Asserts the exact reply body, so any answer other than success fails the test during
        // setup. user_id "1" is dispatch's id, as the login test's stored id shows.
        assertEquals("{\"status\":\"success\"}", post("create-record", "truck", truck, "trailer", trailer,
                "driver", driver, "created_by", DISPATCH, "user_id", "1"));
    }

    /** The row view that the list's own adapter makes and binds for position. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a fresh holder directly through the adapter, so it works even when the
        // list has laid out no children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Finds only fragments the pager has already added; ViewPager adds pages only around the
        // current one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
