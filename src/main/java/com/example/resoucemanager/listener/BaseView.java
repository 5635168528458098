/*
 * View callbacks that combine progress start and finish, the three-step post flow carrying a T,
 * and copy outcomes.
 */
package com.example.resoucemanager.listener;

public interface BaseView<T> {
    void StartProgress();
    void FinishProgress();
    void beforePoste();
    void doBackGround(T t);
    void afterPoste(boolean success,Integer code);
    void CopySuccess();
    void NOCopyData();
}
