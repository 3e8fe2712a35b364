/*
 * doInBackground builds one multipart body from the item maps and posts it with the client from
 * HttpTask.client(). onPostExecute then passes the body text, or null, to handleResult on the UI
 * thread. That client uses HttpTask's static cookie store, so the upload carries the same session
 * cookie as other HttpTask requests.
 */
package com.tallanex.ytmpos.net;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Uploads files and text fields as one multipart form. Each item is either a file
 * {"path": local file, "name": upload name} or text fields; handleResult gets the (encoded) body,
 * or null when the upload failed.
 */
public abstract class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	protected Context context;
	private final List<Map<String, String>> items;
	private final String url;
	/**
	 * Form field name given to every file part; the three-argument constructor sets it to "file".
	 */
	private final String fileParam;

	public HttpMultipartPost(Context context, List<Map<String, String>> items, String url) {
		this(context, items, url, "file");
	}

	public HttpMultipartPost(Context context, List<Map<String, String>> items, String url, String fileParam) {
		this.context = context;
		this.items = items;
		this.url = url;
		this.fileParam = fileParam;
	}

	protected abstract void handleResult(String result);

	@Override
	protected String doInBackground(String... params) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Text parts are sent as UTF-8 text/plain so non-ASCII values arrive intact.
		ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
		for (Map<String, String> item : items) {
			// A map with a path key becomes one file part, and its keys other than name are
			// ignored. A map without path adds every entry as a text part. For example,
			// [{path:"/x/a.jpg"}, {id:"7", type:"2"}] gives one file part named a.jpg under
			// fileParam plus text parts id and type.
			if (item.containsKey("path")) {
				File file = new File(item.get("path"));
				String name = item.get("name") != null ? item.get("name") : file.getName();
				builder.addBinaryBody(fileParam, file, ContentType.APPLICATION_OCTET_STREAM, name);
			} else {
				for (Map.Entry<String, String> e : item.entrySet()) {
					builder.addTextBody(e.getKey(), e.getValue(), text);
				}
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		try {
			HttpResponse resp = HttpTask.client().execute(post);
			if (resp.getStatusLine().getStatusCode() != 200) {
				// The body is consumed before returning null so the connection is released and can
				// be reused.
				EntityUtils.consume(resp.getEntity());
				return null;
			}
			return EntityUtils.toString(resp.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
