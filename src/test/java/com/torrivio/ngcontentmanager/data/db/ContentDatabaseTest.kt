package com.torrivio.ngcontentmanager.data.db

import org.robolectric.RuntimeEnvironment
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentDatabaseTest {

    private fun <T> save(table: Class<T>, vararg rows: T) =
        rows.forEach { assertTrue(FlowManager.getModelAdapter(table).save(it)) }

    private fun text(id: Int, language: String, value: String) =
        NGInternationalText().apply { this.id = id; this.language = language; text = value }

    private fun file(id: Int, attribute: String, language: String?, href: String) =
        NGFile().apply { this.id = id; this.attribute = attribute; this.language = language; this.href = href }

    private fun station(id: Int, parent: Int, sortOrder: Int, titleId: Int) = NGStation().apply {
        this.id = id; number = id; type = "100"; parentStationId = parent; parentSortOrder = sortOrder; this.titleId = titleId
    }

    @Before
    fun setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication())
        Statics.CURRENT_LANGUAGE = "en"
    }

    @After
    fun tearDown() = FlowManager.destroy()

    @Test
    fun theDatabaseOpensWithEveryRegisteredTable() {
        val database = FlowManager.getDatabase(NGDatabase::class.java)
        val tables = database.writableDatabase.rawQuery(
            "SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null)
        val names = mutableSetOf<String>()
        while (tables.moveToNext()) names.add("`" + tables.getString(0) + "`")
        tables.close()
        assertEquals(44, database.modelAdapters.size)
        assertEquals(database.modelAdapters.map { it.tableName }.toSet(), names)
        assertTrue(NGDatabase.exists(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun entitiesRoundTripThroughTheirAdapters() {
        val image = file(1, "image", null, "/images/a.jpg").apply { title = "T"; copyright = "C"; description = "D"; size = 718 }
        save(NGFile::class.java, image)
        save(NGTour::class.java, NGTour().apply { id = 7; type = "3"; int_flag = 5; imageFile = image; titleId = 70; duration = "30 min" })
        save(NGTourActive::class.java, NGTourActive().apply { tourId = 7; language = "de"; isActive = true })
        save(NGStation::class.java, station(11, 10, 2, 0).apply {
            introSliderType = NGFile.FileType.VIDEO; introSliderPath = "/v.mp4"; int_flag3 = 1; mapId = "644160635" })
        save(NGGameParameter::class.java, NGGameParameter().apply { id = 3; key = "k"; booleanValue = true; numberValue = 4 })

        val loadedFile = SQLite.select().from(NGFile::class.java).where(NGFile_Table.Id.eq(1)).querySingle()!!
        assertEquals(listOf("/images/a.jpg", "T", "C", "D", 718, null),
            listOf(loadedFile.href, loadedFile.title, loadedFile.copyright, loadedFile.description, loadedFile.size, loadedFile.language))
        val tour = SQLite.select().from(NGTour::class.java).where(NGTour_Table.Id.eq(7)).querySingle()!!
        assertEquals(listOf("3", 5, "/images/a.jpg", 70, "30 min"),
            listOf(tour.type, tour.int_flag, tour.imageFile.href, tour.titleId, tour.duration))
        assertTrue(SQLite.select().from(NGTourActive::class.java).where(NGTourActive_Table.active.eq(true)).querySingle()!!.isActive)
        val station = SQLite.select().from(NGStation::class.java).where(NGStation_Table.Id.eq(11)).querySingle()!!
        assertEquals(listOf(NGFile.FileType.VIDEO, "/v.mp4", 10, 2, true, false, "644160635"),
            listOf(station.introSliderType, station.introSliderPath, station.parentStationId, station.parentSortOrder,
                station.flag3(), station.flag4(), station.mapId))
        val parameter = SQLite.select().from(NGGameParameter::class.java).querySingle()!!
        assertEquals(listOf("k", true, 4), listOf(parameter.key, parameter.booleanValue, parameter.numberValue))
    }

    @Test
    fun aStationLoadsItsReferences() {
        save(NGInternationalText::class.java, text(1, "en", "Harbour"), text(1, "de", "Hafen"),
            text(2, "en", "Ship"), text(2, "de", "Schiff"), text(3, "en", "Audio guide"), text(4, "en", "Sea tour"))
        save(NGStation::class.java, station(100, 0, 0, 1), station(101, 100, 2, 2), station(102, 100, 1, 1))
        val audioEn = file(51, "audio", "en", "/a-en.mp3")
        val audioDe = file(52, "audio", "de", "/a-de.mp3")
        val image = file(11, "image", "", "/s.jpg")
        val slideDe = file(12, "image3", "de", "/s-de.jpg")
        val slideEn = file(13, "image3", "en", "/s-en.jpg")
        save(NGFile::class.java, audioEn, audioDe, image, slideDe, slideEn)
        val audio = NGContent().apply { id = 1001; type = "2"; titleId = 3 }
        val slides = NGContent().apply { id = 1002; type = "220" }
        save(NGContent::class.java, audio, slides)
        save(NGStation_NGContent::class.java,
            NGStation_NGContent().apply { stationId = 101; content = slides; sortOrder = 1 },
            NGStation_NGContent().apply { stationId = 101; content = audio; sortOrder = 0 })
        save(NGFile_NGContent::class.java,
            NGFile_NGContent().apply { file = audioDe; content = audio; sortOrder = 1 },
            NGFile_NGContent().apply { file = audioEn; content = audio; sortOrder = 0 })
        val ship = SQLite.select().from(NGStation::class.java).where(NGStation_Table.Id.eq(101)).querySingle()!!
        save(NGFile_NGStation::class.java,
            NGFile_NGStation().apply { file = image; station = ship; sortOrder = 0 },
            NGFile_NGStation().apply { file = slideDe; station = ship; sortOrder = 1 },
            NGFile_NGStation().apply { file = slideEn; station = ship; sortOrder = 2 })
        val tour = NGTour().apply { id = 1; titleId = 4 }
        save(NGTour::class.java, tour)
        save(NGTour_NGStation::class.java, NGTour_NGStation().apply { this.tour = tour; station = ship; sortOrder = 0 })

        ship.loadReferences("de")

        assertEquals("Schiff", ship.title)
        assertEquals("Ship", ship.getTitleByLanguage("en"))
        assertEquals(listOf(1001, 1002), ship.contentList.map { it.id })
        assertEquals(listOf("/a-en.mp3", "/a-de.mp3"), ship.contentList[0].fileList.map { it.href })
        assertEquals("Audio guide", ship.contentList[0].getTitle("en"))
        assertTrue(ship.hasAudio())
        assertEquals(listOf("/s.jpg", "/s-de.jpg"), ship.fileList.map { it.href })
        assertEquals(listOf(1), ship.parentTours.map { it.id })
        assertEquals("Hafen", ship.parentStation.getTitleByLanguage("de"))
        assertEquals(listOf(102, 101), ship.parentStation.loadChildStations().map { it.id })
        ship.loadTitle("en")
        assertEquals("Ship", ship.title)

        val loadedTour = SQLite.select().from(NGTour::class.java).where(NGTour_Table.Id.eq(1)).querySingle()!!
        loadedTour.loadReferences("en")
        assertEquals("Sea tour", loadedTour.title)
        assertEquals(listOf(101), loadedTour.stations.map { it.id })
    }

    @Test
    fun savingAgainUpdatesTheRowAndLinksToMissingRowsAreSkipped() {
        val tour = NGTour().apply { id = 1 }
        save(NGTour::class.java, tour)
        save(NGTourActive::class.java, NGTourActive().apply { tourId = 1; language = "en"; isActive = true })
        save(NGTourActive::class.java, NGTourActive().apply { tourId = 1; language = "en"; isActive = false })
        val actives = SQLite.select().from(NGTourActive::class.java).queryList()
        assertEquals(listOf(false), actives.map { it.isActive })

        save(NGStation::class.java, station(5, 0, 0, 0), station(6, 99, 0, 0))
        val five = SQLite.select().from(NGStation::class.java).where(NGStation_Table.Id.eq(5)).querySingle()!!
        save(NGTour_NGStation::class.java, NGTour_NGStation().apply { this.tour = tour; station = five; sortOrder = 1 },
            NGTour_NGStation().apply { this.tour = tour; station = station(7, 0, 0, 0); sortOrder = 0 })
        assertEquals(listOf(5), tour.loadStations().map { it.id })
        assertNull(five.parentStation)
        assertNull(SQLite.select().from(NGStation::class.java).where(NGStation_Table.Id.eq(6)).querySingle()!!.parentStation)
    }
}
