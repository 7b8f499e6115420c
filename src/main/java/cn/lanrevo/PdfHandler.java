/*
 * Handler that turns the PDF download's messages into UI actions on its PdfListActivity. Message
 * code 1 carries an integer percent for the loading popup, 2 the path of a finished download, 3
 * the path of an already cached file, and -1 an error text shown as a toast. Finished and cached
 * files are opened with an ACTION_VIEW intent typed application/pdf. The handler reads the
 * activity's downloader and loadingPopup fields, so the activity must keep them current.
 */
package cn.lanrevo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class PdfHandler extends Handler {
final PdfListActivity pdfListActivity;

PdfHandler(final PdfListActivity pdfListActivity){
	this.pdfListActivity = pdfListActivity;
}

@Override
public void handleMessage(Message msg) {
// Back before the popup showed closed the page and dropped its downloader: its messages are ignored.
if (pdfListActivity.downloader == null) {
	return;
}
switch (msg.what) {
case 1:
	// progress
	if (msg.obj != null) {
		// obj must be an Integer; for example 42 is shown as "42%".
		int progress = (Integer) msg.obj;
		pdfListActivity.showLoading(progress + "%");
	}
	break;
// When the download was cancelled, the finished file is deleted and not opened, and the popup
// closes.
case 2:
	// path
	if (pdfListActivity.downloader.cancelled) {
		(new File(msg.obj.toString())).delete();
		if (pdfListActivity.loadingPopup != null) {
			pdfListActivity.showLoading("");
		}
		break;
	}
	try {
		// The popup is set to 100% before the viewer starts, so it reads as complete even when no
		// viewer app is found.
		pdfListActivity.showLoading("100%");
		File file = new File(msg.obj.toString());

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/pdf");
		pdfListActivity.startActivity(intent);
	} catch (ActivityNotFoundException e) {
		// ActivityNotFoundException means no installed app handles application/pdf. It is caught
		// before the general Exception so the user gets this specific message rather than the
		// exception text.
		Toast.makeText(pdfListActivity, "找不到阅读pdf文件的应用程序",
				Toast.LENGTH_SHORT).show();
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(pdfListActivity, e.getMessage(),
				Toast.LENGTH_SHORT).show();
	}
	break;
case 3:
	// cache
	try {
		// Cached files skip both the cancel check and the progress popup; the viewer is launched
		// directly.
		File file = new File(msg.obj.toString());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/pdf");
		pdfListActivity.startActivity(intent);
	} catch (ActivityNotFoundException e) {
		Toast.makeText(pdfListActivity, "找不到阅读pdf文件的应用程序",
				Toast.LENGTH_SHORT).show();
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(pdfListActivity, e.getMessage(),
				Toast.LENGTH_SHORT).show();

	}
	break;
case -1:
	// Exception
	if (msg.obj != null) {
		// A message with a null obj shows nothing.
		String errorMessage = msg.obj.toString();
		Toast.makeText(pdfListActivity.getApplicationContext(), errorMessage,
				Toast.LENGTH_SHORT).show();
	}
	break;
}
}

}
