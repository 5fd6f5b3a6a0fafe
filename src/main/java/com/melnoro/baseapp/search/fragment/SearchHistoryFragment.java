/*
 * Lists past search terms as clickable text rows and reports a tap by emitting the term. Each
 * onResume reloads the history from UserInfo and rebuilds the rows, so changes made elsewhere show
 * when the screen returns. Taps go through a PublishSubject that callers get from
 * getHistoryObservable; only subscribers present at the moment of the tap receive it.
 */
package com.melnoro.baseapp.search.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment {

    @BindView(R.id.ll_search_history_list)
    LinearLayout llSearchHistoryList;
    @BindView(R.id.ll_del_all_history)
    LinearLayout llDelAllHistory;
    List<String> searchHistory;
    PublishSubject<String> historyObservable = PublishSubject.create();

    @Override
    public void onResume() {
        super.onResume();

        searchHistory = UserInfo.getSearchHistory();
        if (searchHistory != null) {
            // Cleared first so repeated resumes don't stack duplicate rows; a null history leaves
            // the previous rows in place.
            llSearchHistoryList.removeAllViews();
            for (int i = 0; i < searchHistory.size(); i++) {
                llSearchHistoryList.addView(createTextView(searchHistory.get(i)));
            }
        }
    }

    public Observable<String> getHistoryObservable() {
        return historyObservable;
    }

    private TextView createTextView(String term) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 20);
        layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 10);
        layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 10);
        textView.setLayoutParams(layoutParams);
        textView.setText(term);
        // Each row's listener captures its own term, so a tap emits exactly the text shown on that
        // row.
        textView.setOnClickListener(v-> {
            historyObservable.onNext(term);
        });
        return textView;
    }

    @Override
    protected void firstInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_history;
    }

    @OnClick(R.id.ll_del_all_history)
    public void onViewClicked() {
        // Empties the stored history and the shown rows together, so the screen matches storage
        // until the next resume.
        UserInfo.clearHistory();
        llSearchHistoryList.removeAllViews();
    }
}
