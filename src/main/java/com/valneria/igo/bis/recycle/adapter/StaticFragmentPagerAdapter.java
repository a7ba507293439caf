/*
 * Fixed fragment list for a ViewPager.
 */
package com.valneria.igo.bis.recycle.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class StaticFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public StaticFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return String.valueOf(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
