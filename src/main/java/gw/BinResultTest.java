/*
 * Example unit that chooses a payload from the first application parameter and stores it as the
 * result buffer. With no parameters it stores a single table. "js" gives a JSON string, "demo"
 * proxies an HTTP GET through UIMain, and any other value gives grouped tables.
 */
package gw;

import com.gw.ft.converter.ResultWrapper;

/**
 * 示例，输出二进制数据到客户端
 */
public final class BinResultTest extends AbstractBase {
	public int exec() {
		//获取应用参数
		String[] appParams = getAppParams();
		int rows=50,cols=15,num=10;//表格数据示例，共50行，15列，分成10组
		if (appParams==null || appParams.length==0) {
			//当总行数小于100行时可以使用
			setResultBuffer(ResultWrapper.buildArray(rows, cols));
		} else {
			String t = appParams[0];
			if (t!=null && t.equals("js")) {
				setResultBuffer(ResultWrapper.wrapJson("{a:1234,b:'12345',c:[1,2,3,4]}"));
			} else if ("demo".equals(t)) {
				UIMain ui = new UIMain();
				String[] params = { "GET", "http://10.9.2.171:8080/dzh_service/demo/mlist" };
				ui.setAppParams(params);
				ui.exec();
				// UIMain stores the response as raw bytes, not as a result buffer
				byte[] data = ui.getDataBytes();
				// The whole response array is wrapped, from offset 0 to its full length.
				setResultBuffer(ResultWrapper.wrap(data, 0, data.length));
			} else {
				//分组传送样例
				setResultBuffer(ResultWrapper.buildArray2(num, rows, cols));
			}
		}
		return 0;
	}
	
	public static void main(String[] args) {
		BinResultTest t = new BinResultTest();
		String[] demo = new String[]{};
		// An empty application-parameter array takes the single-table branch, so main prints the
		// byte count of the 50-row, 15-column buildArray result.
		t.init(null,demo);
		t.exec();
		System.out.println(t.getData().remaining());
	}
	
}
