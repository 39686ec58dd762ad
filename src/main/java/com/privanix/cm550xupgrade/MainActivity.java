/*
 * Drives a label-printer MCU from one screen: flashing and reading its firmware, sending it
 * setting frames, running a three-round label calibration and feeding pages. Every hardware call
 * picks one of two back ends by API level. Above 22 it uses the PsamRead handle and PrintHelper
 * set up in onCreate; otherwise it uses the static sam and printer classes, so onCreate must run
 * before any handler. Most commands are 7-byte frames AA AA, command code, 55, BB, then a 16-bit
 * big-endian argument. They are sent synchronously, and the reply lands in a 256-byte buffer with
 * its length in nlen[0]. Upgrade, version and calibration go through AsyncTaskProgressDialog
 * callbacks; for upgrade and version, start and end set tv_stm32 and the button states while run
 * does the device work.
 */
package com.privanix.cm550xupgrade;

import Printer.PrintHelper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velderel.psam.PsamAdapter;
import com.velderel.psam.PsamManager;
import com.velderel.psam.tech.PsamRead;
import com.zalvivan.android.frameworks.tools.AsyncTaskProgressDialog;

import hardware.print.printer;
import hardware.rfid.sam;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the callback of the most recent upgrade or version request; each new request replaces
	 * it.
	 */
	AsyncTaskProgressDialog.AsyncTaskCallBack async;
	PrintHelper printHelper=null;
	public TextView tv_stm32;
	public TextView tv_setheightmode;
	public TextView tv_sethotmode;
	public TextView tv_logen;
	public TextView tv_seting;
	public Button bt_stm32;
	public Button bt_version;
	public Button bt_Get_data;
	public Button bt_Print;
	public Button bt_chazhi_max;
	public Button bt_Backspace;
	public Button bt_auto;
	public Button bt_psamsend;
	public Button bt_cls;
	public Button bt_setheightmode;
	public Button bt_setheight;
	public Button bt_hotmode;
	/**
	 * Static, so the click window is shared by every instance of this activity.
	 */
	private static long lastClickTime;
	printer mPrinter=null;
	/**
	 * Status from setFirmwareUpgrade inside the upgrade task; set to 0 when the remote call
	 * throws.
	 */
	int ret_state = 0;
	int Mcu_logen = 0;
	/**
	 * Local mirrors of the height and hot modes, both starting at 0; they are never read back from
	 * the MCU, so the first press of either button always sends 1.
	 */
	int Mcu_heightmode = 0;
	int Mcu_hotmode = 0;
	public PsamRead psam_read;
	public PsamManager pserver;
	/**
	 * Both fields are set once when the activity is built, so each upgrade sends the image that
	 * was read at that time. iapLength is the image length passed with it.
	 */
	int iapLength = sam.getIapData().length;
	byte[] iapImage = sam.getIapData().clone();
	/**
	 * Read once; the branches below compare it with 22 (LOLLIPOP_MR1) or 23 (M), which splits
	 * devices the same way.
	 */
	int currentapiVersion = Build.VERSION.SDK_INT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// psam_read and printHelper are only assigned on this branch; level 22 and below use sam
		// and printer instead.
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			// The manager supplies the PsamRead handle that all later sends, version reads and
			// upgrades use on this path.
			pserver = PsamAdapter.getPsamManager(this);
			psam_read = pserver.getPsamRead();
			initprinter();
		}
		else
		{
			// On the old path this instance is kept for PrintLineInit in print(), while Open and
			// GoToNextPage are called statically.
			mPrinter =new printer();
			printer.Open();
		}
		Log.e("LPsam", "init ok");
		initview();
	}
	/**
	 * Returns true when called less than ClickIntervalTime ms after the last accepted call; only a
	 * false result moves lastClickTime. With 1000 ms and a call accepted at 0, a call at 600 is
	 * fast, and one at 1100 is accepted and becomes the new base.
	 */
	public static boolean isFastClick(long ClickIntervalTime) {
		boolean ret = false;
		long ClickingTime = System.currentTimeMillis();
		if ((ClickingTime - lastClickTime) < ClickIntervalTime) {
			ret = true;
		} else {
			lastClickTime = ClickingTime;
		}
		return ret;
	}
	private void initview()
	{
		tv_stm32=(TextView)findViewById(R.id.textView1);
		bt_stm32=(Button)findViewById(R.id.bt_stm);		
		bt_version=(Button)findViewById(R.id.bt_ver);	
		bt_Get_data=(Button)findViewById(R.id.Get_data);
		bt_Print=(Button)findViewById(R.id.Print);
		bt_psamsend=(Button)findViewById(R.id.bt_psamsend);
		bt_cls=(Button)findViewById(R.id.bt_cls);
		bt_auto=(Button)findViewById(R.id.bt_auto);
		bt_setheight=(Button)findViewById(R.id.bt_setheight);	
		bt_chazhi_max=(Button)findViewById(R.id.bt_chazhi_max);
		bt_Backspace =(Button)findViewById(R.id.bt_Backspace);
		tv_seting=(TextView)findViewById(R.id.editSetText);
		// The height-mode and hot-mode buttons are each looked up twice under one id, as a
		// TextView and as a Button, so setText on tv_setheightmode or tv_sethotmode changes that
		// button's own caption.
		tv_setheightmode=(TextView)findViewById(R.id.bt_setheightmode);
		tv_sethotmode=(TextView)findViewById(R.id.bt_hotmode);
		bt_setheightmode=(Button)findViewById(R.id.bt_setheightmode);
		bt_hotmode=(Button)findViewById(R.id.bt_hotmode);
		bt_stm32.setOnClickListener(this);
		bt_version.setOnClickListener(this);
		bt_Get_data.setOnClickListener(this);
		bt_Print.setOnClickListener(this);
		bt_psamsend.setOnClickListener(this);
		bt_cls.setOnClickListener(this);
		bt_setheight.setOnClickListener(this);
		bt_chazhi_max.setOnClickListener(this);
		bt_Backspace.setOnClickListener(this);
		bt_setheightmode.setOnClickListener(this);
		bt_auto.setOnClickListener(this);
		bt_hotmode.setOnClickListener(this);
	}
	public int setFirmwareUpgrade() throws RemoteException {
		int result=0;
		// On 22 and below, sam.OpenIap is used and a 0 is turned into 1, so both paths report
		// success as 1 to stmUpgrade; any other code passes through unchanged.
		if(currentapiVersion < Build.VERSION_CODES.M)
		{
			result=sam.OpenIap();
			if(result==0)
				result=1;//使两个系统返回一样
		}
		else
		{
			// Sends the image and length captured when the activity was built.
			result=psam_read.stm32_upgrade(iapImage, iapLength);
		}
		return result;
	}
	private void initprinter() {
		printHelper=new PrintHelper();
	    printHelper.Open(this); 
	}
	public String getFirmwareVersion() {
		String version="";
		// The old path opens sam before every read. On the new path, a RemoteException from
		// OpenPsam returns the empty string, which stmVersion then shows as blank text.
		if(currentapiVersion < Build.VERSION_CODES.M)
		{
			sam.Open();
			version = sam.GetVersion();
		}
		else
		{
			try {
				psam_read.OpenPsam();
			} catch (RemoteException e) {
				e.printStackTrace();
				return version;
			}
			version = psam_read.getVersion();
		}
		return version;
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_stm:
			stmUpgrade();
			break;
		case R.id.bt_ver:
			stmVersion();
			break;
		case R.id.Get_data:
			GetMcucfg();
			break;
		// Each of these buttons sends its own command code with the number typed in tv_seting;
		// SetMcu builds the frame.
		case R.id.bt_psamsend:
			SetMcu(0x5d);
			break;
		case R.id.bt_cls:
			SetMcu(0x5c);
			break;
		case R.id.bt_setheight:
			SetMcu(0x57);
			break;
		case R.id.bt_chazhi_max:
			SetMcu(0x58);
			break;
		case R.id.bt_Backspace:
			SetMcu(0x59);
			break;	
		case R.id.Print:
			print();
			// Holds the UI thread for 500 ms after the page feed before the handler returns.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_setheightmode:
			// The height-mode caption names the opposite of the mode just sent, that is, what the
			// next press does, whereas the hot-mode caption below names the mode just set.
			if (Mcu_heightmode == 0) {
				Mcu_heightmode = 1;
				Setheightmode(1);
				tv_setheightmode.setText("定高模式关闭");
			} else {
				Mcu_heightmode = 0;
				Setheightmode(0);
				tv_setheightmode.setText("定高模式打开");
			}
			break;
		case R.id.bt_auto:
			// start and end do nothing here; autoTest posts its own config display through
			// runOnUiThread when it finishes.
			AsyncTaskProgressDialog.exceuteAsync(new AsyncTaskProgressDialog.AsyncTaskCallBack() {
				@Override
				public void start() {
				}

				@Override
				public String run() {
					autoTest();
					return "";
				}

				@Override
				public void end(String result) {
				}
			}, this, "自动校准", "正在校准，请稍候…");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_hotmode:
			if (Mcu_hotmode == 0) {
				Mcu_hotmode = 1;
				Set_hotmode(1);
				tv_sethotmode.setText("随温度加速打开");
			} else {
				Mcu_hotmode = 0;
				Set_hotmode(0);
				tv_sethotmode.setText("随温度加速关闭");
			}
			break;
		default:
			break;
		}
	}
	private void stmUpgrade() {
		async=new AsyncTaskProgressDialog.AsyncTaskCallBack() {		
			@Override
			public void start() {
				// Resets the colour as well as the text, since a failed upgrade leaves it red.
				tv_stm32.setText("");
				bt_stm32.setEnabled(false);
				bt_version.setEnabled(false);
				tv_stm32.setTextColor(Color.BLACK);
			}
			
			@Override
			public String run() {
				try {
					ret_state = setFirmwareUpgrade();
				} catch (RemoteException e) {
					e.printStackTrace();
					ret_state = 0;
				}
				return ret_state+"";
			}
			
			@Override
			public void end(String result) {
				// Only the string "1" counts as success. A RemoteException in run() gives 0.
				if("1".equals(result)){
					tv_stm32.setText(R.string.stm32_result_ok);		
				}else{
					tv_stm32.setText(R.string.stm3d_result_failed);
					tv_stm32.setTextColor(Color.RED);
				}			
				bt_stm32.setEnabled(true);
				bt_version.setEnabled(true);
				// After the result is shown, a 500 ms pause and then a version query follow; that
				// query clears the result text and replaces it with the version string.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				stmVersion();
			}
		};
		AsyncTaskProgressDialog.exceuteAsync(
				async, this,getResources().getString(R.string.stm32_dialog_up_title), getResources().getString(R.string.stm32_dialog_up_msg));
	}
	private void SetMcu(int value) { 
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		String sx=tv_seting.getText().toString();
		int number;
		// Text that is not a plain integer is logged and nothing is sent.
		try {
			number=Integer.parseInt(sx);
		} catch (NumberFormatException e) {
			Log.e("LPsam", "Not a number: " + sx);
			return;
		}
		byte[] pin=new byte[7];
		
		//设置命令 10  AA AA 57 55 BB 高度 高位 AB  低位 AB
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		pin[i++]=0x5A;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		// Byte 2 is the command code: the 0x5A written above is replaced here by value, so the
		// frame is AA AA value 55 BB hi lo.
		pin[2]=(byte) value;
		// Only the low 16 bits of number are sent, high byte first: 300 becomes 01 2C, and 70000
		// wraps to 11 70.
		pin[i++]=(byte) (number >> 8);
		pin[i++]=(byte) number;
	
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		// Reply bytes land in buf and their count in nlen[0]; an empty reply only logs a failure.
		if (nlen[0] > 0) {
		// The last reply byte is dropped before logging. The success check looks for 0xBB three
		// bytes before the end of a reply of three bytes or more.
		byte[] logbyte = new byte[nlen[0]-1];	
		System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
		String Logstring = new String(logbyte);
		Log.e("LPsam", "Mcu " + Logstring); 

		 if(nlen[0]>2 && buf[nlen[0]-3]==(byte)0xBB)
		 {
			 Log.e("LPsam", "SetMcuLog  success"); 
		 }
	}
	else
	{
		Log.e("LPsam", "SendCommand1 Fail");
	}		
	}
	/**
	 * Builds the same frame as SetMcu but takes the number as an argument instead of parsing the
	 * text field, and waits 50 ms after each send.
	 */
	private void SetMcu_v(int value,int number) {
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		byte[] pin=new byte[7];	
		//设置命令 10  AA AA 57 55 BB 高度 高位 AB  低位 AB
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		pin[i++]=0x5A;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		pin[2]=(byte) value;
		pin[i++]=(byte) (number >> 8);
		pin[i++]=(byte) number;
	
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 0) {
		byte[] logbyte = new byte[nlen[0]-1];	
		System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
		String Logstring = new String(logbyte);
		Log.e("LPsam", "Mcu " + Logstring); 

		 if(nlen[0]>2 && buf[nlen[0]-3]==(byte)0xBB)
		 {
			 Log.e("LPsam", "SetMcuLog  success"); 
		 }
	}
	else
	{
		Log.e("LPsam", "SendCommand1 Fail");
	}	
	try {
		// Gives the MCU 50 ms before the next frame. autoTest sends these in quick runs.
		Thread.sleep(50);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	}
	private void Setheightmode(int value) {
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		byte[] pin=new byte[7];
		//设置命令 10  AA AA 57 55 BB 高度 高位 AB  低位 AB
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		// Command code 0x5A with a zero high byte, so the mode travels alone in the last byte; the
		// frame for value 0 is byte-for-byte the first one autoTest sends.
		pin[i++]=0x5A;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		pin[i++]=0x00;
		pin[i++]=(byte) value;
	
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 0) {
		byte[] logbyte = new byte[nlen[0]-1];	
		System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
		String Logstring = new String(logbyte);
		Log.e("LPsam", "Mcu " + Logstring); 

		 if(nlen[0]>2 && buf[nlen[0]-3]==(byte)0xBB)
		 {
			 Log.e("LPsam", "SetMcuLog  success"); 
		 }
	}
	else
	{
		Log.e("LPsam", "SendCommand1 Fail");
	}		
	}
	private void Set_hotmode(int value) {
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		byte[] pin=new byte[7];
		//设置命令 10  AA AA 57 55 BB 高度 高位 AB  低位 AB
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		// Same layout as Setheightmode but with command code 0x5E.
		pin[i++]=0x5E;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		pin[i++]=0x00;
		pin[i++]=(byte) value;
	
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 0) {
		byte[] logbyte = new byte[nlen[0]-1];	
		System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
		String Logstring = new String(logbyte);
		Log.e("LPsam", "Mcu " + Logstring); 

		 if(nlen[0]>2 && buf[nlen[0]-3]==(byte)0xBB)
		 {
			 Log.e("LPsam", "Set_hotmode  success"); 
		 }
	}
	else
	{
		Log.e("LPsam", "SendCommand1 Fail");
	}		
	}
	private void SetMcuLog(int value) {
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		byte[] pin=new byte[7];
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		// Same layout with command code 0x56, value in the last byte.
		pin[i++]=0x56;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		pin[i++]=0x00;
		pin[i++]=(byte) value;
	
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 0) {
		byte[] logbyte = new byte[nlen[0]-1];	
		System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
		String Logstring = new String(logbyte);
		Log.e("LPsam", "Mcu " + Logstring); 
		
		 if(nlen[0]>2 && buf[nlen[0]-3]==(byte)0xBB)
		 {
			 Log.e("LPsam", "SetMcuLog  success"); 
		 }
	}
	else
	{
		Log.e("LPsam", "SendCommand1 Fail");
	}		
	}
	private void autoTest() {
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];

		int i=0;
		byte[] pin=new byte[7];
		// Query frame with code 0x5B; its last two bytes stay 0 from allocation, and this frame
		// and reply buffer are reused by all three rounds.
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		pin[i++]=0x5B;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		// Only the old path opens sam here; PsamRead is already set up in onCreate.
		if(currentapiVersion < Build.VERSION_CODES.M)
		{
			sam.Open();
		}
		// Calibration runs three rounds. Each round feeds one page, waits 4 s, then reads the
		// measured label count and contrast. Round one sets only the threshold. Round two also
		// sets the height to the measured count. Round three adds 15 to the height, raises the
		// threshold to at least 60 and shows the config. It takes over 12 s, so it runs in the
		// background under a progress dialog.
		SetMcu_v(0x5A,0x00);//调试模式
		SetMcu_v(0x5c,0);//关闭机构	
		SetMcu_v(0x57,2000);//设置高度
		SetMcu_v(0x58,100);//设置阈值，默认设置
		// The new path only feeds a page; the old path uses print(), which also sets up a line
		// first.
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			printHelper.GoToNextPage();	
		else
			print(); 
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		// A reply of one byte or none skips this round's settings, but the next page feed and wait
		// still run.
		if (nlen[0] > 1) {
		 int pfpaper_check_count;
		 int checkchazhi_max;

		// Bytes 1-2 and 3-4 are little-endian and cast to short, so they are signed: buf[1]=0x2C
		// with buf[2]=0x01 gives 300, while a high byte of 0x80 or more gives a negative number.
		pfpaper_check_count=(short)((buf[2] & 0xFF)<<8 | (buf[1] & 0xFF));
		checkchazhi_max=(short)((buf[4] & 0xFF)<<8 | (buf[3] & 0xFF));
		
		// Scales the measured contrast down into a threshold: 2400 becomes 600, 900 becomes 300,
		// 200 becomes 100, 100 becomes 70, and 80 or below, including negatives, is kept.
		if(checkchazhi_max>2000)//留有余量
		{
			checkchazhi_max/=4;
		}
		else if(checkchazhi_max>500)
		{
			checkchazhi_max/=3;
		}
		else if(checkchazhi_max>140)
		{
			checkchazhi_max/=2;
		}
		else if(checkchazhi_max>80)
		{
			checkchazhi_max=checkchazhi_max-30;
		}
		
		SetMcu_v(0x58,checkchazhi_max);
		// Round one applies only the threshold; the height stays at 2000 until round two.
		SetMcu_v(0x5c,0x00);
	}
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			printHelper.GoToNextPage();	
		else
			print();

		
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 1) {

		 int pfpaper_check_count;
		 int checkchazhi_max;


		pfpaper_check_count=(short)((buf[2] & 0xFF)<<8 | (buf[1] & 0xFF));
		checkchazhi_max=(short)((buf[4] & 0xFF)<<8 | (buf[3] & 0xFF));
		
		if(checkchazhi_max>2000)//留有余量
		{
			checkchazhi_max/=4;
		}
		else if(checkchazhi_max>500)
		{
			checkchazhi_max/=3;
		}
		else if(checkchazhi_max>140)
		{
			checkchazhi_max/=2;
		}
		else if(checkchazhi_max>80)
		{
			checkchazhi_max=checkchazhi_max-30;
		}
		
		SetMcu_v(0x58,checkchazhi_max);
		// Round two sets the height to the count measured under the new threshold.
		SetMcu_v(0x57,pfpaper_check_count);
		SetMcu_v(0x5c,0x00);
	}
		
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			printHelper.GoToNextPage();	
		else
			print();
		 
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 1) {

		 int pfpaper_check_count;
		 int checkchazhi_max;


		pfpaper_check_count=(short)((buf[2] & 0xFF)<<8 | (buf[1] & 0xFF));
		checkchazhi_max=(short)((buf[4] & 0xFF)<<8 | (buf[3] & 0xFF));

		
		if(checkchazhi_max>2000)//留有余量
		{
			checkchazhi_max/=4;
		}
		else if(checkchazhi_max>500)
		{
			checkchazhi_max/=3;
		}
		else if(checkchazhi_max>140)
		{
			checkchazhi_max/=2;
		}
		else if(checkchazhi_max>80)
		{
			checkchazhi_max=checkchazhi_max-30;
		}
		// Only round three clamps the threshold to at least 60, so 40 after scaling becomes 60.
		if(checkchazhi_max<60)
			checkchazhi_max=60;
		
		SetMcu_v(0x58,checkchazhi_max);
		// A measured count of 180 is stored as 195.
		SetMcu_v(0x57,pfpaper_check_count+15);//安全裕量15
		// GetMcucfg writes tv_stm32, so it is posted to the UI thread; this happens only when
		// round three got a reply.
		runOnUiThread(new Runnable() {
			public void run() {
				GetMcucfg();
			}
		});
	}
	}
	private void GetMcucfg(){
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		String Logout="";

		byte[] pin=new byte[7];
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		// Same 0x5B query as autoTest, but here the whole reply is decoded for display.
		pin[i++]=0x5B;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		// Needs more than one reply byte; each field is read at a fixed little-endian offset, up
		// to index 28 of the 256-byte buffer, and cast to signed short.
		if (nlen[0] > 1) {
		 int pfpaper_check_count;
		 int checkchazhi_max;
		 int pfpaper_height;
		 int chazhi_max;
		 int chazhi_min;//留有余量
		 int Backspace_step;//退纸步数		 
		 int height_mode;
		 int step_number;//出纸步数		 
		 int hot_mode;

		pfpaper_check_count=(short)((buf[2] & 0xFF)<<8 | (buf[1] & 0xFF));//标签差值
		checkchazhi_max=(short)((buf[4] & 0xFF)<<8 | (buf[3] & 0xFF));//阈值采集
		
		pfpaper_height=(short)((buf[12] & 0xFF)<<8 | (buf[11] & 0xFF));//标签定高
		chazhi_max=(short)((buf[14] & 0xFF)<<8 | (buf[13] & 0xFF));//标签阈值设置
		chazhi_min=(short)((buf[16] & 0xFF)<<8 | (buf[15] & 0xFF));//MCU预留，不使用
		Backspace_step=(short)((buf[18] & 0xFF)<<8 | (buf[17] & 0xFF));//退纸步数设置
		height_mode=(short)((buf[20] & 0xFF)<<8 | (buf[19] & 0xFF));
		// The output step count comes from bytes 9-10, ahead of the fixed height in bytes 11-12.
		step_number=(short)((buf[10] & 0xFF)<<8 | (buf[9] & 0xFF));
		hot_mode=(short)((buf[28] & 0xFF)<<8 | (buf[27] & 0xFF));
        Logout="采集对比度     "+checkchazhi_max+"\n";
        Logout+="当前标签高度  "+pfpaper_check_count+"\n";
        
        // A mode shows as on only when its value is exactly 1; any other value shows off.
        if(height_mode==1){
        	Logout+="定高模式        打开"+"\n";
        }
        else{
        	Logout+="定高模式        关闭"+"\n";
        }
        if(hot_mode==1){
        	Logout+="跟随机芯温度加热       打开"+"\n";
        }
        else{
        	Logout+="跟随机芯温度加热       关闭"+"\n";
        }
		
		Logout+="标签设置高度  "+pfpaper_height+"\n";
		Logout+="退纸步数            "+Backspace_step+"\n";
		Logout+="标签设置阈值  "+chazhi_max+"\n";	
		Logout+="出纸高度            "+step_number;
        tv_stm32.setText(Logout);	
	}
	}
	private void GetMcuLog(){
		byte[] buf = new byte[256]; 
		int[] nlen = new int[1];
		int i=0;
		byte[] pin=new byte[7];
		String Logstring;
		pin[i++]=(byte) 0xaa;
		pin[i++]=(byte) 0xaa;		
		pin[i++]=0x55;
		pin[i++]=0x55;
		pin[i++]=(byte) 0xBB;
		// 发送字符串
		while(true){
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1)
			psam_read.SendCommandPsam1(pin, pin.length, buf, nlen);
		else
			sam.SendCommand1(pin, pin.length, buf, nlen);
		if (nlen[0] > 0) {
			if(nlen[0]>1){//多个字符
			byte[] logbyte = new byte[nlen[0]-1];	
			System.arraycopy(buf, 0, logbyte, 0, nlen[0]-1);
			Logstring = new String(logbyte);
			Log.e("LPsam", "Mcu " + Logstring);
			WriteModel(Logstring+"\r\n");
			if(buf[nlen[0]-1]==(byte)0xBB){//一次读完
			break;	
			}
			}
			else{//单个字符
			if(buf[nlen[0]-1]==(byte)0xBB){//一次读完
				break;	
			}
			}
		}
		else
		{
			Log.e("LPsam", "SendCommand1 Fail");
			break;
		}			 
		}
	}

	private void print() {
		if(currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1){
		// The new path prints one line of two space strings, then feeds to the next page.
		printHelper.PrintLineInit(24);
		printHelper.PrintLineStringByType("    ",24,PrintHelper.PrintType.Left,false);
		printHelper.PrintLineString("    ", 24, 0, false);
		printHelper.PrintLineEnd(); 
		printHelper.GoToNextPage();
		}
		else
		{
			// The old path sets up a line on the instance and feeds with the static call, without
			// printing any text.
			mPrinter.PrintLineInit(24);
			printer.GoToNextPage();
		}
	}
	private void stmVersion() {
		async=new AsyncTaskProgressDialog.AsyncTaskCallBack() {
			@Override
			public void start() {
				tv_stm32.setText("");
				bt_stm32.setEnabled(false);
				bt_version.setEnabled(false);
			}
			
			@Override
			public String run() {
				// The version string is returned as is, and end puts it straight into tv_stm32.
				String ver = getFirmwareVersion();
				Log.e("LPsam", ver);
				System.out.printf(ver);
				return ver;
			}
			
			@Override
			public void end(String result) {
				tv_stm32.setText(result);
				bt_stm32.setEnabled(true);
				bt_version.setEnabled(true);
			}
		};
		AsyncTaskProgressDialog.exceuteAsync(async, this,getResources().getString(R.string.stm32_dialog_ver_title), getResources().getString(R.string.stm32_dialog_ver_msg));
	}
	private boolean WriteModel(String str) {
		boolean bRet = false;
		FileOutputStream command;
		try {

			// Opened in append mode, so each call adds to the end of the file.
			command = new FileOutputStream("/sdcard/Cm550log.txt", true);
			// An empty or null string writes nothing and returns false; I/O errors are printed and
			// also give false.
			if (!TextUtils.isEmpty(str)) {
				DataOutputStream dataIO = new DataOutputStream(command);
				if (dataIO != null) {
					// writeUTF puts a 2-byte length before the text and writes modified UTF-8, so
					// each entry carries that length prefix.
					dataIO.writeUTF(str);
					dataIO.close();
					bRet = true;
				}
			}
			command.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bRet;
	}
	/**
	 * Renders nCount bytes from nIndex as upper-case hex pairs, each followed by a space: {0x0A,
	 * 0xFF} gives "0A FF ". The range must lie within b.
	 */
	public static String BytesToString(byte[] b, int nIndex, int nCount) {
		String ret = "";
		for (int i = nIndex; i < nIndex + nCount; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase() + " ";
		}
		return ret;
	}

	/**
	 * Reads two characters per byte after upper-casing, so "1a2b" gives {0x1A, 0x2B}; an odd
	 * trailing character is dropped, and null or empty input returns null.
	 */
	public static byte[] stringToBytes(String hexString) {
		byte[] d = null;
		if (hexString != null && !hexString.equals("")) {
			hexString = hexString.toUpperCase();
			int length = hexString.length() / 2;
			char[] hexChars = hexString.toCharArray();
			d = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
			}
		}
		return d;
	}

	private static final String Algorithm = "DESede"; // 定义 加密算法
	/**
	 * Position of c in the hex digit string; a character outside 0-9 and A-F gives -1.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
