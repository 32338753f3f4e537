/*
 * An HTTP request entity that streams an InputStream and can send it again on retry by rewinding a
 * marked stream. The Content-Length and Content-Type metadata are applied both to this entity and
 * to the inner InputStreamEntity, which does the actual writing.
 */
package com.lormetor.video.utils.s3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class RepeatableInputStreamRequestEntity extends BasicHttpEntity {
	private InputStream content;
	private IOException writeError;
	private boolean firstWrite = true;
	private InputStreamEntity entity;

	public RepeatableInputStreamRequestEntity(Map<String, String> metadata,
			InputStream content) {
		setChunked(false);
		long contentLength = -1L;
		try {
			String header = metadata.get("Content-Length");
			// A missing or non-numeric Content-Length becomes -1, meaning the length is unknown.
			contentLength = header != null ? Long.parseLong(header) : -1L;
		} catch (NumberFormatException nfe) {
			contentLength = -1L;
		}

		String contentType = metadata.get("Content-Type");
		entity = new InputStreamEntity(content, contentLength);
		entity.setContentType(contentType);

		this.content = content;
		if (this.content.markSupported()) {
			// Marking with the largest possible limit lets reset rewind to the start, however much
			// of the body has been read.
			this.content.mark(Integer.MAX_VALUE);
		}
		setContent(this.content);
		setContentType(contentType);
		setContentLength(contentLength);
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return this.content.markSupported() || this.entity.isRepeatable();
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		try {
			// The first write sends from the current position. Later writes rewind first, when the
			// stream allows it, so the full body is resent.
			if (!this.firstWrite && isRepeatable()) {
				this.content.reset();
			}
			firstWrite = false;
			this.entity.writeTo(outputStream);
		} catch (IOException ioe) {
			// Always rethrow the first failure seen
			if (this.writeError == null) {
				this.writeError = ioe;
			}
			throw this.writeError;
		}
	}
}
