package com.garvevio.daquan;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garvevio.daquan.server.BackendStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the backend stand-in, started once for the run before URLString loads;
 * HTTP answers arrive on worker threads and are posted to the main looper, so tests idle it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // This block comes before the fields below, so it runs before MISSING loads URLString.
        BackendStandIn.start();
    }

    /** A path the backend stand-in does not serve, so a request to it fails. */
    protected static final String MISSING = URLString.NIU_BASE + "missing";

    /** A server on this machine that answers every request with an empty JSON array. */
    protected static final String EMPTY_ARRAY = serveEmptyArray();

    private static String serveEmptyArray() {
        try {
            // Port 0 lets the system pick a free port, read back after start; backlog 0 means the
            // system default.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // Length 2 is the byte count of the body written next.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("[]".getBytes());
                exchange.close();
            });
            server.start();
            // Built from the bound port, so each run gets its own address.
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Idles the main looper until done holds, for at most about ten seconds. */
    protected static void idleUntil(BooleanSupplier done) {
        // 500 rounds with a 20 ms sleep give the ten-second bound; the sleep lets worker threads
        // post their replies.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle handles anything posted during the final sleep before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Idles until the screen's (activity's or fragment's) progress dialog is no longer showing. */
    protected static void settle(Object screen) {
        // The screen must have a field named progressDialog already set; reflection reads it by
        // that name.
        Dialog dialog = ReflectionHelpers.getField(screen, "progressDialog");
        idleUntil(() -> !dialog.isShowing());
    }

    protected static void idleUntilToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Shows the list's last row and reports the scroll as stopped, as a fling to the end does. */
    protected static void scrollToEnd(ListView list) {
        // Selecting the last row does not lay out children by itself; layOut does.
        list.setSelection(list.getCount() - 1);
        layOut(list);
        // Calls the list's own scroll listener, since a layout pass reports no change of scroll
        // state.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Measures and lays the list out again in its place, so its children show its rows. */
    protected static void layOut(ListView list) {
        // Uses the list's current size, so the list must have been laid out once already.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Puts a finger down on the list's last shown row and takes it away without a tap. */
    protected static void touchLastRow(ListView list) {
        View row = list.getChildAt(list.getChildCount() - 1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // CANCEL instead of UP, so no click fires.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, y, 0));
    }

    /** Taps a bottom tab and carries out the fragment change at once, before any reply is handled. */
    protected static Fragment switchTo(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Without this the change would run on a later looper pass, after replies could be
        // handled.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container);
    }

    /** Rows of a list, not counting its header views. */
    protected static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount();
    }
}
