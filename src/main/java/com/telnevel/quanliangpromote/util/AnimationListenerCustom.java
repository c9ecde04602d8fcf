/*
 * Declares two no-argument callbacks, named for an animation's start and end.
 */
package com.telnevel.quanliangpromote.util;

public interface AnimationListenerCustom {
    void endAni();
    void startAni();
}
