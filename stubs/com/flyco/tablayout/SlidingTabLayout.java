// Stand-in for the FlycoTabLayout fork (com.flyco.tablayout): a horizontal tab strip that follows a ViewPager or ViewPager2, selects the page of a clicked tab and draws an indicator under the selected tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.listener.OnTabChangeListener;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public LinearLayout mTabsContainer;
    protected ArrayList<String> mTitles;
    protected int mTabCount;
    protected ViewPager mViewPager;
    public OnTabChangeListener mOnTabChangeListener;

    private ViewPager2 mViewPager2;
    private final ViewPager2.OnPageChangeCallback mPager2Callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            SlidingTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            SlidingTabLayout.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            SlidingTabLayout.this.onPageScrollStateChanged(state);
        }
    };
    private OnTabSelectListener mListener;
    /** setTabs 给的自定义 tab 视图；为 null 时每个 tab 是一个标题 TextView */
    private List<View> mTabViews;
    /** 选中的 tab */
    private int mCurrentTab;
    /** 指示器所在的 tab 和滑向下一个 tab 的进度 */
    private int mScrollPosition;
    private float mScrollOffset;

    private int mTextSelectColor = Color.WHITE;
    private int mTextUnselectColor = 0xAAFFFFFF;
    private int mIndicatorColor = Color.WHITE;
    private int mUnderlineColor;
    private int mDividerColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        mViewPager = vp;
        mTitles = new ArrayList<>(Arrays.asList(titles));
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        mCurrentTab = mScrollPosition = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setViewPager2(ViewPager2 vp, ArrayList<String> titles) {
        mViewPager2 = vp;
        mTitles = titles;
        vp.unregisterOnPageChangeCallback(mPager2Callback);
        vp.registerOnPageChangeCallback(mPager2Callback);
        mCurrentTab = mScrollPosition = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * 用自定义视图做 tab（按顺序对应各页）。子类用自己的 tabs 属性建 tab 时，同一组视图也交给它的 setter。
     */
    public void setTabs(Collection<? extends View> tabs) {
        mTabViews = new ArrayList<>(tabs);
        try {
            Method setter = getClass().getMethod("setTabs", List.class);
            setter.invoke(this, mTabViews);
        } catch (NoSuchMethodException e) {
            // 没有子类的 setter：由本类的 notifyDataSetChanged 使用 mTabViews
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        if (mTitles != null) notifyDataSetChanged();
    }

    /** 按标题（和自定义视图）重建所有 tab */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        mTabCount = mTitles.size();
        for (int i = 0; i < mTabCount; i++) {
            View tab = mTabViews != null && i < mTabViews.size() ? mTabViews.get(i) : newTitleTab();
            addTab(i, mTitles.get(i), tab);
        }
        updateTabStyles();
    }

    private View newTitleTab() {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView title = new TextView(getContext());
        title.setId(R.id.tv_tab_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        int padding = dp(15);
        title.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(title, lp);
        return tab;
    }

    protected void addTab(int position, String title, View tabView) {
        TextView tv = tabView.findViewById(R.id.tv_tab_title);
        if (tv != null && title != null) tv.setText(title);
        tabView.setOnClickListener(v -> {
            int index = mTabsContainer.indexOfChild(v);
            if (index < 0) return;
            if (index != mCurrentTab) {
                setCurrentTab(index);
                if (mListener != null) mListener.onTabSelect(index);
            } else if (mListener != null) {
                mListener.onTabReselect(index);
            }
        });
        // 自定义 tab 平分宽度，标题 tab 按内容宽度排开
        LinearLayout.LayoutParams lp = mTabViews != null
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tabView, position, lp);
    }

    /** 选中 tab 的标题用选中色，其余用未选中色 */
    protected void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tv = mTabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            if (tv != null) tv.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
    }

    /** 主题颜色：标题选中色、未选中色、指示器色、底线色、分隔线色（0 为不画） */
    public void applyThemeColors(int textSelectColor, int textUnselectColor, int indicatorColor,
                                 int underlineColor, int dividerColor) {
        mTextSelectColor = textSelectColor;
        mTextUnselectColor = textUnselectColor;
        mIndicatorColor = indicatorColor;
        mUnderlineColor = underlineColor;
        mDividerColor = dividerColor;
        updateTabStyles();
        invalidate();
    }

    /** 本 tab 栏不显示消息角标，没有角标可隐藏 */
    public void hideMsg(int position) {
    }

    public void setCurrentTab(int currentTab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        } else if (mViewPager2 != null) {
            mViewPager2.setCurrentItem(currentTab);
        } else {
            select(currentTab);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
        if (mOnTabChangeListener != null) mOnTabChangeListener.onTabScroll(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (mOnTabChangeListener != null) mOnTabChangeListener.onTabSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnTabChangeListener != null) mOnTabChangeListener.onPageScrollStateChanged(state);
    }

    private void select(int position) {
        mCurrentTab = mScrollPosition = position;
        mScrollOffset = 0f;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    /** 让指示器所在的 tab 滚到中间 */
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        if (tab == null) return;
        int x = tab.getLeft() + (int) (mScrollOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();
        int left0 = getPaddingLeft();
        if (mUnderlineColor != 0) {
            mPaint.setColor(mUnderlineColor);
            canvas.drawRect(left0, height - dp(1), left0 + mTabsContainer.getWidth(), height, mPaint);
        }
        if (mDividerColor != 0) {
            mPaint.setColor(mDividerColor);
            for (int i = 0; i < count - 1; i++) {
                float x = left0 + mTabsContainer.getChildAt(i).getRight();
                canvas.drawRect(x, dp(12), x + dp(1), height - dp(12), mPaint);
            }
        }
        View tab = mTabsContainer.getChildAt(mScrollPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mScrollOffset > 0f && mScrollPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mScrollPosition + 1);
            left += mScrollOffset * (next.getLeft() - left);
            right += mScrollOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left0 + left, height - dp(2), left0 + right, height, mPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
