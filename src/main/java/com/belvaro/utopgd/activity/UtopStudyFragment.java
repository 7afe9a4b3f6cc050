/*
 * Shows the renovation-study web page in a ProgressWebView with JavaScript on, and registers a
 * bridge object under the name "android" so the page can call native code. Most bridge methods
 * start an activity directly. toMall and shareUrl instead post a Message to mHandler from a new
 * thread, and the handler turns it into a shop jump or a share. Links on the same host as the
 * configured start URL stay in the WebView, while other links go to an ACTION_VIEW intent. The
 * back button walks the web history before it hides the frame.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.fragment.V12SupervisorList;
import com.belvaro.utopgd.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 *新的学装修网页界面
 *
 */
public class UtopStudyFragment extends BELVAROFrame implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that builds the fragment, so bridge calls, which WebView
     * makes off that thread, reach the activity through here. what 0 hides the frame and opens the
     * shop; what 1 shares on the channel in obj. For example, shareUrl(2, ...) posts what=1,
     * obj=2, which calls shareToWeiXin.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A message without obj reads as 0, which matches no share case, so nothing is shared.
            int value = 0;
            if (msg.obj != null)
                value = (Integer) msg.obj;

            Log.e("UtopStudyFragment","value===="+value);
            switch(msg.what){
                case 0:
                    //跳去商城
                    Hide();
                    ((UTopMainActivity)self).toShop();
                    break;
                case 1:
                    //分享
                    switch (value){
                        case 1:
                            ((UTopMainActivity)self).shareToFirend();
                            break;
                        case 2:
                            ((UTopMainActivity)self).shareToWeiXin();
                            break;
                        case 3:
                            ((UTopMainActivity)self).shareToWeibo();
                            break;
                        case 4:
                            ((UTopMainActivity)self).shareToQQByHtml();
                            break;
                    }
                    break;
            }

        }
    };

    public UtopStudyFragment(Context context) {
        super(context, R.layout.utop_studyrenovation_layout);
        // Stores 1 through saveTheAppFirst before the view is built; UtopgdLoginActivity.initData
        // stores the same value.
        SharedPreferencesConfig.saveTheAppFirst(self,1);
        initView();
    }

    /**
     * Assigned in the constructor, so later calls such as webViewCanGoBack can rely on it being
     * set.
     */
    public ProgressWebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){

        contentView.findViewById(R.id.imageView_back).setOnClickListener(this);
        contentView.findViewById(R.id.img_kefu).setOnClickListener(this);

        webView = (ProgressWebView)contentView.findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowContentAccess(true);

        // The page reaches the JavaScriptinterface methods as android.methodName().
        webView.addJavascriptInterface(new JavaScriptinterface(), "android");
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(ProjectConfig.getInstence().getXzxUrl());

    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host links load inside this WebView. The method returns true on both paths, so
            // WebView never handles a navigation on its own.
            if (isXzxHost(url)) {
                view.loadUrl(url);
                return true;
            }
            try {
                self.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("UtopStudyFragment", "no activity for " + url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

    };


    /**
     * Hosts are compared without regard to case. If the configured URL has no host, baseHost is
     * null and every link is treated as external; a URL with no host gives a null host, which
     * equalsIgnoreCase rejects.
     */
    private boolean isXzxHost(String url) {
        String baseHost = Uri.parse(ProjectConfig.getInstence().getXzxUrl()).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * Runs only when the user is logged out and the WebView exists; it calls the page's
     * cleanCookieLogin function through a javascript: URL.
     */
    public void loginOutJs(){
        if(!ProjectConfig.getInstence().isLogin() && webView!= null){
            webView.loadUrl("javascript:cleanCookieLogin()");
        }
    }

    public boolean webViewCanGoBack(){
     return   webView.canGoBack();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imageView_back:
                if(webViewCanGoBack()){
                    webView.goBack();
                }else{
                    Hide();
                }
                break;
            case R.id.img_kefu:
                // An empty or missing stored number does nothing. ACTION_DIAL only opens the
                // dialer with the number filled in, and places no call.
                String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(self);
                if (!TextUtils.isEmpty(fbPhoneNumber)) {
                    Intent lxkfIntent = new Intent();
                    lxkfIntent.setAction(Intent.ACTION_DIAL);
                    lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
                    self.startActivity(lxkfIntent);
                }
                break;
            default:
                break;
        }
    }


    public class JavaScriptinterface {

        /**
         * 装修预算
         */
        @JavascriptInterface
        public void autoQuote(){
            if(ProjectConfig.getInstence().isLogin()){
                Intent intentBudget = new Intent(self,UTopZXYSActivity.class);
                intentBudget.putExtra("title", "装修预算");
                self.startActivity(intentBudget);
            }else{
                Map<String,String> params = new HashMap<String, String> ();
                params.put("title", "装修预算");
                // 10004 tells UtopgdLoginActivity.ToActivity to open UTopZXYSActivity once login
                // succeeds, which is the same screen the logged-in branch opens here.
                ProjectConfig.CurrentClick = 10004;
                LoginDialog    loginDialog = new LoginDialog(self, params);
                loginDialog.show();
            }
        }


        /**
         * 学知识
         */
        @JavascriptInterface
        public void studyKnowledge(){
            Intent intentBrainTonic = new Intent(self,UTopBrainTonic.class);
            intentBrainTonic.putExtra("title","装修知识");
            self.startActivity(intentBrainTonic);
        }

        /**
         * 要招标
         */
        @JavascriptInterface
        public void wantBid() {
            Intent loginToRenovationInfo = new Intent(self,UtopRenovationInfo.class);
            loginToRenovationInfo.putExtra("title","装修招标");
            self.startActivity(loginToRenovationInfo);
        }

        /**
         * 选方案
         */
        @JavascriptInterface
        public void selectionScheme() {
            Intent vIntent = new Intent(self, AllImageActivity.class);
            // Opens the same activity as seeRendering; only ImageType differs (2 here, 1 there).
            vIntent.putExtra("ImageType", 2);
            self.startActivity(vIntent);
        }

        /**
         * 看效果
         */
        @JavascriptInterface
        public void seeRendering() {
            Intent vIntent = new Intent(self, AllImageActivity.class);
            vIntent.putExtra("ImageType", 1);
            self.startActivity(vIntent);
        }

        /**
         * 选设计
         */
        @JavascriptInterface
        public void selectionDesigner() {
            Intent intentDesign = new Intent(self, UTopDesignCommunity.class);
            self.startActivity(intentDesign);
        }

        /**
         * 选管家
         */
        @JavascriptInterface
        public void selectionForeman() {
            Intent intentFarmHands = new Intent(self, V12UtopForeManList.class);
            self.startActivity(intentFarmHands);
        }

        /**
         * 选监理
         */
        @JavascriptInterface
        public void selectionSupervisor() {
            Intent intentWorker = new Intent(self, V12SupervisorList.class);
            self.startActivity(intentWorker);
        }
        /**
         * 要商城
         */
        @JavascriptInterface
        public void toMall() {
            // Posts what=0 so that Hide and toShop run through mHandler instead of on the bridge
            // thread.
            Runnable toShopRunnable = new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = 0;
                    mHandler.sendMessage(msg);
                }
            };
            Thread toShopThread = new Thread(toShopRunnable);
            toShopThread.start();
        }

        /**
         * 选小工
         */
        @JavascriptInterface
        public void selectionWorker() {
            Intent intentWorker = new Intent(self, UTopWorker.class);
            intentWorker.putExtra("title", "找小工");
            self.startActivity(intentWorker);
        }

        @JavascriptInterface
        public void shareUrl(final int value,String sharUrl,String logoUrl ,String title) {
            ((UTopMainActivity)self).setValues(2, sharUrl, "小白的屋托邦装修之路", "小白手把手教你轻松搞定装修", logoUrl);

            Runnable toShareRunnable = new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    // value reaches the handler as obj and selects the share channel there.
                    msg.obj = value;
                    mHandler.sendMessage(msg);
                }
            };
            Thread toShopThread = new Thread(toShareRunnable);
            toShopThread.start();
        }




    }




}
