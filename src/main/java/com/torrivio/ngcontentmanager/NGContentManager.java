package com.torrivio.ngcontentmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import com.torrivio.ngcontentmanager.data.api.NGApiService;
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody;
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse;
import com.torrivio.ngcontentmanager.data.api.dto.IntroDto;
import com.torrivio.ngcontentmanager.data.api.dto.LoadingScreenDto;
import com.torrivio.ngcontentmanager.data.api.dto.SyncResponseDto;
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto;
import com.torrivio.ngcontentmanager.data.db.NGDatabase;
import com.torrivio.ngcontentmanager.data.db.entities.NG3DObject;
import com.torrivio.ngcontentmanager.data.db.entities.NGBeacon;
import com.torrivio.ngcontentmanager.data.db.entities.NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibitionLanguage;
import com.torrivio.ngcontentmanager.data.db.entities.NGExhibition_NGTour;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGFile_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameActive;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameActive_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_NGGameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_NGGameElement_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameLevel_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_Game;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameElement;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_GameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameParameter_Game_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameScoring;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameScoring_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_NGGameSelection;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_NGGameSelection_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGameSolution_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_InternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_InternationalText_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_NGGameLevel;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_NGGameLevel_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGParent;
import com.torrivio.ngcontentmanager.data.db.entities.NGGroup_NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGHotspot;
import com.torrivio.ngcontentmanager.data.db.entities.NGInternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGMap;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGContent;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGGame;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_NGGame_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation_To_Station_Reference;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour;
import com.torrivio.ngcontentmanager.data.db.entities.NGTourActive;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour_NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour_Table;
import com.torrivio.ngcontentmanager.data.db.entities.NGVersion;
import com.torrivio.ngcontentmanager.data.db.enums.StationSearchFilter;
import com.torrivio.ngcontentmanager.data.local.Game;
import com.torrivio.ngcontentmanager.data.local.Selection;
import com.torrivio.ngcontentmanager.data.local.Solution;
import com.torrivio.ngcontentmanager.exceptions.NGContentManagerException;
import com.torrivio.ngcontentmanager.exceptions.NGContentManagerException.Type;
import com.torrivio.ngcontentmanager.utils.NetworkUtils;
import com.torrivio.ngcontentmanager.utils.Oauth2.Oauth2Utils;
import com.torrivio.ngcontentmanager.utils.Oauth2.OauthResources;
import com.torrivio.ngcontentmanager.utils.SDCardUtils;
import com.torrivio.ngcontentmanager.utils.events.DownloadStatusEvent;
import com.torrivio.ngcontentmanager.utils.events.EventTypes;

import net.openid.appauth.AuthorizationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The content manager: downloads the museum's content (the sync JSON) into the NGDatabase, the
 * media files onto the SD card, the dynamic screens, and answers the app's queries on the
 * database. One instance per content language; init makes it the one instance() returns.
 *
 * The content server's hosts are the code's fixed ones (DEFAULT_BASE_URL and the media hosts the
 * app names). The system property "ngcontentmanager.server" (host:port) sends every request for
 * those hosts to that address instead, e.g. to the stand-in on 127.0.0.1.
 */
public class NGContentManager {

    /** host:port that replaces the content hosts in every URL (resolveUrl); unset: the real hosts. */
    public static final String SERVER_PROPERTY = "ngcontentmanager.server";

    /** The content hosts the code names. */
    public static final List<String> CONTENT_HOSTS = Collections.unmodifiableList(Arrays.asList(
            "content-store.example", "media-storage.example", "blob-storage.example", "media.example"));

    public static final String DEFAULT_CHANNEL = "production";
    /** The base URL of a channel's content (sync, dynamic screens, content files, statistics). */
    public static final String DEFAULT_BASE_URL = "https://content-store.example/app-%s/";
    public static final String DEFAULT_AUTH_ENDPOINT = "https://content-store.example/auth/realms/ladguide/protocol/openid-connect/auth";
    public static final String DEFAULT_TOKEN_ENDPOINT = "https://content-store.example/auth/realms/ladguide/protocol/openid-connect/token";
    public static final String DEFAULT_CLIENT_ID = "ladguide-app";
    public static final String DEFAULT_CLIENT_SECRET = "ladguide-secret";

    private static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("en", "hi", "ar", "ru", "de", "fr", "zh");
    private static final String SYNC_VERSION = "v3.0";
    /** Where the media files are below the base URL: content/ followed by the href. */
    private static final String CONTENT_PATH = "content";
    private static final String THREE_D_PATH = "/3d/";

    private static NGContentManager instance;

    private final Context context;
    private final String language;
    private final String channel;
    private final OkHttpClient okHttpClient;
    private final Moshi moshi;
    private final NGApiService apiService;
    private final AtomicBoolean interrupted = new AtomicBoolean(false);
    private volatile Call<ResponseBody> runningFileCall;

    private NGContentManager(Context context, String language, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.language = language;
        this.channel = channel;
        this.okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String url = request.url().toString();
                    String resolved = resolveUrl(url);
                    if (!resolved.equals(url)) {
                        request = request.newBuilder().url(resolved).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        this.moshi = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();
        this.apiService = createApiService(channel);
    }

    /**
     * Creates the content manager for this content language on the default channel, with the
     * default OAuth client, and makes it the instance.
     */
    public static NGContentManager init(Context context, String language) {
        OauthResources.shared.setResources(true, resolveUrl(DEFAULT_AUTH_ENDPOINT),
                resolveUrl(DEFAULT_TOKEN_ENDPOINT), DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET,
                context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return init(context, language, DEFAULT_CHANNEL);
    }

    public static synchronized NGContentManager init(Context context, String language, String channel) {
        FlowManager.init(context);
        SDCardUtils.init(context);
        Statics.CURRENT_LANGUAGE = language;
        instance = new NGContentManager(context, language, channel);
        return instance;
    }

    public static synchronized NGContentManager instance() {
        return instance;
    }

    public static boolean isSupportedLanguage(String language) {
        return language != null && SUPPORTED_LANGUAGES.contains(language.toLowerCase(Locale.ROOT));
    }

    /**
     * The URL with its host and port replaced by the SERVER_PROPERTY address when it names one of
     * the content hosts and the property is set; otherwise the URL as it is.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (server == null || server.isEmpty() || httpUrl == null || !CONTENT_HOSTS.contains(httpUrl.host())) {
            return url;
        }
        HttpUrl address = HttpUrl.parse("https://" + server);
        if (address == null) {
            return url;
        }
        return httpUrl.newBuilder().host(address.host()).port(address.port()).build().toString();
    }

    private NGApiService createApiService(String channel) {
        return new Retrofit.Builder()
                .baseUrl(resolveUrl(String.format(DEFAULT_BASE_URL, channel)))
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(NGApiService.class);
    }

    public String getLanguage() {
        return language;
    }

    // ---------------------------------------------------------------- downloads

    /**
     * Downloads the sync JSON and replaces the database with it; emits 100 when it is stored.
     * Completes without storing when the content version is the stored one (unless force): the
     * database is up to date, which the preloader waits for on every start. Fails with
     * NOT_CONNECTED when the server cannot be reached.
     */
    public Flowable<Integer> downloadDatabase(boolean force, boolean syncViaCDN) {
        return Flowable.create(emitter -> {
            try {
                interrupted.set(false);
                if (syncDatabase(force, syncViaCDN)) {
                    emitter.onNext(100);
                }
                emitter.onComplete();
            } catch (NGContentManagerException e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Downloads the database as downloadDatabase does, then every media file of the content
     * language (and the files of no language) that is not on the SD card yet; emits the
     * percentage of the bytes stored so far, rising (just 100 when the content version is the
     * stored one and every file is there).
     */
    public Flowable<Integer> downloadDatabaseAndFiles(boolean force, boolean syncViaCDN) {
        return Flowable.create(emitter -> {
            try {
                interrupted.set(false);
                syncDatabase(force, syncViaCDN);
                List<NGFile> missing = new ArrayList<>();
                for (NGFile file : SQLite.select().from(NGFile.class).queryList()) {
                    if (isOfLanguage(file.getLanguage(), language) && !isStored(file)) {
                        missing.add(file);
                    }
                }
                downloadFiles(missing, emitter);
                emitter.onComplete();
            } catch (NGContentManagerException e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Downloads the zip of each 3D object (content/3d/identifier.zip) and unpacks it into
     * sync/3d/identifier/; emits the number of objects done.
     */
    public Flowable<Integer> download3DContent() {
        return Flowable.create(emitter -> {
            try {
                interrupted.set(false);
                List<NG3DObject> objects = SQLite.select().from(NG3DObject.class).queryList();
                int done = 0;
                for (NG3DObject object : objects) {
                    File zip = new File(getSyncDirectory(), THREE_D_PATH + object.getIdentifier() + ".zip");
                    fetchFile(THREE_D_PATH + object.getIdentifier() + ".zip", zip, 0, null);
                    unzip(zip, new File(getSyncDirectory(), THREE_D_PATH + object.getIdentifier()));
                    zip.delete();
                    emitter.onNext(++done);
                }
                emitter.onComplete();
            } catch (NGContentManagerException e) {
                emitter.tryOnError(e);
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Stops a running download: the download fails with INTERRUPTED.
     */
    public void interruptDownload() {
        interrupted.set(true);
        Call<ResponseBody> call = runningFileCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * To run after a download ends: removes the partly downloaded files.
     */
    public Action cleanUpAfterDownloadingFiles() {
        return () -> deletePartFiles(getSyncDirectory());
    }

    /**
     * The size in bytes of the media files of this language (and of the files of no language)
     * in the server's current content.
     */
    public Single<Long> calculateFileSize(String language, boolean syncViaCDN) {
        return Single.fromCallable(() -> {
            SyncResponseDto sync = fetchSync(syncViaCDN, !hasDatabase());
            long size = 0;
            if (sync.files != null) {
                for (NGFile file : sync.files) {
                    if (isOfLanguage(file.getLanguage(), language)) {
                        size += file.getSize();
                    }
                }
            }
            return size;
        });
    }

    /**
     * @return false when the content version is the stored one and force is false
     */
    private boolean syncDatabase(boolean force, boolean syncViaCDN) throws NGContentManagerException {
        boolean noDatabase = !hasDatabase();
        if (!SDCardUtils.isSDCardEnabled()) {
            throw new NGContentManagerException(Type.SD_CARD_DISABLED, noDatabase, "The SD card is not available");
        }
        SyncResponseDto sync = fetchSync(syncViaCDN, noDatabase);
        NGVersion stored = noDatabase ? null : SQLite.select().from(NGVersion.class).querySingle();
        if (!force && stored != null && stored.getVersion() == sync.version) {
            return false;
        }
        store(sync);
        return true;
    }

    private SyncResponseDto fetchSync(boolean syncViaCDN, boolean noDatabase) throws NGContentManagerException {
        if (!NetworkUtils.isConnected(context)) {
            throw new NGContentManagerException(Type.NOT_CONNECTED, noDatabase, "No network connection");
        }
        Call<SyncResponseDto> call = syncViaCDN
                ? apiService.getCdnSync(SYNC_VERSION + "/" + channel + ".json")
                : apiService.getApiSync(getAuthorization(noDatabase), channel, getBuildNumber());
        return execute(call, noDatabase);
    }

    private <T> T execute(Call<T> call, boolean noDatabase) throws NGContentManagerException {
        Response<T> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new NGContentManagerException(Type.NOT_CONNECTED, noDatabase, "The content server cannot be reached", e);
        }
        if (!response.isSuccessful() || response.body() == null) {
            throw new NGContentManagerException(Type.SERVER_ERROR, noDatabase, "The content server answered " + response.code());
        }
        return response.body();
    }

    /**
     * "Bearer" and the access token of the OAuth client when Keycloak is enabled, else null
     * (Retrofit then leaves the header out).
     */
    private String getAuthorization(boolean noDatabase) throws NGContentManagerException {
        if (!Boolean.TRUE.equals(OauthResources.shared.isKeyCloakEnabled)) {
            return null;
        }
        try {
            return "Bearer " + Oauth2Utils.getToken().blockingGet();
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof AuthorizationException
                    && ((AuthorizationException) cause).type == AuthorizationException.TYPE_GENERAL_ERROR
                    && ((AuthorizationException) cause).code == AuthorizationException.GeneralErrors.NETWORK_ERROR.code) {
                throw new NGContentManagerException(Type.NOT_CONNECTED, noDatabase, "The token endpoint cannot be reached", cause);
            }
            throw new NGContentManagerException(Type.SERVER_ERROR, noDatabase, "No access token", cause);
        }
    }

    private int getBuildNumber() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean hasDatabase() {
        return NGDatabase.exists(context) && SQLite.select().from(NGVersion.class).querySingle() != null;
    }

    /**
     * Replaces every table with the sync's rows in one transaction; first removes the stored
     * copies of the files meta names as deleted.
     */
    private void store(SyncResponseDto sync) {
        if (sync.meta != null && sync.meta.getDeleted() != null && NGDatabase.exists(context)) {
            for (String deletedId : sync.meta.getDeleted()) {
                NGFile file = SQLite.select().from(NGFile.class).where(NGFile_Table.Id.eq(Integer.valueOf(deletedId))).querySingle();
                if (file != null && file.href != null) {
                    new File(getSyncDirectory(), file.href).delete();
                }
            }
        }
        DatabaseDefinition database = FlowManager.getDatabase(NGDatabase.class);
        database.executeTransaction(wrapper -> {
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                wrapper.execSQL("DELETE FROM " + adapter.getTableName());
            }
            insertAll(wrapper, NGExhibition.class, sync.exhibitions);
            insertAll(wrapper, NGExhibitionLanguage.class, sync.exhibitionLanguages);
            insertAll(wrapper, NGExhibition_NGTour.class, sync.exhibitionTours);
            insertAll(wrapper, NGTour.class, sync.tours);
            insertAll(wrapper, NGTourActive.class, sync.tourActives);
            insertAll(wrapper, NGTour_NGStation.class, sync.tourStations);
            insertAll(wrapper, NGStation.class, sync.stations);
            insertAll(wrapper, NGStation_To_Station_Reference.class, sync.stationReferences);
            insertAll(wrapper, NGStation_NGContent.class, sync.stationContents);
            insertAll(wrapper, NGStation_NGGame.class, sync.stationGames);
            insertAll(wrapper, NGContent.class, sync.contents);
            insertAll(wrapper, NGFile.class, sync.files);
            insertAll(wrapper, NGFile_NGContent.class, sync.fileContents);
            insertAll(wrapper, NGFile_NGStation.class, sync.fileStations);
            insertAll(wrapper, NGFile_NGGame.class, sync.fileGames);
            insertAll(wrapper, NGFile_NGGameElement.class, sync.fileGameElements);
            insertAll(wrapper, NGFile_NGGameSelection.class, sync.fileGameSelections);
            insertAll(wrapper, NGGroup.class, sync.groups);
            insertAll(wrapper, NGGroup_NGContent.class, sync.groupContents);
            insertAll(wrapper, NGGroup_NGParent.class, sync.groupParents);
            insertAll(wrapper, NGGroup_NGStation.class, sync.groupStations);
            insertAll(wrapper, NGInternationalText.class, sync.internationalTexts);
            insertAll(wrapper, NGGame.class, sync.games);
            insertAll(wrapper, NGGameActive.class, sync.gameActives);
            insertAll(wrapper, NGGame_NGGameLevel.class, sync.gameLevelLinks);
            insertAll(wrapper, NGGame_InternationalText.class, sync.gameTexts);
            insertAll(wrapper, NGGameParameter.class, sync.gameParameters);
            insertAll(wrapper, NGGameParameter_Game.class, sync.gameParameterGames);
            insertAll(wrapper, NGGameParameter_GameLevel.class, sync.gameParameterLevels);
            insertAll(wrapper, NGGameParameter_GameElement.class, sync.gameParameterElements);
            insertAll(wrapper, NGGameLevel.class, sync.gameLevels);
            insertAll(wrapper, NGGameLevel_InternationalText.class, sync.gameLevelTexts);
            insertAll(wrapper, NGGameLevel_NGGameElement.class, sync.gameLevelElements);
            insertAll(wrapper, NGGameElement.class, sync.gameElements);
            insertAll(wrapper, NGGameElement_InternationalText.class, sync.gameElementTexts);
            insertAll(wrapper, NGGameScoring.class, sync.gameScorings);
            insertAll(wrapper, NGGameSelection.class, sync.gameSelections);
            insertAll(wrapper, NGGameSolution.class, sync.gameSolutions);
            insertAll(wrapper, NGGameSolution_NGGameSelection.class, sync.gameSolutionSelections);
            insertAll(wrapper, NGBeacon.class, sync.beacons);
            insertAll(wrapper, NG3DObject.class, sync.threeDObjects);
            insertAll(wrapper, NGHotspot.class, sync.hotspots);
            insertAll(wrapper, NGMap.class, sync.maps);
            NGVersion version = new NGVersion();
            version.setVersion(sync.version);
            insertAll(wrapper, NGVersion.class, Collections.singletonList(version));
        });
    }

    private static <T> void insertAll(DatabaseWrapper wrapper, Class<T> table, List<T> rows) {
        if (rows == null) {
            return;
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        for (T row : rows) {
            adapter.insert(row, wrapper);
        }
    }

    /** Files of no language belong to every language. */
    private static boolean isOfLanguage(String fileLanguage, String language) {
        return fileLanguage == null || fileLanguage.isEmpty() || fileLanguage.equals(language);
    }

    private File getSyncDirectory() {
        return new File(SDCardUtils.getSDCardProjectFilePath(), "sync");
    }

    private boolean isStored(NGFile file) {
        File stored = new File(getSyncDirectory(), file.href);
        return stored.isFile() && stored.length() == file.getSize();
    }

    private void downloadFiles(List<NGFile> files, FlowableEmitter<Integer> emitter) throws NGContentManagerException {
        long total = 0;
        for (NGFile file : files) {
            total += file.getSize();
        }
        if (total > SDCardUtils.getAvailableSpace()) {
            throw new NGContentManagerException(Type.NOT_ENOUGH_SPACE, !hasDatabase(), "Not enough space for " + total + " bytes");
        }
        long[] done = {0};
        int[] percent = {-1};
        long totalBytes = total;
        for (NGFile file : files) {
            long before = done[0];
            fetchFile(file.href, new File(getSyncDirectory(), file.href), file.getSize(), event -> {
                done[0] = before + event.getBytesRead();
                int now = totalBytes == 0 ? 100 : (int) (done[0] * 100 / totalBytes);
                if (now > percent[0]) {
                    percent[0] = now;
                    emitter.onNext(now);
                }
            });
        }
        if (percent[0] < 100) {
            emitter.onNext(100);
        }
    }

    private interface DownloadListener {
        void onProgress(DownloadStatusEvent event);
    }

    /**
     * Streams base URL + content + href into target (through target.part), reporting the bytes
     * read so far.
     */
    private void fetchFile(String href, File target, long size, DownloadListener listener) throws NGContentManagerException {
        if (interrupted.get()) {
            throw new NGContentManagerException(Type.INTERRUPTED, !hasDatabase(), "The download was interrupted");
        }
        Call<ResponseBody> call = apiService.downloadFile(CONTENT_PATH + href);
        runningFileCall = call;
        ResponseBody body = execute(call, false);
        File part = new File(target.getPath() + ".part");
        part.getParentFile().mkdirs();
        long read = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (interrupted.get()) {
                    throw new NGContentManagerException(Type.INTERRUPTED, !hasDatabase(), "The download was interrupted");
                }
                out.write(buffer, 0, count);
                read += count;
                if (listener != null) {
                    listener.onProgress(DownloadStatusEvent.builder().totalBytes(size).bytesRead(read)
                            .filePath(target.getPath()).eventType(EventTypes.DOWNLOAD_PROGRESS).build());
                }
            }
        } catch (IOException e) {
            if (interrupted.get()) {
                throw new NGContentManagerException(Type.INTERRUPTED, !hasDatabase(), "The download was interrupted", e);
            }
            throw new NGContentManagerException(Type.NOT_CONNECTED, !hasDatabase(), "Download of " + href + " failed", e);
        } finally {
            runningFileCall = null;
        }
        if (!part.renameTo(target)) {
            throw new NGContentManagerException(Type.NOT_ENOUGH_SPACE, !hasDatabase(), "Cannot store " + target);
        }
    }

    private static void unzip(File zip, File directory) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(directory, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(directory.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                }
            }
        }
    }

    private static void deletePartFiles(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deletePartFiles(child);
            } else if (child.getName().endsWith(".part")) {
                child.delete();
            }
        }
    }

    // ---------------------------------------------------------------- dynamic screens

    public Single<NewHomeScreenDto> fetchNewHomeScreenData(String environment) {
        return apiFor(environment).downloadNewHomeScreen();
    }

    public Single<IntroDto> fetchIntroData(String environment) {
        return apiFor(environment).downloadIntro();
    }

    public Single<LoadingScreenDto> fetchLoadingScreenData(String environment) {
        return apiFor(environment).downloadLoadingScreen();
    }

    private NGApiService apiFor(String environment) {
        return environment == null || environment.equals(channel) ? apiService : createApiService(environment);
    }

    // ---------------------------------------------------------------- game statistics

    /**
     * Posts the selections to the game's statistics URL; answers how often each selection was
     * chosen.
     */
    public Single<GameStatisticsResponse> getGameStatistics(String url, GameStatisticsBody body) {
        return Single.fromCallable(() -> execute(apiService.getGameStatics(url, body, getAuthorization(false)), false));
    }

    // ---------------------------------------------------------------- queries

    public Single<NGStation> getStation(int id) {
        return Single.fromCallable(() -> withReferences(requireFound(
                SQLite.select().from(NGStation.class).where(NGStation_Table.Id.eq(id)).querySingle(), "station " + id)));
    }

    public Single<NGStation> getStationByNumber(int number) {
        return Single.fromCallable(() -> withReferences(requireFound(
                SQLite.select().from(NGStation.class).where(NGStation_Table.number.eq(number)).querySingle(), "station number " + number)));
    }

    /**
     * The station whose inventory number, lower case without spaces and with ":" for "/", is the
     * one given (the scanner passes it so).
     */
    public Single<NGStation> getStationByInventoryNumber(String inventoryNumber) {
        return Single.fromCallable(() -> {
            for (NGStation station : SQLite.select().from(NGStation.class).queryList()) {
                String own = station.getInventoryNumber();
                if (own != null && normalizeInventoryNumber(own).equals(normalizeInventoryNumber(inventoryNumber))) {
                    return withReferences(station);
                }
            }
            throw new java.util.NoSuchElementException("No station with inventory number " + inventoryNumber);
        });
    }

    private static String normalizeInventoryNumber(String inventoryNumber) {
        return inventoryNumber.toLowerCase(Locale.ROOT).replace(" ", "").replace("/", ":");
    }

    /**
     * The stations with these ids (null ids are skipped), in the order of the ids, with their
     * references.
     */
    public Single<List<NGStation>> getStations(List<Integer> ids) {
        return Single.fromCallable(() -> {
            List<NGStation> stations = queryStations(ids);
            for (NGStation station : stations) {
                withReferences(station);
            }
            return stations;
        });
    }

    public Single<List<NGStation>> getStationsWithoutRefs(List<Integer> ids) {
        return Single.fromCallable(() -> queryStations(ids));
    }

    private List<NGStation> queryStations(List<Integer> ids) {
        List<Integer> knownIds = new ArrayList<>();
        for (Integer id : ids) {
            if (id != null) {
                knownIds.add(id);
            }
        }
        if (knownIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<NGStation> stations = SQLite.select().from(NGStation.class).where(NGStation_Table.Id.in(knownIds)).queryList();
        stations.sort(Comparator.comparingInt(station -> knownIds.indexOf(station.getId())));
        return stations;
    }

    /**
     * The stations of either type, ordered by number; from offset, at most limit of them (0: all);
     * with their references when loadReferences.
     */
    public Single<List<NGStation>> getStationsForTypes(String type, String otherType, int offset, int limit, boolean loadReferences) {
        return Single.fromCallable(() -> {
            List<NGStation> stations = SQLite.select().from(NGStation.class)
                    .where(NGStation_Table.type.in(Arrays.asList(type, otherType))).queryList();
            stations.sort(Comparator.comparingInt(NGStation::getNumber));
            int from = Math.min(offset, stations.size());
            int to = limit > 0 ? Math.min(from + limit, stations.size()) : stations.size();
            List<NGStation> page = new ArrayList<>(stations.subList(from, to));
            for (NGStation station : page) {
                if (loadReferences) {
                    withReferences(station);
                }
            }
            return page;
        });
    }

    /**
     * The stations whose texts in the content language contain the text (ignoring case), with
     * their titles, by number: TITLE searches the title, ARTIST the creator, COUNTRY the creation
     * place, TEXT the title and the short and long texts, ALL all of them and the number.
     */
    public Single<List<NGStation>> searchStationsToGetList(String text, StationSearchFilter filter) {
        return Single.fromCallable(() -> {
            String needle = text.toLowerCase(Locale.ROOT).trim();
            List<NGStation> found = new ArrayList<>();
            for (NGStation station : SQLite.select().from(NGStation.class).queryList()) {
                List<Integer> textIds = new ArrayList<>();
                if (filter == StationSearchFilter.TITLE || filter == StationSearchFilter.TEXT || filter == StationSearchFilter.ALL) {
                    textIds.add(station.getTitleId());
                }
                if (filter == StationSearchFilter.TEXT || filter == StationSearchFilter.ALL) {
                    textIds.add(station.getShortTextId());
                    textIds.add(station.getLongTextId());
                }
                if (filter == StationSearchFilter.ARTIST || filter == StationSearchFilter.ALL) {
                    textIds.add(station.getCreatorNameId());
                }
                if (filter == StationSearchFilter.COUNTRY || filter == StationSearchFilter.ALL) {
                    textIds.add(station.getCreationPlaceId());
                }
                boolean matches = filter == StationSearchFilter.ALL && String.valueOf(station.getNumber()).contains(needle);
                for (int textId : textIds) {
                    String value = NGInternationalText.getText(textId, language);
                    matches |= value != null && value.toLowerCase(Locale.ROOT).contains(needle);
                }
                if (matches) {
                    station.loadTitle(language);
                    found.add(station);
                }
            }
            found.sort(Comparator.comparingInt(NGStation::getNumber));
            return found;
        });
    }

    public Single<NGTour> getTour(int id) {
        return Single.fromCallable(() -> {
            NGTour tour = requireFound(SQLite.select().from(NGTour.class).where(NGTour_Table.Id.eq(id)).querySingle(), "tour " + id);
            tour.loadReferences(language);
            return tour;
        });
    }

    /**
     * The tours with these ids that have one of these types, in the order of the ids, with their
     * references.
     */
    public Single<List<NGTour>> getTours(List<Integer> tourIds, List<String> tourTypes) {
        return Single.fromCallable(() -> {
            List<NGTour> tours = new ArrayList<>();
            if (tourIds.isEmpty()) {
                return tours;
            }
            List<NGTour> found = SQLite.select().from(NGTour.class)
                    .where(NGTour_Table.Id.in(tourIds)).and(NGTour_Table.type.in(tourTypes)).queryList();
            found.sort(Comparator.comparingInt(tour -> tourIds.indexOf(tour.getId())));
            for (NGTour tour : found) {
                tour.loadReferences(language);
                tours.add(tour);
            }
            return tours;
        });
    }

    public Single<List<NGTourActive>> getActiveToursList() {
        return Single.fromCallable(() -> SQLite.select().from(NGTourActive.class).queryList());
    }

    /**
     * The stations of the tour in their order, with their titles; empty for an unknown tour.
     */
    public List<NGStation> getTourStations(int tourId) {
        NGTour tour = SQLite.select().from(NGTour.class).where(NGTour_Table.Id.eq(tourId)).querySingle();
        if (tour == null) {
            return new ArrayList<>();
        }
        List<NGStation> stations = tour.loadStations();
        for (NGStation station : stations) {
            station.loadTitle(language);
        }
        return stations;
    }

    // ---------------------------------------------------------------- games

    /**
     * The first game of the station (by sort order) that is active in the content language.
     */
    public Single<Game> getStationGames(int stationId) {
        return Single.fromCallable(() -> {
            List<NGGame> games = getActiveStationGames(stationId);
            if (games.isEmpty()) {
                throw new java.util.NoSuchElementException("Station " + stationId + " has no game");
            }
            return toGame(games.get(0));
        });
    }

    public Single<Boolean> isStationHasGame(int stationId) {
        return Single.fromCallable(() -> !getActiveStationGames(stationId).isEmpty());
    }

    private List<NGGame> getActiveStationGames(int stationId) {
        List<NGStation_NGGame> links = SQLite.select().from(NGStation_NGGame.class)
                .where(NGStation_NGGame_Table.stationId.eq(stationId)).queryList();
        links.sort(Comparator.comparingInt(link -> link.sortOrder));
        List<NGGame> games = new ArrayList<>();
        for (NGStation_NGGame link : links) {
            NGGame game = SQLite.select().from(NGGame.class).where(NGGame_Table.Id.eq(link.gameId)).querySingle();
            if (game == null) {
                continue;
            }
            List<NGGameActive> activity = SQLite.select().from(NGGameActive.class)
                    .where(NGGameActive_Table.gameId.eq(game.id))
                    .and(NGGameActive_Table.language.eq(language)).queryList();
            if (activity.isEmpty() || activity.get(0).active != 0) {
                games.add(game);
            }
        }
        return games;
    }

    /**
     * Maps the game tables to the app's Game: texts through InternationalText, the level type of
     * its first level, the selections of that level's first element with their files and whether
     * a solution names them, the scoring's answer limits, the background file and colour, the
     * feedback texts, and the statistics URL.
     */
    private Game toGame(NGGame ngGame) {
        Game game = new Game();
        game.setId(ngGame.id);
        game.setTitle(NGInternationalText.getText(ngGame.titleId, language));
        game.setDescription(NGInternationalText.getText(ngGame.descriptionId, language));
        game.setGameType(game.getGameType(ngGame.type));
        game.setResultPercentageUrl(ngGame.reportUrl);
        for (NGGame_InternationalText text : SQLite.select().from(NGGame_InternationalText.class)
                .where(NGGame_InternationalText_Table.gameId.eq(ngGame.id)).queryList()) {
            if ("positiveFeedback".equals(text.getKey())) {
                game.setPositiveFeedback(NGInternationalText.getText(text.getInternationalTextId(), language));
            } else if ("negativeFeedback".equals(text.getKey())) {
                game.setNegativeFeedback(NGInternationalText.getText(text.getInternationalTextId(), language));
            }
        }
        for (NGGameParameter_Game parameterLink : SQLite.select().from(NGGameParameter_Game.class)
                .where(NGGameParameter_Game_Table.gameId.eq(ngGame.id)).queryList()) {
            NGGameParameter parameter = parameterLink.getGameParameter();
            if (parameter != null && "backgroundColor".equals(parameter.key)) {
                game.setBackgroundColor(parameter.stringValue);
            }
        }
        for (NGFile_NGGame fileLink : SQLite.select().from(NGFile_NGGame.class)
                .where(NGFile_NGGame_Table.gameId.eq(ngGame.id)).queryList()) {
            NGFile file = SQLite.select().from(NGFile.class).where(NGFile_Table.Id.eq(fileLink.fileId)).querySingle();
            if (file != null && "background".equals(fileLink.type)) {
                game.setBackgroundImageUrl(file.href);
            }
        }

        List<NGGame_NGGameLevel> levelLinks = SQLite.select().from(NGGame_NGGameLevel.class)
                .where(NGGame_NGGameLevel_Table.gameId.eq(ngGame.id)).queryList();
        List<NGGameLevel> levels = new ArrayList<>();
        for (NGGame_NGGameLevel link : levelLinks) {
            NGGameLevel level = SQLite.select().from(NGGameLevel.class).where(NGGameLevel_Table.Id.eq(link.gameLevelId)).querySingle();
            if (level != null) {
                levels.add(level);
            }
        }
        if (levels.isEmpty()) {
            return game;
        }
        levels.sort(Comparator.comparingInt(level -> level.sortOrder));
        NGGameLevel level = levels.get(0);
        game.setLevelType(game.getLevelType(level.type));

        List<NGGameElement> elements = new ArrayList<>();
        for (NGGameLevel_NGGameElement link : SQLite.select().from(NGGameLevel_NGGameElement.class)
                .where(NGGameLevel_NGGameElement_Table.gameLevelId.eq(level.id)).queryList()) {
            NGGameElement element = SQLite.select().from(NGGameElement.class).where(NGGameElement_Table.Id.eq(link.gameElementId)).querySingle();
            if (element != null) {
                elements.add(element);
            }
        }
        if (elements.isEmpty()) {
            return game;
        }
        elements.sort(Comparator.comparingInt(element -> element.sortOrder));
        NGGameElement element = elements.get(0);

        NGGameScoring scoring = SQLite.select().from(NGGameScoring.class).where(NGGameScoring_Table.Id.eq(element.scoringId)).querySingle();
        if (scoring != null) {
            game.setMinAnswers(scoring.minAnswers);
            game.setMaxAnswers(scoring.maxAnswers);
        }

        List<Integer> rightSelections = new ArrayList<>();
        List<NGGameSolution> solutions = SQLite.select().from(NGGameSolution.class)
                .where(NGGameSolution_Table.gameElementId.eq(element.id)).queryList();
        for (NGGameSolution solution : solutions) {
            for (NGGameSolution_NGGameSelection link : SQLite.select().from(NGGameSolution_NGGameSelection.class)
                    .where(NGGameSolution_NGGameSelection_Table.gameSolutionId.eq(solution.id)).queryList()) {
                rightSelections.add(link.gameSelectionId);
            }
        }
        if (!solutions.isEmpty()) {
            NGGameSolution solution = solutions.get(0);
            game.setSolution(new Solution(solution.id, NGInternationalText.getText(solution.titleId, language),
                    NGInternationalText.getText(solution.descriptionId, language)));
        }

        List<NGGameSelection> ngSelections = SQLite.select().from(NGGameSelection.class)
                .where(NGGameSelection_Table.gameElementId.eq(element.id)).queryList();
        ngSelections.sort(Comparator.comparingInt(selection -> selection.id));
        List<Selection> selections = new ArrayList<>();
        for (NGGameSelection ngSelection : ngSelections) {
            String href = null;
            NGFile_NGGameSelection fileLink = SQLite.select().from(NGFile_NGGameSelection.class)
                    .where(NGFile_NGGameSelection_Table.gameSelectionId.eq(ngSelection.id)).querySingle();
            if (fileLink != null) {
                NGFile file = SQLite.select().from(NGFile.class).where(NGFile_Table.Id.eq(fileLink.fileId)).querySingle();
                href = file != null ? file.href : null;
            }
            selections.add(new Selection(ngSelection.id, NGInternationalText.getText(ngSelection.titleId, language),
                    NGInternationalText.getText(ngSelection.descriptionId, language), href,
                    rightSelections.contains(ngSelection.id)));
        }
        game.setSelections(selections);
        return game;
    }

    private NGStation withReferences(NGStation station) {
        station.loadReferences(language);
        return station;
    }

    private static <T> T requireFound(T value, String what) {
        if (value == null) {
            throw new java.util.NoSuchElementException("No " + what);
        }
        return value;
    }
}
