package com.ralbemex.util;

/**
 * Item modes of the swipe lists.
 */
public class ListItemListeners {

    /**
     * How many rows of a swipe list may be open at once: one (opening a row closes the other) or
     * any number.
     */
    public enum OpenRowMode {
        Single, Multiple
    }
}
