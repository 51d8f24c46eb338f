/*
 * Shows a star rating bar with a parenthesised review count to its right, filled either from a
 * ProductWidget's Rating or from raw values. Both populate methods show the view only when both
 * the average and the count are above zero. The count-and-rating overload hides the view first,
 * while the ProductWidget overload only ever makes it visible, so hiding is left to its caller.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.models.pagelayout.Rating;
import com.zennetor.android.library.widgets.ratings.RatingsBar;
import com.zennetor.android.library.widgets.text.SansTextView;

public class ProductGridRatingWidget extends RelativeLayout {

  private static final int MDPI_RATINGS_TEXT_SIZE = 10;
  private final RatingsBar _ratingsBar;
  private final SansTextView _reviewCount;

  public ProductGridRatingWidget(Context ctx, boolean densityOnly, float screenMultiplier) {
    super(ctx);
    _ratingsBar = new RatingsBar(getContext(), densityOnly, screenMultiplier);
    _reviewCount = new SansTextView(getContext(), false, screenMultiplier);
    createView();
  }

  private void createView() {
    // This id is the anchor for the RIGHT_OF rule that places the count text.
    _ratingsBar.setId(561248);
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    this.addView(_ratingsBar, relParams);

    _reviewCount.setTextColor(HSNColors.getHsnRed(getContext()));
    _reviewCount.setTextSize(MDPI_RATINGS_TEXT_SIZE);
    RelativeLayout.LayoutParams reviewCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    reviewCountParams.addRule(RelativeLayout.RIGHT_OF, 561248);
    this.addView(_reviewCount, reviewCountParams);
  }

  public void populate(ProductWidget productWidget) {
    if (productWidget != null) {
      Rating ratingInfo = productWidget.getRating();

      if (ratingInfo != null) {
        int count = productWidget.getRating().getCount();
        double rating = productWidget.getRating().getAverage();
        // A zero or negative average or count leaves the widget untouched, so whatever visibility
        // it already had stays.
        if (rating > 0 && count > 0) {
          _ratingsBar.setRating((float)rating);
          // Example: a count of 12 shows as "(12)".
          _reviewCount.setText("(" + count + ")");
          setVisibility(View.VISIBLE);
        }
      }
    }
  }

  public void populate(int count, double rating) {
    // Hidden first so that a call with no rating or no reviews leaves the widget gone.
    setVisibility(View.GONE);
    if (rating > 0 && count > 0) {
      _ratingsBar.setRating((float)rating);
      _reviewCount.setText("(" + count + ")");
      setVisibility(View.VISIBLE);
    }
  }

}
