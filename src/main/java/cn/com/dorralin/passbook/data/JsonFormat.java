/*
 * Turns JSON reply strings into beans for a user, a page of reading records, analysis figures, a
 * ranking page and a single book, plus a bare status code. Each method parses the whole string
 * into a JSONObject, copies named keys into a fresh bean and returns it without throwing. A
 * "status" of 0 is treated as failure. Any JSONException (malformed text, a missing required key
 * or a value of the wrong type) is caught and turned into status 0 with a fixed message, so
 * callers only need to test the status. Fields set before the failing key stay filled in.
 */
package cn.com.dorralin.passbook.data;

import cn.com.dorralin.passbook.bean.AnalysisBean;
import cn.com.dorralin.passbook.bean.BookBean;
import cn.com.dorralin.passbook.bean.DataBeans;
import cn.com.dorralin.passbook.bean.RankBean;
import cn.com.dorralin.passbook.bean.RecordsBean;
import cn.com.dorralin.passbook.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {
    /**
     * Builds a UserBean from a user reply: status and msg come first, and the user fields are read
     * only when status is nonzero.
     */
    public static UserBean getUserBean(String jsonstr){
        UserBean userBean = new UserBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            userBean.setStatus(jsonObject.getInt("status"));
            userBean.setMsg(jsonObject.getString("msg"));
            // Reads "status" again from the JSON rather than from the bean; a nonzero value means
            // user data follows, and of those fields only "username" is required.
            if (jsonObject.getInt("status")!=0){
                userBean.setUserName(jsonObject.getString("username"));
                // isNull is true both for a missing key and for an explicit JSON null, so each
                // optional field is skipped in either case and keeps the bean's default.
                if (!(jsonObject.isNull("days"))){
                    userBean.setDays(jsonObject.getInt("days"));
                }
                if (!(jsonObject.isNull("headimg"))) {
                    userBean.setHeadImg(jsonObject.getString("headimg"));
                }
                if (!(jsonObject.isNull("kidname"))) {
                    userBean.setKidName(jsonObject.getString("kidname"));
                }
                if (!(jsonObject.isNull("readnum"))) {
                    userBean.setReadnum(jsonObject.getInt("readnum"));
                }
                if (!(jsonObject.isNull("kid"))) {
                    userBean.setKid(jsonObject.getInt("kid"));
                }
            }
        } catch (JSONException e) {
            // Overwrites whatever status was parsed, so a reply that claimed success but lacked
            // "username" still reads as a failure.
            userBean.setStatus(0);
            userBean.setMsg("网络错误");
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * Once status is nonzero, every header key is required, and each element of the "data" array
     * becomes one RecordsBean in array order.
     */
    public static DataBeans<RecordsBean> getRecordsBean(String jsonstr){
        DataBeans<RecordsBean> dataBeans = new DataBeans<RecordsBean>();
        try {
            List<RecordsBean> dataList;
            JSONObject jsonObj = new JSONObject(jsonstr);
            dataBeans.setStatus(jsonObj.getInt("status"));
            dataBeans.setMsg(jsonObj.getString("msg"));
            if (dataBeans.getStatus()!=0) {
                dataBeans.setTotal(jsonObj.getInt("total"));
                dataBeans.setUsername(jsonObj.getString("username"));
                dataBeans.setAnalysisurl(jsonObj.getString("analysisurl"));
                dataBeans.setStatus(jsonObj.getInt("status"));
                dataBeans.setNextpage(jsonObj.getString("nextpage"));
                dataBeans.setHeadimg(jsonObj.getString("headimg"));
                dataBeans.setIsMyKidReadlist(jsonObj.getInt("isMyKidReadlist"));
                dataBeans.setDate(jsonObj.getString("date"));
                dataBeans.setKidName(jsonObj.getString("kidname"));
                // All header keys must be read before the loop, because the loop reassigns jsonObj
                // to each array element and the root object is no longer reachable afterwards.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                // The list is attached only after every element parses, so one bad element leaves
                // no list set and status 0; an empty "data" array gives an empty list.
                dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    RecordsBean bean = new RecordsBean();
                    jsonObj = jsonArray.getJSONObject(i);
                    bean.setAge(jsonObj.getString("age"));
                    bean.setAuthor(jsonObj.getString("author"));
                    bean.setBid(jsonObj.getInt("bid"));
                    bean.setDetailUrl(jsonObj.getString("detailurl"));
                    bean.setId(jsonObj.getInt("id"));
                    bean.setImg(jsonObj.getString("img"));
                    bean.setIsRead(jsonObj.getInt("isread"));
                    bean.setKid(jsonObj.getInt("kid"));
                    bean.setStar(jsonObj.getInt("star"));
                    bean.setTime(jsonObj.getString("time"));
                    bean.setTitle(jsonObj.getString("title"));
                    bean.setTheme(jsonObj.getString("theme"));
                    dataList.add(bean);
                }
                dataBeans.setDataList(dataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);
            dataBeans.setMsg("数据解析异常");
        }
        return dataBeans;
    }

    /**
     * Has no status gate: every key is required whatever the status, so a failure reply that lacks
     * the statistics keys ends up with status 0 and the fixed message through the catch.
     */
    public static AnalysisBean getAnalysis(String jsonstr){
        AnalysisBean bean = new AnalysisBean();
        try {
            JSONObject jsonObj = new JSONObject(jsonstr);
            bean.setDate(jsonObj.getString("date"));
            bean.setStatus(jsonObj.getInt("status"));
            bean.setKidAge(jsonObj.getString("kidAge"));
            bean.setKidname(jsonObj.getString("kidname"));
            bean.setHeadimg(jsonObj.getString("headimg"));
            bean.setUsername(jsonObj.getString("username"));
            bean.setLoveBookAge(jsonObj.getString("loveBookAge"));
            bean.setLoveBookNum(jsonObj.getInt("loveBookNum"));
            bean.setLoveBookTheme(jsonObj.getString("loveBookTheme"));
            bean.setLoveBookTheme_sameAge(jsonObj.getString("loveBookTheme_sameAge"));
            bean.setMsg(jsonObj.getString("msg"));
            bean.setTotal(jsonObj.getInt("total"));
            bean.setReadEveryday_sameAge(jsonObj.getString("readEveryday_sameAge"));
            bean.setReadEveryday(jsonObj.getString("readEveryday"));
        } catch (JSONException e) {
            e.printStackTrace();
            bean.setStatus(0);
            bean.setMsg("数据解析异常");
        }
        return bean;
    }

    /**
     * The reply's top-level "place" key is stored as the DataBeans total, while each array element
     * carries its own "place".
     */
    public static DataBeans<RankBean> getRankBeans(String jsonstr){
        DataBeans<RankBean> dataBeans = new DataBeans<>();
        // Created before the try but attached to dataBeans only after the whole array parses.
        List<RankBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonstr);
            dataBeans.setStatus(jsonObj.getInt("status"));
            dataBeans.setMsg(jsonObj.getString("msg"));
            if (dataBeans.getStatus()!=0) {
                dataBeans.setTotal(jsonObj.getInt("place"));
                dataBeans.setAnalysisurl(jsonObj.getString("analysisurl"));
                dataBeans.setNextpage(jsonObj.getString("nextpage"));
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    RankBean bean = new RankBean();
                    jsonObj =  jsonArray.getJSONObject(i);
                    bean.setDetailurl(jsonObj.getString("detailurl"));
                    bean.setUsername(jsonObj.getString("username"));
                    bean.setHeadimg(jsonObj.getString("headimg"));
                    bean.setKidname(jsonObj.getString("kidname"));
                    bean.setReadnum(jsonObj.getInt("readnum"));
                    bean.setKid(jsonObj.getInt("kid"));
                    bean.setPlace(jsonObj.getInt("place"));
                    dataList.add(bean);
                }
                dataBeans.setDataList(dataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);
            dataBeans.setMsg("数据解析异常");
        }
        return dataBeans;
    }

    /**
     * The single BookBean is stored with setT rather than in a list, and only when status is
     * nonzero and every required key parses.
     */
    public static DataBeans<BookBean> getBookBeans(String jsonStr){
        DataBeans<BookBean> dataBeans = new DataBeans<>();
        BookBean bean = new BookBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            dataBeans.setStatus(jsonObject.getInt("status"));
            dataBeans.setMsg(jsonObject.getString("msg"));
            if (dataBeans.getStatus()!=0){
                bean.setId(jsonObject.getInt("id"));
                bean.setTitle(jsonObject.getString("title"));
                // The price is read from the "tprice" key.
                bean.setPrice(jsonObject.getString("tprice"));
                bean.setSummary(jsonObject.getString("summary"));
                bean.setImg(jsonObject.getString("img"));
                bean.setAge(jsonObject.getString("age"));
                bean.setAuthor(jsonObject.getString("author"));
                bean.setTheme(jsonObject.getString("theme"));
                bean.setPress(jsonObject.getString("press"));
                bean.setType(jsonObject.getString("type"));
                if (!(jsonObject.isNull("totalRead"))){
                    bean.setTotalRead(jsonObject.getString("totalRead"));
                }
                if (!(jsonObject.isNull("totalKid"))){
                    bean.setTotalKid(jsonObject.getString("totalKid"));
                }
                if (!(jsonObject.isNull("scannum"))){
                    bean.setScannum(jsonObject.getString("scannum"));
                }
                // Given an "imgs" array of three objects, each object's "img" string fills a
                // String[3] in order. When the key is missing or null, the array holds just the
                // main "img", so both branches set imgs on a successful parse.
                if (!(jsonObject.isNull("imgs"))){
                    JSONArray array = jsonObject.getJSONArray("imgs");
                    String[] imgs = new String[array.length()];
                    for (int i=0; i<array.length(); i++){
                        imgs[i] = array.getJSONObject(i).getString("img");
                    }
                    bean.setImgs(imgs);
                }else {
                    String[] imgs = {bean.getImg()};
                    bean.setImgs(imgs);
                }
                dataBeans.setT(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataBeans.setStatus(0);
            dataBeans.setMsg("数据解析异常");
        }
        return dataBeans;
    }

    /**
     * The status of a reply that carries nothing else the caller reads; 0 when it is not JSON.
     */
    public static int getStatus(String jsonstr){
        // optInt yields 0 when "status" is missing or not a number, so only text that is not a
        // JSON object reaches the catch.
        try {
            return new JSONObject(jsonstr).optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
