/*
 * A TextView that, when built from XML, switches to the sans-serif typeface and reads a rotation
 * angle, a truncation length and a bold flag. onDraw rotates the canvas about the view's centre
 * before the normal drawing. setText cuts any text longer than mRealMaxEms to that many characters
 * and adds "...".
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonTextView extends TextView {

    private static final String NAMESPACE = "http://schemas.cydetec.com/res/android";

    private static final String ATTR_ROTATE = "rotate";

    private static final int DEFAULTVALUE_DEGREES = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    private int mDegrees;

    private int mRealMaxEms = 0; // 一般不设置，就是显示全部. 显示大于该值的sequence 的子sequence

    private boolean mIsCustomLineSpace;

    public CommonTextView(Context context) {
        super(context);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.SANS_SERIF;
        setTypeface(tf);
        if (attrs != null) {//动态获取属性
            // The angle comes from the raw attribute in NAMESPACE, not from the styleable; the
            // default of 0 leaves the text unrotated.
            mDegrees = attrs.getAttributeIntValue(NAMESPACE, ATTR_ROTATE, DEFAULTVALUE_DEGREES);
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextView);
            // A value of 0 turns truncation off in setText.
            mRealMaxEms = a.getInteger(R.styleable.CommonTextView_common_real_maxEms, 0);
            mIsCustomLineSpace = a.getBoolean(R.styleable.CommonTextView_common_custom_lineextra, false);
            setBold(a.getBoolean(R.styleable.CommonTextView_common_bold, false));
            a.recycle();
        }
    }

    public void setBold(boolean bold){
        if (PatchProxy.proxy(new Object[]{new Byte(bold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7024, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = getPaint();
        // Fake bold thickens the glyphs of the current typeface without changing the typeface.
        paint.setFakeBoldText(bold);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7025, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pivot uses integer halves of the measured size, so with a width of 101 it sits at x
        // 50.
        canvas.rotate(mDegrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 7026, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setText(text, type);
        CharSequence sequence = text;
        // Text applied by the TextView constructor arrives before mRealMaxEms is read, so it is
        // shown in full. For example, with mRealMaxEms 5, "HelloWorld" becomes "Hello...".
        if (mRealMaxEms != 0 && text != null && text.length() > mRealMaxEms) {
            // Adding "..." turns the result into a String, so any spans in the cut text are lost.
            sequence = text.subSequence(0, mRealMaxEms) + "...";
        }
        super.setText(sequence, type);
    }
}
