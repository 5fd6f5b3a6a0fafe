/*
 * Tests collecting an article. A visitor is sent to log in. After logging in, the collected
 * article shows in 我的收藏 under 资讯 and stays after a pull-up load. Uncollecting it from a detail
 * opened there empties the list on refresh. The main activity and the collections activity stay
 * alive, and each article detail is built from whichever screen opened it.
 */
package com.melnoro.baseapp.discover.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.discover.article.activity.ArticleDetailActivity;
import com.melnoro.baseapp.discover.article.fragment.ArticleFragment;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.main.fragment.DiscoverFragment;
import com.melnoro.baseapp.personal.activity.MyCollectionActivity;
import com.melnoro.baseapp.personal.fragment.CollectionFragment;
import com.melnoro.baseapp.personal.fragment.PersonalFragment;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An article collected from its detail is listed in 我的收藏's 资讯 tab, and uncollecting takes it out. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * The article title, matched both in the lists and on the detail screen.
     */
    private static final String NAME = "设计师的配色心得";

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void collectedArticleIsInMyCollectionsUntilUncollected() {
        // Only the server is started, with no log-in, so the first collect is made as a visitor.
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "发现");
        TestHost.click(TestHost.fragment(main.getSupportFragmentManager(), DiscoverFragment.class).getView()
                .findViewById(R.id.tab_layout), "资讯");
        RecyclerView articles = TestHost.fragment(main.getSupportFragmentManager(), ArticleFragment.class).getView()
                .findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> TestHost.findText(articles, NAME) != null);
        TestHost.click(articles, NAME);
        ArticleDetailActivity detail = opened(main);

        detail.findViewById(R.id.img_collection).performClick();
        // A visitor's collect shows a toast and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestHost.next(detail, LoginActivity.class);
        TestHost.logIn("13910020801", 0);
        // The same detail activity is reused after log-in. The collect now succeeds without
        // reopening the article.
        detail.findViewById(R.id.img_collection).performClick();
        TestHost.waitFor(() -> ShadowToast.showedToast("收藏成功"));

        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "我");
        TestHost.click(TestHost.fragment(main.getSupportFragmentManager(), PersonalFragment.class).getView(), "收藏");
        MyCollectionActivity collections = TestHost.next(main, MyCollectionActivity.class);
        TestHost.click(collections.findViewById(R.id.tab_layout), "资讯");
        // The tab's fragment is the CollectionFragment that is not hidden.
        RecyclerView collected = collections.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionFragment && !f.isHidden()).findFirst().get().getView().findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> TestHost.findText(collected, NAME) != null);
        // Pulled up for more: the next page (here empty) is added below the rows already shown.
        long time = SystemClock.uptimeMillis();
        // The list's parent is the refresh layout, which is why the touches go to it.
        View pull = (View) collected.getParent();
        // A press low on screen that moves up in steps of 30 to the top and is then released is a
        // pull-up gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 900, 0));
        for (int y = 870; y >= 0; y -= 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 0, 0));
        TestHost.settle();
        // The row is still shown after the empty page loads.
        assertNotNull(TestHost.findText(collected, NAME));

        TestHost.click(collected, NAME);
        detail = opened(collections);
        detail.findViewById(R.id.img_collection).performClick();
        TestHost.waitFor(() -> ShadowToast.showedToast("已取消收藏"));
        ((SmoothRefreshLayout) collected.getParent()).autoRefresh();
        TestHost.waitFor(() -> collected.getAdapter().getItemCount() == 0);
    }

    /** Builds the article detail this screen opened and waits for it to load. */
    private static ArticleDetailActivity opened(Activity from) {
        // Builds the detail and waits until its title matches NAME.
        ArticleDetailActivity detail = TestHost.next(from, ArticleDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_article_title);
        TestHost.waitFor(() -> NAME.equals(title.getText().toString()));
        return detail;
    }
}
