// Stand-in for BGARefreshLayout's BGAStickyNavLayout: a vertical LinearLayout of header, nav bar
// and content. The content is as tall as the layout minus the nav bar, and scrolling is held
// between 0 and the header's height, so scrollTo(0, big) leaves the nav bar stuck at the top.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGAStickyNavLayout extends LinearLayout {

    public BGAStickyNavLayout(Context context) {
        this(context, null);
    }

    public BGAStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 3) {
            int height = getMeasuredHeight() - getChildAt(1).getMeasuredHeight();
            measureChild(getChildAt(2), widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        super.scrollTo(0, Math.max(0, Math.min(y, max)));
    }
}
