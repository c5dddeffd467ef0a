// Stand-in for the maker's library, which no registry serves: only the member the editor calls.
package se.datadosen.util;

import java.awt.Color;

import javax.swing.UIManager;

public class Platform {
    /**
     * A look and feel counts as dark when its panel background is dark.
     */
    public static boolean isDarkLookAndFeel() {
        Color background = UIManager.getColor("Panel.background");
        return background != null
                && background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114 < 128000;
    }
}
