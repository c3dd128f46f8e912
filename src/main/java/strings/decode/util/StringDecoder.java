/*
 * An identity pass-through: decode returns its argument unchanged, null included.
 */
package strings.decode.util;

/**
 * The one place the SDK's hidden strings pass through. It decodes nothing: each value comes back as it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
