// Stand-in for youth Banner's com.youth.banner.loader.ImageLoader: shows one image in a page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
