package cn.lanrevo.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** PDF文件下载线程 **/
public class PdfDownloader extends Thread {

	/**
	 * Thread that fetches one file into external storage under cn.lanrevo/pdfFile. It reports
	 * through the handler with what=1 (null at start, then an Integer percent), 2 with the File
	 * when done, 3 with the File when it already exists, and -1 with error text.
	 */
	private Context context;
	private Handler handler;
	private String url;
	private String fileName; // 保存文件名
	private Message message;

	private final String rootDirName = "cn.lanrevo";
	private final String subDirName = "pdfFile";

	public PdfDownloader(Context context, Handler handler, String url,
			String fileName) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.fileName = fileName;
		this.message = new Message();
	}

	private void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Checked after each read. download() then stops, deletes the partly written file and returns
	 * true.
	 */
	public void cancel() {
		cancelled = true;
	}
	
	public boolean download(String url, File file) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity httpEntity = response.getEntity();
			long medialen = httpEntity.getContentLength();
			in = httpEntity.getContent();
			out = new FileOutputStream(file);
			int copiedBytes = 0;
			byte[] buf = new byte[1024];
			int readBytes = 0;
			int lastReading = -1;
			while (true) {
				readBytes = in.read(buf);
				if (readBytes == -1 || cancelled) {
					out.flush();
					if (cancelled) {
						file.delete();
					}
					break;
				}

				copiedBytes += readBytes;
				// Integer percent so far. For example, 51200 of 204800 bytes gives 25.
				int reading = (int) (copiedBytes * 100.0 / medialen);
				out.write(buf, 0, readBytes);
				synchronized (this) {
					// At most one message per percent step. None is sent once the count equals the
					// total, because completion is reported as what=2.
					if (copiedBytes != medialen) {
						if (lastReading != reading) {
							lastReading = reading;
							message = new Message();
							message.what = 1;
							message.obj = reading;
							handler.sendMessage(message);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure gives false, and a partly written file is deleted.
			file.delete();
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(in);
		}
		return true;
	}

	public boolean cancelled = false; // 是否取消下载,默认为false

	@Override
	public void run() {
		try {
			String sdStatus = Environment.getExternalStorageState();
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				sendMessage(1, null);

				File rootDir = Environment.getExternalStorageDirectory();
				// 应用根目录下的PDF目录
				File appRootDir = new File(rootDir + File.separator + rootDirName
						+ File.separator + subDirName);
				if (!appRootDir.exists()) {
					// mkdirs() also creates cn.lanrevo when it is missing.
					appRootDir.mkdirs();
				}

				File f = new File(appRootDir, fileName);
				System.out.println(f);
				// An existing file with this name is reused without checking its contents.
				if (f.exists()) {
					sendMessage(3, f);
				} else {
					if (download(url, f)) {
						sendMessage(2, f);
					} else {
						sendMessage(-1, "下载出错");
					}
				}
			} else {
				sendMessage(-1, "sd卡不存在");
			}
		} catch (Exception e) {
			sendMessage(-1, e.getMessage());
		}
	}
}
