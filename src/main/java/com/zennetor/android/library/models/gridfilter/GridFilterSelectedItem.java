/*
 * Declares an empty model class in the grid filter models package.
 */
package com.zennetor.android.library.models.gridfilter;

public class GridFilterSelectedItem
{
}
