/*
 * Helpers for local storage: sums file sizes in megabytes by recursing through directories, checks
 * that external storage is mounted, and creates a directory only after that check passes.
 */
package comm.wonhx.doctor.utils.camera;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	public static double getDirSize(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				double size = 0;
				for (File f : children)
					size += getDirSize(f);
				return size;
			} else {// 如果是文件则直接返回其大小,以“兆”为单位
				// Bytes to megabytes, e.g. 3145728 bytes / 1024 / 1024 = 3.0.
				double size = (double) file.length() / 1024 / 1024;
				return size;
			}
		} else { 
			return 0.0;
		}
	}
	/**
	 * 判断SD是否存在
	 */
	public static boolean checkSDCard(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}


	/**
	 * 新建目录
	 * @param directoryName
	 */
	public static boolean makeDir(String directoryName){
		if(!checkSDCard()){
			return false;
		}

		File file = new File(directoryName);
		if(!file.exists()){
			file.mkdirs();
		}
		return true;
	}

}
