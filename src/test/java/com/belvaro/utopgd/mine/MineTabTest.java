/*
 * Tests of the mine tab of the main screen. They cover the signed-in user's nickname and the
 * entries that start other screens, with a guest shown a sign-in dialog instead. They also cover
 * the version check offering a newer version and downloading it, handing it to the installer and
 * logging operation type "2", and a failed download. A last test clears the cache.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopAbout;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UTopMyZXXXActivity;
import com.belvaro.utopgd.activity.UTopZXYSActivity;
import com.belvaro.utopgd.activity.UtopAddressActivity;
import com.belvaro.utopgd.activity.V12PswdManager;
import com.belvaro.utopgd.activity.V14UTopCollections;
import com.belvaro.utopgd.db.LogOperator;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.TLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The mine tab of the main screen (MineFragment). */
public class MineTabTest extends MineTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the entry and removes the started intent from the queue, returning its class name, so
	 * each call checks only its own entry.
	 */
	private static String opens(Activity main, int entry) {
		click(main, entry);
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theUserAndTheEntriesToTheirScreens() throws Exception {
		signIn("1");
		UTopMainActivity main = openMain();
		tab(main, 4);
		assertEquals("张三", text(main, R.id.txt_nickName));
		assertEquals(UTopMyZXXXActivity.class.getName(), opens(main, R.id.relativeLayout_zb));
		assertEquals(V14UTopCollections.class.getName(), opens(main, R.id.relativeLayout_sc));
		click(main, R.id.relativeLayout_address);
		Intent addresses = shadowOf(main).getNextStartedActivity();
		assertEquals(UtopAddressActivity.class.getName(), addresses.getComponent().getClassName());
		// The address screen is started with "flag" set to true.
		assertTrue(addresses.getBooleanExtra("flag", false));
		assertEquals(V12PswdManager.class.getName(), opens(main, R.id.relativeLayout_xgmm));
		assertEquals(UTopZXYSActivity.class.getName(), opens(main, R.id.relativeLayout_zxys));
		click(main, R.id.relativeLayout_download);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		click(main, R.id.relativeLayout_gywm);
		UTopAbout about = next(main, UTopAbout.class);
		assertEquals("优托 V1.0", text(about, R.id.txt_nameAndVersion));

		// After the user is set signed out, the address entry shows a `LoginDialog` instead of
		// starting a screen and records 1011 in `ProjectConfig.CurrentClick`.
		ProjectConfig.getInstence().setLogin(false); // a guest is asked to sign in first
		click(main, R.id.relativeLayout_address);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(1011, ProjectConfig.CurrentClick);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		UTopMainActivity main = openMain();
		tab(main, 4);
		// The version check runs when the tab opens, so the test polls until the label reports
		// version 1.2.
		waitFor(() -> text(main, R.id.txt_versionName).equals("有更新版本:1.2"));
		network(false);
		click(main, R.id.relativeLayout_qcgx);
		// With the network off, the entry only shows the check-network toast.
		assertEquals(main.getString(R.string.check_network), toast());
		network(true);
		click(main, R.id.relativeLayout_qcgx);
		assertEquals("1. 商城支持扫码购物\n2. 修复已知问题",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The download runs off the main thread, so the test polls with `peekNextStartedActivity`,
		// which does not consume the intent, before taking it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named by the install intent's data URI holds exactly the bytes the test server
		// served for version 1.2.
		assertEquals("placeholder package idec 1.2",
				new String(Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()), "UTF-8"));
		boolean logged = false;
		// The download is recorded in the local operation log as type "2".
		for (TLog log : new LogOperator(main).select()) {
			logged |= "2".equals(log.getOperateType());
		}
		assertTrue(logged);

		// With the server stopped, OK leads to the "下载失败" toast and no install intent.
		server.stop(); // the package cannot be fetched
		click(main, R.id.relativeLayout_qcgx);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "下载失败".equals(toast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		UTopMainActivity main = openMain();
		File cached = new File(main.getCacheDir(), "page.html");
		// 4096 bytes in the cache directory make sure the size shown when the tab opens is not
		// "0B".
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[4096]);
		}
		tab(main, 4);
		assertFalse(text(main, R.id.txt_cacheSize).equals("0B"));
		click(main, R.id.relativeLayout_qlhc);
		// The file is gone as soon as the click returns.
		assertFalse(cached.exists());
		// The size label is refreshed later on the main looper, so five seconds of queued work are
		// run before "0B" is expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0B", text(main, R.id.txt_cacheSize));
	}
}
