/*
 * Adds a bottom gap below every row of a RecyclerView except the last one, with the gap converted
 * from dp to pixels once in the constructor.
 */
package com.telnevel.quanliangpromote.service.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @ClassName HomeRecyclerVerticalItemDecoration
 * @Description : BOX子项的分割线实现
 */
public class HomeRecyclerVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int lineSpace;

    public HomeRecyclerVerticalItemDecoration(int lineSpace,Context context) {
        //将传入的value转化成px
        this.lineSpace = dip2px(lineSpace,context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // This is -1 for a view without an adapter position; it matches lastPosition only when
        // itemCount is 0, and then the view gets no gap.
        int adapterPosition = parent.getChildAdapterPosition(view);

        //获取条目个数
        int itemCount = parent.getAdapter().getItemCount();
        int lastPosition = itemCount - 1;

        //底部不要分割线
        if (adapterPosition == lastPosition) {
            outRect.bottom = 0;
        }else {
            //其他条目Item添加分隔线
            outRect.bottom = lineSpace;
        }
    }

    /**
     * dp转化为px
     *
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue,Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 + 0.5 = 22.5, truncated to
        // 22 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
