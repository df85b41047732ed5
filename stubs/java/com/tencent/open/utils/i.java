package com.tencent.open.utils;

import java.nio.charset.Charset;

/**
 * Stand-in for the QQ open SDK's obfuscated utility class (not served): i(String) gives the
 * string's UTF-8 bytes.
 */
public class i {
    public static byte[] i(String str) {
        return str == null ? new byte[0] : str.getBytes(Charset.forName("UTF-8"));
    }
}
