/*
 * Banner image loader that passes each path object unchanged to Glide, tied to the given context,
 * for display in the banner's ImageView.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 描述：Banner的图片加载器，调用方传入的已是完整地址
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
