// Stand-in for SoulPlanet's PlanetAdapter (me.haowen.soulplanet.adapter; not served in a fitting form): supplies
// the views of a SoulPlanetsView and tells it when the data changed.
package me.haowen.soulplanet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PlanetAdapter {

    private OnDataSetChangeListener mOnDataSetChangeListener;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    /** 0 to 9; more popular items are drawn a little larger and in a warmer colour. */
    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    public void notifyDataSetChanged() {
        if (mOnDataSetChangeListener != null)
            mOnDataSetChangeListener.onChange();
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
        mOnDataSetChangeListener = listener;
    }

    public interface OnDataSetChangeListener {
        void onChange();
    }
}
