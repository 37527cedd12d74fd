/*
 * Collects a bank card number and a chosen bank, then forwards the number, bank name and bank id
 * to SupplementBankcardOneActivity. Tapping the bank row opens BankSelectActivity for a result
 * with request code 1. onActivityResult then copies the returned name and id into fields and into
 * the label. Tapping next checks three things in order: the number is not empty, it passes
 * CharCheckUtil.checkBankCard, and a bank has been chosen.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;

//添加银行卡
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView addBankCard_next;
    private EditText addBankCard_number;
    private LinearLayout addBankCard_bank_ll;
    private TextView addBankCard_bank;
    private String bankNumber;
    private String bankId;
    /**
     * Starts as the empty literal so that next() can tell no bank has been picked yet. Only
     * onActivityResult replaces it.
     */
    private String bankName = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        initTitle("添加银行卡");
        initView();
    }

    private void initView() {
        addBankCard_next = (TextView) findViewById(R.id.addBankCard_next);
        addBankCard_next.setOnClickListener(this);
        addBankCard_bank_ll = (LinearLayout) findViewById(R.id.addBankCard_bank_ll);
        addBankCard_bank_ll.setOnClickListener(this);
        addBankCard_number = (EditText) findViewById(R.id.addBankCard_number);
        addBankCard_bank = (TextView) findViewById(R.id.addBankCard_bank);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBankCard_next:
                next();
                break;
            case R.id.addBankCard_bank_ll:
                // Request code 1 is what onActivityResult checks to recognise the bank picker's
                // reply.
                jumpToPage(BankSelectActivity.class, true, 1);
                break;
        }
    }

    private void next() {
        // Surrounding whitespace is trimmed before the empty check and the format check, so a
        // number padded with spaces is still accepted.
        bankNumber = addBankCard_number.getText().toString().trim();
        if (bankNumber.isEmpty()) {
            showToast("请输入银行卡号");

        } else if (!CharCheckUtil.checkBankCard(bankNumber)) {
            showToast("银行卡号有误");
        } else if (bankName == "") {
            showToast("请选择银行");
        }
        else {
            // The next screen receives the values under the keys bankNumber, bankName and bankId.
            Bundle bundle = new Bundle();
            bundle.putString("bankNumber", bankNumber);
            bundle.putString("bankName", bankName);
            bundle.putString("bankId", bankId);
            jumpToPage(SupplementBankcardOneActivity.class,bundle,true);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1. Any other result leaves the
        // previously chosen bank and its label unchanged.
        if (requestCode == 1 && resultCode == 1) {
            bankName = data.getStringExtra("name");
            bankId = data.getStringExtra("bankId");
            addBankCard_bank.setText(bankName);

        }
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
