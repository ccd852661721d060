/*
 * An AppCompatTextView whose only constructor takes a context and layout attributes, so it is
 * created from XML.
 */
package com.fenvelio.bucketlist.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DTextView extends AppCompatTextView {
    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
