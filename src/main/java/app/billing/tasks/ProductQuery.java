/*
 * Mutable holder pairing a list of SKU strings with a product type.
 */
package app.billing.tasks;

import java.util.List;

public class ProductQuery {
    public List<String> skuList;

    public String productType;
}
