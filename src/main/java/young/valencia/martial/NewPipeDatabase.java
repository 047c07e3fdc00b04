/*
 * Static holder for the single Room AppDatabase stored in newpipe.db. init must run before
 * getInstance, which throws until then.
 */
package young.valencia.martial;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.annotation.NonNull;

import young.valencia.martial.database.AppDatabase;

/**
 * Holds the app's Room database instance.
 */
public final class NewPipeDatabase {

    private static AppDatabase databaseInstance = null;

    private NewPipeDatabase() { }

    public static void init(Context context) {
        // Uses the application context so no Activity is retained. Calling init again builds and
        // stores a new instance.
        databaseInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "newpipe.db")
                .build();
    }

    @NonNull
    public static AppDatabase getInstance() {
        if (databaseInstance == null) {
            throw new RuntimeException("Database not initialized");
        }
        return databaseInstance;
    }
}
