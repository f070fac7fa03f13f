/*
 * Extends UIMain and only keeps a class name passed to its constructor, readable through a getter.
 */
import gw.UIMain;

public class RequestInvoker extends UIMain{
	private final String className;

	public String getClassName() {
		return className;
	}

	public RequestInvoker(String className) {
		super();
		this.className = className;
	}
}
