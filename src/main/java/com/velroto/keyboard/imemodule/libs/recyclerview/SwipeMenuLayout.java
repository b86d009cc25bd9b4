package com.velroto.keyboard.imemodule.libs.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.velroto.keyboard.R;

/**
 * 可左右滑动的条目：内容视图居中，左菜单（leftViewId）在左、右菜单（rightViewId）在右，
 * 横向拖动内容露出菜单，松手时超过菜单宽度一半则展开，否则收起
 */
public class SwipeMenuLayout extends FrameLayout {

    private final int mLeftViewId;
    private final int mRightViewId;
    private View mLeftView;
    private View mRightView;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout);
        mLeftViewId = a.getResourceId(R.styleable.SwipeMenuLayout_leftViewId, 0);
        mRightViewId = a.getResourceId(R.styleable.SwipeMenuLayout_rightViewId, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mLeftViewId != 0) mLeftView = findViewById(mLeftViewId);
        if (mRightViewId != 0) mRightView = findViewById(mRightViewId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        if (mLeftView != null) {
            int w = mLeftView.getMeasuredWidth();
            mLeftView.layout(-w, 0, 0, mLeftView.getMeasuredHeight());
        }
        if (mRightView != null) {
            int w = mRightView.getMeasuredWidth();
            mRightView.layout(width, 0, width + w, mRightView.getMeasuredHeight());
        }
    }

    private int leftWidth() {
        return mLeftView == null ? 0 : mLeftView.getMeasuredWidth();
    }

    private int rightWidth() {
        return mRightView == null ? 0 : mRightView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                scrollTo(Math.max(-leftWidth(), Math.min(rightWidth(), scrollX)), 0);
                mLastX = ev.getX();
                mDragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int x = getScrollX();
                if (x > 0) {
                    scrollTo(x > rightWidth() / 2 ? rightWidth() : 0, 0);
                } else if (x < 0) {
                    scrollTo(-x > leftWidth() / 2 ? -leftWidth() : 0, 0);
                }
                boolean wasDragging = mDragging;
                mDragging = false;
                if (!wasDragging && ev.getAction() == MotionEvent.ACTION_UP) performClick();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
