/*
 * A Handler that can be switched off: while enabled is false, sendMessageAtTime refuses new
 * messages and dispatchMessage drops delivered ones. When contextRef is set and its context has
 * been collected, messages are dropped too. Unless strictDispatch is set, exceptions thrown while
 * handling are swallowed. After each enabled dispatch, the message's fields and target are wiped.
 */
package app.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Random;

public class SafeHandler extends Handler {
    public WeakReference<Context> contextRef;
    public boolean enabled = true;
    public static boolean strictDispatch;

    static {
        new Random(System.currentTimeMillis());
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (this.enabled) {
            if (!strictDispatch) {
                try {
                    if (this.contextRef == null || this.contextRef.get() != null) {
                        super.dispatchMessage(msg);
                    }
                } catch (Exception e) {
                }
            } else if (this.contextRef == null || this.contextRef.get() != null) {
                super.dispatchMessage(msg);
            }

            msg.what = 0;
            msg.arg1 = 0;
            msg.arg2 = 0;
            msg.obj = null;
            msg.replyTo = null;
            msg.setTarget((Handler) null);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // The delayed and empty send calls route through here, so a disabled handler refuses them
        // as well.
        return !this.enabled ? false : super.sendMessageAtTime(msg, uptimeMillis);
    }
}
