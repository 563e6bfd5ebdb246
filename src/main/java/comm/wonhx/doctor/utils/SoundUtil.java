package comm.wonhx.doctor.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the doctor's voice answers as AMR files. A single shared instance owns the one
 * MediaRecorder in use; the files go to the directory AudioUtil plays voice files from.
 */
public class SoundUtil {

	private static SoundUtil INSTANCE;

	private MediaRecorder mRecorder;

	public static SoundUtil getInstance() {
		if (INSTANCE == null) {
			synchronized (SoundUtil.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundUtil();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * A new file name for a recording: the user id and the current time, e.g.
	 * "12_20250501093000.amr".
	 */
	public String getRecordFileName(Context context) {
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return DoctorUserManager.getUserID(context) + "_" + time + ".amr";
	}

	/**
	 * Full path of the recording named fileName.
	 */
	public String getFilePath(Context context, String fileName) {
		return AudioUtil.getInstance().getDiskFielsDir(context) + "/" + fileName;
	}

	/**
	 * Starts recording from the microphone into the file named fileName. A recording still
	 * running is stopped first.
	 */
	public void startRecord(Context context, String fileName) {
		stopRecord();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(getFilePath(context, fileName));
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and releases the recorder; nothing happens when none is running.
	 */
	public void stopRecord() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when nothing was recorded (stopped right after start); the file is
				// then empty.
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}
}
