// Stand-in for the +1 button: a frame that initialize(url, requestCode) fills with the view that
// com.google.android.gms.plus.a.c builds.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    private static final int SIZE_STANDARD = 3;
    private static final int ANNOTATION_NONE = 0;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int requestCode) {
        removeAllViews();
        addView(com.google.android.gms.plus.a.c.a(getContext(), SIZE_STANDARD, ANNOTATION_NONE, url, requestCode));
    }
}
