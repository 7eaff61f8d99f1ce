/*
 * Feeds an array of arbitrary objects to a wheel, showing CharSequence items as they are and other
 * items through toString.
 */
package com.ralbemex.adapter;

import android.content.Context;

public class ObjectArrayAdapter<T> extends BaseWheelAdapter {

    private T[] items;

    public ObjectArrayAdapter(Context context ,T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int position) {
        // An out-of-range position yields null text instead of an index exception.
        if (position >= 0 && position < items.length) {
            T item = items[position];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
