// Stand-in for ru.rustore.sdk.billingclient.model.product.Product (RuStore billing SDK): a
// product as the store lists it. The type may be null (not known).
package ru.rustore.sdk.billingclient.model.product;

public class Product {
    private final String productId;
    private final ProductType productType;
    private final String title;
    private final String description;
    private final String priceLabel;

    public Product(String productId, ProductType productType, String title, String description, String priceLabel) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.priceLabel = priceLabel;
    }

    public String getProductId() {
        return productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceLabel() {
        return priceLabel;
    }
}
