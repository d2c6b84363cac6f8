/*
 * Static helpers that screens share for showing messages and formatting text. Both showAlert
 * overloads funnel into the three-argument one, so every alert gets the same single OK button,
 * which only closes the dialog.
 */
package com.lanridor.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.lanridor.R;

public class AppUtils {

    /**
     * Treats null and "" alike but counts whitespace as text, so " " is not empty.
     */
    public static boolean isStringEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static void toast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, String msg) {
        // Uses the app name as the title.
        showAlert(context, context.getString(R.string.app_name), msg);
    }

    public static void showAlert(Context context, String title, String msg) {
        // A null listener on the OK button still dismisses the dialog when tapped.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showNoInternetDialog(Context context) {
        showAlert(context, context.getString(R.string.no_internet_title), context.getString(R.string.no_internet_msg));
    }

    /**
     * Returns the text with the characters from start (inclusive) to end (exclusive) in the app's
     * primary colour, e.g. the label part of "Driver: name".
     */
    public static SpannableString getColoredString(int start, int end, String text, Context context) {
        // Example: the text "Driver: name" with start 0 and end 7 colours "Driver:". A start or
        // end outside the text makes setSpan throw IndexOutOfBoundsException.
        SpannableString colored = new SpannableString(text);
        colored.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colored;
    }

    /**
     * Display text of an answer code: "1" Yes, "2" Maybe, "3" No; any other code gives "".
     */
    public static String getAnswer(String code) {
        // The comparison is constant.equals(code), so a null code falls through to "" instead of
        // throwing.
        if (AppConstant.ANSWER_YES.equals(code)) {
            return "Yes";
        } else if (AppConstant.ANSWER_MAYBE.equals(code)) {
            return "Maybe";
        } else if (AppConstant.ANSWER_NO.equals(code)) {
            return "No";
        }
        return "";
    }
}
