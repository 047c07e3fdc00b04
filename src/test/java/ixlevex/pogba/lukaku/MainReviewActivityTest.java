/*
 * Tests the home screen, a list of category rows, each with a horizontal strip of video cards. A
 * Watching row, built from the local store, goes first while a video is being played and
 * disappears when its last match ends. The tests also cover launcher resolution, row recycling
 * with a short window, how a search typed in the bar reaches the search screen and comes back as a
 * suggestion, and how the tint and the back key end editing before the activity finishes.
 */
package ixlevex.pogba.lukaku;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.carlosdelachica.easyrecycleradapters.adapter.EasyRecyclerAdapter;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.model.Category;
import ixlevex.pogba.lukaku.model.Video;

import java.time.Duration;
import java.util.ArrayList;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import young.valencia.martial.NewPipeDatabase;
import young.valencia.martial.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainReviewActivityTest extends RobolectricBase {

    private MainReviewActivity home;
    private RecyclerView rows;

    private void openHome() throws Exception {
        // A plain MAIN Intent is enough; rows not yet on screen are not waited for, only those
        // attached plus the first category's row.
        home = start(MainReviewActivity.class, new Intent(Intent.ACTION_MAIN));
        rows = home.findViewById(R.id.recyclerView);
        // every row on screen has its strip before a test reads or scrolls the rows
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (strip(rows.getChildAt(i)).getChildCount() == 0) {
                    return false;
                }
            }
            return row("Age of Empires") != null;
        });
    }

    /**
     * Returns the attached row with that title, or null when it is off screen or absent; views are
     * reused, so the row is looked up again after every scroll.
     */
    private View row(String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tvTitle).equals(title)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView strip(View row) {
        return row.findViewById(R.id.horizontalRecyclerView);
    }

    @Test
    public void launcherOpensHomeWithTheApplication() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The manifest must name this activity as the launcher entry, and the application object
        // must be AOEApplication.
        assertEquals(MainReviewActivity.class.getName(), launcher.activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AOEApplication);
        assertFalse(start(MainReviewActivity.class, launch).isFinishing());
    }

    @Test
    public void homeListsCategoriesWithTheirVideos() throws Exception {
        openHome();
        assertEquals("Age of Empires", text(rows.getChildAt(0), R.id.tvTitle));
        assertEquals("StarCraft", text(rows.getChildAt(1), R.id.tvTitle));
        View card = strip(row("Age of Empires")).getChildAt(0);
        assertEquals("Grand final: North vs South", text(card, R.id.tvTitle));
        assertEquals("2026-11-30", text(card, R.id.tvDate));
        // 1.2K is the truncated short form for any count from 1200 to 1299.
        assertEquals("1.2K views", text(card, R.id.tvViews));

        // The category button passes the category's id and name, subCate false, and its
        // sub-categories as a parceled list.
        row("Age of Empires").findViewById(R.id.btnCategory).performClick();
        Intent category = nextStarted(home);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("cid"));
        assertEquals("Age of Empires", category.getStringExtra("title"));
        assertFalse(category.getBooleanExtra("subCate", true));
        ArrayList<Category> subs = category.getParcelableArrayListExtra("sub");
        assertEquals("Team", subs.get(1).getName());

        card.performClick();
        Intent details = nextStarted(home);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("id"));

        // Position 2 brings the third category on screen; its strip is expected to hold 10 cards.
        rows.scrollToPosition(2);
        waitFor(() -> row("Dota 2") != null && strip(row("Dota 2")).getAdapter().getItemCount() == 10);
    }

    @Test
    public void watchingRowResumesAStoredVideo() throws Exception {
        Video saved = new Video();
        saved.setVideoId("102");
        saved.setTitle("Semi final: East vs West");
        saved.setLastViewingSet(1);
        saved.setLastViewingMatch(2);
        saved.setSavedYoutubeVideoId("v10223");
        // The stored point is set 1, match 2, both zero-based.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insert(saved);
        openHome();

        assertEquals("Watching", text(rows.getChildAt(0), R.id.tvTitle));
        View card = strip(rows.getChildAt(0)).getChildAt(0);
        // The Watching card shows the resume point as 1-based set and match numbers in place of
        // the view count: set 1, match 2 reads C2-T3.
        assertEquals("C2-T3", text(card, R.id.tvViews));
        card.performClick();
        Intent resume = nextStarted(home);
        assertEquals("102", resume.getStringExtra("id"));
        // The card resumes through the same extras DetailsActivityTest uses: lastViewSet,
        // lastViewMatch and youtubeId.
        assertEquals(1, resume.getIntExtra("lastViewSet", -1));
        assertEquals(2, resume.getIntExtra("lastViewMatch", -1));
        assertEquals("v10223", resume.getStringExtra("youtubeId"));
    }

    @Test
    public void watchingRowComesWithPlayingAndGoesWithTheLastMatch() throws Exception {
        openHome();
        assertNull(row("Watching"));

        // The home screen stays alive while the details screen plays video 104, and it gains the
        // row without being restarted.
        DetailsActivity details = start(DetailsActivity.class, new Intent().putExtra("id", "104"));
        final YouTubePlayer player = ((YouTubePlayerSupportFragment) details.getSupportFragmentManager()
                .findFragmentByTag(YouTubePlayerSupportFragment.class.getSimpleName())).player;
        waitFor(() -> player.playerStateChangeListener != null);
        // the row is inserted above the rows on screen
        rows.scrollToPosition(0);
        waitFor(() -> row("Watching") == rows.getChildAt(0));
        // A fresh video starts at set 0, match 0, shown as C1-T1.
        assertEquals("C1-T1", text(strip(row("Watching")).getChildAt(0), R.id.tvViews));

        // One onNext ends the playlist here, which removes the stored entry, so video 104 has a
        // single match, and the row must go.
        player.playlistEventListener.onNext();
        player.playerStateChangeListener.onVideoEnded();
        waitFor(() -> row("Watching") == null);
    }

    @Test
    public void aVideoPlayedBeforeTheCategoriesComeGetsTheWatchingRowFirst() throws Exception {
        // create() only, with no start or resume, so the event posted below arrives before the
        // categories have loaded.
        home = Robolectric.buildActivity(MainReviewActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        rows = home.findViewById(R.id.recyclerView);
        // An empty Video is posted under the tag AddWatchingCate.
        EventBus.getDefault().post(new Video(), "AddWatchingCate");
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // The count 4 is the Watching row plus the loaded categories, and the Watching row stays
        // first even though the categories arrived after it.
        assertEquals("watchings", ((Category) ((EasyRecyclerAdapter) rows.getAdapter()).get(0)).getId());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void aRecycledRowShowsOnlyItsOwnCategory() throws Exception {
        openHome();
        // rows off screen go straight back to be bound to another category
        rows.setItemViewCacheSize(0);
        waitFor(() -> {
            // The scroll repeats until the third category's row is attached and has cards, which
            // means the top rows were rebound on the way down.
            rows.scrollBy(0, 10000);
            return row("Dota 2") != null && strip(row("Dota 2")).getChildCount() > 0;
        });
        waitFor(() -> {
            rows.scrollBy(0, -10000);
            return row("Age of Empires") != null && strip(row("Age of Empires")).getChildCount() > 0;
        });
        // After scrolling back, the first row's first card must belong to its own category, not
        // the one that view was last bound to.
        assertEquals("Grand final: North vs South", text(strip(row("Age of Empires")).getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void searchFromTheBarIsSuggestedNextTime() throws Exception {
        openHome();
        PersistentSearchView bar = home.findViewById(R.id.searchView);
        // The EditText is the bar's first child and the suggestion list is its second; both
        // lookups depend on that child order.
        EditText field = (EditText) bar.getChildAt(0);
        field.requestFocus();
        field.setText("dota");
        // Sending IME_ACTION_SEARCH acts like the keyboard's search key and starts the search
        // screen with the text as q.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = nextStarted(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dota", search.getStringExtra("q"));

        start(SearchActivity.class, search);
        // Starting the search screen records the query in history; the test waits for the single
        // row before it looks for suggestions.
        waitFor(() -> NewPipeDatabase.getInstance().searchHistoryDAO().getAll().blockingFirst().size() == 1);
        field.setText("");
        // Clearing the field and focusing it again brings up suggestions for an empty field, so
        // the stored search shows first.
        field.requestFocus();
        ViewGroup suggestions = (ViewGroup) bar.getChildAt(1);
        assertEquals("dota", ((TextView) suggestions.getChildAt(0)).getText().toString());
        suggestions.getChildAt(0).performClick();
        assertEquals("dota", nextStarted(home).getStringExtra("q"));
    }

    @Test
    public void tintAndBackCloseTheSearchEditing() throws Exception {
        openHome();
        PersistentSearchView bar = home.findViewById(R.id.searchView);
        View tint = home.findViewById(R.id.view_search_tint);
        bar.getChildAt(0).requestFocus();
        assertTrue(bar.isEditing());
        assertEquals(View.VISIBLE, tint.getVisibility());

        tint.performClick();
        // Idling the looper for one second lets the closing animation finish, after which the tint
        // is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.isEditing());
        assertEquals(View.GONE, tint.getVisibility());

        bar.getChildAt(0).requestFocus();
        // The first back only ends editing; the second one finishes the activity.
        home.onBackPressed();
        assertFalse(bar.isEditing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
