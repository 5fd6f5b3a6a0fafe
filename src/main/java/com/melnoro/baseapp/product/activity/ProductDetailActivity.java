/*
 * Shows one shop product: the header is filled at once from the Product passed in the launch
 * intent, and then three requests run (detail, first comment page, specifications). Their
 * callbacks fill productDetail, commentList/commentPage and productSpecification, which the tab
 * and click handlers read later. Two tabs switch between an HTML description with a buy bar and a
 * paged comment list with a comment input. Buying opens order confirmation directly when there are
 * no specifications, or else goes through a BuyDialog whose chosen position indexes the
 * specification list. Collecting toggles through CommonModule, with the current state kept in
 * isCollect.
 */
package com.melnoro.baseapp.product.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.comment.adapter.CommentRcvAdapter;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.LoadMore;
import com.melnoro.baseapp.common.helper.ShareHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.GlideImageLoader;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.util.SoftInputUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.viewholder.LoadMoreHolder;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.common.view.widget.NestedScrollWebView;
import com.melnoro.baseapp.common.view.widget.RatioImageView;
import com.melnoro.baseapp.course.dialog.BuyDialog;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.TabEntity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.product.ProductModule;
import com.melnoro.baseapp.module.product.ProductModuleImpl;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.product.entity.ProductDetail;
import com.melnoro.baseapp.product.entity.ProductSpecification;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yyydjk.library.BannerLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseMCVActivity {

    @BindView(R.id.img_cover)
    RatioImageView imgCover;
    @BindView(R.id.banner)
    BannerLayout banner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.tv_bought)
    TextView tvBought;
    @BindView(R.id.web_view)
    NestedScrollWebView webView;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_topbar1)
    RelativeLayout rlTopbar1;
    @BindView(R.id.img_back1)
    ImageView imgBack1;
    @BindView(R.id.img_collect1)
    ImageView imgCollect1;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.civ_comment_text)
    CustomInputView civCommentText;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.fl_buy)
    FrameLayout flBuy;
    /**
     * Displays commentList; only clicks on its LoadMoreHolder row do anything (they fetch the next
     * page).
     */
    CommentRcvAdapter commentRcvAdapter = new CommentRcvAdapter();
    ProductModule productModule = new ProductModuleImpl();
    /**
     * Null until the detail reply arrives. It is assigned even when the reply code is not OK, so
     * the tab handler checks it for null.
     */
    ProductDetail productDetail;
    /**
     * Holds the two TabEntity items in order, details then comments; getComment rewrites the title
     * of index 1 with the comment total.
     */
    ArrayList tabs;
    CommonModule commonModule = new CommonModuleImpl();
    /**
     * Mirrors the server's collection state: set from the detail reply and after a successful
     * collect or cancel. A click on the collect icon sends its negation.
     */
    boolean isCollect;
    /**
     * Read from the "product" extra; every request in this class uses its id, so it must be set
     * before any of them runs.
     */
    Product product;
    /**
     * Loaded comments followed by exactly one LoadMore footer, which is kept as the last element
     * by getComment.
     */
    List commentList;
    /**
     * Built once in onCreate; its choices are supplied only when the specification reply succeeds.
     */
    BuyDialog dialog;
    /**
     * Stays null until a specification reply with CODE_OK, and the buy click does nothing while it
     * is null.
     */
    ProductSpecification productSpecification;


    @Override
    protected int getLayoutId() {
        return R.layout.product_activity_detail;
    }

    @Override
    protected View getContentView() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both casts require the cover and banner to sit in a FrameLayout. Each is sized to the
        // screen width at a 375:281 ratio using integer division, e.g. a 1080 px screen gives 1080
        // * 281 / 375 = 809 px high.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = lp.width * 281 / 375;
        lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = lp.width * 281 / 375;

        tvBought.setVisibility(View.GONE);


        ((RelativeLayout.LayoutParams) rlTopbar1.getLayoutParams()).topMargin = getStatusBarHeight(getContext());
        // Position 0 is the description tab and position 1 the comment tab; the tab handler below
        // switches views by these positions.
        tabs = new ArrayList<>();
        tabs.add(new TabEntity("详情", 0, 0));
        tabs.add(new TabEntity("评价", 0, 0));
        tabLayout.setTabData(tabs);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentRcvAdapter);
        // Other row types are ignored; a tap on the footer asks for the next page.
        commentRcvAdapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(final BaseViewHolder holder) {

                if (holder instanceof LoadMoreHolder) {
                    //加载更多的点击事件
                    getComment(false);
                    return;
                }

            }
        });
        // The list starts with the footer alone, so the footer shows before the first page arrives
        // and new pages can be inserted in front of it.
        commentList = new ArrayList();
        commentList.add(new LoadMore());
        commentRcvAdapter.setDataList(commentList);

        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        xy = new int[2];
        // Selecting a tab swaps both the content view and the bottom bar: the description goes
        // with the buy bar, and the comments go with the comment input.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    webView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    // A product that is not ONLINE keeps its buy bar hidden (see initView).
                    if (productDetail == null || "ONLINE".equals(productDetail.getStatus())) {
                        flBuy.setVisibility(View.VISIBLE);
                    }
                    rlComment.setVisibility(View.GONE);
                } else {
                    flBuy.setVisibility(View.GONE);
                    rlComment.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The keyboard's Done key submits the comment.
        civCommentText.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        civCommentText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor's default handling of the action in place
                // after the submit.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitComment(v.getText().toString());
                }
                return false;
            }
        });

        // Configured here but shown only from the buy click, and only when the specification list
        // is non-empty.
        dialog = new BuyDialog();
        dialog.setPrompt(" ");
        dialog.setChooseTitle("选择商品规格");
        dialog.setRadioPrompt("选择商品规格");
        dialog.setBtnText("立即购买");

        dialog.setOnBuyClickListener(new BuyDialog.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                // The position indexes the same specification list that was handed to the dialog
                // in getProductSpecification.
                Router.openOrderConfirmActivity(getContext(), OrderConfirmActivity.TYPE_PRODUCT, product
                        .getId(), productSpecification.getGoodsSpecificationList().get(position).getId());
            }
        });


        // Swaps the banner's private indicator drawables by reflection for 6 dp ovals, translucent
        // black when unselected and white when selected. If either field name is absent, the
        // exception is printed and the banner keeps its own indicators.
        try {
            int size = DensityUtil.dpToPx(getContext(), 6);
            GradientDrawable unSelectedDrawable = new GradientDrawable();
            unSelectedDrawable.setShape(GradientDrawable.OVAL);
            unSelectedDrawable.setColor(Color.parseColor("#99000000"));
            unSelectedDrawable.setSize(size, size);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setShape(GradientDrawable.OVAL);
            selectedDrawable.setColor(Color.WHITE);
            selectedDrawable.setSize(size, size);
            Field field = BannerLayout.class.getDeclaredField("unSelectedDrawable");
            field.setAccessible(true);
            field.set(banner, unSelectedDrawable);
            field = BannerLayout.class.getDeclaredField("selectedDrawable");
            field.setAccessible(true);
            field.set(banner, selectedDrawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // ORs in the strike-through flag so the flags the text view already has are kept.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The intent must be read first, because the three requests below all read
        // product.getId(); getComment(true) loads page 1.
        getIntentData();
        getProductDetail();
        getComment(true);
        getProductSpecification();
    }

    /**
     * Expects a Serializable Product under the key "product". The header shows its cover, prices,
     * name and sales until the detail reply replaces them.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            product = (Product) intent.getSerializableExtra("product");
            ImageLoader.loadSquare(imgCover, product.getPic(), 0);
            tvNewPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setVisibility(View.VISIBLE);
            tvNewPrice.setText("¥ " + product.getDiscountPrice());
            tvOldPrice.setText("¥ " + product.getPrice());
            tvName.setText(product.getName());
            tvSales.setText("销量" + product.getSales());
        }

    }

    /**
     * Called only with data from a detail reply whose code is CODE_OK.
     */
    private void initView(ProductDetail productDetail) {
        // Only the exact string "YES" counts as collected; any other value, including null, shows
        // the uncollected icon.
        isCollect = "YES".equals(productDetail.getIsCollection());
        setCollectBtnStyle(isCollect);

        // The intent's cover image shows until details load, and then the banner replaces it,
        // only for a non-empty picture list.
        if (productDetail.getPics() != null && productDetail.getPics().size() != 0) {
            imgCover.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            banner.setImageLoader(new GlideImageLoader());
            banner.setViewUrls(productDetail.getPics());
        }
        // This hides the buy bar even while the comment tab is showing, and the tab handler then
        // keeps it hidden on returning to tab 0.
        if (!"ONLINE".equals(productDetail.getStatus())) {
            flBuy.setVisibility(View.GONE);
        }
        // The description is treated as an HTML string and loaded as UTF-8 text.
        webView.loadData(productDetail.getDescription(), "text/html;charset=UTF-8", "UTF-8");
        // The reply's fields replace the intent's, which may hold only the id (a banner's product).
        tvNewPrice.setText("¥ " + productDetail.getDiscountPrice());
        tvOldPrice.setText("¥ " + productDetail.getPrice());
        tvName.setText(productDetail.getName());
        tvSales.setText("销量" + productDetail.getSales());

    }


    @OnClick({R.id.img_collect1, R.id.img_back1, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back1:
                finish();
                break;
            case R.id.img_collect1:
                // Collecting and buying both require a login: without one, a toast is shown and
                // the login screen opens instead.
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                    return;
                }
                // Sends the opposite of the current state; isCollect itself changes only once the
                // server accepts.
                doCollect(!isCollect);
                break;
            case R.id.tv_buy:
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                } else {
                    // Returns silently until the specification request has succeeded.
                    if (productSpecification == null)
                        return;


                    // With no specifications to choose from, order confirmation opens at once with
                    // a null specification id.
                    if (productSpecification.getGoodsSpecificationList() == null || productSpecification.getGoodsSpecificationList().size() == 0) {
                        Router.openOrderConfirmActivity(getContext(), OrderConfirmActivity.TYPE_PRODUCT, product
                                .getId(), null);
                    } else {
                        dialog.show(getFragmentManager(), "  ");
                    }
                }
                break;
        }
    }

    @OnClick(R.id.img_share)
    public void onClickImgShare(View view) {
        ShareHelper.shareWithDef(this, new ShareHelper.OnSharedListener() {
            @Override
            public void onSuccess(SHARE_MEDIA shareMedia) {
                ToastUtil.showShort(getContext(), "分享成功");
            }
        });
    }

    /**
     * The id is turned into a string by concatenation. The message toast appears whatever the
     * reply code.
     */
    private void getProductDetail() {
        productModule.productDetail("" + product.getId(), new BaseObserver<BaseJson<ProductDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<ProductDetail, Object, Object> baseJson) {
                super.result(baseJson);
                productDetail = baseJson.getData();
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    initView(baseJson.getData());
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    private void getProductSpecification() {
        productModule.productSpecification("" + product.getId(), new BaseObserver<BaseJson<ProductSpecification, Object, Object>>() {
            @Override
            public void result(BaseJson<ProductSpecification, Object, Object> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    productSpecification = baseJson.getData();
                    // Copy the product's picture and price onto every specification so that each
                    // choice in the dialog can show them. A product may have no list at all.
                    for (int i = 0; productSpecification.getGoodsSpecificationList() != null && i < productSpecification.getGoodsSpecificationList().size(); i++) {
                        productSpecification.getGoodsSpecificationList().get(i).setPic(productSpecification.getPic());
                        productSpecification.getGoodsSpecificationList().get(i).setOldPrice("" + productSpecification.getPrice());
                    }

                    // Passes the same list whose items were just updated, so the dialog positions
                    // line up with the list indexes used in onBuyClick.
                    dialog.setChooseItems(baseJson.getData().getGoodsSpecificationList());
                }
            }
        });
    }

    /**
     * A refresh requests page 1, and loading more requests commentPage + 1. commentPage changes
     * only on success, so a failed load-more repeats the same page on the next tap; e.g. after two
     * pages, a tap requests page 3.
     */
    private void getComment(final boolean isRefresh) {
        int requestPage = 1;
        if (!isRefresh)
            requestPage = commentPage + 1;

        // Asks for pages of 10 comments, passing the size as a string.
        productModule.commentList(product.getId(), requestPage, "10", new BaseObserver<BaseJson<List<Comment>, Object, Map>>() {
            @Override
            public void result(BaseJson<List<Comment>, Object, Map> baseJson) {
                super.result(baseJson);

                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    // A refresh discards everything, the footer included, and then appends the
                    // footer again after the new page.
                    if (isRefresh) {
                        commentList.clear();
                        commentPage = 1;
                        commentList.addAll(baseJson.getData());
                        commentList.add(new LoadMore());
                    } else {
                        commentPage++;
                        // Inserts in front of the footer so that it stays last; e.g. 10 comments
                        // plus the footer gives a size of 11, so the next page goes in at index
                        // 10.
                        commentList.addAll(commentList.size() - 1, baseJson.getData());
                    }
                    commentRcvAdapter.notifyDataSetChanged();
                    // The total is read from the reply's values map and used only when it is a
                    // Double, which is cut to an int, e.g. 12.0 gives "评论(12)". Tab 1's title is
                    // rewritten and the tab layout is then redrawn.
                    Object total = baseJson.getValues().get("total");
                    if (total != null && total instanceof Double) {
                        ((TabEntity) tabs.get(1)).title = "评论(" + ((Double) baseJson.getValues().get("total")).intValue() + ")";
                        tabLayout.notifyDataSetChanged();
                        commentRcvAdapter.notifyDataSetChanged();
                    }
                }
                // The server message is toasted on success as well as failure, so a successful
                // call shows two toasts where one is also added above.
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    /**
     * Posts the text as a comment on this product. On success the list reloads from page 1, the
     * input is cleared and the keyboard is hidden; on failure the text stays for a retry.
     */
    private void submitComment(String text) {
        Comment comment = new Comment();
        comment.setContentId(product.getId());
        comment.setNote(text);
        productModule.commentAdd(comment, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    getComment(true);
                    ToastUtil.showShort(getContext(), "评论成功");
                    civCommentText.setContent("");
                    SoftInputUtil.hideSoftKeyboard(getContext(), civCommentText.getEditText());
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    /**
     * Chooses between the two collection icons; the drawable is looked up again on each call.
     */
    private void setCollectBtnStyle(boolean isCollect) {
        if (isCollect) {
            imgCollect1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_commodity_1));
        } else {
            imgCollect1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_commodity_0));
        }
    }

    /**
     * True calls the collect endpoint and false the cancel endpoint, both with the type "PRODUCT".
     * On failure, isCollect and the icon keep their old state and only the server message is
     * shown.
     */
    private void doCollect(boolean collect) {
        if (collect) {
            commonModule.doCollect(product.getId(), "PRODUCT", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        isCollect = true;
                        ToastUtil.showShort(getContext(), "收藏成功");
                        setCollectBtnStyle(true);
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        } else {
            commonModule.cancelCollect(product.getId(), "PRODUCT", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        isCollect = false;
                        ToastUtil.showShort(getContext(), "取消收藏成功");
                        setCollectBtnStyle(false);
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        }
    }

    int[] xy;

    int needShowY = 0;

    /**
     * The last comment page loaded successfully: it starts at 1, is set back to 1 by a refresh,
     * and goes up by one for each successful load-more.
     */
    int commentPage = 1;
}
