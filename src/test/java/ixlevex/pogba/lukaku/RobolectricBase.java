package ixlevex.pogba.lukaku;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against the one content server stand-in of the test run; each test
 * starts with an event bus of its own, so no subscriber of an earlier test hears its posts, and
 * with the shipped remote config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

    @BeforeClass
    public static void startContentServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void newEventBus() throws Exception {
        singleton(EventBus.class, "defaultBus").set(null, null);
        singleton(FirebaseRemoteConfig.class, "instance").set(null, null);
    }

    private static Field singleton(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Remote config as the config server answers when it turns the ads on. */
    static void adsOn() throws Exception {
        singleton(FirebaseRemoteConfig.class, "instance").set(null, new FirebaseRemoteConfig() {
            @Override
            public boolean getBoolean(String key) {
                return key.equals("admob") || super.getBoolean(key);
            }
        });
    }

    /** Runs the main looper until the condition holds (network and background work are real threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the list holds count items and shows some of them. */
    static void waitForCount(final RecyclerView list, final int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
