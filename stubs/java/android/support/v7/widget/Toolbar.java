package android.support.v7.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the support library's Toolbar, on android.widget.Toolbar. Like the real one, it
 * keeps the view that shows the title in mTitleTextView.
 */
public class Toolbar extends android.widget.Toolbar {
    private TextView mTitleTextView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Only finds the title among existing children with equal text, where the real Toolbar
        // creates its own; with no match the field keeps its old value.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), title)) {
                mTitleTextView = (TextView) child;
            }
        }
    }
}
