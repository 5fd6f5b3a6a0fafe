/*
 * Hosts a search screen that swaps one container between a history fragment and a results
 * fragment. The search type from the launching intent decides, once and lazily, which results
 * fragment is built. Three paths lead to results, and each calls search on the results fragment
 * before showing it: a tapped history entry, and the keyboard search action with non-empty text,
 * which is also saved to history. Clearing the input, or submitting empty text, returns to
 * history.
 */
package com.melnoro.baseapp.search.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.SoftInputUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.search.fragment.HomeSearchResultFragment;
import com.melnoro.baseapp.search.fragment.SearchHistoryFragment;
import com.melnoro.baseapp.search.fragment.SearchResultFragment;
import com.melnoro.baseapp.search.fragment.SingleTypeSearchResultFragment;

public class SearchActivity extends BaseMCVActivity {

	/**
	 * Values of the "type" intent extra: HOME picks the combined results fragment, and the other
	 * four pick a single-type fragment that receives the number as a string.
	 */
	public static final int TYPE_HOME=0;
	public static final int TYPE_COURSE=1;
	public static final int TYPE_PRODUCT=2;
	public static final int TYPE_ACTIVITY=3;
	public static final int TYPE_ARTICLE=4;
	/**
	 * Read once in onCreate and only consulted when the results fragment is first built, so it
	 * cannot change an already built fragment.
	 */
	int searchType;

	@BindView(R.id.civ_search_text)
	CustomInputView civSearchText;
	@BindView(R.id.tv_cancel)
	TextView tvCancel;
	@BindView(R.id.fl_fragmentContainer)
	FrameLayout flFragmentContainer;


	SearchHistoryFragment searchHistoryFragment;
	/**
	 * Null until the first search; go through getSearchResultFragment, which builds it on demand.
	 */
	SearchResultFragment searchResultFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchType = getIntent().getIntExtra("type",TYPE_HOME);
		searchHistoryFragment = new SearchHistoryFragment();
		// A history entry is put back in the input and searched directly, without being added to
		// history again.
		searchHistoryFragment.getHistoryObservable().subscribe(s -> {
			civSearchText.setContent(s);
			getSearchResultFragment().search(s);
			showFragment(R.id.fl_fragmentContainer, getSearchResultFragment());
		});

		// A single line plus the search IME action give the keyboard a search key whose press
		// reaches the listener below instead of inserting a newline.
		civSearchText.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		civSearchText.getEditText().setSingleLine();
		civSearchText.getEditText().setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				SoftInputUtil.hideSoftKeyboard(getContext(), getActivity().getCurrentFocus());
				// Empty input falls back to history instead of searching; non-empty input is saved
				// before the search so it later appears in the history list.
				if(TextUtils.isEmpty(civSearchText.getContent())){
					showFragment(R.id.fl_fragmentContainer, searchHistoryFragment);
				}else{
					UserInfo.addSearchHistory(civSearchText.getContent());
					getSearchResultFragment().search(civSearchText.getContent());
					showFragment(R.id.fl_fragmentContainer, getSearchResultFragment());
				}
			}
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs afterwards.
			return false;
		});
		civSearchText.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a fully cleared field switches back; edits that leave text in place keep
				// the current results shown.
				if (s.length() == 0) {
					showFragment(R.id.fl_fragmentContainer, searchHistoryFragment);
				}
			}
		});

		// History is the starting content until the first search.
		showFragment(R.id.fl_fragmentContainer,searchHistoryFragment);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_activity_search_hisroty;
	}

	@Override
	protected View getContentView() {
		return null;
	}

	@OnClick(R.id.tv_cancel)
	public void onViewClicked() {
		onBackClick();
	}

	/**
	 * Creates the results fragment on the first call and returns that same instance afterwards.
	 * Example: type 2 yields a SingleTypeSearchResultFragment given type "2". A type outside 0 to
	 * 4 matches no case, so the field stays null and null is returned.
	 */
	private SearchResultFragment getSearchResultFragment(){
		if(searchResultFragment==null){
			switch (searchType){
				case TYPE_HOME:
					searchResultFragment = new HomeSearchResultFragment();
					break;
				case TYPE_COURSE:
				case TYPE_PRODUCT:
				case TYPE_ACTIVITY:
				case TYPE_ARTICLE:
					searchResultFragment = new SingleTypeSearchResultFragment();
					((SingleTypeSearchResultFragment) searchResultFragment).setType(""+searchType);
					break;
			}
		}
		return searchResultFragment;
	}
}
