package com.ralbemex.credit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

/**
 * The header bar that the fragments' layouts include, and the view that a fragment keeps across
 * tab switches.
 */
final class HeaderBar {

    /**
     * Sets the title; the back button shows, and taps reach back, only where back is given.
     */
    static void show(View view, String title, View.OnClickListener back) {
        ((TextView) view.findViewById(R.id.header_title)).setText(title);
        View backView = view.findViewById(R.id.header_back);
        backView.setVisibility(back == null ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(back);
    }

    /**
     * A kept view, taken from the parent that showed it last so that it can be shown again.
     */
    static View detach(View rootView) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
