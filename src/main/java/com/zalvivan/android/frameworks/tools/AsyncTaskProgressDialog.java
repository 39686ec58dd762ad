/*
 * Runs a callback's work on a background thread while a progress dialog is shown, then dismisses
 * it and hands the result back on the UI thread. The callback methods are called in the order
 * start, run, end.
 */
package com.zalvivan.android.frameworks.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskProgressDialog {

	/**
	 * Static, so it holds the dialog of the most recently started task; each onPostExecute
	 * dismisses whatever it holds at that moment.
	 */
	private static ProgressDialog dialog;
	
	/**
	 * 异步程序处理并显示dialog
	 * @param async
	 * @param context
	 * @param title
	 * @param body
	 */
	public static void exceuteAsync(final AsyncTaskCallBack async, final Context context,final String title,final String body){
		new AsyncTask(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(context, title, body);
				async.start();
			}
			@Override
			protected Object doInBackground(Object... arg0) {
				return async.run();
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// run must not return null, because the result is turned into a string here.
				async.end(result.toString());
			}
		}.execute();
	}
	
	public interface AsyncTaskCallBack{
		
		/**
		 * 在后台任务执行之前调用,比如打开dialog等
		 */
		public abstract void start();
		/**
		 * 执行过程，不能直接进行UI操作
		 * @return
		 */
        public abstract String run();
        /**
         * 执行完成后，进行数据更新等
         * @param state
         */
        public abstract void end(String state);
        
	}
}
