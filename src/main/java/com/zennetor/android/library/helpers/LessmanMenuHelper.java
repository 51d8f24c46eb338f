/*
 * Builds a two-item list of drill-down menu sections by chaining three NavigationLoader loads,
 * each started from the success callback of the one before: a first load, then "HF", then
 * "HF0035". The singleton keeps the list, the loader in flight and the last loaded layout in
 * fields that all the callbacks share. Callers get the list object while it is still empty, and it
 * is filled in place: "Health and Fitness" goes to index 0 after the second load and "Vitamins &
 * Supplements" to index 1 after the third.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.support.v4.content.Loader;

import com.zennetor.android.library.helpers.asyncloaders.NavigationLoader;
import com.zennetor.android.library.models.navigation.MenuLayout;
import com.zennetor.android.library.models.navigation.MenuSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that builds the drill-down section list and, once it has loaded, keeps it for the
 * life of the process.
 */
public class LessmanMenuHelper {

    /**
     * Set by the first and third success callbacks; the second load's layout is only read for its
     * sections and is never stored here.
     */
    private MenuLayout _menuLayout = null;
    /**
     * Replaced at each stage of the chain, so it refers only to the loader of the most recent
     * stage.
     */
    private NavigationLoader _navigationLoader = null;
    /**
     * Null means not yet requested, or dropped after a failed stage; non-null means a chain is
     * running or has finished, which stops repeat calls from starting another chain.
     */
    private List<MenuSection> _drillDownLessMenuSections;

    private static LessmanMenuHelper _instance;
    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized LessmanMenuHelper getInstance() {
        if (_instance == null) {
            _instance = new LessmanMenuHelper();
        }

        return _instance;
    }


    /**
     * Returns the list at once. It starts empty and is filled later by the loader callbacks, so
     * callers see it grow after this returns. Only the first call starts loading; a failed load
     * drops the list, so the next call loads it again.
     */
    public List<MenuSection> LessmanMenuSections(final Context ctx) {
        if (_drillDownLessMenuSections == null) {
            _drillDownLessMenuSections = new ArrayList<>();

            _navigationLoader = new NavigationLoader(ctx, false, "");
            // Each stage registers id 111 on its own new loader; the nested listeners capture ctx
            // so that later stages can build their loaders.
            _navigationLoader.registerListener(111, new Loader.OnLoadCompleteListener<MenuLayout>() {
                @Override
                public void onLoadComplete(Loader<MenuLayout> loader, MenuLayout data) {

                    NavigationLoader navLoader = (NavigationLoader) loader;
                    // On error nothing is added, and the list is dropped so the next call retries.
                    if (navLoader.getHasException()) {
                        if (navLoader.showDataError()) {

                        }
                        // Callers that already hold the old list keep that object; only the next
                        // call to this method gets a new one.
                        _drillDownLessMenuSections = null;
                    } else {

                        _menuLayout = data;

                        // Loads the "HF" menu and adds it as the first section
                        _navigationLoader = new NavigationLoader(ctx, false, "HF");
                        _navigationLoader.registerListener(111, new Loader.OnLoadCompleteListener<MenuLayout>() {
                            @Override
                            public void onLoadComplete(Loader<MenuLayout> loader, MenuLayout data) {

                                NavigationLoader navLoader = (NavigationLoader) loader;
                                if (navLoader.getHasException()) {
                                    if (navLoader.showDataError()) {

                                    }
                                    _drillDownLessMenuSections = null;
                                } else {
                                    MenuSection drilldownMenuSection = new MenuSection();
                                    drilldownMenuSection.setName("Health and Fitness");
                                    drilldownMenuSection.setLink("HF");
                                    drilldownMenuSection.setType("Drilldown");
                                    drilldownMenuSection.setIsTopLevelMenuLessman(true);

                                    // Scans every top-level section of the "HF" layout. A section
                                    // named "Department" in any letter case supplies the
                                    // sub-menus; if several match, the last one wins, and if none
                                    // match, no sub-menus are set.
                                    List<MenuSection> menuSections = data.getMenu().getMenuSections();
                                    Iterator<MenuSection> iterator = menuSections.iterator();

                                    while (iterator.hasNext()) {
                                        MenuSection menuSection = iterator.next();

                                        if (menuSection.getName().equalsIgnoreCase("Department")) {
                                            drilldownMenuSection.setSubMenus(menuSection.getSubMenu());
                                        }
                                    }
                                    // Inserted at the front; this add runs before the third loader
                                    // exists, so the list has at least one element when the
                                    // index-1 insert below runs.
                                    _drillDownLessMenuSections.add(0, drilldownMenuSection);

                                    _navigationLoader = new NavigationLoader(ctx, false, "HF0035");
                                    _navigationLoader.registerListener(111, new Loader.OnLoadCompleteListener<MenuLayout>() {
                                        @Override
                                        public void onLoadComplete(Loader<MenuLayout> loader, MenuLayout data) {

                                            NavigationLoader navLoader = (NavigationLoader) loader;
                                            if (navLoader.getHasException()) {
                                                if (navLoader.showDataError()) {

                                                }
                                                // Dropped even though the "HF" section was already
                                                // added, so the next call rebuilds both sections
                                                // from the start.
                                                _drillDownLessMenuSections = null;
                                            } else {
                                                _menuLayout = data;

                                                MenuSection drilldownMenuSection = new MenuSection();
                                                drilldownMenuSection.setName("Vitamins & Supplements");
                                                drilldownMenuSection.setLink("HF0035");
                                                drilldownMenuSection.setType("Drilldown");
                                                // After both stages succeed, the list reads [Health
                                                // and Fitness, Vitamins & Supplements]; this section
                                                // carries only a name, link and type, with no
                                                // sub-menus.
                                                _drillDownLessMenuSections.add(1, drilldownMenuSection);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
        // Right after the first call this is an empty list; it is the same object the callbacks
        // fill later, unless a stage fails first.
        return _drillDownLessMenuSections;
    }


}
