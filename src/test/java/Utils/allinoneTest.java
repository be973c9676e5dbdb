/*
 * Checks the suffix rules of allinone.isImage and isVideo on plain path strings, with no device
 * needed.
 */
package Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class allinoneTest {

    @Test
    public void fileKindsGoByExtension() {
        assertTrue(allinone.isImage("/s/a.jpg"));
        // Upper case still matches, because the path is lowercased first.
        assertTrue(allinone.isImage("/s/a.JPEG"));
        assertTrue(allinone.isImage("/s/a.png"));
        assertTrue(allinone.isImage("/s/a.gif"));
        assertFalse(allinone.isImage("/s/a.mp4"));
        // A name that ends in "jpg" without the dot is not an image.
        assertFalse(allinone.isImage("/s/jpg"));
        assertTrue(allinone.isVideo("/s/a.mp4"));
        assertTrue(allinone.isVideo("/s/a.3gp"));
        assertFalse(allinone.isVideo("/s/a.gif"));
        // A dot file with no listed suffix is not a video.
        assertFalse(allinone.isVideo("/s/.nomedia"));
    }
}
