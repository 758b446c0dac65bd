/*
 * Single-method task type with no arguments and no result.
 */
package com.player.control;

public interface RenderTask {

    public void run();
}
