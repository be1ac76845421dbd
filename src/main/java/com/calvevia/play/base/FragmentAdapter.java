/*
 * Backs a ViewPager2 with a list of ready-made fragments held by the adapter.
 */
package com.calvevia.play.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 的分页适配器，分页由调用方逐个或成批加入。
 */
public class FragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Only the new last page is announced, so existing pages are not rebound.
        notifyItemInserted(fragments.size() - 1);
    }

    public void addFragments(List<Fragment> list) {
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one, so each page is the fragment
        // that was added.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
