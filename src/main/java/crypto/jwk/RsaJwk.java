/*
 * Converts between a JWK parameter map and an RSA key pair. The constructor builds the public key
 * from "n" and "e". When "d" is present it also builds a private key, in CRT form if "p" is
 * present too, otherwise from the modulus and "d" alone. addPublicParams and addPrivateParams
 * write the same names back from the key and privateKey fields that the typed getters cast.
 */
package crypto.jwk;

import keys.RsaKeyFactory;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.jose4j.lang.JoseException;

/**
 * JWK representation of a public or private RSA key.
 */
public class RsaJwk extends AsymmetricJwk {
    /**
     * Delegates with a null provider.
     */
    public RsaJwk(Map params) throws JoseException {
        this(params, null);
    }

    @Override
    public String getKeyType() {
        return "RSA";
    }

    @Override
    protected void addPrivateParams(Map params) {
        RSAPrivateKey key = getPrivateKey();
        if (key != null) {
            putBigInteger(params, "d", key.getPrivateExponent());
            // The CRT fields are written only for a CRT key, so a key built from "n" and "d" alone
            // yields just "d".
            if (key instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey crt = (RSAPrivateCrtKey) key;
                putBigInteger(params, "p", crt.getPrimeP());
                putBigInteger(params, "q", crt.getPrimeQ());
                putBigInteger(params, "dp", crt.getPrimeExponentP());
                putBigInteger(params, "dq", crt.getPrimeExponentQ());
                putBigInteger(params, "qi", crt.getCrtCoefficient());
            }
        }
    }

    @Override
    protected void addPublicParams(Map params) {
        RSAPublicKey key = getPublicKey();
        putBigInteger(params, "n", key.getModulus());
        putBigInteger(params, "e", key.getPublicExponent());
    }

    public RSAPrivateKey getPrivateKey() {
        return (RSAPrivateKey) privateKey;
    }

    public RSAPublicKey getPublicKey() {
        return (RSAPublicKey) key;
    }

    public RsaJwk(Map params, String provider) throws JoseException {
        super(params, provider);

        BigInteger n = getBigInteger(params, "n", true);
        BigInteger e = getBigInteger(params, "e", true);

        RsaKeyFactory kf = new RsaKeyFactory(provider, null);
        key = kf.generatePublicKey(n, e);

        // Validation runs once the public key exists and before any private parameters are read.
        validateKey();

        if (params.containsKey("d")) {
            BigInteger d = getBigInteger(params, "d", false);

            // Only the presence of "p" selects the CRT path, and "q", "dp", "dq" and "qi" are then
            // read with the same flag as "d".
            if (params.containsKey("p")) {
                privateKey = kf.generatePrivateCrtKey(
                        n, e, d,
                        getBigInteger(params, "p", false),
                        getBigInteger(params, "q", false),
                        getBigInteger(params, "dp", false),
                        getBigInteger(params, "dq", false),
                        getBigInteger(params, "qi", false)
                );
            } else {
                privateKey = kf.generatePrivateKey(n, d);
            }
        }

        checkParams("n", "e", "d", "p", "q", "dp", "dq", "qi");
    }
}
