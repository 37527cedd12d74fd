/*
 * Shows one photo full screen from the URL passed as imgUrl. Picasso loads it into a PhotoView and
 * falls back to default_pic if loading fails; a PhotoViewAttacher supplies zooming, and a tap on
 * the photo closes the page.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.photoview.PhotoView;
import com.ralretro.zhongchou.photoview.PhotoViewAttacher;

public class HousePhotoDetailActivity extends BaseActivity {

    private PhotoView housePhoto_detail_img;
    private PhotoViewAttacher mAttacher;
    private ProgressBar housePhoto_detail_pb;
    private String mImageUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_photo_detail);
        initView();
    }

    private void initView() {
        housePhoto_detail_img=(PhotoView)findViewById(R.id.housePhoto_detail_img);
        housePhoto_detail_pb=(ProgressBar)findViewById(R.id.housePhoto_detail_pb);
        mImageUrl = getIntent().getStringExtra("imgUrl");

        //Attach a PhotoViewAttacher, which takes care of all of the zooming functionality.
        mAttacher = new PhotoViewAttacher(housePhoto_detail_img);
        // A tap that lands on the photo finishes the activity.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        // fit() sizes the request to the view's bounds and waits for layout; centerInside scales
        // the image so all of it stays visible without cropping.
        Picasso.with(this).
                load(mImageUrl).
                fit().
                centerInside().
                error(R.mipmap.default_pic).
                into(housePhoto_detail_img);
        mAttacher.update();
    }
}
