package SolroZa.request;

/**
 * The server's answer to a deactivation request for a device ID.
 */
public interface RequestListener {
    void onSuccess(String id, String authkey);

    void onFailure(String id, String authkey, String reason);

    void onRejected(String id, String authkey, String reason);
}
