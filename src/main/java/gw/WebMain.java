/*
 * Subclass of UIMain that only makes getData final, returning the inherited result buffer
 * unchanged.
 */
package gw;

import java.nio.ByteBuffer;

public class WebMain extends UIMain {
	@Override
	public final ByteBuffer getData() {
		return super.getData();
	}
}
