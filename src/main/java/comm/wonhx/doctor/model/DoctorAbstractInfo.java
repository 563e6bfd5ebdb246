/*
 * Holds one doctor-list result: a success flag, a message, a total record count and two separately
 * held lists of DoctorListEntity, data and doctorList. Both lists start as empty ArrayLists, so
 * their getters return a usable list until a setter passes null. DoctorListEntity stores one
 * doctor's descriptive Strings plus four int values: sex, score, doctorId and memberId.
 */
package comm.wonhx.doctor.model;

import java.util.ArrayList;
import java.util.List;

public class DoctorAbstractInfo {

    /**
     * setData swaps in the caller's list reference rather than copying it, and nothing keeps data
     * and doctorList in step.
     */
    private List<DoctorListEntity> data = new ArrayList<>();

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * False until setSuccess(true) is called.
     */
    private   boolean success;

    public void setData(List<DoctorListEntity> data) {
        this.data = data;
    }
    public List<DoctorListEntity> getData() {
        return data;
    }


    public int getRecordsTotal() {
        return recordsTotal;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    /**
     * This count is set on its own and not derived from either list, so recordsTotal can differ
     * from data.size(), e.g. 57 while data holds 10 entries.
     */
    private   int recordsTotal = 0;
    /**
     * Starts non-null, so getMsg can be used without a null check unless setMsg was given null.
     */
    private   String msg = "";


    public void setDoctorList(List<DoctorListEntity> doctorList) {
        this.doctorList = doctorList;
    }

    public boolean isSuccess() {
        return success;
    }

    private   List<DoctorListEntity> doctorList = new ArrayList<>();

    public List<DoctorListEntity> getDoctorList() {
        return doctorList;
    }


    /**
     * Static nested, so entries are created without an outer DoctorAbstractInfo. Only setters fill
     * them, since the class has just the default constructor.
     */
    public static class DoctorListEntity {

        private  String level;
        private  int sex;
        private  String language;
        private  String dept;
        private  String hospitalName;
        private  String title;
        private  int score;
        /**
         * doctorId and memberId are separate ints that default to 0 when unset, and nothing here
         * checks one against the other.
         */
        private  int doctorId;
        private  String goodSubjects;
        private  String name;
        private  String logo;
        private  int memberId;

        public void setLevel(String level) {
            this.level = level;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setGoodSubjects(String goodSubjects) {
            this.goodSubjects = goodSubjects;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public String getLanguage() {
            return language;
        }

        public String getDept() {
            return dept;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getTitle() {
            return title;
        }

        public int getScore() {
            return score;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getGoodSubjects() {
            return goodSubjects;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getMemberId() {
            return memberId;
        }
    }
}
