/*
 * Checks the row views that the app's list adapters build under Robolectric. Each test fills beans
 * by hand, asks an adapter for a row through getView, or through onCreateViewHolder and
 * onBindViewHolder, and reads back the row's text or the resource its picture came from. The reuse
 * tests bind a second, mostly empty item into the view already used by a full first item. Any
 * field the adapter leaves unset then still shows the first item's value, and the check fails.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretro.zhongchou.adapter.AllHuXingLvAdapter;
import com.ralretro.zhongchou.adapter.BankcardListAdapter;
import com.ralretro.zhongchou.adapter.FindHouseAdapter;
import com.ralretro.zhongchou.adapter.FindHouseInfoAdapter;
import com.ralretro.zhongchou.adapter.FragmentPayAdapter;
import com.ralretro.zhongchou.adapter.GalleryHouseTypeAdapter;
import com.ralretro.zhongchou.adapter.HomeListAdapter;
import com.ralretro.zhongchou.adapter.ItemsAdapter;
import com.ralretro.zhongchou.adapter.MeCollectZhaoFangAdapter;
import com.ralretro.zhongchou.adapter.MeMyItemAdapter;
import com.ralretro.zhongchou.adapter.RankFragmentAdapter;
import com.ralretro.zhongchou.bean.BankCardData;
import com.ralretro.zhongchou.bean.Building_buildingItem;
import com.ralretro.zhongchou.bean.Building_house_type;
import com.ralretro.zhongchou.bean.Building_indexList;
import com.ralretro.zhongchou.bean.IndexitemList;
import com.ralretro.zhongchou.bean.Index_itemList;
import com.ralretro.zhongchou.bean.MeCollectZhaoFangBean;
import com.ralretro.zhongchou.bean.MePaymentData;
import com.ralretro.zhongchou.bean.MyItem_itemInvestment;
import com.ralretro.zhongchou.bean.RedPacketRankData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the adapters compute for a row from the server's values. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    /**
     * The Robolectric application context, used for the adapters and for the parent layouts that
     * rows are created in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        // The view at id must be a TextView, and its current text is returned as a string.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of item 1, bound in the view that item 0 was shown in. */
    private View recycled(BaseAdapter adapter) {
        // The inner call creates the view for item 0 with nothing to reuse. The outer call passes
        // that view back as convertView for item 1, as a ListView does while scrolling.
        return adapter.getView(1, adapter.getView(0, null, new FrameLayout(context)), new FrameLayout(context));
    }

    /** The resource the row's picture was made from, 0 for none. */
    private static int picture(View row, int id) {
        Drawable drawable = ((ImageView) row.findViewById(id)).getDrawable();
        // shadowOf gives the drawable's Robolectric shadow, which records the resource id the
        // drawable was loaded from.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void bankCardRowsShowOnlyTheLastFourDigits() {
        List<BankCardData.ResultBean> cards = new ArrayList<>();
        // A 16-digit and a 17-digit number are used, since the row keeps only the last four digits
        // whatever the length.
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
        // 0.085 is 8.5 percent, and the row is expected to show 8% with no decimal part.
        item.setInterest("0.085");
        // The minimum amount is shown after a ¥ sign and a space.
        item.setLowest_money("1000");
        List<Index_itemList.ResultBean> items = new ArrayList<>();
        items.add(item);
        View row = new HomeListAdapter(context, items).getView(0, null, new FrameLayout(context));
        assertEquals("8%", text(row, R.id.item_home_tv_interesTrate));
        assertEquals("¥ 1000", text(row, R.id.item_home_qigoujine));
    }

    @Test
    public void projectRowsShowTwoDecimalRatesInFull() {
        Index_itemList.ResultBean home = new Index_itemList.ResultBean();
        // 0.29 * 100 in double arithmetic is 28.999999999999996, so a plain cast to int would give
        // 28; the row must show 29%.
        home.setInterest("0.29");
        View row = new HomeListAdapter(context, Collections.singletonList(home)).getView(0, null, new FrameLayout(context));
        assertEquals("29%", text(row, R.id.item_home_tv_interesTrate));
        IndexitemList.ResultBean item = new IndexitemList.ResultBean();
        item.setInterest("0.29");
        item.setRaising_percent("0.57");
        item.setProfit_day("180");
        row = new ItemsAdapter(context, Collections.singletonList(item)).getView(0, null, new FrameLayout(context));
        // ItemsAdapter shows the rate without a percent sign. 0.57 * 100 is 56.99999999999999 in
        // double arithmetic, and the progress text must still read 57%.
        assertEquals("29", text(row, R.id.item_items_tv_rate));
        assertEquals("57%", text(row, R.id.item_items_progress_tv));
        MePaymentData.ResultBean order = new MePaymentData.ResultBean();
        // Four decimal places, 0.5700, must still give 57 after the 已筹得： prefix.
        order.setRaising_percent("0.5700");
        // The last two constructor arguments are passed as null.
        row = new FragmentPayAdapter(Collections.singletonList(order), context, null, null).getView(0, null, new FrameLayout(context));
        assertEquals("已筹得：57%", text(row, R.id.item_me_paylist_progress));
    }

    @Test
    public void recycledHouseTypeRowsShowOnlyTheirOwnTagsAndPicture() {
        // Item 0 has no tags but has a picture address, while item 1 has two tags and no picture.
        Building_house_type.TypeBean bare = new Building_house_type.TypeBean();
        bare.setTags(new ArrayList<String>());
        bare.setType_img_url("http://127.0.0.1/a.jpg");
        Building_house_type.TypeBean tagged = new Building_house_type.TypeBean();
        tagged.setTags(Arrays.asList("南北通透", "精装"));
        View row = recycled(new AllHuXingLvAdapter(Arrays.asList(bare, tagged), context));
        // Both label views must be visible for item 1's two tags, even though the view was last
        // bound to an item with none.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_all_hx_tv_label1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_all_hx_tv_label2).getVisibility());
        // Item 1 has no picture address, so the row must show the default_pic placeholder and
        // nothing left over from item 0.
        assertEquals(R.mipmap.default_pic, picture(row, R.id.item_all_hx_iv));

        List<Building_buildingItem.ResultBean.HouseTypeBean> types = new ArrayList<>();
        // The second house type's only tag is an empty string, so its first label must be empty
        // instead of keeping 南北通透 from the first.
        for (List<String> tags : Arrays.asList(Arrays.asList("南北通透", "精装"), Collections.singletonList(""))) {
            Building_buildingItem.ResultBean.HouseTypeBean type = new Building_buildingItem.ResultBean.HouseTypeBean();
            type.setTags(tags);
            types.add(type);
        }
        row = recycled(new FindHouseInfoAdapter(types, context));
        assertEquals("", text(row, R.id.item_fh_house_tv_label1));
        GalleryHouseTypeAdapter gallery = new GalleryHouseTypeAdapter(context, types);
        // Binding one holder to position 0 and then to 1 is the RecyclerView form of the same
        // reuse.
        RecyclerView.ViewHolder holder = gallery.onCreateViewHolder(new FrameLayout(context), 0);
        gallery.onBindViewHolder(holder, 0);
        gallery.onBindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.item_fh_house_tv_label1));
    }

    @Test
    public void recycledRowsShowNothingOfTheItemBefore() {
        Building_indexList.ResultBean.RecommendBuildingBean building = new Building_indexList.ResultBean.RecommendBuildingBean();
        building.setBuilding_name("泉城花园");
        building.setBuilding_acreage("89");
        building.setBuilding_position("历下区");
        building.setBuilding_price("12000");
        // The second building has no fields set, so all four texts must be empty after reuse.
        View row = recycled(new FindHouseAdapter(Arrays.asList(building, new Building_indexList.ResultBean.RecommendBuildingBean()), context));
        for (int id : new int[]{R.id.item_find_house_tv_title, R.id.item_find_house_tv_area, R.id.item_find_house_tv_address, R.id.item_find_house_tv_price}) {
            assertEquals("", text(row, id));
        }

        MeCollectZhaoFangBean.ResultBean collected = new MeCollectZhaoFangBean.ResultBean();
        collected.setBuilding_name("泉城花园");
        collected.setBuilding_acreage("89");
        collected.setBuilding_position("历下区");
        collected.setBuilding_price("12000");
        collected.setBuilding_img("http://127.0.0.1/a.jpg");
        // The third constructor argument is passed as null.
        row = recycled(new MeCollectZhaoFangAdapter(Arrays.asList(collected, new MeCollectZhaoFangBean.ResultBean()), context, null));
        for (int id : new int[]{R.id.item_collect_zf_tv_title, R.id.item_collect_zf_tv_info, R.id.item_collect_zf_tv_location, R.id.item_collect_zf_tv_price}) {
            assertEquals("", text(row, id));
        }
        // An item without an image address shows the default picture.
        assertEquals(R.mipmap.default_pic, picture(row, R.id.item_collect_zf_iv));

        MyItem_itemInvestment.ResultBean.ListBean project = new MyItem_itemInvestment.ResultBean.ListBean();
        project.setItemName("泉城花园");
        project.setGetIncome("85");
        project.setLowest_money("1000");
        project.setShare("2");
        // Income, minimum amount and share are all unset on the second project, so none of item
        // 0's values may remain.
        row = recycled(new MeMyItemAdapter(Arrays.asList(project, new MyItem_itemInvestment.ResultBean.ListBean()), context));
        for (int id : new int[]{R.id.item_me_myitem_tv_title, R.id.item_me_myitem_tv_leiji, R.id.item_me_myitem_tv_qigou, R.id.item_me_myitem_tv_yigou}) {
            assertEquals("", text(row, id));
        }

        RedPacketRankData.ResultBean.LeaderboardBean first = new RedPacketRankData.ResultBean.LeaderboardBean();
        first.setHeader("http://127.0.0.1/a.jpg");
        row = recycled(new RankFragmentAdapter(Arrays.asList(first, new RedPacketRankData.ResultBean.LeaderboardBean()), context));
        // The second leaderboard entry has no header address, so the icon must fall back to the
        // default avatar.
        assertEquals(R.mipmap.uc_default_avata_manr, picture(row, R.id.item_fragment_ranking_icon));
    }
}
