/*
 * Robolectric tests of the category screen, driven by the extras cid, title, subCate and sub that
 * open() puts on its Intent. They cover paging through a category, opening a video, the
 * sub-category strip that only a top-level category shows, the locally stored watchings list, and
 * remote configuration turning the banner and an ad row on.
 */
package ixlevex.pogba.lukaku;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Video;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import young.valencia.martial.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CategoryActivityTest extends RobolectricBase {

    private CategoryActivity screen;
    private RecyclerView list;

    /**
     * sub carries Category objects as a Parcelable list and may be null. list is the RecyclerView
     * inside the EasyRecyclerView wrapper, because the assertions need real child views and the
     * adapter's item count.
     */
    private void open(String cid, String title, boolean subCate, ArrayList<Category> subs) {
        Intent intent = new Intent().putExtra("cid", cid).putExtra("title", title).putExtra("subCate", subCate)
                .putParcelableArrayListExtra("sub", subs);
        screen = start(CategoryActivity.class, intent);
        list = ((EasyRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private static Category category(String id, String name) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        return category;
    }

    /**
     * Only the id and title are set; the other fields keep their defaults, such as 0 views and no
     * sets.
     */
    private static Video video(String id, String title) {
        Video video = new Video();
        video.setVideoId(id);
        video.setTitle(title);
        return video;
    }

    @Test
    public void categoryPagesThroughAllItsVideos() throws Exception {
        open("3", "Dota 2", false, new ArrayList<Category>());
        assertEquals("Dota 2", screen.getSupportActionBar().getTitle());
        // The expected counts of 20, 40 and then 45 mean pages of 20 and 45 videos in this
        // category; each scroll of 100000 px reaches the end of the list and loads one more page,
        // and the last page holds only 5.
        waitForCount(list, 20);
        list.scrollBy(0, 100000);
        waitForCount(list, 40);
        list.scrollBy(0, 100000);
        waitForCount(list, 45);

        list.scrollToPosition(0);
        // scrollToPosition only takes effect at the next layout, so the test waits until the first
        // child shows the first video again before clicking it.
        waitFor(() -> "Dota match 1".equals(text(list.getChildAt(0), R.id.tvTitle)));
        list.getChildAt(0).performClick();
        Intent details = nextStarted(screen);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row click passes the video's id, here 301, as the id extra for the details screen.
        assertEquals("301", details.getStringExtra("id"));

        // The toolbar home item finishes this screen instead of starting another one.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topLevelCategoryShowsItsSubCategoriesAndTheirVideos() throws Exception {
        ArrayList<Category> subs = new ArrayList<>();
        subs.add(category("11", "Solo"));
        subs.add(category("12", "Team"));
        open("1", "Age of Empires", false, subs);
        RecyclerView strip = screen.findViewById(R.id.recSubCate);
        // A non-empty sub list shows the strip, and the strip's children follow the list order, so
        // child 1 is the second sub-category.
        assertEquals(View.VISIBLE, strip.getVisibility());
        waitForCount(list, 4);
        assertEquals("Team", text(strip.getChildAt(1), R.id.tvSubCate));

        // Tapping a sub-category starts an Intent with that sub's id and name and subCate set to
        // true.
        strip.getChildAt(0).performClick();
        Intent sub = nextStarted(screen);
        assertEquals("11", sub.getStringExtra("cid"));
        assertEquals("Solo", sub.getStringExtra("title"));
        assertTrue(sub.getBooleanExtra("subCate", false));

        // Reopened as that Intent describes, with no sub list, the strip is GONE, not merely
        // empty.
        open("11", "Solo", true, null);
        assertEquals(View.GONE, screen.findViewById(R.id.recSubCate).getVisibility());
        waitForCount(list, 2);
    }

    @Test
    public void watchingsCategoryListsTheStoreNewestFirst() throws Exception {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Insertion order is: older first, 20 fillers with ids 90 to 919 (distinct from 101 and
        // 201), then newer. The 22 rows exceed a 20-item page, so the test can tell one full load
        // apart from paging.
        store.insert(video("101", "older"));
        for (int i = 0; i < 20; i++) {
            store.insert(video("9" + i, "stored"));
        }
        store.insert(video("201", "newer"));
        open("watchings", "Watching", true, null);
        waitForCount(list, 22);
        // Newest first puts the last insert at the top.
        assertEquals("newer", text(list.getChildAt(0), R.id.tvTitle));

        // the whole store came at once: its end adds nothing
        list.scrollBy(0, 100000);
        assertEquals(22, list.getAdapter().getItemCount());
        // After the scroll to the end, the last attached child is the earliest insert.
        assertEquals("older", text(list.getChildAt(list.getChildCount() - 1), R.id.tvTitle));
    }

    @Test
    public void remoteConfigDecidesTheBannerAndTheAdRow() throws Exception {
        open("2", "StarCraft", false, new ArrayList<Category>());
        waitForCount(list, 2);
        // With the default configuration, the banner container's first child stays GONE.
        assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.adContainer)).getChildAt(0).getVisibility());

        // with ads on, an empty store lists just the ad row, which opens nothing
        adsOn();
        open("watchings", "Watching", true, null);
        waitForCount(list, 1);
        // adsOn switches the same container's child to VISIBLE.
        assertEquals(View.VISIBLE, ((ViewGroup) screen.findViewById(R.id.adContainer)).getChildAt(0).getVisibility());
        // The ad row's container holds the ad view, whose first child is the label that is
        // checked.
        ViewGroup adView = (ViewGroup) ((ViewGroup) list.getChildAt(0).findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // nextStarted returns null because the click on the ad row started no Intent.
        assertNull(nextStarted(screen));
    }
}
