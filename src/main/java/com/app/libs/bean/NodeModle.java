/*
 * Tree node built recursively from JSON: the constructor reads id, name, level and a type string,
 * then creates one child per entry of the childNodes array by calling itself, so a single call on
 * the root object builds the whole tree. The expanded flag is view state that the JSON never sets.
 */
package com.app.libs.bean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class NodeModle extends BaseModle {

    private int nodeId;

    private int level;
    private String nodeName;
    private NodeModle[] childNodes;
    private boolean isExpanded;

    private String school;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public NodeModle() {

    }

    public NodeModle(JSONObject obj) {

        setNodeId(obj.optInt("nodeId"));
        setNodeName(obj.optString("nodeName"));
        setLevel(obj.optInt("level"));
        // The school field is filled from the nodeType key, not from a key named school; missing
        // keys give 0 for ints and an empty string for strings.
        setSchool(obj.optString("nodeType"));

        JSONArray ary = obj.optJSONArray("childNodes");
        // Without a childNodes key, childNodes stays null; an empty array gives a zero-length
        // array instead, and isHasChildren reports no children in both cases.
        if (ary != null) {
            int counts = ary.length();
            childNodes = new NodeModle[counts];
            for (int i = 0; i < counts; i++) {

                JSONObject o = ary.optJSONObject(i);
                NodeModle nod = new NodeModle(o);
                childNodes[i] = nod;
            }
            setChildNodes(childNodes);
        }
    }

    public boolean isHasChildren() {
        return childNodes != null && childNodes.length != 0;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNodeName() {
        return nodeName;
    }

    public NodeModle[] getChildNodes() {
        return childNodes;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setChildNodes(NodeModle[] childNodes) {
        this.childNodes = childNodes;
    }

    @Override
    public String toString() {
        return "NodeModle{" +
                "nodeId=" + nodeId +
                ", level=" + level +
                ", nodeName='" + nodeName + '\'' +
                ", childNodes=" + Arrays.toString(childNodes) +
                ", isExpanded=" + isExpanded +
                ", school='" + school + '\'' +
                '}';
    }
}
