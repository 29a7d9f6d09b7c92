/*
 * Mutable holder of a reading position as chapter, page and offset numbers, with no range checks.
 */
package app.engine.core.reader.geometry;

public class ReaderPosition {
    public int chapter, page, offset;

    public ReaderPosition(int chapter, int page, int offset) {
        this.chapter = chapter;
        this.page = page;
        this.offset = offset;
    }
}
