/*
 * Turns PKCS#8 bytes into an RSA private key; bytes that are not such a key make generatePrivate
 * throw InvalidKeySpecException.
 */
package kd.bas.tenant.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class EncryptUtils {

    /**
     * 还原PKCS#8格式的RSA私钥
     */
    public static PrivateKey restorePrivateKey(byte[] keyBytes) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }
}
