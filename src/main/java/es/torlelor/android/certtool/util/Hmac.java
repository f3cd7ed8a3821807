package es.torlelor.android.certtool.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC that the download form carries: HmacSHA256 of the server date keyed by the request code.
 */
final class Hmac {

    private static final String ALGORITHM = "HmacSHA256";

    static String getHmac(String serverDate, String code) throws IOException {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(code.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(serverDate.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException("HMAC failure", e);
        }
    }

    // Constructor: Static class pattern
    private Hmac() {}
}
