/*
 * Static helpers that perform one blocking GET or form POST through HttpURLConnection and return
 * the full response body as a byte array. Each call opens its own connection and adds an Accept
 * header: the JSON default, the caller's value, or none when given null. It then applies a
 * 30-second read timeout, copies the body with Spring's FileCopyUtils and disconnects. Nothing is
 * kept between calls.
 */
package gw;

import org.springframework.util.FileCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HttpURLConnection 调用远程http服务
 *
 */
public abstract class HttpCli {
	/**
	 * The value is in milliseconds. Only reads are bounded, since no connect timeout is set.
	 */
	private static final int READ_TIMEOUT = 30000;
	public static final String DEFAULT_ACCEPT="application/json";
	public static final String ACCEPT_DZHSTREAM = "application/octet-stream;pack=dzh";
	
	public static byte[] doGet(String url) throws IOException {
		return doGet(url,DEFAULT_ACCEPT);
	}
	
	public static byte[] doGet(String url,String accept) throws IOException {
		URL getUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
		if (accept!=null) {
			conn.addRequestProperty("Accept", accept);
		}
		conn.setReadTimeout(READ_TIMEOUT );
		conn.connect();
		// For error status codes (400 and above), getInputStream throws an IOException, so callers
		// get an exception rather than the error body.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream  bos = new ByteArrayOutputStream();
		// FileCopyUtils.copy closes both streams after copying.
		FileCopyUtils.copy(is,bos);
		conn.disconnect();
		return bos.toByteArray();
	}
	
	public static byte[] doPost(String url, String qstr) throws IOException {
		return doPost(url,qstr,DEFAULT_ACCEPT);
	}
	
	public static byte[] doPost(String url, String qstr, String accept) throws IOException {
		URL postUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
		if (accept!=null) {
			conn.addRequestProperty("Accept", accept);
		}
		conn.setReadTimeout(READ_TIMEOUT );
		// Output must be enabled before connect so that a request body can be written.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.connect();
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// writeBytes keeps only the low byte of each char, so qstr must already be URL-encoded
		// ASCII; "num=3" goes out as five bytes.
		out.writeBytes(qstr);
		out.flush();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileCopyUtils.copy(is, bos);
		conn.disconnect();
		return bos.toByteArray();
	}
	
	public static void main(String[] args) {
		try {
			System.out.println(new String(HttpCli.doGet("http://www.baidu.com"),"gbk"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
