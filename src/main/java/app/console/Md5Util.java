/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package app.console;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(@Nullable String msg) {
        try {
            // Null or empty input returns null. If MD5 is unavailable, the exception is printed
            // and an empty string is returned.
            if (msg != null && !msg.isEmpty()) {
                // Create MD5 Hash
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(msg.getBytes(StandardCharsets.UTF_8));

                byte[] messageDigest = digest.digest();

                // Create Hex String
                StringBuilder hexString = new StringBuilder();
                for (byte b : messageDigest) {
                    int i = b;
                    // Bytes are signed, so negatives are shifted into 0..255, e.g. -1 becomes 255,
                    // printed as ff. Values below 16 get a leading 0 so each byte gives two
                    // digits.
                    if (i < 0) i += 256;
                    if (i < 16) hexString.append("0");

                    hexString.append(Integer.toHexString(i));
                }
                return hexString.toString();
            }
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
