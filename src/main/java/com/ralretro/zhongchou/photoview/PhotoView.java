/*
 * ImageView that tells its PhotoViewAttacher to recompute the fit and drop any zoom whenever a new
 * image is set by drawable or by resource.
 */
package com.ralretro.zhongchou.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView：缩放手势由PhotoViewAttacher处理，换图时通知它重新计算显示位置。
 */
public class PhotoView extends ImageView {
    //由PhotoViewAttacher的构造方法设置
    PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while ImageView's own constructor sets an image from XML and before an attacher is
        // built, so this check avoids a NullPointerException.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same refit for resource images, so changing the picture by id also clears the zoom.
        if (attacher != null) {
            attacher.update();
        }
    }
}
