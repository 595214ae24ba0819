/*
 * Shrinks a TextView's text size until its text fits the view's content width within a maximum
 * number of lines, never going below a minimum size. create reads the XML attributes, and enabling
 * the helper attaches a text watcher and a layout listener; those two, and every setter that
 * changes a limit, call autofit. autofit calls resizeText, which tests the text at maxTextSize
 * and, if it overflows, binary searches between minTextSize and maxTextSize using StaticLayout
 * measurements. It then applies the result in pixels and notifies registered listeners when the
 * size actually changed. The resizing flag, shared by autofit and setOriginalTextSize, keeps the
 * helper's own size changes from being stored as a new original size.
 */
package com.caldenex.khxt.view.autotextview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caldenex.khxt.R;

import java.util.ArrayList;

public class AutofitTextHelper {

    /**
     * Both sizes are in pixels, as read back from TextView.getTextSize before and after a fit.
     */
    public interface OnTextSizeChangeListener {
        public void onSizeChanged(float textSize, float oldTextSize);
    }


    /**
     * True only while autofit runs resizeText; setOriginalTextSize returns without effect during
     * that window.
     */
    private boolean resizing;


    private TextWatcher textWatcher;


    private View.OnLayoutChangeListener layoutChangeListener;


    private TextView textView;


    private TextPaint textPaint;


    /**
     * Line limit for the fit; zero, a negative value or Integer.MAX_VALUE makes resizeText leave
     * the size untouched.
     */
    private int maxLines;


    /**
     * minTextSize and maxTextSize bound the search in pixels; the constructor starts them at 8
     * scaled pixels and at the view's text size.
     */
    private float minTextSize;

    private float maxTextSize;

    /**
     * Pixel size put back on the view when the helper is disabled.
     */
    private float originalTextSize;


    /**
     * Stop width of the binary search in pixels: it ends once high minus low drops below this.
     */
    private float precision;


    /**
     * Starts false, so the first setEnabled(true) from create attaches the listeners.
     */
    private boolean enabled;


    private ArrayList<OnTextSizeChangeListener> listeners;


    /**
     * Defaults come from the constructor: an 8sp minimum and precision 0.5, with enabled true when
     * there are no attributes. Because the field starts false, an enabled value of true attaches
     * listeners and runs a first fit. A false value leaves the helper detached without touching
     * the text size.
     */
    public static AutofitTextHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitTextHelper helper = new AutofitTextHelper(view);

        boolean enabled = true;

        if (attrs != null) {
            final Context context = view.getContext();

            // Cast to int because getDimensionPixelSize takes and returns whole pixels; for
            // example, 8sp at scaledDensity 1.5 is 12.
            int minTextSize = (int) helper.getMinTextSize();

            float precision = helper.getPrecision();

            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            // attribute indices within R.styleable.AutofitTextView
            enabled = ta.getBoolean(2, enabled);
            minTextSize = ta.getDimensionPixelSize(0, minTextSize);
            precision = ta.getFloat(1, precision);

            ta.recycle();

            // The minimum is already in pixels here, so it is passed as COMPLEX_UNIT_PX to avoid a
            // second conversion.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        helper.setEnabled(enabled);

        return helper;
    }


    /**
     * The equality checks in these private setters skip a refit when the value has not changed.
     */
    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;

            autofit();
        }
    }


    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;

            autofit();
        }
    }

    /**
     * Stores the size without refitting; the stored value is used only when the helper is
     * disabled.
     */
    private void setOriginalTextSizePx(float originalTextSize) {
        if (originalTextSize != this.originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }


    private AutofitTextHelper(TextView view) {
        textWatcher = new TextChangeWatcher();
        layoutChangeListener = new LayoutChangeListener();

        // scaledDensity converts sp to px, so the default minimum follows the user's font scale;
        // at scaledDensity 2.0 it is 16 px.
        float sp = view.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = view;
        this.textPaint = new TextPaint();

        setOriginalTextSizePx(view.getTextSize());

        this.maxLines = maxLinesOf(view);

        this.minTextSize = 8 * sp;

        // The starting size is the upper bound, so the fit only ever keeps or shrinks it.
        this.maxTextSize = this.originalTextSize;

        this.precision = 0.5f;
    }


    /**
     * Listeners are notified in registration order; adding the same listener twice makes it get
     * called twice.
     */
    public AutofitTextHelper addListener(OnTextSizeChangeListener listener) {
        if (listeners == null)
            listeners = new ArrayList<OnTextSizeChangeListener>();

        listeners.add(listener);

        return this;
    }


    public float getPrecision() {
        return precision;
    }


    public AutofitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;

            autofit();
        }

        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }


    /**
     * Converts the size to pixels with the view's display metrics, falling back to system
     * resources when the view has no context, then refits if the value changed.
     */
    public AutofitTextHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setMinTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));

        return this;
    }


    public float getMaxTextSize() {
        return maxTextSize;
    }


    /**
     * Treats the size as sp; for example, 20 at scaledDensity 2.0 becomes 40 px.
     */
    public AutofitTextHelper setMaxTextSize(float size) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    public AutofitTextHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setMaxTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));

        return this;
    }


    public AutofitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;

            autofit();
        }

        return this;
    }


    /**
     * Enabling attaches both listeners and fits at once; disabling detaches them and puts
     * originalTextSize back in pixels.
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);

                textView.addOnLayoutChangeListener(layoutChangeListener);

                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);

                textView.removeOnLayoutChangeListener(layoutChangeListener);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }


    /**
     * Returns early while resizing is set, so a call made during autofit's own size change leaves
     * originalTextSize as it was; a new value here does not trigger a refit.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (resizing)
            return;

        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null)
            r = context.getResources();

        setOriginalTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }


    private void autofit() {
        // The size is read before and after the fit so that listeners fire only on a real change.
        float oldTextSize = textView.getTextSize();

        resizing = true;

        /* Do the resizing. */
        resizeText(
                textView,
                textPaint,
                minTextSize,
                maxTextSize,
                maxLines,
                precision);

        resizing = false;

        float newTextSize = textView.getTextSize();

        if (newTextSize != oldTextSize)
            notifyListeners(newTextSize, oldTextSize);
    }


    private void notifyListeners(final float newTextSize, final float oldTextSize) {
        if (listeners == null)
            return;

        for (OnTextSizeChangeListener listener : listeners)
            listener.onSizeChanged(newTextSize, oldTextSize);
    }


    /**
     * Returns with the size untouched when there is no finite line limit, or when the view has no
     * content width yet, as before its first layout.
     */
    private static void resizeText(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE)
            return;

        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (targetWidth <= 0)
            return;

        CharSequence text = textView.getText();

        // Measures the text as it is displayed after the transformation method, such as a
        // single-line transform.
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null)
            text = method.getTransformation(text, textView);

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null)
            r = context.getResources();

        displayMetrics = r.getDisplayMetrics();

        // Copies the view's paint so typeface and other settings match, while the view's own paint
        // is left alone.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // Needs resizing
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            // The search runs only when the text overflows at maxTextSize. For one line that means
            // a measured width over the target; otherwise it means a StaticLayout line count above
            // maxLines. Text that fits is simply set to maxTextSize.
            maxTextSize = binarySearchSize(text, textPaint, targetWidth, maxLines, minTextSize, maxTextSize, precision, displayMetrics);
        }

        // Clamps the result; for example, a search result of 12 with minTextSize 16 becomes 16,
        // even if the text still overflows.
        if (maxTextSize < minTextSize)
            maxTextSize = minTextSize;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }


    /**
     * Recursive bisection on low and high. For maxLines other than 1 it compares StaticLayout's
     * line count: too many lines searches the lower half, too few searches the upper half. At the
     * right line count, and always for one line, the widest line is compared with targetWidth.
     * Example with low 16, high 40 and maxLines 2: mid 28 gives 3 lines, so the search moves to
     * 16..28. Then mid 22 gives 1 line, moving to 22..28, and mid 25 gives 2 lines, so width
     * decides.
     */
    private static float binarySearchSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
        /* Get the middle size to try out. */
        float mid = (low + high) / 2.0f;

        /* Set the current text size. */
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // Stays 1 for single-line fitting, so only width decides and no layout is built.
        int lineCount = 1;
        StaticLayout layout = null;

        if (maxLines != 1) {
            // Wraps the text at targetWidth with no extra spacing to count lines at size mid.
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = layout.getLineCount();
        }

        // Too many lines of text or too large
        if (lineCount > maxLines) {
            /* Change the high to mid and keep searching. */
            return (high - low < precision) ? low : binarySearchSize(
                    text,
                    paint,
                    targetWidth,
                    maxLines,
                    low,
                    mid,
                    precision,
                    displayMetrics);
        }

        // Text fits within given lines but may be too small
        if (lineCount < maxLines) {
            /* Change the low to mid and keep searching. */
            return binarySearchSize(
                    text,
                    paint,
                    targetWidth,
                    maxLines,
                    mid,
                    high,
                    precision,
                    displayMetrics);
        }

        // The widest line decides the direction: too wide goes down, narrower goes up, and an
        // exact match returns mid; once the range is below precision, low is returned.
        float maxLineWidth = 0;

        if (maxLines == 1)
            maxLineWidth = paint.measureText(text, 0, text.length());
        else {
            // layout is non-null here because this path runs only when maxLines is not 1.
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth)
                    maxLineWidth = layout.getLineWidth(i);
            }
        }

        if ((high - low) < precision)
            return low;
        else if (maxLineWidth > targetWidth)
            return binarySearchSize(text,
                    paint,
                    targetWidth,
                    maxLines,
                    low,
                    mid,
                    precision,
                    displayMetrics);
        else if (maxLineWidth < targetWidth)
            return binarySearchSize(text,
                    paint,
                    targetWidth,
                    maxLines,
                    mid,
                    high,
                    precision,
                    displayMetrics);
        else
            return mid;
    }


    /**
     * Lays the text out at textSize (the PX conversion leaves it unchanged) and returns how many
     * lines it wraps to at targetWidth; it overwrites the paint's text size.
     */
    private static int countLines(CharSequence text, TextPaint paint, float textSize, float targetWidth, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));

        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }


    /**
     * A single-line transform means one line. Below API 16 getMaxLines is unavailable, so -1 is
     * returned, which makes resizeText skip fitting.
     */
    private static int maxLinesOf(TextView view) {
        TransformationMethod method = view.getTransformationMethod();

        if (method != null && method instanceof SingleLineTransformationMethod)
            return 1;

        return android.os.Build.VERSION.SDK_INT < 16 ? -1 : view.getMaxLines();
    }


    /**
     * Refits on every text change; the other two callbacks do nothing.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            autofit();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Refits after each layout pass, so a change in the view's width refits the text.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            autofit();

        }
    }
}
