package com.ralbemex.credit;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

/**
 * The header bar that the fragments' layouts include, and the view that a fragment keeps across
 * tab switches. As the back button's listener it closes the fragment's activity.
 */
final class HeaderBar implements View.OnClickListener {

    private final Fragment fragment;

    private HeaderBar(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the title; the back button shows, and closes the activity of back, only where back is
     * given.
     */
    static void show(View view, String title, Fragment back) {
        ((TextView) view.findViewById(R.id.header_title)).setText(title);
        View backView = view.findViewById(R.id.header_back);
        backView.setVisibility(back == null ? View.GONE : View.VISIBLE);
        if (back != null) {
            backView.setOnClickListener(new HeaderBar(back));
        }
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

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
