/*
 * Base for units that a caller drives in three steps: set the system and application parameters,
 * call exec, then read back either a ByteBuffer result or raw data bytes. Parameters can be given
 * as strings or as byte arrays decoded as GBK. All state sits in plain instance fields, so each
 * run uses its own instance.
 */
package gw;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 抽象类，定义常用方法，调用入口参考示例 {@link BinResultTest}
 *
 */
abstract class AbstractBase {
	private static final String  DEFAULT_ENCODING="GBK";
	private String[] sysParams;
	private String[] appParams;
	private ByteBuffer resultBuffer;
	private byte[] dataBytes;

	public String[] getSysParams() {
		return sysParams;
	}

	public void setSysParams(String[] sysParams) {
		this.sysParams = sysParams;
	}

	public String[] getAppParams() {
		return appParams;
	}

	public void setAppParams(String[] appParams) {
		this.appParams = appParams;
	}
	
	public void setDataBytes(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}
	
	public byte[] getDataBytes() {
		return dataBytes;
	}

	/**
	 * 初始化系统参数，应用参数
	 * @param sys
	 * @param app
	 */
	public void init(String[] sys,String[] app) {
			sysParams =sys;
			appParams=app;
	}
	
	/**
	 * Both byte-array overloads decode with the GBK default, so callers passing bytes in another
	 * charset get altered text.
	 */
	public void init(byte[][] sys,byte[][] app) {
		sysParams =toStringArray(sys,DEFAULT_ENCODING);
		appParams=toStringArray(app,DEFAULT_ENCODING);
	}
	
	/**
	 * Null or empty input returns null rather than an empty array. index++ is evaluated before the
	 * String constructor runs, so when the encoding is unsupported that slot stays null and later
	 * elements still land at their own positions.
	 */
	String[] toStringArray(byte[][] bsArr, String encoding) {
		if (bsArr!=null && bsArr.length>0) {
			String[] tmp = new String[bsArr.length];
			int index=0;
			for (byte[] element : bsArr) {
				try {
					tmp[index++] = new String(element,encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return tmp;
		}
		return null;
	}

	/**
	 * 入口方法
	 */
	public abstract int exec();
	
	/**
	* 返回数据
	*/
	public ByteBuffer getData() {
		// getData and getResultBuffer read the same field; subclasses can override getData, while
		// getResultBuffer always exposes the stored buffer.
		return resultBuffer;
	}
	
	/**
	 * 返回数据
	 */
	public ByteBuffer getResultBuffer() {
		return resultBuffer;
	}
	
	public void setResultBuffer(ByteBuffer resultBuffer) {
		this.resultBuffer = resultBuffer;
	}
	
}
