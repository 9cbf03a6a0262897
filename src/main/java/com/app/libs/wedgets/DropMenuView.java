/*
 * Lays out a vertical stack: a 44dp tab row, a 1px divider and a frame that takes the rest of the
 * height. setDropDownMenu must run before the menu works, because it creates the tabs and is the
 * only place the mask and popup container are put into the frame. A tab click goes through
 * switchMenu, which sets the colours, popup visibility and currentTab, and only then reaches the
 * listener. closeMenu and setTabText act on whichever tab currentTab holds at that moment.
 */
package com.app.libs.wedgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单: a row of tabs above a frame that holds the content view, a dim mask and the
 * popup views. Clicking a tab opens its popup over the content (or closes it when it is open)
 * and reports the tab to the TabClickListener.
 */
public class DropMenuView extends LinearLayout {

    /**
     * Runs after switchMenu, so when this click closed the open tab the menu is already shut.
     */
    public interface TabClickListener {
        void ChooseClick(int position);
    }

    /**
     * Text colour of a closed tab; the next colour marks the open tab.
     */
    private static final int COLOR_TAB = Color.parseColor("#676767");
    private static final int COLOR_TAB_SELECTED = Color.parseColor("#4385f5");

    private final LinearLayout tabRow;
    private final FrameLayout containerView;
    private final View maskView;
    private final FrameLayout popupContainer;
    /**
     * Matched by index with popups: popups.get(i) belongs to tabs.get(i), and there may be fewer
     * popups than tabs.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<View> popups = new ArrayList<View>();
    /** the open tab, -1 when closed */
    private int currentTab = -1;
    private TabClickListener tabClickListener;

    public DropMenuView(Context context) {
        this(context, null);
    }

    public DropMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the frame fill whatever height the tab row and divider
        // leave.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setVisibility(GONE);
        // A tap on the dimmed area closes the open popup.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        // Like maskView, this is not placed in the frame until setDropDownMenu runs.
        popupContainer = new FrameLayout(context);
        popupContainer.setBackgroundColor(Color.WHITE);
        popupContainer.setVisibility(GONE);
    }

    public void addTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * One tab per text; popupViews.get(i) opens under tab i, over contentView.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabRow.removeAllViews();
        tabs.clear();
        // Removing everything from the frame is what lets maskView and popupContainer be added
        // again below, since a view that still has a parent cannot be added twice.
        containerView.removeAllViews();
        popupContainer.removeAllViews();
        popups.clear();
        // Each rebuild starts with every tab closed.
        currentTab = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            // The click listener captures this final copy of the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_TAB);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                    if (tabClickListener != null) {
                        tabClickListener.ChooseClick(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }

        // The order of adding sets the stacking: content at the bottom, the mask over it, and the
        // popup on top, sized to its own height at the top of the frame.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        containerView.addView(popupContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            // Each popup starts hidden; switchMenu shows one at a time.
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }
        maskView.setVisibility(GONE);
        popupContainer.setVisibility(GONE);
    }

    /**
     * Sets the text of the open tab (does nothing when no tab is open).
     */
    public void setTabText(String text) {
        // The bounds check makes this do nothing when currentTab is -1 or points past a shorter
        // tab list.
        if (currentTab >= 0 && currentTab < tabs.size()) {
            tabs.get(currentTab).setText(text);
        }
    }

    /** 关闭菜单 */
    public void closeMenu() {
        if (currentTab >= 0 && currentTab < tabs.size()) {
            tabs.get(currentTab).setTextColor(COLOR_TAB);
        }
        currentTab = -1;
        for (View popup : popups) {
            popup.setVisibility(GONE);
        }
        popupContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    /**
     * Opens the popup of this tab, or closes the menu if it is the open one.
     */
    private void switchMenu(int position) {
        // A second click on the open tab acts as a toggle and closes it.
        if (position == currentTab) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? COLOR_TAB_SELECTED : COLOR_TAB);
        }
        for (int i = 0; i < popups.size(); i++) {
            popups.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        currentTab = position;
        // A tab with no popup still becomes the highlighted current tab, but the popup and mask
        // stay hidden. For example, with 3 tabs and 2 popups, position 2 gives hasPopup false, and
        // clicking that tab again closes it.
        boolean hasPopup = position < popups.size();
        popupContainer.setVisibility(hasPopup ? VISIBLE : GONE);
        maskView.setVisibility(hasPopup ? VISIBLE : GONE);
    }

    /**
     * Converts dp to pixels using the screen density, truncating the result; at density 2.0,
     * dp(44) gives 88.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
