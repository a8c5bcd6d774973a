/*
 * Shows a bottom editing panel with two filter sets, and lets the user switch between them. Each
 * set appears as a horizontal list of items paired with a horizontal row of group headers. Callers
 * first store each set's data with setGroupOne and setGroupTwo, then call initView. initView wires
 * the TypeSelectorView tabs, builds the shared scroll listener and shows set one. Picking a tab
 * rebuilds both lists from that set. Tapping a header scrolls the item list, and scrolling the
 * item list moves the header row to the header whose position matches the first visible item. Item
 * taps go to the OnItemSelectedListener.
 */
package com.welvanor.album.view.bottomeditview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cn.R;

import app.ui.adapter.FilterAdapter;
import app.ui.adapter.GroupNameAdapter;
import app.model.FilterItem;
import app.model.GroupName;

import java.util.ArrayList;
import java.util.List;

public class BottomEditView extends LinearLayout {

    /**
     * Headers and items for set one; the lists ending in Two hold set two. The setters replace
     * these references with the caller's lists.
     */
    public List<GroupName> itemGroupListOne = new ArrayList<>();
    public List<FilterItem> recyclerViewItemListOne = new ArrayList<>();
    public List<GroupName> itemGroupListTwo = new ArrayList<>();
    public List<FilterItem> recyclerViewItemListTwo = new ArrayList<>();
    public String groupOneName;
    public String groupTwoName;

    /**
     * Tells onScrolled which header list to read; selectGroupOne and selectGroupTwo set it before
     * rebuilding the lists.
     */
    public boolean isGroupOneSelected = true;
    public boolean showTextOne;
    public boolean showTextTwo;
    /**
     * Item layout resource ids; 0 makes setupItemRecyclerView fall back to
     * app_recycle_item_image_filter.
     */
    public int itemLayoutOne = 0;
    public int itemLayoutTwo = 0;

    /**
     * Must be set before any item is tapped, because onItemChosen calls it directly.
     */
    public OnItemSelectedListener listener;

    public Context context;
    public RecyclerView itemRecyclerView;
    public LinearLayoutManager itemLayoutManager;

    public interface OnItemSelectedListener {
        void onItemSelected(FilterItem filterItem);
    }

    public RecyclerView groupRecyclerView;
    public LinearLayoutManager groupLayoutManager;
    public TypeSelectorView typeSelectorView;
    /**
     * Stays null until initView creates it; setupItemRecyclerView attaches whatever value it holds
     * at that moment.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public BottomEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.app_bottom_edit_view, this, true);
    }

    public BottomEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.app_bottom_edit_view, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public String getGroupOneName() {
        return groupOneName;
    }

    public String getGroupTwoName() {
        return groupTwoName;
    }

    public List<GroupName> getItemGroupListOne() {
        return itemGroupListOne;
    }

    public List<GroupName> getItemGroupListTwo() {
        return itemGroupListTwo;
    }

    public int getItemLayoutOne() {
        return itemLayoutOne;
    }

    public int getItemLayoutTwo() {
        return itemLayoutTwo;
    }

    /**
     * An empty list hides the header row and returns early, leaving groupLayoutManager and any
     * earlier adapter as they were. Otherwise each call builds a fresh layout manager and adapter.
     */
    public final void bindGroupItems(List<GroupName> groupNames) {
        groupRecyclerView = findViewById(R.id.rv_item_group);
        if (groupNames.size() == 0) {
            groupRecyclerView.setVisibility(GONE);
            return;
        } else {
            groupRecyclerView.setVisibility(VISIBLE);
        }
        groupLayoutManager = new LinearLayoutManager(context);
        groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecyclerView.setLayoutManager(groupLayoutManager);
        GroupNameAdapter adapter = new GroupNameAdapter(groupNames, R.layout.app_recycle_item_image_filter);
        // Header taps scroll the item list through itemLayoutManager, so the item list must
        // already be set up; showGroupOne and showGroupTwo ensure this.
        adapter.setListener(position -> scrollItemToPosition(position));
        groupRecyclerView.setAdapter(adapter);
    }

    /**
     * An offset of 0 puts the target item at the leading edge of the item list.
     */
    private void scrollItemToPosition(int offset) {
        itemLayoutManager.scrollToPositionWithOffset(offset, 0);
    }

    public List<FilterItem> getRecyclerViewItemListOne() {
        return recyclerViewItemListOne;
    }

    public List<FilterItem> getRecyclerViewItemListTwo() {
        return recyclerViewItemListTwo;
    }

    /**
     * Reports the item to the listener first, then marks the tapped view as selected.
     */
    private void onItemChosen(View view, FilterItem filterItem) {
        listener.onItemSelected(filterItem);
        view.setSelected(true);
    }

    /**
     * Each call rebuilds the layout manager and adapter, so switching sets replaces all the
     * content. For example, showText false with itemLayout 0 uses the default layout and the
     * constructor given two false flags.
     */
    public void setupItemRecyclerView(List<FilterItem> filterItems, boolean showText, int itemLayout) {
        if (itemLayout == 0) {
            itemLayout = R.layout.app_recycle_item_image_filter;
        }
        itemRecyclerView = findViewById(R.id.rv_item);
        itemLayoutManager = new LinearLayoutManager(context);
        itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRecyclerView.setLayoutManager(itemLayoutManager);
        FilterAdapter adapter = showText ? new FilterAdapter(filterItems, itemLayout, getContext())
                : new FilterAdapter(filterItems, itemLayout, false, false, getContext());
        adapter.setListener(this::onItemChosen);
        itemRecyclerView.setAdapter(adapter);
        // If this runs before initView, scrollListener is null and the header row does not follow
        // scrolling.
        itemRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Sets up the item list before the header row, because header taps rely on itemLayoutManager.
     */
    public void showGroupOne(boolean showText) {
        setupItemRecyclerView(getRecyclerViewItemListOne(), showText, getItemLayoutOne());
        bindGroupItems(getItemGroupListOne());
    }

    public void showGroupTwo(boolean showText) {
        setupItemRecyclerView(getRecyclerViewItemListTwo(), showText, getItemLayoutTwo());
        bindGroupItems(getItemGroupListTwo());
    }

    /**
     * Only stores the values; nothing is shown until initView or selectGroupOne runs. A null name
     * hides that set's tab in TypeSelectorView.
     */
    public void setGroupOne(String name, List<GroupName> nameList, List<FilterItem> items, int itemLayout, boolean showIvItemName) {
        setItemLayoutOne(itemLayout);
        setGroupOneName(name);
        setItemGroupListOne(nameList);
        setRecyclerViewItemListOne(items);
        setShowTextOne(showIvItemName);
    }

    public void setGroupTwo(String name, List<GroupName> nameList, List<FilterItem> items, int itemLayout, boolean showIvItemName) {
        setItemLayoutTwo(itemLayout);
        setGroupTwoName(name);
        setItemGroupListTwo(nameList);
        setRecyclerViewItemListTwo(items);
        setShowTextTwo(showIvItemName);
    }

    public void setGroupOneName(String groupOneName) {
        this.groupOneName = groupOneName;
    }

    public void setGroupTwoName(String groupTwoName) {
        this.groupTwoName = groupTwoName;
    }

    public void setItemGroupListOne(List<GroupName> itemGroupListOne) {
        this.itemGroupListOne = itemGroupListOne;
    }

    public void setItemGroupListTwo(List<GroupName> itemGroupListTwo) {
        this.itemGroupListTwo = itemGroupListTwo;
    }

    public void setItemLayoutOne(int itemLayoutOne) {
        this.itemLayoutOne = itemLayoutOne;
    }

    public void setItemLayoutTwo(int itemLayoutTwo) {
        this.itemLayoutTwo = itemLayoutTwo;
    }

    public boolean isShowTextOne() {
        return showTextOne;
    }

    public void setShowTextOne(boolean showTextOne) {
        this.showTextOne = showTextOne;
    }

    public boolean isShowTextTwo() {
        return showTextTwo;
    }

    public void setShowTextTwo(boolean showTextTwo) {
        this.showTextTwo = showTextTwo;
    }

    public void setRecyclerViewItemListOne(List<FilterItem> recyclerViewItemListOne) {
        this.recyclerViewItemListOne = recyclerViewItemListOne;
    }

    public void setRecyclerViewItemListTwo(List<FilterItem> recyclerViewItemListTwo) {
        this.recyclerViewItemListTwo = recyclerViewItemListTwo;
    }

    /**
     * Must run after setGroupOne and setGroupTwo, because it passes the stored names to the tabs.
     * It creates scrollListener before selectGroupOne so that the first item list gets it.
     */
    public void initView() {
        typeSelectorView = findViewById(R.id.type_selector_view);
        typeSelectorView.setGroupNames(getGroupOneName(), getGroupTwoName(), typeSelectorListener);
        // Keeps the group list in step with the first visible item of the item list.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Suppose the headers have positions 0, 8 and 15. If the first visible item is 8,
                // the header row scrolls to index 1. If it is 10, no header matches and the row
                // stays where it is.
                List<GroupName> list = isGroupOneSelected ? itemGroupListOne : itemGroupListTwo;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                for (int i = 0; i < list.size(); i++) {
                    if (firstPosition == list.get(i).getPosition()) {
                        // Uses the layout manager from the last non-empty bindGroupItems call.
                        groupLayoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }

            }
        };
        selectGroupOne();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void selectGroupOne() {
        // The flag is set before rebuilding, so onScrolled reads the matching header list.
        isGroupOneSelected = true;
        showGroupOne(isShowTextOne());

    }

    public void selectGroupTwo() {
        isGroupOneSelected = false;
        showGroupTwo(isShowTextTwo());
    }

    /**
     * Maps the tab codes 1 and 2 from TypeSelectorView to the two sets and ignores any other
     * value.
     */
    public TypeSelectorView.OnTypeSelectedListener typeSelectorListener = type -> {
        switch (type) {
            case 1:
                selectGroupOne();
                break;
            case 2:
                selectGroupTwo();
                break;
            default:
                break;
        }

    };

}
