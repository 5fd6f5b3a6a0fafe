/*
 * Decides each collected row's view type from the row object's runtime class and builds the
 * matching horizontal holder for that type, so one list can mix courses, products, activities and
 * articles. getItemViewType and createCustomViewHolder both use the TYPE_ constants from
 * CollectionFragment, so those values must stay distinct for the switch to route each row
 * correctly.
 */
package com.melnoro.baseapp.personal.adapter;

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
import com.melnoro.baseapp.personal.fragment.CollectionFragment;

public class CollectionAdapter extends BaseRcvAdapter {

    @Override
    public int getItemViewType(int position) {
        // Dispatch is by instanceof on the row object; a row of any other class falls back to the
        // base adapter's view type.
        Object object = getDataList().get(position);
        if (object instanceof Course) {
            return CollectionFragment.TYPE_COURSE;
        } else if (object instanceof Product) {
            return CollectionFragment.TYPE_PRODUCT;
        } else if (object instanceof Activity) {
            return CollectionFragment.TYPE_ACTIVITY;
        } else if (object instanceof Article) {
            return CollectionFragment.TYPE_ARTICLE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Any other view type, such as the base type returned for an unknown row, falls through to
        // the null return below.
        switch (viewType) {
            case CollectionFragment.TYPE_COURSE:
                return new CourseHorizontalHolder(parent);
            case CollectionFragment.TYPE_PRODUCT:
                return new ProductHorizontalHolder(parent);
            case CollectionFragment.TYPE_ACTIVITY:
                return new ActivityHorizontalHolder(parent);
            case CollectionFragment.TYPE_ARTICLE:
                return new ArticleHorizontalHolder(parent);
        }
        return null;
    }
}
