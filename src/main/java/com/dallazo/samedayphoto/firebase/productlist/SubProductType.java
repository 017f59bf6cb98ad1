package com.dallazo.samedayphoto.firebase.productlist;

import java.util.HashMap;

/**
 * A store's "subProductType" node: for each sub-product list name, the product names it offers.
 */
public class SubProductType extends HashMap<String, String[]> {
}
