package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.Carpet;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Окно с Ковровыми зонами
 */
class CarpetWindow {
    /**
     * Текущий используемый экземпляр локатора под ковровые зоны
     */
    final CarpetLocator locator;
    /**
     * ячейки контентного куба с ковровыми зонами
     */
    private final ContentCube cube;
    /**
     * имя локации
     */
    private final String cubeName;
    /**
     * загруженные ковровыем зоны, доступные для локального поиска
     */
    private final List<Carpet> carpets;
    /**
     * загруженные ковровые зоны по ключу индекса ячейки
     */
    private final Map<String, Carpet> carpetsByKey;
    /**
     * индексы ковровых зон, загруженных в куб ковровых зон;
     * boolean - (true/false) - запись загружена/не загружена
     */
    private final boolean[][][] loaded;

    /**
     * максимальный индекс по координатам куба ковровых зон
     */
    private final int[] maxIndex;
    /**
     * область загрузки ковровых зон
     */
    private int radiusX;
    private int radiusY;
    private int radiusZ;
    /**
     * ячейки куба ковровых зон, загруженные в текущей области
     */
    private List<CellIndex> changedCells;
    /**
     * зашифрованные константы
     */
    private static final String[] strings;

    static {
        String[] scObjects = new String[4];
        String string = "";
        int index = -1;
        int scIndex = 0;
        String tmp;
        while(true) {
            char[] stringChars = string.toCharArray();
            for (int i = 0, n = stringChars.length; n > i; i++) {
                char stringChar = stringChars[i];
                char scChar;
                switch (i % 5) {
                    case 0:
                        scChar = 'O';
                        break;
                    case 1:
                        scChar = '/';
                        break;
                    case 2:
                        scChar = '(';
                        break;
                    case 3:
                        scChar = '-';
                        break;
                    default:
                        scChar = '$';
                        break;
                }
                stringChars[i] = (char)(stringChar ^ scChar);
            }
            tmp = new String(stringChars).intern();
            switch (index) {
                case 0:
                    scObjects[scIndex] = tmp;
                    string = "";
                    index = 1;
                    scIndex = 2;
                    continue;
                case 1:
                    scObjects[scIndex] = tmp;
                    string = "";
                    index = 2;
                    scIndex = 3;
                    continue;
                case 2:
                    scObjects[scIndex] = tmp;
                    strings = scObjects;
                    break;
                default:
                    scObjects[scIndex] = tmp;
                    string = "";
                    index = 0;
                    scIndex = 1;
                    continue;
            }
            break;
        }
    }

    /**
     * CarpetWindow
     * @param locator текущий экземпляр локатора под ковровые зоны
     * @param content ячейки куба ковровых зон
     * @param carpetAreaX ширина области ковра по оси x
     * @param carpetAreaY ширина области ковра по оси y
     * @param carpetAreaZ ширина области ковра по оси z
     * @param locationName имя локации
     */
    public CarpetWindow(CarpetLocator locator, ContentCube content,
                        float carpetAreaX, float carpetAreaY, float carpetAreaZ, String locationName) {
        boolean codeHook = ContentCube.enabled;
        this.locator = locator;
        this.cube = content;
        this.cubeName = locationName;
        carpets = new ArrayList<>();
        carpetsByKey = new HashMap<>();
        maxIndex = content.getDimensions();
        loaded = new boolean[maxIndex[0] + 1][maxIndex[1] + 1][maxIndex[2] + 1];

        float[] cellSize = content.getScale();
        // размеры области ковра в ячейках кубака ковровых зон
        radiusX = (int) (carpetAreaX / cellSize[0]);
        radiusY = (int) (carpetAreaY / cellSize[1]);
        radiusZ = (int) (carpetAreaZ / cellSize[2]);
        if ( radiusX < 1 )
            radiusX = 1;
        if ( radiusY < 1 )
            radiusY = 1;
        if ( radiusZ < 1 )
            radiusZ = 1;

        if (LifecycleComponent.toggled)
            ContentCube.enabled = !codeHook;
    }

    /**
     * синхронизировать текущий набор загруженных ковровых зон с обновленной областью нового набора загруженных
     * @param newArea  обновленный набор индикаторов загрузки ковровых зон
     */
    private void syncCarpets(boolean[][][] newArea) {
        boolean cfHook = ContentCube.enabled;
        CarpetLocator.getLogger().debug(strings[1]);

        changedCells = new ArrayList<>();

        // проверка изменения состояния ячеек куба ковровых зон из "загружено" в "не загружено" и обратно
        for (int i = 0; maxIndex[0] >= i; ++i) {
            Carpet carpet;
            for (int j = 0; maxIndex[1] >= j; ++j) {
                for (int k = 0; maxIndex[2] >= k; ++k) {
                    // если состояние было - ячейка загружена, а стало - не загружена
                    if ( loaded[i][j][k] && !newArea[i][j][k]) {
                        // удалить ковровую зону по выгружаемому индексу из списка загрузки
                        String key = i + ":" + j + ":" + k;
                        carpet = carpetsByKey.remove(key);
                        if (carpet == null)
                            continue;
                        // деактивировать все точки удаляемой ковровой зоны
                        for ( ReferencePoint referencePoint : carpet.getPoints() )
                            referencePoint.active = false;

                        CarpetLocator.getLogger().debug(strings[0] + cubeName + " " + i + " " + j + " " + k);

                        // пометить ячейку как "не загружена" в массиве текущих индексов загруженных ковровых зон
                        loaded[i][j][k] = false;
                    }

                    // если ячейка не загружена и требуется в новом наборе - загрузить её
                    if ( !loaded[i][j][k] && newArea[i][j][k]) {
                        // извлечь ковровую зону по изменившемуся индексу из куба ковровых зон
                        carpet = (Carpet) cube.getContent(i, j, k);
                        if (carpet == null)
                            continue;

                        // добавить ковровую зону по изменившемуся индексу в список загрузки
                        CarpetLocator.getLogger().debug(strings[2] + cubeName + " " + i + " " + j + " " + k);
                        carpets.add(carpet);
                        String key = i + ":" + j + ":" + k;
                        carpetsByKey.put(key, carpet);
                        // пометить ячейку "загружена" в массиве текущих индексов загруженных ковровых зон
                        loaded[i][j][k] = true;

                        changedCells.add(new CellIndex(i, j, k));
                        continue;
                    }
                    // добавить индекс ячейки с активной зоной в список для получения подсказки
                    if ( loaded[i][j][k] && newArea[i][j][k]) {
                        changedCells.add(new CellIndex(i, j, k));
                    }
                }
            }
        }
    }

    /**
     * получить ковровые зоны, видимые в текущем окне
     * @return список ковровых зон, видимых в текущем окне
     */
    public List<Carpet> getCarpets() {
        return carpets;
    }

    /**
     * Заргузить ковровые зоны для указанной позиции и выгрузить ненужные ковровые зоны
     * @param position изменившаяся или установленная текущая позиция
     */
    public void loadAround(Position3D position) {
        boolean codeHook = ContentCube.enabled;
        int[] cubeIndex = cube.getCellIndices(position);
        String d = strings[3] + position;
        CarpetLocator.getLogger().debug(d);

        int startX = cubeIndex[0] - radiusX;
        int endX = cubeIndex[0] + radiusX;
        int startY = cubeIndex[1] - radiusY;
        int endY = cubeIndex[1] + radiusY;
        int startZ = cubeIndex[2] - radiusZ;
        int endZ = cubeIndex[2] + radiusZ;

        boolean[][][] temp = new boolean[maxIndex[0] + 1][maxIndex[1] + 1][maxIndex[2] + 1];

        // обработка состояний ячеек в каждом из направлений индексов
        for (int i = startX; i <= endX; ++i ) {
            for (int j = startY; j <= endY; ++j ) {
                for (int k = startZ; k <= endZ; ++k ) {
                    // если индекс лежит внутри границ куба ковровых зон
                    if ( (i > 0 && i <= maxIndex[0]) && (j > 0 && j <= maxIndex[1]) && (k > 0 && k <= maxIndex[2]))
                        temp[i][j][k] = true;
                }
            }
        }

        syncCarpets(temp);
    }

    /**
     * Удалить все ковровые зоны, попавшие в текущую область выборки
     */
    public void clearCarpets() {
        carpets.clear();
    }

    /**
     * список ячеек куба ковровых зон, загруженных в текущей области:
     * @return ячейки куба ковровых зон, загруженные при последней синхронизации или оставшиеся загруженными
     */
    public List<CellIndex> getChangedCells() {
        return changedCells;
    }

    /**
     * Деактивировать точки всех ковровых зон и очистить индекс загруженных зон по ключам
     */
    public void reset() {
        boolean codeHook = ContentCube.enabled;
        for (Carpet carpet : carpets ) {
            // деактивировать все точки текущего ковра
            for ( ReferencePoint referencePoint : carpet.getPoints() )
                referencePoint.active = false;
        }

        carpetsByKey.clear();
    }
}
