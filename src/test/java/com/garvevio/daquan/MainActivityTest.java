package com.garvevio.daquan;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvevio.daquan.fragment.one.HomeNewsItem;
import com.garvevio.daquan.fragment.one.MainOneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startOpensHomeWithFeedAndChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rl_main_fragment_container) instanceof MainOneFragment);
        assertTrue(activity.findViewById(R.id.rl_main_bottom_03).isSelected());
        ListView feed = activity.findViewById(R.id.lv_main_one_news);
        LinearLayout tabs = activity.findViewById(R.id.ll_home_top_container);
        idleUntil(() -> rows(feed) > 0 && tabs.getChildCount() > 0);
        assertEquals(5, rows(feed));
        scrollToEnd(feed);
        idleUntil(() -> rows(feed) == 10);
        assertEquals("菊花花开", ((HomeNewsItem) feed.getItemAtPosition(1)).getTitle());
    }
}
