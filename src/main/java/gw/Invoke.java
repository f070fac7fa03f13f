/*
 * Runs an AbstractBase subclass by reflection in a fixed order: init, then exec, then the result
 * is fetched, so output reflects the finished run.
 */
package gw;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 示例启动入口，代替宿主程序：创建参数1指定的类，其余参数作为应用参数，
 * 执行 exec() 后把结果字节写到标准输出，以 exec() 的返回值退出
 */
public final class Invoke {
	public static void main(String[] args) throws Exception {
		AbstractBase base = (AbstractBase) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		base.init(null, Arrays.copyOfRange(args, 1, args.length));
		int rt = base.exec();
		byte[] data = base.getDataBytes();
		ByteBuffer buff = base.getData();
		// The byte array takes precedence, and the buffer is drained from its position only when
		// no array is given.
		if (data == null && buff != null) {
			data = new byte[buff.remaining()];
			buff.get(data);
		}
		if (data != null) {
			System.out.write(data);
			System.out.flush();
		}
		System.exit(rt);
	}
}
