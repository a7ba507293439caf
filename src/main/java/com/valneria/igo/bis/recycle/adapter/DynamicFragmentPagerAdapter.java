/*
 * Feeds a ViewPager a changeable list of fragments and lets the pager drop or move pages when that
 * list changes. Each fragment's hashCode is its item id and the key of two maps from hash to
 * position: pendingIds holds the list after a change, and registeredIds holds the layout the pager
 * last saw. notifyFragmentsChanged refreshes pendingIds, lets the pager query getItemPosition, and
 * only then refreshes registeredIds, so old and new positions can be compared.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.valneria.igo.base.BasicFragment;

import java.util.List;

public class DynamicFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<BasicFragment> fragments;
	private FragmentManager fragmentManager;
	private SparseArray<String> registeredIds;
	private SparseArray<String> pendingIds;

	public DynamicFragmentPagerAdapter(final FragmentManager fm,
									   final List<BasicFragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
		registeredIds = new SparseArray<String>();
		pendingIds = new SparseArray<String>();
		refreshRegisteredIds();
		refreshPendingIds();
	}

	private void refreshRegisteredIds() {
		registeredIds.clear();
		for (int i = 0; i < fragments.size(); i++) {
			registeredIds.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
		}
	}

	private void refreshPendingIds() {
		pendingIds.clear();
		for (int i = 0; i < fragments.size(); i++) {
			pendingIds.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
		}
	}

	private void notifyFragmentsChanged() {
		refreshPendingIds();
		notifyDataSetChanged();
		refreshRegisteredIds();
	}

	public void removeAllFragments() {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (BasicFragment fragment : fragments) {
			transaction.remove(fragment);
		}
		transaction.commit();
		// Clearing the list before notifying leaves pendingIds empty, so every old page resolves
		// to POSITION_NONE.
		fragments.clear();
		notifyFragmentsChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * A fragment missing from pendingIds has left the list and gets POSITION_NONE. A moved
	 * fragment (registered "1", pending "0") also gets NONE, so the pager rebuilds it. A fragment
	 * that is unmoved, or absent from registeredIds, stays UNCHANGED.
	 */
	@Override
	public int getItemPosition(Object object) {
		final int hash = object.hashCode();
		final String registeredPosition = pendingIds.get(hash);
		if (registeredPosition == null) {
			return POSITION_NONE;
		}
		final int n = registeredIds.size();
		for (int i = 0; i < n; i++) {
			final int keyAt = registeredIds.keyAt(i);
			if (keyAt == hash) {
				return registeredPosition.equals(registeredIds.get(keyAt))
						? POSITION_UNCHANGED : POSITION_NONE;
			}
		}
		return POSITION_UNCHANGED;
	}

	@Override
	public Fragment getItem(final int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return fragments.get(position).hashCode();
	}

	public void addFragment(final BasicFragment fragment) {
		fragments.add(fragment);
		notifyFragmentsChanged();
	}
}
