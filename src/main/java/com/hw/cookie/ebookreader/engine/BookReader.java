package com.hw.cookie.ebookreader.engine;

/**
 * Marker for the reading engines
 */
public interface BookReader {
}
