/*
 * Click handler that closes the held PdfListActivity by calling finish on it.
 */
package cn.lanrevo;

import android.view.View;
import android.view.View.OnClickListener;

class PdfBackClickListener implements OnClickListener {
final PdfListActivity pdfListActivity;

PdfBackClickListener(final PdfListActivity pdfListActivity) {
this.pdfListActivity = pdfListActivity;
}

@Override
public void onClick(View v) {
pdfListActivity.finish();
}

}
