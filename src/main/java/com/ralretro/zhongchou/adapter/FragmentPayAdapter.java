/*
 * Binds payment-order records to rows that show the order number, status, project title, progress,
 * raised percentage, time left, amount and cover picture. Each row has two buttons, and a tap on
 * either calls a caller-supplied callback with the row's position. One flag, set through setIsPay,
 * switches every row between two modes: when it is set the cancel button is hidden and the main
 * button reads 查看动态, otherwise the cancel button is shown and the main button reads 立即支付. Labels
 * are applied when rows bind, so rows already on screen change only after they are bound again.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.MePaymentData;

import java.math.BigDecimal;
import java.util.List;

/**
 * 支付适配器
 */
public class FragmentPayAdapter extends BaseAdapter {
    /**
     * getCount reads the size directly, so this list must be non-null.
     */
    private List<MePaymentData.ResultBean> list;
    private Context context;
    //取消支付回调
    private PayCancellCallback mCallBack;
    //支付回调
    private PayCallback payCallback;
    //用来区分是待支付还是已支付
    private boolean isPay;

    /**
     * Only stores the mode; rows already bound keep their buttons until the list rebinds them.
     */
    public void setIsPay(boolean pay) {
        isPay = pay;
    }

    /**
     * Both callbacks are called from click listeners without a null check, so they must be set
     * before any button is tapped.
     */
    public FragmentPayAdapter(List<MePaymentData.ResultBean> list, Context context, PayCancellCallback callBack, PayCallback payCallback) {
        this.list = list;
        this.context = context;
        mCallBack = callBack;
        this.payCallback = payCallback;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the record itself and uses the position as its id, so a callback's position can
        // be passed back here to reach the record.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PayAdapterViewHolder holder;
        // With no recycled row the layout is inflated and ten children are cached in a new holder;
        // otherwise the holder in the tag is reused.
        if (view == null) {
            holder = new PayAdapterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_me_paylist, null);
            holder.item_me_paylist_orderNumber = (TextView) view.findViewById(R.id.item_me_paylist_orderNumber);
            holder.item_me_paylist_orderStatus = (TextView) view.findViewById(R.id.item_me_paylist_orderStatus);
            holder.item_me_paylist_title = (TextView) view.findViewById(R.id.item_me_paylist_title);
            holder.item_me_paylist_inStatus = (TextView) view.findViewById(R.id.item_me_paylist_inStatus);
            holder.item_me_paylist_progress = (TextView) view.findViewById(R.id.item_me_paylist_progress);
            holder.item_me_paylist_surplusTime = (TextView) view.findViewById(R.id.item_me_paylist_surplusTime);
            holder.item_me_paylist_meony = (TextView) view.findViewById(R.id.item_me_paylist_meony);
            holder.item_me_paylist_check = (TextView) view.findViewById(R.id.item_me_paylist_check);
            holder.item_me_paylist_img = (ImageView) view.findViewById(R.id.item_me_paylist_img);
            holder.item_me_paylist_cancel = (TextView) view.findViewById(R.id.item_me_paylist_cancel);
            view.setTag(holder);
        } else {
            holder = (PayAdapterViewHolder) view.getTag();
        }
        //获取订单号
        if (list.get(position).getItemorder() != null) {
            holder.item_me_paylist_orderNumber.setText("订单号： " + list.get(position).getItemorder());
        }
        //获取订单状态
        if (list.get(position).getOrder_status_code() != null) {
            // Status codes "0", "1" and "2" map to pending, paid and cancelled. Any other code
            // leaves the label as it was.
            if (list.get(position).getOrder_status_code().equals("0")) {
                holder.item_me_paylist_orderStatus.setText("待支付");
            } else if (list.get(position).getOrder_status_code().equals("1")) {
                holder.item_me_paylist_orderStatus.setText("已支付");
            } else if (list.get(position).getOrder_status_code().equals("2")) {
                holder.item_me_paylist_orderStatus.setText("支付取消");
            }
        }
        //获取众筹项目标题
        if (list.get(position).getItemname() != null) {
            holder.item_me_paylist_title.setText(list.get(position).getItemname());
        }
        //获取项目进展
        if (list.get(position).getItem_progress() != null) {
            holder.item_me_paylist_inStatus.setText(list.get(position).getItem_progress());
        }
        //获取众筹进度
        if (list.get(position).getRaising_percent() != null) {
            // The value is a decimal fraction. movePointRight(2) multiplies it by 100 and intValue
            // drops the remainder, so "0.4567" becomes 45.67, then 45, and shows "已筹得：45%". Text
            // that is not a number makes the BigDecimal constructor throw NumberFormatException.
            int percent = new BigDecimal(list.get(position).getRaising_percent()).movePointRight(2).intValue();
            holder.item_me_paylist_progress.setText("已筹得：" + percent + "%");
        }

        //获取剩余时间
        if (list.get(position).getDay() != null) {
            holder.item_me_paylist_surplusTime.setText("剩余时间： " + list.get(position).getDay());
        }

        //获取金额
        if (list.get(position).getMoney() != null) {
            // For example, money "100" shows as "￥100元".
            holder.item_me_paylist_meony.setText("￥" + list.get(position).getMoney() + "元");
        }
        //获取图片
        Picasso.with(context).load("https://images.example" + list.get(position).getCover_img()).fit().centerCrop()
                .into(holder.item_me_paylist_img);
        //支付点击事件
        holder.item_me_paylist_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPay) {
                    payCallback.payClick(view, position);
                } else {
                    payCallback.payClick(view, position);
                }
            }
        });
        //取消支付点击事件
        holder.item_me_paylist_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the cancel tap to the caller with the row position; this adapter does not
                // change the list itself.
                mCallBack.click(view, position);
            }
        });
        // The mode is applied on every bind so that a recycled row takes on the current mode's
        // button visibility and label.
        if (isPay) {
            holder.item_me_paylist_cancel.setVisibility(View.GONE);
            holder.item_me_paylist_check.setText("查看动态");

        } else {
            holder.item_me_paylist_cancel.setVisibility(View.VISIBLE);
            holder.item_me_paylist_check.setText("立即支付");

        }
        return view;
    }

    /**
     * 取消支付回调
     */
    public interface PayCancellCallback {
        /**
         * The int is the adapter position of the row whose cancel button was tapped.
         */
        void click(View view, int i);
    }

    /**
     * 支付回调
     */
    public interface PayCallback {
        /**
         * The int is the adapter position of the row whose main button was tapped.
         */
        void payClick(View view, int i);
    }

    /**
     * Cached children of one row; the row's tag points to it.
     */
    class PayAdapterViewHolder {
        TextView item_me_paylist_orderNumber;
        TextView item_me_paylist_orderStatus;
        TextView item_me_paylist_title;
        TextView item_me_paylist_inStatus;
        TextView item_me_paylist_progress;
        TextView item_me_paylist_surplusTime;
        TextView item_me_paylist_meony;
        TextView item_me_paylist_check;
        TextView item_me_paylist_cancel;
        ImageView item_me_paylist_img;

    }
}
