/*
 * Bridges database user records and the RTX messaging service. Instance methods query the puser
 * and vorgtree tables through the inherited doQuery. Static helpers turn those rows into RtxUser
 * or RtxMsg beans and pass them to the Rtx object that RtxFactory.getRtx() returns. Every query
 * goes through the one shared instance from getInstance. A SQLException is printed and turned into
 * a false return rather than thrown.
 */
package hz.integration.devin.rtx;

import hz.integration.devin.rtx.bean.RtxMsg;
import hz.integration.devin.rtx.bean.RtxUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;

public class RtxUtil extends DbBase {

    /**
     * Created when the class loads; the static helpers reach the database only through this
     * object.
     */
    private static RtxUtil rtxUtil = new RtxUtil();

    public static RtxUtil getInstance() {
        return rtxUtil;
    }

    /**
     * 更新用户
     * @param oldLoginName
     * @param userId
     * @return
     */
    public static boolean updateUser(String oldLoginName, int userId) {
        // The old login is removed before the user is reloaded, so a renamed account does not
        // linger; this happens even when the lookup below later returns false.
        if (oldLoginName != null && oldLoginName.length() > 0) {
            RtxFactory.getRtx().deleteRtxUser(oldLoginName);
        }
        try {
            RtxUser ru = RtxUtil.getInstance().getUser(userId);
            if (ru == null) {
                return false;
            }
            // A row with a blank account cannot become an RTX login, so it is rejected before
            // anything is added.
            if (ru.getLoginName().trim().length() == 0) {
                return false;
            }
            // The add result is not checked; the method's answer comes only from the following
            // SetUserSimpleInfo call.
            RtxFactory.getRtx().addRtxUser(ru);
            return RtxFactory.getRtx().SetUserSimpleInfo(ru).isSuccess();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return false;
        }
    }

    /**
     * 所有人发送即时消息
     * @param title
     * @param content
     * @return
     */
    public static boolean sendNotifyToALl(String title, String content) {
        try {
            String[] users = RtxUtil.getInstance().getAllUser();
            // Accounts are joined with commas, skipping null or blank entries: {"a", null, " ",
            // "b"} yields "a,b", and a list with no usable account yields an empty receiver
            // string.
            String recivers = "";
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null && users[i].trim().length() > 0) {
                    if (recivers.length() == 0) {
                        recivers = users[i];
                    } else {
                        recivers = recivers + "," + users[i];
                    }
                }
            }
            RtxMsg rtxMsg = new RtxMsg();
            rtxMsg.setReceivers(recivers);
            rtxMsg.setTitle(title);
            rtxMsg.setMsg(content);
            // The send result is ignored, so the true returned below means only that the account
            // query succeeded.
            RtxFactory.getRtx().sendRtxNotify(rtxMsg);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 发送即时消息
     * @param account
     * @param title
     * @param content
     * @return
     */
    public static boolean setnNotify(String account, String title,
            String content) {
        RtxMsg rtxMsg = new RtxMsg();
        rtxMsg.setReceivers(account);
        rtxMsg.setTitle(title);
        rtxMsg.setMsg(content);
        // Each call echoes receiver, title and content to standard output, and the method returns
        // true whatever the send reports.
        System.out.println("发送rtx 消息到 " + account + " " + title + " " + content);
        RtxFactory.getRtx().sendRtxNotify(rtxMsg);
        return true;
    }

    public static int sendSms(String sender, String receiver, String smsInfo,
            int autoCut, int noTitle) {
        return RtxFactory.getRtx().sendSms(sender, receiver, smsInfo, autoCut,
                noTitle);
    }

    /**
     * 获取所有启用用户的账号
     * @return
     * @throws SQLException
     */
    public String[] getAllUser() throws SQLException {
        // Returns only enabled users (disabled = 0) with a non-null account; the query has no
        // ORDER BY, so order is not fixed.
        String sql = "select puser.account  from puser where puser.account is not null and puser.disabled = 0 ";
        List<Map<String, Object>> users = this.doQuery(sql, new Object[0]);
        String[] user = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            // The value is looked up under the key "ACCOUNT"; a row keyed otherwise gives a null
            // entry, which sendNotifyToALl skips.
            user[i] = (String) users.get(i).get("account".toUpperCase());
        }
        return user;
    }

    /**
     * 获取下属的的部门id
     * @param parentId
     * @return
     * @throws SQLException
     */
    public int getDeptId(int parentId) throws SQLException {
        // Finds the nodetype 4 node whose mainid is the given parent and returns its nodeptr; with
        // several matches only the first row counts, and with none the result is 0.
        String sql = "select vorgtree.nodeptr from vorgtree where mainid = ? and nodetype=4";
        Object[] args = { parentId };
        List<Map<String, Object>> deptId = this.doQuery(sql, args);
        if (deptId.size() > 0) {
            Map<String, Object> row = deptId.get(0);
            int nodeptr = DbMapUtil.getValue(row, "nodeptr", 0);
            return nodeptr;
        }
        return 0;
    }

    /**
     * 获取用户
     * @param userId
     * @return
     * @throws SQLException
     */
    public RtxUser getUser(int userId) throws SQLException {
        // Joins the user's tree node (nodetype 6, nodeptr = userId) to puser; the node's parentId
        // is turned into a department id by a second query through getDeptId.
        String sql = "select vorgtree.parentId,puser.username,puser.account,puser.email,puser.mobilephone,puser.officephone,puser.gender from vorgtree ,puser where puser.mainid = vorgtree.nodeptr  and vorgtree.nodeptr =  ? and nodetype = 6";
        Object[] args = { userId };
        List<Map<String, Object>> users = this.doQuery(sql, args);
        if (users.size() > 0) {
            RtxUser ru = new RtxUser();
            Map<String, Object> row = users.get(0);
            int parentid = DbMapUtil.getValue(row, "parentId", 0);
            // 设置用户 部门
            ru.setDeptId(String.valueOf(this.getDeptId(parentid)));
            String userName = DbMapUtil.getValue(row, "username", "");
            ru.setUserName(userName);
            String account = DbMapUtil.getValue(row, "account", "");
            ru.setLoginName(account);
            String email = DbMapUtil.getValue(row, "email", "");
            ru.setEmail(email);
            String mobilephone = DbMapUtil.getValue(row, "mobilephone", "");
            ru.setMobile(mobilephone);
            String officephone = DbMapUtil.getValue(row, "officephone", "");
            ru.setPhone(officephone);
            // Stored gender is inverted for RTX: 0 becomes "1" and any other value becomes "0"; a
            // missing gender defaults to 1 and so ends up as "0".
            int gender = DbMapUtil.getValue(row, "gender", 1);
            if (gender == 0) {
                gender = 1;
            } else {
                gender = 0;
            }
            ru.setGender(String.valueOf(gender));
            return ru;
        }
        // No matching user node gives null, which updateUser treats as failure.
        return null;
    }
}
