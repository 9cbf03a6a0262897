/*
 * Renders a node list as single-line text rows, with left padding that grows with each node's
 * level and an arrow in front of nodes that have children. The adapter keeps the caller's list
 * itself, so inserts and removals made through getTopNodes() show after notifyDataSetChanged.
 * Positions and ids are plain indices into that list.
 */
package com.app.libs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.libs.bean.NodeModle;

import java.util.ArrayList;

/**
 * 树形列表: shows a flat, live list of nodes, each row indented by its level. TreeItemClickListener
 * inserts/removes child nodes in {@link #getTopNodes()} and then notifies.
 */
public class TreeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NodeModle> topNodes;

    public TreeAdapter(Context context, ArrayList<NodeModle> topNodes) {
        this.context = context;
        this.topNodes = topNodes;
    }

    /** the list this adapter shows (not a copy) */
    public ArrayList<NodeModle> getTopNodes() {
        return topNodes;
    }

    @Override
    public int getCount() {
        return topNodes == null ? 0 : topNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return topNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            // Row size and style are set only when a view is created. A recycled TextView already
            // carries them, so only the text and padding change below.
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
        }
        NodeModle node = topNodes.get(position);
        // a node with children shows whether it is open
        String mark = node.isHasChildren() ? (node.isExpanded() ? "▼ " : "▶ ") : "";
        tv.setText(mark + node.getNodeName());
        // The indent is 16dp plus 20dp per level, so a level-2 node starts at 56dp. A negative
        // level is clamped to 0 and gets 16dp.
        tv.setPadding(dp(16) + dp(20) * Math.max(0, node.getLevel()), 0, dp(16), 0);
        return tv;
    }

    /**
     * Converts dp to pixels for the screen density, truncating the fraction: 48dp at density 1.5
     * gives 72px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
