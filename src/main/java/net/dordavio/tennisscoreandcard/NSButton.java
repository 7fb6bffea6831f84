/*
 * A Button that, after each measure pass, shrinks its text one pixel at a time until the label
 * fits the measured width, stopping at 6 pixels.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.Button;

public class NSButton extends Button {
    public NSButton(Context context) {
        super(context);
    }
    private Paint mPaint = new Paint();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //TextView#onMeasureをコールすることで、自身のMeasuredDimensionを計算してもらいます。
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //TextViewの横幅が0より大きい場合だけ、Text文字サイズを計算します。
        if (getMeasuredWidth() > 0) {
            shrinkTextSize();
        }
    }

    /**
     * Starts from the current size, so it only ever shrinks. For example, 40-pixel text measuring
     * 250 wide in a 200-wide button drops step by step until it fits or reaches 6. The size is set
     * in pixels, the same unit getTextSize returns.
     */
    private void shrinkTextSize() {

        //もととなる文字の大きさです。
        float targetSize = getTextSize();

        //自身の横幅(表示する幅)より、テキストの横幅が長い間、しょり を繰り返します。
        while (getMeasuredWidth() < getTextWidth(targetSize)) {

            //文字のサイズが6より大きい場合だけテキストサイズを小さくします。
            targetSize -= 1;
            if (targetSize <= 6) {
                targetSize = 6;
                break;
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
    }

    /**
     * Measures with the shared mPaint at the candidate size, leaving the view's own text size
     * untouched until the loop ends.
     */
    float getTextWidth(float targetSize) {

        //このPaint 変数は private として、クラス変数の定義しておいたものを使います。
        mPaint.setTextSize(targetSize);

        return mPaint.measureText(getText().toString());
    }
}
