/*
 * A plain LinearLayoutManager subclass; its constructor passes orientation and the reverse-layout
 * flag straight through.
 */
package com.ixrovel.android.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MnoLinearLayoutManager extends LinearLayoutManager {

    public MnoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
