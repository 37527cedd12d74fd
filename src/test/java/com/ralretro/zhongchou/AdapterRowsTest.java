package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralretro.zhongchou.adapter.BankcardListAdapter;
import com.ralretro.zhongchou.adapter.HomeListAdapter;
import com.ralretro.zhongchou.bean.BankCardData;
import com.ralretro.zhongchou.bean.Index_itemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the adapters compute for a row from the server's values. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bankCardRowsShowOnlyTheLastFourDigits() {
        List<BankCardData.ResultBean> cards = new ArrayList<>();
        for (String number : new String[]{"6222020200112345", "62220202001122338"}) {
            BankCardData.ResultBean card = new BankCardData.ResultBean();
            card.setBank_name("建设银行");
            card.setBank_card_numb(number);
            cards.add(card);
        }
        BankcardListAdapter adapter = new BankcardListAdapter(cards, context);
        FrameLayout parent = new FrameLayout(context);
        assertEquals("**** **** **** 2345", text(adapter.getView(0, null, parent), R.id.item_bankcard_list_number));
        assertEquals("**** **** **** 2338", text(adapter.getView(1, null, parent), R.id.item_bankcard_list_number));
    }

    @Test
    public void projectRowsShowInterestAsWholePercent() {
        Index_itemList.ResultBean item = new Index_itemList.ResultBean();
        item.setName("泉城花园");
        item.setInterest("0.085");
        item.setLowest_money("1000");
        List<Index_itemList.ResultBean> items = new ArrayList<>();
        items.add(item);
        View row = new HomeListAdapter(context, items).getView(0, null, new FrameLayout(context));
        assertEquals("8%", text(row, R.id.item_home_tv_interesTrate));
        assertEquals("¥ 1000", text(row, R.id.item_home_qigoujine));
    }
}
