/*
 * A HorizontalScrollView that shows or hides two shade images as it scrolls. setParam stores the
 * channel container and both shades. After that, each scroll change shows the left shade once any
 * content is scrolled off the start, and shows the right shade while the container still runs past
 * the right edge.
 */
package com.garvevio.daquan.ownview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 *	首页频道栏：左右两端的阴影随滚动位置显示或隐藏
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout container;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int screenWidth, LinearLayout container, ImageView leftShade, ImageView rightShade, LinearLayout more, RelativeLayout column) {
		this.container = container;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// setParam 之前没有可显示的阴影
		if (container == null) {
			return;
		}
		// l is the new horizontal offset, and any value above 0 hides content on the left.
		leftShade.setVisibility(l > 0 ? VISIBLE : GONE);
		// For example, with an 800 px container and a 480 px view, at offset 300 the check 800 >
		// 780 keeps the shade; at 320, 800 > 800 fails and it hides.
		rightShade.setVisibility(container.getWidth() > l + getWidth() ? VISIBLE : GONE);
	}
}
