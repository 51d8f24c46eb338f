/*
 * Shows a star bar with the review count in red to its right, such as "(12)" beside a 4.2 rating
 * that fills 84% of the bar. The three populate overloads differ. The ReviewInfo one leaves
 * visibility alone when there is nothing to show, the (int, double) one hides the widget first,
 * and the (double, int) one shrinks the count text and keeps it on one line.
 */
package com.zennetor.android.library.widgets.ratings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.products.ReviewInfo;
import com.zennetor.android.library.widgets.text.SansTextView;

public class RatingsWidget extends RelativeLayout
{
	private static final int MDPI_RATINGS_TEXT_SIZE = 10;

	private final RatingsBar _ratingsBar;
	private final SansTextView _reviewCount;

	public RatingsWidget(Context ctx, boolean densityOnly, float screenSizeMultipler)
	{
		super(ctx);
		_ratingsBar = new RatingsBar(this.getContext(), densityOnly, screenSizeMultipler);
		_reviewCount = new SansTextView(this.getContext(), false, screenSizeMultipler);
		
		createView();
	}

	private void createView()
	{
		// The same id is used in the RIGHT_OF rule below, and changing one without the other
		// breaks the layout.
		_ratingsBar.setId(561248);
		
		LayoutParams relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(_ratingsBar, relParams);
		
		_reviewCount.setTextColor(HSNColors.getHsnRed(this.getContext()));
		_reviewCount.setTextSize(MDPI_RATINGS_TEXT_SIZE);
		
		relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.RIGHT_OF, 561248);
		addView(_reviewCount, relParams);
	}

	public void populate(ReviewInfo reviewNode)
	{
		// A null node, or a zero average or count, leaves the text, the bar and the visibility
		// unchanged.
		if(reviewNode != null)
		{
			int count = reviewNode.getTotalCount();
			if(reviewNode.getAverageRating() > 0 && count > 0)
			{
				_ratingsBar.setRating((float) reviewNode.getAverageRating());
				_reviewCount.setText("(" + count + ")");
				
				this.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void populate (int review_count, double review_average)
	{
		// Hidden first, so a product with no reviews does not keep showing a rating set by an
		// earlier call.
		this.setVisibility(View.GONE);
		if ((review_average > 0) && (review_count > 0))
		{
			_ratingsBar.setRating((float) review_average);
			_reviewCount.setText("(" + review_count + ")");
			
			this.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void populate (double review_average, int review_count)
	{
		// Size 8 is set on every call, before the check, so it applies even when the rating is not
		// shown.
		_reviewCount.setTextSize(8);
		if ((review_average > 0) && (review_count > 0))
		{
			_ratingsBar.setRating((float) review_average);
			_reviewCount.setText("(" + review_count + ")");
			_reviewCount.setMaxLines(1);
			
			this.setVisibility(View.VISIBLE);
		}
	}

}
