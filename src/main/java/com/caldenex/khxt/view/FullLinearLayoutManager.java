/*
 * Sizes a RecyclerView from its items so it can sit with wrap_content inside a scrolling parent.
 * onMeasure measures children one by one through measureChild. It sums their sizes along the
 * orientation, takes the cross size from the first item, then adds padding and clamps to the
 * parent's limits. measuredSize is one shared buffer: setDefaultSizes seeds it, each measured
 * child overwrites it, and positions that aren't measured reuse what it last held. If built with a
 * RecyclerView whose over-scroll mode is IF_CONTENT_SCROLLS, each pass turns over-scroll on only
 * when the content fills the available space.
 */
package com.caldenex.khxt.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/*
      1）ScrollView/NestedScrollView+LayoutManager=FullLinearLayoutManager(底层业务是
        LinearLayoutManager，所以需要继承LinearLayoutManager) ;
      2）底层是LinearLayoutManager的Adapter。
 */
public class FullLinearLayoutManager extends LinearLayoutManager {
    //用来存放测量后的宽高
    private final int[] measuredSize = new int[2];
    /**
     * Null for the Context constructors, which skips the over-scroll adjustment at the end of
     * onMeasure.
     */
    private final RecyclerView recyclerView;
    // 尚未测量时item默认的宽或高
    private int defaultSize = 100;
    /**
     * Captured once at construction, so later passes still see IF_CONTENT_SCROLLS even after
     * onMeasure has switched the RecyclerView to ALWAYS or NEVER.
     */
    private int overScrollMode = 0;// default:OVER_SCROLL_ALWAYS
    private final Rect decorInsets = new Rect();
    /**
     * Static, so once the field lookup fails for any instance, markInsetsDirty does nothing for
     * all of them.
     */
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField = null;
    // 为true时跳过子项测量
    private boolean skipMeasure;

    public FullLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FullLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    /**
     * @return A MeasureSpec with mode {@link View.MeasureSpec#UNSPECIFIED} and size 0.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 按子项的实际大小测量RecyclerView
     *
     * @param widthSpec  recyclerView的 宽
     * @param heightSpec recyclerView的 高
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);//父容器 宽（的）测量模式
        int heightMode = View.MeasureSpec.getMode(heightSpec);//父容器 高（的）测量模式
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
        int width = 0;// 最终的width
        int height = 0;// 最终的height
        final int hSpec = unspecifiedMeasureSpec();
        //宽高都是精确值时直接使用父类的测量
        if (widthExact && heightExact) {
            // When both sides are EXACTLY, item sizes cannot change the result, so the normal
            // LinearLayoutManager measuring is used.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
             return;
        }
        //判断目前 RecyclerView 的控件是否是VERTICAL，
        boolean isVertical = getOrientation() == VERTICAL;
        // Seeds measuredSize only while it is still all zero, so an item that cannot be measured
        // still counts defaultSize along the list.
        setDefaultSizes(widthSize, heightSize, isVertical);
        recycler.clear();
        // Positions at or past the state's count are not measured; skipPosition does nothing, so
        // they add the last measuredSize again.
        final int itemCount = state.getItemCount();
        final int adapterCount = getItemCount();//拿到adapter的个数
        for (int i = 0; i < adapterCount; i++) {
            if (isVertical) {//竖直的RecyclerView控件
                if (!skipMeasure) {
                    if (i < itemCount) {
                        // Each child is measured against widthSize across the list and the
                        // unspecified spec along it.
                        measureChild(recycler, i, widthSize, hSpec, measuredSize);
                    } else {
                        skipPosition(i);
                    }
                }
                height += measuredSize[1];
                if (i == 0) {
                    // The cross size comes from the first item only; wider later items do not
                    // widen the list.
                    width = measuredSize[0];
                }
                // Example: items 40, 60 and 50px tall under an AT_MOST height of 120 stop after
                // the third, at 150. Padding is then added and the result clamped to 120, and
                // nothing past the limit is measured.
                if (hasHeightLimit && height >= heightSize) {
                    break;//直接停止下来，不需要测量剩下的ItemView
                }
            } else {
                //水平滚动
                if (!skipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, hSpec, heightSize, measuredSize);
                    } else {
                        skipPosition(i);
                    }
                }
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
                if (hasWidthLimit && width >= widthSize) {
                    break;
                }
            }
        }
        // EXACTLY takes the parent size as it is. AT_MOST adds padding and then caps at the limit.
        // UNSPECIFIED keeps the summed size plus padding.
        if (widthExact) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidthLimit) {
                width = Math.min(width, widthSize);
            }
        }

        if (heightExact) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (hasHeightLimit) {
                height = Math.min(height, heightSize);
            }
        }
        //修改整个recyclerview高度和宽度
        setMeasuredDimension(width, height);
        if (recyclerView != null) {
            if (overScrollMode == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                boolean fullyScrollable;
                if (isVertical) {
                    // The content counts as scrollable when it reached the limit, the same case in
                    // which the loop broke early.
                    fullyScrollable = hasHeightLimit && height >= heightSize;
                } else {
                    fullyScrollable = hasWidthLimit && width >= widthSize;
                }
                ViewCompat.setOverScrollMode(recyclerView,
                        fullyScrollable ? RecyclerView.OVER_SCROLL_ALWAYS : RecyclerView.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * 尚未测量时设置默认的宽高
     */
    private void setDefaultSizes(int widthSize, int heightSize, boolean vertical) {
        // Runs only while both entries are zero, that is, before any child has been measured or
        // after setOrientation has reset them.
        if (measuredSize[0] == 0 && measuredSize[1] == 0) {
            if (vertical) {//竖直的RecyclerView控件
                measuredSize[0] = widthSize;
                measuredSize[1] = defaultSize;
            } else {
                measuredSize[0] = defaultSize;//宽度
                measuredSize[1] = heightSize;//高度
            }
        }
    }

    /**
     * 动态的设置RecyclerView的方向
     */
    @Override
    public void setOrientation(int orientation) {
        // measuredSize is null if this override runs during the superclass constructor, before
        // this class's field initializers have run.
        if (measuredSize != null) {
            // Resetting lets setDefaultSizes reseed the buffer for the new axis, since the stored
            // width and height change roles.
            if (getOrientation() != orientation) {//方向改变了
                measuredSize[0] = 0;//重置宽高
                measuredSize[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }

    /**
     * 测量position位置的子视图，结果（含外边距和ItemDecoration）存入measuredSize
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        View child;
        try {
            // 获取position位置的子控件并将其赋值到child
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // A position the recycler cannot supply leaves measuredSize unchanged, so the caller
            // counts the previous size again.
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int hPadding = getPaddingLeft() + getPaddingRight();//水平方向上（左和右的一起）
        final int vPadding = getPaddingTop() + getPaddingBottom();//竖直方向上 （上和下 的一起）
        final int hMargin = p.leftMargin + p.rightMargin;// layoutparams leftMargin+rightMargin
        final int vMargin = p.topMargin + p.bottomMargin;// layoutparams topMargin+bottomMargin

        // Marking the insets dirty makes the decoration offsets for this child be recalculated,
        // not taken from a cached value, before the decoration calls below read them.
        markInsetsDirty(p);
        //计算ItemDecoration的偏移
        calculateItemDecorationsForChild(child, decorInsets);
        // Padding, margins and decorations are all taken from the space offered, so 16px of
        // padding, 8px of margins and 2px of decorations leave the child 26px less than the given
        // size.
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        //减去内边距、外边距和装饰后得到子视图的MeasureSpec
        final int widthSpec2 = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, p.width,
                canScrollHorizontally());
        final int heightSpec2 = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, p.height,
                canScrollVertically());

        child.measure(widthSpec2, heightSpec2);
        // The stored size includes decorations and margins, which is the room the item takes in
        // the list.
        measuredSize[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        measuredSize[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
        // Marked dirty again so the real layout pass recomputes the decorations instead of keeping
        // those from this measuring pass.
        markInsetsDirty(p);
        // The measured view goes back to the recycler for reuse.
        recycler.recycleView(child);
    }

    /**
     * 通过反射标记LayoutParams的装饰偏移需要重新计算
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!reflectionEnabled)
            return;
        try {
            if (insetsDirtyField == null) {
                // Looked up once and cached in the static field. It names a private field of
                // RecyclerView.LayoutParams, so a library without it lands in the catch and turns
                // reflection off.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableReflection();
        } catch (IllegalAccessException e) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    /**
     * Empty, so the loop still adds the current measuredSize for a skipped position.
     */
    private void skipPosition(int adapterPosition) {
        //不需要去具体的实现
    }
}
