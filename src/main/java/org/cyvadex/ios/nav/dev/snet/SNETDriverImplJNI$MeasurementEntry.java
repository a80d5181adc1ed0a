package org.cyvadex.ios.nav.dev.snet;

/**
 * entry for a measurement. time (tick) and the measured value is saved together with the
 * real time
 */
class SNETDriverImplJNI$MeasurementEntry
{
    //=====================================================================C=
    //------------------------------------------------------------Attributes-=
    final SNETDriverImplJNI driver;

    /** time of measurement */
    private long time;

    /** measured value */
    private float value;

    /** time when received (real millis) */
    private long receivedAt;
    //=====================================================================C=
    //-------------------------------------------------------------Methods-=
    public SNETDriverImplJNI$MeasurementEntry(SNETDriverImplJNI driver, long time, float value, long receivedAt)
    {
        this.driver = driver;
        this.time = time;
        this.value = value;
        this.receivedAt = receivedAt;
    }

    public long getTime()
    {
        return time;
    }

    public void setValue(float value)
    {
        this.value = value;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public float getValue()
    {
        return value;
    }

    public void setReceivedAt(long receivedAt)
    {
        this.receivedAt = receivedAt;
    }

    public long getReceivedAt()
    {
        return receivedAt;
    }
    //=====================================================================C=
}
