/*
 * Draws a five-star rating as a faded full row of stars, with a yellow row clipped from the left
 * to the rating's share of the width. Both bitmaps are scaled once to the size picked in the
 * constructor. setRating sets the source and destination rectangles that onDraw uses, so no yellow
 * shows until setRating is called.
 */
package com.zennetor.android.library.widgets.ratings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.api.BackgroundHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;

public class RatingsBar extends LinearLayout
{
	private static final int MDPI_RATING_STARS_WIDTH = 72;
	private static final int MDPI_RATING_STARS_HEIGHT = 15;
	private static final float MAX_RATING = 5.0f;

	private Bitmap _foregroundBitmap;
	private Rect _src = new Rect(0, 0, 0, 0);
	private RectF _dst = new RectF(0f, 0f, 0f, 0f);
	private final int _width;
	private final int _height;

	public RatingsBar(Context ctx, boolean densityOnly, float screenSizeMultipler)
	{
		super(ctx);

		if (densityOnly)
		{
			// densityOnly picks the helper that takes no screen-size multiplier.
			_width = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_RATING_STARS_WIDTH);
			_height = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_RATING_STARS_HEIGHT);
		}
		else
		{
			_width = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_RATING_STARS_WIDTH, screenSizeMultipler);
			_height = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_RATING_STARS_HEIGHT, screenSizeMultipler);
		}

		createView();
	}

	private void createView()
	{
		_foregroundBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.stars_ratings_yellow_foreground)).getBitmap(), _width, _height, false);

		BitmapDrawable bkg = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.stars_ratings_backgound)).getBitmap(), _width, _height, false));
		// 0x4D is 77 of 255, about 30% opacity, so the background stars show faintly behind the
		// yellow ones.
		bkg.setAlpha(0x4D);

		BackgroundHlpr.setBackgroundDrawable(this, bkg);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only the part of the foreground bitmap inside _src is drawn, into _dst, over the
		// background.
		canvas.drawBitmap(_foregroundBitmap, _src, _dst, null);
	}

	public void setRating(float rating)
	{
		// For a rating of 3.5 and a width of 72 px, 3.5 / 5 = 0.7 gives src.right 50 after
		// truncation and dst.right 50.4. A rating of 0 gives empty rectangles, so nothing yellow
		// is drawn.
		_src.right = (int) (_width * (rating / MAX_RATING));
		_src.bottom = _height;
		_dst.right = _width * (rating / MAX_RATING);
		_dst.bottom = _height;
		invalidate();
	}
}
