/*
 * Exercises the search screen end to end. It reaches FindActivity through the search icon on a
 * category tab, then checks empty input, paging of results, a new search replacing old results,
 * opening a tapped result and leaving by the back icon. Each search() sets the keyword, taps the
 * search button and waits through settle before any row count is read.
 */
package com.garvevio.daquan.findabout;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garvevio.daquan.AppTestBase;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.garvevio.daquan.newsabout.NewsItem;
import com.garvevio.daquan.newsdetails.NewsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindActivityTest extends AppTestBase {

    @Test
    public void searchPagesStartsOverAndOpensTheTappedResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_bottom_01).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_list_find).performClick();
        // FindActivity is built from the intent MainActivity actually started, so the test fails
        // if the icon stops launching it.
        FindActivity find = Robolectric.buildActivity(FindActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = find.findViewById(R.id.lv_find_result);

        search(find, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The first page gives 10 rows. Scrolling to the end appends the remaining 9 for 19, and a
        // further scroll adds nothing but the end-of-results toast.
        search(find, "浇水");
        assertEquals(10, rows(list));
        scrollToEnd(list);
        settle(find);
        assertEquals(19, rows(list));
        ShadowToast.reset();
        scrollToEnd(list);
        settle(find);
        assertEquals("没有更多相关内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(19, rows(list));

        // A new keyword starts over instead of appending: 19 rows become the 2 matches.
        search(find, "兰花");
        assertEquals(2, rows(list));
        NewsItem first = (NewsItem) list.getItemAtPosition(0);
        assertEquals("兰花怎么浇水", first.getTitle());
        // Here position 0 is the first result itself, and its id and url_path must travel as the
        // articleid and url_path extras.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getIntExtra("articleid", 0));
        assertEquals(first.getUrl_path(), next.getStringExtra("url_path"));

        ShadowToast.reset();
        // A keyword with no matches shows the same end toast and leaves the list empty.
        search(find, "仙人掌");
        assertEquals("没有更多相关内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
        find.findViewById(R.id.iv_find_back).performClick();
        assertTrue(find.isFinishing());
    }

    private static void search(FindActivity find, String keyword) {
        ((EditText) find.findViewById(R.id.et_find_content)).setText(keyword);
        find.findViewById(R.id.iv_find_bn).performClick();
        settle(find);
    }
}
