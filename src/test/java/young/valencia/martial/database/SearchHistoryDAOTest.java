package young.valencia.martial.database;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import young.valencia.martial.NewPipeDatabase;
import young.valencia.martial.database.history.dao.SearchHistoryDAO;
import young.valencia.martial.database.history.model.SearchHistoryEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Room refuses the main thread, so inserts and plain queries run on a thread of their own. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDAOTest {

    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static String searches(List<SearchHistoryEntry> entries) {
        StringBuilder text = new StringBuilder();
        for (SearchHistoryEntry entry : entries) {
            text.append(entry.getSearch());
        }
        return text.toString();
    }

    @Test
    public void historyAnswersNewestFirstByServiceAndLatestById() throws Exception {
        final SearchHistoryDAO dao = NewPipeDatabase.getInstance().searchHistoryDAO();
        offMain(() -> dao.insert(new SearchHistoryEntry(3000, 0, "a")));
        offMain(() -> dao.insert(new SearchHistoryEntry(1000, 1, "b")));
        offMain(() -> dao.insert(new SearchHistoryEntry(2000, 0, "c")));

        assertEquals("acb", searches(dao.getAll().blockingFirst()));
        assertEquals("ac", searches(dao.listByService(0).blockingFirst()));
        assertEquals("c", offMain(() -> dao.getLatestEntry()).getSearch());

        assertEquals(3, (int) offMain(() -> dao.deleteAll()));
        assertTrue(dao.getAll().blockingFirst().isEmpty());
    }
}
