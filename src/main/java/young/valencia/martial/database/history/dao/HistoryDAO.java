package young.valencia.martial.database.history.dao;

import young.valencia.martial.database.BasicDAO;

/**
 * Adds a single query for the newest entry to the basic operations.
 */
public interface HistoryDAO<T> extends BasicDAO<T> {
    /**
     * Get the latest entry of any history.
     * For a search or watch action for example, it would be the most recent
     * item searched or watched.
     */
    T getLatestEntry();
}
