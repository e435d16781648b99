/*
 * Resume, pause and destroy hooks for ads holding SDK or receiver resources.
 */
package com.weldedex.common.ads;

public interface AdLifecycle {
    public void resume();
    public void pause();
    public void destroy();
}
