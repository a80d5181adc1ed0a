/*
 * Declares the Retrofit HTTP endpoints the content manager calls: a sync fetch from the API with
 * authorization, channel and build number, a sync fetch by file path, JSON downloads for the home
 * screen, intro and loading screen, a statistics POST, and raw file downloads. Methods returning
 * Call send nothing until they are executed or enqueued, while the Single methods send their
 * request when subscribed.
 */
package com.torrivio.ngcontentmanager.data.api;

import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody;
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse;
import com.torrivio.ngcontentmanager.data.api.dto.HomeScreenDto;
import com.torrivio.ngcontentmanager.data.api.dto.IntroDto;
import com.torrivio.ngcontentmanager.data.api.dto.LoadingScreenDto;
import com.torrivio.ngcontentmanager.data.api.dto.SyncResponseDto;
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NGApiService {

    @GET("sync/v3.0")
    Call<SyncResponseDto> getApiSync(@Header("Authorization") String authorization, @Header("nc-channel") String channel, @Query("buildNumber") int buildNumber);

    /**
     * With encoded set to true, the path is inserted without escaping, so slashes stay as path
     * separators: "a/b.json" requests sync/a/b.json.
     */
    @GET("sync/{filePath}")
    Call<SyncResponseDto> getCdnSync(@Path(value = "filePath", encoded = true) String filePath);

    @GET("dynamic/startscreen.json")
    Single<HomeScreenDto> downloadHomeScreen();

    /**
     * An absolute URL here bypasses the Retrofit base URL that the other relative paths resolve
     * against.
     */
    @GET("https://content-store.example/app-production/content/hometiles.json")
    Single<NewHomeScreenDto> downloadNewHomeScreen();

    @GET("dynamic/intro.json")
    Single<IntroDto> downloadIntro();

    @GET("dynamic/loadingscreen.json")
    Single<LoadingScreenDto> downloadLoadingScreen();

    @POST
    Call<GameStatisticsResponse> getGameStatics(@Url String fileUrl, @Body GameStatisticsBody information, @Header("Authorization") String authorization);

    @Streaming
    @GET("{filePath}")
    Call<ResponseBody> downloadFile(@Path(value = "filePath", encoded = true) String filePath);
}
