/*
 * Shows a foreman's detail screen: profile, qualification tags, case images, comments, a favourite
 * button and a booking button. Data comes either from a serialized Foreman in the launching intent
 * or, failing that, from a server request keyed by an integer id extra, and setForemanInfo fills
 * the views in both cases. Comments are fetched separately (page 1, object type "4") into a list
 * shared with the comment adapter. The favourite state is read from the local T_UTopForeman table
 * at start. Booking goes through a login check, a server query and, if already booked, a lazily
 * built popup whose buttons route back into onClick.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.adapter.CommentAdapter;
import com.belvaro.utopgd.adapter.RendreingsAdapter;
import com.belvaro.utopgd.db.T_UTopForeman;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.model.RespForemanDesc;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.CollectionUp;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.NumberUnits;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.AuthView;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.DragCircleButton;
import com.belvaro.utopgd.view.ViewFlow;
import com.belvaro.utopgd.view.WrapListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 工长详情
 */
public class V13UTopForemanDesc extends BaseActivity implements View.OnClickListener {
    private ScrollView theScrollView;

    //预约
    private DragCircleButton dragCircleButton;
    /**
     * Divider under the qualification tags; setForemanInfo shows it only when the foreman has at
     * least one tag.
     */
    private View authLayerLine;
    private AuthView authView;


    private TextView designerName;
    private TextView designerEXP;
    private RatingBar designerRatingBar;
    private TextView designerIntr;
    private CircleImageView imgDesigner;
    private TextView txt_bjqj;
    private TextView txt_bjqj_l;
    private TextView txt_appointmentNum;
    //评论列表
    private WrapListView wrapListView;
    private ImageView imgCollection;//收藏
    private View tjLayer;
    private ViewFlow viewFlow;


    //收藏
    private T_UTopForeman t_UTopForeman;

    private RendreingsAdapter rendreingsAdapter;
    //详情
    private Foreman foreman = null;
    private String foremanId;
    /**
     * Backing list for the case-image flow; setForemanInfo appends the foreman's image maps to it
     * after the adapter is set.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    //评论
    private CommentAdapter commentAdapter;
    /**
     * Shared with commentAdapter; initComment appends fetched comments here and then notifies the
     * adapter.
     */
    private List<Comment> comments = new ArrayList<Comment>();

    /**
     * Built once by makeSureDialog and reused; the btn_ok and btn_cancel cases in onClick reach it
     * only through that popup's buttons.
     */
    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v13utop_foreman_desc);
        // Records a local operation log entry with operation code "49" and the current local time.
        UILApplication.logOperator.add(new TLog("查看工长详情.", "49", DoDate.getLocalTime()));
        // Must exist before initData, which queries it to set the favourite icon.
        t_UTopForeman = new T_UTopForeman(this);
        // Views are bound first because initData and setForemanInfo write to them directly.
        findView();
        initData();
    }

    private void findView() {
        theScrollView = (ScrollView) findViewById(R.id.theScrollView);
        authLayerLine = findViewById(R.id.authLayerLine);
        findViewById(R.id.imgBack).setOnClickListener(imgBackListener);
        imgCollection = (ImageView) findViewById(R.id.imgCollection);
        imgCollection.setOnClickListener(this);

        designerName = (TextView) findViewById(R.id.designerName);
        authView = (AuthView) findViewById(R.id.authLayer);
        designerEXP = (TextView) findViewById(R.id.designerEXP);
        designerRatingBar = (RatingBar) findViewById(R.id.designerRatingBar);
        designerIntr = (TextView) findViewById(R.id.designerIntr);
        imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
        // Border width and colour are set in code rather than taken from the layout.
        imgDesigner.setBorderWidth(8);
        imgDesigner.setBorderColor(getResources().getColor(R.color.bg_color_foreman));

        txt_bjqj_l = (TextView) findViewById(R.id.txt_bjqj_l);
        txt_bjqj = (TextView) findViewById(R.id.txt_bjqj);
        // The quote-range label and value are hidden here and nothing later in this class shows
        // them again.
        txt_bjqj_l.setVisibility(View.GONE);
        txt_bjqj.setVisibility(View.GONE);

        txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
        wrapListView = (WrapListView) findViewById(R.id.commentaryList);
        tjLayer = findViewById(R.id.tjLayer);
        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        // Links the image flow to its page indicator view.
        viewFlow.setFlowView(findViewById(R.id.viewFlowIndicator));

        findViewById(R.id.relativelayoutComment).setOnClickListener(this);//查看所有评论
        // Booking button; its click listener is attached only in setForemanInfo when the foreman
        // can be booked.
        dragCircleButton = (DragCircleButton) findViewById(R.id.btnCall);
    }

    private void initData() {
        //显示顶部
        theScrollView.post(new Runnable() {
            @Override
            public void run() {
                theScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // A passed Foreman object avoids the network request; without it only the id extra is
        // available.
        foreman = (Foreman) this.getIntent().getSerializableExtra("foreman");
        if (foreman == null) {
            // If the extra is missing, the id defaults to 0 and the request is sent with "0".
            foremanId = String.valueOf(this.getIntent().getIntExtra("foremanId", 0));
            getDesignerInfo(foremanId);
        } else {
            foremanId = String.valueOf(foreman.getForemanId());
            setForemanInfo();
        }
        //设置评论数据
        commentAdapter = new CommentAdapter(this, comments);
        wrapListView.setAdapter(commentAdapter);

        //初始化评论
        initComment(1, TextUtils.isEmpty(foremanId) ? String.valueOf(foreman.getForemanId()) : foremanId);

        //初始化收藏按钮
        Foreman foreman1 = t_UTopForeman.select(TextUtils.isEmpty(foremanId) ? foreman.getForemanId() : Integer.parseInt(foremanId));
        if (foreman1 != null) {
            imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
            imgCollection.setClickable(false);
        }
    }

    /**
     * 获取工长详情
     *
     * @param supervisorID
     */
    private void getDesignerInfo(String supervisorID) {
        // The progress dialog is dismissed in both the success path (in finally) and the failure
        // path, so it never stays up after the request ends.
        Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().showInfoChief(this, supervisorID, new QTTRequestCallBack(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    Log.e("V13UTopForemanDesc", "responseInfo.result ===" + responseInfo.result);
                    // Parses the whole response with Gson into RespForemanDesc; any parse or view
                    // error is caught and only logged.
                    RespForemanDesc respForemanDesc = new Gson().fromJson(responseInfo.result, RespForemanDesc.class);
                    foreman = respForemanDesc.getForemanInfo();
                    if (respForemanDesc != null && foreman != null) {
                        // Views are filled only when a foreman object came back; otherwise the
                        // screen keeps its empty layout.
                        setForemanInfo();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "EXCEPTION");
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
            }
        });

    }

    /**
     * 设置工长信息
     */
    private void setForemanInfo() {
        if (foreman != null) {
            //名称
            designerName.setText(foreman.getNickName());
            //资质认证
            List<Map<String, Integer>> listAuthzs = foreman.getForemanAuthzs();
            // The tag list is handed to AuthView as is, and its size decides the divider below.
            authView.addAuths(listAuthzs);
            //把横线显示出来，用于分隔。线在有认证标签的时候显示，没有认证标签不显示
            if (listAuthzs != null && listAuthzs.size() > 0) {
                authLayerLine.setVisibility(View.VISIBLE);
            } else {
                authLayerLine.setVisibility(View.GONE);
            }
            //可预约时显示预约按钮
            if (foreman.getState() == 1) {
                dragCircleButton.setVisibility(View.VISIBLE);
                dragCircleButton.setOnClickListener(this);
            } else {
                dragCircleButton.setVisibility(View.GONE);
            }

            //展开所有作品
            tjLayer.setVisibility(foreman == null || foreman.getForemanImagesPath() == null || foreman.getForemanImagesPath().size() == 0 ? View.GONE : View.VISIBLE);

            //经验
            designerEXP.setText(String.format("经验:  %1$s", foreman.getForemanExperience().length() == 0 ? "暂无" : foreman.getForemanExperience()));

            designerRatingBar.setRating(foreman.getForemanLevel());
            designerIntr.setText(foreman.getForemanDesc());
            //头像
            ImageLoaderHelper.getInstance().displayCircleImage(foreman.getForemanIconPath(), imgDesigner);
            //已服务户数
            txt_appointmentNum.setText(NumberUnits.numberFormat(foreman.getAppointmentNum()));
            //设置案例图片
            rendreingsAdapter = new RendreingsAdapter(this, data, "4");
            viewFlow.setAdapter(rendreingsAdapter);
            //设置案例数据
            if (foreman.getForemanImagesPath() != null) {
                // Images are added after the adapter is attached, which is why
                // notifyDataSetChanged follows to redraw the flow.
                data.addAll(foreman.getForemanImagesPath());
            }
            rendreingsAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 初始化评论数据
     */
    private void initComment(int index, String id) {
        //获取评论
        HttpInterfaceImpl.getInstance().queryROList(this, id + "", index + "", "4", new QTTRequestCallBack(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    // Only resCode 10371 is treated as a list response; any other code, or an
                    // empty list, leaves the comments unchanged, and errors are swallowed.
                    if (jObject.getInt("resCode") == 10371) {
                        JSONArray noticeList = jObject.getJSONArray("objectScoreList");
                        // Converts the JSON array into Comment objects before appending them to
                        // the shared list.
                        ArrayList<Comment> list = (ArrayList<Comment>) JSONTools.getJSONToList(noticeList, Comment.class);
                        if (list != null && list.size() > 0) {
                            comments.addAll(list);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Attached to the back image in findView; it closes the screen directly.
     */
    private View.OnClickListener imgBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Labelled to view bookings: closes the popup and opens the booking list screen.
            case R.id.btn_cancel:
                popWindow.dismiss();
                Intent intet = new Intent();
                intet.setClass(this, V12UtopBookList.class);
                startActivity(intet);
                break;
            // Labelled to close: only dismisses the popup.
            case R.id.btn_ok:
                popWindow.dismiss();
                break;
            case R.id.relativelayoutComment:
                // Opens the full comment screen with this foreman's id and object type "4".
                Intent intentComments = new Intent();
                intentComments.putExtra("objectID", foremanId);
                intentComments.putExtra("objectTypeID", "4");
                intentComments.setClass(this, UTopComments.class);
                startActivity(intentComments);
                break;
            case R.id.btnCall:
                //需要登录
                if (!ProjectConfig.getInstence().isLogin()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("businessID", foremanId);
                    params.put("type", "4");
                    ProjectConfig.CurrentClick = 1014;
                    LoginDialog loginDialog = new LoginDialog(this, params);
                    loginDialog.show();
                } else {
                    // When logged in, asks the server for an existing booking of this foreman
                    // before opening the booking form.
                    HttpInterfaceImpl.getInstance().getBookById(this,
                            foremanId,
                            "4", new QTTRequestCallBack(this) {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    try {
                                        Util.dismissDialog();
                                        JSONObject jObject = new JSONObject(responseInfo.result);
                                        int resCode = jObject.getInt("resCode");
                                        // 101311 opens the booking form, 101312 shows the
                                        // already-booked popup, 101319 shows a failure toast, and
                                        // any other code does nothing.
                                        if (resCode == 101311) {
                                            Intent dIntent = new Intent(V13UTopForemanDesc.this, V12UtopBook.class);
                                            dIntent.putExtra("businessID", foremanId);
                                            dIntent.putExtra("type", "4");
                                            startActivity(dIntent);
                                        } else if (resCode == 101312) {
                                            // imgDesigner is passed only so the popup can find the
                                            // window's root view.
                                            makeSureDialog(imgDesigner);
                                        } else if (resCode == 101319) {
                                            Util.toastMessage(V13UTopForemanDesc.this, "操作失败.");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
                break;
            case R.id.imgCollection:
                if (foreman != null) {
                    // A return above 0 from the table insert counts as saved; the count is then
                    // raised locally, the action is reported to the server and the icon is locked
                    // as in initData.
                    if (t_UTopForeman.add(foreman) > 0) {
                        UILApplication.logOperator.add(new TLog("收藏工长.", "24", DoDate.getLocalTime()));
                        //收藏数增加１
                        foreman.setCollectPoints(foreman.getCollectPoints() + 1);
                        //上报用户操作
                        new CollectionUp(this,"4",foreman.getForemanId()).postCollectionUp();
                        imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
                        imgCollection.setClickable(false);
                        Util.toastMessage(this, "收藏成功.");
                    } else {
                        Util.toastMessage(this, "收藏失败.");
                    }
                } else {
                    // Tapping before the foreman data has loaded gives the same failure toast as a
                    // failed insert.
                    Util.toastMessage(this, "收藏失败.");
                }

                break;

            default:
                break;
        }

    }

    private void makeSureDialog(View v) {
        // The popup view is inflated once; later calls reuse it and only show it again.
        if (popWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog1, null);
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);

            txt_title.setText(getString(R.string.has_book_foreman));
            Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
            btn_ok.setText("关闭");
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setText("查看预约");
            btn_ok.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

            // Full-screen and focusable, so it covers the screen and takes touches until dismissed
            // by one of its buttons.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        }
        // Shown centred on the root view, shifted by 10 pixels on each axis.
        popWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 10, 10);
    }
}
