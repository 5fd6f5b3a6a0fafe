/*
 * Base for result pages that run a search for a given keyword.
 */
package com.melnoro.baseapp.search.fragment;

import com.melnoro.baseapp.common.view.fragment.BaseFragment;

public abstract class SearchResultFragment extends BaseFragment {
    public abstract void search(String keyword);
}
