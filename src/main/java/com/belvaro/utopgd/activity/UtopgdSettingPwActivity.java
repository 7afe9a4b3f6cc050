/*
 * Lets a user choose a password, either to finish registering or to reset a forgotten one, and
 * then signs them in. onCreate binds the views and reads the isRegist and phoneNum extras. Tapping
 * submit hides the keyboard, checks connectivity and hands off to m_registe. m_registe validates
 * both fields, hashes the password with MD5 and posts it through HttpInterfaceImpl, calling
 * setPassword or updatePassword depending on isRegist. On a success code the response's userID and
 * token are saved with the phone number and hash, AutoLogin runs, and ToActivity opens the screen
 * chosen by ProjectConfig.CurrentClick.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.AutoLogin;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class UtopgdSettingPwActivity extends BaseActivity implements View.OnClickListener {

    private Map<String, String> params = new HashMap<String, String>();
    private Button btn_submit;
    private Context mContext;

    /**
     * Set once from the launching intent; it is sent as userMobile and saved with the login info.
     */
    String phoneNum;
    /**
     * Holds the trimmed input until validation passes, then is overwritten with its MD5 hash,
     * which is the value that is sent and saved.
     */
    String password;
    String passwordAgain;
    //默认是新用户(注册用户)
    int isRegist = 0;

    EditText _edit_password;
    EditText _edit_passwordAgain;

    TextView titleTextView;

    public static final int TYPE_MINE = 1;

    public static final int TYPE_PUBLIE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gd_setps_layout);
        // Adds an operation log entry, stamped with the current local time, to the shared
        // UILApplication log list.
        UILApplication.logOperator.add(new TLog("进入免费报价", "37", DoDate.getLocalTime()));
        mContext = this;
        findView();
        initData();
    }

    /**
     * 找到控件
     */
    private void findView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        findViewById(R.id.imageView_back).setOnClickListener(this);

        _edit_password = (EditText) findViewById(R.id.edit_password);
        _edit_passwordAgain = (EditText) findViewById(R.id.edit_password_again);
        titleTextView = (TextView) findViewById(R.id.txt_title);
        titleTextView.setText(R.string.setting_ps);
    }

    private void initData() {
        // A missing extra gives 0, so the screen defaults to the registration path; any other
        // value takes the reset path in m_registe. A missing phoneNum stays null.
        isRegist = getIntent().getIntExtra("isRegist", 0);
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared by the two navigation cases; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.btn_submit:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the view that currently has focus,
                // before any toast or progress dialog appears.
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //wifi基站/网络
                if (!NetState.getInstance().isWifiState() && !NetState.getInstance().isGprsState()) {
                    // Submission stops here when neither Wi-Fi nor mobile data is reported as
                    // connected.
                    Util.toastMessage((Activity) mContext, "网络已断开.请连接WIFI或GPRS.");
                    return;
                }

                m_registe();
                break;
            case R.id.forget_ps_textView:
                // Opens the SMS code screen with isRegist set to 1; in m_registe a nonzero
                // isRegist selects updatePassword.
                intent.putExtra("isRegist", 1);
                intent.setClass(this, UtopgdMessCodeActivity.class);
                this.startActivity(intent);
                break;
            case R.id.tv_save:
                // Opens the same screen with isRegist 0, the value that m_registe treats as
                // registration.
                intent.putExtra("isRegist", 0);
                intent.setClass(this, UtopgdMessCodeActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 执行注册
     */
    private void m_registe() {

        // Both fields are trimmed first, so leading or trailing spaces neither count toward the
        // length nor reach the hash.
        password = _edit_password.getText().toString().trim();
        passwordAgain = _edit_passwordAgain.getText().toString().trim();

        // Both entries must be 6 to 16 characters long and pass the ClassRegex letters-and-numbers
        // check. For example, "abc12" has 5 characters and falls through to the
        // input_right_regis_ps toast at the end, while "abc123" passes this test.
        if (password.length() >= 6 && passwordAgain.length() >= 6 && password.length() <= 16 &&
                passwordAgain.length() <= 16 && ClassRegex.getPatternLettersAndNumbers(password)
                && ClassRegex.getPatternLettersAndNumbers(passwordAgain)) {

            // Equality is checked only after the format test. So "abc123" and "abc124" both pass
            // the test above and are stopped here with the agian_ps_same_ps toast.
            if (!password.equals(passwordAgain)) {
                Util.toastMessage((Activity) mContext, mContext.getString(R.string.agian_ps_same_ps));
                return;
            }

            // The progress dialog shown here is closed in every callback outcome: by finally in
            // onSuccess and directly in onFailure.
            Util.showProgressDialog((Activity) mContext, "提示", "正在验证数据,请稍后...");
            // From here on the field holds the MD5 hash, so both the request body and
            // saveLoginInfo receive the hash rather than the typed text.
            password = MD5Util.getMD5(password);
            Map<String, String> params_body = new HashMap<String, String>();
            params_body.put("userMobile", phoneNum);
            params_body.put("password", password);
            //默认是注册用户
            if (isRegist == 0) {
                //UMENG统计
                MobclickAgent.onEvent(mContext, "Click_me_sign_submit");
                // Registration path: a resCode of 10111 is handled as success, 10112 as a
                // rejection, and any other code as a request failure.
                HttpInterfaceImpl.getInstance().setPassword(mContext, params_body, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String messageString = new String(responseInfo.result);
                        //{"resCode":"10111","userID":"...","token":"..."}
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(messageString);
                            // getInt throws JSONException if resCode is missing or not numeric. In
                            // that case the stack trace is only printed, no toast is shown, and
                            // the dialog is still dismissed.
                            int resCode = jObject.getInt("resCode");
                            if (resCode == 10111) {
                                String userID = jObject.getString("userID");
                                String token = jObject.getString("token");
                                // Stores the userID and token from the response together with the
                                // phone number, the hashed password and the currently saved city
                                // code.
                                SharedPreferencesConfig.saveLoginInfo((Activity) mContext, userID, phoneNum, password, token, SharedPreferencesConfig.getLocationCityCode((Activity) mContext));
                                Util.toastMessage((Activity) mContext, "注册成功!");
                                //自动登录
                                new AutoLogin(mContext,0).signIn();
                                if((Activity) mContext instanceof BELVAROActivity){
                                    ((Activity) mContext).finish();
                                }
                                // ToActivity runs before this activity finishes, and it starts the
                                // next screen from mContext, which is this activity.
                                ToActivity();
                                UtopgdSettingPwActivity.this.finish();
                            } else if (resCode == 10112) {
                                Util.toastMessage((Activity) mContext, "注册失败.");
                            } else {
                                Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
                    }
                });

            } else {
                //UMENG统计
                MobclickAgent.onEvent(mContext, "Click_me_forget_submit");
                // Reset path: resCode 10141 and 10142 are the success and failure codes noted
                // below; any other code gets the network toast.
                HttpInterfaceImpl.getInstance().updatePassword(mContext, params_body, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(messageString);
                            int resCode = jObject.getInt("resCode");
                            //10141	修改密码成功
                            //10142	修改密码失败
                            if (resCode == 10141) {
                                String userID = jObject.getString("userID");
                                String token = jObject.getString("token");
                                // Saves the login data the same way as the registration branch, so
                                // a reset also leaves the user signed in with the new hash.
                                SharedPreferencesConfig.saveLoginInfo((Activity) mContext, userID, phoneNum, password, token, SharedPreferencesConfig.getLocationCityCode((Activity) mContext));
                                Util.toastMessage((Activity) mContext, "修改密码成功!");
                                //自动登录
                                new AutoLogin(mContext,0).signIn();
                                // Here finish is called before ToActivity, the reverse of the
                                // registration branch; the next screen is still started from this
                                // activity's context.
                                UtopgdSettingPwActivity.this.finish();
                                ToActivity();
                            } else if (resCode == 10142) {
                                Util.toastMessage((Activity) mContext, "注册失败.");
                            } else {
                                Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
                    }
                });
            }
        } else {
            Util.toastMessage((Activity) mContext, mContext.getString(R.string.input_right_regis_ps));
        }
    }

    /**
     * 要跳转的的Activity对象
     */
    public void ToActivity() {
        // Sets the shared refresh flag before navigating, for whichever screen reads
        // ProjectConfig.isRefresh.
        ProjectConfig.isRefresh = true;
        // Chooses the destination from the shared ProjectConfig.CurrentClick value. Each matching
        // case starts one activity, except the last, which only switches a tab. A value with no
        // matching case starts nothing.
        switch (ProjectConfig.CurrentClick) {
            case 1011:
                Intent loginToaddressInfo = new Intent(mContext, UtopAddressActivity.class);
                mContext.startActivity(loginToaddressInfo);
                break;
            case 10003:
                Intent loginToRenovationInfo = new Intent(mContext, UtopRenovationInfo.class);
                mContext.startActivity(loginToRenovationInfo);
                break;
            case 10001:
                Intent intentMain = new Intent(mContext, UTopgdMainActivity.class);
                mContext.startActivity(intentMain);
                break;
            case 10004:
                Intent intentBudget = new Intent(mContext, UTopZXYSActivity.class);
                mContext.startActivity(intentBudget);
                break;
            case 10005:
                Intent intentMessage = new Intent(mContext, UtopMsg.class);
                mContext.startActivity(intentMessage);
                break;
            case 10006:
                // The fragment refresh runs only when the context is a UTopMainActivity; the
                // feedback screen opens either way.
                if (mContext instanceof UTopMainActivity) {
                    ((UTopMainActivity) mContext).mineFragment.initData();
                }

                Intent intentFeedback = new Intent(mContext, FeedbackActivity.class);
                mContext.startActivity(intentFeedback);
                break;
            case 10007:
                if (mContext instanceof UTopMainActivity) {
                    ((UTopMainActivity) mContext).mineFragment.initData();
                }
                Intent intentUTopUpdatePassword = new Intent(mContext, UTopUpdatePassword.class);
                mContext.startActivity(intentUTopUpdatePassword);
                break;
            case 10008:
                Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
                mContext.startActivity(intent);
                break;
            case 1009:
                // This case starts no activity; it only switches to tab index 3, and only when the
                // context is a UTopMainActivity.
                if (mContext instanceof UTopMainActivity) {
                    ((UTopMainActivity) mContext).tabAdapter.changeTab(3);
                }
                break;
        }

    }
}
