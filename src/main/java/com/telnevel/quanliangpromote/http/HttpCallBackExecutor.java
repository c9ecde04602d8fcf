/*
 * An Executor whose execute returns at once, leaving the given Runnable unrun.
 */
package com.telnevel.quanliangpromote.http;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class HttpCallBackExecutor implements Executor {

    @Override
    public void execute(@NonNull Runnable r) {
        // 不执行传入的任务
    }
}
