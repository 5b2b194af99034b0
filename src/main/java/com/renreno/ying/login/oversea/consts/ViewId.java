/*
 * Collects the string names of the views and dialogs used by the login and account screens,
 * grouped under the dialog they belong to: account logout with its confirm, submit and cancel
 * steps, then login, loading, register, tourist tips, gift, password reset and change, email
 * binding, bind choice, user center and community. Every member is a public static final String
 * and nothing here computes anything. Each value must match its target name exactly, case
 * included.
 */
package com.renreno.ying.login.oversea.consts;

public class ViewId {

    /**
     * Names for the account logout dialog, its agreement text, its checkbox and its buttons. These
     * strings are separate from the register dialog's agreement names further down.
     */
    public static final String DIALOG_ACCOUNT_LOGOUT = "yingos_dialog_account_logout";
    public static final String ACCOUNT_TV_AGREEMENT = "yingos_agreement_tv";
    public static final String CHECKBOX_AGREEMENT = "yingos_agreement_cb";
    public static final String BTN_ACCOUNT_LOGOUT = "yingos_account_logout";
    public static final String BTN_ACCOUNT_LOGIN = "yingos_account_login";
    public static final String DIALOG_ACCOUNT_LOGOUT_CONFIRM = "yingos_dialog_account_logout_confirm";


    /**
     * Back, action, close and confirm controls for the logout steps. This class does not tie them
     * to any one of the logout dialog names.
     */
    public static final String ACCOUNT_LOGOUT_BACK = "yingos_account_logout_back";
    public static final String ACCOUNT_LOGOUT_BTN = "yingos_account_logout_btn";
    public static final String ACCOUNT_LOGOUT_CLOSE = "yingos_account_logout_close";
    public static final String ACCOUNT_LOGOUT_CONFIRM = "yingos_account_logout_confirm";

    public static final String DIALOG_ACCOUNT_LOGOUT_SUBMIT = "yingos_dialog_account_logout_submit";
    public static final String ACCOUNT_SUBMIT_SUCCESS = "yingos_account_submit_success";


    public static final String DIALOG_ACCOUNT_LOGOUT_CANCEL = "yingos_dialog_account_logout_cancel";


    /**
     * Login dialog group. The email and password inputs and the forget-password and register links
     * are grouped with the Google, Facebook and guest buttons.
     */
    public static final String DIALOG_LOGIN = "yingos_dialog_login";//登录对话框
    public static final String BTN_LOGIN_GOOGLE = "yingos_btn_google";//谷歌登录按钮
    public static final String BTN_LOGIN_FACEBOOK = "yingos_btn_facebook";//facebook
    public static final String BTN_LOGIN_GUEST = "yingos_btn_login_guest";//游客模式
    public static final String BTN_LOGIN_EMAIL = "yingos_btn_login_email";//邮箱
    public static final String IMG_LOGIN_SELECT = "yingos_img_login_select";//用户勾选是否同意
    public static final String IMG_PWD_SELECT = "yingos_img_pwd_select";
    public static final String ET_LOGIN_EMAIL = "yingos_et_login_email";//输入邮箱
    public static final String ET_LOGIN_PWD = "yingos_et_login_pwd";//输入密码
    public static final String TV_LOGIN_FINDPWD = "yingos_tv_login_findpwd";//忘记密码
    public static final String TV_LOGIN_REGISTER = "yingos_tv_login_register";//跳转注册对话框


    public static final String DIALOG_LOADING = "yingos_dialog_load";//加载框
    public static final String STYLE_DIALOG_LOADING = "yingos_load_progress";//加载样式

    /**
     * Register group: the dialog name, then four inputs and three buttons. Its agreement checkbox
     * and texts are listed later, after the gift names.
     */
    public static final String DIALOG_REGISTER = "yingos_dialog_register";//注册

    public static final String ET_REGISTER_EMAIL = "yingos_et_register_email";//输入邮箱
    public static final String ET_REGISTER_PWD = "yingos_et_register_pwd";//输入密码
    public static final String ET_REGISTER_PWD_CONFIRM = "yingos_et_register_pwd_confirm";//两次密码
    public static final String ET_REGISTER_CODE = "yingos_et_register_code";//验证码

    public static final String BTN_REGISTER_CODE = "yingos_btn_register_code";//获取验证码
    public static final String BTN_REGISTER_BACK = "yingos_btn_register_back";//返回
    public static final String BTN_REGISTER = "yingos_btn_register";//注册
    public static final String BTN_TOURIST_CANCEL = "yingos_btn_tourist_tips_cancel";//取消
    public static final String BTN_TOURIST_TO = "yingos_btn_tourist_tips_to";//跳转登录

    public static final String DIALOG_TOURIST = "yingos_dialog_tourist";//游客提示

    public static final String BTN_GIFT_CONFIRM = "yingos_btn_gift";
    public static final String TV_GIFT_URL = "yingos_gift_url";

    public static final String DIALOG_GIFT = "yingos_dialog_gift";

    /**
     * Register agreement checkbox and texts. These are distinct strings from the logout dialog's
     * agreement names at the top.
     */
    public static final String CB_REGISTER_AGREEMENT = "yingos_cb_register_agreement";
    public static final String TV_REGISTER_AGREEMENT = "yingos_tv_register_agreement";
    public static final String TV_REGISTER_PROTOCOL = "yingos_tv_register_protocol";



    /**
     * Password reset group. It follows the register pattern of email, password, repeated password
     * and code, then code, back and confirm buttons.
     */
    public static final String DIALOG_PWD_FORGET = "yingos_dialog_pwd_forget";//忘记密码/重置密码

    public static final String ET_PWD_FORGET_EMAIL = "yingos_et_pwd_forget_email";//输入邮箱
    public static final String ET_PWD_FORGET_PWD = "yingos_et_pwd_forget_pwd";//输入密码
    public static final String ET_PWD_FORGET_PWD_AGAIN = "yingos_et_pwd_forget_pwd_again";//重复输入密码
    public static final String ET_PWD_FORGET_CODE = "yingos_et_pwd_forget_code";//输入重置密码的验证码


    public static final String BTN_PWD_FORGET_CODE = "yingos_btn_pwd_forget_code";//获取验证码
    public static final String BTN_PWD_FORGET_BACK = "yingos_btn_pwd_forget_back";//返回
    public static final String BTN_PWD_FORGET_CONFIRM = "yingos_btn_pwd_forget_confirm";//提交

    /**
     * Password change group. Unlike reset, it takes the old password instead of an email and code,
     * and has its own account row and text.
     */
    public static final String DIALOG_PWD_CHANGE = "yingos_dialog_pwd_change"; //修改密码
    public static final String LL_PWD_CHANGE_PWD_ACCOUNT = "yingos_ll_pwd_change_account";
    public static final String TV_PWD_CHANGE_PWD_ACCOUNT = "yingos_tv_pwd_change_account";

    public static final String ET_PWD_CHANGE_PWD = "yingos_et_pwd_change_pwd";//输入密码
    public static final String ET_PWD_CHANGE_PWD_CONFIRM = "yingos_et_pwd_change_pwd_confirm";//重复输入密码
    public static final String ET_PWD_CHANGE_PWD_OLD = "yingos_et_pwd_change_pwd_old";//原密码

    public static final String BTN_PWD_CHANGE_CONFIRM = "yingos_btn_pwd_change_confirm";//提交
    public static final String BTN_PWD_CHANGE_RETURN = "yingos_btn_pwd_change_return";//返回



    /**
     * bind 绑定邮箱
     ***************************************************/
    public static final String DIALOG_BIND_EMAIL_OLD = "yingos_dialog_bind_email_old";//输入原邮箱 获取验证码
    /**
     * First bind step, for the old email: an email input, a code input, and buttons to request the
     * code, go back, close and confirm.
     */
    public static final String ET_BIND_EMAIL_EMAIL_OLD = "yingos_et_bind_email_email_old";//原邮箱
    public static final String ET_BIND_EMAIL_OLD_CODE = "yingos_et_bind_email_old_code"; // 原邮箱 验证码
    public static final String BTN_BIND_EMAIL_OLD_CODE = "yingos_btn_bind_email_old_code";//获取原邮箱验证码
    public static final String BTN_BIND_EMAIL_OLD_BACK = "yingos_btn_bind_email_old_back";
    public static final String BTN_BIND_EMAIL_OLD_CLOSE = "yingos_btn_bind_email_old_close";
    /**
     * Its value equals BTN_BIND_EMAIL_CONFIRM below, so both constants name the same element and
     * code cannot tell them apart by this string.
     */
    public static final String BTN_BIND_EMAIL_OLD_CONFIRM = "yingos_btn_bind_email_confirm";

    /**
     * Second bind step, for the new email: email and code inputs and a password entered twice,
     * then code, back, close and confirm buttons.
     */
    public static final String DIALOG_BIND_EMAIL = "yingos_dialog_bind_email";//绑定邮箱
    public static final String ET_BIND_EMAIL_EMAIL = "yingos_et_bind_email_email"; // 绑定邮箱
    public static final String ET_BIND_EMAIL_CODE = "yingos_et_bind_email_code"; // 验证码
    public static final String ET_BIND_EMAIL_PWD = "yingos_et_bind_email_pwd";//密码
    public static final String ET_BIND_EMAIL_PWD_CONFIRM = "yingos_et_bind_email_pwd_confirm";//密码

    public static final String BTN_BIND_EMAIL_CODE = "yingos_btn_bind_email_code"; //获取验证码
    public static final String BTN_BIND_EMAIL_BACK = "yingos_btn_bind_email_back";
    public static final String BTN_BIND_EMAIL_CLOSE = "yingos_btn_bind_email_close";
    public static final String BTN_BIND_EMAIL_CONFIRM = "yingos_btn_bind_email_confirm";

    /**
     * bind to mail or mail changed to bind.
     */
    public static final String DIALOG_BIND_CHOOSE = "yingos_dialog_mail_bind_choose";
    public static final String BTN_BIND_CHOOSE_NEW = "yingos_bind_choose_new";
    public static final String BTN_BIND_CHOOSE_OLD = "yingos_bind_choose_old";
    /**
     * The value contains a capital C, as does BTN_LOGOUT_CHOOSE_BACK below. Name matching is
     * case-sensitive, so it must be used exactly as written.
     */
    public static final String BTN_BIND_CHOOSE_BACK = "yingos_btn_bind_Choose_back";
    /**
     * bind
     **/
    public static final String BTN_BIND_FACEBOOK = "yingos_btn_bind_facebook";
    /**
     * Bind buttons for Facebook, Google and email plus a back button, grouped under DIALOG_BIND,
     * which follows them.
     */
    public static final String BTN_BIND_GOOGLE = "yingos_btn_bind_google";
    public static final String BTN_BIND_EMAIL = "yingos_btn_bind_email";

    public static final String BTN_BIND_BACK = "yingos_btn_bind_back";

    public static final String DIALOG_BIND = "yingos_dialog_bind";/**绑定**/

    /**
     * logout back
     */
    public static final String BTN_LOGOUT_CHOOSE_BACK = "yingos_btn_logout_Choose_back";



    /**
     * userCenter
     * */
    public static final String DIALOG_USER_CENTER = "yingos_dialog_user_center";/**用户中心**/
    /**
     * User center rows for account, password, the Facebook, Line and Discord links, agreement,
     * policy, deletion and logout, then two container names and the account text.
     */
    public static final String LL_CENTER_ACCOUNT = "yingos_ll_account";//账号安全信息
    public static final String LL_CENTER_PWD = "yingos_ll_center_pwd";//修改密码

    public static final String LL_CENTER_FB = "yingos_ll_center_fb";
    public static final String LL_CENTER_LINE = "yingos_ll_center_line";
    public static final String LL_CENTER_DISCORD = "yingos_ll_center_discord";
    public static final String LL_CENTER_AGREEMENT ="yingos_ll_center_agreement";

    public static final String LL_CENTER_POLICY = "yingos_ll_center_policy";
    public static final String LL_CENTER_DELETION = "yingos_ll_center_deletion";
    public static final String LL_CENTER_LOGOUT = "yingos_ll_center_logout";

    public static final String RL_CENTER = "yingos_rl_center";
    public static final String LL_CENTER = "yingos_ll_center";
    /**
     * Same value as COMMUNITY_TV_CENTER_EMAIL, so the user center and community dialogs look up
     * their account text by one name.
     */
    public static final String TV_CENTER_EMAIL = "yingos_tv_account";



    /**
     * community
     * */
    public static final String DIALOG_USER_COMMUNITY_CENTER = "yingos_dialog_user_community";
    /**
     * Community group. Two of its three names reuse user center values: the account text matches
     * TV_CENTER_EMAIL and the deletion row matches LL_CENTER_DELETION.
     */
    public static final String COMMUNITY_CENTER_ACCOUNT = "yingos_community_center_account";
    public static final String COMMUNITY_TV_CENTER_EMAIL = "yingos_tv_account";
    public static final String COMMUNITY_CENTER_DELETION = "yingos_ll_center_deletion";

    public static final String DIALOG_LOGIN_YING = "yingos_dialog_login_ying";

}
