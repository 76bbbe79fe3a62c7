package spay;

/**
 * It holds no fields, so the one INSTANCE can serve every caller.
 */
public final class SecondaryModel extends BaseModel {

    public static final SecondaryModel INSTANCE = new SecondaryModel();
}
