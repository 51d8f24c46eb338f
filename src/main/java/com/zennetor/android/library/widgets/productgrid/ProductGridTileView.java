/*
 * Builds one product card for a grid: a fixed-height white tile holding a callout, a favourite
 * icon, the product image and a column of text widgets, each placed by RelativeLayout rules that
 * refer to hard-coded view ids. The view tree is built once in the constructor. PopulateView is
 * then called for each product to fill it: it first hides the optional widgets and then lets each
 * child's populate decide what to show. The tile's tag records whether the product is selected
 * and, if so, its position.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.productgrid.images.ImageProductGridViewWidget;

public class ProductGridTileView extends RelativeLayout {
  private static final int MDPI_TABLE_TEXT_LAYOUT_MARGIN = 3;
  private static final int MDPI_PADDING = 2;
  private static final int MDPI_PRODUCT_IMAGE_LEFT_MARGIN = 3;
  private static final int MDPI_PRODUCT_IMAGE_RIGHT_MARGIN = 3;
  private static final int MDPI_PRODUCT_IMAGE_TOP_MARGIN = 3;
  private static final int MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN = 3;
  private static final int MDPI_BOTTOM_PADDING = 10;
  /**
   * The card height scales by density only, so every tile in the grid has the same fixed height
   * whatever text it holds.
   */
  private static final int MDPI_PRODUCT_CARD_HEIGHT = 405;
  private static final int MDPI_IS_FAV_ICON_WIDTH = 55;
  private static final int MDPI_IS_FAV_ICON_HEIGHT = 55;

  private static final int PRODUCT_NAME_MAX_LINES = 2;
  private static final int PRODUCT_PRICE_MAX_LINES = 2;
  private static final int PRODUCT_FLEXPAY_MAX_LINES = 1;
  private static final int PRODUCT_NOTE_MAX_LINES = 1;
  private static final int PRODUCT_MORE_COLORS_MAX_LINES = 1;
  private static final int PRODUCT_PRICE_2_LINE_PADDING = 2;

  private ProductGridRatingWidget _ratingsWidget;
  private ProductGridPriceWidget _productPrice;
  private ProductGridNameWidget _productName;
  private ProductGridCalloutWidget _callOut = null;

  private ProductGridFlexPayWidget _flexPay = null;
  private ProductGridNoteWidget _note = null;
  private ProductGridMoreColors _moreColors = null;
  private ImageProductGridViewWidget _imageListViewWidget;
  /**
   * Multiplier applied to the text widgets and to the paddings that use
   * getScreenSizeLayoutDimenInt.
   */
  private float _screenSizeMultiple;
  private final ImageRecipe _mdpiProductImageRecipe;
  private Dimen _knownImageDimen;
  private ImageRecipe _knownImageReceipe;
  private ProductGridFavoriteWidget _favorite;

  public ProductGridTileView(Context context, ImageRecipe productImageRecipe, float screenSizeMultiple, ViewGroup productserviceCardHolderLayout) {
    super(context);
    _callOut = null;
    _productName = null;
    _flexPay = null;
    _note = null;
    _moreColors = null;

    _mdpiProductImageRecipe = productImageRecipe;
    _screenSizeMultiple = screenSizeMultiple;
    // The whole child tree is built here, once; later calls only repopulate it.
    inflateView(productserviceCardHolderLayout);

  }


  private void inflateView(ViewGroup productserviceCardHolderLayout) {
    this.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
    this.setBackgroundColor(HSNColors.getHsnWhite(getContext()));
    setId(561392);

    RelativeLayout tileLayout = new RelativeLayout(getContext());
    tileLayout.setBackgroundColor(HSNColors.getHsnWhite(getContext()));
    // Full width but a fixed height, so content that runs past the card height is clipped, not
    // grown.
    RelativeLayout.LayoutParams prodCardParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PRODUCT_CARD_HEIGHT));
    this.addView(tileLayout, prodCardParams);

    _callOut = new ProductGridCalloutWidget(getContext(), false, _screenSizeMultiple);
    _callOut.setId(561395);
    _callOut.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(10), HSNResHlpr.getDensityOnlyLayoutDimenInt(4),
        HSNResHlpr.getDensityOnlyLayoutDimenInt(10), HSNResHlpr.getDensityOnlyLayoutDimenInt(4));
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The callout sits at the top of the tile, and the image is placed below it by id.
    relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    tileLayout.addView(_callOut, relParams);

    _favorite = new ProductGridFavoriteWidget(getContext());
    _favorite.setId(561396);
    _favorite.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(0), HSNResHlpr.getDensityOnlyLayoutDimenInt(4),
        HSNResHlpr.getDensityOnlyLayoutDimenInt(10), HSNResHlpr.getDensityOnlyLayoutDimenInt(4));
    RelativeLayout.LayoutParams favParams = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_IS_FAV_ICON_WIDTH),
        HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_IS_FAV_ICON_HEIGHT));
    favParams.addRule(RelativeLayout.RIGHT_OF, 561385);
    // Pins the favourite icon to the tile's right edge, over the callout row.
    favParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    tileLayout.addView(_favorite, favParams);

    // These paddings scale with the screen multiplier, unlike the density-only sizes used
    // elsewhere in the card.
    int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, _screenSizeMultiple);
    this.setPadding(padding, padding, padding, HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_BOTTOM_PADDING, _screenSizeMultiple));

    // * Image
    _imageListViewWidget = new ImageProductGridViewWidget(getContext(), _mdpiProductImageRecipe, productserviceCardHolderLayout,
        HSNResHlpr.getAppScreenSizeMultipler2(), _knownImageReceipe, _knownImageDimen);

    // The image's id anchors the text column, which is placed below it.
    _imageListViewWidget.setId(561394);
    RelativeLayout.LayoutParams relParamsImage = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    relParamsImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
    relParamsImage.addRule(RelativeLayout.BELOW, 561395);
    tileLayout.addView(_imageListViewWidget, relParamsImage);

    /* TextLayout */
    RelativeLayout textlayout = new RelativeLayout(getContext());
    textlayout.setId(561396);
    textlayout.setBackgroundColor(Color.TRANSPARENT);
    RelativeLayout.LayoutParams relParamsTe = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN, _screenSizeMultiple);
    relParamsTe.setMargins(margin, margin, margin, margin);
    relParamsTe.addRule(RelativeLayout.BELOW, 561394);
    tileLayout.addView(textlayout, relParamsTe);

    /* NAME */
    _productName = new ProductGridNameWidget(getContext(), false, _screenSizeMultiple, PRODUCT_NAME_MAX_LINES);
    // Min lines equal the max lines passed in, so the name always reserves two lines of height and
    // the price below it lines up across tiles.
    _productName.setMinLines(PRODUCT_NAME_MAX_LINES);
    _productName.setTypeface(Typeface.DEFAULT);
    _productName.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN));
    _productName.setId(561397);
    RelativeLayout.LayoutParams relParamsName = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    textlayout.addView(_productName, relParamsName);

    /* PRICE */
    _productPrice = new ProductGridPriceWidget(getContext(), false, _screenSizeMultiple);

    _productPrice.setId(561398);
    _productPrice.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN));
    RelativeLayout.LayoutParams relParamsPrice = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Each text widget sits BELOW the one before it by id: name, price, flex pay, rating, note,
    // more colours.
    relParamsPrice.addRule(RelativeLayout.BELOW, 561397);
    textlayout.addView(_productPrice, relParamsPrice);

    /* FLEX PAY */
    _flexPay = new ProductGridFlexPayWidget(getContext(), false, _screenSizeMultiple, PRODUCT_FLEXPAY_MAX_LINES);
    _flexPay.setId(561399);
    _flexPay.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN));
    RelativeLayout.LayoutParams relParamsPay = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    relParamsPay.addRule(RelativeLayout.BELOW, 561398);
    textlayout.addView(_flexPay, relParamsPay);

    /* RATING */
    _ratingsWidget = new ProductGridRatingWidget(getContext(), false, _screenSizeMultiple);
    _ratingsWidget.setId(561400);
    _ratingsWidget.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN));
    // Wrap-content width so the count text stays beside the stars rather than spreading across the
    // column.
    RelativeLayout.LayoutParams relParamsRating = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    relParamsRating.addRule(RelativeLayout.BELOW, 561399);
    textlayout.addView(_ratingsWidget, relParamsRating);


    /* NOTE */
    _note = new ProductGridNoteWidget(getContext(), false, _screenSizeMultiple, PRODUCT_NOTE_MAX_LINES);
    _note.setId(561401);
    _note.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN));
    RelativeLayout.LayoutParams relParamsNote = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    relParamsNote.addRule(RelativeLayout.BELOW, 561400);
    textlayout.addView(_note, relParamsNote);

    /* More Colors */
    _moreColors = new ProductGridMoreColors(getContext(), false, _screenSizeMultiple, PRODUCT_MORE_COLORS_MAX_LINES);
    _moreColors.setId(561402);
    RelativeLayout.LayoutParams relParamsColors = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Last in the chain, directly under the note.
    relParamsColors.addRule(RelativeLayout.BELOW, 561401);
    textlayout.addView(_moreColors, relParamsColors);
  }


  public ImageProductGridViewWidget get_imageListViewWidget() {
    return _imageListViewWidget;
  }

  /**
   * Tiles are reused for different products, so widgets that only show when data is present are
   * reset to GONE before each populate; the rating widget's ProductWidget populate never hides
   * itself and relies on this.
   */
  private void hideAllNotRequired() {
    // Hiding things when we light up the UI again.
    _flexPay.setVisibility(View.GONE);
    _ratingsWidget.setVisibility(View.GONE);
    // Or when they are no longer present.
    _callOut.setVisibility(View.GONE);
    _note.setVisibility(View.GONE);
  }

  public void PopulateView(View view, ProductWidget productWidget, int position) {
    hideAllNotRequired();
    String tag = "not_selected";

    if (productWidget != null && productWidget.getIsSelected()) {
      // Example: a selected product at position 4 gets the tag "selected_4"; any other gets
      // "not_selected".
      tag = String.format("selected_%s", Integer.valueOf(position));
    }
    setTag(tag);

    // With a null product, the reset widgets stay hidden and the remaining widgets keep the
    // previous product's content.
    if (productWidget != null) {


      _callOut.populate(productWidget);
      _imageListViewWidget.populate(productWidget);
      _productName.populate(productWidget);
      _productPrice.populate(productWidget);
      _flexPay.populate(productWidget);
      _ratingsWidget.populate(productWidget);
      _note.populate(productWidget);
      _moreColors.populate(productWidget);
      _favorite.populate(productWidget);

    }

  }
}
