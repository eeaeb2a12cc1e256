/*
 * Checks that RC4 round-trips two strings: each ciphertext differs from its plaintext, decrypts
 * back with the same key and does not decrypt under another key.
 */
package com.norririx.MoveStation_Android.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RC4Test {
    @Test
    public void encryptedStringsDecryptWithTheirKeyOnly() {
        for (String plain : new String[] {"192.168.10.111|123123123", "ticket=abc&uuid=42"}) {
            String secret = new RC4().getEncString(plain, "station-key");
            assertNotEquals(plain, secret);
            assertEquals(plain, new RC4().getDesString(secret, "station-key"));
            assertNotEquals(plain, new RC4().getDesString(secret, "other-key"));
        }
    }
}
