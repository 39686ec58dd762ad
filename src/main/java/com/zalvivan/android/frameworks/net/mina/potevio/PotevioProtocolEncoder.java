/*
 * Turns each outgoing MINA message into one IoBuffer holding its toString text as UTF-8, with no
 * length prefix or delimiter. No per-session state is kept, so dispose frees nothing.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * @描述 编码类：命令文本按 UTF-8 写出
 *
 */
public class PotevioProtocolEncoder implements ProtocolEncoder {

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		out.write(IoBuffer.wrap(message.toString().getBytes("utf-8")));
	}

	@Override
	public void dispose(IoSession session) throws Exception {
	}
}
