/*
 * Maps each server action to one request. Each method packs its arguments into RequestParams for a
 * GET, or into a String map or JSON text for a POST. It then hands the path, the parameters and
 * the caller's handler to ApiHttpClient. The handlers are asynchronous, so no method returns a
 * result: success or failure reaches the handler, and callers parse the reply there. The methods
 * share no state, so they can be called in any order.
 */
package com.app.libs.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The server calls. Paths are relative to ApiHttpClient's base URL; GET parameters go in the
 * query string, POST bodies are JSON (HashMap values are all sent as JSON strings).
 */
public class PPTApi {

    /**
     * 登录
     */
    public static void login(Context context, String phone, String password, String uuid,
                             String deviceToken, AsyncHttpResponseHandler handler) {
        // The map holds only Strings, so any number must be converted to text first. A null
        // argument is stored as a null value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("uuid", uuid);
        params.put("deviceToken", deviceToken);
        // The password travels in the POST body, not in the query string.
        ApiHttpClient.post(context, "/user/login", params, handler);
    }

    /**
     * 广告. position 1 = 启动页, 2 = 直播前贴片, 3 = 轮播; a null studentId is left out.
     */
    public static void getAD(int position, Long studentId, AsyncHttpResponseHandler handler) {
        // Example: position 3 with studentId 12 sends the pairs position=3 and studentId=12.
        RequestParams params = new RequestParams();
        params.put("position", position);
        // The value is unboxed only after the null check; passing 0 instead of null still sends
        // studentId=0.
        if (studentId != null) {
            params.put("studentId", studentId.longValue());
        }
        ApiHttpClient.get("/ad/list", params, handler);
    }

    /**
     * 家长端版本信息
     */
    public static void getAppVersion(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The two version calls differ only in this value, "parent" here and "teacher" below, and
        // both use /app/version.
        params.put("type", "parent");
        ApiHttpClient.get("/app/version", params, handler);
    }

    /**
     * 教师端版本信息
     */
    public static void getAppTeacherVersion(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", "teacher");
        ApiHttpClient.get("/app/version", params, handler);
    }

    /**
     * 融云 token
     */
    public static void getRongYunToken(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/im/token", handler);
    }

    /**
     * 修改密码, body {oldPassword, newPassword}
     */
    public static void doModifyPassword(Context context, JSONObject body, AsyncHttpResponseHandler handler) {
        // The caller builds the JSON body, and its text is sent as given. body must be non-null
        // because toString() is called on it.
        ApiHttpClient.post(context, "/user/password", body.toString(), handler);
    }

    /**
     * 已购买的大礼包
     */
    public static void getMyBuyGift(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/gift/bought", handler);
    }

    /**
     * 我的礼品 (paged)
     */
    public static void getMyVipGift(Context context, int pageIndex, int pageSize, boolean isValid,
                                    boolean isUsed, AsyncHttpResponseHandler handler) {
        // Example: page 1 of 20 valid, unused gifts sends pageIndex=1, pageSize=20, isValid=true,
        // isUsed=false.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The booleans are turned into the text "true" or "false" before being added.
        params.put("isValid", String.valueOf(isValid));
        params.put("isUsed", String.valueOf(isUsed));
        ApiHttpClient.get("/gift/my", params, handler);
    }

    /**
     * 课程列表; 0 = 不限 for subject, edition and semester.
     */
    public static void getCourseList(Context context, long studentId, long subjectId, long textbookEditionId,
                                     int semester, int pageIndex, int pageSize, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // All six values are always sent. For example, subjectId 0, textbookEditionId 0 and
        // semester 0 ask for every subject, edition and semester of that student.
        params.put("studentId", studentId);
        params.put("subjectId", subjectId);
        params.put("textbookEditionId", textbookEditionId);
        params.put("semester", semester);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiHttpClient.get("/course/list", params, handler);
    }

    /**
     * 课程筛选条件 (教材版本, 科目)
     */
    public static void multiquery(Context context, AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/course/multiquery", handler);
    }

    /**
     * 孩子的摄像头列表
     */
    public static void getHKCamera(long studentId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        ApiHttpClient.get("/camera/list", params, handler);
    }

    /**
     * 组织树节点（班级）的摄像头列表
     */
    public static void getNodeCamera(int nodeId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Unlike the long ids elsewhere in these calls, nodeId is an int, so a caller holding a
        // long must narrow it.
        params.put("nodeId", nodeId);
        ApiHttpClient.get("/camera/node", params, handler);
    }

    /**
     * 孩子VIP信息. type 1 = 未开通VIP的孩子, 2 = 已开通VIP的孩子.
     */
    public static void getVIPChildInfo(int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Only 1 and 2 have a listed meaning; any other int is sent unchanged.
        params.put("type", type);
        ApiHttpClient.get("/vip/children", params, handler);
    }

    /**
     * 开通VIP (下单). giftIds like "3,7".
     */
    public static void buyVip(Context context, long studentId, String giftIds, AsyncHttpResponseHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id becomes text because the POST map holds only Strings. Example: studentId 42 with
        // giftIds "3,7" sends studentId "42" and giftIds "3,7".
        params.put("studentId", String.valueOf(studentId));
        // Sent as given; an empty or null list of ids is not checked here.
        params.put("giftIds", giftIds);
        ApiHttpClient.post(context, "/vip/buy", params, handler);
    }

    /**
     * 通知详情
     */
    public static void getDetailNotify(long noticeId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        ApiHttpClient.get("/notice/detail", params, handler);
    }

    /**
     * 确认收到通知
     */
    public static void doMakeSure(Context context, long noticeId, AsyncHttpResponseHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same conversion as in buyVip: noticeId 15 is sent as the string "15".
        params.put("noticeId", String.valueOf(noticeId));
        ApiHttpClient.post(context, "/notice/confirm", params, handler);
    }

    /**
     * 通知/作业列表. publishType 1 = 通知, 2 = 作业.
     */
    public static void getNotifyList(long studentId, int publishType, int visible, int pageIndex, int pageSize,
                                     AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("publishType", publishType);
        params.put("visible", visible);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiHttpClient.get("/notice/list", params, handler);
    }

    /**
     * 意见反馈
     */
    public static void feedback(Context context, String content, String phone, AsyncHttpResponseHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // phone is put in even when it is empty or null, and both fields go in one POST body.
        params.put("phone", phone);
        ApiHttpClient.post(context, "/feedback", params, handler);
    }

    /**
     * 收货地址列表
     */
    public static void getAddressList(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/address/list", handler);
    }

    /**
     * 新增收货地址
     */
    public static void addAddress(Context context, String receiver, String phone, String address,
                                  AsyncHttpResponseHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All three address parts are sent as given, with no format check on the phone number.
        params.put("receiver", receiver);
        params.put("phone", phone);
        params.put("address", address);
        ApiHttpClient.post(context, "/address/add", params, handler);
    }

    /**
     * 可发布的对象 (班级/机构)
     */
    public static void getTargetOrganizations(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/organization/targets", handler);
    }

    /**
     * 公开(体验)课程
     */
    public static void getPublicCourses(Context context, AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/course/public", handler);
    }

    /**
     * 推送消息列表
     */
    public static void getPushMessages(int pageIndex, int pageSize, AsyncHttpResponseHandler handler) {
        // Sends only the two paging keys, the same ones getBusinessItems and getMyVipGift use.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiHttpClient.get("/push/list", params, handler);
    }

    /**
     * 礼品二维码 (raw PNG bytes)
     */
    public static void getQrCode(long id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The reply body is image data, so its handler must read raw bytes rather than parse JSON.
        params.put("id", id);
        ApiHttpClient.get("/gift/qrcode", params, handler);
    }

    /**
     * 探索列表
     */
    public static void getBusinessItems(int pageIndex, int pageSize, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiHttpClient.get("/business/list", params, handler);
    }

    /**
     * 商城商品列表
     */
    public static void getProductsList(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/product/list", handler);
    }

    /**
     * 联系人分组
     */
    public static void getContacts(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/contact/list", handler);
    }

    /**
     * 文章列表
     */
    public static void getArticles(int articleType, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // articleType is passed through unchanged; this class lists no values for it.
        params.put("articleType", articleType);
        ApiHttpClient.get("/article/list", params, handler);
    }

    /**
     * 可随VIP选择的大礼包
     */
    public static void getGiftPacks(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("/gift/packs", handler);
    }

    /**
     * 糖果收支明细
     */
    public static void getCandyList(AsyncHttpResponseHandler handler) {
        // Takes only a handler, like the other parameterless list calls, so nothing here controls
        // paging or filtering of the result.
        ApiHttpClient.get("/candy/list", handler);
    }
}
