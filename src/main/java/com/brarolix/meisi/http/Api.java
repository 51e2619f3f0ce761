/*
 * Declares the app's HTTP calls for Retrofit, which turns each method into a request against
 * UtilRetrofit's base URL. Most calls send a TreeMap, which Gson writes as a JSON object with its
 * keys in ascending order. scanCard sends a ScanCodeBean, upload sends multipart parts, and six
 * calls declare no body at all. Each method returns a cold Observable: nothing is sent until it is
 * subscribed, and each new subscription sends the request again. The type inside BaseResult tells
 * Gson how to read the data field, so changing it changes how every caller's result is parsed.
 */
package com.brarolix.meisi.http;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.bean.AddressVO;
import com.brarolix.meisi.bean.AliPayResult;
import com.brarolix.meisi.bean.BankCardInfoResult;
import com.brarolix.meisi.bean.CommenResult;
import com.brarolix.meisi.bean.CreateOrderByWechatResult;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.GetFreeTimesResult;
import com.brarolix.meisi.bean.HomeStatResult;
import com.brarolix.meisi.bean.IncomeDetailListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.MusicCategoryBean;
import com.brarolix.meisi.bean.MusicListResult;
import com.brarolix.meisi.bean.MyBillResult;
import com.brarolix.meisi.bean.MyWalletResult;
import com.brarolix.meisi.bean.OrderDetailResult;
import com.brarolix.meisi.bean.OrderListResult;
import com.brarolix.meisi.bean.OurStoryResult;
import com.brarolix.meisi.bean.RadomFeed;
import com.brarolix.meisi.bean.ReadStoryResult;
import com.brarolix.meisi.bean.RecommendListResult;
import com.brarolix.meisi.bean.ReportTypeBean;
import com.brarolix.meisi.bean.ScanCodeBean;
import com.brarolix.meisi.bean.ShoppingCarNumResult;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.bean.SystemMessageResult;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.bean.UserAuthInfoResult;
import com.brarolix.meisi.bean.VersionResult;
import com.brarolix.meisi.bean.ViewOrderResult;
import com.brarolix.meisi.bean.WechatPayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend API. Every call is POST api/<method name> with its argument as the JSON body;
 * answers are BaseResult envelopes. Calls whose data nobody reads answer a raw BaseResult.
 */
public interface Api {

    /**
     * Values are Strings, so every value must already be text. A TreeMap iterates in key order, so
     * {"b":"2","a":"1"} goes out as {"a":"1","b":"2"}.
     */
    @POST("api/code")
    Observable<BaseResult> code(@Body TreeMap<String, String> params);

    /**
     * With Object values, Gson writes each value by its runtime type, so an Integer goes out as a
     * JSON number and a String goes out as a JSON string.
     */
    @POST("api/login")
    Observable<BaseResult<LoginResult>> login(@Body TreeMap<String, Object> params);

    @POST("api/version")
    Observable<BaseResult<VersionResult>> version(@Body TreeMap<String, String> params);

    @POST("api/info")
    Observable<BaseResult<LoginResult>> info(@Body TreeMap<String, Object> params);

    @POST("api/updateUser")
    Observable<BaseResult> updateUser(@Body TreeMap<String, Object> params);

    @POST("api/logOut")
    Observable<BaseResult> logOut(@Body TreeMap<String, Object> params);

    /**
     * Takes no arguments, so the POST carries an empty body, and only the shared client's headers
     * and cookies go with it.
     */
    @POST("api/homeStat")
    Observable<BaseResult<HomeStatResult>> homeStat();

    /**
     * Unlike feedList, whose data is a FeedListResult wrapper, this call reads data straight as a
     * list of FeedListResult.ContentBean.
     */
    @POST("api/homeFeedList")
    Observable<BaseResult<List<FeedListResult.ContentBean>>> homeFeedList(@Body TreeMap<String, Object> params);

    @POST("api/feedList")
    Observable<BaseResult<FeedListResult>> feedList(@Body TreeMap<String, Object> params);

    @POST("api/feedInfo")
    Observable<BaseResult<FeedListResult.ContentBean>> feedInfo(@Body TreeMap<String, Object> params);

    @POST("api/feedCurrentInfo")
    Observable<BaseResult<FeedListResult.ContentBean>> feedCurrentInfo(@Body TreeMap<String, Object> params);

    @POST("api/feedPraise")
    Observable<BaseResult> feedPraise(@Body TreeMap<String, Object> params);

    /**
     * data is read as a boxed Integer, so a caller must deal with a missing data field, which Gson
     * leaves null, before unboxing it.
     */
    @POST("api/feedPublish")
    Observable<BaseResult<Integer>> feedPublish(@Body TreeMap<String, Object> params);

    /**
     * delFeed reads its data as a FeedListResult, the same type feedList returns.
     */
    @POST("api/delFeed")
    Observable<BaseResult<FeedListResult>> delFeed(@Body TreeMap<String, Object> params);

    @POST("api/readStory")
    Observable<BaseResult<ReadStoryResult>> readStory(@Body TreeMap<String, Object> params);

    @POST("api/freeTimes")
    Observable<BaseResult<GetFreeTimesResult>> freeTimes(@Body TreeMap<String, Object> params);

    @POST("api/openFreeTime")
    Observable<BaseResult> openFreeTime(@Body TreeMap<String, Object> params);

    @POST("api/addShareNum")
    Observable<BaseResult> addShareNum(@Body TreeMap<String, String> params);

    /**
     * This is the only call whose body is a bean rather than a map or multipart parts: Gson writes
     * ScanCodeBean's fields as the JSON object. Its data is a single ContentBean, the same type
     * that feedInfo returns.
     */
    @POST("api/scanCard")
    Observable<BaseResult<FeedListResult.ContentBean>> scanCard(@Body ScanCodeBean params);

    @POST("api/userDynamic")
    Observable<BaseResult<FeedListResult>> userDynamic(@Body TreeMap<String, Object> params);

    @POST("api/userFooter")
    Observable<BaseResult<FeedListResult>> userFooter(@Body TreeMap<String, Object> params);

    @POST("api/userAuthInfo")
    Observable<BaseResult<UserAuthInfoResult>> userAuthInfo(@Body TreeMap<String, Object> params);

    @POST("api/getUserComment")
    Observable<BaseResult<RecommendListResult>> getUserComment(@Body TreeMap<String, Object> params);

    @POST("api/addComment")
    Observable<BaseResult<CommenResult>> addComment(@Body TreeMap<String, Object> params);

    /**
     * deleteCommen reads its data as a ReadStoryResult, the same type readStory returns.
     */
    @POST("api/deleteCommen")
    Observable<BaseResult<ReadStoryResult>> deleteCommen(@Body TreeMap<String, String> params);

    /**
     * data is declared as an ArrayList and not a List, so Gson builds an ArrayList and callers may
     * rely on that concrete type.
     */
    @POST("api/audioCategoryList")
    Observable<BaseResult<ArrayList<MusicCategoryBean>>> audioCategoryList();

    @POST("api/audioList")
    Observable<BaseResult<MusicListResult>> audioList(@Body TreeMap<String, Object> params);

    @POST("api/addCart")
    Observable<BaseResult<ShoppingCarResult>> addCart(@Body TreeMap<String, Object> params);

    @POST("api/updateCart")
    Observable<BaseResult<ShoppingCarResult>> updateCart(@Body TreeMap<String, Object> params);

    @POST("api/deleteCart")
    Observable<BaseResult<ShoppingCarResult>> deleteCart(@Body TreeMap<String, Object> params);

    @POST("api/selectCar")
    Observable<BaseResult<ShoppingCarResult>> selectCar(@Body TreeMap<String, Object> params);

    @POST("api/infoCart")
    Observable<BaseResult<ShoppingCarResult>> infoCart();

    @POST("api/getShoppingCarNum")
    Observable<BaseResult<ShoppingCarNumResult>> getShoppingCarNum();

    /**
     * The map's values are Integers, so every key sent here carries a whole number, and the
     * compiler rejects string values.
     */
    @POST("api/addrList")
    Observable<BaseResult<UserAddressResult>> addrList(@Body TreeMap<String, Integer> params);

    @POST("api/addrAdd")
    Observable<BaseResult> addrAdd(@Body TreeMap<String, String> params);

    @POST("api/addrUpdate")
    Observable<BaseResult> addrUpdate(@Body TreeMap<String, String> params);

    @POST("api/deleteAddr")
    Observable<BaseResult> deleteAddr(@Body TreeMap<String, String> params);

    @POST("api/cityList")
    Observable<BaseResult<List<AddressVO>>> cityList(@Body TreeMap<String, Object> params);

    @POST("api/viewOrder")
    Observable<BaseResult<ViewOrderResult>> viewOrder(@Body TreeMap<String, Object> params);

    @POST("api/viewOrderCustom")
    Observable<BaseResult<ViewOrderResult>> viewOrderCustom(@Body TreeMap<String, Object> params);

    /**
     * createOrder and createOrderCustom read their data as AliPayResult, while the two ByWechat
     * calls read CreateOrderByWechatResult. The data type chosen decides which payment path the
     * caller can follow.
     */
    @POST("api/createOrder")
    Observable<BaseResult<AliPayResult>> createOrder(@Body TreeMap<String, Object> params);

    @POST("api/createOrderCustom")
    Observable<BaseResult<AliPayResult>> createOrderCustom(@Body TreeMap<String, Object> params);

    @POST("api/createOrderByWechat")
    Observable<BaseResult<CreateOrderByWechatResult>> createOrderByWechat(@Body TreeMap<String, Object> params);

    @POST("api/createOrderByWechatCustom")
    Observable<BaseResult<CreateOrderByWechatResult>> createOrderByWechatCustom(@Body TreeMap<String, Object> params);

    /**
     * payOrder reads its data as WechatPayResult, whose fields carry the PayReq values.
     * payOrderByAli, below, reads its data as a bare String.
     */
    @POST("api/payOrder")
    Observable<BaseResult<WechatPayResult>> payOrder(@Body TreeMap<String, Object> params);

    @POST("api/payOrderByAli")
    Observable<BaseResult<String>> payOrderByAli(@Body TreeMap<String, Object> params);

    @POST("api/orderList")
    Observable<BaseResult<OrderListResult>> orderList(@Body TreeMap<String, Object> params);

    @POST("api/orderDetail")
    Observable<BaseResult<OrderDetailResult>> orderDetail(@Body TreeMap<String, Object> params);

    @POST("api/cancelOrder")
    Observable<BaseResult> cancelOrder(@Body TreeMap<String, Object> params);

    @POST("api/confirmReceived")
    Observable<BaseResult> confirmReceived(@Body TreeMap<String, Object> params);

    @POST("api/myWallet")
    Observable<BaseResult<MyWalletResult>> myWallet(@Body TreeMap<String, Object> params);

    @POST("api/myBills")
    Observable<BaseResult<MyBillResult>> myBills();

    @POST("api/myStoreIncomeLogs")
    Observable<BaseResult<IncomeDetailListResult>> myStoreIncomeLogs(@Body TreeMap<String, Object> params);

    @POST("api/myShareIncomeLogs")
    Observable<BaseResult<IncomeDetailListResult>> myShareIncomeLogs(@Body TreeMap<String, Object> params);

    /**
     * Values are BigDecimal, which Gson writes as JSON numbers with their exact decimal digits;
     * for example, new BigDecimal("10.50") goes out as 10.50. data comes back as MyWalletResult.
     */
    @POST("api/makeCach")
    Observable<BaseResult<MyWalletResult>> makeCach(@Body TreeMap<String, BigDecimal> params);

    @POST("api/bankCardSearch")
    Observable<BaseResult<BankCardInfoResult>> bankCardSearch(@Body TreeMap<String, Object> params);

    @POST("api/bindCard")
    Observable<BaseResult> bindCard(@Body TreeMap<String, String> params);

    @POST("api/randomFeed")
    Observable<BaseResult<List<RadomFeed>>> randomFeed();

    @POST("api/ourStory")
    Observable<BaseResult<OurStoryResult>> ourStory(@Body TreeMap<String, Object> params);

    @POST("api/delFriend")
    Observable<BaseResult> delFriend(@Body TreeMap<String, Object> params);

    @POST("api/announcement")
    Observable<BaseResult<SystemMessageResult>> announcement(@Body TreeMap<String, Object> params);

    @POST("api/reportTypeList")
    Observable<BaseResult<List<ReportTypeBean>>> reportTypeList(@Body TreeMap<String, Object> params);

    @POST("api/userReport")
    Observable<BaseResult> userReport(@Body TreeMap<String, Object> params);

    @POST("api/suggestion")
    Observable<BaseResult> suggestion(@Body TreeMap<String, Object> params);

    /**
     * Stores a file under the folder path (e.g. "images/headImg"); data is the file's URL.
     */
    @Multipart
    @POST("api/upload")
    Observable<BaseResult<String>> upload(@Part("path") RequestBody path, @Part MultipartBody.Part file);
}
