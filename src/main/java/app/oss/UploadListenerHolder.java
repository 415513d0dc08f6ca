package app.oss;

/**
 * The listener is read when an upload completes, not when the holder is built, so it can be set or
 * cleared later.
 */
public class UploadListenerHolder {

    public Listener listener;

    public interface Listener {

    }

    public UploadListenerHolder(Listener listener) {
        this.listener = listener;
    }

}
