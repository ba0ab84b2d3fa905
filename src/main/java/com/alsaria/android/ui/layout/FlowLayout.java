/*
 * Arranges children in lines that wrap along a main axis, horizontal when orientation is 0 and
 * vertical otherwise, optionally capped at maxLine lines. onMeasure does the real work: it
 * measures each non-GONE child, decides whether it starts a new line, stores its position and
 * newLine flag in the child's FlowLayout.LayoutParams, then sizes the container from the furthest
 * extents. onLayout only reads those stored values, so it relies on a preceding measure pass.
 * Per-child spacing in LayoutParams takes precedence over the container's spacing.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.ui.R;

public class FlowLayout extends ViewGroup {

    /**
     * Carries per-child spacing values plus the position and line-break flag that onMeasure writes
     * and onLayout reads.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Sentinel meaning the child uses the container's spacing instead of its own.
         */
        public static int UNSPECIFIED = -1;
        public int left, top;
        public int horizontalSpacing = UNSPECIFIED;
        public int verticalSpacing = UNSPECIFIED;
        /**
         * Rewritten on every measure pass with whether this child actually began a new line.
         */
        public boolean newLine = false;
        /**
         * Holds the XML newLine request, which outlasts the measure passes that overwrite newLine;
         * only the attribute constructor sets it.
         */
        private boolean forceNewLine = false;

        /**
         * This and the copy constructor read no attributes, so spacing stays UNSPECIFIED and no
         * line break is forced.
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static boolean isNewLine(LayoutParams params) {
            return params.newLine;
        }

        /**
         * Returns the value just assigned.
         */
        public static boolean setNewLine(LayoutParams params, boolean newLine) {
            return params.newLine = newLine;
        }

        public static int getVerticalSpacing(LayoutParams params) {
            return params.verticalSpacing;
        }

        public static int getHorizontalSpacing(LayoutParams params) {
            return params.horizontalSpacing;
        }

        public static int getLeft(LayoutParams params) {
            return params.left;
        }

        public static int getTop(LayoutParams params) {
            return params.top;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != UNSPECIFIED;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != UNSPECIFIED;
        }

        public void setPosition(int l, int t) {
            left = l;
            top = t;
        }

        public final void readAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, UNSPECIFIED);
                verticalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, UNSPECIFIED);
                newLine = a
                        .getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
                forceNewLine = newLine;
            } finally {
                a.recycle();
            }
        }

    }

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Container-wide spacing in pixels, used by any child whose params leave spacing UNSPECIFIED.
     */
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;

    /**
     * 0 flows children left to right and wraps downward; any other value flows top to bottom and
     * wraps rightward.
     */
    public int orientation = 0;
    
    /**
     * A child with 4px spacing in a container with 10px uses 4; one with UNSPECIFIED uses 10.
     */
    public final int getHorizontalSpacing(LayoutParams params) {
        return params.hasHorizontalSpacing() ?
                LayoutParams.getHorizontalSpacing(params) :
                horizontalSpacing;
    }

    public final int getVerticalSpacing(LayoutParams params) {
        return params.hasVerticalSpacing() ?
                LayoutParams.getVerticalSpacing(params) :
                verticalSpacing;
    }

    //最多显示的行数，为0，不起作用
    public int maxLine;
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(
                    R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(
                    R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = a.getInteger(R.styleable.FlowLayout_orientation, 0);
            maxLine = a.getInteger(R.styleable.FlowLayout_maxLine, 0);     //默认是0
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int lineCount = 1;

        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            boolean newLine = LayoutParams.isNewLine(params);

            // Mirrors onMeasure, which sets newLine on the child that would pass maxLine before
            // breaking, so this loop stops at that same child and later children are not laid out.
            if(newLine){
                lineCount++;
            }

            if(lineCount > maxLine && maxLine > 0){
                break;
            }

            int childLeft = LayoutParams.getLeft(params);
            int childTop = LayoutParams.getTop(params);

            view.layout(childLeft, childTop, childLeft + view.getMeasuredWidth(),
                    childTop + view.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Padding is removed so wrapping compares against the content area only.
        desiredWidth = desiredWidth - getPaddingRight() - getPaddingLeft();
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        desiredHeight = desiredHeight - getPaddingTop() - getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // children flow along the main axis: horizontal for orientation 0, vertical otherwise
        int size = desiredWidth;
        int mode = widthMode;
        if(orientation != 0){
            size = desiredHeight;
            mode = heightMode;
        }

        // Running main-axis position, including the spacing after the last child placed on the
        // current line.
        int lineLength = 0;
        // Largest child thickness plus cross spacing on the current line; added to
        // prevLinePosition when the next line starts.
        int lineThicknessWithSpacing = 0;
        // Same without spacing, so the measured size excludes spacing after the last line.
        int lineThickness = 0;
        // Cross-axis offset of the current line from the padding edge.
        int prevLinePosition = 0;
        int lineCount = 1;
        // Longest main-axis extent reached by any line, excluding trailing spacing.
        int controlMaxLength = 0;
        int controlMaxThickness = 0;

        final int childCount = getChildCount();
        for(int index = 0; index < childCount; ++index){
            View child = getChildAt(index);
            if(child.getVisibility() == GONE){
                continue;
            }

            // Measured against the container's own specs, not the room left on the line, so a
            // child may take the whole content width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childHorizontalSpacing = getHorizontalSpacing(params);
            int childVerticalSpacing = getVerticalSpacing(params);

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            int childLength;
            int childThickness;
            int spacingLength;
            int spacingThickness;
            if(orientation == 0){
                childLength = childMeasuredWidth;
                childThickness = childMeasuredHeight;
                spacingLength = childHorizontalSpacing;
                spacingThickness = childVerticalSpacing;
            } else {
                childLength = childMeasuredHeight;
                childThickness = childMeasuredWidth;
                spacingLength = childVerticalSpacing;
                spacingThickness = childHorizontalSpacing;
            }

            // posEnd is where this child would end; its trailing spacing is not counted, so a
            // child ending exactly at size still fits. E.g. size 300, spacing 10 and widths of
            // 120: ends at 120 and 250, then 380 overflows and the third child wraps to start at
            // 0.
            int posEnd = lineLength + childLength;
            lineLength = posEnd + spacingLength;

            // In UNSPECIFIED mode nothing wraps on overflow; only a forced newLine breaks the line.
            // A line that is still empty never wraps.
            boolean newLine = (params.forceNewLine || (mode != MeasureSpec.UNSPECIFIED && posEnd > size))
                    && posEnd > childLength;
            LayoutParams.setNewLine(params, newLine);

            if(newLine){
                // Counts the new line and stops measuring once it exceeds maxLine; later children
                // get no new position and add nothing to the container size.
                if(maxLine != 0 && ++lineCount > maxLine) {
                    break;
                }

                // The finished line's thickness with spacing moves the offset, and the counters
                // restart with this child as the first on the new line.
                prevLinePosition += lineThicknessWithSpacing;
                lineThicknessWithSpacing = childThickness + spacingThickness;
                lineLength = childLength + spacingLength;
                lineThickness = childThickness;
                posEnd = childLength;
            }
            lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + spacingThickness);
            lineThickness = Math.max(lineThickness, childThickness);

            int l;
            int t;
            if(orientation == 0){
                // posEnd minus the child's length gives its start on the main axis.
                l = getPaddingLeft() + posEnd - childLength;
                t = getPaddingTop() + prevLinePosition;
            } else {
                l = getPaddingLeft() + prevLinePosition;
                t = getPaddingTop() + posEnd - childMeasuredHeight;
            }
            params.setPosition(l, t);

            controlMaxLength = Math.max(controlMaxLength, posEnd);
            // Assigned rather than maxed; after the loop it holds the far edge of the last line,
            // excluding that line's trailing spacing.
            controlMaxThickness = prevLinePosition + lineThickness;
        }

        int totalLength;
        int thicknessPadding;
        if(orientation == 0){
            totalLength = controlMaxLength + (getPaddingLeft() + getPaddingRight());
            thicknessPadding = getPaddingBottom() + getPaddingTop();
        } else {
            totalLength = controlMaxLength + (getPaddingBottom() + getPaddingTop());
            thicknessPadding = getPaddingLeft() + getPaddingRight();
        }
        int totalThickness = controlMaxThickness + thicknessPadding;

        // resolveSize keeps the computed size for UNSPECIFIED, caps it under AT_MOST and takes the
        // spec size under EXACTLY; the main axis maps to width only for orientation 0.
        if(orientation == 0){
            setMeasuredDimension(resolveSize(totalLength, widthMeasureSpec),
                    resolveSize(totalThickness, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(totalThickness, widthMeasureSpec),
                    resolveSize(totalLength, heightMeasureSpec));
        }
    }

}
