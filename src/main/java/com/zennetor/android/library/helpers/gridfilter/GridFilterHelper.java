package com.zennetor.android.library.helpers.gridfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.enumerator.GridFilterListItemType;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.StringHelper;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.image.HSNImageHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.interfaces.GridFilterListener;
import com.zennetor.android.library.models.gridfilter.GridFilterDetailListItem;
import com.zennetor.android.library.models.gridfilter.GridFilterListItem;
import com.zennetor.android.library.models.pagelayout.CategoryChain;
import com.zennetor.android.library.models.pagelayout.Filter;
import com.zennetor.android.library.models.pagelayout.FilterItem;
import com.zennetor.android.library.models.pagelayout.GridFilters;
import com.zennetor.android.library.persistance.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers that load grid filters, turn the response into list rows, and build '-' separated
 * filter terms from selected ids.
 */
public class GridFilterHelper {
	
	private static final String LOG_CAT = "GridFilterHelper";
	
	/**
	 * Load grid filters
	 * @param context The global app context
	 * @param filterTerm The filter term
	 * @param searchTerm The search term, used when isSearch is set
	 * @param isSearch Whether the filters are for a search
	 * @param gridFilterListener The listener to fire after filters have been loaded
	 */
	public static void loadGridFilters(Context context, String filterTerm, String searchTerm, boolean isSearch, final GridFilterListener gridFilterListener) {
		String url;
		if(isSearch){
			url = HSNApiPathHelper.getGridFilterSearchUrl(searchTerm, filterTerm);
		} else{
			url = HSNApiPathHelper.getGridFilterUrl(filterTerm);
		}
		

		GsonRequest<GridFilters> gsonRequest = new GsonRequest<GridFilters>(
				url, GridFilters.class,
				VolleyHelper.getApiHeadersWithCookies(),
				new Response.Listener<GridFilters>() {

					@Override
					public void onResponse(GridFilters gridFilters) {

						// A null response reaches neither onDataLoaded nor onError, so the
						// listener may never be called.
						if(gridFilters != null && gridFilterListener != null){
							gridFilterListener.onDataLoaded(gridFilters);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						if(gridFilterListener != null){
							gridFilterListener.onError(error);
						}

					}
				});

		// Returns immediately; results arrive later through the listener.
		VolleySingleton.getInstance(context).addToRequestQueue(gsonRequest);
	}
	
	/**
	 * Get selected department id
	 * @param categoryChain The category chain; its last entry is the selected department
	 * @param filterTerm The filter term, ids separated by '-'
	 * @return Returns the department id.
	 */
	public static String getSelectedDepartmentId(List<CategoryChain> categoryChain, String filterTerm) {
		String selectedDepartmentId;
		// The last chain entry is used as the selected department. Without a chain, the first '-'
		// separated term of filterTerm is used, e.g. "100-7-9" gives "100", and filterTerm must
		// then be non-null. Only a term made of dashes, such as "-", splits to an empty array and
		// falls back to the whole term.
		if(categoryChain != null && categoryChain.size() > 0){
			selectedDepartmentId = categoryChain.get(categoryChain.size() - 1).getId();
		} else{
			String[] searchItems = filterTerm.split("-");
			
			if(searchItems.length > 0){
				selectedDepartmentId = searchItems[0];
			} else{
				selectedDepartmentId = filterTerm;
			}
		}
		
		return selectedDepartmentId;
	}
	
	/**
	 * Get the grid filter items
	 * @param gridFilters The filters we're parsing
	 * @param selectedSort The currently selected displayed sort item
	 * @param selectedDepartmentName Department name shown when the category chain gives none
	 * @return Returns a filter grid list item list
	 */
	public static List<GridFilterListItem> getGridFilterItems(GridFilters gridFilters, ProductGridSortType selectedSort, String selectedDepartmentName) {
		ArrayList<GridFilterListItem> gridFilterListItems = new ArrayList<GridFilterListItem>();

		// The result always starts with a Sort row and a Spacer row, even when gridFilters is
		// null.
		GridFilterListItem sortGridFilterListItem = new GridFilterListItem();
		sortGridFilterListItem.setDisplayName("Sort");
		sortGridFilterListItem
				.setProductGridListItemType(GridFilterListItemType.Sort);
		
		// A null sort is shown as Featured.
		if(selectedSort == null){
			selectedSort = ProductGridSortType.Featured;
		}
		
		sortGridFilterListItem.setSelectedItems(selectedSort.toString());
		sortGridFilterListItem.setSelectedValues(selectedSort.getSort());

		gridFilterListItems.add(sortGridFilterListItem);

		GridFilterListItem spaceGridFilterListItem = new GridFilterListItem();
		spaceGridFilterListItem
				.setProductGridListItemType(GridFilterListItemType.Spacer);
		gridFilterListItems.add(spaceGridFilterListItem);

		if (gridFilters != null && gridFilters.getFilters() != null) {

			// convert filter list items from response
			for (int i = 0; i < gridFilters.getFilters().size(); i++) {
				GridFilterListItem gridFilterListItem = new GridFilterListItem();

				Filter filter = gridFilters.getFilters().get(i);

				gridFilterListItem
						.setProductGridListItemType(GridFilterListItemType.Filter);
				gridFilterListItem.setDisplayName(filter.getFilterName());
				// This is the index in gridFilters.getFilters(), not in the returned list. Because
				// of the Sort and Spacer rows, the returned list index is two higher.
				gridFilterListItem.setPosition(i);

				// Departments show the category chain path. The caller's department name is used
				// only when that path is empty.
				if(filter.getFilterName().equalsIgnoreCase("departments")){
					// set selected departments
					String departmentSelectedDisplay = getSelectedDisplayForDepartment(gridFilters.getCategoryChains());
					
					// check selected and selected display
					if(departmentSelectedDisplay.length() == 0 && !GenHlpr.isStringEmpty(selectedDepartmentName)){
						departmentSelectedDisplay = selectedDepartmentName;
					}
					
					gridFilterListItem.setSelectedItems(departmentSelectedDisplay);
				} else{
					gridFilterListItem
							.setSelectedItems(getSelectedFilterNames(filter));
				}

				gridFilterListItems.add(gridFilterListItem);
			}
		}

		return gridFilterListItems;
	}
	
	/**
	 * Get the selected grid filter items list
	 * @param selectedGridFilterItem The selected grid filter
	 * @return Returns a GridFilterDetailListItem list.
	 */
	public static List<GridFilterDetailListItem> getGridFilterListItems(Filter selectedGridFilterItem) {

		ArrayList<GridFilterDetailListItem> gridFilterListItems = new ArrayList<GridFilterDetailListItem>();
		
		List<FilterItem> filterList = selectedGridFilterItem.getFilterItems();
		
		int gridFilterItemSize = filterList.size();
		
		// itterate over grid filter
		for (int i = 0; i < gridFilterItemSize; i++) {
			FilterItem filterItem = filterList.get(i);
			GridFilterDetailListItem gridFilterDetailListItem = new GridFilterDetailListItem();
			gridFilterDetailListItem.setId(filterItem.getId());
			gridFilterDetailListItem.setRefinement(filterItem.getRefinement());
			gridFilterDetailListItem.setDisplayName(filterItem.getName());
			
			gridFilterDetailListItem.setIsChild(true);
			
			gridFilterDetailListItem.setPosition(i);
			
			// check if color
			if (!GenHlpr.isStringEmpty(filterItem.getImage())) {
				Bitmap colorImage = HSNImageHelper.DecodeBase64Image(
						filterItem.getImage(), 20, 20);

				if (colorImage != null)
					gridFilterDetailListItem.setColorImage(colorImage);
			}
			
			gridFilterDetailListItem.setIsSelected(filterItem
					.getIsSelected());

			gridFilterListItems.add(gridFilterDetailListItem);
		}
		
		return gridFilterListItems;
	}
	
	/**
	 * Get the department filter items list
	 * @param selectedDepartment The departments filter
	 * @param selectedDepartmentId The currently selected department id
	 * @param filterTerm The filter term, used to remove alpha values on departments
	 * @param categoryChainList The category chain list
	 * @return Returns a GridFilterDetailListItem list.
	 */
	public static List<GridFilterDetailListItem> getDepartmentListItems(Filter selectedDepartment, String selectedDepartmentId, String filterTerm, List<CategoryChain> categoryChainList){
		ArrayList<GridFilterDetailListItem> gridFilterListItems = new ArrayList<GridFilterDetailListItem>();
		
		List<FilterItem> filterList = selectedDepartment.getFilterItems();
		
		// get category chains
		if(categoryChainList != null){
			int categoryChainSize = categoryChainList.size();
			for(int i = 0; i < categoryChainSize; i++){
				CategoryChain categoryChain = categoryChainList.get(i);
				// Chain entries already listed as department items are skipped, so no department
				// appears twice. Chain rows come first, are marked non-child, and take their index
				// in the chain list as position.
				if(!isCategoryInDepartments(filterList, categoryChain.getId())){
					GridFilterDetailListItem gridFilterDetailListItem = new GridFilterDetailListItem();
					gridFilterDetailListItem.setDisplayName(categoryChain.getName());
					gridFilterDetailListItem.setId(categoryChain.getId());
					gridFilterDetailListItem.setIsChild(false);
					gridFilterDetailListItem.setPosition(i);
					
					// check if selected
					if(categoryChain.getId().equalsIgnoreCase(selectedDepartmentId)){
						gridFilterDetailListItem.setIsSelected(true);
					}
					
					// build refinement
					List<String> splitFilterTerms = new LinkedList<String>(Arrays.asList(filterTerm.toUpperCase().split("-")));
					int indexToRemove = -1;
					
					// find the item we need to remove
					int itemIndex = 0;
					for(String splitTerm : splitFilterTerms){
						
						// see if split term is alpha
						if(StringHelper.isAlpha(splitTerm)){
							// This is overwritten on every match, so only the last alphabetic term
							// is removed.
							indexToRemove = itemIndex;
						}
						
						// increment index
						itemIndex++;
					}
					
					if(indexToRemove >= 0){
						splitFilterTerms.remove(indexToRemove);
					}
					
					// build up refinement
					if(splitFilterTerms.size() > 0){
						gridFilterDetailListItem.setRefinement(String.format("%s-%s", TextUtils.join("-", splitFilterTerms), categoryChain.getId()));
					} else{
						gridFilterDetailListItem.setRefinement(categoryChain.getId());
					}
					gridFilterListItems.add(gridFilterDetailListItem);
				}
			}
		}
		
		// Department items follow the chain rows, and their positions restart at 0.
		int gridFilterItemSize = filterList.size();
		
		// itterate over grid filter
		for (int i = 0; i < gridFilterItemSize; i++) {
			FilterItem filterItem = filterList.get(i);
			GridFilterDetailListItem gridFilterDetailListItem = new GridFilterDetailListItem();
			gridFilterDetailListItem.setId(filterItem.getId());
			gridFilterDetailListItem.setRefinement(filterItem.getRefinement());
			gridFilterDetailListItem.setDisplayName(filterItem.getName());
			gridFilterDetailListItem.setIsChild(true);
			gridFilterDetailListItem.setPosition(i);
			
			// see if selected
			if(filterItem.getId().equalsIgnoreCase(selectedDepartmentId)){
				gridFilterDetailListItem.setIsSelected(true);
			}
			
			gridFilterListItems.add(gridFilterDetailListItem);
		}
		
		return gridFilterListItems;
	}
	
	/**
	 * Get the selected department object
	 * @param gridFilters Grid filter response
	 * @return Returns an instance of a department
	 */
	public static Filter getSelectedDeparmentFromGridFilters(GridFilters gridFilters) {
		// Returns the first filter named "departments", ignoring case, or null if there is none.
		// gridFilters and its filter list must be non-null.
		Filter selectedDepartment = null;

		// itterate over all filters
		for (Filter filter : gridFilters.getFilters()) {
			// find departments
			if (filter.getFilterName().equalsIgnoreCase("departments")) {

				selectedDepartment = filter;
				break;
			}
		}

		return selectedDepartment;
	}
	
	/**
	 * Check if the category id is in the department list
	 * @param filterItemList The departments filter item list
	 * @param categoryId The id to check 
	 * @return Returns whether or not the categoryId is found within the department item list
	 */
	private static boolean isCategoryInDepartments(List<FilterItem> filterItemList, String categoryId){
		boolean isInDepartments = false;
		
		for(FilterItem filterItem : filterItemList){
			if(filterItem.getId().equalsIgnoreCase(categoryId)){
				isInDepartments = true;
				break;
			}
		}
		
		return isInDepartments;
	}
	
	/**
	 * Get selected display value for departments
	 * 
	 * @param categoryChainList
	 *            Category chain to build selected display name from
	 * @return Returns the department selected display value
	 */
	private static String getSelectedDisplayForDepartment(List<CategoryChain> categoryChainList) {
		// Joins chain names with " > ", e.g. ["Home", "Kitchen"] gives "Home > Kitchen". A null
		// list gives "".
		String selectedName = "";

		if(categoryChainList != null){
			for (CategoryChain categoryChain : categoryChainList) {

				if (selectedName.length() == 0) {
					selectedName = categoryChain.getName();
				} else {
					selectedName = String.format("%s > %s", selectedName,
							categoryChain.getName());
				}

			}
		}

		return selectedName;
	}
	
	/**
	 * Get the selected filter names from a filter
	 * @param filter The filter to parse
	 * @return Returns a list of selected filter names
	 */
	private static String getSelectedFilterNames(Filter filter) {
		
		// Joins the names of selected items with ", ", e.g. "Red, Blue". Returns "" when none are
		// selected.
		String selectedName = "";

		for(FilterItem filterItem : filter.getFilterItems()){
			if(filterItem.getIsSelected()){
				if (selectedName.length() == 0) {
					selectedName = filterItem.getName();
				} else{
					selectedName = String.format("%s, %s", selectedName, filterItem.getName());
				}
			}
		}
		
		return selectedName;
	}
	
	/**
	 * Get the total filter term
	 * @param filters The filters to parse
	 * @param selectedDepartmentId The selected department id
	 * @return Returns the total filter term
	 */
	public static String getFilterTerm(GridFilters filters,
			String selectedDepartmentId) {

		// build total filter term
		String filterString = getFilterTermFromFilterItems(filters);

		// With no selected items the department id alone is the term. Otherwise the department id
		// leads, e.g. "100" plus "7-9" gives "100-7-9". selectedDepartmentId must be non-null.
		if (filterString.length() == 0 && selectedDepartmentId.length() > 0) {
			filterString = selectedDepartmentId;
		} else{
			filterString = String.format("%s-%s", selectedDepartmentId,
				filterString);
		}

		return filterString;
	}
	
	/**
	 * Get the filter term from all filter items
	 * @param filters The filters to parse
	 * @return Returns the filter term built from the ids of the selected filter items
	 */
	public static String getFilterTermFromFilterItems(GridFilters filters){
		// Collects the ids of selected items across all filters in filter order, joined with '-',
		// e.g. "7-9". Returns "" when nothing is selected.
		String filterString = "";
		 
		// itterate over filters
		for (Filter filter : filters.getFilters()) {
			// itterate over filter items
			for (FilterItem filterItem : filter.getFilterItems()) {

				// see if selected
				if (filterItem.getIsSelected()) {
					
					if(filterString.length() == 0){
						filterString = filterItem.getId();
					} else{
						filterString = String.format("%s-%s", filterString, filterItem.getId());
					}
					 
				}
			}
		}
		
		return filterString;
	}
	
	/**
	 * Toggle the grid filter that was clicked
	 * @param gridFilters The grid filters we're getting selections from
	 * @param filterPosition The filter position we're toggling
	 * @param selectedItemPosition The position of the item within the filter at filterPosition we're toggling
	 */
	public static void toggleSelectedGridFilter(GridFilters gridFilters, int filterPosition, int selectedItemPosition){
		
		if(gridFilters != null){
			// An out-of-range position is logged and ignored. The toggle changes the item in
			// place, so later getFilterTerm calls on the same gridFilters see it.
			try{
				// filterPosition is offset by one from the filter list index
				Filter filter = gridFilters.getFilters().get(filterPosition - 1);
				
				if(filter != null){
					FilterItem filterItem = filter.getFilterItems().get(selectedItemPosition);
					
					if(filterItem != null){
						filterItem.toggleSelected();
					}
				}
			} catch(Exception ex){
				HSNLog.logErrorMessage2(LOG_CAT, ex);
			}
		}
		
	}
}
