// Stand-in for QMUI 1.x's QMUIListPopup (com.qmuiteam.qmui.widget.popup; not served for the support library): a
// QMUIPopup holding a ListView over the given adapter; its height fits the rows up to a maximum.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class QMUIListPopup extends QMUIPopup {

    private final BaseAdapter mAdapter;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        mAdapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        int height = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
        }
        listView.setLayoutParams(generateLayoutParam(width, Math.min(height, maxHeight)));
        setContentView(listView);
    }
}
