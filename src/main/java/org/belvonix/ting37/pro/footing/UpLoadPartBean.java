/*
 * Builds a game-role report and posts it to the /role endpoint. Callers set the name, server id,
 * level, role id and server name through chainable setters, then pick the report kind with
 * createRole, logIn or upLoad, which set state to 1, 2 or 3. Finally they call submitting, which
 * first requires a logged-in user. It copies the role fields into GamePartDelegate, sends every
 * field as a request parameter and, once the server answers, fires an analytics event chosen by
 * state.
 */
package org.belvonix.ting37.pro.footing;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.example.game.network.callback.FuelError;
import com.example.game.network.callback.ResultJavaHandlerImp;
import com.example.game.network.fuel_helper.FuelHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.belvonix.ting37.pro.annex.helper.AnalyticsEventUtil;
import org.belvonix.ting37.pro.bas.model.AuthInfo;
import org.belvonix.ting37.pro.bas.model.AuthUser;
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk;

public class UpLoadPartBean {

    private static final String TAG = "UpLoadPartBean";

    // 角色信息上报 角色创建
    public static final String createRole = "1";

    // 角色信息上报 登录游戏
    public static final String login = "2";

    // 角色信息上报 升级时
    public static final String upLoad = "3";

    @SerializedName("name")
    private String name="";

    @SerializedName("server")
    private String server="";   //sid

    @SerializedName("level")
    private String level = "";

    @SerializedName("gid")
    private String gid = ""; //roleId

    @SerializedName("area")
    private String area = "";//serverName

    /**
     * Holds one of the three report-kind codes above. It is empty until set and is read again
     * inside the response callback.
     */
    @SerializedName("state")
    private String state = "";

    /**
     * 玩家角色名称
     * @param name
     * @return
     */
    public UpLoadPartBean setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 玩家角色名称
     * @return
     */
    public String getName(){
        // Unlike the other getters, this returns null as-is if setName was given null.
        return name;
    }

    /**
     * 获取 玩家角色区服编号
     * @return
     */
    public String getServer() {
        return this.server == null ? "" : server;
    }

    /**
     * 玩家角色区服编号
     * @param server
     * @return
     */
    public UpLoadPartBean setServer(String server) {
        this.server = server;
        return this;
    }

    /**
     * 获取 玩家角色级别
     * @return
     */
    public String getLevel() {
        return this.level == null?"":level;
    }

    /**
     * 玩家角色级别
     * @param level
     * @return
     */
    public UpLoadPartBean setLevel(String level) {
        this.level = level;
        return this;
    }

    /**
     * 获取角色编号
     * @return
     */
    public String getGid() {
        return this.gid == null ? "" : gid;
    }

    /**
     * 角色编号
     * @param gid
     * @return
     */
    public UpLoadPartBean setGid(String gid) {
        this.gid = gid;
        return this;
    }

    /**
     * 获取区服名称
     * @return
     */
    public String getArea() {
        return this.area == null ? "" : area;
    }

    /**
     * 区服名称
     * @param area
     * @return
     */
    public UpLoadPartBean setArea(String area) {
        this.area = area;
        return this;
    }

    public String getState() {
        return this.state==null ? "" : state;
    }

    public UpLoadPartBean setState(String state) {
        this.state = state;
        return this;
    }

    /**
     * 创建角色
     */
    public UpLoadPartBean createRole(){
        state = createRole;
        return this;
    }

    /**
     * 登入角色
     */
    public UpLoadPartBean logIn(){
        state = login;
        return this;
    }

    /**
     * 角色升级
     */
    public UpLoadPartBean upLoad(){
        state = upLoad;
        return this;
    }

    /**
     * Falls back to empty when no user is logged in or when the user has no id.
     */
    private String userId(){
        AuthUser authUser = AuthInfo.getLogInUser();
        final String userId = authUser == null ? "" : authUser.getUserid();
        return userId == null ?"":userId;
    }

    /**
     * Returns empty when no user is logged in, but otherwise returns whatever getToken yields,
     * null included.
     */
    private String userToken(){
        AuthUser authUser = AuthInfo.getLogInUser();
        return authUser == null ? "" : authUser.getToken();
    }

    /**
     * 开始上传
     */
    public void submitting(Activity activity){
        // While logged out, this opens the login flow with no callback and returns without
        // uploading; nothing here retries the upload afterwards.
        if(LeiTing37PlayerSdk.userEvent().isLogOut()){
            LeiTing37PlayerSdk.userEvent().onLogin(activity,null);
            return;
        }

        // A Gson round trip turns the fields into a map keyed by their serialized names (name,
        // server, level, gid, area, state), which become the POST parameters.
        String json = GsonUtils.toJson(this);
        Map map = GsonUtils.fromJson(json,Map.class);

        // These are cached before the request is sent, so they update even if the upload fails;
        // area feeds the server name and server feeds the server id.
        GamePartDelegate.getInstance().roleInfoGid(gid);
        GamePartDelegate.getInstance().roleInfoRoleName(name);
        GamePartDelegate.getInstance().roleInfoLevel(level);
        GamePartDelegate.getInstance().roleInfoServer(area);
        GamePartDelegate.getInstance().roleInfoServerId(server);

        FuelHelper.getInstance()
                .post("/role")
                .addParams(map)
                .asyncJsonString(null, true,new ResultJavaHandlerImp<String>(){
                    @Override
                    public void onResultRaw(String s) {
                        super.onResultRaw(s);
                        Log.d(TAG, "onResultRaw: ");

                        // state is read when the response arrives, not when the request was made,
                        // so a later state change on this bean alters which event fires.
                        if(UpLoadPartBean.createRole.equals(state)) {
                            AnalyticsEventUtil.getInstance().createRoleEvent();
                        }else{
                            // Level must parse as an integer: "12" sends roleEvent(12), while ""
                            // or "Lv12" throws NumberFormatException, which is printed and no
                            // event is sent.
                            try {
                                AnalyticsEventUtil.getInstance().roleEvent(Integer.parseInt(getLevel()));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(FuelError e) {
                        super.failure(e);
                        Log.d(TAG, "onError: " + e.getMsg());
                    }
                });

    }
}
