/*
 * Drives MainActivity under Robolectric, idling the main looper until the HTTP replies have been
 * applied to the views. The tests check the home feed and its second page, the bottom tabs and
 * their highlight, and the strip that offers to resume an article left in NewsDetailsActivity.
 * They also check the icon that closes that strip and the dialog shown before exit. Each startMain
 * call builds a new activity, but shared preferences written during one start carry over to the
 * next start within the same test.
 */
package com.garvevio.daquan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.five.MainFive2Fragment;
import com.garvevio.daquan.fragment.four.MainFour2Fragment;
import com.garvevio.daquan.fragment.one.HomeNewsItem;
import com.garvevio.daquan.fragment.one.MainOneFragment;
import com.garvevio.daquan.fragment.three.MainThree2Fragment;
import com.garvevio.daquan.fragment.two.MainTwo2Fragment;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startOpensHomeWithFeedAndChannels() {
        MainActivity activity = startMain();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container) instanceof MainOneFragment);
        assertTrue(activity.findViewById(R.id.rl_main_bottom_03).isSelected());
        ListView feed = activity.findViewById(R.id.lv_main_one_news);
        LinearLayout tabs = activity.findViewById(R.id.ll_home_top_container);
        // The test waits for both the feed rows and the channel tabs, since each fills in on its
        // own.
        idleUntil(() -> rows(feed) > 0 && tabs.getChildCount() > 0);
        // The first page has five rows. Scrolling to the end with an idle scroll state asks for
        // five more, giving ten.
        assertEquals(5, rows(feed));
        scrollToEnd(feed);
        idleUntil(() -> rows(feed) == 10);
        assertEquals("菊花花开", ((HomeNewsItem) feed.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void bottomTabsShowTheirFragmentAndMoveTheHighlight() {
        MainActivity activity = startMain();
        int[] tabs = {R.id.rl_main_bottom_01, R.id.rl_main_bottom_02, R.id.rl_main_bottom_03, R.id.rl_main_bottom_04, R.id.rl_main_bottom_05};
        int[] names = {R.id.tv_hbottom_one, R.id.tv_hbottom_two, R.id.tv_hbottom_three, R.id.tv_hbottom_four, R.id.tv_hbottom_five};
        Class<?>[] shown = {MainTwo2Fragment.class, MainThree2Fragment.class, MainOneFragment.class, MainFour2Fragment.class, MainFive2Fragment.class};
        int sel = activity.getResources().getColor(R.color.standard_bottom_sel);
        // Index 2 is tapped twice in a row to check that tapping the current tab keeps its
        // fragment and highlight.
        for (int t : new int[] {0, 1, 3, 4, 2, 2}) {
            activity.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown[t].isInstance(activity.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container)));
            for (int i = 0; i < 5; i++) {
                assertEquals(i == t, activity.findViewById(tabs[i]).isSelected());
                // The label colour is checked as well, so the text must follow the selected tab.
                assertEquals(i == t, ((TextView) activity.findViewById(names[i])).getCurrentTextColor() == sel);
            }
        }
    }

    @Test
    public void leftArticleIsOfferedOnceOnNextStart() {
        MainActivity main = startMain();
        ListView feed = main.findViewById(R.id.lv_main_one_news);
        idleUntil(() -> rows(feed) > 0);
        // Clicking the row at position 2 should start NewsDetailsActivity, and that intent is
        // reused to build the details screen.
        feed.performItemClick(feed.getChildAt(2), 2, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<NewsDetailsActivity> details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup();
        // The page's JavaScript bridge is called directly, as the loaded page would call it, to
        // record the article title.
        Object js = shadowOf(details.get().<WebView>findViewById(R.id.wv_news_details)).getJavascriptInterface("myObj");
        ((NewsDetailsActivity.JavaScriptObject) js).setArcTitle("杜鹃盆景造型");
        details.get().findViewById(R.id.iv_details_back).performClick();
        // The details activity is taken through back, pause, stop and destroy before MainActivity
        // starts again, which the test expects to leave the title stored for resuming.
        details.pause().stop().destroy();
        MainActivity again = startMain();
        View strip = again.findViewById(R.id.ll_goon);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("杜鹃盆景造型", ((TextView) strip.findViewById(R.id.tv_goon_name)).getText().toString());
        strip.findViewById(R.id.tv_goon_bn).performClick();
        Intent resume = shadowOf(again).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), resume.getComponent().getClassName());
        // The two defaults differ (-1 and -2), so the check fails if either intent lacks the
        // extra.
        assertEquals(open.getIntExtra("articleid", -1), resume.getIntExtra("articleid", -2));
        assertEquals(open.getStringExtra("url_path"), resume.getStringExtra("url_path"));
        // A third start shows no strip, so the offer is made only once.
        assertEquals(View.GONE, startMain().findViewById(R.id.ll_goon).getVisibility());
    }

    @Test
    public void closeIconHidesTheResumeStrip() {
        startMain();
        // The flag and title are written straight into the preferences the first start set up, so
        // the second start shows the strip without opening an article.
        MainActivity.editor.putBoolean("you", true).putString("news_title", "杜鹃花开").commit();
        MainActivity main = startMain();
        main.findViewById(R.id.iv_goon_back).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_goon).getVisibility());
        // The default of true makes this fail unless the close icon stored false.
        assertFalse(MainActivity.preferences.getBoolean("you", true));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = startMain();
        // The negative button only closes the dialog, while the positive button finishes the
        // activity.
        answerExit(main, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        answerExit(main, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    private static void answerExit(MainActivity main, int button) {
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs any work the click posted before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static MainActivity startMain() {
        // setup() runs create, start, postCreate, resume and visible, so the home fragment is
        // attached and its requests have started when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
