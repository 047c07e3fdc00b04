/*
 * Generic Room DAO contract shared by entity DAOs. It provides annotated insert, upsert, update
 * and delete methods. deleteAll, getAll and listByService carry no query here, so each
 * subinterface must annotate them with its own.
 */
package young.valencia.martial.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;

import java.util.Collection;
import java.util.List;

@Dao
public interface BasicDAO<Entity> {
    /**
     * FAIL makes a key conflict throw, whereas upsert replaces the existing row. The returned row
     * ids follow the order of the given entities.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    List<Long> insertAll(Entity... entities);

    @Insert(onConflict = OnConflictStrategy.FAIL)
    List<Long> insertAll(Collection<Entity> entities);

    @Insert(onConflict = OnConflictStrategy.FAIL)
    long insert(Entity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long upsert(Entity entity);

    @Delete
    int delete(Collection<Entity> entities);

    @Delete
    int delete(Entity entity);

    @Update
    int update(Collection<Entity> entities);

    @Update
    int update(Entity entity);

    int deleteAll();

    Flowable<List<Entity>> getAll();

    Flowable<List<Entity>> listByService(int serviceId);
}
