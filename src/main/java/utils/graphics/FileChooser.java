package utils.graphics;

// SKELETON: to be written
public class FileChooser {
    public static String saveFileChooser(java.awt.Component parent, String title, java.io.File proposed) {
        return null;
    }
}
