/*
 * Shows one project's investment income for the logged-in user: a header with yesterday's profit,
 * amount invested, annual yield and profit earned, above a paged list of orders that supports
 * pull-to-refresh and load-more. requestData posts the item ID and page number to a signed
 * endpoint. Its three flags mark a first load, a refresh or a load-more, and decide which
 * indicator to close and whether the shared list is cleared before new rows are appended. Each
 * row's dividend status picks its buttons, and tapping the withdraw button opens a fee
 * confirmation dialog, then a popup to choose Alipay or WeChat. The choice posts a redeem request
 * for that order and refreshes the list on success. If WeChat is not bound, ShareSDK authorization
 * runs first and the returned openid is bound to the account.
 */
package com.ralretro.zhongchou.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.MyItem_itemProfit;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 收益详情
 */

public class MeItemIncomeInfoActivity extends BaseActivity implements View.OnClickListener {

	private BGARefreshLayout invest_income_info_swipe;
	private ListView invest_income_info_lv;
	private RelativeLayout layout_rl_tilte;

	// 顶部
	private TextView invest_income_info_tv_yesterMoney, invest_income_info_tv_itemMoney,
			invest_income_info_tv_rate, invest_income_info_tv_totalMoney;
	/**
	 * Adapter over the list field; it reads the list directly, so every change to it must be
	 * followed by notifyDataSetChanged.
	 */
	private InvestIncomeInfoListAdapter adapter;
	private String itemid; // 项目ID
	/**
	 * Rows shared by requestData, which fills it, and the adapter and dialogs, which read it by
	 * position.
	 */
	private List<MyItem_itemProfit.ResultBean.OrderListBean> list; // 封装适配器用list
	/**
	 * Next page to request. It is reset to 1 on a first load or refresh and advanced only when a
	 * page comes back with rows.
	 */
	private int pageCount = 1;
	private AlertDialog operationDialog;
	private PopupWindow selectPayPop;
	/**
	 * Order ID of the row whose withdrawal was confirmed; both withdrawal requests send it as
	 * orderId.
	 */
	private String listItemId; // 列表投资ID
	/**
	 * Chooses the redeem endpoint: 1 sends the early-redeem request and 2 the end-redeem request.
	 * The confirm dialog sets it from the row status ("1" gives 1, "2" or "4" give 2); other
	 * statuses leave it as it was.
	 */
	private int tixianstatus; // 提现状态
	/**
	 * Filled from the authorization result in authorize and passed to boundWx.
	 */
	private String openid; //微信openid
	private ErrorHintView mErrorHintView;
	/**
	 * View states for showLoading; only these five values select a branch there.
	 */
	private static final int VIEW_CONTENT = 0x01;
	private static final int VIEW_WIFIFAILUER = 0x02;
	private static final int VIEW_LOADFAILURE = 0x03;
	private static final int VIEW_LOADING = 0x04;
	private static final int VIEW_NODATA = 0x05;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_income_info);
		initTitle("投资收益");
		initView();
	}

	private void initView() {
		// The caller must pass the project ID as the "itemId" extra, and it goes into every income
		// request.
		itemid = getIntent().getStringExtra("itemId");
		if(itemid == null || itemid.isEmpty()){
			showToast("失败,请重试");
			finish();
		}
		layout_rl_tilte = (RelativeLayout) findViewById(R.id.layout_rl_tilte);
		invest_income_info_tv_yesterMoney = (TextView) findViewById(R.id.invest_income_info_tv_yesterMoney);
		invest_income_info_tv_itemMoney = (TextView) findViewById(R.id.invest_income_info_tv_itemMoney);

		invest_income_info_tv_rate = (TextView) findViewById(R.id.invest_income_info_tv_rate);
		invest_income_info_tv_totalMoney = (TextView) findViewById(R.id.invest_income_info_tv_totalMoney);
		mErrorHintView = (ErrorHintView) findViewById(R.id.mErrorHintView);
		invest_income_info_lv = (ListView) findViewById(R.id.invest_income_info_lv);
		invest_income_info_swipe = (BGARefreshLayout) findViewById(R.id.invest_income_info_swipe);
		// Pull-down runs a refresh and pull-up runs a load-more. Returning true tells the layout
		// that loading has started, and requestData closes it with endLoadingMore in each of its
		// callback branches.
		invest_income_info_swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
			@Override
			public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
				requestData(false, true, false);
			}

			@Override
			public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
				requestData(false, false, true);
				return true;
			}
		});
		invest_income_info_swipe.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
		list = new ArrayList<>();
		adapter = new InvestIncomeInfoListAdapter();
		invest_income_info_lv.setAdapter(adapter);

		// The loading hint covers the screen until the first response calls showLoading again.
		showLoading(VIEW_LOADING);
		requestData(true, false, false);
	}

	/**
	 * Exactly one flag is true per call: isFirst for the initial load or a retry, isRefresh for
	 * pull-down or after a withdrawal, isLoad for pull-up. The flags are final so the callbacks
	 * can read them.
	 */
	private void requestData(final boolean isFirst, final boolean isRefresh, final boolean isLoad) {
		if (isFirst || isRefresh) {
			// First load and refresh both restart at page 1, so their results replace the list
			// rather than extend it.
			pageCount = 1;
		}
		// A TreeMap keeps the request parameters ordered by key before they are handed to
		// PostWithSign.
		Map<String, String> map = new TreeMap<>();
		map.put("token", MyApp.userData.getResult().get(0).getToken());
		map.put("itemId", itemid);
		map.put("page", String.valueOf(pageCount));
		map.put("pageSize", "10");
		XUtil.PostWithSign("https://crowdfund.example/Api/MyItem/itemProfit", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				showLog("收益详情返回:", result);
				// A null parse result is handled like a failed request below.
				MyItem_itemProfit myItem_itemProfit = JSONObject.parseObject(result, MyItem_itemProfit.class);
				if (myItem_itemProfit == null) {
					// As a failed request: only a first load shows the failure view.
					if (isFirst) {
						showLoading(VIEW_LOADFAILURE);
					}
					if (isRefresh) {
						invest_income_info_swipe.endRefreshing();
					}
					if (isLoad) {
						invest_income_info_swipe.endLoadingMore();
					}
				} else {
					// Errcode 10000 is the success code; any other value goes to the no-data
					// branch.
					if (myItem_itemProfit.getErrcode() == 10000) {

						// Each header value is set only when it is non-empty, so a blank field
						// keeps the text from an earlier response.
						if (myItem_itemProfit.getResult().get(0).getYesterdayProfit() != null && !myItem_itemProfit
								.getResult().get(0).getYesterdayProfit().isEmpty()) {
							invest_income_info_tv_yesterMoney.setText(myItem_itemProfit.getResult().get(0).getYesterdayProfit());
						}
						if (myItem_itemProfit.getResult().get(0).getAcquiredProfit() != null && !myItem_itemProfit
								.getResult().get(0).getAcquiredProfit().isEmpty()) {
							invest_income_info_tv_totalMoney.setText(myItem_itemProfit.getResult().get(0).getAcquiredProfit());
						}
						if (myItem_itemProfit.getResult().get(0).getTotalInvestment() != null && !myItem_itemProfit
								.getResult().get(0).getTotalInvestment().isEmpty()) {
							invest_income_info_tv_itemMoney.setText(myItem_itemProfit.getResult().get(0).getTotalInvestment());
						}
						if (myItem_itemProfit.getResult().get(0).getAnnualYield() != null && !myItem_itemProfit
								.getResult().get(0).getAnnualYield().isEmpty()) {
							invest_income_info_tv_rate.setText(myItem_itemProfit.getResult().get(0).getAnnualYield());
						}
						// A null order list leaves the rows as they are; the pending indicator is
						// closed, and a first load shows the (empty) list under the header.
						if (myItem_itemProfit.getResult().get(0).getOrderList() == null) {
							if (isLoad) {
								invest_income_info_swipe.endLoadingMore();
							}
							if (isRefresh) {
								invest_income_info_swipe.endRefreshing();
							}
							if (isFirst) {
								showLoading(VIEW_CONTENT);
							}
						} else {
							// The page is copied into plist first so it can be tested for
							// emptiness before it is merged.
							List<MyItem_itemProfit.ResultBean.OrderListBean> plist = new ArrayList<>();
							for (MyItem_itemProfit.ResultBean.OrderListBean listBean : myItem_itemProfit.getResult().get(0).getOrderList()) {
								plist.add(listBean);
							}
							// On refresh the old rows are dropped, so page 1 replaces the list.
							if (isRefresh) {
								invest_income_info_swipe.endRefreshing();
								if (!list.isEmpty()) {
									list.clear();
								}
							}
							if (isLoad) {
								invest_income_info_swipe.endLoadingMore();
							}
							// A first load (including a retry) also clears the list and then
							// reveals the content view.
							if (isFirst) {
								if (!list.isEmpty()) {
									list.clear();
								}
								showLoading(VIEW_CONTENT);
							}
							// Example: a first load returns 10 rows, so pageCount goes from 1 to
							// 2. A later load-more that returns 0 rows leaves it at 2, and the
							// next pull-up asks for page 2 again.
							if (!plist.isEmpty()) {
								pageCount++;
							}
							list.addAll(plist);
							adapter.notifyDataSetChanged();
						}

					} else {
						// Non-success codes show the no-data view only on a first load; a refresh
						// or load-more just closes its indicator.
						if (isFirst) {
							showLoading(VIEW_NODATA);
						}
						if (isRefresh) {
							invest_income_info_swipe.endRefreshing();
						}
						if (isLoad) {
							invest_income_info_swipe.endLoadingMore();
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Network failure on a first load shows the failure view, whose retry runs the
				// first load again.
				if (isFirst) {
					showLoading(VIEW_LOADFAILURE);
				}
				if (isRefresh) {
					invest_income_info_swipe.endRefreshing();
				}
				if (isLoad) {
					invest_income_info_swipe.endLoadingMore();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Both the list container and the hint view are hidden first, so each state shows exactly one
	 * of them.
	 */
	private void showLoading(int type) {
		invest_income_info_swipe.setVisibility(View.GONE);
		mErrorHintView.setVisibility(View.GONE);
		switch (type) {
		case VIEW_CONTENT:
			mErrorHintView.hideLoading();
			invest_income_info_swipe.setVisibility(View.VISIBLE);
			break;
		case VIEW_WIFIFAILUER:
			mErrorHintView.hideLoading();
			// Retry listeners restart a first load and return the hint view to its loading state.
			mErrorHintView.netError(new ErrorHintView.OperateListener() {
				@Override
				public void operate() {
					requestData(true, false, false);
					showLoading(VIEW_LOADING);
				}
			});
			break;
		case VIEW_LOADFAILURE:
			mErrorHintView.hideLoading();
			mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
				@Override
				public void operate() {
					requestData(true, false, false);
					showLoading(VIEW_LOADING);
				}
			});
			break;
		case VIEW_LOADING:
			mErrorHintView.loadingData();
			break;
		case VIEW_NODATA:
			mErrorHintView.hideLoading();
			// The no-data view gets a listener that does nothing, so it offers no retry.
			mErrorHintView.noData(new ErrorHintView.OperateListener() {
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
	 * Rows are bound straight from the list by position. getItem and getItemId return
	 * placeholders, and getCount returns 0 while the list is null.
	 */
	public class InvestIncomeInfoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflated rows are reused: the holder is stored as the view's tag and read back when
			// convertView is passed in.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(MeItemIncomeInfoActivity.this, R.layout.item_incomeinfo_list, null);
				viewHolder.item_incomeinfo_tv_number = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_number);
				viewHolder.item_incomeinfo_tv_time = (TextView) convertView.findViewById(R.id.item_incomeinfo_tv_time);
				viewHolder.item_incomeinfo_tv_money = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_money);
				viewHolder.item_incomeinfo_tv_shouyi = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_shouyi);
				viewHolder.item_incomeinfo_tv_fail_info = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_fail_info);
				viewHolder.item_incomeinfo_tv_confirm = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_confirm);
				viewHolder.item_incomeinfo_tv_cancle = (TextView) convertView
						.findViewById(R.id.item_incomeinfo_tv_cancle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The order number is set only when present, so a reused row with a blank order keeps
			// its earlier text.
			if (list.get(position).getItemOrder() != null && !list.get(position).getItemOrder().isEmpty()) {
				viewHolder.item_incomeinfo_tv_number.setText("订单号:" + list.get(position).getItemOrder());
			}
			String status = list.get(position).getDividendStatus();
			if (status != null && !status.isEmpty()) {
				if (list.get(position).getEndTime() != null && !list.get(position).getEndTime().isEmpty()) {
					// The time line is written only when both status and end time are present.
					// Status "2" shows an expired label in red, and any other status shows the
					// deadline.
					if (status.equals("2")) {
						viewHolder.item_incomeinfo_tv_time.setText("已到期");
						viewHolder.item_incomeinfo_tv_time.setTextColor(getResources().getColor(R.color.main_red));
					} else {
						viewHolder.item_incomeinfo_tv_time.setText("截止日期:" + list.get(position).getEndTime());
						viewHolder.item_incomeinfo_tv_time.setTextColor(getResources().getColor(R.color.text_3));
					}
				}
			}
			// The listener is replaced on each bind so it captures this row's position rather than
			// the position the view was first inflated for.
			viewHolder.item_incomeinfo_tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initOperationDialog(position);
				}
			});

			// 状态1、2保留默认的提现按钮 (a recycled row gets the default back first)
			viewHolder.item_incomeinfo_tv_confirm.setVisibility(View.VISIBLE);
			viewHolder.item_incomeinfo_tv_confirm.setText("提现");
			viewHolder.item_incomeinfo_tv_cancle.setVisibility(View.GONE);
			viewHolder.item_incomeinfo_tv_fail_info.setVisibility(View.GONE);
			// Status "1" and "2" keep the withdraw button set above. "0", "3" and "5" swap it for
			// a static label, and "4" turns it into a reapply button with the failure reason from
			// getBak.
			if ("1".equals(status)) {

			} else if ("0".equals(status)) {
				viewHolder.item_incomeinfo_tv_confirm.setVisibility(View.GONE);
				viewHolder.item_incomeinfo_tv_cancle.setVisibility(View.VISIBLE);
				viewHolder.item_incomeinfo_tv_cancle.setText("不可提现");
			} else if ("2".equals(status)) {

			} else if ("3".equals(status)) {
				viewHolder.item_incomeinfo_tv_confirm.setVisibility(View.GONE);
				viewHolder.item_incomeinfo_tv_cancle.setVisibility(View.VISIBLE);
				viewHolder.item_incomeinfo_tv_cancle.setText("申请中");
			} else if ("4".equals(status)) {
				viewHolder.item_incomeinfo_tv_confirm.setText("重新申请");
				if (list.get(position).getBak() != null && !list.get(position).getBak().isEmpty()) {
					viewHolder.item_incomeinfo_tv_fail_info.setVisibility(View.VISIBLE);
					viewHolder.item_incomeinfo_tv_fail_info.setText(list.get(position).getBak());
				}
			} else if ("5".equals(status)) {
				viewHolder.item_incomeinfo_tv_confirm.setVisibility(View.GONE);
				viewHolder.item_incomeinfo_tv_cancle.setVisibility(View.VISIBLE);
				viewHolder.item_incomeinfo_tv_cancle.setText("申请成功");
			}
			if (list.get(position).getInvestmentMoney() != null && !list.get(position).getInvestmentMoney().isEmpty()) {
				viewHolder.item_incomeinfo_tv_money.setText(list.get(position).getInvestmentMoney());
			}
			// String.valueOf is used because the income getter's result is formatted rather than
			// checked for emptiness like the other fields.
			viewHolder.item_incomeinfo_tv_shouyi.setText(String.valueOf(list.get(position).getIncomeMoney()));

			return convertView;
		}
	}


	/**
	 * Caches a row's TextViews so a reused view skips the findViewById calls.
	 */
	private class ViewHolder {
		public TextView item_incomeinfo_tv_number, item_incomeinfo_tv_time, item_incomeinfo_tv_money,
				item_incomeinfo_tv_shouyi, item_incomeinfo_tv_fail_info;
		public TextView item_incomeinfo_tv_confirm, item_incomeinfo_tv_cancle;
	}


	/**
	 * 初始化提前赎回确认弹窗
	 */
	private void initOperationDialog(final int position) {
		// A new dialog is built on every tap and stored in operationDialog so both button
		// listeners can dismiss it.
		View view = LayoutInflater.from(MeItemIncomeInfoActivity.this).inflate(R.layout.dialog_operation, null);
		TextView dialog_binding_sure = (TextView) view.findViewById(R.id.dialog_binding_sure);
		TextView dialog_binding_cancle = (TextView) view.findViewById(R.id.dialog_binding_cancle);
		TextView dialog_binding_title = (TextView) view.findViewById(R.id.dialog_binding_title);
		TextView dialog_binding_content = (TextView) view.findViewById(R.id.dialog_binding_content);
		dialog_binding_cancle.setText("取消");
		dialog_binding_sure.setText("确定");
		dialog_binding_title.setText("确认提前赎回？");
		dialog_binding_content.setVisibility(View.VISIBLE);
		dialog_binding_content.setText("提前赎回将产生2%的手续费用，到期赎回则免手续费，您确认提前赎回？");
		dialog_binding_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				operationDialog.dismiss();
			}
		});
		dialog_binding_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				operationDialog.dismiss();
				// The payment popup is created lazily on the first confirmation and reused after
				// that.
				if (selectPayPop == null) {
					initSelectPayPop();
				}
				// The order ID and the status mapping are stored in fields because the popup's
				// handlers, which send the request, do not receive the position.
				listItemId = list.get(position).getOrderId();
				String status = list.get(position).getDividendStatus();
				if (status != null && !status.isEmpty()) {
					if (status.equals("1")) {
						tixianstatus = 1;

					} else if (status.equals("2")) {
						tixianstatus = 2;
					}else if (status.equals("4")) {
						tixianstatus = 2;
					}
				}
				// The popup fills the screen, anchored to the title bar.
				selectPayPop.showAtLocation(layout_rl_tilte, Gravity.TOP, 0, 0);
			}
		});
		operationDialog = new AlertDialog.Builder(MeItemIncomeInfoActivity.this).setView(view).show();
	}

	/**
	 * 初始化提现方式选择弹窗
	 */
	private void initSelectPayPop() {
		// The popup is sized to match its parent. The root layout acts as a dimmed backdrop that
		// dismisses the popup when tapped.
		View popView = View.inflate(this, R.layout.pop_select_pay, null);
		selectPayPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout pop_select_pay_rl_all = (RelativeLayout) popView.findViewById(R.id.pop_select_pay_rl_all);
		TextView pop_select_pay_aliPay = (TextView) popView.findViewById(R.id.pop_select_pay_aliPay);
		pop_select_pay_aliPay.setText("提现到支付宝");
		TextView pop_select_pay_WeChat = (TextView) popView.findViewById(R.id.pop_select_pay_WeChat);
		pop_select_pay_WeChat.setText("提现到微信");
		TextView pop_select_pay_unionPay = (TextView) popView.findViewById(R.id.pop_select_pay_unionPay);
		TextView pop_select_pay_canCell = (TextView) popView.findViewById(R.id.pop_select_pay_canCell);
		// An alpha of 150 out of 255 makes the backdrop partly see-through.
		pop_select_pay_rl_all.getBackground().setAlpha(150);

		pop_select_pay_rl_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPayPop.dismiss();
			}
		});
		pop_select_pay_aliPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPayPop.dismiss();
				// An unbound Alipay account (flag 0) goes to the binding screen. Otherwise
				// tixianstatus picks the early or end redeem endpoint, and any other value sends
				// nothing.
				if (MyApp.userData.getResult().get(0).getIsBinDingAlipay() == 0) {
					showToast("请先绑定支付宝");
					jumpToPage(BindAlipayActivity.class);
				} else {
					if (tixianstatus == 1) {
						alipayTiXian("https://crowdfund.example/Api/MyItem/itemOrderEarlyRedeem");
					} else if (tixianstatus == 2) {
						alipayTiXian("https://crowdfund.example/Api/MyItem/itemOrderEndRedeem");
					}

				}
			}
		});
		pop_select_pay_WeChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPayPop.dismiss();
				// An empty cached openid starts WeChat authorization instead of a withdrawal; the
				// user taps again after binding succeeds.
				if (MyApp.userData.getResult().get(0).getOpenid().isEmpty()) {
					showToast("请先绑定微信");
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					authorize(wechat);
				} else {
					if (tixianstatus == 1) {
						weixinTiXian("https://crowdfund.example/Api/MyItem/itemOrderEarlyRedeem");
					} else if (tixianstatus == 2) {
						weixinTiXian("https://crowdfund.example/Api/MyItem/itemOrderEndRedeem");
					}
				}
			}
		});
		// The bank-card option is hidden, so only Alipay, WeChat and cancel are reachable.
		pop_select_pay_unionPay.setVisibility(View.GONE);
		pop_select_pay_unionPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPayPop.dismiss();
			}
		});
		pop_select_pay_canCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPayPop.dismiss();
			}
		});
		selectPayPop.setContentView(popView);

	}

	/**
	 * 微信提现接口请求
	 */
	private void weixinTiXian(String url) {
		// listItemId must have been set by the confirm dialog. Without it the user gets the
		// generic failure toast and no request is sent.
		if (listItemId == null || listItemId.isEmpty()) {
			showToast("失败,请重试");
		} else {
			Map<String, String> map = new TreeMap<>();
			map.put("token", MyApp.userData.getResult().get(0).getToken());
			map.put("orderId", listItemId);
			// payType "1" marks a WeChat payout, while alipayTiXian sends "2" to the same
			// endpoints.
			map.put("payType", "1");
			showProgressDialog();
			XUtil.PostWithSign(url, map, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					dismissProgressDialog();
					JSONObject jsonObject = JSONObject.parseObject(result);
					if (jsonObject != null) {
						// On success the list is refreshed from page 1 so the row shows its new
						// status.
						if (jsonObject.getInteger("errcode") == 10000) {
							showToast("申请成功");
							requestData(false, true, false);
						} else {
							showToast("失败,请重试");
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					dismissProgressDialog();
					showToast("失败,请重试");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					// The progress dialog is closed on success, error and cancel; onFinished does
					// nothing.
					dismissProgressDialog();
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * 支付宝提现接口请求
	 */
	private void alipayTiXian(String url) {
		// Same flow as weixinTiXian, except it logs the response and sends payType "2".
		if (listItemId == null || listItemId.isEmpty()) {
			showToast("失败,请重试");
		} else {
			Map<String, String> map = new TreeMap<>();
			map.put("token", MyApp.userData.getResult().get(0).getToken());
			map.put("orderId", listItemId);
			map.put("payType", "2");
			showProgressDialog();
			XUtil.PostWithSign(url, map, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					dismissProgressDialog();
					showLog("支付宝提现返回:", result);
					JSONObject jsonObject = JSONObject.parseObject(result);
					if (jsonObject != null) {
						if (jsonObject.getInteger("errcode") == 10000) {
							showToast("申请成功");
							// Refreshing after success reloads page 1 so the row's new status is
							// shown.
							requestData(false, true, false);
						} else {
							showToast("失败,请重试");
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					dismissProgressDialog();
					showToast("失败,请重试");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					dismissProgressDialog();
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * @param plat 微信授权
	 */
	private void authorize(Platform plat) {
		// A null platform does nothing. Otherwise the listener is registered before showUser,
		// which starts the request whose result arrives in onComplete.
		if (plat != null) {
			plat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					// The result map is scanned for the "openid" key. If it is absent, openid
					// keeps its previous value.
					Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator();
					while (ite.hasNext()) {
						Map.Entry<String, Object> entry = ite.next();
						if (entry.getKey().toString().equals("openid")) {
							openid = entry.getValue().toString();
						}
					}
					// The progress dialog opened here is closed by boundWx in both of its
					// callbacks.
					showProgressDialog();
					boundWx(openid);
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onCancel(Platform platform, int i) {

				}
			});
			plat.SSOSetting(true);
			plat.showUser(null);
		}

	}

	/**
	 * @param openId 微信绑定接口请求
	 */
	private void boundWx(final String openId) {
		// Unlike the other requests, the signature is built here: openId and token are sorted by
		// Utils.sortParms, a fixed salt is appended, and the string is hashed with MD5. The
		// timestamp and sign are then added to the map, which is sent with XUtil.Post.
		Map<String, Object> map = new HashMap<>();
		map.put("openId", openId);
		map.put("token", MyApp.userData.getResult().get(0).getToken());
		String[] key = {"openId", "token"};
		String[] searchKey = {"openId", "token"};
		String[] value = {openId, MyApp.userData.getResult().get(0).getToken()};
		String sotStr = Utils.sortParms(key, value, searchKey);
		String sign = Utils.md5(sotStr + "SIGN_SALT_PLACEHOLDER");
		String time = Utils.getTimestamp();
		map.put("time", time);
		map.put("sign", sign);
		XUtil.Post("https://crowdfund.example/Api/MyInfo/bindWeChat", map, new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgressDialog();
				if (JSONObject.parseObject(result).getInteger("errcode") == 10000) {
					showToast("绑定成功");
					// Updating the cached user means the next WeChat tap skips authorization and
					// goes straight to the withdrawal request.
					MyApp.userData.getResult().get(0).setOpenid(openId);
				} else {
					showToast("绑定失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
				showToast("绑定失败,请检查网络连接");
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The activity is passed to MyActivityManager.exitNow before the framework's own teardown
		// runs.
		MyActivityManager.getInstance().exitNow(this);
		super.onDestroy();
	}
}
