package ru.elsatra.PMCore.Devices.Readers.Sunyard;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDes {

    /**
     * Triple DES (ECB, no padding) decryption; a 16-byte key is used as K1 K2 K1. Returns null when
     * the key or the data length does not fit.
     */
    public static byte[] decryptMode(byte[] keybyte, byte[] src) {
        try {
            byte[] key = new byte[24];
            // Any key length other than 24 uses only its first 16 bytes, which are then repeated
            // at 16 to 23 to form K1 K2 K1. A key under 16 bytes throws here and returns null.
            System.arraycopy(keybyte, 0, key, 0, keybyte.length == 24 ? 24 : 16);
            if (keybyte.length != 24) System.arraycopy(keybyte, 0, key, 16, 8);

            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            // NoPadding needs src to be a multiple of 8 bytes.
            return cipher.doFinal(src);
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
