/*
 * Contract for work that can be stopped through cancel().
 */
package com.valvivio.video.view.gift;

public interface Cancelable {

    void cancel();
}
