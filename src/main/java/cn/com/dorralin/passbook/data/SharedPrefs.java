/*
 * Saves, loads and clears the signed-in user's details in the private "userInfo" preferences file.
 * Each method fetches the file again from the given Context and overwrites the sp field, so
 * nothing depends on call order. Every write uses commit, which finishes before returning.
 */
package cn.com.dorralin.passbook.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.dorralin.passbook.bean.UserBean;

public class SharedPrefs {
    private SharedPreferences sp = null;

    /**
     * Optional fields are written only when non-empty or positive, so an empty auth or a zero kid
     * keeps the value already stored instead of erasing it. Username, alias and autoLogin are
     * written every time.
     */
    public void setUserInfo(UserBean userBean, Context mContext){
        sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username",userBean.getUserName());
        if (!TextUtils.isEmpty(userBean.getAuth())){
            editor.putString("auth", userBean.getAuth());
        }
        editor.putString("alias", userBean.getAlias());
        if (userBean.getKid()>0) {
            editor.putInt("kid", userBean.getKid());
        }
        if (!TextUtils.isEmpty(userBean.getHeadImg())){
            editor.putString("headImg", userBean.getHeadImg());
        }
        editor.putBoolean("autoLogin", userBean.isAutoLogin());
        if (!TextUtils.isEmpty(userBean.getKidName())){
            editor.putString("kidName", userBean.getKidName());
        }
        if (userBean.getDays()>0){
            editor.putInt("days", userBean.getDays());
        }
        if (userBean.getReadnum()>0) {
            editor.putInt("readnum", userBean.getReadnum());
        }
        editor.commit();
    }

    /**
     * Missing keys come back as empty strings, 0 or false, so a user who was never saved yields a
     * bean with blank fields.
     */
    public UserBean getUserInfo(Context mContext){
        sp = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        UserBean userBean = new UserBean();
        userBean.setUserName(sp.getString("username", ""));
        userBean.setAuth(sp.getString("auth", ""));
        userBean.setAlias(sp.getString("alias", ""));
        userBean.setIsAutoLogin(sp.getBoolean("autoLogin", false));
        userBean.setHeadImg(sp.getString("headImg",""));
        userBean.setDays(sp.getInt("days",0));
        userBean.setKid(sp.getInt("kid",0));
        userBean.setReadnum(sp.getInt("readnum",0));
        userBean.setKidName(sp.getString("kidName", ""));
        return userBean;
    }

    public void clearAuth(Context context){
        sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // Drops only "auth" and "kid", in two separate commits, and keeps username and the other
        // profile fields.
        sp.edit().remove("auth").commit();
        sp.edit().remove("kid").commit();
    }

    public void clearUserInfo(Context context){
        sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

}
