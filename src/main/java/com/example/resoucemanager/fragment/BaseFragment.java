/*
 * Base fragment that keeps the hosting activity in mActivity for subclasses, set in onCreate from
 * getActivity().
 */
package com.example.resoucemanager.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseFragment extends Fragment {
    protected Activity mActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=getActivity();
    }
}
