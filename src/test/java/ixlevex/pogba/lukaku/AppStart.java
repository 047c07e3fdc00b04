/*
 * Runs the whole app under Robolectric with native graphics. It starts the content server,
 * resolves the launch activity from the manifest as a launcher would, and polls until the home
 * rows and their first covers are loaded. It then prints each row's title with its cards' titles
 * and view labels, and renders the decor view to a PNG file.
 */
package ixlevex.pogba.lukaku;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import contentserver.ContentServer;
import young.valencia.martial.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, against the content server stand-in: prints the home rows
 * and saves the window as target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts first so that it is already listening when the activity's setup runs.
        System.out.println("content server: " + ContentServer.start());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first activity that answers the launcher Intent and throws if the
        // manifest declares none for this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Loading the class by name means the run needs no compile-time reference to the launch
        // activity; asSubclass fails at once if the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // views are attached before the polling starts.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Polls up to 100 times at 100 ms, roughly ten seconds. The sleep lets background work
        // finish in real time, and idling the paused main looper runs the callbacks that work
        // posted. After the limit, whatever is on screen is printed anyway.
        for (int i = 0; i < 100 && !loaded(rows); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        // Only attached child views are read, so rows or cards outside the visible area are not
        // printed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("* " + ((TextView) row.findViewById(R.id.tvTitle)).getText());
            RecyclerView cards = row.findViewById(R.id.horizontalRecyclerView);
            for (int j = 0; j < cards.getChildCount(); j++) {
                View card = cards.getChildAt(j);
                System.out.println("    " + ((TextView) card.findViewById(R.id.tvTitle)).getText()
                        + " | " + ((TextView) card.findViewById(R.id.tvViews)).getText());
            }
        }
        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either dimension is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory and its target folder must already exist.
        // try-with-resources closes the stream even when compress throws; quality 100 has no
        // effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Loaded means there is at least one row, and every row on screen has at least one card whose
     * cover image already holds a drawable.
     */
    private static boolean loaded(RecyclerView rows) {
        if (rows.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView cards = rows.getChildAt(i).findViewById(R.id.horizontalRecyclerView);
            if (cards.getChildCount() == 0
                    || ((ImageView) cards.getChildAt(0).findViewById(R.id.cover)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
