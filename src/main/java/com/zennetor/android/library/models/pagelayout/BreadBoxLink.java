package com.zennetor.android.library.models.pagelayout;

import java.io.Serializable;

/**
 * Carried in an Intent's list extra; no member of it is read yet.
 */
public class BreadBoxLink implements Serializable {
}
