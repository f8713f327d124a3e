/*
 * Pages through a list of views. A page's view is added to the ViewPager at index 0 when the page
 * is created and removed when it is destroyed. The view itself is the page key, so
 * isViewFromObject is an identity check. A null list yields zero pages.
 */
package cn.fentevex.AdapterEX;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class SimpleViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public SimpleViewPagerAdapter(ArrayList<View> v) {
		views = v;
	}

	@Override
	public int getCount() {

		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(views.get(position));
	}

}
