package com.drabetia.german.util;

/** Base64 decoding (standard alphabet, with padding) that reports bad input as a checked exception. */
public class Base64 {

    private Base64() {
    }

    /** Decodes the text; white space (line breaks in a pasted key) is ignored. */
    public static byte[] decode(String text) throws Base64DecoderException {
        if (text == null) {
            throw new Base64DecoderException("no text to decode");
        }
        String compact = text.replaceAll("\\s", "");
        try {
            return java.util.Base64.getDecoder().decode(compact);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException("not Base64: " + e.getMessage());
        }
    }
}
