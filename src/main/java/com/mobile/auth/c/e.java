/*
 * Keeps one trace object of class b per page key, lets callers record a parsed result on it, and
 * hands the string forms of finished traces to d.a in batches. a(String) returns or creates the
 * trace, and a(String, String, String) writes the result code and message into it. a(Context,
 * String) moves a trace into the pending list d_2 and starts an 8000 ms timer if none is waiting;
 * when the timer fires, b(Context) drains the list. The map c, the list d_2 and the flag b are
 * shared static state, changed only while holding the class lock.
 */
package com.mobile.auth.c;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class e {
    private static final String a = e.class.getSimpleName();
    /**
     * Set to 1 when a timer is scheduled and back to 0 when b(Context) drains the list, so at most
     * one timer waits at a time.
     */
    private static int b = 0;
    /**
     * Open traces keyed by page key; an entry is removed once its string form moves to d_2.
     */
    private static Map<String, b> c = new HashMap<String, b>();
    private static List<String> d_2 = new ArrayList<String>();

    /**
     * Get-or-create: a key mapped to null is also replaced by a new trace. If this throws, a new
     * trace is returned without being stored, so chained calls still get an object. Null comes
     * back only if that also fails.
     */
    public static synchronized b a(String authPageKey) {
        b pageTrace = null;
        try {
            if (c.containsKey(authPageKey)) {
                pageTrace = c.get(authPageKey);
            }
            if (pageTrace == null) {
                pageTrace = new b(authPageKey);
                c.put(authPageKey, pageTrace);
            }
            return pageTrace;
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
                return new b(authPageKey);
            } catch (Throwable inner) {
                try {
                    ExceptionProcessor.processException(inner);
                    return null;
                } catch (Throwable fatal) {
                    ExceptionProcessor.processException(fatal);
                    return null;
                }
            }
        }
    }

    // Moves the finished trace to the pending list and uploads pending traces after 8 seconds.
    public static void a(final Context ctx, String authPageKey) {
        // The decision is made under the lock, but the Timer is created after the lock is
        // released.
        boolean schedule = false;

        try {
            synchronized (e.class) {
                if (c.containsKey(authPageKey)) {
                    d_2.add(c.get(authPageKey).toString());
                    c.remove(authPageKey);
                }

                // Only the first caller after a drain schedules. For example, three pages
                // finishing within 8 s produce one timer and one batch of three strings. An
                // unknown key with an empty list schedules nothing.
                if (b != 1 && !d_2.isEmpty()) {
                    b = 1;
                    schedule = true;
                }
            }

            if (schedule) {
                TimerTask task = new TimerTask() {
                    public void run() {
                        try {
                            b(ctx);
                        } catch (Throwable throwable) {
                            try {
                                ExceptionProcessor.processException(throwable);
                            } catch (Throwable inner) {
                                ExceptionProcessor.processException(inner);
                            }
                        }

                    }
                };
                (new Timer()).schedule(task, 8000L);
            }
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
            } catch (Throwable inner) {
                try {
                    ExceptionProcessor.processException(inner);
                } catch (Throwable fatal) {
                    ExceptionProcessor.processException(fatal);
                }
            }
        }

    }

    /**
     * result stays -1 when rst is empty, is not JSON, or has no int "result"; in that case msg
     * stays "". For example, {"result":0,"msg":"ok"} records 0 and "ok" only. Any other code also
     * records errmsg on the trace.
     */
    public static void a(String authPageKey, String rst, String errmsg) {
        try {
            int result = -1;
            String msg = "";

            try {
                if (!TextUtils.isEmpty(rst)) {
                    JSONObject jsonObject = new JSONObject(rst);
                    result = jsonObject.getInt("result");
                    msg = jsonObject.optString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == 0) {
                a(authPageKey).a(result).f(msg);
            } else {
                a(authPageKey).a(result).f(msg).e(errmsg);
            }

        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable inner) {
                ExceptionProcessor.processException(inner);
            }

        }
    }

    private static void b(Context ctx) {
        if (ctx != null) {
            try {
                List<String> traceList = new ArrayList<String>();
                // Copying and clearing under the lock lets traces that arrive later start a new
                // timer, while d.a runs outside the lock.
                synchronized (e.class) {
                    traceList.addAll(d_2);
                    b = 0;
                    d_2.clear();
                }

                if (traceList.isEmpty()) {
                    return;
                }

                d.a(ctx, traceList);
            } catch (Throwable throwable) {
                try {
                    throwable.printStackTrace();
                } catch (Throwable inner) {
                    try {
                        ExceptionProcessor.processException(inner);
                    } catch (Throwable fatal) {
                        ExceptionProcessor.processException(fatal);
                    }
                }
            }

        }
    }

    /**
     * Passes the key straight to d.a and swallows anything it throws.
     */
    public static void b(Context ctx, String authPageKey) {
        try {
            d.a(ctx, authPageKey);
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable inner) {
                ExceptionProcessor.processException(inner);
            }

        }
    }
}
