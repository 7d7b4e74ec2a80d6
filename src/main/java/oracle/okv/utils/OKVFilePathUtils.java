package oracle.okv.utils;

import java.nio.file.Paths;

/**
 * Helpers for file paths and for text that is logged.
 */
public final class OKVFilePathUtils {

    private OKVFilePathUtils() {
    }

    /**
     * Removes redundant "." and ".." elements from a path.
     *
     * @param path the path, or null
     * @return the normalized path, or null for null
     */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        return Paths.get(path).normalize().toString();
    }

    /**
     * Replaces line breaks and other control characters with '_', so that text taken from
     * outside cannot forge log lines.
     *
     * @param text the text to be logged, or null
     * @return the cleaned text, or null for null
     */
    public static String cleanString(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("\\p{Cntrl}", "_");
    }
}
