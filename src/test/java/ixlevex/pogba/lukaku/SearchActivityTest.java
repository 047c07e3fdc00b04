package ixlevex.pogba.lukaku;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import young.valencia.martial.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends RobolectricBase {

    private SearchActivity screen;
    private RecyclerView list;

    private void open(Intent intent) {
        screen = start(SearchActivity.class, intent);
        list = ((EasyRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private int page() throws Exception {
        Field page = SearchActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(screen);
    }

    @Test
    public void searchPagesUntilAPageComesBackEmpty() throws Exception {
        open(new Intent().putExtra("q", "DOTA"));
        assertEquals("DOTA", screen.getSupportActionBar().getTitle());
        waitForCount(list, 20);
        list.scrollBy(0, 100000);
        waitForCount(list, 40);
        list.scrollBy(0, 100000);
        waitForCount(list, 45);
        list.scrollBy(0, 100000);
        assertEquals(4, page());
        // page 4 is empty: no scroll asks for page 5
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            waitForCount(list, 45);
        }
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertEquals(4, page());
    }

    @Test
    public void searchWithinACategoryOpensTheResult() throws Exception {
        open(new Intent().putExtra("q", "vs").putExtra("cid", "2"));
        waitForCount(list, 1);
        assertEquals("Protoss vs Terran", text(list.getChildAt(0), R.id.tvTitle));
        list.getChildAt(0).performClick();
        assertEquals("202", nextStarted(screen).getStringExtra("id"));

        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adsOnShowTheAdRowOfASearchWithoutResultsAndItOpensNothing() throws Exception {
        adsOn();
        open(new Intent().putExtra("q", "no such video"));
        waitForCount(list, 1);
        list.getChildAt(0).performClick();
        assertNull(nextStarted(screen));
    }
}
