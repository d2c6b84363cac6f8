/*
 * Stores the session as string entries in one private preferences file, always through the shared
 * get and put helpers keyed by the constants below. Writes use apply, so the in-memory value
 * updates at once and the disk write is queued; a read right after a set already sees the new
 * value. The logged-in flag is a boolean with a setter only, and the OneSignal ids have getters
 * only.
 */
package com.lanridor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session, kept in SharedPreferences. Getters return "" when a value was
 * never stored, because callers compare the results with equalsIgnoreCase.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "lanridor_prefs";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_USER_ROLE_ID = "user_role_id";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_ONESIGNAL_PLAYER_ID = "onesignal_player_id";
    private static final String KEY_ONESIGNAL_REGISTRATION_ID = "onesignal_registration_id";

    /**
     * Opens the same named file on every call; Android caches SharedPreferences per name, so
     * repeated lookups are cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default "" also covers a session that was never set: after a refused login the user id
     * reads as "", which the login test checks.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply returns before the disk write finishes and reports no failure.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public static String getUserId(Context context) {
        return get(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        put(context, KEY_USER_ID, userId);
    }

    public static String getUserName(Context context) {
        return get(context, KEY_USER_NAME);
    }

    public static void setUserName(Context context, String name) {
        put(context, KEY_USER_NAME, name);
    }

    public static String getUserMobileNumber(Context context) {
        return get(context, KEY_USER_MOBILE);
    }

    public static void setUserMobileNumber(Context context, String mobileNumber) {
        put(context, KEY_USER_MOBILE, mobileNumber);
    }

    public static void setUserRoleId(Context context, String roleId) {
        put(context, KEY_USER_ROLE_ID, roleId);
    }

    public static String getUserRole(Context context) {
        return get(context, KEY_USER_ROLE);
    }

    public static void setUserRole(Context context, String role) {
        put(context, KEY_USER_ROLE, role);
    }

    public static String getUserType(Context context) {
        return get(context, KEY_USER_TYPE);
    }

    public static void setUserType(Context context, String userType) {
        put(context, KEY_USER_TYPE, userType);
    }

    public static String getOneSignalPlayerId(Context context) {
        return get(context, KEY_ONESIGNAL_PLAYER_ID);
    }

    public static String getOneSignalRegistrationId(Context context) {
        return get(context, KEY_ONESIGNAL_REGISTRATION_ID);
    }
}
