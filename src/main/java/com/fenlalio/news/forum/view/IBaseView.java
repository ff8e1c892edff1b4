/*
 * Contract for a view to show or hide a dialog, errors and toasts.
 */
package com.fenlalio.news.forum.view;

public interface IBaseView {
    void showDialog();
    void dismissDialog();
    void showError();
    void showToast(String msg);
}
