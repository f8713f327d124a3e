/*
 * Serves pages from a caller-supplied fragment list. The page count is the list size, and each
 * position maps to the fragment at that index. The list is kept as passed, so changes to it change
 * the pages.
 */
package cn.fentevex.AdapterEX;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> ffragments) {
		super(fm);
		this.fragments = ffragments;
	}
	@Override
	public Fragment getItem(int location) {
		return fragments.get(location);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
