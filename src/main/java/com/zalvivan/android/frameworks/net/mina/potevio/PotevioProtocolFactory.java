/*
 * Supplies the Potevio decoder and encoder that the MINA codec filter uses for each session.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * @描述 编解码工厂类
 *
 */
public class PotevioProtocolFactory implements  ProtocolCodecFactory
{
	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		// A new decoder is returned on every call, so no buffered bytes are kept on the decoder
		// itself.
		return new PotevioProtocolDecoder();
	}
	
	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return new PotevioProtocolEncoder();
	}
}
