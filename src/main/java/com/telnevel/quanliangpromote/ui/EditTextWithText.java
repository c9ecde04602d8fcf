/*
 * Draws a lead text on the field's left side and widens the left padding so typed text starts
 * after it. Each onDraw paints the lead text first, then sets the padding, then lets EditText draw
 * its own content.
 */
package com.telnevel.quanliangpromote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;

/**
 * Description：在输入内容前绘制一段前置文字的输入框
 */
public class EditTextWithText extends EditText {

    private String leadText = null;

    public EditTextWithText(Context context) {
        super(context);
    }

    public EditTextWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(60);
        paint.setColor(ColorUtils.colorToHEX(R.color.black));
        // The text is 60 px, drawn at x 2 with its baseline at half the height plus 25, and
        // prefixed by two spaces.
        canvas.drawText("  " +getLeadText(),2,this.getHeight()/2+25,paint);
        // 左内边距让出前置文字的宽度
        setPadding((int) paint.measureText(getLeadText())+60,getPaddingTop(),getPaddingRight(),getPaddingBottom());
        super.onDraw(canvas);
    }

    /**
     * Must be set before the first draw, because onDraw measures this text to size the padding.
     */
    public void setLeadText(String leadText) {
        this.leadText = leadText;
    }

    public String getLeadText() {
        return leadText;
    }
}
