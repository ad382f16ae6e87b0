package evvilia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** @ingroup kit
 * File chooser filter that shows folders and the files with one extension.
 */
public class GenericFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    /** Creates a filter.
     * @param extension the extension with its dot, e.g. ".mid"; its case doesn't matter.
     * @param description the text the file chooser shows for the filter.
     */
    public GenericFileFilter(String extension, String description) {
        // Lowercased once here, so accept only has to lowercase the file name: ".MID" and
        // "song.Mid" both match.
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    /**
     * Directories always pass so the user can still browse into them; the file name is lowercased
     * to match the lowercased extension.
     */
    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
