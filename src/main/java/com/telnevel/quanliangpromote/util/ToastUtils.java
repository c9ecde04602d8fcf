/*
 * Shows text through one reused Toast, always with LENGTH_LONG. The public overloads differ only
 * in how a Context is supplied: none, an activity, or a Context. Each passes a string or a string
 * resource to a private setter, which creates the Toast on first use and otherwise reuses it.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;
import android.widget.Toast;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;

public class ToastUtils {
    /**
     * One shared Toast, so a new message replaces the one on screen instead of queuing behind it.
     * The first call's application context is kept and later contexts are not used.
     */
    private static Toast toast;

    public static void toastShowMsg(String msg){
        setToastInstance( msg);
    }

    /**
     * BaseActivity is passed where a Context is expected, so this overload runs the Context path.
     */
    public static void toastShowMsg(BaseActivity activity, String msg){
        setToastInstance( msg, activity);
    }

    public static void toastShowMsg(Context context , String msg){
        setToastInstance( msg, context);
    }

    public static void toastShowMsg(Context context, int res){
        setToastInstance(res, context);
    }

    /**
     * MainActivity.getMainActivity() is called only when no Toast exists yet. After that, this
     * path just updates the shared instance.
     */
    private static void setToastInstance(String msg){
        if (toast == null){
            toast = Toast.makeText(MainActivity.getMainActivity().getApplicationContext(),msg,Toast.LENGTH_LONG);
        }else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    private static void setToastInstance(String msg, Context context){
        if (toast == null){
            toast = Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_LONG);
        }else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    private static void setToastInstance(int res, Context context){
        if (toast == null){
            toast = Toast.makeText(context.getApplicationContext(),res,Toast.LENGTH_LONG);
        }else {
            // The resource id is resolved through the context the Toast was first made with.
            toast.setText(res);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }
}
