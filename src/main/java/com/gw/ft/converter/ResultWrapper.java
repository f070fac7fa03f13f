package com.gw.ft.converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.sf.cglib.beans.BeanMap;

/**
 * Encodes results into a big-endian frame: a type byte, an int holding the count of bytes after
 * the type byte, a zero short, then the payload. For one table, the payload is the row and column
 * counts, then each cell as a varint length and its GBK bytes. For several tables, the payload is
 * a count, then each table without its type byte, behind a varint length.
 */
public abstract class ResultWrapper {
	private static final int BUFFER_SIZE = 2048;
	final static byte DATA_JSON = 48;
	final static byte DATA_BIN_ARRAY = 49;
	final static byte DATA_BIN_ARRAY2 = 50;
	/**
	 * Size of the scratch array from getLenBytes: index 0 holds the byte count, and the varint is
	 * right-aligned after it, which fits the at most five 7-bit groups of a positive int.
	 */
	private static final int LEN_VARINT = 6;

	/**
	 * Anything that is not a TableResult is cast to a list of TableResult, so other types fail
	 * with ClassCastException.
	 */
	public static ByteBuffer wrapObject(Object obj) {
		if (TableResult.class.isInstance(obj)) {
			return wrapTable((TableResult) obj);
		}
		return wrapMultiTable((List<TableResult>) obj);
	}

	/**
	 * 封装表格 ArrayList<String[]>。
	 * 
	 * @param result
	 *            字段: 字节 DATA_BIN_ARRAY 1 表长度 int 4 子表类型 short 2
	 *            {行+列=int4+int4+行数*列数个field(first byte hold the length of
	 *            field)*变长(1-6)}
	 */
	public static ByteBuffer wrapTable(TableResult result) {
		ByteBuffer data = encodeOneTable(result);
		// LEN_VARINT here stands for the 4-byte length plus the 2-byte short, so the length field
		// covers everything after the type byte; a one-cell table holding "{}" has an 11-byte
		// body, a length of 17 and an 18-byte frame.
		int len = LEN_VARINT + data.remaining();
		// The buffer is filled exactly, so after flip its backing array and remaining() match the
		// frame.
		ByteBuffer buff = ByteBuffer.allocate(len + 1);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.put(DATA_BIN_ARRAY);
		buff.putInt(len);
		buff.putShort((short) 0);
		buff.put(data);
		buff.flip();
		return buff;
	}

	/**
	 * 多个子表,table0+table1+table2+table3
	 * 
	 * @param multi
	 *            字段: 字节 DATA_BIN_ARRAY2 1 表长度 int 4 子表类型 short 2 子表数量 int
	 *            4
	 */
	public static ByteBuffer wrapMultiTable(List<TableResult> multi) {
		List<ByteBuffer> buffList = new ArrayList<>();
		int tlen = 0;
		for (TableResult t : multi) {
			ByteBuffer buff = wrapTable(t);
			tlen += buff.remaining();
			buffList.add(buff);
		}
		int size = multi.size();
		int headLen=1+Integer.BYTES+Short.BYTES+Integer.BYTES;
		// Each table drops its type byte and gains a varint prefix of at most five bytes, so the
		// four bytes reserved per table plus that dropped byte always suffice.
		ByteBuffer res = ByteBuffer
				.allocate(tlen + (Integer.BYTES * size) +headLen);
		res.put(DATA_BIN_ARRAY2);
		// 表长度在写完子表后填入
		res.putInt(0);
		res.putShort((short) 0);
		res.putInt(size);
		for (ByteBuffer bb : buffList) {
			// 忽略开始的类型字节
			int len = bb.remaining() - 1;
			byte[] lens = getLenBytes(len);
			// Copies only the significant varint bytes, which sit at the end of the scratch array.
			res.put(lens, LEN_VARINT - lens[0], lens[0]);
			res.put(bb.array(), 1, len);
		}
		// Back-fills offset 1 with the count of all bytes written after the type byte.
		res.putInt(1, res.position() - 1);
		res.flip();
		return res;
	}

	@SuppressWarnings("unused")
	public static ByteBuffer buildArray(int rows, int cols) {
		List<String[]> res = new ArrayList<>(rows);
		for (int r = 0; r < rows; r++) {
			String[] tmp = new String[cols];
			for (int i = 0; i < cols; i++) {
				tmp[i] = new StringBuilder("test-").append(r).append("-")
						.append(i).toString();
			}
			res.add(tmp);
		}
		int buffSize = 1024 * 10;
		ByteBuffer buff = ByteBuffer.allocate(buffSize);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.put(DATA_BIN_ARRAY);
		int rowPos = 1 + Integer.BYTES + Short.BYTES;
		buff.position(rowPos);
		buff.putInt(rows);
		buff.putInt(cols);
		for (String[] tmp : res) {
			for (int j = 0; j < tmp.length; j++) {
				byte[] cdata = tmp[j].getBytes();
				byte[] lens = getLenBytes(cdata.length);
				buff.put(lens, LEN_VARINT - lens[0], lens[0]);
				buff.put(cdata);
			}
		}
		int len = buff.position() - 1;
		buff.putInt(1, len);
		buff.flip();
		return buff;
	}

	@SuppressWarnings("unused")
	public static ByteBuffer buildArray2(int num, int rows, int cols) {
		List<ByteBuffer> buffList = new ArrayList<>();
		int tlen = 0;
		for (int i = 0; i < num; i++) {
			ByteBuffer buff = buildArray(rows, cols);
			tlen += buff.remaining();
			buffList.add(buff);
		}
		int tmpLen = 1 + Integer.BYTES + Short.BYTES + Integer.BYTES + Integer.BYTES * num;
		ByteBuffer res = ByteBuffer.allocate(tlen + tmpLen);
		res.put(DATA_BIN_ARRAY2);
		// 表长度在写完子表后填入
		res.putInt(0);
		res.putShort((short) 0);
		res.putInt(num);
		for (ByteBuffer bb : buffList) {
			// 忽略开始的类型字节
			int len = bb.remaining() - 1;
			byte[] lens = getLenBytes(len);
			res.put(lens,LEN_VARINT - lens[0],lens[0]);
			res.put(bb.array(),1,len);
		}
		res.putInt(1, res.position() - 1);
		res.flip();
		return res;
	}

	/**
	 * GBK-encoded JSON goes behind DATA_JSON with no length field.
	 */
	public static ByteBuffer wrapJson(String json) {
		byte[] bs = null;
		try {
			bs = json.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return wrapBytes(DATA_JSON, bs);
	}

	public static ByteBuffer wrapBytes(byte dataType, byte[] bs) {
		ByteBuffer buff = ByteBuffer.allocate(bs.length + 1);
		buff.put(dataType);
		buff.put(bs);
		buff.flip();
		return buff;
	}

	/**
	 * 变长整数编码：bs[0] 为有效字节数，数据右对齐存放在数组末尾，
	 * 除最低 7 位组外的字节均带最高位标记。
	 */
	public static byte[] getLenBytes(int v) {
		// Zero and negative values return null, so callers must handle empty fields themselves, as
		// encodeString does with a lone 0 byte.
		if (v <= 0) {
			return null;
		}

		byte[] bs = new byte[LEN_VARINT];
		int x = 0;
		int mv = v;
		int mask = 0x7F;
		int lastMask = 0x80;
		int offset = 7;
		int lastIndex = LEN_VARINT - 1;
		// The loop emits groups from the least significant one; for example, 300 stores 44 as 0x2C
		// at the last index, then 2 as 0x82 before it, leaving bs[0] = 2.
		while (mv != 0) {
			byte b = (byte) (mv & mask);
			mv = mv >>> offset;
			if (x > 0) {
				bs[lastIndex - x] = (byte) (b | lastMask);
			} else {
				bs[lastIndex - x] = b;
			}
			x++;
		}
		bs[0] = (byte) x;
		return bs;
	}

	/**
	 * 统一使用字符串。
	 * field(first byte hold the length of field , variant 6 byte int . last is
	 * real start.)
	 */
	@SuppressWarnings("unused")
	private static ByteBuffer encodeOneTable(TableResult tableResult) {
		ByteArrayOutputStream output = new ByteArrayOutputStream(BUFFER_SIZE);
		int rows=0;
		int cols=0;
		try {
			// Reserves eight bytes for the row and column counts, which are patched in once the
			// rows are encoded.
			output.write(new byte[2 * Integer.BYTES]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Object o : tableResult.getTable()) {
			// cols ends as the cell count of the last data row; the widths of other rows are not
			// compared.
			cols = encodeRow(o, output);
			rows++;
		}
		// Headers are written as one more row after the data but are not counted in rows, so an
		// empty table still carries them, with counts of 0 and 0.
		if (tableResult.getHeaders() != null) {
			encodeRow(tableResult.getHeaders(), output);
		}
		ByteBuffer buff = ByteBuffer.wrap(output.toByteArray());
		int rowPos = 0;
		int colPos = rowPos + Integer.BYTES;
		buff.putInt(rowPos, rows);
		buff.putInt(colPos,cols);
		return buff;
	}

	private static int encodeRow(Object o, ByteArrayOutputStream output) {
		// Arrays give their elements as cells; any other object is encoded through its bean
		// properties.
		if(isArray(o)){
			return encodeArray(o,output);
		}
		return	encodeBean(o,output);
	}

	public static boolean isArray(Object obj) {
		if (obj == null || !obj.getClass().isArray()) {
			return false;
		}
		return true;
	}

	static void encodeString(String v, ByteArrayOutputStream output) {
		try {
			byte[] bytes = v.getBytes("GBK");
			// An empty string becomes a single 0 byte, since getLenBytes has no encoding for zero.
			if (bytes.length == 0) {
				output.write(0);
			} else {
				byte[] lens = getLenBytes(bytes.length);
				output.write(lens,LEN_VARINT-lens[0],lens[0]);
				output.write(bytes);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static int encodeBean(Object o,ByteArrayOutputStream output) {
		BeanMap beanMap = BeanMap.create(o);
		// Cells follow the BeanMap key order, and a null property becomes the text "null"; the
		// property count is returned as the column count.
		for(Object p:beanMap.keySet()){
			Object v = beanMap.get(p);
			encodeString(String.valueOf(v), output);

		}
		return beanMap.size();
	}

	private static int encodeArray(Object o, ByteArrayOutputStream output) {
		// Only object arrays are accepted here; a primitive array fails this cast.
		Object[] arr = (Object[]) o;
		for(Object obj:arr){
			String str = null;
			// Null elements become empty strings and so encode as one 0 byte.
			if(obj != null){
				str = String.valueOf(obj);
			}else{
				str = "";
			}
			encodeString(str, output);
		}
		return arr.length;
	}

	public static ByteBuffer wrap(byte[] bytes, int offset, int len) {
		return ByteBuffer.wrap(bytes, offset, len);
	}
}
