/*
 * Holds the view a presenter reports to; subclasses fix its type and reach it through getView().
 */
package com.fenlalio.news.forum.presenter;

import com.fenlalio.news.forum.view.IBaseView;

public class BasePresenter<T extends IBaseView> {

    public T view;

    public T getView() {
        return view;
    }

    public BasePresenter(T view) {
        this.view = view;
    }
}
