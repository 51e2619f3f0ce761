/*
 * Adapts a list of month strings for a ListView. It marks the month given to setCur in purple and
 * draws all others in dark grey. It reuses convertView when it can. setCur does not redraw, so the
 * caller must refresh the list after calling it.
 */
package com.brarolix.meisi.ui.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolix.meisi.R;

import java.util.List;

/**
 * Month list ("yyyy-MM") of the month popup; the month given to setCur is drawn highlighted.
 */
public class ChooseMonthAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * When cur is null, no month is highlighted. TextUtils.equals treats null safely.
     */
    private String cur;

    public ChooseMonthAdapter(Context context, List<String> months) {
        mContext = context;
        mList = months;
    }

    /**
     * This returns the adapter's own list, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public List<String> getList() {
        return mList;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView, so item_choose_month's root must be a
        // TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_choose_month, parent, false);
        }
        String month = mList.get(position);
        textView.setText(month);
        // The color is set on every bind, so a recycled row does not keep an old highlight.
        textView.setTextColor(Color.parseColor(TextUtils.equals(month, cur) ? "#6510FF" : "#333333"));
        return textView;
    }
}
