/*
 * Holds one habits result: a code, a message and a HabitsInfoData record keyed by id and
 * healthrecord_id. The record has foodhibats, is_smook, exercise, drink, sleep and is_longdose
 * entries plus create and update dates. Both classes implement Serializable, so the whole result
 * can be written as one object. Every value is a String, and the class does no checking or
 * conversion.
 */
package comm.wonhx.doctor.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime computes one from the fields; changing them breaks
 * reading of earlier serialized copies.
 */
public class HabitsInfo implements Serializable {

    private String code;
    private String msg;
    /**
     * The outer object is serializable only while this field's type is, so HabitsInfoData must
     * keep implementing Serializable.
     */
    private HabitsInfoData data;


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

    public HabitsInfoData getData() {
        return data;
    }

    public void setData(HabitsInfoData data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no hidden reference to a HabitsInfo and can be serialized or
     * passed on by itself.
     */
    public static class HabitsInfoData implements Serializable {

        private String id;
        /**
         * healthrecord_id is a separate value from id; both are Strings set only through their
         * setters.
         */
        private String healthrecord_id;
        private String foodhibats;
        /**
         * The is_ entries are Strings, not booleans, so compare them with equals; no accepted
         * values are fixed here.
         */
        private String is_smook;
        private String is_exercise;
        /**
         * exercisetime, exerciseyear and exerciseway are stored as given, with no unit or format
         * enforced.
         */
        private String exercisetime;
        private String exerciseyear;
        private String exerciseway;
        private String is_drink;
        private String drink_kinds;
        private String is_sleep;
        private String is_longdose;
        /**
         * Dates are plain Strings; nothing parses them or checks that update_date is not before
         * create_date.
         */
        private String create_date;
        private String update_date;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHealthrecord_id() {
            return healthrecord_id;
        }

        public void setHealthrecord_id(String healthrecord_id) {
            this.healthrecord_id = healthrecord_id;
        }

        public String getFoodhibats() {
            return foodhibats;
        }

        public void setFoodhibats(String foodhibats) {
            this.foodhibats = foodhibats;
        }

        public String getIs_smook() {
            return is_smook;
        }

        public void setIs_smook(String is_smook) {
            this.is_smook = is_smook;
        }

        public String getIs_exercise() {
            return is_exercise;
        }

        public void setIs_exercise(String is_exercise) {
            this.is_exercise = is_exercise;
        }

        public String getExercisetime() {
            return exercisetime;
        }

        public void setExercisetime(String exercisetime) {
            this.exercisetime = exercisetime;
        }

        public String getExerciseyear() {
            return exerciseyear;
        }

        public void setExerciseyear(String exerciseyear) {
            this.exerciseyear = exerciseyear;
        }

        public String getExerciseway() {
            return exerciseway;
        }

        public void setExerciseway(String exerciseway) {
            this.exerciseway = exerciseway;
        }

        public String getIs_drink() {
            return is_drink;
        }

        public void setIs_drink(String is_drink) {
            this.is_drink = is_drink;
        }

        public String getDrink_kinds() {
            return drink_kinds;
        }

        public void setDrink_kinds(String drink_kinds) {
            this.drink_kinds = drink_kinds;
        }

        public String getIs_sleep() {
            return is_sleep;
        }

        public void setIs_sleep(String is_sleep) {
            this.is_sleep = is_sleep;
        }

        public String getIs_longdose() {
            return is_longdose;
        }

        public void setIs_longdose(String is_longdose) {
            this.is_longdose = is_longdose;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }
    }
}
