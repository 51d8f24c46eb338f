/*
 * Receives the result of a grid filter load: the parsed filters on success, or the Volley error.
 */
package com.zennetor.android.library.interfaces;

import com.android.volley.VolleyError;
import com.zennetor.android.library.models.pagelayout.GridFilters;

public interface GridFilterListener {

	void onDataLoaded(GridFilters gridFilters);

	void onError(VolleyError error);
}
