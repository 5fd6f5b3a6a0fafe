/*
 * Pins down the exact output of EncodeHelper's password encoding and request signatures for fixed
 * inputs. It also checks that each signed input changes the output. TIME is fixed, so each
 * signature is repeatable and can be compared to a literal.
 */
package com.melnoro.baseapp.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature and password rules that log-in, registration and payment send to the server. */
@RunWith(RobolectricTestRunner.class)
public class EncodeHelperTest {

    /**
     * A fixed millisecond timestamp is used in place of the clock.
     */
    private static final long TIME = 1700000000123L;

    @Test
    public void passwordsAreEncodedPerLabel() {
        assertEquals("bG9naW5QYXNzd29yZGsxI2U5OWExOGM0MjhjYjM4ZDVmMjYwODUzNjc4OTIyZTAzI2sybG9naW5QYXNzd29yZA==",
                EncodeHelper.encodePassword("abc123", "loginPassword"));
        assertEquals("cGF5UGFzc3dvcmRrMSNlMTBhZGMzOTQ5YmE1OWFiYmU1NmUwNTdmMjBmODgzZSNrMnBheVBhc3N3b3Jk",
                EncodeHelper.encodePassword("123456", "payPassword"));
        // The same digits under the two labels must encode differently, so the label takes part in
        // the encoding.
        assertNotEquals(EncodeHelper.encodePassword("123456", "loginPassword"),
                EncodeHelper.encodePassword("123456", "payPassword"));
    }

    @Test
    public void signaturesOfKnownRequests() {
        // login signs the password after it has been encoded, not the raw text.
        String password = EncodeHelper.encodePassword("abc123", "loginPassword");
        assertEquals("N2sxI2VlYWU1YzUyMjk0ZjM5ZTBjOGEwZmIyOTg2NGJkNjUzI2syMTAwMDAwMDAwMTIz",
                EncodeHelper.login("13800138000", password, TIME));
        assertEquals("N2sxI2JmZDAxMTQwZGRlNjM2OWM1ZDZlYTMyMjdkNjg5ZWY5I2syMTAwMDAwMDAwMTIz",
                EncodeHelper.fetchSmsCode("1", "13800138000", TIME));
        assertEquals("N2sxI2JlODAxY2Q2MTlhNTVmY2JmM2FkMGM4MGVjMTE0ODI5I2syMTAwMDAwMDAwMTIz",
                EncodeHelper.withdraw("100.0", "3", TIME));
    }

    @Test
    public void signatureChangesWithASignedFieldOrTheTime() {
        String base = EncodeHelper.withdraw("100.0", "3", TIME);
        assertNotEquals(base, EncodeHelper.withdraw("100.0", "4", TIME));
        // Moving the time by a single millisecond must change the signature.
        assertNotEquals(base, EncodeHelper.withdraw("100.0", "3", TIME + 1));
        // The last argument of register counts even when it changes from null to a value.
        assertNotEquals(EncodeHelper.register("n", "l", "p", "1", "2", "1990", "MALE", "138", "0000", TIME, null),
                EncodeHelper.register("n", "l", "p", "1", "2", "1990", "MALE", "138", "0000", TIME, "open"));
    }
}
