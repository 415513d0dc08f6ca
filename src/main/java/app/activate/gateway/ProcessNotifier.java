/*
 * Process-wide singleton, created lazily with double-checked locking on a volatile field, that
 * holds progress listeners and fans progress codes out to them. Adding ignores null and
 * duplicates, and removing ignores null.
 */
package app.activate.gateway;

import java.util.ArrayList;
import java.util.List;

public class ProcessNotifier {
    public volatile static ProcessNotifier sProcessNotifier;
    public List<ProcessListener> listeners = new ArrayList<>();

    public static ProcessNotifier getInstance() {
        if (sProcessNotifier == null) {
            synchronized (ProcessNotifier.class) {
                if (sProcessNotifier == null) {
                    sProcessNotifier = new ProcessNotifier();
                }
            }
        }
        return sProcessNotifier;
    }

    /**
     * With the default bounds, 0 gives 4, 1–5 give 1, 6–9 give 2, 10–13 give 3, and everything
     * else gives 5; for example, 7 maps to 2 and 20 or -3 map to 5.
     */
    public int classifyStatus(int status) {
        if (status == ConfigStatus.codeFailed)
            return 4;
        if (status >= ConfigStatus.rangeOneStart && status <= ConfigStatus.rangeOneEnd)
            return 1;
        if (status >= ConfigStatus.rangeTwoStart && status <= ConfigStatus.rangeTwoEnd)
            return 2;
        if (status >= 10 && status <= 13)
            return 3;
        return 5;
    }

    public void dispatchProcess(int process, String msg) {
        // Each listener is called as a GatewayProcessListener, so only that type may be
        // registered.
        for (GatewayProcessListener listener : (List<GatewayProcessListener>) (List) listeners) {
            listener.onProcess(process, msg);
        }
    }

    public void addListener(ProcessListener listener) {
        if (listener == null) return;
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(ProcessListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    public interface ProcessListener<T> {


    }
}
