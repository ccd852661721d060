/*
 * An AppCompatEditText whose only constructor takes a context and layout attributes, so it is
 * created from XML.
 */
package com.fenvelio.bucketlist.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DEditText extends AppCompatEditText {
    public DEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
