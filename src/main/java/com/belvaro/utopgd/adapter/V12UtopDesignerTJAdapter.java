/*
 * Shows a mixed list of V12UtopTJBean items in one row layout. Type 1 items fill a designer card
 * with an avatar, owner, drawing name, description, door model, building area and price. Every
 * other type shows only a single image loaded from getDrawPath. A recycled row may have shown
 * either kind, so each branch sets the visibility of all its views through showView and hideView.
 * The enabled flag, fixed at construction, decides whether tapping the avatar opens the designer's
 * detail screen.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.model.V12UtopTJBean;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.view.CircleImageView;

import java.util.List;

public class V12UtopDesignerTJAdapter extends QTTBaseAdapter<V12UtopTJBean> {
    /**
     * Copied from the constructor's suc argument and never changed afterwards.
     */
    private boolean enabled;

    public V12UtopDesignerTJAdapter(Context context, List<V12UtopTJBean> beans, boolean suc) {
        super(context, beans);
        this.enabled = suc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v12utop_designertj_item, parent, false);

            viewHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
            viewHolder.imgPiece = (ImageView) convertView.findViewById(R.id.imgPiece);

            viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
            viewHolder.txtOwn = (TextView) convertView.findViewById(R.id.txtOwn);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            viewHolder.txt_doorModel = (TextView) convertView.findViewById(R.id.txt_doorModel);
            viewHolder.txt_buildingArea = (TextView) convertView.findViewById(R.id.txt_buildingArea);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final V12UtopTJBean item = getItem(position);

        if (item.getType() == 1) { // 推荐的图纸
            // The avatar gets a listener only when enabled is true; the listener opens
            // V12UTopDesignDesc with the item's designer id as the "designerID" string extra.
            if (enabled) {
                viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(context, V12UTopDesignDesc.class);
                        i.putExtra("designerID", String.valueOf(item.getDesignerId()));
                        context.startActivity(i);
                    }
                });
            }
            showView(viewHolder.imgHead, viewHolder.imgArrow, viewHolder.txtOwn, viewHolder.txtName, viewHolder.txtDesc,
                    viewHolder.txt_doorModel, viewHolder.txt_buildingArea, viewHolder.txt_price);
            hideView(viewHolder.imgPiece);

            // 加载头像
            if (!TextUtils.isEmpty(item.getDrawOwn()))
                ImageLoaderHelper.getInstance().displayCircleImage(item.getDrawOwn(), viewHolder.imgHead);
            else
                viewHolder.imgHead.setImageResource(R.drawable.image_more_default);
            // 加载标题和内容
            viewHolder.txtOwn.setText(TextUtils.isEmpty(item.getNamOwn()) ? "屋托邦" : item.getNamOwn());
            viewHolder.txtName.setText(item.getDrawName());
            viewHolder.txtDesc.setText(item.getDrawDesc());
            viewHolder.txt_doorModel.setText(item.getDoorModel());
            // Area and price are turned into strings before ProjectConfig appends their units; for
            // example, a price of 120 is passed as "120".
            viewHolder.txt_buildingArea.setText(ProjectConfig.getUnit(String.valueOf(item.getBuildingArea())));
            viewHolder.txt_price.setText(ProjectConfig.getUnitYuan(String.valueOf(item.getPrice())));
        } else {
            // The eight card views are hidden and only imgPiece is shown, the reverse of the type
            // 1 branch.
            hideView(viewHolder.imgHead, viewHolder.imgArrow, viewHolder.txtOwn, viewHolder.txtName,
                    viewHolder.txtDesc, viewHolder.txt_doorModel, viewHolder.txt_buildingArea, viewHolder.txt_price);
            showView(viewHolder.imgPiece);
            // 加载图片
            ImageLoaderHelper.getInstance().displayImage(item.getDrawPath(), viewHolder.imgPiece);
        }
        return convertView;
    }

    /**
     * Sets each given view to GONE so it takes no layout space; an empty argument list does
     * nothing.
     */
    private void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of hideView, setting each given view to VISIBLE.
     */
    private void showView(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        private CircleImageView imgHead;
        private ImageView imgPiece;

        private ImageView imgArrow;
        private TextView txtOwn;
        private TextView txtName;
        private TextView txtDesc;
        
        private TextView txt_doorModel;
        private TextView txt_buildingArea;
        private TextView txt_price;
    }
}
