package com.selvenia.libs.view;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager built from an orientation alone. LinearLayoutManager does not use the
 * context of its (Context, int, boolean) constructor, so none is passed.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
