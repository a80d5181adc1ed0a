package org.cyvadex.ios.nav.dev.gyro;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.data.GyroData;

/**
 * Мульти-сенсорный драйвер
 */
public interface GyroDriver extends DeviceManager<SerialConfiguration> {

    /**
     * Состояние
     *
     * @return 1 - доступно, 0 - нет, иначе h=неизвестно
     */
    public int isAvailable(long id);

    /**
     * Установка режима
     *
     * @return 1 - в норме, иначе не в норме и возвращенное значение код ошибки
     */
    public int setMode(long id, int mode);

    /**
     * Готовность сенсора
     *
     * @return 1 - готово, 0 - нет, иначе неизвестно
     */
    public int isSupported(long id);

    /**
     * Опрос состояния сенсора
     *
     * @return >=0 - точность
     */
    public int getAccuracy(long id);

    /**
     * Готовность драйвера
     *
     * @return 1 - готов, 0 - нет, иначе неизвестно
     */
    public int isReady(long id);

    /**
     * Опрос одиночного значения
     *
     * @return данные, null - ошибка
     */
    public GyroData getData(long id);

}
