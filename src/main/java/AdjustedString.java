import java.awt.FontMetrics;

/**
 * Fits strings into a given pixel width.
 */
public class AdjustedString {

    private static final String ELLIPSIS = "...";

    /**
     * Return s if it fits into pixelWidth, else its longest beginning that,
     * followed by "...", fits.
     */
    public static String adjString(String s, int pixelWidth, FontMetrics fm) {
        if (fm.stringWidth(s) <= pixelWidth)
            return s;
        int n = s.length();
        while (n > 0 && fm.stringWidth(s.substring(0, n) + ELLIPSIS) > pixelWidth)
            n--;
        return s.substring(0, n) + ELLIPSIS;
    }
}
