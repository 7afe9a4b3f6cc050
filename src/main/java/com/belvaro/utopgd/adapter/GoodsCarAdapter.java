/*
 * Binds a shopping cart to a list view. The cart is a list of shop entries, each carrying its
 * goods, and every row shows one shop header plus a freshly inflated sub-row per goods item.
 * Checkbox, plus/minus, quantity-edit and delete handlers change the shared model in `data`
 * directly, then call notifyDataSetChanged so rows are rebuilt from it. After each change
 * getCheckGoods rebuilds mSelectGoods, a per-shop view of just the checked goods, and hands it to
 * the RefreshData listener if one is set. Deletion asks the server first and touches the model
 * only when the reply carries the expected code; the quantity-edit and delete handlers cast the
 * context to UtopGoodsCarActivity, so the adapter expects that activity.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopGoodsCarActivity;
import com.belvaro.utopgd.activity.UtopGoodsDetailActivity;
import com.belvaro.utopgd.activity.UtopShopInfoActivity;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.belvaro.utopgd.model.GoodsInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：购物车Adapter类
 */
public class GoodsCarAdapter extends
        QTTBaseAdapter<GoodsCarBean> {
    /**
     * Receiver of the selection list; it may stay null, and every call site checks for that before
     * calling reLoad.
     */
    RefreshData mRefresh;
    private Context mContext;
    /**
     * Caches the header views of one inflated row so a recycled convertView skips findViewById;
     * getView only looks up the icon, name, goods container, shop checkbox, call button and
     * shop-info area.
     */
    class ViewHolder {
        CircleImageView mShopIcon;
        TextView mShopName;
        LinearLayout mGoodsInfo;
        Button mMoreCheck;
        TextView mMoney;
        Button mCall;
        RelativeLayout myshopinfoRelati;// 店铺信息页
        TextView mCount;// 商铺中选中的个数
        TextView mFreight;;// 运费
        TextView mAllMoney;// 总钱数
        TextView mState;
    }

    /**
     * Address of one goods item as (shop index in data, goods index in that shop's list), attached
     * as a tag to the buttons of that item's sub-row.
     */
    class Postion {
        int first;
        int second;
    }

    /**
     * Rebuilt from scratch by every getCheckGoods call and passed to reLoad as the same instance
     * each time, so a listener that keeps the reference sees it cleared and refilled on the next
     * change.
     */
    private List<GoodsCarBean> mSelectGoods = new ArrayList<GoodsCarBean>();

    public GoodsCarAdapter(Context context, List<GoodsCarBean> data) {
        super(context, data);
        mContext = context;
        // A second inflater for the goods sub-rows; the row itself uses the inherited inflater.
        inflater2 = LayoutInflater.from(context);
    }

    private LayoutInflater inflater2;

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with the parent but not attached, as ListView requires; the ViewHolder is
            // stored as the tag so a recycled row can reuse it.
            convertView = inflater.inflate(R.layout.goods_car_list_item, parent,
                    false);
            holder.mShopIcon = (CircleImageView) convertView
                    .findViewById(R.id.shop_icon);
            holder.mShopName = (TextView) convertView
                    .findViewById(R.id.shop_name);
            holder.mGoodsInfo = (LinearLayout) convertView
                    .findViewById(R.id.goods_info_layout);
            holder.mMoreCheck = (Button) convertView
                    .findViewById(R.id.radiobutton);

            holder.mCall = (Button) convertView.findViewById(R.id.call_btn);

            holder.myshopinfoRelati = (RelativeLayout) convertView
                    .findViewById(R.id.myshop_info);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // -- 记录本商铺的位置
        holder.mMoreCheck.setTag(position);

        // -- 整理数据
        final GoodsCarBean car = data.get(position);

        holder.mShopName.setText(car.getShopName());
        ImageLoaderHelper.getInstance().displayImage(car.getShopLogoPath(),
                holder.mShopIcon);
        // The shop checkbox image is taken from the model flag, not from the view, because rows
        // are rebuilt from data after every change.
        if (data.get(position).getChecked()) {
            holder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze);
        } else {
            holder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze_nor);
        }
        // -- 清除所有View
        holder.mGoodsInfo.removeAllViews();

        // --遍历GoodsInfo
        final List<GoodsInfo> goodsInfo = car.getCartGoodsDetails();
        // Sub-rows are inflated anew on every getView because the container was just emptied;
        // nothing is reused across binds, so listeners never pile up on old views.
        for (int i = 0; i < goodsInfo.size(); i++) {
            final int k = i;
            // For shop 2, goods 0 this tag holds first = 2, second = 0, which the plus, minus,
            // select and delete handlers use to reach the same GoodsInfo in data.
            Postion p = new Postion();
            p.first = position;
            p.second = i;
            // --得到第i个GoodsInfo商品
            final GoodsInfo info = goodsInfo.get(i);
            View view = inflater2.inflate(R.layout.goods_info_item2, null);
            RoundImageView goodsIcon = (RoundImageView) view
                    .findViewById(R.id.goods_icon);
            TextView goodsDesc = (TextView) view.findViewById(R.id.goods_desc);
            TextView goodsguige = (TextView) view.findViewById(R.id.goods_guige);
            TextView goodsColor = (TextView) view.findViewById(R.id.goods_color);
            TextView goodsMoney = (TextView) view.findViewById(R.id.goods_money);
            TextView goodsCount = (TextView) view.findViewById(R.id.goods_count);
            final Button selectBtn = (Button) view
                    .findViewById(R.id.goodsselectbutton);// 商品选择按钮
            if (info.getChecked()) {
                selectBtn.setBackgroundResource(R.drawable.ic_xuanze);
            } else {
                selectBtn.setBackgroundResource(R.drawable.ic_xuanze_nor);
            }
            // -- 设置此商品数量

            final EditText count = (EditText) view
                    .findViewById(R.id.shuzi_edit);
            // Filled before the watcher is added, so this initial text does not count as a user
            // edit.
            count.setText(String.valueOf(info.getGoodsCount()));

            // 设置商品数量输入事件：
            count.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored so the user can clear the field while typing; a number
                    // of 1 or more is written to the model and the selection is recomputed,
                    // anything else only shows a toast and leaves the stored count as it was.
                    String value = count.getText().toString();
                    if (value == null || value.equals("")) {

                    } else {
                        if (ClassRegex.isNumeric(value)) {
                            int num = Integer.valueOf(value);
                            if (num >= 1) {
                                // The item is found again through data by position and k rather
                                // than through info, so the write lands on whatever is at those
                                // indexes when the edit happens.
                                data.get(position).getCartGoodsDetails()
                                        .get(k).setGoodsCount(num);
                                getCheckGoods();
                            } else {

                                Util.toastMessage(
                                        ((UtopGoodsCarActivity) mContext), "请输入正确的数量！");
                            }

                        } else {

                            Util.toastMessage(
                                    ((UtopGoodsCarActivity) mContext), "请输入正确的数量！");
                        }

                    }

                }
            });

            // --设置点击商品跳转到商品详细信息页面

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            UtopGoodsDetailActivity.class);
                    intent.putExtra("goodsId", info.getGoodsId());
                    intent.putExtra("isFrom", "cart");
                    mContext.startActivity(intent);
                }
            });

            ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(),
                    goodsIcon);

            goodsDesc.setText(info.getGoodsName());
            // An empty colour string is shown with the none_str text instead, filled into the
            // color_type_str format; the spec line below does the same for the model.
            goodsColor.setText(String.format(
                    mContext.getString(R.string.color_type_str), info
                            .getGoodsColor().equals("") ? mContext
                            .getString(R.string.none_str) : info
                            .getGoodsColor()));
            goodsguige.setText(String.format(
                    mContext.getString(R.string.guige_str), info
                            .getGoodsModel().equals("") ? mContext
                            .getString(R.string.none_str) : info
                            .getGoodsModel()));
            // Always two decimals, e.g. 12.5 is shown as 12.50.
            goodsMoney.setText(new DecimalFormat("0.00").format(info
                    .getGoodsPrice()));
            goodsCount.setText(" x " + info.getGoodsCount());
            // The select, plus, minus and delete buttons all carry the same Postion object.
            selectBtn.setTag(p);

            // --增加商品个数按钮
            Button addCount = (Button) view.findViewById(R.id.jia_btn);
            addCount.setTag(p);

            // --减少商品个数按钮
            Button reduceCount = (Button) view.findViewById(R.id.jian_btn);
            reduceCount.setTag(p);

            // -- 删除按钮
            Button delete = (Button) view.findViewById(R.id.delete_goods_btn);
            delete.setTag(p);
            delete.setOnClickListener(deleteClickListener);
            // ---跳转到店铺信息页面
            holder.myshopinfoRelati.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            UtopShopInfoActivity.class);
                    intent.putExtra("shopId", data.get(position).getShopId());
                    intent.putExtra("shopName", data.get(position)
                            .getShopName());
                    mContext.startActivity(intent);

                }
            });

            // 选中此商品事件触发
            selectBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // --得到v对应的postion
                    Postion Pos = (Postion) v.getTag();
                    // Checking an item also checks its shop once every item is checked: with 3
                    // goods of which 2 are already checked, the count reaches 3 and equals the
                    // size, so the shop flag is set. Unchecking any item always clears the shop
                    // flag.
                    if (!info.getChecked()) {
                        info.setChecked(true);

                        // --判断这个商铺现在是否全选了
                        int count = 0;
                        for (int i = 0; i < goodsInfo.size(); i++) {
                            if (goodsInfo.get(i).getChecked()) {
                                count++;
                            }
                        }

                        // --如果商铺现在全选了，那么自动设商铺也为勾中
                        if (count == goodsInfo.size()) {
                            data.get(Pos.first).setChecked(true);
                        }

                        selectBtn.setBackgroundResource(R.drawable.ic_xuanze);
                    } else {
                        info.setChecked(false);
                        // --设置商铺也不选中
                        data.get(Pos.first).setChecked(false);
                        selectBtn.setBackgroundResource(R.drawable.ic_xuanze_nor);
                    }

                    // The list is redrawn from the model and the selection listener is updated
                    // with the new totals.
                    notifyDataSetChanged();
                    getCheckGoods();

                }
            });
            addCount.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Postion p = (Postion) v.getTag();
                    // The model count goes up by one, e.g. 2 becomes 3. Setting the edit text to
                    // the new value then fires the watcher, which writes the same number again and
                    // runs getCheckGoods a second time.
                    data.get(p.first).getCartGoodsDetails().get(p.second)
                            .setGoodsCount(
                                    data.get(p.first).getCartGoodsDetails()
                                            .get(p.second).getGoodsCount() + 1);
                    if (TextUtils.isEmpty(count.getText().toString())) {
                        count.setText("1");
                    } else {
                        int number = Integer.valueOf(count.getText().toString());
                        count.setText((number + 1) + "");

                    }
                    getCheckGoods();
                    notifyDataSetChanged();
                }
            });
            reduceCount.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Postion p = (Postion) v.getTag();
                    // A count never goes below 1 through this button; at 1 the model is left alone
                    // and only a toast appears.
                    if (data.get(p.first).getCartGoodsDetails().get(p.second)
                            .getGoodsCount() > 1) {
                        data.get(p.first).getCartGoodsDetails().get(p.second)
                                .setGoodsCount(
                                        data.get(p.first).getCartGoodsDetails()
                                                .get(p.second).getGoodsCount() - 1);
                        // An empty field is not touched; the model still drops by one, and the
                        // rebuild from notifyDataSetChanged shows the stored count.
                        if (!TextUtils.isEmpty(count.getText().toString())) {
                            int number = Integer.valueOf(count.getText()
                                    .toString());
                            count.setText(number - 1 + "");

                        }
                        notifyDataSetChanged();
                        getCheckGoods();
                    } else {
                        Toast.makeText(mContext, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // --设置点击的店铺是全部选中还是全部不选择
            final ViewHolder holder2 = holder;
            holder.mMoreCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // -- 当前店铺如果是选中那么设为不选中，否则选中
                    if (data.get(position).getChecked()) {
                        holder2.mMoreCheck
                                .setBackgroundResource(R.drawable.ic_xuanze_nor);
                        data.get(position).setChecked(false);
                        List<GoodsInfo> goodsInfo = data.get(position)
                                .getCartGoodsDetails();
                        for (int i = 0; i < goodsInfo.size(); i++) {
                            goodsInfo.get(i).setChecked(false);
                        }
                    } else {
                        holder2.mMoreCheck
                                .setBackgroundResource(R.drawable.ic_xuanze);
                        data.get(position).setChecked(true);
                        List<GoodsInfo> goodsInfo = data.get(position)
                                .getCartGoodsDetails();
                        for (int i = 0; i < goodsInfo.size(); i++) {
                            goodsInfo.get(i).setChecked(true);
                        }
                    }
                    getCheckGoods();
                    notifyDataSetChanged();

                }
            });
            holder.mCall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A dial screen with the shop number prefilled is opened; the call is not
                    // placed directly, and nothing happens when the number is null.
                    if (data.get(position).getShopMobile() != null)
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"
                                + data.get(position).getShopMobile()));
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.mGoodsInfo.addView(view);
        }
        return convertView;
    }

    // -- 得到所有打钩的商品
    private void getCheckGoods() {
        mSelectGoods.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getChecked()) {
                mSelectGoods.add(data.get(i));
            } else {
                List<GoodsInfo> infos = data.get(i).getCartGoodsDetails();
                for (int j = 0; j < infos.size(); j++) {
                    if (infos.get(j).getChecked()) {
                        boolean falg = false;
                        for (int m = 0; m < mSelectGoods.size(); m++) {
                            if (mSelectGoods.get(m).getShopId() == data.get(i)
                                    .getShopId()) {
                                falg = true;
                                mSelectGoods.get(m).getCartGoodsDetails()
                                        .add(infos.get(j));
                            }
                        }
                        if (!falg) {
                            // The new bean copies the shop's identity fields but gets its own
                            // goods list, so the partial selection does not change the shop's list
                            // in data.
                            GoodsCarBean car = new GoodsCarBean();
                            car.setShopId(data.get(i).getShopId());
                            car.setShopLogoPath(data.get(i).getShopLogoPath());
                            car.setBuyerid(data.get(i).getBuyerid());
                            car.setShopName(data.get(i).getShopName());
                            // In this branch the shop flag is always false, so the copy is
                            // unchecked.
                            car.setChecked(data.get(i).getChecked());
                            List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
                            goods.add(infos.get(j));
                            car.setCartGoodsDetails(goods);
                            mSelectGoods.add(car);
                        }
                    }
                }
            }
        }

        if (mRefresh != null) {
            mRefresh.reLoad(mSelectGoods);
        }
    }

    // -- 删除商品事件
    private OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Indexes come from the tag and are read again inside the reply callback, so they must
            // still point at the same item when the server answers.
            final Postion p = (Postion) v.getTag();
            GoodsCarBean info = data.get(p.first);
            // --向服务器传递商品cartId数据
            HttpInterfaceImpl
                    .getInstance()
                    .deleteGoodsCarInfo(
                            mContext,
                            info.getCartGoodsDetails().get(p.second)
                                    .getCartId()
                                    + "", new QTTRequestCallBack(mContext, "正在删除商品...") {

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    String messageString = new String(
                                            responseInfo.result);
                                    try {
                                        JSONObject jsonObj = new JSONObject(
                                                messageString);
                                        // Only this exact resCode is treated as success; any other
                                        // reply shows the failure toast and leaves the model as it
                                        // was.
                                        if (jsonObj.getInt("resCode") == 102171) {
                                            Util.toastMessage(
                                                    ((UtopGoodsCarActivity) mContext),
                                                    "删除成功!");
                                            // The goods item is removed first, and its shop entry
                                            // is removed too if that leaves the shop empty, so no
                                            // shop header is shown without goods.
                                            data.get(p.first)
                                                    .getCartGoodsDetails()
                                                    .remove(p.second);
                                            List<GoodsInfo> info = data.get(
                                                    p.first)
                                                    .getCartGoodsDetails();
                                            if (info.size() == 0) {
                                                data.remove(p.first);
                                            }
                                            notifyDataSetChanged();
                                            getCheckGoods();

                                            // getCheckGoods has just called reLoad, so the
                                            // listener receives the same selection twice here.
                                            if (mRefresh != null) {
                                                mRefresh.reLoad(mSelectGoods);
                                            }
                                        } else {
                                            Util.toastMessage(
                                                    ((UtopGoodsCarActivity) mContext),
                                                    "删除失败!");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        Util.dismissDialog();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error,
                                        String msg) {
                                    // A network failure only closes the dialog; nothing else
                                    // reports the error, and the item stays in the cart.
                                    Util.dismissDialog();
                                }
                            });

        }
    };

    // ---刷新数据的回调
    public interface RefreshData {
        /**
         * Receives the checked goods grouped by shop after every selection, count or delete
         * change; an empty list means nothing is checked.
         */
        void reLoad(List<GoodsCarBean> mSelectGoods);
    }

    /**
     * Passing null stops further notifications without failing, because each caller checks the
     * field first.
     */
    public void setRefresh(RefreshData refresh) {
        mRefresh = refresh;
    }
}
