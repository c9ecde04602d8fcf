/*
 * Callbacks an implementer receives at stages of a promote run.
 */
package com.telnevel.quanliangpromote.view.service;

public interface PromoteNowStatus {

    void promoteStart();

    void promoteEnd();

    void promoteFrom();

    void promoteError();
}
