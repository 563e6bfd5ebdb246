/*
 * Holds a work-count result: a code, a message and a WorkEachCount record. The record pairs
 * today's appointment and service counts, three unfinished counts, and message and guest counts
 * with authStatus, reason, logoImgPath, medicineName and hospital. All values are Strings stored
 * as set, and the class neither checks nor converts them. Field declarations are mixed among the
 * accessors without effect.
 */
package comm.wonhx.doctor.model;

public class WorkEachCountInfo {

    private String code;
    private String msg;
    /**
     * Null until setData runs; getData hands back that same object, so changes made through it are
     * seen here.
     */
    private WorkEachCount data;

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

    public WorkEachCount getData() {
        return data;
    }

    public void setData(WorkEachCount data) {
        this.data = data;
    }

    /**
     * Static nested, so a WorkEachCount can exist without an outer WorkEachCountInfo.
     */
    public static class WorkEachCount {

        /**
         * Counts are Strings, so "3" + "4" yields "34". To get 7, parse each with Integer.parseInt
         * before adding, and expect NumberFormatException on null or non-numbers.
         */
        private String todayAppointment;
        private String todayService;
        private String unfinishedNormalConsultationCount;
        /**
         * unfinishedVideoConsultRequest and unfinishedPhoneConsultRequest are kept apart from
         * unfinishedNormalConsultationCount; no total of the three is stored.
         */
        private String unfinishedVideoConsultRequest;
        private String unfinishedPhoneConsultRequest;
        private String messageCount;

        /**
         * guestCount is independent of messageCount; setting one never changes the other.
         */
        private String guestCount;

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * authStatus and reason are set separately, so a reason can remain from an earlier status
         * unless the caller clears it.
         */
        private String authStatus;
        private String reason;
        private String logoImgPath;

        public String getLogoImgPath() {
            return logoImgPath;
        }

        public void setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
        }

        /**
         * medicineName and hospital are declared apart from their accessors further down; position
         * has no effect.
         */
        private String medicineName;

        private String hospital;

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getMedicineName() {
            return medicineName;
        }

        public void setMedicineName(String medicineName) {
            this.medicineName = medicineName;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public String getGuestCount() {
            return guestCount;
        }

        public void setGuestCount(String guestCount) {
            this.guestCount = guestCount;
        }



        public String getTodayAppointment() {
            return todayAppointment;
        }

        public void setTodayAppointment(String todayAppointment) {
            this.todayAppointment = todayAppointment;
        }

        public String getTodayService() {
            return todayService;
        }

        public void setTodayService(String todayService) {
            this.todayService = todayService;
        }

        public String getUnfinishedNormalConsultationCount() {
            return unfinishedNormalConsultationCount;
        }

        public void setUnfinishedNormalConsultationCount(String unfinishedNormalConsultationCount) {
            this.unfinishedNormalConsultationCount = unfinishedNormalConsultationCount;
        }

        public String getUnfinishedVideoConsultRequest() {
            return unfinishedVideoConsultRequest;
        }

        public void setUnfinishedVideoConsultRequest(String unfinishedVideoConsultRequest) {
            this.unfinishedVideoConsultRequest = unfinishedVideoConsultRequest;
        }

        public String getUnfinishedPhoneConsultRequest() {
            return unfinishedPhoneConsultRequest;
        }

        public void setUnfinishedPhoneConsultRequest(String unfinishedPhoneConsultRequest) {
            this.unfinishedPhoneConsultRequest = unfinishedPhoneConsultRequest;
        }
    }
}
