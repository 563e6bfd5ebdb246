/*
 * Builds, as plain strings, the HTTP addresses that the doctor app sends its requests to; no
 * method here opens a connection. Almost every method adds a fixed path to doctorHostUrl and,
 * where needed, query parameters. getAllWebFile starts from head instead, and getImageFile uses
 * its own fixed host. Methods that take a Context use it only to call DoctorUserManager.getUserID,
 * and they place that result in the query as the current doctor's id. Every method reads the base
 * fields at the moment it is called, and no result is cached, so no call order is required.
 */
package comm.wonhx.doctor.config;

import android.content.Context;

import comm.wonhx.doctor.utils.DoctorUserManager;

/**
 * Has no instance state. The two public static base strings are the only shared data. head ends
 * with a slash and doctorHostUrl does not, which is why every path added to doctorHostUrl below
 * begins with its own slash.
 */
public class ConfigHttpUrl {
    //基础路径

    public static String head = "http://203.0.113.10/";

    public static String doctorHostUrl = "http://203.0.113.10/brain";


    /**
     * 所有网页模块的基础路径
     *
     * @return
     */
    public static String getAllWebFile(String url) {
        return head + "emedicine" + url;
    }

    /**
     * 得到医院接口
     *
     * @return
     */
    public static String getHospitalUrl() {
        // The address is fixed and has no query string. Any data the server needs has to go in the
        // request the caller builds.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/hospital_msg";
        return url;
    }

    /**
     * 得到科室接口
     *
     * @return
     */
    public static String getKeshiUrl() {
        // The path ends in a slash, unlike getHospitalUrl. Nothing is added to it here.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/all_dept/";
        return url;
    }


    /**
     * 根据医生member_id获取环信接口需要的账号
     *
     * @param member_id
     * @return
     */
    public static String getHuanXinDataUrl(String member_id) {
        // The member id comes from the argument, not from the signed-in doctor, so this can look
        // up any member. Java string concatenation turns a null argument into the text null, and
        // that text would appear in the query.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/member_to_huanxin?member_id=" + member_id;
        return url;
    }

    /**
     * 设置医生认证信息接口
     *
     * @return
     */
    public static String setBasicInfoUrl() {
        // This address and the two that follow are fixed paths with no query. The upload or form
        // data goes with the caller's request.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/doctor_identfiication";
        return url;
    }

    /**
     * 设置医生基本信息》头像接口
     *
     * @return
     */
    public static String setPhotoUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/mdicine_head_portrait";
        return url;
    }

    /**
     * 上传认证证书图片
     *
     * @return
     */
    public static String setCertificateCardUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/upload_img";
        return url;
    }

    /**
     * 获取图片验证码url
     *
     * @return
     */
    public static String registerImgVerificationUrl() {
        // No member id is added. The same is true of the registration, login and
        // forgotten-password addresses that follow, unlike the Context-based methods further down.
        String url = ConfigHttpUrl.doctorHostUrl + "/ident_code/";
        return url;
    }

    /**
     * 请求短信验证码
     *
     * @return
     */
    public static String registerSmsVerificationUrl() {
        // The path ends in a slash and has no query. The phone number is not part of this string,
        // so the caller must send it with the request.
        String url = ConfigHttpUrl.doctorHostUrl + "/sms_code/sms_indent_code/";
        return url;
    }

    /**
     * 注册接口
     *
     * @return
     */
    public static String registerUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/register_member/reg_message/";
        return url;
    }


    /**
     * 登录接口
     *
     * @return
     */
    public static String loginUrl() {
        // This path ends with a slash, but the logout address built by setQuitUserUrl does not.
        String url = ConfigHttpUrl.doctorHostUrl + "/member_login/login/";
        return url;
    }

    /**
     * 请求忘记密码短信验证码
     *
     * @return
     */
    public static String forgotSmsVerificationUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/member_login/password_smscode/";
        return url;
    }

    /**
     * 忘记密码接口
     *
     * @return
     */
    public static String forgotUrl() {
        // This address pairs with forgotSmsVerificationUrl: one requests the code and this one
        // sends the new password. Both share the member_login path prefix.
        String url = ConfigHttpUrl.doctorHostUrl + "/member_login/modify_password/";
        return url;
    }

    /**
     * 获取当前医生工作量接口
     *
     * @return
     */
    public static String getWorkcountUrl(Context context) {
        // getUserID is called again on every invocation rather than stored, so the URL always
        // holds whatever id that call returns at that moment. An id of 42 gives
        // .../consultation_service/consul_count?member_id=42.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/consul_count?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 获取服务价格接口
     *
     * @return
     */
    public static String getServicePriceUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/medicine_service_price?member_id=" + DoctorUserManager.getUserID(context);
        // This follows the same pattern as getWorkcountUrl: a fixed path, then member_id set to
        // the current doctor's id.
        return url;
    }

    /**
     * 得到接听列表
     *
     * @param context
     * @return
     */
    public static String getPhoneAnswerUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/timed_task/doctor_bills_list?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 是否已设置家庭医生服务价格
     *
     * @param context
     * @return
     */
    public static String getFamilyIsSetServiceUrl(Context context) {
        // This only reads whether a family-doctor price exists. Setting the price uses the
        // separate fixed address from setFamilyIsSetServiceUrl.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/get_famliy_price?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 修改用户资料接口
     *
     * @return
     */
    public static String setDoctorMaterialUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/update_medicine_info";
        return url;
    }

    /**
     * 得到医生基础资料
     *
     * @param member_id
     * @return
     */
    public static String getDoctorMaterialUrl(String member_id) {
        // The argument, not the Context, supplies member_id, so any doctor's details can be
        // requested. Compare setDoctorMaterialUrl, which has no query.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/get_doctor_message?member_id=" + member_id;
        return url;
    }

    /**
     * 得到评价记录接口
     *
     * @param context
     * @return
     */
    public static String getEvaluateUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/get_appraise?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到问诊统计接口
     *
     * @param context
     * @return
     */
    public static String getStatisticsUrl(Context context) {
        // This and the four methods below all sit under the doctor_message path and each take only
        // the current doctor's member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/service_count?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 获取我的收益接口
     *
     * @param context
     * @return
     */
    public static String getMyIncomeUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/income?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 获取用户绑定银行卡信息接口
     *
     * @param context
     * @return
     */
    public static String getBankCardUrl(Context context) {
        // This reads the bound card. Changing it uses setBankCardUrl, which carries no id in the
        // URL.
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/get_bank?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到收益明细接口
     *
     * @param context
     * @return
     */
    public static String getIncomeDetailUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/income_detailed?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到提现记录接口
     *
     * @param context
     * @return
     */
    public static String getWithdrawDetailUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/withdrawal_detailed?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 设置用户绑定银行卡信息接口
     *
     * @return
     */
    public static String setBankCardUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/bank_account";
        return url;
    }

    /**
     * 服务版本更新接口
     *
     * @return
     */
    public static String getServiceVersionUrl() {
        // This is a fixed address with no member id or version number. Whatever version the client
        // reports must go in the request body.
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/medicine_version";
        return url;
    }

    /**
     * 设置服务价格
     *
     * @return
     */
    public static String setServicePriceUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/service_price";
        return url;
    }

    /**
     * 业务设置暂停接口
     *
     * @return
     */
    public static String setServiceCancelUrl(Context context, String service_type) {
        // member_id comes first and service_type second. With id 42 and type "1" the query reads
        // ?member_id=42&service_type=1.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/medicine_off_seivice?member_id=" + DoctorUserManager.getUserID(context) + "&service_type=" + service_type;
        return url;
    }

    /**
     * 得到问诊列表接口
     *
     * @return
     */
    public static String getServiceListUrl(Context context, String service_type) {
        // The parameter order is reversed compared with setServiceCancelUrl: service_type comes
        // first, then member_id. With type "2" and id 42 this gives ?service_type=2&member_id=42.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/doctor_consalution_list?service_type=" + service_type + "&member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到排班时间接口
     *
     * @param service_type
     * @return
     */
    public static String getAppointmentTimeUrl(Context context, String service_type) {
        // This uses the same ordering as setServiceCancelUrl: member_id first, then service_type.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/medicine_sche_time?member_id=" + DoctorUserManager.getUserID(context) + "&service_type=" + service_type;
        return url;
    }

    /**
     * 设置预约时间
     *
     * @return
     */
    public static String setAppointmentTimeUrl() {
        // Saving uses this fixed address. Removing a single slot uses delAppointmentTimeUrl, which
        // sends only the schedule id.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/set_service_time";
        return url;
    }

    /**
     * 删除预约时间
     *
     * @return
     */
    public static String delAppointmentTimeUrl(String schedule_id) {
        // Only schedule_id is sent. The doctor is not identified in the URL.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/delete_service_time?schedule_id=" + schedule_id;
        return url;
    }

    /**
     * 获取请求详细信息
     *
     * @return
     */
    public static String getConsultDetailsUrl(String req_id) {
        // The request id goes under the key req_id here.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/get_doctor_info?req_id=" + req_id;
        return url;
    }

    /**
     * 获取病例信息
     *
     * @return
     */
    public static String getCaseDocumentUrl(String req_id) {
        // The argument is named req_id, but it goes into the query under the key request_id. For
        // "77" this gives ?request_id=77.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/case_document?request_id=" + req_id;
        return url;
    }

    /**
     * 问诊提交答复接口
     *
     * @return
     */
    public static String setAnswerUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/medicine_submit_answer";
        return url;
    }

    /**
     * 得到所有患者的列表
     *
     * @return
     */
    public static String getAllPatientUrl(Context context) {
        // This patient list is keyed by member_id. getSelectPatient further down uses a different
        // path under Medicine_msg.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/doctor_interaction_list?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 查询患者基础信息接口
     *
     * @return
     */
    public static String getPatientBaseUrl(String patient_member_id, Context context) {
        // Two ids are sent: the patient comes from the argument and the doctor from the Context.
        // For patient "9" and doctor 42 this gives ?patient_member_id=9&doctor_member_id=42.
        String url = ConfigHttpUrl.doctorHostUrl + "/health_file/get_patient_info?patient_member_id=" + patient_member_id + "&doctor_member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到患者基本信息接口
     *
     * @return
     */
    public static String getPatientRecordInfoUrl(String health_id) {
        // This and the next two methods take a health_id and differ only in the last path segment:
        // get_health, get_habits and get_physical_flow.
        String url = ConfigHttpUrl.doctorHostUrl + "/health_file/get_health?health_id=" + health_id;
        return url;
    }

    /**
     * 得到患者生活习惯接口
     *
     * @return
     */
    public static String getPatientRecordHabitUrl(String health_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/health_file/get_habits?health_id=" + health_id;
        return url;
    }

    /**
     * 得到患者生理参数接口
     *
     * @return
     */
    public static String getPatientRecordPhysicalUrl(String health_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/health_file/get_physical_flow?health_id=" + health_id;
        return url;
    }

    /**
     * 得到取消关注接口
     *
     * @return
     */
    public static String setCancelAttentionUrl(String p_member_id, Context context) {
        // In the query, the doctor's id comes first as d_member_id and the argument comes second
        // as p_member_id. This is the reverse of the method's parameter order.
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/cancel_followed_patient?d_member_id=" + DoctorUserManager.getUserID(context) + "&p_member_id=" + p_member_id;
        return url;
    }

    /**
     * 设置关注理由接口
     *
     * @return
     */
    public static String setAttentionUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/reasons_concern";
        return url;
    }

    /**
     * 获取交互历史接口
     *
     * @return
     */
    public static String getInteractiveHistoryUrl(String patient_member_id, Context context) {
        // Like getPatientBaseUrl, this puts the patient first and the doctor second, under the
        // keys patient_member_id and doctor_member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/get_doctor_history_list?patient_member_id=" + patient_member_id + "&doctor_member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 获取聊天记录接口
     *
     * @return
     */
    public static String getChattingRecordsUrl(String req_id, String start, String length) {
        // The paging values are strings and are inserted exactly as given. For req "5", start "0"
        // and length "20" the result ends in ?req_id=5&start=0&length=20.
        String url = ConfigHttpUrl.doctorHostUrl + "/consultation_service/remote_record?req_id=" + req_id + "&start=" + start + "&length=" + length;
        return url;
    }

    /**
     * 得到电子签名
     *
     * @param context
     * @return
     */
    public static String getSignUrl(Context context) {
        // The path segment here is lowercase medicine_msg. getSignHttpPath builds the same query
        // under Medicine_msg with a capital M.
        String url = ConfigHttpUrl.doctorHostUrl + "/medicine_msg/get_sign_img?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 保存电子签名
     *
     * @return
     */
    public static String setSignBase() {
        // Saving a signature uses this fixed address. Reading one uses getSignUrl or
        // getSignHttpPath, which add member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/medicine_msg/upload_sign";
        return url;
    }

    /**
     * 邮费模版列表接口
     *
     * @return
     */
    public static String getPostageUrl() {
        // From here on, most paths use Medicine_msg with a capital M.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/postsge_template_list";
        return url;
    }

    /**
     * 判断手机号是否存在接口
     *
     * @param phone
     * @param context
     * @return
     */
    public static String getJudgePhoneUrl(String phone, Context context) {
        // The doctor's id is sent under the key dmember_id, the same key setSelectPatient uses,
        // not member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/is_user_exist?phone=" + phone + "&dmember_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 提交意见反馈接口
     *
     * @return
     */
    public static String setFeedbackUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/patient_concern/submit_feedback";
        return url;
    }

    /**
     * 密码修改接口
     *
     * @return
     */
    public static String setAlterPasswordUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/member_login/personal_passwd";
        return url;
    }

    /**
     * 退出登录接口
     *
     * @return
     */
    public static String setQuitUserUrl() {
        // This path has no trailing slash, unlike loginUrl.
        String url = ConfigHttpUrl.doctorHostUrl + "/member_login/medicine_login_out";
        return url;
    }


    /**
     * 得到普通图片接口
     *
     * @param url
     * @return
     */
    public static String getImageFile(String url) {
        // This does not use head or doctorHostUrl, so changing either field does not move image
        // addresses. The argument needs a leading slash: "/a.png" gives .../emedicine/pub/a.png.
        String img_url = "http://www.clinic-host.example/emedicine/pub" + url;
        return img_url;
    }

    /**
     * 得到电签接口
     *
     * @param context
     * @return
     */
    public static String getSignHttpPath(Context context) {
        // This differs from getSignUrl only by the capital M in Medicine_msg. The key and id
        // source are the same.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/get_sign_img?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到订单列表接口
     *
     * @param context
     * @return
     */
    public static String getOrderList(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_order_list?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 删除订单接口
     *
     * @param order_id
     * @return
     */
    public static String delOrderItem(String order_id) {
        // Only order_id is sent, to the update_order_pay_status path, and no member id is added.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/update_order_pay_status?order_id=" + order_id;
        return url;
    }

    /**
     * 药单详情接口
     *
     * @param order_id
     * @return
     */
    public static String getDrugDetails(String order_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_order_details?order_id=" + order_id;
        return url;
    }

    /**
     * 得到所有患者接口
     *
     * @param context
     * @return
     */
    public static String getSelectPatient(Context context) {
        // This path takes the same member_id as getAllPatientUrl but sits under Medicine_msg.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/get_patient?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 新增患者接口
     *
     * @param context
     * @param name
     * @param sex
     * @param birthday
     * @param phone
     * @return
     */
    public static String setSelectPatient(Context context, String name, String sex, String birthday, String phone) {
        // The patient's fields all travel in the query string, in the order name, sex, birthday,
        // phone, then dmember_id. Name "A", sex "1", birthday "1990-01-01", phone "100" and id 42
        // give ?name=A&sex=1&birthday=1990-01-01&phone=100&dmember_id=42.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/add_patient?name=" + name + "&sex=" + sex + "&birthday=" + birthday + "&phone=" + phone + "&dmember_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 删除患者接口
     *
     * @param patient_id
     * @return
     */
    public static String delPatient(String patient_id) {
        // Only patient_id is sent. The owning doctor is not named in the URL.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/remove_patient?patient_id=" + patient_id;
        return url;
    }

    /**
     * 快速药品搜索接口
     *
     * @param drugName
     * @return
     */
    public static String queryDrug(String drugName) {
        // The paging is fixed at start=0 and length=6, so this quick search asks only for the
        // first six matches. Further pages require classQueryDrug.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_list?name=" + drugName + "&start=0&length=6";
        return url;
    }

    /**
     * 药品分类搜索接口
     *
     * @param type
     * @param sort
     * @param start
     * @param length
     * @return
     */
    public static String classQueryDrug(String type, String sort, int start, int length) {
        // The int arguments are written as decimal text. The type goes in as type_name and the
        // sort as sort_list, so start 20 and length 10 end the query with &start=20&length=10.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_condition_list?type_name=" + type + "&sort_list=" + sort + "&start=" + start + "&length=" + length;
        return url;
    }

    /**
     * 药品得到分类接口
     *
     * @return
     */
    public static String getQueryAllClass() {
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_category";
        return url;
    }

    /**
     * 搜索我的患者接口
     *
     * @param patient
     * @return
     */
    public static String queryMyPatient(Context context, String patient) {
        // The search text goes under the key phone, whatever the caller typed, after the doctor's
        // member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/search_patient?member_id=" + DoctorUserManager.getUserID(context) + "&phone=" + patient;
        return url;
    }

    /**
     * 提交订单接口
     *
     * @return
     */
    public static String submitAccount() {
        String url = ConfigHttpUrl.doctorHostUrl + "/Medicine_msg/medicine_order";
        return url;
    }

    /**
     * 银联支付获取TN序列
     *
     * @return
     */
    public static String getUnionpayTN() {
        // The four payment addresses have no query. The order and amount details must go with the
        // caller's request.
        String url = ConfigHttpUrl.doctorHostUrl + "/pay/unionpay";
        return url;
    }

    /**
     * 支付宝支付获取支付串
     *
     * @return
     */
    public static String getAlipayInfo() {
        String url = ConfigHttpUrl.doctorHostUrl + "/pay/alipay";
        return url;
    }

    /**
     * 微信支付获取预支付ID
     *
     * @return
     */
    public static String getWeixinPayment() {
        String url = ConfigHttpUrl.doctorHostUrl + "/pay/wxpay";
        return url;
    }

    /**
     * 余额支付得到的支付状态
     *
     * @return
     */
    public static String balancePayment() {
        String url = ConfigHttpUrl.doctorHostUrl + "/pay/platform_pay";
        return url;
    }

    /*------------------------------------------接听----------------*/

    /**
     * 是否是值班医生
     *
     * @param context
     * @return
     */
    public static String isServiceTimeUrl(Context context) {
        // The call_center section starts here. This first address checks duty status for the
        // current doctor's member_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/whether_open?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到候诊列表
     *
     * @param context
     * @return
     */
    public static String getHJserveListUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/call_medicine_service_list?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到候诊详情
     *
     * @param service_id
     * @return
     */
    public static String getHJserveDetailsUrl(String service_id) {
        // Only service_id is sent. The doctor is not identified in this URL.
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/call_medicine_service_detail?service_id=" + service_id;
        return url;
    }

    /**
     * 得到排班时间接口
     *
     * @return
     */
    public static String getHJserveTimeUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/medicine_service_time?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 设置排班时间接口
     *
     * @return
     */
    public static String setHJserveTimeUrl() {
        // This path ends in a slash, like setHJanswerUrl. It is the write counterpart of
        // getHJserveTimeUrl.
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/set_service_time/";
        return url;
    }

    /**
     * 视频义诊提交答复接口
     *
     * @return
     */
    public static String setHJanswerUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/answer/";
        return url;
    }

    /**
     * 视频义诊抢单接口
     *
     * @return
     */
    public static String robHJVideoUrl() {
        // This is a fixed address with nothing in the query. The order to claim must be named in
        // the request the caller sends.
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/grab_orders";
        return url;
    }

    /**
     * 修改义诊患者视频状态
     *
     * @return
     */
    public static String setHJVideoStateUrl(String order_id, String order_status) {
        // Both values are strings and go in the order order_id then order_status.
        String url = ConfigHttpUrl.doctorHostUrl + "/call_center/change_video_status?order_id=" + order_id + "&order_status=" + order_status;
        return url;
    }

    /**
     * 得到区域诊所接口
     *
     * @param city_id
     * @param city_name
     * @return
     */
    public static String getClinicAreaUrl(String city_id, String city_name, String is_recruit, String start, String length) {
        // Five strings are joined in a fixed order. City "1", name "X", recruit "0", start "0" and
        // length "10" give ?city_id=1&city_name=X&is_recruit=0&start=0&length=10.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/area_search_clinic?city_id=" + city_id + "&city_name=" + city_name + "&is_recruit=" + is_recruit + "&start=" + start + "&length=" + length;
        return url;
    }

    /**
     * 搜索诊所接口
     *
     * @param keyword
     * @param start
     * @param length
     * @return
     */
    public static String getClinicQueryUrl(String keyword, String start, String length) {
        // The keyword comes first, then the two paging strings, inserted as given.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/search_clinic?keyword=" + keyword + "&start=" + start + "&lenght=" + length;
        return url;
    }

    /**
     * 查询诊所详情/诊所公告接口
     *
     * @param clinic_id
     * @param context
     * @return
     */
    public static String getClinicDetailsUrl(String clinic_id, Context context) {
        // This adds the current doctor's member_id after clinic_id, so the server receives both
        // the clinic and the viewer.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/clinic_detail?clinic_id=" + clinic_id + "&member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 申请成立诊所接口
     *
     * @return
     */
    public static String setClinicNewUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/submit_clinic";
        return url;
    }

    /**
     * 诊所编辑接口
     *
     * @return
     */
    public static String setClinicAlterUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/update_clinic_info";
        return url;
    }

    /**
     * 得到城市地址接口
     *
     * @return
     */
    public static String getClinicCityUrl() {
        // This lives under doctor_message rather than mobile_clinic, although it feeds the clinic
        // screens.
        String url = ConfigHttpUrl.doctorHostUrl + "/doctor_message/get_city";
        return url;
    }

    /**
     * 得到诊所的医生团队接口
     *
     * @return
     */
    public static String getDoctorTeamUrl(String clinic_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/clinic_medicine_list?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 获取医生是否有诊所接口
     *
     * @param context
     * @return
     */
    public static String getClinicIsNewUrl(Context context) {
        // This and getClinicIsCanUrl below both send only the current doctor's member_id, to
        // get_clinic and doctor_status respectively.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/get_clinic?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 得到是否可以申请成立诊所
     *
     * @param context
     * @return
     */
    public static String getClinicIsCanUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/doctor_status?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 申请加入诊所接口
     *
     * @return
     */
    public static String setClinicAddUrl() {
        // This and the following membership actions (exit, remove, recruit toggle) are fixed
        // addresses. Who is affected must be sent in the request.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/apply_join_clinic";
        return url;
    }

    /**
     * 医生退出诊所接口
     *
     * @return
     */
    public static String setClinicExitUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/exit_clinic";
        return url;
    }

    /**
     * 团队诊所成员强制移除接口
     *
     * @return
     */
    public static String setClinicRemoveUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/remove_members";
        return url;
    }

    /**
     * 诊所招聘状态
     *
     * @return
     */
    public static String setClinicIsRecruitUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/is_recruit";
        return url;
    }

    /**
     * 已加入诊所信息接口
     *
     * @param context
     * @return
     */
    public static String getClinicAddedUrl(Context context) {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/join_clinic_info?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 消息中心接口
     *
     * @param clinic_id
     * @return
     */
    public static String getClinicMessageUrl(String clinic_id) {
        // This is keyed by clinic_id, not by the doctor. setClinicMessageDelUrl uses the same key
        // for the removal path.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/audit_join_clinic_list?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 消息设置单条已读接口
     *
     * @return
     */
    public static String setClinicReadOneUrl(String clinic_medicine_id) {
        // This marks one message as read, keyed by clinic_medicine_id. setClinicReadAddUrl marks
        // all messages by clinic_id instead.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/message_read_status?clinic_medicine_id=" + clinic_medicine_id;
        return url;
    }

    /**
     * 消息设置全部已读接口
     *
     * @return
     */
    public static String setClinicReadAddUrl(String clinic_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/messages_all_read?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 审核诊所申请加入接口
     *
     * @return
     */
    public static String setClinicAuditStatusUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/audit_doctor";
        return url;
    }

    /**
     * 消息删除接口
     *
     * @param clinic_id
     * @return
     */
    public static String setClinicMessageDelUrl(String clinic_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/remove_audit_clinic_list?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 获取值班时间接口
     *
     * @param clinic_id
     * @return
     */
    public static String getBeOnDutyTimeUrl(String clinic_id) {
        // Reading the duty times needs clinic_id. Saving them through setClinicSaveBeOnDutyUrl
        // carries no id in the URL.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/get_rota_time?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 团队诊所收诊开关
     *
     * @return
     */
    public static String setClinicAdmissionsUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/is_admissions";
        return url;
    }

    /**
     * 诊所选择安排医生接口
     *
     * @param clinic_id
     * @return
     */
    public static String getClinicSelectDoctorUrl(String clinic_id) {
        // This lists the doctors who can be arranged for the given clinic_id.
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/select_medicine?clinic_id=" + clinic_id;
        return url;
    }

    /**
     * 值班时间保存接口
     *
     * @return
     */
    public static String setClinicSaveBeOnDutyUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/set_rota_time";
        return url;
    }

    /**
     * 营业时间保存接口
     *
     * @return
     */
    public static String setClinicSaveBusinessUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/update_business_hours";
        return url;
    }

    /**
     * 诊所公告保存接口
     *
     * @return
     */
    public static String setClinicSaveNoticeUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/update_bulletin_info";
        return url;
    }

    /**
     * 团队诊所定位保存接口
     *
     * @return
     */
    public static String setClinicupLocationUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/mobile_clinic/update_clinic_address";
        return url;
    }

    /**
     * 关闭家庭医生服务接口
     *
     * @param context
     * @return
     */
    public static String setFamilyServiceCancelUrl(Context context) {
        // Only the current doctor's member_id is sent. Setting a price afterwards uses
        // setFamilyIsSetServiceUrl.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/off_family_doctor?member_id=" + DoctorUserManager.getUserID(context);
        return url;
    }

    /**
     * 设置家庭医生服务价格接口
     *
     * @return
     */
    public static String setFamilyIsSetServiceUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/set_family_price";
        return url;
    }

    /**
     * 得到家庭医生图文家庭列表
     *
     * @param context
     * @return
     */
    public static String getFamilyTuWenUrl(Context context, int start, int length) {
        // start and length are ints and are written as decimal text after member_id. Start 0 and
        // length 10 end the query with &start=0&length=10.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/family_patient_list?member_id=" + DoctorUserManager.getUserID(context) + "&start=" + start + "&length=" + length;
        return url;
    }

    /**
     * 得到回电列表接口
     *
     * @param context
     * @return
     */
    public static String getFamilyCallUrl(Context context, int start, int length) {
        // This uses the same paging pattern as getFamilyTuWenUrl but the family_callback_list
        // path.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/family_callback_list?member_id=" + DoctorUserManager.getUserID(context) + "&start=" + start + "&length=" + length;
        return url;
    }

    /**
     * 回电描述接口
     *
     * @return
     */
    public static String getFamilyDescribeUrl(String callback_id) {
        // This and getFamilyUrgencyDetailsUrl both take a callback_id but read different paths.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/get_back_desc?callback_id=" + callback_id;
        return url;
    }

    /**
     * 家庭医生完成回电接口
     *
     * @return
     */
    public static String setFamilyCallReturnUrl() {
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/audited_callback";
        return url;
    }

    /**
     * 家庭医生紧急回电详情接口
     *
     * @param callback_id
     * @return
     */
    public static String getFamilyUrgencyDetailsUrl(String callback_id) {
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/ugency_view_details?callback_id=" + callback_id;
        return url;
    }

    /**
     * 家庭医生提交答复接口
     *
     * @return
     */
    public static String setFamilyAnswerUrl() {
        // This is a fixed address. The report content must go with the request, just as it does
        // for setAnswerUrl and setHJanswerUrl.
        String url = ConfigHttpUrl.doctorHostUrl + "/family_doctor/submit_report";
        return url;
    }

}
