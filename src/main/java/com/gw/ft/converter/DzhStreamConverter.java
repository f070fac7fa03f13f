/*
 * Spring HTTP message converter that only writes. It encodes a TableResult, or a list of them,
 * with ResultWrapper and copies the bytes to the response body. Reading is turned off. Writing is
 * offered for octet-stream media types or for any media type that carries the parameter pack=dzh.
 */
package com.gw.ft.converter;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;

public class DzhStreamConverter extends AbstractHttpMessageConverter<Object> {

	public DzhStreamConverter() {
		super(new MediaType("application", "octet-stream"),
				MediaType.APPLICATION_OCTET_STREAM);
	}

	@Override
	protected boolean canRead(MediaType mediaType) {
		return false;
	}

	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		// Neither branch calls supports(), so the class is ignored; without pack=dzh, the
		// superclass checks the media type against octet-stream.
		if ("dzh".equals(mediaType.getParameter("pack"))) {
			return true;
		}
		return super.canWrite(mediaType);
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		return false;
	}

	@Override
	public Object readInternal(Class<? extends Object> clazz,
			HttpInputMessage inputMessage) throws IOException {
		return null;
	}

	@Override
	public void writeInternal(Object list, HttpOutputMessage outputMessage)
			throws IOException {
		ByteBuffer buff = ResultWrapper.wrapObject(list);
		// The wrapped buffers start at index 0 of their backing array, so writing remaining()
		// bytes from 0 sends exactly the encoded frame.
		outputMessage.getBody().write(buff.array(),0,buff.remaining());
	}

	@Override
	public Long getContentLength(Object list, MediaType contentType) {
		return null;
	}

}
