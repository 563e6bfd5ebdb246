/*
 * Carries the details of one service order: doctor, patient, price and type, consultation ids,
 * reply content and scoring, times, and health history text. Every value is a String except sex,
 * and docs is a list of Strings. The class only stores and returns values; nothing checks, parses
 * or links them.
 */
package comm.wonhx.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class shape; adding or
 * removing a field changes it, and earlier serialized copies then fail to read.
 */
public class DataMessage implements Serializable {
    private String doctorId;
    private String patientname;
    private String servicePrice;
    private String serviceType;
    /**
     * An int defaults to 0 when never set, whereas the String fields default to null, so an unset
     * sex can't be told apart from a stored 0.
     */
    private String medical;
    private int sex;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Field position in a Java class has no effect, so orderId and replyDate work the same when
     * declared here after the first accessors.
     */
    private String orderId;
    private String replyDate;

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private String consultationId;
    private String consultationreqId;
    private String content;

    /**
     * For serialization to succeed, the list assigned here must itself be serializable, such as an
     * ArrayList; otherwise writing the object throws NotSerializableException.
     */
    private List<String> docs;

    /**
     * This spelling is shared by the field and by getBrithday and setBrithday, so a rename has to
     * change all three together.
     */
    private String brithday;

    private String hospitalhistory;
    private String medicaldescription;

    public String getMedicaldescription() {
        return medicaldescription;
    }

    public void setMedicaldescription(String medicaldescription) {
        this.medicaldescription = medicaldescription;
    }

    public String getHistorytime() {
        return historytime;
    }

    public void setHistorytime(String historytime) {
        this.historytime = historytime;
    }

    private String historytime;

    private String startTime;
    private String endTime;
    /**
     * Kept as a String, so numeric use needs parsing: Integer.parseInt("4") gives 4, but null or a
     * non-number throws NumberFormatException.
     */
    private String replyScore;
    private String reply;
    private String replypath;
    /**
     * Because status is a String, it must be compared with equals, since == compares references.
     */
    private String status;//服务单的状态

    private String replyAppraise;

    public String getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public String getConsultationreqId() {
        return consultationreqId;
    }

    public void setConsultationreqId(String consultationreqId) {
        this.consultationreqId = consultationreqId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public List<String> getDocs() {
        return docs;
    }

    public void setDocs(List<String> docs) {
        this.docs = docs;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getHospitalhistory() {
        return hospitalhistory;
    }

    public void setHospitalhistory(String hospitalhistory) {
        this.hospitalhistory = hospitalhistory;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReplyScore() {
        return replyScore;
    }

    public void setReplyScore(String replyScore) {
        this.replyScore = replyScore;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplypath() {
        return replypath;
    }

    public void setReplypath(String replypath) {
        this.replypath = replypath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReplyAppraise() {
        return replyAppraise;
    }

    public void setReplyAppraise(String replyAppraise) {
        this.replyAppraise = replyAppraise;
    }
}
