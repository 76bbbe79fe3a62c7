/*
 * Converts between a JWK parameter map and an elliptic-curve key pair. The constructor reads the
 * curve name and the x and y coordinates, builds the public key with a key factory for that
 * curve's parameters, and also builds a private key when "d" is present. addPublicParams and
 * addPrivateParams reverse this: they write the coordinates and "d" at one byte width taken from
 * the curve, plus the curve name. The key and privateKey fields set by the constructor are shared
 * with the typed getters.
 */
package crypto.jwk;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.Map;

import keys.EcCurves;
import keys.EcKeyFactory;
import org.jose4j.lang.JoseException;

/**
 * JWK representation of a public or private ECC key.
 */
public class EllipticCurveJwk extends AsymmetricJwk {
    private String curve;

    public EllipticCurveJwk(Map params) throws JoseException {
        this(params, null);
    }

    /**
     * Rounds the curve's field size up to whole bytes, so a 521-bit field gives ceil(65.125) = 66
     * and a 256-bit field gives 32.
     */
    private int getCoordinateByteLength() {
        int fieldSize = EcCurves.getParameterSpec(getCurve()).getCurve().getField().getFieldSize();
        return (int) Math.ceil(fieldSize / 8.0);
    }

    public ECPublicKey getPublicKey() {
        return (ECPublicKey) key;
    }

    public ECPrivateKey getPrivateKey() {
        return (ECPrivateKey) privateKey;
    }

    @Override
    public String getKeyType() {
        return "EC";
    }

    @Override
    protected void addPrivateParams(Map params) {
        ECPrivateKey key = getPrivateKey();
        if (key != null) {
            int fieldByteLength = getCoordinateByteLength();
            // The private scalar is written at the same byte width as the coordinates.
            putFixedBytes(params, "d", key.getS(), fieldByteLength);
        }
    }

    @Override
    protected void addPublicParams(Map params) {
        ECPoint w = getPublicKey().getW();

        int coordinateByteLength = getCoordinateByteLength();
        putFixedBytes(params, "x", w.getAffineX(), coordinateByteLength);
        putFixedBytes(params, "y", w.getAffineY(), coordinateByteLength);

        params.put("crv", getCurve());
    }

    public String getCurve() {
        return curve;
    }

    public EllipticCurveJwk(Map params, String provider) throws JoseException {
        super(params, provider);

        // The curve is read first because the parameter spec, and so both keys, depend on it.
        curve = JwkSupport.getString(params, "crv", true);

        ECParameterSpec ecParamSpec = EcCurves.getParameterSpec(curve);

        BigInteger x = getBigInteger(params, "x", true);
        BigInteger y = getBigInteger(params, "y", true);

        EcKeyFactory kf = new EcKeyFactory(provider, null);
        key = kf.generatePublicKey(x, y, ecParamSpec);

        validateKey();

        if (params.containsKey("d")) {
            BigInteger d = getBigInteger(params, "d", false);
            privateKey = kf.generatePrivateKey(d, ecParamSpec);
        }

        checkParams("crv", "x", "y", "d");
    }
}
