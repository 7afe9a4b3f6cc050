/*
 * Sets up the process once, before any activity starts. onCreate stores the singleton, opens the
 * operation log, reads the signing key string and initializes ImageLoader with its defaults. It
 * then fills ProjectConfig with the server URL, OS tags, screen size, device model, OS version,
 * Android ID and app version. Activities registered through addActivity are kept so exit can
 * finish all of them.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvaro.utopgd.db.LogOperator;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化图片加载、操作日志、项目配置，并记录打开的Activity以便退出
 */
public class UILApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static UILApplication instance;
	// 操作日志
	public static LogOperator logOperator;
	// 支付宝签名私钥(取自应用配置)
	public static String RSA_PRIVATE;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static UILApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		logOperator = new LogOperator(this);
		RSA_PRIVATE = getString(R.string.private_key);
		// ImageLoader is initialized here, before any displayImage call such as
		// ImagePagerActivity's.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		ProjectConfig config = ProjectConfig.getInstence();
		config.setServerUrl(getString(R.string.server_url));
		config.setOSType("anz");
		config.setOSTypeByLog("android");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		config.setWidth(dm.widthPixels);
		config.setHeight(dm.heightPixels);
		config.setMobileModel(Build.MODEL);
		config.setOSVersion(Build.VERSION.RELEASE);
		config.setMobileUUID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		// If the package lookup fails, the version name stays unset in ProjectConfig and the error
		// is only printed.
		try {
			config.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 结束所有Activity并退出
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing the list after finishing drops the references to the finished activities.
		activityList.clear();
	}
}
