/*
 * Groups four plain row types for the message centre and has no members of its own.
 * MyInstantMessage and MyClinicMessage each describe one conversation row with the other side's
 * account, icon, name, last message, time and unread count; MySystemMessage describes one push
 * notice with its read flag; MyExtMessage holds the fields read from a chat message's extension
 * JSON. Every field is text and is filled through setters, so any field not set stays null and
 * codes must be compared with equals.
 */
package comm.wonhx.doctor.model;

/**
 * 消息中心的消息：各类消息的条目。它们从本地消息库读出，扩展消息从聊天消息的 em_apns_ext 解析。
 */
public class MyReceiveMessageInfo {

	/**
	 * 一条即时消息会话（咨询或诊所申请）：from 是对方的环信账号，globule 是未读数，
	 * clinic_type "1" 为诊所申请，clinic_status "1" 通过、"2" 未验证、"3" 拒绝。
	 */
	public static class MyInstantMessage {

		/**
		 * Identifies the conversation; two rows with the same from stand for the same
		 * conversation.
		 */
		private String from;
		private String icon;
		private String name;
		private String message;
		private String time;
		/**
		 * Unread count as text: Integer.parseInt("3") gives 3, and "0" means nothing is unread.
		 */
		private String globule;
		private String consult_id;
		private String clinic_type;
		private String clinic_medicine_id;
		/**
		 * Read with clinic_type: a row with clinic_type "1" and clinic_status "2" is an
		 * application not yet verified, while "3" marks one refused.
		 */
		private String clinic_status;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getGlobule() {
			return globule;
		}

		public void setGlobule(String globule) {
			this.globule = globule;
		}

		public String getConsult_id() {
			return consult_id;
		}

		public void setConsult_id(String consult_id) {
			this.consult_id = consult_id;
		}

		public String getClinic_type() {
			return clinic_type;
		}

		public void setClinic_type(String clinic_type) {
			this.clinic_type = clinic_type;
		}

		public String getClinic_medicine_id() {
			return clinic_medicine_id;
		}

		public void setClinic_medicine_id(String clinic_medicine_id) {
			this.clinic_medicine_id = clinic_medicine_id;
		}

		public String getClinic_status() {
			return clinic_status;
		}

		public void setClinic_status(String clinic_status) {
			this.clinic_status = clinic_status;
		}
	}

	/**
	 * 一条诊所或家庭医生消息会话：from2 是对方的环信账号，globule 是未读数；
	 * clinic "1" 单聊、"2" 团队群发；familytype "1" 会话、"2" 交流申请。
	 */
	public static class MyClinicMessage {

		/**
		 * The other side's account is in from2, not from; code that moves from MyInstantMessage to
		 * this class must switch to getFrom2.
		 */
		private String from2;
		private String icon;
		private String name;
		private String message;
		private String time;
		private String globule;
		private String clinic_id;
		private String clinic;
		/**
		 * Read with clinic: clinic "2" marks a team broadcast, while familytype "2" marks an
		 * exchange request rather than a conversation.
		 */
		private String familytype;
		private String consult_id;

		public String getFrom2() {
			return from2;
		}

		public void setFrom2(String from2) {
			this.from2 = from2;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getGlobule() {
			return globule;
		}

		public void setGlobule(String globule) {
			this.globule = globule;
		}

		public String getClinic_id() {
			return clinic_id;
		}

		public void setClinic_id(String clinic_id) {
			this.clinic_id = clinic_id;
		}

		public String getClinic() {
			return clinic;
		}

		public void setClinic(String clinic) {
			this.clinic = clinic;
		}

		public String getFamilytype() {
			return familytype;
		}

		public void setFamilytype(String familytype) {
			this.familytype = familytype;
		}

		public String getConsult_id() {
			return consult_id;
		}

		public void setConsult_id(String consult_id) {
			this.consult_id = consult_id;
		}
	}

	/**
	 * 一条系统推送消息：messageType "1" 通知、"2" 服务单；timestamp 是毫秒数；isread "0" 未读、"1" 已读。
	 */
	public static class MySystemMessage {

		private String messageId;
		private String action;
		/**
		 * Milliseconds as text: new Date(Long.parseLong(timestamp)) gives the time, and "1000"
		 * would be one second after the epoch.
		 */
		private String timestamp;
		private String alert;
		private String title;
		/**
		 * Text code: "1".equals(messageType) picks notices and "2" service orders; the two kinds
		 * are told apart only by this field.
		 */
		private String messageType;
		/**
		 * The service order's id, meaningful with messageType "2", the service-order kind.
		 */
		private String serveId;
		private String serviceType;
		/**
		 * Test unread as "0".equals(isread); under that test any other value, null included,
		 * counts as read.
		 */
		private String isread;

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getAlert() {
			return alert;
		}

		public void setAlert(String alert) {
			this.alert = alert;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMessageType() {
			return messageType;
		}

		public void setMessageType(String messageType) {
			this.messageType = messageType;
		}

		public String getServeId() {
			return serveId;
		}

		public void setServeId(String serveId) {
			this.serveId = serveId;
		}

		public String getServiceType() {
			return serviceType;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		public String getIsread() {
			return isread;
		}

		public void setIsread(String isread) {
			this.isread = isread;
		}
	}

	/**
	 * 聊天消息的 em_apns_ext 扩展（JSON）：发送者的名称、id、头像，以及诊所、咨询或家庭医生服务的 id。
	 */
	public static class MyExtMessage {

		/**
		 * Each field is set only through its setter, so whatever the extension JSON leaves out
		 * stays null and must be checked before use.
		 */
		private String name;
		private String memberId;
		private String logoImgPath;
		private String clinicId;
		private String conslutionId;
		private String homeOrderId;
		private String endTime;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getLogoImgPath() {
			return logoImgPath;
		}

		public void setLogoImgPath(String logoImgPath) {
			this.logoImgPath = logoImgPath;
		}

		public String getClinicId() {
			return clinicId;
		}

		public void setClinicId(String clinicId) {
			this.clinicId = clinicId;
		}

		public String getConslutionId() {
			return conslutionId;
		}

		public void setConslutionId(String conslutionId) {
			this.conslutionId = conslutionId;
		}

		public String getHomeOrderId() {
			return homeOrderId;
		}

		public void setHomeOrderId(String homeOrderId) {
			this.homeOrderId = homeOrderId;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
