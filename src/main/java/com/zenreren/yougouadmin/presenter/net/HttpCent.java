/*
 * Builds a RequestParams for each merchant backend call: the full address from getUrl, a token
 * header and the form parameters. The HTTP method and the sending are left to callers such as
 * HttpUtils, and nothing in this class sends a request. Every builder except login reads the token
 * through getStringToken, which reloads the stored user from preferences on each call. The static
 * preferencesUtils and userInfo fields are overwritten by those reads and shared across all calls.
 * Each builder returns a params object created fresh for that call.
 */
package com.zenreren.yougouadmin.presenter.net;

import android.content.Context;

import com.zenreren.yougouadmin.model.entity.ShopCar;
import com.zenreren.yougouadmin.model.entity.UserInfo;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.presenter.api.BaseApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class HttpCent extends BaseApi {
    /**
     * Reassigned from the given Context on every token or type lookup, so it holds the last one
     * used.
     */
    public static PreferencesUtils preferencesUtils;
    /**
     * The last user parsed from preferences. It is overwritten on each lookup, so it reflects the
     * most recent call rather than a cached login.
     */
    private static UserInfo userInfo;

    //获取token
    public static String getStringToken(Context context) {
        // Defaults to the empty string when no user is stored, so builders still add a token
        // header, just with an empty value.
        String token = "";
        preferencesUtils = PreferencesUtils.get(context);
        //是否登录
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // Only the empty string is filtered out: a stored user whose token is null makes this
        // method return null rather than the empty string.
        if (userInfo != null && !"".equals(userInfo.getToken())) {
            token = userInfo.getToken();
        }
        return token;
    }



    public static int getIntType(Context context) {
        preferencesUtils = PreferencesUtils.get(context);
        // Repeats the same stored-user lookup as getStringToken instead of sharing it.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        int type;
        if (userInfo != null) {
            type = userInfo.getType();
        } else {
            // With no stored user, the type defaults to 1.
            type = 1;
        }
        return type;
    }

    /**
     * 商家图片上传 "token:"token=。。。。。
     */
    public static RequestParams imageUpload(Context context, File file) {
        // Like every builder here, the endpoint path starts with a slash because getUrl adds none.
        RequestParams params = new RequestParams(getUrl("/merchant/upload/image"));
        params.addHeader("token", getStringToken(context));
        params.setAsJsonContent(true);
        // The file travels in the explicit multipart body set below, under the field name image,
        // with UTF-8 as the charset.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("image", file));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        return params;
    }

    /**
     * 商家登陆
     */

    public static RequestParams login(String phone, String password) {
        // Phone and password go as plain parameters; this is the only builder in this class that
        // sends no token header.
        RequestParams params = new RequestParams(getUrl("/merchant/login/login"));
        params.addParameter("phone", phone);
        params.addParameter("password", password);
        return params;
    }

    /**
     * 商家信息 "token:"token=。。。。。
     */

    public static RequestParams merchant(Context context) {
        // A bare endpoint carrying only the token; for example, getUrl("/merchant") yields the
        // base address followed by /merchant.
        RequestParams params = new RequestParams(getUrl("/merchant"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 商家我的银行卡列表 "token:"token=。。。。。
     */

    public static RequestParams getBankList(Context context) {
        RequestParams params = new RequestParams(getUrl("/merchant/funds/getBankList"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 商家增加银行卡
     * "token:"token=。。。。。
     */

    public static RequestParams addBank(Context context, String nickname, String name, String card) {
        // All three card fields are sent exactly as given; no validation or formatting happens
        // here.
        RequestParams params = new RequestParams(getUrl("/merchant/funds/addBank"));
        params.addParameter("nickname", nickname);
        params.addParameter("name", name);
        params.addParameter("card", card);
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 商家可提现金额
     */
    public static RequestParams getAvailableAmount(Context context) {
        RequestParams params = new RequestParams(getUrl("/merchant/funds/getAvailableAmount"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 搜索商品
     *
     * @param page 当前页
     */
    public static RequestParams getGoodsList(Context context, String goods_name, int page) {
        // An empty goods_name is still sent as a parameter, and page is passed as given without
        // any bounds check.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/getGoodsList"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("goods_name", goods_name);
        params.addParameter("page", page);
        return params;
    }

    /**
     * 商品详情
     *
     * @param goods_id 商品id
     */
    public static RequestParams details(Context context, int goods_id) {
        // Overloaded with details(Context, String): an int argument selects this goods endpoint,
        // while a String argument selects the order endpoint.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/details"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("goods_id", goods_id);
        return params;
    }

    public static RequestParams is_sell(Context context, int sell, int goods_id) {
        // sell is sent as the raw int the caller passes, with no range check.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/is_sell"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("sell", sell);
        params.addParameter("goods_id", goods_id);
        return params;
    }

    /**
     * 商家默认银行卡
     */
    public static RequestParams defBank(Context context) {
        // Returns params holding only the token; the caller chooses GET or POST through HttpUtils.
        RequestParams params = new RequestParams(getUrl("/merchant/funds/defBank"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 商家提现
     */

    public static RequestParams withdraw(Context context, double amount, String bank_id) {
        // amount is passed as a double with no rounding or sign check here.
        RequestParams params = new RequestParams(getUrl("/merchant/funds/withdraw"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("amount", amount);
        params.addParameter("bank_id", bank_id);
        return params;
    }

    /**
     * 商家店铺信息
     */

    public static RequestParams shopinfo(Context context) {
        RequestParams params = new RequestParams(getUrl("/merchant/shop/shopinfo"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 商家店铺设置
     */

    public static RequestParams setting(Context context, String img, String name,
                                        String address, String phone, String auto_receive,
                                        String auto_close, String lng, String lat, String desc) {
        // All nine shop fields are strings, including the coordinates and the auto_receive and
        // auto_close values, so callers must format any numbers before passing them.
        RequestParams params = new RequestParams(getUrl("/merchant/shop/setting"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("img", img);
        params.addParameter("name", name);
        params.addParameter("address", address);
        params.addParameter("phone", phone);
        params.addParameter("auto_receive", auto_receive);
        params.addParameter("auto_close", auto_close);
        params.addParameter("lng", lng);
        params.addParameter("lat", lat);
        params.addParameter("desc", desc);
        return params;
    }

    /**
     * 商品创建或者编辑
     */
    public static RequestParams setGoods(Context context, String goods_id, String goods_type_id, String goods_name,
                                         String goods_price, String goods_num, List goods_img,
                                         List goods_details, String goods_describe, List goods_size) {
        // The scalar fields are added first, followed by one repeated parameter for each list
        // element.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/setGoods"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("goods_id", goods_id);
        params.addParameter("goods_type_id", goods_type_id);
        params.addParameter("goods_name", goods_name);
        params.addParameter("goods_price", goods_price);
        params.addParameter("goods_num", goods_num);
        params.addParameter("goods_describe", goods_describe);
        // Each size becomes its own goods_size[] parameter: sizes [S, M] add goods_size[]=S and
        // goods_size[]=M. An empty list adds none, and a null list throws NullPointerException
        // here.
        for (int i = 0; i < goods_size.size(); i++) {
            params.addParameter("goods_size[]", goods_size.get(i));
        }
        // Images and then details follow the same per-element pattern, after the sizes.
        for (int i = 0; i < goods_img.size(); i++) {
            params.addParameter("goods_img[]", goods_img.get(i));
        }

        for (int i = 0; i < goods_details.size(); i++) {
            params.addParameter("goods_details[]", goods_details.get(i));
        }


        return params;
    }

    /**
     * 商家类别列表
     */
    public static RequestParams getTypeList(Context context) {
        RequestParams params = new RequestParams(getUrl("/merchant/goods/getTypeList"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**
     * 评论列表
     * <p>
     * token
     * goods_id
     * page
     */

    public static RequestParams comments(Context context, String goods_id, int page) {
        // goods_id is a String here, even though details takes it as an int.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/comments"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("goods_id", goods_id);
        params.addParameter("page", page);
        return params;
    }

    /**
     * 订单列表
     * <p>
     * token
     * page
     * status
     */

    public static RequestParams getOrderList(Context context, int page, int status) {
        RequestParams params = new RequestParams(getUrl("/merchant/order/getOrderList"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("page", page);
        params.addParameter("status", status);
        return params;
    }

    /**
     * 获取批发列表
     */
    public static RequestParams getPifaList(Context context, int page, int type) {
        RequestParams params = new RequestParams(getUrl("/merchant/wholesale"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("type", type);
        params.addParameter("page", page);
        return params;
    }

    /**
     * 批发产品详情
     */
    public static RequestParams getPifaDetail(Context context, String id, int type) {
        // Unlike details, the wholesale id is a String and is paired with a type.
        RequestParams params = new RequestParams(getUrl("/merchant/wholesale/details"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("id", id);
        params.addParameter("type", type);
        return params;
    }

    /**
     * 创建批发订单
     */
    public static RequestParams getPifaCreateOrder(Context context, int good_type, List<ShopCar> list,
                                                   String phone, String nickname, String address) {
        // The buyer contact fields and the goods type are added before the cart items.
        RequestParams params = new RequestParams(getUrl("/merchant/wholesale/create"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("phone", phone);
        params.addParameter("nickname", nickname);
        params.addParameter("address", address);
        params.addParameter("type", good_type);
        // Each cart row becomes a parameter keyed by its goods id: goods_id 12 with buy_count 3
        // adds map[12]=3. An empty list sends no items.
        for (int i = 0; i < list.size(); i++) {
            params.addParameter("map[" + list.get(i).getGoods_id() + "]", list.get(i).getBuy_count());
        }


        return params;
    }

    /**
     * 提交订单支付
     * <p>
     * token
     * trade_no
     * type
     */
    public static RequestParams payment(Context context, String trade_no, int type) {
        // trade_no is sent as a string and type as an int, with no checks on either.
        RequestParams params = new RequestParams(getUrl("/merchant/wholesale/payment"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("trade_no", trade_no);
        params.addParameter("type", type);
        return params;
    }

    /**
     * 查看所有我的订单
     */
    public static RequestParams orderList(Context context) {
        // Takes no paging or filter parameter, only the token header.
        RequestParams params = new RequestParams(getUrl("/merchant/wholesale/orderList"));
        params.addHeader("token", getStringToken(context));
        return params;
    }

    /**配送
     * token
     * trade_no
     */
    public static RequestParams deliver(Context context, String trade_no) {
        RequestParams params = new RequestParams(getUrl("/merchant/order/deliver"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("trade_no", trade_no);
        return params;
    }
    /**
     * 订单详情
     * <p>
     * token
     * trade_no
     */

    public static RequestParams details(Context context, String trade_no) {
        // Like deliver, this identifies the order only by trade_no.
        RequestParams params = new RequestParams(getUrl("/merchant/order/details"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("trade_no", trade_no);
        return params;
    }

    /**
     * @param page
     * @param status
     * token
     * page
     * status
     */
    public static RequestParams getRepair(Context context, int page, int status) {
        // page and status are raw ints with no range check, as in getOrderList.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/getRepair"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("page", page);
        params.addParameter("status", status);
        return params;
    }


    /**
     * 数据统计
     *
     * @param context
     * @param type
     */
    public static RequestParams getStat(Context context, int type) {
        // type is sent as given; this builder does not restrict it to known values.
        RequestParams params=new RequestParams(getUrl("/merchant/statistics/getStat"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("type",type);
        return params;
    }

    /**
     * 获取用户列表
     *
     * @param context
     * @param name
     */
    public static RequestParams getMemberList(Context context, String name) {

        // name is sent unchanged, even when it is empty.
        RequestParams params = new RequestParams(getUrl("/merchant/user/getMemberList"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("name", name);
        return params;
    }


    /**
     * 删除商品
     * @param context
     * @param goods_id
     */
    public static RequestParams remove(Context context, String goods_id) {

        // goods_id is a String here, unlike the int that details takes.
        RequestParams params = new RequestParams(getUrl("/merchant/goods/remove"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("goods_id", goods_id);
        return params;
    }

    public static RequestParams power(Context context) {
        // Lives under /index rather than /merchant but still carries the token header.
        RequestParams params = new RequestParams(getUrl("/index/power"));
        params.addHeader("token", getStringToken(context));
        return params;
    }
    public static RequestParams indexCity(Context context,String city_id,double lng,double lat) {
        // city_id is a string while lng and lat are doubles, unlike setting, which takes
        // coordinates as strings.
        RequestParams params = new RequestParams(getUrl("/index/city"));
        params.addHeader("token", getStringToken(context));
        params.addParameter("city_id",city_id);
        params.addParameter("lng",lng);
        params.addParameter("lat",lat);
        return params;
    }

}
