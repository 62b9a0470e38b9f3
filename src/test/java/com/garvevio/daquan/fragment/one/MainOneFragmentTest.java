/*
 * Tests the home fragment inside MainActivity: the main feed, the channel tab bar, the banner
 * carousel, and a second list that replaces the feed for other channels. start() builds the
 * activity, keeps its views in fields and idles until all three parts have loaded, so each test
 * calls it first. Taps go through tap(), which returns the next started intent, and assertDetails
 * checks the extras NewsDetailsActivity receives.
 */
package com.garvevio.daquan.fragment.one;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.AppApplication;
import com.garvevio.daquan.AppTestBase;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.moreabout.HomeMoreActivity;
import com.garvevio.daquan.newsabout.NewsBase02Adapter;
import com.garvevio.daquan.newsabout.NewsBase03Adapter;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsabout.NewsTkItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;
import com.ixnemex.channelmanager.dao.ChannelDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainOneFragmentTest extends AppTestBase {

    /**
     * Kept so a test can drive lifecycle steps such as pause after start().
     */
    private ActivityController<MainActivity> controller;
    private Activity activity;
    private ListView feed, list2;
    private LinearLayout tabs;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        feed = activity.findViewById(R.id.lv_main_one_news);
        list2 = activity.findViewById(R.id.lv_main_one_news2);
        tabs = activity.findViewById(R.id.ll_home_top_container);
        // Waits for the first feed page (5 rows), at least one channel tab, and an adapter on the
        // carousel pager, since later assertions read all three.
        idleUntil(() -> rows(feed) == 5 && tabs.getChildCount() > 0 && pager().getAdapter() != null);
    }

    private ViewPager pager() {
        // The carousel's ViewPager is the first child of ad_view.
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildAt(0);
    }

    private Intent tap(AdapterView<?> list, int position) {
        // Passing a real row view from getView lets click handlers that read the clicked view
        // work. The returned intent is null if the tap started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Calls the refresh layout's private mListener directly, starting a refresh with no gesture.
     */
    private void refresh(int id) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.findViewById(id), "mListener")).onRefresh();
    }

    private void assertDetails(Intent intent, int id, String url, boolean tu) {
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("articleid", 0));
        assertEquals(url, intent.getStringExtra("url_path"));
        // A missing is_tu extra reads as false, so this check cannot tell absent from false; the
        // article-row test checks hasExtra for that.
        assertEquals(tu, intent.getBooleanExtra("is_tu", false));
    }

    @Test
    public void feedShowsBothRowTypesAndOpensDetails() {
        start();
        // Position 1 is a picture row and position 2 a single article. They use different layouts,
        // hence the different title view ids.
        HomeNewsItem tu = (HomeNewsItem) feed.getItemAtPosition(1), one = (HomeNewsItem) feed.getItemAtPosition(2);
        View row1 = feed.getAdapter().getView(1, null, feed), row2 = feed.getAdapter().getView(2, null, feed);
        assertEquals("菊花花开", ((TextView) row1.findViewById(R.id.tv_news2_title)).getText().toString());
        assertEquals("杜鹃盆景造型", ((TextView) row2.findViewById(R.id.tv_news1_titile)).getText().toString());
        assertDetails(tap(feed, 1), tu.getId(), tu.getUrl_path(), true);
        Intent intent = tap(feed, 2);
        assertDetails(intent, one.getId(), one.getUrl_path(), false);
        assertFalse(intent.hasExtra("is_tu"));
        // Position 0 is not a feed item and opens nothing.
        feed.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedPagesToTheEndStepsBackAndRefreshesToPageZero() {
        start();
        // Twelve scrolls request pages until the server runs out; 56 rows and the end toast mark
        // the last page.
        for (int page = 1; page <= 12; page++) {
            scrollToEnd(feed);
        }
        idleUntil(() -> rows(feed) == 56 && "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        scrollToEnd(feed);
        idleUntilToast("没有更多");
        assertEquals(56, rows(feed));
        // After the extra scroll past the end, the fragment's private tnowpage field reads 11.
        assertEquals(11, (int) ReflectionHelpers.getField(activity.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container), "tnowpage"));
        layOut(feed);
        // Refreshing while the last row is touched must reset the feed to page zero's 5 rows
        // rather than append.
        refresh(R.id.srl_home_one);
        touchLastRow(feed);
        idleUntil(() -> rows(feed) == 5);
        assertEquals("菊花花开", ((HomeNewsItem) feed.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void homeLeftBeforeItsRepliesComeBackStartsItsFeedOver() throws Exception {
        start();
        scrollToEnd(feed);
        idleUntil(() -> rows(feed) == 10);
        MainActivity main = (MainActivity) activity;
        String banners = URLString.HOME_LUNBO;
        // The banner request goes to MISSING while home is left and re-entered. The sleep and idle
        // let those replies come back to fragments that are no longer shown.
        URLString.HOME_LUNBO = MISSING;
        try {
            switchTo(main, R.id.rl_main_bottom_01);
            switchTo(main, R.id.rl_main_bottom_03);
            switchTo(main, R.id.rl_main_bottom_01);
            Thread.sleep(500);
            shadowOf(getMainLooper()).idle();
        } finally {
            URLString.HOME_LUNBO = banners;
        }
        // Returning to home must show a fresh first page of 5 rows, not the 10 paged rows from
        // before.
        switchTo(main, R.id.rl_main_bottom_03);
        ListView shown = activity.findViewById(R.id.lv_main_one_news);
        idleUntil(() -> rows(shown) == 5);
        assertEquals("菊花花开", ((HomeNewsItem) shown.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void carouselShowsBannersAndOpensTheirTargets() {
        start();
        assertEquals(3, pager().getAdapter().getCount());
        List<ImageView> pages = ReflectionHelpers.getField(activity.findViewById(R.id.ad_view), "imageViews");
        pages.get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra("catid", 0));
        pages.get(1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // The second banner opens article 1. Its own url_path is passed back to assertDetails,
        // since only the suffix is known here.
        assertTrue(intent.getStringExtra("url_path").endsWith("Content/artiHtml/articleid/1"));
        assertDetails(intent, 1, intent.getStringExtra("url_path"), false);
    }

    @Test
    public void carouselCyclesWhileResumedAndStopsOnPause() {
        start();
        assertEquals(0, pager().getCurrentItem());
        // Four seconds of looper time move the carousel on by one page; after pause() the same
        // span leaves it on page 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager().getCurrentItem());
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void channelsAreSavedOnFirstRunAndShownAsTabs() {
        start();
        List<String> saved = new ArrayList<>();
        // Rows come back selected first, then by orderid. Each string joins alias with the
        // isselected, istk and isplant flags; for example, 月季101 is selected, not istk, and
        // isplant.
        for (Map<String, String> m : new ChannelDao(AppApplication.getApp().getSQLHelper()).listCache(
                "SELECT * FROM channel ORDER BY isselected DESC, orderid", null)) {
            saved.add(m.get("alias") + m.get("isselected") + m.get("istk") + m.get("isplant"));
        }
        assertEquals(Arrays.asList("推荐100", "知识100", "图库110", "月季101", "盆景000", "兰花001"), saved);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // Only the four channels with isselected 1 become tabs, in the saved order, and the first
        // starts selected.
        assertEquals(Arrays.asList("推荐", "知识", "图库", "月季"), shown);
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void plantTabListsKeywordSearchWithPagingRefreshAndTap() {
        start();
        // Tab 1 loads 4 rows into list2. Scrolling it and then switching to tab 3 must start over
        // with tab 3's 6 rows rather than append to tab 1's.
        tabs.getChildAt(1).performClick();
        idleUntil(() -> rows(list2) == 4);
        scrollToEnd(list2);
        tabs.getChildAt(3).performClick();
        idleUntil(() -> rows(list2) == 6);
        // The isplant channel hides the feed's refresh layout and shows the second one, with no
        // grid.
        assertEquals(View.GONE, activity.findViewById(R.id.srl_home_one).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.srl_home_two).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
        scrollToEnd(list2);
        idleUntilToast("没有更多文章");
        assertEquals(6, rows(list2));
        layOut(list2);
        refresh(R.id.srl_home_two);
        touchLastRow(list2);
        // The refresh empties list2 at once, before its reply refills the 6 items.
        assertEquals(0, items(list2));
        idleUntil(() -> items(list2) == 6);
        NewsItem item = (NewsItem) list2.getItemAtPosition(1);
        // Keyword results match either in the title or in daodu.
        assertTrue(item.getTitle().contains("月季") || item.getDaodu().contains("月季"));
        assertDetails(tap(list2, 1), item.getId(), item.getUrl_path(), false);
        list2.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pictureAndArticleTabsShowTheirGridAndList() {
        start();
        tabs.getChildAt(2).performClick();
        idleUntil(() -> rows(list2) == 4);
        // The istk channel wraps NewsBase03Adapter, whose rows are NewsTkItem carrying a g_id in
        // place of an id.
        assertTrue(((HeaderViewListAdapter) list2.getAdapter()).getWrappedAdapter() instanceof NewsBase03Adapter);
        assertEquals(2, grid().getCount());
        assertTrue(((HomeTopGridItem) grid().getItemAtPosition(0)).getIsSelected());
        layOut(list2);
        tap(grid(), 1);
        // Touching the last row while the sub-category reply is out must not append, so the list
        // shows cell 1's 3 rows.
        touchLastRow(list2);
        idleUntil(() -> rows(list2) == 3);
        assertTrue(((HomeTopGridItem) grid().getItemAtPosition(1)).getIsSelected());
        NewsTkItem tk = (NewsTkItem) list2.getItemAtPosition(1);
        assertDetails(tap(list2, 1), tk.getG_id(), tk.getUrl_path(), true);
        tabs.getChildAt(1).performClick();
        idleUntil(() -> rows(list2) == 4);
        // The other channel wraps NewsBase02Adapter; its second cell and a refresh both leave 3
        // items.
        assertTrue(((HeaderViewListAdapter) list2.getAdapter()).getWrappedAdapter() instanceof NewsBase02Adapter);
        tap(grid(), 1);
        idleUntil(() -> rows(list2) == 3);
        refresh(R.id.srl_home_two);
        idleUntil(() -> items(list2) == 3);
        NewsItem item = (NewsItem) list2.getItemAtPosition(1);
        assertEquals("月季多开花的妙招", item.getTitle());
        assertDetails(tap(list2, 1), item.getId(), item.getUrl_path(), false);

        String pictureGrid = URLString.HOME_MAIN_TK_TOP_GRID, articleGrid = URLString.HOME_MAIN_TOP_GRID;
        // With both grid requests answering EMPTY_ARRAY, each channel must hide its grid, list
        // nothing, and survive a refresh and a scroll. The loop visits tab 2 and then tab 1.
        URLString.HOME_MAIN_TK_TOP_GRID = EMPTY_ARRAY;
        URLString.HOME_MAIN_TOP_GRID = EMPTY_ARRAY;
        try {
            for (int tab = 2; tab >= 1; tab--) {
                tabs.getChildAt(tab).performClick();
                settle(activity.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container));
                assertEquals(View.GONE, grid().getVisibility());
                assertEquals(0, items(list2));
                refresh(R.id.srl_home_two);
                scrollToEnd(list2);
            }
        } finally {
            URLString.HOME_MAIN_TK_TOP_GRID = pictureGrid;
            URLString.HOME_MAIN_TOP_GRID = articleGrid;
        }
    }

    /**
     * Subtracts the header rows from the adapter count, so only data items are counted.
     */
    private static int items(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private GridView grid() {
        return activity.findViewById(R.id.nsgv_home_top);
    }
}
