package com.lormetor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptionUtilTest {

    // The stored account is read back only with the key it was written with.
    @Test
    public void decryptsWithTheSameKeyOnly() {
        String json = "{\"id\":\"42\",\"name\":\"Ana\"}";
        String stored = EncryptionUtil.encrypt(json, EncryptionUtil.getKey());

        assertNotEquals(json, stored);
        assertEquals(json, EncryptionUtil.decrypt(stored, EncryptionUtil.getKey()));
        assertNull(EncryptionUtil.decrypt(stored, EncryptionUtil.getKeyPrefix() + "0"));
    }
}
