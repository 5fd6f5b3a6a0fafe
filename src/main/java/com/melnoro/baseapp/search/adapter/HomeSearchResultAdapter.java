/*
 * Maps each list item to a row holder by its runtime class, so one list can mix section titles,
 * course, product, activity and article rows, and view-more rows. getItemViewType turns the item's
 * class into a code, and createCustomViewHolder builds the holder for that code, so the two
 * switches must stay in step. Items of any other class fall through to the base adapter's view
 * type.
 */
package com.melnoro.baseapp.search.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.holder.CourseHorizontalHolder;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.holder.ActivityHorizontalHolder;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.article.holder.ArticleHorizontalHolder;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.discover.shop.holder.ProductHorizontalHolder;
import com.melnoro.baseapp.search.entity.HomeSearchTitle;
import com.melnoro.baseapp.search.entity.HomeSearchViewMore;
import com.melnoro.baseapp.search.holder.GrayTextTitleHolder;
import com.melnoro.baseapp.search.holder.HomeSearchViewMoreHolder;

public class HomeSearchResultAdapter extends BaseRcvAdapter {

	/**
	 * Codes shared by getItemViewType and createCustomViewHolder; each value is distinct, so each
	 * maps to exactly one holder.
	 */
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_COURSE = 2;
	public static final int TYPE_PRODUCT = 3;
	public static final int TYPE_ACTIVITY = 4;
	public static final int TYPE_ARTICLE = 5;
	public static final int TYPE_VIEW_MORE = 6;


	@Override
	protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_TITLE:
				return new GrayTextTitleHolder(parent);
			case TYPE_COURSE:
				return new CourseHorizontalHolder(parent);
			case TYPE_PRODUCT:
				return new ProductHorizontalHolder(parent);
			case TYPE_ACTIVITY:
				return new ActivityHorizontalHolder(parent);
			case TYPE_ARTICLE:
				return new ArticleHorizontalHolder(parent);
			case TYPE_VIEW_MORE:
				return new HomeSearchViewMoreHolder(parent);
			default:
				break;
		}
		return null;
	}


	@Override
	public int getItemViewType(int position) {
		// The instanceof checks run in order, and the first matching class decides the type.
		Object data = getDataList().get(position);
		if (data instanceof HomeSearchTitle) {
			return TYPE_TITLE;
		} else if (data instanceof Course) {
			return TYPE_COURSE;
		} else if (data instanceof Product) {
			return TYPE_PRODUCT;
		} else if (data instanceof Activity) {
			return TYPE_ACTIVITY;
		} else if (data instanceof Article) {
			return TYPE_ARTICLE;
		} else if (data instanceof HomeSearchViewMore) {
			return TYPE_VIEW_MORE;
		}
		return super.getItemViewType(position);
	}
}
