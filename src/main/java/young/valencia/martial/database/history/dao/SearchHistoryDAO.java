/*
 * Room DAO for the search_history table that supplies queries for the methods BasicDAO and
 * HistoryDAO leave unannotated. Its list queries return Flowables ordered newest creation_date
 * first.
 */
package young.valencia.martial.database.history.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import young.valencia.martial.database.history.model.SearchHistoryEntry;

@Dao
public interface SearchHistoryDAO extends HistoryDAO<SearchHistoryEntry> {

    /**
     * Begins with a space so it can be appended directly to the query strings.
     */
    String ORDER_BY_CREATION_DATE = " ORDER BY creation_date DESC";

    @Query("DELETE FROM search_history")
    @Override
    int deleteAll();

    @Query("SELECT * FROM search_history" + ORDER_BY_CREATION_DATE)
    @Override
    Flowable<List<SearchHistoryEntry>> getAll();

    /**
     * Latest means the row with the highest id, not the newest creation_date.
     */
    @Query("SELECT * FROM search_history WHERE id = (SELECT MAX(id) FROM search_history)")
    @Override
    SearchHistoryEntry getLatestEntry();

    @Query("SELECT * FROM search_history WHERE service_id = :serviceId"
            + ORDER_BY_CREATION_DATE)
    @Override
    Flowable<List<SearchHistoryEntry>> listByService(int serviceId);

}
