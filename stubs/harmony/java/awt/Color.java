/*
 * Stand-in for the Android port of iText's harmony.java.awt.Color, which no package registry serves.
 * It only hands on to java.awt.Color, so that Color.BLACK reaches iText 2.1.7's
 * FontFactory.getFont(String, float, int, java.awt.Color), which does the real work.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
