/*
 * Holds one static table of localized strings that getString loads on first use and then reads by
 * index. The table comes from a .loc resource chosen by the device locale, or from a path given to
 * loadResource. Both go through readTable, which parses a binary layout, keeps only the first
 * string list and the decimal separator, replaces strings and sets loaded.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceStrings
{
    private static String[] strings;
    private static boolean loaded;
    private static boolean failed;
    public static char decimalSeparator = '.';

    public static final String getString(int index) {
        // When loading fails, getString returns an empty string and loaded stays false, so the
        // next call tries to load again.
        if (!loaded) {
            try {
                InputStream stream = null;
                String locale;
                String path;
                // Try the full locale first, then its language part, then English.
                if ((locale = System.getProperty("microedition.locale")) != null
                        && (stream = ResourceStrings.class.getResourceAsStream(path = (new StringBuffer()).append("/").append(locale).append(".loc").toString())) == null
                        && locale.length() > 2) {
                    String shortPath = (new StringBuffer()).append("/").append(locale.substring(0, 2)).append(".loc")
                            .toString();
                    stream = ResourceStrings.class.getResourceAsStream(shortPath);
                }

                if (stream == null) {
                    stream = ResourceStrings.class.getResourceAsStream("/en.loc");
                }

                if (stream != null) {
                    try {
                        readTable(new DataInputStream(stream));
                    } finally {
                        stream.close();
                    }
                    loaded = true;
                    failed = false;
                } else {
                    failed = true;
                }
            } catch (Exception e) {
                failed = true;
            }

            if (failed) {
                return "";
            }
        }

        // The index is not range-checked here; an out-of-range value raises
        // ArrayIndexOutOfBoundsException.
        return strings[index];
    }

    /**
     * Reads a table from an explicit resource path and replaces any current one; a missing
     * resource throws IOException, and no fallback is tried, unlike getString.
     */
    public static void loadResource(String path) throws IOException {
        InputStream stream;
        if ((stream = ResourceStrings.class.getResourceAsStream(path)) == null) {
            throw new IOException();
        } else {
            try {
                readTable(new DataInputStream(stream));
            } finally {
                stream.close();
            }
        }
    }

    private static void readTable(DataInput dataInput) throws IOException {
        int i;
        try {
            int count;
            // The layout starts with an int count and that many UTF strings, which become the
            // table read by getString; a negative count ends up as IOException through the last
            // catch.
            String[] values = new String[count = dataInput.readInt()];

            for (i = 0; i < count; ++i) {
                values[i] = dataInput.readUTF();
            }

            // strings is replaced only after every value has been read, so a stream that ends
            // early leaves the previous table in place.
            strings = values;

            // The key and text pairs that follow are read to move past them but are not kept.
            count = dataInput.readInt();
            String[] keys = new String[count];
            String[] texts = new String[count];

            for (i = 0; i < count; ++i) {
                keys[i] = dataInput.readUTF();
                texts[i] = dataInput.readUTF();
            }

            count = dataInput.readInt();
            String[][] parts = new String[count][];
            short[][] positions = new short[count][];

            for (i = 0; i < count; ++i) {
                int length;
                // Each group stores an unsigned byte count of texts followed by count - 1 byte
                // positions; a count of 0 gives a negative array size, which is reported as
                // IOException.
                String[] partTexts = new String[length = dataInput.readUnsignedByte()];

                for (int j = 0; j < length; ++j) {
                    partTexts[j] = dataInput.readUTF();
                }

                short[] partPositions = new short[length - 1];

                for (int j = 0; j < length - 1; ++j) {
                    partPositions[j] = (short) dataInput.readUnsignedByte();
                }

                parts[i] = partTexts;
                positions[i] = partPositions;
            }

            // Only the decimal point is kept from the locale settings that follow.
            dataInput.readUTF();
            dataInput.readUTF();
            dataInput.readChar();
            dataInput.readChar();
            decimalSeparator = dataInput.readChar();
            dataInput.readChar();
            dataInput.readChar();
            dataInput.readChar();
            dataInput.readChar();
            dataInput.readUTF();
            String extra = dataInput.readUTF();
            // Three more UTF strings follow only when this string is non-empty.
            if (extra.length() > 0) {
                dataInput.readUTF();
                dataInput.readUTF();
                dataInput.readUTF();
            }

            loaded = true;
            failed = false;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Runtime failures such as negative array sizes are rethrown as IOException, so
            // callers handle a single exception type.
            throw new IOException(e.toString());
        }
    }
}
