/*
 * Connects CircleFragment's view fields to the views in its layout and routes clicks on play_music
 * and top_con to onViewClicked through debouncing listeners. The findRequired lookups throw if a
 * view is missing or has the wrong type. unbind must run only once: it clears the fields and
 * listeners, and a second call throws.
 */
package com.brarolix.meisi.ui.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleFragment_ViewBinding implements Unbinder {
    private CircleFragment target;

    private View viewPlayMusic;
    private View viewTopCon;

    public CircleFragment_ViewBinding(final CircleFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // play_music serves both as the playMusic field and as a click source, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.play_music, "field 'playMusic' and method 'onViewClicked'");
        target.playMusic = Utils.castView(view, R.id.play_music, "field 'playMusic'", ImageView.class);
        viewPlayMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_con, "method 'onViewClicked'");
        viewTopCon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CircleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else is what makes a second unbind reach the exception
        // above.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.playMusic = null;

        viewPlayMusic.setOnClickListener(null);
        viewPlayMusic = null;
        viewTopCon.setOnClickListener(null);
        viewTopCon = null;
    }
}
