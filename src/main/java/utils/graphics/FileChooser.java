package utils.graphics;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File choosers shared by the program's windows.
 */
public class FileChooser {

    /**
     * A save dialog proposing the given file (a relative one is taken from the working folder).
     *
     * @return the absolute path of the chosen file, or null when the user cancels
     */
    public static String saveFileChooser(Component parent, String title, File proposed) {
        JFileChooser fc = new JFileChooser();
        if (title != null && !title.equals("")) {
            fc.setDialogTitle(title);
        }
        if (proposed != null) {
            File file = proposed.getAbsoluteFile();
            fc.setCurrentDirectory(file.getParentFile());
            fc.setSelectedFile(file);
        }
        if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile().getAbsolutePath();
        }
        return null;
    }
}
