/*
 * Lets the user move channels between two grids, one for the user's channels and one for the rest.
 * Both lists are loaded through ChannelManage on the application's SQLHelper. Tapping a channel
 * moves it to the end of the other list and refreshes both adapters, which wrap those same list
 * objects. The back key and the back icon both save both lists in their current order, set
 * RESULT_OK and finish.
 */
package com.ixnemex.channelmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevio.daquan.AppApplication;
import com.garvevio.daquan.R;
import com.ixnemex.channelmanager.bean.ChannelItem;
import com.ixnemex.channelmanager.bean.ChannelManage;

import java.util.ArrayList;

public class ChannelActivity extends Activity {
	private ArrayList<ChannelItem> userList; //我的频道
	private ArrayList<ChannelItem> otherList; //更多频道
	/**
	 * Each adapter wraps its list directly, so editing the list and calling notifyDataSetChanged
	 * is enough to redraw the grid.
	 */
	private ChannelAdapter userAdapter;
	private ChannelAdapter otherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);

		// getManage returns the same ChannelManage for as long as the application keeps the same
		// helper, and onBackPressed uses that instance too.
		ChannelManage manage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		userList = manage.getUserChannel();
		otherList = manage.getOtherChannel();
		userAdapter = new ChannelAdapter(userList);
		otherAdapter = new ChannelAdapter(otherList);

		GridView userGv = (GridView) findViewById(R.id.gv_channel_user);
		GridView otherGv = (GridView) findViewById(R.id.gv_channel_other);
		userGv.setAdapter(userAdapter);
		otherGv.setAdapter(otherAdapter);

		userGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 推荐 at position 0 is the home's recommended tab and stays.
				if (position != 0) {
					// The tapped channel is removed and appended to the other list. For example,
					// tapping position 2 of three user channels leaves the first two and puts the
					// third last among the others.
					otherList.add(userList.remove(position));
					userAdapter.notifyDataSetChanged();
					otherAdapter.notifyDataSetChanged();
				}
			}
		});
		otherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No position is held back here, so any channel can join the user list, always at
				// its end.
				userList.add(otherList.remove(position));
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.iv_channel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Saving rewrites the whole table, so the order on screen becomes each channel's orderid
		// when the lists are next loaded.
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).saveChannel(userList, otherList);
		// RESULT_OK is set whether or not anything moved.
		setResult(RESULT_OK);
		finish();
	}

	private class ChannelAdapter extends ArrayAdapter<ChannelItem> {
		ChannelAdapter(ArrayList<ChannelItem> items) {
			super(ChannelActivity.this, android.R.layout.simple_list_item_1, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The text is replaced with the alias, because ArrayAdapter otherwise shows each
			// item's toString().
			TextView textView = (TextView) super.getView(position, convertView, parent);
			textView.setText(getItem(position).getAlias());
			return textView;
		}
	}
}
