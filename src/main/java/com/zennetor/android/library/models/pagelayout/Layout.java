/*
 * Gson fills the taxonomy name and the cell list; PageLayout walks getCells to find its grid and
 * promo cells, and treats a null list as no cells.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a page. The server also sends "Id", which PageLayoutHlpr reads from the raw JSON.
 */
public class Layout {

	@SerializedName("TaxonomyName")
	private String _taxonomyName;

	@SerializedName("Cells")
	private ArrayList<Cell> _cells;

	public String getTaxonomyName() {
		return _taxonomyName;
	}

	public List<Cell> getCells() {
		return _cells;
	}

	public void setCells(ArrayList<Cell> cells) {
		_cells = cells;
	}
}
