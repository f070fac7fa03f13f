/*
 * HTTP proxy unit. exec reads a method, URL and optional query string from the application
 * parameters, resolves relative URLs against a host taken from a properties file, and stores the
 * response body as raw data bytes. The properties sit in a static map shared by all instances.
 * loadProperties fills that map first on the calling thread, then every 60 seconds on a background
 * thread started by the first exec. The "debug" method skips the network and returns the current
 * properties as a one-cell table.
 */
package gw;

import com.gw.ft.converter.ResultWrapper;
import com.gw.ft.converter.TableResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * http代理调用入口，调用http_service
 * <li>创建后台线程定时加载配置文件
 * <li>构建http请求并发送
 *
 */
public class UIMain extends AbstractBase {
	//配置文件环境
	private static Map<String,String> props = new ConcurrentHashMap<>();
	//配置文件时间戳
	private static long timestamp = 1l;
	private static volatile boolean loaderStarted=false;
	/**
	 * Every instance builds this thread, but exec starts it only while the static loaderStarted
	 * flag is false, so later instances leave theirs unstarted.
	 */
	private final Thread confLoader = new Thread(new Runnable() {
		
		@Override
		public void run() {
			while (!Thread.interrupted()) {
				//60 秒检测一次
				int sleep = 60 * 1000;
				loadProperties();
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag lets the while condition end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	});
	
	static final String CONF_FILE = "/opt/CalculationUnit/java/bj/javadataproxy.properties";
	public static final String DEFAULT_HOST = "http://127.0.0.1:8080";
	static final int MIN_LEN=10;
	
	/**
	 * 加载配置文件
	 */
	void loadProperties() {
		File file = new File(CONF_FILE);
		if (file.exists() && file.canRead()) {
			// An unchanged modification time skips the reload. Keys are only added or overwritten,
			// so a key deleted from the file stays in the map.
			if (file.lastModified() == timestamp) return ;
			InputStream stream = null;
			Properties properties = new Properties();
			try {
				stream = new FileInputStream(file);
				if (stream != null) {
					properties.load(stream);
					for (Object key : properties.keySet()) {
						String name = String.valueOf(key);
						props.put(name, properties.getProperty(name));
					}
					if (System.getenv("_debug")!=null) {
						System.err.println(props);
					}
					// The timestamp is recorded only after a successful load, so a failed read is
					// retried on the next cycle.
					timestamp = file.lastModified();
				}
			} catch (FileNotFoundException fn) {
				System.out.println(CONF_FILE + "not found!");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final int exec() {
		if (!loaderStarted) {
			loadProperties();
			if (!loaderStarted) {
				loaderStarted = true;
				confLoader.start();
			}
		}
		// params must hold at least a method and a URL. An optional third entry becomes the POST
		// body, and otherwise an empty body is sent.
		String[] params = getAppParams();
		String method = params[0];
		String url = params[1];
		String qstr="";
		if (params.length>2) 
			qstr = params[2];
		String host = props.get("remote");
		if (host==null || host.length()<MIN_LEN) {
			host = DEFAULT_HOST;
		}
		// Only paths starting with "/" get the host prefixed; "/demo/list" becomes host plus
		// "/demo/list".
		if (url.startsWith("/")) {
			url = host+url;
		}
		
		byte[] resp=null;
		try {
			// The method is matched case-insensitively. Anything other than GET or debug,
			// including "post", is sent as POST with qstr as the body.
			if ("GET".equalsIgnoreCase(method)) {
				resp = HttpCli.doGet(url,HttpCli.ACCEPT_DZHSTREAM);
			} else if ("debug".equalsIgnoreCase(method)) {
				List<String[]> list = new ArrayList<>();
				System.out.println("-->"+props);
				String[] ss = {props.toString()};
				list.add(ss); 
				TableResult ts = new TableResult(list);
				ByteBuffer buffer = ResultWrapper.wrapTable(ts);
				// The remaining bytes of the wrapped table are copied into a plain array, so every
				// branch stores the same type through setDataBytes.
				resp = new byte[buffer.remaining()];
				buffer.get(resp);
			} else {
				resp = HttpCli.doPost(url,qstr,HttpCli.ACCEPT_DZHSTREAM);
			} 
			setDataBytes(resp);
			return 0;
		} catch (IOException e) {
			// On failure the data bytes are not updated, and exec reports -1 instead of 0.
			e.printStackTrace();
			return -1;
		}
	}
	

}
