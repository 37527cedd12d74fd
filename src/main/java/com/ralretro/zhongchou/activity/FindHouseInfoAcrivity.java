/*
 * Shows the detail screen for one building, identified by the "buildin_id" string extra from the
 * launching intent. onCreate finds and wires the views, and creates the house-type list and its
 * adapter. It then sends one signed POST whose callback fills the coordinate web view, the banner,
 * the text fields, the horizontal house-type list, three album thumbnails and the collect icon.
 * showLoading switches between the content layout and the ErrorHintView states, and its retry
 * listeners call requestData again. Collect, cancel-collect and share read the token or profile
 * from the first entry of MyApp.userData, so onClick sends signed-out users to DengluActivity
 * instead.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.GalleryHouseTypeAdapter;
import com.ralretro.zhongchou.adapter.GlideImageLoader;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.Building_buildingItem;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the single click listener for every view registered in initView, and onClick
 * dispatches on the view id.
 */
public class FindHouseInfoAcrivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView fh_info_RecyclerView;
    private WebView fh_info_wv;
    private Banner fh_info_banner;
    private ImageView fh_info_iv_collect, fh_info_iv_shijing, fh_info_iv_xiaoguo, fh_info_iv_yangban;
    
    /**
     * longilatitude holds the coordinate string from the last successful response. buildin_id is
     * set once from the intent and reused for every request and every page jump.
     */
    private String longilatitude, buildin_id;
    /**
     * This list is shared by reference with mAdapter and is passed whole to LookHuXingActivity. It
     * is created in setListener and only ever appended to, in showHList.
     */
    private List<Building_buildingItem.ResultBean.HouseTypeBean> h_list;
    private GalleryHouseTypeAdapter mAdapter;
    private TextView fh_info_tv_title, fh_info_tv_address, fh_info_tv_price, fh_info_tv_label;
    private LinearLayout fh_info_ll;
    private ErrorHintView fh_info_ehv;
    /**
     * Taken from the item description, even when null or empty. The consult button dials it, or
     * shows a toast while it is unset.
     */
    private String servicePhone;
    /**
     * Mirrors the server's is_collection flag and afterwards changes only when a collect or cancel
     * call reports success. showCollect picks the icon from it.
     */
    private boolean isCollect;//是否收藏
    /**
     * These hold the album paths exactly as the server sent them, without the host prefix. Each is
     * passed to HousePhotoDetailActivity on a thumbnail click, and a null value makes that click
     * do nothing.
     */
    private String shijingUrl, xiaoguoUrl, yanbanUrl;

    /**
     * View-state codes passed to showLoading; they only need to be distinct from each other within
     * this class.
     */
    private final int VIEW_CONTENT = 0x01;//内容布局
    private final int VIEW_WIFIFAILUER = 0x02;//网络出错布局
    private final int VIEW_LOADFAILURE = 0x03;//加载失败布局
    private final int VIEW_LOADING = 0x04;//加载中布局
    private final int VIEW_NODATA = 0x05;//无数据布局

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_findhouse_info);
        initView();
    }

    private void initView() {
        ImageView fh_info_iv_back = (ImageView) findViewById(R.id.fh_info_iv_back);
        ImageView fh_info_iv_share = (ImageView) findViewById(R.id.fh_info_iv_share);
        fh_info_tv_title = (TextView) findViewById(R.id.fh_info_tv_title);
        fh_info_tv_price = (TextView) findViewById(R.id.fh_info_tv_price);
        fh_info_tv_address = (TextView) findViewById(R.id.fh_info_tv_address);
        fh_info_tv_label = (TextView) findViewById(R.id.fh_info_tv_label);
        RelativeLayout fh_info_rl_all = (RelativeLayout) findViewById(R.id.fh_info_rl_all);
        RelativeLayout fh_info_rl_xiangce = (RelativeLayout) findViewById(R.id.fh_info_rl_xiangce);
        fh_info_iv_shijing = (ImageView) findViewById(R.id.fh_info_iv_shijing);
        fh_info_iv_xiaoguo = (ImageView) findViewById(R.id.fh_info_iv_xiaoguo);
        fh_info_iv_yangban = (ImageView) findViewById(R.id.fh_info_iv_yangban);
        RelativeLayout fh_info_rl_address = (RelativeLayout) findViewById(R.id.fh_info_rl_address);
        fh_info_iv_collect = (ImageView) findViewById(R.id.fh_info_iv_collect);
        fh_info_banner = (Banner) findViewById(R.id.fh_info_banner);
        fh_info_ll = (LinearLayout) findViewById(R.id.fh_info_ll);
        fh_info_ehv = (ErrorHintView) findViewById(R.id.fh_info_ehv);
        TextView fh_info_tv_zixun = (TextView) findViewById(R.id.fh_info_tv_zixun);

        fh_info_wv = (WebView) findViewById(R.id.fh_info_wv);
        fh_info_RecyclerView = (RecyclerView) findViewById(R.id.fh_info_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the house-type list scroll sideways like a gallery.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fh_info_RecyclerView.setLayoutManager(linearLayoutManager);

        WebSettings webSettings = fh_info_wv.getSettings();
        // JavaScript is on for the coordinate page loaded in onSuccess. Wide viewport plus
        // overview mode scales that page to the width of the view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load go to the network, so reopening the screen shows the
        // current coordinate page rather than a cached one.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        fh_info_wv.setHorizontalScrollBarEnabled(false);
        fh_info_wv.setVerticalScrollBarEnabled(false);

        fh_info_iv_back.setOnClickListener(this);
        fh_info_iv_share.setOnClickListener(this);
        fh_info_rl_all.setOnClickListener(this);
        fh_info_rl_xiangce.setOnClickListener(this);
        fh_info_rl_address.setOnClickListener(this);
        fh_info_tv_zixun.setOnClickListener(this);
        fh_info_iv_collect.setOnClickListener(this);
        fh_info_iv_shijing.setOnClickListener(this);
        fh_info_iv_xiaoguo.setOnClickListener(this);
        fh_info_iv_yangban.setOnClickListener(this);

        // Must run before the first request, so that h_list and mAdapter exist when showHList
        // appends to them.
        setListener();

        //接受上个页面传递过来的参数
        Intent intent = getIntent();
        buildin_id = intent.getStringExtra("buildin_id");
        // A missing or empty id shows a toast and finishes the activity. requestData repeats the
        // check and returns early, so no request is sent without an id.
        if (buildin_id == null || buildin_id.isEmpty()) {
            showToast("出错了,请重试");
            finish();
        }

        // Shows the loading state first. Passing true as isFirst lets the callback replace it with
        // content or the failure layout.
        showLoading(VIEW_LOADING);
        requestData(true);

    }

    /**
     * isFirst decides whether the callback may switch to the content or load-failure layout; the
     * no-data layout is shown either way. Every call in this class passes true.
     */
    private void requestData(final boolean isFirst) {
        if (buildin_id == null || buildin_id.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (buildin_id == null || buildin_id.isEmpty()) {
            showToast("出错了,请重试");
            finish();
        }
        map.put("buildin_id", buildin_id);
        // The token, read from the first entry of MyApp.userData, goes only with a signed-in user.
        if (MyApp.userData != null) {
            // Reads the token from the first entry of the result list, so a signed-in user is
            // expected to have at least one entry.
            map.put("token", MyApp.userData.getResult().get(0).getToken());
        }
        XUtil.PostWithSign("https://house.example/Api/Building/buildingItem", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // fastjson maps the response text into Building_buildingItem. A null parse result
                // leaves the screen as it was, for example still in the loading state.
                Building_buildingItem buildingItem = JSONObject.parseObject(result, Building_buildingItem.class);
                if (buildingItem != null) {
                    // Only errcode "10000" fills the screen. "-10011" shows the no-data layout,
                    // and any other code shows the load-failure layout with retry when isFirst is
                    // true.
                    if (buildingItem.getErrcode().equals("10000")) {
                        if (isFirst) {
                            showLoading(VIEW_CONTENT);
                        }
                        //显示数据
                        if (buildingItem.getResult().getItem_desc() != null) {
                            longilatitude = buildingItem.getResult().getItem_desc().getBuilding_coordinate();
                            // The coordinate string is appended as a path segment, without
                            // encoding, so its text goes into the URL exactly as received.
                            String baiduUrl = "https://house.example/Api/Building/coordinateView/coordinate/" + longilatitude;
                            fh_info_wv.loadUrl(baiduUrl);
                        }
                        //显示banner
                        if (buildingItem.getResult().getBanner() != null && buildingItem.getResult().getBanner().size() != 0) {
                            showBanner(buildingItem.getResult().getBanner());
                        }
                        //下面文本部分
                        if (buildingItem.getResult().getItem_desc() != null) {
                            showItenInfo(buildingItem.getResult().getItem_desc(), buildingItem.getResult().getTags());
                        }
                        //户型列表
                        if (buildingItem.getResult().getHouse_type() != null && buildingItem.getResult().getHouse_type().size() != 0) {
                            showHList(buildingItem.getResult().getHouse_type());
                        }
                        //相册部分
                        if(buildingItem.getResult().getBuildin_album() != null){
                            showAlbum(buildingItem.getResult().getBuildin_album());
                        }
                        //是否收藏
                        if (buildingItem.getResult().getIs_collection().equals("1")) {
                            isCollect = true;
                            showCollect();
                        } else {
                            isCollect = false;
                            showCollect();
                        }

                    } else if (buildingItem.getErrcode().equals("-10011")) {
                        showLoading(VIEW_NODATA);
                    } else {
                        if (isFirst) {
                            showLoading(VIEW_LOADFAILURE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors change the layout only on a first load; otherwise the screen stays as it
                // is.
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
            }
        });
    }

    /**
     * Each of the three images is used only when its path is longer than four characters. A path
     * starting with "http" is loaded as is; any other path gets the site host prepended, so
     * "/img/a.jpg" becomes the host plus "/img/a.jpg". fit().centerCrop() scales each image to
     * fill its ImageView bounds.
     */
    private void showAlbum(Building_buildingItem.ResultBean.BuildinAlbumBean buildin_album) {
        if(buildin_album != null){
            if(buildin_album.getIndoor_scene()!= null && buildin_album.getIndoor_scene().length() > 4){
                //拼图逻辑
                shijingUrl = buildin_album.getIndoor_scene();
                if(buildin_album.getIndoor_scene().substring(0,4).equals("http")){
                    Picasso.with(this).load(buildin_album.getIndoor_scene()).fit().centerCrop().into(fh_info_iv_shijing);
                }else {
                    Picasso.with(this).load("https://house.example" + buildin_album.getIndoor_scene()).fit().centerCrop().into(fh_info_iv_shijing);
                }
            }

            if(buildin_album.getImpression_drawing()!= null && buildin_album.getImpression_drawing().length() > 4){
                //拼图逻辑
                xiaoguoUrl = buildin_album.getImpression_drawing();
                if(buildin_album.getImpression_drawing().substring(0,4).equals("http")){
                    Picasso.with(this).load(buildin_album.getImpression_drawing()).fit().centerCrop().into(fh_info_iv_xiaoguo);
                }else {
                    Picasso.with(this).load("https://house.example" + buildin_album.getImpression_drawing()).fit().centerCrop().into(fh_info_iv_xiaoguo);
                }
            }

            if(buildin_album.getModel_room()!= null && buildin_album.getModel_room().length() > 4){
                //拼图逻辑
                yanbanUrl = buildin_album.getModel_room();
                if(buildin_album.getModel_room().substring(0,4).equals("http")){
                    Picasso.with(this).load(buildin_album.getModel_room()).fit().centerCrop().into(fh_info_iv_yangban);
                }else {
                    Picasso.with(this).load("https://house.example" + buildin_album.getModel_room()).fit().centerCrop().into(fh_info_iv_yangban);
                }
            }
        }
    }

    /**
     * Appends entries in server order to whatever h_list already holds, then refreshes the whole
     * adapter.
     */
    private void showHList(List<Building_buildingItem.ResultBean.HouseTypeBean> house_type) {
        if (house_type != null || house_type.size() != 0) {
            for (Building_buildingItem.ResultBean.HouseTypeBean houseTypeBean :
                    house_type) {
                h_list.add(houseTypeBean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each text view is overwritten only by a non-empty value, so an empty field keeps the text
     * from the layout.
     */
    private void showItenInfo(Building_buildingItem.ResultBean.ItemDescBean itemDescBean, String tags) {
        if (itemDescBean != null) {
            if (itemDescBean.getName() != null && !itemDescBean.getName().isEmpty()) {
                fh_info_tv_title.setText(itemDescBean.getName());
            }
            if (itemDescBean.getBuilding_position() != null && !itemDescBean.getBuilding_position().isEmpty()) {
                fh_info_tv_address.setText(itemDescBean.getBuilding_position());
            }
            if (itemDescBean.getBuilding_price() != null && !itemDescBean.getBuilding_price().isEmpty()) {
                fh_info_tv_price.setText(itemDescBean.getBuilding_price());
            }
            if (tags != null && !tags.isEmpty()) {
                fh_info_tv_label.setText(tags);
            }
            servicePhone = itemDescBean.getContact();
        }
    }

    private void showBanner(List<String> bannerList) {
        if (bannerList != null) {
            List<String> bannerL = new ArrayList<>();
            for (String bannerUrl :
                    bannerList) {
                if(bannerUrl.substring(0,4).equals("http")){
                    bannerL.add(bannerUrl);
                }else {
                    bannerL.add("https://house.example" + bannerUrl);
                }
            }
            fh_info_banner
                    .setImages(bannerL)
                    .setBannerAnimation(Transformer.Accordion)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerStyle(2)
                    .setIndicatorGravity(7)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {

                        }
                    })
                    .start();
        }
    }

    /**
     * Despite its name, this creates h_list and mAdapter and attaches the adapter to the
     * RecyclerView. The item click handler maps the tapped child view back to its adapter
     * position.
     */
    private void setListener() {
        h_list = new ArrayList<>();
        mAdapter = new GalleryHouseTypeAdapter(this, h_list);
        mAdapter.setOnItemClickListener(new GalleryHouseTypeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = fh_info_RecyclerView.getChildAdapterPosition(view);
                //跳转到户型详情界面
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The whole list goes along with the tapped index, so the next page receives every
                // house type plus the position that was tapped. The cast works because h_list is
                // created as an ArrayList.
                bundle.putSerializable("list", (Serializable) h_list);
                jumpToPage(LookHuXingActivity.class, bundle);
            }
        });
        fh_info_RecyclerView.setAdapter(mAdapter);
    }

    /**
     * 显示收藏状态
     */
    private void showCollect() {
        if (isCollect) {
            fh_info_iv_collect.setImageResource(R.mipmap.ic_details_collect_selected);
        } else {
            fh_info_iv_collect.setImageResource(R.mipmap.ic_details_collect_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fh_info_rl_all://所有房型
                Bundle bundle1 = new Bundle();
                bundle1.putString("buildin_id", buildin_id);
                jumpToPage(AllHuXingActivity.class, bundle1);
                break;
            case R.id.fh_info_rl_xiangce://查看相册
                Bundle bundle2 = new Bundle();
                bundle2.putString("buildin_id", buildin_id);
                jumpToPage(HousePhotoActivity.class, bundle2);
                break;
            // The album thumbnails pass on the raw stored path, not the host-prefixed URL used to
            // display them.
            case R.id.fh_info_iv_shijing://室内实景图
                if(shijingUrl == null || shijingUrl.isEmpty()){
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("imgUrl",shijingUrl);
                jumpToPage(HousePhotoDetailActivity.class, bundle3);
                break;
            case R.id.fh_info_iv_xiaoguo://意向效果图
                if(xiaoguoUrl == null || xiaoguoUrl.isEmpty()){
                    return;
                }
                Bundle bundle4 = new Bundle();
                bundle4.putString("imgUrl",xiaoguoUrl);
                jumpToPage(HousePhotoDetailActivity.class, bundle4);
                break;
            case R.id.fh_info_iv_yangban://样板间
                if(yanbanUrl == null || yanbanUrl.isEmpty()){
                    return;
                }
                Bundle bundle5 = new Bundle();
                bundle5.putString("imgUrl",yanbanUrl);
                jumpToPage(HousePhotoDetailActivity.class, bundle5);

                break;
            case R.id.fh_info_iv_collect://收藏按钮
                // Collect and share both read the first entry of MyApp.userData. A signed-out user
                // is sent to DengluActivity, and nothing else happens on that click.
                if (MyApp.userData == null) {
                    //主动跳转到登陆界面
                    jumpToPage(DengluActivity.class);
                    return;
                }
                // isCollect decides which request is sent, so the icon's current state determines
                // whether this click adds or removes the collection.
                if (isCollect) {
                    //取消收藏
                    canaleCollectHouse();
                } else {
                    //进行收藏
                    collectHouse();
                }
                break;
            case R.id.fh_info_tv_zixun://联系项目地服务
                if (servicePhone == null || servicePhone.isEmpty()) {
                    showToast("获取客服电话失败");
                    break;
                }
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + servicePhone);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.fh_info_iv_back://返回按钮
                finish();
                break;
            case R.id.fh_info_iv_share://分享按钮
                if (MyApp.userData == null) {
                    //主动跳转到登陆界面
                    jumpToPage(DengluActivity.class);
                    return;
                }
                showShare();
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void canaleCollectHouse() {
        // The progress dialog is dismissed in both onSuccess and onError. On any failure isCollect
        // is left unchanged, so the icon keeps its old state.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("building_id", buildin_id);
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.Get("https://house.example/Api/Building/cancelCollectionBuilding", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                // A null parse result dismisses the dialog without a toast and without changing
                // isCollect.
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null) {
                    if (jsonObject.getString("errcode").equals("10000")) {
                        isCollect = false;
                        showCollect();
                        showToast("取消成功");
                    } else {
                        showToast("取消失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("取消失败");
            }
        });
    }

    /**
     * 收藏
     */
    private void collectHouse() {
        // Works the same way as canaleCollectHouse but calls the collection endpoint. Only errcode
        // "10000" sets isCollect to true and redraws the icon.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("building_id", buildin_id);
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.Get("https://house.example/Api/Building/collectionBuilding", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null) {
                    if (jsonObject.getString("errcode").equals("10000")) {
                        isCollect = true;
                        showCollect();
                        showToast("收藏成功");
                    } else {
                        showToast("收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("收藏失败");
            }
        });
    }

    /**
     * 加载状态样式切换
     *
     * @param viewState 状态控制
     */
    private void showLoading(int viewState) {
        // Both containers are hidden first, so each state starts with neither shown. Only
        // VIEW_CONTENT makes fh_info_ll visible; every other handled state works through
        // fh_info_ehv.
        fh_info_ll.setVisibility(View.GONE);
        fh_info_ehv.setVisibility(View.GONE);

        switch (viewState) {
            case VIEW_CONTENT://内容布局
                fh_info_ehv.hideLoading();
                fh_info_ll.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER://网络出错布局
                fh_info_ehv.hideLoading();
                // The retry listeners return to the loading state and request again with isFirst
                // true, so a successful retry can switch to the content layout.
                fh_info_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestData(true);
                    }
                });
                break;
            case VIEW_LOADFAILURE://加载出错布局
                fh_info_ehv.hideLoading();
                fh_info_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestData(true);
                    }
                });
                break;
            case VIEW_LOADING://加载中布局
                fh_info_ehv.loadingData();
                break;
            case VIEW_NODATA://无数据布局
                fh_info_ehv.hideLoading();
                // The no-data state gets an empty listener, so its action button does nothing.
                fh_info_ehv.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The share text and link use the name and phone number of the first user entry, which is why
     * onClick requires MyApp.userData first. The phone number is appended to both the image URL
     * and the link URL.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("好房");      //分享标题
        oks.setText("你的好友" + MyApp.userData.getResult().get(0).getName() + "邀请你注册优宅app,一起抢红包啦");
        oks.setImageUrl("http://share.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone());//分享网络图片
        oks.setUrl("http://share.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone()); //分享跳转连接
        oks.show(this);
    }
}
