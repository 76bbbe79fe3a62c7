/*
 * Wraps the Base64url-decoded "k" parameter as an AES secret key, and writes it back encoded only
 * at suitable output levels.
 */
package crypto.jwk;

import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import encoding.Base64UrlCodec;
import org.jose4j.lang.JoseException;

/**
 * JWK representation of a symmetric AES key.
 */
public class SymmetricJwk extends JwkSupport {
    private byte[] keyBytes;

    public SymmetricJwk(Map params) throws JoseException {
        super(params);

        keyBytes = new Base64UrlCodec().decode(getRequiredString(params, "k"));

        key = new SecretKeySpec(keyBytes, "AES");

        checkParams("k");
    }

    private String getEncodedKey() {
        return Base64UrlCodec.encode(keyBytes);
    }

    @Override
    protected void addKeyParams(Map params, OutputLevel outputLevel) {
        // The key is written only when INCLUDE_SYMMETRIC compares greater than or equal to
        // outputLevel, so levels ordered after it leave "k" out.
        if (OutputLevel.INCLUDE_SYMMETRIC.compareTo(outputLevel) >= 0) {
            params.put("k", getEncodedKey());
        }
    }

    @Override
    public String getKeyType() {
        return "oct";
    }
}
