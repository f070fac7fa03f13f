/*
 * Checks ResultWrapper's framing by exact byte counts and by decoding cells at fixed offsets.
 */
package com.gw.ft.converter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Assert;
import org.junit.Test;

public class ResultWrapperTest {

	@Test
	public void testEncodeTable() {
		List<String[]> list = new ArrayList<>();
		int cols = 15;
		int rows = 10;
		for (int i = 0; i < rows; i++) {
			String[] row = new String[cols];
			for (int c = 0; c < cols; c++) {
				row[c] = new StringBuilder("test-").append(i).append("-")
						.append(c).toString();
			}
			list.add(row);
		}
		System.out.println(new byte[1].getClass());
		ByteBuffer buffer;
		TableResult r = new TableResult(list);
		buffer = ResultWrapper.wrapTable(r);
		// Each row has ten 8-byte cells and five 9-byte cells plus 15 length bytes, making 140
		// bytes; ten rows, 8 count bytes and the 7-byte frame header give 1415.
		Assert.assertEquals(1415, buffer.remaining());
	}

	@Test
	public void testDebugInfo() {
		List<String[]> list = new ArrayList<>();
		Map<String, String> props = new ConcurrentHashMap<>();
		String [] ss = {props.toString()};
		list.add(ss);
		TableResult ts = new TableResult(list);
		ByteBuffer buffer = ResultWrapper.wrapTable(ts);
		byte[] resp = new byte[buffer.remaining()];
		buffer.get(resp);
		// An empty map prints as "{}", giving 7 header bytes, 8 count bytes, one length byte and
		// two data bytes.
		Assert.assertEquals(1+6+2+(9), resp.length);
	}

	@Test
	public void testEncodeMultiTable() {
		int m = 5;
		List<TableResult> multi = new ArrayList<>(m);
		for (int x = 0; x < m; x++) {
			List<String[]> list = new ArrayList<>();
			int cols = 15;
			int rows = 10;
			for (int i = 0; i < rows + x; i++) {
				String[] row = new String[cols];
				for (int c = 0; c < cols; c++) {
					row[c] = new StringBuilder("test-").append(i).append("-")
							.append(c).toString();
				}
				list.add(row);
			}
			TableResult r = new TableResult(list);
			multi.add(r);
		}
		ByteBuffer buffer = ResultWrapper.wrapMultiTable(multi);
		// Table x encodes to 1415 + 155x bytes, since rows 10 and up have one more digit; without
		// its type byte but with a 2-byte varint, each table takes 1416 + 155x, summing to 8630,
		// plus the 11-byte header.
		Assert.assertEquals(8641, buffer.remaining());
	}

	public static class Bean {
		public int getAge() {
			return 7;
		}

		public String getName() {
			return "n";
		}
	}

	/**
	 * 读出表体各字段（字段长度小于128，一个字节）
	 */
	private static List<String> cells(ByteBuffer buffer) {
		List<String> res = new ArrayList<>();
		// Cells start after the 7-byte frame header and the two 4-byte counts; each length must
		// fit in one byte, below 128.
		buffer.position(15);
		while (buffer.hasRemaining()) {
			byte[] bs = new byte[buffer.get()];
			buffer.get(bs);
			res.add(new String(bs));
		}
		return res;
	}

	@Test
	public void testEncodeBeans() {
		List<Bean> list = Arrays.asList(new Bean(), new Bean());
		ByteBuffer buffer = ResultWrapper.wrapTable(new TableResult(list, new String[] {"name", "age"}));
		// Offset 7 holds the row count, and offset 11 holds the column count, taken from the two
		// bean properties.
		Assert.assertEquals(2, buffer.getInt(7));
		Assert.assertEquals(2, buffer.getInt(11));
		// Header cells come after the data rows.
		Assert.assertEquals(Arrays.asList("n", "7", "n", "7", "name", "age"), cells(buffer));
	}

	@Test
	public void testEncodeNullCell() {
		List<Object[]> list = Collections.singletonList(new Object[] {null, "a"});
		ByteBuffer buffer = ResultWrapper.wrapTable(new TableResult(list));
		// The null cell is the lone 0 byte at the start of the cells.
		Assert.assertEquals(0, buffer.get(15));
		Assert.assertEquals(Arrays.asList("", "a"), cells(buffer));
	}

}
