package com.fenlalio.news;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * As on a device, a ViewAnimator keeps one displayed child (Robolectric's own shadow keeps a second count that
 * TextSwitcher.setText never reads, so the feed's flash ticker wrote each new title into its hidden child).
 * Applied to every test by robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
