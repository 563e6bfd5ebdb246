/*
 * Holds a schedule result made of a code, a message and a list of ClinicBeOnDuty groups, each of
 * which pairs one week value with its own list of ClinicBeOnDutyRota entries. ClinicBeOnDutyList
 * carries the same four rota values plus week in one flat object. Unlike the other two nested
 * types, it can be filled in one constructor call. All values are Strings, and no method here
 * converts or checks them.
 */
package comm.wonhx.doctor.model;

import java.util.List;

public class ClinicBeOnDutyInfo {

    private String code;
    private String msg;
    /**
     * Starts as null until setData runs; getData hands back this same list, so changes made
     * through it show up here.
     */
    private List<ClinicBeOnDuty> data;

    /**
     * Static nested, so it can be created without an outer ClinicBeOnDutyInfo instance.
     */
    public static class ClinicBeOnDutyList{
        private String week;

        private String time;

        private String rota_id;

        private String clinic_medicine_id;

        private String logo_img_path;

        /**
         * All five parameters are Strings, so passing them in the wrong order still compiles; the
         * order is week, time, rota_id, clinic_medicine_id, logo_img_path.
         */
        public ClinicBeOnDutyList(String week, String time, String rota_id, String clinic_medicine_id, String logo_img_path) {
            this.week = week;
            this.time = time;
            this.rota_id = rota_id;
            this.clinic_medicine_id = clinic_medicine_id;
            this.logo_img_path = logo_img_path;
        }

        /**
         * Leaves every field null, for filling through the setters.
         */
        public ClinicBeOnDutyList() {
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRota_id() {
            return rota_id;
        }

        public void setRota_id(String rota_id) {
            this.rota_id = rota_id;
        }

        public String getClinic_medicine_id() {
            return clinic_medicine_id;
        }

        public void setClinic_medicine_id(String clinic_medicine_id) {
            this.clinic_medicine_id = clinic_medicine_id;
        }

        public String getLogo_img_path() {
            return logo_img_path;
        }

        public void setLogo_img_path(String logo_img_path) {
            this.logo_img_path = logo_img_path;
        }
    }

    /**
     * Has no week field; an entry's week is the week of the ClinicBeOnDuty whose rota list holds
     * it.
     */
    public static class ClinicBeOnDutyRota {

        private String rota_id;
        private String clinic_medicine_id;
        private String logo_img_path;
        private String time;

        public String getRota_id() {
            return rota_id;
        }

        public void setRota_id(String rota_id) {
            this.rota_id = rota_id;
        }

        public String getClinic_medicine_id() {
            return clinic_medicine_id;
        }

        public void setClinic_medicine_id(String clinic_medicine_id) {
            this.clinic_medicine_id = clinic_medicine_id;
        }

        public String getLogo_img_path() {
            return logo_img_path;
        }

        public void setLogo_img_path(String logo_img_path) {
            this.logo_img_path = logo_img_path;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class ClinicBeOnDuty {

        private String week;
        /**
         * Null until setRota runs; the list is stored and returned by reference, not copied.
         */
        private List<ClinicBeOnDutyRota> rota;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<ClinicBeOnDutyRota> getRota() {
            return rota;
        }

        public void setRota(List<ClinicBeOnDutyRota> rota) {
            this.rota = rota;
        }
    }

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

    public List<ClinicBeOnDuty> getData() {
        return data;
    }

    public void setData(List<ClinicBeOnDuty> data) {
        this.data = data;
    }
}
