package ixlevex.pogba.lukaku.common;

import ixlevex.pogba.lukaku.model.Video;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static Video video(String id, int set, int match, String youtubeId) {
        Video video = new Video();
        video.setVideoId(id);
        video.setTitle("title " + id);
        video.setDate("2026-12-01");
        video.setAvatar("cover " + id);
        video.setLastViewingSet(set);
        video.setLastViewingMatch(match);
        video.setSavedYoutubeVideoId(youtubeId);
        return video;
    }

    @Test
    public void insertAddsANewVideoAndUpdatesAKnownOne() {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        store.insert(video("7", 0, 1, "a"));
        Video changed = video("7", 2, 3, "b");
        changed.setTitle("other title");
        assertEquals(1, store.insert(changed));

        List<Video> all = store.getAll(10);
        assertEquals(1, all.size());
        Video saved = all.get(0);
        assertEquals("title 7", saved.getTitle());
        assertEquals("cover 7", saved.getAvatar());
        assertEquals(2, saved.getLastViewingSet());
        assertEquals(3, saved.getLastViewingMatch());
        assertEquals("b", saved.getSavedYoutubeVideoId());
        assertTrue(saved.isSaved());
        assertEquals(3, store.getById("7").getLastViewingMatch());
    }

    @Test
    public void getAllKeepsToTheLimitAndDeleteRemovesOneVideo() {
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        store.insert(video("1", 0, 0, "a"));
        store.insert(video("2", 0, 0, "b"));
        store.insert(video("3", 0, 0, "c"));
        assertEquals(2, store.getAll(2).size());
        assertEquals("1", store.getAll(2).get(0).getVideoId());

        store.delete(video("2", 0, 0, "b"));
        DatabaseHelper reopened = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertNull(reopened.getById("2"));
        assertEquals(2, reopened.getAll(10).size());
    }
}
