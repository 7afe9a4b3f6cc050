/*
 * Shows a decoration budget breakdown passed in by the starting Intent: a title and a list of
 * project items. Each item becomes one expandable group row with its name, unit price and unit,
 * quantity and total, and expanding it shows a single child row with that item's description.
 * initData builds the description list in the same order as the items, so index i of one always
 * matches index i of the other. When the list is missing or empty, an empty view is shown instead
 * of the adapter.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.db.MyHouseRecordOperator;
import com.belvaro.utopgd.model.DecorationProjectItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * 装修预算列表
 * 
 */
public class UTopYSFXItemActivity extends BaseActivity implements View.OnClickListener {

    private TextView _txt_title;
    private ImageView mimageView_back; // 返回
    private ExpandableListView _listview_iteminfo;
    private ArrayList<DecorationProjectItem> groupList = null;

    private String title;// 标题
    private int houseSpce = 0;// 房屋面积(平方米)
    private int houseType = 0;// 房间类型
    private int decor = 0;// 装修类型
    private int decorGrade = 0;// 装修档次
    private Map<String, String> map = null;// 报价
    
    private MyHouseRecordOperator myHouserecordOperator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_layout_ysfx_item);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Unchecked cast of the Intent extra; a missing extra gives null, which initData sends to
        // the empty view.
        groupList = (ArrayList<DecorationProjectItem>) intent.getSerializableExtra("list");

        // initView must run first because initData writes the title and adapter into the views it
        // finds.
        initView();
        initData();
    }

    private void initView() {
        this._txt_title = (TextView) findViewById(R.id.txt_title);
        this.mimageView_back = (ImageView) findViewById(R.id.imageView_back);
        mimageView_back.setOnClickListener(this);

        this._listview_iteminfo = (ExpandableListView) findViewById(R.id.expandableListView_iteminfo);
        this._listview_iteminfo.setGroupIndicator(null);

    }

    private void initData() {
        // 显示标题
        this._txt_title.setText(title + "报价");

        // Both null and an empty list take the empty-view branch, so the adapter always gets at
        // least one group.
        if (groupList != null && groupList.size() > 0) {
            ArrayList<String> childList = getChildList(groupList);
            ExpandableListAdapter mAdapter = new MyExpandableListAdapter(groupList, childList);
            _listview_iteminfo.setAdapter(mAdapter);
        } else {
            _listview_iteminfo.setEmptyView(new EmptyView(this).contentView);
        }
    }

    /**
     * One entry per item in item order, so childList index equals group position; a null
     * description stays null and getChildView shows it as empty text.
     */
    private ArrayList<String> getChildList(ArrayList<DecorationProjectItem> groupList) {
        ArrayList<String> childList = new ArrayList<String>();
        for (DecorationProjectItem d : groupList) {
            String desc = d.getTheDesc();
            childList.add(desc);
        }
        return childList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            finish();
            break;
        }
    }

    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private ArrayList<DecorationProjectItem> groupList;
        private ArrayList<String> childList;
        /**
         * -1 means no child has been tapped yet; setSelectedPosition stores the tapped group and
         * child.
         */
        private int selectedGroupPosition = -1;
        private int selectedChildPosition = -1;

        MyExpandableListAdapter(ArrayList<DecorationProjectItem> groupList, ArrayList<String> childList) {
            this.groupList = groupList;
            this.childList = childList;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored: each group has exactly one child, so the group index alone
            // picks the description.
            return childList.get(groupPosition);
        }

        public void setSelectedPosition(int groupPosition, int childPosition) {
            this.selectedGroupPosition = groupPosition;
            this.selectedChildPosition = childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Fixed at one, matching the single description per item in childList.
            return 1;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            View v = null;
            if (convertView == null) {
                // 为view指定具体的XML文件UI样式
                v = LayoutInflater.from(UTopYSFXItemActivity.this).inflate(R.layout.childs, null);
                childHolder = new ChildHolder();
                childHolder.textChild = ((TextView) v.findViewById(R.id.textChild));
                v.setTag(childHolder);
            } else {
                // 复用已有视图，从中取出ViewHolder
                v = convertView;
                childHolder = (ChildHolder) v.getTag();
            }
            // A null description shows as empty text instead of calling toString on null.
            if (getChild(groupPosition, childPosition) != null) {
                childHolder.textChild.setText(getChild(groupPosition, childPosition).toString());
            } else {
                childHolder.textChild.setText("");
            }
            // 如果是之前选择的则变色
            if (groupPosition == selectedGroupPosition) {
                // Only a child of the tapped group is set transparent; other child rows keep
                // whatever background their view already has.
                childHolder.textChild.setBackgroundColor(Color.TRANSPARENT);
            }
            // Tapping records the position and redraws every row, so getChildView runs again and
            // applies the background rule above.
            v.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    setSelectedPosition(groupPosition, childPosition);
                    notifyDataSetChanged();
                }
            });
            return v;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return groupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            // Group IDs are plain positions; hasStableIds can return true because the group list
            // is not changed after the adapter is built.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Holder holder;
            View v = null;
            if (convertView == null) {
                // 为view指定具体的XML文件UI样式
                v = LayoutInflater.from(UTopYSFXItemActivity.this).inflate(R.layout.layout_houseiteminfo_item, null);
                holder = new Holder();
                holder._txt_leixing = (TextView) v.findViewById(R.id.txt_leixing);
                holder._txt_danjia = (TextView) v.findViewById(R.id.txt_danjia);
                holder._txt_gongchengliang = (TextView) v.findViewById(R.id.txt_gongchengliang);
                holder._txt_zongjia = (TextView) v.findViewById(R.id.txt_zongjia);
                v.setTag(holder);
            } else {
                // 复用已有视图，从中取出ViewHolder
                v = convertView;
                holder = (Holder) v.getTag();
            }

            // Price and quantity are read as boxed Floats and unboxed in the arithmetic below.
            Float _danjia = ((DecorationProjectItem) getGroup(groupPosition)).getThePrice();
            Float _gongchengliang = ((DecorationProjectItem) getGroup(groupPosition)).getTheFormula();
            String unit = ((DecorationProjectItem) getGroup(groupPosition)).getTheUnit();
            // Units are shortened for display, and only the first matching rule applies because of
            // the else-if; for example a unit "米" becomes "m" and "平方" becomes "㎡".
            if (!TextUtils.isEmpty(unit) && unit.indexOf("平方") > -1) {
                unit = unit.replace("平方", "㎡");
            } else if (!TextUtils.isEmpty(unit) && unit.indexOf("米") > -1) {
                unit = unit.replace("米", "m");
            }

            holder._txt_leixing.setText(((DecorationProjectItem) getGroup(groupPosition)).getProjectName());
            // Values are shown with two decimals, and a null unit leaves the text after the price
            // blank.
            holder._txt_danjia.setText("单价  " + String.format("%.2f", _danjia) + " " + (unit == null ? "" : unit));
            holder._txt_gongchengliang.setText("工程量  " + String.format("%.2f", _gongchengliang));
            // The total is worked out here rather than read from the item: a price of 12.5 and a
            // quantity of 8 shows "总价  100.00元".
            holder._txt_zongjia.setText("总价  " + String.format("%.2f", _danjia * _gongchengliang) + "元");
            return v;
        }

        @Override
        public boolean hasStableIds() {

            // True is consistent with getGroupId and getChildId returning positions, since the
            // data does not change while the screen is open.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        private class Holder {

            TextView _txt_leixing;
            TextView _txt_danjia;
            TextView _txt_gongchengliang;
            TextView _txt_zongjia;
        }

        private class ChildHolder {

            TextView textChild;
        }
    }

}
