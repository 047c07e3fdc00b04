package ixlevex.pogba.lukaku;

import android.app.Application;

import young.valencia.martial.NewPipeDatabase;

/**
 * Opens the search history database once, when the app starts.
 */
public class AOEApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NewPipeDatabase.init(this);
    }
}
