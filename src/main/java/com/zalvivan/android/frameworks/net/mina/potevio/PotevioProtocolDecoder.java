/*
 * Turns a stream of TCP bytes into whole JSON text messages. Bytes from each read are appended to
 * a per-session buffer kept as a session attribute, and the whole buffer is decoded as UTF-8 every
 * time. Text that parses as an object with a type field is written out and the buffer is cleared.
 * Any other complete JSON value is discarded, and incomplete text stays buffered for the next
 * read.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * @描述 解码类 
 *
 */
public class PotevioProtocolDecoder implements ProtocolDecoder {
	/**
	 * 每次读取到的Data
	 */
	List<Byte> tempDatas = new ArrayList<Byte>();
	/**
	 * 每个会话自己的报文缓存（MINA 每次收到数据都会向工厂取一个新的解码器）
	 */
	static final AttributeKey DATAS = new AttributeKey(PotevioProtocolDecoder.class, "datas");
	
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	@Override
	public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		
		// The loop reads one byte before it checks what remains, so it expects at least one byte
		// in the buffer.
		do{
			// 取出单个
			byte b = in.get();
			// 存数器
			tempDatas.add(b);
		}while(in.hasRemaining());
		
		// 添加临时缓存数据
		List<Byte> datas = (List<Byte>) session.getAttribute(DATAS);
		// The buffer lives on the session rather than on this decoder, so partial data survives
		// across reads. For example, {"type":"a" arriving first stays buffered, and a later }
		// completes it into one message.
		if(datas == null) session.setAttribute(DATAS, datas = new ArrayList<Byte>());
		datas.addAll(tempDatas);
		tempDatas.clear();
		// 获取整个集合
		byte[] result = PotevioHelper.convert2BytesArray(datas);
		// 获取Json
		String tempReceiveJsonData = new String(result,"utf-8");
		// 解析出数据类型
		String type = PotevioHelper.readJsonDataType(tempReceiveJsonData);
		// 解析为true,表当前的数据包是完整的包
		if(!"".equals(type)){
			// 重新创建数据报文
			datas.clear();
			// 写入到输出		 Json
			out.write(tempReceiveJsonData);
		}else{
			// 已是完整的报文(不是Json或没有type)，再追加数据也解析不出type，丢弃
			try {
				// If this parse succeeds, the text is already a whole JSON value with no usable
				// type, and adding more bytes would not fix it, so the buffer is emptied.
				new JSONTokener(tempReceiveJsonData).nextValue();
				datas.clear();
			} catch (JSONException e) {
				// 报文还不完整，等待后续数据
			}
		}
	}

	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {
	}

}
