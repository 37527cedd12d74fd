// Stand-in for youth Banner (com.youth.banner.Banner): start() shows one ImageView per image in a
// support ViewPager, each drawn by the ImageLoader; a tap on page i reports position i + 1.
// No indicator and no auto-play.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private List<?> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private Class<? extends ViewPager.PageTransformer> transformer;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformer = transformer;
        return this;
    }

    /** 指示器样式：本替身不画指示器 */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeAllViews();
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i + 1;
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            }
            views.add(imageView);
        }
        ViewPager viewPager = new ViewPager(getContext());
        // The page count is just the number of images, so swiping stops at the first and last page
        // and does not wrap around as the library's looping banner does.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (transformer != null) {
            try {
                viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ignored) {
                // 动画不可用时不用动画
            }
        }
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }
}
