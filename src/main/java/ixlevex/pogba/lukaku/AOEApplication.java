package ixlevex.pogba.lukaku;

import android.app.Application;

/**
 * Adds no startup work of its own; onCreate only runs the framework implementation.
 */
public class AOEApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
