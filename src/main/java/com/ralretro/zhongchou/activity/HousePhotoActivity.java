/*
 * Loads a building's photo album and shows it as three grids of image URLs: indoor scenes,
 * impression drawings and model rooms. The building id comes from the intent; without it the page
 * closes at once. initData sends one GET request and its callback fills the three lists behind the
 * adapters, sets each section title with a count, and picks a view state through showLoading. That
 * state is either the scrolling content, a loading indicator, a no-data hint, or a failure hint
 * whose retry reloads. Tapping a photo opens HousePhotoDetailActivity with that photo's URL.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.HousePhotoAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.HousePhotoData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.ui.MyGridView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousePhotoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView housePhoto_back;
    private TextView housePhoto_tv1,housePhoto_tv2,housePhoto_tv3;
    private MyGridView housePhoto_gv1,housePhoto_gv2,housePhoto_gv3;
    private HousePhotoAdapter adapter1,adapter2,adapter3;
    /**
     * Backing lists of adapter1 to adapter3; the request callback appends to them and notifies the
     * adapters, and item clicks read URLs from them by position.
     */
    private List<String> list1,list2,list3;
    private String buildin_id;
    private ScrollView house_photo_scrollVis;
    private ErrorHintView mErrorHintView;
    /**
     * View-state codes passed to showLoading; each one decides whether the scroll view or the
     * error hint view is shown.
     */
    private final int VIEW_CONTENT = 1;
    private final int VIEW_WIFIFAILUER = 2;
    private final int VIEW_LOADFAILURE = 3;
    private final int VIEW_LOADING = 4;
    private final int VIEW_NODATA = 5;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_photo);
        initView();
    }

    private void initView() {
        housePhoto_back=(ImageView)findViewById(R.id.housePhoto_back);
        housePhoto_back.setOnClickListener(this);
        housePhoto_tv1=(TextView)findViewById(R.id.housePhoto_tv1);
        housePhoto_tv2=(TextView)findViewById(R.id.housePhoto_tv2);
        housePhoto_tv3=(TextView)findViewById(R.id.housePhoto_tv33);
        housePhoto_gv1=(MyGridView)findViewById(R.id.housePhoto_gv1);
        housePhoto_gv2=(MyGridView)findViewById(R.id.housePhoto_gv2);
        housePhoto_gv3=(MyGridView)findViewById(R.id.housePhoto_gv3);

        house_photo_scrollVis=(ScrollView)findViewById(R.id.house_photo_scrollVis);
        mErrorHintView=(ErrorHintView)findViewById(R.id.mErrorHintView);

        buildin_id=getIntent().getStringExtra("buildin_id");
        // A missing or empty buildin_id toasts and closes the page without requesting anything.
        if (buildin_id==null||buildin_id.isEmpty()){
            showToast("错误,请重试");
            finish();
            // finish() does not stop this method, so this return is what keeps setLisenter from
            // running.
            return;
        }
        setLisenter();
    }

    private void setLisenter() {

        list1=new ArrayList<>();
        adapter1=new HousePhotoAdapter(list1,this);
        housePhoto_gv1.setAdapter(adapter1);

        list2=new ArrayList<>();
        adapter2=new HousePhotoAdapter(list2,this);
        housePhoto_gv2.setAdapter(adapter2);

        list3=new ArrayList<>();
        adapter3=new HousePhotoAdapter(list3,this);
        housePhoto_gv3.setAdapter(adapter3);

        // Each grid opens the detail page with the tapped photo's URL under the key imgUrl, which
        // HousePhotoDetailActivity reads back; position indexes the same list that the grid's
        // adapter shows.
        housePhoto_gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl",list1.get(position));
                jumpToPage(HousePhotoDetailActivity.class, bundle);
            }
        });
        housePhoto_gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl",list2.get(position));
                jumpToPage(HousePhotoDetailActivity.class, bundle);
            }
        });
        housePhoto_gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl",list3.get(position));
                jumpToPage(HousePhotoDetailActivity.class, bundle);
            }
        });
        // Loading is shown before the request so the content stays hidden until the callback picks
        // a final state.
        showLoading(VIEW_LOADING);
        initData(true);

    }

    /**
     * isFirst decides whether a failure replaces the screen with the load-failure view; when it is
     * false, an unknown errcode or an error leaves the current view unchanged.
     */
    private void initData(final boolean isFirst) {
        Map<String,String> map=new HashMap<>();
        map.put("buildin_id",buildin_id);
        XUtil.Get("https://app.example/Api/Building/buildin_album", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // fastjson maps the response onto HousePhotoData; errcode 10000 means success,
                // -10011 leads to the no-data view, and any other code counts as failure.
                HousePhotoData housePhotoData = JSONObject.parseObject(result, HousePhotoData.class);
                if (housePhotoData.getErrcode()==10000){
                    showLoading( VIEW_CONTENT);
                    //样板间
                    List<String> model_room = housePhotoData.getResult().getModel_room();

                    // Each title shows its section's size, e.g. three model-room URLs give 样板间(3);
                    // the URLs are appended to the grid's list before its adapter redraws. Model
                    // rooms feed the third grid, indoor scenes the first and impression drawings
                    // the second.
                    housePhoto_tv3.setText("样板间("+model_room.size()+")");
                    for (int i=0;i<model_room.size();i++){
                        list3.add(model_room.get(i));
                    }
                    adapter3.notifyDataSetChanged();
                    //实景图
                    List<String> indoor_scene = housePhotoData.getResult().getIndoor_scene();
                    housePhoto_tv1.setText("实景图("+indoor_scene.size()+")");
                    for (int i=0;i<indoor_scene.size();i++){
                        list1.add(indoor_scene.get(i));
                    }
                    adapter1.notifyDataSetChanged();
                    //效果图
                    List<String> impression_drawing = housePhotoData.getResult().getImpression_drawing();
                    housePhoto_tv2.setText("效果图("+impression_drawing.size()+")");
                    for (int i=0;i<impression_drawing.size();i++){
                        list2.add(impression_drawing.get(i));
                    }
                    adapter2.notifyDataSetChanged();
                }else if (housePhotoData.getErrcode()==-10011){
                    // The no-data view gets an empty retry listener, so tapping it does nothing.
                    showLoading(VIEW_NODATA);
                }else if(isFirst){
                    showLoading( VIEW_LOADFAILURE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }
                showLog("请求楼盘相册返回:","失败");
            }
        });
    }


    /**
     * Both the scroll view and the error view are hidden first, and only VIEW_CONTENT makes the
     * scroll view visible again. The two failure cases attach a retry that shows loading and
     * requests again with isFirst true.
     */
    private void showLoading(int code) {
        house_photo_scrollVis.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (code) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                house_photo_scrollVis.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData(true);
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData(true);
                    }
                });
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                mErrorHintView.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back image closes the page.
            case R.id.housePhoto_back:
                finish();
                break;
            default:
                break;
        }
    }
}
