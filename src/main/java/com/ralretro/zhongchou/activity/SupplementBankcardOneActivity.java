/*
 * First step of adding a bank card: shows the bank name and card number handed in by the launching
 * Intent, collects the holder's name, phone and ID number, and checks each field. onCreate runs
 * initView, which ends by calling initData, so the views exist before their text is set. On a
 * press of the next button, next checks the fields in order and stops at the first failure with a
 * toast. When all pass, it packs the six values into a Bundle for SupplementBankcardTwoActivity.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * 添加银行卡1
 */
public class SupplementBankcardOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bank fields come from Intent extras in initData and are forwarded to step two unchanged.
     * bankId is never shown on screen.
     */
    private String bankName;
    private String bankNumber;
    private String bankId;
    private TextView supplement_banCard_one_bank;
    private TextView supplement_banCard_one_number;
    private EditText supplement_banCard_one_name;
    private EditText supplement_banCard_one_phone;
    private EditText supplement_banCard_one_idCard;
    private TextView supplement_banCard_one_next;
    private String userPhone;
    private String userName;
    private String userIdcard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_bancrad_one);
        initTitle("银行卡信息");
        initView();
    }

    private void initView() {
        supplement_banCard_one_next = (TextView) findViewById(R.id.supplement_banCard_one_next);
        supplement_banCard_one_next.setOnClickListener(this);
        supplement_banCard_one_bank = (TextView) findViewById(R.id.supplement_banCard_one_bank);
        supplement_banCard_one_number = (TextView) findViewById(R.id.supplement_banCard_one_number);

        supplement_banCard_one_name = (EditText) findViewById(R.id.supplement_banCard_one_name);
        supplement_banCard_one_phone = (EditText) findViewById(R.id.supplement_banCard_one_phone);
        supplement_banCard_one_idCard = (EditText) findViewById(R.id.supplement_banCard_one_idCard);

        // Must run after the findViewById calls above, because initData writes into
        // supplement_banCard_one_bank and supplement_banCard_one_number.
        initData();
    }

    private void initData() {
        // getStringExtra gives null for a missing extra, and that null is passed on in the Bundle.
        bankName = getIntent().getStringExtra("bankName");
        bankNumber = getIntent().getStringExtra("bankNumber");
        bankId = getIntent().getStringExtra("bankId");
        supplement_banCard_one_bank.setText(bankName);
        supplement_banCard_one_number.setText(bankNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.supplement_banCard_one_next:
                next();
                break;
        }
    }

    private void next() {
        // Trimming makes a whitespace-only entry count as empty. The trimmed values, not the raw
        // text, are what get forwarded.
        userName = supplement_banCard_one_name.getText().toString().trim();
        if (userName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }
        userPhone = supplement_banCard_one_phone.getText().toString().trim();
        if (userPhone.isEmpty()){
            showToast("请输入手机号");
            return;
        } else {
            // Only a non-empty phone reaches the format check, so an empty field gets its own
            // message instead of the format message.
            if (!CharCheckUtil.isPhoneNum(userPhone)){
                showToast("手机号有误");
                return;
            }
        }
        userIdcard = supplement_banCard_one_idCard.getText().toString().trim();
        if (userIdcard.isEmpty()){
            showToast("请输入身份证号码");
            return;
        } else {
            if (!CharCheckUtil.isIDNumber(userIdcard)){
                showToast("身份证号码有误");
                return;
            }
        }
        // These keys must match the ones SupplementBankcardTwoActivity.initView reads back.
        Bundle bundle = new Bundle();
        bundle.putString("userName",userName);
        bundle.putString("userPhone",userPhone);
        bundle.putString("userIdcard",userIdcard);
        bundle.putString("bankName",bankName);
        bundle.putString("bankNumber",bankNumber);
        bundle.putString("bankId",bankId);
        jumpToPage(SupplementBankcardTwoActivity.class,bundle,true);
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
