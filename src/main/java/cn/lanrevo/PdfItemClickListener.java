/*
 * Click handler for one document row. It replaces the activity's downloader field with a new
 * PdfDownloader for the row's URL and then starts it. The downloader reports to the activity's
 * handler, and the file is named after the row's code with .pdf appended, so "A12" is saved as
 * "A12.pdf".
 */
package cn.lanrevo;

import android.view.View;
import android.view.View.OnClickListener;

import cn.lanrevo.util.PdfDownloader;

 class PdfItemClickListener implements OnClickListener {
    private final String url;
    private final String fileName;
    final PdfAdapter adapter;

    PdfItemClickListener(final PdfAdapter adapter, String url,
	    String fileName) {
	this.adapter = adapter;
	this.url = url;
	this.fileName = fileName;

        }

    @Override
    public void onClick(View v) {
	adapter.pdfListActivity.downloader = new PdfDownloader(adapter.pdfListActivity, adapter.pdfListActivity.handler, url, fileName + ".pdf");
	adapter.pdfListActivity.downloader.start();
        }
}
