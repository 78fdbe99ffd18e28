/*
 * Stand-in replacement for the library com.zhy.view.flowlayout (no repository reachable here
 * serves it): written here from the calls ShoppingDetailSpecsDialog makes. TagAdapter hands a
 * TagFlowLayout one view per item of its list.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * The view that shows the item at position; the layout wraps it in a TagView.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
