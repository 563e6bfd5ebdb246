/*
 * Holds a statistics result of a code, a message and a MyStatistics record with img_count,
 * audio_count and vedio_count. Unlike HabitsInfo and HealthInfo, neither class implements
 * Serializable.
 */
package comm.wonhx.doctor.model;

public class MyStatisticsInfo {

    private String code;
    private String msg;
    /**
     * Null until setData runs, so read getData with a null check.
     */
    private MyStatistics data;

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

    public MyStatistics getData() {
        return data;
    }

    public void setData(MyStatistics data) {
        this.data = data;
    }

    public static class MyStatistics {

        /**
         * Counts are Strings, so arithmetic needs parsing first: Integer.parseInt("12") gives 12,
         * while null or a non-number throws NumberFormatException.
         */
        private String img_count;
        private String audio_count;
        private String vedio_count;

        public String getImg_count() {
            return img_count;
        }

        public void setImg_count(String img_count) {
            this.img_count = img_count;
        }

        public String getAudio_count() {
            return audio_count;
        }

        public void setAudio_count(String audio_count) {
            this.audio_count = audio_count;
        }

        public String getVedio_count() {
            return vedio_count;
        }

        public void setVedio_count(String vedio_count) {
            this.vedio_count = vedio_count;
        }
    }
}
