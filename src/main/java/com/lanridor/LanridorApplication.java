/*
 * Runs once per process: after the platform's own setup in super.onCreate, it hands this
 * Application to Foreground.init, so the tracking covers every activity opened later.
 */
package com.lanridor;

import android.app.Application;

import com.sjl.foreground.Foreground;

/**
 * The app's Application: starts the foreground tracking that the records auto refresh reads.
 */
public class LanridorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
    }
}
