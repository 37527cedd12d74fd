// Stand-in for the baiiu filter library's DropDownMenu: a row of tabs from the MenuAdapter's
// titles over a FrameLayout. A tab tap shows getView(position, container) there; a second tap
// on the same tab closes it.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    private MenuAdapter menuAdapter;
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        container.setVisibility(GONE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        menuAdapter = adapter;
        close();
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (current == position) {
                    close();
                } else {
                    show(position);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void show(int position) {
        View view = menuAdapter.getView(position, container);
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = menuAdapter.getBottomMargin(position);
        if (view != null) {
            container.addView(view, params);
        }
        // The panel appears at once, without the opening animation or the dimming mask that the
        // library's menu shows behind it.
        container.setVisibility(VISIBLE);
        current = position;
    }

    public void setPositionIndicatorText(int position, String text) {
        ((TextView) tabs.getChildAt(position)).setText(text);
    }

    public void close() {
        container.removeAllViews();
        container.setVisibility(GONE);
        current = -1;
    }

    public boolean isShowing() {
        return current != -1;
    }
}
