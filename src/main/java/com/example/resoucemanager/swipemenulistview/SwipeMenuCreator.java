package com.example.resoucemanager.swipemenulistview;

/**
 * SwipeMenu create, put SwipeMenuItem in this.
 */
public interface SwipeMenuCreator {

    /**
     * Fills the passed menu in place; nothing is returned.
     */
    void create(SwipeMenu menu);
}
