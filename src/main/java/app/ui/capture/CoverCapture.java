/*
 * Mutable holder naming the cover image's entry; coverEntry starts null.
 */
package app.ui.capture;

public class CoverCapture {
    // Zip entry of the cover image
    public String coverEntry;
}
