// Stand-in for ru.rustore.sdk.billingclient.model.product.ProductType (RuStore billing SDK). Only
// the constant the app compares with.
package ru.rustore.sdk.billingclient.model.product;

public enum ProductType {
    CONSUMABLE
}
