/*
 * Holds the version-check reply: data is one ServiceVersion with the newest version code and the
 * package download path.
 */
package comm.wonhx.doctor.model;

/**
 * 服务器上的最新版本。
 */
public class ServiceVersionInfo {

	private String code;
	private String msg;
	private ServiceVersion data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ServiceVersion getData() {
		return data;
	}

	public void setData(ServiceVersion data) {
		this.data = data;
	}

	/**
	 * version_code 为数字文本，与本机 versionCode 比较；path 为安装包的下载路径。
	 */
	public static class ServiceVersion {

		/**
		 * Parse before comparing: as text "10" sorts before "9", but Integer.parseInt gives 10,
		 * above 9.
		 */
		private String version_code;
		private String path;

		public String getVersion_code() {
			return version_code;
		}

		public void setVersion_code(String version_code) {
			this.version_code = version_code;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
