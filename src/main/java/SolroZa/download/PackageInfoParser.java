/*
 * Fetches a package list over HTTP as text and turns its XML into PackageInfo entries.
 * downloadText returns the raw body or null. parsePackageInfo reads each package element's
 * PackageName, Url and Signature attributes and its text, and drops the teams package unless it
 * was selected. It then keeps only the device brand's agent among the entries that share the agent
 * prefix. The result goes to the callback synchronously on the calling thread: a list, an empty
 * list, or null on failure.
 */
package SolroZa.download;

import SolroZa.installer.AppPackages;
import SolroZa.installer.Logger;

import android.os.Build;
import android.util.Log;

import com.lansabex.emm.liteinstaller.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PackageInfoParser {

    /**
     * Returns the body with a '\n' after every line, so a body "a\nb" comes back as "a\nb\n"; any
     * status other than 200, or any exception, yields null.
     */
    static public String downloadText(String strurl) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuilder builder = new StringBuilder();

        try {
            String line;
            url = new URL(strurl);
            urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection != null) {
                urlConnection.setConnectTimeout(100*1000);
                urlConnection.setUseCaches(false);
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while((line = reader.readLine()) != null) {
                        builder.append(line).append('\n');
                    }
                    reader.close();
                    urlConnection.disconnect();
                } else {
                    Logger.logDebug("Parsing download json ResponseCode = " + urlConnection.getResponseCode());
                    return null;
                }
            }
        }catch (Exception e)
        {
            Logger.logError(Log.getStackTraceString(e));
            return null;
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return builder.toString();
    }

    /**
     * Parses item as UTF-8 XML; a null item or malformed XML lands in the catch, and the callback
     * then gets null.
     */
    public static void parsePackageInfo(String item, PackageParseCallback callback) {
        DocumentBuilderFactory documentBuilderFactory;
        DocumentBuilder documentBuilder;
        Document document;
        NodeList items;
        String preUrl, PackageName, appName, Signature;

        CopyOnWriteArrayList<PackageInfo> packakageInfoList = new CopyOnWriteArrayList<>();

        try
        {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(new ByteArrayInputStream(item.getBytes("utf-8")));
            Element element = document.getDocumentElement();
            // Searches all descendants of the root, in document order, not only its direct
            // children.
            items = element.getElementsByTagName("package");

            if(items.getLength() != 0) {
                for (int i = 0; i < items.getLength(); i++) {
                    Node nd = items.item(i);
                    Logger.logDebug("XMLParsing packageInfoParser: code = " + nd.getFirstChild().getNodeValue());

                    NamedNodeMap map = nd.getAttributes();
                    // Reset for each element so values never carry over from the previous package.
                    preUrl = PackageName = appName = Signature ="";
                    for (int j = 0; j < map.getLength(); j++) {
                        Node node = map.item(j);

                        // Attribute names match case-insensitively, so packagename="..." or
                        // URL="..." is accepted; attributes are visited in the map's order, which
                        // need not be the document's.
                        if (node.getNodeName().equalsIgnoreCase("PackageName")) {
                            PackageName = node.getNodeValue();
                        } else if (node.getNodeName().equalsIgnoreCase("Url")) {
                            preUrl = node.getNodeValue();
                        } else if (node.getNodeName().equalsIgnoreCase("Signature")) {
                            Signature = node.getNodeValue();
                        }

                        // The entry is added as soon as all three attributes seen so far are
                        // non-empty, in whatever order they come. For Url, Signature, PackageName
                        // it is added on the third attribute. A package that lacks one of them, or
                        // has one empty, is never added.
                        if (PackageName != null && !PackageName.isEmpty() && preUrl != null && !preUrl.isEmpty()
                                && Signature != null && !Signature.isEmpty()) {

                            Logger.logInfo("packageInfoParser(), packageName : " + PackageName);
                            Logger.logInfo("packageInfoParser(), appName : " + nd.getTextContent());

                            // The element's whole text content, including the text of any child
                            // elements, becomes the app name.
                            appName = nd.getTextContent();
                            packakageInfoList.add(new PackageInfo(PackageName, preUrl,  appName, Signature));

                            // Drop this package, the one just added, unless it was selected
                            if (AppPackages.teamsPackage.equals(PackageName)
                                    && !MainActivity.mSelectedPackageList.contains(AppPackages.teamsPackage)) {
                                packakageInfoList.remove(packakageInfoList.size() - 1);
                            }
                            // Once complete, the package is taken once; later attributes are not read.
                            break;
                        }
                    }
                }

                // Agent filtering runs only when at least one package element exists.
                filterAgentByBrand(packakageInfoList);
            }
            else {
                Logger.logDebug("XMLParsing packageInfoParser: tag items.getLength() = package " + items.getLength());
                // No packages: the callback below gets the empty list.
            }
        }
        catch (Exception e)
        {
            Logger.logError(Log.getStackTraceString(e));
            // A list that could not be read is reported as none, not as a shorter one.
            packakageInfoList = null;
        }

        callback.onPackagesParsed(packakageInfoList);
    }

    /**
     * Keeps only requiredPackageName among entries whose name starts with the agent prefix; if
     * that package is absent, every agent entry is removed, and non-agent entries are never
     * touched.
     */
    private static void removeOtherAgentPackages(CopyOnWriteArrayList<PackageInfo> packakageInfoList, String requiredPackageName) {
        // Removing while iterating works because a CopyOnWriteArrayList iterator walks a snapshot
        // and never throws ConcurrentModificationException.
        for(PackageInfo info : packakageInfoList) {
            String packageName = info.getPackageName();
            final String AGENT_PACKAGE_PREFIX = "com.lansabex.emm.emmagent";

            if( packageName.startsWith(AGENT_PACKAGE_PREFIX)) {
                if(!requiredPackageName.equals(packageName)) {
                    Logger.logInfo("removeAgentPackageInfo(), requiredPackageName : " + requiredPackageName + " removed packageName : " + packageName);
                    packakageInfoList.remove(info);
                }
            }
        }
    }

    /**
     * A Build.BRAND of "Samsung", in any letter case, selects the samsung lite agent. Any other
     * brand, for example "google", keeps the android lite agent and drops the samsung one.
     */
    private static void filterAgentByBrand(CopyOnWriteArrayList<PackageInfo> packakageInfoList) {
        Logger.logInfo("removeAgentPackageInfo(), selectAgentPackageByBrandName, brand : " + Build.BRAND);

        String requiredAgentPackageName = Build.BRAND.equalsIgnoreCase("samsung") ?
                                                        "com.lansabex.emm.emmagent.lite.samsung" : "com.lansabex.emm.emmagent.lite.android";

        removeOtherAgentPackages(packakageInfoList, requiredAgentPackageName);
    }
}
