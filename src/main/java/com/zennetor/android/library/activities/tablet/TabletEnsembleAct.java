package com.zennetor.android.library.activities.tablet;

/**
 * An ensemble (a set of products) on tablets: its page and images, as a product page shows them.
 */
public class TabletEnsembleAct extends TabletProductDetailAct {
}
