/*
 * Renders one grid cell per HomeTopGridItem, showing its name and highlighting the selected one.
 * getView inflates list_item_home_top_grid only when no recycled view is offered, and it caches
 * the lookups in a Holder stored as the view's tag. The divider and colours are set on every call,
 * because a recycled view still carries the previous item's state. The selected flag lives on the
 * items: callers change it and call notifyDataSetChanged to repaint.
 */
package com.garvevio.daquan.fragment.one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevio.daquan.R;

import java.util.ArrayList;

public class TopGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeTopGridItem> list;
	private LayoutInflater inflater;
	public TopGridViewAdapter(Context context,ArrayList<HomeTopGridItem> list){
		this.context=context;
		this.list=list;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeTopGridItem item=list.get(position);
		Holder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_item_home_top_grid,null);
			holder=new Holder();
			holder.nameTv=(TextView)convertView.findViewById(R.id.tv_top_grid_name);
			holder.lineIv=(ImageView)convertView.findViewById(R.id.iv_top_grid_line);
			holder.gridLl=(RelativeLayout)convertView.findViewById(R.id.ll_home_top_grid);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Hides the divider on the last cell of each run of four and on the final cell; with 6
		// items, positions 3 and 5 hide it and the others show it.
		if(position%4==3||position==list.size()-1){
			holder.lineIv.setVisibility(View.INVISIBLE);
		}else{
			holder.lineIv.setVisibility(View.VISIBLE);
		}
		// Both branches set the background and the text colour, so a recycled cell never keeps its
		// former item's highlight.
		if(item.getIsSelected()){
			holder.nameTv.setBackgroundResource(R.drawable.top_grid_back);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.pure_light));
		}else{
			holder.nameTv.setBackgroundResource(R.color.pure_light);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.standard_text_hui));
		}
		holder.nameTv.setText(list.get(position).getCat_name());
		
		return convertView;
	}
	
	
	class Holder{
		private TextView nameTv;
		private ImageView lineIv;
		private RelativeLayout gridLl;
	}




}
