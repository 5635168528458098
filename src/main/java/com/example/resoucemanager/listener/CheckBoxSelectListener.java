/*
 * Single callback reporting whether a check box is now selected.
 */
package com.example.resoucemanager.listener;

public interface CheckBoxSelectListener {
    void CheckBoxSelect(boolean isSelect);
}
