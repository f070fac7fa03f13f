/*
 * Integration tests that start an embedded Jetty server once per class, serving src/main/webapp
 * under /dzh_service on port 8080, and drive UIMain against its /demo endpoints. They check that
 * POST and GET replies match, inspect the binary headers of single-table and multi-table replies,
 * exercise the debug branch, and expect -1 when a request fails.
 */
package gw;

import java.nio.ByteBuffer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class UIMainTest {
	private static Server server;

	/**
	 * 启动本项目的web服务 /dzh_service
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = new Server(8080);
		WebAppContext ctx = new WebAppContext("src/main/webapp", "/dzh_service");
		ctx.setParentLoaderPriority(true);
		server.setHandler(ctx);
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * 检查单表的表头：类型字节，长度，子表类型，行数，列数
	 */
	static void assertTable(ByteBuffer bb, int rows, int cols) {
		Assert.assertEquals('1', bb.get(0));
		Assert.assertEquals(bb.remaining() - 1, bb.getInt(1));
		Assert.assertEquals(0, bb.getShort(5));
		Assert.assertEquals(rows, bb.getInt(7));
		Assert.assertEquals(cols, bb.getInt(11));
	}

	/**
	 * Test method for {@link gw.UIMain#exec()}.
	 */
	@Test
	public final void testExec() {
		// This absolute URL passes through unchanged, while the GET case below uses a relative
		// path that exec prefixes with the configured or default host.
		String[] params = {"post","http://127.0.0.1:8080/dzh_service/demo/mlist","num=3"};
		UIMain ui = new UIMain();
		ui.setAppParams(params);
		int rt = ui.exec();
		Assert.assertEquals(0, rt);
		UIMain ui2 = new UIMain();
		String[] params2 = {"get","/dzh_service/demo/mlist?num=3"};
		ui2.setAppParams(params2);
		int rt2 = ui2.exec();
		Assert.assertEquals(0, rt2);
		// Both requests ask for three tables from the same endpoint, so the bodies must match byte
		// for byte.
		Assert.assertArrayEquals(ui.getDataBytes(), ui2.getDataBytes());
	}
	
	@Test
	public void testExecMulti() {
		String[] params = {"post","http://127.0.0.1:8080/dzh_service/demo/mlist","num=2"};
		UIMain ui = new UIMain();
		ui.setAppParams(params);
		int rt = ui.exec();
		Assert.assertEquals(0, rt);
		ByteBuffer bb = ByteBuffer.wrap(ui.getDataBytes());
		// Relative gets advance the position. After the type byte '2' marks a multi-table reply,
		// the next int must equal limit minus one, and the last int is the table count, 2 here.
		Assert.assertEquals('2', bb.get());
		Assert.assertEquals(bb.limit() - 1, bb.getInt());
		Assert.assertEquals(0, bb.getShort());
		Assert.assertEquals(2, bb.getInt());
	}

	/**
	 * 执行 UIMain，检查返回值并返回数据
	 */
	private static byte[] exec(int rt, String... params) {
		UIMain ui = new UIMain();
		ui.init(null, params);
		Assert.assertEquals(rt, ui.exec());
		return ui.getDataBytes();
	}

	@Test
	public void testExecList() {
		assertTable(ByteBuffer.wrap(exec(0, "GET", "/dzh_service/demo/list")), 100, 10);
	}

	@Test
	public void testExecDebug() {
		// The debug branch wraps the whole properties map as a single string, so the reply is a
		// one-row, one-column table.
		assertTable(ByteBuffer.wrap(exec(0, "debug", "x")), 1, 1);
	}

	@Test
	public void testExecError() {
		// The server has no mapping for this path and answers with an error status, so
		// getInputStream throws and exec returns -1.
		exec(-1, "GET", "/dzh_service/demo/none");
	}

}
