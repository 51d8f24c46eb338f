/*
 * Decides whether a taxonomy id is in a configured set, using two app settings: a feature switch
 * and a comma-separated id list. getInstance lazily creates one shared instance. The list is
 * parsed into a set on the first check made while the feature is enabled and is then kept, and the
 * last result is stored so that the no-argument isLessman can report it.
 */
package com.zennetor.android.library.helpers;

import android.text.TextUtils;

import com.zennetor.android.library.helpers.settings.HSNSettings;

import java.util.Arrays;
import java.util.HashSet;

public class LessmanHelper {

    private static LessmanHelper _instance;
    private HashSet<String> _lessmanTaxonomyList = null;
    private boolean _isLessman = false;

    public boolean isLessmanEnabled() {
        return HSNSettings.getAppSettings().getLessmanExperienceEnabled();
    }

    public boolean isLessman(String id) {
        if (isLessmanEnabled()) {
            // Cached only once the setting is non-empty; an empty setting leaves the set null, so
            // the next call reads the settings again.
            if (_lessmanTaxonomyList == null) {
                String ids = HSNSettings.getAppSettings().getLessmanTaxonomyIds();
                if (!TextUtils.isEmpty(ids)) {
                    _lessmanTaxonomyList = new HashSet<>(Arrays.asList(ids.split(",")));
                }
            }
            if (_lessmanTaxonomyList != null) {
                // match the whole id, or the part before a '-' or '+' separator
                int idx = id.indexOf('-');
                // Only the id is uppercased, not the list entries, so list "AB12" and id
                // "ab12-red" match through the prefix "AB12"; idx > 0 ignores a separator at the
                // first position.
                _isLessman = _lessmanTaxonomyList.contains(id.toUpperCase()) || (idx > 0 && id.length() > 0 && _lessmanTaxonomyList.contains(id.substring(0, idx).toUpperCase()));
                if (!_isLessman) {
                    idx =id.indexOf('+');
                    _isLessman = (idx > 0 && id.length() > 0 && _lessmanTaxonomyList.contains(id.substring(0, idx).toUpperCase()));
                }
            }
            return _isLessman;
        }
        return false;
    }

    public boolean isLessman() {
        return isLessmanEnabled() ? _isLessman : false;
    }

    public synchronized static LessmanHelper getInstance() {
        if (_instance == null) {
            _instance = new LessmanHelper();
        }
        return _instance;
    }
}
