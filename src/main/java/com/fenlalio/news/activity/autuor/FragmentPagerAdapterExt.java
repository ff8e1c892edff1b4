/*
 * ViewPager calls startUpdate, then instantiateItem and destroyItem for pages entering or leaving
 * the window, then setPrimaryItem for the current page, and finally finishUpdate. The first
 * attach, add or detach in a pass opens a single FragmentTransaction, and finishUpdate commits it.
 * mCurrentPrimaryItem tracks the one fragment that has its menu and user-visible hint turned on.
 * Subclasses supply getItem and can change makeFragmentTag; tags must stay the same for a given
 * page across recreation.
 */
package com.fenlalio.news.activity.autuor;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter whose fragments are added under the tag makeFragmentTag returns, so a
 * recreated screen can find its pages again with findFragmentByTag. Pages that leave the window
 * are detached, not removed.
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Shared by all calls in one update pass and set back to null after each commit.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Tag of the page at this position. The default is built from the position.
     */
    public String makeFragmentTag(int position) {
        return "FragmentPagerAdapterExt:" + position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // Fragments are added into the container by its id, so a pager without an id cannot
            // host them.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final String tag = makeFragmentTag(position);
        // Example: with the default tags, page 2 is found as "FragmentPagerAdapterExt:2". getItem
        // is called only when no fragment has that tag.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            // A new or reattached page starts with its menu and hint off; setPrimaryItem turns
            // them on once it is the current page.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager under its tag, so instantiateItem can reattach
        // it later.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously so the fragment views exist before the pager matches them in
            // isViewFromObject. Allowing state loss avoids the exception a commit raises after
            // onSaveInstanceState.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // The pager saves no state of its own; after recreation, fragments are found again by tag.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
