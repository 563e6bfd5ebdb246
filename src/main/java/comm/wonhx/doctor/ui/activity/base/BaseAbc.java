package comm.wonhx.doctor.ui.activity.base;

/**
 * Base of the message screens (DoctorMsg*Activity). They use what BaseAc gives (mContext,
 * webHttpconnection, the progress dialog that every reply closes, Short, startNextActivityResult)
 * and nothing more.
 */
public class BaseAbc extends BaseAc {
}
