// Stand-in for android.support.v4.view.PagerAdapter (Android support library v4).
// Supplies the pages of the stand-in ViewPager, which shows one page at a time.
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Unlike the library's, this adapter has no isViewFromObject or getItemPosition, so the pager
 * never asks where a page moved.
 */
public abstract class PagerAdapter {
    private ViewPager mViewPager;

    public abstract int getCount();

    /** Called before the pager adds or removes pages. */
    public void startUpdate(ViewGroup container) {
    }

    /** Creates the page for position inside container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem returned for position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Called when the pager has finished adding or removing pages. */
    public void finishUpdate(ViewGroup container) {
    }

    /** Tells the pager that the pages or their count changed. */
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mViewPager.dataSetChanged();
        }
    }

    void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }
}
