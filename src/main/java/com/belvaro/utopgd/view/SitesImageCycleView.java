/*
 * Displays a paged carousel of construction sites; each page shows a photo, the community name,
 * cost, area and distance from the user, and the carousel can advance one page every 3 seconds.
 * setImageResources installs a new ImageCycleAdapter on the ViewPager. startImageCycle and
 * pushImageCycle start or stop a repeating Runnable on mHandler, with isStop keeping it from
 * rescheduling. A click on a page's photo goes to the ImageCycleViewSiteListener with that page's
 * position. The layout, pager and mContext are set up only by the two-argument constructor; with
 * the one-argument constructor they stay null.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.ForemanSites;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.DistanceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SitesImageCycleView extends LinearLayout {

	private Context mContext;

	// 轮播控件
	private ViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;

	// 滚动图片
	private ImageView[] mImageViews = null;
	private boolean isStop;

	private Handler mHandler = new Handler();
	// 异步任务
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			// Does nothing until an adapter is set, and in that case it also does not reschedule
			// itself.
			if (mAdvAdapter != null) {
				// 设置轮播
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				// Reposts itself every 3000 ms while isStop is false, which forms the repeating
				// loop.
				if (!isStop)
					mHandler.postDelayed(mImageTimerTask, 3000);
			}
		}
	};

	RelativeLayout adRelativeL;

	public SitesImageCycleView(Context context) {
		super(context);
	}

	public SitesImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.gd_site_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		adRelativeL = (RelativeLayout) findViewById(R.id.ad_rl);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false lets the ViewPager still handle each touch, so swiping keeps working;
		// neither branch does anything.
		mAdvPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 展示图 地址 String
	 * 
	 * 填充ViewPager的数据适配器
	 * @param imageUrlList
	 * @param imageCycleViewListener
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewSiteListener imageCycleViewListener) {
		mAdvAdapter = new ImageCycleAdapter(mContext, sitesesList, imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);
	}

	/**
	 * 展示图 地址 ForemanSites
	 * 填充ViewPager的数据适配器
	 * @param sitesesList
	 * @param imageCycleViewListener
	 * @param pagerPosition
	 */
	public void setImageResources(List<ForemanSites> sitesesList, ImageCycleViewSiteListener imageCycleViewListener,int pagerPosition) {
		// Replaces any previous adapter, then jumps to pagerPosition; ViewPager clamps an index
		// past the end to the last page.
		mAdvAdapter = new ImageCycleAdapter(mContext, sitesesList, imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);
		mAdvPager.setCurrentItem(pagerPosition);
	}

	List<ForemanSites> sitesesList;

	/**
	 * 开始轮播
	 */
	public void startImageCycle() {
		startImageTimerTask();

	}

	/**
	 * 暂停轮播 —— 用于节省资源
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	private void startImageTimerTask() {
		// Removing any pending post first keeps repeated start calls from running two loops at
		// once, which would advance two pages per period.
		stopImageTimerTask();
		isStop = false;
		// 图片每3秒滚动一次
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	private void stopImageTimerTask() {
		// Setting isStop also stops a run already in progress from posting itself again.
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

		}
	}

	/**
	 * 
	 * 轮播图片监听
	 * 
	 */
	public static interface ImageCycleViewSiteListener {

		/**
		 * 单击图片事件
		 * 
		 * @param position
		 * @param imageView
		 */
		public void onImageClick(int position, View imageView);
	}

	/**
	 * 
	 * 填充ViewPager的页面适配器
	 * 
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/**
		 * The constructor always replaces this empty list, so a null argument makes getCount
		 * throw.
		 */
		private List<ForemanSites> sitesesList=new ArrayList<>();

		private Context mContext;

		private ImageCycleViewSiteListener mImageCycleViewListener;

		private ArrayList<SmartImageView> mImageViewCacheList;

		LayoutInflater inflater;


		public ImageCycleAdapter(Context context, List<ForemanSites> sitesesList,
								 ImageCycleViewSiteListener imageCycleViewListener) {
			mContext = context;
			this.sitesesList = sitesesList;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<SmartImageView>();
			inflater= LayoutInflater.from(mContext);

		}
		@Override
		public int getCount() {
			return sitesesList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page is keyed by its own root view, which instantiateItem returns.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ForemanSites foremanSites = sitesesList.get(position);
			List<Map<String, Object>> foremanSitesPicList = foremanSites.getForemanSitesPicVos();
			View imageLayout = inflater.inflate(R.layout.gd_site_item, container, false);
			SmartImageView imageView = (SmartImageView) imageLayout.findViewById(R.id.smartImageView);
			TextView villageName_tv = (TextView) imageLayout.findViewById(R.id.villageName_tv);
			TextView tv_buildingCost = (TextView) imageLayout.findViewById(R.id.tv_buildingCost);
			TextView tv_acreage = (TextView) imageLayout.findViewById(R.id.tv_acreage);
			TextView tv_distance = (TextView) imageLayout.findViewById(R.id.tv_distance);
			final String imageUrl;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the page index captured when the page was built; the listener must
					// be non-null or the click throws NullPointerException.
					mImageCycleViewListener.onImageClick(position, v);
				}
			});
			villageName_tv.setText(foremanSites.getVillageName());
			/**经度longitude user_latitude纬度latitude**/
			double userLatitude= ProjectConfig.getInstence().getUserLatitude();
			double userLongitude= ProjectConfig.getInstence().getUserLongitude();
			// DistanceUtils takes longitude before latitude for both the site and the user.
			double distance= DistanceUtils.getDistance(foremanSites.getLongitude(),foremanSites.getLatitude(),userLongitude,userLatitude);
			DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
			// The result is scaled by 0.001 and rounded to three decimals: 1234.5678 becomes
			// 1.2345678, is formatted as "1.235" and shows as 距离:1.235km. Locale.US keeps the
			// decimal point so Double.valueOf can parse it; trailing zeros are dropped, so 1.200
			// shows as 1.2.
			double mDistance=Double.valueOf(df.format(distance *0.001));
			tv_distance.setText("距离:"+mDistance+"km");
			tv_buildingCost.setText("造价:"+foremanSites.getBuildingCost()+"万元");
			// ACREAGEM goes through Html.fromHtml, so any markup in it is rendered rather than
			// shown as text.
			tv_acreage.setText(Html.fromHtml("面积:"+foremanSites.getAcreage()+ConstantsUtils.ACREAGEM));
			// Only the first picture's picPath is loaded; a site with no pictures keeps the
			// layout's default image.
			if (foremanSitesPicList != null&&foremanSitesPicList.size()>0) {
				imageUrl = (String) foremanSitesPicList.get(0).get("picPath");
				imageView.setImageUrl(imageUrl);
			}
			// The page must be added to the container and returned; isViewFromObject matches on it
			// and destroyItem removes it.
			container.addView(imageLayout);
			return imageLayout;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
