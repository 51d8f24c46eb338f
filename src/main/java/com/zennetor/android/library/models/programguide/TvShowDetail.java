package com.zennetor.android.library.models.programguide;

/**
 * A show's detail for the program guide detail list; the widget hands none yet.
 */
public class TvShowDetail {
}
