/*
 * A FrameLayout that holds one ViewPager built in code. setImageResources makes one ImageView per
 * carousel entry and passes each to the caller's listener, which loads the image and handles
 * clicks. It then installs a PagerAdapter over those views. startImageCycle posts a runnable on
 * this view's Handler, and the runnable moves one page on every 3000 ms, wraps from the last page
 * to the first and re-posts itself until pushImageCycle removes it.
 */
package com.garvevio.daquan.ownview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvevio.daquan.R;
import com.garvevio.daquan.fragment.one.HomeLunBoItem;

import java.util.ArrayList;

/**
 *	首页轮播图：每个轮播项一页，每3秒翻到下一页
 */
public class ImageCycleView extends FrameLayout {

	private ViewPager viewPager;
	/**
	 * The runnable and the adapter share this list, which each setImageResources call clears and
	 * refills.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<>();
	private Handler handler = new Handler();

	private Runnable cycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 0) {
				// With 4 pages, from page 3 the next item is (3 + 1) % 4 = 0, so the carousel
				// wraps to the first page.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			// The runnable re-posts even with no pages, so the cycle keeps running until
			// pushImageCycle removes it.
			handler.postDelayed(this, 3000);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResources(ArrayList<HomeLunBoItem> list, final ImageCycleViewListener listener) {
		imageViews.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.picture_placeholder);
				// Copying the index to a final local lets each click handler report its own
				// position.
				final int position = i;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onImageClick(position, v);
					}
				});
				// The listener loads the image into the view while the placeholder set above is
				// shown.
				listener.displayImage(list.get(i).getImg_url(), imageView);
				imageViews.add(imageView);
			}
		}
		// A new adapter is set on every call, so the pager picks up the new page count.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one prebuilt view. It is added when the pager asks for it and
				// returned as the key that isViewFromObject compares by identity.
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 开始轮播
	 */
	public void startImageCycle() {
		// The first page change comes 3000 ms after this call.
		handler.postDelayed(cycleRunnable, 3000);
	}

	/**
	 * 停止轮播
	 */
	public void pushImageCycle() {
		handler.removeCallbacks(cycleRunnable);
	}

	public static interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}
}
