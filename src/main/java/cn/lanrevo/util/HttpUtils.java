package cn.lanrevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP协议转换工具
 * 
 */
public class HttpUtils {

	/**
	 * Shared by all calls, which are synchronized so that each returns its own reply. postForm()
	 * resets it to null before sending, so a failed or non-200 request leaves null.
	 */
	private static String lastResponse;

	// 从URL中获取地址和参数，再转成form提交
	public static synchronized String postUrl(String url) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// A URL that fails before postForm returns null, not the previous request's reply.
		lastResponse = null;

		try {

			String realUrl = url;
			int splitor = url.indexOf("?");
			// A "?" at index 0 counts as no query.
			if (splitor > 0) {
				realUrl = url.substring(0, splitor);
				// 参数处理
				String parms = url.substring(splitor + 1);
				String[] parmArray = parms.split("&");
				String pName = "";
				String pValue = "";

				for (int i = 0; i < parmArray.length; i++) {

					// Splits at the first "=", so "a=b=c" gives name a and value "b=c".
					splitor = parmArray[i].indexOf("=");
					pName = parmArray[i].substring(0, splitor);
					pValue = parmArray[i].substring(splitor + 1);

					params.add(new BasicNameValuePair(pName, pValue));
				}
			}

			lastResponse = postForm(params, realUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lastResponse;
	}

	// 通过表单处理直接返回文本信息
	public static synchronized String postForm(List<BasicNameValuePair> nvps, String serviceURL) {

		// 初始化空参数
		if (nvps == null) {
			nvps = new ArrayList<BasicNameValuePair>();
		}

		// 从url中获取参数
		int splitor = serviceURL.indexOf("?");
		if (splitor > 0) {
			String realUrl = serviceURL.substring(0, splitor);
			String parms = serviceURL.substring(splitor + 1);
			String[] parmArray = parms.split("&");

			for (int i = 0; i < parmArray.length; i++) {
				// Only the text between the first and second "=" is kept, so "a=b=c" sends a=b. A
				// pair with no value, such as "a=" or "a", sends an empty one.
				String[] nameValue = parmArray[i].split("=");
				BasicNameValuePair nvp = new BasicNameValuePair(nameValue[0],
						nameValue.length > 1 ? nameValue[1] : "");
				nvps.add(nvp);
			}

			serviceURL = realUrl;
		}

		lastResponse = null;
		HttpEntity entity = null;

		try {
			// 创建HttpClient 和Http请求(HttpPost)
			HttpPost httpPost = new HttpPost(serviceURL);
			// Without parameters the POST is sent with no body.
			if (nvps != null && nvps.size() > 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			}

			HttpClient httpClient = new CustomHttpClient();

			HttpResponse response = httpClient.execute(httpPost);

			// Any status other than 200 returns null. The body is decoded with the response
			// charset, or ISO-8859-1 when none is given.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				lastResponse = EntityUtils.toString(entity);

			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lastResponse;
	}

	/**
	 * Returns null on any exception or on data that cannot be decoded. The status code is not
	 * checked.
	 */
	public static Bitmap fetchBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpClient client = new CustomHttpClient();
			HttpResponse response = client.execute(httpGet);

			HttpEntity entity = response.getEntity();
			HttpEntity bufferedEntity = new BufferedHttpEntity(entity); // 普通的entity只能读取一次,需要转换
			InputStream input = bufferedEntity.getContent();

			// 根据内容返回response数据生成一个bitmap对象
			bitmap = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
