package com.cydetec.anchang.activity;

/**
 * A fragment that loads its data only once it is shown to the user: isVisible follows setUserVisibleHint, and
 * lazyLoad runs each time the fragment becomes visible (the subclass checks that its views are ready).
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
