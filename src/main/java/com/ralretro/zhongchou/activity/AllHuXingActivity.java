/*
 * Lists the house types of one building, whose id arrives as the buildin_id extra, with a grid of
 * type labels above a list of types. initView checks the id, setListener creates both adapters and
 * their backing lists, and requestList then fetches the data. On errcode 10000 the result object
 * is cached in jsonData, analyseLabel fills the grid from its type array, and analyseList fills
 * the list from its list object. Clicking a label restyles the visible labels, stores the
 * selection in nowSelected and reruns analyseList on the cached jsonData without a new request.
 * showLoading switches between the content, loading and error states.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.AllHuXingGvAdapter;
import com.ralretro.zhongchou.adapter.AllHuXingLvAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.Building_house_type;
import com.ralretro.zhongchou.bean.Building_house_type_label;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部户型
 */
public class AllHuXingActivity extends BaseActivity implements View.OnClickListener {
    private ErrorHintView all_hx_ehv;
    private String buildin_id;
    private GridView all_hx_gv;
    private List<Building_house_type_label.LabelBean> gv_list;
    private AllHuXingGvAdapter gv_adapter;
    /**
     * Selection read by analyseList: "0" selects every label, and any other value is compared with
     * each label's types_id. The grid click handler writes the clicked position here as a string.
     */
    private String nowSelected = "0";
    private ListView all_hx_lv;
    private AllHuXingLvAdapter lv_adapter;
    private List<Building_house_type.TypeBean> lv_list;
    /**
     * View states passed to showLoading to pick which layout is visible.
     */
    private final int VIEW_CONTENT = 1;//正常情况
    private final int VIEW_WIFIFAILUER = 2;//网络无法连接
    private final int VIEW_LOADFAILURE = 3;//加载失败
    private final int VIEW_LOADING = 4;//加载中
    private final int VIEW_NODATA = 5;//无数据
    /**
     * Result object of the last successful response. analyseList reads it again on every label
     * click.
     */
    private JSONObject jsonData;
    private LinearLayout all_hx_ll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_huxing);
        initView();

    }

    private void initView() {
        ImageView all_hx_iv_back = (ImageView) findViewById(R.id.all_hx_iv_back);
        all_hx_lv = (ListView) findViewById(R.id.all_hx_lv);
        all_hx_gv = (GridView) findViewById(R.id.all_hx_gv);
        all_hx_ehv = (ErrorHintView) findViewById(R.id.all_hx_ehv);
        all_hx_ll = (LinearLayout) findViewById(R.id.all_hx_ll);
        all_hx_iv_back.setOnClickListener(this);

        // Without a building id no request can be made, so the screen closes at once. The return
        // stops setListener and the request from running after finish().
        buildin_id = getIntent().getStringExtra("buildin_id");
        if (buildin_id == null || buildin_id.isEmpty()) {
            showToast("错误,请重试");
            finish();
            return;
        }
        // setListener must run before requestList, because the response path adds to gv_list and
        // lv_list and notifies the adapters that setListener creates.
        setListener();
        showLoading(VIEW_LOADING);
        requestList(true);
    }

    /**
     * isFirst decides whether the response changes the visible state. Every call shown passes
     * true: from initView and from the retry listeners.
     */
    private void requestList(final boolean isFirst) {

        Map<String, String> map = new HashMap<>();
        map.put("building_id", buildin_id);
        XUtil.Get("https://api.house.example/Api/Building/house_type", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showLog("请求全部户型返回:", result);
                JSONObject jsonObject = JSON.parseObject(result);
                // errcode is compared as a string. "10000" shows the content, "-10011" shows the
                // no-data view, and any other code or a network error shows the load-failure view
                // with a retry.
                if (jsonObject.getString("errcode").equals("10000")) {
                    if (isFirst) {
                        showLoading(VIEW_CONTENT);
                    }
                    jsonData = jsonObject.getJSONObject("result");
                    analyseLabel();
                } else if (jsonObject.getString("errcode").equals("-10011")) {
                    if (isFirst) {
                        showLoading(VIEW_NODATA);
                    }
                } else {
                    if (isFirst) {
                        showLoading(VIEW_LOADFAILURE);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
            }
        });
    }

    /**
     * Creates one label for each non-null entry of result.type, copying its types_id and
     * types_name. gv_list is not cleared here, so the labels from each successful response are
     * appended after the earlier ones.
     */
    private void analyseLabel() {
        JSONArray jsonArray = jsonData.getJSONArray("type");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject typeJson = jsonArray.getJSONObject(i);
            if (typeJson != null) {
                Building_house_type_label.LabelBean bean = new Building_house_type_label.LabelBean();
                bean.setTypes_id(typeJson.getString("types_id"));
                bean.setTypes_name(typeJson.getString("types_name"));
                gv_list.add(bean);
            }
        }
        gv_adapter.notifyDataSetChanged();
        analyseList();
    }

    /**
     * Rebuilds lv_list from result.list, an object keyed by types_id whose values are arrays of
     * house types. When nowSelected is "0", it joins the arrays of every label except the one with
     * id "0", in label order. Otherwise it takes only the array of the label whose id equals
     * nowSelected. Example: labels 0, 3 and 7 with nowSelected "0" give list["3"] followed by
     * list["7"].
     */
    private void analyseList() {
        JSONObject jsonObject = jsonData.getJSONObject("list");
        if (nowSelected.equals("0")) {
            // With no labels, this branch returns before clearing, so the list keeps whatever it
            // showed before.
            if (gv_list == null || gv_list.size() == 0) return;
            lv_list.clear();
            for (Building_house_type_label.LabelBean bean : gv_list) {
                // The label with id "0" is left out, so only concrete type ids are used as keys
                // into the list object.
                if (!bean.getTypes_id().equals("0")) {
                    JSONArray jsonArray = jsonObject.getJSONArray(bean.getTypes_id());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonO = (JSONObject) jsonArray.get(i);
                        Building_house_type.TypeBean typeBean = new Building_house_type.TypeBean();
                        String type_img_id = jsonO.getString("type_img_id");
                        String type_img_desc = jsonO.getString("type_img_desc");
                        String type_img_url = jsonO.getString("type_img_url");
                        String types_id = jsonO.getString("types_id");
                        String types_area = jsonO.getString("types_area");
                        String types_price = jsonO.getString("types_price");
                        String building_id = jsonO.getString("building_id");
                        String types_name = jsonO.getString("types_name");
                        List<String> tags = new ArrayList<>();
                        JSONArray jsonA = jsonO.getJSONArray("tags");
                        // Each tag is cast to String, so the tags array must hold plain strings.
                        if (jsonA.size() > 0) {
                            for (int j = 0; j < jsonA.size(); j++) {
                                tags.add((String) jsonA.get(j));
                            }
                        }
                        typeBean.setType_img_id(type_img_id);
                        typeBean.setType_img_desc(type_img_desc);
                        typeBean.setType_img_url(type_img_url);
                        typeBean.setTypes_id(types_id);
                        typeBean.setTypes_area(types_area);
                        typeBean.setTypes_price(types_price);
                        typeBean.setTypes_name(types_name);
                        typeBean.setBuilding_id(building_id);
                        typeBean.setTags(tags);
                        lv_list.add(typeBean);
                    }
                }

            }
            lv_adapter.notifyDataSetChanged();

        } else {
            // Unlike the branch above, this one clears the list even when no label matches, which
            // leaves the list empty.
            lv_list.clear();
            for (Building_house_type_label.LabelBean bean : gv_list) {
                if (bean.getTypes_id().equals(nowSelected)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(bean.getTypes_id());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonO = (JSONObject) jsonArray.get(i);
                        Building_house_type.TypeBean typeBean = new Building_house_type.TypeBean();
                        String type_img_id = jsonO.getString("type_img_id");
                        String type_img_desc = jsonO.getString("type_img_desc");
                        String type_img_url = jsonO.getString("type_img_url");
                        String types_id = jsonO.getString("types_id");
                        String types_area = jsonO.getString("types_area");
                        String types_price = jsonO.getString("types_price");
                        String building_id = jsonO.getString("building_id");
                        String types_name = jsonO.getString("types_name");
                        List<String> tags = new ArrayList<>();
                        JSONArray jsonA = jsonO.getJSONArray("tags");
                        if (jsonA.size() > 0) {
                            for (int j = 0; j < jsonA.size(); j++) {
                                tags.add((String) jsonA.get(j));
                            }
                        }
                        typeBean.setType_img_id(type_img_id);
                        typeBean.setType_img_desc(type_img_desc);
                        typeBean.setType_img_url(type_img_url);
                        typeBean.setTypes_id(types_id);
                        typeBean.setTypes_area(types_area);
                        typeBean.setTypes_price(types_price);
                        typeBean.setTypes_name(types_name);
                        typeBean.setBuilding_id(building_id);
                        typeBean.setTags(tags);
                        lv_list.add(typeBean);
                    }
                }
            }
            lv_adapter.notifyDataSetChanged();
        }

    }

    private void setListener() {
        //gv相关设置
        gv_list = new ArrayList<>();
        gv_adapter = new AllHuXingGvAdapter(gv_list, this);
        all_hx_gv.setAdapter(gv_adapter);
        all_hx_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt counts only the children laid out on screen, so the labels on screen
                // are walked and their positions shifted by the first visible one.
                for (int i = parent.getFirstVisiblePosition(); i <= parent.getLastVisiblePosition(); i++) {
                    if (i == position) {
                        LinearLayout linearLayout = (LinearLayout) parent.getChildAt(position - parent.getFirstVisiblePosition());
                        TextView textView = (TextView) linearLayout.findViewById(R.id.all_hx_gv_tv);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.round_red_fill_10);
                        // The grid position, not the label's types_id, becomes nowSelected.
                        // Clicking position 0 therefore selects the all-labels branch of
                        // analyseList.
                        nowSelected = String.valueOf(position);
                        analyseList();
                    } else {
                        // Each other visible label gets the unselected colour and the outlined
                        // background. Labels scrolled off screen are not restyled by this loop.
                        LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i - parent.getFirstVisiblePosition());
                        TextView textView = (TextView) linearLayout.findViewById(R.id.all_hx_gv_tv);
                        textView.setTextColor(getResources().getColor(R.color.text_6));
                        textView.setBackgroundResource(R.drawable.round_black_empty_10);
                    }
                }
            }
        });

        //lv相关设置
        lv_list = new ArrayList<>();
        lv_adapter = new AllHuXingLvAdapter(lv_list, this);
        all_hx_lv.setAdapter(lv_adapter);
        // Item clicks on the list are accepted but do nothing.
        all_hx_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_hx_iv_back:
                finish();
                break;
        }
    }

    /**
     * 根据view状态来显示视图
     */
    private void showLoading(int i) {
        all_hx_ll.setVisibility(View.GONE);
        all_hx_ehv.setVisibility(View.GONE);
        switch (i) {
            case VIEW_WIFIFAILUER:
                all_hx_ehv.hideLoading();
                // The network-failure and load-failure states both retry the same way: back to the
                // loading state, then requestList(true).
                all_hx_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestList(true);
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                all_hx_ehv.hideLoading();
                all_hx_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestList(true);
                    }
                });
                break;
            case VIEW_NODATA:
                all_hx_ehv.hideLoading();
                // The no-data state gets an empty listener, so it offers no retry.
                all_hx_ehv.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
            case VIEW_CONTENT:
                all_hx_ehv.hideLoading();
                all_hx_ll.setVisibility(View.VISIBLE);
                break;
            case VIEW_LOADING:
                all_hx_ehv.loadingData();
                break;
        }
    }
}
