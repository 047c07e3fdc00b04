/*
 * Drives the details screen for one video with a player whose listeners the test fires by hand. It
 * checks that the matches of all sets are queued as one flat playlist. It also checks that taps,
 * next, previous and the end of the playlist move the playing mark across the set tabs, and that
 * each move saves the set index, match index and YouTube id, with the saved entry removed once the
 * playlist ends. For video 102 with 3, 4 and 2 matches, set s and match m sit at flat index (sizes
 * of earlier sets) + m.
 */
package ixlevex.pogba.lukaku;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import ixlevex.pogba.lukaku.common.DatabaseHelper;
import ixlevex.pogba.lukaku.fragment.SetFragment;
import ixlevex.pogba.lukaku.model.Video;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

import young.valencia.martial.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Video 102 has three sets of 3, 4 and 2 matches; its YouTube ids are v102<set><match>. */
@Config(qualifiers = "h1000dp")
public class DetailsActivityTest extends RobolectricBase {

    private DetailsActivity details;
    private YouTubePlayer player;

    /**
     * Waiting for playerStateChangeListener ensures the screen has registered its listeners before
     * a test fires them.
     */
    private void open(Intent intent) throws Exception {
        details = start(DetailsActivity.class, intent);
        player = ((YouTubePlayerSupportFragment) details.getSupportFragmentManager()
                .findFragmentByTag(YouTubePlayerSupportFragment.class.getSimpleName())).player;
        waitFor(() -> player.playerStateChangeListener != null);
    }

    private Video saved() {
        // Takes the first of up to 10 stored videos; these tests store only the video under test,
        // and get(0) throws if the store is empty.
        return new DatabaseHelper(details).getAll(10).get(0);
    }

    /** The match rows of a tab, once the mark has settled on the given one. */
    private RecyclerView marked(final int set, final int match) throws Exception {
        // The list is looked up again on every poll because the pager can create or replace
        // SetFragments as tabs change; the one-element array lets the lambda hand the list out.
        // Argument c holds the set index of a fragment.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : details.getSupportFragmentManager().getFragments()) {
                if (f instanceof SetFragment && f.getArguments().getInt("c") == set) {
                    list[0] = f.getView().findViewById(R.id.listMatch);
                }
            }
            for (int i = 0; i < list[0].getChildCount(); i++) {
                boolean playing = list[0].getChildAt(i).findViewById(R.id.icPlay).getVisibility() == View.VISIBLE;
                // Each row's play icon must be visible exactly when it is the target row, so a
                // match of -1 requires that no row shows the icon.
                if (playing != (i == match)) {
                    return false;
                }
            }
            // The mark only counts as settled once the pager also shows that set's tab.
            return ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem() == set;
        });
        return list[0];
    }

    private void assertSaved(int set, int match, String youtubeId) {
        Video video = saved();
        assertEquals(set, video.getLastViewingSet());
        assertEquals(match, video.getLastViewingMatch());
        assertEquals(youtubeId, video.getSavedYoutubeVideoId());
    }

    /** Opened as the home "watching" row opens it. */
    private void resume(int set, int match, String youtubeId) throws Exception {
        open(new Intent().putExtra("id", "102").putExtra("lastViewSet", set)
                .putExtra("lastViewMatch", match).putExtra("youtubeId", youtubeId));
        // Opening with a resume point saves that same point again straight away.
        assertSaved(set, match, youtubeId);
    }

    @Test
    public void detailsPlayTheSetsAndFollowThePlayer() throws Exception {
        open(new Intent().putExtra("id", "102"));
        assertEquals("Semi final: East vs West", text(details.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("2026-11-28", text(details.getWindow().getDecorView(), R.id.tvDate));
        assertEquals("2M views", text(details.getWindow().getDecorView(), R.id.tvViews));
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Tab labels are C plus the 1-based set number, so tab index 1 reads C2.
        assertEquals("C2", tabs.getTabAt(1).getText());
        // All nine ids are queued in set order and then match order, even though only one tab is
        // shown at a time.
        assertEquals(Arrays.asList("v10211", "v10212", "v10213", "v10221", "v10222", "v10223", "v10224", "v10231", "v10232"),
                player.playlist);
        assertEquals(0, player.startIndex);
        assertSaved(0, 0, "v10211");
        RecyclerView firstSet = marked(0, 0);
        assertEquals("Trận 3", text(firstSet.getChildAt(2), R.id.tvMatch));

        // Tapping the third row of set 0 starts the player at flat index 0 + 2 = 2.
        firstSet.getChildAt(2).performClick();
        marked(0, 2);
        assertEquals(2, player.startIndex);
        assertSaved(0, 2, "v10213");

        // the flat index runs on across sets, and back again
        player.playlistEventListener.onNext();
        // From index 2, the next index is 3, which is the first match of set 1, since set 0 has
        // three matches; the pager follows to that tab.
        marked(1, 0);
        assertSaved(1, 0, "v10221");
        player.playlistEventListener.onPrevious();
        marked(0, 2);
        assertSaved(0, 2, "v10213");

        // a match of another set, then the first one again
        ViewPager pager = details.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Paging to another tab by hand does not move the mark: that tab shows no playing row
        // until one is tapped.
        marked(1, -1).getChildAt(1).performClick();
        marked(1, 1);
        pager.setCurrentItem(0);
        marked(0, -1).getChildAt(2).performClick();
        marked(0, 2);
        assertSaved(0, 2, "v10213");

        // the player goes on from the playing set while another tab is shown
        pager.setCurrentItem(2);
        // onNext from index 2 gives 3 (set 1, match 0), and the pager leaves the shown tab 2 for
        // tab 1.
        player.playlistEventListener.onNext();
        marked(1, 0);
        assertSaved(1, 0, "v10221");
    }

    @Test
    public void resumeStartsAtTheSavedMatchAndGoesOnFromIt() throws Exception {
        resume(1, 2, "v10223");
        // Set 1, match 2 is flat index 3 + 2 = 5.
        assertEquals(5, player.startIndex);
        marked(1, 2);

        player.playlistEventListener.onNext();
        // Next from 5 gives 6, the fourth match of set 1, id v10224.
        marked(1, 3);
        assertSaved(1, 3, "v10224");

        // the player's own advance: the video ends, then the playlist moves on once
        player.playerStateChangeListener.onVideoEnded();
        player.playlistEventListener.onNext();
        // Only the onNext moves the index, to 7, which is set 2, match 0; if onVideoEnded advanced
        // it as well, the mark would land on set 2, match 1.
        marked(2, 0);
        assertSaved(2, 0, "v10231");
    }

    @Test
    public void endOfThePlaylistRemovesTheSavedVideoUntilAMatchIsTapped() throws Exception {
        resume(2, 1, "v10232");
        // Flat index 8 is the last of the nine, so next ends the playlist and the video's stored
        // entry is deleted.
        player.playlistEventListener.onNext();
        assertNull(new DatabaseHelper(details).getById("102"));
        // the player's own end follows; then a tapped match plays and is saved again
        player.playerStateChangeListener.onVideoEnded();
        // The mark stays on the last match, and tapping the first row of set 2 restarts at 3 + 4 +
        // 0 = 7 and stores the video again.
        marked(2, 1).getChildAt(0).performClick();
        marked(2, 0);
        assertEquals(7, player.startIndex);
        assertSaved(2, 0, "v10231");
    }
}
