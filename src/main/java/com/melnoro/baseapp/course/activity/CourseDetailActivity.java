/*
 * Shows the detail page for one course, which is passed in the intent. That course drives requests
 * for the detail, the sub-course list, the comments and the group-buy specifications, and their
 * callbacks fill the header, an HTML description and two lists. The sub-course tab and the comment
 * tab share one RecyclerView by swapping adapters, while the buy bar and the comment input are
 * shown or hidden by tab and by purchase state. Sub-courses are requested only after the detail
 * arrives, and clicking one opens its courseware pages or its video. Collect, normal buy and group
 * buy require a login; share does not.
 */
package com.melnoro.baseapp.course.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.comment.adapter.CommentRcvAdapter;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.LoadMore;
import com.melnoro.baseapp.common.helper.ShareHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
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
import com.melnoro.baseapp.course.adapter.SubCourseRcvAdapter;
import com.melnoro.baseapp.course.dialog.BuyDialog;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.entity.CourseDetail;
import com.melnoro.baseapp.course.entity.CourseGroupInfo;
import com.melnoro.baseapp.course.entity.SubCourse;
import com.melnoro.baseapp.course.holder.SubCourseHolder;
import com.melnoro.baseapp.main.entity.TabEntity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.course.CourseModule;
import com.melnoro.baseapp.module.course.CourseModuleImpl;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseMCVActivity {

    @BindView(R.id.img_back1)
    ImageView imgBack1;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.rl_topbar1)
    RelativeLayout rlTopbar1;
    @BindView(R.id.img_cover)
    RatioImageView imgCover;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_bought)
    TextView tvBought;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_total_course)
    TextView tvTotalCourse;
    @BindView(R.id.tv_update_label)
    TextView tvUpdateLabel;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type_label)
    TextView tvTypeLabel;
    @BindView(R.id.tv_difficulty)
    TextView tvDifficulty;
    @BindView(R.id.tv_level_label)
    TextView tvLevelLabel;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.web_view)
    NestedScrollWebView webView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fl_buy)
    FrameLayout flBuy;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.civ_comment_text)
    CustomInputView civCommentText;
    @BindView(R.id.img_collect1)
    ImageView imgCollect1;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_group)
    TextView tvGroup;

    /**
     * Tab entities in display order; getCourseComment rewrites the title at index 2, the comment
     * tab, with the total count.
     */
    ArrayList tabs;
    CommentRcvAdapter commentRcvAdapter = new CommentRcvAdapter();
    SubCourseRcvAdapter subCourseRcvAdapter = new SubCourseRcvAdapter();
    /**
     * The adapter is given this same list instance in onCreate, so adding items and calling
     * notifyDataSetChanged is enough to refresh it.
     */
    List subCourse;
    /**
     * Raw list that mixes Comment items with one LoadMore footer; the footer is added at the end
     * once page 1 has loaded.
     */
    List commentList;
    /**
     * Read from the intent in onCreate; every request uses its id, so this screen needs the extra
     * to be present.
     */
    Course course;
    /**
     * Null until the detail request succeeds; the tab handler checks for that before it shows the
     * buy bar again.
     */
    CourseDetail courseDetail;
    /**
     * Local collect state, seeded from the detail and flipped only after the server confirms a
     * collect or a cancel.
     */
    boolean isCollect;
    /**
     * Null until the group specification request succeeds; until then the group-buy button does
     * nothing.
     */
    List<CourseGroupInfo> groupInfo;

    CourseModule courseModule = new CourseModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();

    /**
     * Last comment page that loaded successfully; the footer click asks for the page after it.
     */
    int commentPage = 1;
    /**
     * Page size, sent as text with each comment request.
     */
    String size = "10";

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_course_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        course = (Course) getIntent().getSerializableExtra("course");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopbar1.getLayoutParams();
        // Pushes the top bar down by the height getStatusBarHeight reports, so it sits below the
        // status bar.
        layoutParams.topMargin = getStatusBarHeight(getContext());

        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
        coverParams.width = ScreenUtils.getScreenWidth(getContext());
        // Keeps the cover at a 375:281 ratio of the screen width using integer math; for example,
        // a width of 1080 gives 1080 * 281 / 375 = 809.
        coverParams.height = coverParams.width * 281 / 375;


        // OR-ing in the flag adds a strike-through and keeps the paint flags already set.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long click, so the WebView's default long-press
                // handling, such as text selection, does not run.
                return true;
            }
        });

        // Order matters: onTabSelect maps positions 0, 1 and 2 to the description, the sub-course
        // list and the comments, and getCourseComment edits index 2.
        tabs = new ArrayList<TabEntity>();

        tabs.add(new TabEntity("课程介绍", 0, 0));
        tabs.add(new TabEntity("课程目录", 0, 0));
        tabs.add(new TabEntity("评价", 0, 0));
        tabLayout.setTabData(tabs);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(subCourseRcvAdapter);
        subCourseRcvAdapter.setOnSubCourseItemActionClickListener(new SubCourseHolder.OnSubCourseItemActionClickListener() {
            @Override
            public void onAction(int type, SubCourse subCourse) {
                // Type 0 asks for the list of courseware pages; any other type asks for the video
                // URL.
                if (type == 0) {
                    courseModule.courseware(subCourse.getId() + "", new BaseObserver<BaseJson<ArrayList<String>, Object, Object>>() {
                        @Override
                        public void result(BaseJson<ArrayList<String>, Object, Object> response) {
                            super.result(response);
                            if (response.getCode() == BaseJson.CODE_OK) {
                                // Opens the page browser only for a non-null, non-empty page list;
                                // the server message is toasted in every case.
                                if (response.getData() != null && response.getData().size() != 0)
                                    Router.openBrowseSoftWareActivity(getContext(), response.getData());
                            }
                            ToastUtil.showShort(getContext(), response.getMessage());
                        }
                    });
                } else { //点击视频条目区域
                    courseModule.videoUrl(subCourse.getId() + "", new BaseObserver<BaseJson<String, Object, Object>>() {
                        @Override
                        public void result(BaseJson<String, Object, Object> response) {
                            super.result(response);

                            if (response.getCode() == BaseJson.CODE_OK) {
                                String url = response.getData();
                                // In the shown flow courseDetail is already set here, because
                                // sub-courses are loaded only from the detail request's success
                                // callback.
                                Router.openVideoPlayActivity(getContext(), url, courseDetail.getName(), courseDetail.getPic());
                            }
                            ToastUtil.showShort(getContext(), response.getMessage());
                        }
                    });
                }
            }
        });


        subCourse = new ArrayList();
        subCourseRcvAdapter.setDataList(subCourse);

        commentList = new ArrayList();
        commentRcvAdapter.setDataList(commentList);
        commentRcvAdapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                if (holder instanceof LoadMoreHolder) {
                    // commentPage advances only when a response succeeds, so after a failed load
                    // the next footer click asks for the same page again.
                    getCourseComment(commentPage + 1);
                }
            }
        });
        civCommentText.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        civCommentText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard's Done action sends the current text; returning false leaves
                    // the default editor-action handling in place.
                    sendComment(v.getText().toString());
                }
                return false;
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        webView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case 1:
                        webView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The comment tab puts its own adapter on the same RecyclerView, so this
                        // adapter has to be reattached every time this tab is chosen.
                        recyclerView.setAdapter(subCourseRcvAdapter);
                        subCourseRcvAdapter.notifyDataSetChanged();
                        if (recyclerView.getHeight() == 0) {
                            // If the list has not been laid out yet, measure(0, 0) passes
                            // unspecified measure specs to force a measurement.
                            recyclerView.measure(0, 0);
                        }
                        break;
                    case 2:
                        webView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(commentRcvAdapter);
                        commentRcvAdapter.notifyDataSetChanged();
                        break;
                }

                // On tabs 0 and 1 the buy bar comes back only once details are loaded and the
                // course is not bought and ONLINE. The comment input shows only on tab 2.
                if (position == 0 || position == 1) {
                    if (courseDetail != null && !"YES".equals(courseDetail.getIsBuy()) && "ONLINE".equals(courseDetail.getStatus())) {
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
        // Three independent requests; the sub-course list is not fetched here but from getData's
        // success callback.
        getData();
        getCourseComment(1);
        getGroupSpecification();
    }

    @OnClick({R.id.img_back1, R.id.tv_buy, R.id.tv_group, R.id.img_collect1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back1:
                finish();
                break;
            case R.id.img_collect1:
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                    return;
                }
                // Requests the opposite of the current state; the icon and isCollect change only
                // when the reply succeeds.
                doCollect(!isCollect);

                break;
            case R.id.tv_buy:
                //普通购买入口，团购规格为空
                if (UserInfo.isLogin()) {
                    Router.openOrderConfirmActivity(getContext(), OrderConfirmActivity.TYPE_COURSE, course.getId(), null);
                } else {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                }
                break;
            case R.id.tv_group:
                //团购入口，区分未登录与规格获取失败的情况
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                    return;
                }
                // The group-buy click is ignored silently if the specifications are not loaded yet
                // or failed to load.
                if (groupInfo == null) {
                    return;
                }
                BuyDialog dialog = new BuyDialog();
                dialog.setChooseTitle("拼团规模");
                dialog.setRadioPrompt("选择拼团规模");
                dialog.setChooseItems(groupInfo);
                // The chosen position indexes groupInfo, the same list given to setChooseItems,
                // and that entry's id is passed to order confirmation as the spec id.
                dialog.setOnBuyClickListener((int position) -> {
                    //点击购买跳转到订单确认页面，将规范id传递过去
                    Router.openOrderConfirmActivity(getContext(), OrderConfirmActivity.TYPE_COURSE, course.getId(), groupInfo.get(position).getId());
                    dialog.dismiss();
                });

                dialog.show(getFragmentManager(), "BuyDialog");

                break;
        }
    }

    @OnClick(R.id.img_share)
    public void onClickImgShare(View view) {
        ShareHelper.shareWithDef(CourseDetailActivity.this, new ShareHelper.OnSharedListener() {
            @Override
            public void onSuccess(SHARE_MEDIA platform) {

                ToastUtil.showShort(getContext(), "分享成功");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JZVideoPlayer video when the screen leaves the foreground, so playback
        // does not continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave full screen; the activity
        // handles back only when the player reports it did nothing.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void setCollectBtnStyle(boolean isCollect) {
        // Shows the _1 icon when the course is collected and the _0 icon otherwise.
        if (isCollect)
            imgCollect1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_commodity_1));
        else
            imgCollect1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_commodity_0));
    }


    /**
     * Loads the course detail and, on success, fills the cover, the prices or the bought label,
     * the info rows, the collect icon and the description, and then starts the sub-course request.
     */
    private void getData() {
        courseModule.courseDetail(course.getId() + "", new BaseObserver<BaseJson<CourseDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<CourseDetail, Object, Object> response) {
                super.result(response);
                if (response.getCode() == BaseJson.CODE_OK) {
                    courseDetail = response.getData();
                    if (!TextUtils.isEmpty(courseDetail.getPic())) {
                        ImageLoader.loadSquare(imgCover, courseDetail.getPic(), 0);
                    }

                    // A bought course hides both prices and the buy bar and shows the bought label
                    // instead; an unbought one shows the discount price and the struck-through
                    // original price.
                    if ("YES".equals(courseDetail.getIsBuy())) {
                        tvNewPrice.setVisibility(View.GONE);
                        tvOldPrice.setVisibility(View.GONE);
                        tvBought.setVisibility(View.VISIBLE);
                        flBuy.setVisibility(View.GONE);
                    } else {
                        tvNewPrice.setVisibility(View.VISIBLE);
                        tvOldPrice.setVisibility(View.VISIBLE);
                        tvBought.setVisibility(View.GONE);
                        tvNewPrice.setText("¥ " + courseDetail.getDiscountPrice());
                        tvOldPrice.setText("¥ " + courseDetail.getOriginalPrice());
                    }

                    // Any status other than ONLINE hides the buy bar even for an unbought course,
                    // the same rule the tab handler uses when it brings the bar back.
                    if (!"ONLINE".equals(courseDetail.getStatus()))
                        flBuy.setVisibility(View.GONE);

                    tvName.setText(courseDetail.getName());
                    // Appending "" turns the count into text before it is passed to setText.
                    tvTotalCourse.setText(courseDetail.getCoursewareAmount() + "");
                    tvType.setText(courseDetail.getType());
                    tvDifficulty.setText(courseDetail.getDifficult());
                    tvAuthor.setText(courseDetail.getTeacher());
                    // Only the exact string YES counts as collected; null or any other value means
                    // not collected.
                    isCollect = "YES".equals(courseDetail.getIsCollection());
                    setCollectBtnStyle(isCollect);

                    // The description is HTML; the charset in the MIME type keeps non-ASCII text
                    // from being misread.
                    webView.loadData(courseDetail.getDescription(), "text/html;charset=UTF-8", "UTF-8");
                    //课程信息拿到后再拿课程视频信息
                    getSubCourseList();
                }
            }
        });
    }


    /**
     * Fetches the course's sub-courses, marks each one with the course's bought state, and appends
     * them to the list shown in the catalog tab.
     */
    public void getSubCourseList() {
        courseModule.videoList(course.getId() + "", new BaseObserver<BaseJson<List<SubCourse>, Object, Object>>() {

            @Override
            public void result(BaseJson<List<SubCourse>, Object, Object> response) {
                super.result(response);
                if (response.getCode() == BaseJson.CODE_OK) {
                    // fromIterable with no scheduler runs synchronously, so every item is marked
                    // bought or not bought before the addAll below.
                    Observable.fromIterable(response.getData()).subscribe(new Consumer<SubCourse>() {
                        @Override
                        public void accept(SubCourse subCourse) throws Exception {
                            subCourse.setBought("YES".equals(courseDetail.getIsBuy()));
                        }
                    });

                    // Appends to the list the adapter already holds; notifyDataSetChanged then
                    // redraws it.
                    subCourse.addAll(response.getData());
                    subCourseRcvAdapter.notifyDataSetChanged();

                }
                ToastUtil.showShort(getContext(), response.getMessage());
            }
        });
    }

    /**
     * Loads one page of comments: page 1 replaces the list and adds the footer, later pages go in
     * before the footer, and commentPage records the page only on success.
     */
    public void getCourseComment(int page) {
        courseModule.commentList(course.getId() + "", page + "", size, new BaseObserver<BaseJson<List<Comment>, Object, Map>>() {
            @Override
            public void result(BaseJson<List<Comment>, Object, Map> response) {
                super.result(response);

                if (response.getCode() == BaseJson.CODE_OK) {
                    commentPage = page;
                    if (page > 1) {
                        // Inserts before the last element, the LoadMore footer, so the footer
                        // stays at the end; for example, 10 comments plus the footer is 11 items,
                        // and page 2 is inserted at index 10.
                        commentList.addAll(commentList.size() - 1, response.getData());
                    } else {
                        commentList.clear();
                        commentList.addAll(response.getData());
                        // Only page 1 adds the footer, and clicking the footer is what requests
                        // the next page.
                        commentList.add(new LoadMore());
                    }
                    Object total = response.getValues().get("total");
                    // The total is used only when it arrives as a Double; intValue truncates it,
                    // so 12.0 shows as 12 in the tab title.
                    if (total != null && total instanceof Double) {
                        ((TabEntity) tabs.get(2)).title = "评论(" + ((Double) response.getValues().get("total")).intValue() + ")";
                        tabLayout.notifyDataSetChanged();
                        commentRcvAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Posts the typed text as a comment on this course; on success it reloads the comments from
     * page 1, clears the input and hides the keyboard.
     */
    public void sendComment(String content) {
        Comment comment = new Comment();
        comment.setContentId(course.getId());
        comment.setNote(content);
        courseModule.commentAdd(comment, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    // Resetting to page 1 rebuilds the whole list, so the new comment appears and
                    // paging starts over.
                    commentPage = 1;
                    getCourseComment(commentPage);
                    ToastUtil.showShort(getContext(), "发送成功");
                    civCommentText.setContent("");

                    SoftInputUtil.hideSoftKeyboard(getContext(), civCommentText.getEditText());
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());

            }
        });
    }

    /**
     * Fetches the group-buy specifications that the group-buy dialog offers as its choices.
     */
    public void getGroupSpecification() {
        courseModule.courseGroupSpecification(course.getId() + "", new BaseObserver<BaseJson<List<CourseGroupInfo>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<CourseGroupInfo>, Object, Object> response) {
                super.result(response);

                if (response.getCode() == BaseJson.CODE_OK) {
                    // Replaces any earlier list; the tv_group handler reads this field when it
                    // opens the dialog.
                    groupInfo = response.getData();
                }
                ToastUtil.showShort(getContext(), response.getMessage());
            }
        });
    }

    /**
     * A true flag sends a collect request and a false flag sends a cancel, both with the course id
     * as an int and the type "COURSE"; the state changes only on success.
     */
    private void doCollect(boolean flag) {
        if (flag) {
            commonModule.doCollect(course.getId().intValue(), "COURSE", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson response) {
                    super.result(response);
                    if (response.getCode() == BaseJson.CODE_OK) {
                        isCollect = true;
                        ToastUtil.showShort(getContext(), "收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), response.getMessage());
                }
            });
        } else {
            commonModule.cancelCollect(course.getId().intValue(), "COURSE", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson response) {
                    super.result(response);
                    if (response.getCode() == BaseJson.CODE_OK) {
                        isCollect = false;
                        ToastUtil.showShort(getContext(), "取消收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), response.getMessage());
                }
            });
        }
    }
}
