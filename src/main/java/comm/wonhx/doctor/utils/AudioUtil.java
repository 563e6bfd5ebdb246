/*
 * Manages voice-message audio: it builds per-user file names under an app storage directory,
 * records seen paths in the "voice" preferences file, writes Base64 audio to disk and plays files
 * through one shared MediaPlayer. playRecorder ties these together: build the path, check the
 * record and the disk, decode if needed, then play. Image paths reuse the same directory and
 * user-id prefix.
 */
package comm.wonhx.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class AudioUtil {
	
	/**
	 * Created lazily; the second check inside the class lock keeps two threads from each creating
	 * an instance.
	 */
	private static AudioUtil INSTANCE;  
    
    public static AudioUtil getInstance(){  
        if(INSTANCE == null){  
        	synchronized (AudioUtil.class) {
        		if(INSTANCE == null){ 
        			INSTANCE = new AudioUtil();  
                }
        	} 
        }
        return INSTANCE;  
    } 
	
	/**
	 * Reused across plays and released on completion, after which the next play creates a new
	 * player.
	 */
	private MediaPlayer mMediaPlayer;
	
	private static boolean playState = false;
	
	/**
	 * 声音的文件名
	 */
	public String getRecordFileName(Context context,String id) {
        // Example: user id 12 and id 5 give 12_5record.amr; the user id is "0" when none is
        // stored.
        return DoctorUserManager.getUserID(context) + "_" + id + "record.amr";   
	}
	
	
	/**
	 * 声音存储目录 
	 */
	public String getDiskFielsDir(Context context) {
		String cachePath;  
		
		// Uses the external app music directory when storage is mounted or built in; otherwise it
		// uses the internal files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {  
	        cachePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath(); 
	    } else {  
	        cachePath = context.getFilesDir().getPath();  
	    } 
		return cachePath;
	}
	
	/**
	 * Returns true only if an earlier call recorded the name. The first call records it, as both
	 * key and value, and returns false, so a second call with the same name returns true.
	 */
	public boolean isLocal(Context context,String fileName)
	{
		boolean result  = false; 
		
		int temp = 0;
		
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE); 
		
		Map<String, ?> mapRecord = share.getAll();
		for (Map.Entry<String, ?> entry : mapRecord.entrySet()) {
			String name = entry.getKey(); 
		 
			if(name.equals(fileName))
			{
				temp = 1;
				break;
			}
		}

		if(1 == temp)
		{
			result  = true; 
		}
		else
		{  
			String key = fileName;
			String value = fileName;
			
			SharedPreferences.Editor editor =share.edit();
            editor.putString(key, value);
            editor.commit(); 
		}
		
		return result;
	}
	
	public void playRecorderOfPath(Context context,String path)
	{  
		if(mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
		}
		
		try { 
			
			 // Stopping and resetting return the player to its idle state, so setDataSource can be
			 // called on a reused instance.
			 if (mMediaPlayer.isPlaying()) { 
				 mMediaPlayer.stop(); 
			 }
			 
			 mMediaPlayer.reset();
			 
		     File f = new File(path); 
		     
		     if(f.exists())
		     {
		    	 mMediaPlayer.setDataSource(path);
			     mMediaPlayer.prepare();
			     mMediaPlayer.start(); 
				  
			     // On completion the player is released and the field cleared, so the next call
			     // builds a fresh player.
			     mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.e("fff", "播放方程");
						mMediaPlayer.release();
						mMediaPlayer = null; 
					}
				});
		     }
		     else
		     {
		    	 Log.e("fff", "不存在语音文件");
		     }
		} catch (Exception e) {  
		    e.printStackTrace(); 
		} 
	}
	
	public void playRecorder(Context context,String id,String content)
	{  
		String audio = getRecordFileName(context,id);
		
		String path = getDiskFielsDir(context)+"/"+ audio;
		
		// isLocal runs first and records the path. The content is decoded only when the path was
		// never seen before or the file has since gone missing.
		boolean result = isLocal(context, path) && isLocalFile(context, path);
		 
		if(result)
		{ 
		    playRecorderOfPath(context,path);
		}
		else
		{
			decoderBase64File(content,path); 
			
			playRecorderOfPath(context,path); 
		}
	}
	
	
	public String getFilePath(Context context,String id)
	{ 
		String audio = getRecordFileName(context,id);
		
		String path = getDiskFielsDir(context)+"/"+ audio;
		
		return path;
	}
	
	/**
	 * On an IOException the partly written file is deleted, and the stream is closed whenever it
	 * was opened.
	 */
	public void decoderBase64File(String base64Code,String savePath) {
		FileOutputStream out = null;
		try {
			byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
			out = new FileOutputStream(savePath);
			out.write(buffer);
			
		} catch (IOException e) {
			LogUtils.d(e.getMessage());
			e.printStackTrace();
			new File(savePath).delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.d(e.getMessage());
				}
			}
		}
		
	}
	
	public static void CallSMSBySystem(Context context,String phone)
	{
		 Uri uri = Uri.parse("tel:"+phone);    
		 Intent phoneIntent = new Intent("android.intent.action.CALL", uri);  
		 
		 context.startActivity(phoneIntent);
	}
	  
	
	public boolean isLocalFile(Context context,String path)
	{
		boolean result  = false;  
		
		File f = new File(path); 
		
		if(f.exists())
		{
			result = true;
		}    
		 
		return result;
	}
	
	/**
	 * 图片文件名
	 */
	public String getImageFileName(Context context,String id) {
        return DoctorUserManager.getUserID(context) + "_" + id + ".jpg";   
	}
	
	public String getImageFilePath(Context context,String id)
	{ 
		String name = getImageFileName(context,id);
		
		String path  = getDiskFielsDir(context)+"/"+ name;
		return path;
	}
}
