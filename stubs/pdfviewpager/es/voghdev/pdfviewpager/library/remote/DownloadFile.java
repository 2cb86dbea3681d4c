// Stand-in for the PdfViewPager library: only the members this app calls. Downloads a remote
// file to a local path and reports to a Listener (see DownloadFileUrlConnectionImpl).
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
