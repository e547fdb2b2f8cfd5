// Stand-in for the locally built +1 view that is used when no remote creator is there: a plain
// button reading "+1".
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public class a_2 extends Button {
    public a_2(Context context, int size) {
        super(context);
        setText("+1");
    }
}
