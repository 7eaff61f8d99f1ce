package com.ralbemex.credit;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep the tabs in a list of their own and put the indicators
 * into the TabHost itself, so the tab bar and the tab contents never work as on a device. These
 * shadows, named in robolectric.properties, replace them and implement nothing: the real TabHost
 * code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
