/*
 * Shows a selectable list of coupons for a customer and lets the user pull to reload them.
 * onCreate reads the CustomerInfo cached under the intent's "key", plus "pos" and "total_amt",
 * then wires the back button, the refresh listener and the list. A refresh asks QTPayCommon for
 * fresh customer info, stores it in CacheData under a new timestamp key and swaps dataList, which
 * the inner adapter reads on every call. Taps toggle mPosition, and the adapter restyles the one
 * row that matches it; the back button returns that position and the newest key once a row has
 * been drawn as selected.
 */
package com.cyrabex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrabex.sdk.R;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.utils.CacheData;
import com.cyrabex.sdk.utils.T;

import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class UserAccountActivity extends Activity{
	private LayoutInflater inflater;
	private PullToRefreshListView mPullRefreshListView;
	private CouponAdapter mCouponAdapter;
	private List<Coupon> dataList;
	private QTPayCommon mqt;
	private Context mContext;
	/**
	 * Amount from the intent, sent as a string with every refresh request; a negative value means
	 * the extra was missing.
	 */
	private int totalAmt;
	/**
	 * Selected row in ListView positions, which count the pull-to-refresh header, so adapter row n
	 * is drawn selected when this equals n+1; -1 means nothing is selected.
	 */
	private int mPosition = -1;
	/**
	 * Set once any row is drawn as selected and not cleared afterwards; it decides whether the
	 * back button returns position and key.
	 */
	private boolean isSelect = false;
	/**
	 * CacheData key of the latest refreshed CustomerInfo; it stays null until a refresh succeeds.
	 */
	private String mkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All resource ids below are resolved by name through com.cyrabex.sdk.R, which yields 0 for
		// unknown names.
		mContext = getApplication();
		mCouponAdapter = new CouponAdapter();
		setContentView(R.id(mContext, "layout", "qt_activity_user_account"));
		String key = getIntent().getStringExtra("key");
		mPosition = getIntent().getIntExtra("pos", -1);
		totalAmt = getIntent().getIntExtra("total_amt", -1);
		T.i("当前选中的position为："+mPosition);
		// Without a cache key or amount the screen stops here: the layout is shown, but no list,
		// adapter or back handler is set up.
		if(TextUtils.isEmpty(key)||totalAmt<0){
			return;
		}
		inflater = LayoutInflater.from(this);
		findViewById(R.id(mContext, "id", "back_qt")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(isSelect){
					intent.putExtra("position",mPosition);
					intent.putExtra("key",mkey);
				}
				// This handler reports RESULT_CANCELED even when a coupon was chosen, so a caller
				// has to read the extras to see the choice.
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});
		// The coupons shown at first come from the CustomerInfo the caller stored under key.
		CustomerInfo info = (CustomerInfo)CacheData.getInstance().getData(key,true);
		dataList = info.getCoupons();
		mqt = QTPayCommon.getInstance(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id(mContext, "id", "pull_refresh_list_qt"));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				int[] self_valid = { 3, 2, 1 };
				mqt.getCustomerInfo(totalAmt + "", self_valid, new QTCallBack() {

							@Override
							public void onSuccess(Map<String, Object> result) {
								if (result.containsKey("customer_info")) {
									CustomerInfo mInfo = (CustomerInfo) result.get("customer_info");
									// Each successful refresh caches under a fresh millisecond
									// timestamp, so the key differs from the caller's key and from
									// earlier refreshes.
									mkey = System.currentTimeMillis()+"";
									CacheData.getInstance().setData(mkey, mInfo);
									dataList = mInfo.getCoupons();
									mCouponAdapter.notifyDataSetChanged();
								}
								// The spinner is stopped on both paths, including a reply without
								// customer_info, which leaves the list as it was.
								mPullRefreshListView.onRefreshComplete();
							}

							@Override
							public void onError(Map<String, String> msg) {
								Toast.makeText(UserAccountActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
								mPullRefreshListView.onRefreshComplete();
							}
						});
			}
		});

		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(mCouponAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				T.i("当前点击的position = "+position);
				// Tapping the selected row again clears the choice, and any other row becomes the
				// choice; the value kept here includes the header offset that getView compensates
				// for.
				if(mPosition == position){
					mPosition = -1;
				}else{
					mPosition = position;
				}
				mCouponAdapter.notifyDataSetChanged();
			}
		});
	}

	private class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// dataList is replaced on refresh rather than changed in place, so count and rows read
			// whichever list is current.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the Coupon; rows read dataList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			T.w("==>getView:position"+position);
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its children looked up once, then the
			// holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.id(mContext, "layout", "qt_item_coupon_list"), null);
				holder.tvAmt = (TextView) convertView.findViewById(R.id(
						mContext, "id", "tv_amt_qt"));
				holder.tvCondition = (TextView) convertView.findViewById(R.id(
						mContext, "id", "tv_condition_qt"));
				holder.llAll = (LinearLayout) convertView.findViewById(R.id(
						mContext, "id", "ll_all"));
				holder.tvDate = (TextView) convertView.findViewById(R.id(
						mContext, "id", "tv_date_qt"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			setAmtFormat(position, holder);

			holder.tvCondition.setText(dataList.get(position).getTitle());
			holder.tvDate.setText(dataList.get(position).getExpire_time());

			// list positions are offset by one for the pull-to-refresh header
			if(mPosition == position+1){
				T.i(position+"当前选中");
				// Both branches set every colour, the background and the tick, so a recycled view
				// never keeps the previous row's style.
				viewSelected(convertView, holder);
			}else{
				viewNoSelected(convertView,holder);
			}
			return convertView;
		}

		private void setAmtFormat(int position, ViewHolder holder) {
			// amt is divided by 100 for display, e.g. 500 becomes "5.0" and 57 "0.57". The part before
			// the point is drawn 43dp bold, and the point and fraction at 22dp.
			String text = (dataList.get(position).getAmt()) / 100.0 + "";
			int index = text.indexOf('.');
			Spannable sp = new SpannableString(text);
			sp.setSpan(new AbsoluteSizeSpan(43, true), 0, index,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new StyleSpan(Typeface.BOLD), 0, index,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(22, true), index, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sp.setSpan(new StyleSpan(Typeface.NORMAL), index, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tvAmt.setText(sp);
		}

		private void viewNoSelected(View convertView, ViewHolder holder) {
			holder.llAll.setBackgroundResource(R.id(mContext, "drawable", "qt_coupon1_bg"));
			holder.tvAmt.setTextColor(getResources().getColor(
					R.id(mContext, "color", "qtTextWhite")));
			holder.tvCondition.setTextColor(getResources()
					.getColor(R.id(mContext, "color", "qtTextWhite")));
			holder.tvDate.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextWhite")));
			((TextView) convertView.findViewById(R.id(mContext, "id", "tv_text1_qt")))
					.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextWhite")));
			((TextView) convertView.findViewById(R.id(mContext, "id", "tv_rmb_qt")))
					.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextWhite")));
			// The tick is hidden rather than removed, so the row keeps the same size whether
			// selected or not.
			convertView.findViewById(R.id(mContext,"id", "iv_tiick_qt")).setVisibility(View.INVISIBLE);
		}

		private void viewSelected(View convertView, ViewHolder holder) {
			isSelect = true;
			holder.llAll.setBackgroundResource(R.id(mContext,"drawable", "qt_coupon2_bg"));
			holder.tvAmt.setTextColor(getResources().getColor(
					R.id(mContext,"color", "qtTextPink")));
			holder.tvCondition.setTextColor(getResources().getColor(
					R.id(mContext,"color", "qtTextPink")));
			holder.tvDate.setTextColor(getResources().getColor(R.id(mContext,"color", "qtTextPink")));
			((TextView) convertView.findViewById(R.id(mContext,"id", "tv_text1_qt"))).setTextColor(getResources().getColor(R.id(mContext,"color", "qtTextPink")));
			((TextView) convertView.findViewById(R.id(mContext,"id", "tv_rmb_qt")))
					.setTextColor(getResources().getColor(R.id(mContext,"color", "qtTextPink")));
			convertView.findViewById(R.id(mContext,"id", "iv_tiick_qt")).setVisibility(View.VISIBLE);
		}

		private class ViewHolder {
			TextView tvAmt;
			TextView tvCondition;
			TextView tvDate;
			LinearLayout llAll;
		}
	}
}
