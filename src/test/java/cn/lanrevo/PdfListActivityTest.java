/*
 * Covers PdfListActivity's document list for the standard code: loading two items, downloading a
 * tapped PDF to external storage through PdfDownloader, and opening it with an intent of type
 * application/pdf. It also checks that a file already present is reused, that a missing viewer or
 * a failed download gives a toast, and that Back cancels a running download before it closes the
 * page. Downloads run on a thread reached as pdf.downloader, so tapFirst joins it and the tests
 * idle the main looper to handle the messages that thread posted before they assert.
 */
package cn.lanrevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.PdfDownloader;

public class PdfListActivityTest extends AppTestBase {
	/**
	 * The place under external storage where the first document, Q01, must end up.
	 */
	private File saved;

	@Before
	public void savedFile() {
		saved = new File(Environment.getExternalStorageDirectory(), "cn.lanrevo/pdfFile/Q01.pdf");
	}

	private PdfListActivity opened() throws Exception {
		// The activity takes its title and module code from DataManager's current article, so one
		// is set before the build.
		Article article = new Article();
		article.title = "原则与规范";
		article.code = ApiConfig.standardCode;
		DataManager.getInstance().setArticle(article);
		PdfListActivity pdf = Robolectric.buildActivity(PdfListActivity.class).setup().get();
		// Waits for the two documents the server lists under the standard code.
		waitFor(() -> pdf.pdfItems.size() == 2);
		return pdf;
	}

	/** Taps the first document and waits until its download thread has ended. */
	private static void tapFirst(PdfListActivity pdf) throws Exception {
		pdf.adapter.getView(0, null, null).findViewById(R.id.list_tr1).performClick();
		// join waits at most ten seconds and returns without failing if the thread is still
		// running.
		pdf.downloader.join(10000);
	}

	@Test
	public void documentDownloadsAndOpensInAPdfViewer() throws Exception {
		PdfListActivity pdf = opened();
		assertEquals(View.GONE, pdf.progressLayout.getVisibility());
		assertTrue(DataManager.getInstance().getDatabase().getModuleContent(ApiConfig.standardCode) != null);

		// The app folder does not exist yet, so the download must create it.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "cn.lanrevo").exists());
		tapFirst(pdf);
		shadowOf(Looper.getMainLooper()).idle();
		// The saved file must match, byte for byte, the stub file the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/docs/Q01.pdf").toPath()),
				Files.readAllBytes(saved.toPath()));
		Intent view = shadowOf(pdf).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());

		// already there: opened at once
		tapFirst(pdf);
		// The second tap finds the file and opens it without downloading again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(saved.getPath(), shadowOf(pdf).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void withoutAPdfViewerAToastSaysSo() throws Exception {
		PdfListActivity pdf = opened();
		// With checkActivities on, starting an activity that nothing resolves throws, which the
		// page must turn into a toast.
		shadowOf(app).checkActivities(true);
		tapFirst(pdf);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("找不到阅读pdf文件的应用程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadToasts() throws Exception {
		PdfListActivity pdf = opened();
		// Nothing listens on port 1 of localhost, so the connection is refused at once.
		ApiConfig.baseUrl = "http://127.0.0.1:1/";
		tapFirst(pdf);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());

		// the connection breaks off in the middle: no part of the file is kept
		ApiConfig.baseUrl = serve(new byte[100], 1000);
		tapFirst(pdf);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());
	}

	@Test
	public void backCancelsADownloadElseCloses() throws Exception {
		PdfListActivity pdf = opened();
		tapFirst(pdf);
		// A percent shown marks the download as running, so the next Back cancels it instead of
		// closing the page.
		pdf.showLoading("42%");
		pdf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pdf.downloader.cancelled);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.exists());
		assertNull(shadowOf(pdf).getNextStartedActivity());
		// Cancelling also dismisses the progress popup.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertFalse(pdf.isFinishing());
		// With no download running, a second Back finishes the page.
		pdf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pdf.isFinishing());

		// a cancelled download keeps no part of its file
		String url = server.url() + "files/docs/Q01.pdf";
		// A downloader cancelled before it starts still returns true from download, but writes no
		// file.
		PdfDownloader stopped = new PdfDownloader(app, pdf.handler, url, "Q01.pdf");
		stopped.cancel();
		assertTrue(stopped.download(url, saved));
		assertFalse(saved.exists());

		// Back before the first percent closes the page; the download's messages then do nothing
		PdfListActivity early = opened();
		tapFirst(early);
		PdfDownloader download = early.downloader;
		early.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(early.isFinishing());
		assertTrue(download.cancelled);
		// Runs the cancelled download's pending messages on a finishing page; the test passes only
		// if none of them throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutAnArticleItFinishes() {
		// Without a current article, the activity finishes during create.
		DataManager.getInstance().setArticle(null);
		assertTrue(Robolectric.buildActivity(PdfListActivity.class).setup().get().isFinishing());
	}
}
