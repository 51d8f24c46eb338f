/*
 * Drives a dropdown list popup anchored under a menu item header, while subclasses supply the
 * entries, the saved selection and what a pick does. The constructor makes a tap on the header
 * toggle the popup. Each opening rebuilds the list from getMenuItems and
 * getLastSavedSelectedIndex, sizes it against the screen width and the space below the header, and
 * shows it. A pick dismisses the popup, hands the entry to processMenuItem and, from its result,
 * rewrites or resets the header text. The _popupDismiss flag is cleared on each show and set by
 * the dismiss listener, and handleBack reads it to decide whether subMenuHandleBack also runs.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zennetor.android.library.adapters.CheckRightArrowMarkListAdapter;
import com.zennetor.android.library.helpers.api.BackgroundHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.interfaces.RefinementChangeListener;
import com.zennetor.android.library.widgets.navigation.HSNHeaderListView;
import com.zennetor.android.library.widgets.navigation.HSNMenuItem;
import com.zennetor.android.library.widgets.popups.HSNPopupWidget;

import java.util.ArrayList;

public abstract class ProductGridPopupWidget extends RelativeLayout {
  /**
   * Sizes given at mdpi and scaled with HSNResHlpr.getDensityOnlyLayoutDimenInt before they are
   * used as pixels.
   */
  private static final int MDPI_BOTTOMSCREEN_PADDING_SIZE = 40;
  private static final int MDPI_LEFTSCREEN_PADDING_SIZE = 10;
  private static final int MDPI_LIST_PADDING_SIZE = 2;
  private static final int MDPI_CELL_HEIGHT_SIZE = 60;
  /**
   * Placeholder row shown when the subclass has no entries; clicks on it are ignored.
   */
  private static final String NO_MENU_ITEM_STRING = " --- ";
  /**
   * Cap on the list width passed to the adapter; it is compared with already scaled pixel values
   * and is not itself scaled.
   */
  private final int MAX_WIDTH = 550;
  private final HSNMenuItem _menuItem;
  private final boolean _isCheckMark;
  private final boolean _updateMenuHeader;
  private final RefinementChangeListener _refinementChangeListener;
  /**
   * Holds the popup built by the latest displayMenu2 call; it stays null until the header is first
   * tapped.
   */
  private HSNPopupWidget _indicatorPopup = null;
  private boolean _popupDismiss = false;

  public ProductGridPopupWidget(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener, boolean updateMenuHeader,
      boolean isCheckMark) {
    super(ctx);
    _menuItem = menuItem;
    _isCheckMark = isCheckMark;
    _refinementChangeListener = refinementChangeListener;
    _updateMenuHeader = updateMenuHeader;
    // setupMenu2 calls the abstract getNonDefaultItemSelected here, before any subclass
    // constructor body has run.
    setupMenu2();
  }

  protected RefinementChangeListener getRefinementChangeListener() {
    return _refinementChangeListener;
  }

  /**
   * Returns true only when a popup was showing, so back was used to close it; otherwise the caller
   * handles back.
   */
  public boolean handleBack() {
    if (isMenuDisplayed()) {
      if ( !_popupDismiss) {
        dismissMenu2();

        /*
         * The popup was still open, so let the subclass back out of its own sub menu as well.
         */
        subMenuHandleBack();
      } else {
        dismissMenu2();
      }
      return true;
    }
    return false;
  }

  /**
   * Unlike the constructor path, an empty non-default text here also resets the header to its
   * default.
   */
  public void updateMenuForIntent() {
    if (_updateMenuHeader) {
      String nonDefault = getNonDefaultItemSelected();
      if ( !GenHlpr.isStringEmpty(nonDefault)) {
        _menuItem.changeText(nonDefault);
      } else {
        _menuItem.setHeaderTextDefault();
      }
    }
  }

  /**
   * Example: prefix "Sort" and argument "Price" give the header "Sort : Price".
   */
  public void setMenuItem(String sMenuItem) {
    _menuItem.changeText(String.format("%s : %s", _menuItem.getHeaderTextPrefix(), sMenuItem));
  }

  private void setupMenu2() {
    _menuItem.setClickable(false);
    _menuItem.setFocusable(false);
    _menuItem.setFocusableInTouchMode(false);

    // A tap dismisses an open popup; otherwise it builds and shows a fresh one.
    _menuItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_indicatorPopup != null && _indicatorPopup.isShowing()) {
          _indicatorPopup.dismiss();
        } else {
          displayMenu2();
        }
      }
    });

    // Only a non-empty value replaces the header here; an empty one leaves the header text
    // untouched.
    if (_updateMenuHeader) {
      String nonDefault = getNonDefaultItemSelected();
      if ( !GenHlpr.isStringEmpty(nonDefault)) {
        _menuItem.changeText(nonDefault);
      }
    }

  }

  /**
   * Hook for subclasses to close their own sub menu on back.
   */
  protected void subMenuHandleBack() {

  }

  /**
   * Clears the dismissed flag and builds a new popup from whatever getMenuItems now returns.
   */
  protected void subMenuRefresh2() {
    _popupDismiss = false;
    displayMenu2();
  }

  private void dismissMenu2() {
    if (_indicatorPopup != null)
      _indicatorPopup.dismiss();
  }

  private boolean isMenuDisplayed() {
    return _indicatorPopup != null && _indicatorPopup.isShowing();
  }

  private void displayMenu2() {

    ArrayList<String> items = getMenuItems();
    int selected = getLastSavedSelectedIndex();

    // The placeholder is appended to the list the subclass returned, and -1 leaves no row marked
    // as selected.
    if (items.size() == 0) {
      items.add(NO_MENU_ITEM_STRING);
      selected = -1;
    }

    _menuItem.setArrow(true);
    GradientDrawable listBackground = new GradientDrawable();
    listBackground.setColor(Color.WHITE);
    listBackground.setStroke(2, Color.BLACK);
    int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LIST_PADDING_SIZE);
    // Twice the list padding plus the 2 px border stroke, e.g. padding 2 gives 6.
    int screenPadding = padding * 2 + 2;
    // Example at density 1: usable width 720 minus 10 minus 6 gives 704, which is then capped to
    // 550.
    int screenWidth = HSNScreen.getUsableDisplayWidth2() - HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LEFTSCREEN_PADDING_SIZE) - screenPadding;
    if (screenWidth > MAX_WIDTH)
      screenWidth = MAX_WIDTH;
    HSNHeaderListView listView = new HSNHeaderListView(getContext());
    listView.setAdapter(new CheckRightArrowMarkListAdapter(getContext(), items, screenWidth, selected, _isCheckMark));
    listView.setPadding(padding, padding, padding, padding);

    BackgroundHlpr.setBackgroundDrawable(listView, listBackground);

    listView.setOnItemClickListener(getOnItemClickListener(items));

    // Measure to get the popup width; the height is computed from the item count below
    listView.measure(0, View.MeasureSpec.EXACTLY);
    int totalItems = items.size();
    int cellHeight = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CELL_HEIGHT_SIZE);
    // Height comes from the row count, e.g. 5 rows of 60 with padding 2 give 298.
    int popHeight = cellHeight * totalItems - padding;

    int[] position = new int[2];
    _menuItem.getLocationOnScreen(position);
    float heightBelowItemTop = HSNScreen.getUsableDisplayHeight2() - position[1];
    // Room under the top of the header less a bottom margin, e.g. screen height 800, header top at
    // 600 and margin 40 give 160, so a 298 list is clipped to 160 and scrolls.
    int offset = (int)heightBelowItemTop - HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BOTTOMSCREEN_PADDING_SIZE);
    popHeight = Math.min(offset, popHeight);

    // The width comes from the measure pass above, and the height is the clipped value.
    _indicatorPopup = new HSNPopupWidget(getContext(), _menuItem, listView.getMeasuredWidth(), popHeight);
    _indicatorPopup.setContentView(listView);
    _indicatorPopup.showAsDropDown(_menuItem, 0, padding);
    // On any dismiss, whether by tap, pick or back, the header arrow is turned off and the flag is
    // set for handleBack.
    _indicatorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      public void onDismiss() {
        _popupDismiss = true;
        _menuItem.setArrow(false);
      }
    });
    _popupDismiss = false;
  }

  /**
   * The listener captures the exact list that was shown, so the click position indexes the same
   * entries, placeholder included.
   */
  private AdapterView.OnItemClickListener getOnItemClickListener(final ArrayList<String> items) {
    return new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before processMenuItem runs, even for ignored rows.
        dismissMenu2();
        String item = items.get(position);

        // Blank and placeholder entries are ignored
        if (item.trim().length() != 0 && !item.equals(NO_MENU_ITEM_STRING)) {
          // The header shows the pick, with the prefix when one exists, only if processMenuItem
          // succeeds and header updating is on; otherwise it falls back to its default text.
          if (processMenuItem(items.get(position), position) && _updateMenuHeader) {
            if (GenHlpr.isStringEmpty(_menuItem.getHeaderTextPrefix())) {
              _menuItem.changeText(items.get(position));
            } else {
              _menuItem.changeText(String.format("%s : %s", _menuItem.getHeaderTextPrefix(), items.get(position)));
            }
          } else {
            _menuItem.setHeaderTextDefault();
          }
        }
      }
    };
  }

  /** return the text to display for the menu item when non selected items are choosen */
  abstract protected String getNonDefaultItemSelected();

  /**
   * Entries for the list; an empty list is allowed and gets the placeholder appended.
   */
  abstract protected ArrayList<String> getMenuItems();

  /** return the index (range of text items to pick from) we are currently on based on saved state */
  abstract protected int getLastSavedSelectedIndex();

  /**
   * Based on this item in the Menu list selected the subclass can choose what to do based on its own state.
   * 
   * return true if the item is something didn't fail (otherwise the title is reset back to default)
   */
  abstract protected boolean processMenuItem(String title, int index);
}
