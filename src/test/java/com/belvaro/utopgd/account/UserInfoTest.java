/*
 * Drives the user profile screen with Robolectric against the test server that AccountTest
 * provides. Each test checks both what the screen shows and what the server's stored user record
 * holds after each edit. A test signs a user in and opens the profile from the main screen with
 * open(). It then clicks views and polls with waitFor, because each edit is saved in the
 * background. The avatar path chains a gallery pick result, the crop screen and the crop result
 * back into the profile, then compares the local database row with the server record.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopUserInfoActivity;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.belvaro.utopgd.activity.circlemenu.CropImageActivity;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The user's profile (UTopUserInfoActivity), opened from the mine menu of the main screen. */
public class UserInfoTest extends AccountTest {

	/**
	 * The profile is started by the main screen's click rather than built directly, so it gets the
	 * same intent the main screen gives it.
	 */
	private UTopUserInfoActivity open() {
		UTopgdMainActivity main = Robolectric.buildActivity(UTopgdMainActivity.class).setup().get();
		click(main, R.id.userInfo_LinearLayout);
		return next(main, UTopUserInfoActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric keeps only the latest popup the application showed, so each call must come right
	 * after the click that opens the wanted popup.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void nameSexAreaAndAvatarAreSavedOnTheServerAndShown() throws Exception {
		// The returned object is the server's own record: the polls below read it repeatedly and
		// see the server's later changes without reloading it.
		JsonObject user = signIn("1");
		UTopUserInfoActivity info = open();
		assertEquals("张三", text(info, R.id.txt_nickName));
		assertEquals("13800000001", text(info, R.id.txt_phoneNum));

		click(info, R.id.txt_nickName);
		((EditText) info.findViewById(R.id.edit_saveText)).setText("小张");
		click(info, R.id.tv_save);
		// The save goes out in the background, so the test polls the label instead of asserting
		// right after the click.
		waitFor(() -> "小张".equals(text(info, R.id.txt_nickName)));
		assertEquals("小张", user.get("nickName").getAsString());

		click(info, R.id.radio_sex_two);
		// The radio button has no save step, so the click alone must reach the server, which
		// stores the second choice as the string "2".
		waitFor(() -> "2".equals(user.get("sex").getAsString()));

		click(info, R.id.city_rel);
		// The area popup is saved without turning its wheels, so its starting selection is what
		// gets stored: area code 110101 and the joined name checked below.
		popup().getContentView().findViewById(R.id.btn_save).performClick();
		waitFor(() -> "110101".equals(user.get("areaCode").getAsString()));
		assertEquals("北京市北京市东城区", text(info, R.id.txt_city));

		// The avatar: picked from the gallery, cropped, uploaded, shown.
		File picture = new File(info.getCacheDir(), "picked.png");
		// A small solid-colour PNG is written into the cache directory so the pick result can
		// point at a real file URI the app can decode.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.image_people);
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// Robolectric records the gallery intent instead of launching it; receiveResult then calls
		// the profile's result handler as the gallery would.
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The pick result makes the profile start the crop screen, built here from that same
		// intent so it opens the picked file.
		Intent cropIntent = shadowOf(info).getNextStartedActivity();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
		click(crop, R.id.gl_modify_avatar_save);
		// The crop screen's own result code and intent are handed back to the profile, which
		// starts the upload.
		shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The local row gets a logo only after the background upload answers, so the test waits on
		// that before comparing it with the server's value.
		waitFor(() -> new UserInfoOperator(info).select("1").getUserLogo() != null);
		assertEquals(user.get("userLogo").getAsString(), new UserInfoOperator(info).select("1").getUserLogo());
		assertTrue(((ImageView) info.findViewById(R.id.image_people)).getDrawable() instanceof BitmapDrawable);
		assertEquals("小张", user.get("nickName").getAsString());
		assertEquals("110101", new UserInfoOperator(info).select("1").getAreaCode()); // the new avatar keeps the rest
	}

	@Test
	public void aSexChosenRightAfterOpeningIsSaved() throws Exception {
		JsonObject user = signIn("1");
		UTopUserInfoActivity info = open();
		// No wait for the profile's loading comes before this click, so a choice made while the
		// screen may still be filling in its fields must also be saved.
		click(info, R.id.radio_sex_two);
		waitFor(() -> "2".equals(user.get("sex").getAsString()));
	}

	@Test
	public void aShortNameAndARefusedUpdateChangeNothing() throws Exception {
		JsonObject user = signIn("1");
		UTopUserInfoActivity info = open();
		click(info, R.id.txt_nickName);
		((EditText) info.findViewById(R.id.edit_saveText)).setText("小");
		click(info, R.id.tv_save);
		// The one-character name is refused with the screen's own string resource, read without
		// any wait, so the check happens before the server is involved.
		assertEquals(info.getString(R.string.input_right_nickname), toast());

		server.store.issueToken(user); // signed in elsewhere since: the saved token is no longer valid
		((EditText) info.findViewById(R.id.edit_saveText)).setText("小张");
		// This click waits, unlike the earlier ones, because the failure toast only follows the
		// server's answer.
		clickAndWait(info, R.id.tv_save);
		assertEquals("提交失败... ", toast());
		// The server record and the local database must both keep the old name, so a refused
		// update writes nothing locally either.
		assertEquals("张三", user.get("nickName").getAsString());
		assertEquals("张三", new UserInfoOperator(info).select("1").getNickName());
	}
}
