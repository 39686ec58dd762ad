/*
 * Manages one shared MINA TCP connection in static fields. exceuteConn and executeReconn both drop
 * any previous connection and build a connector with a logging filter and the Potevio codec. They
 * then block a background thread until the connect attempt settles and report the outcome through
 * the callback's end. Incoming decoded messages go to receiveResult, sendCommand writes
 * newline-terminated text on the same session, and disconnect releases both the session and the
 * connector.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**  
 * @功能描述  		   mina 异步连接
 */
public class MinaSocketPotevioConnAsync 
{
	/**
	 * These statics are shared by every caller, so starting a new connection always replaces the
	 * one before it.
	 */
	static ConnectFuture cf;
	static NioSocketConnector connector;
	static ProgressDialog dialog;
	
    /**
     * @描述 异步连接服务器，连接期间显示等待对话框
     */
    public static void exceuteConn(final MinaSocketConnCallBack async,final Context mContext,final String server_ip, final int server_port)
    {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so the progress dialog is only touched from the UI thread.
        new AsyncTask<Void , Integer, Boolean>()
        {
            protected void onPreExecute()
            {
                super.onPreExecute();
                // 释放上一次的连接
                disconnect();
                // The dialog is kept in a static field so onPostExecute can dismiss it once the
                // attempt finishes.
                dialog = ProgressDialog.show(mContext, "提示", "正在连接服务器");
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                // The filter order matters: the logger is added first, so it sees raw buffers
                // before the codec turns them into strings.
                connector = new NioSocketConnector();
                // 添加日志
                connector.getFilterChain().addLast("logger", new LoggingFilter());
                
                // 设置编码过滤器
                connector.getFilterChain().addLast(
        				"codec", 
        				new ProtocolCodecFilter(new PotevioProtocolFactory()));
                
                // 设置超时时间
                connector.setConnectTimeout(10);
                connector.setHandler(new IoHandlerAdapter() {
                	
                    @Override
                    public void messageSent(IoSession session, Object message)
                    		throws Exception {
                    	
                    }
                    
                    // This runs on MINA's I/O thread, not the UI thread, so receiveResult
                    // implementations must post to the UI themselves before touching views.
                    @Override
					public void messageReceived(IoSession session, Object message)
							throws Exception {
                    		System.out.println(message);
                    		Log.e("MinaSocket", message.toString().trim());
                    		
                    		// 设置响应结果
                    		async.receiveResult(message.toString().trim());
                    }
                    
                });
                cf = connector.connect(new InetSocketAddress(server_ip, server_port));
                // This blocks the worker thread until the connect succeeds, fails or times out.
                // isConnected then gives true only for an established session.
                cf.awaitUninterruptibly();
                return cf.isConnected();
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                // The dialog is dismissed before end is called, so the callback sees no dialog
                // left open.
                if(dialog != null)
                    dialog.dismiss();
                
                // 设置连接状态
                async.end(result);
            }
        }.execute();
    }

    /**
     * @描述 断开连接
     */
    public static void disconnect()
    {
    	// The session is closed only when the connect succeeded. The connector is disposed below
    	// in every case, including after a failed attempt.
    	if(cf != null && cf.isConnected())
    	{
	    	cf.getSession().close();
	        cf.cancel();
	        cf = null;
    	}
    	// 连接失败时也要释放connector
    	if(connector != null){
    		connector.dispose();
    		connector = null;
    	}
    }
    
    /**
     * @描述 重新连接
     */
    public static void executeReconn(final MinaSocketConnCallBack async,final String server_ip,final int server_port){
    	// This does the same as exceuteConn but needs no Context and shows no dialog, so it can
    	// run without a visible screen.
    	new AsyncTask<Object, Object, Object>(){
    		
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			disconnect();
    		}
    		
			@Override
			protected Object doInBackground(Object... params) {
				connector = new NioSocketConnector();
                // 添加日志
                connector.getFilterChain().addLast("logger", new LoggingFilter());
                
                // 设置编码过滤器
                connector.getFilterChain().addLast(
        				"codec", 
        				new ProtocolCodecFilter(new PotevioProtocolFactory()));
                
                // 设置超时时间
                connector.setConnectTimeout(10);
                connector.setHandler(new IoHandlerAdapter() {
                	
                    @Override
                    public void messageSent(IoSession session, Object message)
                    		throws Exception {
                    	
                    }
                    
                    @Override
					public void messageReceived(IoSession session, Object message)
							throws Exception {
                    		System.out.println(message);
                    		Log.e("MinaSocket", message.toString().trim());
                    		
                    		// 设置响应结果
                    		async.receiveResult(message.toString().trim());
                    }
                    
                });
                cf = connector.connect(new InetSocketAddress(server_ip, server_port));
                cf.awaitUninterruptibly();
				return cf.isConnected();
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// doInBackground returns a boxed Boolean, so toString gives true or false and
				// parseBoolean restores it.
				super.onPostExecute(result);
				// 设置连接状态
                async.end(Boolean.parseBoolean(result.toString()));
			}
    		
    	}.execute();
    }
    
    /**
     * @描述  发送数据
     */
    public static void sendCommand(String cmd)
    {
        // When there is no live connection, the command is dropped silently and the caller gets no
        // signal.
        if(cf != null && cf.isConnected())
        {
        	// 添加换行
        	cmd = cmd + "\n";
        	// 写入数据
        	cf.getSession().write(cmd);
        }
    }
    
    
    
    /**
     * @描述 Mina Asynctask 回调执行 
     */
    public interface MinaSocketConnCallBack 
    {
    	/**
    	 * @描述 接收到服务器端报文后执行回调操作
    	 * @param result
    	 */
    	public void receiveResult(String result);
    	/**
    	 * @描述 连接成功标志
    	 * @param isConnected
    	 */
    	public void end(boolean isConnected);
    }
}
