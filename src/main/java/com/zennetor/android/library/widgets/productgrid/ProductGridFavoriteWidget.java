/*
 * Shows a heart that reflects whether a product is in the shared HSNFavorites list, and toggles
 * that state on click. populate stores the product, brand and last category ids, then picks a
 * solid or outline heart by searching the list for the product id. The click listener reuses those
 * stored ids, so populate must run before any click. On click it calls the favorites API, searches
 * the list again, pushes a Tag Manager metric, then removes or adds the product locally and swaps
 * the icon.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.pagelayout.ProductWidget;

import java.util.List;

public class ProductGridFavoriteWidget extends ImageView {
	private Integer _productId;
	private Integer _brandId;
	private String _categoryId;
	private Context _ctx;
	private static final String METRIC_CATEGORY = "product";
    private static final String METRIC_ACTION = "togglefavorite";
	
	public ProductGridFavoriteWidget(Context context) {
		super(context);
		_ctx = context;
		createView();
	}
	
	private void createView()
	{
		setBackgroundResource(R.drawable.heart_outline);
		setOnClickListener(clickListener);
	}
	
	public void populate(ProductWidget widget){	
		_productId = widget.getIdentity();
		
		// The brand id string must parse as an int; parseInt runs outside the try block, so a
		// non-numeric id throws out of populate.
		_brandId = widget.getBrand() != null ? Integer.valueOf(Integer.parseInt(widget.getBrand().getId())) : null;
		
		if (widget.getCategories() != null && !widget.getCategories().isEmpty())
		{
			// The last category in the list is taken as the primary one for the metric. With null
			// or no categories, the field keeps the value set by the previous call.
			_categoryId = widget.getCategories().get(widget.getCategories().size() - 1).getId();
		}
		
		try {
			boolean isFavorite = false;
			List<FavoriteProduct> favProds = HSNFavorites.getInstance(_ctx).getFavorites().getFavoriteProducts();
			
			for(FavoriteProduct favProd : favProds)
			{
				if(favProd.getProductId() != null && favProd.getProductId().equals(_productId))
				{
					isFavorite = true;
					break;
				}
			}

			if(isFavorite)
			{
				setBackgroundResource(R.drawable.heart_solid);
			}
			else
			{
				setBackgroundResource(R.drawable.heart_outline);
			}

		} catch (Exception ex) {
			// keep the current icon
		}
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			FavoriteProduct favProd = null;
			boolean isFavorite = false;
			
			HSNFavorites.getInstance(_ctx).AddRemoveFavoriteApi(_productId);
			
			if(HSNFavorites.getInstance(_ctx).getFavorites() != null && HSNFavorites.getInstance(_ctx).getFavorites().getFavoriteProducts() != null)
			{
				List<FavoriteProduct> favProds = HSNFavorites.getInstance(_ctx).getFavorites().getFavoriteProducts();
				for(FavoriteProduct favoriteProduct : favProds)
				{
					if(favoriteProduct.getProductId() != null && favoriteProduct.getProductId().equals(_productId))
					{
						isFavorite = true;
						favProd = favoriteProduct;
						break;
					}
				}
				
				// metrics_event_value is "1" when the product was not found in the list, so it is
				// being added, and "0" when it was found, so it is being removed.
				DataLayer dataLayer = TagManager.getInstance(_ctx).getDataLayer();
	            dataLayer.pushEvent("metric",
	            		DataLayer.mapOf("metrics_event_category", METRIC_CATEGORY,
	                                    "metrics_event_action", METRIC_ACTION,
	                                    "metrics_event_label", _productId.toString(),
	                                    "metrics_event_value", isFavorite ? "0" : "1",
	                                    "metrics_event_is_non_interaction", "0",
	                                    "product_primary_category_id", _categoryId,
	                                    "product_brand_id", _brandId)
	            );
	            
				// The icon follows the local list lookup, not the API call: a found product is
				// removed and gets the outline heart, and a missing one is added and gets the
				// solid heart.
				if(isFavorite)
				{
					HSNFavorites.getInstance(_ctx).RemoveFavorite(favProd);
					setBackgroundResource(R.drawable.heart_outline);
				}
				else
				{
					HSNFavorites.getInstance(_ctx).AddFavorite(_productId);
					setBackgroundResource(R.drawable.heart_solid);
				}
			}
		}
	};
}
