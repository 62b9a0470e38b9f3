/*
 * Builds NewsBigAdapter from two category blocks parsed with Gson. It checks that each block's
 * view shows its category name and a nested list of its article titles, tall enough to hold them
 * all. The second getView call reuses the first view, so a recycled view must be rebound rather
 * than keep the first block's three rows.
 */
package com.garvevio.daquan.newsabout;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.daquan.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsBigAdapterTest {

    /**
     * Gson parses leniently here, so unquoted names and single-quoted strings are accepted.
     */
    private static final String BLOCKS = "[{info:{cat_name:'浇水'},data:[{id:1,title:'春季浇水'},{id:2,title:'夏季浇水'},{id:3,title:'冬季浇水'}]},"
            + "{info:{cat_name:'施肥'},data:[{id:4,title:'施肥要点'}]}]";

    @Test
    public void rendersCategoryNameAndItsArticlesSizedToTheirRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HomeMainListItemA> blocks = new Gson().fromJson(BLOCKS, new TypeToken<ArrayList<HomeMainListItemA>>() {}.getType());
        NewsBigAdapter adapter = new NewsBigAdapter(activity, blocks);
        FrameLayout parent = new FrameLayout(activity);
        View view = adapter.getView(0, null, parent);
        assertBlock(view, "浇水", "春季浇水", "夏季浇水", "冬季浇水");
        assertBlock(adapter.getView(1, view, parent), "施肥", "施肥要点");
    }

    private static void assertBlock(View view, String name, String... titles) {
        assertEquals(name, ((TextView) view.findViewById(R.id.tv_mainitem_type)).getText().toString());
        ListView list = view.findViewById(R.id.lv_news_base01);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_news_base_title)).getText().toString());
        }
        // Each nested row counts as at least 76 dp. For example, three rows at density 2 need a
        // list at least 456 px tall.
        float rowDp = 60 + 16;
        assertTrue(list.getLayoutParams().height >= titles.length * rowDp * view.getResources().getDisplayMetrics().density);
    }
}
