/*
 * Shows the intro pages in a ViewPager with a row of dot indicators and a begin button. The click
 * forwarder and the page change listener get this fragment, and the listener also receives the dot
 * row and the button, so changes to them go through those helpers.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.adapter.IntroPagerAdapter;
import com.ralbemex.ui.ViewPager;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class IntroFragment extends Fragment {

    View.OnClickListener beginClickListener;
    private ViewPager viewPager;
    private IntroPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.gallery);
        LinearLayout navLayout = (LinearLayout) view.findViewById(R.id.bottom_dot);
        Button beginButton = (Button) view.findViewById(R.id.intro_begin);
        beginButton.setOnClickListener(new IntroClickForwarder(this));
        pagerAdapter = new IntroPagerAdapter(inflater);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new IntroPageTransformer());
        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this, navLayout, beginButton));

        // One 20 dp square dot is added per adapter page, so dot i lines up with page i; the first
        // is drawn as selected to match the pager's starting page 0.
        int navIconWH = Utility.dipToPx(getActivity(), 20.0F);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER);
            if (i == 0) {
                iv.setImageResource(R.drawable.intro_guide_selected);
            } else {
                iv.setImageResource(R.drawable.intro_guide_normal);
            }
            navLayout.addView(iv, navIconWH, navIconWH);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Installed with reverse drawing order set to true; for each page it reads the pager's current
     * item and compares it with the page's view id.
     */
    private class IntroPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            int lastScreen = viewPager.getCurrentItem();
            if (page.getId() != lastScreen) {

            }
        }

    }

}
