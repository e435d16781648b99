/*
 * Callbacks through which a task reports that it started, succeeded or failed.
 */
package com.weldedex.zalremex.data.migration;

public interface ThreadResult {
    void succeeded();
    void error();
    void start();
}
