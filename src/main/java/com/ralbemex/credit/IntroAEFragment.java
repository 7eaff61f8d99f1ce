/*
 * Hosts the animated intro: a JavaScript-enabled WebView plays a bundled HTML asset without
 * caching, and a start button gets the listener supplied by the host. A message 1 goes to
 * IntroAEHandler 12.6 s after the view is built.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.huishuakapa6.credit.R;

public class IntroAEFragment extends Fragment {

    private WebView webView;
    private View.OnClickListener startClickListener;
    Button startButton;

    private int stepCount = 1;

    private Handler handler = new IntroAEHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savesInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_ae, container, false);
        webView = (WebView) view.findViewById(R.id.aeintro_content);
        webView.setHorizontalScrollBarEnabled(false); // 水平不显示小holer
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示小holer
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/introanim.html");
        startButton = (Button) view.findViewById(R.id.aeintro_start);
        // The listener is read once here, so setStartClickListener must be called before the view
        // is created; a later call leaves the button unchanged.
        startButton.setOnClickListener(startClickListener);
        handler.sendEmptyMessageDelayed(1, 12600);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed along with the view; the next onCreateView inflates and loads a
        // new one.
        webView.removeAllViews();
        webView.destroy();
    }

    public void setStartClickListener(View.OnClickListener clickListener) {
        this.startClickListener = clickListener;
    }

}
