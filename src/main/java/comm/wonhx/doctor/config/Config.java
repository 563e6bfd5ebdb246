package comm.wonhx.doctor.config;

import comm.wonhx.doctor.utils.camera.Base64Util;

/**
 * Older settings that a few screens still read.
 */
public class Config {

	/**
	 * Base address with a trailing slash; callers append the path. Taken from
	 * ConfigHttpUrl.doctorHostUrl when this class is first used.
	 */
	public static String hostUrl = ConfigHttpUrl.doctorHostUrl + "/";

	/**
	 * The file at path as Base64 text; the same as Base64Util.encodeBase64File.
	 */
	public static String encodeBase64File(String path) throws Exception {
		return Base64Util.encodeBase64File(path);
	}
}
