/*
 * Base for presenters that hold a context and an optional view. attachView sets the view and
 * dettachView clears it; subclasses extend it without a type argument, so they use view as a
 * BaseView.
 */
package com.example.resoucemanager.Presenter;

import android.content.Context;

import com.example.resoucemanager.listener.BaseView;

public class BasePresenter <T extends BaseView>
{
    protected Context mContext;
    protected T view;

    public BasePresenter(Context mContext)
    {
        this.mContext = mContext;
    }

    public void attachView(T view)
    {
        this.view = view;
    }
    public void dettachView()
    {
        this.view=null;
    }

    public void isNullForView()
    {
        if (view==null)
        {
            return;
        }

    }
}
