package com.telnevel.quanliangpromote.util;

/**
 * loading超时结果回调. LoadingUtils calls it when the loading dialog closes through its handler,
 * on a timeout as well as on closeLoading.
 */
@FunctionalInterface
public interface LoadingListenUtils {
    void loadingTimeout();
}
