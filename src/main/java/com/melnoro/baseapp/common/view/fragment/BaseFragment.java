package com.melnoro.baseapp.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId, binds it and runs firstInit once per
 * instance. The view is kept for the fragment's life, so a page shown again keeps its state; the
 * bindings are released in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void firstInit();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            firstInit();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

    /**
     * Hook for pages that reload on request; does nothing here.
     */
    public void refresh() {
    }

    /**
     * Shows a child fragment in the container: added the first time, later attached again; the
     * child shown before is detached.
     */
    public void showFragment(int containerId, Fragment fragment) {
        show(getChildFragmentManager(), containerId, fragment);
    }

    /**
     * Shows fragment in the container of this manager: it is added the first time, later attached
     * again, and the fragment shown before is detached. Each keeps its view (see onCreateView), so
     * it keeps its state, and one shown again resumes.
     */
    public static void show(FragmentManager manager, int containerId, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment added : manager.getFragments()) {
            if (added != fragment && added.getId() == containerId) {
                transaction.detach(added);
            }
        }
        if (fragment.isAdded() || fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
