/*
 * Turns page layout JSON found at a path into a PageLayout model, or returns the raw JSONObject,
 * using inherited JsonParser helpers.
 */
package com.zennetor.android.library.persistance;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.models.pagelayout.PageLayout;

import org.json.JSONObject;

public class PageLayoutJsonParser extends JsonParser<PageLayout> {
    /**
     * Passes a new PageLayout and the path to the inherited two-argument parseJSON; both checked
     * exceptions propagate unchanged.
     */
    public PageLayout getPageLayout(String path) throws PathUrlException, DataException
    {
        return parseJSON(new PageLayout(), path);
    }

    public JSONObject getPageLayoutJson(String path) throws PathUrlException, DataException
    {
        // Skips model conversion and returns the JSONObject itself.
        return getJSONObject(path);
    }

    @Override
    public PageLayout parseJSON(JSONObject object) throws DataException
    {
        return PageLayout.parseJSON(object);
    }
}
