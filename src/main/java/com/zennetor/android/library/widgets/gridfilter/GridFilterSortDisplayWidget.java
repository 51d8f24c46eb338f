/*
 * Builds a clickable-looking row entirely in code: a black header label, a blue line of current
 * selections placed under it, and an arrow image on the right. Callers fill the two labels after
 * construction, and the selection line hides itself when given empty text. The widget also stores
 * an integer position that callers can set and read back; it does not change the layout.
 */
package com.zennetor.android.library.widgets.gridfilter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;

public class GridFilterSortDisplayWidget extends RelativeLayout
{
	private TextView						mDisplayText					= null;
	private TextView						mCurrentSelectedValues			= null;
	
	/**
	 * Stays 0 until setFilterItemPosition is called.
	 */
	private int								mFilterItemPosition			 ;

	public GridFilterSortDisplayWidget(Context context)
	{
		super(context);

		this.inflateView();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	/**
	 * Runs once from the constructor, so both labels exist before any setter can reach them.
	 */
	private void inflateView()
	{
		int	leftRightPadding = HSNResHlpr.getPixelFromDips(10);
		int	bottomPadding = HSNResHlpr.getPixelFromDips(2);
		int minimumHeight = HSNResHlpr.getPixelFromDips(46);
		// The padding is 10dp on the left, top and right but only 2dp at the bottom, which keeps
		// the selection line close to the lower edge. The minimum height is 46dp.
		setPadding(leftRightPadding, leftRightPadding, leftRightPadding, bottomPadding);
		setMinimumHeight(minimumHeight);

		mDisplayText = new TextView(this.getContext());
		// This fixed id is what the second label's BELOW and ALIGN_LEFT rules point to. Changing
		// it means changing those rules as well.
		mDisplayText.setId(561420);
		mDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mDisplayText.setTextColor(android.graphics.Color.BLACK);

		LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		this.addView(mDisplayText, relParams);

		mCurrentSelectedValues = new TextView(this.getContext());
		mCurrentSelectedValues.setId(561421);
		mCurrentSelectedValues.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mCurrentSelectedValues.setTextColor(0xff00a3e0);

		LayoutParams selectedValuesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the selection line directly under the header and lines up their left edges.
		selectedValuesParams.addRule(RelativeLayout.BELOW, 561420);
		selectedValuesParams.addRule(RelativeLayout.ALIGN_LEFT, 561420);

		this.addView(mCurrentSelectedValues, selectedValuesParams);
		
		
		ImageView sortImageView = new ImageView(this.getContext());
		sortImageView.setId(561422);
		sortImageView.setBackgroundResource(R.drawable.ic_navigation_collapse_right);
		
		LayoutParams sortImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sortImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		sortImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
		this.addView(sortImageView, sortImageParams);
	}
	
	public void setDisplayText(String headerText)
	{
		mDisplayText.setText(headerText);
	}
	
	public void setCurrentSelectedValues(String currentSelectedValues)
	{
		// When the text is empty, GONE removes the line from layout so the row shrinks to the
		// header. The old text stays set but is not shown.
		if (!GenHlpr.isStringEmpty(currentSelectedValues))
		{
			mCurrentSelectedValues.setText(currentSelectedValues);
			mCurrentSelectedValues.setVisibility(View.VISIBLE);
		}
		else
		{
			mCurrentSelectedValues.setVisibility(View.GONE);
		}
	}
	
	public void setFilterItemPosition(int filterItemPosition)
	{
		mFilterItemPosition = filterItemPosition;
	}

	public int getFilterItemPosition()
	{
		return mFilterItemPosition;
	}

}
