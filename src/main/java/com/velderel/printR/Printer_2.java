/*
 * Printer-style calls that have no effect: every int method here returns -1 whatever it is given,
 * and goToNextPageN and getPageStatusN return without doing anything, so no call depends on an
 * earlier one.
 */
package com.velderel.printR;

import android.content.Context;

public class Printer_2{
	public int openN(Context paramContext)
	{
		return -1;
	}
	public int closeN()
	{
		return -1;
	}
    public int stepN(int step)
    {
		return -1;
    }

    public int unreelingN(int unreelNum)
    {
		return -1;
    }
    public void  goToNextPageN()
    {
    	
    }
    public int printImageExN(byte[]paramArray,int ntest)
    {
		return -1;
    }
 public int printString24N(byte[] paramArray)
   {
		return -1;
   }
 public int printString24N(byte[] paramArray,int structure)
 {
		return -1;
 }
    public int isReadyN()
    {
		return -1;
    }
    public int setGrayLevelN(int grayleave)
    {
		return -1;
    }
    public  int readDataN(byte[]pout)
    {
		return -1;
    }
    public  int readDataExN(byte[]pout,int noffset,int nleavecount)
    {
		return -1;
    }
    public void  getPageStatusN()
    {
   	
    }
    

    //向printer发送命令,由应用程序自己解析byte[]pout。
    public int printSendCommandN(byte[]pin,int nin,byte[]pout,int[]nout)
    {
		// pout and nout are not written, so after this call they hold only what the caller put in
		// them.
		return -1;
    }
	
}
