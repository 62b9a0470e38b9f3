/*
 * Drives the home screen as a runnable check with no assertions, so it fails only when something
 * throws, such as a wrong cast or an unwritable file. The class-level hook starts BackendStandIn
 * once. The test then alternates short real sleeps with main-looper idling until the home views
 * fill, lays the window out at the display size, draws it into a bitmap, and reads the tab and
 * feed views back out.
 */
package com.garvevio.daquan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.fragment.one.HomeNewsItem;
import com.garvevio.daquan.server.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test -Pstart): opens MainActivity against the backend stand-in, waits for the
 * home screen to load, writes target/start/main.png and prints the channel tabs and feed titles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /**
     * Runs once before the test, so the backend already answers when MainActivity sends its first
     * requests during setup().
     */
    @BeforeClass
    public static void backend() {
        BackendStandIn.start();
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.ll_home_top_container);
        ListView feed = activity.findViewById(R.id.lv_main_one_news);
        // Polls at most 200 times, about 10 seconds of sleeping, and stops early once the tab bar
        // has children and the feed holds more than its header rows. If loading never finishes,
        // the loop just ends and the picture shows whatever is on screen.
        for (int i = 0; i < 200 && (tabs.getChildCount() == 0 || feed.getCount() <= feed.getHeaderViewsCount()); i++) {
            idle();
        }
        // A fixed extra 10 × 50 ms, because the loop above stops as soon as the first rows exist.
        for (int i = 0; i < 10; i++) {
            idle(); // lets the pictures arrive
        }

        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // EXACTLY specs taken from the display metrics force the window to the full screen size,
        // so the view tree has real bounds before it is drawn into a bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/main.png");
        // Creates target/start when it is missing; without it the FileOutputStream below would
        // throw.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("window: " + png);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        // Starting at the header count skips header rows, which are not HomeNewsItem and would
        // fail the cast.
        for (int i = feed.getHeaderViewsCount(); i < feed.getCount(); i++) {
            System.out.println("feed: " + ((HomeNewsItem) feed.getItemAtPosition(i)).getTitle());
        }
    }

    /**
     * The real sleep gives work running off the main thread time to finish before idle() runs the
     * tasks it posted to the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
