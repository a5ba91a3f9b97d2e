/*
 * Base fragment that creates its loading bar in onCreate, recreates it in showLoading if it is
 * null, and dismisses it when the view is destroyed.
 */
package com.torneza.newlink.libbase.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ke.autosize.internal.AllowAdapt;
import com.cyrivia.support.component.UiCache;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.FlowerProgressBar;

public class BaseFragment extends Fragment implements IFlowerLoading, AllowAdapt {
    public FlowerProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = new FlowerProgressBar(getActivity());

    }

    @Override
    public void showLoading() {
        // The bar is shown only when UiCache.checkLifeAlive returns true for this fragment;
        // otherwise the call does nothing.
        if (UiCache.checkLifeAlive(this)){
            if (mProgressBar==null){
                mProgressBar = new FlowerProgressBar(getActivity());
            }
            mProgressBar.show();
        }

    }

    @Override
    public void dismissLoading() {
      // A null bar makes this a no-op.
      if (mProgressBar!=null){
          mProgressBar.dismiss();
      }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ensures a bar shown by this fragment does not stay up after its view is gone.
        dismissLoading();
    }
}
