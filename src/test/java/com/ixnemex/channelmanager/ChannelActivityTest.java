package com.ixnemex.channelmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.daquan.AppApplication;
import com.garvevio.daquan.AppTestBase;
import com.garvevio.daquan.MainActivity;
import com.garvevio.daquan.R;
import com.ixnemex.channelmanager.bean.ChannelItem;
import com.ixnemex.channelmanager.bean.ChannelManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelActivityTest extends AppTestBase {

    private static LinearLayout column(Activity main) {
        LinearLayout tabs = main.findViewById(R.id.ll_home_top_container);
        idleUntil(() -> tabs.getChildCount() > 0);
        return tabs;
    }

    private static List<String> names(LinearLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> out = new ArrayList<>();
        for (ChannelItem item : items) {
            out.add(item.getAlias());
        }
        return out;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void plusIconEditsChannelsSavedForHomeColumnAndRestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = column(main);
        main.findViewById(R.id.iv_home_top_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), request.intent.getComponent().getClassName());
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, request.intent).setup().get();
        GridView mine = channels.findViewById(R.id.gv_channel_user);
        GridView others = channels.findViewById(R.id.gv_channel_other);
        assertEquals(4, mine.getCount());
        assertEquals(2, others.getCount());
        tap(mine, 0);
        tap(mine, 1);
        tap(others, 0);
        channels.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        assertTrue(channels.isFinishing());
        ChannelManage manage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
        assertEquals(Arrays.asList("推荐", "图库", "月季", "盆景"), names(manage.getUserChannel()));
        assertEquals(Arrays.asList("兰花", "知识"), names(manage.getOtherChannel()));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("推荐", "图库", "月季", "盆景"), names(tabs));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("推荐", "图库", "月季", "盆景"), names(column(again)));
    }
}
