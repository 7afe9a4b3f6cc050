/*
 * Shows the "collections" menu: seven category rows plus a back arrow, all handled by the one
 * onClick. Each row opens the same UTopCollections screen. It passes an integer searchType and a
 * title string, and both differ for each row. This screen holds no state of its own and does not
 * fetch any data.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏夹页面
 */
public class V14UTopCollections extends BaseActivity implements OnClickListener {
	private TextView _txt_title;
	private ImageView mimageView_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_collections_v14);
		findViewById(R.id.relativeLayout_xgt).setOnClickListener(this);
		findViewById(R.id.relativeLayout_zxfa).setOnClickListener(this);
		findViewById(R.id.relativeLayout_zxzs).setOnClickListener(this);
		findViewById(R.id.relativeLayout_sjs).setOnClickListener(this);
		findViewById(R.id.relativeLayout_gr).setOnClickListener(this);
		findViewById(R.id.relativeLayout_gz).setOnClickListener(this);
		findViewById(R.id.relativeLayout_jl).setOnClickListener(this);
		
		initView();
	}

	public void initView() {
		// The shared header layout gets this screen's title, and its back arrow simply closes the
		// screen.
		_txt_title = (TextView)findViewById(R.id.txt_title);
		_txt_title.setText("收藏");
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.relativeLayout_sjs:
			// Each case below follows this pattern; a row's searchType and title must stay paired,
			// because UTopCollections receives only these two extras to tell the categories apart.
			Intent intent_sjs = new Intent(this, UTopCollections.class);
			intent_sjs.putExtra("searchType", 4);
			intent_sjs.putExtra("title", "设计师");
			startActivity(intent_sjs);
			break;
		case R.id.relativeLayout_xgt:
			Intent intent_xgt = new Intent(this, UTopCollections.class);
			intent_xgt.putExtra("searchType", 1);
			intent_xgt.putExtra("title", "效果图");
			startActivity(intent_xgt);
			break;
		case R.id.relativeLayout_zxfa:
			Intent intent_zxfa = new Intent(this, UTopCollections.class);
			intent_zxfa.putExtra("searchType", 8);
			intent_zxfa.putExtra("title", "装修方案");
			startActivity(intent_zxfa);
			break;
		case R.id.relativeLayout_zxzs:
			Intent intent_zxzs = new Intent(this, UTopCollections.class);
			intent_zxzs.putExtra("searchType", 2);
			intent_zxzs.putExtra("title", "装修知识");
			startActivity(intent_zxzs);
			break;
		case R.id.relativeLayout_gr:
			Intent intent_gr = new Intent(this, UTopCollections.class);
			intent_gr.putExtra("searchType", 5);
			intent_gr.putExtra("title", "工人");
			startActivity(intent_gr);
			break;
		case R.id.relativeLayout_gz:
			Intent intent_gz = new Intent(this, UTopCollections.class);
			intent_gz.putExtra("searchType", 6);
			intent_gz.putExtra("title", "工长");
			startActivity(intent_gz);
			break;
		case R.id.relativeLayout_jl:
			Intent intent_jl = new Intent(this, UTopCollections.class);
			intent_jl.putExtra("searchType", 7);
			intent_jl.putExtra("title", "监理");
			startActivity(intent_jl);
			break;

		// Any view not listed above is ignored.
		default:
			break;
		}

	}

}
