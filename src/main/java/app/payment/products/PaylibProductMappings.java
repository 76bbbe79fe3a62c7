/*
 * Empty final class with no fields or methods.
 */
package app.payment.products;

public final class PaylibProductMappings {
}
