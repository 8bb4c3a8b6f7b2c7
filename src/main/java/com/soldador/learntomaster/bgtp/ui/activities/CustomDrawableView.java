/*
 * Draws a text label with a half-transparent oval over it at the coordinates given to the full
 * constructor, and reports a fixed size for layout. The full constructor sets the oval's bounds
 * from position, width, height and handedness. onDraw then centres the text near the same spot and
 * paints the oval on top, and setHighlightingType changes only the oval's colour.
 */
package com.soldador.learntomaster.bgtp.ui.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomDrawableView extends View
{
	public static final String LOG_TAG = "themelodymaster";

	/**
	 * Screen codes for whichActivity. onMeasure maps each code to that activity's ON_MEASURE
	 * constants, and any other value falls back to JamActivity's constants.
	 */
	public static final int SCALES_ACTIVITY = 1;
	public static final int JAM_ACTIVITY = 2;
	public static final int PLAY_THE_BASS_LINE_ACTIVITY = 3;
	public static final int BASS_PATTERNS_ACTIVITY = 4;
	public static final int SCALES_GAME_ACTIVITY = 5;
	public static final int NOTES_GAME_ACTIVITY = 6;
	public static final int LEARN_CHORDS_ACTIVITY = 7;

	private ShapeDrawable mDrawable;
	private int x;
	private int y;
	private int drawableWidth;
	private int drawableHeight;
	private String displayText;
	/**
	 * Scales the base text size of 35 dip. The product is truncated to int before conversion, so
	 * 0.5 gives 17 dip rather than 17.5.
	 */
	private float heightFactor;
	private int whichActivity;
	private boolean isLeftHanded;
	private Paint paint;

	public CustomDrawableView(Context context)
	{
		super(context);
	}

	public CustomDrawableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomDrawableView(Context context, int x, int y, int width, int height, String text, int whichActivity, float heightFactor, boolean isLeftHanded)
	{
		super(context);
		this.heightFactor = heightFactor;
		this.x = x;
		this.y = y;
		this.drawableWidth = Math.abs(width);
		this.drawableHeight = height;
		setDisplayText(text);
		this.whichActivity = whichActivity;
		this.isLeftHanded = isLeftHanded;

		paint = new Paint();

		mDrawable = new ShapeDrawable(new OvalShape());
		final int c = 0xFFFCD116;
		mDrawable.getPaint().setColor(c);
		// ShapeDrawable applies its own alpha of 128 on top of the paint colour when it draws, so
		// the oval stays about half transparent after setHighlightingType sets a new opaque
		// colour.
		mDrawable.setAlpha(128);

		// The oval starts 10% of the width in from x, or 15% when left-handed, and is 90% of the
		// width wide. With x 100 and width 200 it spans 120 to 300, or 130 to 310 when
		// left-handed.
		int l = this.x + (int) (drawableWidth * 0.1);
		if (isLeftHanded)
		{
			l = x + (int) (drawableWidth * 0.15);
		}
		mDrawable.setBounds(l, this.y, (int) (l + drawableWidth * 0.9), this.y + this.drawableHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) (this.heightFactor * 35),
				getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.create("serif", Typeface.NORMAL));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setShadowLayer(2, 2, 2, Color.BLACK);
		// Left-handed text is centred at three fifths of the width, otherwise at half, and the
		// baseline sits two fifths down. With width 200 that puts the centre at x+120 or x+100,
		// using integer maths.
		if (isLeftHanded)
		{
			canvas.drawText(displayText, x + drawableWidth * 3 / 5, y + drawableHeight * 2 / 5, paint);
		}
		else
		{
			canvas.drawText(displayText, x + drawableWidth / 2, y + drawableHeight * 2 / 5, paint);
		}
		// The oval is drawn after the text, so it tints over the label rather than sitting under
		// it.
		mDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's measure specs are ignored, and the size always comes from the chosen
		// screen's static constants.
		if (whichActivity == SCALES_ACTIVITY)
		{
			setMeasuredDimension(ScalesActivity.ON_MEASURE_WIDTH, ScalesActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == SCALES_GAME_ACTIVITY)
		{
			setMeasuredDimension(ScalesGameActivity.ON_MEASURE_WIDTH, ScalesGameActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == PLAY_THE_BASS_LINE_ACTIVITY)
		{
			setMeasuredDimension(PlayTheBassLineActivity.ON_MEASURE_WIDTH, PlayTheBassLineActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == BASS_PATTERNS_ACTIVITY)
		{
			setMeasuredDimension(BassPatternsActivity.ON_MEASURE_WIDTH, BassPatternsActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == NOTES_GAME_ACTIVITY)
		{
			setMeasuredDimension(NotesGameActivity.ON_MEASURE_WIDTH, NotesGameActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == LEARN_CHORDS_ACTIVITY)
		{
			setMeasuredDimension(LearnChordsActivity.ON_MEASURE_WIDTH, LearnChordsActivity.ON_MEASURE_HEIGHT);
		}
		else
		{
			setMeasuredDimension(JamActivity.ON_MEASURE_WIDTH, JamActivity.ON_MEASURE_HEIGHT);
		}
	}

	public void setHighlightingType(int highlightingType)
	{
		// Types 1 and 2 pick two other colours, and any other value restores the colour set in the
		// constructor.
		if (highlightingType == 1)
		{
			final int c = 0xFFA5FFC9;
			mDrawable.getPaint().setColor(c);
		}
		else if (highlightingType == 2)
		{
			final int c = 0xFFE08A81;
			mDrawable.getPaint().setColor(c);
		}
		else
		{
			final int c = 0xFFFCD116;
			mDrawable.getPaint().setColor(c);
		}
	}

	/**
	 * Returns the stored int as a float, overriding View.getX. setX(int) and setY(int) are
	 * overloads, not overrides of View's float setters.
	 */
	public float getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public void setDrawableWidth(int drawableWidth)
	{
		this.drawableWidth = drawableWidth;
	}

	public int getDrawableWidth()
	{
		return drawableWidth;
	}

	public void setDrawableHeight(int drawableHeight)
	{
		this.drawableHeight = drawableHeight;
	}

	public int getDrawableHeight()
	{
		return drawableHeight;
	}

	public void setDisplayText(String displayText)
	{
		this.displayText = displayText;
	}

	public String getDisplayText()
	{
		return displayText;
	}
}
