/*
 * Joins the array with a comma after every element, so {"a","b"} gives "a,b," and an empty array
 * gives "", then logs the result.
 */
package SolroZa.installer;

public class StringUtil {
    public static String joinStrings(String args[]) {
        StringBuilder result = new StringBuilder();
        for (String arg : args) {
            result.append(arg + ",");
        }
        Logger.logInfo("convertArrToString, Result String : " + result.toString());
        return result.toString();
    }
}
