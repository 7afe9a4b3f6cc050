/*
 * Shows a gallery for one design set. It takes either a DesignerCollectivePic ("bean") or a saved
 * MyRenderings from the launching intent, fills a ViewFlow with one page per image, draws a
 * processed copy of the cover image behind it, and offers share, download and save-to-collection
 * buttons. Loading happens in stages: onCreate picks the id and calls findView, findView starts
 * the view-count animation, and 800 ms later a posted runnable calls initData. When only a
 * MyRenderings is given, initData fetches the full record by id, stores it in bean and runs again,
 * so the bean branch builds the pages. The isCollection flag, set by a successful save, goes back
 * in the result intent on either kind of back action.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.clazz.BulrManager;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.utopgd.adapter.V12UtopDesignerTJAdapter;
import com.belvaro.utopgd.db.T_MyRendering;
import com.belvaro.utopgd.model.DesignerCollectivePic;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12UtopTJBean;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.CollectionUp;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DoFile;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.PhoneConfig;
import com.belvaro.utopgd.view.ViewFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选方案详情
 *
 */
public class V12UtopDescGallery extends UTopShareActivity {

    /***************** manager ******************/
    private ViewFlow viewFlow;
    private Context context;
    private V12UtopDesignerTJAdapter adapter;
    /**
     * Backing list shared with the adapter. initData appends pages to it, and the ViewFlow switch
     * listener uses page positions as indexes into it.
     */
    private List<V12UtopTJBean> data = new ArrayList<V12UtopTJBean>();
    private Animation animation;
    private Animation animationEye;
    private ImageView imgv_eye;
    private TextView txt_showNum_ll;
    private TextView mAnimation;
    private T_MyRendering t_MyRendering;
    /**
     * Saved record from the "myRenderings" extra. When present it is preferred over bean for the
     * view count, designer name, designer icon and rendering path.
     */
    private MyRenderings myRenderings = null;
    /**
     * Comes from the "bean" extra, or is replaced by the server reply in queryRenderingById.
     */
    private DesignerCollectivePic bean = null;

    /***************** manager ******************/
    /***************** widget *******************/
    private ImageView imgView;//背景
    /**
     * Set only in the myRenderings branch of initData, where it is the background image URL.
     */
    private String rendreingsPath;

    private ImageView imageView_shoucang;
    //当前需要分享的图片位置
    private String imagePath;
    /**
     * Description and link passed to the share window. Both are set in initData, so they stay null
     * until it has run.
     */
    private String description;
    private String shareUrl;

    /**
     * Intent flag "enabled", default true. It is handed unchanged to the adapter.
     */
    private boolean enabled;

    /**
     * Record id used for the database lookup, the saved MyRenderings and the upload. It stays 0
     * when neither extra supplies one.
     */
    private int id = 0;

    /**
     * Bitmap most recently taken from the visible page for sharing.
     */
    Bitmap bitmap = null;

    /***************** widget *******************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12utop_designer_gallery);
        context = this;
        t_MyRendering = new T_MyRendering(this);
        bean = (DesignerCollectivePic) getIntent().getSerializableExtra("bean");
        myRenderings = (MyRenderings) getIntent().getSerializableExtra("myRenderings");
        // The bean's collective drawing id wins unless it is 0. For example, a bean with id 0 plus
        // a myRenderings with id 42 gives id 42.
        if (null != bean && bean.getCollectiveDrawingId() != 0) {
            id = bean.getCollectiveDrawingId();

        } else {
            if (null != myRenderings) {
                id = myRenderings.getId();
            }
        }

        // Read before findView because the adapter built there receives it.
        enabled = getIntent().getBooleanExtra("enabled", true);
        findView();
    }

    private void findView() {
        findViewById(R.id.imgBack).setOnClickListener(goBackListener);

        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        viewFlow.setFlowView(findViewById(R.id.viewFlowIndicator));

        // Keeps imagePath and itemView pointing at the page on screen, and share and download read
        // them. Until this listener fires, imagePath holds the value from initData and itemView is
        // null.
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                V12UtopTJBean imgBean = data.get(position);
                imagePath = imgBean.getDrawPath();
                itemView = view;
            }
        });

        animationEye = AnimationUtils.loadAnimation(this, R.anim.applaud_animation_eye);
        imgv_eye = (ImageView) findViewById(R.id.imageView_ll);
        txt_showNum_ll = (TextView) findViewById(R.id.txt_showNum_ll);
        // Shows the stored count before the animation adds one to it.
        txt_showNum_ll.setText(String.valueOf(null != myRenderings ? myRenderings.getBrowserNum() : bean.getBrowsePoints()));
        animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
        mAnimation = (TextView) findViewById(R.id.animation);
        // Starts the delayed chain that ends in initData, so no pages exist before this call has
        // run its course.
        startAnimation();

        imgView = (ImageView) findViewById(R.id.imgView);

        findViewById(R.id.btn_PlusRT).setOnClickListener(shareListener);
        findViewById(R.id.btn_download).setOnClickListener(downloadListener);
        imageView_shoucang = (ImageView) findViewById(R.id.imageView_shoucang);
        imageView_shoucang.setOnClickListener(collectionListener);//我的收藏

        // The adapter receives the same data list, so later additions appear after
        // notifyDataSetChanged.
        adapter = new V12UtopDesignerTJAdapter(this, data, enabled);
        viewFlow.setAdapter(adapter);
    }

    /**
     * 直接返回
     */
    private View.OnClickListener goBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reuses the launching intent as the result, adding isCollection "1" only after a save
            // succeeded on this screen.
            Intent intent = getIntent();
            if (isCollection) {
                intent.putExtra("isCollection", "1");
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * 分享
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Takes the bitmap from the current page's imgPiece view. If no page switch has been
            // reported, itemView is null and vShareBitmap keeps whatever it held.
            if (null != itemView) {
                ImageView imgPiece = (ImageView) itemView.findViewById(R.id.imgPiece);
                BitmapDrawable drawable = (BitmapDrawable) imgPiece.getDrawable();
                if (drawable != null) {
                    bitmap = drawable.getBitmap();
                    vShareBitmap = bitmap;
                } else {
                    vShareBitmap = null;
                }
            }
            // weiXinType and vShareBitmap are inherited fields read by the share window, and
            // weiXinType is set to 2 before every call.
            weiXinType = 2;
            showShareWindowAtPosition(v, shareUrl, "屋托邦精选方案", description, imagePath);
        }
    };

    /**
     * 下载
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            downloadImage();
        }
    };

    /**
     * 我的收藏
     */
    private View.OnClickListener collectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Builds a new record from bean, falling back to the passed-in MyRenderings or to
            // intent extras for the rendering path, designer name and designer icon. When bean is
            // null the record is left unfilled.
            MyRenderings myRenderings = new MyRenderings();
            if (null != bean) {
                myRenderings.setId(id);
                myRenderings.setRendreingsPath(null != V12UtopDescGallery.this.myRenderings ? V12UtopDescGallery.this.myRenderings.getRendreingsPath() : V12UtopDescGallery.this.bean.getNarrowImgPath());
                myRenderings.setImagePath(imagePath);
                myRenderings.setDesignerID(bean.getDesignerId());
                myRenderings.setDesignerName(null != V12UtopDescGallery.this.myRenderings ? V12UtopDescGallery.this.myRenderings.getDesignerName() : getIntent().getStringExtra("designerName"));
                myRenderings.setDesignerImagePath(null != V12UtopDescGallery.this.myRenderings ? V12UtopDescGallery.this.myRenderings.getDesignerImagePath() : getIntent().getStringExtra("designerIcon"));
                myRenderings.setBrowserNum(bean.getBrowsePoints());
                myRenderings.setChoiceType(2);
                myRenderings.setShareUrl(bean.getShareUrl());

                myRenderings.setDoorModel(bean.getDoorModel());
                myRenderings.setBuildingArea(bean.getBuildingArea());
                myRenderings.setPrice(bean.getPrice());
                myRenderings.setDescription(bean.getDescription());
                myRenderings.setFrameName(bean.getFrameName());
            }

            // A return above 0 from add counts as saved. Only then is the log entry written, the
            // upload started and the button disabled, so the same screen cannot save twice.
            if (t_MyRendering.add(myRenderings) > 0) {
                UILApplication.logOperator.add(new TLog("收藏装修方案-套图.", "35", DoDate.getLocalTime()));

                isCollection = true;
                //上传收藏信息。
                CollectionUp up = new CollectionUp(context, "5", id);
                up.keepMutRendering();
                imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
                imageView_shoucang.setClickable(false);
                Util.toastMessage(V12UtopDescGallery.this, "收藏成功.");
            } else {
                Util.toastMessage(V12UtopDescGallery.this, "收藏失败.");
            }
        }
    };

    /**
     * Set only by a successful save and read by both back paths.
     */
    boolean isCollection;

    @Override
    public boolean onKeyDown(int kCode, KeyEvent kEvent) {
        boolean flag;
        // Handles the hardware back key the same way as the back button, so the result carries
        // isCollection. Other keys go to the superclass.
        switch (kCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                if (isCollection) {
                    intent.putExtra("isCollection", "1");
                }
                setResult(RESULT_OK, intent);
                finish();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(kCode, kEvent);
                break;
        }
        return flag;
    }


    /**
     * Runs once after the animation delay, and again after queryRenderingById succeeds. On the
     * second run bean is set, so it takes the first branch.
     */
    private void initData() {
        if (null != bean) {

            // An existing row for this id means the set is already saved, so the button shows as
            // saved and is disabled.
            MyRenderings myRenderings_db = t_MyRendering.select(id);
            if (null != myRenderings_db) {
                imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
                imageView_shoucang.setClickable(false);
            }

            // A bean with hasFM gets a cover page first (type 1) carrying name, description,
            // layout, area, price and designer info. Each path in getRendreingsList then becomes a
            // type 2 page holding only its path. For example, hasFM plus three paths gives four
            // pages, cover first.
            if (bean.isHasFM()) {
                V12UtopTJBean imgBean = new V12UtopTJBean(1);
                imgBean.setDesignerId(bean.getDesignerId());
                imgBean.setBrowNum(bean.getBrowsePoints());
                imgBean.setDrawPath(bean.getNarrowImgPath());
                imgBean.setDrawName(bean.getCollectiveDrawingName());
                imgBean.setDrawDesc(bean.getDescription());

                imgBean.setDoorModel(bean.getDoorModel());
                imgBean.setBuildingArea(bean.getBuildingArea());
                imgBean.setPrice(bean.getPrice());

                if (null != myRenderings) {
                    imgBean.setDrawOwn(myRenderings.getDesignerImagePath());
                    imgBean.setNamOwn(myRenderings.getDesignerName());
                } else {
                    imgBean.setDrawOwn(getIntent().getStringExtra("designerIcon"));
                    imgBean.setNamOwn(getIntent().getStringExtra("designerName"));
                }

                data.add(imgBean);
            }
            // The background always uses the narrow image path, whether or not a cover page was
            // added.
            getBgPic(bean.getNarrowImgPath());
            for (String path : bean.getRendreingsList()) {
                V12UtopTJBean imgBean = new V12UtopTJBean(2);
                imgBean.setDrawPath(path);
                data.add(imgBean);
            }
            //初始精选方案信息
            if (!data.isEmpty()) {
                // The first page seeds imagePath and description, so share and download work
                // before any swipe. If the list is empty, both keep their earlier values.
                imagePath = data.get(0).getDrawPath();
                description = data.get(0).getDrawDesc();
            }
            shareUrl = bean.getShareUrl();
            adapter.notifyDataSetChanged();

        } else if (null != myRenderings) {
            // Without a bean, the share fields and background come from the saved record at once,
            // and then the full details are fetched.
            imagePath = myRenderings.getImagePath();
            rendreingsPath = myRenderings.getRendreingsPath();
            description = myRenderings.getDescription();
            shareUrl = myRenderings.getShareUrl();
            getBgPic(rendreingsPath);
            queryRenderingById(myRenderings.getId());
        }
    }

    /**
     * 套图根据Id查询详情
     *
     * @param renderingId
     */
    private void queryRenderingById(int renderingId) {
        // Parses the reply twice: a JSONObject checks resCode, and only when it equals 11251 does
        // Gson build the bean.
        HttpInterfaceImpl.getInstance().getMutRenderingDetail(context, renderingId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.getInt("resCode") == 11251) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(responseInfo.result, DesignerCollectivePic.class);
                        // The designer id is taken from the saved record, not from the reply,
                        // before initData rebuilds the pages.
                        bean.setDesignerId(myRenderings.getDesignerID());
                        initData();
                    } else {
                        Util.toastMessage(V12UtopDescGallery.this, "请求失败,请检查网络... ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed on success, on any other code, on a parse error, and
                    // in onFailure.
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Util.dismissDialog();
            }
        });
    }

    /**
     * 获取背景图
     */
    private void getBgPic(String url) {
        setProgressBarIndeterminateVisibility(true);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (null != loadedImage) {
                    // Works on a mutable copy so the loader's bitmap is not modified. The pixels
                    // are read into an array of w*h ints (400x300 gives 120000), run through
                    // BulrManager.StackBlur with 10, written back and shown in imgView.
                    Bitmap dstbmp = loadedImage.copy(loadedImage.getConfig(), true);
                    int w = dstbmp.getWidth();
                    int h = dstbmp.getHeight();
                    int[] pix = new int[w * h];
                    dstbmp.getPixels(pix, 0, w, 0, 0, w, h);
                    int[] resultPixes = BulrManager.StackBlur(pix, w, h, 10);
                    dstbmp.setPixels(resultPixes, 0, w, 0, 0, w, h);
                    imgView.setImageBitmap(dstbmp);
                }
            }
        });
    }

    private void downloadImage() {
        // Needs a non-empty imagePath. Only onLoadingComplete acts, so a failed or cancelled load
        // shows no message.
        if (null != imagePath && imagePath.length() > 0) {
            ImageLoader.getInstance().loadImage(imagePath, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null != loadedImage) {
                        try {
                            // The file name is the current time in the pattern yyyy-MM-dd kk.mm.ss
                            // plus ".jpg", so it contains no colons. It is written under
                            // UTopMainActivity.FILE_PATH_CAMERA, and the same full path is passed
                            // to PhoneConfig.scanPhotos.
                            String path = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
                            DoFile.saveFileWithPath(loadedImage, path + ".jpg", UTopMainActivity.FILE_PATH_CAMERA);
                            PhoneConfig.scanPhotos(UTopMainActivity.FILE_PATH_CAMERA + "/" + path + ".jpg", context);
                            Util.toastMessage(V12UtopDescGallery.this, "图片已下载至相册.");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Util.toastMessage(V12UtopDescGallery.this, "下载失败.");
                        }
                    } else {
                        Util.toastMessage(V12UtopDescGallery.this, "下载失败.");
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            Util.toastMessage(this, "找不到图片,下载失败.");
        }
    }

    /**
     * 设置延时
     */
    private void startAnimation() {

        // Created on the UI thread during onCreate, so the posted runnable runs there and may
        // touch views.
        Handler handler = new Handler();

        mAnimation.setVisibility(View.VISIBLE);
        mAnimation.startAnimation(animation);
        handler.postDelayed(new Runnable() {
            public void run() {
                imgv_eye.startAnimation(animationEye);
                // Shows the count plus one; for example, 57 becomes 58. Only the label changes,
                // not the stored value.
                txt_showNum_ll.setText(String.valueOf(null != myRenderings ? myRenderings.getBrowserNum() + 1 : bean.getBrowsePoints() + 1));
                mAnimation.setVisibility(View.GONE);
                initData();//动画开始后再加载数据。
            }
        }, 800);
    }

    /**
     * Page view last reported by onSwitched; null until the first switch.
     */
    private View itemView;

}
