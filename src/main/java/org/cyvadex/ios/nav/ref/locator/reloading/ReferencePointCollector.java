/*
 * Gathers reference points from the carpet zones of an entity and all its descendants into one
 * list by depth-first recursion. Each entity's cube is looked up with a content key resolved per
 * instance from a name built in the static initializer. release saves the cells of the held cube,
 * if any, and then drops it.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.ref.Carpet;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * сборщик рэйндж-точек из ковровых зон
 */
class ReferencePointCollector {
    /**
     * ковровый куб
     */
    private ContentCube cube;
    /**
     * ключ для получения коврового куба в локации или дочернем объекте
     */
    private ContentKey cubeKey = org.cyvadex.ios.nav.model.ModelRegistry.contentRepository.findKey(contentKeyName);
    /**
     * зашифрованные константы
     */
    private static final String contentKeyName;
    private static final Logger logger;

    static {
        String code = "";
        char[] codeChars = code.toCharArray();
        // Each character is XORed with one of five fixed key characters chosen by its position
        // modulo 5; the interned result is the name used to find cubeKey.
        for (int i = 0, n = codeChars.length; n > i; i++) {
            char codeChar = codeChars[i];
            char scChar;
            switch (i % 5) {
                case 0:
                    scChar = '8';
                    break;
                case 1:
                    scChar = '\u001a';
                    break;
                case 2:
                    scChar = ')';
                    break;
                case 3:
                    scChar = '2';
                    break;
                default:
                    scChar = 'L';
                    break;
            }
            codeChars[i] = (char)(codeChar ^ scChar);
        }
        String tmp = new String(codeChars);
        contentKeyName = tmp.intern();
        logger = Logger.getLogger(ReferencePointCollector.class);
    }

    /**
     * Извлечь карпетные точки для всех ковров в объекте и его дочерних объектах
     * @param parent объект, в котором искать
     */
    List<ReferencePoint> collectReferencePoints(Entity parent) {
        boolean codeHook = ContentCube.enabled;
        // The parent must be a Location or this cast throws, and the same holds for every child
        // reached by recursion.
        ContentCube contentCube = (ContentCube) ((Location) parent).content.get(cubeKey);
        List<ReferencePoint> accum = new ArrayList<ReferencePoint>();
        if ( contentCube != null )
            // извлечь точки всех ковров куба
            for (Object cell : contentCube.getAllCells()) {
                // Null cells hold no carpet and are skipped.
                if (cell != null)
                    accum.addAll(((Carpet) cell).getPoints());
            }

        // Children's points are appended after the parent's own, in child order.
        Entity[] children = parent.getChildren();
        if ( children.length != 0 )
            // извлечь точки ковров дочерних объектов
            for ( Entity child : children )
                accum.addAll(collectReferencePoints(child));

        // Empty when there is no cube and no children.
        return accum;
    }

    final void release() {
        // Cells are saved before the reference is cleared, so a second call does nothing.
        if (cube != null)
            cube.saveCells();
        cube = null;
    }
}
