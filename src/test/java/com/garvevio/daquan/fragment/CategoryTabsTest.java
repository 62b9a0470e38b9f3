/*
 * Covers the four bottom tabs that show a category screen, plus HomeMoreActivity. Both share the
 * lv_more list, the nsgv_home_top sub-category grid and the srl_more refresh layout. The helpers
 * trigger a refresh through the layout's listener, check that a tapped row opens
 * NewsDetailsActivity with matching extras, and cast grid cells and rows to their item types.
 * Changes to URLString fields are undone in finally blocks because those fields are static and
 * outlive each test.
 */
package com.garvevio.daquan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.AppTestBase;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.garvevio.daquan.URLString;
import com.garvevio.daquan.findabout.FindActivity;
import com.garvevio.daquan.fragment.one.HomeTopGridItem;
import com.garvevio.daquan.moreabout.HomeMoreActivity;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTabsTest extends AppTestBase {

    @Test
    public void eachCategoryTabListsPagesRefreshesAndSwitchesSubCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays indexed by t. The third bottom tab, rl_main_bottom_03, is left out; the
        // tests use it as the screen to switch away to.
        int[] tabs = {R.id.rl_main_bottom_01, R.id.rl_main_bottom_02, R.id.rl_main_bottom_04, R.id.rl_main_bottom_05};
        String[] names = {"养花", "花病了", "找花", "找多肉"};
        String[] firsts = {"月季怎么浇水", "绿萝叶子发黄怎么办", "认识月季", "虹之玉的养法"};
        String[] seconds = {"月季施什么肥", "月季长了蚜虫", "绿萝：好养的观叶植物", "生石花的养法"};
        // Tab 0 shows 10 rows on its first page and 12 after paging. The other tabs fit everything
        // on one page, so paging leaves their count unchanged.
        int[] pageRows = {10, 4, 4, 3}, allRows = {12, 4, 4, 3};
        for (int t = 0; t < 4; t++) {
            main.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab's fragment is what settle waits on, so it is looked up only after the switch
            // has run on the main looper.
            Object tab = main.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container);
            settle(tab);
            ListView list = main.findViewById(R.id.lv_more);
            GridView grid = main.findViewById(R.id.nsgv_home_top);
            assertEquals(names[t], ((TextView) main.findViewById(R.id.tv_more_name)).getText().toString());
            assertEquals(t == 0 ? 3 : 2, grid.getCount());
            for (int i = 0; i < grid.getCount(); i++) {
                // Cell ids follow (t + 1) * 100 + i + 1. For example, t = 1, i = 0 gives 201, and
                // t = 0, i = 2 gives 103.
                assertEquals((t + 1) * 100 + i + 1, item(grid, i).getCat_id());
            }
            assertEquals(pageRows[t], rows(list));
            // Position 1 holds the first article; tapping position 0 starts nothing, as the second
            // test checks.
            assertEquals(firsts[t], row(list, 1).getTitle());

            scrollToEnd(list);
            settle(tab);
            assertEquals(allRows[t], rows(list));
            ShadowToast.reset();
            scrollToEnd(list);
            settle(tab);
            assertEquals("没有更多相关内容了", ShadowToast.getTextOfLatestToast());
            assertEquals(allRows[t], rows(list));
            // A refresh drops the paged rows and returns to the first-page count.
            refresh(main);
            settle(tab);
            assertEquals(pageRows[t], rows(list));

            // Selecting cell 1 switches the list to that sub-category and marks only that cell
            // selected. The first tab's second sub-category has 4 rows and the others 3, and a
            // refresh keeps the selection.
            grid.performItemClick(null, 1, 1);
            settle(tab);
            assertTrue(item(grid, 1).getIsSelected());
            assertFalse(item(grid, 0).getIsSelected());
            assertEquals(t == 0 ? 4 : 3, rows(list));
            refresh(main);
            settle(tab);
            assertEquals(t == 0 ? 4 : 3, rows(list));
            assertEquals(seconds[t], row(list, 1).getTitle());
            assertOpensDetails(main, list);
        }
        main.findViewById(R.id.iv_list_find).performClick();
        assertEquals(FindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTabsOutliveEmptyGridsHeaderTapsStaleRepliesAndBeingLeft() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.rl_main_bottom_01, R.id.rl_main_bottom_02, R.id.rl_main_bottom_04, R.id.rl_main_bottom_05};
        String[] firsts = {"月季怎么浇水", "绿萝叶子发黄怎么办", "认识月季", "虹之玉的养法"};
        String[] seconds = {"月季施什么肥", "月季长了蚜虫", "绿萝：好养的观叶植物", "生石花的养法"};
        int[] pageRows = {10, 4, 4, 3};
        // Saved so the finally block restores the shared static URLs even when an assertion fails
        // midway.
        String gridUrl = URLString.HOME_MAIN_TOP_GRID, listUrl = URLString.HOME_MAIN_OTHER_LIST;
        try {
            for (int t = 0; t < 4; t++) {
                // The grid request is pointed at MISSING, and the tab is left for
                // rl_main_bottom_03 before anything arrives. settle then lets the late reply come
                // back to a fragment that is no longer shown.
                URLString.HOME_MAIN_TOP_GRID = MISSING;
                Object tab = switchTo(main, tabs[t]);
                switchTo(main, R.id.rl_main_bottom_03);
                settle(tab);

                // An EMPTY_ARRAY grid reply hides the grid and leaves the list empty. Refresh,
                // paging and a tap at position 0 must then all do nothing.
                URLString.HOME_MAIN_TOP_GRID = EMPTY_ARRAY;
                switchTo(main, tabs[t]);
                settle(tab);
                ListView list = main.findViewById(R.id.lv_more);
                assertEquals(View.GONE, main.findViewById(R.id.nsgv_home_top).getVisibility());
                refresh(main);
                scrollToEnd(list);
                list.performItemClick(null, 0, 0);
                assertNull(shadowOf(main).getNextStartedActivity());
                assertEquals(0, rows(list));

                URLString.HOME_MAIN_TOP_GRID = gridUrl;
                // Leaving and returning makes the tab load again, now with the real grid URL.
                switchTo(main, R.id.rl_main_bottom_03);
                switchTo(main, tabs[t]);
                settle(tab);
                ListView shown = main.findViewById(R.id.lv_more);
                assertEquals(pageRows[t], rows(shown));
                assertEquals(firsts[t], row(shown, 1).getTitle());
                // Touching the last row while the refresh is still out must not append a page, so
                // the count stays at the first page.
                layOut(shown);
                refresh(main);
                touchLastRow(shown);
                settle(tab);
                assertEquals(pageRows[t], rows(shown));
                startOverTwice(main, tab, shown, main.findViewById(R.id.nsgv_home_top), 1);
                assertEquals(t == 0 ? 4 : 3, rows(shown));
                assertEquals(seconds[t], row(shown, 1).getTitle());

                // The list request fails during a refresh, and the tab is left before the reply
                // returns. The URL is put back before the next tab.
                URLString.HOME_MAIN_OTHER_LIST = MISSING;
                refresh(main);
                switchTo(main, R.id.rl_main_bottom_03);
                settle(tab);
                URLString.HOME_MAIN_OTHER_LIST = listUrl;
            }
        } finally {
            URLString.HOME_MAIN_TOP_GRID = gridUrl;
            URLString.HOME_MAIN_OTHER_LIST = listUrl;
        }
    }

    @Test
    public void morePageSelectsItsSubCategoryAndPagesWithinIt() throws Exception {
        // Category 102 is the second cell of the first tab's grid (1 * 100 + 1 + 1), so that cell
        // starts selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class).putExtra("catid", 102);
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        settle(more);
        ListView list = more.findViewById(R.id.lv_more);
        GridView grid = more.findViewById(R.id.nsgv_home_top);
        assertTrue(item(grid, 1).getIsSelected());
        assertFalse(item(grid, 0).getIsSelected());
        assertEquals(4, rows(list));
        assertEquals("月季施什么肥", row(list, 1).getTitle());
        scrollToEnd(list);
        settle(more);
        // This screen's end toast text differs from the one the category tabs show.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(list));
        layOut(list);
        refresh(more);
        touchLastRow(list);
        settle(more);
        assertEquals(4, rows(list));
        assertEquals("月季施什么肥", row(list, 1).getTitle());
        assertOpensDetails(more, list);
        // Position 0 is not an article and starts nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(more).getNextStartedActivity());
        // Switching back to cell 0 restores the first sub-category's 10-row first page.
        startOverTwice(more, more, list, grid, 0);
        assertEquals(10, rows(list));
        assertEquals("月季怎么浇水", row(list, 1).getTitle());
        more.findViewById(R.id.iv_more_back).performClick();
        assertTrue(more.isFinishing());

        String gridUrl = URLString.HOME_MAIN_TOP_GRID;
        // With an empty grid the screen must still survive a refresh and a scroll while showing no
        // rows.
        URLString.HOME_MAIN_TOP_GRID = EMPTY_ARRAY;
        try {
            HomeMoreActivity empty = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
            settle(empty);
            ListView none = empty.findViewById(R.id.lv_more);
            refresh(empty);
            scrollToEnd(none);
            assertEquals(0, rows(none));
        } finally {
            URLString.HOME_MAIN_TOP_GRID = gridUrl;
        }
    }

    /**
     * Starts the list over twice while the first request is still out, by a grid tap and then a
     * refresh, touching the list between; waits until both replies have come.
     */
    private static void startOverTwice(Activity activity, Object screen, ListView list, GridView grid, int cell)
            throws InterruptedException {
        // Lays the list out first, so touchLastRow has a real last row to touch.
        layOut(list);
        grid.performItemClick(null, cell, cell);
        touchLastRow(list);
        refresh(activity);
        settle(screen);
        // settle may return after the first reply. The extra sleep and idle let the later reply
        // arrive and be applied before the caller asserts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void refresh(Activity activity) {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly.
        // This runs the screen's refresh without a swipe gesture or spinner, and it breaks if the
        // support library renames that field.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.findViewById(R.id.srl_more), "mListener");
        listener.onRefresh();
    }

    private static void assertOpensDetails(Activity activity, ListView list) {
        // Position 2 is the second article row, so its own id and url_path must reach
        // NewsDetailsActivity.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(row(list, 2).getId(), next.getIntExtra("articleid", 0));
        assertEquals(row(list, 2).getUrl_path(), next.getStringExtra("url_path"));
    }

    private static HomeTopGridItem item(GridView grid, int i) {
        return (HomeTopGridItem) grid.getItemAtPosition(i);
    }

    private static NewsItem row(ListView list, int position) {
        return (NewsItem) list.getItemAtPosition(position);
    }
}
