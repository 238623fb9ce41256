/*
 * Sends actions over HttpURLConnection and routes the outcome back to them. Both singletons share
 * one cached pool of threads; the sync flag only decides whether work and ui run inline or go to
 * the pool and the main looper. A request goes through requestPost, then post on the worker, then
 * handleReply on the UI side, which picks handleData, handleFailData or callbackFailure. A
 * download goes through postForFile, then download, then handleAfterDownload, then the file
 * callback.
 */
package com.welvonix.http;

import android.os.Handler;
import android.os.Looper;

import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts actions to the server. getInstance() sends on a worker thread and calls back on the main
 * thread; getSyncInstance() does both on the caller's thread. canSend() and setRequestParams()
 * always run on the caller's thread.
 */
public class HttpManager {

	private static Logger logger = Logger.getLogger(HttpManager.class);

	private static HttpManager instance = new HttpManager(false);
	private static HttpManager syncInstance = new HttpManager(true);

	private static ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "http");
			// Daemon threads do not keep the JVM from exiting.
			t.setDaemon(true);
			return t;
		}
	});

	private boolean sync;

	private HttpManager(boolean sync) {
		this.sync = sync;
	}

	public static HttpManager getInstance() {
		return instance;
	}

	public static HttpManager getSyncInstance() {
		return syncInstance;
	}

	public void requestPost(final AbsHttpAction action) {
		if (!action.canSend()) {
			return;
		}
		// Clearing first means a reused action sends only what this setRequestParams call puts.
		action.params.clear();
		action.setRequestParams();
		work(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				IOException error = null;
				try {
					reply = post(action);
				} catch (IOException e) {
					logger.error("rsp:" + action.getUrl() + ":" + e);
					error = e;
				}
				// The outcome is copied into finals so the UI runnable can read it; exactly one of
				// the two is non-null.
				final String r = reply;
				final IOException e = error;
				ui(new Runnable() {
					@Override
					public void run() {
						// handleReply, and with it the subclass's handleData, runs on the main
						// thread unless the sync instance is used.
						handleReply(action, r, e);
					}
				});
			}
		});
	}

	public void postForFile(final AbsFileHttpAction action) {
		action.setRequestParams();
		work(new Runnable() {
			@Override
			public void run() {
				try {
					download(action);
					// Runs on the worker before the success callback, so the UI hears of the file
					// only after it has been handled.
					action.handleAfterDownload(action.file);
					ui(new Runnable() {
						@Override
						public void run() {
							if (action.callback != null) {
								action.callback.doOnSuccess(action.file, action);
							}
						}
					});
				} catch (final IOException e) {
					logger.error("download:" + action.generateUrlStr() + ":" + e);
					ui(new Runnable() {
						@Override
						public void run() {
							if (action.callback != null) {
								action.callback.doOnFailure(e);
							}
						}
					});
				}
			}
		});
	}

	private void work(Runnable r) {
		if (sync) {
			r.run();
		} else {
			executor.execute(r);
		}
	}

	private void ui(Runnable r) {
		if (sync) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/** ret 0 -> handleData -> doOnSuccess; other ret -> handleFailData; no reply -> doOnFailure. */
	private void handleReply(AbsHttpAction action, String reply, IOException error) {
		// A transport failure passes its text as the result and the exception as the error.
		if (error != null) {
			action.callbackFailure(error.toString(), error);
			return;
		}
		try {
			JSONObject json = new JSONObject(reply);
			// optInt returns 0 when ret is missing or not a number, so such a reply is treated as
			// a success.
			if (json.optInt("ret") == 0) {
				action.callbackSuccess(action.handleData(json));
			} else {
				AbsServerReturnData result = new CommonResult();
				result.convertData(json);
				action.handleFailData(result);
			}
		} catch (JSONException e) {
			logger.error("rsp:" + action.getUrl() + ":" + e);
			// Covers both unparsable text and a JSONException thrown from the subclass's
			// handleData.
			action.callbackFailure(e.toString(), e);
		}
	}

	private String post(AbsHttpAction action) throws IOException {
		String url = action.getUrl();
		logger.info("req:" + url + " " + action.params);
		boolean multipart = false;
		for (Object v : action.params.values()) {
			// One File value anywhere makes the whole body multipart.
			multipart |= v instanceof File;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		// The connect step waits up to 20 seconds and each read up to 60.
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try {
			if (multipart) {
				// Based on the current time, so each request gets its own boundary text.
				String boundary = "----carwaitor" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, Object> p : action.params.entrySet()) {
					// Each part is a boundary line and a Content-Disposition header; a file part
					// adds its file name and a generic binary type before its bytes, while a text
					// part adds a blank line and then the value.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"").getBytes("UTF-8"));
					if (p.getValue() instanceof File) {
						File file = (File) p.getValue();
						out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						copy(in, out);
						in.close();
					} else {
						out.write(("\r\n\r\n" + p.getValue()).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing boundary carries two trailing dashes to end the body.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			} else {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, Object> p : action.params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Only strings reach this branch, so the cast holds; keys and values are
					// form-encoded, and a=1 with b=x y gives "a=1&b=x+y".
					body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// HttpURLConnection throws an IOException here for an error status, which requestPost
			// turns into a failure callback.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(in, reply);
			in.close();
			String text = reply.toString("UTF-8");
			logger.info("rsp:" + url + " " + text);
			return text;
		} finally {
			// Runs on success and on failure alike.
			conn.disconnect();
		}
	}

	private void download(final AbsFileHttpAction action) throws IOException {
		// No request method is set, so this is a GET.
		HttpURLConnection conn = (HttpURLConnection) new URL(action.generateUrlStr()).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(60000);
		try {
			InputStream in = conn.getInputStream();
			// This is -1 when the server sends no length, which turns progress reports off.
			final int total = conn.getContentLength();
			OutputStream out = new FileOutputStream(action.file);
			byte[] buf = new byte[8192];
			int n;
			int done = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// Copied into a final for each chunk so every posted report keeps its own count: a
				// 20000-byte file read in full 8192-byte chunks reports 8192, 16384 and then
				// 20000.
				final int completed = done;
				if (total > 0 && action.callback != null) {
					ui(new Runnable() {
						@Override
						public void run() {
							action.callback.onProgress(completed, total);
						}
					});
				}
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Copies until the end of the stream in 8 KB chunks and closes neither stream; the callers do
	 * that.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
