/*
 * Declares the three setup hooks that the fragments here call from onCreateView, in the order
 * initData, initView, initListener.
 */
package com.velsano.atfield;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    protected abstract void initData();
    protected abstract void initView(View rootView);
    protected abstract void initListener();
}
