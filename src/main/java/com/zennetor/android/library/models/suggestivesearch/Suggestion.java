/*
 * Holds one suggestion entry mapped by Gson. Each private field is filled from the JSON key in its
 * @SerializedName, for example "DisplayText" into _displayText. The getters and setters read and
 * write those strings directly. A key missing from the JSON leaves its field null.
 */
package com.zennetor.android.library.models.suggestivesearch;

import com.google.gson.annotations.SerializedName;

public class Suggestion {

    /**
     * Only the annotation value ties a field to its JSON key, so renaming the field is harmless
     * but changing the string stops that key from being read.
     */
    @SerializedName("DisplayText")
    private String _displayText;
    
    @SerializedName("ImageUrl")
    private String _imageUrl;
    
    @SerializedName("ItemNumber")
    private String _itemNumber;
    
    @SerializedName("SearchQuery")
    private String _searchQuery;
    
    @SerializedName("Type")
    private String _type;

    public String getDisplayText() {
		return _displayText;
	}
    public String getImageUrl() {
    	return _imageUrl;
    }
    
    public String getItemNumber() {
    	return _itemNumber;
    }
    
    public String getSearchQuery() {
    	return _searchQuery;
    }
    
    public String getType() {
    	return _type;
    }
    
    public void setDisplayText(String text) {
    	_displayText = text;
    }
    public void setImageUrl(String imageUrl) { 
    	 _imageUrl = imageUrl;
    }

    public void setItemNumber(String itemNumber) {
    	_itemNumber = itemNumber;
    }
    
    public void setSearchQuery(String searchQuery) {
    	_searchQuery = searchQuery;
    }
    
    public void setType(String type) {
    	_type = type;
    }
}
