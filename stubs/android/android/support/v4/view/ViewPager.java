// Stand-in for android.support.v4.view.ViewPager (Android support library v4).
// A small pager: it shows the adapter's current page filling the view, changes page on
// setCurrentItem or a horizontal swipe (no scrolling animation), and tells listeners which page is selected.
// As a real view, it may be changed on the main thread only.
package android.support.v4.view;

import android.content.Context;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    /**
     * The library's listener also has onPageScrolled and onPageScrollStateChanged; this pager
     * reports only selections.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();

    // The page now in the view, and the adapter and position it came from.
    private Object mShown;
    private PagerAdapter mShownAdapter;
    private int mShownPosition;

    // Pages are added at the first measure, once the pager is in the window (as the library does),
    // so a fragment page finds its container.
    private boolean mFirstLayout = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setViewPager(null);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.setViewPager(this);
        }
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /** Shows page item. Like any view, it refuses a call from another thread than the main one. */
    public void setCurrentItem(int item) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("Only the original thread that created a view hierarchy can touch its views.");
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int position = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (position != mCurItem) {
            mCurItem = position;
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(position);
            }
        }
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        if (mCurItem >= count) {
            mCurItem = Math.max(0, count - 1);
        }
        populate();
    }

    /** Replaces the page in the view with the current item's page when they differ. */
    private void populate() {
        if (mFirstLayout) {
            requestLayout();
            return;
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mShown != null && mShownAdapter == mAdapter && mShownPosition == mCurItem && mCurItem < count) {
            return;
        }
        // The library keeps a page on each side of the current one alive, but here the old page is
        // destroyed before the new one is made, so only one page exists at a time.
        if (mShown != null) {
            mShownAdapter.startUpdate(this);
            mShownAdapter.destroyItem(this, mShownPosition, mShown);
            mShownAdapter.finishUpdate(this);
            mShown = null;
            mShownAdapter = null;
        }
        if (count > 0) {
            mAdapter.startUpdate(this);
            mShown = mAdapter.instantiateItem(this, mCurItem);
            mShownAdapter = mAdapter;
            mShownPosition = mCurItem;
            mAdapter.finishUpdate(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mFirstLayout = false;
        populate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The library picks the target page from fling velocity and from how far the page
                // was dragged, but here any release more than the touch slop away moves exactly
                // one page.
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    // A swipe to the left brings the next page, to the right the previous one.
                    setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
