/*
 * Chooses a row layout for a mixed list of home-page items. getItemViewType inspects each data
 * object's class and maps it to one of five integer codes, and createCustomViewHolder turns that
 * code back into the matching holder. The two methods must stay in step, because the code returned
 * for a position is the one the holder factory receives.
 */
package com.melnoro.baseapp.main.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.holder.CourseHorizontalHolder;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.BannerVo;
import com.melnoro.baseapp.main.entity.Title;
import com.melnoro.baseapp.main.holder.ArticleHolder;
import com.melnoro.baseapp.main.holder.BannerHolder;
import com.melnoro.baseapp.main.holder.ProductVerticalHolder;
import com.melnoro.baseapp.main.holder.TitleHolder;

public class HomeRecommendRcvAdapter extends BaseRcvAdapter {

    /**
     * Integer codes shared by both methods; each value must be distinct and have its own case in
     * the holder switch.
     */
    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_COURSE = 2;
    public static final int VIEW_TYPE_PRODUCT = 3;
    public static final int VIEW_TYPE_ARTICLE = 4;

    /**
     * Each holder is built from the parent alone and is not yet tied to any item.
     */
    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_BANNER:
                return new BannerHolder(parent);
            case VIEW_TYPE_TITLE:
                return new TitleHolder(parent);
            case VIEW_TYPE_COURSE:
                return new CourseHorizontalHolder(parent);
            case VIEW_TYPE_PRODUCT:
                return new ProductVerticalHolder(parent);
            case VIEW_TYPE_ARTICLE:
                return new ArticleHolder(parent);
        }
        return null;
    }

    /**
     * The checks run in order and the first matching class wins, so an object that is an instance
     * of more than one listed class gets the earlier code. Objects of none of these classes fall
     * back to the base adapter's view type.
     */
    public int getItemViewType(int position) {
        Object object = getDataList().get(position);
        if(object instanceof BannerVo){
            return VIEW_TYPE_BANNER;
        }else if(object instanceof Title){
            return VIEW_TYPE_TITLE;
        }else if(object instanceof Course){
            return VIEW_TYPE_COURSE;
        }else if(object instanceof Product){
            return VIEW_TYPE_PRODUCT;
        }else if(object instanceof Article){
            return VIEW_TYPE_ARTICLE;
        }
        return super.getItemViewType(position);
    }
}
