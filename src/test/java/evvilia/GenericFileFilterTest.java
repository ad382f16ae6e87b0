/*
 * Checks GenericFileFilter.accept: names ending in the extension pass in any letter case, a
 * directory passes even with another extension, and a name that merely contains the extension
 * fails.
 */
package evvilia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFileFilterTest {

    @TempDir
    File dir;

    @Test
    void acceptsFoldersAndTheExtensionInAnyCase() throws Exception {
        GenericFileFilter filter = new GenericFileFilter(".ckit", "Compositions");
        // Made a real directory so the filter sees a folder; the plain files need not exist.
        File folder = new File(dir, "songs.txt");
        assertTrue(folder.mkdir());
        assertTrue(filter.accept(new File(dir, "piece.ckit")));
        assertTrue(filter.accept(new File(dir, "PIECE.CKIT")));
        assertTrue(filter.accept(folder));
        assertFalse(filter.accept(new File(dir, "piece.txt")));
        assertFalse(filter.accept(new File(dir, "piece.ckit.txt")));
    }
}
