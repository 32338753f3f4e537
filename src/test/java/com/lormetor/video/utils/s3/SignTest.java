package com.lormetor.video.utils.s3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignTest {

    // The example request of Amazon's signature version 2 documentation and its published signature.
    @Test
    public void signsAsAwsSignatureVersion2() throws Exception {
        String stringToSign = "GET\n\n\nTue, 27 Mar 2007 19:36:42 +0000\n/johnsmith/photos/puppy.jpg";
        assertEquals("bWq2s1WEIj+Ydj0vQ697zp+IXMU=",
                Sign.sign(stringToSign, "wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY", "HmacSHA1"));
    }
}
