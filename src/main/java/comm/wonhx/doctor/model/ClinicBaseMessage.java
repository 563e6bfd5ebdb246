/*
 * Bundles a text with a float percent and an int color.
 */
package comm.wonhx.doctor.model;

public class ClinicBaseMessage {

    public String content;
    public float percent;
    public int color;

}
