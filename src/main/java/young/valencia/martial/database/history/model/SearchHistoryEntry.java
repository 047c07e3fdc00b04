/*
 * The Room entity for one row of search_history. The explicit column names keep the table stable
 * if a field is renamed. Only id has a setter; the other fields are fixed by the constructor,
 * whose parameter names match the fields so Room can use it to build rows it reads back.
 */
package young.valencia.martial.database.history.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One search: when it was made (epoch milliseconds), for which service, and its text.
 */
@Entity(tableName = "search_history")
public class SearchHistoryEntry {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "creation_date")
    private long creationDate;

    @ColumnInfo(name = "service_id")
    private int serviceId;

    @ColumnInfo(name = "search")
    private String search;

    /**
     * The id stays 0 here, and Room's autoGenerate treats 0 as unset and assigns a new key on
     * insert, so each entry made this way becomes a new row.
     */
    public SearchHistoryEntry(long creationDate, int serviceId, String search) {
        this.creationDate = creationDate;
        this.serviceId = serviceId;
        this.search = search;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getSearch() {
        return search;
    }
}
