/*
 * Shows one crowdfunding project's details and lets the user open its sub-pages, toggle a
 * favourite, share it and buy a number of shares. The project id comes from the intent extra
 * "itemsId"; initView starts requestData, whose response fills the screen through showData and is
 * kept in item_item for the purchase dialog. showLoading switches between the content layout and
 * the hint view, and a background thread animates the progress bar by posting steps to the
 * main-thread handler. Collecting, buying and sharing need MyApp.userData; without it the login
 * page opens for a result, and a RESULT_REFRESH return reloads the data through onActivityResult.
 */
package com.ralretro.zhongchou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.Item_item;
import com.ralretro.zhongchou.bean.Item_sliderItem;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.HorizontalTextSeekBar;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 项目详情界面
 */

public class DetailsActivity extends BaseActivity implements View.OnClickListener{

    //标题
    private TextView details_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views and at once
        // starts the first load.
        setContentView(R.layout.activity_details);
        initTitle("项目详情");
        initView();
    }

    //年化收益
    private TextView details_yield;

    //最低
    private TextView details_lowestMoney;

    //目标金额
    private TextView details_targetMoney;

    //天数
    private TextView details_tv_items_date;

    //地址
    private TextView details_tv_address;

    //已投金额
    private TextView details_sellMoney;

    //众筹按钮
    private TextView details_tv_zhongchou;

    //页面布局
    private LinearLayout details_ll_content;

    //项目介绍
    private RelativeLayout details_itemInfo;

    //购买记录
    private RelativeLayout details_buyRecord;

    //所有评价
    private RelativeLayout details_allComment;

    //收藏
    private ImageView details_iv_collect;

    //进度条
    private HorizontalTextSeekBar details_hts;

    //分享
    private ImageView details_iv_share;

    //载入界面
    private ErrorHintView details_ehv;


    /**
     * State codes for showLoading, each selecting one case of its switch.
     */
    private final int VIEW_CONTENT = 1;
    private final int VIEW_WIFIFAILUER = 2;
    private final int VIEW_LOADFAILURE = 3;
    private final int VIEW_LOADING = 4;
    private final int VIEW_NODATA = 5;

    /**
     * The handler's message code for one progress step; its value differs from the view-state
     * codes.
     */
    private final int SHOW_PROGRESS = 6;

    private void initView() {
        details_title = (TextView) findViewById(R.id.details_title);
        details_yield = (TextView) findViewById(R.id.details_yield);
        details_lowestMoney = (TextView) findViewById(R.id.details_lowestMoney);
        details_targetMoney = (TextView) findViewById(R.id.details_targetMoney);
        details_tv_items_date = (TextView) findViewById(R.id.details_tv_items_date);
        details_tv_address = (TextView) findViewById(R.id.details_tv_address);
        details_sellMoney = (TextView) findViewById(R.id.details_sellMoney);
        details_itemInfo = (RelativeLayout) findViewById(R.id.details_itemInfo);
        details_buyRecord = (RelativeLayout) findViewById(R.id.details_buyRecord);
        details_allComment = (RelativeLayout) findViewById(R.id.details_allComment);
        details_iv_collect = (ImageView) findViewById(R.id.details_iv_collect);
        details_tv_zhongchou = (TextView) findViewById(R.id.details_tv_zhongchou);
        details_hts = (HorizontalTextSeekBar) findViewById(R.id.details_hts);
        details_ehv = (ErrorHintView) findViewById(R.id.details_ehv);
        details_ll_content = (LinearLayout)findViewById(R.id.details_ll_content);
        details_iv_share = (ImageView) findViewById(R.id.details_iv_share);

        details_buyRecord.setOnClickListener(this);
        details_itemInfo.setOnClickListener(this);
        details_allComment.setOnClickListener(this);
        details_iv_collect.setOnClickListener(this);
        details_tv_zhongchou.setOnClickListener(this);
        details_iv_share.setOnClickListener(this);

        // Starting at zero lets the animation in setProg count up from an empty bar.
        details_hts.setProgress(0);

        // Without an id there is nothing to request, so the activity closes. Otherwise the loading
        // state shows while the first request runs.
        itemsId = getIntent().getStringExtra("itemsId");
        if (itemsId == null || itemsId.isEmpty()){
            finish();
            showToast("失败,请重试");
        }else {
            showLoading(VIEW_LOADING);
            // isFirst is true, so a failed load swaps the screen for the retry hint. isRefresh is
            // false because no progress dialog was opened for this load.
            requestData(true,false);
        }
    }


    //项目id
    private String itemsId;
    //项目对象
    private Item_item item_item;


    /**
     * 请求数据
     * @param isFirst
     */
    private void requestData(final boolean isFirst , final boolean isRefresh) {
        // The parameters go into a TreeMap, so they are held in key order. "itemId" and "token"
        // are the only two keys.
        Map<String, String> map = new TreeMap<String, String>();

        map.put("itemId",itemsId);
        // A visitor who is not logged in sees the project too; its buttons ask for login.
        map.put("token",MyApp.userData == null ? "" : MyApp.userData.getResult().get(0).getToken());
        // isFirst decides whether a failure switches to the load-failure screen; only the first
        // load does this, so a failed reload leaves the shown data in place. isRefresh decides
        // whether the progress dialog is closed when the call ends.
        XUtil.PostWithSign("https://app.example/Api/Item/item", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (isRefresh){
                    dismissProgressDialog();
                }

                // item_item keeps the last response that holds the project, which showDialog and
                // the purchase read later; a failed or empty one leaves it as it was.
                Item_item data = JSONObject.parseObject(result, Item_item.class);

                // A null parse result changes the screen only on the first load; a later load
                // ignores it without any message.
                if (data == null) {
                    if (isFirst) {
                        showLoading(VIEW_LOADFAILURE);
                    }
                } else {
                    // 10000 is the success code checked in every response in this class. The
                    // content is shown even when the result list is empty, and showData then
                    // returns without changing anything.
                    if (data.getErrcode() == 10000) {
                        if (data.getResult() != null && !data.getResult().isEmpty()) {
                            item_item = data;
                        }
                        showLoading(VIEW_CONTENT);
                        showData(data.getResult());
                    } else {
                        if (isFirst) {
                            showLoading(VIEW_LOADFAILURE);
                        }
                        // The server's own message is shown on any other code, on first loads and
                        // reloads alike.
                        showToast(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show no toast here. Only the first load switches the screen to
                // the failure hint.
                super.onError(ex, isOnCallback);
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
                if (isRefresh){
                    dismissProgressDialog();
                }
            }
        });
    }





    //购买时的最低价
    private String raising_lowest;

    //是否已经收藏该项目
    private boolean isCollect;

    /**
     * 展示数据
     */
    private void showData(List<Item_item.ResultBean> result){
        // Only the first element of the result list is read; each field below is applied only when
        // present, so a missing field keeps what the view already shows.
        if (result == null || result.isEmpty()){
            return;
        }

        // raising_percent is a fraction, scaled exactly to whole percent and truncated: 0.456
        // becomes 45, 0.999 becomes 99, 0.57 stays 57.
        int num = BigDecimal.valueOf(result.get(0).getRaising_percent()).movePointRight(2).intValue();

        // Each call starts a new animation thread counting from 1, so a reload redraws the bar
        // from the start.
        setProg(num);

        // raising_lowest is updated only when the response has it. Otherwise the earlier value
        // stays, and the purchase dialog and its totals use that value.
        if (result.get(0).getRaising_lowest() != null && !result.get(0).getRaising_lowest().isEmpty()){
            raising_lowest = result.get(0).getRaising_lowest();
            details_tv_zhongchou.setText(result.get(0).getRaising_lowest() + "元起,我要购买");
        }

        // Collection 1 means collected and 0 means not collected. Any other value leaves both the
        // icon and isCollect as they were.
        if (result.get(0).getCollection()==1){
            details_iv_collect.setImageResource(R.mipmap.ic_details_collect_selected);
            isCollect = true;
        }else if (result.get(0).getCollection() == 0){
            details_iv_collect.setImageResource(R.mipmap.ic_details_collect_normal);
            isCollect = false;
        }

        if (result.get(0).getItem_name() != null && !result.get(0).getItem_name().isEmpty()){
            details_title.setText(result.get(0).getItem_name());
        }

        if (result.get(0).getItem_interest() != null && !result.get(0).getItem_interest().isEmpty()){
            // Interest arrives as a fraction string: "0.085" shows as "8%"; the decimals are
            // truncated after an exact scaling, so "0.29" shows as "29%".
            details_yield.setText(new BigDecimal(result.get(0).getItem_interest()).movePointRight(2).intValue() + "%");
        }

        if (result.get(0).getRaising_lowest() != null && !result.get(0).getRaising_lowest().isEmpty()){
            details_lowestMoney.setText(result.get(0).getRaising_lowest());
        }

        if (result.get(0).getRaising_share() != null && !result.get(0).getRaising_share().isEmpty()){
            details_targetMoney.setText(result.get(0).getRaising_share());
        }

        // The raised amount gets a yuan suffix, e.g. "5000.50" shows as "5000.50元".
        if (result.get(0).getRaising_finish() != null && !result.get(0).getRaising_finish().isEmpty()){
            details_sellMoney.setText(result.get(0).getRaising_finish()+"元");
        }

        if (result.get(0).getProfit_day() != null && !result.get(0).getProfit_day().isEmpty()){
            // The day count gets a day suffix, e.g. "90" shows as "90天".
            details_tv_items_date.setText(result.get(0).getProfit_day()+"天");
        }

        // An empty address hides its view, and nothing in this class makes it visible again.
        if (result.get(0).getAddress() != null && !result.get(0).getAddress().isEmpty()){
            details_tv_address.setText(result.get(0).getAddress());
        }else {
            details_tv_address.setVisibility(View.GONE);
        }
    }

    /**
     * 设置进度条展示效果
     * @param num
     */
    private void setProg(final int num){
        // The thread waits 500 ms, then sends num messages carrying 1, 2, … num, 20 ms apart. For
        // num 45 the bar fills in about 0.5 + 0.9 s, and a num of 0 or less sends nothing. Views
        // may only be changed on the main thread, so each step goes through the handler.
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                for (int i = 0;i<num;i++){
                    try {
                        // Message.obtain takes a message from the system pool instead of
                        // allocating one. The step value is stored in obj as a boxed Integer.
                        Message msg = Message.obtain();
                        msg.what = SHOW_PROGRESS;
                        msg.obj = i+1;
                        handler.sendMessage(msg);
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The handler is created while the activity is being built on the main thread, so it binds to
     * that thread's looper and handleMessage runs where views may be changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_PROGRESS:
                    // Unboxes the Integer that setProg placed in obj.
                    int number = (int) msg.obj;
                    details_hts.setProgress(number);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The info, record and comment rows each pass the project id to their page under the
            // key "itemId".
            case R.id.details_itemInfo:

                Bundle introduceBundle = new Bundle();
                introduceBundle.putString("itemId",itemsId);

                jumpToPage(DetailIntroduceActivity.class,introduceBundle);
                break;
            case R.id.details_buyRecord:
                Bundle jilubundle = new Bundle();
                jilubundle.putString("itemId",itemsId);
                jumpToPage(DetailMoneyActivity.class,jilubundle);
                break;
            case R.id.details_allComment:
                Bundle commentbundle = new Bundle();
                commentbundle.putString("itemId",itemsId);
                // The comment page is opened with REQUEST_REFRESH, the request code
                // onActivityResult checks, so returning from it with RESULT_REFRESH reloads the
                // data.
                jumpToPage(DetailCommentActivity.class,commentbundle,true,ConstantValues.REQUEST_REFRESH,false);
                break;
            case R.id.details_iv_collect:

                // Login is opened for a result; RESULT_REFRESH brings the user back through
                // onActivityResult and reloads the data.
                if (MyApp.userData == null){
                    jumpToPage(DengluActivity.class,true,ConstantValues.REQUEST_REFRESH);
                    break;
                }

                // isCollect chooses which way the toggle goes. It is set by showData and by the
                // success paths of both collection requests.
                if (isCollect){
                    cancleCollect();
                    break;
                }

                collectDetails();
                break;
            case R.id.details_tv_zhongchou:

                // Buying needs a logged-in user, because showDialog and requestItems read the
                // user's token and the loaded project.
                if (MyApp.userData == null){
                    jumpToPage(DengluActivity.class,true,ConstantValues.REQUEST_REFRESH);
                    break;
                }

                showDialog();
                break;
            case R.id.details_iv_share:
                // Sharing needs a logged-in user because the share text and links are built from
                // the user's phone number.
                if (MyApp.userData == null){
                    jumpToPage(DengluActivity.class,true,ConstantValues.REQUEST_REFRESH);
                    break;
                }
                showShare();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏项目
     */
    private void collectDetails(){

        // A progress dialog covers the request and is closed in both callbacks.
        showProgressDialog();

        Map<String,String>map = new TreeMap<>();

        if (MyApp.userData != null) {
            map.put("token", MyApp.userData.getResult().get(0).getToken());
            map.put("itemId", itemsId);
            // Type "1" adds the favourite; cancleCollect sends type "2" to the same endpoint.
            map.put("type", "1");

            XUtil.PostWithSign("https://app.example/Api/Item/collection", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    dismissProgressDialog();

                    JSONObject jsonObject = JSONObject.parseObject(result);

                    if (jsonObject == null) {
                        showToast("错误,请重试");
                    } else {
                        // Only errcode 10000 changes the icon and isCollect. Any other response
                        // keeps the current state and shows a general error.
                        if (jsonObject.getInteger("errcode") == 10000) {
                            details_iv_collect.setImageResource(R.mipmap.ic_details_collect_selected);
                            isCollect = true;
                            showToast("收藏成功");
                        } else {
                            showToast("错误,请重试");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // A network error only closes the dialog; the favourite state is left
                    // unchanged.
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    private void cancleCollect(){

        Map<String,String >map = new TreeMap<>();

        if (MyApp.userData != null) {
            map.put("token", MyApp.userData.getResult().get(0).getToken());
            map.put("itemId", itemsId);
            // Type "2" removes the favourite that collectDetails added with type "1".
            map.put("type", "2");

            XUtil.PostWithSign("https://app.example/Api/Item/collection", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    dismissProgressDialog();

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject == null) {
                        showToast("错误,请重试");
                    } else {
                        // On success the icon goes back to normal and isCollect is cleared, so the
                        // next tap adds the favourite again.
                        if (jsonObject.getInteger("errcode") == 10000) {
                            details_iv_collect.setImageResource(R.mipmap.ic_details_collect_normal);
                            isCollect = false;
                            showToast("收藏已取消");
                        } else {
                            showToast("错误,请重试");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgressDialog();
                }
            });
        }
    }

    //加减数量
    private final int[] countNumber = {1};

    //项目图片地址
    private String itemImgUrl;

    /**
     * 弹出加减项目的dialog
     */
    private void showDialog(){
        // The count lives in a one-element array so the anonymous listeners below can change it.
        // It is reset to 1 each time the dialog opens, so a count chosen earlier does not carry
        // over.
        countNumber[0] = 1;

        View view = View.inflate(this, R.layout.dialog_select_dingdan,null);

        final Dialog dialog = new Dialog(this,R.style.dialog_full_screen);


        dialog.setContentView(view);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Full width, content height and bottom gravity make the dialog sit at the bottom of the
        // screen like a sheet.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);

        // Tapping outside closes the dialog without buying, the same as the cancel icon.
        dialog.setCanceledOnTouchOutside(true);

        ImageView dialog_dingdan_iv_add = (ImageView) view.findViewById(R.id.dialog_dingdan_iv_add);
        ImageView dialog_dingdan_iv_subtract = (ImageView) view.findViewById(R.id.dialog_dingdan_iv_subtract);
        ImageView dialog_dingdan_iv_cancle = (ImageView) view.findViewById(R.id.dialog_dingdan_iv_cancle);

        RoundedImageView dialog_dingdan_riv = (RoundedImageView) view.findViewById(R.id.dialog_dingdan_riv);

        TextView dialog_dingdan_tv_address = (TextView) view.findViewById(R.id.dialog_dingdan_tv_address);

        TextView dialog_dingdan_tv_confirm = (TextView) view.findViewById(R.id.dialog_dingdan_tv_confirm);

        TextView dialog_dingdan_tv_content = (TextView) view.findViewById(R.id.dialog_dingdan_tv_content);

        TextView dialog_dingdan_tv_moneygray = (TextView) view.findViewById(R.id.dialog_dingdan_tv_moneygray);

        TextView dialog_dingdan_tv_moneyred = (TextView) view.findViewById(R.id.dialog_dingdan_tv_moneyred);

        final TextView dialog_dingdan_tv_totalMoney = (TextView) view.findViewById(R.id.dialog_dingdan_tv_totalMoney);

        final TextView dialog_dingdan_tv_number = (TextView) view.findViewById(R.id.dialog_dingdan_tv_number);


        // The image address comes from the intent extra "itemImgUrl", not from the project
        // response.
        itemImgUrl = getIntent().getStringExtra("itemImgUrl");

        if (itemImgUrl != null && !itemImgUrl.isEmpty()){

            // Values starting with "http" are loaded as they are. Any other value is treated as a
            // path and prefixed with the server host.
            if (itemImgUrl.substring(0,4).equals("http")){
                Picasso.with(this).load(itemImgUrl).into(dialog_dingdan_riv);
            }else {
                Picasso.with(this).load("https://app.example" + itemImgUrl).into(dialog_dingdan_riv);
            }
        }

        String raising_target = null;
        String raising_finish = null ;
        // item_item stays null until a successful response with results arrives. In that case the
        // texts keep their layout defaults and both limits stay null, which turns the add button
        // into a no-op.
        if (item_item != null){
            dialog_dingdan_tv_address.setText(item_item.getResult().get(0).getItem_name());
            dialog_dingdan_tv_content.setText(item_item.getResult().get(0).getItem_return());
            raising_target = item_item.getResult().get(0).getRaising_target();
            dialog_dingdan_tv_moneygray.setText(item_item.getResult().get(0).getRaising_target()+"元");
            raising_finish = item_item.getResult().get(0).getRaising_finish();
            dialog_dingdan_tv_moneyred.setText(item_item.getResult().get(0).getRaising_finish()+"/");
            // The total starts at one share, the minimum amount.
            dialog_dingdan_tv_totalMoney.setText( raising_lowest + "元");
        }



        dialog_dingdan_iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        // The anonymous listeners can only read final locals, hence these copies.
        final String finalRaising_target = raising_target;
        final String finalRaising_finish = raising_finish;
        // split takes a regex, so the dot is escaped; an unescaped "." would match every
        // character. finishParts[0] is the integer part, e.g. "5000.50" gives "5000". Amounts are
        // counted in whole yuan, as the purchase total is.
        final String[] finishParts = finalRaising_finish == null ? null : finalRaising_finish.split("\\.");

        // A share is added only if the new total plus the amount already raised stays within the
        // target. With lowest "1000.00", finish "5000.50" and target "10000": at count 1 the check
        // is 1000×2 + 5000 = 7000 ≤ 10000, so the count becomes 2 and the total 2000元. At count 5
        // it is 1000×6 + 5000 = 11000 > 10000, so nothing changes.
        dialog_dingdan_iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the target or the raised amount is unknown, the tap is ignored.
                if (finalRaising_target == null || finalRaising_finish == null){

                }else if (Integer.parseInt(raising_lowest.split("\\.")[0])*(countNumber[0] + 1) + Integer.parseInt(finishParts[0]) > Integer.parseInt(finalRaising_target.split("\\.")[0]) ){

                }else {
                    countNumber[0] = countNumber[0] + 1;
                    dialog_dingdan_tv_number.setText(String.valueOf(countNumber[0]));
                    dialog_dingdan_tv_totalMoney.setText(String.valueOf(countNumber[0]* Integer.parseInt(raising_lowest.split("\\.")[0]) )+"元");
                }
            }
        });

        // The count never goes below 1. The total is then recomputed from the integer part of the
        // minimum, e.g. count 3 with lowest "1000.00" drops to 2 and shows "2000元".
        dialog_dingdan_iv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countNumber[0] > 1){
                    countNumber[0] = countNumber[0]-1;
                }else {
                    countNumber[0] = 1;
                }

                dialog_dingdan_tv_number.setText(String.valueOf(countNumber[0]));
                dialog_dingdan_tv_totalMoney.setText(String.valueOf(countNumber[0]* Integer.parseInt(raising_lowest.split("\\.")[0]) )+"元");
            }
        });

        dialog_dingdan_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the purchase request starts, and the chosen count is
                // passed on as the number of copies.
                dialog.dismiss();

                requestItems(countNumber[0]);
            }
        });


        dialog.show();
    }


    /**
     * 按所选份数提交购买请求
     * @param number
     */
    private void requestItems(final int number) {

        // The purchase sends the token, the project id and the number of copies.
        Map<String, String> map = new TreeMap<String, String>();

        // The token is read without a null check; showDialog, the only caller, is reached only
        // after the login check in onClick.
        map.put("token",MyApp.userData.getResult().get(0).getToken());
        map.put("itemId",itemsId);
        map.put("copies",String.valueOf(number));

        showProgressDialog();

        XUtil.PostWithSign("https://app.example/Api/Item/sliderItem", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                dismissProgressDialog();

                Item_sliderItem item_sliderItem = JSONObject.parseObject(result, Item_sliderItem.class);

                // A null parse result only closes the dialog, with no message.
                if (item_sliderItem != null){
                    if (item_sliderItem.getErrcode() == 10000){

                        Bundle bundle = new Bundle();
                        // The total is recomputed when the response arrives, as the integer part
                        // of the minimum times the current count, e.g. "1000.00" with 3 copies
                        // gives "3000". It goes to the order page with the first result object.
                        // The page is opened with REQUEST_REFRESH, so a RESULT_REFRESH return
                        // reloads this page.
                        bundle.putString("totalMoney",String.valueOf(Integer.parseInt(item_item.getResult().get(0).getRaising_lowest().split("\\.")[0])*countNumber[0]));
                        bundle.putSerializable("result",item_sliderItem.getResult().get(0));
                        jumpToPage(DingdanActivity.class,bundle,true,ConstantValues.REQUEST_REFRESH,false);
                    }else {
                        showToast(item_sliderItem.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request also closes the progress dialog, as errors do; onFinished
                // adds nothing beyond the base callback.
                super.onCancelled(cex);

                dismissProgressDialog();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * 显示界面
     * @param i
     */
    private void showLoading(int i){
        // Both areas are hidden first, so each case then only has to show or set up the one it
        // needs.
        details_ll_content.setVisibility(View.GONE);
        details_ehv.setVisibility(View.GONE);
        switch (i){
            case VIEW_CONTENT:
                details_ehv.hideLoading();
                details_ll_content.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                details_ehv.hideLoading();
                // Retry puts the screen back into the loading state and repeats the first load
                // with isFirst true, so a second failure shows the failure hint again.
                details_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestData(true,false);
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                details_ehv.hideLoading();
                details_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestData(true,false);
                    }
                });
                break;
            case VIEW_LOADING:
                details_ehv.loadingData();
                break;
            case VIEW_NODATA:
                details_ehv.hideLoading();
                // The no-data hint gets a listener that does nothing, so tapping it triggers no
                // reload.
                details_ehv.noData(new ErrorHintView.OperateListener() {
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
     * 分享界面
     */
    private void showShare() {
        // The share content is built from the logged-in user's phone number: the text shows it
        // after passing it through StringUtils.hintPhone, and the image and link addresses append
        // it as given.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle("欢迎使用【房投网app】");
        // 分享文本
        oks.setText("你的好友" + StringUtils.hintPhone(MyApp.userData.getResult().get(0).getPhone())+ "邀请你注册喜家app,一起抢红包啦");
        oks.setImageUrl("https://app.example/index.php?s=/Home/Share/index/tel/"+MyApp.userData.getResult().get(0).getPhone());
        // 分享链接
        oks.setUrl("https://app.example/index.php?s=/Home/Share/index/tel/"+MyApp.userData.getResult().get(0).getPhone());

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_REFRESH reloads; this is a refresh, so the current content stays if it fails.
        if (requestCode == ConstantValues.REQUEST_REFRESH && resultCode == ConstantValues.RESULT_REFRESH){
            // isFirst is false, so a failed reload keeps the current content. isRefresh is true,
            // so the call closes the progress dialog when it ends.
            requestData(false,true);
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is handed to MyActivityManager.exitNow before the base class teardown runs.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
