/*
 * Builds the home recommendation list. It fetches home data through CommonModule, flattens it into
 * one mixed list of a banner, section titles, courses, products and articles, and shows that list
 * in a two-column grid. The same list object backs both the adapter and the span lookup, so each
 * successful fetch builds a new list and hands it to the adapter before notifying it. Clicks are
 * dispatched by item type, either to a detail screen via Router or, for section titles, to
 * tab-switch events through RefreshViewHelper.
 */
package com.melnoro.baseapp.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.adapter.HomeRecommendRcvAdapter;
import com.melnoro.baseapp.main.entity.BannerVo;
import com.melnoro.baseapp.main.entity.HomeDataVo;
import com.melnoro.baseapp.main.entity.Title;
import com.melnoro.baseapp.main.holder.BannerHolder;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class HomeRecommendFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Current flattened item list, read by position in getSpanSize and passed to the adapter, so
     * both must see the same list; it stays null until the first successful fetch.
     */
    List data;
    HomeRecommendRcvAdapter adapter;
    CommonModule commonModule = new CommonModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_home_recommend;
    }

    @Override
    protected void firstInit() {
        // Only a pull-down refresh refetches; isRefresh false (load-more) does nothing, and
        // load-more is disabled just below.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                if (isRefresh) {
                    getData();
                }
            }
        });
        refreshLayout.setDisableLoadMore(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The banner, titles and courses span both columns, while products and articles take one
        // column each, so products and articles sit two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = data.get(position);
                if (item instanceof BannerVo) {
                    return 2;
                } else if (item instanceof Title) {
                    return 2;
                } else if (item instanceof Course) {
                    return 2;
                } else if (item instanceof Product) {
                    return 1;
                } else if (item instanceof Article) {
                    return 1;
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new HomeRecommendRcvAdapter());
        // Routes a click by the type of the holder's bound item: entities open their detail
        // screens, titles switch tabs, and the banner opens the detail for the tapped slide.
        adapter.setOnViewHolderClickListener(holder -> {
            Object object = holder.getData();
            if (object instanceof Course) {
                Router.openCourseDetailActivity(getContext(), (Course) object);
            } else if (object instanceof Product) {
                Router.openProductDetailActivity(getContext(), (Product) object);
            } else if (object instanceof Activity) {
                Router.openActivityDetailActivity(getContext(), (Activity) object);
            } else if (object instanceof Article) {
                Router.openArticleDetailActivity(getActivity(), (Article) object);
            } else if (object instanceof Title) {
                // Tags are the ones getData assigns: "course" switches the main tab to 1, while
                // "product" and "article" both switch the main tab to 2 and then select discover
                // tab 0 or 2 respectively.
                String tag = ((Title) object).getTag();
                if (tag.equals("course")) {
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 1);
                } else if (tag.equals("product")) {
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 2);
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB, 0);
                } else if (tag.equals("article")) {
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 2);
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB, 2);
                }
            } else if (object instanceof BannerVo) {
                // The cast relies on banner items being shown by BannerHolder, whose getBanner
                // returns the tapped slide; a stub entity carrying only the slide's relation id is
                // built to open the matching detail, and other banner types are ignored.
                BannerVo.Banner banner = ((BannerHolder) holder).getBanner();
                if ("COURSE".equals(banner.getType())) {
                    Course course = new Course();
                    course.setId(banner.getRelationId());
                    Router.openCourseDetailActivity(getContext(), course);
                } else if ("ACTIVITY".equals(banner.getType())) {
                    Activity activity = new Activity();
                    activity.setId(banner.getRelationId());
                    Router.openActivityDetailActivity(getContext(), activity);
                } else if ("PRODUCT".equals(banner.getType())) {
                    Product product = new Product();
                    product.setId(banner.getRelationId());
                    Router.openProductDetailActivity(getContext(), product);
                }
            }
        });
        // Initial load; later loads come from pull-to-refresh.
        getData();
    }

    private void getData() {
        // On success the whole list is rebuilt in a fixed order: banner, course title, courses,
        // product title, products, information title, articles. Section title texts come from the
        // response's values map under courseTitle, productTitle and informationTitle.
        commonModule.homeData(new BaseObserver<BaseJson<HomeDataVo.Data, Object, HashMap<String, String>>>() {
            @Override
            public void result(BaseJson<HomeDataVo.Data, Object, HashMap<String, String>> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    data = new ArrayList();
                    BannerVo bannerVo = new BannerVo();
                    bannerVo.setBanners(json.getData().getAdvertisement());
                    data.add(bannerVo);
                    Title title = new Title();
                    title.setTag("course");
                    title.setTitle(json.getValues().get("courseTitle"));
                    data.add(title);
                    // Courses are appended only when the list is non-empty, and every course
                    // except the last gets divider direction 2; with 3 courses, indices 0 and 1
                    // get it and index 2 keeps its own value.
                    if (json.getData().getCourse() == null || json.getData().getCourse().size() == 0)
                        ;
                    else {
                        for (int i = 0; i < json.getData().getCourse().size(); i++) {
                            if (i + 1 < json.getData().getCourse().size()) {
                                json.getData().getCourse().get(i).setDividerDirection(2);
                            }
                        }
                        data.addAll(json.getData().getCourse());
                    }
                    Title productTitle = new Title();
                    productTitle.setTag("product");
                    productTitle.setTitle(json.getValues().get("productTitle"));
                    // Top space is in pixels, and TitleHolder applies it as the title's top
                    // margin: the product title gets 40dp, the information title 10dp, and the
                    // course title keeps the Title default.
                    productTitle.setTopSpace(DensityUtil.dpToPx(getContext(), 40));
                    data.add(productTitle);
                    if (json.getData().getProduct() == null)
                        ;
                    else {
                        // Even indices are marked left and odd ones right, matching the one-column
                        // span after a full-width title, so products 0 and 1 share a row as left
                        // and right; the holders pick their left margin from this flag.
                        for (int i = 0; i < json.getData().getProduct().size(); i++) {
                            Product product = json.getData().getProduct().get(i);
                            product.setLeft(i % 2 == 0);
                            data.add(product);
                        }
                    }
                    Title informationTitle = new Title();
                    informationTitle.setTag("article");
                    informationTitle.setTitle(json.getValues().get("informationTitle"));
                    informationTitle.setTopSpace(DensityUtil.dpToPx(getContext(), 10));
                    data.add(informationTitle);
                    if (json.getData().getInformation() == null)
                        ;
                    else {
                        // Articles alternate left and right the same way as products.
                        for (int i = 0; i < json.getData().getInformation().size(); i++) {
                            Article article = json.getData().getInformation().get(i);
                            article.setLeft(i % 2 == 0);
                            data.add(article);
                        }
                    }
                    // The adapter gets the same list object that getSpanSize reads, which keeps
                    // positions aligned.
                    adapter.setDataList(data);
                    adapter.notifyDataSetChanged();
                }
                // This runs for every result, success or not, so the refresh indicator is stopped
                // and the server message shown either way.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }
}
