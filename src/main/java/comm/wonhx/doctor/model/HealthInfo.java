/*
 * Holds one health-record result: a code, a message and a HealthInfoData record. The record covers
 * measurements (bp_right, bp_left, br, pr, temperature, bmi, bloodtype, weight, height,
 * waistline), operation, transfusion and is_tourims entries with their first values, and medical,
 * family, allergic and disability history. Fields are declared among their accessors in no set
 * order, which has no effect in Java. Both classes are Serializable, and every value is a String
 * stored exactly as set.
 */
package comm.wonhx.doctor.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and earlier serialized copies no longer read.
 */
public class HealthInfo implements Serializable {

    private String code;
    private String msg;
    private HealthInfoData data;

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

    public HealthInfoData getData() {
        return data;
    }

    public void setData(HealthInfoData data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable itself, which lets the outer HealthInfo serialize with its
     * data attached.
     */
    public static class HealthInfoData implements Serializable {

        /**
         * The left and right readings are independent Strings; no format such as a
         * systolic/diastolic pair is enforced.
         */
        private String bp_right;
        private String bp_left;
        private String br;
        private String temperature;
        /**
         * bmi is stored as given and is not recomputed when setWeight or setHeight runs, so the
         * three can disagree unless the caller updates all of them.
         */
        private String bmi;
        private String bloodtype;
        private String weight;
        private String height;

        /**
         * waistline is declared directly before its accessors; like every field here, it defaults
         * to null.
         */
        private String waistline;
        public String getWaistline() {
            return waistline;
        }

        public void setWaistline(String waistline) {
            this.waistline = waistline;
        }

        public String getBr() {
            return br;
        }

        public void setBr(String br) {
            this.br = br;
        }

        public String getPr() {
            return pr;
        }

        public void setPr(String pr) {
            this.pr = pr;
        }

        /**
         * pr is declared after its accessors, which is legal in Java and changes nothing.
         */
        private String pr;

        public String getBp_right() {
            return bp_right;
        }

        public void setBp_right(String bp_right) {
            this.bp_right = bp_right;
        }

        public String getBp_left() {
            return bp_left;
        }

        public void setBp_left(String bp_left) {
            this.bp_left = bp_left;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getBloodtype() {
            return bloodtype;
        }

        public void setBloodtype(String bloodtype) {
            this.bloodtype = bloodtype;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * Each flag and its related first_ values are separate Strings; nothing requires
         * first_operation to be set when is_operation is, or cleared when it isn't.
         */
        private String is_operation;
        private String is_transfusion;
        //首次手术
        private String first_operation;
        //首次输血
        private String first_transfusion;
        //首次手术年月
        private String first_ortime;

        /**
         * getFirst_tortime and setFirst_tortime touch only first_tortime, a field distinct from
         * first_ortime.
         */
        public String getFirst_tortime() {
            return first_tortime;
        }

        public void setFirst_tortime(String first_tortime) {
            this.first_tortime = first_tortime;
        }

        /**
         * first_tourims is independent of is_tourims; updating one leaves the other as it was.
         */
        public String getFirst_tourims() {
            return first_tourims;
        }

        public void setFirst_tourims(String first_tourims) {
            this.first_tourims = first_tourims;
        }

        private String first_tortime;

        private String first_tourims;

        /**
         * Reads and writes first_trantime, which is declared just below these accessors.
         */
        public String getFirst_trantime() {
            return first_trantime;
        }

        public void setFirst_trantime(String first_trantime) {
            this.first_trantime = first_trantime;
        }

        //首次输血年月
        private String first_trantime;



        /**
         * The accessors for medical_history sit further down, beside the allergic_history pair.
         */
        private String medical_history;
        public String getFirst_ortime() {
            return first_ortime;
        }

        public void setFirst_ortime(String first_ortime) {
            this.first_ortime = first_ortime;
        }



        public String getFirst_operation() {
            return first_operation;
        }

        public void setFirst_operation(String first_operation) {
            this.first_operation = first_operation;
        }

        public String getFirst_transfusion() {
            return first_transfusion;
        }

        public void setFirst_transfusion(String first_transfusion) {
            this.first_transfusion = first_transfusion;
        }

        public String getIs_transfusion() {
            return is_transfusion;
        }

        public void setIs_transfusion(String is_transfusion) {
            this.is_transfusion = is_transfusion;
        }

        public String getIs_tourims() {
            return is_tourims;
        }

        public void setIs_tourims(String is_tourims) {
            this.is_tourims = is_tourims;
        }

        private String is_tourims;

        /**
         * operation is a third, separate value beside is_operation and first_operation; none is
         * derived from another.
         */
        private String operation;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getIs_operation() {
            return is_operation;
        }

        public void setIs_operation(String is_operation) {
            this.is_operation = is_operation;
        }

        /**
         * disability and family_medical_history are plain Strings with no length or content rules.
         */
        private String disability;
        private String family_medical_history;


        public String getDisability() {
            return disability;
        }

        public void setDisability(String disability) {
            this.disability = disability;
        }

        public String getFamily_medical_history() {
            return family_medical_history;
        }

        public void setFamily_medical_history(String family_medical_history) {
            this.family_medical_history = family_medical_history;
        }

        public String getMedical_history() {
            return medical_history;
        }

        public void setMedical_history(String medical_history) {
            this.medical_history = medical_history;
        }

        public String getAllergic_history() {
            return allergic_history;
        }

        public void setAllergic_history(String allergic_history) {
            this.allergic_history = allergic_history;
        }

        /**
         * Declared last, after its accessors; if unset, getAllergic_history returns null.
         */
        private String allergic_history;
    }
}
