/*
 * Drives BinResultTest through init and exec with GBK-encoded arguments, then checks the returned
 * buffer: a table with no arguments, '0'-tagged JSON for js, and a '2'-tagged header for groups.
 */
package gw;

import java.nio.ByteBuffer;

import org.junit.Assert;
import org.junit.Test;

public class BinResultTestTest {

	/**
	 * 应用参数以GBK字节数组传入，执行并返回数据
	 */
	private static ByteBuffer exec(String... words) throws Exception {
		byte[][] app = new byte[words.length][];
		for (int i = 0; i < words.length; i++) {
			app[i] = words[i].getBytes("GBK");
		}
		BinResultTest t = new BinResultTest();
		t.init(null, app);
		Assert.assertEquals(0, t.exec());
		return t.getData();
	}

	@Test
	public void testTable() throws Exception {
		UIMainTest.assertTable(exec(), 50, 15);
	}

	@Test
	public void testJson() throws Exception {
		ByteBuffer bb = exec("js");
		Assert.assertEquals('0', bb.get());
		byte[] json = new byte[bb.remaining()];
		bb.get(json);
		Assert.assertEquals("{a:1234,b:'12345',c:[1,2,3,4]}", new String(json, "GBK"));
	}

	@Test
	public void testGroups() throws Exception {
		ByteBuffer bb = exec("groups");
		Assert.assertEquals('2', bb.get(0));
		// Absolute gets leave the position at 0, so remaining() minus the tag byte equals the
		// length field.
		Assert.assertEquals(bb.remaining() - 1, bb.getInt(1));
		// Offsets follow the layout: a 1-byte tag plus a 4-byte int puts the short at 5, and 5+2
		// puts the int at 7.
		Assert.assertEquals(0, bb.getShort(5));
		Assert.assertEquals(10, bb.getInt(7));
	}
}
