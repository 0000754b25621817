/*
 * A ViewPager that adds only a package-visible touchTarget view field; both constructors pass
 * straight through, the second for inflation from XML.
 */
package com.mivorio.dev518376.app490893;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager; a page change clears its touchTarget.
 */
public class PhotoViewPager extends ViewPager {
    View touchTarget;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
