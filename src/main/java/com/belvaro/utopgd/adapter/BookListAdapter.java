/*
 * Lists BookBean bookings showing provider, state text, village name, role name and decorated
 * area. Only bookings whose state id parses to 18 get a visible action text. Tapping that text
 * adds an operator log entry and asks HttpInterfaceImpl to cancel the booking by its id. On
 * success it sends empty message 1 to the Handler given at construction, if there is one. The
 * adapter itself never removes the row or changes the list.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.model.BookBean;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.List;

public class BookListAdapter extends QTTBaseAdapter<BookBean> {

	/**
	 * This is null when the two-argument constructor is used, and then a successful cancel sends
	 * no message.
	 */
	private Handler handler;

	public BookListAdapter(Context context, List<BookBean> data) {
		super(context,data);
	}

	public BookListAdapter(Context context, List<BookBean> data, Handler handler) {
		this(context, data);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.utop_item_book, parent, false);
			viewHolder.txtServiceName = (TextView) convertView
					.findViewById(R.id.txtServiceName);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtVillage = (TextView) convertView
					.findViewById(R.id.txtVillage);
			viewHolder.txtArea = (TextView) convertView
					.findViewById(R.id.txtArea);
			viewHolder.txtAct = (TextView) convertView
					.findViewById(R.id.txtAct);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		BookBean bean = getItem(position);

		viewHolder.txtServiceName.setText(bean.getServiceProviderName());
		viewHolder.txtStatus.setText(bean.getBookState());
		// The view field names don't match their content: txtName shows the village name and
		// txtVillage shows the servant role name.
		viewHolder.txtName.setText(bean.getVillageName());
		viewHolder.txtVillage.setText(bean.getServantRoleName());
		// Html.fromHtml renders the area followed by "m" and a small superscript 2, so "120"
		// appears as 120m².
		viewHolder.txtArea.setText(Html.fromHtml(bean.getDecorateArea()
				+ "m<small><small><sup>2</small></small>"));
		// Integer.parseInt throws NumberFormatException if the state id is not a plain integer
		// string.
		if (Integer.parseInt(bean.getBookStateId()) == 18) {
			viewHolder.txtAct.setVisibility(View.VISIBLE);
			viewHolder.txtAct.setText("取消");
			// The listener captures the bean itself, not just the position, so the click acts on
			// the booking that was bound here.
			viewHolder.txtAct.setOnClickListener(new ClickAct(bean, position));
		} else
			viewHolder.txtAct.setVisibility(View.GONE);
		return convertView;
	}

	class ClickAct implements View.OnClickListener {
		BookBean bean;
		int pos;

		public ClickAct(BookBean bookBean, int pos) {
			this.bean = bookBean;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// The state is checked again on the captured bean at click time, not only when the row
			// was bound.
			if (Integer.parseInt(bean.getBookStateId()) == 18) {
				UILApplication.logOperator.add(new TLog("取消预约.", "56", DoDate
						.getLocalTime()));
				HttpInterfaceImpl.getInstance().cancelSubscribe(context,
						bean.getId(), new QTTRequestCallBack(context, "正在为您取消预约...") {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								if (handler != null) {
									// Message 1 is the only signal the owner receives that a
									// cancel finished.
									handler.sendEmptyMessage(1);
								}
							}
						});
			}
		}
	}

	class ViewHolder {
		TextView txtServiceName;
		TextView txtStatus;
		TextView txtName;
		TextView txtVillage;
		TextView txtArea;
		TextView txtAct;
	}
}
