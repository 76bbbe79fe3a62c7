/*
 * Stateless BaseModel variant, exposed as one shared INSTANCE.
 */
package spay;

public final class PrimaryModel extends BaseModel {

    public static final PrimaryModel INSTANCE = new PrimaryModel();
}
