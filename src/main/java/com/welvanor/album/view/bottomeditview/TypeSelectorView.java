/*
 * Shows a two-tab header whose tabs pick set one or set two. setGroupNames looks up the child
 * views, stores the listener, labels each tab and attaches click handlers. A tab whose name is
 * null is hidden but keeps its space. It then styles tab one as selected. A click restyles the
 * tabs and reports type 1 or 2 to the listener. The style methods do nothing until a listener is
 * stored, and they use the views looked up in setGroupNames.
 */
package com.welvanor.album.view.bottomeditview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cherry.cn.R;

public class TypeSelectorView extends LinearLayout {

    public TextView groupOneTextView;
    public TextView groupTwoTextView;
    /**
     * Codes sent to the listener; BottomEditView's switch acts on 1 and 2 only.
     */
    public int typeOne = 1;
    public int typeTwo = 2;
    public ImageView groupOneImageView;
    public ImageView groupTwoImageView;
    public RelativeLayout groupOneLayout;
    public RelativeLayout groupTwoLayout;

    public OnTypeSelectedListener listener;

    public void setGroupOneOnShown(boolean groupOneOnShown) {
    }

    public TypeSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.app_type_selector_view, this, true);
    }

    public TypeSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.app_type_selector_view, this, true);
    }

    /**
     * Must be called before the text setters or style methods, since it fills the view fields they
     * use.
     */
    public void setGroupNames(String groupOneName, String groupTwoName, OnTypeSelectedListener listener) {
        groupOneTextView = findViewById(R.id.tv_type_one);
        groupTwoTextView = findViewById(R.id.tv_type_two);
        groupOneImageView = findViewById(R.id.iv_type_one);
        groupTwoImageView = findViewById(R.id.iv_type_two);
        groupOneLayout = findViewById(R.id.layout1);
        groupTwoLayout = findViewById(R.id.layout2);
        setListener(listener);

        if (groupOneName != null) {
            setGroupOneNameTextView(groupOneName);
            // The click handlers capture the listener passed in here, not the field, so a later
            // setListener call does not redirect clicks.
            groupOneLayout.setOnClickListener(view -> {
                onGroupOneClicked(listener, view);
            });
        } else {
            // INVISIBLE rather than GONE keeps the tab's space, so the other tab stays in place.
            groupOneLayout.setVisibility(INVISIBLE);
        }

        if (groupTwoName != null) {
            setGroupTwoNameTextView(groupTwoName);
            groupTwoLayout.setOnClickListener(view -> {
                onGroupTwoClicked(listener, view);
            });
        } else {
            groupTwoLayout.setVisibility(INVISIBLE);
        }

        // Tab one starts as selected, matching initView showing set one; with a null listener
        // nothing is styled.
        selectGroupOneStyle();
    }

    private void onGroupOneClicked(OnTypeSelectedListener listener, View view) {
        selectGroupOneStyle();
        listener.onTypeSelected(typeOne);
    }

    private void onGroupTwoClicked(OnTypeSelectedListener listener, View view) {
        selectGroupTwoStyle();
        listener.onTypeSelected(typeTwo);
    }

    public OnTypeSelectedListener getListener() {
        return this.listener;
    }

    public void setGroupOneNameTextView(String groupOneName) {
        groupOneTextView.setText(groupOneName);
    }

    public void setGroupTwoNameTextView(String groupTwoName) {
        groupTwoTextView.setText(groupTwoName);
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void selectGroupOneStyle() {
        // Returns without changing anything while no listener is stored.
        if (getListener() == null) {
            return;
        }
        groupOneImageView.setVisibility(VISIBLE);
        groupTwoImageView.setVisibility(INVISIBLE);
        // Selected and unselected colours come from tv_group_selected and tv_group_unselected;
        // selectGroupTwoStyle swaps them.
        groupOneTextView.setTextColor(getResources().getColor(R.color.tv_group_selected));
        groupTwoTextView.setTextColor(getResources().getColor(R.color.tv_group_unselected));

    }

    public void selectGroupTwoStyle() {
        if (getListener() == null) {
            return;
        }
        groupOneImageView.setVisibility(INVISIBLE);
        groupTwoImageView.setVisibility(VISIBLE);
        groupTwoTextView.setTextColor(getResources().getColor(R.color.tv_group_selected));
        groupOneTextView.setTextColor(getResources().getColor(R.color.tv_group_unselected));
    }

}
