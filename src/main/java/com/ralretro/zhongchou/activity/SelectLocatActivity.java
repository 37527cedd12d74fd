/*
 * Loads the area list from the getArea endpoint and shows it as two lists: provinces, and the
 * cities of the selected province. setListener creates list, city_list and both adapters, so it
 * must run before requestList, whose callback appends provinces into list and then fills the city
 * list from the first province. A province tap recolors the visible rows and swaps in that
 * province's cities. A city tap stores the choice on MyApp, sets RESULT_REFRESH and finishes.
 * showLoading toggles between the two-list layout and the ErrorHintView states.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.SelectLocatCityAdapter;
import com.ralretro.zhongchou.adapter.SelectLocatProvinceAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.Item_getArea;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 位置选择页面
 */
public class SelectLocatActivity extends BaseActivity {
    private ListView sl_lv_city,sl_lv_province;
    private ErrorHintView sl_ehv;
    private SelectLocatProvinceAdapter provinceAdapter;
    private SelectLocatCityAdapter cityAdapter;
    /**
     * Held by provinceAdapter and filled in place; it is not reassigned after setListener, so the
     * adapter keeps seeing the same list.
     */
    private List<Item_getArea.ResultBean>  list;
    /**
     * Follows the same rule as list: showCity clears and refills the instance that cityAdapter
     * holds.
     */
    private List<Item_getArea.ResultBean.CityBean> city_list;
    //界面状态
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;
    private LinearLayout sl_ll;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_locat);
        initView();
        setListener();
        showLoading(VIEW_LOADING);
        requestList(true);
    }

    private void initView() {
        sl_lv_city = (ListView)findViewById(R.id.sl_lv_city);
        sl_lv_province= (ListView)findViewById(R.id.sl_lv_province);
        sl_ehv = (ErrorHintView)findViewById(R.id.sl_ehv);
        sl_ll = (LinearLayout)findViewById(R.id.sl_ll);
        ImageView sl_iv_back =(ImageView)findViewById(R.id.sl_iv_back);
        sl_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * isFirst decides whether results and failures change the view state; with false the data is
     * still appended but the screen state is left as it is.
     */
    private void requestList(final boolean isFirst){
        Map<String, String> map = new HashMap<String, String>();
        XUtil.PostWithSign("https://api.example/Api/Item/getArea", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Item_getArea areaData = JSONObject.parseObject(result, Item_getArea.class);
                if(areaData != null  ){
                    // Here errcode is compared as the string "10000"; another code, or a null
                    // parse, ends in the load-failure view on a first load.
                    if (areaData.getErrcode().equals("10000") ){
                        if(isFirst){
                            showLoading(VIEW_CONTENT);
                        }
                        for (Item_getArea.ResultBean province : areaData.getResult()) {
                            // Provinces are appended rather than replacing earlier ones, so list
                            // grows with each successful reply.
                            list.add(province);
                        }
                        provinceAdapter.notifyDataSetChanged();
                        if (!list.isEmpty()) {
                            // Preselects the first province's cities so the city list is filled on
                            // open; the province row colors are not changed here.
                            showCity(list.get(0).getName());
                        }
                    }else {
                        if(isFirst){
                            //获取地区失败显示加载失败页面
                            showLoading(VIEW_LOADFAILURE);
                        }
                    }
                }else if(isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }
            }
        });


    }

    //设置城市数据
    private void showCity(String provinceName) {
        // Cleared first so the cities of the previous province never mix with the new ones.
        city_list.clear();
        if (list.size()!=0) {
            for (int i = 0; i < list.size(); i++) {
                // Matching is by name, so every province with an equal name adds its cities; the
                // adapter is notified only when a match is found.
                if (list.get(i).getName().equals(provinceName)) {
                    for (Item_getArea.ResultBean.CityBean cityBean : list.get(i).getCity()) {
                        city_list.add(cityBean);
                    }
                    cityAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void  setListener() {
        list = new ArrayList<>();
        provinceAdapter =new SelectLocatProvinceAdapter(list,this);
        sl_lv_province.setAdapter(provinceAdapter);
        sl_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView holds views only for visible rows, so the child index is the position
                // minus the first visible position. For example, with rows 3 to 9 visible, tapping
                // row 5 sets child 2 to text_red and the others to text_3. Rows scrolled off
                // screen are not recolored here.
                for (int i =parent.getFirstVisiblePosition(); i<= parent.getLastVisiblePosition(); i++){
                    if(i==position){
                        LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i - parent.getFirstVisiblePosition());
                        // Each row is expected to be a LinearLayout whose first child is the name
                        // TextView; any other row layout would fail these casts.
                        TextView textView = (TextView) linearLayout.getChildAt(0);
                        textView.setTextColor(getResources().getColor(R.color.text_red));
                        showCity(list.get(i).getName());
                    }else{
                        LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i - parent.getFirstVisiblePosition());
                        TextView textView = (TextView) linearLayout.getChildAt(0);
                        textView.setTextColor(getResources().getColor(R.color.text_3));
                    }
                }
            }
        });
        city_list = new ArrayList<>();
        cityAdapter =new SelectLocatCityAdapter(city_list,this);
        sl_lv_city.setAdapter(cityAdapter);
        sl_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice goes into static fields on MyApp, and RESULT_REFRESH tells the caller
                // a city was picked.
                MyApp.selectCityName = city_list.get(position).getName();
                MyApp.selectCityId = city_list.get(position).getId();
                setResult(ConstantValues.RESULT_REFRESH);
                finish();
            }
        });
    }


    //设置界面状态
    private void showLoading(int state) {
        // Both views are hidden before the switch so each state reveals only its own view.
        sl_ll.setVisibility(View.GONE);
        sl_ehv.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                sl_ehv.hideLoading();
                sl_ll.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                sl_ehv.hideLoading();
                sl_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                sl_ehv.hideLoading();
                sl_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry reloads with isFirst true, so the result again drives the view
                        // state.
                        requestList(true);
                        showLoading(VIEW_LOADING);
                    }
                });
                break;
            case VIEW_LOADING:
                sl_ehv.loadingData();
                break;
            case VIEW_NODATA:
                sl_ehv.hideLoading();
                sl_ehv.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
        }
    }
}
