/*
 * Lets the user write a comment on the item whose id arrives as the itemId intent extra. The
 * submit label sends the trimmed text, the item id and the user's token through
 * XUtil.PostWithSign. On errcode 10000 the activity returns ConstantValues.RESULT_REFRESH to its
 * caller and closes; otherwise it shows a failure toast and stays open.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

public class WriteCommentActivity extends BaseActivity implements View.OnClickListener{
    private ImageView writecomment_back;
    private TextView writecomment_sumit;
    private EditText writecomment_comment_et;
    /**
     * Read in initView from the launching intent; when absent or empty, the activity shows an
     * error toast and finishes at once.
     */
    private String itemId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writecomment);
        initView();
    }

    private void initView() {
        writecomment_back= (ImageView) findViewById(R.id.writecomment_back);
        writecomment_sumit= (TextView) findViewById(R.id.writecomment_sumit);
        writecomment_comment_et= (EditText) findViewById(R.id.writecomment_comment_et);
        writecomment_back.setOnClickListener(this);
        writecomment_sumit.setOnClickListener(this);
        Intent intent=getIntent();
        itemId=intent.getStringExtra("itemId");
        if (itemId==null||itemId.isEmpty()){
            showToast("错误,请重试");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.writecomment_back:
                finish();
                break;
            case R.id.writecomment_sumit:
                // Trimmed first, so whitespace-only input counts as empty and shows the prompt
                // instead of sending a request.
                String content=writecomment_comment_et.getText().toString().trim();
                if (content==null||content.isEmpty()){
                    showToast("请输入评论内容");
                }else {
                    submitComment(content);
                }
                break;

        }
    }

    private void submitComment(String content) {
        showProgressDialog();
        // The TreeMap iterates keys in ascending order (content, itemId, token), whatever order
        // they were put in.
        Map<String,String> map=new TreeMap<>();
        map.put("itemId",itemId);
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("content",content);
        XUtil.PostWithSign("https://api.crowdfund-app.example/Api/Item/itemComment", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject=JSONObject.parseObject(result);
                // A null parse result only closes the dialog, with no toast. Only errcode 10000
                // counts as success.
                if (jsonObject!=null){
                    if (jsonObject.getInteger("errcode")==10000){
                        showToast("提交成功");
                        // An activity that started this one for a result receives RESULT_REFRESH
                        // as the result code.
                        setResult(ConstantValues.RESULT_REFRESH);
                        finish();
                    }else {
                        showToast("提交失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                dismissProgressDialog();
                showToast("提交失败");
            }
        });
    }
    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
