/*
 * Declares the voice server's endpoints as Retrofit methods that each return a Call decoding into
 * BaseResultData around the expected payload. Every path is an absolute URL under
 * ApiConstants.HTTP_URL_PREFIX, so Retrofit ignores RetrofitManager's placeholder base URL.
 * RetrofitManager's interceptor then adds the Authorization header and moves the prefix to
 * ApiConstants.serverPrefix. POST methods take a RequestBody the caller has already built;
 * CollectActivity, for one, sends a JSON object. A Call runs only once enqueue or execute is
 * called on it, and RetrofitManager's callback executor delivers the results on the main thread.
 */
package com.oblafen.change.voice.network.net

import com.oblafen.change.voice.network.bean.AliToken
import com.oblafen.change.voice.network.bean.BaseResultData
import com.oblafen.change.voice.network.bean.HomeListBean
import com.oblafen.change.voice.network.bean.HomeModuleBean
import com.oblafen.change.voice.network.bean.LoginBean
import com.oblafen.change.voice.network.bean.OrderQueryBean
import com.oblafen.change.voice.network.bean.PayOrderBean
import com.oblafen.change.voice.network.bean.SearchVoiceList
import com.oblafen.change.voice.network.bean.UserBean
import com.oblafen.change.voice.network.bean.VipLevelBean
import com.oblafen.change.voice.network.bean.VoiceDetail
import com.oblafen.change.voice.network.bean.VoucherBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface Api {

    /**
     * getIndexModule returns a list of modules, while getIndexModuleContent returns a single
     * HomeListBean for the body it is sent; searchVoicePackage decodes into that same HomeListBean
     * type.
     */
    @GET("https://api.voiceapp.example/v2/voice/module/list")
    fun getIndexModule(): Call<BaseResultData<List<HomeModuleBean>>>

    @POST("https://api.voiceapp.example/v2/voice/home")
    fun getIndexModuleContent(@Body requestBody: RequestBody): Call<BaseResultData<HomeListBean>>

    @GET("https://api.voiceapp.example/v2/common/level")
    fun getLevelData(): Call<BaseResultData<List<VipLevelBean>>>

    @POST("https://api.voiceapp.example/v2/voice/search")
    fun searchVoice(@Body requestBody: RequestBody): Call<BaseResultData<SearchVoiceList>>

    @POST("https://api.voiceapp.example/v2/voice/pkg/search")
    fun searchVoicePackage(@Body requestBody: RequestBody): Call<BaseResultData<HomeListBean>>

    @POST("https://api.voiceapp.example/v2/voice/list")
    fun getVoiceDetailList(@Body requestBody: RequestBody): Call<BaseResultData<VoiceDetail>>

    @GET("https://api.voiceapp.example/v2/user/info")
    fun getUserInfo(): Call<BaseResultData<UserBean>>

    /**
     * The payload is typed Any, so callers can rely only on the BaseResultData wrapper.
     */
    @POST("https://api.voiceapp.example/v2/sms/code")
    fun sendSmsCode(@Body requestBody: RequestBody): Call<BaseResultData<Any>>

    @POST("https://api.voiceapp.example/v2/user/login-sms")
    fun loginSms(@Body requestBody: RequestBody): Call<BaseResultData<LoginBean>>

    @POST("https://api.voiceapp.example/v2/wx/pay")
    fun createPay(@Body requestBody: RequestBody): Call<BaseResultData<PayOrderBean>>

    @POST("https://api.voiceapp.example/v2/wx/check_order")
    fun queryOrder(@Body requestBody: RequestBody): Call<BaseResultData<OrderQueryBean>>

    @GET("https://api.voiceapp.example/v2/ali/token")
    fun getAliToken(): Call<BaseResultData<AliToken>>

    @POST("https://api.voiceapp.example/v2/voice/collect/add")
    fun addCollect(@Body requestBody: RequestBody): Call<BaseResultData<Any>>

    @POST("https://api.voiceapp.example/v2/voice/collect/cancel")
    fun cancelCollect(@Body requestBody: RequestBody): Call<BaseResultData<Any>>

    /**
     * getCollectList sends no body or query, only the Authorization header that the interceptor
     * adds.
     */
    @GET("https://api.voiceapp.example/v2/voice/collect/list")
    fun getCollectList(): Call<BaseResultData<Any>>

    @POST("https://api.voiceapp.example/v2/voucher/list")
    fun voucherList(@Body requestBody: RequestBody): Call<BaseResultData<List<VoucherBean>>>
}
