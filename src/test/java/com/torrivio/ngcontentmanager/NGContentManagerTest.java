package com.torrivio.ngcontentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody;
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse;
import com.torrivio.ngcontentmanager.data.api.dto.IntroDto;
import com.torrivio.ngcontentmanager.data.api.dto.LoadingScreenDto;
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto;
import com.torrivio.ngcontentmanager.data.db.entities.NGInternationalText;
import com.torrivio.ngcontentmanager.data.db.entities.NGStation;
import com.torrivio.ngcontentmanager.data.db.entities.NGTour;
import com.torrivio.ngcontentmanager.data.db.entities.NGVersion;
import com.torrivio.ngcontentmanager.data.db.enums.StationSearchFilter;
import com.torrivio.ngcontentmanager.data.local.Game;
import com.torrivio.ngcontentmanager.data.local.GameType;
import com.torrivio.ngcontentmanager.data.local.LevelType;
import com.torrivio.ngcontentmanager.exceptions.NGContentManagerException;
import com.torrivio.ngcontentmanager.utils.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.BaseTestConsumer;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import stubs.server.ContentServer;

/**
 * The content manager against the content server stand-in on 127.0.0.1 and its sample museum.
 */
@RunWith(RobolectricTestRunner.class)
public class NGContentManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(NGContentManager.SERVER_PROPERTY, server.getAddress());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty(NGContentManager.SERVER_PROPERTY);
        FlowManager.destroy();
    }

    @Test
    public void downloadDatabaseFillsTheTablesCompletesWhenUpToDateAndAnswersNotConnected() throws Exception {
        // the server is gone: no token, no sync, and no database yet
        ContentServer gone = ContentServer.start(0);
        gone.close();
        System.setProperty(NGContentManager.SERVER_PROPERTY, gone.getAddress());
        NGContentManagerException error = failure(NGContentManager.init(context, "en").downloadDatabase(false, false));
        assertEquals(NGContentManagerException.Type.NOT_CONNECTED, error.getType());
        assertTrue(error.isNoDatabase());

        System.setProperty(NGContentManager.SERVER_PROPERTY, server.getAddress());
        NGContentManager manager = NGContentManager.init(context, "en");
        assertEquals(Arrays.asList(100), values(manager.downloadDatabase(false, false)));
        assertEquals(12, SQLite.select().from(NGStation.class).queryList().size());
        assertEquals(3, SQLite.select().from(NGTour.class).queryList().size());
        assertEquals(178, SQLite.select().from(NGInternationalText.class).queryList().size());
        assertEquals(1, SQLite.select().from(NGVersion.class).querySingle().getVersion());

        // the stored version is current: nothing to store, the database is up to date
        assertEquals(Arrays.asList(), values(manager.downloadDatabase(false, true)));
        assertEquals(Arrays.asList(100), values(manager.downloadDatabase(true, true)));
    }

    @Test
    public void downloadDatabaseAndFilesStoresTheLanguagesFilesAndStopsWhenInterrupted() throws Exception {
        NGContentManager manager = NGContentManager.init(context, "en");
        File sync = new File(SDCardUtils.getSDCardProjectFilePath(), "sync");

        // interrupted at the first progress: fails, and the clean-up removes the partial file
        List<Integer> seen = new ArrayList<>();
        TestSubscriber<Integer> interrupted = manager.downloadDatabaseAndFiles(false, false)
                .doOnNext(percent -> {
                    seen.add(percent);
                    manager.interruptDownload();
                })
                .doAfterTerminate(manager.cleanUpAfterDownloadingFiles())
                .subscribeOn(Schedulers.io()).test();
        await(interrupted);
        interrupted.assertError(e -> ((NGContentManagerException) e).getType() == NGContentManagerException.Type.INTERRUPTED);
        assertEquals(1, seen.size());
        assertTrue(countFiles(sync, "") < 21);
        assertEquals(0, countFiles(sync, ".part"));

        List<Integer> percents = values(manager.downloadDatabaseAndFiles(false, false));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.toString(), percents.get(i) > percents.get(i - 1));
        }
        assertEquals(21, countFiles(sync, ""));
        assertEquals(new File("stubs/server/museum/content/audio/station-101-en.mp3").length(),
                new File(sync, "audio/station-101-en.mp3").length());
        assertFalse(new File(sync, "audio/station-101-de.mp3").exists());

        assertEquals(Arrays.asList(100), values(manager.downloadDatabaseAndFiles(false, false)));
    }

    @Test
    public void calculateFileSizeSumsTheFilesOfOneLanguage() throws Exception {
        NGContentManager manager = NGContentManager.init(context, "en");
        assertEquals(17337L, (long) await(manager.calculateFileSize("en", false)));
        assertEquals(15651L, (long) await(manager.calculateFileSize("de", true)));
    }

    @Test
    public void queriesTheAppUses() throws Exception {
        NGContentManager manager = NGContentManager.init(context, "en");
        values(manager.downloadDatabase(false, false));

        NGStation station = await(manager.getStation(101));
        assertEquals("Harbour at Dawn", station.getTitle());
        assertEquals(3, station.getContentList().size());
        assertEquals(202, await(manager.getStationByNumber(202)).getId());
        assertEquals(101, await(manager.getStationByInventoryNumber("inv2001:17")).getId());
        assertEquals(Arrays.asList(101, 102, 103, 201, 202, 203),
                ids(await(manager.getStationsForTypes("4", "100", 0, 0, false))));
        assertEquals(Arrays.asList(101, 103), ids(await(manager.searchStationsToGetList("LIGHTHOUSE", StationSearchFilter.TEXT))));
        assertEquals(Arrays.asList(202, 101), ids(await(manager.getStations(Arrays.asList(202, null, 101)))));

        NGTour tour = await(manager.getTour(1));
        assertEquals("Highlights Tour", tour.getTitle());
        assertEquals(Arrays.asList(10, 101, 202, 103), ids(tour.getStations()));
        List<NGTour> tours = await(manager.getTours(Arrays.asList(2, 1, 3), Arrays.asList("10", "3")));
        assertEquals(2, tours.get(0).getId());
        assertEquals(1, tours.get(1).getId());
        assertEquals(2, tours.size());
        assertEquals(6, await(manager.getActiveToursList()).size());
        List<NGStation> tourStations = manager.getTourStations(2);
        assertEquals(Arrays.asList(201, 202, 203), ids(tourStations));
        assertEquals("Lady with a Shell", tourStations.get(1).getTitle());

        Game quiz = await(manager.getStationGames(101));
        assertEquals(GameType.QUIZ, quiz.getGameType());
        assertEquals(LevelType.TEXT, quiz.getLevelType());
        assertEquals("Harbour quiz", quiz.getTitle());
        assertEquals(3, quiz.getSelections().size());
        assertTrue(quiz.getSelections().get(1).isRightAnswer());
        assertFalse(quiz.getSelections().get(0).isRightAnswer());
        assertEquals("Right: the lighthouse", quiz.getSolution().getTitle());
        assertEquals("Well done!", quiz.getPositiveFeedback());
        assertEquals("#1d3557", quiz.getBackgroundColor());
        assertEquals("/images/game-background.jpg", quiz.getBackgroundImageUrl());
        Game images = await(manager.getStationGames(203));
        assertEquals(LevelType.IMAGE, images.getLevelType());
        assertEquals(GameType.PARTICIPATION, images.getGameType());
        assertEquals("/images/answer-b.jpg", images.getSelections().get(1).getHref());
        assertEquals(2, images.getMaxAnswers());
        assertEquals(LevelType.SLIDER, await(manager.getStationGames(202)).getLevelType());
        assertTrue(await(manager.isStationHasGame(101)));
        assertFalse(await(manager.isStationHasGame(102)));

        assertEquals("Hafen im Morgengrauen", await(NGContentManager.init(context, "de").getStation(101)).getTitle());
    }

    @Test
    public void gameStatisticsCountTheSelectionsPostedSoFar() throws Exception {
        NGContentManager manager = NGContentManager.init(context, "en");
        values(manager.downloadDatabase(false, false));
        String url = await(manager.getStationGames(202)).getResultPercentageUrl();

        await(manager.getGameStatistics(url, new GameStatisticsBody("selection", Arrays.asList("4"))));
        await(manager.getGameStatistics(url, new GameStatisticsBody("selection", Arrays.asList("5"))));
        GameStatisticsResponse response = await(manager.getGameStatistics(url, new GameStatisticsBody("selection", Arrays.asList("4", "5"))));
        assertEquals("selection", response.type);
        assertEquals("4", response.values.get(0).reference);
        assertEquals(2, response.values.get(0).numberSelected);
        assertEquals(2, response.values.get(1).numberSelected);
        assertEquals(1.33, Double.parseDouble(response.avg), 0.001);
    }

    @Test
    public void fetchesTheDynamicScreens() throws Exception {
        NGContentManager manager = NGContentManager.init(context, "en");
        NewHomeScreenDto home = await(manager.fetchNewHomeScreenData("production"));
        assertEquals(6, home.getHometilesSection().size());
        assertEquals("Highlights Tour", home.getHometilesSection().get(0).getHometileElements().get(0).getTitle().get("en"));
        IntroDto intro = await(manager.fetchIntroData("production"));
        assertEquals("/video/intro-1.mp4", intro.slides.get(0).files.get(0).href);
        assertFalse(intro.slides.get(1).visiblePublic);
        LoadingScreenDto loading = await(manager.fetchLoadingScreenData("production"));
        assertEquals("/images/loading-1.jpg", loading.slides.get(0).imagePhone.href);
        assertNotNull(loading.slides.get(0).text.get("de"));
    }

    private static List<Integer> ids(List<NGStation> stations) {
        List<Integer> ids = new ArrayList<>();
        for (NGStation station : stations) {
            ids.add(station.getId());
        }
        return ids;
    }

    private static int countFiles(File directory, String suffix) {
        File[] children = directory.listFiles();
        int count = 0;
        for (File child : children == null ? new File[0] : children) {
            count += child.isDirectory() ? countFiles(child, suffix) : child.getName().endsWith(suffix) ? 1 : 0;
        }
        return count;
    }

    /** Runs on the io scheduler while the main looper delivers AppAuth's token callback. */
    private static void await(BaseTestConsumer<?, ?> consumer) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!consumer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        await(observer);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static List<Integer> values(Flowable<Integer> flowable) throws InterruptedException {
        TestSubscriber<Integer> subscriber = flowable.subscribeOn(Schedulers.io()).test();
        await(subscriber);
        subscriber.assertNoErrors();
        subscriber.assertComplete();
        return subscriber.values();
    }

    private static NGContentManagerException failure(Flowable<Integer> flowable) throws InterruptedException {
        TestSubscriber<Integer> subscriber = flowable.subscribeOn(Schedulers.io()).test();
        await(subscriber);
        List<NGContentManagerException> errors = new ArrayList<>();
        subscriber.assertError(e -> e instanceof NGContentManagerException && errors.add((NGContentManagerException) e));
        return errors.get(0);
    }
}
