package com.wu.simon.zhongke;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's ShadowTabHost and ShadowTabSpec, so the framework's own
 * TabHost code runs: Robolectric's shadows add tab indicators to the TabHost instead of its
 * TabWidget, where MainActivity looks them up. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
