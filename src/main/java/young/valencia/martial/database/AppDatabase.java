/*
 * The Room declaration for a database holding only the search_history table; Room generates the
 * implementation behind searchHistoryDAO. Because the schema is not exported, any change to the
 * entity needs a higher version and a migration.
 */
package young.valencia.martial.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import young.valencia.martial.database.history.dao.SearchHistoryDAO;
import young.valencia.martial.database.history.model.SearchHistoryEntry;

@Database(entities = {SearchHistoryEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract SearchHistoryDAO searchHistoryDAO();
}
