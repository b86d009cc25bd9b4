package com.velroto.widget.wheelview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.velroto.widget.R;
import com.velroto.widget.wheelview.adapter.WheelAdapter;
import com.velroto.widget.wheelview.listener.OnItemSelectedListener;

/**
 * 滚轮选择控件：中间一行为选中项，可拖动、惯性滑动，停止后对齐到最近的一项并回调选中下标。
 * 样式取自 pickerview 属性（wheelview_textSize、wheelview_textColorCenter 等）。
 */
public class WheelView extends View {
    private static final int ITEMS_VISIBLE = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private boolean isAlphaGradient = false;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private float lineSpacingMultiplier = 1.6f;
    private int gravity = Gravity.CENTER;
    private float itemHeight;

    // 起始下标，和相对它滚动的距离（px，向上滚为正）
    private int initPosition;
    private float totalScrollY;
    private int selectedItem;

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        int textColorOut = 0xFFA8A8A8;
        int textColorCenter = 0xFF2A2A2A;
        int dividerColor = 0xFFD5D5D5;
        float dividerWidth = 2;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview);
            gravity = a.getInt(R.styleable.pickerview_wheelview_gravity, Gravity.CENTER);
            textColorOut = a.getColor(R.styleable.pickerview_wheelview_textColorOut, textColorOut);
            textColorCenter = a.getColor(R.styleable.pickerview_wheelview_textColorCenter, textColorCenter);
            dividerColor = a.getColor(R.styleable.pickerview_wheelview_dividerColor, dividerColor);
            dividerWidth = a.getDimension(R.styleable.pickerview_wheelview_dividerWidth, dividerWidth);
            textSize = a.getDimension(R.styleable.pickerview_wheelview_textSize, textSize);
            lineSpacingMultiplier = a.getFloat(R.styleable.pickerview_wheelview_lineSpacingMultiplier, lineSpacingMultiplier);
            a.recycle();
        }
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(textColorOut);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        paintDivider.setColor(dividerColor);
        paintDivider.setStrokeWidth(dividerWidth);
        itemHeight = textSize * lineSpacingMultiplier;

        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelScroll();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clampScroll(totalScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = isLoop ? Integer.MIN_VALUE / 2 : (int) minScroll();
                int max = isLoop ? Integer.MAX_VALUE / 2 : (int) maxScroll();
                scroller.fling(0, (int) totalScrollY, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    /** 设置选中项（不回调 OnItemSelectedListener） */
    public final void setCurrentItem(int currentItem) {
        cancelScroll();
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return selectedItem;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public final boolean isCyclic() {
        return isLoop;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float minScroll() {
        return -initPosition * itemHeight;
    }

    private float maxScroll() {
        return (itemsCount() - 1 - initPosition) * itemHeight;
    }

    private float clampScroll(float y) {
        if (isLoop || itemsCount() == 0) return y;
        return Math.max(minScroll(), Math.min(maxScroll(), y));
    }

    /** 下标按数据个数归一：循环时取模，否则限制在范围内 */
    private int normalize(int index) {
        int count = itemsCount();
        if (count == 0) return 0;
        if (isLoop) return Math.floorMod(index, count);
        return Math.max(0, Math.min(count - 1, index));
    }

    private void cancelScroll() {
        scroller.forceFinished(true);
        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /** 对齐到最近的一项，结束后回调选中项 */
    private void settle() {
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        settleAnimator = ValueAnimator.ofFloat(totalScrollY, target);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(animation -> {
            totalScrollY = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                selectedItem = normalize(initPosition + Math.round(totalScrollY / itemHeight));
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(selectedItem);
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            totalScrollY = clampScroll(scroller.getCurrY());
            invalidate();
        }
        if (scroller.isFinished()) settle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) return;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);

        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (!isLoop && (index < 0 || index >= count)) continue;
            Object item = adapter.getItem(normalize(index));
            String text = item == null ? "" : item.toString();
            float itemCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            Paint paint = distance < 0.5f ? paintCenter : paintOuter;
            int alpha = isAlphaGradient ? (int) (255 * Math.max(0f, 1f - distance / half)) : 255;
            paint.setAlpha(alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            float textWidth = paint.measureText(text);
            float x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = getPaddingLeft();
                    break;
                case Gravity.RIGHT:
                    x = getWidth() - getPaddingRight() - textWidth;
                    break;
                default:
                    x = (getWidth() - textWidth) / 2;
            }
            canvas.drawText(text, x, baseline, paint);
            paint.setAlpha(255);
        }
    }
}
