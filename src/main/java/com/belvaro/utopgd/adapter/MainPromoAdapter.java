/*
 * Binds promotional banners: each row shows the banner name and then either an animated GIF or a
 * static image, chosen by whether the URL contains ".gif". GIFs are downloaded into an "images"
 * directory under app storage and decoded from the saved file. Static banners of type 2 show a
 * button that opens VideoPlayerActivity with the banner's detail URL.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.media.VideoPlayerActivity;
import com.belvaro.utopgd.model.UTopBanner;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainPromoAdapter extends QTTBaseAdapter<UTopBanner> {
    public MainPromoAdapter(Context context, List<UTopBanner> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UTopBanner item = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.utop_item_main_promo, null);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
            viewHolder.imgViewGif = (GifImageView) convertView.findViewById(R.id.imgViewGif);
            viewHolder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener per bind carries the current position, so a recycled row opens its new
        // banner rather than the old one.
        viewHolder.imgBtn.setOnClickListener(new ItemClick(position));
        viewHolder.textView.setText(item.getBannerName());
        String urlString = item.getBannerUrl();

        // A null or empty URL skips both branches, leaving the image views' visibility and content
        // as the recycled row last had them.
        if (!TextUtils.isEmpty(urlString)) {
            // Matches ".gif" anywhere in the URL, e.g. "a.gif?v=2" takes the GIF path.
            if (urlString.indexOf(".gif") != -1) {
                File saveImgPath = getImageDir(context);
                // The file name depends only on position (position 3 gives "gif3"), so a later
                // download for the same slot writes to the same path.
                File gifSavePath1 = new File(saveImgPath, "gif" + String.valueOf(position));
                displayGif(urlString, gifSavePath1, viewHolder.imgViewGif);

                viewHolder.imgViewGif.setVisibility(View.VISIBLE);
                viewHolder.imgView.setVisibility(View.GONE);
                viewHolder.imgBtn.setVisibility(View.GONE);
            } else {

                viewHolder.imgViewGif.setVisibility(View.GONE);
                viewHolder.imgView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().displayImage(item.getBannerUrl(), viewHolder.imgView);

                // The video button is shown only for bannerType 2. The GIF branch always hides it.
                viewHolder.imgBtn.setVisibility(item.getBannerType() == 2 ? View.VISIBLE : View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imgView;
        GifImageView imgViewGif;
        ImageView imgBtn;
        TextView textView;
    }


    /**
     * Starts an asynchronous download of url into saveFile and decodes the result into gifView
     * when done.
     */
    public void displayGif(final String url, final File saveFile, final GifImageView gifView) {
        // The view is tagged with the URL it should show. A completed download is applied only if
        // the tag still matches, so a view recycled for another banner ignores late results.
        gifView.setTag(url);
        HttpUtils http = new HttpUtils();
        // 1000 * 15 sets the HTTP cache expiry to 15 000 ms, i.e. 15 seconds.
        http.configCurrentHttpCacheExpiry(1000 * 15);
        http.download(url, saveFile.getAbsolutePath(),
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (!url.equals(gifView.getTag())) {
                            return;
                        }
                        try {
                            // Decoding failures and download failures are both ignored, so the
                            // view keeps whatever drawable it had.
                            GifDrawable gifFrom = new GifDrawable(responseInfo.result.getAbsolutePath());
                            gifView.setImageDrawable(gifFrom);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * When external storage is mounted this returns the app-specific external subdirectory named
     * fileName. Otherwise it returns the internal files directory, where fileName is not used.
     */
    public File getFilesDir(Context context, String fileName) {
        boolean exist = isSdCardExist();
        File file = exist ? context.getExternalFilesDir(fileName) : context
                .getFilesDir();
        return file;
    }

    public File getImageDir(Context context) {
        File file = getFilesDir(context, "images");
        return file;
    }

    public boolean isSdCardExist() {
        // Mounted means the standard MEDIA_MOUNTED state; a read-only mount returns false here.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Holds the row position fixed at bind time and resolves the banner through getItem when
     * clicked.
     */
    class ItemClick implements View.OnClickListener {
        int position;

        public ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("url", getItem(position).getBannerDetailUrl());
            context.startActivity(intent);
        }
    }
}
