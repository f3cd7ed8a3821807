package es.torlelor.android.certtool.domine.cipher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Base64 over SpongyCastle's encoder, with decoding failures reported as IOException.
 */
public final class Base64 {

    public static String encode(byte[] data) {
        return new String(org.spongycastle.util.encoders.Base64.encode(data), StandardCharsets.US_ASCII);
    }

    public static byte[] decode(String data) throws IOException {
        try {
            return org.spongycastle.util.encoders.Base64.decode(data);
        } catch (RuntimeException e) {
            throw new IOException("Invalid Base64 data", e);
        }
    }

    // Constructor: Static class pattern
    private Base64() {}
}
