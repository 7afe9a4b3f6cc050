/*
 * Lazily created singleton around Universal Image Loader's shared ImageLoader. It supplies two
 * preset option sets, one for ordinary images and one for round avatars, each with a placeholder
 * for empty or failed URIs and with memory and disk caching. Every display overload ends in the
 * four-argument displayImage. All of them except that one pass the shared listener, which fades an
 * image in only the first time its URI finishes loading in the process.
 */
package com.belvaro.utopgd.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.utopgd.activity.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoaderHelper instance;

    private ImageLoader imageLoader;

    private DisplayImageOptions imageOptions;
    /**
     * Same as imageOptions except for the avatar placeholder and the circular displayer.
     */
    private DisplayImageOptions circleOptions;

    /**
     * Static and synchronized because every helper call shares it through the static listener. It
     * only grows, with one entry for each distinct URI that has loaded successfully.
     */
    private static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    private static SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, if URI "a" loads twice, the first time it is not in the list, so it
                // fades in over 300 ms and is recorded; the second time it appears without
                // animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayedImages.add(imageUri);
                }
            }
        }
    };

    private ImageLoaderHelper() {
        imageLoader = ImageLoader.getInstance();

        init();
    }

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    private void init() {
        initWithOptions();
    }

    private void initWithOptions() {

        // The two option sets are built once in the constructor and reused for every call.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_morentu2x)
                .showImageOnFail(R.drawable.bg_morentu2x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        circleOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ico_touxiang3x)
                .showImageOnFail(R.drawable.ico_touxiang3x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * Uses the caller's options but still the shared fade-in listener.
     */
    public void displayImage(String uri, ImageView imageAware, DisplayImageOptions options) {
        displayImage(uri, imageAware, options, listener);
    }

    public void displayImage(String uri, ImageView imageAware) {
        displayImage(uri, imageAware, imageOptions, listener);
    }

    public void displayCircleImage(String uri, ImageView imageAware) {
        displayImage(uri, imageAware, circleOptions, listener);
    }

    /**
     * A caller-supplied listener replaces the fade-in logic, so these URIs are not added to
     * displayedImages.
     */
    public void displayImage(String uri, ImageView imageAware, DisplayImageOptions options,
                             SimpleImageLoadingListener listener) {
        imageLoader.displayImage(uri, imageAware, options, listener);
    }


}
