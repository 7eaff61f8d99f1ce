/*
 * Pager adapter for a fixed run of intro pages, each inflated from intro_page with its own image
 * and background colour. instantiateItem tags each page with its position as the view id, and
 * destroyItem uses that id to find the page to remove.
 */
package com.ralbemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huishuakapa6.credit.R;

public class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Indexed by page position next to introImages, so it needs at least as many entries as
     * introImages has.
     */
    int introBackgrounds[] = {
            0xFFFFFF, 0xFFFFFF, 0xFFFFFF
    };

    int introImages[] = {
            R.drawable.bg_intro_p1,
            R.drawable.bg_intro_p2,
            R.drawable.bg_intro_p3
    };

    private LayoutInflater inflater;

    public IntroPagerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // The page count comes from introImages alone, so adding an image also needs a matching
        // entry in introBackgrounds.
        return introImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is enough to
        // match them.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages carry their position as view id
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only the first child with a matching id is removed; if none matches, the container
            // is left as it was.
            if (container.getChildAt(i).getId() == position) {
                container.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.intro_page, container, false);
        view.setBackgroundColor(introBackgrounds[position]);
        ImageView imageView = (ImageView) view.findViewById(R.id.intro_img);
        imageView.setImageResource(introImages[position]);
        // Setting the id to the position is what lets destroyItem find this page later.
        view.setId(position);
        container.addView(view);
        return view;
    }


}
