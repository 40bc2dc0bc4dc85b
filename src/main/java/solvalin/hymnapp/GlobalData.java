/*
 * Holds the portal's base address as one shared, mutable static string.
 */
package solvalin.hymnapp;

public class GlobalData {
    public static String URLDomain = "https://www.hymnportal.example";
}
