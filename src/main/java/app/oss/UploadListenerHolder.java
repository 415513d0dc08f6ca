package app.oss;

/**
 * The listener is read when an upload completes, not when the holder is built, so it can be set or
 * cleared later.
 */
public class UploadListenerHolder {

    public Listener listener;

    public interface Listener {
        /** Called with the object key once the upload succeeded. */
        void sendCommand(String key);
    }

    public UploadListenerHolder(Listener listener) {
        this.listener = listener;
    }

}
