/*
 * Parses a page layout answer with Gson through JsonParser.forClass, then answers grid questions
 * by scanning the layout's cells. Every derived getter goes through findCell, which returns the
 * first cell of a requested type that has a widget, so results follow cell order and nothing is
 * cached. The Intent that produced the page is attached afterwards and, being transient, is never
 * read from or written to JSON.
 */
package com.zennetor.android.library.models.pagelayout;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.persistance.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page as the page layout API answers it: its cells and the request it answers. What the grid
 * needs to know about its products is worked out from the cells.
 */
public class PageLayout {

	private static final String CELL_GRID = "grid";
	private static final String CELL_NO_RESULTS_GRID = "noresultsgrid";
	private static final String CELL_GRID_PROMO = "gridpromo";

	@SerializedName("Layout")
	private Layout _layout;

	@SerializedName("CategoryChain")
	private List<CategoryChain> _categoryChain;

	@SerializedName("SearchTerm")
	private String _searchTerm;

	@SerializedName("PromoId")
	private String _promoId;

	@SerializedName("IsSearchRequest")
	private boolean _isSearchRequest;

	@SerializedName("Refinement")
	private String _refinement;

	private transient Intent _pageLayoutIntent;

	public static PageLayout parseJSON(JSONObject object) throws DataException {
		// A Gson parse failure surfaces as DataException from the forClass parser.
		return JsonParser.forClass(PageLayout.class).parseJSON(object);
	}

	public Layout getLayout() {
		return _layout;
	}

	public void setLayout(Layout layout) {
		_layout = layout;
	}

	public List<CategoryChain> getCategoryChain() {
		return _categoryChain;
	}

	public String getSearchTerm() {
		return _searchTerm;
	}

	public String getPromoId() {
		return _promoId;
	}

	public boolean getIsSearchRequest() {
		return _isSearchRequest;
	}

	/** The refinement term; "" when the layout answers no refinement. */
	public String getRefinement() {
		return _refinement == null ? "" : _refinement;
	}

	public Intent getPageLayoutIntent() {
		return _pageLayoutIntent;
	}

	public void setPageLayoutIntent(Intent intent) {
		_pageLayoutIntent = intent;
	}

	/** The first cell of one of the types that has a widget, or null. */
	private Cell findCell(String... types) {
		// A layout or cell list missing from the answer means no cells, not an error.
		if (_layout == null || _layout.getCells() == null)
			return null;
		for (Cell cell : _layout.getCells()) {
			// Cell order wins over the order of the types: asked for grid or noresultsgrid, a
			// noresultsgrid cell placed before a grid cell is the one returned.
			for (String type : types) {
				// Calling equalsIgnoreCase on the constant tolerates a null or differently cased
				// cell type; skipping cells without a widget lets callers call getWidget() without
				// a null check.
				if (type.equalsIgnoreCase(cell.getType()) && cell.getWidget() != null)
					return cell;
			}
		}
		return null;
	}

	/** True when the layout has a grid, with results or without. */
	public boolean getHasGrid() {
		return findCell(CELL_GRID, CELL_NO_RESULTS_GRID) != null;
	}

	/** True when the layout answers a search that found nothing. */
	public boolean getIsNoResultsGrid() {
		return findCell(CELL_NO_RESULTS_GRID) != null;
	}

	/** The products of the grid cell; empty when there is none. */
	public List<ProductWidget> getProductWidgets() {
		// Only a "grid" cell counts here; a no-results grid gives an empty list even if it carries
		// products.
		Cell grid = findCell(CELL_GRID);
		if (grid == null || grid.getWidget().getProductWidgets() == null)
			return new ArrayList<ProductWidget>();
		return grid.getWidget().getProductWidgets();
	}

	public int getProductCount() {
		return getProductWidgets().size();
	}

	public boolean getHasProducts() {
		return getProductCount() > 0;
	}

	public boolean getHasGridPromo() {
		return findCell(CELL_GRID_PROMO) != null;
	}

	/** The widget of the grid promo cell, or null. */
	public Widget getGridPromo() {
		Cell promo = findCell(CELL_GRID_PROMO);
		return promo == null ? null : promo.getWidget();
	}

	/** The sort the grid was answered with; the default sort when the grid names none. */
	public ProductGridSortType getProductGridSortType() {
		Cell grid = findCell(CELL_GRID, CELL_NO_RESULTS_GRID);
		// A no-results grid also supplies the sort; how its sort string maps is left to
		// ProductGridSortType.fromSort.
		return grid == null ? ProductGridSortType.getDefault() : ProductGridSortType.fromSort(grid.getWidget().getSort());
	}
}
