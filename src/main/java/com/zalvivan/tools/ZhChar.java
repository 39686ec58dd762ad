package com.zalvivan.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 删除程序中写入的中文，防止写代码时手误输入中文造成程序运行错误
 */
public class ZhChar {

	/**
	 * 删除指定目录下，指定类型的程序中包含的中文字符(递归)
	 * 例如：delZhCharInFiles("c:/aaaa/","java;cpp;h;c;xml")将处理c:/aaaa/下后缀为java;cpp;h;c;xml的文件
	 * @param folderPath <string>  文件夹路径
	 * @param endsWith <string>    后缀名称,格式如:java;cpp;h;c;xml
	 */
	public static void delZhCharInFiles(String folderPath, String endsWith){
		try {
			File dir = new File(folderPath);   //得到文件列表
			// listFiles() returns null when the path is not a readable directory. The loop then
			// throws, and the catch below only prints the trace.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					delZhCharInFiles(f.getAbsolutePath(), endsWith);
				} else {
					String filePath = f.getAbsolutePath();
					if(endsWith==null||"".equals(endsWith)){
						delZhCharFile(f.getAbsolutePath(), f.getPath());
					}else{  //当后缀不为空时后缀过滤
						String[] ends = endsWith.split(";");
						boolean matched = false;
						// Once a suffix matches, matched stays true, so a file passes if it ends with
						// any one suffix. With "java;xml", A.xml fails on "java" and passes on
						// "xml". A suffix counts only after a ".", so "c" matches "a.c" but not
						// "a.doc".
						for(int k=0;k<ends.length;k++){
							if(matched||filePath.endsWith("." + ends[k])){
								matched = true;
							}else{
								matched = false;
							}
						}
						if(matched){
							delZhCharFile(f.getAbsolutePath(), f.getPath());
						}
					}
				}
			}
		} catch (Exception e1) {
			// A failure skips this folder's remaining entries. A failure inside a subfolder is
			// caught by that call, so the parent goes on.
			e1.printStackTrace();
		}
	}
	
	/**
	 * 删除指定文件中的中文
	 * @param filename：文件全路径
	 * @param path ： 文件保存路径
	 */
	public static void delZhCharFile(String filename,String path){
		try{
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
			StringBuffer strBuffer = new StringBuffer();
			while(true) {
				String temp = bufReader.readLine();
				if(temp==null) {
					break;
				}
				// This covers only the common CJK ideograph range, so full-width punctuation such
				// as ， is left in.
				String reg = "[\u4e00-\u9fa5]";    //判断中文字符
				Pattern pat = Pattern.compile(reg);
				Matcher mat = pat.matcher(temp);
				temp = mat.replaceAll("");        //删除
				// Line breaks are rewritten as \r\n, and one is added after the last line.
				strBuffer.append(temp).append("\r\n");
			}
			bufReader.close();
			//文件写入
			PrintWriter pw = new PrintWriter(path);
			pw.write(strBuffer.toString().toCharArray());
			pw.flush();
			pw.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 查找指定目录下，指定类型的程序中包含的中文字符(递归)
	 * 例如：findZhChar("D:/logs","c:/aaaa/","java;cpp;h;c;xml") 将查找c:/aaaa/下后缀为java;cpp;h;c;xml的文件并将检查结果记录到D:/logs日志文件
	 * @param findZhCharPath <string>  log日志路径
	 * @param folderPath <string>  查找路径
	 * @param endsWith <string>    后缀名称,格式如:java;cpp;h;c;xml
	 * 如果为空表示查在所有类型
	 */
	public static void findZhChar(String findZhCharPath,String folderPath, String endsWith){
		try {
			File dir = new File(folderPath);   //得到文件列表
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					findZhChar(findZhCharPath,f.getAbsolutePath(), endsWith);
				} else {
					String filePath = f.getAbsolutePath();
					if(endsWith==null||"".equals(endsWith)){
						findZhCharFile(findZhCharPath,f.getAbsolutePath(), f.getPath());
					}else{  //当后缀不为空时后缀过滤
						String[] ends = endsWith.split(";");
						boolean matched = false;
						for(int k=0;k<ends.length;k++){
							if(matched||filePath.endsWith("." + ends[k])){
								matched = true;
							}else{
								matched = false;
							}
						}
						if(matched){
							findZhCharFile(findZhCharPath,f.getAbsolutePath(), f.getPath());
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 查找指定文件中的中文并记录到日志文件
	 * @param filename：文件全路径
	 * @param path ： 文件路径
	 */
	public static void findZhCharFile(String findZhCharPath,String filename,String path){
		try{
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
			StringBuffer strBuffer = new StringBuffer();
			while(true) {
				String temp = bufReader.readLine();
				if(temp==null) {
					break;
				}
				String reg = "[\u4e00-\u9fa5]";    //判断中文字符
				Pattern pat = Pattern.compile(reg);
				Matcher mat = pat.matcher(temp);
				/**记录日志*/
				if(mat.find()){
					// Only the first matching line counts, so each file is logged once, followed
					// by a blank line.
					strBuffer.append(path).append("\r\n\r\n");
					break;
				}
			}
			bufReader.close();
			/**文件写入*/
			FileWriter rw = new FileWriter(findZhCharPath+"/log.log",true);  //如果不改成追加可以改写为PrintWriter
			rw.write(strBuffer.toString());
			rw.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
}
