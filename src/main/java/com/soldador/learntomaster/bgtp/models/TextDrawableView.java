/*
 * Custom view that draws a text string centred in a rectangle at (x, y) and an oval with the same
 * bounds. The oval's alpha is set to 0, so only the text shows. The view's measured size does not
 * come from the measure specs. It comes from static width and height constants of one of two
 * activities, chosen by the source string given at construction. onDraw relies on the paint and
 * drawable that only the seven-argument constructor creates.
 */
package com.soldador.learntomaster.bgtp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.soldador.learntomaster.bgtp.ui.activities.BassPatternsActivity;
import com.soldador.learntomaster.bgtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.bgtp.ui.activities.PlayTheBassLineActivity;

public class TextDrawableView extends View {

    public static final String LOG_TAG = "themelodymaster";
    /**
     * The oval's bounds are fixed in the constructor. Later calls to setX, setY or the size
     * setters change where the text is drawn but do not move the oval.
     */
    private ShapeDrawable mDrawable;
    private int x;
    private int y;
    private int drawableWidth;
    private int drawableHeight;
    private String displayText;
    /**
     * The two framework constructors leave paint, the drawable and displayText null, so only views
     * built with the seven-argument constructor can be drawn.
     */
    private Paint paint;
    private String source;

    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, int x, int y, int drawableWidth, int drawableHeight, String displayText, String source) {
        super(context);

        this.source = source;
        this.x = x;
        this.y = y;
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        this.setDisplayText(displayText);
        this.paint = new Paint();

        // The text and the oval share the same colour value. The oval has alpha 0, so it is drawn
        // invisibly over the text.
        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(-208618);
        mDrawable.setAlpha(0);
        mDrawable.setBounds(x, y, x + drawableWidth, y + drawableHeight);
        mDrawable.getPaint().setAntiAlias(true);// smooth edges
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(-208618);
        // The size scales with MenuActivity.DENSITY, so a density of 2 gives 120 pixels.
        int textSize = (int) (60 * MenuActivity.DENSITY);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(1f, 1f, 1f, -16777216);

        // Horizontal centring works because the text is aligned CENTER. The baseline sits a
        // quarter of the text size below the middle. For example, y 0, height 100 and size 120
        // give tY = 50 + 30 = 80.
        int tX = this.x + this.drawableWidth / 2;
        float tY = this.y + (this.drawableHeight / 2) + textSize / 4f;

        canvas.drawText(this.displayText, tX, tY, paint);

        mDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // Only the exact text "PlayTheBassLineActivity" picks that activity's constants. Any other
        // source, including null, uses the BassPatternsActivity sizes.
        if ("PlayTheBassLineActivity".equals(source)) {
            width = PlayTheBassLineActivity.ON_MEASURE_WIDTH;
            height = PlayTheBassLineActivity.ON_MEASURE_HEIGHT;

        } else {
            width = BassPatternsActivity.ON_MEASURE_WIDTH;
            height = BassPatternsActivity.ON_MEASURE_HEIGHT;

        }

        setMeasuredDimension(width, height);

    }

    /**
     * Overrides View.getX and View.getY to return the stored drawing offset, not the view's layout
     * position. setX(int) and setY(int) are overloads, so a call with a float still reaches View's
     * own setter and leaves this offset unchanged.
     */
    public float getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

}
