package com.tallanex.ytmpos.net;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts an action's form fields (requestData) to the server. The session cookie is kept for all
 * requests of the app.
 */
public class HttpTask {

	private static final BasicCookieStore COOKIES = new BasicCookieStore();
	private static final int TIMEOUT = 30000;

	/**
	 * Returns the still-encoded body, or null when no good response arrives. params may be null.
	 */
	public String getRequestbyGET(ActionOfUrl.JsonAction base, String action, Map<String, String> params) {
		try {
			HttpResponse resp = getRequestStreambyPOST(base, action, params);
			if (resp.getStatusLine().getStatusCode() != 200) {
				if (resp instanceof CloseableHttpResponse) {
					((CloseableHttpResponse) resp).close();
				}
				return null;
			}
			return EntityUtils.toString(resp.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The raw response, for callers that read its headers and stream. */
	public HttpResponse getRequestStreambyPOST(ActionOfUrl.JsonAction base, String action, Map<String, String> params)
			throws IOException {
		HttpPost post = new HttpPost(ActionOfUrl.getURL(base, action));
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return client().execute(post);
	}

	static CloseableHttpClient client() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		// Plain http only: Android's own copies of the SSL socket classes hide HttpClient's.
		Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(sockets))
				.setDefaultCookieStore(COOKIES).setDefaultRequestConfig(config).build();
	}
}
