package com.calvevia.play.ui.main;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Creates pages by reflection from a class list. It keeps weak references by position so the
 * activity can reach created fragments without holding them alive.
 */
public class MainFragmentAdapter extends FragmentStateAdapter {
    private List<Class<? extends Fragment>> fragmentClasses;
    private SparseArray<WeakReference<Fragment>> fragmentMap = new SparseArray<>();
    // Item id of the first page; ids equal positions until updateFragments.
    private long firstItemId = 0;

    public MainFragmentAdapter(FragmentActivity fragmentActivity,
                               List<Class<? extends Fragment>> fragmentClasses) {
        super(fragmentActivity);
        this.fragmentClasses = fragmentClasses;
        // 清空缓存
        fragmentMap.clear();
    }

    @Override
    public Fragment createFragment(int position) {
        try {
            // Each class needs a public no-argument constructor. Any failure becomes a
            // RuntimeException.
            Fragment fragment = fragmentClasses.get(position).newInstance();
            fragmentMap.put(position, new WeakReference<>(fragment));
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("Failed to create fragment", e);
        }
    }

    @Override
    public int getItemCount() {
        return fragmentClasses != null ? fragmentClasses.size() : 0;
    }

    /**
     * Null when the page was never created by this adapter or its fragment was collected.
     */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> weakReference = fragmentMap.get(position);
        return weakReference != null ? weakReference.get() : null;
    }

    // 动态更新Fragment列表
    public void updateFragments(List<Class<? extends Fragment>> newFragmentClasses) {
        // The new list's pages get ids past the old ones, so they are made anew from the new classes.
        firstItemId += getItemCount();
        this.fragmentClasses = newFragmentClasses;
        // Fragments of the old list are not handed out for the new one.
        fragmentMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return firstItemId + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemId >= firstItemId && itemId < firstItemId + getItemCount();
    }
}
