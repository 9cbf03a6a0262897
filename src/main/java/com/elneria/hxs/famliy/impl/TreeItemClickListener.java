/*
 * Handles taps on a tree drawn as a flat list. A leaf node opens CameraList2Activity. A node with
 * children switches between expanded and collapsed by inserting its direct children after itself
 * or by removing every deeper node that follows it. Every change is made in place on the adapter's
 * getTopNodes list and followed by notifyDataSetChanged.
 */
package com.elneria.hxs.famliy.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.libs.adapter.TreeAdapter;
import com.app.libs.bean.NodeModle;
import com.elneria.hxs.famliy.activity.CameraList2Activity;

import java.util.ArrayList;

public class TreeItemClickListener implements AdapterView.OnItemClickListener {
    private TreeAdapter treeViewAdapter;
    private Context context;

    public TreeItemClickListener(Context context, TreeAdapter treeViewAdapter) {
        this.context = context;
        this.treeViewAdapter = treeViewAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used both for getItem and as an index into the getTopNodes list, so both
        // must describe the same sequence.
        NodeModle node = (NodeModle) treeViewAdapter.getItem(position);
        ArrayList<NodeModle> list = treeViewAdapter.getTopNodes();
        if (!node.isHasChildren()) {
            Intent intent = new Intent(context, CameraList2Activity.class);
            Bundle bundle = new Bundle();
            // The tapped leaf travels as a serializable extra under the key "NodeModle".
            bundle.putSerializable("NodeModle", node);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        if (node.isExpanded()) {
            node.setExpanded(false);
            // collect all deeper nodes directly following this one
            ArrayList<NodeModle> tempList = new ArrayList<NodeModle>();
            // Example: a level-1 node at position 2 followed by levels 2, 3 and then 1 collects
            // positions 3 and 4 and stops at the next level-1 node, so its whole visible subtree
            // is removed.
            for (int i = position + 1; i < list.size(); i++) {
                if (node.getLevel() < list.get(i).getLevel())
                    tempList.add(list.get(i));
                else
                    break;
            }
            list.removeAll(tempList);
            treeViewAdapter.notifyDataSetChanged();
        } else {
            node.setExpanded(true);
            // Only direct children are inserted, at position+1, position+2 and so on. For a node
            // at position 3 with three children, they land at 4, 5 and 6 in their array order.
            NodeModle[] childNodes = node.getChildNodes();
            int len = 1;
            for (NodeModle nodeModle : childNodes) {
                // Each child is marked collapsed because its own children are not inserted, which
                // keeps the flag in step with what the list shows.
                nodeModle.setExpanded(false);
                list.add(position + len, nodeModle);
                len++;
            }
            treeViewAdapter.notifyDataSetChanged();
        }

    }
}
