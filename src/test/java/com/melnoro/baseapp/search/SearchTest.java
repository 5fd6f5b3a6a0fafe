/*
 * Drives SearchActivity under Robolectric against the test server. Opened from the main screen's
 * search icon, it shows mixed results grouped by section, keeps them grouped through load-more,
 * records the keyword in a history list, and can switch the main tab through 查看更多. Opened from the
 * course tab, it lists only courses, and a tapped result opens its detail. search types a keyword
 * and sends the keyboard search action. kinds flattens the result rows into a comma list of
 * section titles and row class names, so a whole layout is compared in one assertion.
 */
package com.melnoro.baseapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.course.activity.CourseDetailActivity;
import com.melnoro.baseapp.course.fragment.CourseFragment;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.search.activity.SearchActivity;
import com.melnoro.baseapp.search.entity.HomeSearchTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Search - mixed results in sections kept on load-more, the keyword history (an empty keyword not saved), 查看更多
 *  switching the main tab, course-only results from the course tab, a result opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void mixedResultsKeepTheirSectionsAndTheKeywordGoesToHistory() {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = TestHost.next(main, SearchActivity.class);

        // An empty search must leave the history with no entries.
        search(search, "");
        LinearLayout history = search.findViewById(R.id.ll_search_history_list);
        assertEquals(0, history.getChildCount());

        RecyclerView list = search(search, "英语");
        TestHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Each section is its title, one result row, then a HomeSearchViewMore row, for four
        // sections.
        String sections = "课程,Course,HomeSearchViewMore,商城,Product,HomeSearchViewMore,"
                + "活动,Activity,HomeSearchViewMore,资讯,Article,HomeSearchViewMore";
        assertEquals(sections, kinds(list));
        assertNotNull(TestHost.findText(list, "课程"));

        View refresh = search.findViewById(R.id.refresh_layout);
        // Scrolling far past the end starts load-more, whose 正在加载... footer appears and then goes
        // away.
        list.scrollBy(0, 100000);
        assertNotNull(TestHost.findText(refresh, "正在加载..."));
        TestHost.waitFor(() -> TestHost.findText(refresh, "正在加载...") == null);
        // The same layout string after loading shows that load-more added no rows and did not
        // regroup them.
        assertEquals(sections, kinds(list));
        assertNotNull(TestHost.findText(list, "资讯"));

        ((CustomInputView) search.findViewById(R.id.civ_search_text)).getEditText().setText("");
        TestHost.waitFor(history::isShown);
        assertEquals(1, history.getChildCount());
        assertNotNull(TestHost.findText(history, "英语"));

        // Tapping the history entry runs that search again.
        TestHost.click(history, "英语");
        list.scrollToPosition(0);
        TestHost.waitFor(() -> TestHost.findText(list, "课程") != null);
        // The first 查看更多 belongs to 课程, the top section. It closes search and switches the main
        // bottom tab to index 1.
        TestHost.click(list, "查看更多");
        assertTrue(search.isFinishing());
        assertEquals(1, ((CommonTabLayout) main.findViewById(R.id.ctl_main_bottom_tab)).getCurrentTab());
    }

    @Test
    public void courseTabSearchListsOnlyCoursesAndOpensTheTappedOne() {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "课程");
        // The course tab's search box opens the same SearchActivity, but its results hold only
        // Course rows.
        TestHost.fragment(main.getSupportFragmentManager(), CourseFragment.class).getView()
                .findViewById(R.id.civ_search_text).performClick();
        SearchActivity search = TestHost.next(main, SearchActivity.class);

        RecyclerView list = search(search, "英语");
        TestHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Course", kinds(list));

        TestHost.click(list, "职场英语 30 讲");
        CourseDetailActivity detail = TestHost.next(search, CourseDetailActivity.class);
        // 商务英语口语 appearing on the detail screen shows the tapped course's data has loaded.
        TestHost.waitFor(() -> TestHost.findText(detail.getWindow().getDecorView(), "商务英语口语") != null);
    }

    /** Types the keyword and presses the keyboard's search key; returns the results list. */
    private static RecyclerView search(SearchActivity search, String keyword) {
        EditText box = ((CustomInputView) search.findViewById(R.id.civ_search_text)).getEditText();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returns the list at once, before results arrive, so callers wait for rows themselves.
        return search.findViewById(R.id.recycler_view);
    }

    /** Each row as its section title or its class name. */
    private static String kinds(RecyclerView list) {
        List<?> rows = ((BaseRcvAdapter) list.getAdapter()).getDataList();
        // A HomeSearchTitle row gives its title, and any other row gives its simple class name,
        // producing for example 课程,Course,HomeSearchViewMore.
        return rows.stream().map(r -> r instanceof HomeSearchTitle ? ((HomeSearchTitle) r).getTitle() : r.getClass().getSimpleName())
                .collect(Collectors.joining(","));
    }
}
