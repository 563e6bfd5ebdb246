/*
 * Creates a chat user whose username is lowercased first, e.g. "Bot" becomes "bot".
 */
package comm.wonhx.doctor.huanxin.video;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

    public RobotUser(String username){
        super(username.toLowerCase());
    }
}
