/*
 * Callbacks for a row's tap, its edit action and its long press, all given the row's position.
 */
package com.fenvelio.bucketlist.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position, EventItems items);

    void onEditItem(View v, int position, EventItems items);

    void onItemLongClick(View v, int position);
}
