package SolroZa.request;

import SolroZa.download.PackageInfoParser;
import SolroZa.installer.Logger;

import com.lansabex.emm.liteinstaller.InstallerApp;
import com.lansabex.emm.liteinstaller.R;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Sends the MDM deactivation request for a device ID to the server (R.string.server_url, path
 * mdm/deactivate?id=..) on its own thread, and calls the listener, on that thread, with the answer:
 * {@code <result status="success|failure|rejected" id=".." authkey="..">reason</result>}.
 * No answer, or one that cannot be read, is a failure.
 */
public final class RequestTask {

    public RequestTask(final String imei, final RequestListener listener) {
        new Thread(() -> send(imei, listener)).start();
    }

    private static void send(String imei, RequestListener listener) {
        try {
            String url = InstallerApp.getContext().getString(R.string.server_url) + "mdm/deactivate?id="
                    + URLEncoder.encode(imei, "UTF-8");
            String answer = PackageInfoParser.downloadText(url);
            if (answer == null) {
                listener.onFailure(imei, "", "no answer from the server");
                return;
            }
            Element result = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            String id = result.getAttribute("id");
            String authkey = result.getAttribute("authkey");
            String status = result.getAttribute("status");
            Logger.logDebug("RequestTask, id : " + id + ", status : " + status);
            if ("success".equals(status)) {
                listener.onSuccess(id, authkey);
            } else if ("rejected".equals(status)) {
                listener.onRejected(id, authkey, result.getTextContent());
            } else {
                listener.onFailure(id, authkey, result.getTextContent());
            }
        } catch (Exception e) {
            Logger.logError("RequestTask, " + e);
            listener.onFailure(imei, "", e.toString());
        }
    }
}
