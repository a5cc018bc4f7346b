package app.valrelin.a15715.sdk.pay;

/**
 * Base64编码转换算法
 */
public class Base64Util {

    /**
     * Only 7-bit characters have table entries. Anything at or above 128 is rejected before it is
     * used as an index.
     */
    private final static int BYTE_RANGE = 0x80; // 128

    private final static int ENCODE_TABLE_SIZE = 64;

    private final static int BITS_PER_GROUP = 24;

    private final static int BYTE_BITS = 8;

    private final static int TWO_BYTE_BITS = 16;

    private final static int CHARS_PER_GROUP = 4;

    /**
     * As an int, -128 is 0xFFFFFF80. Since bytes sign-extend, the mask is zero exactly when the
     * byte is non-negative.
     */
    private final static int SIGN_BIT_MASK = -128; // 十进制-128

    private static char PAD_CHAR = '=';

    private static byte[] DECODE_TABLE;

    private static char[] ENCODE_TABLE;

    static {
        DECODE_TABLE = new byte[BYTE_RANGE];

        for (int i = 0; i < BYTE_RANGE; i++) {
            // (byte) 0xFF is -1, the "not a Base64 character" marker tested in isValidBase64Char.
            // '=' keeps this marker, so padding is recognised separately.
            DECODE_TABLE[i] = (byte) 0xFF;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;

        DECODE_TABLE['/'] = 63;

        ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';

        ENCODE_TABLE[63] = '/';
    }

    /**
     * 判断一个char字符是否是空白字符
     *
     * @param octect
     * @return
     */
    private static boolean isWhitespace(char octect) {
        return (octect == 0x20) || (octect == 0xd) || (octect == 0xa)
                || (octect == 0x9);
    }

    /**
     * 判断一个char字符是否是等号
     *
     * @param octect
     * @return
     */
    private static boolean isPadChar(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * 判断一个char字符是否是Base64编码中合理的字符
     *
     * @param octect
     * @return
     */
    private static boolean isValidBase64Char(char octect) {
        // The range test must come first, or a character at or above 128 would index past
        // DECODE_TABLE.
        return (octect < BYTE_RANGE) && (DECODE_TABLE[octect] != -1);
    }

    /**
     * Encode a byte array into a base64 String.
     *
     * @param data
     *            a Byte array containing the raw key or signature.
     * @return a String representing the key or signature, or null if data is null.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Bit count drives the sizing. 8 * length overflows int for arrays longer than
        // Integer.MAX_VALUE / 8.
        int bitsLength = BYTE_BITS * data.length;
        if (bitsLength == 0) {
            return "";
        }
        // Example: 5 bytes give 40 bits, so groups = 1 and partialBits = 16, producing 8
        // characters that end in one '='.
        int partialBits = bitsLength % BITS_PER_GROUP;

        int groups = bitsLength / BITS_PER_GROUP;

        int byteIndex = 0;

        char[] encodedChars = new char[CHARS_PER_GROUP
                * ((partialBits == 0) ? groups : (1 + groups))];

        int numChar = 0;

        // Consume groups of 3 bytes here
        for (int group = 0; group < groups; group++) {
            byte chr0 = data[byteIndex++];
            byte chr1 = data[byteIndex++];
            byte chr2 = data[byteIndex++];
            byte low1 = (byte) (chr1 & 0x0F);
            byte low0 = (byte) (chr0 & 0x03);
            // In Java, >> on a negative byte copies the sign bit into the vacated high bits. XOR
            // with 0xC0, 0xF0 or 0xFC clears those copies. Example: (byte) 0xFF >> 2 is -1, and ^
            // 0xC0 cast to byte gives 63, a valid index.
            byte high0;
            byte high1;
            byte high2;

            if ((chr0 & SIGN_BIT_MASK) == 0) {
                high0 = (byte) (chr0 >> 2);
            } else {
                high0 = (byte) ((chr0) >> 2 ^ 0xC0);
            }

            if ((chr1 & SIGN_BIT_MASK) == 0) {
                high1 = (byte) (chr1 >> 4);
            } else {
                high1 = (byte) ((chr1) >> 4 ^ 0xF0);
            }

            if ((chr2 & SIGN_BIT_MASK) == 0) {
                high2 = (byte) (chr2 >> 6);
            } else {
                high2 = (byte) ((chr2) >> 6 ^ 0xFC);
            }

            // assign the resultant base64 characters to the character array
            encodedChars[numChar++] = ENCODE_TABLE[high0];

            // low0 supplies bits 4-5 and high1 bits 0-3 of the 6-bit index, giving a value in
            // 0..63.
            encodedChars[numChar++] = ENCODE_TABLE[high1 | low0 << 4];

            encodedChars[numChar++] = ENCODE_TABLE[high2 | low1 << 2];

            // Masking to 6 bits yields a non-negative int, so no sign correction is needed here.
            encodedChars[numChar++] = ENCODE_TABLE[chr2 & 0x3F];
        }

        // Has only 1 byte left
        if (partialBits == BYTE_BITS) {
            byte chr0 = data[byteIndex];
            byte low0 = (byte) (chr0 & 0x03);
            byte high0;

            if ((chr0 & SIGN_BIT_MASK) == 0) {
                high0 = (byte) (chr0 >> 2);
            } else {
                high0 = (byte) ((chr0) >> 2 ^ 0xC0);
            }

            encodedChars[numChar++] = ENCODE_TABLE[high0];
            // The missing low bits are filled with zeros, which decode() checks for and requires.
            encodedChars[numChar++] = ENCODE_TABLE[low0 << 4];
            encodedChars[numChar++] = PAD_CHAR;
            encodedChars[numChar++] = PAD_CHAR;
        }

        else if (partialBits == TWO_BYTE_BITS) // if there're two bytes remaining
        {
            byte chr0 = data[byteIndex];
            byte chr1 = data[byteIndex + 1];
            byte low1 = (byte) (chr1 & 0x0F);
            byte low0 = (byte) (chr0 & 0x03);
            byte high0;
            byte high1;

            if ((chr0 & SIGN_BIT_MASK) == 0) {
                high0 = (byte) (chr0 >> 2);
            } else {
                high0 = (byte) ((chr0) >> 2 ^ 0xC0);
            }

            if ((chr1 & SIGN_BIT_MASK) == 0) {
                high1 = (byte) (chr1 >> 4);
            } else {
                high1 = (byte) ((chr1) >> 4 ^ 0xF0);
            }

            encodedChars[numChar++] = ENCODE_TABLE[high0];
            encodedChars[numChar++] = ENCODE_TABLE[high1 | low0 << 4];
            encodedChars[numChar++] = ENCODE_TABLE[low1 << 2];
            encodedChars[numChar++] = PAD_CHAR;
        }

        return new String(encodedChars);
    }

    /**
     * Decode the base64 String to a byte array.
     *
     * @param data
     *            a base64 String, whitespace is ignored.
     * @return a byte array representing the String, or null if it is invalid.
     */
    public static byte[] decode(String data) {

        // A null input returns null, while an empty or all-whitespace input returns a zero-length
        // array.
        byte[] bytDecodedString = null;

        if (data != null) {
            // toCharArray gives a fresh array, so compacting it in place leaves data untouched.
            char[] encodedCharArray = data.toCharArray();
            // first skip past any whitespace
            int encodedStringLength = removeWhitespace(encodedCharArray);
            /*
             * if it's not evenly divisible by 4, then it's invalid
             */
            if ((encodedStringLength % CHARS_PER_GROUP) != 0) {
                return null;
            }
            /*
             * how many groups of 4 to get in? we start with just the length
             * without padding
             */
            int groups = encodedStringLength / CHARS_PER_GROUP;

            // After whitespace removal the length must be a multiple of 4. Example: "QUI=" is one
            // group and decodes to 2 bytes.
            if (groups == 0) {
                return (new byte[0]);
            }

            // Sized for three bytes per group and shortened below when the last group carries
            // padding.
            bytDecodedString = new byte[3 * groups];

            char chr0;
            char chr1;
            char chr2;
            char chr3;
            byte decodeNum01;
            byte decodeNum02;
            byte decodeNum03;
            byte decodeNum04;
            int numChar = 0;
            int byteCount = 0;

            // last group will have to be handled outside
            // of the loop
            for (int i = 0; i < groups - 1; i++) {
                // Only the final group may hold '=', so padding in an earlier group fails
                // isValidBase64Char and returns null.
                chr0 = encodedCharArray[numChar++];
                chr1 = encodedCharArray[numChar++];
                chr2 = encodedCharArray[numChar++];
                chr3 = encodedCharArray[numChar++];

                if (!isValidBase64Char(chr0) || !isValidBase64Char(chr1) || !isValidBase64Char(chr2)
                        || !isValidBase64Char(chr3)) {
                    return null;
                }

                decodeNum01 = DECODE_TABLE[chr0];
                decodeNum02 = DECODE_TABLE[chr1];
                decodeNum03 = DECODE_TABLE[chr2];
                decodeNum04 = DECODE_TABLE[chr3];

                // Table values are 0..63, so these shifts never pick up sign bits, and the byte
                // cast drops the excess high bits.
                bytDecodedString[byteCount++] = (byte) ((decodeNum01 << 2)
                        | (decodeNum02 >> 4));
                bytDecodedString[byteCount++] = (byte) (((decodeNum02 & 0xf) << 4)
                        | ((decodeNum03 >> 2) & 0xf));
                bytDecodedString[byteCount++] = (byte) (decodeNum03 << 6 | decodeNum04);
            }

            chr0 = encodedCharArray[numChar++];
            chr1 = encodedCharArray[numChar++];

            if (!isValidBase64Char(chr0) || !isValidBase64Char(chr1)) {
                return null;
            }

            // remove padding off the end
            decodeNum01 = DECODE_TABLE[chr0];
            decodeNum02 = DECODE_TABLE[chr1];
            chr2 = encodedCharArray[numChar++];

            chr3 = encodedCharArray[numChar++];

            if (isValidBase64Char(chr2) && isValidBase64Char(chr3)) {
                // no padding
                decodeNum03 = DECODE_TABLE[chr2];
                decodeNum04 = DECODE_TABLE[chr3];

                bytDecodedString[byteCount++] = (byte) ((decodeNum01 << 2)
                        | (decodeNum02 >> 4));
                bytDecodedString[byteCount++] = (byte) (((decodeNum02 & 0xf) << 4)
                        | ((decodeNum03 >> 2) & 0xf));
                bytDecodedString[byteCount++] = (byte) (decodeNum03 << 6 | decodeNum04);
            } else if (isPadChar(chr2) && isPadChar(chr3)) {
                // two padding characters: one byte left,
                // the low 4 bits of the second char must be empty
                if ((decodeNum02 & 0xf) != 0) {
                    // Non-zero leftover bits mean a non-canonical encoding, which is rejected
                    // rather than silently truncated.
                    return null;
                }

                // allocate
                byte[] bytDecodedStringChops = new byte[bytDecodedString.length
                        - 2];

                // copy already decoded information
                System.arraycopy(bytDecodedString, 0, bytDecodedStringChops, 0,
                        3 * (groups - 1));

                // do last
                bytDecodedStringChops[byteCount] = (byte) ((decodeNum01 << 2) | (decodeNum02 >> 4));
                // At this point byteCount equals 3 * (groups - 1), the index of the single
                // remaining byte.
                bytDecodedString = bytDecodedStringChops;

            }

            else if (!isPadChar(chr2) && isPadChar(chr3)) {
                // one padding character: two bytes left,
                // the low 2 bits of the third char must be empty
                decodeNum03 = DECODE_TABLE[chr2];
                // With one '=', the low 2 bits of the third character must be zero for the same
                // reason.
                if ((decodeNum03 & 3) != 0) {
                    return null;
                }

                // allocate
                byte[] bytDecodedStringChops = new byte[bytDecodedString.length
                        - 1];

                // copy already decoded information
                System.arraycopy(bytDecodedString, 0, bytDecodedStringChops, 0,
                        3 * (groups - 1));

                // do last
                bytDecodedStringChops[byteCount++] = (byte) ((decodeNum01 << 2) | (decodeNum02 >> 4));
                bytDecodedStringChops[byteCount] = (byte) (((decodeNum02 & 0xf) << 4) | ((decodeNum03 >> 2) & 0xf));
                bytDecodedString = bytDecodedStringChops;
            } else {
                // Covers '=' followed by a non-pad character, and any other invalid character in
                // the last two positions.
                return null;
            }
        }
        return bytDecodedString;
    }

    /**
     * Static method to remove whitespace in place rather than allocating a new
     * array
     *
     * @param input
     *            a char array that contains whitespace
     * @return int value specifying how many non-whitespace chars there are
     */
    private static int removeWhitespace(char[] input) {
        int nonSpaceCount = 0;

        if (input != null) {
            int inputLength = input.length;

            // Only space, CR, LF and tab are removed. Entries after the returned count are left
            // stale.
            for (int i = 0; i < inputLength; ++i) {
                if (!isWhitespace(input[i])) {
                    input[nonSpaceCount++] = input[i];
                }
            }
        }

        return nonSpaceCount;
    }

}
