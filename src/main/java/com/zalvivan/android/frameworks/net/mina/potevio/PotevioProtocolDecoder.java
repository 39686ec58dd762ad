package com.zalvivan.android.frameworks.net.mina.potevio;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * @描述 解码类 
 *
 */
public class PotevioProtocolDecoder implements ProtocolDecoder {
	/**
	 * 每次读取到的Data
	 */
	List<Byte> tempDatas = new ArrayList<Byte>();
	
	@SuppressLint("NewApi")
	@Override
	public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		
		do{
			// 取出单个
			byte b = in.get();
			// 存数器
			tempDatas.add(new Byte(b));
		}while(in.hasRemaining());
		
		// 添加临时缓存数据
		PotevioHelper.DATAS.addAll(tempDatas);
		tempDatas.clear();
		// 获取整个集合
		byte[] result = PotevioHelper.convert2BytesArray(PotevioHelper.DATAS);
		// 获取Json
		String tempReceiveJsonData = new String(result,"utf-8");
		// 解析出数据类型
		String type = PotevioHelper.readJsonDataType(tempReceiveJsonData);
		// 解析为true,表当前的数据包是完整的包
		if(!"".equals(type)){
			// 重新创建数据报文
			PotevioHelper.DATAS = new ArrayList<Byte>();
			// 写入到输出		 Json
			out.write(tempReceiveJsonData);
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
