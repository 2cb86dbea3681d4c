// Stand-in for the PdfViewPager library: only the members this app calls. File name helpers.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of a URL, e.g. "a.pdf" for "http://host/files/a.pdf". */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
