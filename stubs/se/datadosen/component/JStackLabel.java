// Stand-in for the maker's library, which no registry serves: the editor only sets its text.
package se.datadosen.component;

import javax.swing.JLabel;

public class JStackLabel extends JLabel {
}
